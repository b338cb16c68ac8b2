package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The J2ME drawing calls the game makes, done on an Android Canvas in the game's 1280x720
 * space. Colours are RGB and drawn opaque; images are drawn with their top-left at (x, y).
 */
public class Graphics {

	private static final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private Canvas canvas;
	private Paint paint;
	private int color;
	/** Save count to go back to before a new clip; -1 until the first setClip. */
	private int clipSave = -1;

	/** The canvas may still be scaled after this; nothing is done to it here. */
	public Graphics(Canvas canvas, Paint paint) {
		this.canvas = canvas;
		this.paint = paint;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setColor(int rgb) {
		color = rgb & 0xffffff;
		paint.setColor(0xff000000 | color);
	}

	public int getColor() {
		return color;
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** One line of 32 px text, (x, y) being its top-left. */
	public void drawString(String s, int x, int y) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(32);
		canvas.drawText(s, x, y - paint.ascent(), paint);
	}

	/**
	 * Replaces the clip, as J2ME does: the canvas goes back to the state saved before the last
	 * clip, so a later call can widen the clip again.
	 */
	public void setClip(int x, int y, int w, int h) {
		if (clipSave >= 0) {
			canvas.restoreToCount(clipSave);
		}
		clipSave = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	/** Every caller passes anchor 0: the image's top-left goes at (x, y). */
	public void drawImage(Bitmap img, int x, int y, int anchor) {
		canvas.drawBitmap(img, x, y, imagePaint);
	}
}
