/*
 * Recruits heroes for banquet cards. The constructor copies the hero and star tables out of
 * XmlData and then releases them. keyDown sends input to the tutorial script, to an open message
 * or to the option list. recruit spends the card, picks a hero from the pool the tavern level
 * opens, rolls a star and stats, and writes them into TLData.saveHeroData. run leaves for the main
 * city on the frame after isBack is set, or else advances the message. While the message shows it
 * takes the keys, and its reply decides whether the card shop opens.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.HeroData;
import android.tlcs.data.StarLevelData;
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
 * 酒馆: recruits heroes with the banquet cards. The small banquet spends a 酒席卡 (item[12]), the
 * grand one a 盛宴卡 (item[13]) and favours higher star levels. Heroes come from those whose
 * pubLevel the tavern level (buildingLevel[1]) reaches.
 */
public class JiuGuan {
	/**
	 * Tag of the "not enough cards, buy?" reply; keyDown opens the shop only for a reply carrying
	 * this tag.
	 */
	static final int EVENT_BUY = 1;
	/** 普罗米修斯, given by the tutorial's small banquet (ZhenFa's tutorial puts him in front) */
	static final int TEACH_HERO = 13;
	BackgroundBox bgBox;
	Bitmap image_backTOBack;
	Bitmap[] image_card = new Bitmap[2];
	Message msg = new Message();
	/** 0 small banquet, 1 grand banquet, 2 back */
	int focus;
	boolean isBack;
	String[] optionName = { "小型酒宴", "豪华盛宴" };
	String[] cardName = { "酒席卡", "盛宴卡" };
	/**
	 * Parallel to optionName and cardName, indexed by focus: the TLData.item slot each banquet
	 * spends, and on the next line the shop entry opened when that slot runs out.
	 */
	int[] cardItem = { 12, 13 };
	int[] cardShop = { GouMaiTiShi.JIUXIKA, GouMaiTiShi.SHENGYANKA };
	/**
	 * Text of the last recruit's row, drawn under the info panel; resultColor is the colour of
	 * that row's star.
	 */
	String result = "";
	int resultColor = 0xffffff;
	/** copied from hero.xml and starlevel.xml, which are released at once */
	String[] heroName;
	/**
	 * heroBase[i] holds hp, physical attack, magic attack and agility, in the order recruit and
	 * merge write them to saveHeroData columns 2..5.
	 */
	int[] heroPub;
	int[][] heroBase;
	/**
	 * Indexed by star minus one; starCoe.length is also the highest star merge can raise a hero
	 * to.
	 */
	int[] starCoe, starWeight, starColor;

	public JiuGuan() {
		XmlData.readHeroXML();
		XmlData.readStarLevelXML();
		int n = XmlData.heroData.size();
		heroName = new String[n];
		heroPub = new int[n];
		heroBase = new int[n][4];
		// Entry i here is the hero with id i + 1 in recruit, and row i of saveHeroData.
		for (int i = 0; i < n; i++) {
			HeroData hd = XmlData.heroData.elementAt(i);
			heroName[i] = hd.getName();
			heroPub[i] = hd.getPubLevel();
			heroBase[i][0] = hd.getBaseHp();
			heroBase[i][1] = hd.getBaseAtk_p();
			heroBase[i][2] = hd.getBaseAtk_m();
			heroBase[i][3] = hd.getBaseAgi();
		}
		n = XmlData.starLevelData.size();
		starCoe = new int[n];
		starWeight = new int[n];
		starColor = new int[n];
		for (int i = 0; i < n; i++) {
			StarLevelData sd = XmlData.starLevelData.elementAt(i);
			starCoe[i] = sd.getCoe();
			starWeight[i] = sd.getWeight();
			starColor[i] = sd.getColor();
		}
		// Released right after copying, so only the arrays above are read from here on.
		XmlData.removeHeroData();
		XmlData.removeStarLevelData();
		bgBox = new BackgroundBox("b13");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		image_card[0] = ImageCreat.createImage("/item/daoju13.png");
		image_card[1] = ImageCreat.createImage("/item/daoju14.png");
		// Entering the tavern at tutorial step 6 starts this screen's part of the script at step 7
		// with text 4.
		if (TLData.teach[0] == 0 && MainCanvas.mc.frameTeach.getStep() == 6) {
			MainCanvas.mc.frameTeach.setStep(7);
			MainCanvas.mc.frameTeach.setWordIndex(4);
		}
	}

