/*
 * Runs the in-game shop screen, which has four pages of five props and a last page holding one
 * more prop followed by gift packs. The draw methods read page, index, backOnFocus, loop and
 * shanState, and the key and touch handlers change them. Confirming a prop sets isBuySend and
 * calls MainCanvas.mc.buyItem; run then calls ZJBuyRun each frame until ZJGameData.Buy_over is
 * set, which credits TLData.item, saves and shows a result in msg. Confirming a gift pack opens a
 * LiBao dialog, and its callback closes the dialog and, for the first pack, rebuilds the gift
 * list. free nulls the images and lists the other methods use, so it must come after the last draw
 * or input call.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.function.LiBaoCallBack;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.tlcs.net.ZJGameData;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.Father;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

/**
 * 商城
 */
public class Shop implements Father {
	public BackgroundBox bgBox;
	public Bitmap[] image_u;
	private boolean backOnFocus; // 后退按钮是否被选中（在其他组合键选中的时候，后退按钮不选中）
	private int shanState; // 选中框闪烁状态
	Message msg = new Message();
	Bitmap img_back, img_kuang, img_kuang1, img_jiantou[], img_quding,// 确定
			img_fanhui, image_dangQianJiaGe, image_YongYouShuLiang,
			img_gang, img_num, img_prop[];
	
	/**
	 * propImageName, propName and propMsg are parallel, with 21 entries each, addressed by the
	 * flat index page * 5 + row. The same flat index picks the price key in ZJGameData.propsCode
	 * and is passed to MainCanvas.mc.buyItem, so an entry added or moved here must move in each of
	 * them.
	 */
	String[] propImageName = new String[] {	"u_58.png","daoju3.png", "daoju6.png","daoju7.png", "daoju8.png",
			"daoju9.png", "daoju10.png", "daoju11.png", "daoju12.png",
			"daoju13.png", "daoju14.png", "daoju15.png", "daoju16.png",
			"daoju17.png", "daoju18.png","daoju19.png", "daoju20.png",
			"daoju21.png", "daoju22.png", "daoju23.png", "daoju24.png" };
	
	String[] propName = new String[] { "稀有的宝箱","稀世的经验宝石", "稀世的锻造宝石", "魔力骰子", "龙血之瓶",
			"幸运三叶草", "神秘工匠锤", "征收令", "挑战书", "酒席卡", "盛宴卡", "阵法神石",
			"资质神石","时间魔瓶", "任务刷新卷轴", "竞技场刷新卷轴", "任务完成卷轴", "望远镜",
			"彩虹瓶", "天使之泪", "圣水"};
	
	String[] propMsg = new String[]{	// 道具描述
			"开启可获得随机珍贵道具",
			"赋予指定英雄500经验值",
			"赋予指定装备75点锻造点数","角色可行动到指定的格数",
			"战斗中所有英雄生命力及伤害翻倍","战斗中所有英雄的闪避及暴击几率大大提升",
			"建筑物立刻升级完成","可强制征收8倍于税收金额的金币",
			"可获得1次额外的竞技场挑战机会",
			"可在酒馆举办小型酒宴来吸引英雄追随你!",
			"可在酒馆举办豪华盛宴来吸引强大的英雄追随你!",
			"为当前阵法提升一级", "为当前英雄重置资质一次",
			"给予玩家战斗失败后再次挑战的机会","刷新未接领的任务","刷新所有挑战者",
			"立刻完成还未达到目标的任务","给予玩家浏览迷宫全图的能力",
			"净化掉所有的负面状态", "随机复活一名阵亡英雄", 
			"战斗中对随机敌方单位造成大量伤害"};
	
	String propPrice = "2元";
	
	// 礼包
	LiBao liBao;
	/**
	 * Parallel gift-pack lists rebuilt by initLiBaoRes. A pack's position is the flat index minus
	 * propName.length, e.g. page 4, row 2 gives 4 * 5 + 2 - 21 = 1.
	 */
	String[] liBaoActionName = { "/xinshou.role","/shengyan.role",
			"/gaoji.role", "/zhizun.role"};
	int[] liBaoType = { 0, 1, 2, 3 };
	String[] liBaoName={"新手礼包","盛宴礼包","高级礼包","至尊礼包"};
	DCharacter[] dc_libao;
	String[] liBaoMsg;
	
