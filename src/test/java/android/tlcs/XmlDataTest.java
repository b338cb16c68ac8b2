/*
 * Loads every XML table through the same XmlData calls the game makes, then checks the shapes that
 * the game's indexing depends on. These are the counts, ids that run from 1, skill ids in range,
 * formation grids, item names and running weights, arena honour and star ids, and box drop ids and
 * weights. Each read fills a static collection in XmlData, and the checks read those collections
 * afterwards, so all reads come first.
 */
package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.ArenaData;
import android.tlcs.data.BoxItemData_Normal;
import android.tlcs.data.BoxItemData_Shop;
import android.tlcs.data.BoxItemMap;
import android.tlcs.data.EnemyData;
import android.tlcs.data.TLData;
import android.tlcs.data.XMLRead;
import android.tlcs.data.XmlData;
import android.tlcs.main.TLCSActivity;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Every table read as the game reads it, with the rows and ids the code indexes. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XmlDataTest {
	/** item.xml row i is TLData.item[i] (Shop, JiuGuan, Battle's pay buttons and drops index it so). */
	static final String ITEMS = "碎裂经验宝石 完整经验宝石 稀世的经验宝石 碎裂的锻造宝石 完整的锻造宝石 稀世的锻造宝石 魔力骰子 龙血之瓶 幸运三叶草 "
			+ "神秘工匠锤 征收令 挑战书 酒席卡 盛宴卡 阵法神石 资质神石 时间魔瓶 任务刷新卷轴 竞技场刷新卷轴 任务完成卷轴 望远镜 彩虹瓶 天使之泪 圣水";

	@Test
	public void everyTableHoldsTheRowsTheCodeIndexes() throws Exception {
		// the game's assets, as XMLRead opens them through the activity
		TLCSActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(TLCSActivity.class).get();
		XmlData.readHeroXML();
		XmlData.readEnemyXML();
		XmlData.readSkillXML();
		XmlData.readStarLevelXML();
		XmlData.readEmBattleXML();
		XmlData.readItemXML();
		XmlData.readArenaXML();
		XmlData.readArmorXML();
		XmlData.readHorseXML();
		XmlData.readWeaponPXML();
		XmlData.readWeaponMXML();
		XmlData.readMissionXML();
		XmlData.readBoxItem_NormalXML();
		XmlData.readBoxItem_ShopXML();
		XmlData.readBoxItemMapXML();

		// Hero ids follow position, so element i must hold id i + 1, from 1 to 18.
		assertEquals(18, XmlData.heroData.size());
		for (int i = 0; i < 18; i++) {
			assertEquals(i + 1, XmlData.heroData.elementAt(i).getId());
			assertSkill(XmlData.heroData.elementAt(i).getSkillID());
		}
		assertTrue(XmlData.enemyData.size() >= 45);
		for (EnemyData e : XmlData.enemyData) {
			assertSkill(e.skillID);
		}
		// Thirteen star levels, which is the range that each arena row's star id is held to below.
		assertEquals(13, XmlData.starLevelData.size());

		assertEquals(8, XmlData.emBattleData.size());
		assertEquals(8, XmlData.emBattlePosition.length);
		for (int i = 0; i < 8; i++) {
			int style = 0;
			// The nine 0/1 cells, read as decimal digits, must equal the formation's style. For
			// example, cells 1,1,0,0,0,0,0,0,0 build 110000000. A style above zero means at least
			// one cell is set.
			for (int cell : XmlData.emBattlePosition[i]) {
				assertTrue(cell == 0 || cell == 1);
				style = style * 10 + cell;
			}
			assertEquals(9, XmlData.emBattlePosition[i].length);
			assertEquals(XmlData.emBattleData.elementAt(i).getStyle(), style);
			assertTrue(style > 0);
		}

		// ITEMS splits into 24 names. The item table must have exactly that many rows and must fit
		// within TLData.item.
		String[] items = ITEMS.split(" ");
		assertEquals(items.length, XmlData.itemData.size());
		assertTrue(items.length <= TLData.item.length);
		int total = 0;
		for (int i = 0; i < items.length; i++) {
			assertEquals(i + 1, XmlData.itemData.elementAt(i).id);
			assertEquals(items[i], XmlData.itemData.elementAt(i).getName());
			// itemWeight holds running sums. Weights 5, 3, 2 must read 5, 8, 10.
			total += XmlData.itemData.elementAt(i).weight;
			assertEquals(total, XmlData.itemWeight[i]);
		}
		assertTrue(total > 0);

		// Forty-one arena rows, each with positive honour and a star id within the 13 star levels.
		assertEquals(41, XmlData.arenaData.size());
		for (ArenaData a : XmlData.arenaData) {
			assertTrue(a.getHonour() > 0);
			assertTrue(a.getStarID() >= 1 && a.getStarID() <= 13);
		}
		// The four equipment tables each need exactly 7 rows.
		for (Vector<?> tiers : new Vector<?>[] { XmlData.armorData, XmlData.horseData, XmlData.weapon_pData,
				XmlData.weapon_mData }) {
			assertEquals(7, tiers.size());
		}
		assertTrue(XmlData.missionData.size() >= 1);
		assertTrue(new XMLRead().sqrtXML().size() >= 1);

		// A box id may be 0 or any item id up to 24. Each of the three tables' weights must add up
		// to more than zero.
		int normal = 0, shop = 0, map = 0;
		for (BoxItemData_Normal b : XmlData.boxItemData_normal) {
			normal += b.getWeight();
			assertTrue(b.getID() >= 0 && b.getID() <= items.length);
		}
		for (BoxItemData_Shop b : XmlData.boxItemData_shop) {
			shop += b.getWeight();
			assertTrue(b.getID() >= 0 && b.getID() <= items.length);
		}
		for (BoxItemMap b : XmlData.boxItemMap) {
			map += b.getWeight();
			assertTrue(b.getId() >= 0 && b.getId() <= items.length);
		}
		assertTrue(normal > 0 && shop > 0 && map > 0);
	}

	/** Fighter reads skillData.elementAt(id - 1). */
	private static void assertSkill(int id) {
		// The bounds match the id - 1 lookup: id 0 would read index -1, and size + 1 would read
		// past the end.
		assertTrue("skill " + id, id >= 1 && id <= XmlData.skillData.size());
	}
}
