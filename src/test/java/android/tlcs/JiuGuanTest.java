package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.view.MainCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J5 tavern, past the tutorials: a banquet card recruits a hero into the save; without a card the
 * purchase is offered, paid in ingots when they suffice, refused by the billing stand-in for the
 * grand banquet card.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JiuGuanTest {
	@Test
	public void tavern() throws Exception {
		Host h = new Host(null);
		h.toMenu();
		TLData.teach[0] = 1;
		TLData.teach[1] = 1;
		TLData.teach[2] = 1;
		// the only hero owned is Joan (id 1), beyond the level-1 tavern's pool (ids 2 3 4 5 13),
		// so whoever comes is new
		TLData.saveHeroData[0] = new int[] { 1, 1, 90, 55, 15, 20, 5, 0, 0, 0, 0, 0, 0, 0 };
		TLData.saveHeroData[3] = new int[14];
		TLData.curEmbattle[1] = 1;
		h.toCity();
		while (MainCity.choose != 4) {
			h.key(Host.RIGHT);
		}
		h.keys(Host.OK, Host.DOWN, Host.OK);
		assertEquals(MainCanvas.SCREEN_JIUGUAN, h.mc.screenIndex);

		TLData.item[12] = 1;
		h.key(Host.OK);
		assertEquals(0, TLData.item[12]);
		assertEquals(2, owned());
		int id = 0;
		for (int i = 1; i < 18; i++) {
			if (TLData.saveHeroData[i][0] > 0) {
				id = i + 1;
			}
		}
		assertTrue("recruited " + id, id == 2 || id == 3 || id == 4 || id == 5 || id == 13);
		int[] row = TLData.saveHeroData[id - 1];
		assertEquals(1, row[0]);
		assertTrue(row[1] >= 1 && row[2] > 0 && row[3] > 0 && row[4] > 0 && row[5] > 0);
		assertEquals(0, row[6]);
		h.key(Host.OK);

		// no card: the offer leads to the ingot dialog (1 card, 20 ingots); none held, the recharge
		// is declined and no card comes
		h.keys(Host.OK, Host.OK);
		assertTrue(h.mc.yuanBaoGouMai.isVisible());
		h.keys(Host.UP, Host.OK);
		h.keys(Host.RIGHT, Host.OK, Host.BACK);
		h.frames(5);
		assertFalse(h.mc.yuanBaoGouMai.isVisible());
		assertEquals(0, TLData.item[12]);
		assertEquals(2, owned());
		h.frames(30);
		// 20 ingots buy it
		TLData.Aidou = 25;
		h.keys(Host.OK, Host.OK, Host.UP, Host.OK);
		h.frames(5);
		assertEquals(5, TLData.Aidou);
		assertEquals(1, TLData.item[12]);
		h.frames(30);

		// the grand banquet card is billed: the stand-in refuses it
		h.keys(Host.DOWN, Host.OK, Host.OK);
		h.frames(10);
		assertEquals(0, TLData.item[13]);
		assertEquals(5, TLData.Aidou);
		assertTrue(h.mc.gm.msg.isShow());
		h.frames(30);
		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MAINCITY, 300));
	}

	static int owned() {
		int n = 0;
		for (int[] r : TLData.saveHeroData) {
			if (r[0] > 0) {
				n++;
			}
		}
		return n;
	}
}
