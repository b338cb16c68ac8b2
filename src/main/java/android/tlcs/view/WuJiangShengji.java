/*
 * Runs the screen where the selected hero gains experience from three gem tiers (25, 100 and 500
 * points) or from a paid purchase, then shows the gain as an animated bar. keyDown and onTouch
 * pick an option. A successful pick at once adds the points to the saved record in
 * TLData.saveHeroData, lowers the gem count in TLData.item and calls Hero.checkLevelUp. It also
 * sets tempExp and isAdd, so run() replays the gain tick by tick on showExp and showLv. While the
 * msg dialog is open, input goes to keyMsg or msgOnTouch instead. run() also handles leaving the
 * screen, switching to the charge screen and polling a pending purchase through ZJBuyRun.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.ZJGameData;
import android.tlcs.sprite.Hero;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

public class WuJiangShengji {
	DCharacter heroDc, dc_xuanKuang;
	BackgroundBox bgBox;
	/**
	 * 0 to 3 are the four option rows, 4 is the paid experience option and 5 is the exit button.
	 */
	int optionFocus;
	Message msg = new Message();
	/**
	 * Read once when the object is built, so the screen stays on whichever hero HeroList.heroFocus
	 * pointed to then; hd.id - 1 indexes TLData.saveHeroData, whose column 7 holds experience and
	 * column 0 the level.
	 */
	HeroData hd = HeroList.heroData[HeroList.heroFocus];
	/**
	 * Stepped by blink() through 0..12; the focused row and button are highlighted only while it
	 * is below 6, which makes the focus blink.
	 */
	int counter;
	private boolean finish;
	/**
	 * tempExp holds the points still to animate and addExp how many of them have been animated so
	 * far.
	 */
	private int tempExp = 0;
	Bitmap img_tt, img_tt1, image_backTOBack;
	private int showExp;
	private int showLv;
	private boolean isAdd;
	private int addExp;
	/**
	 * Indexed by gem tier, the same index as the gem counts in TLData.item[0..2].
	 */
	static final int BaoShiPoint[] = { 25, 100, 500 };
	Bitmap image_shuijing1;
	Bitmap image_shuijing2;
	Bitmap image_shuijing3;
	String String_explain[];
	int aniPlayCount;
	/**
	 * Set from a dialog so that run() switches to the charge screen on its next tick.
	 */
	boolean isToCharge;

	public WuJiangShengji() {
		init();
		initData();
	}

	public void process_set(int i) {
	}

	public void init() {
		bgBox = new BackgroundBox("b20");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		image_shuijing1 = ImageCreat.createImage("/item/daoju1.png");
		image_shuijing2 = ImageCreat.createImage("/item/daoju2.png");
		image_shuijing3 = ImageCreat.createImage("/item/daoju3.png");
		img_tt = ImageCreat.createImage("/gui/u_28.png");
		img_tt1 = ImageCreat.createImage("/gui/u_27.png");

		dc_xuanKuang = new DCharacter(ResManager.getDAnimat("/xuankuang.role",
				1));
		// The animation file name is taken from BattleData.PNG_hero, indexed by hero id minus one.
		heroDc = new DCharacter(ResManager.getDAnimat("/" + BattleData.PNG_hero[hd.getId() - 1] + ".role", 2));
	}

	public void initData() {
		// The displayed values start from the saved ones, so the bar opens at the hero's current
		// state.
		showExp = TLData.saveHeroData[hd.id - 1][7];
		showLv = TLData.saveHeroData[hd.id - 1][0];
		counter = 0;
		optionFocus = 0;
		String_explain = new String[5];
		String_explain[0] = "碎裂经验宝石:增加" + BaoShiPoint[0] + "点经验值";
		String_explain[1] = "完整经验宝石:增加" + BaoShiPoint[1] + "点经验值";
		String_explain[2] = "稀世经验宝石:增加" + BaoShiPoint[2] + "点经验值";
		String_explain[3] = "一键经验:使用现有的所有经验宝石增加经验";
		String_explain[4] = "强制经验:花费2元增加500点经验值";
	}

	/**
	 * Recycles every bitmap and clears both animations; draw() calls heroDc.paint without a null
	 * check, so draw must not run after free().
	 */
	public void free() {
		String_explain = null;

		if (bgBox != null)
			bgBox.free();
		if (dc_xuanKuang != null) {
			dc_xuanKuang.removeAllImage();
			dc_xuanKuang = null;
		}
		if (heroDc != null) {
			heroDc.removeAllImage();
			heroDc = null;
		}
		if (img_tt != null) {
			img_tt.recycle();
			img_tt = null;
		}
		if (img_tt1 != null) {
			img_tt1.recycle();
			img_tt1 = null;
		}
		if (image_shuijing1 != null) {
			image_shuijing1.recycle();
			image_shuijing1 = null;
		}
		if (image_shuijing2 != null) {
			image_shuijing2.recycle();
			image_shuijing2 = null;
		}
		if (image_shuijing3 != null) {
			image_shuijing3.recycle();
			image_shuijing3 = null;
		}
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
	}

	/**
	 * Drawn in layers: background, option rows, button, bar, gem icons, hero, and the dialog last
	 * so it covers the rest.
	 */
	public void draw(Graphics g) {
		drawBG(g);
		drawOption(g);
		drawButton(g);
		drawAttribute(g);
		drawIcon(g);
		heroDc.paint(g, 290, 450);
		if (msg.isShow())
			msg.draw(g);

	}

	private void drawIcon(Graphics g) {
		// Each count sits right of its gem icon, centred on the icon height: an icon 60 high with
		// digits 20 high gives y = 20 + 630 = 650.
		bgBox.drawNum(g, TLData.item[0], image_shuijing1.getWidth() + 80, (image_shuijing1.getHeight() - bgBox
				.getImage_num().getHeight()) / 2 + 630);
		bgBox.drawNum(g, TLData.item[1], image_shuijing2.getWidth() + 380, (image_shuijing2.getHeight() - bgBox
				.getImage_num().getHeight()) / 2 + 630);
		bgBox.drawNum(g, TLData.item[2], image_shuijing3.getWidth() + 680, (image_shuijing3.getHeight() - bgBox
				.getImage_num().getHeight()) / 2 + 630);
		g.drawImage(image_shuijing1, 80, 630, 0);
		g.drawImage(image_shuijing2, 380, 630, 0);
		g.drawImage(image_shuijing3, 680, 630, 0);
		// Restores the full-screen clip so later drawing is not cut off.
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);

	}

	private void drawButton(Graphics g) {
		// The exit button is highlighted only when focus is 5 and the blink is in its lit half.
		bgBox.drawButtoBg(g, 980, 640, 2, (counter < 6) ? optionFocus == 5
				: false);
		// Centres the back label on the button image bgBox.getImage_u()[14].
		g.drawImage(
				image_backTOBack,
				(bgBox.getImage_u()[14].getWidth() - image_backTOBack
						.getWidth()) / 2 + 980,
				(bgBox.getImage_u()[14].getHeight() - image_backTOBack
						.getHeight()) / 2 + 640, 0);

	}

	/**
	 * Animates the displayed bar toward the saved experience. Each tick adds showLv*2; at level 5
	 * that is 10 per tick, so a 25-point gem takes 3 ticks (10, 20, 30). Once addExp reaches
	 * tempExp, showExp and showLv snap back to the saved values, so any overshoot is discarded.
	 * showLv must be positive, or addExp never grows and isAdd stays true.
	 */
	public void checkLevelUp() {
		if (addExp < tempExp) {
			showExp += showLv * 2;
			addExp += showLv * 2;
		} else {
			addExp = 0;
			tempExp = 0;
			showExp = TLData.saveHeroData[hd.id - 1][7];
			showLv = TLData.saveHeroData[hd.id - 1][0];
			isAdd = false;
		}
		// Turns displayed overflow into levels: with a threshold of 90, showExp 95 becomes 5 at
		// the next level, and the loop repeats if one gain spans several levels.
		while (showExp >= Hero.levelExp(showLv)) {
			showExp -= Hero.levelExp(showLv);
			showLv++;
		}
	}

	/**
	 * A pending purchase takes priority: while isBuySend is true, exit, screen switches and
	 * animation all wait.
	 */
	public void run() {
		if (isBuySend) {
			ZJBuyRun();

		} else if (finish) {
			finish = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_HEROLIST);
		} else if (isToCharge) {
			isToCharge = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
		} else {
			if (isAdd)
				checkLevelUp();
			blink();
			runDcHero();
			if (msg.isShow())
				msg.run();
		}
	}

	/**
	 * Cycles the animation direction 0 → 1 → 2 → 0, staying in directions 0 and 2 for one finished
	 * loop and in 1 for four; aniPlayCount counts loops as heroDc.isOver() reports them.
	 */
	private void runDcHero() {
		if (heroDc != null) {
			if (heroDc.direCur == 0) {
				if (aniPlayCount >= 1) {
					heroDc.setDire(1);
					aniPlayCount = 0;
				}
			} else if (heroDc.direCur == 1) {
				if (aniPlayCount >= 4) {
					heroDc.setDire(2);
					aniPlayCount = 0;
				}
			} else if (heroDc.direCur == 2) {
				if (aniPlayCount >= 1) {
					heroDc.setDire(0);
					aniPlayCount = 0;
				}
			}
			if (heroDc.isOver()) {
				aniPlayCount += 1;
			}
		}
	}

	/**
	 * Spends every gem at once: counts of 2, 1 and 0 give 2*25 + 100 = 150, added both to tempExp
	 * and to saved experience. The caller must set isAdd and call Hero.checkLevelUp.
	 */
	public void oneKey() {
		tempExp += TLData.item[0] * BaoShiPoint[0] + TLData.item[1]
				* BaoShiPoint[1] + TLData.item[2] * BaoShiPoint[2];
		TLData.saveHeroData[hd.id - 1][7] += TLData.item[0] * BaoShiPoint[0]
				+ TLData.item[1] * BaoShiPoint[1] + TLData.item[2]
				* BaoShiPoint[2];
		TLData.item[0] = 0;
		TLData.item[1] = 0;
		TLData.item[2] = 0;

	}

	/**
	 * Centre and Enter confirm the open dialog. Every other key goes to the dialog itself.
	 */
	public void keyMsg(int key) {
		switch (key) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// A tips dialog only needs confirming to close.
			if (msg.getMsgType() == Message.TYPE_TIPS) {
				msg.closeMsg();
			} else if (msg.getMsgType() == Message.TYPE_REPLY) {
				// Event 1 is the prompt to top up: button 0 leads to the charge screen.
				if (msg.getMsgEvent() == 1) {
					if (msg.getCmdID() == 0) {
						isToCharge = true;
					} else {
						msg.closeMsg();
					}

				} else if (msg.getMsgEvent() == 2) {
					if (msg.getCmdID() == 0) {
						if (TLData.Aidou >= 20) {
							TLData.Aidou -= 20;
							tempExp += 500;
							isAdd = true;
							TLData.saveHeroData[hd.id - 1][7] += 500;
							Hero.checkLevelUp(hd.id - 1);
							msg.closeMsg();
						} else {
							msg.setMsg("余额不足是否充值？",
									Message.TYPE_REPLY,
									(byte) 1);
							msg.showMsg();
						}
					} else {
						msg.closeMsg();
					}

				} else if (msg.getMsgEvent() == 3) {
					if (msg.getCmdID() == 0) {
						MainCanvas.mc.gm.show(GouMaiTiShi.JINGYANBAOSHI);
						msg.closeMsg();
					} else {
						msg.closeMsg();

					}

				}

			} else if (msg.getMsgType() == Message.TYPE_ZJPAY) {
				if (msg.getMsgEvent() == 100) {
					if (msg.getCmdID() == 0) {
						isBuySend = true;
						MainCanvas.mc.buyItem(1);
					}
					msg.closeMsg();
				}
			}
			break;
		// Other keys move within the dialog.
		default:
			msg.key(key);
			break;
		}
	}

	/**
	 * Focus 5 is the exit button.
	 */
	public void keyDown(int key) {
		if (msg.isShow())
			keyMsg(key);
		else
			switch (key) {
			case KeyEvent.KEYCODE_BACK:
				finish = true;
				break;

			case KeyEvent.KEYCODE_DPAD_UP:
				// Focus stays within 0..5; resetting counter restarts the blink so the new row
				// lights at once.
				if (optionFocus > 0) {
					optionFocus--;
					counter = 0;
				}
				// option 4 is skipped when moving with keys
				if (optionFocus == 4)
					optionFocus--;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (optionFocus < 5) {
					optionFocus++;
					counter = 0;
				}
				if (optionFocus == 4)
					optionFocus++;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (optionFocus == 5) {
					finish = true;
					break;
				}
				// Gem options are ignored while the bar is animating, so no new gain starts
				// mid-animation.
				if (!isAdd)
					switch (optionFocus) {
					case 0:
						// For rows 0 to 2 the row index is also the gem index in TLData.item.
						if (TLData.item[optionFocus] < 1) {
							msg.setMsg("[碎裂的经验宝石]数量不足！",
									Message.TYPE_TIPS,
									(byte) -1);
							msg.showMsg();
						} else {
							tempExp += 25;
							TLData.item[0]--;
							isAdd = true;
							TLData.saveHeroData[hd.id - 1][7] += 25;
							Hero.checkLevelUp(hd.id - 1);
						}
						break;

					case 1:
						if (TLData.item[optionFocus] < 1) {
							msg.setMsg("[完整的经验宝石]数量不足！",
									Message.TYPE_TIPS,
									(byte) -1);
							msg.showMsg();
						} else {
							tempExp += 100;
							isAdd = true;
							TLData.item[1]--;
							TLData.saveHeroData[hd.id - 1][7] += 100;
							Hero.checkLevelUp(hd.id - 1);
						}
						break;
					case 2:
						if (TLData.item[optionFocus] < 1) {
							msg.setMsg("[稀世的经验宝石]数量不足，是否购买",
									Message.TYPE_REPLY,
									(byte) 3);
							msg.showMsg();
						} else {
							tempExp += 500;
							isAdd = true;
							TLData.item[2]--;
							TLData.saveHeroData[hd.id - 1][7] += 500;
							Hero.checkLevelUp(hd.id - 1);
						}
						break;
					case 3:
						if (TLData.item[0] < 1 && TLData.item[1] < 1
								&& TLData.item[2] < 1) {
							msg.setMsg("经验宝石数量不足，是否购买",
									Message.TYPE_REPLY,
									(byte) 3);
							msg.showMsg();
						} else {
							oneKey();
							isAdd = true;
							Hero.checkLevelUp(hd.id - 1);
						}
						break;
					case 4:
						// Sends the platform purchase directly; ZJBuyRun applies the result when
						// it arrives.
						isBuySend = true;
						MainCanvas.mc.buyItem(1);
						break;
					}

				break;

			}

	}

	/**
	 * Option rows are 96 px tall, from y 152 between x 462 and 1146: y = 300 falls in 248..344, so
	 * it picks row 1. The exit area is tested before isAdd, so exiting works during the animation.
	 */
	public void onTouch(int x, int y) {
		if (msg.isShow()) {
			msgOnTouch(x, y);
		} else if (x > 980 && x < bgBox.getImage_u()[14].getWidth() + 980
				&& y > 640) {
			optionFocus = 5;
			finish = true;
			MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
		} else if (!isAdd) {
			if (x > 462 && x < 1146 && y > 152 && y < 248) {
				optionFocus = 0;
				if (TLData.item[optionFocus] < 1) {
					msg.setMsg("[碎裂的经验宝石]数量不足！",
							Message.TYPE_TIPS, (byte) -1);
					msg.showMsg();
				} else {
					tempExp += 25;
					TLData.item[0]--;
					isAdd = true;
					TLData.saveHeroData[hd.id - 1][7] += 25;
					Hero.checkLevelUp(hd.id - 1);
				}

			} else if (x > 462 && x < 1146 && y > 248 && y < 344) {
				optionFocus = 1;
				if (TLData.item[optionFocus] < 1) {
					msg.setMsg("[完整的经验宝石]数量不足！",
							Message.TYPE_TIPS, (byte) -1);
					msg.showMsg();
				} else {
					tempExp += 100;
					isAdd = true;
					TLData.item[1]--;
					TLData.saveHeroData[hd.id - 1][7] += 100;
					Hero.checkLevelUp(hd.id - 1);
				}
			} else if (x > 462 && x < 1146 && y > 344 && y < 440) {
				optionFocus = 2;
				if (TLData.item[optionFocus] < 1) {
					msg.setMsg("[稀世的经验宝石]数量不足，是否购买", Message.TYPE_REPLY,
							(byte) 3);
					msg.showMsg();
				} else {
					tempExp += 500;
					isAdd = true;
					TLData.item[2]--;
					TLData.saveHeroData[hd.id - 1][7] += 500;
					Hero.checkLevelUp(hd.id - 1);
				}
			} else if (x > 462 && x < 1146 && y > 440 && y < 536) {
				optionFocus = 3;
				if (TLData.item[0] < 1 && TLData.item[1] < 1 && TLData.item[2] < 1) {
					msg.setMsg("经验宝石数量不足，是否购买", Message.TYPE_REPLY,
							(byte) 3);
					msg.showMsg();
				} else {
					oneKey();
					isAdd = true;
					Hero.checkLevelUp(hd.id - 1);
				}
			} else if (x > 462 && x < 1146 && y > 536 && y < 632) {
				// A touch on row 4 opens the event 2 confirmation paid in Aidou.
				optionFocus = 4;
				msg.setMsg("是否花费2元购买经验？", Message.TYPE_REPLY,
						(byte) 2);
				msg.showMsg();
			}
		}
	}

	/**
	 * Button 0 confirms and button 1 cancels, as in keyMsg. Here the dialog closes before the
	 * action, so a follow-up dialog such as the top-up prompt can open.
	 */
	public void msgOnTouch(int x, int y) {
		if (msg.getMsgType() == Message.TYPE_TIPS) {
			if (msg.onTouch(0, x, y)) {
				msg.closeMsg();
			}
		} else if (msg.getMsgType() == Message.TYPE_REPLY) {
			if (msg.getMsgEvent() == 1) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					isToCharge = true;
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
			} else if (msg.getMsgEvent() == 2) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					if (TLData.Aidou >= 20) {
						TLData.Aidou -= 20;
						tempExp += 500;
						isAdd = true;
						TLData.saveHeroData[hd.id - 1][7] += 500;
						Hero.checkLevelUp(hd.id - 1);
					} else {
						msg.setMsg("余额不足是否充值？", Message.TYPE_REPLY,
								(byte) 1);
						msg.showMsg();
					}
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}
			} else if (msg.getMsgEvent() == 3) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
					MainCanvas.mc.gm.show(GouMaiTiShi.JINGYANBAOSHI);
				} else if (msg.onTouch(1, x, y)) {
					msg.closeMsg();
				}

			}

		}

	}

	public void drawAttribute(Graphics g) {
		Tools.drawImage(g, img_tt, 480, 115, 0);
		// Clip width grows with progress: 30 of 120 points on a 400 px bar shows 100 px of the
		// filled image; Hero.levelExp(showLv) must not be zero.
		g.setClip(480, 115, showExp * img_tt.getWidth()
				/ Hero.levelExp(showLv), img_tt.getHeight());
		Tools.drawImage(g, img_tt1, 480, 115, 0);
		g.setClip(0, 0, Bit.SCREEN_WIDTH, Bit.SCREEN_HEIGHT);

		Tools.drawString(g, showExp + "/" + Hero.levelExp(showLv), img_tt1
				.getWidth()
				+ 500, 110, 0xffffff, 32, false, 0, 0);
		Tools.drawString(g, hd.getName(), 260, 180, 0xffffff, 32, false, 0, 1);
		Tools.drawString(g, "当前等级", 260, 520, 0xffffff, 32, false, 0, 1);
		Tools.drawString(g, showLv + "", 292, 570, 0xffffff, 32, false, 0, 1);

	}

	public void drawBG(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g, 120, 150, 1030, 486);
		g.setColor(0x3d6986);
		// A thin divider, then the panel behind the option rows, 484 px tall, which covers rows 0
		// to 3 at 96 px each.
		g.fillRect(460, 150, 2, 486);
		g.fillRect(462, 152, 686, 484);

	}

	public void drawOption(Graphics g) {
		// Only the four text rows are drawn here; the exit button is drawn by drawButton.
		for (int i = 0; i < 4; i++) {
			// The focused row takes the lighter colour while the blink is lit; every other row
			// keeps the dark fill.
			if (optionFocus == i && (counter < 6)) {
				if (optionFocus == i && (counter < 6))
					g.setColor(0x3d6986);
				else
					g.setColor(0x0f1d26);
			} else {
				g.setColor(0x0f1d26);
			}
			g.fillRect(462, 152 + i * 96, 684, 94);
			Tools.drawString(g, String_explain[i], 490, 180 + i * 96, 360, 25,
					0xffffff, 32, false, 0);
		}

	}

	/**
	 * For each gem tier, prints its count over 1, then redraws the count in red when TLData.item[i
	 * + 3] is below 1.
	 */
	public void drawPrice(Graphics g) {
		for (int i = 0; i < 3; i++) {
			Tools.drawString(g, TLData.item[i] + "/" + 1, 700, 182 + i * 60,
					0xffffff, 32, false, 0, 0);
			if (TLData.item[i + 3] < 1) {
				Tools.drawString(g, TLData.item[i] + "", 700, 182 + i * 60,
						0xff0000, 32, false, 0, 0);
			}
		}
	}

	public boolean finish() {
		return finish;
	}

	public void blink() {
		// One blink cycle lasts 13 ticks, counting 0 through 12.
		counter += 1;
		if (counter > 12)
			counter = 0;
	}
	
	/**
	 * True from sending a purchase until ZJBuyRun gets its result.
	 */
	boolean isBuySend;
	
	/**
	 * 充值运行结果
	 */
	public void ZJBuyRun() {
		// Waits for ZJGameData.Buy_over. On success it adds BUY_AMOUNT * 500 points (2 gives 1000)
		// and shows the success dialog. On failure, two set result codes each choose their own
		// message type, and any other result shows the general failure dialog.
		if (ZJGameData.Buy_over) {
			ZJGameData.Buy_over = false;
			if (MainCanvas.gameData.isSuccess(ZJGameData.Buy_Result)) {
				tempExp += ZJGameData.BUY_AMOUNT*500;
				isAdd = true;
				TLData.saveHeroData[hd.id - 1][7] += ZJGameData.BUY_AMOUNT*500;
				Hero.checkLevelUp(hd.id - 1);
				msg.setMsg("", Message.TYPE_ZJCHENGGONG, (byte) 0);
				msg.showMsg();
			} else {
				if (ZJGameData.Buy_Result.equals("1212306")) {
					msg.setMsg("", Message.TYPE_ZJSHANGXIAN, (byte) 0);
					msg.showMsg();
				}else if(ZJGameData.Buy_Result.equals("1212305")){
					msg.setMsg("", Message.TYPE_ZJFENZU, (byte) 0);
					msg.showMsg();
				}else {
					msg.setMsg("", Message.TYPE_ZJSHIBAI, (byte) 0);
					msg.showMsg();
				}
				
			}
			isBuySend = false;
		}
	}

}