	// 礼包描述
	{
		liBaoMsg = new String[]{"新手礼包包含龙血之瓶×1,幸运三叶草×1,圣水×1(限购买一次)",
				"盛宴礼包包含酒席卡×3,盛宴卡×3,仅售10元","高级礼包包含稀世的经验宝石×10,稀世的锻造宝石×10,盛宴卡×10,仅售30元",
				"至尊礼包包含稀世的经验宝石×30,稀世的锻造宝石×30,征收令×30,盛宴卡×30,仅售100元"};
	}

	/**
	 * Pages 0 to 3 hold props 0 to 19. Page MAXPAGES - 1 holds prop 20 in row 0 and the gift packs
	 * in the rows after it.
	 */
	final int MAXPAGES = 5; // 最大页数
	int page = 0; // 当前页数（从0开始）
	final int MAXPROP = 5; // 每页道具数
	private int loop; // 箭头闪
	
	private int index; // 当前选择
	
	
	public Shop() {
		init();
		initData();
	}

	public void init() {
		bgBox = new BackgroundBox("b1");

		// 图片
		img_jiantou = new Bitmap[2];

		// One bitmap per prop name at the same index, so drawGoods can use page * 5 + row for
		// both.
		img_prop = new Bitmap[propImageName.length];		
		for(int i = 0; i < img_prop.length; i++){
			img_prop[i] = ImageCreat.createImage("/item/" + propImageName[i]);
		}

		img_jiantou[0] = ImageCreat.createImage("/gui/u_16.png");
		img_jiantou[1] = ImageCreat.createImage("/gui/u_17.png");
		img_back = ImageCreat.createImage("/gui/u_10.png");
		img_gang = ImageCreat.createImage("/gui/u_11.png");
		img_kuang = ImageCreat.createImage("/gui/u_53.png");
		img_kuang1 = ImageCreat.createImage("/gui/u_52.png");
		img_quding = ImageCreat.createImage("/font/zi_112.png"); // 确定
		img_fanhui = ImageCreat.createImage("/font/zi_3.png"); // 返回
		image_dangQianJiaGe = ImageCreat.createImage("/font/zi_29.png");
		image_YongYouShuLiang = ImageCreat.createImage("/font/zi_30.png");
		img_num = ImageCreat.createImage("/common/num1.png");

		initLiBaoRes();
	}

	/**
	 * 载入礼包资源；新手礼包不可再购买时移除新手礼包，列表末项始终不显示
	 */
	private void initLiBaoRes() {
		// start skips the 新手礼包 once LiBao.canBuy(0) is false, and end = -1 drops the last of the
		// four entries (only while the list still holds all four, so a rebuild after the 新手礼包 is
		// bought keeps the others). The list keeps 3, or 2 when the first is skipped.
		int start = 0;
		int end = liBaoActionName.length == liBaoName.length ? -1 : 0;
		if(!LiBao.canBuy(0)){
			start=1;
		}
		String[] oldActionName = liBaoActionName;
		String[] oldName = liBaoName;
		String[] oldMsg = liBaoMsg;
		int[] oldType = liBaoType;

		liBaoActionName = new String[(oldActionName.length - start + end)];
		liBaoActionName = new String[(oldActionName.length - start + end)];
		liBaoType = new int[(oldActionName.length - start + end)];

		dc_libao = new DCharacter[liBaoActionName.length];

		// liBaoName and liBaoMsg are not reallocated but shifted down in place; because i + start
		// is never below i, each entry is read before it is overwritten. dc_libao.length then sets
		// how many gift rows drawGoods shows and how far the down key moves.
		for (int i = 0; i < liBaoActionName.length; i++) {
			liBaoActionName[i] = oldActionName[i + start];
			liBaoName[i] = oldName[i+start];
			liBaoMsg[i] = oldMsg[i+start];
			liBaoType[i] = oldType[i + start];
			dc_libao[i] = new DCharacter(ResManager.getDAnimat(
					liBaoActionName[i], 1));
		}
	}

