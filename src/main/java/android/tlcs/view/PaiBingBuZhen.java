/*
 * Lets the player place owned heroes on a 3x3 grid and choose the leader. Results go straight into
 * TLData.saveHeroData column 6 (cell 1..9, 0 for the bench) and TLData.curEmbattle[1] (leader row
 * plus one). The constructor copies names and types, lists the owned rows, and has fitFormation
 * pull the saved placement into the formation's allowed cells. Input has two states: state 0 picks
 * a hero and an action button, and state 1 moves over the grid until confirm calls place. During
 * the tutorial teachKey drives these same steps. run returns to the formation screen one frame
 * after isBack.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

/**
 * 排兵布阵: places the owned heroes on the cells the current formation allows (saveHeroData
 * column 6, cell 1..9, 0 = not deployed) and picks the leader (curEmbattle[1]). The leader stays
 * deployed and at least one hero stays placed. Back leads to ZhenFa only.
 */
public class PaiBingBuZhen {
	/**
	 * Grid origin and cell pitch, with cells drawn 10 px smaller; the hero list shows ROWS lines
	 * ROW_H apart.
	 */
	static final int GX = 140, GY = 150, CELL = 140, ROW_H = 46, ROWS = 10;
	BackgroundBox bgBox;
	Bitmap image_backTOBack;
	Message msg = new Message();
	/** 0 choosing a hero and an action, 1 choosing the cell for the hero */
	int state;
	/** index into owned */
	int focus, top;
	/** 0 上阵, 1 队长, 2 下阵, 3 返回 */
	int buttonFocus;
	/** cell 0..8 while state is 1 */
	int cellFocus;
	String[] buttonName = { "上阵", "队长", "下阵" };
	boolean isBack;
	/** saveHeroData rows of the owned heroes */
	int[] owned;
	String[] heroName;
	int[] heroType;
	/**
	 * Current formation's cells, indexed by cell minus one; 1 marks a cell a hero may stand on.
	 */
	int[] allowed;

	public PaiBingBuZhen() {
		XmlData.readHeroXML();
		XmlData.readEmBattleXML();
		// curEmbattle[0] is the one-based formation id; the copy stays after removeEmBattleData
		// below.
		allowed = XmlData.emBattlePosition[TLData.curEmbattle[0] - 1].clone();
		int n = TLData.saveHeroData.length;
		heroName = new String[n];
		heroType = new int[n];
		int count = 0;
		// heroData entry i and saveHeroData row i are the same hero; count sizes owned.
		for (int i = 0; i < n; i++) {
			HeroData hd = XmlData.heroData.elementAt(i);
			heroName[i] = hd.getName();
			heroType[i] = hd.getType();
			if (TLData.saveHeroData[i][0] > 0)
				count++;
		}
		XmlData.removeHeroData();
		XmlData.removeEmBattleData();
		owned = new int[count];
		for (int i = 0, j = 0; i < n; i++) {
			if (TLData.saveHeroData[i][0] > 0)
				owned[j++] = i;
		}
		// Run on entry, so the grid drawn matches the formation now chosen.
		fitFormation(allowed);
		bgBox = new BackgroundBox("b15");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		// At tutorial step 24 the list opens on 普罗米修斯 (row TEACH_HERO - 1) and the script moves to
		// step 25.
		if (TLData.teach[0] == 0 && MainCanvas.mc.frameTeach.getStep() == 24) {
			for (int i = 0; i < owned.length; i++) {
				if (owned[i] == JiuGuan.TEACH_HERO - 1)
					setFocus(i);
			}
			MainCanvas.mc.frameTeach.setStep(25);
			MainCanvas.mc.frameTeach.setWordIndex(10);
		}
	}

	/**
	 * Keeps the deployment inside the cells the formation allows: the leader first (deployed even
	 * if he was not), then each deployed hero keeps his cell when it is allowed and free, else moves
	 * to the first free allowed cell, else leaves the field.
	 */
	public static void fitFormation(int[] allowed) {
		// taken[c] holds the row plus one of the hero on cell c + 1, or 0 while that cell is
		// empty.
		int[] taken = new int[9];
		int leader = TLData.curEmbattle[1] - 1;
		// k = -1 handles the leader first, so he has first claim on his cell; k >= 0 then skips
		// him.
		for (int k = -1; k < TLData.saveHeroData.length; k++) {
			int i = k < 0 ? leader : k;
			int[] row = TLData.saveHeroData[i];
			// Skips the leader's second pass, unowned rows and benched heroes; the leader alone is
			// placed even from the bench.
			if (k >= 0 && i == leader || row[0] == 0 || row[6] == 0 && i != leader)
				continue;
			int p = row[6];
			// A cell out of range, not allowed or already claimed is replaced by the first free
			// allowed cell, or 0 when none is left. E.g. allowed cells 1, 4 and 7: a leader on 2
			// moves to 1, a hero on 4 stays, one on 5 goes to 7 and a fourth is benched.
			if (p < 1 || p > 9 || allowed[p - 1] != 1 || taken[p - 1] != 0) {
				p = 0;
				for (int c = 0; c < 9 && p == 0; c++) {
					if (allowed[c] == 1 && taken[c] == 0)
						p = c + 1;
				}
			}
			row[6] = p;
			if (p > 0)
				taken[p - 1] = i + 1;
		}
	}

