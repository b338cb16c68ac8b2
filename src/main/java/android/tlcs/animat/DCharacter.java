package android.tlcs.animat;

import android.graphics.Bitmap;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one DAnimat: setDire picks the action, paint draws the current frame and advances.
 * isOver() is true from the advance that ends a pass until the next advance (a looping action
 * reports each pass); an action marked "once" then holds its last frame and stays over.
 */
public class DCharacter {
	/** the last value given to setDire */
	public int direCur;
	private DAnimat da;
	private ArrayList<int[]> cur;// frames of the current action
	private boolean once, over;
	private int frame, tick, speed = 1, x, y;

	public DCharacter(DAnimat da) {
		this.da = da;
		select();
	}

	/** Selects action dire (action 0, else the first, when the file lacks it); the same value again does nothing. */
	public void setDire(int dire) {
		if (dire != direCur) {
			direCur = dire;
			select();
		}
	}

	private void select() {
		cur = null;
		frame = 0;
		tick = 0;
		over = false;
		DAnimat d = da;
		if (d == null || d.act.isEmpty()) {
			return;
		}
		int k = -1;
		for (int i = 0; i < d.act.size(); i++) {
			int n = d.act.get(i)[0];
			if (n == direCur || (n == 0 && k < 0)) {
				k = i;
			}
		}
		if (k < 0) {
			k = 0;
		}
		once = d.act.get(k)[1] == 1;
		cur = d.frame.get(k);
	}

	/** Each frame is held its ticks times speed paints (default 1). */
	public void setFrameSpeed(int speed) {
		this.speed = speed;
	}

	public DCharacter setSpeed(int speed) {
		this.speed = speed;
		return this;
	}

	public void paint(Graphics g, int x, int y) {
		this.x = x;
		this.y = y;
		drawAnimation(g);
		logicAnimation(x, y);
	}

	/** Stores the position and advances one tick. */
	public void logicAnimation(int x, int y) {
		this.x = x;
		this.y = y;
		ArrayList<int[]> c = cur;
		if (c == null || c.isEmpty() || (once && over)) {
			return;
		}
		over = false;
		if (++tick >= c.get(frame)[3] * speed) {
			tick = 0;
			if (++frame >= c.size()) {
				over = true;
				frame = once ? c.size() - 1 : 0;
			}
		}
	}

	/** Draws the current frame at the stored position. */
	public void drawAnimation(Graphics g) {
		ArrayList<int[]> c = cur;
		DAnimat d = da;
		if (c == null || d == null || frame >= c.size()) {
			return;
		}
		int[] f = c.get(frame);
		Bitmap b = f[0] < d.img.size() ? d.img.get(f[0]) : null;
		if (b != null && !b.isRecycled()) {
			g.getCanvas().drawBitmap(b, x + f[1], y + f[2], null);
		}
	}

	/** True for the tick a pass of the current action ends; always true for an empty animation. */
	public boolean isOver() {
		ArrayList<int[]> c = cur;
		return over || c == null || c.isEmpty();
	}

	/** Recycles this instance's bitmaps; it draws nothing afterwards. */
	public void removeAllImage() {
		DAnimat d = da;
		da = null;
		cur = null;
		if (d != null) {
			for (Bitmap b : d.img) {
				if (b != null) {
					b.recycle();
				}
			}
		}
	}
}