	/**
	 * 资源清除
	 */
	public void free() {
		if (img_back != null) {
			img_back.recycle();
			img_back = null;
		}
		if (img_kuang != null) {
			img_kuang.recycle();
			img_kuang = null;
		}
		if (img_kuang1 != null) {
			img_kuang1.recycle();
			img_kuang1 = null;
		}
		if (img_gang != null) {
			img_gang.recycle();
			img_gang = null;
		}
		if (img_num != null) {
			img_num.recycle();
			img_num = null;
		}
		if (img_quding != null) {
			img_quding.recycle();
			img_quding = null;
		}
		if (img_fanhui != null) {
			img_fanhui.recycle();
			img_fanhui = null;
		}
		if (image_dangQianJiaGe != null) {
			image_dangQianJiaGe.recycle();
			image_dangQianJiaGe = null;
		}
		if (image_YongYouShuLiang != null) {
			image_YongYouShuLiang.recycle();
			image_YongYouShuLiang = null;
		}

		if (img_jiantou != null) {
			for (int i = 0; i < img_jiantou.length; i++) {
				if (img_jiantou[i] != null) {
					img_jiantou[i].recycle();
					img_jiantou[i] = null;
				}
			}
			img_jiantou = null;
		}
		if (img_prop != null) {
			for (int i = 0; i < img_prop.length; i++) {
				if (img_prop[i] != null) {
					img_prop[i].recycle();
					img_prop[i] = null;
				}
			}
			img_prop = null;
		}

		liBaoActionName = null;
		liBaoName = null;
		liBaoMsg = null;
		liBaoType = null;
		
		for (int i = 0; i < dc_libao.length; i++) {
			dc_libao[i].removeAllImage();
			dc_libao[i] = null;
		}
		dc_libao = null;
	}
	
	/**
	 * Layers are drawn back to front, so an open message, then an open gift-pack dialog, covers
	 * the shop.
	 */
	public void draw(Graphics g) {
		drawBack(g);
		drawFontImage(g);// 画字体元素
		drawGoods(g);// 物品栏
		drawButton(g);
		if (msg.isShow()) {
			msg.draw(g);
		}
		if (isShowLiBao) {
			liBao.draw(g);
		}
	}

	boolean isBack;
	boolean isBuySend; // 购买道具发包
	/**
	 * 画背景
	 * 
	 * @param g
	 */
	public void drawBack(Graphics g) {

		bgBox.draw(g);

		// 直杆
		Tools.drawSquares(g, img_back, 380, 500, 800, 120);

	}
	/**
	 * 画 按钮菜单
	 * 
	 * @param g
	 */
	public void drawButton(Graphics g) {
		// The back button flashes (10 frames on, 10 off) only while it has focus, and the 确定 label
		// is hidden then.
		bgBox.drawButtoBg(g, Bit.SCREEN_WIDTH / 2 + 100, 640, 2,
				backOnFocus && (MainCanvas.mc.frame % 20 < 10));// 返回按钮
		if (!backOnFocus) {
			Tools.drawImage(
					g,
					img_quding,
					Bit.SCREEN_WIDTH
							/ 2
							- 100
							- ((bgBox.getImage_u()[14].getWidth() + img_quding
									.getWidth()) / 2),
					((bgBox.getImage_u()[14].getHeight() - img_quding
							.getHeight()) / 2) + 640, 0);
		}

		Tools.drawImage(g, img_fanhui, Bit.SCREEN_WIDTH / 2 + 100
				+ (bgBox.getImage_u()[14].getWidth() - img_fanhui.getWidth())
				/ 2,
				((bgBox.getImage_u()[14].getHeight() - img_fanhui.getHeight()) / 2) + 640, 0);
		// Only arrows that lead to another page are drawn. loop, swung by run between -1 and 11,
		// moves them outward and back, e.g. the right arrow's x goes from 679 to 691.
		if (page == 0) {
			Tools.drawImage(g, img_jiantou[1], loop + 680, 540, 0);
		} else if (page == (MAXPAGES - 1)) {
			Tools.drawImage(g, img_jiantou[0], 80 - loop, 540, 0);
		} else {
			Tools.drawImage(g, img_jiantou[0], 80 - loop, 540, 0);
			Tools.drawImage(g, img_jiantou[1], loop + 680, 540, 0);
		}
		
		// Page counter shown as current/total, e.g. page 2 shows 3/5.
		Tools.drawNum(g, img_num, page + 1, 370, 580, 0);

		Tools.drawImage(g, img_gang, 420, 580, 0);

		Tools.drawNum(g, img_num, MAXPAGES, 450, 580, 0);
	}
	
