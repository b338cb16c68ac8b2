package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.ZJGameData;
import android.tlcs.view.MainCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** J11: council missions are taken, advanced by playing, claimed, refreshed and completed with scrolls. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouncilTest {
	static final int TAX_MISSION = 5;

	Host h;

	/** From the city, a building's menu row. */
	void building(int choose, int row) {
		while (MainCity.choose != choose) {
			h.key(Host.RIGHT);
		}
		h.key(Host.OK);
		for (int i = 0; i < row; i++) {
			h.key(Host.DOWN);
		}
		h.key(Host.OK);
	}

	@Test
	public void missionTakenAdvancedClaimedAndKept() throws Exception {
		h = new Host(null);
		h.toMenu();
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.saveMissionData[0] = new int[] { TAX_MISSION, 0, 0 };
		h.toCity();
		building(2, 1);
		assertTrue(h.waitFor(MainCanvas.SCREEN_YIHUI, 600));
		int[][] m = TLData.saveMissionData;
		assertEquals(TAX_MISSION, m[0][0]);
		h.key(Host.OK); // take slot 0
		assertEquals(1, m[0][2]);
		assertEquals(3, TLData.remainCount[1]);
		h.key(Host.OK); // close the message
		int gold = TLData.Gold;
		h.key(Host.OK); // claiming before the tax is collected
		assertEquals(1, m[0][2]);
		assertEquals(gold, TLData.Gold);
		h.key(Host.OK);
		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MAINCITY, 600));

		// the mission survives a save and a restore
		String save = h.activity.getSharedPreferences(ZJGameData.TLCS_SAVE, Context.MODE_PRIVATE)
				.getString(ZJGameData.TLCS_ITEM, "");
		TLData.saveMissionData[0] = new int[3];
		h.mc.readData(14, save.split(";")[14]);
		m = TLData.saveMissionData;
		assertEquals(TAX_MISSION, m[0][0]);
		assertEquals(1, m[0][2]);

		building(0, 1); // castle: collect the tax
		h.key(Host.OK);
		assertEquals(1, m[0][1]);
		h.key(Host.BACK);
		building(2, 1);
		assertTrue(h.waitFor(MainCanvas.SCREEN_YIHUI, 600));
		gold = TLData.Gold;
		int gem = TLData.item[0], exp = TLData.saveHeroData[3][7], lv = TLData.saveHeroData[3][0];
		h.key(Host.OK); // claim: exp to the deployed hero, gold and a gem, and the slot gets a new offer
		assertEquals(gold + 200 * (9 + TLData.buildingLevel[2]) / 10, TLData.Gold);
		assertEquals(gem + 1, TLData.item[0]);
		assertTrue(TLData.saveHeroData[3][7] > exp || TLData.saveHeroData[3][0] > lv);
		assertEquals(0, m[0][2]);
		assertEquals(0, m[0][1]);
		h.key(Host.OK);

		// a taken mission outlives a refresh scroll; a completion scroll finishes it
		TLData.item[17] = 1;
		TLData.item[19] = 1;
		h.keys(Host.DOWN, Host.OK, Host.OK); // take slot 1
		int taken = m[1][0];
		h.keys(Host.RIGHT, Host.OK, Host.OK); // refresh
		assertEquals(0, TLData.item[17]);
		assertEquals(taken, m[1][0]);
		assertEquals(1, m[1][2]);
		h.keys(Host.RIGHT, Host.OK, Host.OK); // complete
		assertEquals(0, TLData.item[19]);
		assertTrue(m[1][1] > 0);
		gold = TLData.Gold;
		h.keys(Host.LEFT, Host.LEFT, Host.OK, Host.OK); // claim
		assertTrue(TLData.Gold > gold);
		assertEquals(0, m[1][2]);

		// no more takes today; without a scroll, the council offers one for ingots
		TLData.remainCount[1] = 0;
		h.keys(Host.OK, Host.OK);
		assertEquals(0, m[1][2]);
		TLData.Aidou = 20;
		h.keys(Host.RIGHT, Host.OK, Host.OK);
		assertTrue(h.mc.yuanBaoGouMai.isVisible());
		h.keys(Host.UP, Host.OK);
		assertEquals(0, TLData.Aidou);
		assertEquals(1, TLData.item[17]);
	}
}
