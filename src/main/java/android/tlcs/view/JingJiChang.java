/*
 * Runs the arena screen as a state machine on viewStatus: select an opponent, battle, result,
 * upgrade, and a ready-to-open-box step. The key and touch handlers mostly change viewStatus or
 * raise one-shot flags (isOpenBox, isToMainCity, isRefresh, isToBattle). run() acts on one of
 * those flags per tick and otherwise advances the battle. draw() paints the current state unless
 * processLock is set. Bitmaps are loaded by init/initRes and released by free/freeRes, and isFree
 * records whether initRes must reload them. While TLData.teach[0] is 0, a tutorial branch in
 * keyDown and onTouch takes over, keyed on frameTeach steps counted from the field step.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.arena.ArenaReady;
import android.tlcs.data.ArenaData;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.game.Battle;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Music;
import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

/**
 *竞技场类
 */
public class JingJiChang {
	//选择状态
	static final int VIEW_SELECT = 0;
	//战斗状态
	static final int VIEW_BATTLE = 1;
	//插入结算界面
	static final int VIEW_RESULT = 2;
	//排名状态
	static final int VIEW_RANK = 3;
	//插入升级界面
	static final int VIEW_UPGRADE = 4;
	//打开宝箱界面
	static final int VIEW_READYOPEN = 5;
	
	/**
	 * msgStyle holds one of these; the confirm branches in key_select and selectOnTouch switch on
	 * it to decide what accepting the current message does.
	 */
	static final int MSG_NORMAL = 0;	//普通消息
	static final int MSG_RESULT = 1;	//结果消息
	static final int MSG_CHALL_F = 2;	//强制挑战
	static final int MSG_REFRESH = 3;	//刷新对手
	static final int MSG_YUANBAOREFRESH = 4;	//购买刷新卷轴
	
	/**
	 * Flags the input handlers raise and run() consumes on its next tick, clearing each one as it
	 * acts on it.
	 */
	boolean isOpenBox;
	boolean isToBattle;
	boolean isToMainCity;
	/**
	 * Holds one of the VIEW_* values and picks the branch taken by draw, keyDown and onTouch;
	 * initFace resets it to VIEW_SELECT as a side effect.
	 */
	int viewStatus;						//状态定义
	/**
	 * Filled by setArenaData: index 0 carries the current title and honour, index 1 the next title
	 * and the honour value shown at the bar's right end.
	 */
	ArenaData[] ad;
	/**
	 * Only 0 (refresh button) and 2 (back button) are ever assigned; drawButton maps its second
	 * button to focus 2.
	 */
	int buttonFocus;
	
	private BackgroundBox bgBox = null;
	boolean keyLoop;
	Bitmap img_oeb_lf;			//对战底lf
	Bitmap img_oeb_of;			//选择头像lf
	Bitmap img_ob_lf;			//挑战按钮
	Bitmap img_ob_lf1;			//挑战按钮
	Bitmap img_ob_of;			//挑战按钮
	Bitmap image_completed;		//已完结
	Bitmap image_face_mine;		//我方头像
	Bitmap image_challenge;
	Bitmap image_challenge_f;
	Bitmap[] image_button;	//按钮背景
	private DCharacter dc_box;		//胜利宝箱
	
	/**
	 * run() cycles it from 0 to 19, and focused items are highlighted only while it is below 10,
	 * so highlights blink on a 20-tick period.
	 */
	private int loop;//动画循环

	/**
	 * Set by freeRes; initRes reloads the images only while it is true and then clears it.
	 */
	boolean isFree;
	
	/**
	 * The up key sets it back to 1 when some slot is still open, down sets 0, and the focus
	 * helpers drop it to 0 once every slot is cleared.
	 */
	private int state = 1;				//0:操作按钮1:操作角色
	
	/**
	 * True only inside process_set; draw shows the loading view instead of the screen while it
	 * holds.
	 */
	boolean processLock;//加载锁
	
	//游戏战斗系统
	private Battle battle = null;

	//提示文本
	Message msg;
	private ResultBox rb;
	
	//===========结算界面资源===========
	int[] result_exp;
	/**
	 * These counts size the result arrays in setHumSize and bound the loops in the result and
	 * upgrade drawing methods.
	 */
	int result_upgrade_size;
	int result_human_size;
	//升级武将数据
	int[][] upgradeData;
	//升级武将头像
	Bitmap[] image_upgrade_face;
	/**
	 * Parallel to result_exp: entry k is the face for the k-th hero row with a positive column 0.
	 */
	Bitmap[] image_result_face;
	//===========结算界面资源===========
	
	int msgStyle;				//提示类型，取MSG_*常量
	
	/**
	 * Index of the selected opponent slot, 0 to 4; the battle is created with optionFocus+1, and
	 * the tutorial sets 5 so no slot matches and none is highlighted.
	 */
	int optionFocus;

	// 头像
	Bitmap[] image_face;
	
	/**
	 * Set once a refresh is confirmed; run() then spends one of TLData.item[18] and calls
	 * refresh().
	 */
	boolean isRefresh;
	
	//声望值相关
	int percentage;
	/**
	 * Base tutorial step for this screen; the handlers compare frameTeach.getStep() against step
	 * through step+15.
	 */
	int step = 36;
	/**
	 * Last honour value sent; run() calls PASS_send whenever TLData.Honour differs during the
	 * battle state, so it starts at 0 and the first differing value triggers a send.
	 */
	int oldHonour;
	/**
	 * Text of the form "honour/total" built by setPercentage and drawn centred over the honour
	 * bar.
	 */
	String str_percentage;
	
	/**
	 * Battle.getArenaLevel() runs first, then init loads images and creates msg and rb, and
	 * initData fills the opponent faces, focus and honour data.
	 */
	public JingJiChang() {
		Battle.getArenaLevel();
		
		init();
		initData();
	}
	/**
	 * processLock is held while the state switches. Only VIEW_BATTLE does extra work: it drops the
	 * result faces and the select images, builds a Battle for the 1-based opponent number
	 * (optionFocus 2 gives Battle(3)), and starts battle music. Any other status just becomes
	 * viewStatus.
	 */
	public void process_set(int status){
		processLock = true;
		MainCanvas.loadView.init();
		
		viewStatus = status;
		
		//状态锁
		switch (viewStatus) {
		case JingJiChang.VIEW_BATTLE://出征处理
			freeResultData();
			// freeRes sets isFree, which lets initRes restore these images once the battle is
			// over.
			freeRes();
			battle = new Battle(optionFocus+1);
			MainCanvas.mc.music.start(Music.SOUND_BATTLE);
			break;
		}
		
		MainCanvas.loadView.free();
		
		processLock = false;
	}
	
	/**
	 * Loads the chest animation and every select-screen bitmap, and creates msg and rb. free and
	 * freeRes never release msg or rb, so initRes does not recreate them. If the tutorial is
	 * pending and sits at the base step, the first tutorial text index is chosen here.
	 */
	public void init() {
		//=================胜利宝箱===============
		dc_box = new DCharacter(ResManager.getDAnimat("/mizhibaoxiang.role", 1));
		dc_box.setDire(0);
		//=================图片资源===============
		image_challenge = ImageCreat.createImage("/font/zi_66.png");
		image_challenge_f = ImageCreat.createImage("/font/zi_65.png");
		image_completed = ImageCreat.createImage("/font/zi_67.png");
		image_button = new Bitmap[2];
		image_button[0] = ImageCreat.createImage("/font/zi_68.png");
		image_button[1] = ImageCreat.createImage("/font/zi_3.png");
		//=======================底图===============
		bgBox = new BackgroundBox("b9");
		//竞技场对战制作
		img_oeb_lf = ImageCreat.createImage("/gui/u_49.png");
		img_oeb_of = ImageCreat.createImage("/gui/u_48.png");
		//挑战按钮制作
		img_ob_lf = ImageCreat.createImage("/gui/u_47.png");
		img_ob_lf1 = ImageCreat.createImage("/gui/u_45.png");
		img_ob_of = ImageCreat.createImage("/gui/u_44.png");
		//msg制作
		msg = new Message();
		rb = new ResultBox();
		if( TLData.teach[0]==0 && MainCanvas.mc.frameTeach.getStep()==step )
			MainCanvas.mc.frameTeach.setWordIndex(12);
		
	}
	/**
	* 加载选择界面资源
	*/
	public void initFace(){
		// Forces the select state, so refresh and initRes both return the screen to opponent
		// selection. image_face has five fixed slots, so saveArenaSceneData must have at most five
		// rows.
		viewStatus = VIEW_SELECT;
		// A refresh replaces the faces loaded before, so those are released first.
		if (image_face != null) {
			for (int i = 0; i < image_face.length; i++) {
				if (image_face[i] != null) {
					image_face[i].recycle();
				}
			}
		}
		if (image_face_mine != null) {
			image_face_mine.recycle();
		}
		image_face = new Bitmap[5];
		for(int i=0;i<TLData.saveArenaSceneData.length;i++){
			String str_num;
			// Face number comes from column 4, padded to two digits: 7 becomes "07" and 12 stays
			// "12".
			if (TLData.saveArenaSceneData[i][4]>9) {
				str_num = TLData.saveArenaSceneData[i][4]+"";	
			}
			else{
				str_num = "0"+TLData.saveArenaSceneData[i][4];
			}
			image_face[i] = ImageCreat.createImage("/face_l/t_"+str_num+"_1.png");
		}
		// The player's own face uses TLData.curEmbattle[1] with the same two-digit padding, taken
		// from the face_r folder.
		image_face_mine = ImageCreat.createImage("/face_r/t_"+(TLData.curEmbattle[1]>9?TLData.curEmbattle[1]+"":("0"+TLData.curEmbattle[1]))+".png");
	}
	
