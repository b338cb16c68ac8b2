/*
 * Shows a portrait with a line of white text that is revealed one character at a time. Both
 * constructors store the text and call initData, which resets the reveal and enters the dialog
 * state, loading the bitmaps. Each draw call paints the current prefix and then advances it by one
 * character, and run advances it too. A confirm key while the text is still growing reveals all of
 * it at once, and free or a state switch recycles the bitmaps.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class Dialog {// 剧情画面类
	Bitmap image_head;// 头像
	Bitmap image_button_bg, image_button;// 按钮背景、按钮文字
	/**
	 * Count of characters of str_dialog currently shown; keep it between 0 and the text length
	 * because drawDialog passes it to substring.
	 */
	int strIndex;// 字符显示

	String str_dialog;// 字符串
	int align;
	public static final int ALIGN_LEFTTOP = 0;// 左上
	public static final int ALIGN_RIGHTTOP = 1;// 右上
	public static final int ALIGN_LEFTBOTTOM = 2;// 左下
	public static final int ALIGN_RIGHTBOTTOM = 3;// 右下

	public Dialog(String data) {
		str_dialog = data;
		initData();
	}

	public Dialog(String data, int align) {
		str_dialog = data;
		this.align = align;
		initData();
	}

	int viewStatus;
	public static final int VIEW_FREETIME = 0;// 发呆
	public static final int VIEW_DIALOG = 1;// 对话

	/**
	 * True while process_set swaps state, so draw skips painting during the swap.
	 */
	boolean isProcess;
	/**
	 * True on frames where nextString still added a character; key_Dialog uses it to decide
	 * whether to skip ahead.
	 */
	boolean moveing;

	public void setStatus(int status) {
		this.viewStatus = status;
	}

	/**
	 * 转换状态
	 * 
	 * @param id
	 */
	public void process_set(int id) {
		isProcess = true;
		switch (viewStatus) {
		case VIEW_FREETIME:
			break;
		case VIEW_DIALOG:
			freeDialog();
			break;
		}
		// The old state is torn down before the new one is set up, so switching from VIEW_DIALOG
		// to VIEW_DIALOG recycles and then reloads the images.
		this.viewStatus = id;
		switch (viewStatus) {
		case VIEW_FREETIME:
			break;
		case VIEW_DIALOG:
			initDialog();
			break;
		}
		isProcess = false;
	}

	private void freeDialog() {
		if (image_head != null) {
			image_head.recycle();
			image_head = null;
		}
		if (image_button_bg != null) {
			image_button_bg.recycle();
			image_button_bg = null;
		}
		if (image_button != null) {
			image_button.recycle();
			image_button = null;
		}
	}

	private void initDialog() {
		image_head = ImageCreat.createImage("/serveropeningshow/changjing24_1.png");
		image_button_bg = ImageCreat.createImage("/gui/u_22.png");
		image_button = ImageCreat.createImage("/font/zi_2.png");
	}

	public void initData() {
		strIndex = 0;
		// -1 matches no case in process_set, so its first switch frees nothing before VIEW_DIALOG
		// loads the images.
		viewStatus = -1;
		process_set(VIEW_DIALOG);
	}

	public void free() {
		if (image_head != null) {
			image_head.recycle();
			image_head = null;
		}
		if (image_button_bg != null) {
			image_button_bg.recycle();
			image_button_bg = null;
		}
		if (image_button != null) {
			image_button.recycle();
			image_button = null;
		}
	}

	// 画法
	public void draw(Graphics g) {
		if (isProcess)
			return;
		switch (viewStatus) {
		case VIEW_FREETIME:
			break;
		case VIEW_DIALOG:
			drawDialog(g);
			runDialog();
			break;
		}

	}
	public void draw(Graphics g,int oy) {
		if (isProcess)
			return;
		switch (viewStatus) {
		case VIEW_FREETIME:
			break;
		case VIEW_DIALOG:
			drawDialog(g,oy);
			runDialog();
			break;
		}

	}

	private void drawDialog(Graphics g) {
		g.drawImage(image_head, 0, 0, 0);
		// With text "abcde" and strIndex 2, only "ab" is drawn.
		Tools.drawString(g, str_dialog.substring(0, strIndex), 300, 130, 300, 32, 0xffffff, 32, true, 0);
	}
	private void drawDialog(Graphics g,int oy) {
		g.drawImage(image_head, 0, 0+oy, 0);
		Tools.drawString(g, str_dialog.substring(0, strIndex), 300, 130+oy, 300, 32, 0xffffff, 32, true, 0);
	}
	
	
	private void runDialog() {
		nextString();
	}

	public void run() {
		switch (viewStatus) {
		case VIEW_FREETIME:
			break;
		case VIEW_DIALOG:
			runDialog();
			break;
		}
	}

	public void nextString() {
		// For a 3-character text, three calls raise strIndex to 3 with moveing true; the fourth
		// leaves it at 3 and sets moveing false.
		if (strIndex < str_dialog.length()) {
			strIndex++;
			moveing = true;
		} else {
			moveing = false;
		}
	}

	// 按键
	public void keyDown(int keyCode) {

		key_Dialog(keyCode);

	}

	private void key_Dialog(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Jumps to the end only while text is still being revealed; once the text is complete
			// the key does nothing.
			if (moveing) {
				strIndex = str_dialog.length();
			}
			break;
		}
	}

	public void keyUp(int keyCode) {
	}

	public int getStrIndex() {
		return strIndex;
	}

	public void setStrIndex(int strIndex) {
		this.strIndex = strIndex;
	}

}
