/*
 * Plays an intro story as a slideshow in which each page pairs one line of texts with a background
 * image. run reveals that line one character per tick, and draw renders the revealed part, the
 * image and two blinking buttons. keyDown and onTouch share the same advance logic: the first
 * confirm finishes the typing, and the next one moves to the next page and swaps the background.
 * Page 7 also steps through extra background images on a timer in run, and it cannot be left until
 * that sequence is far enough along. Leaving is deferred through isGoBack, so the screen switch
 * happens inside run on the next tick.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

public class OpeningShow {
	Bitmap img_back, image_button, image_button1, img_jixu, img_tiaoguo;
	
	/**
	 * page indexes texts (0..8) and picks the background image; num is how many characters of that
	 * line are shown.
	 */
	int page, num;
	
	/**
	 * isGoBack defers the screen change to the next run; isMove is true while the line is still
	 * being typed, so a confirm completes it instead of turning the page.
	 */
	private boolean isGoBack, isMove;
	
	String[] texts = { "这是一片安静而祥和的大陆...", "土地肥沃、物产丰饶，千百年来，人们过着丰衣足食的生活。",
			"突然有一天，宁静被打破...", "五只灾龙从天而降，随之而至的，是数不胜数烧杀抢掠邪恶怪物！",
			"灾祸，很快遍及了整个大陆。", "昔日家园，危在旦夕！", "然而，人类并没有失去抵抗的勇气！", "盖世英雄们已经集结队伍，向着灾难的源头进发了！",
			"一场史诗级的人龙大战就此拉开了序幕…" };
	
	/**
	 * Counts the extra page-7 backgrounds loaded by run (0 to 3); any non-zero value also makes
	 * draw show the whole line at once.
	 */
	int type;
	/**
	 * loop cycles 0..19 for the button blink, loop1 times the page-7 image changes, and index is
	 * the selected button (0 advances, 1 leaves).
	 */
	private int loop, loop1, index = 0;

	public OpeningShow() {
		init();
	}
	
	public void process_set(int i) {
		
	}
	
	public void init() {
		initData();
	}

	public void initData() {
		// Page 0 background; later pages load changjing(page+1).png, so page 2 uses
		// changjing3.png.
		img_back = ImageCreat
				.createImage("/serveropeningshow/changjing1.png");

		image_button = ImageCreat.createImage("/gui/u_" + 22 + ".png");
		image_button1 = ImageCreat.createImage("/gui/u_" + 23 + ".png");

		img_jixu = ImageCreat.createImage("/font/zi_" + 2 + ".png");
		img_tiaoguo = ImageCreat.createImage("/font/u_" + 136 + ".png");
	}

	public void free() {
		if (image_button != null) {
			image_button.recycle();
			image_button = null;
		}
		if (image_button1 != null) {
			image_button1.recycle();
			image_button1 = null;
		}
		if (img_tiaoguo != null) {
			img_tiaoguo.recycle();
			img_tiaoguo = null;
		}
		if (img_jixu != null) {
			img_jixu.recycle();
			img_jixu = null;
		}
		if (img_back != null) {
			img_back.recycle();
			img_back = null;
		}
	}

	public void draw(Graphics g) {
		if (img_back != null) {
			Tools.drawImage(g, img_back, Bit.SCREEN_WIDTH / 2
					- img_back.getWidth() / 2, Bit.SCREEN_HEIGHT / 2
					- img_back.getHeight() / 2, 0);
		}
		if(type != 0){
			Tools.drawString(g, texts[page], 330, 560, 250, 32, 0x00ffffff, 32,false,0);
		}else{
			Tools.drawString(g, texts[page].substring(0, num), 330, 560, 250, 32, 0x00ffffff, 32,false,0);
		}

		Tools.drawImage(g, image_button, 0,
				Bit.SCREEN_HEIGHT - image_button.getHeight(),
				0);
		Tools.drawImage(g, image_button, Bit.SCREEN_WIDTH
				- image_button.getWidth(), Bit.SCREEN_HEIGHT
				- image_button.getHeight(), 0);
		// The highlight covers the selected button only while loop is 0..9, half of its 20-tick
		// cycle, which makes it blink.
		if(loop<10){
			if (index == 0) {
				Tools.drawImage(g, image_button1, 0, Bit.SCREEN_HEIGHT
						- image_button1.getHeight(), 0);
			} else{
				Tools.drawImage(g, image_button1, Bit.SCREEN_WIDTH
						- image_button1.getWidth(), Bit.SCREEN_HEIGHT
						- image_button1.getHeight(), 0);
			}
		}
		// Each label is centred inside its button: the left button holds img_jixu, the right one
		// img_tiaoguo.
		Tools.drawImage(g, img_jixu, (image_button.getWidth() - img_jixu
				.getWidth()) / 2, Bit.SCREEN_HEIGHT - image_button.getHeight()
				/ 2 - img_jixu.getHeight() / 2, 0);
		Tools.drawImage(g, img_tiaoguo, Bit.SCREEN_WIDTH
				- (image_button.getWidth() + img_tiaoguo.getWidth()) / 2,
				Bit.SCREEN_HEIGHT - image_button.getHeight() / 2
						- img_tiaoguo.getHeight() / 2, 0);
	}

	public void run() {
		if (isGoBack) {
			isGoBack = false;
			goBack();
		} else {
			// One more character per tick; isMove stays true on the tick that reaches the full
			// length and turns false on the next.
			if(num < texts[page].length()){
				num++;
				isMove = true;
			}else{
				isMove = false;
			}
			loop++;
			if(loop>=20){
				loop =0;
			}
			// On page 7, once loop1 passes 10 (every 11th tick), changjing8_(type+1).png is loaded
			// and type goes up, until type reaches 3; the first swap reloads changjing8_1.png,
			// which the page turn already showed.
			if(page == 7 && type <2+1){
				loop1++;
				if(loop1>10){
					if(img_back != null){
						img_back.recycle();
					}
					img_back = ImageCreat.createImage("/serveropeningshow/changjing"+(page+1)+"_"+(type+1)+".png");
					type++;
					loop1 = 0;
				}
			}
		}
	}

	public void keyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			index = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			index = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (index == 0) {
				if(isMove){
					num = texts[page].length();
					isMove = false;
					break;
				}
				if (page < texts.length - 1) {
					num = 0;
					// On page 7 the page only advances once type is at least 2; before that num is
					// reset and the same page and image stay.
					if(page == 7){
						if(type>=3-1){
							page++;
							img_back.recycle();
							img_back = null;
						}
					}else{
						page++;
						img_back.recycle();
						img_back = null;
					}
					
					// Reload only when the old image was released; entering page 7 while type is 0
					// loads its first sub-image.
					if(img_back == null){
						if(page == 7){
							if(type<1){
								img_back = ImageCreat.createImage("/serveropeningshow/changjing"+(page+1)+"_"+(type+1)+".png");
							}
						}else{
							img_back = ImageCreat.createImage("/serveropeningshow/changjing"+(page+1)+".png");
						}
					}
				} else {
					// Confirm on the last line leaves the intro.
					isGoBack = true;
				}
			} else if (index == 1){
				isGoBack = true;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			isGoBack = true;
			break;
		}
	}

	public void onTouch(int x, int y) {
		// Hit areas reach the label size plus 100 px from the bottom-left and bottom-right
		// corners; the left one repeats the confirm logic of keyDown with index 0, and the right
		// one leaves.
		if(x<img_jixu.getWidth()+100 && y>Bit.SCREEN_HEIGHT - img_jixu.getHeight()-100){
			if(isMove){
				num = texts[page].length();
				isMove = false;
			}else{
				if(page<texts.length-1){
					num = 0;
					if(page == 7){
						if(type>=3-1){
							page++;
							img_back.recycle();
							img_back = null;
						}
					}else{
						page++;
						img_back.recycle();
						img_back = null;
					}
					
					if(img_back == null){
						if(page == 7){
							if(type<1){
								img_back = ImageCreat.createImage("/serveropeningshow/changjing"+(page+1)+"_"+(type+1)+".png");
							}
						}else{
							img_back = ImageCreat.createImage("/serveropeningshow/changjing"+(page+1)+".png");
						}
					}
				}else{
					isGoBack = true;
				}
			}
			MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
		}else if(x>Bit.SCREEN_WIDTH - img_tiaoguo.getWidth()-100 && y>Bit.SCREEN_HEIGHT - img_tiaoguo.getHeight()-100){
			isGoBack = true;
			MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
		}
	}

	/**
	 * Returns to the menu when the intro was opened from it, otherwise to the welcome screen.
	 */
	private void goBack() {
		if(MainCanvas.fromWhere == MainCanvas.SCREEN_MENU){
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
		}else{
			MainCanvas.mc.process_set(MainCanvas.SCREEN_WELCOME);
		}
	}

}
