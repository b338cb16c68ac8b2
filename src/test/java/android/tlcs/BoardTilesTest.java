package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.map.MapElement;
import android.tlcs.utils.Tools;
import android.tlcs.view.SelectLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the board's tiles do where a walk ends (Role.getStage): curse, bomb, rainbow, and a
 * "?" that turns into a battle, which must not count as the stage's boss (the chest is
 * MapBoxTest's).
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTilesTest {
	@Test
	public void tilesActWhereTheWalkEnds() throws Exception {
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.JUQING[0] = 1;
		Host h = new Host(null);
		h.toMenu();
		h.toCity();
		LevelsTest.toLevelSelect(h);
		h.key(Host.OK); // stage 1-1
		MainGame mg = LevelsTest.board(h);
		assertEquals(0, LevelsTest.tileOf(mg));
		MapElement here = mg.map.mapElementGroup.vElement.elementAt(0);

		here.setType(4); // curse
		mg.role.getStage();
		assertEquals(-10, LevelsTest.sum(BattleData.battleBUFF));
		assertEquals(4, here.getType());
		here.setType(5); // bomb
		mg.role.getStage();
		assertEquals(1, BattleData.bombNum);
		assertEquals(1, here.getType());
		here.setType(6); // rainbow: debuffs and bombs gone
		mg.role.getStage();
		assertEquals(0, LevelsTest.sum(BattleData.battleBUFF));
		assertEquals(0, BattleData.bombNum);

		// A lost boss fight leaves curBattleType 2; a "?" battle is an elite's.
		BattleData.curBattleType = 2;
		Tools.r.setSeed(4); // the "?" draws 2: a battle
		here.setType(8);
		mg.role.getStage();
		assertEquals(1, BattleData.curBattleType);
		for (int i = 0; i < 5000 && !BattleData.isGameWin; i++) {
			h.frame();
		}
		assertTrue(BattleData.isGameWin);
		h.frames(10);
		h.key(Host.OK);
		mg = LevelsTest.board(h);
		assertEquals("SCREEN_GAME", h.screenName());
		assertEquals(0, SelectLevel.indexLv);
		assertEquals(1, TLData.LEVELDATA[0][0]);
		assertEquals(0, TLData.LEVELDATA[0][1]);
	}
}
