package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.MapData;
import android.tlcs.map.MapElement;
import android.tlcs.map.MapElementGroup;
import android.tlcs.view.SelectLevel;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ends of the levels: the last stage of the last block (boss story, branched board), which
 * marks it cleared and opens the endless tower; a tower floor won; and the board generator for
 * every stage size.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelEndsTest {
	@Test
	public void lastBossOpensTheTowerAndTheTowerClimbs() throws Exception {
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.JUQING = new int[] { 1, 1, 1, 1, 1, 0 };
		for (int b = 0; b < 5; b++) {
			for (int s = 0; s < 5; s++) {
				TLData.LEVELDATA[b][s] = 2;
			}
		}
		TLData.LEVELDATA[4][4] = 1;
		for (int i = 0; i < 6; i++) { // six heroes of a player who got this far
			TLData.saveHeroData[i] = new int[] { 99, 13, 72, 66, 66, 24, 1 + i, 0, 69, 69, 69, 0, 0, 0 };
		}
		Host h = new Host(null);
		h.toMenu();
		h.toCity();
		LevelsTest.toLevelSelect(h);
		h.keys(Host.DOWN, Host.OK); // no tower yet: down from the last block is Back
		assertEquals("SCREEN_MAINCITY", h.screenName());
		LevelsTest.toLevelSelect(h);
		h.key(Host.OK); // stage 5-5
		MainGame mg = LevelsTest.board(h);
		assertEquals(5, MapData.LEVEL_TYPE);
		assertEquals(5, MapData.LEVEL_leve);
		checkBoard(mg.map.mapElementGroup.vElement, 32, 3);
		LevelsTest.play(h, (g, tile) -> false);
		assertTrue(h.waitFor(MainCanvas.SCREEN_GUANKA, 600));
		assertNotNull(mg.juQing); // the boss's story came before the boss
		assertEquals(2, TLData.LEVELDATA[4][4]);
		assertEquals(1, TLData.JUQING[5]);
		assertEquals(1, TLData.TONGTIANTA[0]);
		// the save made as the battle was left holds the clear, the story flag and the tower
		String[] save = SaveTest.save(h).split(";");
		assertTrue(save[7], save[7].endsWith(",2,2"));
		assertTrue(save[17], save[17].endsWith(",1,1"));
		assertEquals("1", save[8]);
		for (int i = 0; i < 3000 && (SelectLevel.isJuQing || SelectLevel.openWj); i++) {
			h.frame(); // the block's story, then the tower's notice
		}
		assertFalse(SelectLevel.isJuQing || SelectLevel.openWj);
		h.keys(Host.BACK, Host.OK); // the focus is on the tower
		LevelsTest.board(h);
		assertTrue(SelectLevel.isWuJingTa);
		LevelsTest.play(h, (g, tile) -> false);
		assertTrue(h.waitFor(MainCanvas.SCREEN_GUANKA, 600));
		assertEquals(2, TLData.TONGTIANTA[0]);
		assertEquals(2, TLData.LEVELDATA[4][4]);

		// Every stage's board: generated without fault, of the set size, walkable to its end, with
		// no small building left under a large one.
		int[][] sizes = { { 12, 0, 0 }, { 20, 2, 4 }, { 24, 2, 4 }, { 28, 3, 5 }, { 32, 3, 5 } };
		for (int[] size : sizes) {
			MapData.lvLength = size[0];
			MapData.lvBranchNum = size[1];
			MapData.lvLengthBranch = size[2];
			for (int n = 0; n < 30; n++) {
				MapElementGroup group = new MapElementGroup();
				checkBoard(group.vElement, size[0], size[1]);
				for (MapElement big : group.vBuildDa) {
					for (MapElement small : group.vBuild) {
						int dx = small.getX() - big.getX(), dy = small.getY() - big.getY();
						assertFalse("under " + big.getX() + "," + big.getY(), dx >= 0 && dx <= 100 && dy >= 0 && dy <= 100);
					}
				}
				group.free();
			}
		}
	}

	/**
	 * The origin, then a main path of length tiles, each beside the one before, ending in the
	 * boss; branches numbered from 1, each tile beside its branch or the main path; no two tiles
	 * on the same spot.
	 */
	static void checkBoard(Vector<MapElement> v, int length, int branches) {
		Set<String> spots = new HashSet<String>();
		for (MapElement me : v) {
			assertTrue("two tiles at " + me.getX() + "," + me.getY(), spots.add(me.getX() + "," + me.getY()));
		}
		assertEquals(0, v.elementAt(0).getX());
		assertEquals(0, v.elementAt(0).getY());
		for (int i = 1; i <= length; i++) {
			assertEquals(0, v.elementAt(i).getId());
			assertTrue("main path broken at " + i, beside(v.elementAt(i - 1), v.elementAt(i)));
		}
		assertEquals(10, v.elementAt(length).getType());
		int maxId = 0;
		for (int i = length + 1; i < v.size(); i++) {
			MapElement me = v.elementAt(i);
			maxId = Math.max(maxId, me.getId());
			boolean joined = false;
			for (int j = 0; j < i; j++) {
				MapElement o = v.elementAt(j);
				joined |= beside(o, me) && (o.getId() == me.getId() || o.getId() == 0);
			}
			assertTrue("branch tile " + i + " cut off", joined);
		}
		// The generator retries a failed branch at the next slot, so only the last may be missing.
		assertTrue("branches " + maxId, maxId <= branches && maxId >= branches - 1);
	}

	static boolean beside(MapElement a, MapElement b) {
		return Math.abs(a.getX() - b.getX()) + Math.abs(a.getY() - b.getY()) == 100;
	}
}
