/*
 * Lists the heroes the save marks as owned and shows the focused one's face and stats. From here
 * the player goes to one of three hero screens or back to the main city. initHeroData builds a
 * compact HeroData array from the XML tables and the save rows. heroData and heroFocus are static,
 * so the next screen can read the chosen hero after this one is freed. Keys only set focus or
 * goWhere, and run() makes the switch on the next tick; during a tutorial step the constructor
 * frames one button and keyDown takes only the centre key.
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
 * 武将列表: the owned heroes (saveHeroData level > 0) in id order. The focused hero is handed to
 * level-up (26), equipment (27) and aptitude reset (28) through the statics below, which outlive
 * free().
 */
public class HeroList {
	public static HeroData[] heroData;
	public static int heroFocus;
	/** 0 升级, 1 装备强化, 2 重置资质, 3 返回 */
	static int optionFocus;
	static final String[] optionName = { "升级", "装备强化", "重置资质" };
	static final int[] optionScreen = { MainCanvas.SCREEN_WUJIANGSHENGJI, MainCanvas.SCREEN_ZHUANGBEIQIANGHUA,
			MainCanvas.SCREEN_CHONGZHIZIZHI, MainCanvas.SCREEN_MAINCITY };
	static final int PAGE = 6;

	BackgroundBox bgBox;
	Bitmap image_backTOBack;
	Bitmap[] image_face;
	int counter;
	int goWhere = -1;

	public HeroList() {
		bgBox = new BackgroundBox("b17");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		initHeroData();
		// The owned set can change between visits, so a focus past the end falls back to the first
		// hero.
		if (heroFocus >= heroData.length)
			heroFocus = 0;
		if (MainCanvas.fromWhere == MainCanvas.SCREEN_MAINCITY) {
			// 7 is the smithy's menu (MainCity.BUILD_TIEJIANGPU).
			optionFocus = MainCity.choose == 7 ? 1 : 0;
		}
		if (TLData.teach[0] == 0) {
			if (MainCanvas.mc.frameTeach.getStep() == 54) {
				// The equipment tutorial needs a hero whose armour is below his level.
				for (int i = 0; i < heroData.length; i++) {
					// This compares save column 0 (level) with column 8; the first hero whose
					// column 0 is larger gets the focus.
					if (TLData.saveHeroData[heroData[i].id - 1][0] > TLData.saveHeroData[heroData[i].id - 1][8]) {
						heroFocus = i;
						break;
					}
				}
				optionFocus = 1;
				showKuang();
			} else if (MainCanvas.mc.frameTeach.getStep() == 60) {
				optionFocus = 3;
				showKuang();
				// Step 60 frames the back button and moves straight on to 61, which keyDown then
				// waits on.
				MainCanvas.mc.frameTeach.setStep(61);
			}
		}
	}

