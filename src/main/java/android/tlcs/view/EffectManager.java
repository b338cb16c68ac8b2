/*
 * Keeps a list of running Effect objects, drawing them each frame and dropping finished ones. An
 * effect marks itself finished during its own draw, so it is freed, and its callback run, on the
 * following draw call.
 */
package android.tlcs.view;

import android.tlcs.animat.DCharacter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EffectManager {// 特效管理类，调用特效时使用
	public Vector<Effect> v_effect = new Vector<Effect>();

	// 添加一个特效
	public void addEffect(int x, int y, DCharacter dc, Runnable onOver) {
		v_effect.addElement(new Effect(x, y, dc, onOver));
	}

	// 添加一个特效
	public void addEffect(int x, int y, DCharacter dc, Runnable onOver,
			byte dire) {
		v_effect.addElement(new Effect(x, y, dc, onOver).setDire(dire));
	}

	public void draw(Graphics g) {// 画出特效
		for (int i = 0; i < v_effect.size(); i++) {// 循环查找
			Effect e = v_effect.elementAt(i);
			if (e.isFree()) {// 播放完毕就进行释放
				e.free();
				v_effect.removeElementAt(i--);// 退一步进行循环，避免遗漏
			} else {// 不可释放就进行画法
				e.draw(g);
			}
		}
	}

	public void removeAllEffect() {// 清除所有特效:释放
		while (v_effect.size() > 0) {
			Effect e = v_effect.elementAt(0);
			e.free();
			v_effect.removeElementAt(0);
		}
		v_effect.removeAllElements();
	}

	public void free() {// 释放
		removeAllEffect();
		// After free the list is null, so later add or draw calls would throw.
		v_effect = null;
	}
}