	/**
	 * 画字体元素
	 * 
	 * @param g
	 */
	public void drawFontImage(Graphics g) {
		// 物品名
		if((page * 5) + index < propName.length){
			Tools.drawString(g, propName[page * 5 + index], 830, 170, 0xffcb00,
					0x20, false, 0, 0);
			
			// 物品描述
			Tools.drawString(g, propMsg[page * 5 + index], 830, 210, 110, 36,
					0xffffff, 0x20, false, 0);
			
			// 当前价格
			Tools.drawImage(g, image_dangQianJiaGe, 830, 380, 0);
			// 物品价格
			String itemID = ZJGameData.propsCode[(page * 5) + index];
			// A prop listed in yuanBaoPrice is shown in 元宝 for 1 and for 10 (a price of 20 shows
			// 20 and 200). Otherwise the yuan price from price is shown.
			if(TLCSActivity.getInstance().yuanBaoPrice.get(itemID)!= null){
				String s = "1个" + TLCSActivity.getInstance().yuanBaoPrice.get(itemID) + "元宝，" + "10个" +
						TLCSActivity.getInstance().yuanBaoPrice.get(itemID) * 10 + "元宝";

				Tools.drawString(g, s, 800, image_YongYouShuLiang
						.getHeight() + 400, 0xffffff, 0x20, false, 0, 0);
			}else{
				String s = "1个" + String.valueOf(TLCSActivity.getInstance().price.get(itemID)) + "元";
				Tools.drawString(g, s, 800, image_YongYouShuLiang
						.getHeight() + 400, 0xffffff, 0x20, false, 0, 0);				
			}

			// The chest at flat index 0 shows no owned count, because ZJBuyRun sends it to the
			// open-box screen instead of adding to TLData.item.
			if(page * 5 + index != 0){
				// 当前拥有数量
				Tools.drawImage(g, image_YongYouShuLiang, 830, 500, 0);
				// 物品数量
				if(page * 5 + index == 1){
					// Flat index to TLData.item slot: 1 maps to slot 2, 2 to slot 5, and any other
					// index n to slot n + 3 (魔力骰子 at 3 reads slot 6). ZJBuyRun credits with the
					// same mapping, so the two must change together.
					Tools.drawString(g, TLData.item[2] + "个", image_YongYouShuLiang
							.getWidth() / 2 + 830, image_YongYouShuLiang
							.getHeight() + 520, 0xffffff, 0x20, false, 0, 1);
				}else if(page * 5 + index == 2){
					Tools.drawString(g, TLData.item[5] + "个", image_YongYouShuLiang
							.getWidth() / 2 + 830, image_YongYouShuLiang
							.getHeight() + 520, 0xffffff, 0x20, false, 0, 1);
				}else{
					Tools.drawString(g, TLData.item[page * 5 + index + 3] + "个", image_YongYouShuLiang
							.getWidth() / 2 + 830, image_YongYouShuLiang
							.getHeight() + 520, 0xffffff, 0x20, false, 0, 1);
				}
				
			}
		}else{
			// Past the props, the selection is a gift pack at list position flat index minus
			// propName.length.
			Tools.drawString(g, liBaoName[page * 5 + index - propName.length], 830, 170, 0xffcb00,
					0x20, false, 0, 0);
			Tools.drawString(g, liBaoMsg[page * 5 + index - propName.length], 830, 210, 110, 30,
					0xffffff, 0x20, false, 0);
		}
	}

