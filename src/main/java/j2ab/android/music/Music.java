/*
 * Plays one looping .ogg track at a time from the assets folder "sound/", chosen by an index into
 * SOUND_RES. start loads a new track only when the index changes, then applies GameSet.yy_level as
 * the volume. music_stop releases the player and clears the index. The volume is the device
 * music-stream ratio times the game level over 10.
 */
package j2ab.android.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.tlcs.main.TLCSActivity;

public class Music {
	public MediaPlayer player;
	/**
	 * -1 means no track is loaded, so the first start always loads.
	 */
	private int index = -1;
	public static final String[] SOUND_RES = { "ui", "maincity1", "maincity2",
			"opening", "map1", "map2", "map3", "battle" };
	public static final int SOUND_UI = 0, SOUND_MAINCITY1 = 1,
			SOUND_MAINCITY2 = 2, SOUND_OPENING = 3, SOUND_MAP1 = 4,
			SOUND_MAP2 = 5, SOUND_MAP3 = 6, SOUND_BATTLE = 7;
	float curVolume;

	public Music() {
		AudioManager am = (AudioManager) TLCSActivity.DEFAULT_ACTIVITY
				.getSystemService(Context.AUDIO_SERVICE);
		// Fraction of the device music stream in 0..1, e.g. 7 of 15 gives about 0.47.
		curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		music_load();
	}

	public void music_load() {
		player = new MediaPlayer();
	}

	public void start(int index) {
		try {
			// Asking for the playing track does nothing, so repeated calls do not restart it.
			if (getIndex() != index) {
				// Set before loading, so if a later step throws, the index still names this track
				// and a repeat call with it does nothing.
				setIndex(index);
				player.reset();
				AssetManager assetManager = TLCSActivity.DEFAULT_ACTIVITY.getAssets();
				AssetFileDescriptor afd = assetManager.openFd("sound/"
						+ SOUND_RES[index] + ".ogg");
				player.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				afd.close();
				player.setLooping(true);
				player.prepare();
				player.start();
				// Applies the current music level to the new track.
				setVolume(GameSet.yy_level);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void music_stop() {
		try {
			player.stop();
			// A released player cannot be reused; music_load creates a new one, which holds no
			// track, so the next start loads its track whatever it is.
			player.release();
			setIndex(-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setVolume(float vol) {
		try {
			AudioManager am = (AudioManager) TLCSActivity.DEFAULT_ACTIVITY
					.getSystemService(Context.AUDIO_SERVICE);
			// Re-read on every call so device volume changes made since construction take effect.
			curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The stream at its maximum and level 5 (of 10) give 0.5 on both channels.
			player.setVolume(curVolume * vol / 10.0f, curVolume * vol / 10.0f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
