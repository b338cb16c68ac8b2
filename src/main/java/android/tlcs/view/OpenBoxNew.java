/*
 * A nine-chest reward screen. It rolls a weighted random item and amount for each cell of a 3x3
 * grid from the XML table chosen by boxType, and shows the contents in open chests. On confirm it
 * closes and shuffles the chests and animates them through four movement phases; the player then
 * picks one by key or touch and sees its prize in a message. An optional paid claim-all follows.
 * run() advances the viewStatus state machine once per frame, draw() renders the current state,
 * and keyDown/onTouch change state or set isProcess, which the next run() consumes to grant
 * rewards and leave the screen.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.data.BoxItemData_Normal;
import android.tlcs.data.BoxItemData_Shop;
import android.tlcs.data.BoxItemMap;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.debug.Debug;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.tlcs.net.PayListener;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Maths;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

public class OpenBoxNew {

	/** 动画播放类型 **/
	/** 正常 **/
	public static final int VIEW_WAITING = -1;
	/** 合上 **/
	public static final int VIEW_CLOSEALL = 1;
	/** 后三个动画从1到0 **/
	public static final int VIEW_MOVE0 = 2;
	/** 前四个动画从0到1 **/
	public static final int VIEW_MOVE1 = 3;
	/** 前四个动画从1到2 **/
	public static final int VIEW_MOVE2 = 4;
	/** 后三个动画从2到1 **/
	public static final int VIEW_MOVE3 = 5;
	/** 选择模式 **/
	public static final int VIEW_SELECT = 6;
	/** 将选中的动画打开至10帧状态 0---10 **/
	public static final int VIEW_OPEN = 7;
	/** 将所有的动画打开至10帧状态 5---10 **/
	public static final int VIEW_OPENALL = 8;
	/** 显示奖励信息 **/
	public static final int VIEW_MSGBOX = 9;

	/**
	 * Final choice state with two buttons, claim-all and return, drawn by drawButton and reached
	 * after the reward message is dismissed by key.
	 */
	public static final int VIEW_ASKBUY = 10;

	/**
	 * Shows all nine contents before shuffling; run() enters it from VIEW_WAITING.
	 */
	public static final int VIEW_SHOWALL = 0;

	/** 宝箱类型 **/
	public static final int TYPE_NORMAL = 0;
	/**
	 * boxType selects which XML table initBoxItemData reads and which array randomBoxItem draws
	 * from.
	 */
	public static final int TYPE_SHOP = 1;
	/**
	 * TYPE_MAP also skips YiHui.setCompleteValue in the constructor and skips the screen change in
	 * run().
	 */
	public static final int TYPE_MAP = 2;

	/** 背景类 **/
	BackgroundBox bgBox;
	/** 格子对象数组 **/
	DCharacter[] dc_box;
	/** 高亮格子 **/
	DCharacter dc_focus;
	/** 宝箱图片资源 **/
	Bitmap image_X;
	/**
	 * Icon for each slot; index i always matches boxItem[i], so initItemSrc rebuilds it after
	 * every reorder of boxItem.
	 */
	Bitmap[] image_item;
	/**
	 * img_kuang is the normal button frame and img_kuang0 the blink frame used by drawButton; the
	 * other three are labels drawn centred inside a frame at y 640.
	 */
	Bitmap img_kuang, img_kuang0, img_queding, img_fanhui, img_lingqu;
	/** 是否需要发放奖励并结束 **/
	boolean isProcess;
	/** 当前界面状态 **/
	int viewStatus;
	/** 位置坐标 **/
	int[][] location;
	/**
	 * Per-state counter: a frame countdown in WAITING, CLOSEALL, OPEN and OPENALL, and accumulated
	 * pixel travel in the move phases, where reaching 300 ends the phase.
	 */
	int off;
	/** 焦点位置 **/
	int focus;
	/** 格子物品信息 **/
	int[][] boxItem;
	/**
	 * Pixel steps per frame in the move phases. With 30 and 18, a phase lasts 300/30 = 10 frames
	 * and moves a chest 300 px sideways or 180 px vertically, which equals the grid spacing in
	 * initLocation.
	 */
	int speedX, speedY;
	/**
	 * Set true only by a successful purchase; it makes run() grant all nine slots instead of just
	 * the focused one.
	 */
	boolean giveAll = false;
	/**
	 * 0 selects the paid claim-all button, 1 the return button.
	 */
	int buttonIndex = 0;
	/** 是否结束了 **/
	public boolean isFinish;
	/** 宝箱类型 **/
	int boxType;
	/** 资源URL **/
	String[] itemURL;
	/** Message对象 **/
	Message msg;

	/** 宝箱数据数组 **/
	BoxItemData_Normal[] bn;
	BoxItemData_Shop[] bs;
	BoxItemMap[] map;

	/**
	 * 构造函数
	 */
	public OpenBoxNew(int boxType) {
		// Must be set before init/initData, because initBoxItemData and randomBoxItem switch on
		// it.
		this.boxType = boxType;
		if (boxType != TYPE_MAP)
			YiHui.setCompleteValue(24);
		init();
		initData();
	}

	/**
	 * 设置宝箱类型
	 */
	public void setType(int type) {
		this.boxType = type;
	}

	/**
	 * 流程设置
	 */
	public void process_set(int model) {
		// The only branch is default, so any model is written to viewStatus; the VIEW_MSGBOX case
		// adds nothing.
		switch (viewStatus) {

		default:
			viewStatus = model;
			switch (viewStatus) {
			case VIEW_MSGBOX:
				break;
			}

			break;
		}
	}

	/**
	 * 初始化数据
	 */

	public void init() {
		isFinish = false;
		bgBox = new BackgroundBox("b11");

		dc_box = new DCharacter[9];
		image_X = ImageCreat.createImage("/font/zi_82.png");
		for (int i = 0; i < dc_box.length; i++) {
			// All nine chests use the same animation file, each in its own DCharacter so their
			// poses can differ.
			dc_box[i] = new DCharacter(ResManager.getDAnimat("/mizhibaoxiang.role", 1));
		}
		img_queding = ImageCreat.createImage("/font/zi_2.png");
		img_fanhui = ImageCreat.createImage("/font/zi_3.png");
		img_lingqu = ImageCreat.createImage("/font/zi_102.png");
		img_kuang = ImageCreat.createImage("/gui/u_14.png");
		img_kuang0 = ImageCreat.createImage("/gui/u_15.png");
		// Chests start in the closed pose until run() opens them on the first frame.
		closeAllBox();

	}

	public void initData() {
		initLocation();
		speedX = 30;
		speedY = 18;
		off = 0;
		// With off at 0, the first run() drops it below zero, opens every chest and switches to
		// VIEW_SHOWALL.
		viewStatus = VIEW_WAITING;
		focus = 0;
		// initImageURL and initBoxItemData must come before refreshBoxItem: randomBoxItem reads
		// bn/bs/map, and initItemSrc indexes itemURL by item ID.
		initImageURL();
		initBoxItemData();
		refreshBoxItem();
	}

	/**
	 * SRC 初始化
	 */
	private void initItemSrc() {
		image_item = new Bitmap[9];
		for (int i = 0; i < image_item.length; i++) {
			// boxItem[i][0] is an item ID used directly as the itemURL index, so IDs must lie in
			// 0..24.
			image_item[i] = ImageCreat.createImage(itemURL[boxItem[i][0]]);
		}
	}

	/**
	 * 初始化IMGURl
	 */
	public void initImageURL() {

		itemURL = new String[25];
		// Index 0 is the gold icon, and index n the icon for item n, matching run(), where ID 0
		// adds gold and ID n adds to TLData.item[n-1].
		itemURL[0] = "/gui/u_32b.png";
		itemURL[1] = "/item/daoju1.png";
		itemURL[2] = "/item/daoju2.png";
		itemURL[3] = "/item/daoju3.png";
		itemURL[4] = "/item/daoju4.png";
		itemURL[5] = "/item/daoju5.png";
		itemURL[6] = "/item/daoju6.png";
		itemURL[7] = "/item/daoju7.png";
		itemURL[8] = "/item/daoju8.png";
		itemURL[9] = "/item/daoju9.png";
		itemURL[10] = "/item/daoju10.png";
		itemURL[11] = "/item/daoju11.png";
		itemURL[12] = "/item/daoju12.png";
		itemURL[13] = "/item/daoju13.png";
		itemURL[14] = "/item/daoju14.png";
		itemURL[15] = "/item/daoju15.png";
		itemURL[16] = "/item/daoju16.png";
		itemURL[17] = "/item/daoju17.png";
		itemURL[18] = "/item/daoju18.png";
		itemURL[19] = "/item/daoju19.png";
		itemURL[20] = "/item/daoju20.png";
		itemURL[21] = "/item/daoju21.png";
		itemURL[22] = "/item/daoju22.png";
		itemURL[23] = "/item/daoju23.png";
		itemURL[24] = "/item/daoju24.png";

	}

	public void initLocation() {
		// Builds a 3x3 grid centred on the screen, 300 px between columns and 180 px between rows;
		// slot = row*3 + col, so slot 5 is at (W/2+300, H/2). keyDown's focus%3 and focus/3 rely
		// on this order.
		int offW = 300;
		int offH = 180;
		location = new int[9][2];
		location[0][0] = Bit.SCREEN_WIDTH / 2 - offW;
		location[0][1] = Bit.SCREEN_HEIGHT / 2 - offH;
		location[1][0] = Bit.SCREEN_WIDTH / 2;
		location[1][1] = Bit.SCREEN_HEIGHT / 2 - offH;
		location[2][0] = Bit.SCREEN_WIDTH / 2 + offW;
		location[2][1] = Bit.SCREEN_HEIGHT / 2 - offH;

		location[3][0] = Bit.SCREEN_WIDTH / 2 - offW;
		location[3][1] = Bit.SCREEN_HEIGHT / 2;
		location[4][0] = Bit.SCREEN_WIDTH / 2;
		location[4][1] = Bit.SCREEN_HEIGHT / 2;
		location[5][0] = Bit.SCREEN_WIDTH / 2 + offW;
		location[5][1] = Bit.SCREEN_HEIGHT / 2;

		location[6][0] = Bit.SCREEN_WIDTH / 2 - offW;
		location[6][1] = Bit.SCREEN_HEIGHT / 2 + offH;
		location[7][0] = Bit.SCREEN_WIDTH / 2;
		location[7][1] = Bit.SCREEN_HEIGHT / 2 + offH;
		location[8][0] = Bit.SCREEN_WIDTH / 2 + offW;
		location[8][1] = Bit.SCREEN_HEIGHT / 2 + offH;
	}

	/**
	 * 释放数据
	 */
	public void free() {
		// draw, run and the input handlers dereference these fields, so call free only once the
		// screen is no longer driven.
		if (bgBox != null) {
			bgBox.free();
		}
		if (dc_box != null) {
			for (int i = 0; i < dc_box.length; i++) {
				if (dc_box[i] != null) {
					dc_box[i].removeAllImage();
					dc_box[i] = null;
				}
			}
			dc_box = null;
		}
		if (image_X != null) {
			image_X.recycle();
			image_X = null;
		}
		if (img_queding != null) {
			img_queding.recycle();
			img_queding = null;
		}
		if (img_fanhui != null) {
			img_fanhui.recycle();
			img_fanhui = null;
		}
		if (img_kuang != null) {
			img_kuang.recycle();
			img_kuang = null;
		}
		if (img_lingqu != null) {
			img_lingqu.recycle();
			img_lingqu = null;
		}
		if (img_kuang0 != null) {
			img_kuang0.recycle();
			img_kuang0 = null;
		}
		if (image_item != null) {
			for (int i = 0; i < image_item.length; i++) {
				if (image_item[i] != null) {
					image_item[i].recycle();
					image_item[i] = null;
				}
			}
			image_item = null;
		}
		if (dc_focus != null) {
			dc_focus.removeAllImage();
			dc_focus = null;
		}
		// Drops the rolled contents as well as the layout, so a reused instance needs initData
		// again.
		freeItemSrc();
		freeImageURL();
		freeLocation();
	}

	/**
	 * 释放SRC
	 */
	private void freeItemSrc() {
		if (boxItem != null) {
			for (int i = 0; i < boxItem.length; i++) {
				boxItem[i] = null;
			}
			boxItem = null;
		}
		itemURL = null;
	}

	/**
	 * 释放IMGURL
	 */
	private void freeImageURL() {
		itemURL = null;
	}

	private void freeLocation() {
		location = null;
	}

	/**
	 * 渲染
	 */
	public void draw(Graphics g) {
		// Background first, then chests, then the overlay for the current state on top.
		bgBox.draw(g);

		drawBox(g);
		switch (viewStatus) {
		case VIEW_SELECT:
			// dc_focus is created at the end of move3 and released on selection, so it exists only
			// in VIEW_SELECT.
			dc_focus.paint(g, location[focus][0], location[focus][1]);
			Tools.drawImage(g, img_kuang, Bit.SCREEN_WIDTH / 2 - img_kuang.getWidth() / 2, 640, 0);
			// The label is vertically centred inside the frame, whose top is at y 640.
			Tools.drawImage(g, img_queding, Bit.SCREEN_WIDTH / 2 - img_queding.getWidth() / 2, (img_kuang.getHeight() - img_queding.getHeight()) / 2 + 640, 0);
			break;
		case VIEW_OPEN:
			drawFocusItem(g);
			break;
		case VIEW_OPENALL:
			drawAllItem(g);
			break;
		case VIEW_SHOWALL:
			drawAllItem(g);
			Tools.drawImage(g, img_kuang, Bit.SCREEN_WIDTH / 2 - img_kuang.getWidth() / 2, 640, 0);
			Tools.drawImage(g, img_queding, Bit.SCREEN_WIDTH / 2 - img_queding.getWidth() / 2, (img_kuang.getHeight() - img_queding.getHeight()) / 2 + 640, 0);
			break;
		case VIEW_ASKBUY:
			drawAllItem(g);
			drawButton(g);
			break;
		case VIEW_MSGBOX:
			drawAllItem(g);
			msg.draw(g);
			// The prize row is drawn at a fixed point inside the message box.
			drawResultItem(g, 530, 310);
			break;

		}

	}

	private void drawButton(Graphics g) {
		// frame%30 < 15 alternates every 15 frames, so the selected button blinks between
		// img_kuang0 and img_kuang; claim sits at screen centre, return at x 900.
		if (buttonIndex == 0 && MainCanvas.mc.frame % 30 < 15) {
			Tools.drawImage(g, img_kuang0, Bit.SCREEN_WIDTH / 2 - img_kuang0.getWidth() / 2, 640, 0);
		} else {
			Tools.drawImage(g, img_kuang, Bit.SCREEN_WIDTH / 2 - img_kuang.getWidth() / 2, 640, 0);
		}
		Tools.drawImage(g, img_lingqu, Bit.SCREEN_WIDTH / 2 - img_lingqu.getWidth() / 2, (img_kuang.getHeight() - img_lingqu.getHeight()) / 2 + 640, 0);
		if (buttonIndex == 1 && MainCanvas.mc.frame % 30 < 15) {
			Tools.drawImage(g, img_kuang0, 900 - (img_kuang0.getWidth() / 2), 640, 0);
		} else {
			Tools.drawImage(g, img_kuang, 900 - (img_kuang.getWidth() / 2), 640, 0);
		}
		Tools.drawImage(g, img_fanhui, 900 - (img_fanhui.getWidth() / 2), (img_kuang.getHeight() - img_fanhui.getHeight()) / 2 + 640, 0);

	}

	/**
	 * 绘制高亮格子中的物品
	 * 
	 * @param g
	 */
	public void drawFocusItem(Graphics g) {

		// Draws the icon, then the X image just right of the icon's width, then the count; the -30
		// and -42 offsets are fixed nudges from the slot point.
		Tools.drawImage(g, image_item[focus], location[focus][0] - 30, location[focus][1] - 30, 96);
		Tools.drawImage(g, image_X, location[focus][0] + image_item[focus].getWidth() - 30, location[focus][1] - 30, 96);
		bgBox.drawNum(g, boxItem[focus][1], location[focus][0] + image_item[focus].getWidth() + image_X.getWidth() - 30, location[focus][1] - 42);
	}

	public void drawResultItem(Graphics g, int x, int y) {
		Tools.drawImage(g, image_item[focus], x, y, 96);
		// The X image and the number are vertically centred against the icon's height, each placed
		// to the right of the previous part.
		Tools.drawImage(g, image_X, (image_item[focus].getWidth()) + x, y + (image_item[focus].getHeight() - image_X.getHeight()) / 2, 96);
		bgBox.drawNum(g, boxItem[focus][1], image_item[focus].getWidth() + x + image_X.getWidth(), y + (image_item[focus].getHeight() - bgBox.getImage_num().getHeight()) / 2);
	}

	/**
	 * 绘制全部物品
	 * 
	 * @param g
	 */
	public void drawAllItem(Graphics g) {
		for (int i = 0; i < boxItem.length; i++) {
			// The X image is centred in a 100 px strip starting at the slot x, the icon ends at
			// its left edge, and the number starts at its right edge. Example: X width 20 puts X
			// at loc+40 and the number at loc+60.
			Tools.drawImage(g, image_item[i], location[i][0] + (100 - image_X.getWidth()) / 2 - image_item[i].getWidth(), location[i][1] - 30 - (image_item[i].getHeight() / 2), 96);
			Tools.drawImage(g, image_X, location[i][0] + (100 - image_X.getWidth()) / 2, location[i][1] - 30, 96);
			bgBox.drawNum(g, boxItem[i][1], location[i][0] + (image_X.getWidth() + 100) / 2, location[i][1] - 30 - bgBox.getImage_num().getHeight() / 2);
		}
	}

	/**
	 * 主进程
	 */
	public void run() {
		if (isProcess) {
			// Cleared first, so the reward is granted once per request.
			isProcess = false;
			if (giveAll) {
				MainCanvas.mc.sound.start(Sound.SOUND_YIJIANLINGQU);

				// Claim-all: each slot with ID 0 adds its count to gold, and any other ID n adds
				// to TLData.item[n-1].
				for (int i = 0; i < boxItem.length; i++) {
					if (boxItem[i][0] == 0) {
						TLData.Gold += boxItem[i][1];
						Debug.pl("获得金币：" + boxItem[i][1]);
					} else {
						TLData.item[boxItem[i][0] - 1] += boxItem[i][1];
						Debug.pl("获得物品ID：" + (boxItem[i][0] - 1) + ",数量:" + boxItem[i][1]);
					}
				}

				TLCSActivity.toast("已经领取所有物品。");

			} else {
				// Otherwise only the chosen slot is granted.
				savePlus();
			}
			// isFinish tells the owner this screen is done; for a fromWhere other than the three
			// below, no screen change is requested here.
			isFinish = true;

			// 返回进入宝箱前的界面. A map box stays in the level: MainGame.runBox returns to the
			// board, whatever screen the level was last entered from (the shop, say).
			if (boxType == TYPE_MAP) {
			} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_MAINCITY) {
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
			} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_SHOP) {
				MainCanvas.mc.process_set(MainCanvas.SCREEN_SHOP);
			} else if (MainCanvas.fromWhere == MainCanvas.SCREEN_JINGJICHANG) {
				MainCanvas.mc.process_set(MainCanvas.SCREEN_JINGJICHANG);
			}

		} else {
			switch (viewStatus) {
			// off starts at 0, so this branch fires on the first frame.
			case VIEW_WAITING:
				off--;
				if (off < 0) {
					off = 0;
					openAllBox();
					viewStatus = VIEW_SHOWALL;
				}
				break;
			// Waits for input; off is clamped at 0 so CLOSEALL starts from 0.
			case VIEW_SHOWALL:
				off--;
				if (off < 0) {
					off = 0;
				}
				break;
			// off is 0 on entry, so the next frame goes to MOVE0 and reorders boxItem once more,
			// after the reorder already done by the input handler.
			case VIEW_CLOSEALL:
				off--;
				if (off < 0) {
					off = 0;
					viewStatus = VIEW_MOVE0;
					upsetOrder();
				}
				break;
			case VIEW_MOVE0:
				move0();
				break;
			case VIEW_MOVE1:
				move1();
				break;
			case VIEW_MOVE2:
				move2();
				break;
			case VIEW_MOVE3:
				move3();
				break;
			// The input handlers set off to 0, so after one frame every chest opens; OPENALL then
			// counts 10 down to -1, which takes 11 frames before the message.
			case VIEW_OPEN:
				off--;
				if (off < 0) {
					openAllBox();
					off = 10;
					viewStatus = VIEW_OPENALL;
				}
				break;
			case VIEW_OPENALL:
				off--;
				if (off < 0) {
					off = 0;
					openAllBox();
					msg = new Message();
					// ID 0 names gold; any other ID loads the item XML, reads the name at index
					// ID-1, then releases the table.
					if (boxItem[focus][0] == 0) {
						msg.setMsg("恭喜您获得:金币", Message.TYPE_TIPS, (byte) -1);
					} else {
						XmlData.readItemXML();
						msg.setMsg("恭喜您获得:" + XmlData.itemData.elementAt(boxItem[focus][0] - 1).getName(), Message.TYPE_TIPS, (byte) -1);
						XmlData.removeItemData();
					}
					msg.showMsg();
					viewStatus = VIEW_MSGBOX;
				}
				break;
			}
		}
	}

	/**
	 * 关闭所有的宝箱
	 */
	private void closeAllBox() {
		for (int i = 0; i < dc_box.length; i++) {
			// Direction 0 is the closed pose here; openAllBox and selection use direction 2 for
			// the open pose.
			dc_box[i].setDire(0);
		}
	}

	/**
	 * 打开所有的宝箱
	 */
	private void openAllBox() {
		for (int i = 0; i < dc_box.length; i++) {
			dc_box[i].setDire(2);
		}
	}

	/**
	 * 后三个宝箱从1进入0
	 * 
	 */
	private void move0() {
		// Slot 0 moves right onto the top middle, slot 8 left onto the bottom middle, slot 2 down
		// onto the middle right, and slot 6 up onto the middle left.
		location[0][0] += speedX;
		location[8][0] -= speedX;
		location[2][1] += speedY;
		location[6][1] -= speedY;

		off += speedX;
		if (off >= 300) {
			off = 0;

			viewStatus = VIEW_MOVE1;

		}

	}

	/**
	 * 前四个宝箱从1进入0
	 * 
	 */

	private void move1() {
		// After move0, these eight moves bring each of the eight outer chests onto the centre
		// slot's point, so they stack over chest 4. For example, slot 0 goes from the top middle
		// down to the centre.
		location[0][1] += speedY;
		location[1][1] += speedY;

		location[2][0] -= speedX;
		location[5][0] -= speedX;

		location[7][1] -= speedY;
		location[8][1] -= speedY;

		location[3][0] += speedX;
		location[6][0] += speedX;

		off += speedX;
		if (off >= 300) {
			off = 0;

			viewStatus = VIEW_MOVE2;

		}
	}

	/**
	 * 前四个宝箱从2进入1
	 * 
	 */
	private void move2() {
		// The exact inverse of move1, spreading the stacked chests back out to where move0 left
		// them.
		location[0][1] -= speedY;
		location[1][1] -= speedY;

		location[2][0] += speedX;
		location[5][0] += speedX;

		location[7][1] += speedY;
		location[8][1] += speedY;

		location[3][0] -= speedX;
		location[6][0] -= speedX;

		off += speedX;
		if (off >= 300) {
			off = 0;

			viewStatus = VIEW_MOVE3;

		}

	}

	/**
	 * 后三个宝箱从2进入1
	 * 
	 */
	private void move3() {
		// The inverse of move0, so after the four phases every chest is back at its initLocation
		// point and focus indices map to location again.
		location[0][0] -= speedX;
		location[8][0] += speedX;
		location[2][1] -= speedY;
		location[6][1] += speedY;

		off += speedX;
		if (off >= 300) {
			off = 0;
			// The highlight animation exists only while selecting; both selection paths release
			// it.
			dc_focus = new DCharacter(ResManager.getDAnimat("/xuankuang.role", 1));

			viewStatus = VIEW_SELECT;

		}

	}

	/**
	 * 绘制宝箱动画
	 * 
	 * @param g
	 */
	public void drawBox(Graphics g) {
		for (int i = 0; i < dc_box.length; i++) {
			// Chests are drawn 40 px below the slot point, so the item overlays drawn above that
			// point sit over the chest.
			dc_box[i].paint(g, location[i][0], location[i][1] + 40);
		}
	}

	/**
	 * 按键操作（Android 键码）
	 */
	public void keyDown(int CODE) {
		switch (viewStatus) {
		case VIEW_SELECT:
			switch (CODE) {
			case KeyEvent.KEYCODE_DPAD_LEFT: // 左
				// focus stays in 0..8 in row-major order; left is allowed only outside column 0,
				// right outside column 2, up outside row 0, and down outside row 2.
				if (focus % 3 > 0) {
					focus -= 1;
					MainCanvas.mc.sound.start(Sound.SOUND_XUANXIANGZI);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: // 右
				if (focus % 3 < 2) {
					focus += 1;
					MainCanvas.mc.sound.start(Sound.SOUND_XUANXIANGZI);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP: // 上
				if (focus / 3 > 0) {
					focus -= 3;
					MainCanvas.mc.sound.start(Sound.SOUND_XUANXIANGZI);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN: // 下
				if (focus / 3 < 2) {
					focus += 3;
					MainCanvas.mc.sound.start(Sound.SOUND_XUANXIANGZI);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER: // 确定
			case KeyEvent.KEYCODE_ENTER: // 回车
				// Opens only the chosen chest; off 0 lets run()'s VIEW_OPEN branch open the rest
				// on the next frame.
				off = 0;
				dc_box[focus].setDire(2);
				viewStatus = VIEW_OPEN;
				if (dc_focus != null) {
					dc_focus.removeAllImage();
					dc_focus = null;
				}
				MainCanvas.mc.sound.start(Sound.SOUND_KAIXIANGZI);
				break;
			}
			break;
		case VIEW_MSGBOX:
			switch (CODE) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_BACK: // 返回
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (viewStatus == VIEW_MSGBOX) {
					// Dismissing by key leads to the claim-all choice; dismissing by touch skips
					// it and finishes directly.
					viewStatus = VIEW_ASKBUY;
				}
				break;
			}
			break;
		case VIEW_ASKBUY:
			switch (CODE) {
			case KeyEvent.KEYCODE_BACK: // 返回
				// Back finishes with only the chosen slot granted, since giveAll stays false.
				isProcess = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// With two buttons, either arrow toggles the selection.
				buttonIndex = (buttonIndex + 1) % 2;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				switch (buttonIndex) {
				case 1:
					isProcess = true;
					break;
				case 0:
					sendbuy();
					break;
				}
				break;
			}
			break;
		case VIEW_SHOWALL:
			switch (CODE) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				closeAllBox();
				viewStatus = VIEW_CLOSEALL;
				upsetOrder();
				break;
			}
			break;
		}
	}

	/**
	 * The result arrives through the listener; success and failure both set isProcess so the next
	 * run() finishes, but only success sets giveAll.
	 */
	private void sendbuy() {
		MainCanvas.mc.buyItem("023", new PayListener() {
			@Override
			public void onSuccess(String result, int amount) {
				giveAll = true;
				isProcess = true;
			}

			@Override
			public void onFailed(String result) {
				TLCSActivity.toast("领取失败!");
				isProcess = true;
			}

			@Override
			public void onCancel(String result) {
				// A cancel is handled like a failure: a toast appears and only the chosen slot is
				// granted.
				onFailed(result);
			}
		});
	}

	public void keyUp(int CODE) {

	}

	/**
	 * 触屏
	 */
	public void onTouch(int x, int y) {
		switch (viewStatus) {
		// 选择宝箱
		case VIEW_SELECT:
			// The hit box is 92 px either side and 85 px above and below each slot point; the
			// first matching slot in index order wins.
			int w = 92;
			int h = 85;

			for (int i = 0; i < location.length; i++) {
				if (x > location[i][0] - w && x < location[i][0] + w && y > location[i][1] - h && y < location[i][1] + h) {
					focus = i;
					off = 0;
					dc_box[focus].setDire(2);
					viewStatus = VIEW_OPEN;
					if (dc_focus != null) {
						dc_focus.removeAllImage();
						dc_focus = null;
					}
					break;
				}
			}

			break;
		case VIEW_SHOWALL:
			// The hit area spans the button frame's width around the screen centre and anything
			// below y 640.
			if (img_queding != null && x > Bit.SCREEN_WIDTH / 2 - img_kuang.getWidth() / 2 && x < Bit.SCREEN_WIDTH / 2 + img_kuang.getWidth() / 2 && y > 640) {
				closeAllBox();
				viewStatus = VIEW_CLOSEALL;
				upsetOrder();
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			}
			break;
		case VIEW_MSGBOX:
			// When the message reports a hit, it is closed and the screen finishes with the chosen
			// slot only.
			if (msg.onTouch(0, x, y)) {
				msg.closeMsg();
				isProcess = true;
			}
			break;
		}

	}

	/**
	 * 保存数据
	 */

	private void savePlus() {
		// Same grant rule as claim-all, applied to the focused slot.
		if (boxItem[focus][0] == 0) {
			TLData.Gold += boxItem[focus][1];
			Debug.pl("获得金币：" + boxItem[focus][1]);
		} else {
			TLData.item[boxItem[focus][0] - 1] += boxItem[focus][1];
			Debug.pl("获得物品ID：" + (boxItem[focus][0] - 1) + ",数量:" + boxItem[focus][1]);
		}
	}

	/**
	 * 宝箱数据初始化
	 */
	private void initBoxItemData() {
		// Copies each row of the static XML table for the current boxType into a local array, then
		// releases the XML table; only that one array is filled.
		switch (boxType) {
		case TYPE_NORMAL:
			XmlData.readBoxItem_NormalXML();
			bn = new BoxItemData_Normal[XmlData.boxItemData_normal.size()];
			for (int i = 0; i < bn.length; i++) {
				bn[i] = new BoxItemData_Normal();
				bn[i].setWeight(XmlData.boxItemData_normal.elementAt(i).getWeight());
				bn[i].setID(XmlData.boxItemData_normal.elementAt(i).getID());
				bn[i].setName(XmlData.boxItemData_normal.elementAt(i).getName());
				bn[i].setAmount3_0(XmlData.boxItemData_normal.elementAt(i).getAmount3_0());
				bn[i].setAmount3_1(XmlData.boxItemData_normal.elementAt(i).getAmount3_1());
				bn[i].setAmount2(XmlData.boxItemData_normal.elementAt(i).getAmount2());
				bn[i].setAmount1(XmlData.boxItemData_normal.elementAt(i).getAmount1());
			}
			XmlData.removeBoxItem_NormalData();
			break;
		case TYPE_SHOP:
			XmlData.readBoxItem_ShopXML();
			bs = new BoxItemData_Shop[XmlData.boxItemData_shop.size()];
			for (int i = 0; i < bs.length; i++) {
				bs[i] = new BoxItemData_Shop();
				bs[i].setWeight(XmlData.boxItemData_shop.elementAt(i).getWeight());
				bs[i].setID(XmlData.boxItemData_shop.elementAt(i).getID());
				bs[i].setName(XmlData.boxItemData_shop.elementAt(i).getName());
				bs[i].setAmount3_0(XmlData.boxItemData_shop.elementAt(i).getAmount3_0());
				bs[i].setAmount3_1(XmlData.boxItemData_shop.elementAt(i).getAmount3_1());
				bs[i].setAmount2(XmlData.boxItemData_shop.elementAt(i).getAmount2());
				bs[i].setAmount1(XmlData.boxItemData_shop.elementAt(i).getAmount1());
			}
			XmlData.removeBoxItem_ShopData();
			break;
		case TYPE_MAP:
			XmlData.readBoxItemMapXML();
			map = new BoxItemMap[XmlData.boxItemMap.size()];
			for (int i = 0; i < map.length; i++) {
				map[i] = new BoxItemMap();
				map[i].setWeight(XmlData.boxItemMap.elementAt(i).getWeight());
				map[i].setId(XmlData.boxItemMap.elementAt(i).getId());
				map[i].setName(XmlData.boxItemMap.elementAt(i).getName());
				map[i].setAmount3_0(XmlData.boxItemMap.elementAt(i).getAmount3_0());
				map[i].setAmount3_1(XmlData.boxItemMap.elementAt(i).getAmount3_1());
				map[i].setAmount2(XmlData.boxItemMap.elementAt(i).getAmount2());
				map[i].setAmount1(XmlData.boxItemMap.elementAt(i).getAmount1());
			}
			XmlData.removeBoxItemMapData();
			break;
		}
	}

	/**
	 * 重新刷新一次宝箱中的内容
	 */
	public void refreshBoxItem() {
		// Slot index sets the amount column in randomBoxItem, icons are then loaded, and bn and bs
		// are dropped after rolling while map is kept.
		boxItem = new int[9][2];
		for (int i = 0; i < boxItem.length; i++) {
			boxItem[i] = randomBoxItem(i);
		}
		initItemSrc();
		bn = null;
		bs = null;
	}

	/**
	 * 打乱九个宝箱的顺序
	 */
	public void upsetOrder() {
		// 100 random swaps of row references. The remainder of any int by 9 lies in -8..8, so abs
		// gives 0..8; equal indices make a swap do nothing.
		for (int i = 0; i < 100; i++) {
			int randIndex0 = Math.abs(Tools.r.nextInt() % 9);
			int randIndex1 = Math.abs(Tools.r.nextInt() % 9);
			int[] temp = boxItem[randIndex0];
			boxItem[randIndex0] = boxItem[randIndex1];
			boxItem[randIndex1] = temp;
		}
		// Icons are reloaded so image_item stays aligned with the reordered boxItem.
		initItemSrc();
	}

	/**
	 * 按权重生成随机宝箱物品，返回 {物品ID, 数量}
	 * 
	 * @return
	 */
	private int[] randomBoxItem(int index) {
		// Weighted pick: sums all weights, draws randint from Maths.nextInt(sum), and returns the
		// first entry whose running sum exceeds randint. Example: weights 5,3,2 give sum 10, and
		// randint 6 passes 5 then stops at 8, the second entry. The amount column depends on slot
		// index: 0-2 use amount3_0, 3-5 amount3_1, 6-7 amount2, and 8 amount1.
		int[] temp = new int[2];
		int randint = 0;
		int sum = 0;
		int i;
		switch (boxType) {
		case TYPE_NORMAL:
			for (i = 0; i < bn.length; i++) {
				sum += bn[i].getWeight();
			}
			randint = Maths.nextInt(sum);
			sum = 0;
			for (i = 0; i <= bn.length; i++) {
				sum += bn[i].getWeight();
				if (randint < sum) {
					temp[0] = bn[i].getID();
					if (index < 3) {
						temp[1] = bn[i].getAmount3_0();
					} else if (index < 6) {
						temp[1] = bn[i].getAmount3_1();
					} else if (index < 8) {
						temp[1] = bn[i].getAmount2();
					} else {
						temp[1] = bn[i].getAmount1();
					}
					break;
				}

			}
			break;
		case TYPE_SHOP:
			for (i = 0; i < bs.length; i++) {
				sum += bs[i].getWeight();
			}
			randint = Maths.nextInt(sum);
			sum = 0;
			for (i = 0; i <= bs.length; i++) {
				sum += bs[i].getWeight();
				if (randint < sum) {

					temp[0] = bs[i].getID();
					if (index < 3) {
						temp[1] = bs[i].getAmount3_0();
					} else if (index < 6) {
						temp[1] = bs[i].getAmount3_1();
					} else if (index < 8) {
						temp[1] = bs[i].getAmount2();
					} else {
						temp[1] = bs[i].getAmount1();
					}
					break;
				}
			}

			break;
		case TYPE_MAP:
			for (i = 0; i < map.length; i++) {
				sum += map[i].getWeight();
			}
			randint = Maths.nextInt(sum);
			sum = 0;
			for (i = 0; i <= map.length; i++) {
				sum += map[i].getWeight();
				if (randint < sum) {

					temp[0] = map[i].getId();
					if (index < 3) {
						temp[1] = map[i].getAmount3_0();
					} else if (index < 6) {
						temp[1] = map[i].getAmount3_1();
					} else if (index < 8) {
						temp[1] = map[i].getAmount2();
					} else {
						temp[1] = map[i].getAmount1();
					}
					break;
				}

			}
			break;
		}
		return temp;
	}
}
