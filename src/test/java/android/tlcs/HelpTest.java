package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J16 Help and About from the main menu; Help from a level's pause menu (J17) keeps the level. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {

	@Test
	public void helpAndAboutFromTheMenuAndHelpFromAPausedLevel() throws Exception {
		Host h = new Host(null);
		h.toMenu();
		h.frames(40);
		// Help: right column, second row. Up picks the About button, back leaves.
		h.keys(Host.RIGHT, Host.DOWN, Host.DOWN, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_HELP, 300));
		h.keys(Host.RIGHT, Host.RIGHT, Host.UP, Host.OK);
		assertEquals(MainCanvas.SCREEN_ABOUT, h.mc.screenIndex);
		h.key(Host.OK);
		assertEquals(MainCanvas.SCREEN_HELP, h.mc.screenIndex);
		h.key(Host.BACK);
		assertEquals(MainCanvas.SCREEN_MENU, h.mc.screenIndex);

		// A player past the tutorials and the intro story marches to the first stage.
		TLData.teach = new int[] { 1, 1, 1 };
		TLData.JUQING[0] = 1;
		h.frames(40);
		h.keys(Host.UP, Host.UP, Host.LEFT, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MAINCITY, 600));
		h.keys(Host.LEFT, Host.LEFT, Host.OK, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_GUANKA, 600));
		h.frames(5);
		h.key(Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_GAME, 600));
		MainGame level = h.mc.mg;
		settle(level, h);
		assertEquals(MainGame.GAME, level.gameIndex);

		// Back pauses; the fourth entry is Help, and back from Help resumes the same level.
		h.key(Host.BACK);
		settle(level, h);
		assertEquals(MainGame.PAUSE, level.gameIndex);
		h.keys(Host.DOWN, Host.DOWN, Host.DOWN, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_HELP, 300));
		backToTheLevel(level, h);
		// The second entry is Recharge: billing answers unpaid and credits nothing, and back
		// resumes the same level.
		h.key(Host.BACK);
		settle(level, h);
		h.keys(Host.UP, Host.UP, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_CHARGE, 300));
		h.key(Host.OK);
		assertEquals(0, TLData.Aidou);
		assertEquals("充值失败!购买失败!", ShadowToast.getTextOfLatestToast());
		backToTheLevel(level, h);
		// The pause menu's last entry leaves the level for the main menu.
		h.key(Host.BACK);
		settle(level, h);
		h.keys(Host.DOWN, Host.DOWN, Host.DOWN, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MENU, 300));
	}

	/** Back from a screen the pause menu led to: the same level, paused, then resumed. */
	static void backToTheLevel(MainGame level, Host h) throws ReflectiveOperationException {
		h.key(Host.BACK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_GAME, 300));
		assertSame(level, h.mc.mg);
		settle(level, h);
		h.key(Host.BACK);
		settle(level, h);
		assertEquals(MainGame.GAME, level.gameIndex);
	}

	/** Runs frames until the level's own loader (MainGame.process_set) is done. */
	static void settle(MainGame mg, Host h) throws ReflectiveOperationException {
		java.lang.reflect.Field lock = MainGame.class.getDeclaredField("processLock");
		lock.setAccessible(true);
		for (int i = 0; i < 1000 && lock.getBoolean(mg); i++) {
			h.frame();
			Host.sleep(5);
		}
		h.frames(5);
	}
}
