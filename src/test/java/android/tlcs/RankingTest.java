/*
 * Drives an arena round trip with remote keys alone. A won arena battle must raise TLData.Honour,
 * and the menu's ranking screen must then report that same honour as the player's score, at rank
 * "1", and as the single entry. The battle and the ranking share the static TLData and
 * MainCanvas.gameData, so the steps run in this order.
 */
package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.view.MainCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** J15: an arena win uploads the player's honour; the ranking shows it from the app store's service. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingTest {
	@Test
	public void arenaHonourRanked() throws Exception {
		Host h = new Host(null);
		h.toMenu();
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.saveHeroData[3] = new int[] { 5, 1, 72, 66, 18, 1000, 5, 0, 0, 0, 0, 0, 0, 0 };
		h.toCity();
		// RIGHT must eventually bring the city's selection to building 1, or this loop never ends.
		while (MainCity.choose != 1) {
			h.key(Host.RIGHT);
		}
		h.keys(Host.OK, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_JINGJICHANG, 600));
		h.key(Host.OK);
		// Up to 300 rounds of 20 frames, 6000 frames in all, for the fight to end either way; the
		// win itself is asserted after.
		for (int i = 0; i < 300 && !BattleData.isGameWin && !BattleData.isGameLose; i++) {
			h.frames(20);
		}
		assertTrue(BattleData.isGameWin);
		assertTrue(TLData.Honour > 0);
		h.frames(40);
		h.keys(Host.OK, Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MAINCITY, 600));
		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MENU, 600));
		h.frames(30);
		h.keys(Host.DOWN, Host.DOWN, Host.DOWN, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_RANKLIST, 600));
		// The honour is compared as text, so honour 25 must appear as "25".
		assertEquals("" + TLData.Honour, MainCanvas.gameData.PASS_MyScore);
		assertEquals("1", MainCanvas.gameData.PASS_MyRankNo);
		assertEquals(1, MainCanvas.gameData.PASS_RankInfo.size());
		assertEquals("" + TLData.Honour, MainCanvas.gameData.PASS_RankInfo.get(0).getRank());
		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MENU, 600));
	}
}
