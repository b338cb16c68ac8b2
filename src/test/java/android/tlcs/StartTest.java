package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.ZJGameData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** J1 the start: the opening on a first run, the welcome once a save exists; J17 exit. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** The screens a start passes through until it shows the opening or the welcome. */
	static List<Integer> startScreens(Host h) {
		List<Integer> seen = new ArrayList<>();
		seen.add(h.mc.screenIndex);
		for (int i = 0; i < 1500; i++) {
			h.frame();
			int s = h.mc.screenIndex;
			if (s != seen.get(seen.size() - 1)) {
				seen.add(s);
			}
			if (!h.loading() && (s == MainCanvas.SCREEN_OPENING || s == MainCanvas.SCREEN_WELCOME)) {
				h.frames(30);
				return seen;
			}
			Host.sleep(2);
		}
		fail("start stopped at " + h.screenName());
		return seen;
	}

	static String savedString(Host h) {
		return h.activity.getSharedPreferences(ZJGameData.TLCS_SAVE, Context.MODE_PRIVATE).getString(ZJGameData.TLCS_ITEM, "");
	}

	@Test
	public void firstStartShowsTheOpeningAndASavedStartTheWelcome() throws Exception {
		Host h = new Host(null);
		assertEquals("", savedString(h));
		List<Integer> seen = startScreens(h);
		assertEquals(MainCanvas.SCREEN_LOGIN, (int) seen.get(0));
		assertEquals(MainCanvas.SCREEN_OPENING, (int) seen.get(seen.size() - 1));
		assertEquals(1, TLData.FIRST);
		// The opening's skip button leads to the welcome, and any key there to the menu.
		h.keys(Host.RIGHT, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_WELCOME, 300));
		h.frames(10);
		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MENU, 300));

		// The device takes the surface away (the app is left or closed): the game saves.
		h.mc.surfaceDestroyed(h.mc.getHolder());
		String save = savedString(h);
		assertTrue(save, save.startsWith("1;"));

		// A new process starts from the save: the welcome, not the opening.
		TLData.FIRST = 0;
		Host again = new Host(null);
		seen = startScreens(again);
		assertEquals(MainCanvas.SCREEN_LOGIN, (int) seen.get(0));
		assertEquals(MainCanvas.SCREEN_WELCOME, (int) seen.get(seen.size() - 1));
		assertFalse(seen.contains(MainCanvas.SCREEN_OPENING));
		assertEquals(1, TLData.FIRST);
		again.key(Host.OK);
		assertTrue(again.waitFor(MainCanvas.SCREEN_MENU, 300));
		// The menu's Story replays the opening, which returns to the menu, not the welcome.
		again.frames(40);
		again.keys(Host.DOWN, Host.OK);
		assertEquals(MainCanvas.SCREEN_OPENING, again.mc.screenIndex);
		again.key(Host.BACK);
		assertTrue(again.waitFor(MainCanvas.SCREEN_MENU, 300));
	}

	@Test
	public void exitEndsTheGameWithItsSave() throws Exception {
		Host h = new Host(null);
		h.toMenu();
		TLData.Gold = 321;
		h.frames(30);
		h.keys(Host.RIGHT, Host.DOWN, Host.DOWN, Host.DOWN);
		try {
			h.key(Host.OK);
			fail("the game went on after Exit");
		} catch (SecurityException e) {
			assertTrue(Host.ended());
		}
		assertEquals("321", savedString(h).split(";")[3]);
	}
}
