/*
 * Shows the focused hero's four stats with the range each can roll in, and lets the player spend a
 * stone to roll them again. The hero comes from HeroList's statics, and every read and write goes
 * to that hero's row of TLData.saveHeroData. Keys only set fields; run() makes the screen switch
 * on the following tick, and otherwise cycles counter, which makes the focused control blink.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * 重置资质: spends one 资质神石 (item[15]) to roll the focused hero's hp, physical attack, magic
 * attack and agility (save columns 2-5) again, each 50%-150% of its star-scaled base, as a recruit
 * rolls them.
 */
public class ChongZhiZiZhi {
	static final String[] statName = { "生命", "物攻", "法攻", "敏捷" };
	/**
	 * This is read once at construction, so HeroList.heroData and heroFocus must already be set.
	 */
	HeroData hd = HeroList.heroData[HeroList.heroFocus];
	BackgroundBox bgBox;
	Bitmap image_backTOBack, image_stone;
	Message msg = new Message();
	/** 0 reset, 1 back */
	int optionFocus;
	int counter;
	/** Values before the last reset, null until one is done. */
	int[] old;
	boolean finish;

	public ChongZhiZiZhi() {
		bgBox = new BackgroundBox("b28");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		image_stone = ImageCreat.createImage("/item/daoju16.png");
	}

	public void free() {
		if (bgBox != null)
			bgBox.free();
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
		if (image_stone != null) {
			image_stone.recycle();
			image_stone = null;
		}
	}

	/**
	 * Gives the hero's star-scaled base for stat i (0 hp, 1 physical, 2 magic, anything else
	 * agility). That base is the centre of the reroll range.
	 */
	private int base(int i) {
		switch (i) {
		case 0:
			return hd.baseHp;
		case 1:
			return hd.baseAtk_p;
		case 2:
			return hd.baseAtk_m;
		default:
			return hd.baseAgi;
		}
	}

	private void reset() {
		int[] save = TLData.saveHeroData[hd.id - 1];
		old = new int[4];
		// This is only reached when keyDown found at least one stone, so the count does not go
		// below zero here.
		TLData.item[15]--;
		for (int i = 0; i < 4; i++) {
			// The value before the reset is kept for the 原 column before the roll overwrites it.
			// For example, base 200 with a remainder of -20 gives 200 * 80 / 100 = 160.
			old[i] = save[i + 2];
			// nextInt() % 51 lies in -50..50.
			save[i + 2] = base(i) * (100 + Tools.r.nextInt() % 51) / 100;
		}
	}

	public void draw(Graphics g) {
		int[] save = TLData.saveHeroData[hd.id - 1];
		bgBox.draw(g);
		bgBox.drawRightRect(g, 120, 110, 1040, 500);
		Tools.drawString(g, hd.getName(), 640, 130, hd.getStar_color(), 32, true, 0, 1);
		for (int i = 0; i < 4; i++) {
			int y = 200 + i * 60;
			// The range shown is base / 2 to base * 3 / 2 with integer division, matching the
			// 50..150 percent of reset(); for example, base 201 shows 100~301.
			String s = statName[i] + ": " + save[i + 2] + "  (" + base(i) / 2 + "~" + base(i) * 3 / 2 + ")";
			if (old != null)
				s += "   原: " + old[i];
			Tools.drawString(g, s, 200, y, 0xffffff, 32, false, 0, 0);
		}
		Tools.fillRect(g, 180, 460, 920, 80, optionFocus == 0 && counter < 6 ? 0x3d6986 : 0x0f1d26);
		Tools.drawString(g, "重置资质: 消耗1个资质神石", 200, 484, 0xffffff, 32, false, 0, 0);
		g.drawImage(image_stone, 80, 630, 0);
		bgBox.drawNum(g, TLData.item[15], 80 + image_stone.getWidth(),
				630 + (image_stone.getHeight() - bgBox.getImage_num().getHeight()) / 2);
		bgBox.drawButtoBg(g, 980, 640, 2, optionFocus == 1 && counter < 6);
		g.drawImage(image_backTOBack, (bgBox.getImage_u()[14].getWidth() - image_backTOBack.getWidth()) / 2 + 980,
				(bgBox.getImage_u()[14].getHeight() - image_backTOBack.getHeight()) / 2 + 640, 0);
		if (msg.isShow())
			msg.draw(g);
	}

	public void run() {
		if (finish) {
			finish = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_HEROLIST);
		} else {
			counter++;
			// counter runs 0..12, and highlights are drawn while it is below 6, so they blink for
			// about half of each cycle.
			if (counter > 12)
				counter = 0;
			if (msg.isShow())
				msg.run();
		}
	}

	public void keyDown(int keyCode) {
		// An open message takes every key; nothing below runs until it is closed.
		if (msg.isShow()) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				// TYPE_REPLY (event 3) asks to buy the stone; cmd 0 is yes.
				if (msg.getMsgType() == Message.TYPE_REPLY && msg.getCmdID() == 0)
					MainCanvas.mc.gm.show(GouMaiTiShi.ZIZHISHI);
				msg.closeMsg();
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				msg.closeMsg();
			} else {
				msg.key(keyCode);
			}
			return;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// There are only two options, so up and down both toggle. counter is reset so the new
			// focus shows lit at once.
			optionFocus = 1 - optionFocus;
			counter = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (optionFocus == 1) {
				finish = true;
			} else if (TLData.item[15] < 1) {
				msg.setMsg("[资质神石]数量不足，是否购买", Message.TYPE_REPLY, (byte) 3);
				msg.showMsg();
			} else {
				reset();
				msg.setMsg("资质重置成功!", Message.TYPE_TIPS, (byte) -1);
				msg.showMsg();
			}
			break;
		}
	}

	public void onTouch(int x, int y) {
	}
}
