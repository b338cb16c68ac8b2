/*
 * Draws non-negative integers from one bitmap strip of ten equal-width digit glyphs. Each digit is
 * drawn by clipping to a single cell and shifting the strip so the wanted glyph falls into it. An
 * anchor code moves the origin by the number's total width and the strip height. The constructor
 * arguments become the defaults used by draw(g) and draw(g, num).
 */
package android.tlcs.function;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.tlcs.data.Bit;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Num {

	private int num;
	Paint paint;
	private Bitmap img_num; // 数字图片

	private int x, y;
	private int anchor;
	private int w, h;

	String str_imgUrl = "/common/num3.png";

	public Num() {
		init();
	}

	public Num(int num, int x, int y, int anchor) {
		this.num = num;

		this.x = x;
		this.y = y;

		this.anchor = anchor;

		init();
	}

	public int charWidth() {
		return w;
	}

	/**
	 * 这是一个静态方法，产生一个数字图形 直接调 如：Num.makeNumber();
	 */
	public static Num makeNumber(int w, int n, int x, int y, int anchor) {
		// Builds a new Num each time, so the digit image is loaded again on every call.
		return new Num(n, x, y, anchor);
	}

	/**
	 * 创建图片
	 */
	public void init() {
		paint = new Paint();
		setAlpha(255);
		img_num = Tools.creatBitmap(str_imgUrl);
		// Cell width is one tenth of the strip; a 200-pixel-wide strip gives w = 20.
		w = img_num.getWidth() / 10;
		h = img_num.getHeight();
	}

	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	public void initData() {

	}

	public void free() {

		// After free, img_num is null, so any later draw fails on the null bitmap.
		img_num.recycle();
		img_num = null;
		str_imgUrl = null;
	}

	public void draw(Graphics g, int x, int y, int num) {
		// Anchor 20 matches no case in the switch, so the number is drawn from x,y unshifted.
		draw(g, x, y, num, 20);
	}

	public void draw(Graphics g, double x, double y, int num, int anchor) {
		draw(g, (int) x, (int) y, num, anchor);
	}

	public void draw(Graphics g, int x, int y, int num, int anchor) {

		int temp = num;

		int count = 0;
		// Counts the extra digits: 305 goes to 30, then 3, so count = 2 and there are 3 digits.
		while (temp > 9) {
			temp /= 10;
			count++;
		}

		int[] m = new int[count + 1];
		// Stores the digits least significant first, so 305 becomes m = {5,0,3}; the draw loop
		// reads m from the end.
		for (int i = 0; i < m.length; i++) {
			m[i] = num % 10;
			num /= 10;
		}

		int size = m.length;

		// Unknown codes fall to default and leave x,y unchanged. For example, centre code 96 with
		// 3 digits of width 20 moves x left by 30 and y up by half the strip height.
		switch (anchor) {
		case 10:
			// 右下
			x -= w * size;
			y -= img_num.getHeight();
			break;

		case 40:
			// 右中
			x -= w * size;
			y -= img_num.getHeight() / 2;
			break;
		case 6:// 左下
			y -= img_num.getHeight();

			break;
			//右上
		case 24:
			x -= w * size;
			break;
		case 96:
			// 中心
			x -= w * size/2;
			y -= img_num.getHeight() / 2;

			break;
		case 66:
			// 中下
			x -= w * size/2;
			y -= img_num.getHeight();
			break;
		case 80:
			// 中上
			x -= w * size/2;

			break;
		case 36:// 左中
			y -= img_num.getHeight() / 2;

			break;
		default:
			break;
		}

		for (int i = 0; i < size; i++) {
			// 只显示当前位的数字，图片按数字偏移
			g.setClip(x + w * i, y, w, h);
			// The strip is placed so that glyph d starts at the cell's left edge. For i = 0 and
			// digit 3 with w = 20, the strip starts at x - 60, and its glyph 3 lands in the cell x
			// to x + 20.
			g.getCanvas().drawBitmap(img_num, x + (i - m[size - 1 - i]) * w, y, paint);
			// Resets the clip to the full screen after each digit, which also drops any clip the
			// caller had set.
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);// 还原了Clip范围
		}
	}

	public void draw(Graphics g, int num) {

		draw(g, x, y, num, anchor);
	}

	public void draw(Graphics g) {
		draw(g, num);
	}

	public void keyDown(int key) {
	}

	public void keyUp(int key) {
	}

	public void run() {

	}

	public Paint getpPaint() {
		return paint;
	}
}
