/*
 * Runs the game's city hub, where a focus moves over eight places: six buildings open an option
 * list, and two other places lead to the menu screen or to a sortie prompt. run() does the
 * per-tick work, draw(g) paints a frame, and keyDown and onTouch take input; all of them share
 * choose, state, buildMenuChoose, msg and a set of isTo... flags. Input code never switches
 * screens itself: it sets a flag, and the next run() clears it and calls
 * MainCanvas.mc.process_set. Levels, construction deadlines, gold, items and collection deadlines
 * live in static TLData arrays that are changed in place. While TLData.teach marks a tutorial as
 * unfinished, that tutorial's step machine takes over input.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.ZJGameData;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TalkingDataGA;

import j2ab.android.music.Sound;

import java.util.HashMap;

import javax.microedition.lcdui.Graphics;

public class MainCity {

	/**
	 * Values of state. MAINMENU shows the building focus and its go button, and BUILDMENU shows
	 * the option list of the focused building. buildMenuChoose is also reset to MAINMENU, which
	 * makes it row 0.
	 */
	private final int MAINMENU = 0;
	private final int BUILDMENU = 1;

	/**
	 * Values of choose, 0 to 7. Each value is also the row index into position, goPosition,
	 * buildName, buildMenuSize, buildMenuName, buildMenuPosition, str_Upgrade and
	 * str_buildingName, which all have eight rows in this order. ZHUCAIDAN and CHUZHENG have no
	 * option menu.
	 */
	private final int BUILD_CHENGBAO = 0;
	private final int BUILD_JINGJICHANG = 1;
	private final int BUILD_YIHUI = 2;
	private final int BUILD_SHENMIXIAOWU = 3;
	private final int BUILD_JIUGUAN = 4;
	private final int ZHUCAIDAN = 5;
	private final int CHUZHENG = 6;
	private final int BUILD_TIEJIANGPU = 7;

	/**
	 * For each choice, the point where the arrow animation dc_jiantou is painted in MAINMENU
	 * state.
	 */
	private int[][] position = new int[][] { { 310, 90 }, { 680, 230 }, { 1050, 90 }, { 840, 320 }, { 960, 430 },
			{ 1130, 500 }, { 640, 480 }, { 200, 350 }, };

	/**
	 * For each choice, the top-left of the go button. The button background, the name label, the
	 * level and the construction timer are drawn relative to it, and isOnEnter hit-tests it.
	 * ZHUCAIDAN and CHUZHENG sit at -500,-500, so their button is drawn off screen and cannot be
	 * touched.
	 */
	private int[][] goPosition = new int[][] { { 200, 300 }, { 580, 440 }, { 930, 290 }, { 730, 500 }, { 860, 590 },
			{ -500, -500 }, { -500, -500 }, { 100, 540 } };

	/**
	 * For each choice, the number N in /maincity/u_N.png that setBuildName loads as the name
	 * label. Only the six entries other than ZHUCAIDAN and CHUZHENG are read.
	 */
	private int[] buildName = new int[] { 4, 8, 5, 9, 6, 19, 18, 7 };

	private int state = 0;

	/**
	 * For each choice, the number of rows in the option menu. Each value equals the length of the
	 * matching row of buildMenuName, and setBuildMenu, setBuildChoose and onTouchBuildChoose rely
	 * on that. ZHUCAIDAN and CHUZHENG have 0 rows.
	 */
	private int[] buildMenuSize = new int[] { 4, 3, 3, 4, 5, 0, 0, 3 };

	/**
	 * For each choice, the image numbers of the menu rows, which setBuildMenu loads as
	 * /maincity/u_N.png. The row order must match the case numbers in setBuildMenuEnter. In each
	 * non-empty row the last entry, 27, is the row that leads back to MAINMENU.
	 */
	private int[][] buildMenuName = new int[][] { { 11, 13, 21, 27 }, { 23, 14, 27 }, { 11, 25, 27 },
			{ 11, 15, 16, 27 }, { 11, 26, 17, 24, 27 }, {}, {}, { 11, 20, 27 } };

	/**
	 * For each choice, the top-left of the first menu row. Row i is drawn and hit-tested
	 * img_sBG.getHeight()*i pixels lower.
	 */
	private int[][] buildMenuPosition = new int[][] { { 310, 90 }, { 680, 230 }, { 1070, 100 }, { 860, 270 },
			{ 1040, 240 }, { 1130, 560 }, { 640, 540 }, { 200, 360 } };

	int[] missionComplete = new int[] { 14, 15, 16, 17, 18, 19, 20 };

	/**
	 * Maps each building slot i (an index into TLData.buildingLevel and TLData.InConstructionTime)
	 * to the choose value of that building. Slot 0 is BUILD_CHENGBAO, 1 is BUILD_JIUGUAN, 2 is
	 * BUILD_YIHUI, 3 is BUILD_TIEJIANGPU and 4 is BUILD_SHENMIXIAOWU. BUILD_JINGJICHANG has no
	 * slot. getBuildingIndex does the reverse lookup.
	 */
	private int[] levelIndex = new int[] { 0, 4, 2, 7, 3 };

	/**
	 * Event ids passed to msg.setMsg. keyMsg and onTouchMsg read them back with msg.getMsgEvent to
	 * decide what confirm or cancel does.
	 */
	private final byte MSG_askSHENGJI = 0;
	private final byte MSG_askKUAISU = 1;

	private final byte MSG_SAY = 2;

	private final byte MSG_askSHENGJICHENGBAO = 3;

	private final byte MSG_askSHOP = 4;

	private final byte MSG_askShopBox = 6;

	private final byte MSG_askChr = 7;

	private final byte MSG_askCollect_force = 9;
	/**
	 * MSG_sayCollectWait is opened with empty text. draw composes the remaining wait time over the
	 * message on every frame while it is shown.
	 */
	private final byte MSG_sayCollectWait = 10;
	private final byte MSG_Zhengshou = 11;

	Bitmap img_city;

	Bitmap img_shuichi;

	Bitmap img_level;
	Bitmap img_num;

	Bitmap img_bBG;

	Bitmap img_al;
	Bitmap img_ar;

	Bitmap img_chuzheng;

	Bitmap img_return;

	Bitmap img_sBG;
	Bitmap img_sFoucs;

	Bitmap img_buildName;

	Bitmap img_go;

	Bitmap img_czBG;

	Bitmap img_czBtn1;
	Bitmap img_czBtn2;

	Bitmap img_BtnBG;
	Bitmap img_BtnBG1;

	/**
	 * Highlighted button of the sortie prompt. 0 is the left button, which queues the formation
	 * screen; 1 is the right button, which queues level selection. setToZhenFaRes resets it to 1.
	 */
	int goToZhenFaIndex;

	/**
	 * While this is true, the sortie prompt is drawn over everything and takes all key and touch
	 * input.
	 */
	boolean isGoToZhenFa;
	/**
	 * Pending screen switches. Input code sets one of these flags. The next run() checks them in a
	 * fixed order, clears the first one that is set and switches to its screen, so at most one
	 * switch happens per tick.
	 */
	boolean isToZhenFa;
	boolean isToCharge;
	boolean isToGuanka;
	boolean isToMenu;
	boolean isToHeroList;
	boolean isToJiuguan;
	boolean isToOpenbox_shop;
	boolean isToOpenbox_normal;
	boolean isToHeroStory;
	boolean isToJingjichang;
	boolean isToYihui;

	boolean isBuySend;// 购买时发送状态

	/**
	 * Row images of the current building's menu. setBuildMenu rebuilds them whenever the menu
	 * opens and whenever a construction starts or ends.
	 */
	Bitmap[] buildMenu;

	/**
	 * Highlighted row of the option menu, counted from 0. Some comparisons use BUILD_JINGJICHANG
	 * (value 1) and MAINMENU (value 0), which here act only as row numbers.
	 */
	int buildMenuChoose;

	DCharacter dc_jiantou;

	DCharacter dc_chuzheng;

	DCharacter dc_chilun;

	DCharacter jinJiChang;

	DCharacter jiuGuan;

	DCharacter tieJiangPu;

	DCharacter shenMiWu;
	Bitmap jingjichang_l;
	Bitmap jiuguan_l;
	Bitmap shenmixiaowu_l;
	Bitmap tiejiangpu_l;
	Bitmap yihui_l;
	Bitmap zhucheng_l;
	private DCharacter dc_up;

	/**
	 * Help text box drawn next to the option menu. initDialog creates it and drawDialog paints it.
	 */
	Dialog dialog;

	// 特效
	// 伏女

	int funvState;
	/**
	 * Pause counter of fuNv. funvState is 0 while walking out, 1 while pausing, 2 while walking
	 * back and 3 while pausing again.
	 */
	int funvLoop;

	DCharacter fuNv;

	// 狗

	int dogState;
	int dogLoop;

	DCharacter gou;

	// 女子
	int nvZiState = 3;

	DCharacter nvZi;

	int nvZiLoop;

	// 老头

	int laoTouState;
	int laoTouLoop;

	DCharacter laoTou;

	// 猫

	int catState;
	int catLoop;

	DCharacter mao;

	// 哥仔1

	int geZiState;
	int geZiLoop;

	DCharacter geZi;

	// 哥仔2

	int geZiState2;
	int geZiLoop2;

	DCharacter geZi2;

	/**
	 * Blink counter. runCounter advances it from 0 to 12 and then back to 0. Values 0 to 5 show
	 * one image and 6 to 12 the other, so highlights alternate every six or seven ticks. It is
	 * reset to 0 when the highlighted row changes, so the new row starts on the first image.
	 */
	int counter;

	/**
	 * Shared modal message box. While msg.isShow() is true, key and touch input goes to keyMsg or
	 * onTouchMsg instead of the city.
	 */
	Message msg;

	/**
	 * Focused place, 0 to 7. Because it is static, it keeps its value across MainCity instances
	 * and other classes can set it. run() reloads the name label whenever it differs from
	 * lastChoose.
	 */
	public static int choose;

	/**
	 * rect is loaded here and not in initRes, so it is created once per instance. lastChoose
	 * starts at -1, which no choose value equals, so the first run() reloads the name label.
	 */
	public MainCity() {
		rect = Tools.creatBitmap("/maincity/u_1393.png");
		lastChoose = -1;
		init();
	}

	/**
	 * Loads resources. Then, if a tutorial is active, it moves the focus to the building the
	 * current tutorial step needs and shows that step's text and highlight box. teach[0] == 0
	 * means the first tutorial is still running; teach[2] is checked only after the first tutorial
	 * is done.
	 */
	public void init() {
		initData();
		initRes();
		if (TLData.teach[0] == 0)// 新手教学
		{
			// Step 0 starts the first tutorial. The step is set to -1 so that the first confirm in
			// keyDown or onTouch brings it back to 0 with text 35, and the focus goes to
			// BUILD_JIUGUAN.
			if (MainCanvas.mc.frameTeach.getStep() == 0) {
				MainCanvas.mc.frameTeach.setStep(-1);
				MainCanvas.mc.frameTeach.setWordIndex(0);
				choose = BUILD_JIUGUAN;
				setBuildName();

				TalkingDataGA.onEvent("新手教学开始", new HashMap<String, Object>());
				TalkingDataGA.onEvent("新手教学进入主城", new HashMap<String, Object>());
			} else if (MainCanvas.mc.frameTeach.getStep() == 18) {
				MainCanvas.mc.frameTeach.setStep(19);

				choose = BUILD_JINGJICHANG;
				setBuildName();
				// The box at 580,440 with the size of img_sBG matches the go button of
				// BUILD_JINGJICHANG in goPosition.
				MainCanvas.mc.frameTeach.showKuang(580, 440, img_sBG.getWidth(), img_sBG.getHeight());

				TalkingDataGA.onEvent("新手教学_竞技场", new HashMap<String, Object>());
			} else if (MainCanvas.mc.frameTeach.getStep() == 34) {
				choose = BUILD_JINGJICHANG;
				setBuildName();
				MainCanvas.mc.frameTeach.showKuang(580, 440, img_sBG.getWidth(), img_sBG.getHeight());
			} else if (MainCanvas.mc.frameTeach.getStep() == 51) {
				MainCanvas.mc.frameTeach.setWordIndex(23);
				choose = BUILD_TIEJIANGPU;
				setBuildName();
				MainCanvas.mc.frameTeach.showKuang(80, 370, 280, 170);

				TalkingDataGA.onEvent("新手教学_铁匠铺", new HashMap<String, Object>());
			} else if (MainCanvas.mc.frameTeach.getStep() == 62) {
				choose = CHUZHENG;
				setBuildName();
				MainCanvas.mc.frameTeach.setWordIndex(26);
			}
		} else if (TLData.teach[2] == 0) {
			if (MainCanvas.mc.frameTeach.getStep() == 0) {
				choose = BUILD_CHENGBAO;
				setBuildName();
				MainCanvas.mc.frameTeach.setWordIndex(29);
			}
		}
	}

	public void initData() {

	}

	/**
	 * Loads every bitmap and animation the screen draws. It ends with setBuildName, which uses
	 * img_chuzheng, img_return and dc_chilun, so that call must stay after they are created.
	 */
	public void initRes() {
		dc_jiantou = new DCharacter(ResManager.getDAnimat("/guankajiantou.role", 1));

		dc_chuzheng = new DCharacter(ResManager.getDAnimat("/chuzhenjian_1280.role", 1));

		dc_chilun = new DCharacter(ResManager.getDAnimat("/caidanchilun_1280.role", 1));

		img_city = ImageCreat.createImage("/maincity/city.jpg");

		img_shuichi = ImageCreat.createImage("/maincity/zzz.png");

		img_level = ImageCreat.createImage("/maincity/level.png");

		img_num = ImageCreat.createImage("/common/num1.png");

		img_bBG = ImageCreat.createImage("/maincity/u2_2.png");

		img_al = ImageCreat.createImage("/maincity/u1_1.png");
		img_ar = ImageCreat.createImage("/maincity/u1_2.png");

		img_chuzheng = ImageCreat.createImage("/maincity/u_18.png");

		img_return = ImageCreat.createImage("/maincity/u_19.png");

		img_sBG = ImageCreat.createImage("/maincity/u3_2.png");

		img_sFoucs = ImageCreat.createImage("/maincity/u3_1.png");

		img_go = ImageCreat.createImage("/maincity/u_10.png");

		fuNv = new DCharacter(ResManager.getDAnimat("/funv_1280.role", 1));
		// setDire selects which animation of a DCharacter plays. The walking code below switches
		// it when a figure turns.
		fuNv.setDire(1);
		gou = new DCharacter(ResManager.getDAnimat("/gou_1280.role", 1));
		gou.setDire(1);
		laoTou = new DCharacter(ResManager.getDAnimat("/laotou_1280.role", 1));
		mao = new DCharacter(ResManager.getDAnimat("/mao_1280.role", 1));

		nvZi = new DCharacter(ResManager.getDAnimat("/chenbaonv_1280.role", 1));

		qiZi = new DCharacter(ResManager.getDAnimat("/changbaoqizhi_1280.role", 1));

		jinJiChang = new DCharacter(ResManager.getDAnimat("/jinjichang_1280.role", 1));

		jiuGuan = new DCharacter(ResManager.getDAnimat("/jiuguan_1280.role", 1));

		tieJiangPu = new DCharacter(ResManager.getDAnimat("/luzi_1280.role", 1));

		shenMiWu = new DCharacter(ResManager.getDAnimat("/shenmiwu_1280.role", 1));

		geZi = new DCharacter(ResManager.getDAnimat("/gezi_644.role", 1));
		geZi2 = new DCharacter(ResManager.getDAnimat("/gezi_644.role", 1));

		dc_up = new DCharacter(ResManager.getDAnimat("/upup.role", 1));

		img_czBG = ImageCreat.createImage("/gui/u_0.png");

		img_czBtn1 = ImageCreat.createImage("/maincity/u_14.png");

		img_czBtn2 = ImageCreat.createImage("/maincity/zi_67.png");

		img_BtnBG = ImageCreat.createImage("/gui/u_22.png");

		img_BtnBG1 = ImageCreat.createImage("/gui/u_23.png");

		jingjichang_l = Tools.creatBitmap("/maincity/jingjichang_l.png");
		jiuguan_l = Tools.creatBitmap("/maincity/jiuguan_l.png");
		shenmixiaowu_l = Tools.creatBitmap("/maincity/shenmixiaowu_l.png");
		tiejiangpu_l = Tools.creatBitmap("/maincity/tiejiangpu_l.png");
		yihui_l = Tools.creatBitmap("/maincity/yihui_l.png");
		zhucheng_l = Tools.creatBitmap("/maincity/zhucheng_l.png");
		msg = new Message();

		setBuildName();
	}

	/**
	 * Paints one frame from back to front: the background, the blinking outline of the focused
	 * building, the building animations and wandering figures, the fixed bottom buttons, the
	 * overlay for the current state, the message box, and last the sortie prompt, so later items
	 * cover earlier ones. The walker helpers also move their figures on each call, so walking
	 * speed follows the frame rate.
	 */
	public void draw(Graphics g) {
		Tools.drawImage(g, img_city, 0, 0, 0);

		drawFocus(g);

		if (buildMenuChoose == MAINMENU && choose != BUILD_JINGJICHANG) {
			if (!msg.isShow()) {

			}
		}

		// Building animations are painted every frame at fixed positions whatever choose is.
		// setBuildingDire in run() switches the focused one to its other animation.
		jinJiChang.paint(g, 680, 460);

		Tools.drawImage(g, img_shuichi, 585, 385, 0);

		qiZi.paint(g, 290, 102);

		jiuGuan.paint(g, 1098, 370);

		tieJiangPu.paint(g, 330, 540);

		shenMiWu.paint(g, 826, 506);

		drawNvZi(g);

		drawFuNv(g);

		drawCat(g);

		drawDog(g);

		drawLaoTou(g);

		drawGeZi1(g);
		drawGeZi2(g);

		// Bottom-centre sortie button and bottom-right return button with their animations.
		// setBuildName gives dc_chilun direction 1 only when ZHUCAIDAN is focused.
		dc_chuzheng.paint(g, Bit.SCREEN_WIDTH / 2, 680);

		Tools.drawImage(g, img_chuzheng, (Bit.SCREEN_WIDTH - img_chuzheng.getWidth()) / 2,
				Bit.SCREEN_HEIGHT - img_chuzheng.getHeight() - 10, 0);

		dc_chilun.paint(g, 1130, 630);

		Tools.drawImage(g, img_return, Bit.SCREEN_WIDTH - img_return.getWidth() - 15,
				Bit.SCREEN_HEIGHT - img_return.getHeight() - 10, 0);

		switch (state) {
		case MAINMENU:

			// The go button blinks between img_sBG and img_sFoucs as counter runs.
			if (counter < 6) {
				Tools.drawImage(g, img_sBG, goPosition[choose][0], goPosition[choose][1], 0);
			} else {
				Tools.drawImage(g, img_sFoucs, goPosition[choose][0], goPosition[choose][1], 0);
			}

			// The label, level icon and level number are drawn only when the focus is a building
			// with a slot in levelIndex. The label's right edge sits at x + 104, so a label 60
			// pixels wide at goPosition x 200 starts at 244. For BUILD_JINGJICHANG, which has no
			// slot, the next block draws only the label, centred on x + 104.
			for (int i = 0; i < TLData.buildingLevel.length; i++) {
				if (choose == levelIndex[i]) {
					Tools.drawImage(g, img_buildName, goPosition[choose][0] + 104 - img_buildName.getWidth(),
							goPosition[choose][1] - 46, 0);

					Tools.drawImage(g, img_level, goPosition[choose][0] + 110, goPosition[choose][1] - 32, 0);

					Tools.drawNum(g, img_num, TLData.buildingLevel[i], goPosition[choose][0] + 150,
							goPosition[choose][1] - 48, 0);
				}
			}

			if (choose == BUILD_JINGJICHANG) {
				Tools.drawImage(g, img_buildName, goPosition[choose][0] + 104 - img_buildName.getWidth() / 2,
						goPosition[choose][1] - 46, 0);
			}

			// Centres img_go inside the button background, offset by (background size - go size) /
			// 2 on each axis.
			Tools.drawImage(g, img_go, goPosition[choose][0] + (img_sBG.getWidth() - img_go.getWidth()) / 2,
					goPosition[choose][1] + (img_sBG.getHeight() - img_go.getHeight()) / 2, 0);

			// The construction timer is placed 25 pixels left of and 80 pixels above the go
			// button.
			construction_draw(g, goPosition[choose][0] - 25, goPosition[choose][1] - 80);

			dc_jiantou.paint(g, position[choose][0], position[choose][1]);
			break;
		case BUILDMENU:
			// Draws one row per menu entry, stacked downward from buildMenuPosition[choose]. The
			// highlighted row shows img_sFoucs only while counter < 6, so it blinks against
			// img_sBG. Each entry image is centred in its row.
			for (int i = 0; i < buildMenu.length; i++) {
				if (buildMenuChoose == i && counter < 6) {
					Tools.drawImage(g, img_sFoucs, buildMenuPosition[choose][0],
							buildMenuPosition[choose][1] + img_sBG.getHeight() * i, 0);
				} else {
					Tools.drawImage(g, img_sBG, buildMenuPosition[choose][0],
							buildMenuPosition[choose][1] + img_sBG.getHeight() * i, 0);
				}
				Tools.drawImage(g, buildMenu[i],
						buildMenuPosition[choose][0] + (img_sBG.getWidth() - buildMenu[i].getWidth()) / 2,
						buildMenuPosition[choose][1] + img_sBG.getHeight() * i
								+ (img_sBG.getHeight() - buildMenu[i].getHeight()) / 2,
						0);
			}

			// Draws the collection countdown and the help dialog. The arena gets no dialog.
			drawCollectTime(g);

			if (choose != BUILD_JINGJICHANG) {
				drawDialog(g);
			}
			break;
		default:
			break;
		}

		// While a MSG_sayCollectWait message is open, its text is rebuilt here on every frame from
		// the remaining time, so it counts down live. Only minutes mod 60 and seconds are used,
		// and the minutes part is left out when it is 0. With 125000 ms left, fen is 2 and miao is
		// 5; with 45000 ms left, only the seconds part is shown.
		if (msg.isShow()) {
			msg.draw(g);
			switch (msg.getMsgEvent()) {
			case MSG_sayCollectWait:
				String str = "";
				long residueTime = 0;
				// Only BUILD_CHENGBAO (collectTime[0]) and BUILD_SHENMIXIAOWU (collectTime[1])
				// have a collection deadline. For any other focus, residueTime stays 0.
				if (choose == BUILD_CHENGBAO) {
					residueTime = TLData.collectTime[0] - System.currentTimeMillis();
				} else if (choose == BUILD_SHENMIXIAOWU) {
					residueTime = TLData.collectTime[1] - System.currentTimeMillis();
				}
				int fen = (int) (residueTime / 1000 / 60 % 60);
				int miao = (int) (residueTime / 1000 % 60);
				if (fen > 0) {
					str += fen + "分";
				}
				if (choose == BUILD_CHENGBAO) {
					str += miao + "秒后可以征收";
				} else if (choose == BUILD_SHENMIXIAOWU) {
					str += miao + "秒后可以开启";
				}
				Tools.drawMultiString(g, str, 500, 290, 0, 250, 0, Tools.FontMediumBold);
				break;
			default:
				break;
			}
		}

		// Sortie prompt: a centred panel with two buttons placed 10 pixels on either side of the
		// screen centre and 40 pixels below it. onTouch hit-tests the same rectangles. The button
		// at goToZhenFaIndex blinks with counter.
		if (isGoToZhenFa) {
			Tools.drawImage(g, img_czBG, (Bit.SCREEN_WIDTH - img_czBG.getWidth()) / 2,
					(Bit.SCREEN_HEIGHT - img_czBG.getHeight()) / 2, 0);
			Tools.drawImage(g, img_BtnBG, Bit.SCREEN_WIDTH / 2 - img_BtnBG.getWidth() - 10, Bit.SCREEN_HEIGHT / 2 + 40,
					0);
			Tools.drawImage(g, img_BtnBG, Bit.SCREEN_WIDTH / 2 + 10, Bit.SCREEN_HEIGHT / 2 + 40, 0);
			if (counter < 6) {
				if (goToZhenFaIndex == 0) {
					Tools.drawImage(g, img_BtnBG1, Bit.SCREEN_WIDTH / 2 - img_BtnBG.getWidth() - 10,
							Bit.SCREEN_HEIGHT / 2 + 40, 0);
				} else {
					Tools.drawImage(g, img_BtnBG1, Bit.SCREEN_WIDTH / 2 + 10, Bit.SCREEN_HEIGHT / 2 + 40, 0);
				}
			}

			Tools.drawString(g, "是否调整阵法再出征?", Bit.SCREEN_WIDTH / 2 - 160, 280, 0, 32, 0);

			Tools.drawImage(g, img_czBtn1,
					Bit.SCREEN_WIDTH / 2 - (img_BtnBG.getWidth() + img_czBtn1.getWidth()) / 2 - 10,
					Bit.SCREEN_HEIGHT / 2 + 40 + (img_BtnBG.getHeight() - img_czBtn1.getHeight()) / 2, 0);

			Tools.drawImage(g, img_czBtn2,
					Bit.SCREEN_WIDTH / 2 + 10 + (img_BtnBG.getWidth() - img_czBtn2.getWidth()) / 2,
					Bit.SCREEN_HEIGHT / 2 + 40 + (img_BtnBG.getHeight() - img_czBtn1.getHeight()) / 2, 0);
		}
	}

	/*
	 * 征收时间
	 */
	private void drawCollectTime(Graphics g) {
		// Shows the cooldown as hh:mm:ss beside the menu. It appears only while menu row 1 is
		// highlighted and the deadline in collectTime[0] (castle) or collectTime[1]
		// (BUILD_SHENMIXIAOWU) is still in the future. Each part is zero-padded to two digits and
		// hours do not wrap, so 3725000 ms gives 01:02:05 and 100 hours gives 100:00:00.
		if (choose == BUILD_CHENGBAO && TLData.collectTime[0] > System.currentTimeMillis()
				&& buildMenuChoose == BUILD_JINGJICHANG) {
			String time = "";
			time += "征收冷却...\n";
			long residueTime = TLData.collectTime[0] - System.currentTimeMillis();
			String[] str_timeNum = new String[] { residueTime / 1000 / 60 / 60 + "",
					residueTime / 1000 / 60 % 60 + "", residueTime / 1000 % 60 + "" };
			for (int j = 0; j < str_timeNum.length; j++) {
				if (str_timeNum[j].length() < 2) {
					str_timeNum[j] = "0" + str_timeNum[j];
				}
			}
			time += str_timeNum[0] + ":" + str_timeNum[1] + ":" + str_timeNum[2];
			Tools.drawString(g, time, 530, 170, Bit.SCREEN_WIDTH, 32, 0x00ffffff, 32, true, 0);
		} else if (choose == BUILD_SHENMIXIAOWU && TLData.collectTime[1] > System.currentTimeMillis()
				&& buildMenuChoose == BUILD_JINGJICHANG) {
			String time = "";
			time += "开启冷却...\n";
			long residueTime = TLData.collectTime[1] - System.currentTimeMillis();
			String[] str_timeNum = new String[] { residueTime / 1000 / 60 / 60 + "",
					residueTime / 1000 / 60 % 60 + "", residueTime / 1000 % 60 + "" };
			for (int j = 0; j < str_timeNum.length; j++) {
				if (str_timeNum[j].length() < 2) {
					str_timeNum[j] = "0" + str_timeNum[j];
				}
			}
			time += str_timeNum[0] + ":" + str_timeNum[1] + ":" + str_timeNum[2];
			Tools.drawString(g, time, 1080, 340, Bit.SCREEN_WIDTH, 32, 0x00ffffff, 32, true, 0);
		}
	}

	/*
	 * 建筑建筑升级
	 */
	private void buildingUpgrade(int buildIndex) {
		// Under construction, the only offer is fast build. Otherwise gold is checked against
		// getPrice. TYPE_REPLY has two buttons; TYPE_TIPS has a single OK button and is used for
		// the not-enough-gold notice.
		if (TLData.InConstructionTime[buildIndex] > 0) {
			// item[9] is the stock that fastUpgrade spends. With at least one, confirming
			// MSG_askKUAISU finishes the construction. Otherwise MSG_askSHOP offers the purchase
			// screen.
			if (TLData.item[9] >= 1) {
				msg.setMsg("进行快速建造需要花费1个神秘工匠锤！现共有" + TLData.item[9] + "个。", Message.TYPE_REPLY,
						MSG_askKUAISU);
			} else {
				msg.setMsg("进行快速建造需要花费1个神秘工匠锤！是否购买？", Message.TYPE_REPLY, MSG_askSHOP);
			}
			msg.showMsg();
		} else {
			// buildIndex is a slot, not a choose value. Callers pass 0, 2, 1, 4 and 3 for the
			// castle, BUILD_YIHUI, BUILD_JIUGUAN, BUILD_SHENMIXIAOWU and BUILD_TIEJIANGPU, which
			// matches levelIndex.
			if (TLData.Gold >= getPrice(buildIndex)) {
				msg.setMsg("进行升级需要花费" + getPrice(buildIndex) + "金币。现共有" + TLData.Gold + "金币。", Message.TYPE_REPLY,
						MSG_askSHENGJI);
				msg.showMsg();
			} else {
				msg.setMsg("进行升级需要花费" + getPrice(buildIndex) + "金币。现共有" + TLData.Gold + "金币。金币不足！",
						Message.TYPE_TIPS, MSG_SAY);
				msg.setZuo(50);
				msg.showMsg();
			}
		}
	}

	/*
	 * 快速升级(道具)
	 */
	private void fastUpgrade() {
		// Spends one item[9] and finishes the focused building's construction at once through
		// constructionComplete, which raises the level and clears the deadline. The stock is
		// checked again here; if none is left, the purchase question is shown instead.
		if (TLData.item[9] >= 1) {
			TLData.item[9]--;
			constructionComplete(getBuildingIndex());
			initDialog();
			setBuildMenu();
		} else {

			msg.setMsg("进行快速建造需要花费1个神秘工匠锤！是否购买？", Message.TYPE_REPLY, MSG_askSHOP);
			msg.showMsg();
		}
	}

	/**
	 * 获得选项-建筑位置
	 * 
	 * @return
	 */
	private int getBuildingIndex() {
		// Reverse lookup of levelIndex: returns the slot whose value equals choose. Any choose
		// without a slot (BUILD_JINGJICHANG, ZHUCAIDAN, CHUZHENG) falls back to 0, the castle
		// slot. Reads of InConstructionTime or buildingLevel made while such a place is focused
		// therefore see the castle's values.
		for (int i = 0; i < levelIndex.length; i++) {
			if (choose == levelIndex[i]) {
				return i;
			}
		}
		return 0;
	}

	private void construction_draw(Graphics g, int x, int y) {
		// If the focused building's slot has a construction deadline, draws a label with the time
		// left as hh:mm:ss at x + 30, y, and the dc_up animation at x, y + 15. An
		// InConstructionTime of 0 means nothing is being built. The time left is recomputed on
		// every frame from the stored absolute deadline.
		for (int i = 0; i < TLData.InConstructionTime.length; i++) {
			if (TLData.InConstructionTime[i] > 0 && choose == levelIndex[i]) {
				String time = "";
				time += "建造中...";
				long residueTime = TLData.InConstructionTime[i] - System.currentTimeMillis();
				String[] str_timeNum = new String[] { residueTime / 1000 / 60 / 60 + "",
						residueTime / 1000 / 60 % 60 + "", residueTime / 1000 % 60 + "" };
				for (int j = 0; j < str_timeNum.length; j++) {
					if (str_timeNum[j].length() < 2)
						str_timeNum[j] = "0" + str_timeNum[j];
				}
				time += str_timeNum[0] + ":" + str_timeNum[1] + ":" + str_timeNum[2];
				Tools.drawString(g, time, x + 30, y, 0x00ffffff, 32, true, 0, 80);
				dc_up.paint(g, x, y + 15);
			}
		}
	}

	private void construction_run() {
		// Called from run() on every idle tick. Each slot whose deadline is set (> 0) and has been
		// reached is completed. Because the check compares against a stored absolute time, a
		// deadline that passed while this screen was not running completes on the first tick back,
		// and the level still rises by exactly one.
		for (int i = 0; i < TLData.InConstructionTime.length; i++) {
			if (System.currentTimeMillis() >= TLData.InConstructionTime[i] && TLData.InConstructionTime[i] > 0) {
				constructionComplete(i);
			}
		}
	}

	/**
	 * 获得建筑价格
	 * 
	 * @return
	 */
	private int getPrice(int buildingIndex) {
		// Upgrade cost in gold from the castle level L = buildingLevel[0], in integer arithmetic.
		// The castle costs L*L*L + 99 and every other building costs L*L*L*75/100 + 74. For L = 3
		// the castle costs 27 + 99 = 126 and the others 2025/100 = 20, plus 74, so 94. The product
		// times 75 stays within int only up to level 305.
		if (buildingIndex == 0) {
			return TLData.buildingLevel[0] * TLData.buildingLevel[0] * TLData.buildingLevel[0] + 99;
		} else {
			return TLData.buildingLevel[0] * TLData.buildingLevel[0] * TLData.buildingLevel[0] * 75 / 100 + 74;
		}
	}

	/**
	 * 建筑升级
	 */
	private void construction_start() {
		// Starts an upgrade after confirmation. The switch is on the slot, so case BUILD_CHENGBAO
		// matches slot 0, the castle, and default covers the other slots. Gold is deducted and the
		// deadline is set to getTargetTime(30) at level 0, otherwise to
		// getTargetTime(level*level*30), so level 4 gives getTargetTime(480). The dialog and menu
		// are then rebuilt so they show the construction state.
		switch (getBuildingIndex()) {
		case BUILD_CHENGBAO:
			if (TLData.Gold >= getPrice(getBuildingIndex())) {
				YiHui.setCompleteValue(14);

				TLData.Gold -= getPrice(getBuildingIndex());
				if (TLData.buildingLevel[0] <= 0) {
					TLData.InConstructionTime[getBuildingIndex()] = Tools.getTargetTime(30);
				} else {
					TLData.InConstructionTime[getBuildingIndex()] = Tools
							.getTargetTime(TLData.buildingLevel[getBuildingIndex()]
									* TLData.buildingLevel[getBuildingIndex()] * 30);
				}

				initDialog();
				setBuildMenu();
			} else {
				msg.setMsg("进行升级需要花费" + getPrice(getBuildingIndex()) + "金币。现共有" + TLData.Gold + "金币。金币不足！",
						Message.TYPE_TIPS, MSG_SAY);
				msg.setZuo(50);
				msg.showMsg();
			}
			break;
		default:
			// Another building may not reach the castle's level. When its level is equal to or
			// above buildingLevel[0], a question offers to move the focus to the castle instead,
			// and nothing is spent.
			if (TLData.buildingLevel[getBuildingIndex()] >= TLData.buildingLevel[0]) {
				msg.setMsg("您的" + str_buildingName[choose] + "升级需要更高的城堡等级!您现在要升级城堡吗?", Message.TYPE_REPLY,
						MSG_askSHENGJICHENGBAO);
				msg.showMsg();
			} else {
				if (TLData.Gold >= getPrice(getBuildingIndex())) {
					// setMissionComplete passes the id of the focused building to
					// YiHui.setCompleteValue before the gold is taken; the castle branch above
					// passes 14 directly.
					setMissionComplete();

					TLData.Gold -= getPrice(getBuildingIndex());

					if (TLData.buildingLevel[getBuildingIndex()] <= 0) {
						TLData.InConstructionTime[getBuildingIndex()] = Tools.getTargetTime(30);
					} else {
						TLData.InConstructionTime[getBuildingIndex()] = Tools
								.getTargetTime(TLData.buildingLevel[getBuildingIndex()]
										* TLData.buildingLevel[getBuildingIndex()] * 30);
					}

					initDialog();
					setBuildMenu();
				} else {
					msg.setMsg("进行升级需要花费" + getPrice(getBuildingIndex()) + "金币。现共有" + TLData.Gold + "金币。金币不足！",
							Message.TYPE_TIPS, MSG_SAY);
					msg.setZuo(50);
					msg.showMsg();
				}
			}
			break;
		}
	}

	/**
	 * 建造完成
	 */
	private void constructionComplete(int buildingIndex) {
		// Raises the slot's level by one and sets its deadline to 0, the value for no
		// construction. It then rebuilds the dialog and menu images so they drop the construction
		// variant. These follow the focused building, which, when called from construction_run,
		// may not be the slot that just finished.
		TLData.buildingLevel[buildingIndex]++;
		TLData.InConstructionTime[buildingIndex] = 0;
		initDialog();
		setBuildMenu();
	}

	/**
	 * 伏女
	 * 
	 * @param g
	 */
	int funvX = 340;
	int funvY = 555;

	/**
	 * State 0 moves fuNv right 3 px per frame along y 555 until x 765, then 5 px right and 1 px
	 * down per frame until x 900. States 1 and 3 wait 20 frames each without painting the figure.
	 * State 2 retraces the path leftward back to x 340. Direction 1 is used on the way out and
	 * direction 0 on the way back.
	 */
	void drawFuNv(Graphics g) {
		switch (funvState) {

		case 0:
			if (funvX >= 765) {
				funvY += 1;
				funvX += 5;
			} else {
				funvX += 3;
				funvY = 555;
			}
			if (funvX >= 900) {
				funvState = 1;
			}
			fuNv.paint(g, funvX, funvY);
			break;

		case 1:
			funvLoop++;
			if (funvLoop >= 20) {
				funvState = 2;
				funvLoop = 0;
				fuNv.setDire(0);
			}

			break;

		case 2:
			if (funvX >= 765) {
				funvY -= 1;
				funvX -= 5;
			} else {
				funvX -= 3;
				funvY = 555;
			}
			if (funvX <= 340) {
				funvState = 3;
			}
			fuNv.paint(g, funvX, funvY);
			break;

		case 3:
			funvLoop++;
			if (funvLoop >= 20) {
				funvState = 0;
				funvLoop = 0;
				fuNv.setDire(1);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 狗
	 * 
	 * @param g
	 */

	int dogX = 760;
	int dogY = 600;

	/**
	 * gou moves 5 px per frame along y 600. It starts at x 760 in state 0, so its first step
	 * reaches 765 and turns it left at once. State 1 walks left until x <= 380 and state 0 walks
	 * right until x >= 760. Unlike fuNv, it is painted on every frame.
	 */
	void drawDog(Graphics g) {
		switch (dogState) {

		case 0:

			dogX += 5;

			if (dogX >= 760) {
				dogState = 1;
				gou.setDire(0);
			}

			break;

		case 1:
			dogX -= 5;

			if (dogX <= 380) {
				dogState = 0;
				gou.setDire(1);
			}

			break;

		default:
			break;
		}

		gou.paint(g, dogX, dogY);
	}

	/**
	 * 女子
	 * 
	 * @param g
	 */

	int nvZiX = 360;
	int nvZiY = 330;

	/**
	 * nvZi starts in state 3 and loops. State 3 walks right 4 px and down 1 px per frame (y capped
	 * at 340) until x passes 510. State 1 steps down to y 344. State 2 walks left until x < 420 (y
	 * capped at 390). State 4 walks right to 510 (y at least 344). State 5 rises to y 340. State 6
	 * walks left until x < 340 (y at least 330). State 7 hides the figure for 20 frames and then
	 * returns to state 3. No transition sets state 0.
	 */
	void drawNvZi(Graphics g) {

		switch (nvZiState) {

		case 0:

			nvZi.setDire(1); // 坐

			break;

		case 1:
			nvZi.setDire(0);

			nvZiY += 1;

			if (nvZiY >= 344) {
				nvZiState = 2;
			}

			break;

		case 2:

			nvZi.setDire(2);

			if (nvZiX >= 420) {
				nvZiX -= 2;
				nvZiY += 1;
				if (nvZiY > 390) {
					nvZiY = 390;
				}
			} else {
				nvZiState = 4;
			}

			break;

		case 3:

			nvZi.setDire(3);

			if (nvZiX <= 510) {
				nvZiX += 4;
				nvZiY += 1;
				if (nvZiY > 340) {
					nvZiY = 340;
				}
			} else {
				nvZiState = 1;
			}

			break;

		case 4:

			nvZi.setDire(3);

			if (nvZiX >= 510) {
				nvZiState = 5;
			} else {
				nvZiX += 2;
				nvZiY -= 1;
				if (nvZiY < 344) {
					nvZiY = 344;
				}
			}

			break;

		case 5:

			nvZi.setDire(1);

			nvZiY -= 1;
			if (nvZiY <= 340) {
				nvZiState = 6;
			}

			break;

		case 6:
			nvZi.setDire(2);

			if (nvZiX >= 340) {
				nvZiX -= 4;
				nvZiY -= 1;
				if (nvZiY <= 330) {
					nvZiY = 330;
				}
			} else {
				nvZiState = 7;
			}

			break;

		case 7:
			nvZiLoop++;
			if (nvZiLoop >= 20) {
				nvZiLoop = 0;
				nvZiState = 3;
			}
			break;

		default:

			break;
		}

		if (nvZiState != 7)
			nvZi.paint(g, nvZiX, nvZiY);
	}

	/**
	 * 老头
	 * 
	 * @param g
	 */
	int laoTouX = 1000;
	int laoTouY = 310;

	/**
	 * laoTou paces along y 310 between x 870 and 1000 at 2 px per frame. It uses direction 0 while
	 * walking left and direction 1 while walking right.
	 */
	void drawLaoTou(Graphics g) {
		switch (laoTouState) {

		case 0:

			laoTou.setDire(0);
			laoTouX -= 2;

			if (laoTouX <= 870) {
				laoTouState = 1;
			}

			break;

		case 1:

			laoTou.setDire(1);
			laoTouX += 2;

			if (laoTouX >= 1000) {
				laoTouState = 0;
			}

			break;

		default:
			break;
		}

		laoTou.paint(g, laoTouX, laoTouY);
	}

	/**
	 * 哥仔
	 * 
	 * @param g
	 */
	int geZiX = 950;
	int geZiY = 170;

	/**
	 * geZi crosses the upper city from right to left in three legs starting at 950,170. First it
	 * goes 5 left and 2 down per frame until x 427, then 6 left and 2 up until x 340, then 4 left
	 * and 2 up until x -30, when it jumps back to the start.
	 */
	void drawGeZi1(Graphics g) {
		switch (geZiState) {
		case 0:

			geZi.setDire(1);

			geZiX -= 5;

			geZiY += 2;

			if (geZiX <= 427) {
				geZiState = 1;
			}

			break;

		case 1:

			geZi.setDire(1);

			geZiX -= 6;

			geZiY -= 2;

			if (geZiX <= 340) {
				geZiState = 2;
			}

			break;

		case 2:

			geZi.setDire(1);

			geZiX -= 4;

			geZiY -= 2;

			if (geZiX <= -30) {
				geZiState = 0;
				geZiX = 950;
				geZiY = 170;
			}

			break;

		default:
			break;
		}

		geZi.paint(g, geZiX, geZiY);
	}

	/*
	 * 哥仔2
	 */

	int geZiX2 = 1000;
	int geZiY2 = 170;

	/**
	 * geZi2 starts at 1000,170 in state 0, which moves right and up. Because x is already past
	 * 950, the first frame switches to state 1, which moves up-left 2 px on each axis until x 850.
	 * State 2 then rises 4 px per frame until y -20, and the figure restarts at 1000,170.
	 */
	void drawGeZi2(Graphics g) {
		switch (geZiState2) {
		case 0:
			geZi2.setDire(2); // 右上
			geZiX2 += 2;
			geZiY2 -= 2;
			if (geZiX2 >= 950) {
				geZiState2 = 1;
			}

			break;

		case 1:
			geZi2.setDire(1); // 左上
			geZiX2 -= 2;
			geZiY2 -= 2;
			if (geZiX2 <= 850) {
				geZiState2 = 2;
			}

			break;

		case 2:
			geZi2.setDire(3); // 上
			geZiY2 -= 4;

			if (geZiY2 <= -20) {
				geZiState2 = 0;
				geZiX2 = 1000;
				geZiY2 = 170;
			}

			break;

		default:
			break;
		}

		geZi2.paint(g, geZiX2, geZiY2);
	}

	/*
	 * 猫
	 */

	int catX = 250;
	int catY = 580;

	/**
	 * mao moves 5 px per frame along y 580. It starts at x 250 in state 0, which moves left, so
	 * one step takes it to 245 and turns it right. State 1 walks right until x 600 and state 0
	 * walks left until x <= 250.
	 */
	void drawCat(Graphics g) {
		switch (catState) {
		case 0:
			mao.setDire(0);

			catX -= 5;

			if (catX <= 250) {
				catState = 1;
			}

			break;

		case 1:
			mao.setDire(1);

			catX += 5;

			if (catX >= 600) {
				catState = 0;
			}

			break;

		default:
			break;
		}

		mao.paint(g, catX, catY);
	}

	/**
	 * Castle flag animation. initRes creates it and setBuildingDire switches it like the other
	 * building animations.
	 */
	DCharacter qiZi;

	/**
	 * Backdrop that drawDialog paints behind the help text. It is loaded once in the constructor.
	 */
	Bitmap rect;

	/**
	 * The choose value that run() last loaded the name label for.
	 */
	int lastChoose;

	private void setBuildingDire() {
		// Called on every idle tick. The focused building's animation uses direction 0 and every
		// other building uses direction 1. When BUILD_YIHUI, ZHUCAIDAN or CHUZHENG is focused, all
		// five animations stay on direction 1.
		if (choose == BUILD_CHENGBAO)
			qiZi.setDire(0);
		else
			qiZi.setDire(1);
		if (choose == BUILD_JIUGUAN)
			jiuGuan.setDire(0);
		else
			jiuGuan.setDire(1);
		if (choose == BUILD_TIEJIANGPU)
			tieJiangPu.setDire(0);
		else
			tieJiangPu.setDire(1);
		if (choose == BUILD_SHENMIXIAOWU)
			shenMiWu.setDire(0);
		else
			shenMiWu.setDire(1);
		if (choose == BUILD_JINGJICHANG)
			jinJiChang.setDire(0);
		else
			jinJiChang.setDire(1);
	}

	private void drawDialog(Graphics g) {
		// No dialog is drawn while the second tutorial runs or while a message is open. For the
		// castle and BUILD_YIHUI, whose menus start near the top, the backdrop goes to y 534 and
		// the text is drawn with draw(g, 410); for the other buildings the backdrop goes to y 124.
		// A NullPointerException from draw, such as when dialog has not been created yet, is
		// caught and initDialog creates it, so the text appears from the next frame.
		if (TLData.teach[2] == 0 || msg.isShow()) {
		} else {
			if (choose == BUILD_CHENGBAO || choose == BUILD_YIHUI) {
				Tools.drawImage(g, rect, 288, 534, 0);
				try {
					dialog.draw(g, 410);
				} catch (NullPointerException p) {
					initDialog();
				}
			} else {
				Tools.drawImage(g, rect, 288, 124, 0);
				try {
					dialog.draw(g);
				} catch (NullPointerException p) {
					initDialog();
				}
			}
		}
	}

	/**
	 * 线程
	 */
	public void run() {
		// While a purchase is pending (isBuySend), only ZJBuyRun is polled, so queued screen
		// switches and animations wait. Otherwise the first isTo... flag that is set is cleared
		// and its screen is set through process_set. Only when no flag is set do the building
		// animations, the blink counter and the construction deadlines advance.
		if (isBuySend) {
			ZJBuyRun();
		} else {
			if (isToZhenFa) {
				isToZhenFa = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_ZHENFA);
			} else if (isToCharge) {
				isToCharge = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
			} else if (isToGuanka) {
				isToGuanka = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_GUANKA);
			} else if (isToMenu) {
				isToMenu = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
			} else if (isToHeroList) {
				isToHeroList = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_HEROLIST);
			} else if (isToJiuguan) {
				isToJiuguan = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_JIUGUAN);
			} else if (isToOpenbox_normal) {
				isToOpenbox_normal = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENBOX_NORMAL);
			} else if (isToOpenbox_shop) {
				isToOpenbox_shop = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENBOX_SHOP);
			} else if (isToHeroStory) {
				isToHeroStory = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_HEROSTORYEXPLAIN);
			} else if (isToJingjichang) {
				isToJingjichang = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_JINGJICHANG);
			} else if (isToYihui) {
				isToYihui = false;
				MainCanvas.mc.process_set(MainCanvas.SCREEN_YIHUI);
			} else if (isToHeroList) {
				isToHeroList = false;
			} else {
				setBuildingDire();
				runCounter();
				construction_run();
			}
		}

		// Reloads the name label whenever choose has changed by any route, including outside
		// writes to the static field and code paths that set choose without calling setBuildName.
		if (lastChoose != choose) {
			lastChoose = choose;
			setBuildName();
		}
	}

	/**
	 * Sends a key to the first layer that owns input: the sortie prompt, then an open message,
	 * then the first tutorial (teach[0] == 0), then the second (teach[2] == 0), and only then
	 * setChoose or setBuildChoose according to state. During a tutorial, keys that the current
	 * step does not expect are ignored. onTouch follows the same routing, using hit tests instead
	 * of keys.
	 */
	public void keyDown(int keyCode) {
		if (isGoToZhenFa) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setToZhenFaRes(false);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				goToZhenFaIndex = 0;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				goToZhenFaIndex = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Confirm in the prompt: button 0 queues the formation screen and button 1 queues
				// level selection.
				switch (goToZhenFaIndex) {
				case 0:
					isToZhenFa = true;
					break;
				case 1:
					// Only the first trip to level selection turns on SelectLevel's story mode.
					// JUQING[0] goes from 0 to 1 here, and later trips set isJuQing to false. The
					// same check appears in onTouch and at the end of the first tutorial.
					if (TLData.JUQING[0] == 0) {
						SelectLevel.juqingType = 0;
						SelectLevel.isJuQing = true;
						TLData.JUQING[0] = 1;
					} else
						SelectLevel.isJuQing = false;
					isToGuanka = true;
					break;
				}
				break;
			}
		} else {
			if (msg.isShow()) {
				keyMsg(keyCode);
			} else {
				if (TLData.teach[0] == 0) {
					// While the tutorial text is up, confirm moves through the text. Step -1 goes
					// to 0, 0 to 1 and 1 to 2; step 2 goes to 3 with a box at 920,430 as the focus
					// moves to BUILD_JIUGUAN; step 3 closes the text and boxes the go button at
					// 860,590 for step 4. Steps 51 and 62 are the text stages that init set up
					// after returning to the city.
					if (MainCanvas.mc.frameTeach.isShow()) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
							if (MainCanvas.mc.frameTeach.getStep() == 0) {
								MainCanvas.mc.frameTeach.setWordIndex(1);
								MainCanvas.mc.frameTeach.setStep(1);
							} else if (MainCanvas.mc.frameTeach.getStep() == -1) {
								MainCanvas.mc.frameTeach.setStep(0);
								MainCanvas.mc.frameTeach.setWordIndex(35);
							} else if (MainCanvas.mc.frameTeach.getStep() == 1) {
								MainCanvas.mc.frameTeach.setWordIndex(2);
								MainCanvas.mc.frameTeach.setStep(2);
							} else if (MainCanvas.mc.frameTeach.getStep() == 2) {
								MainCanvas.mc.frameTeach.setWordIndex(3);
								MainCanvas.mc.frameTeach.setStep(3);
								MainCanvas.mc.frameTeach.showKuang(920, 430, 320, 190);

								choose = BUILD_JIUGUAN;
								setBuildName();
							} else if (MainCanvas.mc.frameTeach.getStep() == 3) {
								MainCanvas.mc.frameTeach.closeDlg();
								MainCanvas.mc.frameTeach.showKuang(860, 590, img_sBG.getWidth(), img_sBG.getHeight());
								MainCanvas.mc.frameTeach.setStep(4);
							} else if (MainCanvas.mc.frameTeach.getStep() == 51) {
								MainCanvas.mc.frameTeach.closeDlg();
								MainCanvas.mc.frameTeach.showKuang(100, 540, img_sBG.getWidth(), img_sBG.getHeight());
								MainCanvas.mc.frameTeach.setStep(52);
							} else if (MainCanvas.mc.frameTeach.getStep() == 62) {
								MainCanvas.mc.frameTeach.setStep(63);
								MainCanvas.mc.frameTeach.closeDlg();
								MainCanvas.mc.frameTeach.showKuang(540, 610, 200, 100);
							}
						}
					} else {
						// With the text closed, confirm acts on the boxed control. Steps 4, 19, 34
						// and 52 open the focused building's menu with a fixed row highlighted and
						// box that row, at buildMenuPosition plus the row index times the row
						// height. Steps 5, 20, 35 and 53 then queue SCREEN_JIUGUAN, SCREEN_ZHENFA,
						// SCREEN_JINGJICHANG and SCREEN_HEROLIST.
						if (MainCanvas.mc.frameTeach.getStep() == 4) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								setBuildMenu();
								state = BUILDMENU;
								buildMenuChoose = 1;
								MainCanvas.mc.frameTeach.setStep(5);
								MainCanvas.mc.frameTeach.showKuang(1040, img_sBG.getHeight() + 240,
										img_sBG.getWidth(), img_sBG.getHeight());
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 5) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								MainCanvas.mc.frameTeach.setStep(6);
								MainCanvas.mc.frameTeach.closeKuang();
								isToJiuguan = true;
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 19) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								setBuildMenu();
								state = BUILDMENU;
								buildMenuChoose = 1;
								MainCanvas.mc.frameTeach.setStep(20);
								MainCanvas.mc.frameTeach.showKuang(680, img_sBG.getHeight() + 230, img_sBG.getWidth(),
										img_sBG.getHeight());
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 20) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								MainCanvas.mc.frameTeach.setStep(21);
								MainCanvas.mc.frameTeach.closeKuang();
								isToZhenFa = true;
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 34) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								setBuildMenu();
								state = BUILDMENU;
								buildMenuChoose = 0;
								MainCanvas.mc.frameTeach.setStep(35);
								MainCanvas.mc.frameTeach.showKuang(680, 230, img_sBG.getWidth(), img_sBG.getHeight());
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 35) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								MainCanvas.mc.frameTeach.setStep(36);
								MainCanvas.mc.frameTeach.closeKuang();
								isToJingjichang = true;
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 52) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								setBuildMenu();
								state = BUILDMENU;
								buildMenuChoose = 1;
								MainCanvas.mc.frameTeach.setStep(53);
								MainCanvas.mc.frameTeach.showKuang(200, img_sBG.getHeight() + 360, img_sBG.getWidth(),
										img_sBG.getHeight());
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 53) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								MainCanvas.mc.frameTeach.setStep(54);
								MainCanvas.mc.frameTeach.closeKuang();
								isToHeroList = true;
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 63) {
							// Step 63 ends the first tutorial. teach[0] becomes 1 and teach[1]
							// becomes 0, the step goes back to 0 for the next tutorial, level
							// selection is queued, and MainCanvas.saveData is called to store the
							// result.
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								MainCanvas.mc.frameTeach.closeKuang();
								MainCanvas.mc.frameTeach.setStep(0);
								TLData.teach[0] = 1;
								TLData.teach[1] = 0;
								if (TLData.JUQING[0] == 0) {
									SelectLevel.juqingType = 0;
									SelectLevel.isJuQing = true;
									TLData.JUQING[0] = 1;
								} else
									SelectLevel.isJuQing = false;
								isToGuanka = true;
								MainCanvas.saveData();
							}
						}
					}
				} else {
					// Second tutorial. Steps 0 to 2 show text. Step 3 opens the castle menu. Step
					// 4 starts a castle construction with getTargetTime(30) and charges no gold.
					// Step 5 moves the focus to BUILD_YIHUI. Steps 6 and 7 open its menu and queue
					// the BUILD_YIHUI screen.
					if (TLData.teach[2] == 0) {
						if (MainCanvas.mc.frameTeach.isShow()) {
							if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
								if (MainCanvas.mc.frameTeach.getStep() == 0) {
									MainCanvas.mc.frameTeach.setStep(1);
									MainCanvas.mc.frameTeach.setWordIndex(30);
									MainCanvas.mc.frameTeach.showKuang(130, 90, 360, 220);
								} else if (MainCanvas.mc.frameTeach.getStep() == 1) {
									MainCanvas.mc.frameTeach.closeKuang();
									MainCanvas.mc.frameTeach.setStep(2);
									MainCanvas.mc.frameTeach.setWordIndex(31);
								} else if (MainCanvas.mc.frameTeach.getStep() == 2) {
									MainCanvas.mc.frameTeach.setStep(3);
									MainCanvas.mc.frameTeach.closeDlg();
									MainCanvas.mc.frameTeach.showKuang(200, 300, img_sBG.getWidth(),
											img_sBG.getHeight());
									buildMenuChoose = BUILD_CHENGBAO;
								} else if (MainCanvas.mc.frameTeach.getStep() == 5) {
									MainCanvas.mc.frameTeach.closeDlg();
									MainCanvas.mc.frameTeach.setStep(6);
									MainCanvas.mc.frameTeach.showKuang(930, 290, img_sBG.getWidth(),
											img_sBG.getHeight());
									// setBuildName is not called here; run() reloads the label
									// when it sees that choose differs from lastChoose.
									choose = BUILD_YIHUI;
								}
							}
						} else {
							if (MainCanvas.mc.frameTeach.getStep() == 3) {
								if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
									MainCanvas.mc.frameTeach.setStep(4);
									MainCanvas.mc.frameTeach.showKuang(310, 90, img_sBG.getWidth(),
											img_sBG.getHeight());
									setBuildMenu();
									state = BUILDMENU;
									buildMenuChoose = MAINMENU;
								}
							} else if (MainCanvas.mc.frameTeach.getStep() == 4) {
								if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
									MainCanvas.mc.frameTeach.setStep(5);
									MainCanvas.mc.frameTeach.setWordIndex(32);
									MainCanvas.mc.frameTeach.closeKuang();
									TLData.InConstructionTime[getBuildingIndex()] = Tools.getTargetTime(30);
									state = MAINMENU;
								}
							} else if (MainCanvas.mc.frameTeach.getStep() == 6) {
								if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
									setBuildMenu();
									state = BUILDMENU;
									buildMenuChoose = 1;
									MainCanvas.mc.frameTeach.setStep(7);
									MainCanvas.mc.frameTeach.showKuang(1070, img_sBG.getHeight() + 100,
											img_sBG.getWidth(), img_sBG.getHeight());
								}
							} else if (MainCanvas.mc.frameTeach.getStep() == 7) {
								if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
									MainCanvas.mc.frameTeach.closeKuang();
									MainCanvas.mc.frameTeach.setStep(8);
									buildMenuChoose = MAINMENU;
									isToYihui = true;
								}
							}
						}
					} else {
						// No tutorial is active, so keys drive the normal focus or menu handling
						// according to state.
						switch (state) {
						case MAINMENU:
							setChoose(keyCode);
							break;
						case BUILDMENU:
							setBuildChoose(keyCode);
							break;
						}
					}
				}
			}
		}
	}

	private void keyMsg(int keyCode) {
		// 充值
		if (msg.getMsgType() == Message.TYPE_ZJPAY) {
			// TYPE_ZJPAY messages react only to the centre key, not Enter. Event 100 with button 0
			// starts purchase 0 and sets isBuySend so run() polls the result.
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				switch (msg.getMsgEvent()) {
				case 100:
					switch (msg.getCmdID()) {
					case 0:
						isBuySend = true;
						MainCanvas.mc.buyItem(0);
						break;
					}
					msg.closeMsg();
					break;
				}
			} else
				msg.key(keyCode);
		} else {
			// Every key goes to msg.key first. Only confirm keys then act, choosing by the
			// message's event and by getCmdID, where 0 is the first button.
			msg.key(keyCode);
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				switch (msg.getMsgEvent()) {
				case MSG_SAY:
					msg.closeMsg();
					break;
				case MSG_askSHENGJICHENGBAO:
					switch (msg.getCmdID()) {
					case 0:
						choose = BUILD_CHENGBAO;
						setBuildName();
						buildMenuChoose = MAINMENU;
						msg.closeMsg();
						break;
					case 1:
						msg.closeMsg();
						break;
					}
					break;

				case MSG_askKUAISU:
					switch (msg.getCmdID()) {
					case 0:
						fastUpgrade();
						state = MAINMENU;
						msg.closeMsg();
						break;
					case 1:
						msg.closeMsg();
						break;
					}
					break;
				// The question is closed before construction_start runs, because
				// construction_start may open a shortage notice on the same msg, and that notice
				// must stay visible.
				case MSG_askSHENGJI:
					switch (msg.getCmdID()) {
					case 0:
						msg.closeMsg();
						construction_start();
						state = MAINMENU;
						break;
					case 1:
						msg.closeMsg();
						break;
					}
					break;
				case MSG_askSHOP:
					switch (msg.getCmdID()) {
					case 0:
						// Button 0 hands over to the purchase prompt MainCanvas.mc.gm with the
						// item's constant.
						MainCanvas.mc.gm.show(GouMaiTiShi.GONGJIANGCHUI);
						msg.closeMsg();
						break;
					case 1:
						msg.closeMsg();
						break;
					}
					break;
				case MSG_askChr:
					switch (msg.getCmdID()) {
					case 0:
						msg.closeMsg();
						isToCharge = true;
						break;
					case 1:
						msg.closeMsg();
						break;
					}
					break;
				// Confirm closes the question, then collect_force shows its own result message.
				case MSG_askCollect_force:
					switch (msg.getCmdID()) {
					case 0:
						msg.closeMsg();
						collect_force();
						break;
					case 1:
						msg.closeMsg();
						break;
					}
					break;
				case MSG_Zhengshou:
					switch (msg.getCmdID()) {
					case 0:
						MainCanvas.mc.gm.show(GouMaiTiShi.ZHENGSHOULING);
						msg.closeMsg();
						break;
					case 1:
						msg.closeMsg();
						break;
					}
					break;
				}
				break;
			}
		}
	}

	/**
	 * Touch version of keyDown with the same layer order. In the sortie prompt, a touch inside the
	 * left or right button rectangle drawn by draw closes the prompt, queues the matching screen
	 * and plays the focus sound. Touches anywhere else do nothing.
	 */
	public void onTouch(int x, int y) {
		if (isGoToZhenFa) {
			if (y > Bit.SCREEN_HEIGHT / 2 + 40 && y < Bit.SCREEN_HEIGHT / 2 + 40 + img_BtnBG.getHeight()) {
				if (x > Bit.SCREEN_WIDTH / 2 - img_BtnBG.getWidth() - 10
						&& x < Bit.SCREEN_WIDTH / 2 - img_BtnBG.getWidth() - 10 + img_BtnBG.getWidth()) {
					setToZhenFaRes(false);
					isToZhenFa = true;
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				} else if (x > Bit.SCREEN_WIDTH / 2 + 10
						&& x < Bit.SCREEN_WIDTH / 2 + 10 + img_BtnBG.getWidth()) {
					setToZhenFaRes(false);
					if (TLData.JUQING[0] == 0) {
						SelectLevel.juqingType = 0;
						SelectLevel.isJuQing = true;
						TLData.JUQING[0] = 1;
					} else
						SelectLevel.isJuQing = false;
					isToGuanka = true;
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				}
			}
		} else {
			if (msg.isShow()) {
				onTouchMsg(x, y);
			} else {
				if (TLData.teach[0] == 0) {
					if (MainCanvas.mc.frameTeach.isShow()) {
						// frameTeach.onTouch decides whether the touch moves the text on. The step
						// changes that follow are the same as in keyDown.
						if (MainCanvas.mc.frameTeach.onTouch(x, y)) {
							if (MainCanvas.mc.frameTeach.getStep() == 0) {
								MainCanvas.mc.frameTeach.setWordIndex(1);
								MainCanvas.mc.frameTeach.setStep(1);
							} else if (MainCanvas.mc.frameTeach.getStep() == -1) {
								MainCanvas.mc.frameTeach.setStep(0);
								MainCanvas.mc.frameTeach.setWordIndex(35);
							} else if (MainCanvas.mc.frameTeach.getStep() == 1) {
								MainCanvas.mc.frameTeach.setWordIndex(2);
								MainCanvas.mc.frameTeach.setStep(2);
							} else if (MainCanvas.mc.frameTeach.getStep() == 2) {
								MainCanvas.mc.frameTeach.setWordIndex(3);
								MainCanvas.mc.frameTeach.setStep(3);
								MainCanvas.mc.frameTeach.showKuang(920, 430, 320, 190);
								choose = BUILD_JIUGUAN;
								setBuildName();
							} else if (MainCanvas.mc.frameTeach.getStep() == 3) {
								MainCanvas.mc.frameTeach.closeDlg();
								MainCanvas.mc.frameTeach.showKuang(860, 590, img_sBG.getWidth(), img_sBG.getHeight());
								MainCanvas.mc.frameTeach.setStep(4);
							} else if (MainCanvas.mc.frameTeach.getStep() == 51) {
								MainCanvas.mc.frameTeach.closeDlg();
								MainCanvas.mc.frameTeach.showKuang(100, 540, img_sBG.getWidth(), img_sBG.getHeight());
								MainCanvas.mc.frameTeach.setStep(52);
							} else if (MainCanvas.mc.frameTeach.getStep() == 62) {
								MainCanvas.mc.frameTeach.setStep(63);
								MainCanvas.mc.frameTeach.closeDlg();
								MainCanvas.mc.frameTeach.showKuang(540, 610, 200, 100);
							}
						}
					} else {
						// With the text closed, only a touch inside the highlight box
						// (onTouchKuang) moves the tutorial on. The transitions are the same as
						// the confirm-key ones in keyDown.
						if (MainCanvas.mc.frameTeach.getStep() == 4) {
							if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
								setBuildMenu();
								state = BUILDMENU;
								buildMenuChoose = 1;
								MainCanvas.mc.frameTeach.setStep(5);
								MainCanvas.mc.frameTeach.showKuang(1040, img_sBG.getHeight() + 240, img_sBG.getWidth(),
										img_sBG.getHeight());
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 5) {
							if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
								MainCanvas.mc.frameTeach.setStep(6);
								MainCanvas.mc.frameTeach.closeKuang();
								isToJiuguan = true;
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 19) {
							if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
								setBuildMenu();
								state = BUILDMENU;
								buildMenuChoose = 1;
								MainCanvas.mc.frameTeach.setStep(20);
								MainCanvas.mc.frameTeach.showKuang(680, img_sBG.getHeight() + 230, img_sBG.getWidth(),
										img_sBG.getHeight());
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 20) {
							if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
								MainCanvas.mc.frameTeach.setStep(21);
								MainCanvas.mc.frameTeach.closeKuang();
								isToZhenFa = true;
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 34) {
							if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
								setBuildMenu();
								state = BUILDMENU;
								buildMenuChoose = 0;
								MainCanvas.mc.frameTeach.setStep(35);
								MainCanvas.mc.frameTeach.showKuang(680, 230, img_sBG.getWidth(), img_sBG.getHeight());
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 35) {
							if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
								MainCanvas.mc.frameTeach.setStep(36);
								MainCanvas.mc.frameTeach.closeKuang();
								isToJingjichang = true;
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 52) {
							if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
								setBuildMenu();
								state = BUILDMENU;
								buildMenuChoose = 1;
								MainCanvas.mc.frameTeach.setStep(53);
								MainCanvas.mc.frameTeach.showKuang(200, img_sBG.getHeight() + 360, img_sBG.getWidth(),
										img_sBG.getHeight());
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 53) {
							if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
								MainCanvas.mc.frameTeach.setStep(54);
								MainCanvas.mc.frameTeach.closeKuang();
								isToHeroList = true;
							}
						} else if (MainCanvas.mc.frameTeach.getStep() == 63) {
							if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
								MainCanvas.mc.frameTeach.closeKuang();
								MainCanvas.mc.frameTeach.setStep(0);
								TLData.teach[0] = 1;
								TLData.teach[1] = 0;
								if (TLData.JUQING[0] == 0) {
									SelectLevel.juqingType = 0;
									SelectLevel.isJuQing = true;
									TLData.JUQING[0] = 1;
								} else
									SelectLevel.isJuQing = false;
								isToGuanka = true;
								MainCanvas.saveData();
							}
						}
					}
				} else {
					if (TLData.teach[2] == 0) {
						if (MainCanvas.mc.frameTeach.isShow()) {
							if (MainCanvas.mc.frameTeach.onTouch(x, y)) {
								if (MainCanvas.mc.frameTeach.getStep() == 0) {
									MainCanvas.mc.frameTeach.setStep(1);
									MainCanvas.mc.frameTeach.setWordIndex(30);
									MainCanvas.mc.frameTeach.showKuang(130, 90, 360, 220);
								} else if (MainCanvas.mc.frameTeach.getStep() == 1) {
									MainCanvas.mc.frameTeach.closeKuang();
									MainCanvas.mc.frameTeach.setStep(2);
									MainCanvas.mc.frameTeach.setWordIndex(31);
								} else if (MainCanvas.mc.frameTeach.getStep() == 2) {
									MainCanvas.mc.frameTeach.setStep(3);
									MainCanvas.mc.frameTeach.closeDlg();
									MainCanvas.mc.frameTeach.showKuang(200, 300, img_sBG.getWidth(),
											img_sBG.getHeight());
									buildMenuChoose = BUILD_CHENGBAO;
								} else if (MainCanvas.mc.frameTeach.getStep() == 5) {
									MainCanvas.mc.frameTeach.closeDlg();
									MainCanvas.mc.frameTeach.setStep(6);
									MainCanvas.mc.frameTeach.showKuang(930, 290, img_sBG.getWidth(),
											img_sBG.getHeight());
									choose = BUILD_YIHUI;
									setBuildName();
								}
							}
						} else {
							if (MainCanvas.mc.frameTeach.getStep() == 3) {
								if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
									MainCanvas.mc.frameTeach.setStep(4);
									MainCanvas.mc.frameTeach.showKuang(310, 90, img_sBG.getWidth(),
											img_sBG.getHeight());
									setBuildMenu();
									state = BUILDMENU;
									buildMenuChoose = MAINMENU;
								}
							} else if (MainCanvas.mc.frameTeach.getStep() == 4) {
								if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
									MainCanvas.mc.frameTeach.setStep(5);
									MainCanvas.mc.frameTeach.setWordIndex(32);
									MainCanvas.mc.frameTeach.closeKuang();
									TLData.InConstructionTime[getBuildingIndex()] = Tools.getTargetTime(30);
									state = MAINMENU;
								}
							} else if (MainCanvas.mc.frameTeach.getStep() == 6) {
								if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
									setBuildMenu();
									state = BUILDMENU;
									buildMenuChoose = 1;
									MainCanvas.mc.frameTeach.setStep(7);
									MainCanvas.mc.frameTeach.showKuang(1070, img_sBG.getHeight() + 100,
											img_sBG.getWidth(), img_sBG.getHeight());
								}
							} else if (MainCanvas.mc.frameTeach.getStep() == 7) {
								if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
									MainCanvas.mc.frameTeach.closeKuang();
									MainCanvas.mc.frameTeach.setStep(8);
									buildMenuChoose = MAINMENU;
									isToYihui = true;
								}
							}
						}
					} else {
						switch (state) {
						case MAINMENU:
							onTouchChoose(x, y);
							break;
						case BUILDMENU:
							onTouchBuildChoose(x, y);
							break;
						}
					}
				}
			}
		}
	}

	public void onTouchMsg(int x, int y) {
		// TYPE_TIPS has one button. TYPE_REPLY has button 0 (confirm) and button 1 (cancel).
		if (msg.getMsgType() == Message.TYPE_TIPS) {
			if (msg.onTouch(0, x, y)) {
				msg.closeMsg();
			}
		} else if (msg.getMsgType() == Message.TYPE_REPLY) {
			switch (msg.getMsgEvent()) {
			case MSG_askSHENGJICHENGBAO:
				if (msg.onTouch(0, x, y)) {
					choose = BUILD_CHENGBAO;
					setBuildName();
					buildMenuChoose = MAINMENU;
					msg.closeMsg();
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
				break;
			case MSG_askKUAISU:
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					fastUpgrade();
					state = MAINMENU;
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
				break;
			case MSG_askSHENGJI:
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					construction_start();
					state = MAINMENU;
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
				break;
			case MSG_askSHOP:
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					MainCanvas.mc.gm.show(GouMaiTiShi.GONGJIANGCHUI);
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
				break;
			// Confirm costs 10 Aidou and queues the shop box screen. With fewer than 10, the
			// question is replaced on the same msg by the top-up question MSG_askChr.
			case MSG_askShopBox:
				if (msg.onTouch(0, x, y)) {
					if (TLData.Aidou >= 10) {
						TLData.Aidou -= 10;
						msg.closeMsg();
						isToOpenbox_shop = true;
					} else {
						msg.setMsg("余额不足是否充值？", Message.TYPE_REPLY, MSG_askChr);
						msg.showMsg();
					}
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
				break;
			case MSG_askChr:
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					isToCharge = true;
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
				break;
			case MSG_askCollect_force:
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					collect_force();
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
				break;
			case MSG_Zhengshou:
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					// 获取道具
					MainCanvas.mc.gm.show(GouMaiTiShi.ZHENGSHOULING);
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
				break;
			}
		}
	}

	/**
	 * In MAINMENU, a touch on the go button opens the focused building's menu. Otherwise fixed
	 * screen rectangles, tested in order so that the first match wins, choose a new focus; 600,300
	 * lies only in the rectangle for 1, BUILD_JINGJICHANG. Touching CHUZHENG opens the sortie
	 * prompt and touching ZHUCAIDAN queues the menu screen at once. A building only gains focus
	 * and needs a second touch on its go button.
	 */
	public void onTouchChoose(int x, int y) {
		if (isOnEnter(x, y)) {
			setBuildMenu();
			state = BUILDMENU;
			initDialog();
		} else {
			int temp = -1;
			if (x > 120 && x < 510 && y > 50 && y < 300) {
				temp = 0;
			} else if (x > 540 && x < 760 && y > 230 && y < 430) {
				temp = 1;
			} else if (x > 940 && x < 1230 && y > 100 && y < 290) {
				temp = 2;
			} else if (x > 780 && x < 990 && y > 350 && y < 490) {
				temp = 3;
			} else if (x > 930 && x < 1200 && y > 420 && y < 560) {
				temp = 4;
			} else if (x > 1020 && y > 600) {
				temp = 5;
			} else if (x > 530 && x < 750 && y > 570) {
				temp = 6;
			} else if (x > 70 && x < 375 && y > 420 && y < 525) {
				temp = 7;
			}
			if (temp != -1) {
				choose = temp;
				setBuildName();
				if (choose == CHUZHENG) {
					setToZhenFaRes(true);
				} else if (choose == ZHUCAIDAN) {
					isToMenu = true;
				}
			}
		}
	}

	/**
	 * The bounds are strict, so the button's edge pixels do not count. Returns false once free()
	 * has cleared img_sBG.
	 */
	public boolean isOnEnter(int x, int y) {
		if (img_sBG != null) {
			if (x > goPosition[choose][0] && x < goPosition[choose][0] + img_sBG.getWidth()
					&& y > goPosition[choose][1] && y < goPosition[choose][1] + img_sBG.getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the row under the touch. Rows are stacked img_sBG.getHeight() apart from
	 * buildMenuPosition[choose], and because the bounds are strict, a touch exactly on a row
	 * boundary hits no row. A hit selects and activates the row in one touch. For row 1 outside
	 * the arena the dialog is rebuilt, and counter is reset so the new highlight starts its blink.
	 */
	public void onTouchBuildChoose(int x, int y) {
		boolean isTouch = false;
		for (int i = 0; i < buildMenuSize[choose]; i++) {
			if (x > buildMenuPosition[choose][0] && x < buildMenuPosition[choose][0] + img_sBG.getWidth()
					&& y > buildMenuPosition[choose][1] + img_sBG.getHeight() * i
					&& y < buildMenuPosition[choose][1] + img_sBG.getHeight() * (i + 1)) {
				buildMenuChoose = i;
				isTouch = true;
			}
		}
		if (isTouch) {
			setBuildMenuEnter();
			if (buildMenuChoose == 1 && choose != BUILD_JINGJICHANG)
				initDialog();
			counter = 0;
		}
	}

	/**
	 * Releases every bitmap with recycle and every animation with removeAllImage, and nulls most
	 * references. After this, draw and the hit tests that read these images must not run until
	 * initRes has loaded them again.
	 */
	public void free() {
		if (img_city != null) {
			img_city.recycle();
			img_city = null;
		}

		if (img_shuichi != null) {
			img_shuichi.recycle();
			img_shuichi = null;
		}

		if (img_level != null) {
			img_level.recycle();
			img_level = null;
		}

		if (img_num != null) {
			img_num.recycle();
			img_num = null;
		}

		if (img_bBG != null) {
			img_bBG.recycle();
			img_bBG = null;
		}

		if (img_al != null) {
			img_al.recycle();
			img_al = null;
		}

		if (img_ar != null) {
			img_ar.recycle();
			img_ar = null;
		}

		if (img_chuzheng != null) {
			img_chuzheng.recycle();
			img_chuzheng = null;
		}

		if (img_return != null) {
			img_return.recycle();
			img_return = null;
		}

		if (img_sBG != null) {
			img_sBG.recycle();
			img_sBG = null;
		}

		if (img_sFoucs != null) {
			img_sFoucs.recycle();
			img_sFoucs = null;
		}

		if (img_go != null) {
			img_go.recycle();
			img_go = null;
		}

		if (dc_jiantou != null) {
			dc_jiantou.removeAllImage();
			dc_jiantou = null;
		}

		if (dc_chuzheng != null) {
			dc_chuzheng.removeAllImage();
			dc_chuzheng = null;
		}

		if (dc_chilun != null) {
			dc_chilun.removeAllImage();
			dc_chilun = null;
		}

		if (fuNv != null) {
			fuNv.removeAllImage();
			fuNv = null;
		}

		if (gou != null) {
			gou.removeAllImage();
			gou = null;
		}

		if (laoTou != null) {
			laoTou.removeAllImage();
			laoTou = null;
		}

		if (mao != null) {
			mao.removeAllImage();
			mao = null;
		}

		if (nvZi != null) {
			nvZi.removeAllImage();
			nvZi = null;
		}

		if (qiZi != null) {
			qiZi.removeAllImage();
			qiZi = null;
		}

		if (tieJiangPu != null) {
			tieJiangPu.removeAllImage();
			tieJiangPu = null;
		}

		if (jiuGuan != null) {
			jiuGuan.removeAllImage();
			jiuGuan = null;
		}

		if (shenMiWu != null) {
			shenMiWu.removeAllImage();
			shenMiWu = null;
		}

		if (jinJiChang != null) {
			jinJiChang.removeAllImage();
			jinJiChang = null;
		}

		if (geZi != null) {
			geZi.removeAllImage();
			geZi = null;
		}

		if (geZi2 != null) {
			geZi2.removeAllImage();
			geZi2 = null;
		}

		if (dc_up != null) {
			dc_up.removeAllImage();
			dc_up = null;
		}

		if (img_czBG != null) {
			img_czBG.recycle();
			img_czBG = null;
		}

		if (img_czBtn1 != null) {
			img_czBtn1.recycle();
			img_czBtn1 = null;
		}

		if (img_czBtn2 != null) {
			img_czBtn2.recycle();
			img_czBtn2 = null;
		}

		if (img_BtnBG != null) {
			img_BtnBG.recycle();
			img_BtnBG = null;
		}

		if (img_BtnBG1 != null) {
			img_BtnBG1.recycle();
			img_BtnBG1 = null;
		}
		rect.recycle();
		rect = null;
		jingjichang_l.recycle();
		jiuguan_l.recycle();
		shenmixiaowu_l.recycle();
		tiejiangpu_l.recycle();
		yihui_l.recycle();
		zhucheng_l.recycle();
	}

	private void setBuildName() {
		// Chooses the label image for the focus. CHUZHENG and ZHUCAIDAN reuse the bitmaps of the
		// bottom buttons, img_chuzheng and img_return. Every other choice loads /maincity/u_N.png
		// with N from buildName, so choose 4 loads u_6.png, and a new bitmap is created on each
		// such call.
		if (choose == CHUZHENG) {
			img_buildName = img_chuzheng;
			dc_chilun.setDire(0);
		} else if (choose == ZHUCAIDAN) {
			img_buildName = img_return;
			dc_chilun.setDire(1);
		} else {
			img_buildName = ImageCreat.createImage("/maincity/u_" + buildName[choose] + ".png");
			dc_chilun.setDire(0);
		}
	}

	/**
	 * For each choice, the help text that initDialog uses when no construction is running. The
	 * entries for BUILD_JINGJICHANG, ZHUCAIDAN and CHUZHENG are empty.
	 */
	private String[] str_Upgrade = new String[] { "升级城堡可增加税收收入,同时也是升级其他建筑的先决条件!", "", "升级议会可以提升完成任务所获得的奖励!", "升级神秘小屋可以缩短免费开宝箱的时间间隔;同时,令高级神秘宝箱的出现几率大大增加!", "升级酒馆可以吸引更多更强的英雄!其中，酒馆等级每提升10级，即可解锁新英雄加入喔!",
			"", "", "升级铁匠铺可以降低英雄装备升级时的花费!" };

	/**
	 * For each choice, the display name inserted into the castle-level question in
	 * construction_start.
	 */
	private String[] str_buildingName = new String[] { "城堡", "竞技场", "议会", "神秘小屋", "酒馆", "主菜单", "出征", "铁匠铺" };

	/**
	 * MAINMENU keys. Back queues the menu screen. Up or left and down or right step through all
	 * eight places with wraparound (left from 0 goes to 7, right from 7 goes to 0) and play the
	 * switch sound. Confirm opens the sortie prompt, queues the menu screen, or opens the
	 * building's menu with a fresh dialog.
	 */
	private void setChoose(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isToMenu = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			choose--;
			if (choose < 0) {
				choose = position.length - 1;
			}
			MainCanvas.mc.sound.start(Sound.SOUND_ZHUCHENGQIEHUAN);
			setBuildName();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			choose++;
			if (choose > position.length - 1) {
				choose = 0;
			}
			MainCanvas.mc.sound.start(Sound.SOUND_ZHUCHENGQIEHUAN);
			setBuildName();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (choose == CHUZHENG) {
				setToZhenFaRes(true);
			} else if (choose == ZHUCAIDAN) {
				isToMenu = true;
			} else {
				setBuildMenu();
				state = BUILDMENU;
				initDialog();
			}
			break;
		}
	}

	/**
	 * Help text for the focused building: the fast-build hint while its slot is under
	 * construction, otherwise str_Upgrade[choose]. For places without a slot, getBuildingIndex
	 * returns 0, so a running castle construction shows the fast-build hint there as well.
	 */
	private void initDialog() {
		if (TLData.InConstructionTime[getBuildingIndex()] > 0) {
			dialog = new Dialog("快速建造可以令升级即刻完成！", 0);
		} else {
			dialog = new Dialog(str_Upgrade[choose], 0);
		}
	}

	/**
	 * BUILDMENU keys. Back returns to MAINMENU with row 0. Up and down move within 0 to
	 * buildMenuSize[choose] - 1 without wrapping. Confirm plays the menu sound and runs the row's
	 * action. temp holds the row from before the key, so counter is reset only when the highlight
	 * actually moved.
	 */
	private void setBuildChoose(int keyCode) {
		int temp = buildMenuChoose;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			buildMenuChoose = 0;

			state = MAINMENU;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (buildMenuChoose > 0) {
				buildMenuChoose--;
			}

			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:

			if (buildMenuChoose < buildMenuSize[choose] - 1) {
				buildMenuChoose++;
			}

			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			MainCanvas.mc.sound.start(Sound.SOUND_CAIDANXUANXIANG);
			setBuildMenuEnter();
			break;

		}
		if (temp != buildMenuChoose) {
			counter = 0;
		}
	}

	/**
	 * Loads one image per menu row from buildMenuName[choose]. While the focused slot is under
	 * construction, the entry numbered 11 is shown with image u_12 instead. It is called again
	 * after every construction start or completion so this swap follows the deadline. For
	 * ZHUCAIDAN and CHUZHENG the array is empty.
	 */
	private void setBuildMenu() {
		buildMenu = new Bitmap[buildMenuSize[choose]];
		for (int i = 0; i < buildMenu.length; i++) {
			if (TLData.InConstructionTime[getBuildingIndex()] > 0 && buildMenuName[choose][i] == 11) {
				buildMenu[i] = ImageCreat.createImage("/maincity/u_12.png");
			} else {
				buildMenu[i] = ImageCreat.createImage("/maincity/u_" + buildMenuName[choose][i] + ".png");
			}
		}
	}

	private void runCounter() {
		// Wraps after 12, which gives a 13-tick blink cycle.
		counter++;
		if (counter > 12) {
			counter = 0;
		}
	}

	/**
	 * Runs the action of row buildMenuChoose in the focused building's menu; the case numbers
	 * follow the row order of buildMenuName. The last row of each menu returns to MAINMENU. Rows
	 * that lead elsewhere only set an isTo... flag. Upgrade rows pass the building's slot, not
	 * choose, to buildingUpgrade.
	 */
	private void setBuildMenuEnter() {
		switch (choose) {
		case BUILD_CHENGBAO:
			switch (buildMenuChoose) {
			case 0:
				// During the second tutorial only step 3 reacts. It starts a castle construction
				// with getTargetTime(30) without charging gold, returns to MAINMENU and moves the
				// tutorial to step 4. Any other step ignores this row.
				if (TLData.teach[2] == 0) {
					if (MainCanvas.mc.frameTeach.getStep() == 3) {
						MainCanvas.mc.frameTeach.setStep(4);
						MainCanvas.mc.frameTeach.setWordIndex(32);

						TLData.InConstructionTime[getBuildingIndex()] = Tools.getTargetTime(30);

						initDialog();
						setBuildMenu();
						state = MAINMENU;
						setBuildName();
						buildMenuChoose = MAINMENU;
					}
				} else
					buildingUpgrade(0);
				break;
			case 1:
				// Normal collection is allowed once the deadline in collectTime[0] is reached.
				// Before that, a MSG_sayCollectWait tip opens, and draw fills in its text.
				if (System.currentTimeMillis() >= TLData.collectTime[0]) {
					collect_normal();
				} else {
					msg.setMsg("", Message.TYPE_TIPS, MSG_sayCollectWait);
					msg.showMsg();
				}
				break;
			case 2:
				// Forced collection needs item[10]. The question either offers to use one
				// (MSG_askCollect_force) or to buy one (MSG_Zhengshou).
				if (TLData.item[10] >= 1) {
					msg.setMsg("进行强制征收需要花费1个征收令！现共有" + TLData.item[10] + "个。", Message.TYPE_REPLY,
							MSG_askCollect_force);
				} else {
					msg.setMsg("进行强制征收需要花费1个征收令！是否购买?", Message.TYPE_REPLY, MSG_Zhengshou);
				}
				msg.showMsg();
				break;
			case 3:
				buildMenuChoose = MAINMENU;
				state = MAINMENU;
				break;
			}
			break;
		case BUILD_JINGJICHANG:
			switch (buildMenuChoose) {
			case 0:
				isToJingjichang = true;
				break;
			case 1:
				isToZhenFa = true;
				// In the first tutorial, entering the formation screen from here moves step 15 to
				// 16.
				if (TLData.teach[0] == 0 && MainCanvas.mc.frameTeach.getStep() == 15) {
					MainCanvas.mc.frameTeach.setStep(16);
				}
				break;
			case 2:
				buildMenuChoose = MAINMENU;
				state = MAINMENU;
				break;
			}
			break;
		case BUILD_YIHUI:
			switch (buildMenuChoose) {
			case 0:
				buildingUpgrade(2);
				break;
			case 1:
				isToYihui = true;
				break;
			case 2:
				buildMenuChoose = MAINMENU;
				state = MAINMENU;
				break;
			}
			break;
		case BUILD_JIUGUAN:
			switch (buildMenuChoose) {
			case 0:
				buildingUpgrade(1);
				break;
			case 1:
				isToJiuguan = true;
				break;
			case 2:
				isToHeroList = true;
				break;
			case 3:
				isToHeroStory = true;
				break;
			case 4:
				buildMenuChoose = MAINMENU;
				state = MAINMENU;
				break;
			}
			break;
		case BUILD_SHENMIXIAOWU:
			switch (buildMenuChoose) {
			case 0:
				buildingUpgrade(4);
				break;
			case 1:
				// Opening the free box sets the next deadline from the BUILD_SHENMIXIAOWU level in
				// slot 4: 3600 - level*10, with a minimum of 600, passed to getTargetTime. Level
				// 50 gives 3100, and level 300 or more gives 600.
				if (System.currentTimeMillis() >= TLData.collectTime[1]) {
					int time = 3600 - TLData.buildingLevel[4] * 10;
					if (time < 600) {
						time = 600;
					}
					TLData.collectTime[1] = Tools.getTargetTime(time);
					isToOpenbox_normal = true;
				} else {
					msg.setMsg("", Message.TYPE_TIPS, MSG_sayCollectWait);
					msg.showMsg();
				}
				break;
			case 2:
				// Starts purchase 0 through MainCanvas.mc.buyItem and sets isBuySend, so run()
				// polls ZJBuyRun until a result arrives.
				isBuySend = true;
				MainCanvas.mc.buyItem(0);
				break;
			case 3:
				buildMenuChoose = MAINMENU;
				state = MAINMENU;
				break;
			}
			break;
		case BUILD_TIEJIANGPU:
			switch (buildMenuChoose) {
			case 0:
				buildingUpgrade(3);
				break;
			case 1:
				isToHeroList = true;
				break;
			case 2:
				buildMenuChoose = MAINMENU;
				state = MAINMENU;
				break;
			}
			break;

		}
	}

	/**
	 * Adds getCollectNum() gold, sets the next collection deadline with getTargetTime(30 * 60) and
	 * shows the amount. The YiHui value 19 is set before the gold is added.
	 */
	private void collect_normal() {
		YiHui.setCompleteValue(19);

		int gold = getCollectNum();

		TLData.Gold += gold;
		TLData.collectTime[0] = Tools.getTargetTime(30 * 60);
		msg.setMsg("您通过征收获得" + gold + "金币.", Message.TYPE_TIPS, MSG_SAY);
		msg.setZuo(50);
		msg.showMsg();
	}

	/**
	 * Pays eight times the normal amount and takes one item[10]. It leaves collectTime[0]
	 * unchanged, so the normal cooldown keeps running. At castle level 3 this is 215 * 8 = 1720
	 * gold.
	 */
	private void collect_force() {
		YiHui.setCompleteValue(20);

		int gold = getCollectNum() * 8;
		TLData.Gold += gold;
		TLData.item[10]--;
		msg.setMsg("您通过征收获得" + gold + "金币.", Message.TYPE_TIPS, MSG_SAY);
		msg.setZuo(50);
		msg.showMsg();
		MainCanvas.mc.sound.start(Sound.SOUND_COLLECT);
	}

	/**
	 * Gold for one normal collection from castle level L: (15*L*L + 15*L) / 10 + 197 with integer
	 * division. L = 3 gives (135 + 45) / 10 + 197 = 215, and L = 0 gives 197.
	 */
	private int getCollectNum() {
		return (TLData.buildingLevel[0] * 15 * TLData.buildingLevel[0] + TLData.buildingLevel[0] * 15) / 10 + 197;
	}

	/**
	 * 设置议会任务完成
	 */
	private void setMissionComplete() {
		// Passes the id of the focused building to YiHui.setCompleteValue: 14 for the castle, 15
		// for BUILD_JIUGUAN, 16 for BUILD_YIHUI, 17 for BUILD_TIEJIANGPU and 18 for
		// BUILD_SHENMIXIAOWU. Other places pass nothing.
		switch (choose) {
		case BUILD_CHENGBAO:
			YiHui.setCompleteValue(14);
			break;
		case BUILD_YIHUI:
			YiHui.setCompleteValue(16);
			break;
		case BUILD_SHENMIXIAOWU:
			YiHui.setCompleteValue(18);
			break;
		case BUILD_JIUGUAN:
			YiHui.setCompleteValue(15);
			break;
		case BUILD_TIEJIANGPU:
			YiHui.setCompleteValue(17);
			break;
		}
	}

	/**
	 * Shows or hides the sortie prompt. It always resets the highlight to button 1, so every
	 * opening starts on the level-selection button.
	 */
	private void setToZhenFaRes(boolean isGoToZhenFa) {
		this.isGoToZhenFa = isGoToZhenFa;
		goToZhenFaIndex = 1;
	}

	public void ZJBuyRun() {
		// Polled from run() while isBuySend is true. Buy_over is cleared before the result is
		// read, so each result is handled once. On success the shop box screen is also queued. Two
		// specific result codes get their own message types, and any other result gets the failure
		// type. isBuySend is cleared only after a result, so until then all other run() work stays
		// paused.
		if (ZJGameData.Buy_over) {
			ZJGameData.Buy_over = false;
			if (MainCanvas.gameData.isSuccess(ZJGameData.Buy_Result)) {
				isToOpenbox_shop = true;
				msg.setMsg("", Message.TYPE_ZJCHENGGONG, (byte) 0);
				msg.showMsg();
			} else if (ZJGameData.Buy_Result.equals("1212306")) {
				msg.setMsg("", Message.TYPE_ZJSHANGXIAN, (byte) 0);
				msg.showMsg();
			} else if (ZJGameData.Buy_Result.equals("1212305")) {
				msg.setMsg("", Message.TYPE_ZJFENZU, (byte) 0);
				msg.showMsg();
			} else {
				msg.setMsg("", Message.TYPE_ZJSHIBAI, (byte) 0);
				msg.showMsg();
			}
			isBuySend = false;
		}
	}

	private void drawFocus(Graphics g) {
		// Blinking outline of the focused building, shown during frames 10 to 19 of every 20 of
		// MainCanvas.mc.frame. Only the six buildings have an outline; ZHUCAIDAN and CHUZHENG draw
		// nothing here.
		if (MainCanvas.mc.frame % 20 >= 10) {
			switch (choose) {
			case BUILD_CHENGBAO:
				Tools.drawImage(g, zhucheng_l, 103, 17, 20);
				break;
			case BUILD_JINGJICHANG:
				Tools.drawImage(g, jingjichang_l, 522, 211, 20);
				break;
			case BUILD_YIHUI:
				Tools.drawImage(g, yihui_l, 911, 50, 20);
				break;
			case BUILD_SHENMIXIAOWU:
				Tools.drawImage(g, shenmixiaowu_l, 752, 304, 20);
				break;
			case BUILD_JIUGUAN:
				Tools.drawImage(g, jiuguan_l, 872, 201, 20);
				break;
			case BUILD_TIEJIANGPU:
				Tools.drawImage(g, tiejiangpu_l, 29, 302, 20);
				break;
			}
		}
	}
}