	/** Builds each owned hero from hero.xml, scaled by its star as HeroStoryExplain does, then the save row. */
	private void initHeroData() {
		XmlData.readHeroXML();
		XmlData.readSkillXML();
		XmlData.readStarLevelXML();
		// The first pass counts owned rows so both arrays can be sized exactly. The second pass
		// fills them in row order, with k as the compact index.
		int n = 0;
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			if (TLData.saveHeroData[i][0] > 0)
				n++;
		}
		heroData = new HeroData[n];
		image_face = new Bitmap[n];
		for (int i = 0, k = 0; i < TLData.saveHeroData.length; i++) {
			int[] save = TLData.saveHeroData[i];
			if (save[0] <= 0)
				continue;
			// XML entry i is paired with save row i.
			HeroData x = XmlData.heroData.elementAt(i);
			// A star of 0 or less reads the first star row instead of index -1.
			StarLevelData sd = XmlData.starLevelData.elementAt(Math.max(save[1], 1) - 1);
			HeroData hd = new HeroData();
			hd.setId(x.getId());
			hd.setName(x.getName());
			hd.setType(x.getType());
			hd.setSkillID(x.getSkillID());
			hd.setSkill_Name(XmlData.skillData.elementAt(x.getSkillID() - 1).getName());
			hd.setStar_id(save[1]);
			hd.setStar_coe(sd.getCoe());
			hd.setStar_color(sd.getColor());
			// Each base stat is the XML base times the star coefficient over 10; for example, base
			// 100 with coe 15 gives 150.
			hd.setBaseHp(x.getBaseHp() * sd.getCoe() / 10);
			hd.setBaseAtk_p(x.getBaseAtk_p() * sd.getCoe() / 10);
			hd.setBaseAtk_m(x.getBaseAtk_m() * sd.getCoe() / 10);
			hd.setBaseAgi(x.getBaseAgi() * sd.getCoe() / 10);
			hd.setHp(save[2]);
			hd.setAtk_p(save[3]);
			hd.setAtk_m(save[4]);
			hd.setAgi(save[5]);
			hd.setLevel(save[0]);
			hd.setEmbattle_position(save[6]);
			hd.setLeader(TLData.curEmbattle[1] == hd.id);
			heroData[k] = hd;
			// Ids below 10 get a leading zero: id 7 loads /face_l/t_07_1.png and id 12 loads
			// /face_l/t_12_1.png.
			image_face[k] = ImageCreat.createImage("/face_l/t_" + (hd.id > 9 ? "" : "0") + hd.id + "_1.png");
			k++;
		}
		// The XML tables are dropped after use and read again on each construction.
		XmlData.removeHeroData();
		XmlData.removeSkillData();
		XmlData.removeStarLevelData();
	}

	private int buttonX(int i) {
		return 160 + (bgBox.getImage_u()[14].getWidth() + 50) * i;
	}

	private void showKuang() {
		MainCanvas.mc.frameTeach.showKuang(buttonX(optionFocus), 640, bgBox.getImage_u()[14].getWidth(),
				bgBox.getImage_u()[14].getHeight());
	}

	public void free() {
		if (bgBox != null)
			bgBox.free();
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
		if (image_face != null) {
			for (int i = 0; i < image_face.length; i++) {
				if (image_face[i] != null)
					image_face[i].recycle();
			}
			image_face = null;
		}
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g, 120, 110, 420, 500);
		bgBox.drawRightRect(g, 580, 110, 580, 500);
		// This shows the page of PAGE rows that holds the focus. For example, focus 8 gives first
		// 6 and rows 6..11, and with 8 heroes the counter reads 2/2.
		int first = heroFocus / PAGE * PAGE;
		for (int i = first; i < heroData.length && i < first + PAGE; i++) {
			HeroData hd = heroData[i];
			int y = 120 + (i - first) * 70;
			Tools.fillRect(g, 130, y, 400, 66, i == heroFocus && counter < 6 ? 0x3d6986 : 0x0f1d26);
			Tools.drawString(g, hd.getName(), 150, y + 17, hd.getStar_color(), 32, false, 0, 0);
			Tools.drawString(g, "Lv" + TLData.saveHeroData[hd.id - 1][0], 400, y + 17, 0xffffff, 32, false, 0, 0);
		}
		Tools.drawString(g, (heroFocus / PAGE + 1) + "/" + ((heroData.length + PAGE - 1) / PAGE), 330, 560,
				0xffffff, 24, false, 0, 1);
		drawHero(g, heroData[heroFocus], image_face[heroFocus]);
		int w = bgBox.getImage_u()[14].getWidth();
		int h = bgBox.getImage_u()[14].getHeight();
		for (int i = 0; i < 4; i++) {
			// Slot 3 gets no text; the back image is drawn on it below.
			bgBox.drawButtoBg(g, buttonX(i), 640, 2, optionFocus == i && counter < 6);
			if (i < 3)
				Tools.drawString(g, optionName[i], buttonX(i) + w / 2, 640 + (h - 28) / 2, 0xffffff, 28, false, 0, 1);
		}
		g.drawImage(image_backTOBack, buttonX(3) + (w - image_backTOBack.getWidth()) / 2,
				640 + (h - image_backTOBack.getHeight()) / 2, 0);
	}

	private void drawHero(Graphics g, HeroData hd, Bitmap face) {
		int[] save = TLData.saveHeroData[hd.id - 1];
		Tools.drawImage(g, face, 600, 130, 0);
		Tools.drawString(g, hd.getName(), 860, 140, hd.getStar_color(), 32, true, 0, 0);
		String s = "等级: " + save[0] + "\n星阶: " + save[1] + "\n类型: " + (hd.type == 1 ? "力量型" : "法术型");
		s += "\n生命: " + save[2] + "  物攻: " + save[3] + "\n法攻: " + save[4] + "  敏捷: " + save[5];
		s += "\n技能: " + hd.skill_Name;
		s += "\n" + (save[6] > 0 ? "已上阵" : "未上阵") + (TLData.curEmbattle[1] == hd.id ? "  队长" : "");
		Tools.drawString(g, s, 860, 190, 140, 44, 0xffffff, 28, false, 0);
	}

	public void run() {
		if (goWhere >= 0) {
			// goWhere is cleared before the switch, so the switch is asked for only once.
			int i = goWhere;
			goWhere = -1;
			MainCanvas.mc.process_set(i);
		} else {
			counter++;
			if (counter > 12)
				counter = 0;
		}
	}

	public void keyDown(int keyCode) {
		int step = MainCanvas.mc.frameTeach.getStep();
		// Step 54 leads on to step 55 and equipment, and step 61 leads to step 62 and the main
		// city, because the constructor set optionFocus to 1 or 3.
		if (TLData.teach[0] == 0 && (step == 54 || step == 61)) {
			// Only the framed button answers during the tutorial.
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				MainCanvas.mc.frameTeach.closeKuang();
				MainCanvas.mc.frameTeach.setStep(step == 54 ? 55 : 62);
				goWhere = optionScreen[optionFocus];
			}
			return;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goWhere = MainCanvas.SCREEN_MAINCITY;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (heroFocus > 0) {
				heroFocus--;
				counter = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Focus moves one hero at a time and stops at either end; the page shown in draw
			// follows the focus.
			if (heroFocus < heroData.length - 1) {
				heroFocus++;
				counter = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (optionFocus > 0) {
				optionFocus--;
				counter = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (optionFocus < 3) {
				optionFocus++;
				counter = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// optionScreen[3] is the main city, so pressing centre on the fourth button leaves the
			// same way back does.
			goWhere = optionScreen[optionFocus];
			break;
		}
	}

	public void onTouch(int x, int y) {
	}
}
