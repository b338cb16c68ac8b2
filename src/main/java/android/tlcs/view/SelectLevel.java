/*
 * Stage selection over TLData.LEVELDATA and the tower floor in TLData.TONGTIANTA[0]. The public
 * statics carry the chosen stage and the story and tip flags between screens. The first run sets
 * the focus and starts any pending story; while the story plays, drawing and keys go only to it.
 * Confirming a stage has startLevel fill the MapData and BattleData statics. The switch to the
 * game or the main city then happens on the next run.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.BattleData;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.map.MapData;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

/**
 * 选择关卡: five blocks of five stages from TLData.LEVELDATA (0 locked, 1 open, 2 cleared), and
 * the endless tower once TLData.TONGTIANTA[0] is at least 1. A pending story plays first.
 */
public class SelectLevel {
	/** 当前版块 0..4 */
	public static int indexBanKuai;
	/** 当前关卡 0..4 */
	public static int indexLv;
	/** 是否先播放剧情 */
	public static boolean isJuQing;
	/** 剧情类型, JuQing.ONE/WIN/TONGGUAN */
	public static int juqingType;
	/** 通天塔过层提示 */
	public static boolean isTiShi;
	/** 是否无尽塔模式 */
	public static boolean isWuJingTa;
	/** 无尽塔刚开启 */
	public static boolean openWj;

	static final String[] blockName = { "荒废墓园", "极热沙漠", "黑暗沼泽", "冰封山脉", "恶魔深渊" };
	/** Board size per stage (the tower uses the last one): main path, branches, branch length. */
	static final int[] lvLength = { 12, 20, 24, 28, 32 };
	static final int[] lvBranchNum = { 0, 2, 2, 3, 3 };
	static final int[] lvLengthBranch = { 0, 4, 4, 5, 5 };
	/** Row 5 is the tower, row 6 the back button. */
	static final int ROW_TOWER = 5, ROW_BACK = 6;

	MainCanvas mc;
	BackgroundBox bgBox;
	Bitmap image_backTOBack;
	Message msg = new Message();
	JuQing juQing;
	/**
	 * Rows 0..4 are blocks, 5 the tower and 6 back; col is the stage within a block and is kept on
	 * rows 5 and 6.
	 */
	int row, col;
	/**
	 * Counts 0..12 and starts over; focus frames show while it is below 6.
	 */
	int counter;
	/** The flags Battle sets after process_set(SCREEN_GUANKA) are read on the first run, not in the ctor. */
	boolean started;
	boolean isToGame, isToCity;

	public SelectLevel(MainCanvas mc) {
		this.mc = mc;
		bgBox = new BackgroundBox("b8");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
	}

	public void free() {
		if (juQing != null) {
			juQing.free();
			juQing = null;
		}
		if (bgBox != null)
			bgBox.free();
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
	}