	public void free() {
		if (bgBox != null)
			bgBox.free();
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
		for (int i = 0; i < image_card.length; i++) {
			if (image_card[i] != null) {
				image_card[i].recycle();
				image_card[i] = null;
			}
		}
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g, 700, 120, 460, 486);
		// On for 10 frames, then off for 10, in every 20.
		boolean blink = MainCanvas.mc.frame % 20 < 10;
		for (int i = 0; i < 2; i++) {
			Tools.fillRect(g, 120, 150 + i * 160, 520, 140, focus == i && blink ? 0x3D6986 : 0x0F1D26);
			g.drawImage(image_card[i], 140, 170 + i * 160, 0);
			Tools.drawString(g, optionName[i], 280, 175 + i * 160, 0xffcb00, 32, false, 0, 0);
			Tools.drawString(g, cardName[i] + " x" + TLData.item[cardItem[i]], 280, 235 + i * 160, 0xffffff, 28, false, 0, 0);
		}
		Tools.drawString(g, "酒馆等级:" + TLData.buildingLevel[1] + "\n可招募英雄:" + poolSize()
				+ "名\n\n豪华盛宴令获得高阶英雄的机会大大增加!", 720, 150, 150, 36, 0xffffff, 28, false, 0);
		Tools.drawString(g, result, 720, 420, 150, 36, resultColor, 28, false, 0);
		bgBox.drawButtoBg(g, 980, 640, 2, focus == 2 && blink);
		// Centres the back label on the button image, entry 14 of the box's images.
		g.drawImage(image_backTOBack, (bgBox.getImage_u()[14].getWidth() - image_backTOBack.getWidth()) / 2 + 980,
				(bgBox.getImage_u()[14].getHeight() - image_backTOBack.getHeight()) / 2 + 640, 0);
		if (msg.isShow())
			msg.draw(g);
	}

	public void run() {
		// The screen switch happens here rather than in keyDown, one run after back is pressed.
		if (isBack) {
			isBack = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
		} else if (msg.isShow()) {
			msg.run();
		}
	}

	public void keyDown(int keyCode) {
		if (TLData.teach[0] == 0) {
			teachKey(keyCode);
		} else if (msg.isShow()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Only a confirmed buy prompt (reply type, first command, EVENT_BUY) opens the
				// shop, for the card of the focused banquet; any other message just closes.
				if (msg.getMsgType() == Message.TYPE_REPLY && msg.getCmdID() == 0 && msg.getMsgEvent() == EVENT_BUY)
					MainCanvas.mc.gm.show(cardShop[focus]);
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
				if (focus > 0)
					focus--;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (focus < 2)
					focus++;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (focus == 2) {
					isBack = true;
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				} else {
					// focus 0 or 1 doubles as the banquet kind.
					recruit(focus, false);
				}
				break;
			}
		}
	}

	/**
	 * First tutorial, steps 7 to 17: a small and a grand banquet, both free, then back to the city
	 * with step 18 and the dialog closed.
	 */
	private void teachKey(int keyCode) {
		// During the tutorial every key except confirm is ignored.
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
			return;
		Teaching t = MainCanvas.mc.frameTeach;
		// The message here is the result of the free recruit at step 9 or 13; closing it moves the
		// script to its next text.
		if (msg.isShow()) {
			msg.closeMsg();
			if (t.getStep() == 9) {
				t.setStep(10);
				t.setWordIndex(5);
			} else if (t.getStep() == 13) {
				t.setStep(14);
				t.setWordIndex(7);
			}
		} else if (t.isShow()) {
			switch (t.getStep()) {
			case 7:
			case 11:
				// Step 7 points at the small banquet and step 11 at the grand one; the next
				// confirm, with the dialog closed, recruits at step 8 or 12.
				focus = t.getStep() == 7 ? 0 : 1;
				t.setStep(t.getStep() + 1);
				t.closeDlg();
				t.showKuang(120, 150 + focus * 160, 520, 140);
				break;
			case 10:
				t.setStep(11);
				t.setWordIndex(6);
				break;
			case 14:
				t.setStep(15);
				t.setWordIndex(8);
				break;
			// Step 15 moves the focus to back and frames the back button for step 16.
			case 15:
				focus = 2;
				t.setStep(16);
				t.closeDlg();
				t.showKuang(980, 640, bgBox.getImage_u()[14].getWidth(), bgBox.getImage_u()[14].getHeight());
				break;
			}
		} else {
			// With the dialog closed, confirm acts on whatever the frame marks.
			switch (t.getStep()) {
			case 8:
			case 12:
				t.setStep(t.getStep() + 1);
				t.closeKuang();
				recruit(focus, true);
				break;
			case 16:
				// Goes straight to 18 and leaves for the main city on the next run.
				t.setStep(18);
				t.closeKuang();
				isBack = true;
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				break;
			}
		}
	}

	public void onTouch(int x, int y) {
	}

	/**
	 * Counts heroes whose pubLevel the tavern level reaches; e.g. pubLevels {1, 1, 2, 3} at tavern
	 * level 2 give 3.
	 */
	private int poolSize() {
		int n = 0;
		for (int i = 0; i < heroPub.length; i++) {
			if (heroPub[i] <= TLData.buildingLevel[1])
				n++;
		}
		return n;
	}

	/**
	 * kind 0 small, 1 grand. free is the tutorial's banquet, which spends no card and whose small
	 * banquet brings hero 13.
	 */
	private void recruit(int kind, boolean free) {
		// The card check comes first, so a missing card only opens the buy prompt.
		if (!free && TLData.item[cardItem[kind]] < 1) {
			msg.setMsg(cardName[kind] + "数量不足,是否购买?", Message.TYPE_REPLY, (byte) EVENT_BUY);
			msg.showMsg();
			return;
		}
		int n = poolSize();
		// An empty pool stops every banquet except the tutorial's small one, which does not draw
		// from the pool.
		if (n == 0 && !(free && kind == 0)) {
			msg.setMsg("酒馆等级不足,暂无英雄可以招募!", Message.TYPE_TIPS, (byte) 0);
			msg.showMsg();
			return;
		}
		int id = 0;
		if (free && kind == 0) {
			id = TEACH_HERO;
		} else {
			// r picks the r-th eligible hero: each eligible hero counts r down, and the one seeing
			// 0 wins. E.g. pubLevels {1, 3, 1, 2}, tavern level 2, n = 3, r = 2: indices 0, 2 and
			// 3 see 2, 1 and 0, so id = 4.
			int r = Tools.r.nextInt(n);
			for (int i = 0; i < heroPub.length; i++) {
				if (heroPub[i] <= TLData.buildingLevel[1] && r-- == 0) {
					id = i + 1;
					break;
				}
			}
		}
		// The card is spent only once a hero is found, so a refused recruit costs nothing.
		if (!free)
			TLData.item[cardItem[kind]]--;
		int star = rollStar(kind);
		// Integer steps: with base 200 and coe 15, 200*15/10 = 300, and a remainder of -20 gives
		// 300*80/100 = 240. nextInt() % 51 keeps the sign of the dividend, so it lies in -50..50.
		int[] s = new int[4];
		for (int i = 0; i < 4; i++) {
			// base*coe/10, then 50%..150%, as HeroStoryExplain.initHeroData rolls it
			s[i] = heroBase[id - 1][i] * starCoe[star - 1] / 10 * (100 + Tools.r.nextInt() % 51) / 100;
		}
		// Row layout: 0 owned (set to 1 here), 1 star, 2..5 hp, physical attack, magic attack and
		// agility, 6 the cell PaiBingBuZhen uses.
		int[] row = TLData.saveHeroData[id - 1];
		String text;
		// An unowned hero takes the roll as it is; an owned one merges it.
		if (row[0] == 0) {
			row[0] = 1;
			row[1] = star;
			for (int i = 0; i < 4; i++)
				row[i + 2] = s[i];
			text = "[" + heroName[id - 1] + "]招募成功!";
		} else {
			merge(id, star, s);
			text = "[" + heroName[id - 1] + "]招募成功!\n已自动融合";
		}
		// Built from the row after any merge, so it shows the hero as he now stands, not the raw
		// roll.
		result = heroName[id - 1] + "\n星阶:" + row[1] + "\n生命:" + row[2] + " 敏捷:" + row[5]
				+ "\n物攻:" + row[3] + " 法攻:" + row[4];
		resultColor = starColor[row[1] - 1];
		msg.setMsg(text, Message.TYPE_TIPS, (byte) 0);
		msg.showMsg();
		// Progress is saved only once the first tutorial is finished.
		if (TLData.teach[0] == 1)
			MainCanvas.saveData();
	}

	/** Weighted by starlevel.xml's weight; the grand banquet multiplies each weight by the star id. */
	private int rollStar(int kind) {
		// E.g. weights {60, 30, 10}: the small banquet totals 100 and the grand one 60 + 60 + 30 =
		// 150, so star 3 rises from 10% to 20% and star 1 falls from 60% to 40%.
		int total = 0;
		for (int i = 0; i < starWeight.length; i++)
			total += starWeight[i] * (kind == 1 ? i + 1 : 1);
		// With no weight at all the roll falls back to star 1.
		if (total <= 0)
			return 1;
		// r in [0, total) walks down the weights; the star whose weight takes it below 0 wins.
		int r = Tools.r.nextInt(total);
		for (int i = 0; i < starWeight.length; i++) {
			r -= starWeight[i] * (kind == 1 ? i + 1 : 1);
			if (r < 0)
				return i + 1;
		}
		return 1;
	}

	/**
	 * A hero already owned merges as in HeroStoryExplain: a higher star replaces star and stats; a
	 * lower one adds to the stats; an equal one either adds a star or adds to the stats. Stats stay
	 * within 50%..150% of base*coe/10.
	 */
	private void merge(int id, int star, int[] s) {
		int[] row = TLData.saveHeroData[id - 1];
		// A higher roll takes over the star and all four stats.
		if (star > row[1]) {
			row[1] = star;
			for (int i = 0; i < 4; i++)
				row[i + 2] = s[i];
			return;
		}
		// A star step needs an equal roll, a star below the top one and a positive nextInt().
		boolean up = star == row[1] && row[1] < starCoe.length && Tools.r.nextInt() > 0;
		if (up)
			row[1]++;
		// The one stat that cannot drop when the star goes up.
		int index = Math.abs(Tools.r.nextInt()) % 4;
		for (int i = 0; i < 4; i++) {
			// Bounds use the star after any step, so a star step also lifts the clamp range.
			int base = heroBase[id - 1][i] * starCoe[row[1] - 1] / 10;
			// Each stat moves by at most a twentieth of its base, and at least 1; e.g. base 300
			// gives max 15, a change in -15..15 and a clamp to 150..450.
			int max = base / 20 == 0 ? 1 : base / 20;
			int change = Tools.r.nextInt() % (max + 1);
			// Without a star step every change is a gain; with one, three stats may fall and only
			// the one at index cannot.
			if (!up || i == index)
				change = Math.abs(change);
			row[i + 2] += change;
			if (row[i + 2] < base * 50 / 100)
				row[i + 2] = base * 50 / 100;
			else if (row[i + 2] > base * 150 / 100)
				row[i + 2] = base * 150 / 100;
		}
	}
}
