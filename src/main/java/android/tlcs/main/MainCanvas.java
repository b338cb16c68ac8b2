/*
 * Runs the game's screens from one SurfaceView. A frame thread calls process_tick and then paint
 * once more than framePeriod milliseconds have passed, and each call is routed by screenIndex to
 * the current screen's view object. Screen changes go through process_set, which sets processLock,
 * frees the old view and builds the new one on a worker thread, then unlocks. While locked, ticks
 * and input are skipped and only the loading view is drawn. Player progress is packed into one
 * ';'-separated string by saveData, sent through the shared ZJGameData, and read back field by
 * field by readData on the data screen.
 */
package android.tlcs.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.debug.Debug;
import android.tlcs.game.MainGame;
import android.tlcs.net.PayListener;
import android.tlcs.net.ZJGameData;
import android.tlcs.time.TimerFactory;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Maths;
import android.tlcs.utils.Tools;
import android.tlcs.view.About;
import android.tlcs.view.ChongZhiZiZhi;
import android.tlcs.view.GouMaiTiShi;
import android.tlcs.view.Help;
import android.tlcs.view.HeroList;
import android.tlcs.view.HeroStoryExplain;
import android.tlcs.view.JingJiChang;
import android.tlcs.view.JiuGuan;
import android.tlcs.view.LoadView;
import android.tlcs.view.MainCity;
import android.tlcs.view.MainMenu;
import android.tlcs.view.OpenBoxNew;
import android.tlcs.view.OpeningShow;
import android.tlcs.view.PaiBingBuZhen;
import android.tlcs.view.Ranklist;
import android.tlcs.view.Recharge;
import android.tlcs.view.SelectLevel;
import android.tlcs.view.Shop;
import android.tlcs.view.Teaching;
import android.tlcs.view.Welcome;
import android.tlcs.view.WuJiangShengji;
import android.tlcs.view.YiHui;
import android.tlcs.view.YuanBaoGouMai;
import android.tlcs.view.ZhenFa;
import android.tlcs.view.ZhuangBeiQiangHua;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import j2ab.android.music.Music;
import j2ab.android.music.Sound;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * Implements the surface callbacks, which start and stop the frame thread, and Runnable, whose run
 * is that frame loop; the static mc lets other classes reach the instance.
 */