	public void free() {
		if (bgBox != null)
			bgBox.free();
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		boolean blink = MainCanvas.mc.frame % 20 < 10;
		// The arrow points at the rightmost column, which cellX uses for the front.
		Tools.drawString(g, "前排→", GX + CELL * 2, GY - 40, 0xffcb00, 28, false, 0, 0);
		for (int p = 0; p < 9; p++) {
			int x = cellX(p), y = GY + CELL * (p / 3);
			// Allowed cells are lit and the others dark.
			Tools.fillRect(g, x, y, CELL - 10, CELL - 10, allowed[p] == 1 ? 0x3D6986 : 0x0F1D26);
			if (state == 1 && cellFocus == p && blink)
				Tools.drawRect(g, x + 2, y + 2, CELL - 14, CELL - 14, 0xffcb00);
			for (int i = 0; i < owned.length; i++) {
				int[] row = TLData.saveHeroData[owned[i]];
				if (row[6] == p + 1) {
					Tools.drawString(g, heroName[owned[i]], x + (CELL - 10) / 2, y + 30, 0xffffff, 24, false, 0, 1);
					if (TLData.curEmbattle[1] == owned[i] + 1)
						Tools.drawString(g, "队长", x + (CELL - 10) / 2, y + 70, 0xffcb00, 24, false, 0, 1);
				}
			}
		}
		bgBox.drawRightRect(g, 620, 120, 540, 486);
		for (int i = top; i < owned.length && i < top + ROWS; i++) {
			int[] row = TLData.saveHeroData[owned[i]];
			int y = 130 + (i - top) * ROW_H;
			// The focused line stays lit while a cell is being chosen, and blinks otherwise.
			if (i == focus && (state == 1 || blink))
				Tools.fillRect(g, 630, y, 520, ROW_H - 4, 0x3D6986);
			Tools.drawString(g, heroName[owned[i]] + " Lv." + row[0] + (heroType[owned[i]] == 1 ? " 力量" : " 法术")
					+ (row[6] > 0 ? " 已上阵" : "") + (TLData.curEmbattle[1] == owned[i] + 1 ? " 队长" : ""),
					640, y + 6, 0xffffff, 28, false, 0, 0);
		}
		int w = bgBox.getImage_u()[14].getWidth();
		int h = bgBox.getImage_u()[14].getHeight();
		for (int i = 0; i < 3; i++) {
			// The action buttons stand 280 px apart at 140, 420 and 700; the back button at 980 is
			// buttonFocus 3.
			bgBox.drawButtoBg(g, 140 + i * 280, 640, 2, state == 0 && buttonFocus == i && blink);
			Tools.drawString(g, buttonName[i], 140 + i * 280 + w / 2, 640 + (h - 32) / 2, 0xffffff, 32, false, 0, 1);
		}
		bgBox.drawButtoBg(g, 980, 640, 2, state == 0 && buttonFocus == 3 && blink);
		g.drawImage(image_backTOBack, (w - image_backTOBack.getWidth()) / 2 + 980, (h - image_backTOBack.getHeight()) / 2 + 640, 0);
		if (msg.isShow())
			msg.draw(g);
	}

	/** column 0, the front, is drawn on the right, as Battle places it */
	private int cellX(int p) {
		// p % 3 of 0 gives x = 420 and 2 gives 140; the grid row is p / 3.
		return GX + CELL * (2 - p % 3);
	}

	private void setFocus(int i) {
		// Scrolls the ROWS-line window only as far as needed to show focus: e.g. top 0 and focus
		// 10 give top 1.
		focus = i;
		if (focus < top)
			top = focus;
		else if (focus >= top + ROWS)
			top = focus - ROWS + 1;
	}

