/*
 * Runs one turn-based fight between the player's heroes and either scene enemies or saved arena
 * opponents. The constructor loads images and tables and builds both sides in formation order;
 * after that, run() advances the fight and draw() paints it. Each round, a queue of living roles
 * that can act is sorted by action value and used up one role per turn, with a wait timer between
 * turns and an outcome check after each one. Four item-fed pay skills and a paid fast mode are
 * queued from touch or keys and start only between turns. Results, rewards, save updates and
 * screen changes go through one-shot flags that run() handles.
 */
package android.tlcs.game;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.arena.ArenaPlayer;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.HeroData;
import android.tlcs.data.ItemData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.debug.Debug;
import android.tlcs.function.LiBaoCallBack;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.tlcs.map.MapData;
import android.tlcs.net.PayListener;
import android.tlcs.sprite.Enemy;
import android.tlcs.sprite.Hero;
import android.tlcs.time.Timer;
import android.tlcs.time.TimerFactory;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.tlcs.view.GouMaiTiShi;
import android.tlcs.view.LiBao;
import android.tlcs.view.Message;
import android.tlcs.view.ResultBox;
import android.tlcs.view.SelectLevel;
import android.tlcs.view.YiHui;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TalkingDataGA;

import j2ab.android.music.Sound;

import java.util.HashMap;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Much of the state is static (v_hero, v_enemy, the position tables, the skill-name images and
 * their timers), so each new Battle replaces what an earlier one left there. The constructor
 * creates fresh vectors and tables.
 */
public class Battle {
	public static final int State_Stand = 0;
	public static final int State_Go = 1;
	public static final int State_Atk = 2;
	public static final int State_Back = 3;
	public static final int State_Over = 4;
	public static final int Type_Physics = 1;
	public static final int Type_Magic = 2;
	public final int BorderW = 30;
	public final int BorderH = 190;
	public static final int CellW = 130;
	public static final int CellH = 150;
	public static final int Target_OneEnemy = 1;
	public static final int Target_AllEnemy = 2;
	public static final int Target_ranOneEnemy = 3;
	public static final int Target_ranTwoEnemy = 4;
	public static final int Target_ranThreeEnemy = 5;
	public static final int Target_ranFourEnemy = 6;
	public static final int Target_RowEnemy = 7;
	public static final int Target_ColEnemy = 8;
	public static final int Target_Own = 9;
	public static final int Target_AllFriend = 10;
	public static final int Target_ranOneFriend = 11;
	public static final int Target_ranTwoFriend = 12;
	public static final int Target_ranThreeFriend = 13;
	public static final int Target_ranFourFriend = 14;
	public static final int SkillType_Fury = 1;
	public static final int SkillType_Case = 2;
	public static final int SkillType_Passivity = 3;
	public static final int AtkType_Normal = 0;
	public static final int AtkType_Skill = 1;
	public static final int moveSpeed = 70;
	/**
	 * Ticks passed to timer_wait.start after each finished turn. reSetData sets it to 2 and
	 * openFastMode sets it to 0, so the initializer value is replaced before the first turn runs.
	 */
	public static int waitTime = 1;
	public static int addAtkFury = 50;
	public static int addInjuryFury = 25;
	/**
	 * v_enemy holds either Enemy or ArenaPlayer objects, which is why nearly every loop over it
	 * tests instanceof before casting. v_hero holds only Hero objects.
	 */
	public static Vector<Object> v_hero;
	public static Vector<Object> v_enemy;
	/**
	 * Nine cell centres per side, filled in initData from the border and cell constants. Index i
	 * maps to row i / 3 and column i % 3.
	 */
	public static int[][] position_own;
	public static int[][] position_enemy;
	/**
	 * Six staging points, three per side and one per row, filled in initData.
	 */
	public static int[][] position_atk;
	/**
	 * True when the next initAtkOrder call should open a new round. It starts true, so the first
	 * call opens round 1.
	 */
	private boolean isRoundOver = true;
	private int Round;
	/**
	 * Set by runRound from the type of the front actor. drawRole and drawName read it to paint the
	 * acting side last, so that side sits on top.
	 */
	private boolean isHeroRound;
	/**
	 * Roles left to move this round, front first. runRound removes the front after its turn and
	 * also strips out any role that has died.
	 */
	private Vector<Object> v_atkOrder;
	/**
	 * TLData.item slots shown as counts under the four pay icons, in icon order. They are the same
	 * slots the justice, dragon blood, clover and angel buttons spend.
	 */
	private int[] itemIndex = {23, 7, 8, 22};

	/**
	 * Rows follow the icon order: 0 justice, 1 dragon blood, 2 clover, 3 angel light. reSetData
	 * allocates it fresh as 4 by 4, which drops every queued or running pay skill.
	 */
	private boolean[][] usePaySkill;
	// 付费技能，0预开启，1开启技能，2显示技能名，3播放中
	private boolean isCanUseJustice;
	/**
	 * Paid fast mode waiting to start. runGameWinOrLose applies it after the current turn ends and
	 * then clears it.
	 */
	private boolean isOpenFastMode;
	/**
	 * timer_wait spaces consecutive turns. timer_round holds the first turn of each round for one
	 * tick, because runRound waits for both timers to be idle.
	 */
	Timer timer_wait;
	Timer timer_round;
	/**
	 * One-shot requests set by input or callbacks. The top of run() consumes them at most one per
	 * call, in the order it tests them, clearing each flag before acting on it.
	 */
	boolean isFreeToCity;
	boolean isGoToMap;
	boolean isResetInfo;
	boolean isUseDestinyStone;
	boolean isChangeEmbattle;
	/**
	 * 0 means a scene battle. Any higher value is an arena battle whose save slot is battleType -
	 * 1.
	 */
	private int battleType;
	ResultBox rb;
	Message msg;
	/**
	 * While true, run() only runs msg, so the fight stays frozen until the tutorial step that
	 * fires justice clears it.
	 */
	boolean isTeach;
	Bitmap[] img_payIcon, img_payAnIcon;
	Bitmap dc_BG, img_vs, img_xuetiao_bg, img_xuetiao, img_roundnum, img_bloodnum, img_gang, img_fast, img_an_fast,
			img_jb, img_jb_b, img_jbbz;

	/**
	 * Side totals refreshed by runTotalHp. drawBlood divides by both max totals, and setXingXingDc
	 * reads all four.
	 */
	int heroTotalCurHp, heroTotalMaxHp, enemyTotalCurHp, enemyTotalMaxHp;

	/**
	 * Right edge of the sliding pay-skill name; drawSkillName draws the image at skill_OffX minus
	 * its width.
	 */
	private int skill_OffX;
	/**
	 * isMove is true while a pay-skill name slides. isMovePause records that the pause at screen
	 * centre has already been started, so it starts only once per slide.
	 */
	private boolean isMove, isMovePause;
	/**
	 * Static so the static loadSkillNamePNG and removeSkillNamePNG can set and free them.
	 * runPaySkillFunc also reuses image_skillName for the pay-skill name.
	 */
	static Bitmap image_skillBG, image_skillName;
	static Timer timer_showSkillName, timer_pauseSkillName;
	static int skillBGside, skillNameID;

	// 结束界面
	int winState;
	/**
	 * Number of result slots with a hero id; sizes the exp page arrays in setBattleResult.
	 */
	int battleHeroCount;
	/**
	 * Number of result slots with levels gained; sizes the level-up page arrays.
	 */
	int upLevelHeroCount;
	Bitmap image_optionEnemyBg_loseFocus;
	Bitmap[] image_upLevel_face, image_win_face;
	/**
	 * One row per levelled hero: the recorded id, then the number of levels gained.
	 */
	int[][] upLevelData;
	int[] result_exp;
	public static Bitmap img_nu, img_nu_bg;
	public static int[] findRow = {1, 0, 2};
	boolean isNoJinBi;
	/**
	 * Four sparkle animations, one per pay icon, created or released by setXingXingDc.
	 */
	private DCharacter[] dc_xing;
	public static Bitmap img_xue, img_xue_bg;

	public static boolean isToZhenFa; // 是否从战斗进入阵法界面
	public Bitmap shou;
	public int btnFocus; // 按钮焦点
	/**
	 * Latches for the sparkles: index 0 for the low-HP condition that lights icons 0 to 2, index 1
	 * for a fallen hero that lights icon 3. Only reSetData clears them.
	 */
	private boolean[] isShanShuo = new boolean[2];
	/**
	 * Counts run() calls while isNoJinBi is set; it drives both the blink and the timeout in
	 * runCounter.
	 */
	int counter;
	boolean isShowLiBao;
	LiBao liBao;

	/**
	 * Fields are created before initRes and initData because initData's reSetData empties
	 * v_atkOrder and its runTotalHp fills dc_xing. The tutorial opens only when teach[1] is 0, the
	 * tutorial frame is at step 0, and the battle is not an arena one.
	 */
	public Battle(int type) {
		this.battleType = type;
		// Any positive type marks an arena battle. Drawing, input and reward code all branch on
		// this shared flag.
		BattleData.isArenaBattle = (battleType > 0 ? true : false);
		v_hero = new Vector<Object>();
		v_enemy = new Vector<Object>();
		v_atkOrder = new Vector<Object>();
		position_own = new int[9][2];
		position_enemy = new int[9][2];
		position_atk = new int[6][2];
		timer_wait = TimerFactory.createTimer();
		timer_round = TimerFactory.createTimer();
		timer_showSkillName = TimerFactory.createTimer();
		timer_pauseSkillName = TimerFactory.createTimer();
		rb = new ResultBox();
		msg = new Message();
		initRes();
		initData();
		if (TLData.teach[1] == 0 && MainCanvas.mc.frameTeach.getStep() == 0 && !BattleData.isArenaBattle) {
			MainCanvas.mc.frameTeach.setWordIndex(27);
			isTeach = true;
			TalkingDataGA.onEvent("新手教学开始战斗",new HashMap<String, Object>());
		}
	}

	/**
	 * Loads every table that building heroes needs. Each call is paired with freeXML once the
	 * roles exist, as initData and useDestinyStone do.
	 */
	public static void initXML() {
		XmlData.readHeroXML();
		XmlData.readSkillXML();
		XmlData.readStarLevelXML();
		XmlData.readEmBattleXML();
		XmlData.readArmorXML();
		XmlData.readWeaponPXML();
		XmlData.readWeaponMXML();
		XmlData.readHorseXML();
	}

	public static void freeXML() {
		XmlData.removeHeroData();
		XmlData.removeSkillData();
		XmlData.removeStarLevelData();
		XmlData.removeEmBattleData();
		XmlData.removeArmorData();
		XmlData.removeWeaponPData();
		XmlData.removeWeaponMData();
		XmlData.removeHorseData();
	}

	/**
	 * Loads every bitmap the battle screen draws. It runs from the constructor and again from
	 * initToCharge after freeToCharge has released them, so it must stay re-runnable; it also
	 * clears the gold-shortage blink.
	 */
	public void initRes() {
		img_vs = ImageCreat.createImage("/battle/VS.png");
		img_xuetiao_bg = ImageCreat.createImage("/battle/xuetiao1280.png");
		img_xuetiao = ImageCreat.createImage("/battle/xue1280.png");
		img_roundnum = ImageCreat.createImage("/battle/huiheshu.png");
		img_bloodnum = ImageCreat.createImage("/common/num3.png");
		img_gang = ImageCreat.createImage("/common/gang.png");
		img_xue = ImageCreat.createImage("/battle/xue1.png");
		img_xue_bg = ImageCreat.createImage("/battle/xue0.png");
		img_nu = ImageCreat.createImage("/battle/nu1.png");
		img_nu_bg = ImageCreat.createImage("/battle/nu0.png");
		img_fast = ImageCreat.createImage("/battle/7jian.png");
		img_an_fast = ImageCreat.createImage("/gui/an8.png");
		img_jb = ImageCreat.createImage("/gui/u_32.png");
		img_jb_b = ImageCreat.createImage("/gui/u_32b.png");
		img_jbbz = ImageCreat.createImage("/battle/jbz.png");
		// Both icon arrays are sized by imagePayName, which has four entries, matching the rows of
		// usePaySkill and the entries of itemIndex.
		img_payIcon = new Bitmap[imagePayName.length];
		img_payAnIcon = new Bitmap[imagePayName.length];
		for (int i = 0; i < img_payIcon.length; i++) {
			img_payIcon[i] = ImageCreat.createImage("/battle/" + imagePayName[i] + ".png");
			// Pressed-state icons come from /gui/an4.png through an7.png, one per pay icon.
			img_payAnIcon[i] = ImageCreat.createImage("/gui/an" + (i + 4) + ".png");
		}
		if (BattleData.isArenaBattle) {
			dc_BG = ImageCreat.createImage("/battle/shengyuan.png");
		} else {
			// curScene counts from 1, so scene 1 uses bgName[0].
			dc_BG = ImageCreat.createImage("/battle/" + bgName[BattleData.curScene - 1] + ".png");
		}
		shou = Tools.creatBitmap("/common/shou1.png");
		setNoJinBi(false);
	}

	String[] bgName = {"huangfeimuyuan", "jireshamo", "heianzhaozhe", "binfengshanmai", "shengyuan"};
	String[] imagePayName = {"fftb_zysp", "ffjn_lxzp", "ffjn_xysyc", "ffjn_tszg"};

