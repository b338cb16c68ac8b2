/*
 * Runs the council's mission screen and keeps the shared mission slots in step with game events.
 * The constructor loads the mission table once and gives every slot with no valid mission a
 * weighted random offer. The static methods let other code advance, test or reset the progress of
 * taken missions by event code. keyDown sends keys to the tutorial, the open message or the
 * screen, in that order. action takes, claims, refreshes or scroll-completes the focused slot, and
 * run does the screen change a back request leaves behind.
 */
package android.tlcs.view;

import android.tlcs.data.MissionData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.main.MainCanvas;
import android.tlcs.sprite.Hero;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

/**
 * 议会: the council's missions. Each row of TLData.saveMissionData is a slot {mission (row of
 * mission.xml + 1, 0 = empty), progress, state (0 offered, 1 taken)}. A mission's type is the event
 * code that Battle, Role, MainCity, OpenBoxNew and ZhuangBeiQiangHua report; its starLevel column
 * is the count the mission needs. remainCount[1] is the number of missions that may still be
 * taken today.
 */
public class YiHui {
	/**
	 * Carried as the event of a reply message, so keyDown knows which purchase prompt to open once
	 * the message is answered.
	 */
	static final int EVENT_REFRESH = 1, EVENT_COMPLETE = 2;
	/** mission.xml, loaded once for the static event methods and the screen */
	static MissionData[] mission;
	BackgroundBox bgBox;
	Message msg = new Message();
	/** slot 0..3 */
	int focus;
	/** 0 接领/领取, 1 刷新, 2 完成, 3 返回 */
	int buttonFocus;
	String[] buttonName = { "接领", "刷新", "完成", "返回" };
	String[] gemName = { "碎裂经验宝石", "完整经验宝石", "稀世经验宝石", "碎裂锻造宝石", "完整锻造宝石", "稀世锻造宝石" };
	boolean isBack;

	public YiHui() {
		loadMission();
		// A slot whose mission number is outside 1..mission.length gets a new offer here; draw
		// indexes mission[m[0] - 1] with no check, so this must run first.
		for (int i = 0; i < TLData.saveMissionData.length; i++) {
			int[] m = TLData.saveMissionData[i];
			if (m[0] < 1 || m[0] > mission.length)
				offer(i);
		}
		bgBox = new BackgroundBox("b21");
		// Steps the second tutorial from 8 to 9, with text 33, when the council opens at that
		// point.
		if (TLData.teach[2] == 0 && MainCanvas.mc.frameTeach.getStep() == 8) {
			MainCanvas.mc.frameTeach.setStep(9);
			MainCanvas.mc.frameTeach.setWordIndex(33);
		}
	}

	/**
	 * Synchronized with a null check, so the table loads only once whether the screen or a static
	 * event method reaches it first; the XmlData list is copied into the array and then dropped.
	 */
	static synchronized void loadMission() {
		if (mission == null) {
			XmlData.readMissionXML();
			mission = new MissionData[XmlData.missionData.size()];
			for (int i = 0; i < mission.length; i++)
				mission[i] = XmlData.missionData.elementAt(i);
			XmlData.removeMissionData();
		}
	}

	static int need(int id) {
		// Never below 1, so a mission with starLevel 0 still needs one event: starLevel 0 gives 1,
		// starLevel 5 gives 5.
		return Math.max(1, mission[id - 1].getStarLevel());
	}

	/** a taken, valid mission of that event code */
	private static boolean isTaken(int[] m, int code) {
		// Offered missions (state 0) never count; the m[0] < 1 test comes before any indexing, and
		// loadMission runs because static callers may arrive before any YiHui exists.
		if (m[2] != 1 || m[0] < 1)
			return false;
		loadMission();
		return m[0] <= mission.length && mission[m[0] - 1].getType() == code;
	}

	/** An event happened: the taken missions of that code advance. */
	public static synchronized void setCompleteValue(int code) {
		for (int i = 0; i < TLData.saveMissionData.length; i++) {
			int[] m = TLData.saveMissionData[i];
			// Progress stops at the target: with need 3 and progress 3, a further event leaves it
			// at 3.
			if (isTaken(m, code) && m[1] < need(m[0]))
				m[1]++;
		}
	}

	public static synchronized boolean isComplete(int code) {
		for (int i = 0; i < TLData.saveMissionData.length; i++) {
			int[] m = TLData.saveMissionData[i];
			// True as soon as any one slot of that code has reached its target.
			if (isTaken(m, code) && m[1] >= need(m[0]))
				return true;
		}
		return false;
	}

	/** Unfinished missions of that code start again (an arena loss breaks the win streak). */
	public static synchronized void clearCompleteValue(int code) {
		for (int i = 0; i < TLData.saveMissionData.length; i++) {
			int[] m = TLData.saveMissionData[i];
			// Only unfinished missions drop back to 0; one already at its target stays claimable.
			if (isTaken(m, code) && m[1] < need(m[0]))
				m[1] = 0;
		}
	}

