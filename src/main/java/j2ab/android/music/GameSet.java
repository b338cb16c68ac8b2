/*
 * Draws a settings panel with two volume sliders, sound effects on row 0 and music on row 1, plus
 * a back button. init loads the bitmaps and turns drawing on. draw marks the focused row and
 * paints each slider by clipping the full bar image to level*20 pixels. Keys and touches change
 * the static levels yx_level and yy_level within 0..10. Sound-effect changes go to every channel
 * of MainCanvas.mc.sound, music changes to mc.music. Closing is deferred: handlers only set
 * isFree, and the next run call frees the bitmaps and stops drawing. The levels are static, so
 * they outlive the panel, and Music.start reads yy_level.
 */
package j2ab.android.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class GameSet {
	public Bitmap yx,yy,xz,volume_back,volume,waikuang,neikuang,
	img_tt,img_fui4,img_jia,img_jian,img_button_light,img_button_gray,
	img_back;
	public boolean onDraw;
	public int index;
	public boolean isFree;
	/**
	 * Both levels range 0..10 and start at the maximum.
	 */
	public static int yx_level=10,yy_level=10;
	public GameSet(){
	}
	public void init(){
		yx=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/wwww.png"));
		yy=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/wwww1.png"));
		xz=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/bk_on.png"));
		volume_back=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/12.png"));
		volume=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/11.png"));
		waikuang=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/sui1.png"));
		neikuang=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/sui2.png"));
		img_tt=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/tt.png"));
		img_fui4=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/fui4.png"));
		img_jia=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/jia.png"));	
		img_jian=BitmapFactory.decodeStream(ResManager.openFileStream("/sound/jian.png"));		
		img_button_light=BitmapFactory.decodeStream(ResManager.openFileStream("/gui/u_23.png"));
		img_button_gray=BitmapFactory.decodeStream(ResManager.openFileStream("/gui/u_22.png"));
		img_back=BitmapFactory.decodeStream(ResManager.openFileStream("/font/zi_3.png"));
		onDraw=true;
		
		// Each init moves focus back to the rows, while index keeps the last row chosen.
		backOnFocus = false;
	}
 	public boolean backOnFocus = false;
	public void draw(Graphics g) {
		if (onDraw) {
			Tools.drawSquares(g, waikuang, 500, 450, Bit.SCREEN_WIDTH / 2 - 250,
					Bit.SCREEN_HEIGHT / 2 - 225);
			Tools.drawSquares(g, neikuang, 400, 350, Bit.SCREEN_WIDTH / 2 - 200,
					Bit.SCREEN_HEIGHT / 2 - 175);

			// The marker sits at y 246 or 326, just above the labels drawn at 251 and 331.
			if(!backOnFocus)
				g.drawImage(xz,480,246+index*80,0);

			g.drawImage(yx,500,251,0);
			g.drawImage(yy,500,331,0);

			g.drawImage(volume_back,yx.getWidth()+500+50,251,0);
			// The clip width level*20 shows part of the bar, e.g. level 5 shows 100 of 200 px. The
			// clip is reset right after so later images are not cut.
			g.setClip(yx.getWidth()+500+50, 251, GameSet.yx_level*20, 33);
			g.drawImage(volume,yx.getWidth()+500+50, 251, 0);
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
			g.drawImage(volume_back,yy.getWidth()+500+50,331,0);
			g.setClip(yy.getWidth()+500+50, 331, GameSet.yy_level*20,33);
			g.drawImage(volume,yy.getWidth()+500+50, 331, 0);
			g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);
			g.drawImage(img_jian, Bit.SCREEN_WIDTH / 2 - img_jian.getWidth() - 50, Bit.SCREEN_HEIGHT / 2 + 70 + (img_jia.getHeight()-img_jian.getHeight())/2, 0);
			g.drawImage(img_jia, Bit.SCREEN_WIDTH / 2 + 50, Bit.SCREEN_HEIGHT / 2 + 70, 0);
			g.drawImage(img_tt, Bit.SCREEN_WIDTH / 2 - 250, Bit.SCREEN_HEIGHT / 2 - 225, 0);
			g.drawImage(img_fui4, Bit.SCREEN_WIDTH / 2 + 250 - img_fui4.getWidth(),
					Bit.SCREEN_HEIGHT / 2 + 225 - img_fui4.getHeight()+20, 0);
			// The back button blinks while focused: light for frames 0-9 of every 20.
			if(backOnFocus&&MainCanvas.mc.frame%20<10){
				g.drawImage(img_button_light, (Bit.SCREEN_WIDTH - img_button_light.getWidth())/2, Bit.SCREEN_HEIGHT / 2 + 225 - img_button_light.getHeight(),0);
			}else
				g.drawImage(img_button_gray, (Bit.SCREEN_WIDTH - img_button_light.getWidth())/2, Bit.SCREEN_HEIGHT / 2 + 225 - img_button_light.getHeight(),0);
			g.drawImage(img_back, (Bit.SCREEN_WIDTH - img_back.getWidth())/2, Bit.SCREEN_HEIGHT / 2 + 225 - (img_button_light.getHeight()+img_back.getHeight())/2,0);
		}
	}

	public void run() {
		if (isFree) {
			isFree = false;
			free();
		}
	}

	public void free() {
		// Drawing is turned off first so draw touches no bitmap. Each field is null-checked, so a
		// second free does nothing.
		onDraw=false;
		if (yx != null) {
			yx.recycle();
			yx = null;
		}
		if (yy != null) {
			yy.recycle();
			yy = null;
		}
		if (xz != null) {
			xz.recycle();
			xz = null;
		}
		if (volume_back != null) {
			volume_back.recycle();
			volume_back = null;
		}
		if (volume != null) {
			volume.recycle();
			volume = null;
		}
		if (waikuang != null) {
			waikuang.recycle();
			waikuang = null;
		}
		if (neikuang != null) {
			neikuang.recycle();
			neikuang = null;
		}
		if (img_tt != null) {
			img_tt.recycle();
			img_tt = null;
		}
		if (img_fui4 != null) {
			img_fui4.recycle();
			img_fui4 = null;
		}
		if (img_jia != null) {
			img_jia.recycle();
			img_jia = null;
		}
		if (img_jian != null) {
			img_jian.recycle();
			img_jian = null;
		}
		if (img_button_light != null) {
			img_button_light.recycle();
			img_button_light = null;
		}
		if (img_button_gray != null) {
			img_button_gray.recycle();
			img_button_gray = null;
		}
		if (img_back != null) {
			img_back.recycle();
			img_back = null;
		}
	}

	public void keyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isFree = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up from the back button returns to the row in index unchanged; otherwise up selects
			// row 0.
			if(backOnFocus){
				backOnFocus = false;
				break;
			}
			index = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Down from row 1 moves focus to the back button; from row 0 it selects row 1.
			if(index ==1){
				backOnFocus = true;
				break;
			}
			index = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(backOnFocus)
				break;
			if (index == 0) {
				// Clamped at 0: level 1 becomes 0, and level 0 stays 0 because 0 - 1 > 0 is false.
				yx_level = yx_level - 1 > 0 ? yx_level - 1 : 0;
				// The same level goes to each sound channel, 0 to max-1.
				for (int i = 0; i < MainCanvas.mc.sound.max; i++)
					MainCanvas.mc.sound.setVolume(i, yx_level);
			} else {
				yy_level = yy_level - 1 > 0 ? yy_level - 1 : 0;
				MainCanvas.mc.music.setVolume(yy_level);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(backOnFocus)
				break;
			if (index == 0) {
				// Clamped at 10, e.g. 9 becomes 10 and 10 stays 10.
				yx_level = yx_level + 1 >= 10 ? 10 : yx_level + 1;
				for (int i = 0; i < MainCanvas.mc.sound.max; i++)
					MainCanvas.mc.sound.setVolume(i, yx_level);
			} else {
				yy_level = yy_level + 1 < 10 ? yy_level + 1 : 10;
				MainCanvas.mc.music.setVolume(yy_level);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if(backOnFocus)
				keyDown(KeyEvent.KEYCODE_BACK);
			break;
		}
	}

	public void onTouch(int x, int y) {
		// The hit boxes use the same coordinates as draw, with 40 px of margin around the labels.
		// A touch changes index but leaves backOnFocus as it was.
		if(x>480&&x<480+yx.getWidth()+40&&y>230&&y<230+yx.getHeight()+40){
			index = 0;
		}else 		
			if(x>480&&x<480+yx.getWidth()+40&&y>310&&y<310+yx.getHeight()+40){
			index = 1;
		}else if (x > Bit.SCREEN_WIDTH / 2 - img_jian.getWidth()-80
				&& x < Bit.SCREEN_WIDTH / 2-20
				&& y > Bit.SCREEN_HEIGHT / 2 + 60
				&& y < Bit.SCREEN_HEIGHT / 2 + 80 + img_jia.getHeight()) {
			// Minus and plus act on the row in index, not on where the touch landed.
			if (index == 0) {
				yx_level = yx_level - 1 > 0 ? yx_level - 1 : 0;
				for (int i = 0; i < MainCanvas.mc.sound.max; i++)
					MainCanvas.mc.sound.setVolume(i, yx_level);
			} else {
				yy_level = yy_level - 1 > 0 ? yy_level - 1 : 0;
				MainCanvas.mc.music.setVolume(yy_level);
			}
		} else if (x > Bit.SCREEN_WIDTH / 2 + 20
				&& x < Bit.SCREEN_WIDTH / 2 + 80 + img_jia.getWidth()
				&& y > Bit.SCREEN_HEIGHT / 2 + 60
				&& y < Bit.SCREEN_HEIGHT / 2 + 80 + img_jia.getHeight()) {
			if (index == 0) {
				yx_level = yx_level + 1 >= 10 ? 10 : yx_level + 1;
				for (int i = 0; i < MainCanvas.mc.sound.max; i++)
					MainCanvas.mc.sound.setVolume(i, yx_level);
			} else {
				yy_level = yy_level + 1 < 10 ? yy_level + 1 : 10;
				MainCanvas.mc.music.setVolume(yy_level);
			}
		}
		else if(x > (Bit.SCREEN_WIDTH-img_button_light.getWidth())/2 && 
				x < (Bit.SCREEN_WIDTH+img_button_light.getWidth())/2 && 
				y>Bit.SCREEN_HEIGHT / 2 + 225-img_button_light.getHeight() && 
				y < Bit.SCREEN_HEIGHT / 2 + 225){
			isFree = true;
		}
	}
}
