package android.tlcs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric as the game's host, doing the device's part and no more: the surface (each frame
 * runs process_tick and paint on a canvas over a 1280x720 bitmap, as MainCanvas.run does), a clock
 * that starts at the time of day and runs one frame period a frame, the remote's key presses and
 * releases through the activity, the toasts, media info for the tracks, the end of the process,
 * and the app's preferences kept in a folder between runs.
 */
public class Host {
	public static final int BACK = 4, UP = 19, DOWN = 20, LEFT = 21, RIGHT = 22, OK = 23;
	/** Frames a screen change may take before the host gives up waiting. */
	static final int MAX_WAIT_FRAMES = 2000;

	public final TLCSActivity activity;
	public final MainCanvas mc;
	public final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	private final Paint paint = new Paint();
	private int toastsSeen;

	/** Starts the activity with the preferences found in prefsDir (none when null). */
	public Host(File prefsDir) throws IOException {
		// The game's tracks loop, and Robolectric's player schedules the end of each loop twice, so
		// a track lasts longer than any run.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		// As on a device, start() on a player with no track yet reports an error, not a crash.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow
				.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		if (prefsDir != null && prefsDir.isDirectory()) {
			copyDir(prefsDir, appPrefsDir());
		}
		// As on a device, what an earlier run saved counts down between runs.
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		if (!(System.getSecurityManager() instanceof ExitGuard)) {
			System.setSecurityManager(new ExitGuard());
		}
		activity = Robolectric.buildActivity(TLCSActivity.class).setup().get();
		mc = MainCanvas.mc;
	}

	static File appPrefsDir() {
		return new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
	}

	/** Keeps the app's preferences in dir, as a device keeps them between runs. */
	public void keepPrefs(File dir) throws IOException {
		copyDir(appPrefsDir(), dir);
	}

	static void copyDir(File from, File to) throws IOException {
		File[] files = from.listFiles();
		if (files == null) {
			return;
		}
		to.mkdirs();
		for (File f : files) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Whether a screen change is still loading (MainCanvas.processLock). */
	public boolean loading() {
		try {
			Field f = MainCanvas.class.getDeclaredField("processLock");
			f.setAccessible(true);
			return f.getBoolean(mc);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One frame of the surface, as MainCanvas.run draws it, a frame period after the last. */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(mc.framePeriod));
		Canvas c = new Canvas(screen);
		Graphics g = new Graphics(c, paint);
		c.scale(TLCSActivity.sx, TLCSActivity.sy);
		c.save();
		mc.process_tick();
		mc.paint(g);
		mc.frame++;
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Runs frames until no screen change is loading. */
	public void settle() {
		for (int i = 0; i < MAX_WAIT_FRAMES && loading(); i++) {
			frame();
			sleep(5);
		}
		frame();
	}

	/**
	 * The loading thread clears processLock just before LoadView.free clears Bit.NETING, and keys
	 * are dropped until both are clear. NETING also stays up while a purchase dialog is open, so
	 * this waits only briefly.
	 */
	private void afterLoad() {
		for (int i = 0; i < 50 && Bit.NETING; i++) {
			sleep(1);
		}
	}

	/** Runs frames until the game is on the given screen; false when it does not get there. */
	public boolean waitFor(int screenIndex, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (!loading() && mc.screenIndex == screenIndex) {
				frame();
				return true;
			}
			frame();
			if (loading()) {
				sleep(5);
			}
		}
		return false;
	}

	/** A press and release of a remote key, then the frames its screen change needs. */
	public void key(int code) {
		afterLoad();
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frame();
		activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frame();
		settle();
	}

	public void keys(int... codes) {
		for (int code : codes) {
			key(code);
		}
	}

	/** From the start of a first run: logo, loading, opening show (skipped), welcome, main menu. */
	public void toMenu() {
		if (!waitFor(MainCanvas.SCREEN_OPENING, 600) && !waitFor(MainCanvas.SCREEN_WELCOME, 600)) {
			throw new AssertionError("no opening or welcome, on " + screenName());
		}
		if (mc.screenIndex == MainCanvas.SCREEN_OPENING) {
			keys(RIGHT, OK);
		}
		waitFor(MainCanvas.SCREEN_WELCOME, 600);
		frames(30);
		key(OK);
		if (!waitFor(MainCanvas.SCREEN_MENU, 600)) {
			throw new AssertionError("no menu, on " + screenName());
		}
	}

	/** From the main menu, Start leads to the main city. */
	public void toCity() {
		frames(30);
		key(OK);
		if (!waitFor(MainCanvas.SCREEN_MAINCITY, 600)) {
			throw new AssertionError("no city, on " + screenName());
		}
	}

	/** The text of each toast shown since the last call. */
	public List<String> toasts() throws ReflectiveOperationException {
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		Field text = ShadowToast.class.getDeclaredField("text");
		text.setAccessible(true);
		List<String> texts = new ArrayList<>();
		for (; toastsSeen < shown.size(); toastsSeen++) {
			texts.add((String) text.get(Shadow.extract(shown.get(toastsSeen))));
		}
		return texts;
	}

	/** Whether the game has ended its process (TLCSActivity.onDestroy's System.exit). */
	public static boolean ended() {
		return ExitGuard.ended;
	}

	/**
	 * Refuses the game's System.exit and notes it, so that a run ends cleanly with the JVM and the
	 * preferences kept; other exits, such as the end of surefire's fork, go through.
	 */
	@DoNotInstrument
	static final class ExitGuard extends SecurityManager {
		static volatile boolean ended;

		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			if (StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().equals(TLCSActivity.class.getName())))) {
				ended = true;
				throw new SecurityException("the game ended its process");
			}
		}
	}

	/** The name of the MainCanvas.SCREEN_ constant the game is on. */
	public String screenName() {
		for (Field f : MainCanvas.class.getFields()) {
			try {
				if (f.getName().startsWith("SCREEN_") && Modifier.isStatic(f.getModifiers())
						&& f.getInt(null) == mc.screenIndex) {
					return f.getName();
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return "SCREEN(" + mc.screenIndex + ")";
	}

	public void savePng(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