public class MainCanvas extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	
	 
	/**
	 * The frame thread: surfaceCreated makes a new one for each surface, and surfaceDestroyed
	 * waits for it to end.
	 */
	private Thread mThread = null;
	/**
	 * @see 锁住不画
	 * Volatile: the loader thread clears it after building the new screen, and the frame thread
	 * must then see that screen too.
	 */
	private volatile boolean processLock;

	/**
	 * @see 读取游戏数据
	 */
	public static final int SCREEN_DATA =-2;
	
	/**
	 * @see 登陆进入
	 */
	public static final int SCREEN_LOGIN=-3;
	/**
	 * @see 开场动画
	 */
	public static final int SCREEN_OPENING=-5;
	/**
	 * @See 欢迎界面
	 */
	public static final int SCREEN_WELCOME=-1;
	
	public boolean isRun=true;
	/**
	 * Set by the constructor to the newest instance, so static callers reach the canvas through
	 * it.
	 */
	public static MainCanvas mc;
	/**
	 * @see 主界面
	 */
	public static final int SCREEN_MENU = 0;
	public static final int SCREEN_GAME = 1;
	public static final int SCREEN_HELP = 2;
	public static final int SCREEN_SHOP = 3;
	public static final int SCREEN_ABOUT = 4;
	public static final int SCREEN_RANKLIST = 5;
	/**@see 选择关卡*/
	public static final int SCREEN_GUANKA =8;
	/**@see 充值界面*/
	public static final int SCREEN_CHARGE=11;
	/**
	 * @see 酒馆
	 */
	public static final int SCREEN_JIUGUAN=13;
	/**
	 * @see 主城
	 */
	public static final int SCREEN_MAINCITY=14;
	/**
	 * @see 阵法
	 */
	public static final int SCREEN_ZHENFA=16;
	/**
	 * @see 排兵布阵
	 */
	public  static final int SCREEN_PAIBINGBUZHEN=25;
	
	/**
	 * @see 武将列表
	 */
	public static final int SCREEN_HEROLIST=17;
	/**
	 * @see 武将故事说明
	 */
	public static final int SCREEN_HEROSTORYEXPLAIN=18;
	/**武将升级*/
	public static final int SCREEN_WUJIANGSHENGJI=26;
	/**
	 * @see 义会
	 */
	public static final int SCREEN_YIHUI=19;
	/**
	 * @see 装备强化
	 */
	public static final int SCREEN_ZHUANGBEIQIANGHUA=27;
	/**
	 * @see 充值资质
	 */
	public static final int SCREEN_CHONGZHIZIZHI=28;
	/**
	 * @see 竞技场
	 */
	public static final int SCREEN_JINGJICHANG=20;
	/**
	 * @see 开宝箱
	 */
	public static final int SCREEN_OPENBOX_NORMAL=22;
	/**
	 * SCREEN_OPENBOX_NORMAL, _SHOP and _MAP share one OpenBoxNew view; only the type given to its
	 * constructor in process_set differs.
	 */
	public static final int SCREEN_OPENBOX_SHOP=23;
	public static final int SCREEN_OPENBOX_MAP=24;
	/**
	 * goWhere is set by the caller of process_set. fromWhere is set before the worker thread
	 * starts to the screen being left, so the save check below it cannot see the new screen.
	 */
	public static int fromWhere,goWhere;
	public PaiBingBuZhen pbbz;
	/**
	 * 初始状态，尚未进入任何界面
	 */
	public int screenIndex=-4;
	/**
	 * @see 帮助类
	 */
	Help help;
	/**
	 * @see主界面，
	 */
	MainMenu mainMenu;
	/**
	 * 游戏界面
	 */
	public MainGame mg;
	/**
	 * 商店
	 */
	Shop shop;
	/**
	 * 排行榜
	 */
	Ranklist rl;
	/**
	 *开场动画 
	 */
	public OpeningShow open;
	/**
	 * 监听者
	 */
	public PayListener listener;
	 
	/***
	 * 关于
	 */
	About about;
	/**欢迎界面*/
	Welcome welcome;
	SelectLevel selectLevel;
	/** @see 购买提示  */
	public GouMaiTiShi gm=new GouMaiTiShi();
	/** @see 数据加载  */
 	public  static LoadView loadView =new LoadView();
	/** @see 教学 */
	public Teaching frameTeach=new Teaching();
	
	/** @see 计时器 */
	public  TimerFactory timerFactory = new TimerFactory();
	/** 背景音乐*/
	public  Music music = new Music();
	/** 音效 */
	public  Sound sound = new Sound();
	/** @see 酒馆*/
	public JiuGuan jg;
	/** @see 主城 */
	public MainCity city;
	/**@see 千军阵法 */
	public ZhenFa zf;
	/** @see 武将列表 */
	public HeroList hl;
	public WuJiangShengji wjsj;
	public YuanBaoGouMai yuanBaoGouMai;

	/**
	 * Static and shared by every screen: dataRun polls its load_over and save_over flags, and
	 * saveData hands it the save string.
	 */
	public static ZJGameData gameData = new ZJGameData();//服务器联网数据控制类
	public static boolean sendLoading = false; //是否正在发送登录命令
	/**
	 * 武将故事说明
	 */
	public HeroStoryExplain hse;
	/** 开宝箱新版 */
	public OpenBoxNew obn;
	/** 义会 */
	public YiHui yh;
	/** 竞技场 */
	public JingJiChang jjc;
	/** 装备强化 */
	public ZhuangBeiQiangHua zbqh;
	/** 充值资质 */
	public ChongZhiZiZhi czzz;
	/**
	 * Starts from screenIndex -4, which no switch handles, so the first process_set frees nothing
	 * and, with fromWhere at -4, does not save.
	 */
	public MainCanvas(Context context) {
		super(context);
		mc = this;
		setKeepScreenOn(true);
		// 获得SurfaceHolder对象
		surfaceHolder = this.getHolder();
		// 添加状态监听
		surfaceHolder.addCallback(this);

		// yuanBaoGouMai must exist before any key or frame, since process_key and paint call it
		// without a null check.
		p = new Paint();
		yuanBaoGouMai = new YuanBaoGouMai();
		process_set(SCREEN_LOGIN);
		
	}

	/**
	 * @see 每帧处理数据更新
	 */
	public final void process_tick() {
		// Timers advance on every frame, even while a screen change holds processLock.
		timerFactory.run();
		// During a switch, screenIndex already names the new screen before its view exists, so no
		// view's run is called while locked.
		if (!processLock) {

			switch (screenIndex) {
			case SCREEN_WELCOME:
				runWelcome();
				break;
			case SCREEN_MENU:// 主界面
				menuRun();
				break;
			case SCREEN_GAME:
				gameRun();
				break;
			case SCREEN_HELP:
				helpRun();
				break;
			case SCREEN_SHOP:
				shopRun();
				break;
			case SCREEN_ABOUT:
				aboutRun();
				break;
			case SCREEN_RANKLIST:
				rankRun();
				break;
			case SCREEN_GUANKA:
				stageRun();
				break;		
			case SCREEN_LOGIN://登陆界面
				loginRun();
				break;
			case SCREEN_DATA:
				dataRun();
				break;
			case SCREEN_CHARGE:
				runCharge();
				break;
			case SCREEN_OPENING:
				openRun();
				break;
			case SCREEN_ZHENFA:
				zhenfaRun();
				break;
			
			case SCREEN_PAIBINGBUZHEN:
				paiBingBuZhenRun();
				break;
			case SCREEN_MAINCITY:
				mainCityRun();
				break;
			case SCREEN_HEROLIST:
				heroListRun();
				break;
			case SCREEN_HEROSTORYEXPLAIN:
				heroStoryExplainRun();
				break;
			case SCREEN_WUJIANGSHENGJI:
				wuJiangShengjiRun();
				break;
			case SCREEN_JIUGUAN:
				jiuGuanRun();
				break;
			case SCREEN_YIHUI:
				yiHuiRun();
				break;
			case SCREEN_ZHUANGBEIQIANGHUA:
				zhuangBeiQiangHuaRun();
				break;
			case SCREEN_JINGJICHANG:
				jingJiChangRun();
				break;
			case SCREEN_OPENBOX_NORMAL:
			case SCREEN_OPENBOX_SHOP:
			case SCREEN_OPENBOX_MAP:	
				openBoxNewRun();
				break;
			case SCREEN_CHONGZHIZIZHI:
				chongZhiZiZhiRun();
				break;
			}
			// The purchase prompt and the teaching layer run after the screen on every unlocked
			// frame, whatever the screen.
			gm.run();
			frameTeach.run();
		}
	}

	/**
	 * @see 切换屏幕事件 ，数据加载，保存。
	 * @param i 目标界面
	 */
	public final void process_set(final int i) {
		// The worker reads goWhere and fromWhere from these static fields when it runs, not from
		// its own copy.
		goWhere = i;
		// screenIndex still names the screen being left; the worker changes it only after freeing
		// that screen.
		fromWhere = screenIndex;
		// Set on the caller's thread before the worker starts, so the next frame already draws the
		// loading view.
		processLock = true;
		new Thread(new Runnable() {
			public void run() {
				// loadView is set up here and freed at the very end of the worker, after the lock
				// is cleared.
				loadView.init();
				// Frees the view of the screen being left; a value with no case here, such as the
				// initial -4, frees nothing.
				switch (screenIndex) {
				case SCREEN_WELCOME:
					freeWelcome();
					break;
				case SCREEN_MENU:// 主界面
					menuFree();
					break;
				case SCREEN_GAME:
					// The game view is kept when leaving for SCREEN_ZHENFA, SCREEN_HEROLIST,
					// SCREEN_SHOP, SCREEN_CHARGE or SCREEN_HELP. This list must match the
					// fromWhere list under SCREEN_GAME below: GAME to SHOP skips gameFree, and
					// SHOP back to GAME skips gameInit and reuses the same mg.
					if (goWhere != SCREEN_ZHENFA && goWhere != SCREEN_HEROLIST
							&& goWhere != SCREEN_SHOP && goWhere != SCREEN_CHARGE && goWhere != SCREEN_HELP)
						gameFree();
					break;
				case SCREEN_HELP:
					helpFree();
					break;
				case SCREEN_SHOP:
					shopFree();
					break;
				case SCREEN_ABOUT:
					aboutFree();
					break;
				case SCREEN_RANKLIST:
					rankFree();
					break;
				case SCREEN_GUANKA:
					stageFree();
					break;				
				case SCREEN_LOGIN://登陆界面
					loginFree();
					break;
				case SCREEN_DATA:
					dataFree();
					break;				
				case SCREEN_CHARGE:
					freeCharge();
					break;
				case SCREEN_OPENING:
					openFree();
					break;
				case SCREEN_ZHENFA:
					zhenfaFree();
					break;
				
				case SCREEN_OPENBOX_NORMAL:
				case SCREEN_OPENBOX_SHOP:
				case SCREEN_OPENBOX_MAP:
					openBoxNewFree();
					break;
				case SCREEN_PAIBINGBUZHEN:
					paiBingBuZhenFree();
					break;
				case SCREEN_MAINCITY:
					mainCityFree();
					break;
				case SCREEN_HEROLIST:
					heroListFree();
					break;
				case SCREEN_HEROSTORYEXPLAIN:
					heroStoryExplainFree();
					break;
				case SCREEN_WUJIANGSHENGJI:
					wuJiangShengjiFree();
					break;
				case SCREEN_JIUGUAN:
					jiuGuanFree();
					break;
				case SCREEN_YIHUI:
					yiHuiFree();
					break;
				case SCREEN_ZHUANGBEIQIANGHUA:
					zhuangBeiQiangHuaFree();
					break;
				case SCREEN_CHONGZHIZIZHI:
					chongZhiZiZhiFree();
					break;
				case SCREEN_JINGJICHANG:
					jingJiChangFree();
					break;
				}
				// Switched only after the old view is freed and before the new one is built; the
				// lock keeps the frame thread off the view until init finishes.
				screenIndex = goWhere;
				switch (screenIndex) {

				case SCREEN_WELCOME:
					initWelcome();
					break;
				case SCREEN_MENU:// 主界面
					menuInit();
					break;
				case SCREEN_GAME:
					// Skipped when returning from a screen the game view was kept for, so gameInit
					// does not replace the live mg.
					if (fromWhere != SCREEN_ZHENFA
							&& fromWhere != SCREEN_HEROLIST
							&& fromWhere != SCREEN_SHOP
							&& fromWhere != SCREEN_CHARGE && fromWhere != SCREEN_HELP)
						gameInit();
					break;
				case SCREEN_HELP:
					helpInit();
					break;
				case SCREEN_SHOP:
					shopInit();
					break;
				case SCREEN_ABOUT:
					aboutInit();
					break;
				case SCREEN_RANKLIST:
					rankInit();
					break;
				case SCREEN_GUANKA:
					stageInit();
					break;
				case SCREEN_LOGIN:
					loginInit();
					break;
				case SCREEN_DATA:
					dataInit();
					break;
				case SCREEN_CHARGE:
					initCharge();
					break;
				case SCREEN_OPENING:
					openInit();
					break;
				case SCREEN_ZHENFA:
					zhenfaInit();
					break;
				
				// The three box screens differ only in the type handed to OpenBoxNew.
				case SCREEN_OPENBOX_NORMAL:
					openBoxNewInit(OpenBoxNew.TYPE_NORMAL);
					break;
				case SCREEN_OPENBOX_SHOP:
					openBoxNewInit(OpenBoxNew.TYPE_SHOP);
					break;
				case SCREEN_OPENBOX_MAP:
					openBoxNewInit(OpenBoxNew.TYPE_MAP);
					break;
				case SCREEN_PAIBINGBUZHEN:
					paiBingBuZhenInit();
					break;
				case SCREEN_MAINCITY:
					mainCityInit();
					break;
				case SCREEN_HEROLIST:
					heroListInit();
					break;
				case SCREEN_HEROSTORYEXPLAIN:
					heroStoryExplainInit();
					break;
				case SCREEN_WUJIANGSHENGJI:
					wuJiangShengjiInit();
					break;
				case SCREEN_JIUGUAN:
					jiuGuanInit();
					break;
				case SCREEN_ZHUANGBEIQIANGHUA:
					zhuangBeiQiangHuaInit();
					break;
				case SCREEN_YIHUI:
					yiHuiInit();
					break;
				case SCREEN_CHONGZHIZIZHI:
					chongZhiZiZhiInit();
					break;
				case SCREEN_JINGJICHANG:
					jingJiChangInit();
					break;
				}

				// Music follows the screen just entered: the opening and main city get their own
				// tracks, the game screen picks by mg.gameIndex, and every other screen gets the
				// UI track.
				if (screenIndex == SCREEN_OPENING) {
					music.start(Music.SOUND_OPENING);
				} else if (screenIndex == SCREEN_MAINCITY) {
					// Even random ints pick the first main city track; odd ones, negative included
					// since their remainder is -1, pick the second.
					if (Tools.r.nextInt()%2==0) {
						music.start(Music.SOUND_MAINCITY1);
					} else {
						music.start(Music.SOUND_MAINCITY2);
					}
				} else if (screenIndex==SCREEN_GAME) {
					// With mg null, music.start is not called for the game screen.
					if (mg!=null) {
						if (mg.gameIndex==MainGame.BATTLE) {
							music.start(Music.SOUND_BATTLE);
						}else {
							// nextInt(3) is 0 to 2, so one of the three ids from SOUND_MAP1 up is
							// chosen; a draw of 2 gives SOUND_MAP1 + 2.
							music.start(Math.abs(Tools.r.nextInt(3))+Music.SOUND_MAP1);
						}
					}
				} else {
					music.start(Music.SOUND_UI);
				}
				// Unlocks before loadView.free, so the next frame draws the new screen.
				processLock = false;
				loadView.free();
			}
		}).start();
		// Runs on the calling thread right after the worker starts, not after it finishes. Leaving
		// a screen not in this list, such as SCREEN_MAINCITY or SCREEN_GAME, saves; leaving a
		// listed one, or the initial -4, never does.
		if (fromWhere != -4 && fromWhere != SCREEN_CHARGE && fromWhere != SCREEN_HEROSTORYEXPLAIN
				&& fromWhere != SCREEN_HELP&& fromWhere != SCREEN_GUANKA && fromWhere != SCREEN_LOGIN && fromWhere != SCREEN_DATA
				&& fromWhere != SCREEN_WELCOME && fromWhere != SCREEN_OPENING && fromWhere != SCREEN_MENU) {
				// Nothing is saved while teach[0] holds anything but 1.
				if (TLData.teach[0] == 1) {
					saveData();
				}
		}
	}

	/**
	 * @see 每帧画面绘制
	 */
	public void process_draw(Graphics g) {
		// While a switch is in flight only the loading text is drawn, since the current screen's
		// view may be null or half built.
		if (processLock) {
				loadView.drawLoadingWithText(g);
		} else {
			switch (screenIndex) {
			case SCREEN_WELCOME:
				drawWelcome(g);
				break;
			case SCREEN_MENU:// 主界面
				menuDraw(g);
				break;
			case SCREEN_GAME:
				gameDraw(g);
				break;
			case SCREEN_HELP:
				helpDraw(g);
				break;
			case SCREEN_SHOP:
				shopDraw(g);
				break;
			case SCREEN_ABOUT:
				aboutDraw(g);
				break;
			case SCREEN_RANKLIST:
				rankDraw(g);
				break;
			case SCREEN_GUANKA:
				stageDraw(g);
				break;
			case SCREEN_LOGIN:// 登陆界面
				loginDraw(g);
				break;
			case SCREEN_DATA:
				dataDraw(g);
				break;
			case SCREEN_CHARGE:
				drawCharge(g);
				break;
			case SCREEN_OPENING:
				openDraw(g);
				break;
			case SCREEN_ZHENFA:
				zhenfaDraw(g);
				break;
			case SCREEN_PAIBINGBUZHEN:
				paiBingBuZhenDraw(g);				
				break;
			case SCREEN_MAINCITY:
				mainCityDraw(g);
				break;
			case SCREEN_HEROLIST:
				heroListDraw(g);
				break;
			case SCREEN_HEROSTORYEXPLAIN:
				heroStoryExplainDraw(g);
			break;
			case SCREEN_WUJIANGSHENGJI:
				wuJiangShengjiDraw(g);
				break;
			case SCREEN_JIUGUAN:
				jiuGuanDraw(g);
				break;
			case SCREEN_YIHUI:
				yiHuiDraw(g);
				break;
			case SCREEN_OPENBOX_NORMAL:
			case SCREEN_OPENBOX_SHOP:
			case SCREEN_OPENBOX_MAP:
				openBoxNewDraw(g);
				break;
			case SCREEN_ZHUANGBEIQIANGHUA:
				zhuangBeiQiangHuaDraw(g);
				break;
			case SCREEN_CHONGZHIZIZHI:
				chongZhiZiZhiDraw(g);
				break;
			case SCREEN_JINGJICHANG:
				jingJiChangDraw(g);
				break;
			}
			// Later calls paint on top: the screen first, then the purchase prompt, the teaching
			// layer and the loading indicator.
			gm.draw(g);
			frameTeach.draw(g);
			loadView.drawLoading(g);
		}
	}

	/**
	 * @see 键盘控制
	 */
	public final void process_key(int keyCode) {
		// The yuanBaoGouMai dialog takes every key while visible, even during a screen switch or a
		// network wait, and nothing else sees that key.
		if (yuanBaoGouMai.isVisible()) {
			yuanBaoGouMai.keyDown(keyCode);
		} else {
			// Other keys are dropped while a screen is switching or Bit.NETING is set.
			if (processLock||Bit.NETING) {
				return;
			}
	
			// A showing gm message takes the key instead of the current screen.
			if (gm.msg.isShow()) {
				System.out.println(1);
				gm.keyDown(keyCode);
			} else {
				switch (screenIndex) {
				case SCREEN_WELCOME:
					keyDownWelcome(keyCode);
					break;
				case SCREEN_MENU:// 主界面
					menuKey(keyCode);
					break;
				case SCREEN_GAME:
					gameKeyDown(keyCode);
					break;
				case SCREEN_HELP:
					helpKeyDown(keyCode);
					break;
				case SCREEN_SHOP:
					shopKey(keyCode);
					break;
				case SCREEN_ABOUT:
					aboutKeyDown(keyCode);
					break;
				case SCREEN_RANKLIST:
					rankKeyDown(keyCode);
					break;
				case SCREEN_GUANKA:
					stageKeyDown(keyCode);
					break;
				case SCREEN_LOGIN:
					loginKey(keyCode);
					break;
				case SCREEN_DATA:
					dataKey(keyCode);
					break;
				case SCREEN_CHARGE:
					keyDownCharge(keyCode);
					break;
				case SCREEN_OPENING:
					openKeyDown(keyCode);
					break;
				case SCREEN_ZHENFA:
					zhenfaKeyDown(keyCode);
					break;
				case SCREEN_PAIBINGBUZHEN:
					paiBingBuZhenKeyDown(keyCode);
					break;
				case SCREEN_MAINCITY:
					mainCityKeyDown(keyCode);
					break;
				case SCREEN_HEROLIST:
					heroListKeyDown(keyCode);
					break;
				case SCREEN_HEROSTORYEXPLAIN:
					heroStoryExplainKeyDown(keyCode);
				break;
				case SCREEN_WUJIANGSHENGJI:
					wuJiangShengjiKeyDown(keyCode);
					break;
				case SCREEN_JIUGUAN:
					jiuGuanKeyDown(keyCode);
					break;
				case SCREEN_YIHUI:
					yiHuiKeyDown(keyCode);
					break;
				case SCREEN_ZHUANGBEIQIANGHUA:
					zhuangBeiQiangHuaKeyDown(keyCode);
					break;
				case SCREEN_CHONGZHIZIZHI:
					chongZhiZiZhiKeyDown(keyCode);
					break;
				case SCREEN_JINGJICHANG:
					jingJiChangKeyDown(keyCode);
					break;
				case SCREEN_OPENBOX_NORMAL:
				case SCREEN_OPENBOX_SHOP:
				case SCREEN_OPENBOX_MAP:
					openBoxNewKeyDown(keyCode);
					break;
				}
			}
		}
	}
	
	/**
	 * Time of the last drawn frame; run draws again only once more than framePeriod ms have passed
	 * since it.
	 */
	long start=System.currentTimeMillis();
	/**
	 * Target gap in milliseconds between drawn frames, about 33 frames a second.
	 */
	public long framePeriod=30;
	public long tempStamp=0;
	public SurfaceHolder surfaceHolder;
	/**
	 * Counts drawn frames; nothing shown here resets it.
	 */
	public int frame=0;
	/** 为true时绘制线程结束 */
	public volatile boolean FLAG;
	/**
	* 线程的执行方法
	*/
	public void run()
	{
	// c keeps the last locked canvas across loop turns; finally posts it only when it is not null.
	Canvas c=null;
	while(!FLAG){
	tempStamp=System.currentTimeMillis();
	// Strictly greater: with start at 1000 and a 30 ms period, a time of 1030 sleeps 0 ms and 1031
	// draws.
	if(tempStamp>framePeriod+start){
	start=tempStamp;
	try{
	//获得画布对象，开始对画布进行画
	c=surfaceHolder.lockCanvas();
	// The Graphics wrapper is rebuilt each frame around the new canvas and the shared Paint p.
	Graphics g=new Graphics(c, p);
	// The holder's lock is held for the whole tick and paint of the frame.
	synchronized (surfaceHolder)
	{
	//Scale 第一个1.x表示 宽度方向的画面放大的倍数，第2个参数表示高度方向画面放大的倍数。
	c.scale(TLCSActivity.sx, TLCSActivity.sy);
	c.save();
	// process_tick runs before paint, so each frame shows the state after this tick; both work in
	// logical coordinates, since the canvas was scaled by sx and sy above.
	process_tick();
	paint(g);
	frame++;

	if (Debug.FREEMODE) {
	 }
	}

	}
	catch(Exception ex){
	// An exception ends only this frame; the loop goes on and finally still posts the canvas.
	ex.printStackTrace();

	}
	finally
	{
	//完成对画布的操作，释放画布。
	
	if(c!=null){
	surfaceHolder.unlockCanvasAndPost(c);

	}
	}
	}
	else
	{// 如果两次时间差小于framePeriod则让当前线程sleep (framePeriod-(tempStamp-start))
	try
	{
	// Sleeps what is left of the period: start 1000, now 1012 and a 30 ms period give 18 ms.
	Thread.sleep( framePeriod-(tempStamp-start));
	}
	catch (Exception ex)
	{
	ex.printStackTrace();
	}
	}
	}
	}

	public void paint(Graphics g) {

		// The black fill covers the whole logical screen, so each screen draws over a fresh frame.
		g.setColor(0x000000);
		g.fillRect(0, 0, Bit.SCREEN_WIDTH,Bit.SCREEN_HEIGHT);
		process_draw(g);
		// The dialog is drawn last, above everything process_draw painted, the loading view
		// included.
		if (yuanBaoGouMai.isVisible()) {
			yuanBaoGouMai.draw(g);
		}
	}

	/**
	 * Enter is mapped to the centre key and Escape to Back, so views only handle those two; every
	 * other code passes through unchanged.
	 */
	public void keyPressed(int keycode) {
		switch (keycode) {
		case KeyEvent.KEYCODE_ENTER:// 回车键当作确定键
			process_key(KeyEvent.KEYCODE_DPAD_CENTER);
			break;
		case KeyEvent.KEYCODE_ESCAPE:// ESC键当作返回键
			process_key(KeyEvent.KEYCODE_BACK);
			break;
		default:
			process_key(keycode);
			break;
		}
	}



	/**
	 * 屏蔽重复的keycode
	 * 
	 * @param keycode
	 */
	public void keyRepeated(int keycode) {
	}

	/**
	 * 让出Key键
	 * 
	 * @param keycode
	 */
	public void keyReleased(int keycode) {
		// Releases are dropped while switching or networking, and only the game screen receives
		// them.
		if (processLock || Bit.NETING) {
			return;
		}
		
		switch (screenIndex) {
		case SCREEN_GAME:
			gameKeyUp(keycode);
			break;

		default:
			break;
		}
	}

	/**
	 * Logo bitmaps for the login screen, loaded by loginInit and recycled by loginFree.
	 */
	Bitmap bmp1, bmp2,bmp3;
	/**
	 * Frame counter for the login screen: it picks which logo is drawn and when the data screen is
	 * requested.
	 */
	int loop;

	public void loginInit() {
		// Starts at 40, so loginRun counts from 40 to 79, 39 frames or about 1.2 s at 30 ms each,
		// before switching.
		loop = 40;
		// bmp1 and bmp3 are scaled to the full logical screen; bmp2 is loaded without the scale
		// call.
		bmp1=Tools.scaleBitmap("/logo/logo1.jpg",Bit.SCREEN_WIDTH,Bit.SCREEN_HEIGHT);
		bmp2 = ImageCreat.createImage("/logo/logo2.jpg");
		bmp3=Tools.scaleBitmap("/logo/ykq.png",Bit.SCREEN_WIDTH,Bit.SCREEN_HEIGHT);
		
	}

	public void loginFree() {
		// The null checks let this run even if an image was never loaded, and nulling after
		// recycle keeps a later free from recycling the same bitmap again.
		if (bmp1 != null) {
			bmp1.recycle();
			bmp1 = null;
		}
		if (bmp2 != null) {
			bmp2.recycle();
			bmp2 = null;
		}	
		if (bmp3 != null) {
			bmp3.recycle();
			bmp3 = null;
		}
	}

	public void loginDraw(Graphics g) {
		if (loop < 40) {
			Tools.drawImage(g, bmp1,
					(Bit.SCREEN_WIDTH - bmp2.getWidth()) / 2,
					(Bit.SCREEN_HEIGHT - bmp2.getHeight()) / 2, 0);
		} else if(loop<80){	
			Tools.drawImage(g, bmp2,
					(Bit.SCREEN_WIDTH - bmp2.getWidth()) / 2,
					(Bit.SCREEN_HEIGHT - bmp2.getHeight()) / 2, 0);
		}else {
			Tools.drawImage(g, bmp3,
					(Bit.SCREEN_WIDTH - bmp2.getWidth()) / 2,
					(Bit.SCREEN_HEIGHT - bmp2.getHeight()) / 2, 0);
		}
	}

	public void loginRun() {
		// loop stops at 79, so the == 79 check fires once and process_set(SCREEN_DATA) is called
		// only once.
		if (loop < 79) {
			loop++;
			if (loop == 79) {
				process_set(SCREEN_DATA);
			}
		}
	}

	public void loginKey(int keyCode) {
	}

	/**
	 * 日期（年*10000+月*100+日）变化时重置每日剩余次数
	 */
	public static void setRemainCount() {
		long nowDate;
		Calendar calendar = Calendar.getInstance();
		// Encodes the date as year*10000 + month*100 + day, with Calendar's zero-based month plus
		// 1; month and day are each under 100, so a later day always gives a larger number.
		nowDate = calendar.get(Calendar.YEAR) * 10000
				+ (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DAY_OF_MONTH);
		// TIME[1] holds the day of the last reset; the counts reset only when the day moves
		// forward, so setting the clock back does not reset them.
		if (nowDate > TLData.TIME[1]) {
			// Both daily counts are restored, and TIME[1] moves to today, so the reset happens at
			// most once a day.
			TLData.remainCount[0] = 10;
			TLData.remainCount[1] = 4;
			TLData.TIME[1] = nowDate;
		}
	}

	/** 文字串 */
	public String[] dataStr = { "下载数据失败", "保存数据失败" };
	/** 0 等待下载 1 等待保存 2、3 失败提示 */
	public int dataState = -1;
	/**
	 * Set to 0 by dataInit; readData takes its own dataIndex parameter instead of this field.
	 */
	public int dataIndex = -1;

	public void dataInit() {
		// State 0 waits for the reply to the load that send_load requests; dataRun polls for it
		// each frame.
		dataState = 0;
		dataIndex = 0;
		gameData.send_load();
	}

	public void dataFree() {

	}

	public void dataDraw(Graphics g) {
		// States 2 and 3 pick dataStr[0] and dataStr[1]: state 3 minus 2 gives index 1.
		if (dataState == 2 || dataState == 3) {
			Tools.drawString(g, dataStr[dataState-2], 269,
					242, 0, 24, 0xFFFFFF);
		}
	}

	/**
	 * The load_over and save_over flags are cleared as soon as they are seen, so each server reply
	 * is handled exactly once. A malformed field is passed over; any other error in the reply, or a
	 * failed load, saves the current in-memory data, then waits for that save in state 1.
	 */
	public void dataRun() {
		switch (dataState) {
		case 0:
			if (gameData.load_over) {
				gameData.load_over = false;
				if (gameData.isSuccess(gameData.load_Result)) {
					try {
						// Fields follow saveData's ';' order, so array position i is passed to
						// readData as the field number.
						String[] data = Maths.split(gameData.load_DataValue,
								";");
						for (int i = 0; i < data.length; i++) {
							// A malformed field keeps what was read of it, and the fields after
							// it are still read, so the save made next loses only that field.
							try {
								readData(i, data[i]);
							} catch (Exception e) {
							}
						}
						// FIRST at 0 sends the player to the opening; it is set to 1 in memory
						// before switching and goes out with the next save.
						if (TLData.FIRST == 0) {
							TLData.FIRST = 1;
							process_set(SCREEN_OPENING);
						} else {
							process_set(SCREEN_WELCOME);
						}
					} catch (Exception e) {
						saveData();
						dataState = 1;
					}
				} else {
					saveData();
					dataState = 1;
				}
			}
			break;
		case 1:
			if (gameData.save_over) {
				gameData.save_over = false;
				if (gameData.isSuccess(gameData.save_Result)) {
					// A successful save routes the same way a successful load does, and returns to
					// state 0.
					if (TLData.FIRST == 0) {
						TLData.FIRST = 1;
						process_set(SCREEN_OPENING);
					}else{
						process_set(SCREEN_WELCOME);
					}
					dataState = 0;
				} else {
					process_set(SCREEN_OPENING);
					dataState = 3;
				}
			}
			break;
		}
	}

	public void dataKey(int keyCode) {
		
	}

	/**
	 * Every screen below follows one pattern: init builds its view, free releases it and nulls the
	 * field, and draw, run, key and touch calls forward to it. They assume init has run;
	 * process_set's lock keeps the frame thread off them until it has.
	 */
	public void initWelcome(){
		welcome=new Welcome();
	}
	public void drawWelcome(Graphics g){
		welcome.draw(g);
	}
	public void keyDownWelcome(int keyCode){
		welcome.keyDown(keyCode);
	}
	public void welcomeOnTouch(int x,int y){
		welcome.onTouch(x,y);
	}
	public void runWelcome(){
		welcome.run();
	}
	public void freeWelcome(){
		welcome.free();
		welcome=null;
	}
	
	public void menuInit() {
		mainMenu = new MainMenu();
	}

	public void menuFree() {
		mainMenu.free();
	}

	public void menuDraw(Graphics g) {
		mainMenu.draw(g);
		
	}

	public void menuRun() {
		mainMenu.run();
	}

	public void menuKey(int keyCode) {
		mainMenu.keyDown(keyCode);
	}

	public void mainMenuOnTouch(int x, int y) {
		mainMenu.onTouch(x, y);
	}
	public void gameInit() {
		// A new MainGame is made only when not returning from a screen the game view was kept for;
		// see process_set.
		mg = new MainGame();
	}

	public void gameFree() {
		mg.free();
		mg = null;
	}

	public void gameKeyDown(int keyCode) {
		mg.keyDown(keyCode);
	}

	public void gameKeyUp(int keyCode) {
		mg.keyUp(keyCode);
	}

	public void gameOnTouch(int x, int y) {
		mg.onTouch(x, y);
	}
	public void gameOnTouchUp() {
		mg.onTouchUp();
	}

	public void gameDraw(Graphics g) {
		mg.draw(g);
	}
	
	public void gameRun() {
		mg.run();
	}

	
	
	public void helpInit() {
		help = new Help();
	}

	public void helpFree() {
		help.free();
		help = null;
	}

	public void helpDraw(Graphics g) {
		help.draw(g);
	}

	public void helpRun() {
		help.run();
	}

	public void helpKeyDown(int keyCode) {
		help.keyDown(keyCode);
	}

	public void helpOnTouch(int x, int y) {
		help.onTouch(x, y);
	}
	
	
	
	public void aboutInit() {
		about = new About();
	}

	public void aboutFree() {
		about.free();
		about = null;
	}

	public void aboutDraw(Graphics g) {
		about.draw(g);
	}

	public void aboutRun() {
		about.run();
	}

	public void aboutKeyDown(int keyCode) {
		about.keyDown(keyCode);
	}

	public void aboutOnTouch(int x, int y) {
		about.onTouch(x, y);
	}
	public void rankInit() {
		rl = new Ranklist();
	}

	public void rankFree() {
		rl.free();
		rl = null;
	}

	public void rankDraw(Graphics g) {
		rl.draw(g);
	}

	public void rankRun() {
		rl.run();
	}

	public void rankKeyDown(int keyCode) {
		rl.keyDown(keyCode);
	}

	public void rankOnTouch(int x, int y) {
		rl.onTouch(x, y);
	}

	public void shopInit() {
		shop = new Shop();
	}

	public void shopFree() {
		shop.free();
		shop = null;
	}

	public void shopDraw(Graphics g) {
		shop.draw(g);
	}

	public void shopRun() {
		shop.run();
	}

	public void shopKey(int keyCode) {
		shop.keyDown(keyCode);
	}

	public void shopOnTouch(int x, int y) {
		shop.onTouch(x, y);

	}

	public void stageInit() {
		// SelectLevel is the one view here that is given the canvas itself.
		selectLevel = new SelectLevel(this);
	}

	public void stageDraw(Graphics g) {
		selectLevel.draw(g);
	}

	public void stageKeyDown(int keyCode) {
		selectLevel.keyDown(keyCode);
	}

	public void stageOnTouch(int x, int y) {
		selectLevel.onTouch(x, y);
	}

	public void stageRun() {
		selectLevel.run();
	}

	public void stageFree() {
		selectLevel.free();
		selectLevel = null;
	}

	
	
	public void initCharge(){
		recharge =new Recharge();
	}
	public void drawCharge(Graphics g){
		recharge.draw(g);
	}
	public void keyDownCharge(int keyCode){
		recharge.keyDown(keyCode);
	}
	public void chargeOnTouch(int x,int y){
		recharge.onTouch(x, y);
	}
	public void runCharge(){
		recharge.run();
	}
	public void freeCharge(){
		recharge.free();
		recharge=null;
		
	}
	Recharge recharge;

