/*
 * Pause menu with five stacked options: draw lays a background strip and a label image on each
 * row, and run advances a counter that makes the focused row blink. keyDown moves the focus within
 * the rows, and confirm either sets isFinish or asks the MainCanvas to switch screen. Back sets
 * isFinish and releases every image, and finish exposes the flag.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.Father;
import android.tlcs.utils.ImageCreat;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class Pause implements Father {
	/**
	 * Row order of the options; the confirm switch in keyDown compares focus against these.
	 */
	final static int JIXUYOUXI = 0,YOUXICHONGZHI = 1, YOUXISHANGCHENG = 2, YOUXISHUOMING = 3, FANHUIZHUCAIDAN = 4;
	/**
	 * topY and h place row i at y = 84 + 80*i (84, 164, ..., 404); counter runs 0..12 for the
	 * blink.
	 */
	int focus, counter, topY, h;
	boolean isFinish;
	MainCanvas mc;
	Bitmap[] image_zi;
	Bitmap image_onFocus, image_loseFocus;
	public Pause(MainCanvas mc) {
		this.mc = mc;
		// image_zi must exist before init fills it, and initData then resets focus, counter and
		// layout.
		image_zi = new Bitmap[5];
		init();
		initData();
	}
	@Override
	public void process_set(int i) {
		
	}
	@Override
	public void init() {
		image_onFocus = ImageCreat.createImage("/gui/u_21.png");
		image_loseFocus = ImageCreat.createImage("/gui/u_20.png");
		// Row 0 uses zi_18, rows 1..4 use zi_14..zi_17.
		image_zi[0] = ImageCreat.createImage("/font/zi_18.png");
		for(int i = 1; i < image_zi.length; i++){
			image_zi[i] = ImageCreat.createImage("/font/zi_" + (i + 13) + ".png");
		}
		
	}
	@Override
	public void initData() {
		isFinish = false;
		topY = 84;
		h = 80;
		counter = 0;
		focus = 0;
		
	}
	@Override
	public void free() {
		if(image_zi != null){
			for(int i = 0; i < image_zi.length; i++){
				if(image_zi[i] != null){
					image_zi[i].recycle();
					image_zi[i] = null;
				}
			}
			image_zi = null;
		}
		if(image_onFocus != null){
			image_onFocus.recycle();
			image_onFocus = null;
		}
		if(image_loseFocus != null){
			image_loseFocus.recycle();
			image_loseFocus = null;
		}
	}
	@Override
	public void draw(Graphics g) {
		drawMenuBg(g);
		drawFont(g);
	}
	@Override
	public void run() {
		blink();
	}
	@Override
	public void keyDown(int i) {
		switch(i){
		case KeyEvent.KEYCODE_BACK:
			isFinish = true;
			// Back releases the images here, while the continue option only sets isFinish.
			free();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Focus is clamped to the rows 0..4 and does not wrap.
			if(focus < image_zi.length-1){
				focus++;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if(focus > 0){
				focus--;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			switch(focus){
			case JIXUYOUXI:
				isFinish = true;
				break;
				
			case YOUXICHONGZHI:
				mc.process_set(MainCanvas.SCREEN_CHARGE);
				break;
				
			case YOUXISHANGCHENG:
				mc.process_set(MainCanvas.SCREEN_SHOP);
				break;
			case YOUXISHUOMING:
				mc.process_set(MainCanvas.SCREEN_HELP);
				break;
			case FANHUIZHUCAIDAN:
				mc.process_set(MainCanvas.SCREEN_MENU);
				break;
			}
			break;
		}
	}
	@Override
	public void keyUp(int i) {
		
	}
	public void drawFont(Graphics g){
		for(int i = 0; i < image_zi.length; i++){
			// Labels sit 16 px below their row top, centred horizontally.
			g.drawImage(image_zi[i], (Bit.SCREEN_WIDTH / 2 - image_zi[i].getWidth()/2), topY + h * i + 16, 0);
		}
	}
	public void drawMenuBg(Graphics g){
		for(int i = 0; i < image_zi.length; i++){
			// the focused option blinks
			if(i == focus && counter > 6){
				drawOptionBg(g, topY + h * i, true);
			} else {
				drawOptionBg(g, topY + h * i, false);
			}
		}
	}
	public void drawOptionBg(Graphics g, int y, boolean isFocus){
		if(isFocus){
			g.drawImage(image_onFocus, 187, y, 0);
		} else {
			g.drawImage(image_loseFocus, 187, y, 0);
		}
	}
	
	public void blink(){
		counter++;
		// counter wraps after 12, so the focused row uses image_onFocus for counts 7..12: six of
		// every thirteen ticks.
		if(counter > 12){
			counter = 0;
		}
	}
	
	public boolean finish(){
		return isFinish;
	}

}
