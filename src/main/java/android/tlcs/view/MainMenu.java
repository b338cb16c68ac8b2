/*
 * Runs the main menu screen: a Start button and a Charge button across the top, and a two-column,
 * three-row grid of option buttons beside a central icon. The caller drives it by calling run each
 * frame and draw to paint, and forwards input to keyDown and onTouch. run first slides the buttons
 * in (horizontally, then vertically) and only then sets isKey, so input is ignored until the
 * buttons have settled. Key and touch handlers only choose a selection and raise isProcess; the
 * next run call switches the MainCanvas screen. While the gs panel reports onDraw, it receives all
 * input instead of the menu.
 */
package android.tlcs.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.GameSet;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

public class MainMenu {
	Bitmap img_icon,img_but,img_but1,img_start,img_charge,img_back;
	Bitmap img_text[];
	/**
	 * Blink phase driven by loop in run: the highlighted button image is drawn only while this is
	 * 0.
	 */
	private int state;
	/**
	 * Selected grid row, 0 to ROW-1. It is static, as are isStart, isCharge and stateIndex, so the
	 * selection is shared by every MainMenu instance.
	 */
	public static int index = 0;
	private int loop;
	/**
	 * Slide-in offsets added to button positions; run moves both from negative values up to 0.
	 */
	private int offx,offy;
	/**
	 * Stays false until run reaches slide phase 2, so keyDown and onTouch do nothing during the
	 * slide-in.
	 */
	private boolean isKey;
	/**
	 * Raised by input and consumed at most once by the next run call, which performs the selected
	 * action.
	 */
	private boolean isProcess;
	public static boolean isStart = true;
	public static boolean isCharge = false;
	DCharacter dcXing;
	private int xx,yy;
	private int addSpeed;
	/**
	 * Slide phase: 0 moves horizontally via offx, 1 moves vertically via offy, 2 means finished.
	 */
	private int type;
	public final int ROW = 3;
	public final int COL = 2;
	/**
	 * Direction of the character's walk: 0 moves right, 1 moves left.
	 */
	private int stage1;
	public static boolean isFromMenu;// set when the menu opens the shop
	private int startH = 80;
	GameSet gs = new GameSet();
	
	public MainMenu() {
		init();
		initData();
		// Starts the top buttons one button height plus startH above their rest row, so y =
		// startH+offy = -img_but height, just off the top edge.
		offy = -(img_but.getHeight()+startH);
	}
	public void init(){
		 img_text = new Bitmap[6];
		 for(int i = 0;i<img_text.length;i++){
			 // The six labels fz2 to fz7 land in img_text[0..5]; drawOption reads the label for
			 // row j and column i at j*2+i, so fz2 and fz3 label row 0.
			 img_text[i] = ImageCreat.createImage("/servermenu/fz"+(i+2)+".png");
		 }
		 img_start = ImageCreat.createImage("/servermenu/fz1.png");
		 img_charge = ImageCreat.createImage("/servermenu/fz8.png");
		 dcXing = new DCharacter(ResManager.getDAnimat("/shan1.role",4));
		 img_back = ImageCreat.createImage("/servermenu/644f0.jpg");
		 img_but = ImageCreat.createImage("/servermenu/644f4.png");
		 img_but1 = ImageCreat.createImage("/servermenu/644f3.png");
		 img_icon = ImageCreat.createImage("/servermenu/644f5.png");
	}
	public void initData(){
		xx = 500;
		yy = 415;
		// With this value the left column's x, (W-iconW)/2-butW-30+offx, starts at -butW, just off
		// the left edge, and the right column's x, (W+iconW)/2+30-offx, starts at W, just off the
		// right edge.
		offx = -((Bit.SCREEN_WIDTH-img_icon.getWidth())/2-30);
	}
	public void free(){
		if(img_text != null){
			 for(int i =0;i<img_text.length;i++){
				 if(img_text[i] != null){
					 img_text[i].recycle();
					 img_text[i] = null;
				 }
			 }
			 img_text = null;
		 }
		 if(img_start != null){
			 img_start.recycle();
			 img_start = null;
		 }
		 if(img_charge != null){
			 img_charge.recycle();
			 img_charge = null;
		 }
		 if(img_icon != null){
			 img_icon.recycle();
			 img_icon = null;
		 }
		 if(img_but != null){
			 img_but.recycle();
			 img_but = null;
		 }
		 if(img_but1 != null){
			 img_but1.recycle();
			 img_but1 = null;
		 }
		 if(img_back != null){
			 img_back.recycle();
			 img_back = null;
		 }
	}
	