/**
 * @see 开场
 */

	public void openInit() {
		open = new OpeningShow();
	}

	public void openDraw(Graphics g) {
		open.draw(g);
	}

	public void openKeyDown(int keyCode) {
		open.keyDown(keyCode);
	}

	public void openOnTouch(int x, int y) {
		open.onTouch(x, y);

	}

	public void openRun() {
		open.run();
	}

	public void openFree() {
		open.free();
		open = null;
	}
public void zhenfaInit(){
	zf=new ZhenFa();
}
public void zhenfaDraw(Graphics g){
	zf.draw(g);
}
public void zhenfaKeyDown(int keyCode){
	zf.keyDown(keyCode);
}
public void zhenfaOnTouch(int x,int y){
	zf.onTouch(x, y);
}
public void zhenfaRun(){
	zf.run();
}
public void zhenfaFree(){
	zf.free();
	zf=null;
}

public void paiBingBuZhenInit(){
	pbbz=new PaiBingBuZhen();
}
public void paiBingBuZhenDraw(Graphics g){
	pbbz.draw(g);
}
public void paiBingBuZhenKeyDown(int keyCode){
	pbbz.keyDown(keyCode);
}
public void paiBingBuZhenOnTouch(int x,int y){
	pbbz.onTouch(x, y);
}
public void paiBingBuZhenRun(){
	pbbz.run();
}
public void paiBingBuZhenFree(){
	pbbz.free();
	pbbz=null;
}

