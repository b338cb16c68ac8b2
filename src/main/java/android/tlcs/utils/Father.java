package android.tlcs.utils;

import javax.microedition.lcdui.Graphics;

/**
 * A panel or screen part driven like a screen: built, drawn and run every frame, fed keys,
 * then freed.
 */
public interface Father {

	void process_set(int index);

	void init();

	void initData();

	void free();

	void draw(Graphics g);

	void run();

	void keyDown(int keyCode);

	void keyUp(int keyCode);
}