	/**
	 * 画物品栏
	 * 
	 * @param g
	 */
	public void drawGoods(Graphics g) {

		// On the last page, row 0 is the remaining prop and rows 1 to dc_libao.length are gift
		// packs, drawn with their animation instead of a bitmap.
		if (page == MAXPAGES - 1) {
			for (int i = 0; i < (dc_libao.length + 1); i++) {
				if (index == i) {
					// The selected row uses the bright frame only while shanState is 1, so it
					// blinks in step with the arrows. It stays plain while the back button has
					// focus.
					if (!backOnFocus && shanState == 1) {
						Tools.drawImage(g, img_kuang1, 200, (img_kuang
								.getHeight() + 10)
								* i + 110, 0);
					} else {
						Tools.drawImage(g, img_kuang, 200, (img_kuang
								.getHeight() + 10)
								* i + 110, 0);
					}
				} else {
					Tools.drawImage(g, img_kuang, 200, (img_kuang
							.getHeight() + 10)
							* i + 110, 0);
				}
				if(i < 1){
					Tools.drawImage(g, img_prop[page * 5 + i], 280, (img_kuang
							.getHeight() + 10)
							* i
							+ 110
							+ img_kuang1.getHeight()
							/ 2
							- img_prop[page * 5 + i].getHeight() / 2, 0);
					Tools.drawString(g, propName[page * 5 + i], 430, (img_kuang
							.getHeight() + 10)
							* i + 130, 300, 0, 0xffcb00, 0x20, false, 0);
				}else{
					// Gift row i shows pack i - 1, because the prop takes row 0.
					dc_libao[i-1].paint(g, 320, (img_kuang.getHeight() + 10)
							* i + 110 + img_kuang1.getHeight() / 2);
					Tools.drawString(g, liBaoName[i-1], 430, (img_kuang
							.getHeight() + 10)
							* i + 130, 300, 0, 0xffcb00, 0x20, false, 0);
				}
			}
		} else {
			for (int i = 0; i < MAXPROP; i++) {
				if (index == i) {
					if (!backOnFocus && shanState == 1) {
						Tools.drawImage(g, img_kuang1, 200, (img_kuang
								.getHeight() + 10)
								* i + 110, 0);
					} else {
						Tools.drawImage(g, img_kuang, 200, (img_kuang
								.getHeight() + 10)
								* i + 110, 0);
					}
				} else {
					Tools.drawImage(g, img_kuang, 200, (img_kuang
							.getHeight() + 10)
							* i + 110, 0);
				}
				Tools.drawImage(g, img_prop[page * 5 + i], 280, (img_kuang
						.getHeight() + 10)
						* i
						+ 110
						+ img_kuang1.getHeight()
						/ 2
						- img_prop[page * 5 + i].getHeight() / 2, 0);
				Tools.drawString(g, propName[page * 5 + i], 430, (img_kuang
						.getHeight() + 10)
						* i + 130, 300, 0, 0xffcb00, 0x20, false, 0);
			}
		}
	}

