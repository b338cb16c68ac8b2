package android.tlcs.battletools;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * The dice roll shown on the board. Nothing runs it, so every draw call is one tick: it shows
 * random faces for the given number of rolling frames, each held speed milliseconds (one tick
 * is a 30 ms frame), then the thrown face for HOLD ticks, and then sets isOver.
 * The faces come from the six columns of the magic dice strip /gui/u_50.png; (x, y) is the
 * centre of the die.
 */
public class Dice {
	static final int HOLD = 15;
	public boolean isOver;
	Bitmap img;
	int x, y;
	int step;
	int frames;
	int face;
	int showFace;
	int tick;

	public Dice(int x, int y, int speed, int frames, int face) {
		this.x = x;
		this.y = y;
		this.step = Math.max(1, speed / 30);
		this.frames = frames;
		this.face = face;
		showFace = face;
		img = ImageCreat.createImage("/gui/u_50.png");
	}

	public void draw(Graphics g) {
		if (img == null) {
			return;
		}
		if (tick < frames * step) {
			if (tick % step == 0) {
				showFace = Math.abs(Tools.r.nextInt() % 6) + 1;
			}
		} else {
			showFace = face;
		}
		tick++;
		if (tick >= frames * step + HOLD) {
			isOver = true;
		}
		int w = img.getWidth() / 6;
		int h = img.getHeight();
		g.setClip(x - w / 2, y - h / 2, w, h);
		Tools.drawImage(g, img, x - w / 2 - w * (showFace - 1), y - h / 2, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}

	public void free() {
		if (img != null) {
			img.recycle();
			img = null;
		}
	}
}
