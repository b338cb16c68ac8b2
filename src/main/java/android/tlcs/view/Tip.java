/*
 * A floating message that rises and fades. Each draw paints the text twice at one point, a black
 * stroked outline and then a white fill, centred horizontally and starting at y 240. It then
 * lowers alpha by 7 and moves up 3 px. Once alpha drops below zero it flags itself free, and
 * free() drops its text and paint and runs the onOver callback, printing any exception.
 */
package android.tlcs.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.tlcs.data.Bit;

import javax.microedition.lcdui.Graphics;

public class Tip {
	
	String text;
	boolean isFree;
	private float x;
	private float y;
	private int alpha = 0xff;
	
	private Paint paint;
	
	private Runnable onOver;
	
	public Tip(String text, Runnable onOver) {
		this.x = Bit.SCREEN_WIDTH / 2;
		this.y = 240;
		this.text = text;
		this.onOver = onOver;
		
		this.paint = new Paint();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(36);
		paint.setStrokeWidth(2);
	}
	
	public void draw(Graphics g) {
		Canvas c = g.getCanvas();
		
		paint.setColor(0xff000000);
		paint.setAlpha(alpha);
		paint.setStyle(Paint.Style.STROKE);
		c.drawText(text, x, y, paint);
		paint.setColor(0xffffffff);
		paint.setAlpha(alpha);
		paint.setStyle(Paint.Style.FILL);
		c.drawText(text, x, y, paint);
		
		// Starting at 255, alpha reaches -4 on the 37th draw, so a tip lasts 37 frames and rises
		// 111 px.
		alpha -= 7;
		y -= 3;
		if(alpha < 0) {
			isFree = true;
		}
	}
	
	public void free() {
		text = null;
		paint = null;
		if(null != onOver) {
			try{
				onOver.run();
				onOver = null;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isFree() {
		return isFree;
	}
}
