/*
 * Holds the whole game save as public static fields that start with new-game defaults and are
 * shared by every caller, so any code can read or change them directly. showTLDataInfo only reads
 * these fields and dumps all of them, in declaration order, through Debug. Because Debug prints
 * only when Debug.SHOW is true, the dump produces no output unless that flag is switched on.
 */
package android.tlcs.data;

import android.tlcs.debug.Debug;

/**
 * 游戏存档类
 *
 */

public class TLData {


	// 首次登录
	public static int FIRST = 0;
	// 时间
	public static long[] TIME = new long[2];
	// 爱豆
	public static int Aidou = 0;
	// 金币
	public static int Gold = 0;
	// 教学
	public static int[] teach = new int[] { 0, -1, -1 };
	// 荣誉
	public static int Honour;
	// 对战胜率
	public static int[] saveArenaWinRate = new int[2];
	/**
	 * 关卡信息
	 */
	public static int[][] LEVELDATA = {
			{ 1, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0 } };

	// 通天塔
	public static int[] TONGTIANTA = new int[1];
	// 当前阵法
	public static int[] curEmbattle = { 1, 4 };
	// 阵法等级
	public static int[] emBattleLevel = { 1, 1, 1, 1, 1, 1, 1, 1 };
	// 英雄信息
	public static int[][] saveHeroData = {
			// ID,HEROID,HEROLEVEL,LIFE,ATTACK,DEFENCE,MAGICDEFENCE,HJ,Fz,Exp,Jf,hp,mp,dOg
			new int[14], new int[14], new int[14],
			{ 1, 1, 72, 66, 18, 24, 5, 0, 0, 0, 0, 0, 0, 0 },
			new int[14], new int[14], new int[14], new int[14],
			new int[14], new int[14], new int[14], new int[14],
			new int[14], new int[14], new int[14], new int[14],
			new int[14], new int[14] };

	/**
	 * 建筑物等级
	 */
	public static int[] buildingLevel = { 1, 1, 1, 1, 1 };
	/**
	 * 道具 0,1商店花费钻石增加上阵人物上限数量,4顿悟石加速建造花费,5任务模拟器固定任务 6手套 7帮助书 8钢爪 9烟花
	 * 10炸弹 11手雷 12木头 13石头 14铁 15百炼 16鲜花 17礼花棒 18彩带 19金牌 20开启商店ID,21点亮人物试炼塔通过ID，22精英可刷新提示,
	 * 23运送水泥花费精英,24建造挡板花费精英
	 */
	public static int[] item = new int[25];
	/**
	 * 已获得的任务信息
	 */
	public static int[][] saveMissionData = new int[4][3];
	/**
	 * 竞技场队伍信息：场次,成员信息ID，领取
	 */
	public static int[][] saveArenaSceneData = new int[5][5];
	/**
	 * 竞技场角色信息
	 */
	public static int[][][] saveArenaPlayerData = new int[5][5][11];
	/**
	 * 剧情信息
	 */
	public static int[] JUQING = new int[6];
	/**
	 * 建造时间
	 */
	public static long[] InConstructionTime = new long[5];
	/**
	 * 冷却时间
	 */
	public static long[] collectTime = new long[2];
	/**
	 * 剩余次数
	 */
	public static int[] remainCount = new int[] { 10, 4 };

