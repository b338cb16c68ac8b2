package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.tlcs.main.MainCanvas;

import j2ab.android.music.GameSet;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/** J3: the main menu's settings panel sets the sound and music levels. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	@Test
	public void settingsSetSoundAndMusicLevels() throws Exception {
		// The TV's own volume is all the way up: the levels alone set the gain, up to 1.
		AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		assertTrue(am.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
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
		assertEquals(0.6f, shadowOf(h.mc.music.player).getLeftVolume(), 1e-4);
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
		assertEquals(0.6f, shadowOf(h.mc.music.player).getLeftVolume(), 1e-4);
		assertEquals(2, GameSet.yx_level);
		// and the menu's sounds played at the sound level set
		assertEquals(0.2f, lastGain(h), 1e-4);
	}

	static float lastGain(Host h) throws ReflectiveOperationException {
		java.lang.reflect.Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
		played.setAccessible(true);
		List<?> plays = (List<?>) played.get(shadowOf(h.mc.sound.soundPool));
		return ((ShadowSoundPool.Playback) plays.get(plays.size() - 1)).leftVolume;
	}

	static GameSet gameSet(Host h) throws ReflectiveOperationException {
		java.lang.reflect.Field menu = MainCanvas.class.getDeclaredField("mainMenu");
		menu.setAccessible(true);
		java.lang.reflect.Field gs = menu.getType().getDeclaredField("gs");
		gs.setAccessible(true);
		return (GameSet) gs.get(menu.get(h.mc));
	}
}
