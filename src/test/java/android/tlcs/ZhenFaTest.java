package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.game.Battle;
import android.tlcs.main.MainCanvas;
import android.tlcs.sprite.Hero;
import android.tlcs.view.MainCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J6 formations and deployment, past the tutorials: a formation is chosen and levelled, heroes
 * are placed on the cells it allows, the leader changes, and the next battle fields exactly the
 * heroes of save column 6 on their cells.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZhenFaTest {
	@Test
	public void formation() throws Exception {
		Host h = new Host(null);
		h.toMenu();
		TLData.teach[0] = 1;
		TLData.teach[1] = 1;
		TLData.teach[2] = 1;
		// Don Quixote (4) leads on cell 5; Freya (2) and Prometheus (13) are owned, not placed
		TLData.saveHeroData[1] = new int[] { 1, 1, 58, 12, 62, 28, 0, 0, 0, 0, 0, 0, 0, 0 };
		TLData.saveHeroData[12] = new int[] { 1, 1, 95, 60, 16, 20, 0, 0, 0, 0, 0, 0, 0, 0 };
		h.toCity();
		while (MainCity.choose != 1) {
			h.key(Host.RIGHT);
		}
		h.keys(Host.OK, Host.DOWN, Host.OK);
		assertEquals(MainCanvas.SCREEN_ZHENFA, h.mc.screenIndex);

		// choose the arrow formation (2: the two front columns), then raise it with a stone
		h.keys(Host.DOWN, Host.OK);
		assertEquals(2, TLData.curEmbattle[0]);
		assertEquals(5, TLData.saveHeroData[3][6]);
		TLData.item[14] = 1;
		for (int i = 0; i < 7; i++) {
			h.key(Host.DOWN);
		}
		h.key(Host.OK);
		assertEquals(2, TLData.emBattleLevel[1]);
		assertEquals(1, TLData.emBattleLevel[0]);
		assertEquals(0, TLData.item[14]);
		h.key(Host.OK);

		// deployment: heroes listed 2, 4, 13
		h.keys(Host.RIGHT, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_PAIBINGBUZHEN, 300));
		// Freya: the back column (cell 3) is not in this formation, the middle one (cell 2) is
		h.keys(Host.OK, Host.LEFT, Host.LEFT, Host.OK, Host.OK);
		assertEquals(0, TLData.saveHeroData[1][6]);
		h.keys(Host.RIGHT, Host.OK);
		assertEquals(2, TLData.saveHeroData[1][6]);
		// Prometheus to the front (cell 1), and made leader
		h.keys(Host.DOWN, Host.DOWN, Host.OK, Host.OK);
		assertEquals(1, TLData.saveHeroData[12][6]);
		h.keys(Host.RIGHT, Host.OK);
		assertEquals(13, TLData.curEmbattle[1]);
		// the leader stays; Don Quixote leaves the field
		h.keys(Host.RIGHT, Host.OK, Host.OK);
		assertEquals(1, TLData.saveHeroData[12][6]);
		h.keys(Host.UP, Host.OK);
		assertEquals(0, TLData.saveHeroData[3][6]);

		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_ZHENFA, 300));
		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MAINCITY, 300));

		// an arena battle fields the deployment
		h.keys(Host.OK, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_JINGJICHANG, 300));
		h.key(Host.OK);
		h.frames(20);
		assertEquals(2, Battle.v_hero.size());
		Hero front = (Hero) Battle.v_hero.elementAt(0), middle = (Hero) Battle.v_hero.elementAt(1);
		assertEquals(13, front.hd.id);
		assertEquals(1, front.hd.embattle_position);
		assertTrue(front.hd.leader);
		assertEquals(2, middle.hd.id);
		assertEquals(2, middle.hd.embattle_position);
		assertEquals(2, middle.hd.embattle_id);
		assertEquals(2, middle.hd.embattle_Level);
		assertEquals(Battle.position_own[1][0], middle.hd.x);
		assertTrue(front.hd.x > middle.hd.x);
	}
}
