/*
 * Loads each game table into a static Vector when needed and releases it by nulling the field, so
 * a table must be read before it is used. Each read parses with a fresh XMLRead through the shared
 * read helper, and a parse error is logged and gives an empty Vector. The formation and item reads
 * also build lookup arrays from the rows just loaded.
 */
package android.tlcs.data;

import android.tlcs.debug.Debug;

import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 数据表: 用到时 read...XML() 读入, 用完 remove...Data() 释放
 */
public class XmlData {
	public static Vector<EnemyData> enemyData;
	public static Vector<HeroData> heroData;
	public static Vector<StarLevelData> starLevelData;
	public static Vector<SkillData> skillData;
	public static Vector<ArmorData> armorData;
	public static Vector<HorseData> horseData;
	public static Vector<WeaponPData> weapon_pData;
	public static Vector<WeaponMData> weapon_mData;
	public static Vector<EmBattleData> emBattleData;
	public static Vector<ItemData> itemData;
	public static Vector<ArenaData> arenaData;
	public static Vector<MissionData> missionData;
	public static Vector<BoxItemData_Normal> boxItemData_normal;
	public static Vector<BoxItemData_Shop> boxItemData_shop;
	public static Vector<BoxItemMap> boxItemMap;
	/** 道具权重累加值, 最后一个为总权重 */
	public static int[] itemWeight;
	/** [阵法id-1][阵位-1]: 1 可用 */
	public static int[][] emBattlePosition;

	/**
	 * Lets each read method pass its XMLRead parser method as a reference, so one helper handles
	 * errors for all tables.
	 */
	private interface Reader<T> {
		Vector<T> read(XMLRead r) throws XmlPullParserException;
	}

	private static <T> Vector<T> read(Reader<T> reader) {
		try {
			return reader.read(new XMLRead());
		} catch (XmlPullParserException e) {
			Debug.pl(e);
			// An empty Vector rather than null, so size-based code such as the derived arrays
			// still runs.
			return new Vector<T>();
		}
	}

	public static void readEnemyXML() { enemyData = read(XMLRead::enemyXML); }
	public static void removeEnemyData() { enemyData = null; }

	public static void readHeroXML() { heroData = read(XMLRead::heroXML); }
	public static void removeHeroData() { heroData = null; }

	public static void readStarLevelXML() { starLevelData = read(XMLRead::starLevelXML); }
	public static void removeStarLevelData() { starLevelData = null; }

	public static void readSkillXML() { skillData = read(XMLRead::skillXML); }
	public static void removeSkillData() { skillData = null; }

	public static void readArmorXML() { armorData = read(XMLRead::armorXML); }
	public static void removeArmorData() { armorData = null; }

	public static void readHorseXML() { horseData = read(XMLRead::horseXML); }
	public static void removeHorseData() { horseData = null; }

	public static void readWeaponPXML() { weapon_pData = read(XMLRead::weapon_pXML); }
	public static void removeWeaponPData() { weapon_pData = null; }

	public static void readWeaponMXML() { weapon_mData = read(XMLRead::weapon_mXML); }
	public static void removeWeaponMData() { weapon_mData = null; }

	public static void readEmBattleXML() {
		emBattleData = read(XMLRead::emBattleXML);
		// Nine cells per formation: the positions 1..9 that Fighter splits into rows and columns
		// of three.
		emBattlePosition = new int[emBattleData.size()][9];
		for (int i = 0; i < emBattleData.size(); i++) {
			int style = emBattleData.elementAt(i).getStyle();
			// Takes the nine low decimal digits of style, starting from the last. Style 110 sets
			// index 6 and 7 (positions 7 and 8) to 1 and the rest to 0. A shorter number leaves
			// the leading cells at 0.
			for (int p = 8; p >= 0; p--) {
				emBattlePosition[i][p] = style % 10;
				style /= 10;
			}
		}
	}
	/**
	 * Only the Vector is dropped; emBattlePosition stays.
	 */
	public static void removeEmBattleData() { emBattleData = null; }

	public static void readItemXML() {
		itemData = read(XMLRead::itemXML);
		// One running total per item; an empty table gives an empty array.
		itemWeight = new int[itemData.size()];
		int total = 0;
		for (int i = 0; i < itemData.size(); i++) {
			total += itemData.elementAt(i).weight;
			// Weights 5, 3, 2 give 5, 8, 10; the last entry is the total weight.
			itemWeight[i] = total;
		}
	}
	/**
	 * itemWeight is kept after the rows are dropped.
	 */
	public static void removeItemData() { itemData = null; }

	public static void readArenaXML() { arenaData = read(XMLRead::arenaXML); }
	public static void removeArenaData() { arenaData = null; }

	public static void readMissionXML() { missionData = read(XMLRead::missionXML); }
	public static void removeMissionData() { missionData = null; }

	public static void readBoxItem_NormalXML() { boxItemData_normal = read(XMLRead::boxItem_normalXML); }
	public static void removeBoxItem_NormalData() { boxItemData_normal = null; }

	public static void readBoxItem_ShopXML() { boxItemData_shop = read(XMLRead::boxItem_shopXML); }
	public static void removeBoxItem_ShopData() { boxItemData_shop = null; }

	public static void readBoxItemMapXML() { boxItemMap = read(XMLRead::boxItemMapXML); }
	public static void removeBoxItemMapData() { boxItemMap = null; }
}
