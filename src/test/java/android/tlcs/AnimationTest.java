/*
 * Robolectric tests that draw DCharacter animations into a 1280x720 bitmap. The first checks when
 * isOver reports the end of a pass and that setting the same facing does not restart the pass. The
 * second gathers every .role path from source literals and from data tables, draws each one, and
 * fails with the list of paths that leave the bitmap blank.
 */
package android.tlcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.BattleData;
import android.tlcs.data.EnemyData;
import android.tlcs.data.XmlData;
import android.tlcs.main.TLCSActivity;
import android.tlcs.view.HeroStoryExplain;
import android.tlcs.view.Shop;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The .role animations: the pass rule the callers wait on, and every path the code loads. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimationTest {
	private final Bitmap bmp = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	private final Graphics g = new Graphics(new Canvas(bmp), new Paint());

	@Before
	public void assets() {
		// Set before each test so code that reaches the activity through this static field finds
		// one.
		TLCSActivity.DEFAULT_ACTIVITY = Robolectric.buildActivity(TLCSActivity.class).get();
	}

	/** Paints until the pass ends; the number of ticks it took. */
	private int pass(DCharacter dc) {
		// Ticks are counted from 1 and capped at 300, so an animation that never ends fails
		// instead of looping forever.
		for (int t = 1; t <= 300; t++) {
			dc.paint(g, 640, 360);
			if (dc.isOver()) {
				return t;
			}
		}
		throw new AssertionError("the pass never ends");
	}

	@Test
	public void isOverHoldsForTheTickAPassEndsAndSameDireDoesNotRestart() {
		// a looping city decoration reports each pass, an effect (Effect frees it then) its first
		for (String path : new String[] { "/funv_1280.role", "/longxi2.role" }) {
			DCharacter dc = new DCharacter(ResManager.getDAnimat(path, 1));
			assertFalse(dc.isOver());
			// k is the tick on which the first pass ended; one more paint clears isOver, and the
			// next pass then needs k - 1 more ticks, so k = 12 gives 11.
			int k = pass(dc);
			assertTrue(path, k > 1);
			dc.paint(g, 640, 360);
			assertFalse(path, dc.isOver());
			assertEquals(path, k - 1, pass(dc));
		}
		// the map walk sets the same facing every step
		DCharacter walk = new DCharacter(ResManager.getDAnimat("/" + BattleData.PNG_hero[0] + ".role", 2));
		walk.setDire(1);
		int k = pass(walk);
		walk.paint(g, 640, 360);
		// Same facing as before: the count stays k - 1, as it would with no call.
		walk.setDire(1);
		assertEquals(k - 1, pass(walk));
	}

	@Test
	public void everyAnimationTheCodeNamesLoadsAndDraws() throws Exception {
		TreeSet<String> paths = new TreeSet<String>();
		// the literal names handed to getDAnimat
		Pattern literal = Pattern.compile("getDAnimat\\(\\s*\"(/[^\"]+)\"\\s*,");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// Iterating the stream as an Iterable lets readAllBytes throw its checked exception
			// out of the loop.
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher m = literal.matcher(new String(Files.readAllBytes(p), "UTF-8"));
				while (m.find()) {
					paths.add(m.group(1));
				}
			}
		}
		// Role, Hero and WuJiangShengji: the heroes' bodies
		for (String s : BattleData.PNG_hero) {
			paths.add("/" + s + ".role");
		}
		// HeroStoryExplain: heroPNG[i] + "_1"; Shop: the gift packs it keeps
		for (String s : (String[]) field(new HeroStoryExplain(1), "heroPNG")) {
			paths.add("/" + s + "_1.role");
		}
		for (String s : (String[]) field(new Shop(), "liBaoActionName")) {
			paths.add(s);
		}
		// Enemy.bodyPath, for each monster kind
		XmlData.readEnemyXML();
		for (EnemyData e : XmlData.enemyData) {
			paths.add("/guaiwu_" + e.roleType + ".role");
		}
		// Guards against a broken pattern or table leaving almost nothing to check.
		assertTrue(paths.toString(), paths.size() > 50);
		List<String> failed = new ArrayList<String>();
		int[] px = new int[1280 * 720];
		for (String path : paths) {
			// Cleared to 0 for each path, so a path that draws nothing leaves every pixel at 0.
			bmp.eraseColor(0);
			new DCharacter(ResManager.getDAnimat(path, 1)).paint(g, 640, 360);
			bmp.getPixels(px, 0, 1280, 0, 0, 1280, 720);
			if (!Arrays.stream(px).anyMatch(c -> c != 0)) {
				failed.add(path);
			}
		}
		// Compared as a string so a failure message names every path that drew nothing.
		assertEquals("animations that do not load or draw", "[]", failed.toString());
	}

	/**
	 * Reads a private field of a screen object through reflection.
	 */
	private static Object field(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
