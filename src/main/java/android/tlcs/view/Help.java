/*
 * Pages through eight fixed rule texts on the menu frame, with an about button and a back button.
 * Keys set page, buttonFocus or one of two flags; run() acts on a flag on the next tick, going
 * either to About or back to whichever screen opened Help. The static from keeps that origin
 * across a visit to About.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏说明: the rules as pages of text. Left/right turn the page, up/down pick the about or back
 * button.
 */
public class Help {
	/** The screen Help was opened from; About in between does not change it. */
	static int from;

	static final String[] pages = {
			"【游戏目标】\n传说杀死这片大陆的五条恶龙，获得他们的龙心，开启永恒之塔，就可以获得天使镇魂剑。招募英雄，组建你的队伍，踏上冒险的旅程吧！",
			"【主城】\n城堡：定时征收金币，城堡等级越高收入越多。\n酒馆：招募英雄。\n议会：接领任务，完成后领取奖励。\n铁匠铺：强化英雄的装备。\n神秘小屋：冷却结束后可开启宝箱。\n建筑花费金币升级，升级需要一定的时间。",
			"【英雄与阵法】\n在酒馆用酒席卡或盛宴卡招募英雄，星阶越高的英雄资质越好。\n英雄分为力量型和法术型，法术型英雄较为脆弱，适合放在后排。\n在千军阵法中选择阵法并排兵布阵，上阵的英雄才会参加战斗。",
			"【英雄培养】\n在武将列表中选择英雄：\n升级：使用经验宝石增加经验。\n装备强化：使用锻造宝石和金币强化武器、盔甲和坐骑。\n重置资质：使用资质神石重新获得英雄资质。",
			"【冒险】\n每个区域有五个关卡，通关后开启下一关。在地图上掷骰子前进，格子上有怪物、宝箱、祝福、诅咒、炸弹和问号等。走到终点击败首领即可通关。通关全部区域后开启永恒之塔。",
			"【战斗】\n战斗自动进行，胜负取决于你的英雄、装备和阵法。战斗中可以使用付费技能和道具。失败后可以使用时间魔瓶再次挑战，或者调整阵法后再战。",
			"【竞技场】\n挑战其他英雄队伍获得荣誉值，提升竞技场等级。每战胜面前的五支队伍可以抽取一次竞技场奖励宝箱。荣誉值是排行榜排名的依据。",
			"【操作】\n方向键：选择\n确定键：确认\n返回键：返回\n在地图上按返回键打开暂停菜单。" };

	BackgroundBox bgBox;
	Bitmap image_backTOBack;
	int page;
	/** 0 about, 1 back */
	int buttonFocus = 1;
	boolean isBack, isToAbout;

	public Help() {
		// This is skipped when returning from About, so from still holds the screen that first
		// opened Help.
		if (MainCanvas.fromWhere != MainCanvas.SCREEN_ABOUT) {
			from = MainCanvas.fromWhere;
		}
		bgBox = new BackgroundBox("b2");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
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
		bgBox.drawRightRect(g, 120, 110, 1040, 500);
		// The text is wrapped to the width left between x 160 and a 160 px right margin, one line
		// every 40 px.
		Tools.drawString(g, pages[page], 160, 140, 160, 40, 0xffffff, 32, false, 0);
		Tools.drawString(g, (page + 1) + "/" + pages.length, Bit.SCREEN_WIDTH / 2, 560, 0xffffff, 32, false, 0, 1);
		// An x of -1000 places an arrow off screen, which hides the left arrow on the first page
		// and the right arrow on the last.
		bgBox.drawArrowsLR(g, page > 0 ? Bit.SCREEN_WIDTH / 2 - 250 : -1000,
				page < pages.length - 1 ? Bit.SCREEN_WIDTH / 2 + 150 : -1000, 545);
		int w = bgBox.getImage_u()[14].getWidth();
		int h = bgBox.getImage_u()[14].getHeight();
		// This is slot 2 of the same button row that HeroList and About use: 160 plus w + 50 per
		// slot.
		int x = 160 + (w + 50) * 2;
		bgBox.drawButtoBg(g, x, 640, 2, buttonFocus == 0 && MainCanvas.mc.frame % 20 < 10);
		Tools.drawString(g, "关于", x + w / 2, 640 + (h - 32) / 2, 0xffffff, 32, false, 0, 1);
		x = 160 + (w + 50) * 3;
		bgBox.drawButtoBg(g, x, 640, 2, buttonFocus == 1 && MainCanvas.mc.frame % 20 < 10);
		g.drawImage(image_backTOBack, x + (w - image_backTOBack.getWidth()) / 2,
				640 + (h - image_backTOBack.getHeight()) / 2, 0);
	}

	public void run() {
		if (isBack) {
			// Back is checked before about, so if both flags are set in one tick, Help leaves to
			// its origin.
			isBack = false;
			if (from == MainCanvas.SCREEN_GAME) {
				// The pause menu freed the map's bitmaps before coming here.
				MainCanvas.mc.mg.initSrc();
				MainCanvas.mc.process_set(MainCanvas.SCREEN_GAME);
			} else {
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MENU);
			}
		} else if (isToAbout) {
			isToAbout = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_ABOUT);
		}
	}

	public void keyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isBack = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			buttonFocus = 1 - buttonFocus;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// The page stays within 0..pages.length - 1, with no wrap-around at either end.
			if (page > 0)
				page--;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (page < pages.length - 1)
				page++;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (buttonFocus == 0)
				isToAbout = true;
			else
				isBack = true;
			break;
		}
	}

	public void onTouch(int x, int y) {
	}
}
