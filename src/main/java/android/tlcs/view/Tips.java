/*
 * Holds the active Tip messages. draw paints each tip once per frame, and removes the ones flagged
 * free after calling their free, so their callbacks run.
 */
package android.tlcs.view;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** 游戏中的提示语 */
public class Tips {
	
	public Vector<Tip> v_tip = new Vector<Tip>();
	
	/** 添加提示语 */
	public void addTip(String text) {
		v_tip.addElement(new Tip(text, null));
	}
	
	/** 添加提示语并在使用完毕后运行onOver */
	public void addTip(String text, Runnable onOver) {
		v_tip.addElement(new Tip(text, onOver));
	}
	
	public void draw(Graphics g) {
		for(int i=0; i<v_tip.size(); i++) {
			Tip t = v_tip.elementAt(i); 
			if(t.isFree()) {
				t.free();
				v_tip.removeElementAt(i);
				// Steps back so the element that shifted into slot i is not skipped. A tip is
				// removed on the draw after the one that flagged it.
				i--;
			}
			else {
				t.draw(g);
			}
		}
	}
	
	/** 移除所有提示语 */
	public void removeAllTip() {
		Tip t;
		while(v_tip.size() > 0) {
			t = v_tip.elementAt(0); 
			t.free();
			v_tip.removeElementAt(0);
		}
		v_tip.removeAllElements();
	}
	
	public void free() {
		removeAllTip();
		v_tip = null;
	}
}