public void mainCityInit(){
	city=new MainCity();
}
public void mainCityDraw(Graphics g){
	city.draw(g);
}
public void mainCityKeyDown(int keyCode){
	city.keyDown(keyCode);
}
public void mainCityOnTouch(int x,int y){
	city.onTouch(x, y);
}
public void mainCityRun(){
	city.run();
}
public void mainCityFree(){
	city.free();
	city=null;
}
public void yiHuiInit(){
	yh=new YiHui();
}
public void yiHuiDraw(Graphics g){
	yh.draw(g);
}
public void yiHuiKeyDown(int keyCode){
	yh.keyDown(keyCode);
}
public void yiHuiOnTouch(int x,int y){
	yh.onTouch(x, y);
}
public void yiHuiRun(){
	yh.run();
}
public void yiHuiFree(){
	yh.free();
	yh=null;
}

public void jiuGuanInit(){
	jg=new JiuGuan();
}
public void jiuGuanDraw(Graphics g){
	jg.draw(g);
}
public void jiuGuanKeyDown(int keyCode){
	// Exceptions from JiuGuan key handling are printed and swallowed here instead of reaching
	// process_key.
	try {
		jg.keyDown(keyCode);
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}
public void jiuGuanTouch(int x,int y){
	jg.onTouch(x, y);
}
public void jiuGuanRun(){
	jg.run();
}
public void jiuGuanFree(){
	jg.free();
	jg=null;
}
public void heroListInit(){
	hl=new HeroList();
}
public void heroListDraw(Graphics g){
	hl.draw(g);
}
public void heroListKeyDown(int keyCode){
	hl.keyDown(keyCode);
}
public void heroListOnTouch(int x,int y){
	hl.onTouch(x, y);
}
public void heroListRun(){
	hl.run();
}
public void heroListFree(){
	hl.free();
	hl=null;
}
public void wuJiangShengjiInit(){
	wjsj=new WuJiangShengji();
}
public void wuJiangShengjiDraw(Graphics g){
	wjsj.draw(g);
}
public void wuJiangShengjiKeyDown(int keyCode){
	wjsj.keyDown(keyCode);
}
public void wuJiangShengjiOnTouch(int x,int y){
	wjsj.onTouch(x, y);
}
public void wuJiangShengjiRun(){
	wjsj.run();
}
public void wuJiangShengjiFree(){
	wjsj.free();
	wjsj=null;
}
public void zhuangBeiQiangHuaInit(){
	zbqh=new ZhuangBeiQiangHua();
}
public void zhuangBeiQiangHuaDraw(Graphics g){
	zbqh.draw(g);
}
public void zhuangBeiQiangHuaKeyDown(int keyCode){
	zbqh.keyDown(keyCode);
}
public void zhuangBeiQiangHuaOnTouch(int x,int y){
	zbqh.onTouch(x, y);
}
public void zhuangBeiQiangHuaRun(){
	zbqh.run();
}
public void zhuangBeiQiangHuaFree(){
	zbqh.free();
	zbqh=null;
}
public void chongZhiZiZhiInit(){
	czzz=new ChongZhiZiZhi();
}
public void chongZhiZiZhiDraw(Graphics g){
	czzz.draw(g);
}
public void chongZhiZiZhiKeyDown(int keyCode){
	czzz.keyDown(keyCode);
}
public void chongZhiZiZhiOnTouch(int x,int y){
	czzz.onTouch(x, y);
}
public void chongZhiZiZhiRun(){
	czzz.run();
}
public void chongZhiZiZhiFree(){
	czzz.free();
	czzz=null;
}
public void jingJiChangInit(){
	jjc=new JingJiChang();
}
public void jingJiChangDraw(Graphics g){
	jjc.draw(g);
}
public void jingJiChangKeyDown(int keyCode){
	jjc.keyDown(keyCode);
}
public void jingJiChangOnTouch(int x,int y){
	jjc.onTouch(x, y);
}
public void jingJiChangRun(){
	jjc.run();
}
public void jingJiChangFree(){
	jjc.free();
	jjc=null;
}
public void openBoxNewInit(int type){
	// process_set passes OpenBoxNew.TYPE_NORMAL, TYPE_SHOP or TYPE_MAP, chosen by which box screen
	// is entered.
	obn = new OpenBoxNew(type);
}
public void openBoxNewDraw(Graphics g){
	obn.draw(g);
}
public void openBoxNewKeyDown(int keyCode){
	obn.keyDown(keyCode);
}
public void openBoxNewOnTouch(int x,int y){
	obn.onTouch(x, y);
}
public void openBoxNewRun(){
	obn.run();
}
public void openBoxNewFree(){
	obn.free();
	obn = null;
}
public void heroStoryExplainInit(){
	hse = new HeroStoryExplain(1);
}
public void heroStoryExplainDraw(Graphics g){
	hse.draw(g);
}
public void heroStoryExplainKeyDown(int keyCode){
	hse.keyDown(keyCode);
}
public void heroStoryExplainOnTouch(int x,int y){
	hse.onTouch(x, y);
}
public void heroStoryExplainRun(){
	hse.run();
}
public void heroStoryExplainFree(){
	hse.free();
	hse=null;
}

	/**
	 * Builds the same year, month and day value as setRemainCount, as text with month and day
	 * padded to two digits, giving 8 digits for a four-digit year.
	 */
	public static String getTime(){
		Calendar ca=Calendar.getInstance();
		int year=ca.get(Calendar.YEAR);
		int month=ca.get(Calendar.MONTH);
		int day=ca.get(Calendar.DATE);
		return String.format("%d%02d%02d", year, month+1, day);
	}

	/**
	 * 获取int类型表示的当前时间
	 * @return int 如 20141110
	 */
	public static int getNowTime(){
		// The 8-digit value fits in an int, so the parse does not overflow.
		return Integer.parseInt(getTime());
	}
	public Paint p;
	/**
	*@see 初始化surface
	*/
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
	int height) {
	
	 // Recomputes the scale on every size change: a view twice Bit.SCREEN_WIDTH wide gives sx 2.0,
	 // and touches are divided by it to get back to logical coordinates.
	 TLCSActivity.width=getWidth();
	 TLCSActivity.height=getHeight();
	 TLCSActivity.sx= TLCSActivity.width/(float)Bit.SCREEN_WIDTH;
	 TLCSActivity.sy= TLCSActivity.height/(float)Bit.SCREEN_HEIGHT;
	}



	/**
	* 控件创建的时候调用
	*/
	public void surfaceCreated(SurfaceHolder holder) {
		TLCSActivity.width=getWidth();
		TLCSActivity.height=getHeight();
		TLCSActivity.sx= TLCSActivity.width/(float)Bit.SCREEN_WIDTH;
		TLCSActivity.sy= TLCSActivity.height/(float)Bit.SCREEN_HEIGHT;
	// FLAG is cleared before the thread starts, so after surfaceDestroyed stopped the old loop, a
	// new one runs on the new surface.
	FLAG=false;
	mThread=new Thread(this);
	mThread.start();

	}


	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// Progress is saved before the loop is told to stop.
		saveData();
		FLAG = true;
		// A started loop ends before the surface goes, so a new surface never has two loops.
		if (mThread != null) {
			try {
				mThread.join();
			} catch (InterruptedException e) {
			}
		}
	}
	/**
	 * Fields are joined with ';' and values inside a field with ','. The field order is what
	 * readData's field numbers expect, so a new field is appended here with a matching case there.
	 */
	public static void saveData(){
		TLData.showTLDataInfo();
		String data="";
		// FIRST opens the string with no separator, so every later field starts with ';'.
		data+=TLData.FIRST;
		String time="";
		// Each array is joined so the first value has no leading comma: {3,5,7} becomes 3,5,7.
		for (int i=0;i<TLData.TIME.length;i++) {
			if(i==0){
			time+=TLData.TIME[0];
			}else{
				time+=","+TLData.TIME[i];
			}
		}
	data+=";"+time;
	data += ";"+TLData.Aidou;
	data+=";"+TLData.Gold;
	String teach="";
	for (int i=0;i<TLData.teach.length;i++) {
		if(i==0){
			teach+=TLData.teach[0];
		}else{
			teach+=","+TLData.teach[i];
		}
	}
	data+=";"+teach;
	data+=";"+TLData.Honour;
	String saveArenaWinRate="";
	for(int i=0;i< TLData.saveArenaWinRate.length;i++){
		if(i==0){
		saveArenaWinRate+=TLData.saveArenaWinRate[0];
		}else{
			saveArenaWinRate+=","+TLData.saveArenaWinRate[i];
		}
	}
	data+=";"+saveArenaWinRate;
	String levelData="";
	 // Two-dimensional arrays are flattened row by row; LEVELDATA {{1,2},{3,4}} gives 1,2,3,4,
	 // which readData unpacks with index row length * i + j.
	 for(int i = 0 ; i < TLData.LEVELDATA.length ; i++) {
	 for(int j = 0 ; j < TLData.LEVELDATA[i].length ; j++) {
		 if( (i == 0)  && ( j == 0) ){
			 levelData += TLData.LEVELDATA[0][0];
		 }else{
			 levelData += "," + TLData.LEVELDATA[i][j];
		 }
	 }
	}
	 data+=";"+levelData;
// Only the first TONGTIANTA value is stored.
data+=";"+TLData.TONGTIANTA[0];
String curEmbattle="";
for (int i=0;i<TLData.curEmbattle.length;i++) {
	if(i==0){
		curEmbattle+=TLData.curEmbattle[0];
	}else{
		curEmbattle+=","+TLData.curEmbattle[i];
	}
}
data+=";"+curEmbattle;
String emBattleLevel="";
for (int i=0;i<TLData.emBattleLevel.length;i++) {
	if(i==0){
		emBattleLevel+=TLData.emBattleLevel[0];
	}else{
		emBattleLevel+=","+TLData.emBattleLevel[i];
	}
}
data+=";"+emBattleLevel;
String saveHeroData="";
for(int i=0;i< TLData.saveHeroData.length;i++){
	for(int j=0;j<TLData.saveHeroData[i].length;j++){
		if( (i == 0)  && ( j == 0) ){
			saveHeroData += TLData.saveHeroData[0][0];
		}else{
		saveHeroData+=","+TLData.saveHeroData[i][j];	
		}
	}
}
data+=";"+saveHeroData;
String buildingLevel="";
for (int i = 0; i < TLData.buildingLevel.length; i++) {
	if(i==0){
		buildingLevel+=TLData.buildingLevel[0];
	}else{
		buildingLevel+=","+ TLData.buildingLevel[i];
	}
}
data+=";"+buildingLevel;
String item="";
for (int i = 0; i < TLData.item.length; i++) {
	if(i==0){
		item+=	TLData.item[0];
	}else{
		item+=","+	TLData.item[i];
	}
	
}
data+=";"+item;
String saveMissionData="";
for (int i = 0; i < TLData.saveMissionData.length; i++) {
	for (int j = 0;  j< TLData.saveMissionData[i].length; j++) {
		if( (i == 0)  && ( j == 0) ){
			saveMissionData += TLData.saveMissionData[0][0];
		}else{
			saveMissionData+=","+TLData.saveMissionData[i][j];
		}
	}
}
data+=";"+saveMissionData;
String saveArenaSceneData="";
for(int i= 0;i<TLData.saveArenaSceneData.length;i++){
	for(int j=0;j<TLData.saveArenaSceneData[i].length;j++){
		if( (i == 0)  && ( j == 0) ){
			saveArenaSceneData += TLData.saveArenaSceneData[0][0];
		}else{
			saveArenaSceneData+=","+TLData.saveArenaSceneData[i][j];	
		}
	}
}
data+=";"+saveArenaSceneData;
String saveArenaPlayerData="";
for(int i=0;i< TLData.saveArenaPlayerData.length;i++){
	for(int j=0;j<TLData.saveArenaPlayerData[i].length;j++){
		// The three-level array is flattened the same way, with the last index changing fastest.
		for(int j2 = 0; j2<TLData.saveArenaPlayerData[i][j].length;j2++){
			if( (i == 0)  && ( j == 0) && j2==0){
				saveArenaPlayerData += TLData.saveArenaPlayerData[0][0][0];
			}else{
			saveArenaPlayerData+=","+TLData.saveArenaPlayerData[i][j][j2];
			}
		}
	}
}
data+=";"+saveArenaPlayerData;
String juQing="";
for(int i=0;i<TLData.JUQING.length;i++){
	if(i==0){
		juQing+=TLData.JUQING[0];
	}else{
		juQing+=","+TLData.JUQING[i];
	}
}
data+=";"+juQing;
String inConstructionTime="";
for(int i=0;i< TLData.InConstructionTime.length;i++){
	if(i==0){
		inConstructionTime+=TLData.InConstructionTime[0];
	}else{
		inConstructionTime+=","+ TLData.InConstructionTime[i];
	}
}
data += ";"+inConstructionTime;
String collectTime="";
for(int i=0;i< TLData.collectTime.length;i++){
	if(i==0){
		collectTime+=TLData.collectTime[0];
	}else{
		collectTime+=","+ TLData.collectTime[i];
	}
}
data += ";"+collectTime;
String remainCount = "";
for(int i=0;i< TLData.remainCount.length;i++){
	if(i==0){
		remainCount+=TLData.remainCount[0];
	}else{
		remainCount+=","+ TLData.remainCount[i];
	}
}
data += ";"+remainCount;
		// The save only goes out here; its result arrives later through gameData.save_over, which
		// dataRun reads on the data screen.
		gameData.send_save(data);
	}