	public void initData() {
		// When every slot is cleared, an ArenaReady is built before the faces load. The check is
		// then repeated: focus goes to the first slot whose column 0 is nonzero, or state falls
		// back to the buttons if all are still zero.
		if(isNull())new ArenaReady();
		//选择武将头像
		initFace();
		if(!isNull()){
			for (int i = 0; i < TLData.saveArenaSceneData.length; i++) {
				if(TLData.saveArenaSceneData[i][0]!=0){
					optionFocus = i;
					break;
				}
			}
		}else{
			state = 0;
		}
		
		buttonFocus = 0;
		//获取挑战数据
		setArenaData();
		setPercentage();
	}
	/**
	 * True when column 0 of every row is zero, and also when there are no rows at all.
	 */
	private boolean isNull(){
		boolean b = true;
		for (int i = 0; i < TLData.saveArenaSceneData.length; i++) {
			if(TLData.saveArenaSceneData[i][0]!=0){
				b = false;
			}
		}
		return b;
	}
	public void refresh(){
		new ArenaReady();
		initFace();
		// Focus returns to slot 0 after the new opponents and faces are loaded; run() has already
		// spent the refresh item before calling this.
		optionFocus = 0;
	}
	// 释放资源
	public void free() {
		// battle资源释放
		if (battle != null) {
			// The battle is released first, then each bitmap is recycled and nulled, so a repeated
			// call skips what is already gone; msg and rb are kept.
			battle.free();
			battle = null;
		}
		if (bgBox != null) {
			bgBox.free();
		}
		if (dc_box != null) {
			dc_box.removeAllImage();
			dc_box = null;
		}
		if (img_ob_of != null) {
			img_ob_of.recycle();
			img_ob_of = null;
		}
		if (img_ob_lf != null) {
			img_ob_lf.recycle();
			img_ob_lf = null;
		}
		if (img_ob_lf1 != null) {
			img_ob_lf1.recycle();
			img_ob_lf1 = null;
		}
		if (img_oeb_of != null) {
			img_oeb_of.recycle();
			img_oeb_of = null;
		}
		if (img_oeb_lf != null) {
			img_oeb_lf.recycle();
			img_oeb_lf = null;
		}
		if (image_completed != null) {
			image_completed.recycle();
			image_completed = null;
		}
		if (image_face_mine != null) {
			image_face_mine.recycle();
			image_face_mine = null;
		}
		if (image_challenge != null) {
			image_challenge.recycle();
			image_challenge = null;
		}
		if (image_challenge_f != null) {
			image_challenge_f.recycle();
			image_challenge_f = null;
		}
		if (image_button != null) {
			for (int i = 0; i < image_button.length; i++) {
				if(image_button[i]!=null){
					image_button[i].recycle();
					image_button[i] = null;
				}
			}
			image_button = null;
		}
		
		if (image_face != null) {
			for (int i = 0; i < image_face.length; i++) {
				if(image_face[i]!=null){
					image_face[i].recycle();
					image_face[i] = null;
				}
			}
			image_face = null;
		}
	}
	//释放贴图资源
	public void freeRes(){
		// Releases the same bitmaps as free but keeps the battle, and marks isFree so the next
		// initRes reloads them.
		isFree = true;
		if (bgBox != null) {
			bgBox.free();
		}
		if (dc_box != null) {
			dc_box.removeAllImage();
			dc_box = null;
		}
		if (img_ob_of != null) {
			img_ob_of.recycle();
			img_ob_of = null;
		}
		if (img_ob_lf != null) {
			img_ob_lf.recycle();
			img_ob_lf = null;
		}
		if (img_ob_lf1 != null) {
			img_ob_lf1.recycle();
			img_ob_lf1 = null;
		}
		if (img_oeb_of != null) {
			img_oeb_of.recycle();
			img_oeb_of = null;
		}
		if (img_oeb_lf != null) {
			img_oeb_lf.recycle();
			img_oeb_lf = null;
		}
		if (image_completed != null) {
			image_completed.recycle();
			image_completed = null;
		}
		if (image_face_mine != null) {
			image_face_mine.recycle();
			image_face_mine = null;
		}
		if (image_challenge != null) {
			image_challenge.recycle();
			image_challenge = null;
		}
		if (image_challenge_f != null) {
			image_challenge_f.recycle();
			image_challenge_f = null;
		}
		if (image_button != null) {
			for (int i = 0; i < image_button.length; i++) {
				if(image_button[i]!=null){
					image_button[i].recycle();
					image_button[i] = null;
				}
			}
			image_button = null;
		}
		
		if (image_face != null) {
			for (int i = 0; i < image_face.length; i++) {
				if(image_face[i]!=null){
					image_face[i].recycle();
					image_face[i] = null;
				}
			}
			image_face = null;
		}
	}
	//加载贴图资源
	public void initRes(){
		// Reloads exactly what init loads except msg and rb; does nothing unless freeRes ran since
		// the last load.
		if(isFree){
			//=================胜利宝箱===============
			dc_box = new DCharacter(ResManager.getDAnimat("/mizhibaoxiang.role", 1));
			dc_box.setDire(0);
			//=================图片资源===============
			image_challenge = ImageCreat.createImage("/font/zi_66.png");
			image_challenge_f = ImageCreat.createImage("/font/zi_65.png");
			image_completed = ImageCreat.createImage("/font/zi_67.png");
			image_button = new Bitmap[2];
			image_button[0] = ImageCreat.createImage("/font/zi_68.png");
			image_button[1] = ImageCreat.createImage("/font/zi_3.png");
			//=======================底图===============
			bgBox = new BackgroundBox("b9");
			//竞技场对战制作
			img_oeb_lf = ImageCreat.createImage("/gui/u_49.png");
			img_oeb_of = ImageCreat.createImage("/gui/u_48.png");
			//挑战按钮制作
			img_ob_lf = ImageCreat.createImage("/gui/u_47.png");
			img_ob_lf1 = ImageCreat.createImage("/gui/u_45.png");
			img_ob_of = ImageCreat.createImage("/gui/u_44.png");
			// initFace also resets viewStatus to VIEW_SELECT, so callers that want another state
			// must set it after this call.
			initFace();
			isFree = false;
		}
	}
	// 绘制
	public void draw(Graphics g) {
		// While process_set holds the lock only the loading view is drawn; a status with no case
		// here, such as VIEW_RANK, draws nothing.
		if(processLock){
			MainCanvas.loadView.drawLoadingWithText(g);
		}else{
			switch (viewStatus) {
			// Layers are painted in order (background, buttons, own face, opponents, text), with
			// the message last so it sits on top.
			case VIEW_SELECT:
				bgBox.draw(g);
				//绘制按钮
				drawButton(g);
				//绘制英雄头像
				drawHero(g);
				//绘制选择界面对战头像
				drawOptions(g);
				drawText(g);
				if (msg.isShow())
					msg.draw(g);
				break;
			case VIEW_BATTLE:
				if (battle != null) {
					battle.draw(g);
				}
				break;
			// The last battle frame stays under the result box and message.
			case VIEW_RESULT:
				if (battle != null) {
					battle.draw(g);
				}
				if(rb.isShow){
					drawWinBox(g);
				}
				if (msg.isShow())
					msg.draw(g);	
				break;
			// Same background as selection but without the buttons, with the upgrade box over it.
			case VIEW_UPGRADE:
				bgBox.draw(g);
				//绘制英雄头像
				drawHero(g);
				//绘制选择界面对战头像
				drawOptions(g);
				
				drawText(g);
				drawUpgradeBox(g);
				break;
			case VIEW_READYOPEN:
				bgBox.draw(g);
				//绘制英雄头像
				drawHero(g);
				//绘制选择界面对战头像
				drawOptions(g);
				
				drawText(g);
			
				// The chest animation appears only while the message is shown, and is drawn after
				// it so it sits on top.
				if (msg != null && msg.isShow()) {
					msg.draw(g);
					drawBox(g);
				}
				break;
			}
		}
	}
	//绘制胜利宝箱
	public void drawBox(Graphics g) {
		// dc_box is null after free or freeRes, so this needs init or initRes to have run since.
		dc_box.paint(g, 640, 380);
	}
	/**
	* 文本绘制
	*/
	private void drawText(Graphics g){
		// Text positions are fixed pixel coordinates; title and honour come from ad, so
		// setArenaData must have run first.
		Tools.drawString(g, "挑战等级:", 350, 120, 0xffffff,
				32, false, 0, 0);
		bgBox.drawNum(g, BattleData.arenaLevel, 510, 110);
		Tools.drawString(g, "称号: "+ad[0].getName(), 350, 180, 0xffffff,
				32, false, 0, 0);
		Tools.drawString(g, "胜率:", 700, 180, 0xffffff,
				32, false, 0, 0);
		//防止被除数为0
		if(TLData.saveArenaWinRate[0]>0){
			// Uses saveArenaWinRate[1]*1000/[0] to get tenths of a percent. With [1]=7 and [0]=9
			// that is 7000/9=777, drawn as "77.7%". The colour tier comes from the integer percent
			// 700/9=77, which falls in the 70 tier (0x0000ff).
			if((TLData.saveArenaWinRate[1]*100)/TLData.saveArenaWinRate[0]>=90){
				Tools.drawString(g, (TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0]/10+"."+((TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0])%10+"%", 796, 180, 0xFF9600,
						32, false, 0, 0);
			}else if((TLData.saveArenaWinRate[1]*100)/TLData.saveArenaWinRate[0]>=80){
				Tools.drawString(g, (TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0]/10+"."+((TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0])%10+"%", 796, 180, 0xBD00FF,
						32, false, 0, 0);
			}else if((TLData.saveArenaWinRate[1]*100)/TLData.saveArenaWinRate[0]>=70){
				Tools.drawString(g, (TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0]/10+"."+((TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0])%10+"%", 796, 180, 0x0000ff,
						32, false, 0, 0);
			}else if((TLData.saveArenaWinRate[1]*100)/TLData.saveArenaWinRate[0]>=60){
				Tools.drawString(g, (TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0]/10+"."+((TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0])%10+"%", 796, 180, 0x00ff00,
						32, false, 0, 0);
			}else if((TLData.saveArenaWinRate[1]*100)/TLData.saveArenaWinRate[0]>=50){
				Tools.drawString(g, (TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0]/10+"."+((TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0])%10+"%", 796, 180, 0xffffff,
						32, false, 0, 0);
			}else{
				Tools.drawString(g, (TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0]/10+"."+((TLData.saveArenaWinRate[1]*1000)/TLData.saveArenaWinRate[0])%10+"%", 796, 180, 0xff0000,
						32, false, 0, 0);
			}
		}else{
			// A zero divisor skips the division and shows 0.0% in white.
			Tools.drawString(g, "0.0%", 796, 180, 0xffffff,
					32, false, 0, 0);
		}
		
		Tools.drawString(g, "本日剩余挑战次数:", 700, 120, 0xffffff,
				32, false, 0, 0);
		bgBox.drawNum(g, TLData.remainCount[0], 988, 110,0);
		// The unit text is placed to the right of the number at 988 plus a fifth of the number
		// image's width.
		Tools.drawString(g, "次", (988+bgBox.getImage_num().getWidth()/5), 120, 0xffffff,
				32, false, 0, 0);
		
		Tools.drawString(g, "荣誉值", 150, 540, 
				0xffffff, 32, false, 0, 0);
		Tools.drawString(g, ad[0].getName(), 150, 600, 
				0xffffff, 32, false, 0, 0);
		// Right-aligns the next title at the bar's right end (SCREEN_WIDTH-150), assuming 32
		// pixels per character: a 4-character name starts at 150+(SCREEN_WIDTH-300-128).
		Tools.drawString(g, ad[1].getName(), 150+(Bit.SCREEN_WIDTH-300-ad[1].getName().length()*32), 600, 
				0xffffff, 32, false, 0, 0);
		Tools.drawString(g, str_percentage, Bit.SCREEN_WIDTH/2, 600, 
				0xffffff, 32, false, 0, 1);
		// The bar runs from x=150 to SCREEN_WIDTH-150 and is filled by percentage as computed in
		// setPercentage.
		bgBox.drawLongBar(g, 150, 580, Bit.SCREEN_WIDTH-300, percentage);
	}
	/**
	* 读取竞技场称号与荣誉数据
	*/
	public void setArenaData(){
		//显示角色数据
		ad = new ArenaData[2];
		// The arena table is read just before and removed just after, so XmlData.arenaData is
		// valid only between those calls; BattleData.arenaLevel must be at least 1.
		ad[0] = new ArenaData();
		ad[1] = new ArenaData();
		
		//读取竞技场等级xml
		XmlData.readArenaXML();
		
		// From level 41 up, both titles come from element 40 (the table needs at least 41
		// entries), and the next honour is one above the current.
		if(BattleData.arenaLevel>=41){
			ad[0].setName(XmlData.arenaData.elementAt(40).getName());
			ad[0].setHonour(XmlData.arenaData.elementAt(40).getHonour());
			
			ad[1].setName(XmlData.arenaData.elementAt(40).getName());
			ad[1].setHonour(ad[0].getHonour()+1);
		}else{
			// Entries are indexed by level-1. At level 5, the current title and honour come from
			// element 4, the next title from element 5, and the next honour from element 3.
			ad[0].setName(XmlData.arenaData.elementAt(BattleData.arenaLevel-1).getName());
			ad[0].setHonour(XmlData.arenaData.elementAt(BattleData.arenaLevel-1).getHonour());
			
			ad[1].setName(XmlData.arenaData.elementAt(BattleData.arenaLevel).getName());
			// At level 1 there is no element level-2, so the next honour is 0.
			if(BattleData.arenaLevel<=1){
				ad[1].setHonour(0);
			}else{
				ad[1].setHonour(XmlData.arenaData.elementAt(BattleData.arenaLevel-2).getHonour());
			}
		}
		
		//读取完毕
		XmlData.removeArenaData();
	}
	// 绘制选择框
	private void drawOptions(Graphics g) {
		// Always draws five slots, slot i shifted (w+50)*(i-2) from centre where w is the frame
		// width, so slot 2 sits in the middle. With w=120, slot 0 starts 340 pixels left of slot
		// 2.
		for (int i = 0; i < 5; i++) {
			g.drawImage(img_oeb_lf, Bit.SCREEN_WIDTH/2-img_oeb_lf.getWidth()/2+(img_oeb_lf.getWidth()+50)*(i-2), 300, 0);
			// Centres each face inside its frame, horizontally on the slot centre and vertically
			// within the frame's height at y=300.
			g.drawImage(image_face[i], Bit.SCREEN_WIDTH/2+(img_oeb_lf.getWidth()+50)*(i-2)-image_face[i].getWidth()/2, (img_oeb_lf.getHeight()-image_face[i].getHeight())/2+300, 0);
			// A zero in column 0 means the opponent is beaten; the slot shows the completed mark
			// instead of a button.
			if(TLData.saveArenaSceneData[i][0] == 0){
				g.drawImage(image_completed, Bit.SCREEN_WIDTH/2-img_oeb_lf.getWidth()/2+(img_oeb_lf.getWidth()+50)*(i-2)+(img_oeb_lf.getWidth() - image_completed.getWidth())/2, img_oeb_lf.getHeight()+330, 0);
			}else{
				g.drawImage(
						img_ob_lf,
						Bit.SCREEN_WIDTH/2-img_oeb_lf.getWidth()/2+(img_oeb_lf.getWidth()+50)*(i-2)+(img_oeb_lf.getWidth() - img_ob_lf.getWidth())/2, img_oeb_lf.getHeight()+330,
						0);
				// The highlight needs the blink phase, this slot focused and state 1 (slot mode)
				// all at once.
				if (loop < 10 && i == optionFocus && state == 1) {
					g.drawImage(
							img_ob_lf1,
							Bit.SCREEN_WIDTH/2-img_oeb_lf.getWidth()/2+(img_oeb_lf.getWidth()+50)*(i-2)+(img_oeb_lf.getWidth() - img_ob_lf.getWidth())/2, img_oeb_lf.getHeight()+330, 0);
				}	
				// Shows the normal challenge label while daily challenges remain, and the other
				// label once they reach 0.
				if(TLData.remainCount[0]>0){
					g.drawImage(image_challenge,Bit.SCREEN_WIDTH/2-img_oeb_lf.getWidth()/2+(img_oeb_lf.getWidth()+50)*(i-2)+(img_oeb_lf.getWidth() - image_challenge.getWidth())/2, img_oeb_lf.getHeight()+330+(img_ob_lf.getHeight()-image_challenge.getHeight())/2, 0);
				}else{
					g.drawImage(image_challenge_f,Bit.SCREEN_WIDTH/2-img_oeb_lf.getWidth()/2+(img_oeb_lf.getWidth()+50)*(i-2)+(img_oeb_lf.getWidth() - image_challenge_f.getWidth())/2, img_oeb_lf.getHeight()+330+(img_ob_lf.getHeight()-image_challenge_f.getHeight())/2, 0);
				}
			}
		}
	}
	// 绘制我方
	private void drawHero(Graphics g) {
		g.drawImage(img_oeb_of, 100, 100, 0);
		// Centres the face on the frame at (100,100); offsets go negative when the face is larger
		// than the frame.
		g.drawImage(image_face_mine, 100-(image_face_mine.getWidth()-img_oeb_of.getWidth())/2, 100-(image_face_mine.getHeight()-img_oeb_of.getHeight())/2, 0);
	}
	// 绘制按钮
	private void drawButton(Graphics g) {
		//按钮数量
		for (int i = 0; i < 2; i++) {
			// Button i starts at x=(i+2)*(w+50)+160, w being the width of bgBox image 14; with
			// w=200 that is 660 and 910. Button 0 lights for focus 0 and button 1 for focus 2,
			// only in button mode.
			bgBox.drawButtoBg(g, (i+2)*(bgBox.getImage_u()[14].getWidth()+50)+160, 640, 2, loop < 10
					&& state == 0 && ((i == 0 && buttonFocus == 0) || (i == 1 && buttonFocus == 2)));
			Tools.drawImage(g, image_button[i], (i+2)*(bgBox.getImage_u()[14].getWidth()+50)+160+(bgBox.getImage_u()[14].getWidth()-image_button[i].getWidth())/2, (bgBox.getImage_u()[14].getHeight()-image_button[i].getHeight())/2+640, 0);
		}
		
	}

