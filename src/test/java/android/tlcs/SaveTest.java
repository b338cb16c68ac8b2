package android.tlcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.ZJGameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** J2: progress made in one run is saved and read back by the next start. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

	static void restart() throws Exception {
		Host h = new Host(null);
		assertTrue("no welcome, on " + h.screenName(), h.waitFor(MainCanvas.SCREEN_WELCOME, 1500));
	}

	static String save(Host h) {
		return h.activity.getSharedPreferences(ZJGameData.TLCS_SAVE, Context.MODE_PRIVATE).getString(ZJGameData.TLCS_ITEM, "");
	}

	@Test
	public void progressSurvivesARestart() throws Exception {
		Host h = new Host(null);
		h.toMenu();
		// A player past both tutorials, with distinct values in every saved table.
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.Gold = 1000;
		int[][] level = new int[5][5];
		int[][] hero = new int[18][14];
		int[][][] arena = new int[5][5][11];
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				level[i][j] = (i * 5 + j) % 3;
				for (int k = 0; k < 11; k++) {
					arena[i][j][k] = i * 100 + j * 11 + k;
				}
			}
		}
		for (int i = 0; i < 18; i++) {
			for (int j = 0; j < 14; j++) {
				hero[i][j] = i * 14 + j;
			}
		}
		TLData.LEVELDATA = copy(level);
		TLData.saveHeroData = copy(hero);
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				TLData.saveArenaPlayerData[i][j] = arena[i][j].clone();
			}
		}
		TLData.item[24] = 7;
		// Today's arena and council counts, from a save of an earlier day.
		TLData.remainCount = new int[] { 3, 1 };

		// In the city: the castle's tax, then its upgrade; leaving for the menu saves.
		h.toCity();
		h.keys(Host.OK, Host.DOWN, Host.OK);
		int collected = TLData.Gold - 1000;
		assertTrue("no tax collected", collected > 0);
		long collectTime = TLData.collectTime[0];
		h.keys(Host.OK, Host.UP, Host.OK, Host.OK);
		long building = TLData.InConstructionTime[0];
		assertTrue("no upgrade started", building > 0);
		int gold = TLData.Gold;
		assertTrue(gold < 1000 + collected);
		h.keys(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MENU, 600));

		// A new process has only the defaults in memory; the start reads the save back.
		TLData.Gold = 0;
		TLData.teach = new int[] { 0, -1, -1 };
		TLData.collectTime[0] = 0;
		TLData.InConstructionTime[0] = 0;
		TLData.LEVELDATA = new int[5][5];
		TLData.saveHeroData = new int[18][14];
		TLData.saveArenaPlayerData = new int[5][5][11];
		TLData.item[24] = 0;
		restart();
		assertEquals(gold, TLData.Gold);
		assertArrayEquals(new int[] { 1, 1, 1 }, TLData.teach);
		assertEquals(collectTime, TLData.collectTime[0]);
		assertEquals(building, TLData.InConstructionTime[0]);
		assertArrayEquals(level, TLData.LEVELDATA);
		assertArrayEquals(hero, TLData.saveHeroData);
		assertArrayEquals(arena, TLData.saveArenaPlayerData);
		assertEquals(7, TLData.item[24]);
		// A new day gives the daily counts back.
		assertArrayEquals(new int[] { 10, 4 }, TLData.remainCount);
		java.util.Calendar c = java.util.Calendar.getInstance();
		assertEquals(c.get(java.util.Calendar.YEAR) * 10000 + (c.get(java.util.Calendar.MONTH) + 1) * 100
				+ c.get(java.util.Calendar.DAY_OF_MONTH), TLData.TIME[1]);

		// A save with a field cut short: a new process still reads the fields after it, and the
		// start saves nothing over them.
		String good = save(h);
		String[] fields = good.split(";");
		fields[4] = "1";
		h.activity.getSharedPreferences(ZJGameData.TLCS_SAVE, Context.MODE_PRIVATE).edit()
				.putString(ZJGameData.TLCS_ITEM, String.join(";", fields)).commit();
		TLData.teach = new int[] { 0, -1, -1 };
		TLData.saveHeroData = new int[18][14];
		restart();
		assertArrayEquals(new int[] { 1, -1, -1 }, TLData.teach);
		assertArrayEquals(hero, TLData.saveHeroData);
		assertEquals(good.split(";")[11], save(h).split(";")[11]);
	}

	static int[][] copy(int[][] a) {
		int[][] c = new int[a.length][];
		for (int i = 0; i < a.length; i++) {
			c[i] = a[i].clone();
		}
		return c;
	}
}