	/**
	 * Paints the menu, then the character, then the gs panel last so that it covers both. It needs
	 * the bitmaps, so it must not be called after free.
	 */
	public void draw(Graphics g){
		drawOption(g);
		if(xx > 77 && xx < 110 ){
			dcXing.setDire(1);
		}else
			dcXing.setDire(0);
		dcXing.drawAnimation(g);
		
		gs.draw(g);
	}
	
	public void drawOption(Graphics g){
		   Tools.drawImage(g, img_back, 0, 0, 0);
		   Tools.drawImage(g, img_icon, (Bit.SCREEN_WIDTH - img_icon.getWidth()) >> 1, (Bit.SCREEN_HEIGHT - img_icon.getHeight()) >> 1, 0);
		   // Start is highlighted only when selected and in the visible half of the blink; it
		   // moves against offx, so it slides in the opposite direction from the grid.
		   if(isStart && state == 0){
			   Tools.drawImage(g, img_but1, (Bit.SCREEN_WIDTH-img_but1.getWidth())/2-img_but.getWidth()-60-offx, startH+offy, 0);
		   }else{
			   Tools.drawImage(g, img_but, (Bit.SCREEN_WIDTH-img_but.getWidth())/2-img_but.getWidth()-60-offx, startH+offy, 0);
		   }
		   if(isCharge && state == 0){
			   Tools.drawImage(g, img_but1, (Bit.SCREEN_WIDTH-img_but1.getWidth())/2+img_but.getWidth()+60+offx, startH+offy, 0);
		   }else{
			   Tools.drawImage(g, img_but, (Bit.SCREEN_WIDTH-img_but.getWidth())/2+img_but.getWidth()+60+offx, startH+offy, 0);
		   }
		   for(int i = 0 ; i < COL ; i++){
			   for(int j = 0 ; j < ROW ; j++){
				   // A grid cell is highlighted only when neither top button is selected and its
				   // column and row match stateIndex and index. Row y is h*(j+1)-50+5j+140; with h
				   // = 60 the rows sit at y 150, 215 and 280.
				   if(MainMenu.stateIndex ==i&&MainMenu.index == j&&state==0&&!isStart&&!isCharge ){
					   if(i==0){
						   Tools.drawImage(g, img_but1, (Bit.SCREEN_WIDTH-img_icon.getWidth())/2-img_but1.getWidth()-30+offx,img_but1.getHeight()*(j+1)-50+j*5+140 , 0);
					   }else{
						   Tools.drawImage(g, img_but1, (Bit.SCREEN_WIDTH+img_icon.getWidth())/2+30-offx,img_but1.getHeight()*(j+1)-50+j*5+140 , 0);
					   }
				   }else{
					   if(i==0){
						   Tools.drawImage(g, img_but, (Bit.SCREEN_WIDTH-img_icon.getWidth())/2-img_but.getWidth()-30+offx,img_but.getHeight()*(j+1)-50+j*5+140, 0);
					   }else{
						   Tools.drawImage(g, img_but, (Bit.SCREEN_WIDTH+img_icon.getWidth())/2+30-offx,img_but.getHeight()*(j+1)-50+j*5+140, 0);
					   }
				   }
			   }
		   }
		   // The Start and Charge labels are drawn at their buttons' x and centred vertically
		   // within the button height.
		   Tools.drawImage(g, img_start, (Bit.SCREEN_WIDTH-img_start.getWidth())/2-img_but.getWidth()-60-offx, startH+(img_but1.getHeight()-img_start.getHeight())/2+offy, 0);
		   Tools.drawImage(g, img_charge, (Bit.SCREEN_WIDTH-img_charge.getWidth())/2+img_but.getWidth()+60+offx, startH+(img_but1.getHeight()-img_charge.getHeight())/2+offy, 0);
		   for(int i = 0 ; i < COL ; i++){
			  for(int j = 0 ; j < ROW ; j++){
				  if(i==0){
				   // Labels are centred within their button: x adds half the difference of the
				   // button and label widths, and y adds half the difference of their heights.
				   Tools.drawImage(g, img_text[j*2+i], (Bit.SCREEN_WIDTH-img_icon.getWidth())/2-(img_but.getWidth()+img_text[j*2+i].getWidth())/2-30+offx,img_but.getHeight()*(j+1)+(img_but.getHeight()-img_text[j*2+i].getHeight())/2-50+j*5+140, 0);
				  }else{
				   Tools.drawImage(g, img_text[j*2+i], (Bit.SCREEN_WIDTH+img_icon.getWidth())/2+(img_but.getWidth()-img_text[j*2+i].getWidth())/2+30-offx,img_but.getHeight()*(j+1)+(img_but.getHeight()-img_text[j*2+i].getHeight())/2-50+j*5+140, 0);
				  }
			  }
		   }
	   }
	/**
	 * Called once per frame. It advances the slide-in, the blink and the character walk, then
	 * performs any action raised by input, and finally lets gs run.
	 */
	public void run(){
		switch (type) {
		case 0:
			// The step grows by 5 each frame (20, 25, 30, ...). Clamping to 0 and resetting
			// addSpeed lets the vertical phase start slowly as well.
			offx += addSpeed+20;
			addSpeed += 5;
			if(offx >= 0){
				offx = 0;
				type = 1;
				addSpeed = 0;
			}
		break;
		case 1:
			offy += addSpeed+10;
			addSpeed += 5;
			if(offy >= 0){
				offy = 0;
				type = 2;
				addSpeed = 0;
			}
		break;
		case 2:
			isKey = true;
		break;
		default:
			break;
		}
		switch (state) {
		case 0:
			// Loop counts up to 6, which flips state to 1, then counts down to -1, which flips it
			// back. The result is a blink of about seven frames on and seven off.
			loop ++;
			if(loop > 5){
				state = 1;
			}
		break;
		case 1:
			loop --;
			if(loop < 0 ){
				state = 0;
			}
		break;
		default:
			break;
		}
		dcXing.logicAnimation(xx, yy);
		
		switch (stage1) {
		case 0:
			// The character walks back and forth in steps of 10, turning after passing 800 (at
			// 810) and after dropping below 500 (at 490).
			xx += 10;
			if(xx > 800){
				stage1 = 1;
			}
		break;
		case 1:
			xx -= 10;
			if(xx < 500){
				stage1 = 0;
			}
		break;
		default:
			break;
		}
		if(isProcess){
			isProcess = false;
			// The top buttons take precedence over the grid; otherwise stateIndex picks the column
			// and index picks the row's action.
			if(isStart){
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
			}else if(isCharge){
				MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
			}else{
				if(stateIndex == 0){
					switch (index) {
					case 0:
						MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENING);
					break;
					case 1:
						// Tells the shop screen that it was opened from this menu.
						isFromMenu = true ;
						MainCanvas.mc.process_set(MainCanvas.SCREEN_SHOP);
					break;
					case 2:
						MainCanvas.mc.process_set(MainCanvas.SCREEN_RANKLIST);
					break;
					default:
						break;
					}
				} else if(stateIndex == 1){
					switch (index) {
					case 0:
						// Opens the gs panel instead of changing screen; its onDraw then diverts
						// input to gs.
						gs.init();
					break;
					case 1:
						MainCanvas.mc.process_set(MainCanvas.SCREEN_HELP);
					break;
					case 2:
						MainCanvas.mc.exitGame();
					break;
					default:
						break;
					}
				}
			}
		}
		gs.run();
	}
	public void keyDown(int keyCode){
		if(isKey){
			// While the gs panel is shown, it alone receives keys.
			if(gs.onDraw){
				gs.keyDown(keyCode);
			}else{
				if(isStart){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						index = 0;
						stateIndex = 0;
						isStart = false;
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						isStart = false;
						isCharge = true;
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						isProcess = true;
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						break;
					}
				}else if(isCharge){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						index = 0;
						stateIndex = 1;
						isCharge = false;
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						isStart = true;
						isCharge = false;
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						isProcess = true;
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						break;
					}
				}else{
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						// Up from row 0 leaves the grid for the top button above the current
						// column, without the focus sound.
						if(index > 0 ){
							index --;
							MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						}else{
							if(stateIndex == 0){
								isStart = true;
								isCharge = false;
							}else{
								isStart = false;
								isCharge =true;
							}
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						stateIndex = 0;
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						stateIndex = 1;
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						// Down stops at the last row, ROW-1 = 2.
						if(index < ROW -1 ){
							index ++;
							MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						isProcess = true;
						MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
						break;
					}
				}
				// Restarting the blink makes the new selection show immediately.
				state = 0;
				loop = 0;
			}
		}
	}
	public void onTouch(int x,int y){
		if(isKey){
			if(gs.onDraw){
				gs.onTouch(x, y);
			}else{
				state = 0;
				loop = 0;
				// Start is drawn one button width and 60 px left of the centred place.
				if(x > (Bit.SCREEN_WIDTH-img_but.getWidth())/2-img_but.getWidth()-60 && x < (Bit.SCREEN_WIDTH+img_but.getWidth())/2-img_but.getWidth()-60 && y > startH && y < startH+img_but.getHeight()){
					isStart = true;
					isProcess = true;
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				}else{
					for(int i = 0 ; i < COL ; i++){
						for(int j = 0 ; j < ROW ; j++){
							if(i==0){
								// The touch rows span img_but height h from h*(j+1)-50+5j+140 to
								// h*(j+2)-50+5j+140, where drawOption draws them. The break leaves
								// only the row loop.
								if(x>(Bit.SCREEN_WIDTH-img_icon.getWidth())/2-img_but.getWidth()-30+offx&&x<(Bit.SCREEN_WIDTH-img_icon.getWidth())/2-30+offx&&y>img_but.getHeight()*(j+1)-50+j*5+140&&y<img_but.getHeight()*(j+2)-50+j*5+140){
									MainMenu.stateIndex = 0;
									index = j;
									isStart = false;
									isCharge = false;
									isProcess = true;
									MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
									break;
								}
							}else{
								if(x>(Bit.SCREEN_WIDTH+img_icon.getWidth())/2+30-offx&&x<(Bit.SCREEN_WIDTH+img_icon.getWidth())/2+30-offx+img_but.getWidth()&&y>img_but.getHeight()*(j+1)-50+j*5+140&&y<img_but.getHeight()*(j+2)-50+j*5+140){
									MainMenu.stateIndex = 1;
									index = j;
									isStart = false;
									isCharge = false;
									isProcess = true;
									MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
									break;
								}
							}
						}
					}
				}
			}
		}
	}
	
	public static int stateIndex = 0 ;
	
	/**
	 * Opens a fixed web address in a viewer chosen by the system, using an ACTION_VIEW intent
	 * started from the default activity.
	 */
	public void requestMore() {
		// 访问指定网址
		String path = "http://wapgame.189.cn/hd/yx?CAF=YOUR_CAF_ID";
		Intent it = new Intent(Intent.ACTION_VIEW, android.net.Uri
				.parse(path));
		TLCSActivity.DEFAULT_ACTIVITY.startActivity(it);
	}
}