	/** Offers slot s a mission drawn by weight among those no other slot holds. */
	private void offer(int s) {
		int total = 0;
		// Pass 0 skips missions other slots hold; only if all of those weigh 0 does pass 1 allow
		// duplicates. With weights 2, 0, 3 the total is 5; r = 3 gives 3-2=1, 1-0=1, 1-3=-2, so
		// index 2 is picked and stored as 3.
		for (int pass = 0; pass < 2 && total <= 0; pass++) {
			for (int i = 0; i < mission.length; i++)
				total += weight(s, i, pass == 1);
			if (total <= 0)
				continue;
			int r = Tools.r.nextInt(total);
			for (int i = 0; i < mission.length; i++) {
				r -= weight(s, i, pass == 1);
				if (r < 0) {
					TLData.saveMissionData[s][0] = i + 1;
					break;
				}
			}
		}
		// When every weight is 0 even with duplicates allowed, any mission is chosen uniformly.
		if (total <= 0)
			TLData.saveMissionData[s][0] = Tools.r.nextInt(mission.length) + 1;
		// The new offer always starts untaken, with no progress.
		TLData.saveMissionData[s][1] = 0;
		TLData.saveMissionData[s][2] = 0;
	}

	private int weight(int s, int i, boolean any) {
		// The slot's own current mission is not excluded, so it may be drawn again; negative
		// weights count as 0.
		for (int k = 0; k < TLData.saveMissionData.length && !any; k++) {
			if (k != s && TLData.saveMissionData[k][0] == i + 1)
				return 0;
		}
		return Math.max(0, mission[i].getWeight());
	}

	/** rewards grow 10% with each council level above 1 */
	private int scale(int v) {
		// Integer division truncates: 100 at level 3 gives 1200/10 = 120, while 5 at level 2 gives
		// 55/10 = 5.
		return v * (9 + TLData.buildingLevel[2]) / 10;
	}

	public void free() {
		if (bgBox != null)
			bgBox.free();
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		// True for 10 of every 20 frames; used to flash the focused button.
		boolean blink = MainCanvas.mc.frame % 20 < 10;
		for (int i = 0; i < TLData.saveMissionData.length; i++) {
			int[] m = TLData.saveMissionData[i];
			MissionData md = mission[m[0] - 1];
			Tools.fillRect(g, 120, 120 + i * 120, 480, 110, focus == i ? 0x3D6986 : 0x0F1D26);
			Tools.drawString(g, md.getName(), 140, 135 + i * 120, 0xffcb00, 30, false, 0, 0);
			// Untaken, done and waiting to be claimed, or in progress with a count such as 2/5.
			String s = m[2] == 0 ? "可接领" : m[1] >= need(m[0]) ? "已完成,可领取奖励" : "进行中 " + m[1] + "/" + need(m[0]);
			Tools.drawString(g, s, 140, 180 + i * 120, 0xffffff, 28, false, 0, 0);
		}
		int[] m = TLData.saveMissionData[focus];
		MissionData md = mission[m[0] - 1];
		bgBox.drawRightRect(g, 620, 120, 540, 486);
		String reward = "奖励: 经验" + scale(md.getBaseRewardExp()) + " 金币" + scale(md.getRewardGord());
		// A gem line appears only for a gem level 1..6 that matches gemName and a positive amount.
		if (md.getRewardGemLevel() >= 1 && md.getRewardGemLevel() <= gemName.length && md.getRewardGem() > 0)
			reward += "\n" + gemName[md.getRewardGemLevel() - 1] + "x" + scale(md.getRewardGem());
		Tools.drawString(g, md.getName() + "\n" + md.getContent() + "\n目标:" + need(m[0]) + "\n" + reward
				+ "\n\n议会等级:" + TLData.buildingLevel[2] + "  今日可接:" + TLData.remainCount[1]
				+ "\n任务刷新卷轴x" + TLData.item[17] + "  任务完成卷轴x" + TLData.item[19], 640, 140, 140, 34, 0xffffff, 28, false, 0);
		int w = bgBox.getImage_u()[14].getWidth();
		int h = bgBox.getImage_u()[14].getHeight();
		for (int i = 0; i < buttonName.length; i++) {
			bgBox.drawButtoBg(g, 120 + i * 286, 640, 2, buttonFocus == i && blink);
			// The first button reads 领取 when the focused slot is already taken.
			String label = i == 0 && m[2] == 1 ? "领取" : buttonName[i];
			Tools.drawString(g, label, 120 + i * 286 + w / 2, 640 + (h - 32) / 2, 0xffffff, 32, false, 0, 1);
		}
		if (msg.isShow())
			msg.draw(g);
	}

	public void run() {
		// Screen changes happen here in run, not in keyDown.
		if (isBack) {
			isBack = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
		} else if (msg.isShow()) {
			msg.run();
		}
	}

