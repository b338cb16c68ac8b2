/*
 * Runs a tutorial overlay with two layers that can be shown independently: a dialog box that shows
 * one scripted line from str_dialog (picked by wordIndex) with a confirm button, and a blinking
 * frame with a pointing hand around a screen rectangle. showDlg or setWordIndex load the dialog
 * bitmaps and closeDlg recycles them; showKuang loads the hand image and closeKuang recycles it.
 * draw renders either layer only while at least one of the first three TLData.teach flags is zero,
 * and run drives the frame's blink. onTouch and onTouchKuang only report hits, so the caller
 * decides what to do with them.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

public class Teaching {
	
	/** 对话框是否显示 */
	public boolean isShow;
	/** 提示框是否显示 */
	public boolean isShowKuang;
	/** 提示框参数 */
	public int x, y, w, h;
	
	Bitmap img_bg;
	Bitmap img_enterbg;
	Bitmap img_enter;// 确定、继续文字
	Bitmap image_head;
	
	/**
	 * Non-null only between showKuang and closeKuang, and draw uses it whenever isShowKuang is
	 * true.
	 */
	Bitmap img_hand;// 提示手
	
	/**
	 * Blink phase of the frame border: 0 draws it, 1 hides it, and run flips between them.
	 */
	private int state;
	/**
	 * Frame counter for the blink: it climbs while state is 0 until it reaches 6, then falls while
	 * state is 1 until it reaches -1, so each phase lasts about seven run calls.
	 */
	private int loop;
	
	/** 对话序列 */
	private int strIndex;
	/** 步骤 */
	private int step;
	/** 对话文字 */
	private int wordIndex;
	/**
	 * When set, draw places the hand 30 px below the rectangle's centre.
	 */
	private boolean isSkill;
	
	/**
	 * Indexed by wordIndex in draw, so wordIndex must stay within 0 to length-1 while the dialog
	 * is shown.
	 */
	String[] str_dialog = new String[] {
		"终于醒啦，欢迎回到主城！我是你的向导精灵—安杰拉！",
		"在这个世界的某个角落，遗落着天使加百列的神剑-天使镇魂剑，据说得到它的人就可以拥有天使的力量，铲除世间一切的邪恶",
		"传说杀死这片大陆的五条恶龙，获得他们的龙心，开启永恒之塔，就可以获得天使镇魂剑。\n在这怪物肆虐的当下快集聚一支属于你的英雄队伍吧！",
		"这里是招募的场所—酒馆，快进去看看吧！",
		"通过小型酒宴、豪华盛宴及圣杯都可以招募英雄，先来试试小型酒宴吧。",
		"不同英雄有不同的攻击方式和技能。\n对不同的敌人时合理搭配英雄可以起到事半功倍的效果哦！",
		"下面再来试试豪华盛宴吧，利用豪华盛宴可以令获得高阶英雄的机会大大增加哦！",
		"英雄在招募时会有不同的星阶，招募到的英雄星阶越高！",
		"下面，将招募到的英雄添加到阵法中吧",
		"英雄分为力量型英雄及法术型英雄，其中，法术型英雄往往具有独特而强大的能力，但他们相对比较脆弱，建议让他们躲在其他英雄的后面。",
		"下面，将力量型的普罗米修斯放置在队伍的最前面吧！",
		"做得好！下面，来试试他们的身手吧！",
		"这里是勇士集结的场所—竞技场。\n在这儿，你可以和其他英雄队伍比武切磋，一争高下。",
		"这里是汇集了世界各地的英雄队伍，竞技场之神的荣耀终将在你们之中诞生的！",
		"注意看这里，显示着你当前的竞技场等级，称号及胜率。",
		"每战胜面前的这五只队伍便能获得一次抽取竞技场奖励宝箱的机会哦！",
		"同时，你在竞技场中的胜负情况还关系到你的军衔以及排行榜上的排名！",
		"下面，就先挑战一下竞技场的考官吧！",
		"在战斗中，你不需要任何操作，系统会根据你的英雄、装备及阵法属性等自动帮你完成战斗，因此，胜负完全取决于你的战斗策略！按下" +
		"“确定“，向考官发起挑战！",
		"好样的！每场竞技场挑战结束后，会根据战斗的精彩程度给予荣誉值奖励！",
		"随着荣誉值的积累，不仅可以提升竞技场等级来获得荣誉称号奖励，荣誉值还是排行榜进行排名的依据哦！",
		"为表彰你刚才战斗中的表现，这些就奖励你吧。",
		"提升英雄的装备等级可以极大的提升英雄的实力，下面，就来强化一下英雄的装备吧！",
		"这里是装备强化的场所—铁匠铺。", 
		"在这儿，你可以强化装备来大大的提升英雄的实力。", 
		"做得好！正好，在城外的荒废墓园处发现怪物出没的踪迹！快去荒废墓园看看吧。",
		"下面，从这里开始冒险的旅程吧！！。",
		"邪恶的怪物出现了！当遇到强力的怪物时，合理利用下面的战斗技能可以起到事半功倍的效果哦！", 
		"现在，让他们接受正义的审判吧！\n按“正义审判图标”来施放正义审判技能", 
		"主城中的大部分建筑物均可以通过升级来极大的提升建筑的能力,下面，先来升级一下城堡吧！", 
		"这里是城堡---金币收入的主要来源。", 
		"升级城堡，可以极大的提升每日的金币收入，从而令英雄的成长毫无后顾之忧！", 
		"建筑物升级需要一定的时间，下面，我们再来了解一下获得经验及金钱的另一个重要方式---完成任务吧！", 
		"这里是议会---接领任务的场所。", 
		"想获得更多的财富吗？别忘了在这接受任务噢！",
		"新手教学较长，全程按\"确定\"继续!"
		};
	
	/** 显示大对话框 */
	public void showDlg() {
		// Load the bitmaps before setting isShow so draw never sees the dialog images as null. A
		// dialog already shown keeps the ones it has.
		if (!isShow) {
			init();
		}
		setShow(true);
	}
	
	/** 关闭大对话框 */
	public void closeDlg() {
		// Clears the flag before recycling because draw only touches the dialog bitmaps while
		// isShow is true.
		setShow(false);
		free();
	}
	
	/** 显示提示框x,y,w,h为提示框位置，大小 */
	public void showKuang(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		
		// The hand is loaded here rather than in init, so the frame works without the dialog being
		// open.
		img_hand = ImageCreat.createImage("/common/shou1.png");
		setShowKuang(true);
	}
	
	/** 关闭提示框 */
	public void closeKuang() {
		if(null != img_hand) {
			img_hand.recycle();
			img_hand = null;
		}
		setShowKuang(false);
	}
	
	/**
	 * Loads the four bitmaps the dialog layer draws; showDlg calls it only when the dialog is not
	 * yet shown.
	 */
	public void init() {
		image_head = ImageCreat.createImage("/serveropeningshow/changjing24_1.png");
		img_bg = ImageCreat.createImage("/gui/u_10.png");
		img_enter = ImageCreat.createImage("/font/zi_2.png");
		img_enterbg = ImageCreat.createImage("/gui/u_22.png");
	}
	
	/**
	 * Each bitmap is recycled and set to null, so a second call finds nothing to do.
	 */
	public void free() {
		if(null != image_head) {
			image_head.recycle();
			image_head = null;
		}
		if(null != img_bg) {
			img_bg.recycle();
			img_bg = null;
		}
		
		if(null != img_enter) {
			img_enter.recycle();
			img_enter = null;
		}
		
		if(null != img_enterbg) {
			img_enterbg.recycle();
			img_enterbg = null;
		}
	}
	
	public void draw(Graphics g) {
		
		// If all three tutorial flags are nonzero, nothing is drawn, even when isShow or
		// isShowKuang is set.
		if(TLData.teach[0] == 0 || TLData.teach[1] == 0 || TLData.teach[2] == 0) {
			if (isShowKuang) {// 显示指引框
				// Three nested outlines, inset 1, 2 and 3 px, form a border about 3 px thick; it
				// appears only in blink phase 0.
				if (state == 0){
					Tools.drawRect(g, x + 1, y + 1, w - 2, h - 2, 0xe8e9e9);
					Tools.drawRect(g, x + 2, y + 2, w - 4, h - 4, 0xe8e9e9);
					Tools.drawRect(g, x + 3, y + 3, w - 6, h - 6, 0xe8e9e9);
				}
				if (isSkill) {
					Tools.drawImage(g, img_hand, x + w / 2, y + h / 2 + 30, 0);
				} else {
					Tools.drawImage(g, img_hand, x + w / 2, y + h / 2, 0);
				}
			}
			if (isShow) {// 显示对话
				Tools.drawSquares(g, img_bg, Bit.SCREEN_WIDTH - 80, 140, 40, 450);
				Tools.drawImage(g, img_enterbg, Bit.SCREEN_WIDTH - 40 - img_enterbg.getWidth(), 550, 0);
				// Centres the text image on the button: with a 120 px button and a 60 px text
				// image, the text starts at SCREEN_WIDTH-130, which is 30 px inside a button that
				// starts at SCREEN_WIDTH-160.
				Tools.drawImage(g, img_enter, Bit.SCREEN_WIDTH - 40 - (img_enterbg.getWidth() + img_enter.getWidth()) / 2, (img_enterbg.getHeight() - img_enter.getHeight()) / 2 + 550, 0);
				
				g.drawImage(image_head, 40, 138, 0);
				Tools.drawString(g, str_dialog[wordIndex], 70, 465, 430, 32, 0xffffff, 32, false, 0);
			}
		}
	}
	
	public void allStr(int keyCode) {
	}
	
	public boolean onTouch(int x, int y) {
		if(isShow && null != img_enterbg) {
			// The hit area is the button's bounds widened by 20 px on every side: the button spans
			// SCREEN_WIDTH-40-width to SCREEN_WIDTH-40 horizontally and 550 to 550+height
			// vertically. A hit only plays the focus sound; the dialog stays open.
			if(x > Bit.SCREEN_WIDTH - 60 - img_enterbg.getWidth() && x < Bit.SCREEN_WIDTH - 20 && y > 530 && y < img_enterbg.getHeight() + 570) {
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				return true;
			}
		}
		return false;
	}
	
	public boolean onTouchKuang(int touchx, int touchy) {
		// Tests the x, y, w and h fields set by showKuang, not this method's arguments; the
		// inequalities are strict, so a touch on the edge is a miss.
		return isShowKuang && touchx > x &&  touchx < x + w && touchy > y && touchy < y + h;
	}
	
	
	public void run() {
		
		// The blink only advances while the frame is shown, so it resumes from the same phase the
		// next time.
		if (isShowKuang) {// 显示提示框
			switch (state) {
			case 0:
				loop++;
				if (loop > 5) {
					state = 1;
				}
				break;
			case 1:
				loop--;
				if (loop < 0) {
					state = 0;
				}
				break;
			default:
				break;
			}
		}
	}
	
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean isShowKuang() {
		return isShowKuang;
	}

	public void setShowKuang(boolean isShowKuang) {
		this.isShowKuang = isShowKuang;
	}

	public int getStrIndex() {
		return strIndex;
	}

	public void setStrIndex(int strIndex) {
		this.strIndex = strIndex;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getWordIndex() {
		return wordIndex;
	}

	public void setWordIndex(int wordIndex) {
		this.wordIndex = wordIndex;
		// Choosing a line also opens the dialog, loading its bitmaps if it was closed.
		showDlg();
	}

	public boolean isSkill() {
		return isSkill;
	}

	public void setSkill(boolean isSkill) {
		this.isSkill = isSkill;
	}
}