	public void run() {
		if (isBack) {
			isBack = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_ZHENFA);
		} else if (msg.isShow()) {
			msg.run();
		}
	}

	public void keyDown(int keyCode) {
		if (TLData.teach[0] == 0) {
			teachKey(keyCode);
		} else if (msg.isShow()) {
			// A tip takes no other keys; confirm or back closes it.
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK)
				msg.closeMsg();
		} else if (state == 1) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				state = 0;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up and down step one grid row of three cells.
				if (cellFocus > 2)
					cellFocus -= 3;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (cellFocus < 6)
					cellFocus += 3;
				break;
			// Columns are mirrored on screen, so left raises the column index: from cell 3 (front,
			// drawn on the right) left goes to 4.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (cellFocus % 3 < 2)
					cellFocus++;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (cellFocus % 3 > 0)
					cellFocus--;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				// place may refuse and stay in state 1, so the player can pick another cell.
				place(owned[focus], cellFocus + 1);
				break;
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				isBack = true;
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if (focus > 0)
					setFocus(focus - 1);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (focus < owned.length - 1)
					setFocus(focus + 1);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (buttonFocus > 0)
					buttonFocus--;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (buttonFocus < 3)
					buttonFocus++;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				action();
				break;
			}
		}
	}

	private void action() {
		int i = owned[focus];
		int[] row = TLData.saveHeroData[i];
		switch (buttonFocus) {
		case 0:
			state = 1;
			// The grid opens on the hero's own cell, or on the cell freeCell finds.
			cellFocus = row[6] > 0 ? row[6] - 1 : freeCell(false);
			break;
		case 1:
			// Only a deployed hero can be made leader.
			if (row[6] == 0)
				say("请先让[" + heroName[i] + "]上阵!");
			else
				TLData.curEmbattle[1] = i + 1;
			break;
		case 2:
			if (row[6] == 0)
				break;
			// The leader and the last deployed hero cannot be benched, so at least one hero stays
			// placed.
			if (TLData.curEmbattle[1] == i + 1)
				say("队长不能下阵!");
			else if (deployed() <= 1)
				say("至少需要一名英雄上阵!");
			else
				row[6] = 0;
			break;
		case 3:
			isBack = true;
			break;
		}
	}

	/** Puts hero row i on cell p (1..9); a hero already there takes i's old cell, or leaves. */
	private void place(int i, int p) {
		// Checked first, so a refused cell changes nothing and keeps state 1.
		if (allowed[p - 1] != 1) {
			say("当前阵法不能在此布阵!");
			return;
		}
		int[] row = TLData.saveHeroData[i];
		for (int k = 0; k < owned.length; k++) {
			int[] other = TLData.saveHeroData[owned[k]];
			if (owned[k] != i && other[6] == p) {
				// Moving a benched hero onto the leader's cell would bench the leader, so that is
				// refused. From another cell the two swap: a hero on 4 placed on an occupied 7
				// sends its occupant to 4.
				if (row[6] == 0 && TLData.curEmbattle[1] == owned[k] + 1) {
					say("队长不能下阵!");
					return;
				}
				other[6] = row[6];
			}
		}
		row[6] = p;
		state = 0;
	}

	private int deployed() {
		int n = 0;
		for (int i = 0; i < owned.length; i++) {
			if (TLData.saveHeroData[owned[i]][6] > 0)
				n++;
		}
		return n;
	}

	/** first allowed cell without a hero, the front column first when front is set; 0-based */
	private int freeCell(boolean front) {
		// any keeps the first allowed cell in scope even if it is taken; it is the fallback when
		// all are full.
		int any = -1;
		for (int c = 0; c < 9; c++) {
			// With front set, only cells 0, 3 and 6 (column 0) are tried.
			if (allowed[c] != 1 || front && c % 3 != 0)
				continue;
			boolean free = true;
			for (int i = 0; i < owned.length; i++) {
				if (TLData.saveHeroData[owned[i]][6] == c + 1)
					free = false;
			}
			if (free)
				return c;
			if (any < 0)
				any = c;
		}
		// A full scope falls back to its first taken cell; only a scope with no allowed cell makes
		// front retry the whole grid, and an empty grid gives cell 0.
		return any >= 0 ? any : front ? freeCell(false) : 0;
	}

	private void say(String s) {
		msg.setMsg(s, Message.TYPE_TIPS, (byte) 0);
		msg.showMsg();
	}

	/**
	 * First tutorial, steps 25 to 29: put 普罗米修斯 in the front column, then back to ZhenFa with
	 * step 30.
	 */
	private void teachKey(int keyCode) {
		// Only confirm keys advance the script.
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
			return;
		Teaching t = MainCanvas.mc.frameTeach;
		// A tip, such as one from place, closes without moving the step.
		if (msg.isShow()) {
			msg.closeMsg();
		} else if (t.isShow()) {
			// At steps 25 and 28 the text is shown; confirm closes it and frames the next target,
			// the 上阵 button or back.
			if (t.getStep() == 25) {
				t.setStep(26);
				t.closeDlg();
				buttonFocus = 0;
				t.showKuang(140, 640, bgBox.getImage_u()[14].getWidth(), bgBox.getImage_u()[14].getHeight());
			} else if (t.getStep() == 28) {
				t.setStep(29);
				t.closeDlg();
				buttonFocus = 3;
				t.showKuang(980, 640, bgBox.getImage_u()[14].getWidth(), bgBox.getImage_u()[14].getHeight());
			}
		} else if (t.getStep() == 26) {
			t.setStep(27);
			t.closeKuang();
			state = 1;
			cellFocus = freeCell(true);
			t.showKuang(cellX(cellFocus), GY + CELL * (cellFocus / 3), CELL - 10, CELL - 10);
		} else if (t.getStep() == 27) {
			t.setStep(28);
			t.closeKuang();
			place(owned[focus], cellFocus + 1);
			state = 0;
			t.setWordIndex(11);
		} else if (t.getStep() == 29) {
			t.setStep(30);
			t.closeKuang();
			isBack = true;
		}
	}

	public void onTouch(int x, int y) {
	}
}