	// 运行
	public void run() {
		// Flags are checked in a fixed order and at most one acts per tick; on such ticks the
		// blink counter and battle do not advance.
		if(isOpenBox){
			isOpenBox = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENBOX_NORMAL);
		}else if(isToMainCity){
			isToMainCity = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
		}else if(isRefresh){
			isRefresh = false;
			// The refresh item is spent only here, after the player confirmed.
			TLData.item[18]--;
			refresh();
		}else if(isToBattle){
			isToBattle = false;
			process_set(JingJiChang.VIEW_BATTLE);
		}
		else{
			loop++;
			if(loop>=20){
				loop = 0;
			}
			switch (viewStatus) {
			case JingJiChang.VIEW_BATTLE:
				if (battle != null) {
					battle.run();
					// Once a win or loss is handled, viewStatus leaves VIEW_BATTLE, so battle.run
					// and these checks stop for this battle.
					if (BattleData.isGameWin) {
						//胜利设置初始化资源
						initRes();

						//重置被挑战完成的对手
						TLData.saveArenaSceneData[optionFocus][0] = 0;
						
						//显示结界面
						rb.setMessage(3, 0, "",0xffffff);
						//读取竞技场等级xml
						setArenaData();
						rb.show();
						// Must follow initRes, whose initFace call resets viewStatus to
						// VIEW_SELECT.
						viewStatus = VIEW_RESULT;
						// Builds the result and upgrade face arrays from
						// BattleData.battleHeroGetPro for the win screen.
						setHumSize();
						setPercentage();
						// The beaten slot was just zeroed, so focus moves to the next open slot,
						// wrapping, or to the buttons if none are left.
						nextFocus();
						MainCanvas.mc.sound.start(Sound.SOUND_WIN);
					}
					// A loss reloads no images here; they come back when the loss message is
					// dismissed.
					if (BattleData.isGameLose) {
						//读取竞技场等级xml
						setArenaData();
						msg.setMsg("挑战失败!\n损失荣誉 :"
								+ BattleData.getHonour, Message.TYPE_TIPS,
								(byte) -1);
						msg.showMsg();
						setPercentage();						
						viewStatus = VIEW_RESULT;
						MainCanvas.mc.sound.start(Sound.SOUND_LOSE);
					}
					// Runs on every battle tick, so any honour change is sent once and then
					// remembered.
					if(oldHonour != TLData.Honour){
						//发送更新声望值PASS协议
						MainCanvas.gameData.PASS_send();
						oldHonour = TLData.Honour;
					}
				}
				break;
			}
		}
	}

	//按键功能
	public void keyDown(int keyCode) {
		//新手引导
		if( TLData.teach[0]==0 ){
			//有对话框打开
			if( MainCanvas.mc.frameTeach.isShow() ){
				// Each confirm advances one tutorial step and picks the next text: step gives
				// index 13, step+1 gives 14 and draws a highlight frame, and so on. step+6 closes
				// the dialog and frames the first challenge button.
				if( keyCode==KeyEvent.KEYCODE_DPAD_CENTER||keyCode==KeyEvent.KEYCODE_ENTER ){
					//============================================
					//对话1
					if( MainCanvas.mc.frameTeach.getStep()==step ){
						MainCanvas.mc.frameTeach.setStep( step+1 );
						MainCanvas.mc.frameTeach.setWordIndex(13);
					}
					//对话2
					else if( MainCanvas.mc.frameTeach.getStep()==step+1 ){
						MainCanvas.mc.frameTeach.setStep( step+2 );
						MainCanvas.mc.frameTeach.setWordIndex(14);
						MainCanvas.mc.frameTeach.showKuang(340, 100, 800, 140);
					}
					//对话3
					else if( MainCanvas.mc.frameTeach.getStep()==step+2 ){
						MainCanvas.mc.frameTeach.setStep( step+3 );
						MainCanvas.mc.frameTeach.setWordIndex(15);
						MainCanvas.mc.frameTeach.closeKuang();
					}
					//对话4
					else if( MainCanvas.mc.frameTeach.getStep()==step+3 ){
						MainCanvas.mc.frameTeach.setStep( step+4 );
						MainCanvas.mc.frameTeach.setWordIndex(16);
					}
					//对话5
					else if( MainCanvas.mc.frameTeach.getStep()==step+4 ){
						MainCanvas.mc.frameTeach.setStep( step+5 );
						MainCanvas.mc.frameTeach.setWordIndex(17);
					}
					//对话6
					else if( MainCanvas.mc.frameTeach.getStep()==step+5 ){
						MainCanvas.mc.frameTeach.setStep( step+6 );
						MainCanvas.mc.frameTeach.setWordIndex(18);
					}
					//对话7
					else if( MainCanvas.mc.frameTeach.getStep()==step+6 ){
						MainCanvas.mc.frameTeach.setStep( step+7 );
						MainCanvas.mc.frameTeach.closeDlg();
						// Frame x is centre-2*(w+50)-bw/2, w being the slot frame width and bw the
						// button width, which is exactly where drawOptions puts slot 0's button.
						MainCanvas.mc.frameTeach.showKuang(Bit.SCREEN_WIDTH/2-(img_oeb_lf.getWidth()+50)*2-img_ob_lf.getWidth()/2, img_oeb_lf.getHeight()+330 ,img_ob_lf.getWidth(),img_ob_lf.getHeight());
					}
					//============================================
					//对话9
					else if( MainCanvas.mc.frameTeach.getStep()==step+9 ){
						MainCanvas.mc.frameTeach.setStep( step+10 );
						MainCanvas.mc.frameTeach.setWordIndex(20);
					}
					//对话10
					else if( MainCanvas.mc.frameTeach.getStep()==step+10 ){
						MainCanvas.mc.frameTeach.setStep( step+11 );
						MainCanvas.mc.frameTeach.setWordIndex(21);
					}
					//对话11
					else if( MainCanvas.mc.frameTeach.getStep()==step+11 ){
						MainCanvas.mc.frameTeach.setStep( step+12 );
						MainCanvas.mc.frameTeach.closeDlg();
						msg.setMsg("完整锻造宝石x5", Message.TYPE_TIPS,
								(byte) -1);
						msg.showMsg();
						// The tutorial reward is added to item 4 when the dialog at step+11
						// closes.
						TLData.item[4] += 5;
					}
					//对话12
					else if( MainCanvas.mc.frameTeach.getStep()==step+13 ){
						MainCanvas.mc.frameTeach.setStep( step+14 );
						MainCanvas.mc.frameTeach.closeDlg();
						// Frames the second button at w*3+150+160 = (w+50)*3+160, the back
						// button's x in drawButton.
						MainCanvas.mc.frameTeach.showKuang(bgBox.getImage_u()[14].getWidth()*3+50*3+160, 640 ,bgBox.getImage_u()[14].getWidth(),bgBox.getImage_u()[14].getHeight());
						buttonFocus = 2;
						// buttonFocus 2 lights the back button, and optionFocus 5 matches no slot,
						// so no opponent is highlighted.
						optionFocus = 5;
					}
				}
			//只显示msg
			}else if( msg.isShow() ){
				// Dismissing a tip after a battle frees the battle, reloads images and returns to
				// selection; steps step+8 and step+12 are advanced by this dismissal.
				if( msg.getMsgType()==Message.TYPE_TIPS 
						&& ( keyCode==KeyEvent.KEYCODE_DPAD_CENTER
							||keyCode==KeyEvent.KEYCODE_ENTER ) ){
					if (battle != null) {
						battle.free();
						battle = null;
						
						//初始化图片资源
						initRes();
						viewStatus = VIEW_SELECT;
						MainCanvas.mc.music.start(Music.SOUND_UI);
					}
					//对话7
					if( MainCanvas.mc.frameTeach.getStep()==step+8 ){
						MainCanvas.mc.frameTeach.setStep( step+9 );
						MainCanvas.mc.frameTeach.setWordIndex(19);
					}
					//对话11
					else if( MainCanvas.mc.frameTeach.getStep()==step+12 ){
						MainCanvas.mc.frameTeach.setStep( step+13 );
						MainCanvas.mc.frameTeach.setWordIndex(22);
					}
					msg.closeMsg();
				}
			}
			else if( MainCanvas.mc.frameTeach.getStep()==step+7 ){
				// At step+7, confirming starts the battle through isToBattle without going through
				// challenge(), so no daily count or item is used.
				if( keyCode==KeyEvent.KEYCODE_DPAD_CENTER
						|| keyCode==KeyEvent.KEYCODE_ENTER ){
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
					MainCanvas.mc.frameTeach.setStep( step+8 );
					MainCanvas.mc.frameTeach.closeKuang();
					isToBattle = true;
				}
			}
			else if( MainCanvas.mc.frameTeach.getStep()==step+14 ){
				// At step+14, confirming the framed back button leaves for the main city.
				if( keyCode==KeyEvent.KEYCODE_DPAD_CENTER
						|| keyCode==KeyEvent.KEYCODE_ENTER ){
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
					MainCanvas.mc.frameTeach.setStep( step+15 );
					MainCanvas.mc.frameTeach.closeKuang();
					isToMainCity = true;
				}
			}
			else{
				switch( viewStatus ){
				case JingJiChang.VIEW_RESULT:
					// In the tutorial the result box always leads to the upgrade view, with no
					// isUpgrade check.
					if( rb.isShow ){
						if( keyCode == KeyEvent.KEYCODE_DPAD_CENTER
								|| keyCode == KeyEvent.KEYCODE_ENTER ){
							if (battle != null) {
								battle.free();
								battle = null;
								
								//初始化图片资源
								initRes();
							}
							//关闭结算界面 升级
							rb.setMessage(3, 0, "",0xffffff);
							// The message is set up before switching to VIEW_UPGRADE; rb is not
							// re-shown here.
							viewStatus = VIEW_UPGRADE;
							MainCanvas.mc.sound.start(Sound.SOUND_LEVELUP);
							MainCanvas.mc.music.start(Music.SOUND_UI);
						}
					}
					break;
				case JingJiChang.VIEW_UPGRADE:
					if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
							|| keyCode == KeyEvent.KEYCODE_ENTER) {
						rb.close();
						//对话7
						if( MainCanvas.mc.frameTeach.getStep()==step+8 ){
							MainCanvas.mc.frameTeach.setStep( step+9 );
							MainCanvas.mc.frameTeach.setWordIndex(19);
						}
						
						viewStatus = VIEW_SELECT;
					}
					break;
				}
			}
		}else{
			// Outside the tutorial, input is routed by viewStatus; in VIEW_SELECT all keys go to
			// key_select.
			switch (viewStatus) {
			case VIEW_SELECT:
				key_select(keyCode);
				break;
			case VIEW_BATTLE://出征处理
				if (battle != null)
					battle.keyDown(keyCode);
				break;
			case VIEW_RESULT:
				// Center, back and enter all dismiss the result.
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_ENTER://功能
					if (battle != null) {
						battle.free();
						battle = null;
					}
					// A shown message here is the loss notice; closing it returns to selection.
					if(msg.isShow()){
						msg.closeMsg();
						viewStatus = VIEW_SELECT;
						MainCanvas.mc.music.start(Music.SOUND_UI);
					}
					//关闭结算界面
					if(rb.isShow){
						rb.close();
						// After the win box closes, the upgrade box is shown if any hero gained a
						// level. Otherwise, if every slot is now cleared, the box-opening offer
						// appears; if not, the screen returns to selection.
						if(isUpgrade()){
							//显示结界面
								rb.setMessage(3, 0, "",0xffffff);
								rb.show();
								viewStatus = VIEW_UPGRADE;
								MainCanvas.mc.sound.start(Sound.SOUND_LEVELUP);
								MainCanvas.mc.music.start(Music.SOUND_UI);
						}else{
							if(isNull()){
								msg.setMsg("您获得一次开宝箱的机会", Message.TYPE_TIPS,
										(byte) -1);
								msg.showMsg();
								msg.setTop(Bit.SCREEN_HEIGHT/2-70);
								viewStatus = VIEW_READYOPEN;
							}else{
								viewStatus = VIEW_SELECT;
							}
							MainCanvas.mc.music.start(Music.SOUND_UI);
						}
					}
					//初始化图片资源
					initRes();
					break;
				}
				break;
			case VIEW_UPGRADE:
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_ENTER://功能
					msg.closeMsg();
					rb.close();
					// The same open-box check as after the result, applied when leaving the
					// upgrade box.
					if(isNull()){
						msg.setMsg("您获得一次开宝箱的机会", Message.TYPE_TIPS,
								(byte) -1);
						msg.showMsg();
						viewStatus = VIEW_READYOPEN;
					}else{
						viewStatus = VIEW_SELECT;
					}
					break;
				}
				break;
			case VIEW_READYOPEN:
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_ENTER://功能
					// The screen change happens in run() on the next tick.
					isOpenBox = true;
					break;
				}
				break;
			}
		}
	}

	
	//触屏功能
	public void onTouch(int x,int y) {
		//新手引导
		if( TLData.teach[0]==0 ){
			//有对话框打开
			if( MainCanvas.mc.frameTeach.isShow() ){
				// Uses the same step table as keyDown, but advances when frameTeach.onTouch
				// reports a hit instead of on a confirm key.
				if( MainCanvas.mc.frameTeach.onTouch(x, y) ){
					//============================================
					//对话1
					if( MainCanvas.mc.frameTeach.getStep()==step ){
						MainCanvas.mc.frameTeach.setStep( step+1 );
						MainCanvas.mc.frameTeach.setWordIndex(13);
					}
					//对话2
					else if( MainCanvas.mc.frameTeach.getStep()==step+1 ){
						MainCanvas.mc.frameTeach.setStep( step+2 );
						MainCanvas.mc.frameTeach.setWordIndex(14);
						MainCanvas.mc.frameTeach.showKuang(340, 100, 800, 140);
					}
					//对话3
					else if( MainCanvas.mc.frameTeach.getStep()==step+2 ){
						MainCanvas.mc.frameTeach.setStep( step+3 );
						MainCanvas.mc.frameTeach.setWordIndex(15);
						MainCanvas.mc.frameTeach.closeKuang();
					}
					//对话4
					else if( MainCanvas.mc.frameTeach.getStep()==step+3 ){
						MainCanvas.mc.frameTeach.setStep( step+4 );
						MainCanvas.mc.frameTeach.setWordIndex(16);
					}
					//对话5
					else if( MainCanvas.mc.frameTeach.getStep()==step+4 ){
						MainCanvas.mc.frameTeach.setStep( step+5 );
						MainCanvas.mc.frameTeach.setWordIndex(17);
					}
					//对话6
					else if( MainCanvas.mc.frameTeach.getStep()==step+5 ){
						MainCanvas.mc.frameTeach.setStep( step+6 );
						MainCanvas.mc.frameTeach.setWordIndex(18);
					}
					//对话7
					else if( MainCanvas.mc.frameTeach.getStep()==step+6 ){
						MainCanvas.mc.frameTeach.setStep( step+7 );
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(Bit.SCREEN_WIDTH/2-(img_oeb_lf.getWidth()+50)*2-img_ob_lf.getWidth()/2, img_oeb_lf.getHeight()+330 ,img_ob_lf.getWidth(),img_ob_lf.getHeight());
					}
					//============================================
					//对话9
					else if( MainCanvas.mc.frameTeach.getStep()==step+9 ){
						MainCanvas.mc.frameTeach.setStep( step+10 );
						MainCanvas.mc.frameTeach.setWordIndex(20);
					}
					//对话10
					else if( MainCanvas.mc.frameTeach.getStep()==step+10 ){
						MainCanvas.mc.frameTeach.setStep( step+11 );
						MainCanvas.mc.frameTeach.setWordIndex(21);
					}
					//对话11
					else if( MainCanvas.mc.frameTeach.getStep()==step+11 ){
						MainCanvas.mc.frameTeach.setStep( step+12 );
						MainCanvas.mc.frameTeach.closeDlg();
						msg.setMsg("完整锻造宝石x5", Message.TYPE_TIPS,
								(byte) -1);
						msg.showMsg();
						TLData.item[4] += 5;
					}
					//对话12
					else if( MainCanvas.mc.frameTeach.getStep()==step+13 ){
						MainCanvas.mc.frameTeach.setStep( step+14 );
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(bgBox.getImage_u()[14].getWidth()*3+50*3+160, 640 ,bgBox.getImage_u()[14].getWidth(),bgBox.getImage_u()[14].getHeight());
						buttonFocus = 2;
						optionFocus = 5;
					}
				}
			//只显示msg
			}else if( msg.isShow() ){
				// Only button 0 of a tip message counts as a dismissal.
				if( msg.getMsgType()==Message.TYPE_TIPS && msg.onTouch(0, x, y ) ){
					if (battle != null) {
						battle.free();
						battle = null;
						
						//初始化图片资源
						initRes();
						viewStatus = VIEW_SELECT;
						MainCanvas.mc.music.start(Music.SOUND_UI);
					}
					//对话7
					if( MainCanvas.mc.frameTeach.getStep()==step+8 ){
						MainCanvas.mc.frameTeach.setStep( step+9 );
						MainCanvas.mc.frameTeach.setWordIndex(19);
					}
					//对话11
					else if( MainCanvas.mc.frameTeach.getStep()==step+12 ){
						MainCanvas.mc.frameTeach.setStep( step+13 );
						MainCanvas.mc.frameTeach.setWordIndex(22);
					}
					msg.closeMsg();
				}
			}
			else if( MainCanvas.mc.frameTeach.getStep()==step+7 ){
				//挑战
				if( MainCanvas.mc.frameTeach.onTouchKuang(x, y) ){
					//确认挑战
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
					// At step+7, a touch inside the framed challenge button starts the battle
					// without spending daily count or items.
					MainCanvas.mc.frameTeach.setStep( step+8 );
					MainCanvas.mc.frameTeach.closeKuang();
					isToBattle = true;
				}
			}
			//关闭引导框
			else if( MainCanvas.mc.frameTeach.getStep()==step+14 ){
				if( MainCanvas.mc.frameTeach.onTouchKuang(x, y) ){
					//返回主城
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
					MainCanvas.mc.frameTeach.setStep( step+15 );
					MainCanvas.mc.frameTeach.closeKuang();
					isToMainCity = true;
				}
			}
			else{
				switch( viewStatus ){
				case JingJiChang.VIEW_RESULT:
					// A touch only counts once rb reports a hit on its button 0.
					if( rb.isShow && rb.onTouch(0, x, y)){
						if (battle != null) {
							battle.free();
							battle = null;
								
							//初始化图片资源
							initRes();
						}
						//关闭结算界面 升级
						rb.setMessage(3, 0, "",0xffffff);
						viewStatus = VIEW_UPGRADE;
						MainCanvas.mc.sound.start(Sound.SOUND_LEVELUP);
						MainCanvas.mc.music.start(Music.SOUND_UI);
					}
					break;
				case JingJiChang.VIEW_UPGRADE:
					if (rb.onTouch(0,x, y)) {
						rb.close();
						//对话7
						if( MainCanvas.mc.frameTeach.getStep()==step+8 ){
							MainCanvas.mc.frameTeach.setStep( step+9 );
							MainCanvas.mc.frameTeach.setWordIndex(19);
						}
						
						viewStatus = VIEW_SELECT;
					}
					break;
				}
			}
		}else{
			// Outside the tutorial, touches are routed by viewStatus, as keyDown routes keys.
			switch (viewStatus) {
			case VIEW_SELECT:
				selectOnTouch(x, y);
				break;
			case VIEW_BATTLE://出征处理
				if (battle != null) {
					battle.onTouch(x, y);
				}
				break;
			case VIEW_RESULT:
				// While the loss message is shown, the touch goes only to it; the break keeps the
				// same touch from reaching rb.
				if(msg.isShow()){
					if (msg.onTouch(0,x, y)) {
						// 点击关闭提示
						msg.closeMsg();
						if (battle != null) {
							battle.free();
							battle = null;
							
							//初始化图片资源
							initRes();
						}
						viewStatus = VIEW_SELECT;
						MainCanvas.mc.music.start(Music.SOUND_UI);
					}
					break;
				}
				// Same outcome as the key path, except the open-box message keeps its default
				// position here.
				if (rb.isShow && rb.onTouch(0,x, y)) {
					rb.close();
					if (battle != null) {
						battle.free();
						battle = null;
						
						//初始化图片资源
						initRes();
					}
					if(isUpgrade()){
						//显示结界面
							rb.setMessage(3, 0, "",0xffffff);
							rb.show();
							viewStatus = VIEW_UPGRADE;
							MainCanvas.mc.sound.start(Sound.SOUND_LEVELUP);
							MainCanvas.mc.music.start(Music.SOUND_UI);
					}else{
						if(isNull()){
							msg.setMsg("您获得一次开宝箱的机会", Message.TYPE_TIPS,
									(byte) -1);
							msg.showMsg();
							viewStatus = VIEW_READYOPEN;
						}else{
							viewStatus = VIEW_SELECT;
						}
						MainCanvas.mc.music.start(Music.SOUND_UI);
					}
				}
				break;
			case VIEW_UPGRADE:
				if (rb.onTouch(0,x, y)) {
					rb.close();
					if(isNull()){
						msg.setMsg("您获得一次开宝箱的机会", Message.TYPE_TIPS,
								(byte) -1);
						msg.showMsg();
						viewStatus = VIEW_READYOPEN;
					}else{
						viewStatus = VIEW_SELECT;
					}
				}
				break;
			case VIEW_READYOPEN:
				// Hitting the message's button 0 raises isOpenBox, and run() changes screen on the
				// next tick.
				if(msg.onTouch(0, x, y)){
					isOpenBox = true;
				}
				break;
			}
		}
	}

	// 按键功能
	public void key_select(int keyCode) {
		// While a message is shown, every key is passed to msg first, and only center or enter
		// then act: command 0 runs the action named by msgStyle, and command 1 just closes the
		// message.
		if (msg.isShow()) {
			msg.key(keyCode);
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				switch (msg.getCmdID()) {
				case 0:
					switch (msgStyle) {
					case MSG_NORMAL:
						msg.closeMsg();
						break;
					case MSG_CHALL_F:
						if(msg.getCmdID()==0){
							// A forced challenge spends item 11 instead of the daily count.
							TLData.item[11]--;
							isToBattle = true;
						}
						msg.closeMsg();
						break;
					case MSG_REFRESH:
						isRefresh = true;
						msg.closeMsg();
						break;
					case MSG_YUANBAOREFRESH:
						//跳转到充值界面
						MainCanvas.mc.gm.show(GouMaiTiShi.JINGJICHANG);
						msg.closeMsg();
						break;
					}
					break;
				case 1:
					msg.closeMsg();
					break;
				}
				break;
			}
		} else {
			switch (keyCode) {			
			case KeyEvent.KEYCODE_BACK:
				isToMainCity = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up puts focus on the first open slot and enters slot mode; if no slot is open,
				// nothing changes.
				for(int i = 0;i<TLData.saveArenaSceneData.length;i++){
					if(TLData.saveArenaSceneData[i][0] != 0){
						state = 1;
						optionFocus = i;
						break;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// 选项状态变为按钮状态
				state = 0;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// In button mode left and right jump straight to button 0 or 2; in slot mode they
				// cycle through open slots only.
				if (state == 0) {
					buttonFocus = 0;
				} else {
					focusLeft();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (state == 0) {
					buttonFocus = 2;
				} else {
					focusRight();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Confirm acts on the focused button in button mode, or challenges the focused
				// opponent in slot mode.
				if (state == 0) {
					switch (buttonFocus) {
					case 0:		//刷新对手
						if(TLData.item[18]>0){
							msgStyle = MSG_REFRESH;
							msg.setMsg("是否使用1个刷新卷轴刷新对手?现有"+TLData.item[18]+"个", Message.TYPE_REPLY,
									(byte) -1);
							msg.showMsg();
						}else{
							msgStyle = MSG_YUANBAOREFRESH;
							msg.setMsg("刷新对手需要消耗1个刷新卷轴,道具不足，是否购买？", Message.TYPE_REPLY,
									(byte) -1);
							msg.showMsg();
						}
						break;
					case 2:
						isToMainCity = true;
						break;
					}
				} else {
					challenge();
				}
				break;
			}
		}
	}
	// 触屏功能
	public void selectOnTouch(int x,int y) {
		// A tip closes on its button 0; a reply runs the msgStyle action on button 0 and just
		// closes on button 1.
		if (msg.isShow()) {
			if(msg.getMsgType() == Message.TYPE_TIPS){
				//点击关闭提示
				if(msg.onTouch(0, x, y)){
					msg.closeMsg();
				}
			}else if(msg.getMsgType() == Message.TYPE_REPLY){
				if(msg.onTouch(0, x, y)){
					msg.closeMsg();
					switch (msgStyle) {
					case MSG_NORMAL:
						break;
					case MSG_CHALL_F:
						TLData.item[11]--;
						isToBattle = true;
						break;
					case MSG_REFRESH:
						isRefresh = true;
						break;
					case MSG_YUANBAOREFRESH:
						//跳转到充值界面
						MainCanvas.mc.gm.show(GouMaiTiShi.JINGJICHANG);
						break;
					}
				}else if(msg.onTouch(1, x, y)){
					msg.closeMsg();
				}
			}
		} else {
			// x_o is the left edge of slot 2's challenge button, centre-w/2+(w-bw)/2. Slot i
			// accepts x between x_o+(i-2)(w+50) and x_o+(i-1)(w+50). With w=120, bw=100 and width
			// 1280, x_o is 590, and slot 0 spans 250 to 420.
			int x_o = Bit.SCREEN_WIDTH/2-img_oeb_lf.getWidth()/2+(img_oeb_lf.getWidth() - img_ob_lf.getWidth())/2;
			// The button hit boxes reuse drawButton's x formula with multipliers 2 and 3 and any y
			// below 640; the comparisons are strict, so exact edges miss.
			if(x>(bgBox.getImage_u()[14].getWidth()+50)*2+160
					&& x<(bgBox.getImage_u()[14].getWidth()+50)*2+160+bgBox.getImage_u()[14].getWidth()
					&& y>640){
				//刷新对手
				if(TLData.item[18]>0){
					msgStyle = MSG_REFRESH;
					msg.setMsg("是否使用1个刷新卷轴刷新对手?现有"+TLData.item[18]+"个", Message.TYPE_REPLY,
							(byte) -1);
					msg.showMsg();
				}else{
					msgStyle = MSG_YUANBAOREFRESH;
					msg.setMsg("刷新对手需要消耗1个刷新卷轴,道具不足，是否购买？", Message.TYPE_REPLY,
							(byte) -1);
					msg.showMsg();
				}
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			}else if(x>(bgBox.getImage_u()[14].getWidth()+50)*3+160
					&& x<(bgBox.getImage_u()[14].getWidth()+50)*3+160+bgBox.getImage_u()[14].getWidth()
					&& y>640){
				// The back button leaves through the isToMainCity flag, like the back key.
				isToMainCity = true;
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			}else if(x>x_o-(img_oeb_lf.getWidth()+50)*2
					&& x<x_o-(img_oeb_lf.getWidth()+50) 
					&& y>(img_oeb_lf.getHeight()+330)
					&& y<(img_oeb_lf.getHeight()+330+img_ob_lf.getHeight())){
				//挑战第1个对手
				if(TLData.saveArenaSceneData[0][0] != 0){
					// Touches on a cleared slot are ignored; an open slot takes focus and is
					// challenged at once.
					optionFocus = 0;
					challenge();
				}
			}else if(x>x_o-(img_oeb_lf.getWidth()+50) 
					&& x<x_o 
					&& y>(img_oeb_lf.getHeight()+330)
					&& y<(img_oeb_lf.getHeight()+330+img_ob_lf.getHeight())){
				if(TLData.saveArenaSceneData[1][0] != 0){
					optionFocus = 1;
					challenge();
				}
			}else if(x>x_o 
					&& x<(img_oeb_lf.getWidth()+50)+x_o
					&& y>(img_oeb_lf.getHeight()+330)
					&& y<(img_oeb_lf.getHeight()+330+img_ob_lf.getHeight())){
				if(TLData.saveArenaSceneData[2][0] != 0){
					optionFocus = 2;
					challenge();
				}
			}else if(x>(img_oeb_lf.getWidth()+50)+x_o
					&& x<(img_oeb_lf.getWidth()+50)*2+x_o 
					&& y>(img_oeb_lf.getHeight()+330)
					&& y<(img_oeb_lf.getHeight()+330+img_ob_lf.getHeight())){
				if(TLData.saveArenaSceneData[3][0] != 0){
					optionFocus = 3;
					challenge();
				}
			}else if(x>(img_oeb_lf.getWidth()+50)*2+x_o
					&& x<(img_oeb_lf.getWidth()+50)*3+x_o 
					&& y>(img_oeb_lf.getHeight()+330)
					&& y<(img_oeb_lf.getHeight()+330+img_ob_lf.getHeight())){
				if(TLData.saveArenaSceneData[4][0] != 0){
					optionFocus = 4;
					challenge();
				}
			}
		}
	}
	
	//判断是否需要升级
	public boolean isUpgrade(){
		// Returns true as soon as any row has a positive column 1, and false for no rows or when
		// all are 0 or less.
		boolean b = true;
		for(int i=0;i<BattleData.battleHeroGetPro.length;i++){
			if(BattleData.battleHeroGetPro[i][1]>0){
				return b;
			}
		}
		return b = false;
	}

	// 设置角色个数
	public void setHumSize() {
		// First pass counts rows to size the arrays. A row counts for results when column 0 is
		// positive and for upgrades when column 1 is positive, and each test is made
		// independently.
		result_upgrade_size = 0;
		result_human_size= 0;
		for (int i = 0; i < BattleData.battleHeroGetPro.length; i++) {
			if(BattleData.battleHeroGetPro[i][1]>0){
				result_upgrade_size++ ;
			}
			if(BattleData.battleHeroGetPro[i][0]>0){
				result_human_size++ ;
			}
		}
		image_upgrade_face = new Bitmap[result_upgrade_size];
		image_result_face = new Bitmap[result_human_size];
		upgradeData = new int[result_upgrade_size][2];
		result_exp = new int[result_human_size];
		// k indexes the result arrays and j the upgrade arrays. Each advances only when it is
		// written, so both are packed in row order.
		for(int i =0,j=0,k=0;i<BattleData.battleHeroGetPro.length;i++){
			String str_num;
			if(BattleData.battleHeroGetPro[i][0]>0){
				result_exp[k]=BattleData.battleHeroGetPro[i][2];
				if(BattleData.battleHeroGetPro[i][0]>9){
					str_num = BattleData.battleHeroGetPro[i][0]+"";
				}else{
					str_num = "0"+BattleData.battleHeroGetPro[i][0];
				}
				image_result_face[k] = ImageCreat.createImage("/face_l/t_"+str_num+"_1.png");
				k++;
			}
			if(BattleData.battleHeroGetPro[i][1]>0){
				upgradeData[j][0]=BattleData.battleHeroGetPro[i][0];
				upgradeData[j][1]=BattleData.battleHeroGetPro[i][1];
				// Column 0 gives the face number, padded to two digits as in initFace.
				if(upgradeData[j][0]>9){
					str_num = upgradeData[j][0]+"";
				}else{
					str_num = "0"+upgradeData[j][0];
				}
				image_upgrade_face[j] = ImageCreat.createImage("/face_l/t_"+str_num+"_1.png");
				j++;
			}
		}
	}
	/**
	 * Computes the bar fill and the "honour/total" text for the current arena level L. Example
	 * with table honours 100, 200, 400, L=3 and Honour=350: fill is 350-100-200=50, and 50*100/400
	 * gives 12; the total is 700, so the text is "350/700".
	 */
	public void setPercentage(){
		int a = 0;
		//读取竞技场等级xml
		XmlData.readArenaXML();
		//设置声望值百分比
		if(BattleData.arenaLevel>=1){
			// Subtracts the honour of elements 0 to L-2, using element 40 for any level past 41.
			percentage = TLData.Honour;
			for(int i=1;i<BattleData.arenaLevel;i++){
				if(i<41){
					percentage -= XmlData.arenaData.elementAt(i-1).getHonour();
				}else{
					percentage -= XmlData.arenaData.elementAt(40).getHonour();
				}
			}
			// The total sums elements 0 to L-1, capped at element 40 the same way.
			for(int i =0;i<BattleData.arenaLevel;i++){
				if(i<41){
					a += XmlData.arenaData.elementAt(i).getHonour();
				}else{
					a += XmlData.arenaData.elementAt(40).getHonour();
				}
			}
			if(BattleData.arenaLevel<41){
				str_percentage = TLData.Honour+"/"+a;
				// The divisor is the current level's entry (element L-1), so a zero entry there
				// would divide by zero.
				percentage = percentage*100/XmlData.arenaData.elementAt(BattleData.arenaLevel-1).getHonour();
			}else{
				str_percentage = TLData.Honour+"/"+a;
				percentage = percentage*100/XmlData.arenaData.elementAt(40).getHonour();
			}
			
			//读取完毕
			XmlData.removeArenaData();
		}else{
			// Below level 1 the fill is 0 and str_percentage keeps its previous value.
			percentage = 0;
			XmlData.arenaData.elementAt(0).getHonour();
		}
	}
	/**
	 * Searches forward from the slot after the focus and wraps from slot 0 up to the focus itself.
	 * With open slots {0,3} and focus 3 it lands on 0. With no open slot it switches to button
	 * mode.
	 */
	private void focusRight(){
		if(!isNull()){
			boolean b = false;
			for (int i = optionFocus+1;i<TLData.saveArenaSceneData.length;i++){
				if(TLData.saveArenaSceneData[i][0] != 0){
					optionFocus = i;
					b = true;
					break;
				}
			}
			// The wrap range includes the current focus, so a single open slot keeps the focus.
			if (!b) {
				for(int i=0;i<optionFocus+1;i++){
					if(TLData.saveArenaSceneData[i][0] != 0){
						optionFocus = i;
						break;
					}
				}
			}
		}else{
			state = 0;
		}
	}
	//下个块
	private void nextFocus(){
		// Same forward-and-wrap search as focusRight, applied after a win so the cursor moves off
		// the slot just beaten.
		if(!isNull()){
			boolean b = false;
			for (int i = optionFocus+1;i<TLData.saveArenaSceneData.length;i++){
				if(TLData.saveArenaSceneData[i][0] != 0){
					optionFocus = i;
					b = true;
					break;
				}
			}
			if (!b) {
				for(int i=0;i<optionFocus+1;i++){
					if(TLData.saveArenaSceneData[i][0] != 0){
						optionFocus = i;
						break;
					}
				}
			}
		}else{
			state = 0;
		}
	}
	/**
	 * Searches backward from the slot before the focus, then wraps from the last slot down to the
	 * focus. With open slots {1,4} and focus 1 it lands on 4.
	 */
	private void focusLeft(){
		if(!isNull()){
			boolean b = false;
			for (int i = optionFocus-1;i>=0;i--){
				if(TLData.saveArenaSceneData[i][0] != 0){
					optionFocus = i;
					b = true;
					break;
				}
			}
			if (!b) {
				// The wrap stops at the current focus, so it too can be chosen again.
				for(int i=TLData.saveArenaSceneData.length-1;i>optionFocus-1;i--){
					if(TLData.saveArenaSceneData[i][0] != 0){
						optionFocus = i;
						break;
					}
				}
			}
		}else{
			state = 0;
		}
	}
	/**
	 * For an open slot, the daily count is spent first. At 0, item 11 is offered for a forced
	 * challenge. With neither, the purchase prompt for it opens.
	 */
	private void challenge() {
		if (TLData.saveArenaSceneData[optionFocus][0] != 0
				){
			// The count drops before the battle starts; the battle itself begins on run()'s next
			// tick through isToBattle.
			if(TLData.remainCount[0]>0){
				TLData.remainCount[0]--;
				isToBattle = true;		
			}else if(TLData.item[11]>0){
				msgStyle = MSG_CHALL_F;
				msg.setMsg("您今天的挑战次数已用完,是否使用挑战书强制挑战？", Message.TYPE_REPLY, (byte) -1);
				msg.showMsg();				
			}else {
				MainCanvas.mc.gm.show(GouMaiTiShi.TIAOZHANSHU);
			}
		}
		
		// The focus sound plays even when the focused slot is already cleared.
		MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
	}
	
	//清理结算要素
	private void freeResultData(){
		// Resets the counts so the drawing loops draw nothing, then recycles the result and
		// upgrade faces.
		result_upgrade_size = 0;
		result_human_size= 0;
		if(image_upgrade_face!=null){
			for(int i=0;i<image_upgrade_face.length;i++){
				if(image_upgrade_face[i]!=null){
					image_upgrade_face[i].recycle();
					image_upgrade_face[i] = null;
				}
			}
			image_upgrade_face = null;
		}
		if(image_result_face!=null){
			for(int i=0;i<image_result_face.length;i++){
				if(image_result_face[i]!=null){
					image_result_face[i].recycle();
					image_result_face[i] = null;
				}
			}
			image_result_face = null;
		}
		upgradeData = null;
		result_exp = null;
	}
	
	//	绘制提示框（ 胜利页面 ）
	public void drawWinBox(Graphics g) {
		// Box width grows with hero count: under 2 heroes it is 590, otherwise n*170+250, so 3
		// heroes give 760.
		if(result_human_size<2){
			rb.draw(590, 470, g);
		}else{
			rb.draw(result_human_size*170+250, 470, g);
		}
		drawAvatar_win(g);
	}
	/**
	 * Centres a row of 170-pixel cells starting at (SCREEN_WIDTH-n*170)/2, with each face set 8
	 * pixels inside its frame. The gold and honour lines use the same coordinates for every hero.
	 */
	private void drawAvatar_win(Graphics g){
		for(int i=0;i<result_human_size;i++){
			g.drawImage(img_oeb_lf, (Bit.SCREEN_WIDTH-result_human_size*170)/2+i*170, 240, 0);
			g.drawImage(image_result_face[i], (Bit.SCREEN_WIDTH-result_human_size*170)/2+i*170+8, 248, 0);
			 Tools.drawString(g, "经验+"+result_exp[i], (Bit.SCREEN_WIDTH-result_human_size*170)/2+i*170+35, 360, 
						0xffffff, 32, false, 0, 1);
			Tools.drawString(g, "获得金币 :"+ BattleData.getGold, Bit.SCREEN_WIDTH/2 - 50, 420, 
						0xffffff, 32, false, 0, 1);
			Tools.drawString(g, "获得荣誉 :"+ BattleData.getHonour, Bit.SCREEN_WIDTH/2 - 50, 470, 
						0xffffff, 32, false, 0, 1);
		}
	}
	//	绘制提示框（ 升级页面 ）
	public void drawUpgradeBox(Graphics g) {
		if(result_upgrade_size<2){
			rb.draw(590, 390, g);
		}else{
			rb.draw(result_upgrade_size*170+250, 390, g);
		}
		drawAvatar_up(g);
	}
	/**
	 * Lays out the upgrade row like the win row, showing the level gain from upgradeData column 1.
	 */
	private void drawAvatar_up(Graphics g){
		for(int i=0;i<result_upgrade_size;i++){
			g.drawImage(img_oeb_lf, (Bit.SCREEN_WIDTH-result_upgrade_size*170)/2+i*170, 240, 0);
			g.drawImage(image_upgrade_face[i], (Bit.SCREEN_WIDTH-result_upgrade_size*170)/2+i*170+8, 248, 0);
			 Tools.drawString(g, "等级+"+upgradeData[i][1], (Bit.SCREEN_WIDTH-result_upgrade_size*170)/2+i*170+35, 370, 
						0xffffff, 32, false, 0, 1);
			// Current level is read from saveHeroData at upgradeData[i][0]-1, so column 0 values
			// here must be 1-based and in range.
			Tools.drawString(g, "Lv:"+TLData.saveHeroData[upgradeData[i][0]-1][0], (Bit.SCREEN_WIDTH-result_upgrade_size*170)/2+i*170+50, 400, 
						0xffffff, 32, false, 0, 1);
		}
	}
}
