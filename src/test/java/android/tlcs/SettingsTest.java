package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.tlcs.main.MainCanvas;

import j2ab.android.music.GameSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J3: the main menu's settings panel sets the sound and music levels. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@Test
	public void settingsSetSoundAndMusicLevels() throws Exception {
		// The TV's own volume is up.
		AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		float stream = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue(stream > 0);
		Host h = new Host(null);
		h.toMenu();
		h.frames(40);
		// Settings: right column, first row.
		h.keys(Host.RIGHT, Host.DOWN, Host.OK);
		GameSet gs = gameSet(h);
		assertTrue("no settings panel", gs.onDraw);
		// The first row is the sound, the second the music; levels stay within 0..10.
		h.keys(Host.LEFT, Host.LEFT, Host.LEFT);
		assertEquals(7, GameSet.yx_level);
		assertEquals(10, GameSet.yy_level);
		h.keys(Host.DOWN, Host.LEFT, Host.LEFT, Host.LEFT, Host.LEFT, Host.LEFT, Host.LEFT, Host.LEFT);
		assertEquals(3, GameSet.yy_level);
		h.keys(Host.RIGHT, Host.RIGHT, Host.RIGHT);
		assertEquals(6, GameSet.yy_level);
		assertEquals(stream * 6 / 100, shadowOf(h.mc.music.player).getLeftVolume(), 1e-4);
		h.keys(Host.UP);
		for (int i = 0; i < 12; i++) {
			h.key(Host.LEFT);
		}
		assertEquals(0, GameSet.yx_level);
		h.keys(Host.RIGHT, Host.RIGHT);
		assertEquals(2, GameSet.yx_level);
		// Back closes the panel, and the menu takes keys again: up, left, OK is Start.
		h.key(Host.BACK);
		assertFalse(gs.onDraw);
		assertEquals(6, GameSet.yy_level);
		h.keys(Host.UP, Host.LEFT, Host.OK);
		assertTrue(h.waitFor(MainCanvas.SCREEN_MAINCITY, 600));
		// The city's track plays at the music level set.
		assertEquals(stream * 6 / 100, shadowOf(h.mc.music.player).getLeftVolume(), 1e-4);
		assertEquals(2, GameSet.yx_level);
	}

	static GameSet gameSet(Host h) throws ReflectiveOperationException {
		java.lang.reflect.Field menu = MainCanvas.class.getDeclaredField("mainMenu");
		menu.setAccessible(true);
		java.lang.reflect.Field gs = menu.getType().getDeclaredField("gs");
		gs.setAccessible(true);
		return (GameSet) gs.get(menu.get(h.mc));
	}
}
