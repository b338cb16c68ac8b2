/*
 * Shows a dialog for buying one or ten of an item with the in-game balance held in TLData.Aidou.
 * show stores the item id and listener, loads names, prices and bitmaps through init, makes the
 * dialog visible and enters the normal state. draw and keyDown then dispatch on state, either to
 * the selection screen or to a Charge sub-screen. Confirming a row deducts amount*price and
 * reports success to the listener. A short balance opens a reply Message whose command 0 switches
 * to the charging state. Success or cancel calls close, which hides the dialog and frees every
 * bitmap, so show must run again before the next draw.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.function.Num;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.tlcs.net.PayListener;
import android.tlcs.utils.Father;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

import javax.microedition.lcdui.Graphics;

//元宝购买
public class YuanBaoGouMai implements Father {
	private String propName;
	private int price;
	private Bitmap icon, hand, y1, X, textCancel, buttonBg_light, buttonBg_gray, backGround;
	private Paint paint;
	private Message msg;

	private String[] buttons = { "买一个", "买十个", "取消" };
	private int buttonFocus;
	private int[] itemAmount = { 1, 10 };
	private Num num;
	private DCharacter dc_focus;

	private PayListener callBack;
	private String itemID;
	private boolean visible;

	private Charge charge;

	private int state;
	private final int STATE_NORMAL = 1, STATE_CHARGING = 2;

	/**
	 * Bobs the hand image: starting at 0 with speed 2, offset climbs to 12, flips, falls to -12
	 * and flips again, so it stays within -12..12.
	 */
	private int offset;
	private int offspeed = 2;

	public void show(String itemID, PayListener callBack) {
		this.itemID = itemID;
		this.callBack = callBack;
		init();
		setVisible(true);
		process_set(STATE_NORMAL);
	}

	public YuanBaoGouMai setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * The first switch reads the old state before it is overwritten, so a running Charge is freed
	 * on leaving the charging state. Entering the charging state, even from itself, always builds
	 * a fresh Charge.
	 */
	public void process_set(int State) {
		switch (state) {
		case STATE_CHARGING:
			charge.free();
			charge = null;
			break;
		}
		state = State;
		switch (state) {
		case STATE_CHARGING:
			charge = new Charge();
			break;
		}
	}

	public void init() {
		propName = TLCSActivity.getInstance().name.get(itemID);
		price = TLCSActivity.getInstance().yuanBaoPrice.get(itemID);
		icon = Tools.creatBitmap(TLCSActivity.getInstance().propIcon.get(itemID));
		hand = Tools.creatBitmap("/common/shou1.png");
		paint = new Paint();
		paint.setARGB(102, 0, 0, 0);
		paint.setTextAlign(Paint.Align.CENTER);

		backGround = Tools.creatBitmap("/gui/u_0.png");
		y1 = Tools.creatBitmap("/font/zi_19.png");
		X = Tools.creatBitmap("/gui/xx.png");

		textCancel = Tools.creatBitmap("/font/zi_3.png");
		buttonBg_light = Tools.creatBitmap("/gui/u_15.png");
		buttonBg_gray = Tools.creatBitmap("/gui/u_14.png");
		msg = new Message();
		// Focus starts on row 1, the ten-item row.
		buttonFocus = 1;
		num = new Num();
		dc_focus = new DCharacter(ResManager.getDAnimat("/xuankuang.role", 1));
		dc_focus.setDire(1);
	}

	public void initData() {

	}

	/**
	 * Only valid after init, since every field recycled here is set there and none is
	 * null-checked.
	 */
	public void free() {
		propName = null;
		icon.recycle();
		icon = null;
		hand.recycle();
		hand = null;
		paint = null;

		backGround.recycle();
		backGround = null;
		X.recycle();
		X = null;
		y1.recycle();
		y1 = null;
		textCancel.recycle();
		textCancel = null;
		buttonBg_light.recycle();
		buttonBg_light = null;
		buttonBg_gray.recycle();
		buttonBg_gray = null;
		num.free();
		num = null;
		msg = null;
		dc_focus.removeAllImage();
		dc_focus = null;
	}

	public void draw(Graphics g) {
		switch (state) {
		case STATE_NORMAL:
			normal_draw(g);
			break;
		case STATE_CHARGING:
			charge_draw(g);
			break;
		}
		// The message overlay is drawn last so it covers either screen.
		if (msg.isShow())
			msg.draw(g);
	}

	private void charge_draw(Graphics g) {
		charge.run();
		charge.draw(g);
		// A finished Charge returns to the selection screen; process_set frees it on the way.
		if (charge.isFinished)
			process_set(STATE_NORMAL);
	}

	private void normal_draw(Graphics g) {
		Canvas c = g.getCanvas();
		c.drawRect(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT, paint);
		c.drawBitmap(backGround, (Bit.SCREEN_WIDTH - backGround.getWidth()) >> 1, (Bit.SCREEN_HEIGHT - backGround.getHeight()) >> 1, null);
		for (int i = 0; i < itemAmount.length; i++) {
			// Rows sit at y 294 and 402, matching the focus positions 294 + buttonFocus*108.
			int y = 294 + i * 108;
			c.drawBitmap(icon, 442 - icon.getWidth() / 2, y - icon.getHeight() / 2, null);
			c.drawBitmap(X, 522 - X.getWidth() / 2, y - X.getHeight() / 2, null);
			c.drawBitmap(y1, 816 - y1.getWidth() / 2, y - y1.getHeight() / 2, null);

			num.draw(g, 554, y, itemAmount[i], 36);
			// Total cost per row, e.g. price 20 on the ten-item row shows 200.
			num.draw(g, 694, y, price * itemAmount[i], 36);
		}
		drawFocus(g);
		drawButton(g);
	}

	private void drawFocus(Graphics g){
		// Focus 0 and 1 are the item rows; focus 2 is the cancel button, which drawButton
		// highlights instead.
		if(buttonFocus<2){
			dc_focus.paint(g, 634, 294+buttonFocus*108);
			Tools.drawImage(g, hand, 840+offset, 294+buttonFocus*108+offset, 0);
		}
		offset+=offspeed;
		if(Math.abs(offset)>10)
			offspeed = -offspeed;
	}
	
	private void drawButton(Graphics g) {
		Canvas c = g.getCanvas();
		// The cancel button blinks while focused: light for frames 0-9 of every 20, gray
		// otherwise.
		c.drawBitmap(buttonFocus == buttons.length - 1 && MainCanvas.mc.frame % 20 < 10 ? buttonBg_light : buttonBg_gray, 640 - buttonBg_light.getWidth() / 2, 512 - buttonBg_light.getHeight() / 2, null);
		c.drawBitmap(textCancel, 640 - textCancel.getWidth() / 2, 512 - textCancel.getHeight() / 2, null);
	}

	public void run() {

	}

	public void keyDown(int keyCode) {
		// While the message is open, all keys go to it; center with command 0 (the one onFailed
		// sets) starts charging, and the message closes either way.
		if (msg.isShow()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				msg.closeMsg();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				switch (msg.getCmdID()) {
				case 0:
					process_set(STATE_CHARGING);
					break;
				}
				msg.closeMsg();
				break;

			default:
				msg.key(keyCode);
				break;
			}
		} else {
			switch (state) {
			case STATE_NORMAL:
				normal_keyDown(keyCode);
				break;
			case STATE_CHARGING:
				charge.keyDown(keyCode);
				break;
			}
		}
	}

	private void normal_keyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onCancel();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_UP:
			// Wraps upward, 0 becomes -1, then 2 (the cancel button).
			buttonFocus--;
			if (buttonFocus < 0)
				buttonFocus += buttons.length;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Wraps downward, 2 + 1 = 3, and 3 % 3 = 0.
			buttonFocus = Math.abs((buttonFocus + 1) % buttons.length);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			switch (buttonFocus) {
			case 0:
				yuanBaoOrder(1);
				break;
			case 1:
				yuanBaoOrder(10);
				break;
			case 2:
				onCancel();
				break;
			}
			break;
		}
	}

	/**
	 * Kept for the failure message and the success callback.
	 */
	private int amount;

	private void yuanBaoOrder(int amount) {
		this.amount = amount;
		int gold = amount * price;
		// E.g. price 20, amount 10 gives 200; a balance of 150 fails and nothing is deducted.
		if (TLData.Aidou >= gold) {
			TLData.Aidou -= gold;
			onSuccess();
		} else {
			onFailed();
		}
	}

	private void onCancel() {
		if (callBack != null)
			try {
				callBack.onCancel("支付取消");
			} catch (Exception e) {
				e.printStackTrace();
			}
		close();
	}

	private void onFailed() {
		msg.setMsg("购买" + amount + "个" + propName + "需要" + amount * price + "元宝,元宝不足,是否充值?", Message.TYPE_REPLY, (byte) 0);
		msg.showMsg();
	}

	private void onSuccess() {
		if (callBack != null) {
			try {
				HashMap<String, String> kv = new HashMap<String, String>();
				kv.put("name", "" + propName);
				kv.put("amount", "" + amount);
				kv.put("price", "" + amount * price);
				// Logs an analytics event with the name, count and total before the listener is
				// told.
				TalkingDataGA.onEvent("元宝消费", kv);
				callBack.onSuccess("购买成功", amount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// After this the dialog holds no bitmaps until show is called again.
		close();
	}

	private void close() {
		setVisible(false);
		free();
	}

	public void keyUp(int keyCode) {

	}

}
