package android.tlcs.utils;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;

import javax.microedition.lcdui.Graphics;

/**
 * The full-screen frame of the menu screens, with its title at the top, and the buttons, arrows,
 * panels, bars and digits drawn on it. getImage_u()[n] is /gui/u_n.png.
 */
public class BackgroundBox {

	/** The /gui/u_n.png images this frame draws and callers measure. */
	private static final int[] U_USED = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 14, 15, 16, 17, 19, 22, 23, 26, 27, 28 };

	private Bitmap[] img_u = new Bitmap[29];
	private Bitmap img_title;
	private Bitmap img_num;

	private int xL, yL, xR, yR;
	private boolean canLeft = true, canRight = true;
	/** Counts ticks for the arrows' to-and-fro. */
	private int loop;

	/** title is a /font/ image name ("b1" is /font/b1.png) or a full path. */
	public BackgroundBox(String title) {
		img_title = ImageCreat.createImage(title.startsWith("/") ? title : "/font/" + title + ".png");
		for (int i = 0; i < U_USED.length; i++) {
			img_u[U_USED[i]] = ImageCreat.createImage("/gui/u_" + U_USED[i] + ".png");
		}
		img_num = ImageCreat.createImage("/common/num1.png");
	}

	public Bitmap[] getImage_u() {
		return img_u;
	}

	/** A strip of 10 equal digit glyphs. */
	public Bitmap getImage_num() {
		return img_num;
	}

	/** The backdrop: fill, corners and edges, the top ornament and the title centred on it. */
	public void draw(Graphics g) {
		int w = Bit.SCREEN_WIDTH, h = Bit.SCREEN_HEIGHT;
		Tools.fillRect(g, 0, 0, w, h, 0x284C62);
		int cw = img_u[2].getWidth(), ch = img_u[2].getHeight();
		Tools.drawSquares(g, img_u[6], w - 2 * cw, img_u[6].getHeight(), cw, 0);
		Tools.drawSquares(g, img_u[7], w - 2 * cw, img_u[7].getHeight(), cw, h - img_u[7].getHeight());
		Tools.drawSquares(g, img_u[8], img_u[8].getWidth(), h - 2 * ch, 0, ch);
		Tools.drawSquares(g, img_u[9], img_u[9].getWidth(), h - 2 * ch, w - img_u[9].getWidth(), ch);
		g.drawImage(img_u[2], 0, 0, 0);
		g.drawImage(img_u[3], w - img_u[3].getWidth(), 0, 0);
		g.drawImage(img_u[4], 0, h - img_u[4].getHeight(), 0);
		g.drawImage(img_u[5], w - img_u[5].getWidth(), h - img_u[5].getHeight(), 0);
		g.drawImage(img_u[1], (w - img_u[1].getWidth()) / 2, 50 - img_u[1].getHeight() / 2, 0);
		g.drawImage(img_title, (w - img_title.getWidth()) / 2, 49 - img_title.getHeight() / 2, 0);
	}

	public void free() {
		for (int i = 0; i < img_u.length; i++) {
			if (img_u[i] != null) {
				img_u[i].recycle();
				img_u[i] = null;
			}
		}
		if (img_title != null) {
			img_title.recycle();
			img_title = null;
		}
		if (img_num != null) {
			img_num.recycle();
			img_num = null;
		}
	}

	/** num in digits from the strip, top-left at (x, y). */
	public void drawNum(Graphics g, int num, int x, int y) {
		Tools.drawDigits(g, img_num, String.valueOf(num), x, y);
	}

	public void drawNum(Graphics g, int num, int x, int y, int anchor) {
		Tools.drawDigits(g, img_num, String.valueOf(num), x, y);
	}

	public void drawNum(Graphics g, String num, int x, int y, int anchor) {
		Tools.drawDigits(g, img_num, num, x, y);
	}

	/** Type 1 is the wide button (u_22, lit u_23), type 2 the small one (u_14, lit u_15). */
	public void drawButtoBg(Graphics g, int x, int y, int type, boolean focus) {
		if (type == 1) {
			g.drawImage(img_u[focus ? 23 : 22], x, y, 0);
		} else {
			g.drawImage(img_u[focus ? 15 : 14], x, y, 0);
		}
	}

	/** A bordered panel. */
	public void drawRightRect(Graphics g, int x, int y, int w, int h) {
		Tools.fillRect(g, x, y, w, h, 0x0f1d26);
		Tools.drawRect(g, x, y, w, h, 0x3d6986);
		Tools.drawRect(g, x + 1, y + 1, w - 2, h - 2, 0x3d6986);
	}

	/** An option row (u_19), outlined in yellow when focused. */
	public void drawOptionBg(Graphics g, int x, int y, boolean focus) {
		g.drawImage(img_u[19], x, y, 0);
		if (focus) {
			Tools.drawRect(g, x, y, img_u[19].getWidth() - 1, img_u[19].getHeight() - 1, 0xFCF359);
			Tools.drawRect(g, x + 1, y + 1, img_u[19].getWidth() - 3, img_u[19].getHeight() - 3, 0xFCF359);
		}
	}

	public void setArrowsLRLocation(int xL, int yL, int xR, int yR) {
		this.xL = xL;
		this.yL = yL;
		this.xR = xR;
		this.yR = yR;
	}

	/** Which arrows show; called every tick, it also moves them to and fro. */
	public void arrowsMoveLR(boolean canLeft, boolean canRight) {
		this.canLeft = canLeft;
		this.canRight = canRight;
		loop = (loop + 1) % 20;
	}

	/** The arrows at the places setArrowsLRLocation gave, swinging outwards and back. */
	public void drawArrowsLR(Graphics g) {
		int off = loop < 10 ? loop : 20 - loop;
		drawArrowsLR(g, xL - off, yL, xR + off, yR);
	}

	/** The left arrow at xL and the right at xR, both at y. */
	public void drawArrowsLR(Graphics g, int xL, int xR, int y) {
		drawArrowsLR(g, xL, y, xR, y);
	}

	private void drawArrowsLR(Graphics g, int xL, int yL, int xR, int yR) {
		if (canLeft) {
			g.drawImage(img_u[16], xL, yL, 0);
		}
		if (canRight) {
			g.drawImage(img_u[17], xR, yR, 0);
		}
	}

	/** "cur/max" in digits, shifted (dx, dy) from its place under the list. */
	public void drawPage(Graphics g, int cur, int max, int dx, int dy) {
		int x = 370 + dx, y = 580 + dy;
		int w = img_num.getWidth() / 10;
		Tools.drawDigits(g, img_num, String.valueOf(cur), x, y);
		x += Tools.getDigits(cur) * w;
		g.drawImage(img_u[11], x, y, 0);
		x += img_u[11].getWidth();
		Tools.drawDigits(g, img_num, String.valueOf(max), x, y);
	}

	/** Progress bar u_26, filled percent (0..99) with u_27. */
	public void drawBar(Graphics g, int x, int y, int percent) {
		drawFill(g, img_u[26], x, y, img_u[26].getWidth(), percent);
	}

	/** Progress bar u_28 stretched to w, filled percent (0..100) with u_27. */
	public void drawLongBar(Graphics g, int x, int y, int w, int percent) {
		drawFill(g, img_u[28], x, y, w, percent);
	}

	private void drawFill(Graphics g, Bitmap back, int x, int y, int w, int percent) {
		int h = back.getHeight();
		Tools.drawSquares(g, back, w, h, x, y);
		g.setClip(x, y, w * percent / 100, h);
		Tools.drawSquares(g, img_u[27], w, h, x, y);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
	}
}
