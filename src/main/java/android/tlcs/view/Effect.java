/*
 * Plays one DCharacter animation at a fixed point and, after it is finished and freed, runs an
 * optional callback. draw paints a frame and marks the effect free once the animation reports it
 * is over; the owner then calls free.
 */
package android.tlcs.view;

import android.tlcs.animat.DCharacter;

import javax.microedition.lcdui.Graphics;

public class Effect {// 特效类，作用是用于播放一段动画，完成之后进行释放
	private DCharacter dc_effect;// 动画
	private Runnable onOver;// 完成时回调函数
	private int x, y;// 画法坐标
	boolean isFree;// 是否完成

	public Effect(int x, int y, DCharacter dc, Runnable onOver) {
		this.x = x;
		this.y = y;
		dc_effect = dc;
		this.onOver = onOver;
	}

	public Effect setDire(byte dire) {// 设置播放方向
		dc_effect.setDire(dire);
		return this;
	}

	public Effect setSpeed(byte speed) {// 设置动画速度
		dc_effect.setFrameSpeed(speed);
		return this;
	}

	public void draw(Graphics g) {
		dc_effect.paint(g, x, y);
		if (dc_effect.isOver()) {
			isFree = true;
		}
	}

	public void free() {
		dc_effect.removeAllImage();
		dc_effect = null;
		if (onOver != null) {
			try {
				onOver.run();
				// Cleared after running so the callback fires at most once.
				onOver = null;
			} catch (Exception e) {// 防止出现异常
				e.printStackTrace();
			}
		}
	}

	public boolean isFree() {
		return isFree;
	}

}
