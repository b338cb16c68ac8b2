package android.tlcs.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.tlcs.data.Bit;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Drawing and number helpers for every screen. Positions are the top-left of what is drawn;
 * anchors are ignored. Colours are RGB and drawn opaque.
 */
public class Tools {

	public static Random r = new Random();

	/** Text size of the message boxes' wrapped text (drawMultiString). */
	public static final int FontMediumBold = 28;

	private static final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final Rect src = new Rect();
	private static final Rect dst = new Rect();

	public static Bitmap creatBitmap(String path) {
		return ImageCreat.createImage(path);
	}

	/** The image at path, stretched to w x h. */
	public static Bitmap scaleBitmap(String path, int w, int h) {
		Bitmap img = ImageCreat.createImage(path);
		Bitmap scaled = Bitmap.createScaledBitmap(img, w, h, true);
		if (scaled != img) {
			img.recycle();
		}
		return scaled;
	}

	public static void drawImage(Graphics g, Bitmap img, int x, int y, int anchor) {
		g.drawImage(img, x, y, 0);
	}

	/** value in decimal, each digit cut from a strip of 10 equal glyphs '0'..'9'. */
	public static void drawNum(Graphics g, Bitmap strip, int value, int x, int y, int anchor) {
		drawDigits(g, strip, String.valueOf(value), x, y);
	}

	static void drawDigits(Graphics g, Bitmap strip, String digits, int x, int y) {
		int w = strip.getWidth() / 10;
		int h = strip.getHeight();
		for (int i = 0; i < digits.length(); i++) {
			int d = digits.charAt(i) - '0';
			src.set(d * w, 0, d * w + w, h);
			dst.set(x + i * w, y, x + i * w + w, y + h);
			g.getCanvas().drawBitmap(strip, src, dst, imagePaint);
		}
	}

	/** How many decimal digits n has (0 has one). */
	public static int getDigits(int n) {
		return String.valueOf(n).length();
	}

	/** A random number in [min, max]. */
	public static int getRandom(int min, int max) {
		return min + r.nextInt(max - min + 1);
	}

	/** base changed at random by up to down percent less or up percent more. */
	public static int getLimitRandom(int base, int down, int up) {
		return base * getRandom(100 - down, 100 + up) / 100;
	}

	/** The time in milliseconds, seconds from now. */
	public static long getTargetTime(int seconds) {
		return System.currentTimeMillis() + seconds * 1000L;
	}

	public static void drawRect(Graphics g, int x, int y, int w, int h, int rgb) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(0xff000000 | rgb);
		g.getCanvas().drawRect(x, y, x + w, y + h, paint);
	}

	public static void fillRect(Graphics g, int x, int y, int w, int h, int rgb) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xff000000 | rgb);
		g.getCanvas().drawRect(x, y, x + w, y + h, paint);
	}

	/** img stretched over the w x h box at (x, y); size comes before position. */
	public static void drawSquares(Graphics g, Bitmap img, int w, int h, int x, int y) {
		dst.set(x, y, x + w, y + h);
		g.getCanvas().drawBitmap(img, null, dst, imagePaint);
	}

	/** One line of text. */
	public static void drawString(Graphics g, String s, int x, int y, int anchor, int size, int rgb) {
		drawLine(g, s, x, y, rgb, size, false, 0);
	}

	/** One line of text, outlined if asked; align 1 centres it on x. */
	public static void drawString(Graphics g, String s, int x, int y, int rgb, int size, boolean outline,
			int outlineRgb, int align) {
		paint.setTextSize(size);
		float left = align == 1 ? x - paint.measureText(s) / 2 : x;
		drawLine(g, s, left, y, rgb, size, outline, outlineRgb);
	}

	/**
	 * Text broken at '\n' and wrapped before it passes SCREEN_WIDTH - rightMargin (no wrapping
	 * when that leaves no room), one line every lineHeight pixels.
	 */
	public static void drawString(Graphics g, String s, int x, int y, int rightMargin, int lineHeight, int rgb,
			int size, boolean outline, int outlineRgb) {
		drawPageString(g, s, x, y, rightMargin, lineHeight, rgb, size, outline, outlineRgb, Integer.MAX_VALUE, 0,
				true);
	}

	/** As the multi-line drawString, but only the lines of page (linesPerPage lines a page). */
	public static void drawPageString(Graphics g, String s, int x, int y, int rightMargin, int lineHeight, int rgb,
			int size, boolean outline, int outlineRgb, int linesPerPage, int page, boolean isLastPage) {
		paint.setTextSize(size);
		Vector<String> lines = wrap(s, Bit.SCREEN_WIDTH - rightMargin - x - (outline ? 2 : 0));
		int first = page * linesPerPage;
		for (int i = first; i < lines.size() && i - first < linesPerPage; i++) {
			drawLine(g, lines.elementAt(i), x, y + (i - first) * lineHeight, rgb, size, outline, outlineRgb);
		}
	}

	public static void drawMultiString(Graphics g, String s, int x, int y, int anchor, int width, int center,
			int font) {
		drawMultiString(g, s, x, y, anchor, width, center, font, 4);
	}

	/**
	 * Text in the current colour, wrapped to width pixels from x, with lineGap pixels between
	 * lines; center 1 centres each line within that width.
	 */
	public static void drawMultiString(Graphics g, String s, int x, int y, int anchor, int width, int center,
			int font, int lineGap) {
		paint.setTextSize(font);
		Vector<String> lines = wrap(s, width);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.elementAt(i);
			float left = center == 1 ? x + (width - paint.measureText(line)) / 2 : x;
			drawLine(g, line, left, y + i * (font + lineGap), g.getColor(), font, false, 0);
		}
	}

	/** s cut at '\n' and wherever a line would be wider than width (the paint's text size). */
	private static Vector<String> wrap(String s, float width) {
		Vector<String> lines = new Vector<String>();
		String[] parts = Maths.split(s, "\n");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			while (width > 0 && part.length() > 0) {
				int n = Math.max(1, paint.breakText(part, true, width, null));
				if (n >= part.length()) {
					break;
				}
				lines.addElement(part.substring(0, n));
				part = part.substring(n);
			}
			lines.addElement(part);
		}
		return lines;
	}

	/** One line with its top at y; an outline is stroked first, then the text filled. */
	private static void drawLine(Graphics g, String s, float x, int y, int rgb, int size, boolean outline,
			int outlineRgb) {
		Canvas c = g.getCanvas();
		paint.setTextSize(size);
		float baseline = y - paint.ascent();
		if (outline) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(0xff000000 | outlineRgb);
			c.drawText(s, x, baseline, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xff000000 | rgb);
		c.drawText(s, x, baseline, paint);
	}
}