	/** Focus the newest open stage, or the tower when coming back from it. */
	private void initFocus() {
		// The last open stage in block-then-stage order wins, e.g. block 1 stage 2 over block 0
		// stage 4; with none open, the focus stays on block 0 stage 1.
		row = 0;
		col = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 5; j++) {
				if (TLData.LEVELDATA[i][j] == 1) {
					row = i;
					col = j;
				}
			}
		}
		if (isWuJingTa && TLData.TONGTIANTA[0] >= 1) {
			row = ROW_TOWER;
		}
	}

	public void run() {
		if (!started) {
			// Runs only once per screen.
			started = true;
			initFocus();
			if (isJuQing) {
				juQing = new JuQing(juqingType);
			}
		}
		// Screen switches asked for by keyDown take effect here.
		if (isToGame) {
			isToGame = false;
			mc.process_set(MainCanvas.SCREEN_GAME);
		} else if (isToCity) {
			isToCity = false;
			mc.process_set(MainCanvas.SCREEN_MAINCITY);
		} else if (juQing != null) {
			juQing.run();
			// isJuQing is cleared so a later SelectLevel does not start the same story again.
			if (juQing.isEnd()) {
				juQing.free();
				juQing = null;
				isJuQing = false;
			}
		} else {
			// openWj is checked first; a pending isTiShi then shows on a later run.
			if (openWj) {
				openWj = false;
				if (TLData.TONGTIANTA[0] >= 1) {
					msg.setMsg("永恒之塔已开启!", Message.TYPE_TIPS, (byte) -1);
					msg.showMsg();
				}
			} else if (isTiShi) {
				isTiShi = false;
				// TONGTIANTA[0] already points at the next floor, so the floor just passed is one
				// less.
				msg.setMsg("恭喜通过永恒之塔第" + (TLData.TONGTIANTA[0] - 1) + "层!\n当前第" + TLData.TONGTIANTA[0] + "层",
						Message.TYPE_TIPS, (byte) -1);
				msg.showMsg();
			}
			counter++;
			// A 13-frame cycle.
			if (counter > 12)
				counter = 0;
			if (msg.isShow())
				msg.run();
		}
	}

	public void draw(Graphics g) {
		if (juQing != null) {
			juQing.draw(g);
			return;
		}
		bgBox.draw(g);
		for (int i = 0; i < 5; i++) {
			int y = 110 + i * 85;
			Tools.drawString(g, blockName[i], 150, y + 20, 0xffffff, 32, false, 0, 0);
			for (int j = 0; j < 5; j++) {
				int state = TLData.LEVELDATA[i][j];
				drawCell(g, 390 + j * 155, y, 140, 70, state == 0 ? 0x333333 : (state == 1 ? 0x3d6986 : 0x2e7d32),
						state == 0 ? "未开启" : (state == 1 ? "第" + (j + 1) + "关" : "已通关"), row == i && col == j);
			}
		}
		if (TLData.TONGTIANTA[0] >= 1) {
			drawCell(g, 390, 535, 760, 70, 0x6a3d86, "永恒之塔  第" + TLData.TONGTIANTA[0] + "层", row == ROW_TOWER);
		}
		bgBox.drawButtoBg(g, 980, 640, 2, counter < 6 && row == ROW_BACK);
		g.drawImage(image_backTOBack, (bgBox.getImage_u()[14].getWidth() - image_backTOBack.getWidth()) / 2 + 980,
				(bgBox.getImage_u()[14].getHeight() - image_backTOBack.getHeight()) / 2 + 640, 0);
		if (msg.isShow())
			msg.draw(g);
	}

	private void drawCell(Graphics g, int x, int y, int w, int h, int color, String s, boolean focus) {
		Tools.fillRect(g, x, y, w, h, color);
		if (focus && counter < 6) {
			Tools.drawRect(g, x, y, w, h, 0xffcc00);
			Tools.drawRect(g, x + 1, y + 1, w - 2, h - 2, 0xffcc00);
		}
		Tools.drawString(g, s, x + w / 2, y + 20, 0xffffff, 28, false, 0, 1);
	}

	public void keyDown(int keyCode) {
		JuQing jq = juQing;
		if (jq != null) {
			jq.keyDown(keyCode);
			return;
		}
		if (msg.isShow()) {
			// The message gets the key first; back then also closes it.
			msg.key(keyCode);
			if (keyCode == KeyEvent.KEYCODE_BACK)
				msg.closeMsg();
			return;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isToCity = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// With the tower closed, up from back skips row 5 to block 4, and down from block 4
			// skips to back.
			if (row == ROW_BACK && TLData.TONGTIANTA[0] < 1)
				row = 4;
			else if (row > 0)
				row--;
			counter = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (row == 4 && TLData.TONGTIANTA[0] < 1)
				row = ROW_BACK;
			else if (row < ROW_BACK)
				row++;
			counter = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left and right move only within the stage grid; the tower and back rows ignore them.
			if (row < 5 && col > 0) {
				col--;
				counter = 0;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (row < 5 && col < 4) {
				col++;
				counter = 0;
			}
			break;
		// Only DPAD_CENTER confirms on this screen.
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (row == ROW_BACK) {
				isToCity = true;
			} else if (row == ROW_TOWER) {
				// The tower enters as block 5, stage 5.
				startLevel(4, 4, true);
			} else if (TLData.LEVELDATA[row][col] == 0) {
				msg.setMsg("该关卡尚未开启!", Message.TYPE_TIPS, (byte) -1);
				msg.showMsg();
			} else {
				startLevel(row, col, false);
			}
			break;
		}
	}

	/**
	 * Sets every value the board and the battle read. The tower runs as block 5, stage 5: Battle
	 * has five scene backgrounds, and BattleReady takes the enemy level from the tower floor.
	 */
	private void startLevel(int b, int s, boolean tower) {
		isWuJingTa = tower;
		// The tower leaves indexBanKuai and indexLv on the last stage played.
		if (!tower) {
			indexBanKuai = b;
			indexLv = s;
		}
		// All four indices are one-based for the map and the battle.
		MapData.LEVEL_TYPE = b + 1;
		MapData.LEVEL_leve = s + 1;
		BattleData.curScene = b + 1;
		BattleData.curLevel = s + 1;
		MapData.lvLength = lvLength[s];
		MapData.lvBranchNum = lvBranchNum[s];
		MapData.lvLengthBranch = lvLengthBranch[s];
		// Bombs and every battle buff are reset for each stage.
		BattleData.bombNum = 0;
		for (int i = 0; i < BattleData.battleBUFF.length; i++) {
			for (int j = 0; j < BattleData.battleBUFF[i].length; j++) {
				BattleData.battleBUFF[i][j] = 0;
			}
		}
		isToGame = true;
	}

	public void onTouch(int x, int y) {
	}
}
