package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * The result popup of battles and the arena. Style 1 is a text prompt with two buttons (draw(g));
 * styles 0 and 3 are a frame of a given size with one confirm button, and the caller draws the
 * faces and the text over it (draw(w, h, g)), above the button. The buttons value picks the labels of the prompt:
 * 1 use a time bottle / retreat, 2 adjust the formation / retry. cmdId 0 is the left or confirm
 * button. Bitmaps are loaded by show and init and dropped by close, freeRes and free.
 */
public class ResultBox {
	public boolean isShow;
	private int style;
	private int buttons;
	private int event;
	private int cmdId;
	private int color;
	private String text = "";
	private int loop;
	private Bitmap[] img;
	/** x, y, w, h of buttons 0 and 1 as last drawn, for onTouch. */
	private int[][] btnRect = new int[2][4];

	private static final String[][] LABEL = {{"确  定", "取  消"}, {"使用魔瓶", "撤回城堡"}, {"调整阵法", "直接重试"}};

	public void setMessage(int style, int buttons, String text, int color) {
		this.style = style;
		this.buttons = buttons;
		this.text = text;
		this.color = color;
		cmdId = 0;
	}

	public void setContent(String text) {
		this.text = text;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public int getEvent() {
		return event;
	}

	public int getCmdId() {
		return cmdId;
	}

	public boolean isShow() {
		return isShow;
	}

	public void show() {
		loadRes();
		isShow = true;
	}

	public void close() {
		isShow = false;
		cmdId = 0;
		freeRes();
	}

	public void init() {
		if (isShow) {
			loadRes();
		}
	}

	private void loadRes() {
		if (img == null) {
			img = new Bitmap[4];
			img[0] = ImageCreat.createImage("/gui/u_10.png");
			img[1] = ImageCreat.createImage("/gui/u_14.png");
			img[2] = ImageCreat.createImage("/gui/u_15.png");
			img[3] = ImageCreat.createImage("/font/zi_2.png");
		}
	}

	public void run() {
		loop++;
		if (loop >= 20) {
			loop = 0;
		}
	}

	public void keyDown(int keyCode) {
		if (style == 1) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && cmdId > 0) {
				cmdId--;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && cmdId < 1) {
				cmdId++;
			}
		}
	}

	public boolean onTouch(int btn, int x, int y) {
		int[] r = btnRect[btn];
		return r[2] > 0 && x > r[0] && x < r[0] + r[2] && y > r[1] && y < r[1] + r[3];
	}

	/**
	 * The text prompt: a 640x360 frame in the middle of the screen, the text and two buttons.
	 */
	public void draw(Graphics g) {
		if (style != 1) {
			draw(590, 470, g);
			return;
		}
		loadRes();
		int w = 640, h = 360;
		int x = (Bit.SCREEN_WIDTH - w) / 2, y = (Bit.SCREEN_HEIGHT - h) / 2;
		Tools.drawSquares(g, img[0], w, h, x, y);
		Tools.drawString(g, text, x + 40, y + 40, x + 40, 40, color, 32, false, 0);
		String[] label = LABEL[buttons >= 0 && buttons < LABEL.length ? buttons : 0];
		int bw = img[1].getWidth(), bh = img[1].getHeight();
		for (int i = 0; i < 2; i++) {
			int bx = Bit.SCREEN_WIDTH / 2 - 30 - bw + i * (bw + 60);
			int by = y + h - bh - 30;
			Tools.drawImage(g, img[1], bx, by, 0);
			if (i == cmdId && loop < 10) {
				Tools.drawImage(g, img[2], bx, by, 0);
			}
			Tools.drawString(g, label[i], bx + bw / 2, by + (bh - 32) / 2, 0xffffff, 32, false, 0, 1);
			setRect(i, bx, by, bw, bh);
		}
	}

	/**
	 * A w x h frame centred on the screen with the confirm button at its bottom.
	 */
	public void draw(int w, int h, Graphics g) {
		loadRes();
		int x = (Bit.SCREEN_WIDTH - w) / 2, y = (Bit.SCREEN_HEIGHT - h) / 2;
		Tools.drawSquares(g, img[0], w, h, x, y);
		int bw = img[1].getWidth(), bh = img[1].getHeight();
		int bx = (Bit.SCREEN_WIDTH - bw) / 2, by = y + h - bh - 20;
		Tools.drawImage(g, img[loop < 10 ? 2 : 1], bx, by, 0);
		Tools.drawImage(g, img[3], bx + (bw - img[3].getWidth()) / 2, by + (bh - img[3].getHeight()) / 2, 0);
		setRect(0, bx, by, bw, bh);
		setRect(1, 0, 0, 0, 0);
	}

	private void setRect(int i, int x, int y, int w, int h) {
		btnRect[i][0] = x;
		btnRect[i][1] = y;
		btnRect[i][2] = w;
		btnRect[i][3] = h;
	}

	public void freeRes() {
		if (img != null) {
			for (int i = 0; i < img.length; i++) {
				if (img[i] != null) {
					img[i].recycle();
					img[i] = null;
				}
			}
			img = null;
		}
	}

	public void free() {
		isShow = false;
		freeRes();
	}
}
