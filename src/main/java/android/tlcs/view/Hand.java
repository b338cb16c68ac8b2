/*
 * Draws a hand bitmap that bobs diagonally, since each draw advances one offset shared by x and y
 * through run.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.utils.Father;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

public class Hand implements Father {
	private Bitmap shou;
	private int speed = 4;
	private int offset = 0;
	private final int maxOffset = 10;

	public Hand() {
		init();
	}

	@Override
	public void init() {
		shou = Tools.creatBitmap("/common/shou1.png");
	}

	@Override
	public void initData() {

	}

	@Override
	public void free() {
		if (shou != null) {
			shou.recycle();
			shou = null;
		}
	}
	/**
	 * Position used by draw(Graphics); set it with setPosition first.
	 */
	protected int ox,oy;
	public void setPosition(int xx,int yy){
		
		ox=xx;oy=yy;
	}
	@Override
	public void draw(Graphics g) {
		draw(g, ox, oy);
	}

	public void draw(Graphics g,int xx,int yy) {
		run();
		g.getCanvas().drawBitmap(shou, offset+xx, offset+yy, null);
	}

	@Override
	public void run() {
		move();
	}

	private void move() {
		offset += speed;
		// With speed 4 the offset goes 4, 8, 12, then reverses through 8, 4, 0, down to -12 and
		// back, so it ranges from -12 to 12.
		if(Math.abs(offset)>=maxOffset){
			speed=-speed;
		}
	}

	@Override
	public void keyDown(int keyCode) {

	}

	@Override
	public void keyUp(int keyCode) {

	}

	@Override
	public void process_set(int id) {

	}

}