/**
 * Decodes field number dataIndex of the ';'-separated save string. The indexes must match the
 * order saveData writes them: 0 FIRST, 1 TIME, 2 Aidou, 3 Gold, 4 teach, 5 Honour, 6
 * saveArenaWinRate, 7 LEVELDATA, 8 TONGTIANTA[0], 9 curEmbattle, 10 emBattleLevel, 11
 * saveHeroData, 12 buildingLevel, 13 item, 14 saveMissionData, 15 saveArenaSceneData, 16
 * saveArenaPlayerData, 17 JUQING, 18 InConstructionTime, 19 collectTime, 20 remainCount. An empty
 * field is skipped, so the array keeps its in-memory values. If a field has fewer values than the
 * array it fills, parsing throws after the values before the gap, and dataRun goes on with the
 * next field. Extra values are ignored.
 */
public void readData(int dataIndex, String value) {
	if(value.length()>0){
	switch (dataIndex) {
	case 0:
		// trim lets spaces around a number through to the parse.
		TLData.FIRST = Integer.parseInt(value.trim());
		break;
	case 1:
		// split takes a regex, and the escaped comma matches a plain comma.
		String[] s = value.split("\\,");
		for (int i = 0; i < TLData.TIME.length; i++) {
			TLData.TIME[i] = Long.parseLong(s[i].trim());
		}
		break;
	case 2:
		TLData.Aidou = Integer.parseInt(value.trim());
		break;
	case 3:
		TLData.Gold = Integer.parseInt(value.trim());
		break;
	case 4:
		String[] ss3 = value.split("\\,");
		for(int i=0;i<TLData.teach.length;i++){
			TLData.teach[i]=Integer.parseInt(ss3[i].trim());
		}
		break;
	case 5:
		TLData.Honour = Integer.parseInt(value.trim());
		break;
	case 6:
		String[] ss5 = value.split("\\,");
		for(int i=0;i< TLData.saveArenaWinRate.length;i++){
			TLData.saveArenaWinRate[i]=Integer.parseInt(ss5[i].trim());
		}
		break;
	case 7:
		String[] ss= value.split("\\,");
		 for(int i = 0 ; i < TLData.LEVELDATA.length ; i++) {
			 for(int j = 0 ; j < TLData.LEVELDATA[i].length ; j++) {
				 // Row-major index: with rows of 3, element [2][1] reads value 3*2+1 = 7. This
				 // matches saveData's order when every row has the same length.
				 TLData.LEVELDATA[i][j] = Integer.parseInt(ss[TLData.LEVELDATA[i].length*i+j].trim());
		 }
		}
		break;
	case 8:
		TLData.TONGTIANTA[0]= Integer.parseInt(value.trim());
		break;
	case 9:
		String[] ss8  = value.split("\\,");
		for(int i=0;i<TLData.curEmbattle.length;i++){
			TLData.curEmbattle[i]=Integer.parseInt(ss8[i].trim());
		}
		break;
	case 10:
		String[] ss9 = value.split("\\,");
		for(int i=0;i<TLData.emBattleLevel.length;i++){
			TLData.emBattleLevel[i] = Integer.parseInt(ss9[i].trim());
		}
		break;
	case 11:
		String[] ss10 = value.split("\\,");
		for(int i=0;i< TLData.saveHeroData.length;i++){
			for(int j=0;j<TLData.saveHeroData[i].length;j++){
			TLData.saveHeroData[i][j]=Integer.parseInt(	ss10[TLData.saveHeroData[i].length*i+j].trim());	
			}
		}
		break;
	case 12:
		String[] ss11 = value.split("\\,");
		for(int i=0;i< TLData.buildingLevel.length;i++){
			TLData.buildingLevel[i]=Integer.parseInt(ss11[i].trim());
		}
		break;
	case 13:
		String[] ss12 = value.split("\\,");
		for(int i=0;i< TLData.item.length;i++){
			TLData.item[i]=Integer.parseInt(ss12[i].trim());	
		}
		break;
	case 14:
		String[] ss15 = value.split("\\,");
		for(int i=0;i<TLData.saveMissionData.length;i++){
			for(int j=0;j<TLData.saveMissionData[i].length;j++){
				TLData.saveMissionData[i][j]=Integer.parseInt(ss15[TLData.saveMissionData[i].length*i+j].trim());	
			}
		}
		break;
	case 15:
		String[] ss16 = value.split("\\,");
	for(int i=0;i< TLData.saveArenaSceneData.length;i++){
		for(int j=0;j<TLData.saveArenaSceneData[i].length;j++){
			TLData.saveArenaSceneData[i][j] = Integer.parseInt(ss16[TLData.saveArenaSceneData[i].length*i+j].trim());
		}
		}
		break;
	case 16:
		String[] ss21 = value.split("\\,");
		for(int i=0;i< TLData.saveArenaPlayerData.length;i++){
			for(int j=0;j<TLData.saveArenaPlayerData[i].length;j++){
				for(int j2 = 0; j2<TLData.saveArenaPlayerData[i][j].length;j2++){
			// Index = i * rows * row length + row length * j + j2; for [1][2][3] in a 2 x 3 x 4
			// array that is 1*3*4 + 4*2 + 3 = 23, the row-major position saveData wrote it at.
			TLData.saveArenaPlayerData[i][j][j2]=Integer.parseInt(ss21[TLData.saveArenaPlayerData[i].length*i*TLData.saveArenaPlayerData[i][j].length+TLData.saveArenaPlayerData[i][j].length*j+j2].trim());	
				}
			}
		}
		break;
	case 17:
		String[] ss22 = value.split("\\,");
		for(int i=0;i<TLData.JUQING.length;i++){
			TLData.JUQING[i]=Integer.parseInt(ss22[i].trim());
		}
		break;
	case 18:
		String[] ss23=value.split("\\,");
		for(int i=0;i< TLData.InConstructionTime.length;i++){
			// InConstructionTime and collectTime are read as long, like TIME.
			TLData.InConstructionTime[i] = Long.parseLong(ss23[i].trim());
		}
		break;
	case 19:
		String[] ss24 = value.split("\\,");
		for(int i=0;i< TLData.collectTime.length;i++){
			TLData.collectTime[i] = Long.parseLong(ss24[i].trim());
		}
		break;
	case 20:
		String[] ss25 = value.split("\\,");
		for(int i=0;i< TLData.remainCount.length;i++){
			TLData.remainCount[i] = Integer.parseInt(ss25[i].trim());
		}
		// Runs after remainCount is loaded, so a saved count is reset when today is past TIME[1],
		// which field 1 has already set.
		setRemainCount();
		TLData.showTLDataInfo();
		break;
	}
	}
}


	/**
	 * 购买物品
	 * 
	 * @param id
	 */
	public void buyItem(int id) {
		// The id goes straight to the server data class; the String overload below goes through
		// the activity's pay call instead.
		gameData.Buy_send(id);
	}

	public void buyItem(String propCode,
			android.tlcs.net.PayListener listener) {
		TLCSActivity.getInstance().pay(propCode, listener);
	}

	
	/**
	 * 退出游戏
	 */
	public void exitGame() {	
		// 将数据保存到存档
				saveData();
				TLCSActivity.DEFAULT_ACTIVITY.onDestroy();
	}
	/**
	 * Last touch-down point, in logical coordinates.
	 */
	int xTouch;
	int yTouch;
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false while locked tells Android this view does not want the gesture, so its
		// later events are not delivered here.
		if (processLock || Bit.NETING) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Dividing by sx and sy undoes the canvas scale: a touch at x 400 with sx 2.0 lands at
			// logical x 200.
			xTouch = (int) (event.getX() / TLCSActivity.sx);
			yTouch = (int) (event.getY() / TLCSActivity.sy);
			// 屏幕四角、中心及底部区域映射为按键
			if (xTouch < 100 && yTouch < 100) {
				// Corners are tested first, so the bottom corners map to left and right before the
				// bottom strip is checked; bounds are strict, so a touch at exactly 100 is outside
				// a 100-pixel corner.
				keyPressed(KeyEvent.KEYCODE_DPAD_UP);
			} else if (xTouch > Bit.SCREEN_WIDTH - 100 && yTouch < 100) {
				keyPressed(KeyEvent.KEYCODE_DPAD_DOWN);
			} else if (xTouch < 100 && yTouch > Bit.SCREEN_HEIGHT - 100) {
				keyPressed(KeyEvent.KEYCODE_DPAD_LEFT);
			} else if (xTouch > Bit.SCREEN_WIDTH - 100
					&& yTouch > Bit.SCREEN_HEIGHT - 100) {
				keyPressed(KeyEvent.KEYCODE_DPAD_RIGHT);
			} else if (xTouch < Bit.SCREEN_WIDTH / 2 + 100
					&& yTouch < Bit.SCREEN_HEIGHT / 2 + 100
					&& xTouch > Bit.SCREEN_WIDTH / 2 - 100
					&& yTouch > Bit.SCREEN_HEIGHT / 2 - 100) {
				// The centre square reaches 100 logical pixels to each side of the middle.
				keyPressed(KeyEvent.KEYCODE_DPAD_CENTER);
			} else if (xTouch > 100 && xTouch < 200
					&& yTouch > Bit.SCREEN_HEIGHT - 100) {
				// The bottom strip between the corners maps 100-pixel bands to keys 4 to 8; an x
				// of exactly 200 matches no band.
				keyPressed(KeyEvent.KEYCODE_4);
			} else if (xTouch > 200 && xTouch < 300
					&& yTouch > Bit.SCREEN_HEIGHT - 100) {
				keyPressed(KeyEvent.KEYCODE_5);
			} else if (xTouch > 300 && xTouch < 400
					&& yTouch > Bit.SCREEN_HEIGHT - 100) {
				keyPressed(KeyEvent.KEYCODE_6);
			} else if (xTouch > 400 && xTouch < 500
					&& yTouch > Bit.SCREEN_HEIGHT - 100) {
				keyPressed(KeyEvent.KEYCODE_7);
			} else if (xTouch > 500 && xTouch < 600
					&& yTouch > Bit.SCREEN_HEIGHT - 100) {
				keyPressed(KeyEvent.KEYCODE_8);
			} else if (gm.msg.isShow()) {
				gm.onTouch(xTouch, yTouch);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Releases go only to the game screen; other screens never see them.
			switch (screenIndex) {
			case SCREEN_GAME:
				gameOnTouchUp();
				break;
		}
			}
			// Every other event is claimed, so the rest of the gesture keeps coming here.
			return true;
		}
	/**
	 * Maps an item index from 0 to 20 to its event id string; any other index gives an empty
	 * string.
	 */
	public static String getPropEventId(int i){
		String eventId="";
		switch(i){
		case 0:
			eventId="xiyoubaoxiang";
			break;
		case 1:
			eventId="jingyanbaoshi";
			break;
		case 2:
			eventId="duanzaobaoshi";
			break;
		case 3:
			eventId="molishaizi";
			break;
		case 4:
			eventId="longxuezhiping";
			break;
		case 5:
			eventId="xingyunsanyecao";
			break;
		case 6:
			eventId="shenmigongjiangchui";
			break;
		case 7:
			eventId="zhengshouling";
			break;
		case 8:
			eventId="tiaozhanshu";
			break;
		case 9:
			eventId="jiuxika";
			break;
		case 10:
			eventId="shengyanka";
			break;
		case 11:
			eventId="zhenfashenshi";
			break;
		case 12:
			eventId="zizhishenshi";
			break;
		case 13:
			eventId="shijianmoping";
			break;
		case 14:
			eventId="renwushuaxinjuanzhou";
			break;
		case 15:
			eventId="jingjichangshuaxin";
			break;
		case 16:
			eventId="renwuwancheng";
			break;
		case 17:
			eventId="wangyuanjing";
			break;
		case 18:
			eventId="caihongping";
			break;
		case 19:
			eventId="tianshizhilei";
			break;
		case 20:
			eventId="shengshui";
			break;
		}
		return eventId;
	}
}