	/**
	 * Prints each field in turn. Scalars are printed as one "label:value" line. One-dimensional
	 * arrays go on a single line with Debug.p, and a following Debug.pl("") ends that line. Nested
	 * arrays print a numbered header before each row, so the output follows the array shape.
	 */
	public static void showTLDataInfo() {

		Debug.pl("首次登录:" + FIRST);
		Debug.pl("时间:");

		// Every value is printed with a comma after it, so the line ends with a trailing comma;
		// the default TIME {0,0} prints as "0,0,".
		for (int i = 0; i < TIME.length; i++) {
			Debug.p(TIME[i] + ",");
		}
		Debug.pl("");
		Debug.pl("爱豆:" + Aidou);
		Debug.pl("金币:" + Gold);
		Debug.pl("教学:");
		// teach starts as {0,-1,-1}, so a fresh save prints "0,-1,-1,".
		for (int i = 0; i < teach.length; i++) {
			Debug.p(teach[i] + ",");
		}
		Debug.pl("");
		Debug.pl("荣誉:" + Honour);
		Debug.pl("胜率:");
		for (int i = 0; i < saveArenaWinRate.length; i++) {
			Debug.p(saveArenaWinRate[i] + ",");
		}
		Debug.pl("");
		Debug.pl("关卡信息:");
		// LEVELDATA is 5 rows of 5. Each row gets a "第i条:" header line, then its five values; on a
		// new save the first row prints "1,0,0,0,0,".
		for (int i = 0; i < LEVELDATA.length; i++) {
			Debug.pl("第" + i + "条:");
			for (int j = 0; j < LEVELDATA[i].length; j++) {
				Debug.p(LEVELDATA[i][j] + ",");
			}
			Debug.pl("");
		}
		Debug.pl("");
		// TONGTIANTA has length 1, so only index 0 is printed; entries added to that array would
		// not appear here.
		Debug.pl("通天塔:" + TONGTIANTA[0]);
		Debug.pl("当前阵法:");
		for (int i = 0; i < curEmbattle.length; i++) {
			Debug.p(curEmbattle[i] + ",");
		}
		Debug.pl("");
		Debug.pl("阵法等级:");
		for (int i = 0; i < emBattleLevel.length; i++) {
			Debug.p(emBattleLevel[i] + ",");
		}
		Debug.pl("");
		Debug.pl("英雄信息:");
		// saveHeroData has 14 rows of 14 ints, which gives headers "第0个英雄" through "第13个英雄". Row 3
		// is the only row with non-zero defaults.
		for (int i = 0; i < saveHeroData.length; i++) {
			Debug.pl("第" + i + "个英雄:");
			for (int j = 0; j < saveHeroData[i].length; j++) {
				Debug.p(saveHeroData[i][j] + ",");
			}
			Debug.pl("");
		}
		Debug.pl("");
		Debug.pl("建筑物等级:");
		for (int i = 0; i < buildingLevel.length; i++) {
			Debug.p(buildingLevel[i] + ",");
		}
		Debug.pl("");
		Debug.pl("道具:");
		// item has 25 slots, so all of them print on one comma-separated line.
		for (int i = 0; i < item.length; i++) {
			Debug.p(item[i] + ",");
		}
		Debug.pl("");
		Debug.pl("任务信息:");
		for (int i = 0; i < saveMissionData.length; i++) {
			Debug.pl("第" + i + "个任务:");
			for (int j = 0; j < saveMissionData[i].length; j++) {
				Debug.p(saveMissionData[i][j] + ",");
			}
			Debug.pl("");
		}
		Debug.pl("");
		Debug.pl("竞技场队伍信息:");
		for (int i = 0; i < saveArenaSceneData.length; i++) {
			Debug.pl("第" + i + "条:");
			for (int j = 0; j < saveArenaSceneData[i].length; j++) {
				Debug.p(saveArenaSceneData[i][j] + ",");
			}
			Debug.pl("");
		}
		Debug.pl("");
		Debug.pl("竞技场角色信息:");
		// saveArenaPlayerData is 5×5×11, so this prints 5 group headers, each holding 5 player
		// blocks of 11 values, for 25 blocks in all.
		for (int i = 0; i < saveArenaPlayerData.length; i++) {
			Debug.pl("第" + i + "组:");
			for (int j = 0; j < saveArenaPlayerData[i].length; j++) {
				Debug.pl("--第" + j + "个竞技角色信息--");
				for (int k = 0; k < saveArenaPlayerData[i][j].length; k++) {
					Debug.p(saveArenaPlayerData[i][j][k] + ",");
				}
				Debug.pl("");
			}
			Debug.pl("");
		}
		Debug.pl("");
		Debug.pl("剧情信息:");
		for (int i = 0; i < JUQING.length; i++) {
			Debug.p(JUQING[i] + ",");
		}
		Debug.pl("");
		Debug.pl("建造时间:");
		for (int i = 0; i < InConstructionTime.length; i++) {
			Debug.p(InConstructionTime[i] + ",");
		}
		Debug.pl("");
		Debug.pl("冷却时间:");
		for (int i = 0; i < collectTime.length; i++) {
			Debug.p(collectTime[i] + ",");
		}
		Debug.pl("");
		Debug.pl("剩余次数:");
		// On a new save remainCount prints "10,4,".
		for (int i = 0; i < remainCount.length; i++) {
			Debug.p(remainCount[i] + ",");
		}
		Debug.pl("");
	}
}