	/**
	 * Builds the grid, then both sides, in an order that matters. initXML must come before any
	 * Hero is created. orderVector and recordHero need the full hero list. freeXML follows the
	 * last table read. runTotalHp comes last because it also creates the sparkles that
	 * drawPaySkillButton uses.
	 */
	public void initData() {
		initXML();
		reSetData();
		for (int i = 0; i < position_own.length; i++) {
			// Own columns are mirrored, so i % 3 == 0 is the column nearest the centre: i = 0
			// gives 30 + 130 * 2 + 65 = 355, and i = 2 gives 30 + 65 = 95. Rows step by 150 from
			// 190, so row 0's centre y is 190 + 75 = 265.
			position_own[i][0] = BorderW + CellW * (2 - i % 3) + CellW / 2;
			position_own[i][1] = BorderH + CellH * (i / 3) + CellH / 2;
		}
		for (int i = 0; i < position_enemy.length; i++) {
			// Enemy columns run outward from the centre. Column 0's centre is SCREEN_WIDTH - 30 -
			// 390 + 65 = SCREEN_WIDTH - 355, the mirror of own column 0 at 355.
			position_enemy[i][0] = Bit.SCREEN_WIDTH - BorderW - CellW * 3 + CellW / 2 + (i % 3) * CellW;
			position_enemy[i][1] = BorderH + CellH * (i / 3) + CellH / 2;
		}
		for (int i = 0; i < position_atk.length; i++) {
			// Points 0 to 2 sit at x 485, one cell nearer the centre than own column 0 at 355.
			// Points 3 to 5 sit at SCREEN_WIDTH - 30 - 520 + 65 = SCREEN_WIDTH - 485, the mirror
			// on the enemy side. i % 3 picks the row.
			if (i < 3) {
				position_atk[i][0] = 485;
			} else {
				position_atk[i][0] = Bit.SCREEN_WIDTH - BorderW - CellW * 4 + CellW / 2;
			}
			position_atk[i][1] = BorderH + CellH * (i % 3) + CellH / 2;
		}
		// Type 0 hands setup to BattleReady; any other type builds arena players from save slot
		// type - 1.
		if (battleType==0) {
			new BattleReady();
		} else {
			initArenaPlayer(battleType-1);
		}
		Debug.pl("----------------------------生成英雄----------------------------");
		Debug.pl("英雄阵法--名称:" + XmlData.emBattleData.elementAt(TLData.curEmbattle[0] - 1).getName()
				+ ",等级:" + TLData.emBattleLevel[TLData.curEmbattle[0] - 1] + ",种类:"
				+ XmlData.emBattleData.elementAt(TLData.curEmbattle[0] - 1).getType() + ",每级加成:"
				+ XmlData.emBattleData.elementAt(TLData.curEmbattle[0] - 1).getAddition() + ",队长:"
				+ XmlData.heroData.elementAt(TLData.curEmbattle[1] - 1).getName());
		// Debug output only: prints the formation grid, three entries per line.
		for (int i = 0; i < XmlData.emBattlePosition[TLData.curEmbattle[0] - 1].length; i++) {
			Debug.p(XmlData.emBattlePosition[TLData.curEmbattle[0] - 1][i] + "-");
			if ((i + 1) % 3 == 0) {
				Debug.pl("");
			}
		}
		Debug.pl("");
		// A positive column 6 in a save row puts that hero on the field. getBattleExp uses the
		// same test to pick who earns exp.
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			if (TLData.saveHeroData[i][6] > 0) {
				v_hero.addElement(new Hero(i));
			}
		}
		Debug.pl("----------------------------英雄创建完毕----------------------------");
		orderVector();
		recordHero();
		freeXML();
		runTotalHp(); // 计算总体血量
	}

	/**
	 * Exchange sort, ascending by embattle_position, first for heroes and then for enemies, so
	 * vector order matches formation order. Equal positions are not swapped. For enemies, the
	 * subtype of element i decides the cast, and element j is cast to that same type.
	 */
	public void orderVector() {// 排序下,根据阵位
		for (int i = 0; i < v_hero.size() - 1; i++) {
			for (int j = i + 1; j < v_hero.size(); j++) {
				if (((Hero) v_hero.elementAt(i)).hd.embattle_position > ((Hero) v_hero.elementAt(j)).hd.embattle_position) {
					Hero h = (Hero) v_hero.elementAt(i);
					v_hero.setElementAt(v_hero.elementAt(j), i);
					v_hero.setElementAt(h, j);
				}
			}
		}
		for (int i = 0; i < v_enemy.size() - 1; i++) {
			for (int j = i + 1; j < v_enemy.size(); j++) {
				if (v_enemy.elementAt(i) instanceof Enemy) {
					if (((Enemy) v_enemy.elementAt(i)).ed.embattle_position > ((Enemy) v_enemy.elementAt(j)).ed.embattle_position) {
						Enemy e = (Enemy) v_enemy.elementAt(i);
						v_enemy.setElementAt(v_enemy.elementAt(j), i);
						v_enemy.setElementAt(e, j);
					}
				} else if (v_enemy.elementAt(i) instanceof ArenaPlayer) {
					if (((ArenaPlayer) v_enemy.elementAt(i)).apd.embattle_position > ((ArenaPlayer) v_enemy.elementAt(j)).apd.embattle_position) {
						ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(i);
						v_enemy.setElementAt(v_enemy.elementAt(j), i);
						v_enemy.setElementAt(ap, j);
					}
				}
			}
		}
	}

	/**
	 * Clears every BattleData result slot, then writes hero i of v_hero into slot i. Slots
	 * therefore follow formation order, and unused slots keep id 0, which setBattleResult treats
	 * as empty. v_hero must not hold more heroes than battleHeroName has slots.
	 */
	private void recordHero() {
		Debug.pl("");
		Debug.pl("[--消息--]开始记录上阵英雄...");
		for (int i = 0; i < BattleData.battleHeroName.length; i++) {
			BattleData.battleHeroName[i] = "";
			BattleData.battleHeroGetPro[i][0] = 0;
			BattleData.battleHeroGetPro[i][1] = 0;// 升级
			BattleData.battleHeroGetPro[i][2] = 0;// exp
		}
		for (int i = 0; i < v_hero.size(); i++) {
			Hero h = (Hero) v_hero.elementAt(i);
			BattleData.battleHeroGetPro[i][0] = h.hd.id;
			BattleData.battleHeroName[i] = h.hd.name;
			Debug.pl("[上阵英雄]ID:" + h.hd.id + ",名称" + h.hd.name);
		}
		Debug.pl("[--消息--]开始记录上阵英雄完毕!");
	}

	/**
	 * Builds arena opponents from save slot index. Each call counts one attempt in
	 * saveArenaWinRate[0], the divisor of the win rate that getArenaHonour prints.
	 */
	public void initArenaPlayer(int index) {
		Debug.pl("------------------------创建竞技者------------------------");
		TLData.saveArenaWinRate[0]++;
		// Scene row columns: 0 formation level, 1 formation id, 2 opponent's challenge level, 3
		// challenge coefficient, 4 leader hero id.
		BattleData.enemyEmbattleLevel = TLData.saveArenaSceneData[index][0];
		BattleData.enemyEmbattleID = TLData.saveArenaSceneData[index][1];
		BattleData.enemyArenaLevel = TLData.saveArenaSceneData[index][2];
		BattleData.enemyArenaCoe = TLData.saveArenaSceneData[index][3];
		BattleData.enemyArenaLeaderID = TLData.saveArenaSceneData[index][4];
		Debug.pl("竞技场--我的挑战等级:" + BattleData.arenaLevel + ",对手挑战等级:" + BattleData.enemyArenaLevel + ",挑战系数:"
				+ BattleData.enemyArenaCoe);
		Debug.pl("竞技场阵法--名称:" + XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1).getName()
				+ ",等级:" + BattleData.enemyEmbattleLevel + ",种类:"
				+ XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1).getType() + ",每级加成:"
				+ XmlData.emBattleData.elementAt(BattleData.enemyEmbattleID - 1).getAddition() + ",队长:"
				+ XmlData.heroData.elementAt(BattleData.enemyArenaLeaderID - 1).getName());
		Debug.pl("");
		for (int i = 0; i < TLData.saveArenaPlayerData[index].length; i++) {
			// An id of 0 marks an empty row. Columns 1 to 10 are copied in order into level, star,
			// base stats, position and equipment levels.
			if (TLData.saveArenaPlayerData[index][i][0] > 0) {
				HeroData apd = new HeroData();
				apd.setId(TLData.saveArenaPlayerData[index][i][0]);
				apd.setLevel(TLData.saveArenaPlayerData[index][i][1]);
				apd.setStar_id(TLData.saveArenaPlayerData[index][i][2]);
				apd.setBaseHp(TLData.saveArenaPlayerData[index][i][3]);
				apd.setBaseAtk_p(TLData.saveArenaPlayerData[index][i][4]);
				apd.setBaseAtk_m(TLData.saveArenaPlayerData[index][i][5]);
				apd.setBaseAgi(TLData.saveArenaPlayerData[index][i][6]);
				apd.setEmbattle_position(TLData.saveArenaPlayerData[index][i][7]);
				apd.setArmor_Level(TLData.saveArenaPlayerData[index][i][8]);
				apd.setWeapon_Level(TLData.saveArenaPlayerData[index][i][9]);
				apd.setHorse_Level(TLData.saveArenaPlayerData[index][i][10]);
				apd.setEmbattle_Level(BattleData.enemyEmbattleLevel);
				apd.setEmbattle_id(BattleData.enemyEmbattleID);
				// Only the player whose id matches the saved leader id gets the leader flag.
				if (BattleData.enemyArenaLeaderID == apd.id) {
					apd.setLeader(true);
				}
				v_enemy.addElement(new ArenaPlayer(apd));
			}
		}
		Debug.pl("------------------------竞技者创建完毕------------------------");
	}

	/**
	 * Paints back to front. While any pay skill is open, the background is replaced by black. Only
	 * one overlay shows: msg wins over the result box, a win goes through drawWin, and the loss
	 * box is hidden while the purchase prompt from gm is up. The gift pack is drawn last, over
	 * everything else.
	 */
	public void draw(Graphics g) {
		if (isNeedBlackScreen()) {
			Tools.fillRect(g, 0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT, 0);
		} else {
			Tools.drawImage(g, dc_BG, 0, 0, 0);
			drawPosition(g);
		}
		drawRole(g);
		drawPaySkillTexiao(g);
		drawName(g);
		drawSkillName(g);
		drawInjuredDamage(g);
		drawPaySkillButton(g);
		if (msg.isShow()) {
			msg.draw(g);
		} else {
			if (rb.isShow()) {
				if (BattleData.isGameWin) {
					drawWin(g);
				} else {
					if (BattleData.isGameLose) {
						if (!MainCanvas.mc.gm.msg.isShow()) {
							rb.draw(g);
						}
					}
				}
			}
		}
		if (isShowLiBao) {
			liBao.draw(g);
		}
	}

	/**
	 * Treats img_roundnum as a strip of ten digits, so getWidth() / 10 is one digit. The x shifts
	 * left by one digit for rounds below 10 and by two digits from 10 up, then halves, which
	 * centres the number under the VS image.
	 */
	public void drawRoundNumber(Graphics g) {
		if (Round < 10) {
			Tools.drawNum(g, img_roundnum, Round, Bit.SCREEN_WIDTH - img_roundnum.getWidth() / 10 >> 1,
					img_vs.getHeight(), 0);
		} else {
			Tools.drawNum(g, img_roundnum, Round, Bit.SCREEN_WIDTH - img_roundnum.getWidth() / 5 >> 1,
					img_vs.getHeight(), 0);
		}
	}

	/**
	 * Draws both bars beside the VS image using clipping. The hero bar is clipped to width * cur /
	 * max from its left end; the enemy bar's clip starts width * lost / max in, so both bars lose
	 * length on the side next to VS. With a 400-pixel bar and 300 of 400 HP, the hero clip is 300
	 * wide and the enemy clip starts 100 in. Both max totals must be above zero, as they are
	 * divisors.
	 */
	public void drawBlood(Graphics g) {
		// 画底色
		Tools.drawImage(g, img_xuetiao_bg, (Bit.SCREEN_WIDTH - img_vs.getWidth()) / 2 - img_xuetiao_bg.getWidth(),
				img_vs.getHeight() - img_xuetiao_bg.getHeight() >> 1, 0);
		Tools.drawImage(g, img_xuetiao_bg, (Bit.SCREEN_WIDTH + img_vs.getWidth()) / 2,
				img_vs.getHeight() - img_xuetiao_bg.getHeight() >> 1, 0);
		// 画血条
		g.setClip((Bit.SCREEN_WIDTH - img_vs.getWidth() - img_xuetiao_bg.getWidth() - img_xuetiao.getWidth()) / 2,
				img_vs.getHeight() - img_xuetiao.getHeight() >> 1, img_xuetiao.getWidth() * heroTotalCurHp
						/ heroTotalMaxHp, img_xuetiao.getHeight());
		Tools.drawImage(g, img_xuetiao,
				(Bit.SCREEN_WIDTH - img_vs.getWidth() - img_xuetiao_bg.getWidth() - img_xuetiao.getWidth()) / 2,
				img_vs.getHeight() - img_xuetiao.getHeight() >> 1, 0);
		g.setClip((Bit.SCREEN_WIDTH + img_vs.getWidth() + img_xuetiao_bg.getWidth() - img_xuetiao.getWidth()) / 2
						+ img_xuetiao.getWidth() * (enemyTotalMaxHp - enemyTotalCurHp) / enemyTotalMaxHp,
				img_vs.getHeight() - img_xuetiao.getHeight() >> 1, img_xuetiao.getWidth(), img_xuetiao.getHeight());
		Tools.drawImage(g, img_xuetiao,
				(Bit.SCREEN_WIDTH + img_vs.getWidth() + img_xuetiao_bg.getWidth() - img_xuetiao.getWidth()) / 2,
				img_vs.getHeight() - img_xuetiao.getHeight() >> 1, 0);
		// Restores the full-screen clip so later drawing is not cut to the bar.
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
		// 画当前血量
		int offW = 0;
		// offW is the pixel width of the current value, one tenth of the digit strip per digit, so
		// the slash and the max value follow it directly.
		offW = Tools.getDigits(heroTotalCurHp) * img_bloodnum.getWidth() / 10;
		Tools.drawNum(g, img_bloodnum, heroTotalCurHp,
				(Bit.SCREEN_WIDTH - img_vs.getWidth() - img_xuetiao_bg.getWidth() - img_xuetiao.getWidth()) / 2,
				img_vs.getHeight() - img_bloodnum.getHeight() >> 1, 0);
		Tools.drawImage(g, img_gang, (Bit.SCREEN_WIDTH - img_vs.getWidth() - img_xuetiao_bg.getWidth() - img_xuetiao
				.getWidth()) / 2 + offW, img_vs.getHeight() - img_gang.getHeight() >> 1, 0);
		Tools.drawNum(g, img_bloodnum, heroTotalMaxHp, (Bit.SCREEN_WIDTH - img_vs.getWidth() - img_xuetiao_bg.getWidth()
				- img_xuetiao.getWidth()) / 2 + offW + img_gang.getWidth(), img_vs.getHeight()
				- img_bloodnum.getHeight() >> 1, 0);
		// The enemy label is right-aligned to the bar's outer end: the max value last, the slash
		// before it and the current value before that, each shifted left by the widths measured
		// here.
		offW = Tools.getDigits(enemyTotalCurHp) * img_bloodnum.getWidth() / 10;
		int offW2 = Tools.getDigits(enemyTotalMaxHp) * img_bloodnum.getWidth() / 10;
		Tools.drawNum(g, img_bloodnum, enemyTotalCurHp, (Bit.SCREEN_WIDTH + img_vs.getWidth() + img_xuetiao_bg.getWidth()
				+ img_xuetiao.getWidth()) / 2 - img_gang.getWidth() - offW - offW2, img_vs.getHeight()
				- img_bloodnum.getHeight() >> 1, 0);
		Tools.drawImage(g, img_gang, (Bit.SCREEN_WIDTH + img_vs.getWidth() + img_xuetiao_bg.getWidth()
				+ img_xuetiao.getWidth()) / 2 - offW2 - img_gang.getWidth(), img_vs.getHeight() - img_gang.getHeight()
				>> 1, 0);
		Tools.drawNum(g, img_bloodnum, enemyTotalMaxHp, (Bit.SCREEN_WIDTH + img_vs.getWidth() + img_xuetiao_bg
				.getWidth() + img_xuetiao.getWidth()) / 2 - offW2, img_vs.getHeight() - img_bloodnum.getHeight() >> 1,
				0);
	}

	/**
	 * Pay icons and their sparkles appear only outside the arena; the fast button and its gold
	 * price always appear. Icon i sits at x 20 + (icon width + 50) * i, the same spacing the touch
	 * hit boxes in onTouch use.
	 */
	public void drawPaySkillButton(Graphics g) {
		if (!BattleData.isArenaBattle) {
			for (int i = 0; i < img_payIcon.length; i++) {
				Tools.drawImage(g, img_payIcon[i], 20 + ((img_payIcon[0].getWidth() + 50) * i), Bit.SCREEN_HEIGHT
						- img_payIcon[i].getHeight() - 20, 0);
				// The count under each icon reads the item slot listed in itemIndex.
				Tools.drawNum(g, img_bloodnum, TLData.item[itemIndex[i]],
						20 + ((img_payIcon[0].getWidth() + 50) * i), Bit.SCREEN_HEIGHT - 20 - img_bloodnum.getHeight(),
						0);
			}
			// Sparkles stop once the outcome is known.
			if (!BattleData.isGameWin && !BattleData.isGameLose) {
				// dc_xing is created by runTotalHp during setup, before the first draw.
				for (int i = 0; i < dc_xing.length; i++) {
					if (dc_xing[i] != null) {
						dc_xing[i].paint(g,
								20 + (img_payIcon[0].getWidth() + 50) * i + img_payIcon[0].getWidth() / 2,
								Bit.SCREEN_HEIGHT - img_payIcon[0].getHeight() / 2 - 20);
					}
				}
			}
		}
		// The fast-mode button is centred on x 750, matching btnCenter[4] and the touch test in
		// onTouch.
		Tools.drawImage(g, img_fast, 750 - img_fast.getWidth() / 2, Bit.SCREEN_HEIGHT - img_fast.getHeight(), 0);

		// 画金币
		if (isNoJinBi) {
			// counter rises once per run() call while isNoJinBi is set, so the shortage badge
			// shows for 10 calls out of every 20 until runCounter clears the flag.
			if (counter % 20 < 10) {
				Tools.drawImage(g, img_jbbz,
						872 - img_bloodnum.getWidth() / 2 - img_jb.getWidth() * 2,
						Bit.SCREEN_HEIGHT - img_fast.getHeight() - img_jbbz.getHeight(),
						0);
			}
		} else {
			Tools.drawImage(g, img_jb, 858 - img_bloodnum.getWidth() / 2 - img_jb.getWidth() * 2, Bit.SCREEN_HEIGHT
					- img_fast.getHeight() - img_jb.getHeight(), 0);
			// The fixed number is the fast-mode price that onTouch and onButtonEvent charge.
			Tools.drawNum(g, img_bloodnum, 1000 , 858 - img_bloodnum.getWidth() / 2
							- img_jb.getWidth(), Bit.SCREEN_HEIGHT - img_fast.getHeight() - img_bloodnum.getHeight(),
					0);
		}
		try {
			// Pointer for key navigation. It is hidden in the arena and while the tutorial frame
			// is shown.
			if (!MainCanvas.mc.frameTeach.isShowKuang && focusable()) {
				Tools.drawImage(g, shou, btnCenter[btnFocus][0], btnCenter[btnFocus][1], 20);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Debug overlay only: outlines every own, enemy and staging cell with its index.
	 */
	public void drawPosition(Graphics g) {
		if (Debug.SHOW) {
			for (int i = 0; i < position_own.length; i++) {
				Tools.drawRect(g, position_own[i][0] - CellW / 2, position_own[i][1] - CellH / 2, CellW, CellH,
						0xffffff);
				Tools.drawString(g, i + "", position_own[i][0] - CellW / 2, position_own[i][1] - CellH / 2, 0, 32,
						0xffffff);
			}
			for (int i = 0; i < position_enemy.length; i++) {
				Tools.drawRect(g, position_enemy[i][0] - CellW / 2, position_enemy[i][1] - CellH / 2, CellW, CellH,
						0xffffff);
				Tools.drawString(g, i + "", position_enemy[i][0] - CellW / 2, position_enemy[i][1] - CellH / 2, 0, 32,
						0xffffff);
			}
			for (int i = 0; i < position_atk.length; i++) {
				Tools.drawRect(g, position_atk[i][0] - CellW / 2, position_atk[i][1] - CellH / 2, CellW, CellH,
						0xff0000);
				Tools.drawString(g, i + "", position_atk[i][0] - CellW / 2, position_atk[i][1] - CellH / 2, 0, 32,
						0xff0000);
			}
		}
	}

	public void drawPaySkillTexiao(Graphics g) {
		// The else-if chain shows only one pay effect at a time. For justice, the flags stay set,
		// and the screen stays dark, until every Enemy has released both dc_zysp and img_reduce;
		// for dragon blood and clover, until no hero has the effect's animation left to play.
		if (usePaySkill[0][3]) {
			// Each Enemy draws its own justice effect through drawZYSP. ArenaPlayer objects are
			// skipped, as they are in useJustice.
			for (int i = 0; i < v_enemy.size(); i++) {
				if (v_enemy.elementAt(i) instanceof Enemy) {
					Enemy e = (Enemy) v_enemy.elementAt(i);
					e.drawZYSP(g);
				}
			}
			for (int i = 0; i < v_enemy.size(); i++) {
				if (v_enemy.elementAt(i) instanceof Enemy) {
					Enemy e = (Enemy) v_enemy.elementAt(i);
					if (e.dc_zysp != null || e.img_reduce != null) {
						return;
					}
				}
			}
			usePaySkill[0][1] = false;
			usePaySkill[0][3] = false;
		} else if (usePaySkill[1][3]) {
			boolean playing = false;
			for (int i = 0; i < v_hero.size(); i++) {
				Hero h = (Hero) v_hero.elementAt(i);
				if (h.dc_lxzp != null) {
					h.dc_lxzp.paint(g, h.hd.x + h.hd.dodgeX, h.hd.y + CellH / 2);
					// A finished animation frees its images and clears the hero's field, so the
					// next call finds it null and stops counting it as playing.
					if (h.dc_lxzp.isOver()) {
						h.dc_lxzp.removeAllImage();
						h.dc_lxzp = null;
					} else {
						playing = true;
					}
				}
			}
			if (!playing) {
				usePaySkill[1][1] = false;
				usePaySkill[1][3] = false;
			}
		} else if (usePaySkill[2][3]) {
			boolean playing = false;
			for (int i = 0; i < v_hero.size(); i++) {
				Hero h = (Hero) v_hero.elementAt(i);
				if (h.dc_syc != null) {
					h.dc_syc.paint(g, h.hd.x + h.hd.dodgeX, h.hd.y + CellH / 2);
					if (h.dc_syc.isOver()) {
						h.dc_syc.removeAllImage();
						h.dc_syc = null;
					} else {
						playing = true;
					}
				}
			}
			if (!playing) {
				usePaySkill[2][1] = false;
				usePaySkill[2][3] = false;
			}
		} else if (usePaySkill[3][3]) {
			// For angel light, nothing is drawn in this branch; both flags clear as soon as any
			// hero has no dc_tszg.
			for (int i = 0; i < v_hero.size(); i++) {
				Hero h = (Hero) v_hero.elementAt(i);
				if (h.dc_tszg == null) {
					usePaySkill[3][1] = false;
					usePaySkill[3][3] = false;
				}
			}
		}
	}

	/**
	 * Draws fallen roles of every row first, so living ones cover them. Rows go from 0 to 2, so
	 * lower rows, which have larger y, overlap the rows above. Within a row, the side that is not
	 * acting is drawn first, so the acting side appears on top; isHeroRound decides which.
	 */
	public void drawRole(Graphics g) {
		for (int i = 0; i < 3; i++) {// 阵亡
			for (int j = 0; j < v_enemy.size(); j++) {
				if (v_enemy.elementAt(j) instanceof Enemy) {
					Enemy e = (Enemy) v_enemy.elementAt(j);
					if (e.ed.embattleRow == i && e.ed.isDead()) {
						e.draw(g);
					}
				} else if (v_enemy.elementAt(j) instanceof ArenaPlayer) {
					ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(j);
					if (ap.apd.embattleRow == i && ap.apd.isDead()) {
						ap.draw(g);
					}
				}
			}
			for (int j = 0; j < v_hero.size(); j++) {
				Hero h = (Hero) v_hero.elementAt(j);
				if (h.hd.embattleRow == i && h.hd.isDead()) {
					h.draw(g);
				}
			}
		}
		for (int i = 0; i < 3; i++) {// 活着
			if (isHeroRound) {
				for (int j = 0; j < v_enemy.size(); j++) {
					if (v_enemy.elementAt(j) instanceof Enemy) {
						Enemy e = (Enemy) v_enemy.elementAt(j);
						if (e.ed.embattleRow == i && !e.ed.isDead()) {
							e.draw(g);
						}
					} else if (v_enemy.elementAt(j) instanceof ArenaPlayer) {
						ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(j);
						if (ap.apd.embattleRow == i && !ap.apd.isDead()) {
							ap.draw(g);
						}
					}
				}
				for (int j = 0; j < v_hero.size(); j++) {
					Hero h = (Hero) v_hero.elementAt(j);
					if (h.hd.embattleRow == i && !h.hd.isDead()) {
						h.draw(g);
					}
				}
			} else {
				for (int j = 0; j < v_hero.size(); j++) {
					Hero h = (Hero) v_hero.elementAt(j);
					if (h.hd.embattleRow == i && !h.hd.isDead()) {
						h.draw(g);
					}
				}
				for (int j = 0; j < v_enemy.size(); j++) {
					if (v_enemy.elementAt(j) instanceof Enemy) {
						Enemy e = (Enemy) v_enemy.elementAt(j);
						if (e.ed.embattleRow == i && !e.ed.isDead()) {
							e.draw(g);
						}
					} else if (v_enemy.elementAt(j) instanceof ArenaPlayer) {
						ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(j);
						if (ap.apd.embattleRow == i && !ap.apd.isDead()) {
							ap.draw(g);
						}
					}
				}
			}

		}
	}

	/**
	 * Draws the top bar (VS image, player gold, round number, health bars), then the name of every
	 * role, dead or alive, in the same row and side order as drawRole.
	 */
	public void drawName(Graphics g) {
		Tools.drawImage(g, img_vs, Bit.SCREEN_WIDTH - img_vs.getWidth() >> 1, 0, 0);
		Tools.drawImage(g, img_jb_b, 0, 0, 0);
		Tools.drawNum(g, img_bloodnum, TLData.Gold, img_jb_b.getWidth() + 10,
				(img_jb_b.getHeight() - img_bloodnum.getHeight()) / 2, 0);
		drawRoundNumber(g);
		drawBlood(g);
		for (int i = 0; i < 3; i++) {
			if (isHeroRound) {
				for (int j = 0; j < v_enemy.size(); j++) {
					if (v_enemy.elementAt(j) instanceof Enemy) {
						Enemy e = (Enemy) v_enemy.elementAt(j);
						if (e.ed.embattleRow == i) {
							e.drawName(g);
						}
					} else if (v_enemy.elementAt(j) instanceof ArenaPlayer) {
						ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(j);
						if (ap.apd.embattleRow == i) {
							ap.drawName(g);
						}
					}
				}

				for (int j = 0; j < v_hero.size(); j++) {
					Hero h = (Hero) v_hero.elementAt(j);
					if (h.hd.embattleRow == i) {
						h.drawName(g);
					}
				}
			} else {
				for (int j = 0; j < v_hero.size(); j++) {
					Hero h = (Hero) v_hero.elementAt(j);
					if (h.hd.embattleRow == i) {
						h.drawName(g);
					}
				}
				for (int j = 0; j < v_enemy.size(); j++) {
					if (v_enemy.elementAt(j) instanceof Enemy) {
						Enemy e = (Enemy) v_enemy.elementAt(j);
						if (e.ed.embattleRow == i) {
							e.drawName(g);
						}
					} else if (v_enemy.elementAt(j) instanceof ArenaPlayer) {
						ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(j);
						if (ap.apd.embattleRow == i) {
							ap.drawName(g);
						}
					}
				}

			}
		}
	}

	/**
	 * Draws damage numbers, dodge marks and orbs for every role, enemies first, each through the
	 * role's own draw methods.
	 */
	public void drawInjuredDamage(Graphics g) {// 掉血与闪避
		for (int j = 0; j < v_enemy.size(); j++) {
			if (v_enemy.elementAt(j) instanceof Enemy) {
				Enemy e = (Enemy) v_enemy.elementAt(j);
				e.drawDamage(g);
				e.drawDodge(g);
				e.drawOrbs(g);
			} else if (v_enemy.elementAt(j) instanceof ArenaPlayer) {
				ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(j);
				ap.drawDamage(g);
				ap.drawDodge(g);
				ap.drawOrbs(g);
			}
		}
		for (int j = 0; j < v_hero.size(); j++) {
			Hero h = (Hero) v_hero.elementAt(j);
			h.drawDamage(g);
			h.drawDodge(g);
			h.drawOrbs(g);
		}
	}

	/**
	 * Works in two modes. While a pay skill is open, it draws the sliding pay-skill name two image
	 * heights down. Otherwise it draws the cast-skill banner above each casting role: to the right
	 * of a hero, to the left of an arena player. Skill id 1 is skipped for both, and 21 for
	 * heroes.
	 */
	public void drawSkillName(Graphics g) {
		if (isNeedBlackScreen()) {
			if (image_skillName != null) {
				Tools.drawImage(g, image_skillName, skill_OffX - image_skillName.getWidth(),
						image_skillName.getHeight() * 2, 0);
			}
		} else {
			if (image_skillBG != null) {
				for (int i = 0; i < v_hero.size(); i++) {
					Hero h = (Hero) v_hero.elementAt(i);
					if (h.hd.isCasting) {
						if (h.hd.getTar_SkillID() == 1 || h.hd.getTar_SkillID() == 21) {

						} else {
							Tools.drawImage(g, image_skillBG, h.hd.x, h.hd.y - CellH / 2 - image_skillBG.getHeight(),
									0);
							Tools.drawImage(g, image_skillName,
									h.hd.x + (image_skillBG.getWidth() - image_skillName.getWidth()) / 2, h.hd.y
											- CellH / 2 - image_skillBG.getHeight() + 20, 0);
						}
					}
				}
				for (int i = 0; i < v_enemy.size(); i++) {
					if (v_enemy.elementAt(i) instanceof ArenaPlayer) {
						ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(i);
						if (ap.apd.isCasting) {
							if (ap.apd.getTar_SkillID() == 1) {

							} else {
								Tools.drawImage(g, image_skillBG, ap.apd.x - image_skillBG.getWidth(), ap.apd.y
										- CellH / 2 - image_skillBG.getHeight(), 0);
								Tools.drawImage(g, image_skillName, ap.apd.x
										- (image_skillBG.getWidth() + image_skillName.getWidth()) / 2, ap.apd.y
										- CellH / 2 - image_skillBG.getHeight() + 20, 0);
							}
						}
					}
				}
			}
			// Once the show timer runs out, the banner images are freed; loadSkillNamePNG reloads
			// them for the next cast.
			if (timer_showSkillName.isCD) {
				removeSkillNamePNG();
			}
		}
	}

	/**
	 * Handles at most one one-shot request per call. With none pending, it freezes while the gem
	 * purchase view is visible. Otherwise it feeds one overlay in priority order (msg, the gm
	 * message, the tutorial, the result box), and only when none of them is up does the battle
	 * itself advance.
	 */
	public void run() {

		if (isResetInfo) {
			isResetInfo = false;
			// isResetInfo comes from the win screen: the box is closed before resetMapInfo frees
			// resources and leaves.
			rb.close();
			resetMapInfo();
		} else if (isGoToMap) {
			isGoToMap = false;
			MainGame.mg.process_set(MainGame.GAME);
		} else if (isFreeToCity) {
			isFreeToCity = false;
			// free releases every bitmap and empties the role vectors before the screen changes.
			free();
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
		} else if (isChangeEmbattle) {
			isChangeEmbattle = false;
			changeEmbattle();
		} else if (isUseDestinyStone) {
			isUseDestinyStone = false;
			rb.close();
			useDestinyStone();
		} else if (MainCanvas.mc.yuanBaoGouMai.isVisible()) {
			return;
		} else {
			if (msg.isShow()) {
				msg.run();
			} else if (MainCanvas.mc.gm.msg.isShow()) {
				msg.run();
			} else {
				if (isTeach) {
					msg.run();
				} else if (rb.isShow()) {
					rb.run();
					// The loss prompt is rewritten on each call, so the bottle count it shows
					// follows any purchases made in the meantime.
					if (rb.getEvent() == 1) {
						rb.setContent("您没能战胜对手,失败后只能逃离此地撤回城堡\n是否使用时间魔瓶重新挑战?\n当前魔瓶数量："
								+ TLData.item[16]);
					} else if (rb.getEvent() == 2) {
						rb.setContent("是否调整阵法后再次挑战？");
					}
				} else {
					// rb.isShow() is tested first, so the result box below is set up only on the
					// frame the outcome is first decided; a loss box closed for the gift pack
					// stays closed. Sprites, totals and the counter keep running after the end so
					// animations can finish.
					if (BattleData.isGameWin || BattleData.isGameLose) {

					} else {
						// Order per call: open a round or end the fight, advance queued pay
						// skills, run the front actor, then slide the pay-skill name.
						initAtkOrder();
						runPaySkillFunc(); // 付费技能,进行表现
						runRound();
						runMovePaySkillName();
					}
					runCounter();// 计时器
					runRole();
					runTotalHp();
					// Only scene battles get a result box here; an arena outcome shows no box from
					// this method.
					if (!BattleData.isArenaBattle) {
						if (BattleData.isGameLose && !isShowLiBao) {
							rb.setMessage(1, 1, "您没能战胜对手,失败后只能逃离此地撤回城堡\n是否使用时间魔瓶重新挑战?\n当前魔瓶数量："
									+ TLData.item[16], 0xffffff);
							// Event 1 marks the loss box; keyDown and onTouch read it to offer a
							// time bottle.
							rb.setEvent(1);
							rb.show();
							MainCanvas.mc.sound.start(Sound.SOUND_LOSE);
						} else if (BattleData.isGameWin) {
							rb.setMessage(0, 0, "", 0xffffff);
							rb.setEvent(0);
							rb.show();
							// setBattleResult loads the faces and counts that drawWin reads, so it
							// must run before the first drawWin call.
							setBattleResult();
							MainCanvas.mc.sound.start(Sound.SOUND_WIN);
						}
					}
				}
			}
		}
	}

	/**
	 * Slides the pay-skill name 30 pixels per call while the show timer is idle. When its right
	 * edge passes (SCREEN_WIDTH + width) / 2, its left edge is at (SCREEN_WIDTH - width) / 2, so
	 * the image is centred and a 10-tick pause starts once. isCD stays false during the pause,
	 * which holds the image still. It then slides on until it clears the right edge, and isMove
	 * dropping lets runPaySkillFunc apply the effect.
	 */
	private void runMovePaySkillName() {
		if (isMove) {
			if (timer_showSkillName.isCD) {
				skill_OffX += 30;
				if (skill_OffX > (Bit.SCREEN_WIDTH + image_skillName.getWidth()) / 2) {
					if (!isMovePause) {
						isMovePause = true;
						timer_showSkillName.start(10);// 暂停一下
					}
					if (skill_OffX > Bit.SCREEN_WIDTH + image_skillName.getWidth()) {
						isMovePause = false;
						isMove = false;
						skill_OffX = 0;
					}
				}
			}
		}
	}

	/**
	 * While the tutorial is pending outside the arena, only tutorial keys are handled. Otherwise
	 * each key goes to exactly one layer: the gift pack, then msg, then the result box, then the
	 * battle buttons.
	 */
	public void keyDown(int keyCode) {// *********交互
		if (TLData.teach[1] == 0 && !BattleData.isArenaBattle) {
			if (MainCanvas.mc.frameTeach.isShow()) {
				// Step 0 goes to 1 with text 28;
				// step 1 frames the first pay icon.
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					if (MainCanvas.mc.frameTeach.getStep() == 0) {
						MainCanvas.mc.frameTeach.setStep(1);
						MainCanvas.mc.frameTeach.setWordIndex(28);
					} else if (MainCanvas.mc.frameTeach.getStep() == 1) {
						MainCanvas.mc.frameTeach.setStep(2);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(20, Bit.SCREEN_HEIGHT - img_payIcon[0].getHeight() - 20,
								img_payIcon[0].getWidth(), img_payIcon[0].getHeight());
						MainCanvas.mc.frameTeach.setSkill(true);
					}
				}
			} else {
				// Step 2 has a frame around the first icon. Pressing 4 or centre opens justice
				// directly, skipping the pre-open stage and the item cost, then marks the tutorial
				// done and saves.
				if (MainCanvas.mc.frameTeach.getStep() == 2) {
					if (keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						MainCanvas.mc.frameTeach.setStep(0);
						MainCanvas.mc.frameTeach.closeKuang();
						MainCanvas.mc.frameTeach.setSkill(false);
						usePaySkill[0][1] = true;
						usePaySkill[0][2] = true;
						isTeach = false;
						TLData.teach[1] = 1;
						TalkingDataGA.onEvent("新手教学使用正义审判",new HashMap<String, Object>());
						MainCanvas.saveData();
					}
				}
			}
		} else {
			// The gift pack takes the keys alone; the loss box below it must not see them.
			if (isShowLiBao) {
				liBao.keyDown(keyCode);
			} else if (msg.isShow()) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					// Only reply messages act on confirm, and cmd 0 is the yes button. Events 1 to
					// 5 open the matching purchase screen; event 88 starts a gold purchase.
					if (msg.getMsgType() == Message.TYPE_REPLY) {
						if (msg.getCmdID() == 0) {
							if (msg.getMsgEvent() == 1) {
								MainCanvas.mc.gm.show(GouMaiTiShi.SHENGSHUI);// 圣水
							} else if (msg.getMsgEvent() == 2) {
								MainCanvas.mc.gm.show(GouMaiTiShi.LONGXUEZHIPING);// 龙血药水
							} else if (msg.getMsgEvent() == 3) {
								MainCanvas.mc.gm.show(GouMaiTiShi.SANYECAO);// 三叶草
							} else if (msg.getMsgEvent() == 4) {
								MainCanvas.mc.gm.show(GouMaiTiShi.TIANSHIZHILEI);// 天使之泪
								msg.closeMsg();
							} else if (msg.getMsgEvent() == 5) {
								MainCanvas.mc.gm.show(GouMaiTiShi.SHIJIANMOPING);// 时间魔瓶
								msg.closeMsg();
							} else if (msg.getMsgEvent() == 88) {
								// On success the purchase adds 2000 gold per unit of amount;
								// failure or cancel starts the shortage blink instead.
								MainCanvas.mc.buyItem("027", new PayListener() {

									@Override
									public void onSuccess(String result,int amount) {
										TLData.Gold += (amount*2000);
										TLCSActivity.toast("购买成功!获得"+amount*2000+"金币");
									}

									@Override
									public void onFailed(String result) {
										TLCSActivity.toast("购买失败!");
										setNoJinBi(true);
									}

									@Override
									public void onCancel(String result) {
										TLCSActivity.toast("购买失败!您取消了支付");
										setNoJinBi(true);
									}
								});
							}
							msg.closeMsg();
						} else {
							// Declining the gold offer also starts the shortage blink.
							switch (msg.getMsgEvent()) {
							case 88:
								setNoJinBi(true);
								break;

							default:
								break;
							}
							msg.closeMsg();
						}
					}
				} else {
					msg.key(keyCode);
				}
			} else if (rb.isShow()) {
				// The box gets the key first so its own cursor can move; the confirm handling
				// below reads the command the box now has selected.
				rb.keyDown(keyCode);
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					// Event 0 is the win box. The first confirm shows the level-up page when
					// someone levelled; otherwise it sets isResetInfo, as the second confirm does,
					// for run() to leave the battle.
					if (rb.getEvent() == 0) {
						switch (winState) {
						case 0:// 点击战结经验后
							if (upLevelHeroCount > 0) {
								winState = 1;
								MainCanvas.mc.sound.start(Sound.SOUND_LEVELUP);
							} else {
								isResetInfo = true;// 走地图
							}
							break;
						case 1:// 点击升级英雄后
							isResetInfo = true; // 走地图
							break;
						}
					} else if (rb.getEvent() == 1) {
						if (rb.getCmdId() == 0) {
							if (TLData.item[16] > 0) {
								TLData.item[16]--;
								rb.setMessage(1, 2, "是否调整阵法后再次挑战？", 0xffffff);
								rb.setEvent(2);
							} else {
								msg.setMsg("时间魔瓶不足，是否购买？", Message.TYPE_REPLY, (byte) 5);
								msg.showMsg();
							}
						} else {
							showLiBao();
							rb.close();
						}
					} else if (rb.getEvent() == 2) {
						if (rb.getCmdId() == 0) {
							isChangeEmbattle = true;
						} else {
							isUseDestinyStone = true;
						}
					}
					break;
				}
			} else {
				// Battle buttons respond to keys only outside the arena, the same condition under
				// which focusable() is true.
				if (!BattleData.isArenaBattle) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:
						MainCanvas.mc.sound.start(Sound.SOUND_JINENGXUANZE);
						turnLeft();
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						MainCanvas.mc.sound.start(Sound.SOUND_JINENGXUANZE);
						turnRight();
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
						onButtonEvent();
						break;
					}
				}
			}
		}
	}

	/**
	 * Both gift-pack outcomes close it and queue the move to the main city through isFreeToCity,
	 * so the lost battle ends either way.
	 */
	private void showLiBao() {
		liBao = new LiBao(1,new LiBaoCallBack() {

			@Override
			public void onSuccess(String result) {
				TLCSActivity.toast("领取成功!获得"+result);
				closeLiBao();
				goBack();
			}

			@Override
			public void onClose(boolean failedToPay) {
				TLCSActivity.toast("领取失败!");
				closeLiBao();
				goBack();
			}
		});
		isShowLiBao = true;
	}

	private void closeLiBao() {
		isShowLiBao = false;
		liBao = null;
	}

	/**
	 * Only sets the request; run() does the teardown and the screen change on its next call.
	 */
	private void goBack() {
		isFreeToCity = true;
	}
	
	/**
	 * Touch counterpart of keyDown with the same layering, except that the gift pack is not
	 * checked here and touching no on the loss box goes straight to the city.
	 */
	public void onTouch(int x, int y) {
		if (TLData.teach[1] == 0 && !BattleData.isArenaBattle) {
			if (MainCanvas.mc.frameTeach.isShow()) {
				// frameTeach.onTouch reports a hit on the dialog; the steps then advance as they
				// do in keyDown.
				if (MainCanvas.mc.frameTeach.onTouch(x, y)) {
					if (MainCanvas.mc.frameTeach.getStep() == 0) {
						MainCanvas.mc.frameTeach.setStep(1);
						MainCanvas.mc.frameTeach.setWordIndex(28);
					} else if (MainCanvas.mc.frameTeach.getStep() == 1) {
						MainCanvas.mc.frameTeach.setStep(2);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(20, Bit.SCREEN_HEIGHT - img_payIcon[0].getHeight() - 20,
								img_payIcon[0].getWidth(), img_payIcon[0].getHeight());
					}
				}
			} else {
				// Step 2 needs the touch inside the frame around the first icon. It then opens
				// justice with no item cost, as keyDown does.
				if (MainCanvas.mc.frameTeach.getStep() == 2) {
					if (MainCanvas.mc.frameTeach.onTouchKuang(x, y)) {
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						MainCanvas.mc.frameTeach.setStep(0);
						MainCanvas.mc.frameTeach.closeKuang();
						usePaySkill[0][1] = true;
						usePaySkill[0][2] = true;
						isTeach = false;
						TLData.teach[1] = 1;
						MainCanvas.saveData();
						TalkingDataGA.onEvent("新手教学使用正义审判",new HashMap<String, Object>());
					}
				}
			}
		} else {
			if (msg.isShow()) {
				if (msg.getMsgType() == Message.TYPE_REPLY) {
					// Button 0 confirms: events 1 to 5 open the matching purchase screen. Button 1
					// only closes the message.
					if (msg.onTouch(0, x, y)) {
						if (msg.getMsgEvent() == 1) {
							MainCanvas.mc.gm.show(GouMaiTiShi.SHENGSHUI);// 圣水
						} else if (msg.getMsgEvent() == 2) {
							MainCanvas.mc.gm.show(GouMaiTiShi.LONGXUEZHIPING);// 龙血药水
						} else if (msg.getMsgEvent() == 3) {
							MainCanvas.mc.gm.show(GouMaiTiShi.SANYECAO);// 三叶草
						} else if (msg.getMsgEvent() == 4) {
							MainCanvas.mc.gm.show(GouMaiTiShi.TIANSHIZHILEI);// 天使之泪
						} else if (msg.getMsgEvent() == 5) {
							MainCanvas.mc.gm.show(GouMaiTiShi.SHIJIANMOPING);// 时间魔瓶
						}
						msg.closeMsg();
					} else if (msg.onTouch(1, x, y)) {
						msg.closeMsg();
					}
				} else if (msg.getMsgType() == Message.TYPE_TIPS) {
					if (msg.onTouch(0, x, y)) {
						msg.closeMsg();
					}
				}
			} else {
				if (rb.isShow()) {
					// Same win and loss flow as keyDown, with button 0 as yes and button 1 as no.
					if (rb.getEvent() == 0) {
						if (rb.onTouch(0, x, y)) {
							switch (winState) {
							case 0:// 点击战结经验后
								if (upLevelHeroCount > 0) {
									winState = 1;
									MainCanvas.mc.sound.start(Sound.SOUND_LEVELUP);
								} else {
									isResetInfo = true;// 走地图
								}
								break;
							case 1:// 点击升级英雄后
								isResetInfo = true; // 走地图
								break;
							}
						}
					} else if (rb.getEvent() == 1) {
						if (rb.onTouch(0, x, y)) {
							if (TLData.item[16] > 0) {
								TLData.item[16]--;
								rb.setMessage(1, 2, "是否调整阵法后再次挑战？", 0xffffff);
								rb.setEvent(2);
							} else {
								msg.setMsg("时间魔瓶不足，是否购买？", Message.TYPE_REPLY, (byte) 5);
								msg.showMsg();
							}
						} else if (rb.onTouch(1, x, y)) {
							isFreeToCity = true;
						}
					} else if (rb.getEvent() == 2) {
						if (rb.onTouch(0, x, y)) {
							isChangeEmbattle = true;
						} else if (rb.onTouch(1, x, y)) {
							isUseDestinyStone = true;
						}
					}
				} else {
					if (!BattleData.isArenaBattle) {
						// 审判技能
						if (x > 20 && x < 20 + 50 + img_payIcon[0].getWidth()
								&& y > Bit.SCREEN_HEIGHT - img_payIcon[0].getHeight() - 20) {
							MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
							if (TLData.item[23] > 0) {
								// A second justice in the same round is ignored, with no message
								// and no item spent.
								if (isCanUseJustice) {
									usePaySkill[0][0] = true;
									isCanUseJustice = false;
									TLData.item[23]--;
									Debug.pl("预开启了正义审判");
								}
							} else {
								msg.setMsg("圣水不足，是否购买？", Message.TYPE_REPLY, (byte) 1);
								msg.showMsg();
							}
							// 龙血
						} else if (x > img_payIcon[1].getWidth() + 50 + 20
								&& x < (img_payIcon[1].getWidth() + 50) * 2 + 20
								&& y > Bit.SCREEN_HEIGHT - img_payIcon[1].getHeight() - 20) {
							MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
							if (TLData.item[7] > 0) {
								// While dragon blood is already open, taps are ignored and no item
								// is spent.
								if (!usePaySkill[1][1]) {
									usePaySkill[1][0] = true;
									TLData.item[7]--;
									Debug.pl("预开启了龙血");
								}
							} else {
								msg.setMsg("龙血之瓶不足，是否购买？", Message.TYPE_REPLY, (byte) 2);
								msg.showMsg();
							}
							// 幸运三叶草
						} else if (x > (img_payIcon[2].getWidth() + 50) * 2 + 20
								&& x < (img_payIcon[2].getWidth() + 50) * 3 + 20
								&& y > Bit.SCREEN_HEIGHT - img_payIcon[2].getHeight() - 20) {
							MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
							if (TLData.item[8] > 0) {
								// While clover is already open, taps are ignored and no item is
								// spent.
								if (!usePaySkill[2][1]) {
									usePaySkill[2][0] = true;
									TLData.item[8]--;
									Debug.pl("预开启了三叶草");
								}
							} else {
								msg.setMsg("三叶草不足，是否购买？", Message.TYPE_REPLY, (byte) 3);
								msg.showMsg();
							}
							// 天使之泪
						} else if (x > (img_payIcon[3].getWidth() + 50) * 3 + 20
								&& x < (img_payIcon[3].getWidth() + 50) * 4 + 20
								&& y > Bit.SCREEN_HEIGHT - img_payIcon[3].getHeight() - 20) {
							MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
							if (TLData.item[22] > 0) {
								// Angel light is queued only when some hero is down, so
								// useAngelLight has a dead hero to revive when it runs.
								if (isHaveHeroDead()) {
									if (!usePaySkill[3][1]) {
										usePaySkill[3][0] = true;
										Debug.pl("预开启了天使之光");
										TLData.item[22]--;
									}
								} else {
									Debug.pl("[--消息--]目前没有阵亡的英雄,无法使用技能<天使之光>!");
								}
							} else {
								msg.setMsg("天使之泪不足，是否购买？", Message.TYPE_REPLY, (byte) 4);
								msg.showMsg();
							}
						}
					}
					// This test sits outside the arena check, so it also runs in arena battles.
					// Fast mode costs 1000 gold per request and is queued in isOpenFastMode,
					// starting after the current turn. Without enough gold, the touch path only
					// starts the shortage blink, while the key path offers a purchase.
					if (x > 750 - img_fast.getWidth() / 2 && x < 750 + img_fast.getWidth() / 2
							&& y > Bit.SCREEN_HEIGHT - img_fast.getHeight() - 40) {
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						if (!BattleData.isFastMode) {
							if (!isOpenFastMode) {
								if (TLData.Gold >= 1000) {
									TLData.Gold -= 1000;
									isOpenFastMode = true;
								} else {
									setNoJinBi(true);
								}
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Restarts the same battle. Heroes are rebuilt from save data and sorted by formation position
	 * as in orderVector, then re-recorded; every enemy is revived, and reSetData puts the round
	 * and flags back to their start values. Every element of v_enemy is cast to Enemy; the loss
	 * box that leads here is set up only in scene battles.
	 */
	private void useDestinyStone() {
		Debug.pl("[--消息--]使用道具<命运之石>ing......!");
		// The hero and equipment tables from initXML and the enemy table are loaded for the
		// rebuild and all released at the end.
		initXML();
		XmlData.readEnemyXML();
		v_hero.removeAllElements();
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			if (TLData.saveHeroData[i][6] > 0) {
				v_hero.addElement(new Hero(i));
			}
		}
		for (int i = 0; i < v_hero.size() - 1; i++) {
			for (int j = i + 1; j < v_hero.size(); j++) {
				if (((Hero) v_hero.elementAt(i)).hd.embattle_position > ((Hero) v_hero.elementAt(j)).hd.embattle_position) {
					Hero h = (Hero) v_hero.elementAt(i);
					v_hero.setElementAt(v_hero.elementAt(j), i);
					v_hero.setElementAt(h, j);
				}
			}
		}
		recordHero();
		for (int i = 0; i < v_enemy.size(); i++) {
			((Enemy) v_enemy.elementAt(i)).revive();
		}
		reSetData();
		XmlData.removeEnemyData();
		freeXML();
		Debug.pl("[--消息--]成功使用道具<命运之石>!");
	}

	/**
	 * Advances only the first open pay skill, lowest row first, then stops. In phase one (flag 2)
	 * it loads the skill's name image, starts the slide and plays a sound. It then waits while the
	 * name slides or the effect is marked as playing. When the slide ends, it applies the effect,
	 * frees the name image and sets flag 3. drawPaySkillTexiao clears flags 1 and 3 once the
	 * effect finishes, which lets the next open skill go.
	 */
	private void runPaySkillFunc() {
		for (int i = 0; i < usePaySkill.length; i++) {
			if (usePaySkill[i][1]) {
				if (usePaySkill[i][2]) {
					if (i == 0) {
						image_skillName = ImageCreat.createImage("/skillname/ji22.png");
					} else if (i == 1) {
						image_skillName = ImageCreat.createImage("/skillname/ji19.png");
					} else if (i == 2) {
						image_skillName = ImageCreat.createImage("/skillname/ji20.png");
					} else if (i == 3) {
						image_skillName = ImageCreat.createImage("/skillname/ji21.png");
					}
					isMove = true;
					skill_OffX = 0;
					usePaySkill[i][2] = false;
					MainCanvas.mc.sound.start(Sound.SOUND_SKILL1);
				} else if (isMove || usePaySkill[i][3]) {

				} else {
					switch (i) {
					case 0:
						useJustice();// 正义审判
						MainCanvas.mc.sound.start(Sound.SOUND_SKILL3);
						break;
					case 1:
						useDragonBlood();// 龙血之瓶
						MainCanvas.mc.sound.start(Sound.SOUND_SKILL2);
						break;
					case 2:
						useLuckyClover();// 幸运三叶草
						MainCanvas.mc.sound.start(Sound.SOUND_SKILL2);
						break;
					case 3:
						useAngelLight();// 天使之光
						MainCanvas.mc.sound.start(Sound.SOUND_SKILL2);
						break;
					}
					if (image_skillName != null) {
						image_skillName.recycle();
						image_skillName = null;
					}
					usePaySkill[i][3] = true;
				}
				break;
			}
		}
	}

	/**
	 * Gives every living Enemy a justice animation in dc_zysp, which drawPaySkillTexiao plays
	 * through each enemy's drawZYSP. ArenaPlayer objects are not given one.
	 */
	private void useJustice() {
		for (int i = 0; i < v_enemy.size(); i++) {
			if (v_enemy.elementAt(i) instanceof Enemy) {
				Enemy e = (Enemy) v_enemy.elementAt(i);
				if (!e.ed.isDead()) {
					e.dc_zysp = new DCharacter(ResManager.getDAnimat("/thunder_1.role", 4));
					Debug.pl("[--消息--]成功使用技能<正义审判>!");
				}
			}
		}
		for (int i = 0; i < 0; i++) {
			if (v_enemy.elementAt(i) instanceof Enemy) {
				Enemy e = (Enemy) v_enemy.elementAt(i);
				if (!e.ed.isDead()) {
					e.dc_zysp = new DCharacter(ResManager.getDAnimat("/thunder_1.role", 4));
					Debug.pl("[--消息--]成功使用技能<正义审判>!");
				}
			}
		}
		Debug.pl("[--消息--]敌人全部死亡,无法使用技能<正义审判>!");
	}

	/**
	 * Doubles current and maximum HP once per living hero, guarded by the dragon-blood flag, and
	 * attaches the effect animation: 300 of 500 becomes 600 of 1000. Dead heroes are not changed.
	 */
	private void useDragonBlood() {
		YiHui.setCompleteValue(13);
		for (int i = 0; i < v_hero.size(); i++) {
			Hero h = (Hero) v_hero.elementAt(i);
			if (!h.hd.isDead()) {
				if (!h.hd.isUseDragonBlood()) {
					h.hd.setHp(h.hd.hp * 2);
					h.hd.setMaxHp(h.hd.maxHp * 2);
					h.hd.setUseDragonBlood(true);
					h.dc_lxzp = new DCharacter(ResManager.getDAnimat("/longxue.role", 4));
				}
			}
		}
		Debug.pl("[--消息--]成功使用道具<龙血之瓶>!");
	}

	/**
	 * Living heroes without the clover flag gain 30 on both crit values; living Enemy objects
	 * without it lose 30 on both hr values. The flags mean a second clover in the same battle
	 * leaves already-changed roles as they are.
	 */
	private void useLuckyClover() {
		YiHui.setCompleteValue(12);
		for (int i = 0; i < v_hero.size(); i++) {
			Hero h = (Hero) v_hero.elementAt(i);
			if (!h.hd.isDead()) {
				if (!h.hd.isUseLuckyClover()) {
					h.hd.setUseLuckyClover(true);
					h.hd.setCri(h.hd.cri + 30);
					h.hd.setSkill_Cri(h.hd.skill_Cri + 30);
					h.dc_syc = new DCharacter(ResManager.getDAnimat("/sanyecao.role", 4));
				}
			}
		}
		for (int i = 0; i < v_enemy.size(); i++) {
			if (v_enemy.elementAt(i) instanceof Enemy) {
				Enemy e = (Enemy) v_enemy.elementAt(i);
				if (!e.ed.isDead()) {
					if (!e.ed.isUseLuckyClover()) {
						e.ed.setUseLuckyClover(true);
						e.ed.setHr(e.ed.hr - 30);
						e.ed.setSkill_Hr(e.ed.skill_Hr - 30);
					}
				}
			}
		}
		Debug.pl("[--消息--]成功使用道具<幸运三叶草>!");
	}

	/**
	 * Starts at a random hero index and scans forward, then wraps from 0, reviving the first dead
	 * hero it finds. With 5 heroes and index 3, it checks 3, 4, 0, 1, 2. At most one hero is
	 * revived per use.
	 */
	private void useAngelLight() {
		int index = Math.abs(Tools.r.nextInt()) % v_hero.size();
		for (int i = index; i < v_hero.size(); i++) {
			Hero h = (Hero) v_hero.elementAt(i);
			if (h.hd.isDead()) {
				h.reviveSingle();
				Debug.pl("[--消息--]成功使用技能<天使之光>!");
				return;
			}
		}
		for (int i = 0; i < index; i++) {
			Hero h = (Hero) v_hero.elementAt(i);
			if (h.hd.isDead()) {
				h.reviveSingle();
				Debug.pl("[--消息--]成功使用技能<天使之光>!");
				return;
			}
		}
	}

	private boolean isHaveHeroDead() {
		for (int i = 0; i < v_hero.size(); i++) {
			if (((Hero) v_hero.elementAt(i)).hd.isDead()) {
				return true;
			}
		}
		return false;
	}

	public void keyUp(int keyCode) {

	}

	/**
	 * Full teardown: recycles every bitmap, marks the four timers free, then releases the
	 * win-screen images and empties the battle data. Afterwards the position tables and icon
	 * arrays are null.
	 */
	public void free() {
		if (img_payIcon != null) {
			for (int i = 0; i < img_payIcon.length; i++) {
				if (img_payIcon[i] != null) {
					img_payIcon[i].recycle();
					img_payIcon[i] = null;
				}
			}
			img_payIcon = null;
		}
		if (img_payAnIcon != null) {
			for (int i = 0; i < img_payAnIcon.length; i++) {
				if (img_payAnIcon[i] != null) {
					img_payAnIcon[i].recycle();
					img_payAnIcon[i] = null;
				}
			}
			img_payAnIcon = null;
		}
		if (dc_BG != null) {
			dc_BG.recycle();
			dc_BG = null;
		}
		if (img_vs != null) {
			img_vs.recycle();
			img_vs = null;
		}
		if (img_xuetiao_bg != null) {
			img_xuetiao_bg.recycle();
			img_xuetiao_bg = null;
		}
		if (img_xuetiao != null) {
			img_xuetiao.recycle();
			img_xuetiao = null;
		}
		if (img_roundnum != null) {
			img_roundnum.recycle();
			img_roundnum = null;
		}
		if (img_bloodnum != null) {
			img_bloodnum.recycle();
			img_bloodnum = null;
		}
		if (img_gang != null) {
			img_gang.recycle();
			img_gang = null;
		}
		if (img_xue != null) {
			img_xue.recycle();
			img_xue = null;
		}
		if (img_xue_bg != null) {
			img_xue_bg.recycle();
			img_xue_bg = null;
		}
		if (img_nu != null) {
			img_nu.recycle();
			img_nu = null;
		}
		if (img_nu_bg != null) {
			img_nu_bg.recycle();
			img_nu_bg = null;
		}
		if (img_fast != null) {
			img_fast.recycle();
			img_fast = null;
		}
		if (img_an_fast != null) {
			img_an_fast.recycle();
			img_an_fast = null;
		}
		if (img_jb != null) {
			img_jb.recycle();
			img_jb = null;
		}
		if (img_jb_b != null) {
			img_jb_b.recycle();
			img_jb_b = null;
		}
		if (img_jbbz != null) {
			img_jbbz.recycle();
			img_jbbz = null;
		}
		timer_showSkillName.isFree = true;
		timer_pauseSkillName.isFree = true;
		timer_wait.isFree = true;
		timer_round.isFree = true;
		freeRes();
		freeData();
	}

	/**
	 * Releases the win-screen and skill-name images. resetMapInfo calls it, together with
	 * freeData, when leaving after a scene battle.
	 */
	public void freeRes() {
		if (image_upLevel_face != null) {
			for (int i = 0; i < image_upLevel_face.length; i++) {
				if (image_upLevel_face[i] != null) {
					image_upLevel_face[i].recycle();
					image_upLevel_face[i] = null;
				}
			}
			image_upLevel_face = null;
		}
		if (image_win_face != null) {
			for (int i = 0; i < image_win_face.length; i++) {
				if (image_win_face[i] != null) {
					image_win_face[i].recycle();
					image_win_face[i] = null;
				}
			}
			image_win_face = null;
		}
		if (image_optionEnemyBg_loseFocus != null) {
			image_optionEnemyBg_loseFocus.recycle();
			image_optionEnemyBg_loseFocus = null;
		}
		if (image_skillBG != null) {
			image_skillBG.recycle();
			image_skillBG = null;
		}
		if (image_skillName != null) {
			image_skillName.recycle();
			image_skillName = null;
		}
	}

	/**
	 * Drops the position tables and result data, resets the shared BattleData bomb count and buff
	 * table, and empties all three role vectors.
	 */
	public void freeData() {
		position_own = null;
		position_enemy = null;
		position_atk = null;
		result_exp = null;
		upLevelData = null;
		BattleData.bombNum = 0;
		for (int i = 0; i < BattleData.battleBUFF.length; i++) {
			for (int j = 0; j < BattleData.battleBUFF[i].length; j++) {
				BattleData.battleBUFF[i][j] = 0;
			}
		}
		v_hero.removeAllElements();
		v_enemy.removeAllElements();
		v_atkOrder.removeAllElements();
		if (rb != null) {
			rb.free();
		}
	}

	/**
	 * Frees bitmaps while keeping the battle state; changeEmbattle uses it before opening the
	 * formation screen. Each role copies dc.direCur into DC_STATE before freeing its own images,
	 * and initToCharge reloads everything.
	 */
	public void freeToCharge() {
		for (int i = 0; i < v_hero.size(); i++) {
			((Hero) v_hero.elementAt(i)).DC_STATE = ((Hero) v_hero.elementAt(i)).dc.direCur;
			((Hero) v_hero.elementAt(i)).freeRes();
		}
		for (int i = 0; i < v_enemy.size(); i++) {
			if (v_enemy.elementAt(i) instanceof Enemy) {
				((Enemy) v_enemy.elementAt(i)).DC_STATE = ((Enemy) v_enemy.elementAt(i)).dc.direCur;
				((Enemy) v_enemy.elementAt(i)).freeRes();
			} else if (v_enemy.elementAt(i) instanceof ArenaPlayer) {
				((ArenaPlayer) v_enemy.elementAt(i)).DC_STATE = ((ArenaPlayer) v_enemy.elementAt(i)).dc.direCur;
				((ArenaPlayer) v_enemy.elementAt(i)).freeRes();
			}
		}
		if (img_payIcon != null) {
			for (int i = 0; i < img_payIcon.length; i++) {
				if (img_payIcon[i] != null) {
					img_payIcon[i].recycle();
					img_payIcon[i] = null;
				}
			}
			img_payIcon = null;
		}
		if (img_payAnIcon != null) {
			for (int i = 0; i < img_payAnIcon.length; i++) {
				if (img_payAnIcon[i] != null) {
					img_payAnIcon[i].recycle();
					img_payAnIcon[i] = null;
				}
			}
			img_payAnIcon = null;
		}
		if (dc_BG != null) {
			dc_BG.recycle();
			dc_BG = null;
		}
		if (img_vs != null) {
			img_vs.recycle();
			img_vs = null;
		}
		if (img_xuetiao_bg != null) {
			img_xuetiao_bg.recycle();
			img_xuetiao_bg = null;
		}
		if (img_xuetiao != null) {
			img_xuetiao.recycle();
			img_xuetiao = null;
		}
		if (img_roundnum != null) {
			img_roundnum.recycle();
			img_roundnum = null;
		}
		if (img_bloodnum != null) {
			img_bloodnum.recycle();
			img_bloodnum = null;
		}
		if (img_gang != null) {
			img_gang.recycle();
			img_gang = null;
		}
		if (img_xue != null) {
			img_xue.recycle();
			img_xue = null;
		}
		if (img_xue_bg != null) {
			img_xue_bg.recycle();
			img_xue_bg = null;
		}
		if (img_nu != null) {
			img_nu.recycle();
			img_nu = null;
		}
		if (img_nu_bg != null) {
			img_nu_bg.recycle();
			img_nu_bg = null;
		}
		if (img_fast != null) {
			img_fast.recycle();
			img_fast = null;
		}
		if (img_an_fast != null) {
			img_an_fast.recycle();
			img_an_fast = null;
		}
		if (img_jb != null) {
			img_jb.recycle();
			img_jb = null;
		}
		if (img_jb_b != null) {
			img_jb_b.recycle();
			img_jb_b = null;
		}
		if (img_jbbz != null) {
			img_jbbz.recycle();
			img_jbbz = null;
		}
		if (dc_xing != null) {
			for (int i = 0; i < dc_xing.length; i++) {
				if (dc_xing[i] != null) {
					dc_xing[i].removeAllImage();
					dc_xing[i] = null;
				}
			}
			dc_xing = null;
		}
		if (rb != null) {
			rb.freeRes();
		}
	}

	/**
	 * Reverses freeToCharge: reloads the battle bitmaps and each role's images, reinitialises the
	 * result box, and recreates the sparkles from the latched conditions.
	 */
	public void initToCharge() {
		initRes();
		for (int i = 0; i < v_hero.size(); i++) {
			((Hero) v_hero.elementAt(i)).initRes();
		}
		for (int i = 0; i < v_enemy.size(); i++) {
			if (v_enemy.elementAt(i) instanceof Enemy) {
				((Enemy) v_enemy.elementAt(i)).initRes();
			} else if (v_enemy.elementAt(i) instanceof ArenaPlayer) {
				((ArenaPlayer) v_enemy.elementAt(i)).initRes();
			}
		}
		if (rb != null) {
			rb.init();
		}
		setXingXingDc();
	}

	/**
	 * Start-of-battle state, used by initData and useDestinyStone. A fresh usePaySkill drops any
	 * queued or running pay skill, and the sparkle latches are cleared. Setting waitTime to 2 also
	 * undoes a fast-mode wait of 0.
	 */
	public void reSetData() {
		waitTime = 2;
		Round = 0;
		isRoundOver = true;
		BattleData.isGameLose = false;
		BattleData.isGameWin = false;
		BattleData.isFastMode = false;
		usePaySkill = new boolean[4][4];
		v_atkOrder.removeAllElements();
		for (int i = 0; i < isShanShuo.length; i++) {
			isShanShuo[i] = false;
		}
	}

	/**
	 * With isRoundOver set, it opens a round: it counts the round, holds the first turn for one
	 * tick of timer_round, reopens justice outside fast mode, ticks down status rounds, and queues
	 * every living role whose noMoveRound is 0. Otherwise it acts only once the queue is empty:
	 * after round 30 or later, scene battles are lost and arena battles are judged by arenaResult;
	 * before that, it marks the round over so the next call opens a new one.
	 */
	public void initAtkOrder() {// ************战斗逻辑
		if (isRoundOver) {
			isRoundOver = false;
			Round++;
			timer_round.start(1);
			if (!BattleData.isFastMode) {
				isCanUseJustice = true;
			}
			Debug.pl("----------回合:" + Round + "-------------");
			v_atkOrder.removeAllElements();
			// Runs before the queue is built, so the noMoveRound tests below see this round's
			// ticked values.
			reduceStateRound();
			// ----------初始化出手排序-----------
			for (int i = 0; i < v_hero.size(); i++) {
				Hero h = (Hero) v_hero.elementAt(i);
				if (!h.hd.isDead()) {
					if (h.hd.noMoveRound > 0) {
						Debug.pl("英雄" + h.hd.name + "状态:无法行动");
					} else {
						h.setReadyData();
						v_atkOrder.addElement(h);
					}
				}
			}
			for (int i = 0; i < v_enemy.size(); i++) {
				if (v_enemy.elementAt(i) instanceof Enemy) {
					Enemy e = (Enemy) v_enemy.elementAt(i);
					if (!e.ed.isDead()) {
						if (e.ed.noMoveRound > 0) {
							Debug.pl("怪物" + e.ed.name + "状态:无法行动");
						} else {
							e.setReadyData();
							v_atkOrder.addElement(e);
						}
					}
				} else if (v_enemy.elementAt(i) instanceof ArenaPlayer) {
					ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(i);
					if (!ap.apd.isDead()) {
						if (ap.apd.noMoveRound > 0) {
							Debug.pl("竞技者" + ap.apd.name + "状态:无法行动");
						} else {
							ap.setReadyData();
							v_atkOrder.addElement(ap);
						}
					}
				}
			}
			// 按行动力大小排序
			for (int i = 0; i < v_atkOrder.size() - 1; i++) {
				// Sorts by action, highest first. Against a role of the same type, the role at i
				// is swapped and the scan goes on with the new occupant. Against the other side,
				// the swap is followed by i-- and break, so position i is scanned again for its
				// new type. Example [H5, E8, H7]: i 0 swaps with E8 and rescans, giving [E8, H5,
				// H7]; i 1 then swaps H5 and H7, ending [E8, H7, H5].
				if (v_atkOrder.elementAt(i) instanceof Hero) {
					Hero h = (Hero) v_atkOrder.elementAt(i);
					for (int j = i + 1; j < v_atkOrder.size(); j++) {
						if (v_atkOrder.elementAt(j) instanceof Hero) {
							if (h.hd.action < ((Hero) v_atkOrder.elementAt(j)).hd.action) {
								Hero htemp = (Hero) v_atkOrder.elementAt(i);
								v_atkOrder.setElementAt(v_atkOrder.elementAt(j), i);
								v_atkOrder.setElementAt(htemp, j);
								h = (Hero) v_atkOrder.elementAt(i);
								continue;
							}
						} else if (v_atkOrder.elementAt(j) instanceof Enemy) {
							if (h.hd.action < ((Enemy) v_atkOrder.elementAt(j)).ed.action) {
								Hero htemp = (Hero) v_atkOrder.elementAt(i);
								v_atkOrder.setElementAt(v_atkOrder.elementAt(j), i);
								v_atkOrder.setElementAt(htemp, j);
								i--;
								break;
							}
						} else if (v_atkOrder.elementAt(j) instanceof ArenaPlayer) {
							if (h.hd.action < ((ArenaPlayer) v_atkOrder.elementAt(j)).apd.action) {
								Hero htemp = (Hero) v_atkOrder.elementAt(i);
								v_atkOrder.setElementAt(v_atkOrder.elementAt(j), i);
								v_atkOrder.setElementAt(htemp, j);
								i--;
								break;
							}
						}
					}
				} else if (v_atkOrder.elementAt(i) instanceof Enemy) {
					Enemy e = (Enemy) v_atkOrder.elementAt(i);
					for (int j = i + 1; j < v_atkOrder.size(); j++) {
						if (v_atkOrder.elementAt(j) instanceof Hero) {
							if (e.ed.action < ((Hero) v_atkOrder.elementAt(j)).hd.action) {
								Enemy etemp = (Enemy) v_atkOrder.elementAt(i);
								v_atkOrder.setElementAt(v_atkOrder.elementAt(j), i);
								v_atkOrder.setElementAt(etemp, j);
								i--;
								break;
							}
						} else if (v_atkOrder.elementAt(j) instanceof Enemy) {
							if (e.ed.action < ((Enemy) v_atkOrder.elementAt(j)).ed.action) {
								Enemy etemp = (Enemy) v_atkOrder.elementAt(i);
								v_atkOrder.setElementAt(v_atkOrder.elementAt(j), i);
								v_atkOrder.setElementAt(etemp, j);
								e = (Enemy) v_atkOrder.elementAt(i);
								continue;
							}
						}
					}
				} else if (v_atkOrder.elementAt(i) instanceof ArenaPlayer) {
					ArenaPlayer ap = (ArenaPlayer) v_atkOrder.elementAt(i);
					for (int j = i + 1; j < v_atkOrder.size(); j++) {
						if (v_atkOrder.elementAt(j) instanceof Hero) {
							if (ap.apd.action < ((Hero) v_atkOrder.elementAt(j)).hd.action) {
								ArenaPlayer atemp = (ArenaPlayer) v_atkOrder.elementAt(i);
								v_atkOrder.setElementAt(v_atkOrder.elementAt(j), i);
								v_atkOrder.setElementAt(atemp, j);
								i--;
								break;
							}
						} else if (v_atkOrder.elementAt(j) instanceof ArenaPlayer) {
							if (ap.apd.action < ((ArenaPlayer) v_atkOrder.elementAt(j)).apd.action) {
								ArenaPlayer atemp = (ArenaPlayer) v_atkOrder.elementAt(i);
								v_atkOrder.setElementAt(v_atkOrder.elementAt(j), i);
								v_atkOrder.setElementAt(atemp, j);
								ap = (ArenaPlayer) v_atkOrder.elementAt(i);
								continue;
							}
						}
					}
				}
			}
			if (Debug.SHOW) {
				Debug.pl("初始化出手顺序:");
				for (int i = 0; i < v_atkOrder.size(); i++) {
					if (v_atkOrder.elementAt(i) instanceof Hero) {
						Hero h = (Hero) v_atkOrder.elementAt(i);
						Debug.p("英雄:" + h.hd.name + ",行动力:" + h.hd.action + "→");
					} else if (v_atkOrder.elementAt(i) instanceof Enemy) {
						Enemy e = (Enemy) v_atkOrder.elementAt(i);
						Debug.p("怪物:" + e.ed.name + ",行动力:" + e.ed.action + "→");
					} else if (v_atkOrder.elementAt(i) instanceof ArenaPlayer) {
						ArenaPlayer ap = (ArenaPlayer) v_atkOrder.elementAt(i);
						Debug.p("挑战者:" + ap.apd.name + ",行动力:" + ap.apd.action + "→");
					}
				}
				Debug.pl("");
			}
		} else {
			if (v_atkOrder.size() == 0) {
				if (Round >= 30) {
					if (!BattleData.isArenaBattle) {
						BattleData.isGameLose = true;
						Debug.pl("=========(超过30回合)游戏失败====================");
					} else {
						arenaResult();
					}
				} else {
					isRoundOver = true;
				}
			}
		}
	}

	/**
	 * Runs the front of the queue once both timers are idle and no pay skill is open. An actor
	 * still unable to move is dropped. While its turn is not over, getTarget is called on each
	 * call. Once the turn is over, the actor leaves the queue, the wait timer starts, dead roles
	 * are removed from the rest of the queue, and runGameWinOrLose checks the outcome and promotes
	 * queued pay skills.
	 */
	public void runRound() {
		if (!isNeedBlackScreen()) {
			if (v_atkOrder.size() > 0) {
				if (timer_round.isCD) {
					if (timer_wait.isCD()) {
						if (v_atkOrder.elementAt(0) instanceof Hero) {
							Hero h = (Hero) v_atkOrder.elementAt(0);
							isHeroRound = true;
							if (h.hd.noMoveRound > 0) {
								v_atkOrder.removeElementAt(0);
								return;
							}
							if (!h.hd.isRoundOver()) {
								h.getTarget();
							} else {
								v_atkOrder.removeElementAt(0);
								timer_wait.start(waitTime);
								for (int i = 0; i < v_atkOrder.size(); i++) {
									if (v_atkOrder.elementAt(i) instanceof Hero) {
										h = (Hero) v_atkOrder.elementAt(i);
										if (h.hd.isDead()) {
											v_atkOrder.removeElementAt(i);
											i--;
										}
									} else if (v_atkOrder.elementAt(i) instanceof Enemy) {
										Enemy e = (Enemy) v_atkOrder.elementAt(i);
										if (e.ed.isDead()) {
											v_atkOrder.removeElementAt(i);
											i--;
										}
									} else if (v_atkOrder.elementAt(i) instanceof ArenaPlayer) {
										ArenaPlayer ap = (ArenaPlayer) v_atkOrder.elementAt(i);
										if (ap.apd.isDead()) {
											v_atkOrder.removeElementAt(i);
											i--;
										}
									}
								}
								runGameWinOrLose();
								return;
							}
						} else if (v_atkOrder.elementAt(0) instanceof Enemy) {
							Enemy e = (Enemy) v_atkOrder.elementAt(0);
							isHeroRound = false;
							if (e.ed.noMoveRound > 0) {
								v_atkOrder.removeElementAt(0);
								return;
							}
							if (!e.ed.isRoundOver()) {
								e.getTarget();
							} else {
								v_atkOrder.removeElementAt(0);
								timer_wait.start(waitTime);
								for (int i = 0; i < v_atkOrder.size(); i++) {
									if (v_atkOrder.elementAt(i) instanceof Hero) {
										Hero h = (Hero) v_atkOrder.elementAt(i);
										if (h.hd.isDead()) {
											v_atkOrder.removeElementAt(i);
											i--;
										}
									} else if (v_atkOrder.elementAt(i) instanceof Enemy) {
										e = (Enemy) v_atkOrder.elementAt(i);
										if (e.ed.isDead()) {
											v_atkOrder.removeElementAt(i);
											i--;
										}
									} else if (v_atkOrder.elementAt(i) instanceof ArenaPlayer) {
										ArenaPlayer ap = (ArenaPlayer) v_atkOrder.elementAt(i);
										if (ap.apd.isDead()) {
											v_atkOrder.removeElementAt(i);
											i--;
										}
									}
								}
								runGameWinOrLose();
								return;
							}
						} else if (v_atkOrder.elementAt(0) instanceof ArenaPlayer) {
							ArenaPlayer ap = (ArenaPlayer) v_atkOrder.elementAt(0);
							isHeroRound = false;
							if (ap.apd.noMoveRound > 0) {
								v_atkOrder.removeElementAt(0);
								return;
							}
							if (!ap.apd.isRoundOver()) {
								ap.getTarget();
							} else {
								v_atkOrder.removeElementAt(0);
								timer_wait.start(waitTime);
								for (int i = 0; i < v_atkOrder.size(); i++) {
									if (v_atkOrder.elementAt(i) instanceof Hero) {
										Hero h = (Hero) v_atkOrder.elementAt(i);
										if (h.hd.isDead()) {
											v_atkOrder.removeElementAt(i);
											i--;
										}
									} else if (v_atkOrder.elementAt(i) instanceof Enemy) {
										Enemy e = (Enemy) v_atkOrder.elementAt(i);
										if (e.ed.isDead()) {
											v_atkOrder.removeElementAt(i);
											i--;
										}
									} else if (v_atkOrder.elementAt(i) instanceof ArenaPlayer) {
										ap = (ArenaPlayer) v_atkOrder.elementAt(i);
										if (ap.apd.isDead()) {
											v_atkOrder.removeElementAt(i);
											i--;
										}
									}
								}
								runGameWinOrLose();
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Ticks status durations on every role, dead or alive, once per round.
	 */
	public void reduceStateRound() {
		for (int i = 0; i < v_enemy.size(); i++) {
			if (v_enemy.elementAt(i) instanceof Enemy) {
				Enemy e = (Enemy) v_enemy.elementAt(i);
				e.reduceStateRound();
			} else if (v_enemy.elementAt(i) instanceof ArenaPlayer) {
				ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(i);
				ap.reduceStateRound();
			}
		}
		for (int i = 0; i < v_hero.size(); i++) {
			((Hero) v_hero.elementAt(i)).reduceStateRound();
		}
	}

	/**
	 * Roles update only while the skill-name pause timer is idle, so a cast banner holds the whole
	 * field still for pauseTime.
	 */
	public void runRole() {
		if (timer_pauseSkillName.isCD()) {
			for (int i = 0; i < v_enemy.size(); i++) {
				if (v_enemy.elementAt(i) instanceof Enemy) {
					((Enemy) v_enemy.elementAt(i)).run();
				} else if (v_enemy.elementAt(i) instanceof ArenaPlayer) {
					((ArenaPlayer) v_enemy.elementAt(i)).run();
				}
			}
			for (int i = 0; i < v_hero.size(); i++) {
				((Hero) v_hero.elementAt(i)).run();
			}
		}
	}

	/**
	 * Sums current and max HP per side for the top bar, then refreshes the sparkles, which depend
	 * on these totals. Every role adds its max HP, fallen or not.
	 */
	public void runTotalHp() {
		heroTotalCurHp = 0;
		enemyTotalCurHp = 0;
		heroTotalMaxHp = 0;
		enemyTotalMaxHp = 0;
		for (int i = 0; i < v_enemy.size(); i++) {
			if (v_enemy.elementAt(i) instanceof Enemy) {
				Enemy e = (Enemy) v_enemy.elementAt(i);
				enemyTotalCurHp += e.ed.hp;
				enemyTotalMaxHp += e.ed.maxHp;
			} else if (v_enemy.elementAt(i) instanceof ArenaPlayer) {
				ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(i);
				enemyTotalCurHp += ap.apd.hp;
				enemyTotalMaxHp += ap.apd.maxHp;
			}
		}
		for (int i = 0; i < v_hero.size(); i++) {
			Hero h = (Hero) v_hero.elementAt(i);
			heroTotalCurHp += h.hd.hp;
			heroTotalMaxHp += h.hd.maxHp;
		}
		setXingXingDc();
	}

	/**
	 * Called after each finished turn. The enemy loop leaves isGameWin true only when it finds no
	 * living enemy, since each living one resets it to false and stops the loop; an empty side
	 * leaves it false. isGameLose is set the same way from the heroes. A loss settles arena
	 * honour; a win records missions and pays rewards. With no outcome, queued pay skills are
	 * promoted to open, and a fast-mode request is applied in every case.
	 */
	public void runGameWinOrLose() {
		if (!BattleData.isGameWin) {
			for (int i = 0; i < v_enemy.size(); i++) {
				if (v_enemy.elementAt(i) instanceof Enemy) {
					Enemy e = (Enemy) v_enemy.elementAt(i);
					if (!e.ed.isDead()) {
						BattleData.isGameWin = false;
						break;
					}
				} else if (v_enemy.elementAt(i) instanceof ArenaPlayer) {
					ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(i);
					if (!ap.apd.isDead()) {
						BattleData.isGameWin = false;
						break;
					}
				}
				BattleData.isGameWin = true;
			}
		}
		if (!BattleData.isGameLose) {
			for (int i = 0; i < v_hero.size(); i++) {
				Hero h = (Hero) v_hero.elementAt(i);
				if (!h.hd.isDead()) {
					BattleData.isGameLose = false;
					break;
				}
				BattleData.isGameLose = true;
			}
		}
		if (BattleData.isGameLose) {
			Debug.pl("====================游戏失败====================");
			if (BattleData.isArenaBattle) {
				getArenaHonour();
				// An arena loss clears YiHui entry 28 unless it is already complete; an arena win
				// sets it below.
				if (!YiHui.isComplete(28)) {
					YiHui.clearCompleteValue(28);
				}
			}
		} else if (BattleData.isGameWin) {
			Debug.pl("====================游戏胜利====================");
			Debug.pl("");
			Debug.pl("----------战列品----------");
			setCompleteMission(); //设置任务
			if (BattleData.isArenaBattle) {
				TLData.saveArenaWinRate[1]++;
				getArenaHonour();
				getArenaGold();
				clearArenaData(); // 竞技场打赢清空数据
				YiHui.setCompleteValue(28);
			} else {
				getBattleExp();
				getBattleGold();
				droppedItem();
				YiHui.setCompleteValue(BattleData.curBattleType+7);
			}

			Debug.pl("----------战列品----------");
			Debug.pl("");
		} else {// 启动预开启的付费技能
			for (int i = 0; i < usePaySkill.length; i++) {
				// Several skills may be promoted at once; runPaySkillFunc then plays them one at a
				// time in row order.
				if (usePaySkill[i][0]) {
					usePaySkill[i][0] = false;
					usePaySkill[i][1] = true;
					usePaySkill[i][2] = true;
					continue;
				}
			}
		}

		if (isOpenFastMode) {
			openFastMode();
			isOpenFastMode = false;
		}
		// Fast mode ends with the battle, so the next fight starts at normal speed.
		if (BattleData.isGameWin || BattleData.isGameLose) {
			BattleData.isFastMode = false;
		}
	}

	/**
	 * itemWeight holds running totals, with the last entry as the grand total. A roll from 0 to
	 * total - 1 picks the first item whose running total exceeds it: with totals {10, 30, 60}, a
	 * roll of 25 gives item 1. That item's count goes up by one and its name is kept for the win
	 * screen.
	 */
	public void droppedItem() {
		XmlData.readItemXML();
		int temp = Math.abs(Tools.r.nextInt() % XmlData.itemWeight[XmlData.itemWeight.length - 1]);
		for (int i = 0; i < XmlData.itemWeight.length; i++) {
			if (temp < XmlData.itemWeight[i]) {
				TLData.item[i]++;
				ItemData item = XmlData.itemData.elementAt(i);
				BattleData.dropedItemName = item.name;
				Debug.pl("--战斗信息--掉落道具:" + item.id + ",名称" + item.name + ",权重" + item.weight);
				break;
			}
		}
		XmlData.removeItemData();
	}

	/**
	 * Below level 50, the scene exp is scaled by the level gap: full within 5 levels, half within
	 * 10, a tenth beyond that. From level 50 up, only being 6 or more levels above the battle cuts
	 * it to a tenth. With scene exp 100, a level 20 hero in a level 27 battle gains 50. The gain
	 * and the levels gained after checkLevelUp go into that hero's result slot.
	 */
	public void getBattleExp() {
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			if (TLData.saveHeroData[i][6] > 0) {
				int tempLevel = TLData.saveHeroData[i][0];
				int oldExp = TLData.saveHeroData[i][7];
				if (TLData.saveHeroData[i][0] < 50) {
					if (Math.abs(BattleData.battleLevel - TLData.saveHeroData[i][0]) <= 5) {
						TLData.saveHeroData[i][7] += BattleData.battleExp[(BattleData.curScene - 1)];
					} else if (Math.abs(BattleData.battleLevel - TLData.saveHeroData[i][0]) <= 10) {
						TLData.saveHeroData[i][7] += BattleData.battleExp[(BattleData.curScene - 1)] / 2;
					} else {
						TLData.saveHeroData[i][7] += BattleData.battleExp[(BattleData.curScene - 1)] / 10;
					}
				} else {
					if ((TLData.saveHeroData[i][0] - BattleData.battleLevel) >= 6) {
						TLData.saveHeroData[i][7] += BattleData.battleExp[(BattleData.curScene - 1)] / 10;
					} else {
						TLData.saveHeroData[i][7] += BattleData.battleExp[(BattleData.curScene - 1)];
					}
				}
				int tempExp = TLData.saveHeroData[i][7] - oldExp;
				Hero.checkLevelUp(i);
				setBattleHeroGetExp(i, (TLData.saveHeroData[i][0] - tempLevel), tempExp);
			}
		}
	}

	/**
	 * Writes levels and exp into every result slot whose recorded id equals id + 1. Empty slots,
	 * with id 0, are not matched because the save index id starts at 0.
	 */
	public void setBattleHeroGetExp(int id, int level, int exp) {
		for (int i = 0; i < BattleData.battleHeroGetPro.length; i++) {
			if (BattleData.battleHeroGetPro[i][0] == id + 1) {// 必须要+1因为升级表现序号与数据生成序号相差1,这1个位置可以记录数据的有无
				BattleData.battleHeroGetPro[i][1] = level;
				BattleData.battleHeroGetPro[i][2] = exp;
				Debug.pl("--战斗信息--名称:" + BattleData.battleHeroName[i] + "ID:" + BattleData.battleHeroGetPro[i][0]
						+ ",升级数:" + BattleData.battleHeroGetPro[i][1] + ",获得经验:" + BattleData.battleHeroGetPro[i][2]);
			}
		}
	}

	/**
	 * The gain is drawn around the scene's base gold by Tools.getLimitRandom, added to the purse,
	 * and kept for the win screen.
	 */
	public void getBattleGold() {
		int getGold = Tools.getLimitRandom(BattleData.battleGold[(BattleData.curScene - 1)], 50, 50);
		TLData.Gold += getGold;
		BattleData.getGold = getGold;
		Debug.pl("--战斗信息--掉落金币:" + getGold);
	}

	/**
	 * On a win, every fielded hero gets battleExp[0], and honour is coe * 2 * enemyLevel /
	 * ownLevel * roll / 100, in integer steps from left to right: coe 10, levels 4 and 2, roll
	 * 1000 gives 80, then 40, then 40000, then 400. On a loss, coe * 7 * ownLevel / enemyLevel *
	 * roll / 100 is taken, capped at the current honour so the total does not go below zero. The
	 * challenge level is recomputed afterwards.
	 */
	public void getArenaHonour() {
		if (BattleData.isGameWin) {
			for (int i = 0; i < TLData.saveHeroData.length; i++) {
				if (TLData.saveHeroData[i][6] > 0) {
					int tempLevel = TLData.saveHeroData[i][0];
					TLData.saveHeroData[i][7] += BattleData.battleExp[0];
					Hero.checkLevelUp(i);
					setBattleHeroGetExp(i, (TLData.saveHeroData[i][0] - tempLevel), BattleData.battleExp[0]);
				}
			}
			// 挑战胜利获得的荣誉=挑战系数*2*对手挑战等级/自己挑战等级*（900到1100随机数）/100
			BattleData.getHonour = BattleData.enemyArenaCoe * 2 * BattleData.enemyArenaLevel / BattleData.arenaLevel
					* Tools.getRandom(900, 1100) / 100;
			TLData.Honour += BattleData.getHonour;
			Debug.pl("--战斗信息--获得荣誉:" + BattleData.getHonour);
		} else if (BattleData.isGameLose) {
			//挑战失败扣除的荣誉=挑战系数*7*（自己挑战等级/对手挑战等级）*（0.9到1.1随机数）
			BattleData.getHonour = BattleData.enemyArenaCoe * 7 * BattleData.arenaLevel / BattleData.enemyArenaLevel
					* Tools.getRandom(90, 110) / 100;
			if (TLData.Honour - BattleData.getHonour < 0) {
				BattleData.getHonour = TLData.Honour;
			}
			TLData.Honour -= BattleData.getHonour;
			TLData.Honour = (TLData.Honour < 0 ? 0 : TLData.Honour);
			Debug.pl("--战斗信息--损失荣誉:" + BattleData.getHonour);
		}

		getArenaLevel();
		Debug.pl("--战斗信息--总荣誉" + TLData.Honour + ",胜率:" + TLData.saveArenaWinRate[1] * 100
				/ TLData.saveArenaWinRate[0] + "%");
	}

	/**
	 * arenaData entries are honour steps added up in order; the level is one more than the number
	 * of running totals the player's honour has reached. With steps 100, 200, 300 and 250 honour:
	 * 250 >= 100 raises the total to 300 and the index to 2, and 250 < 300 stops, so the level is
	 * 2. Past the last entry the last step repeats. The result is at least 1, which getArenaHonour
	 * needs as a divisor.
	 */
	public static void getArenaLevel() {
		XmlData.readArenaXML();
		int index = 1;
		int totalHonour = XmlData.arenaData.elementAt(0).getHonour();
		while (TLData.Honour >= totalHonour) {
			if (index < XmlData.arenaData.size()) {
				totalHonour += XmlData.arenaData.elementAt(index).getHonour();
			} else {
				totalHonour += XmlData.arenaData.elementAt(XmlData.arenaData.size() - 1).getHonour();
			}
			index++;
		}
		BattleData.arenaLevel = index;
		Debug.pl("---消息---当前挑战等级:" + BattleData.arenaLevel);
		XmlData.removeArenaData();
	}

	/**
	 * Arena wins pay battleGold[0], with no random part.
	 */
	public void getArenaGold() {
		TLData.Gold += BattleData.battleGold[0];
		BattleData.getGold = BattleData.battleGold[0];
		Debug.pl("--战斗信息--掉落金币:" + BattleData.battleGold[0]);
	}

	/**
	 * Tie-break after 30 rounds: each side's score is the integer mean of its roles' HP
	 * percentages. Heroes at 50% and 100% score 75, which beats enemies averaging 80% only if 75 >
	 * 80, so here the player loses. A draw also counts as a loss. runGameWinOrLose then settles
	 * the result as it would for a normal end.
	 */
	public void arenaResult() {
		int[] heroHp = new int[v_hero.size()];
		for (int i = 0; i < v_hero.size(); i++) {
			Hero h = (Hero) v_hero.elementAt(i);
			heroHp[i] = h.hd.hp * 100 / h.hd.maxHp;
		}
		int[] enemyHp = new int[v_enemy.size()];
		for (int i = 0; i < v_enemy.size(); i++) {
			if (v_enemy.elementAt(i) instanceof Enemy) {
				Enemy e = (Enemy) v_enemy.elementAt(i);
				enemyHp[i] = e.ed.hp * 100 / e.ed.maxHp;
			} else if (v_enemy.elementAt(i) instanceof ArenaPlayer) {
				ArenaPlayer ap = (ArenaPlayer) v_enemy.elementAt(i);
				enemyHp[i] = ap.apd.hp * 100 / ap.apd.maxHp;
			}
		}
		int hp1 = 0, hp2 = 0;
		for (int i = 0; i < heroHp.length; i++) {
			hp1 += heroHp[i];
		}
		hp1 /= heroHp.length;
		for (int i = 0; i < enemyHp.length; i++) {
			hp2 += enemyHp[i];
		}
		hp2 /= enemyHp.length;
		if (hp1 > hp2) {
			BattleData.isGameWin = true;
			Debug.pl("=========(超过30回合)游戏胜利====================");
		} else {
			BattleData.isGameLose = true;
			Debug.pl("=========(超过30回合)游戏失败====================");
		}
		runGameWinOrLose();
	}

	/**
	 * Empties the beaten opponent's save slot: scene column 0 and every player row. The loop
	 * bounds are taken from slot 0's dimensions.
	 */
	public void clearArenaData() {
		TLData.saveArenaSceneData[battleType - 1][0] = 0;
		for (int i = 0; i < TLData.saveArenaPlayerData[0].length; i++) {
			for (int j = 0; j < TLData.saveArenaPlayerData[0][0].length; j++) {
				TLData.saveArenaPlayerData[battleType - 1][i][j] = 0;
			}
		}
	}

	/**
	 * A waitTime of 0 removes the pause between turns; loadSkillNamePNG also skips banners while
	 * the flag is set.
	 */
	public void openFastMode() {
		BattleData.isFastMode = true;
		waitTime = 0;
	}

	/**
	 * Leaves a scene battle after the win box; arena battles do nothing here. In the tower, a type
	 * 2 win raises TONGTIANTA[0] up to 100, or after that flags story type 4, and opens the level
	 * list; other results go to the map. In the campaign, a type 2 win marks the current level 2
	 * and the next one 1. Winning level index 4 also closes the block, flags story type 2 once per
	 * block through JUQING, and opens the next block, or after block 4 sets TONGTIANTA[0] to 1.
	 * Other outcomes clear oneHit and go to the map.
	 */
	public void resetMapInfo() {
		if (!BattleData.isArenaBattle) {
			freeRes();
			freeData();
			if (SelectLevel.isWuJingTa) {
				if (BattleData.isGameWin && BattleData.curBattleType == 2) {
					if (TLData.TONGTIANTA[0] < 100) {
						TLData.TONGTIANTA[0]++;
						SelectLevel.isTiShi = true;
					} else {
						SelectLevel.juqingType = 4;
						SelectLevel.isJuQing = true;
					}
					MainCanvas.mc.process_set(MainCanvas.SCREEN_GUANKA);
				} else {
					isGoToMap = true;
				}
			} else {
				if (BattleData.isGameWin && BattleData.curBattleType == 2 && SelectLevel.indexLv == 4) {
					if (TLData.JUQING[SelectLevel.indexBanKuai + 1] == 0) {
						SelectLevel.juqingType = 2;
						SelectLevel.isJuQing = true;
						TLData.JUQING[SelectLevel.indexBanKuai + 1] = 1;
					} else {
						SelectLevel.isJuQing = false;
					}
					SelectLevel.indexLv = 0;
					TLData.LEVELDATA[SelectLevel.indexBanKuai][4] = 2;
					if (SelectLevel.indexBanKuai != 4) {
						SelectLevel.indexBanKuai++;
						TLData.LEVELDATA[SelectLevel.indexBanKuai][0] = 1;
						MapData.LEVEL_leve = 1;
						MapData.LEVEL_TYPE = SelectLevel.indexBanKuai + 1;
					} else {
						if (TLData.TONGTIANTA[0] < 1) {
							TLData.TONGTIANTA[0] = 1;
							SelectLevel.isWuJingTa = true;
						}
					}
					MainCanvas.mc.process_set(MainCanvas.SCREEN_GUANKA);
				} else if (BattleData.isGameWin && BattleData.curBattleType == 2) {
					if (SelectLevel.indexLv < 4) {
						TLData.LEVELDATA[SelectLevel.indexBanKuai][SelectLevel.indexLv] = 2;
						SelectLevel.indexLv++;
						TLData.LEVELDATA[SelectLevel.indexBanKuai][SelectLevel.indexLv] = 1;
						MapData.LEVEL_leve = SelectLevel.indexLv + 1;
					} else {
						TLData.LEVELDATA[SelectLevel.indexBanKuai][SelectLevel.indexLv] = 2;
						SelectLevel.indexLv = 0;
						SelectLevel.indexBanKuai++;
						TLData.LEVELDATA[SelectLevel.indexBanKuai][SelectLevel.indexLv] = 1;
						MapData.LEVEL_leve = 1;
						MapData.LEVEL_TYPE = SelectLevel.indexBanKuai + 1;
					}
					// While teach[2] is -1 after the first tutorial, the win goes to the main city
					// instead of the level list and teach[2] moves to 0.
					if(TLData.teach[1]==1&&TLData.teach[2]==-1){
						TLData.teach[2]=0;
						MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
					}else{
						MainCanvas.mc.process_set(MainCanvas.SCREEN_GUANKA);
					}
				} else {
					if (MainGame.oneHit) {
						MainGame.oneHit = false;
					}
					isGoToMap = true;
				}
			}
		}
	}

	/**
	 * Counts fielded and levelled heroes from the result slots, then fills parallel arrays in slot
	 * order for drawWin: exp and face for each fielded hero, and id, levels gained and face for
	 * each levelled one. Face files use a two-digit id, so id 7 loads /face_l/t_07_1.png.
	 */
	public void setBattleResult() {
		winState = 0;
		battleHeroCount = 0;
		upLevelHeroCount = 0;
		for (int i = 0; i < BattleData.battleHeroGetPro.length; i++) {
			if (BattleData.battleHeroGetPro[i][0] > 0) {
				battleHeroCount++;
			}
			if (BattleData.battleHeroGetPro[i][1] > 0) {
				upLevelHeroCount++;
			}
		}
		image_upLevel_face = new Bitmap[upLevelHeroCount];
		image_win_face = new Bitmap[battleHeroCount];
		upLevelData = new int[upLevelHeroCount][2];
		result_exp = new int[battleHeroCount];
		int upIndex = 0, expIndex = 0;
		for (int i = 0; i < BattleData.battleHeroGetPro.length; i++) {
			if (BattleData.battleHeroGetPro[i][0] > 0) {
				result_exp[expIndex] = BattleData.battleHeroGetPro[i][2];
				String str_num;
				if (BattleData.battleHeroGetPro[i][0] > 9) {
					str_num = BattleData.battleHeroGetPro[i][0] + "";
				} else {
					str_num = "0" + BattleData.battleHeroGetPro[i][0];
				}
				image_win_face[expIndex] = ImageCreat.createImage("/face_l/t_" + str_num + "_1.png");
				expIndex++;
			}
			if (BattleData.battleHeroGetPro[i][1] > 0) {
				upLevelData[upIndex][0] = BattleData.battleHeroGetPro[i][0];
				upLevelData[upIndex][1] = BattleData.battleHeroGetPro[i][1];
				String str_num;
				if (upLevelData[upIndex][0] > 9) {
					str_num = upLevelData[upIndex][0] + "";
				} else {
					str_num = "0" + upLevelData[upIndex][0];
				}
				image_upLevel_face[upIndex] = ImageCreat.createImage("/face_l/t_" + str_num + "_1.png");
				upIndex++;
			}
		}
		image_optionEnemyBg_loseFocus = ImageCreat.createImage("/gui/u_49.png");
	}

	/**
	 * Lays out one 170-pixel card per hero, centred: card i starts at (SCREEN_WIDTH - n * 170) / 2
	 * + i * 170. From two cards up, the x passed to rb.draw grows with n. Page 0 shows exp, gold
	 * and the dropped item; page 1 shows levels gained and the new level, read from save row id -
	 * 1.
	 */
	public void drawWin(Graphics g) {
		switch (winState) {
		case 0:
			if (battleHeroCount < 2) {
				rb.draw(590, 470, g);
			} else {
				rb.draw(250 + battleHeroCount * 170, 470, g);
			}
			for (int i = 0; i < battleHeroCount; i++) {
				g.drawImage(image_optionEnemyBg_loseFocus,
						(Bit.SCREEN_WIDTH - battleHeroCount * 170) / 2 + i * 170, 240, 0);
				g.drawImage(image_win_face[i],
						(Bit.SCREEN_WIDTH - battleHeroCount * 170) / 2 + i * 170 + 10, 248, 0);
				Tools.drawString(g, "经验+" + result_exp[i], (Bit.SCREEN_WIDTH - battleHeroCount * 170) / 2 + i * 170 + 50,
						380, 0xFFFFFF, 32, false, 0x000000, 1);
			}
			Tools.drawString(g, "获得金币:" 
					+ BattleData.getGold, Bit.SCREEN_WIDTH / 2 - 8 * 16, 420, 0xFFFFFF, 32,
						false, 0x000000, 0);
			// Centres the item line by counting 32 pixels per character for the name plus 7 more
			// characters.
			Tools.drawString(g, "获得物品:" + BattleData.dropedItemName + " x 1",
					(Bit.SCREEN_WIDTH - (BattleData.dropedItemName.length() + 7) * 32) / 2, 470, 0xFFFFFF, 32, false,
					0x000000, 0);
			break;
		case 1:
			if (upLevelHeroCount < 2) {
				rb.draw(590, 390, g);
			} else {
				rb.draw(250 + upLevelHeroCount * 170, 390, g);
			}
			for (int i = 0; i < upLevelHeroCount; i++) {
				g.drawImage(image_optionEnemyBg_loseFocus,
						(Bit.SCREEN_WIDTH - upLevelHeroCount * 170) / 2 + i * 170, 240, 0);
				g.drawImage(image_upLevel_face[i],
						(Bit.SCREEN_WIDTH - upLevelHeroCount * 170) / 2 + i * 170 + 8, 248, 0);

				Tools.drawString(g, "等级+" + upLevelData[i][1], (Bit.SCREEN_WIDTH - upLevelHeroCount * 170) / 2 + i
						* 170 + 50, 370, 0xFFFFFF, 32, false, 0x000000, 1);
				Tools.drawString(g, "Lv:" + TLData.saveHeroData[upLevelData[i][0] - 1][0], (Bit.SCREEN_WIDTH - upLevelHeroCount * 170)
						/ 2 + i * 170 + 50, 400, 0xFFFFFF, 32, false, 0x000000, 1);
			}
			break;
		}
	}

	/**
	 * Static entry point for a cast-skill banner; it does nothing in fast mode. side picks the
	 * banner image and skillID the name. timer_showSkillName (10 ticks) decides when drawSkillName
	 * frees the images, and timer_pauseSkillName (pauseTime) holds every role through runRole.
	 */
	public static void loadSkillNamePNG(int side, int skillID, int pauseTime) {
		if (!BattleData.isFastMode) {
			skillBGside = side;
			skillNameID = skillID;
			image_skillBG = ImageCreat.createImage("/skillname/p" + skillBGside + ".png");
			image_skillName = ImageCreat.createImage("/skillname/ji" + skillNameID + ".png");
			timer_showSkillName.start(10);
			timer_pauseSkillName.start(pauseTime);
		}
	}

	public static void removeSkillNamePNG() {
		if (image_skillBG != null) {
			image_skillBG.recycle();
			image_skillBG = null;
		}
		if (image_skillName != null) {
			image_skillName.recycle();
			image_skillName = null;
		}
	}

	/**
	 * Sets isToZhenFa, then frees bitmaps but keeps the roles before opening the formation screen.
	 */
	public void changeEmbattle() {
		isToZhenFa = true;
		freeToCharge();
		MainCanvas.mc.process_set(MainCanvas.SCREEN_ZHENFA);
	}

	/**
	 * True while any pay skill is open. draw goes black, drawSkillName switches to the sliding
	 * name, and runRound holds all turns.
	 */
	public boolean isNeedBlackScreen() {
		for (int i = 0; i < usePaySkill.length; i++) {
			if (usePaySkill[i][1]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts fielded heroes by type, with anything not physical counted as magic. When at least
	 * one hero fought, exactly one of entries 4, 5 or 6 is set.
	 */
	private void setCompleteMission() {
		int jinzhan=0;
		int faxi=0;
		for (int i = 0; i < v_hero.size(); i++) {
			Hero h = (Hero) v_hero.elementAt(i);
			if(h.hd.type==Type_Physics){
				jinzhan++;
			}else{
				faxi++;
			}
		}
		if(jinzhan>0&&faxi==0){
			//只有近战
			YiHui.setCompleteValue(4);
		}
		if(faxi>0&&jinzhan==0){
			//只有法系
			YiHui.setCompleteValue(5);
		}
		if(jinzhan>0&&faxi>0){
			//近战与法系混合
			YiHui.setCompleteValue(6);
		}
	}

	private void setNoJinBi(boolean isNoJinBi) {
		this.isNoJinBi = isNoJinBi;
	}

	/**
	 * Times the gold-shortage badge: after 101 calls with the flag set, the counter resets to 0
	 * and the flag clears.
	 */
	private void runCounter() {
		if (isNoJinBi) {
			counter++;
			if (counter > 100) {
				counter = 0;
				setNoJinBi(false);
			}
		}
	}

	/**
	 * Keeps the four icon sparkles in step with two latches. Latch 0 sets when the heroes' total
	 * is under half their max and below the enemies' total, for example 400 of 1000 against 600;
	 * it lights icons 0 to 2. Latch 1 sets when any hero is dead and lights icon 3. Nothing here
	 * clears the latches, so lit sparkles stay on for the rest of the fight, and icons whose latch
	 * is clear have their animation released.
	 */
	private void setXingXingDc() {
		if (dc_xing == null) {
			dc_xing = new DCharacter[4];
		}
		if (heroTotalCurHp * 100 < heroTotalMaxHp * 50 && heroTotalCurHp < enemyTotalCurHp) {
			isShanShuo[0] = true;
		}
		for (int i = 0; i < v_hero.size(); i++) {
			Hero h = (Hero) v_hero.elementAt(i);
			if (h.hd.isDead()) {
				isShanShuo[1] = true;
			}
		}
		for (int i = 0; i < dc_xing.length; i++) {
			if (isShanShuo[0] && i < 3) {
				if (dc_xing[i] == null) {
					dc_xing[i] = new DCharacter(ResManager.getDAnimat("/xingg_1", 4));
				}
			} else if (isShanShuo[1] && i == 3) {
				if (dc_xing[3] == null) {
					dc_xing[3] = new DCharacter(ResManager.getDAnimat("/xingg_1", 4));
				}
			} else {
				if (dc_xing[i] != null) {
					dc_xing[i].removeAllImage();
					dc_xing[i] = null;
				}
			}
		}
	}

	/**
	 * 按钮中心点
	 */
	public final int[][] btnCenter = {{72, 630}, {227, 630}, {382, 630}, {537, 630}, {750, 630}};

	/**
	 * Key-driven twin of the icon and fast-button touches, acting on btnFocus 0 to 4 with the same
	 * spending and queueing rules. Its messages add an explanation line, dragon blood and clover
	 * show a toast when queued, and a fast-mode request without enough gold offers a gold purchase
	 * (event 88) instead of only blinking.
	 */
	private void onButtonEvent() {
		if (focusable()) {
			switch (btnFocus) {
			case 0:
				if (TLData.item[23] > 0) {
					if (isCanUseJustice) {
						usePaySkill[0][0] = true;
						isCanUseJustice = false;
						TLData.item[23]--;
						Debug.pl("预开启了正义审判");
					}
				} else {
					msg.setMsg("圣水不足，是否购买？\n(圣水可以开启正义审判,可以对敌方全体造成大量伤害)", Message.TYPE_REPLY,
							(byte) 1);
					msg.showMsg();
				}
				break;
			case 1:
				if (TLData.item[7] > 0) {
					if (!usePaySkill[1][1]) {
						usePaySkill[1][0] = true;
						TLData.item[7]--;
						Debug.pl("预开启了龙血");
						TLCSActivity.toast("使用成功，所有英雄血量和攻击力翻倍！");
					}
				} else {
					msg.setMsg("龙血之瓶不足，是否购买？\n(使用龙血之瓶可以令所有英雄血量和攻击力翻倍)", Message.TYPE_REPLY,
							(byte) 2);
					msg.showMsg();
				}
				break;
			case 2:
				if (TLData.item[8] > 0) {
					if (!usePaySkill[2][1]) {
						usePaySkill[2][0] = true;
						TLData.item[8]--;
						Debug.pl("预开启了三叶草");
						TLCSActivity.toast("使用成功，所有英雄的闪避及暴击几率大大提升");
					}
				} else {
					msg.setMsg("三叶草不足，是否购买？\n(使用三叶草可以让所有英雄的闪避及暴击几率大大提升)", Message.TYPE_REPLY,
							(byte) 3);
					msg.showMsg();
				}
				break;
			case 3:
				if (TLData.item[22] > 0) {
					if (isHaveHeroDead()) {
						if (!usePaySkill[3][1]) {
							usePaySkill[3][0] = true;
							Debug.pl("预开启了天使之光");
							TLData.item[22]--;
						}
					} else {
						Debug.pl("[--消息--]目前没有阵亡的英雄,无法使用技能<天使之光>!");
					}
				} else {
					msg.setMsg("天使之泪不足，是否购买？\n(天使之泪能够随机复活一名阵亡英雄)", Message.TYPE_REPLY,
							(byte) 4);
					msg.showMsg();
				}
				break;
			case 4:
				if (!BattleData.isFastMode) {
					if (!isOpenFastMode) {
						if (TLData.Gold >= 1000) {
							TLData.Gold -= 1000;
							isOpenFastMode = true;
						} else {
							msg.setMsg("金币不足，是否购买2000金币?(花费2元)", Message.TYPE_REPLY,
									(byte) 88);
							msg.showMsg();
						}
					}
				}
				break;
			}
		} 
	}

	/**
	 * Moves focus left across the five buttons, wrapping from 0 to 4.
	 */
	private void turnLeft() {
		if(focusable()){
			if(btnFocus>0){
				btnFocus--;
			}else{
				btnFocus = btnCenter.length-1;
			}
		}
	}

	/**
	 * Moves focus right across the five buttons, wrapping from 4 to 0.
	 */
	private void turnRight() {
		if(focusable()){
			if(btnFocus<btnCenter.length-1){
				btnFocus++;
			}else{
				btnFocus = 0;
			}
		}
	}

	private boolean focusable() {
		if(BattleData.isArenaBattle){
			// 荣誉竞技场不显示按钮焦点
			return false;
		}
		return true;
	}
}
