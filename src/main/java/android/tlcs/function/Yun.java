package android.tlcs.function;

import android.graphics.Bitmap;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * A cloud drifting right from (x, y); YunFactory drops it once it has left the screen. The type
 * picks its image.
 */
public class Yun {

	public int x, y;
	/** How far the cloud has drifted from x. */
	public int offx;
	public Bitmap img_yun;

	public Yun(int x, int y, int type) {
		this.x = x;
		this.y = y;
		img_yun = ImageCreat.createImage("/common/yun" + type + ".png");
	}

	public void draw(Graphics g) {
		Tools.drawImage(g, img_yun, x + offx, y, 0);
	}

	public void run() {
		offx++;
	}

	public void free() {
		if (img_yun != null) {
			img_yun.recycle();
			img_yun = null;
		}
	}
}
