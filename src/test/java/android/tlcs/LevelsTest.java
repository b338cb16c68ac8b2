package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.MapData;
import android.tlcs.map.MapElement;
import android.tlcs.view.MainCity;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J8: from the city's march button to level select, stage 1-1's board (dice, tiles, battles and
 * their results) and back to level select with the next stage open.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelsTest {
	static final int[] ARROWS = { Host.UP, Host.DOWN, Host.LEFT, Host.RIGHT };

	/** Called when the role waits for a roll; true when it took the turn itself. */
	interface Turn {
		boolean take(MainGame mg, int tile) throws Exception;
	}

	@Test
	public void stageFromCityThroughBoardAndBattlesOpensTheNext() throws Exception {
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.JUQING[0] = 1;
		TLData.item[6] = 1; // a magic die
		Host h = new Host(null);
		h.toMenu();
		h.toCity();
		toLevelSelect(h);
		h.keys(Host.RIGHT, Host.OK); // stage 1-2 is locked
		assertEquals("SCREEN_GUANKA", h.screenName());
		h.keys(Host.BACK, Host.LEFT, Host.OK);
		MainGame mg = board(h);
		Vector<MapElement> board = mg.map.mapElementGroup.vElement;
		assertEquals(1 + 12, board.size());
		assertEquals(9, board.elementAt(8).getType());
		assertEquals(10, board.elementAt(12).getType());
		int gold = TLData.Gold, hero = TLData.saveHeroData[3][0] * 10000 + TLData.saveHeroData[3][7];
		final boolean[] blessed = new boolean[1];
		int battles = play(h, (g, tile) -> {
			if (tile != 8 || blessed[0]) {
				return false;
			}
			// After the elite's battle (buffs cleared), the magic die set to 3 lands on the
			// blessing before the boss.
			assertEquals(0, sum(BattleData.battleBUFF));
			int dice = TLData.item[6];
			h.keys(Host.RIGHT, Host.OK, Host.RIGHT, Host.RIGHT, Host.OK);
			for (int k = 0; k < 600 && !g.role.focusable(); k++) {
				h.frame();
			}
			assertEquals(11, tileOf(g));
			assertEquals(10, sum(BattleData.battleBUFF));
			assertEquals(dice - 1, TLData.item[6]);
			h.key(Host.LEFT);
			return blessed[0] = true;
		});
		assertTrue(h.screenName(), h.waitFor(MainCanvas.SCREEN_GUANKA, 600));
		assertTrue(blessed[0]);
		assertTrue("battles " + battles, battles >= 2);
		assertEquals(2, TLData.LEVELDATA[0][0]);
		assertEquals(1, TLData.LEVELDATA[0][1]);
		assertEquals(0, TLData.LEVELDATA[0][2]);
		// the save made as the battle was left holds the unlock
		assertTrue(SaveTest.save(h).split(";")[7].startsWith("2,1,0,"));
		assertTrue(TLData.Gold > gold);
		assertTrue(TLData.saveHeroData[3][0] * 10000 + TLData.saveHeroData[3][7] > hero);
		h.key(Host.OK); // the focus is on the opened stage 1-2
		board = board(h).map.mapElementGroup.vElement;
		assertEquals(2, MapData.LEVEL_leve);
		assertEquals(2, BattleData.curLevel);
		assertEquals(10, board.elementAt(20).getType());
	}

	/** From the city: the march button, then level select in its box. */
	static void toLevelSelect(Host h) {
		for (int i = 0; i < 8 && MainCity.choose != 6; i++) {
			h.key(Host.RIGHT);
		}
		h.keys(Host.OK, Host.RIGHT, Host.OK);
		assertEquals("SCREEN_GUANKA", h.screenName());
	}

	/**
	 * Plays the level on screen until the game leaves it: rolls the die, takes the way on along
	 * the main path at a junction, confirms each won battle's result and opens chests. Returns
	 * the number of battles won.
	 */
	static int play(Host h, Turn turn) throws Exception {
		MainGame mg = MainGame.mg;
		int battles = 0;
		for (int i = 0; i < 30000 && h.mc.screenIndex == MainCanvas.SCREEN_GAME; i++) {
			if (busy(h, mg)) {
				h.frame();
			} else if (mg.gameIndex == MainGame.BATTLE) {
				if (BattleData.isGameWin || BattleData.isGameLose) {
					assertTrue("battle " + battles + " lost", BattleData.isGameWin);
					battles++;
					h.frames(10);
					h.key(Host.OK);
					h.frames(5);
				} else {
					h.frame();
				}
			} else if (mg.gameIndex == MainGame.OPENBOX) {
				int got = TLData.Gold + sum(TLData.item);
				for (int k = 0; k < 40 && mg.gameIndex == MainGame.OPENBOX; k++) {
					h.frames(40);
					if (mg.gameIndex == MainGame.OPENBOX) { // the box may have closed on the last key
						h.key(k < 3 ? Host.OK : Host.BACK);
					}
				}
				assertTrue("chest gave nothing", TLData.Gold + sum(TLData.item) > got);
			} else if (mg.gameIndex == MainGame.GAME && mg.role.focusable() && mg.eManager.v_effect.isEmpty()) {
				if (!turn.take(mg, tileOf(mg))) {
					assertEquals(0, mg.btnFocus);
					h.key(Host.OK);
				}
			} else if (mg.gameIndex == MainGame.GAME && !mg.role.isRun && wayOn(mg) >= 0) {
				h.key(ARROWS[wayOn(mg)]);
			} else {
				h.frame();
			}
		}
		assertTrue("stuck in state " + mg.gameIndex + ", busy " + busy(h, mg), h.mc.screenIndex != MainCanvas.SCREEN_GAME);
		return battles;
	}

	/** At a junction: the offered way to the next main-path tile, else the first offered way. */
	static int wayOn(MainGame mg) {
		Vector<MapElement> v = mg.map.mapElementGroup.vElement;
		int at = tileOf(mg), way = -1;
		for (int d = 3; d >= 0; d--) {
			if (mg.role.keXuanFangXiao[d]) {
				way = d;
				if (at >= 0 && at + 1 < v.size() && v.elementAt(at).getId() == 0 && v.elementAt(at + 1).getId() == 0) {
					MapElement a = v.elementAt(at), b = v.elementAt(at + 1);
					int dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
					if ((d == 0 && dy < 0) || (d == 1 && dy > 0) || (d == 2 && dx < 0) || (d == 3 && dx > 0)) {
						return d;
					}
				}
			}
		}
		return way;
	}

	/** Waits for the level's board to be built. */
	static MainGame board(Host h) throws ReflectiveOperationException {
		assertTrue(h.waitFor(MainCanvas.SCREEN_GAME, 600));
		for (int i = 0; i < 600 && (MainGame.mg.gameIndex != MainGame.GAME || busy(h, MainGame.mg)); i++) {
			h.frame();
		}
		h.frames(5);
		return MainGame.mg;
	}

	/** Whether the game or its level is changing state (MainGame.processLock). */
	static boolean busy(Host h, MainGame mg) throws ReflectiveOperationException {
		Field f = MainGame.class.getDeclaredField("processLock");
		f.setAccessible(true);
		return h.loading() || Bit.NETING || f.getBoolean(mg);
	}

	/** The index of the board tile the role stands on. */
	static int tileOf(MainGame mg) {
		Vector<MapElement> v = mg.map.mapElementGroup.vElement;
		for (int i = 0; i < v.size(); i++) {
			MapElement me = v.elementAt(i);
			if (mg.role.x - MapData.mapOffx - 50 == me.getX() && mg.role.y - MapData.mapOffy - 50 == me.getY()) {
				return i;
			}
		}
		return -1;
	}

	static int sum(int[] a) {
		int s = 0;
		for (int x : a) {
			s += x;
		}
		return s;
	}

	static int sum(int[][] a) {
		int s = 0;
		for (int[] r : a) {
			s += sum(r);
		}
		return s;
	}
}
