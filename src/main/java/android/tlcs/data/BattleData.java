package android.tlcs.data;

/**
 * 战斗数据
 */
public class BattleData {
	/** 英雄动画名, 下标为英雄id-1: "/" + PNG_hero[id-1] + ".role" */
	public static String[] PNG_hero = { "zhende_1", "fuleiya_1", "yanuxi_1", "tangjikede_1", "kaisa_1",
			"arunsi_1", "meiling_1", "bosaidong_1", "luoji_1", "lilisi_1", "atala_1", "suoluomen_1",
			"puluomi_1", "qiubite_1", "luyi_1", "yadianna_1", "pujing_1", "yasewang_1" };
	/** 地图增益 [0生命 1物攻 2物防 3法攻 4法防 5- 6暴击 7敏捷][0增益 1减益], 百分比 */
	public static int[][] battleBUFF = new int[8][2];
	/** 炸弹数 0..4 */
	public static int bombNum;
	/** 0普通 1精英 2BOSS */
	public static int curBattleType;
	/** 场景 1..5, 关卡 1..5 */
	public static int curScene = 1, curLevel = 1;
	public static int battleLevel;
	/** 每个场景的战斗经验与金币 */
	public static int[] battleExp = { 40, 80, 140, 220, 320 };
	public static int[] battleGold = { 100, 180, 280, 400, 550 };
	/** 上阵英雄 [id, 升级数, 获得经验] */
	public static int[][] battleHeroGetPro = new int[9][3];
	public static String[] battleHeroName = { "", "", "", "", "", "", "", "", "" };
	public static String dropedItemName = "";
	public static int getGold, getHonour;
	public static boolean isArenaBattle, isFastMode, isGameWin, isGameLose;
	/** 竞技场挑战等级 */
	public static int arenaLevel = 1;
	public static int enemyEmbattleID, enemyEmbattleLevel, enemyArenaLevel, enemyArenaCoe, enemyArenaLeaderID;
}
