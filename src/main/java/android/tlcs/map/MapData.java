package android.tlcs.map;

/**
 * 地图数据
 */
public class MapData {
	/** 版块 1..5, 关卡 1..5 */
	public static int LEVEL_TYPE = 1, LEVEL_leve = 1;
	/** 每个版块的小建筑种类数 */
	public static int[] MAPELEMENT = { 4, 4, 4, 4, 4 };
	/** 主路格数, 岔路条数, 岔路格数 */
	public static int lvLength = 12, lvBranchNum = 0, lvLengthBranch = 0;
	public static int frameSizeW, frameSizeH;
	/** 地图偏移, 600/400 为屏幕中心 */
	public static int mapOffx = 600, mapOffy = 400;
	/** 骰子点数 1..6 */
	public static int diceNum;
}
