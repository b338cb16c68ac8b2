/*
 * Lists the formations of embattle.xml with their levels and shows the focused one's bonus and
 * allowed cells. The constructor copies each formation's name, intro, addition and 3x3 position
 * grid, then frees the XmlData table. Focus moves between the list (buttonFocus -1) and a row of
 * three buttons. OK on a row sets the current formation and fits the army to it, while 升级 always
 * raises the current formation, whichever row is focused. Navigation is only flagged in keyDown
 * and done in run, where the back target depends on Battle.isToZhenFa and MainCity.choose.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.EmBattleData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.game.Battle;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

/**
 * 千军阵法: the formations of embattle.xml with their levels. OK on a row makes it the current
 * formation (curEmbattle[0]); 升级 raises the current one with a 阵法神石 (item[14]); 布阵 leads to
 * PaiBingBuZhen.
 */
public class ZhenFa {
	static final int EVENT_BUY = 1;
	BackgroundBox bgBox;
	Bitmap image_backTOBack, image_stone;
	Message msg = new Message();
	/** formation row 0..7 */
	int focus;
	/** -1 in the list, else 0 升级, 1 布阵, 2 返回 */
	int buttonFocus = -1;
	String[] buttonName = { "升级", "布阵" };
	boolean isBack, isToBuZhen;
	String[] name, intro;
	int[] addition;
	int[][] position;

	public ZhenFa() {
		XmlData.readEmBattleXML();
		// The count comes from emBattleLevel, so XmlData.emBattleData must hold at least that many
		// entries.
		int n = TLData.emBattleLevel.length;
		name = new String[n];
		intro = new String[n];
		addition = new int[n];
		position = new int[n][];
		for (int i = 0; i < n; i++) {
			EmBattleData ebd = XmlData.emBattleData.elementAt(i);
			name[i] = ebd.getName();
			intro[i] = ebd.getIntro();
			addition[i] = ebd.getAddition();
			// A copy of the grid, so later changes to XmlData.emBattlePosition don't reach it.
			position[i] = XmlData.emBattlePosition[i].clone();
		}
		XmlData.removeEmBattleData();
		// curEmbattle[0] is 1-based and focus is 0-based: formation 1 puts focus on row 0.
		focus = TLData.curEmbattle[0] - 1;
		bgBox = new BackgroundBox("b16");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		image_stone = ImageCreat.createImage("/item/daoju15.png");
		// First tutorial: step 21 moves to 22 with text 9; step 30 moves to 31, puts focus on the
		// back button and frames it at (980, 640).
		if (TLData.teach[0] == 0) {
			if (MainCanvas.mc.frameTeach.getStep() == 21) {
				MainCanvas.mc.frameTeach.setStep(22);
				MainCanvas.mc.frameTeach.setWordIndex(9);
			} else if (MainCanvas.mc.frameTeach.getStep() == 30) {
				MainCanvas.mc.frameTeach.setStep(31);
				buttonFocus = 2;
				MainCanvas.mc.frameTeach.showKuang(980, 640, bgBox.getImage_u()[14].getWidth(), bgBox.getImage_u()[14].getHeight());
			}
		}
	}

	public void free() {
		if (bgBox != null)
			bgBox.free();
		// Each bitmap is set to null after recycling, so a second free skips it.
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
		if (image_stone != null) {
			image_stone.recycle();
			image_stone = null;
		}
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		boolean blink = MainCanvas.mc.frame % 20 < 10;
		for (int i = 0; i < name.length; i++) {
			// A row flashes only while focus is in the list (buttonFocus < 0).
			Tools.fillRect(g, 120, 120 + i * 60, 460, 54, buttonFocus < 0 && focus == i && blink ? 0x3D6986 : 0x0F1D26);
			Tools.drawString(g, name[i] + "  Lv." + TLData.emBattleLevel[i] + (TLData.curEmbattle[0] == i + 1 ? "  (当前)" : ""),
					140, 130 + i * 60, TLData.curEmbattle[0] == i + 1 ? 0xffcb00 : 0xffffff, 28, false, 0, 0);
		}
		bgBox.drawRightRect(g, 620, 120, 540, 486);
		// The bonus shown is addition times level: addition 5 at level 3 shows 15.
		Tools.drawString(g, name[focus] + "\n等级:" + TLData.emBattleLevel[focus] + "  加成:"
				+ addition[focus] * TLData.emBattleLevel[focus] + "\n" + intro[focus], 640, 140, 140, 34, 0xffffff, 28, false, 0);
		// the allowed cells; column 0, the front, is drawn on the right as in Battle
		Tools.drawString(g, "前排→", 640, 480, 0xffcb00, 24, false, 0, 0);
		for (int p = 0; p < 9; p++) {
			// Cell p sits in row p / 3 and column p % 3, mirrored: p = 0 lands at x 828, y 440,
			// and p = 5 at x 740, y 484.
			Tools.fillRect(g, 740 + 44 * (2 - p % 3), 440 + 44 * (p / 3), 40, 40, position[focus][p] == 1 ? 0x3D6986 : 0x0F1D26);
		}
		g.drawImage(image_stone, 120, 630, 0);
		Tools.drawString(g, "x" + TLData.item[14], 130 + image_stone.getWidth(), 645, 0xffffff, 28, false, 0, 0);
		int w = bgBox.getImage_u()[14].getWidth();
		int h = bgBox.getImage_u()[14].getHeight();
		// Two text buttons here; the back button (focus 2) is drawn as an image.
		for (int i = 0; i < 2; i++) {
			bgBox.drawButtoBg(g, 400 + i * 290, 640, 2, buttonFocus == i && blink);
			Tools.drawString(g, buttonName[i], 400 + i * 290 + w / 2, 640 + (h - 32) / 2, 0xffffff, 32, false, 0, 1);
		}
		bgBox.drawButtoBg(g, 980, 640, 2, buttonFocus == 2 && blink);
		g.drawImage(image_backTOBack, (w - image_backTOBack.getWidth()) / 2 + 980, (h - image_backTOBack.getHeight()) / 2 + 640, 0);
		if (msg.isShow())
			msg.draw(g);
	}