	public void keyDown(int keyCode) {
		if (TLData.teach[2] == 0 && MainCanvas.mc.frameTeach.isShow()) {
			// the second tutorial ends here: texts 33 and 34, then it is marked done and saved
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
				if (MainCanvas.mc.frameTeach.getStep() == 9) {
					MainCanvas.mc.frameTeach.setStep(10);
					MainCanvas.mc.frameTeach.setWordIndex(34);
				} else {
					TLData.teach[2] = 1;
					MainCanvas.mc.frameTeach.setStep(0);
					MainCanvas.mc.frameTeach.closeDlg();
					MainCanvas.mc.frameTeach.closeKuang();
					MainCanvas.saveData();
				}
			}
		} else if (msg.isShow()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// When the reply's command id is 0, the message's event picks the purchase prompt
				// for the scroll that ran out.
				if (msg.getMsgType() == Message.TYPE_REPLY && msg.getCmdID() == 0) {
					if (msg.getMsgEvent() == EVENT_REFRESH)
						MainCanvas.mc.gm.show(GouMaiTiShi.RENWUSHUAXIN);
					else if (msg.getMsgEvent() == EVENT_COMPLETE)
						MainCanvas.mc.gm.show(GouMaiTiShi.RENWUWANCHENG);
				}
				// The message closes whichever reply was chosen.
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
				if (focus < TLData.saveMissionData.length - 1)
					focus++;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (buttonFocus > 0)
					buttonFocus--;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (buttonFocus < buttonName.length - 1)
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
		int[] m = TLData.saveMissionData[focus];
		switch (buttonFocus) {
		case 0:
			if (m[2] == 0) {
				// The daily count drops only when a mission is actually taken.
				if (TLData.remainCount[1] <= 0) {
					say("今日接领任务的次数已用完!");
				} else {
					TLData.remainCount[1]--;
					m[1] = 0;
					m[2] = 1;
					say("接领任务成功!");
				}
			} else if (m[1] >= need(m[0])) {
				reward(focus);
			} else {
				say("任务尚未完成!");
			}
			break;
		case 1:
			if (TLData.item[17] < 1) {
				ask("任务刷新卷轴数量不足,是否购买?", EVENT_REFRESH);
			} else {
				// Only untaken slots are redrawn; taken missions and their progress stay, and the
				// scroll is spent only if at least one slot changed.
				boolean any = false;
				for (int i = 0; i < TLData.saveMissionData.length; i++) {
					if (TLData.saveMissionData[i][2] == 0) {
						offer(i);
						any = true;
					}
				}
				if (any) {
					TLData.item[17]--;
					say("未接领的任务已刷新!");
				} else {
					say("没有可以刷新的任务!");
				}
			}
			break;
		case 2:
			// Applies only to a taken, unfinished slot; progress jumps to the target, and the
			// reward is then claimed with button 0.
			if (m[2] != 1 || m[1] >= need(m[0])) {
				say("请选择一个进行中的任务!");
			} else if (TLData.item[19] < 1) {
				ask("任务完成卷轴数量不足,是否购买?", EVENT_COMPLETE);
			} else {
				TLData.item[19]--;
				m[1] = need(m[0]);
				say("任务已完成!");
			}
			break;
		case 3:
			isBack = true;
			break;
		}
	}

	/** Pays slot s's reward: exp to every deployed hero, gold and gems; the slot gets a new offer. */
	private void reward(int s) {
		MissionData md = mission[TLData.saveMissionData[s][0] - 1];
		int exp = scale(md.getBaseRewardExp());
		int gold = scale(md.getRewardGord());
		String text = "获得奖励:\n经验+" + exp + " 金币+" + gold;
		for (int i = 0; i < TLData.saveHeroData.length; i++) {
			// Every hero passing both tests gets the full scaled experience, and checkLevelUp then
			// runs for that hero.
			if (TLData.saveHeroData[i][0] > 0 && TLData.saveHeroData[i][6] > 0) {
				TLData.saveHeroData[i][7] += exp;
				Hero.checkLevelUp(i);
			}
		}
		TLData.Gold += gold;
		if (md.getRewardGemLevel() >= 1 && md.getRewardGemLevel() <= gemName.length && md.getRewardGem() > 0) {
			// Gems go to item[level - 1], so items 0..5 follow gemName's order.
			TLData.item[md.getRewardGemLevel() - 1] += scale(md.getRewardGem());
			text += "\n" + gemName[md.getRewardGemLevel() - 1] + "+" + scale(md.getRewardGem());
		}
		// The slot is redrawn before saving, so the save already holds the new offer.
		offer(s);
		say(text);
		MainCanvas.saveData();
	}

	private void say(String s) {
		// Tips carry event 0, which keyDown's reply check ignores.
		msg.setMsg(s, Message.TYPE_TIPS, (byte) 0);
		msg.showMsg();
	}

	private void ask(String s, int event) {
		msg.setMsg(s, Message.TYPE_REPLY, (byte) event);
		msg.showMsg();
	}

	public void onTouch(int x, int y) {
	}
}