	public void run() {
		// Only one branch runs per frame, in this order: poll a pending purchase, exit, jump to
		// the open-box screen. The arrows and highlight animate only when none of these is
		// pending.
		if (isBuySend) {
			ZJBuyRun();
		} else if (isBack) {
			// 退出
			isBack = false;
			// The return screen depends on where the shop was entered from. Each flag is cleared
			// so a later visit does not reuse it.
			if (MainGame.isGameMiGong) {
				// 从迷宫购买道具进入商机
				MainGame.isGameMiGong = false;
				MainCanvas.mc.mg.initSrc();
				MainCanvas.mc.process_set(MainCanvas.SCREEN_GAME);
			} else if (MainMenu.isFromMenu) {
				// 从主面板菜单进入商机
				MainMenu.isFromMenu = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
			} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_OPENBOX_SHOP) {
				// 退出商店建筑
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
			} else {
				MainCanvas.mc.process_set(MainCanvas.fromWhere);
			}
		} else if (isToOpenbox) {
			// 购买宝箱后转到开箱
			isToOpenbox = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENBOX_SHOP);
		} else {
			// Starting from 10 in state 1, loop falls to -1, rises to 11 and falls again, so one
			// blink cycle lasts 24 frames.
			switch (shanState) {
			case 0:
				loop += 1;
				if (loop > 10) {
					shanState = 1;
				}
				break;
			case 1:
				loop -= 1;
				if (loop < 0) {
					shanState = 0;
				}
				break;
			}
		}

	}

	public void keyDown(int _keyCode) {
		// Keys go only to the topmost layer: an open message first, then an open gift dialog, else
		// the shop.
		if (msg.isShow()) {
			// 提示框显示
			keyMsg(_keyCode);
		} else if (isShowLiBao) {
			liBao.keyDown(_keyCode);
		} else {
			keyShop(_keyCode);
		}
	}

	/** 响应触屏点击 **/
	public void onTouch(int x, int y) {
		if (msg.isShow()) {
			// 提示框显示
			msgOnTouch(x, y);
		}else{
			shopOnTouch(x,y);
		}
	}

	/** 响应触屏 - 消息框 **/
	public void msgOnTouch(int x, int y) {
		
	}

	/** 响应触屏 - 商店界面 **/
	public void shopOnTouch(int x, int y) {
		// Touch only selects a row and never buys. On the last page, only row 0 is hit-tested.
		if (page != MAXPAGES - 1) {
			for (int i = 0; i < MAXPROP; i++) {
				if (x > 200 && x < img_kuang.getWidth() + 200
						&& y > (img_kuang.getHeight() + 10) * i + 110
						&& y < (img_kuang.getHeight() + 10) * i + 110
								+ img_kuang.getHeight()) {
					index=i;
					break;
				}
			}
		} else {
			for (int i = 0; i < 1; i++) {
				if (x > 200 && x < img_kuang.getWidth() + 200
						&& y > (img_kuang.getHeight() + 10) * i + 110
						&& y < (img_kuang.getHeight() + 10) * i + 110
								+ img_kuang.getHeight()) {
					index=i;
					break;
				}
			}
		}
		// Paging resets the row to 0, so the index cannot be left past the end of the shorter last
		// page.
		if (x > 80&& x < img_jiantou[0].getWidth() + 80 && y > 540
				&& y < img_jiantou[0].getHeight() + 540) {
			if (page > 0) {
				page -= 1;
				index=0;
			}
		}else if(x > 680&& x < img_jiantou[1].getWidth() + 680 && y > 540
				&& y < img_jiantou[1].getHeight() + 540){
			if (page < MAXPAGES - 1) {
				page += 1;
				index=0;
			}
		}else if (x > Bit.SCREEN_WIDTH / 2-bgBox.getImage_u()[14].getWidth()-100
				&& x < Bit.SCREEN_WIDTH / 2-100 && y > 640) {
			// 确定按钮区域不响应
		}else if (x > Bit.SCREEN_WIDTH / 2+ 100
				&& x < Bit.SCREEN_WIDTH / 2+ 100+bgBox.getImage_u()[14].getWidth() && y > 640) {
			isBack = true;
			MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
		}
		// Restarting the blink in its highlighted phase shows the new selection at once.
		loop = 10;
		shanState = 1;
	}

	/** 响应触屏 - 提示框 **/
	public void tiShiOnTouch(int x, int y) {
	}

	/**
	 * 获取按键键值 —— 消息框
	 * 
	 * @param _keyCode
	 */
	public void keyMsg(int _keyCode) {
		if (_keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| _keyCode == KeyEvent.KEYCODE_ENTER) {
			// Confirm acts only on payment or reply prompts whose event is 1. A cmdID of 0 starts
			// buying the selected prop, and the prompt is closed either way. Other keys go to the
			// message for its own navigation.
			if (msg.getMsgType() == Message.TYPE_ZJPAY
					|| msg.getMsgType() == Message.TYPE_REPLY) {
				if (msg.getMsgEvent() == 1) {
					if(msg.getCmdID() == 0){
						// 购买道具发包
						isBuySend = true;
						MainCanvas.mc.buyItem(page * 5 +index);
					}
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == Message.TYPE_TIPS) {
				msg.closeMsg();
			}
		} else {
			msg.key(_keyCode);
		}
	}

	/**
	 * 获取按键键值 —— 商店界面
	 * 
	 * @param _keyCode
	 */
	public void keyShop(int _keyCode) {
		switch (_keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// 确定
			if (backOnFocus) {
				// Goes through keyDown, which reaches the back case here because no message or gift
				// dialog is showing.
				keyDown(KeyEvent.KEYCODE_BACK); // 等同返回键
			} else {
				// 购买道具发包
				if ((page * 5) + index < propName.length) {
					// isBuySend makes run poll ZJBuyRun each frame until the result arrives.
					isBuySend = true;
					MainCanvas.mc.buyItem((page * 5) + index);
				} else {
					// A gift pack opens its dialog instead of being bought directly.
					showLiBao(liBaoType[(page * 5) + index - propName.length]);
				}
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			}
			
			break;
		case KeyEvent.KEYCODE_BACK: // 取消
			isBack = true;
			MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			break;
		case KeyEvent.KEYCODE_DPAD_UP: // 上
			if (backOnFocus) {
				backOnFocus = false;
				break;
			}
			if (index > 0) {
				index -= 1;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN: // 下
			if (backOnFocus) {
				
			} else {
				// Down moves through the rows and then onto the back button. The last page has
				// dc_libao.length + 1 rows, so index can reach dc_libao.length there.
				if (page != MAXPAGES - 1) {
					if (index < MAXPROP - 1) {
						index += 1;
					} else {
						backOnFocus = true;
					}
				} else {
					if (index < dc_libao.length) {
						index += 1;
					} else {
						backOnFocus = true;
					}
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT: // 左
			if (backOnFocus) {
				backOnFocus = false;
			}
			// Left and right take focus off the back button and change page in the same press.
			if (page > 0) {
				page -= 1;
				index= 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: // 右
			if (backOnFocus) {
				backOnFocus = false;
			}
			if (page < MAXPAGES - 1) {
				page += 1;
				index= 0;
			}
			break;

		}
		loop = 10;
		shanState = 1;
	}

	boolean isShowLiBao;
	private void showLiBao(final int type) {
		// Both callbacks toast and close the dialog. On success with type 0 the list is rebuilt by
		// initLiBaoRes, which leaves the first pack out once LiBao.canBuy(0) is false.
		liBao = new LiBao(type, new LiBaoCallBack() {
			@Override
			public void onSuccess(String result) {
				TLCSActivity.toast("领取成功!获得" + result);
				if(type==0){
					initLiBaoRes();
				}
				closeLiBao();
			}

			@Override
			public void onClose(boolean failedToPay) {
				TLCSActivity.toast("领取失败!");
				closeLiBao();
			}
		});
		isShowLiBao=true;
	}
	
	private void closeLiBao(){
		isShowLiBao=false;
		liBao=null;
	}

	public void keyUp(int _keyCode) {

	}

	public void process_set(int _n) {

	}

	public void initData() {

	}
	
	boolean isToOpenbox; // 是否转到开箱界面
	      
	/**
	 * 处理购买结果；购买宝箱成功后转到开箱界面
	 */
	public void ZJBuyRun(){
		// Returns without effect until ZJGameData.Buy_over is set, so isBuySend stays true and run
		// keeps calling here.
		if(ZJGameData.Buy_over){
			ZJGameData.Buy_over = false;
			if(MainCanvas.gameData.isSuccess(ZJGameData.Buy_Result)){
				// Credits ZJGameData.BUY_AMOUNT to the prop at the page and index current when the
				// result arrives. The chest instead sets isToOpenbox, so a later run call moves to
				// the open-box screen.
				if(page * 5 + index== 0){
					isToOpenbox = true;
				}else if(page * 5 + index== 1){
					TLData.item[2] += ZJGameData.BUY_AMOUNT * 1;
				}else if(page * 5 + index== 2){
					TLData.item[5] += ZJGameData.BUY_AMOUNT * 1;
				}else{
					TLData.item[page * 5 + index + 3] += ZJGameData.BUY_AMOUNT * 1;	
				}
				// Only a successful purchase changes counts and saves them.
				MainCanvas.saveData();
				msg.setMsg("", Message.TYPE_ZJCHENGGONG, (byte) 0);
				msg.showMsg();
			}else{
				// Failed results map to message type TYPE_ZJSHANGXIAN or TYPE_ZJFENZU for these two
				// codes, and TYPE_ZJSHIBAI for any other code.
				if(ZJGameData.Buy_Result.equals("1212306")){
					msg.setMsg("", Message.TYPE_ZJSHANGXIAN, (byte) 0);
					msg.showMsg();
				}else if(ZJGameData.Buy_Result.equals("1212305")){
					msg.setMsg("", Message.TYPE_ZJFENZU, (byte) 0);
					msg.showMsg();
				}else{
					msg.setMsg("", Message.TYPE_ZJSHIBAI, (byte) 0);
					msg.showMsg();
				}
			}		
			// Cleared only after a result has been handled, which ends the polling in run.
			isBuySend = false;
		}
	}
}
