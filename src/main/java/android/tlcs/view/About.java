/*
 * Shows the application's label and version name over the shared menu frame, with a blinking back
 * button. Both values are read once from the package manager when the screen is built. A back or
 * centre key only sets a flag, and the next run() turns it into the switch to Help.
 */
package android.tlcs.view;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * 关于: the application's name and version as the package manager reports them. Back returns to
 * Help, the only screen that leads here.
 */
public class About {
	BackgroundBox bgBox;
	Bitmap image_backTOBack;
	String name = "", version = "";
	boolean isBack;

	public About() {
		bgBox = new BackgroundBox("b4");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		// If the lookup throws, name and version keep their empty defaults, and the screen shows
		// the labels with nothing after them.
		try {
			TLCSActivity a = TLCSActivity.getInstance();
			PackageManager pm = a.getPackageManager();
			name = a.getApplicationInfo().loadLabel(pm).toString();
			version = pm.getPackageInfo(a.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void free() {
		if (bgBox != null)
			bgBox.free();
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g, 320, 200, 640, 300);
		Tools.drawString(g, "游戏名称: " + name, Bit.SCREEN_WIDTH / 2, 280, 0xffffff, 32, false, 0, 1);
		Tools.drawString(g, "版本: " + version, Bit.SCREEN_WIDTH / 2, 360, 0xffffff, 32, false, 0, 1);
		int w = bgBox.getImage_u()[14].getWidth();
		int h = bgBox.getImage_u()[14].getHeight();
		// This is the fourth slot of the button row (index 3), the same place Help puts its back
		// button.
		int x = 160 + (w + 50) * 3;
		bgBox.drawButtoBg(g, x, 640, 2, MainCanvas.mc.frame % 20 < 10);
		g.drawImage(image_backTOBack, x + (w - image_backTOBack.getWidth()) / 2,
				640 + (h - image_backTOBack.getHeight()) / 2, 0);
	}

	public void run() {
		// The flag is cleared first, so the switch to Help is asked for only once.
		if (isBack) {
			isBack = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_HELP);
		}
	}

	public void keyDown(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
			isBack = true;
	}

	public void onTouch(int x, int y) {
	}
}
