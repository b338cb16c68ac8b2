/*
 * Checks engine behaviour on an off-screen 1280x720 ARGB bitmap wrapped by the lcdui Graphics. It
 * verifies that a later setClip can widen the clip again, and that three text helpers keep every
 * pixel left of their margin yet still wrap to four or more lines. It also checks that Maths.split
 * keeps empty fields and takes its separator literally, and that a started Timer stays unready
 * until TimerFactory.run has been called as many times as its count.
 */
package android.tlcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.tlcs.time.Timer;
import android.tlcs.time.TimerFactory;
import android.tlcs.utils.Maths;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The engine's rules every screen rests on: clip, wrapped text, split, timers. */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineRulesTest {
	/**
	 * Mixes CJK and Latin text with a newline, so wrapping is exercised across both scripts and a
	 * forced break.
	 */
	static final String TEXT = "强力招募可获得品质最佳的英雄,是否招募?Recruit the finest hero of the tavern now!\n"
			+ "第二段文字也很长很长很长很长很长很长很长很长很长很长很长很长";

	private final Bitmap bmp = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	private final Graphics g = new Graphics(new Canvas(bmp), new Paint());

	@Test
	public void setClipCanWidenTheClipAgain() {
		g.setColor(0xff0000);
		g.setClip(0, 0, 10, 10);
		g.fillRect(0, 0, 100, 100);
		// Outside the 10x10 clip nothing is drawn, so the fresh bitmap's transparent 0 remains.
		assertEquals(0, bmp.getPixel(50, 50));
		g.setClip(0, 0, 100, 100);
		g.fillRect(0, 0, 100, 100);
		// The RGB colour is drawn opaque, giving alpha 0xff.
		assertEquals(0xffff0000, bmp.getPixel(50, 50));
		assertEquals(0, bmp.getPixel(150, 50));
	}

	@Test
	public void wrappedTextKeepsInsideItsRightMargin() {
		g.setColor(0xffffff);
		// Message's box text, HeroStoryExplain's page, JuQing's outlined subtitles, as the game calls them
		Tools.drawMultiString(g, TEXT, 100, 10, 0, 240, 1, Tools.FontMediumBold, 6);
		// Limit 340 is the x of 100 plus the width of 240.
		assertDrawnUpTo(340, 10, 200, 34);
		Tools.drawPageString(g, TEXT, 720, 220, 150, 32, 0xffffff, 32, false, 0, 9999, 0, true);
		assertDrawnUpTo(1130, 220, 450, 32);
		Tools.drawString(g, TEXT, 330, 480, 250, 32, 0xffffff, 32, true, 0);
		assertDrawnUpTo(1030, 480, 720, 32);
	}

	/** Rows y0..y1 hold at least four wrapped lines of text and nothing right of limit. */
	private void assertDrawnUpTo(int limit, int y0, int y1, int lineStep) {
		int lastY = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = 0; x < 1280; x++) {
				if (bmp.getPixel(x, y) != 0) {
					assertTrue("pixel at " + x + "," + y + " right of " + limit, x < limit);
					lastY = y;
				}
			}
		}
		// With y0 10 and step 34, text must reach below row 112, which takes at least four lines.
		assertTrue("text ends at " + lastY, lastY > y0 + 3 * lineStep);
	}

	@Test
	public void splitKeepsEmptyFieldsAndTakesTheSeparatorLiterally() {
		assertArrayEquals(new String[] { "1", "", "3", "" }, Maths.split("1;;3;", ";"));
		// "." and "|" are regex metacharacters, so these cases show the separator is matched
		// literally.
		assertArrayEquals(new String[] { "a.b", "c" }, Maths.split("a.b|c", "|"));
		assertArrayEquals(new String[] { "", "x" }, Maths.split("\nx", "\n"));
	}

	@Test
	public void startedTimerIsNotReadyUntilItsCountRunsOut() {
		TimerFactory frames = new TimerFactory();
		Timer t = TimerFactory.createTimer();
		// A timer that was never started reports ready.
		assertTrue(t.isCD());
		t.start(3);
		frames.run();
		frames.run();
		// After two of the three counts it is still unready.
		assertFalse(t.isCD());
		frames.run();
		assertTrue(t.isCD());
		t.start(1);
		assertFalse(t.isCD);
		frames.run();
		assertTrue(t.isCD);
	}
}
