package android.tlcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J10: the arena from the city: a refresh, a lost challenge and one forced with a challenge book
 * and won, with their honour, gold, experience, level-up and win rate, the honour upload, and
 * the box once every opponent is beaten, after which five new opponents come.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaTest {
	static final int[] STRONG = { 60, 1, 72, 66, 18, 24, 5, 5990, 0, 0, 0, 0, 0, 0 };
	static final int[] WEAK = { 1, 1, 1, 1, 1, 1, 5, 0, 0, 0, 0, 0, 0, 0 };

	@Test
	public void challengesFromTheCity() throws Exception {
		TLData.teach = new int[] { 1, 1, 1 };
		Host h = new Host(null);
		h.toMenu();
		h.toCity();
		TLData.item[18] = 1;
		TLData.Honour = 100;
		h.keys(Host.RIGHT, Host.OK, Host.OK);
		assertEquals("SCREEN_JINGJICHANG", h.screenName());
		assertEquals(3, BattleData.arenaLevel);
		for (int[] scene : TLData.saveArenaSceneData) {
			assertTrue(scene[0] > 0 && scene[2] > 0 && scene[4] > 0);
		}

		// refresh: a scroll for five new opponents
		String before = Arrays.deepToString(TLData.saveArenaPlayerData);
		h.keys(Host.DOWN, Host.OK, Host.OK);
		assertEquals(0, TLData.item[18]);
		assertNotEquals(before, Arrays.deepToString(TLData.saveArenaPlayerData));

		// a lost challenge costs honour and a daily attempt, and keeps the opponent
		TLData.saveHeroData[3] = WEAK.clone();
		h.keys(Host.UP, Host.OK);
		BattleTest.fight(h);
		assertTrue(BattleData.isGameLose);
		assertEquals(9, TLData.remainCount[0]);
		assertArrayEquals(new int[] { 1, 0 }, TLData.saveArenaWinRate);
		assertTrue(BattleData.getHonour > 0);
		assertEquals(100 - BattleData.getHonour, TLData.Honour);
		assertTrue(TLData.saveArenaSceneData[0][0] > 0);
		h.key(Host.OK);

		// no attempt left: a challenge book forces the challenge against the last opponent left,
		// won: honour, gold and experience, then the box
		for (int k = 1; k < 5; k++) {
			TLData.saveArenaSceneData[k][0] = 0;
		}
		TLData.saveHeroData[3] = STRONG.clone();
		TLData.remainCount[0] = 0;
		TLData.item[11] = 1;
		int honour = TLData.Honour;
		h.keys(Host.OK, Host.OK);
		assertEquals(0, TLData.item[11]);
		assertEquals(0, TLData.remainCount[0]);
		BattleTest.fight(h);
		assertTrue(BattleData.isGameWin);
		assertArrayEquals(new int[] { 2, 1 }, TLData.saveArenaWinRate);
		assertTrue(BattleData.getHonour > 0);
		assertEquals(honour + BattleData.getHonour, TLData.Honour);
		assertEquals(BattleData.battleGold[0], TLData.Gold);
		assertEquals(61, TLData.saveHeroData[3][0]);
		assertEquals(5990 + BattleData.battleExp[0] - 6000, TLData.saveHeroData[3][7]);
		assertEquals(0, TLData.saveArenaSceneData[0][0]);
		assertEquals(0, TLData.saveArenaPlayerData[0][0][0]);
		h.frames(5);
		assertTrue(MainCanvas.gameData.contextService.rankQuery(MainCanvas.gameData.productCode)
				.contains("<rankPoints>" + TLData.Honour + "</rankPoints>"));
		// result, level-up page, box
		h.keys(Host.OK, Host.OK, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_OPENBOX_NORMAL, 600));
		// the box opened, back in the arena with five new opponents
		int held = TLData.Gold + BattleTest.items();
		for (int i = 0; i < 40 && h.mc.screenIndex != MainCanvas.SCREEN_JINGJICHANG; i++) {
			h.key(Host.OK);
			h.frames(30);
		}
		assertEquals("SCREEN_JINGJICHANG", h.screenName());
		assertTrue(TLData.Gold + BattleTest.items() > held);
		for (int[] scene : TLData.saveArenaSceneData) {
			assertTrue(scene[0] > 0);
		}
	}
}