	public void run() {
		// A pending 布阵 request wins over a pending back.
		if (isToBuZhen) {
			isToBuZhen = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_PAIBINGBUZHEN);
		} else if (isBack) {
			isBack = false;
			// Back from a formation opened inside a battle clears the flag and returns to that
			// battle.
			if (Battle.isToZhenFa) {
				// back to the kept battle, as Recharge does
				Battle.isToZhenFa = false;
				MainCanvas.mc.mg.battle.initToCharge();
				MainCanvas.mc.process_set(MainCanvas.SCREEN_GAME);
			} else if (MainCity.choose == 6) {
				// came from the city's march box: go on marching
				MainCanvas.mc.process_set(MainCanvas.SCREEN_GUANKA);
			} else {
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
			}
		} else if (msg.isShow()) {
			msg.run();
		}
	}

	public void keyDown(int keyCode) {
		// While the first tutorial is unfinished, every key goes to teachKey and nothing else
		// responds.
		if (TLData.teach[0] == 0) {
			teachKey(keyCode);
		} else if (msg.isShow()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (msg.getMsgType() == Message.TYPE_REPLY && msg.getCmdID() == 0 && msg.getMsgEvent() == EVENT_BUY)
					MainCanvas.mc.gm.show(GouMaiTiShi.ZHENGFASHI);
				msg.closeMsg();
				break;
			case KeyEvent.KEYCODE_BACK:
				msg.closeMsg();
				break;
			default:
				msg.key(keyCode);
				break;
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				isBack = true;
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up from the buttons returns to the list with the row focus kept.
				if (buttonFocus >= 0)
					buttonFocus = -1;
				else if (focus > 0)
					focus--;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down past the last row moves to button 0; down on the buttons does nothing.
				if (buttonFocus < 0) {
					if (focus < name.length - 1)
						focus++;
					else
						buttonFocus = 0;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (buttonFocus > 0)
					buttonFocus--;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Right moves only within the buttons, up to back (2).
				if (buttonFocus >= 0 && buttonFocus < 2)
					buttonFocus++;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				switch (buttonFocus) {
				case -1:
					// Stored 1-based; fitFormation is passed the focused row's allowed cells.
					TLData.curEmbattle[0] = focus + 1;
					PaiBingBuZhen.fitFormation(position[focus]);
					break;
				case 0:
					upgrade();
					break;
				case 1:
					isToBuZhen = true;
					break;
				case 2:
					isBack = true;
					break;
				}
				break;
			}
		}
	}

	/** First tutorial: steps 22-23 lead to PaiBingBuZhen (24); steps 30-31 back to the city (34). */
	private void teachKey(int keyCode) {
		// Only OK moves the tutorial on.
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
			return;
		Teaching t = MainCanvas.mc.frameTeach;
		// Step 22 advances only while its dialog is showing, then frames the 布阵 button.
		if (t.getStep() == 22 && t.isShow()) {
			t.setStep(23);
			t.closeDlg();
			buttonFocus = 1;
			t.showKuang(690, 640, bgBox.getImage_u()[14].getWidth(), bgBox.getImage_u()[14].getHeight());
		} else if (t.getStep() == 23) {
			t.setStep(24);
			t.closeKuang();
			isToBuZhen = true;
		} else if (t.getStep() == 31) {
			t.setStep(34);
			t.closeKuang();
			isBack = true;
		}
	}

	private void upgrade() {
		// Without a 阵法神石 the reply asks to buy; OK on it opens the formation-stone purchase.
		if (TLData.item[14] < 1) {
			msg.setMsg("阵法神石数量不足,是否购买?", Message.TYPE_REPLY, (byte) EVENT_BUY);
		} else {
			TLData.item[14]--;
			TLData.emBattleLevel[TLData.curEmbattle[0] - 1]++;
			msg.setMsg("[" + name[TLData.curEmbattle[0] - 1] + "]提升到" + TLData.emBattleLevel[TLData.curEmbattle[0] - 1] + "级!", Message.TYPE_TIPS, (byte) 0);
		}
		// Shown for both outcomes.
		msg.showMsg();
	}

	public void onTouch(int x, int y) {
	}
}
