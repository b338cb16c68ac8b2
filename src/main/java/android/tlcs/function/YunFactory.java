package android.tlcs.function;

import android.tlcs.data.Bit;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class YunFactory {

	Vector<Yun> vector = new Vector<Yun>();

	/**
	 * 加云
	 * 
	 * @param type
	 *            类型
	 */
	public void addYun(int type, int x, int y) {

		vector.addElement(new Yun(x, y, type));
	}

	/**
	 * 画
	 */
	public void draw(Graphics g) {

		for (int i = 0; i < vector.size(); i++) {

			vector.elementAt(i).draw(g);
		}
	}

	public void run() {
		for (int i = 0; i < vector.size(); i++) {

			Yun ys = vector.elementAt(i);

			// A cloud counts as gone once its left edge is past the screen width plus its own
			// width.
			if (ys.x + ys.offx > (Bit.SCREEN_WIDTH + ys.img_yun.getWidth())) {

				// The cloud's resources are freed before removal, so it must not be drawn or run
				// again.
				ys.free();

				vector.removeElement(ys);

				// The next cloud moves into slot i, so i is taken back to run it this frame.
				--i;
			} else {
				ys.run();
			}
		}
	}
}
