/*
 * Shows the title screen: a full-screen cover image and a blinking prompt. run toggles the blink
 * and performs the switch to the menu screen. A key press or touch only sets isProcess, which run
 * consumes, so the screen change happens inside run rather than in the input handler.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;

import javax.microedition.lcdui.Graphics;

public class Welcome {

	private boolean isProcess;
	
	private int loop;
	
	private boolean isBlick;
	
	Bitmap img_fengmian;
	Bitmap img_renyijian;
	
	public Welcome() {
		initData();
	}
	
	public void initData() {
		img_fengmian = ImageCreat.createImage("/servermenu/644f6.jpg");
		img_renyijian = ImageCreat.createImage("/servermenu/644f1.png");
	}
	
	public void free() {
		if(null != img_fengmian) {
			img_fengmian.recycle();
			img_fengmian = null;
		}
		if(null != img_renyijian) {
			img_renyijian.recycle();
			img_renyijian = null;
		}
	}
	
	public void draw(Graphics g) {
		g.drawImage(img_fengmian, 0, 0, 0);
		if(!isBlick) {
			// Centred horizontally, with its bottom edge one image height above the bottom of the
			// screen.
			g.drawImage(img_renyijian, (Bit.SCREEN_WIDTH - img_renyijian.getWidth()) >> 1, Bit.SCREEN_HEIGHT - img_renyijian.getHeight() * 2, 0);
		}
	}
	
	public void run() {
		loop++;
		// Toggles once loop passes 10 and resets it, so the prompt stays visible for 11 run calls
		// and hidden for the next 11.
		if(loop > 10) {
			isBlick = !isBlick;
			loop = 0;
		}
		
		if(isProcess) {
			isProcess = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
		}
		
	}
	
	public void keyDown(int keyCode) {
		isProcess = true;
	}
	
	public void onTouch(int x, int y) {
		isProcess = true;
	}
}
