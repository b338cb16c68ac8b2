/*
 * Shows a leaderboard read from MainCanvas.gameData.PASS_RankInfo, six entries a page and at most
 * 30 in all, with the player's own rank and a back button. draw renders the list, which also
 * recomputes page from the entry count, then the page label and animated arrows. keyDown uses that
 * page value to bound paging, and index holds the first entry of the current page, moving in steps
 * of PAGE_NUM. Back, centre or a touch on the button sets isProcess, and run then returns to
 * MainCanvas.fromWhere on its next tick; otherwise run swings loop to animate the arrows.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.RankInfo;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

public class Ranklist {

	public static final int PAGE_NUM = 6;
	/**
	 * The list position of the top row: 0, 6, 12, and so on.
	 */
	public int index = 0;
	/**
	 * Set by drawMessage on each draw; it stays -1 until a list has been drawn.
	 */
	public int page = -1;
	public int color = 0x00ffffff;
	/**
	 * loop swings between -1 and 6 under stage 0 and 1 and pushes the arrows outward.
	 */
	private int loop, stage;
	BackgroundBox bgBox;
	Bitmap image_backTOBack;
	boolean isProcess;

	public Ranklist() {
		init();
		initData();
	}

	public void process_set(int i) {

	}

	public void init() {
		bgBox = new BackgroundBox("b5");
		image_backTOBack = ImageCreat.createImage("/font/zi_" + 3 + ".png");
	}

	public void initData() {
		// Calls See_send on the shared game data at construction; the list itself is read from
		// PASS_RankInfo on every draw.
		MainCanvas.gameData.See_send();
	}

	public void free() {
		if (bgBox != null) {
			bgBox.free();
		}
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		drawList(g);
		drawButton(g);
	}

	public void drawButton(Graphics g) {
		// The button takes the fourth slot of a row starting at x 160, each slot one u_14 width
		// plus 50 px wide; the last argument is true for 10 of every 20 frames, so it blinks.
		bgBox.drawButtoBg(
				g,
				160 + (bgBox.getImage_u()[14].getWidth() + 50) * 3,
				640,
				2,
				MainCanvas.mc.frame % 20 < 10);
		// The label is centred inside that same slot.
		g.drawImage(
				image_backTOBack,
				160
						+ (bgBox.getImage_u()[14].getWidth() + 50) * 3
						+ (bgBox.getImage_u()[14].getWidth() - image_backTOBack.getWidth())
						/ 2,
				640 + (bgBox.getImage_u()[14].getHeight() - image_backTOBack.getHeight())
						/ 2, 0);
	}

	public void drawList(Graphics g) {
		drawMessage(g);
		drawMyMessage(g);
		if (MainCanvas.gameData.PASS_RankInfo != null && MainCanvas.gameData.PASS_RankInfo.size() > 0) {
			// For the label total, 12 entries give page 2 and show "n/2", while 14 entries also
			// give page 2 but show "n/3". Entries past the 30 listed count for nothing.
			if (listed() % PAGE_NUM == 0) {

				Tools.drawString(g, (index / PAGE_NUM + 1) + "/" + (page), 600, 600,
						0, 32, color);
			} else {
				Tools.drawString(g, (index / PAGE_NUM + 1) + "/" + (page + 1), 600,
						600, 0, 32, color);
			}
			if (index == 0) {

				// -1000 places an arrow off-screen to hide it: the left one on the first page, the
				// right one on the last page, where no entry follows the six shown.
				bgBox.drawArrowsLR(g, -1000, index + PAGE_NUM >= listed() ? -1000 : Bit.SCREEN_WIDTH / 2 + 150
						+ loop, 580);
			} else if (index + PAGE_NUM >= listed()) {
				bgBox.drawArrowsLR(g, Bit.SCREEN_WIDTH / 2 - 250 - loop, -1000,
						580);
			} else {
				bgBox.drawArrowsLR(g, Bit.SCREEN_WIDTH / 2 - 250 - loop,
						Bit.SCREEN_WIDTH / 2 + 150 + loop, 580);
			}
		}
	}

	public void drawMessage(Graphics g) {
		Tools.drawString(g, "排名", 240, 130, 0, 32, color);
		Tools.drawString(g, "用户名", 585, 130, 0, 32, color);
		Tools.drawString(g, "历史最高荣誉值", 930, 130, 0, 32, color);
		// A null list draws a fixed message and leaves page unchanged. An empty list draws it too
		// and sets page to 0.
		if (MainCanvas.gameData.PASS_RankInfo == null) {
			Tools.drawString(g, "暂无排行", 560, 360, 20, 40, color);
		} else if(MainCanvas.gameData.PASS_RankInfo == null || MainCanvas.gameData.PASS_RankInfo.size() == 0){
			Tools.drawString(g, "暂无排行", 560, 360, 20, 40, color);
			page = 0;
		}else{
			// Counts whole pages only: 14 entries give 2 and 30 give 5; drawList and keyDown add
			// the partial page themselves.
			page =  listed() / PAGE_NUM;
			for (int i = 0; i < PAGE_NUM; i++) {

				// Rows stop at the 30th entry or at the end of the list, whichever comes first.
				if (index + i < 30) {
					if (index + i > MainCanvas.gameData.PASS_RankInfo.size() - 1) {
						break;
					} else {
						g.setColor(color);
						RankInfo rankInfo = MainCanvas.gameData.PASS_RankInfo
								.elementAt(index + i);
						// The rank shown is the list position plus one, so the top row on the
						// second page reads 7.
						g.drawString(Integer.toString(i + 1 + index), 240,
								i * 50 + 230);
						g.drawString(changeUserId(rankInfo.getRankItv()), 570,
								i * 50 + 230);
						g.drawString(rankInfo.getRank(), 930, i * 50 + 230);

					}
				} else {
					break;
				}
			}
		}
	}

	/** How many entries are listed: all of them, up to the first 30. */
	private int listed() {
		return Math.min(MainCanvas.gameData.PASS_RankInfo.size(), 30);
	}

	// Long ids keep only their first and last three characters
	public String changeUserId(String userid) {
		String s = "";
		// Ids of 8 characters or fewer are kept whole; "abcdefghij" becomes "abc***hij".
		if (userid.length() < 9) {
			s = userid;
		} else {
			s = s + userid.substring(0, 3);
			s = s + "***";
			s = s + userid.substring(userid.length() - 3);
		}
		return s;

	}

	/**
	 * Builds a string of a asterisks; zero or a negative count gives an empty string.
	 */
	public String getAA(int a) {
		String temp = "";
		if (a > 0) {
			for (int i = 0; i < a; i++) {
				temp = temp + "*";
			}
			return temp;
		} else {
			return temp;
		}
	}

	public void drawMyMessage(Graphics g) {
		// Nothing is drawn while the list is null; a null own rank shows a not-ranked message, and
		// the score line needs its own value too.
		if (MainCanvas.gameData.PASS_RankInfo != null) {
			if (MainCanvas.gameData.PASS_MyRankNo != null) {
				Tools.drawString(g, "我的排名:  " + MainCanvas.gameData.PASS_MyRankNo,
						100, 560, 0, 32, color);
				if(MainCanvas.gameData.PASS_MyScore != null){
					Tools.drawString(g, "分数: " + MainCanvas.gameData.PASS_MyScore, 100, 600, 24,32, color);
				}
			} else {
				Tools.drawString(g, "未进入排行榜。", 640, 600, 0, 32, color);
			}
		}
	}

	public void run() {
		if (isProcess) {
			isProcess = false;
			MainCanvas.mc.process_set(MainCanvas.fromWhere);
		} else {
			// Stage 0 counts loop up to 6, stage 1 counts it back down to -1, then they swap.
			switch (stage) {
			case 0:
				loop++;
				if (loop > 5) {
					stage = 1;
				}
				break;
			case 1:
				loop--;
				if (loop < 0) {
					stage = 0;
				}
				break;
			}
		}
	}

	public void keyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left steps back a page and stops at index 0.
			if (index >= PAGE_NUM)
				index -= PAGE_NUM;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (MainCanvas.gameData.PASS_RankInfo!=null) {
				// With 14 entries page is 2 and index can reach 12, a third partial page; with 12
				// entries page is also 2 but index stops at 6.
				if (listed() % PAGE_NUM == 0) {
					if (index / PAGE_NUM < page - 1)
						index += PAGE_NUM;
				}else{
					if (index / PAGE_NUM < page)
						index += PAGE_NUM;
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_BACK:
			isProcess = true;
			MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			break;
		}
	}

	public void onTouch(int x, int y) {
		// The touch area matches the drawButton slot horizontally and takes any y below 640.
		if (x > (bgBox.getImage_u()[14].getWidth() + 50) * 3 + 160
				&& x < (bgBox.getImage_u()[14].getWidth() + 50) * 3 + 160
						+ bgBox.getImage_u()[14].getWidth() && y > 640) {
			isProcess = true;
			MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
		}
	}

}
