package android.tlcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.ZJGameData;
import android.tlcs.view.MainCity;
import android.tlcs.view.SelectLevel;
import android.tlcs.view.Teaching;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * J17: the first run's tutorial, with OK alone, from the city through the tavern, formation,
 * deployment, arena, hero list and smithy to the level select, its story, and the first battle's
 * skill lesson.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest {

	@Test
	public void firstRunTutorialLeadsThroughTheCityScreensToTheFirstBattle() throws Exception {
		Host h = new Host(null);
		h.toMenu();
		h.toCity();
		Teaching teach = h.mc.frameTeach;
		assertTrue(teach.isShow());

		List<Integer> screens = new ArrayList<>();
		screens.add(h.mc.screenIndex);
		for (int i = 0; i < 400 && h.mc.screenIndex != MainCanvas.SCREEN_GUANKA; i++) {
			int step = teach.getStep();
			h.key(Host.OK);
			if (h.mc.screenIndex != MainCanvas.SCREEN_GUANKA) {
				assertEquals("saved inside the tutorial", "", save(h));
			}
			if (h.mc.screenIndex == MainCanvas.SCREEN_MAINCITY && teach.getStep() >= 52 && teach.getStep() <= 53) {
				// back from the arena, the smithy stays selected for its highlight and its menu
				assertEquals(7, MainCity.choose);
			}
			if (h.mc.screenIndex != screens.get(screens.size() - 1)) {
				screens.add(h.mc.screenIndex);
			} else if (step == teach.getStep()) {
				// The arena's lesson fight and the forging play out on their own.
				h.frames(60);
			}
		}
		assertEquals(List.of(MainCanvas.SCREEN_MAINCITY, MainCanvas.SCREEN_JIUGUAN, MainCanvas.SCREEN_MAINCITY,
				MainCanvas.SCREEN_ZHENFA, MainCanvas.SCREEN_PAIBINGBUZHEN, MainCanvas.SCREEN_ZHENFA,
				MainCanvas.SCREEN_MAINCITY, MainCanvas.SCREEN_JINGJICHANG, MainCanvas.SCREEN_MAINCITY,
				MainCanvas.SCREEN_HEROLIST, MainCanvas.SCREEN_ZHUANGBEIQIANGHUA, MainCanvas.SCREEN_HEROLIST,
				MainCanvas.SCREEN_MAINCITY, MainCanvas.SCREEN_GUANKA), screens);
		assertArrayEquals(new int[] { 1, 0, -1 }, TLData.teach);
		assertEquals(0, teach.getStep());
		// The small banquet brought the warrior Prometheus (id 13), who stands in the front column,
		// and the end of the tutorial was saved.
		assertEquals(1, TLData.saveHeroData[12][0]);
		int cell = TLData.saveHeroData[12][6];
		assertTrue("Prometheus in cell " + cell, cell > 0 && (cell - 1) % 3 == 0);
		assertTrue(save(h), save(h).split(";")[4].startsWith("1,"));

		// The intro story plays by itself, then OK starts the first stage.
		for (int i = 0; i < 400 && SelectLevel.isJuQing; i++) {
			h.frame();
		}
		assertTrue(!SelectLevel.isJuQing && TLData.JUQING[0] == 1);
		h.frames(5);
		h.key(Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_GAME, 600));
		// Rolling on until the first fight, where the lesson on skills ends the battle tutorial.
		for (int i = 0; i < 300 && TLData.teach[1] == 0; i++) {
			h.key(Host.OK);
			h.frames(30);
		}
		assertEquals(1, TLData.teach[1]);
	}

	static String save(Host h) {
		return h.activity.getSharedPreferences(ZJGameData.TLCS_SAVE, Context.MODE_PRIVATE).getString(ZJGameData.TLCS_ITEM, "");
	}
}
