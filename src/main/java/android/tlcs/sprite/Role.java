/*
 * Drives the player's token on the maze board: it turns key and touch input into dice rolls, item
 * use and direction choices, walks the token cell by cell, and fires the event of the cell it
 * reaches. keyDown and onTouch send input first to the open dialog, then to the magic dice panel,
 * then to board actions, and most actions are guarded by the same idle test that focusable uses.
 * run advances the roll, the walk and the telescope scroll, and draw paints the result. Walking
 * shifts either x/y or the shared MapData offsets, and status effects live in static BattleData
 * arrays whose icons refreshBattleBuffRes keeps in step.
 */
package android.tlcs.sprite;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.battletools.Dice;
import android.tlcs.data.BattleData;
import android.tlcs.data.Bit;
import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.tlcs.map.MapData;
import android.tlcs.map.MapElement;
import android.tlcs.map.MapElementGroup;
import android.tlcs.time.Timer;
import android.tlcs.time.TimerFactory;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Maths;
import android.tlcs.utils.Tools;
import android.tlcs.view.GouMaiTiShi;
import android.tlcs.view.Message;
import android.tlcs.view.YiHui;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

/**
 * 玩家角色
 */
public class Role {
	public int id;
	/**
	 * Screen position of the token. The cell under it is found by matching x - MapData.mapOffx -
	 * 50 and y - MapData.mapOffy - 50 exactly against an element's getX and getY, so walking may
	 * change either x/y or the offsets and the match moves the same way.
	 */
	public int x, y;
	/** ui坐标 **/
	int xx = 13, yy = 190;

	/**
	 * isRun is set while the token walks; isSlect is set from the tick getDir finds a junction
	 * until the first cell after the chosen direction is covered; showShaiZi keeps the magic dice
	 * panel up and routes input to keyMoLi and moliOnTouch.
	 */
	public boolean isRun, isSlect, showShaiZi;
	/**
	 * Counter that ends isSlect after a junction: the junction tick adds the first speed step,
	 * each later walking tick adds another, and it resets when it reaches 100.
	 */
	private int loop;
	public DCharacter roleDc, mapDc;
	public Bitmap[] img_dir;
	Bitmap[] img_buff;

	public int hp;
	/**
	 * img_shaizi and img_szjiantou belong to the magic dice panel, loaded by initMoLiShaiZi and
	 * recycled by freeMoLi; an_queding is loaded in init and released in freeRes.
	 */
	public Bitmap img_shaizi, img_szjiantou, an_queding;
	/**
	 * The sign, percent and bomb images are loaded and recycled by refreshBattleBuffRes to match
	 * the current effects; the b_ frame pieces belong to the magic dice panel.
	 */
	Bitmap img_boom, b_lu, b_ru, b_lb, b_rb, b_u, b_b, img_add, img_a10p,
			img_reduce, img_d10p, img_30p;

	/**
	 * Face picked on the magic dice panel, 0 to 5; the roll then moves shaiziIndex + 1 cells.
	 */
	int shaiziIndex;

	/**
	 * Current dice animation; run frees it and sets it to null once isOver is set, and draw paints
	 * it only while it is non-null.
	 */
	private Dice dice;

	final int DICE_SPEED = 40;
	/**
	 * Pixels per walking tick. A cell is 100 pixels and cells are matched by exact equality, so
	 * this must divide 100; at 10 a cell takes ten ticks. The junction key and touch handlers also
	 * shift the map by one step of this size at once.
	 */
	public int speed = 10;
	/**
	 * Scratch flags that getDir fills for the four neighbours (0 up, 1 down, 2 left, 3 right)
	 * holding a map element; getDir clears them before it returns.
	 */
	public boolean[] suoYouFangXiang = new boolean[4];
	/**
	 * Directions the player may pick at a junction. getDir fills them and any pick clears all
	 * four; drawDir shows an arrow for each set entry, and the telescope is refused while any is
	 * set.
	 */
	public boolean[] keXuanFangXiao = new boolean[4];
	/**
	 * Neighbour count from getDir; three or more means a junction. Reset to 0 at the end of each
	 * getDir.
	 */
	public int FangXiangYouJiGe = 0;
	/**
	 * Pixels walked in the current roll; the walk ends when it reaches MapData.diceNum * 100, e.g.
	 * 300 for a roll of 3.
	 */
	int runTemp = 0;
	/**
	 * Direction being walked, one of the MapElementGroup direction constants, or -1 when standing.
	 */
	public int runDir = -1;
	/**
	 * Last direction walked; getDir will not turn straight back against it unless the cell is a
	 * dead end.
	 */
	public int oldDir = -1;
	/**
	 * Reverse of the last chosen direction; it is left out of the choices offered at a junction.
	 */
	public int fanDir = -1;
	MainGame mg;
	/**
	 * Cell the token last stopped on, set by getStage just before strType so wenHao can rewrite
	 * that cell's type.
	 */
	MapElement nowMapElement;
	/**
	 * Bounce offset for the direction arrows; drawDir, drawMapDc and the arrow hit boxes in
	 * onTouch all use it.
	 */
	private int loopJiantou;
	/**
	 * 0 while loopJiantou rises, 1 while it falls.
	 */
	private int stateJiantou;
	/**
	 * MapData offsets saved when the telescope view opens and written back when it closes; draw
	 * also uses them to keep the token on its map spot while the map scrolls.
	 */
	public int nowMapOffx, nowMapOffy;
	/**
	 * Ticks since a roll started; run starts the walk once it passes 10.
	 */
	private int rollLoop;
	/**
	 * Telescope view: the map scrolls freely and walking input only sets scroll flags.
	 */
	public boolean isKanQuanTu;
	/**
	 * Returned by strType and wenHao; no code in this class assigns it after its empty start
	 * value.
	 */
	public String str = "";
	/**
	 * Held-scroll flags for the telescope view, set by key or touch and cleared by keyUp,
	 * onTouchUp or clearKanQuanTuDire; run scrolls 20 pixels per tick for each set flag.
	 */
	private boolean kanQuanTuUp, kanQuanTuDow, kanQuanTuLeft, kanQuanTuRight;
	/**
	 * Set only by keyMoLi's confirm so run plays the magic dice sound once, on the first roll
	 * tick.
	 */
	private boolean usingMoli;
	/**
	 * Confirm or notice dialog; while it is shown it takes all key and touch input.
	 */
	Message msg = new Message();

	/**
	 * All of run's per-tick updates happen only when this timer's isCD returns true; each roll
	 * starts it with 15.
	 */
	Timer timer;

	public Role(MainGame g, int id, int x, int y) {
		mg = g;
		this.id = id;

		this.x = x;
		this.y = y;

		init();

		timer = TimerFactory.createTimer();
	}

	public void init() {
		// The hero animation comes from the second embattle slot: TLData.curEmbattle[1] is
		// 1-based, so a value of 1 picks BattleData.PNG_hero[0].
		roleDc = new DCharacter(ResManager.getDAnimat("/"
				+ BattleData.PNG_hero[TLData.curEmbattle[1] - 1] + ".role", 2));
		// Direction 1 faces right and 8 faces left, the same values the walking code sets; any
		// stored hero direction other than RIGHT starts facing left.
		if (MapElementGroup.nowHeroDir == MapElementGroup.RIGHT) {
			roleDc.setDire(1);
		} else if (MapElementGroup.nowHeroDir == MapElementGroup.LEFT) {
			roleDc.setDire(8);
		} else {
			roleDc.setDire(8);
		}

		// Arrow images indexed as drawDir uses them: 0 up, 1 down, 2 left, 3 right.
		img_dir = new Bitmap[4];
		img_dir[0] = ImageCreat.createImage("/gui/ui_47.png");
		img_dir[1] = ImageCreat.createImage("/gui/ui_48.png");
		img_dir[2] = ImageCreat.createImage("/gui/ui_46.png");
		img_dir[3] = ImageCreat.createImage("/gui/ui_45.png");

		// One icon slot per BattleData.battleBUFF row; slots stay null until refreshBattleBuffRes
		// finds a non-zero effect.
		img_buff = new Bitmap[BattleData.battleBUFF.length];

		an_queding = Tools.creatBitmap("/gui/an_queding.png");

		// BattleData is static, so effects left from an earlier board get their icons here.
		refreshBattleBuffRes();

	}

	/** 处理消息窗 键盘消息 **/
	public void keyMsg(int keyCode) {
		// Keys other than ENTER and DPAD_CENTER go to the dialog itself; confirm keys act on its
		// current command, where cmd 0 accepts. Event codes: 1 use telescope, 2 use magic dice, 3,
		// 4 and 5 open the purchase prompt for magic dice, telescope or rainbow bottle, 6 use
		// rainbow bottle.
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
			msg.key(keyCode);
		} else {
			// 处理消息窗事件
			if (msg.getMsgType() == Message.TYPE_REPLY) {// confirm

				if (msg.getMsgEvent() == 1) {// 使用望远镜
					if (msg.getCmdID() == 0) {
						// The telescope is spent only when the token is idle and the view is not
						// already open; otherwise confirming just closes the dialog.
						if (!isKanQuanTu && !isRun && !isSlect) {
							// Offsets are saved so closing the view can put the map back.
							nowMapOffx = MapData.mapOffx;
							nowMapOffy = MapData.mapOffy;
							isKanQuanTu = true;
							TLData.item[20]--;// 望远镜
							YiHui.setCompleteValue(11);// 完成成就
						}
						msg.closeMsg();
					} else if (msg.getCmdID() == 1) {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 2) {// 魔力骰子
					if (msg.getCmdID() == 0) {
						// The magic dice is spent here, before a face is picked on the panel; the
						// roll itself starts in keyMoLi or moliOnTouch.
						initMoLiShaiZi();
						showShaiZi = true;
						TLData.item[6]--;// 魔力骰子
						YiHui.setCompleteValue(11);// 完成成就
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 3) {// 购买魔力骰子
					if (msg.getCmdID() == 0) {
						MainCanvas.mc.gm.show(GouMaiTiShi.MOLISHAIZI);
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 4) {// 购买望远镜
					if (msg.getCmdID() == 0) {
						MainCanvas.mc.gm.show(GouMaiTiShi.WANGYANJING);
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 5) {// 购买彩虹瓶
					if (msg.getCmdID() == 0) {
						MainCanvas.mc.gm.show(GouMaiTiShi.CAIHONGPING);
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 6) {// 使用彩虹瓶
					if (msg.getCmdID() == 0) {
						TLCSActivity.toast("彩虹瓶使用成功,已移除所有负面状态");
						// caiHong clears every debuff and the bomb count, then refreshes the
						// icons.
						caiHong();
						TLData.item[21]--;
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				}

			} else if (msg.getMsgType() == Message.TYPE_TIPS) {
				// Type 1 is a single-button notice; events 0, 3 and 5 lead on to the battle.
				switch (msg.getMsgEvent()) {// OK事件

				case 0:
					mg.process_set(MainGame.BATTLE);
					break;
				case 3:
					mg.process_set(MainGame.BATTLE);
					break;
				case 5:
					mg.process_set(MainGame.BATTLE);
					break;
				default:
					break;
				}
				msg.closeMsg();
			}
		}
	}

	/** 处理消息窗 触屏消息 **/
	public void msgOnTouch(int x, int y) {
		// 处理消息窗事件
		if (msg.getMsgType() == Message.TYPE_REPLY) {// confirm

			// Button 0 of the dialog confirms and button 1 cancels; the event codes match keyMsg,
			// and the dialog closes after a confirmed event.
			if (msg.onTouch(0, x, y)) {// 确定事件处理
				if (msg.getMsgEvent() == 1) {// 使用望远镜
					if (!isKanQuanTu && !isRun && !isSlect) {
						nowMapOffx = MapData.mapOffx;
						nowMapOffy = MapData.mapOffy;
						isKanQuanTu = true;
						TLData.item[20]--;// 望远镜
						YiHui.setCompleteValue(11);// 完成成就
					}
				} else if (msg.getMsgEvent() == 2) {// 魔力骰子
					initMoLiShaiZi();
					showShaiZi = true;
					TLData.item[6]--;// 魔力骰子
					YiHui.setCompleteValue(11);// 完成成就
				} else if (msg.getMsgEvent() == 3) {// 购买魔力骰子
					MainCanvas.mc.gm.show(GouMaiTiShi.MOLISHAIZI);
				} else if (msg.getMsgEvent() == 4) {// 购买望远镜
					MainCanvas.mc.gm.show(GouMaiTiShi.WANGYANJING);
				} else if (msg.getMsgEvent() == 5) {// 购买彩虹瓶
					MainCanvas.mc.gm.show(GouMaiTiShi.CAIHONGPING);
				} else if (msg.getMsgEvent() == 6) {// 使用彩虹瓶
					caiHong();
					TLData.item[21]--;
				}
				msg.closeMsg();
			} else if (msg.onTouch(1, x, y)) {// 取消事件处理
				msg.closeMsg();
			}
		} else if (msg.getMsgType() == Message.TYPE_TIPS) {
			// A notice closes only on its OK button; events 0, 3 and 5 then switch to the battle
			// state.
			if (msg.onTouch(0, x, y)) {// OK事件处理
				switch (msg.getMsgEvent()) {

				case 0:
					mg.process_set(MainGame.BATTLE);
					break;
				case 3:
					mg.process_set(MainGame.BATTLE);
					break;
				case 5:
					mg.process_set(MainGame.BATTLE);
					break;
				default:
					break;
				}
				msg.closeMsg();
			}
		}
	}

	/** 处理角色键盘按下 **/
	public void keyDown(int keyCode) {
		// An open dialog takes the key first, then the magic dice panel, and only then board
		// actions.
		if (msg.isShow()) {
			keyMsg(keyCode);
		} else {
			if (showShaiZi) {
				keyMoLi(keyCode);
			} else {
				switch (keyCode) {

				case KeyEvent.KEYCODE_BACK:
					// BACK first closes the telescope view and restores the saved offsets; only
					// with the view closed can it pause.
					if (isKanQuanTu) {
						isKanQuanTu = false;
						MapData.mapOffx = nowMapOffx;
						MapData.mapOffy = nowMapOffy;
					} else {
						// Pausing is allowed only while nothing is rolling, walking
						// or waiting for a direction.
						if (!isRun && !isSlect && !rollDice)
							mg.process_set(MainGame.PAUSE);
					}
					break;
				case KeyEvent.KEYCODE_4:

					// Item keys 4, 5 and 6 only open a dialog; the item is spent when the dialog
					// is confirmed. With none left the dialog offers a purchase instead.
					if (!isRun && !isSlect && !rollDice) {

						if (TLData.item[6] > 0) {// 魔力骰子
							msg.setMsg("是否使用1个魔力骰子？现共有" + TLData.item[6]
									+ "个", Message.TYPE_REPLY, (byte) 2);
							msg.showMsg();
						} else {
							msg.setMsg("魔力骰子不足，是否购买？", Message.TYPE_REPLY, (byte) 3);
							msg.showMsg();
						}

					}
					break;
				case KeyEvent.KEYCODE_5:
					// The telescope is not offered while the token waits at a junction.
					if (!isRun && !isSlect && !rollDice && !keXuanFangXiao[0]
							&& !keXuanFangXiao[1] && !keXuanFangXiao[2]
							&& !keXuanFangXiao[3]) {
						if (TLData.item[20] > 0) {// 望远镜
							msg.setMsg("是否使用1个望远镜？现共有" + TLData.item[20]
									+ "个", Message.TYPE_REPLY, (byte) 1);
							// Sets command 1, which keyMsg handles by only closing the dialog.
							msg.setCmdID(1);
							msg.showMsg();
						} else {
							msg.setMsg("望远镜不足，是否购买？", Message.TYPE_REPLY, (byte) 4);
							msg.showMsg();
						}

					}
					break;
				case KeyEvent.KEYCODE_6:
					if (!isRun && !isSlect && !rollDice) {
						if (TLData.item[21] > 0) {// 彩虹瓶
							msg.setMsg("是否使用1个彩虹瓶？现共有" + TLData.item[21]
									+ "个", Message.TYPE_REPLY, (byte) 6);
							msg.showMsg();
						} else {
							msg.setMsg("彩虹瓶不足，是否购买？", Message.TYPE_REPLY, (byte) 5);
							msg.showMsg();
						}

					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					// In the telescope view the arrows only set scroll flags, which keyUp clears.
					if (isKanQuanTu) {
						kanQuanTuUp = true;
					} else {
						// At a junction a set entry starts the walk that way. The map is shifted
						// one speed step here; run's junction tick already counted one step in
						// runTemp without moving, so the two even out.
						if (keXuanFangXiao[MapElementGroup.UP]) {
							isRun = true;
							runDir = MapElementGroup.UP;
							oldDir = MapElementGroup.UP;
							fanDir = MapElementGroup.DOWN;
							MapData.mapOffy += speed;
							// Clearing all choices hides the arrows and ends the choice.
							for (int i = 0; i < keXuanFangXiao.length; i++) {
								keXuanFangXiao[i] = false;
							}
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (isKanQuanTu) {
						kanQuanTuDow = true;
					} else {
						if (keXuanFangXiao[MapElementGroup.DOWN]) {
							isRun = true;
							runDir = MapElementGroup.DOWN;
							oldDir = MapElementGroup.DOWN;
							fanDir = MapElementGroup.UP;
							MapData.mapOffy -= speed;
							for (int i = 0; i < keXuanFangXiao.length; i++) {
								keXuanFangXiao[i] = false;
							}
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if (isKanQuanTu) {
						kanQuanTuLeft = true;
					} else {
						if (keXuanFangXiao[MapElementGroup.LEFT]) {
							isRun = true;
							runDir = MapElementGroup.LEFT;
							oldDir = MapElementGroup.LEFT;
							fanDir = MapElementGroup.RIGHT;
							roleDc.setDire(8);
							MapData.mapOffx += speed;
							for (int i = 0; i < keXuanFangXiao.length; i++) {
								keXuanFangXiao[i] = false;
							}
						} else {
							// Left and right keys that are not a junction choice move the focus
							// over the bottom buttons instead; turnLeft does nothing unless the
							// token is idle.
							MainCanvas.mc.sound.start(Sound.SOUND_JINENGXUANZE);
							turnLeft();
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (isKanQuanTu) {
						kanQuanTuRight = true;
					} else {
						if (keXuanFangXiao[MapElementGroup.RIGHT]) {
							isRun = true;
							runDir = MapElementGroup.RIGHT;
							oldDir = MapElementGroup.RIGHT;
							fanDir = MapElementGroup.LEFT;
							roleDc.setDire(1);
							MapData.mapOffx -= speed;
							for (int i = 0; i < keXuanFangXiao.length; i++) {
								keXuanFangXiao[i] = false;
							}
						} else {
							MainCanvas.mc.sound.start(Sound.SOUND_JINENGXUANZE);
							turnRight();
						}
					}

					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:// 骰子

					// Confirm works only with the telescope view closed and no board effect
					// queued.
					if (!isKanQuanTu
							&& mg.eManager.v_effect.isEmpty()) {// 移动完成后才可以投掷骰子
						// Any set direction means the token waits at a junction; there confirm
						// uses a telescope straight away, without a dialog, and isSlect does not
						// block it.
						boolean drawWangYuanJingButton = false;
						for (int i = 0; i < keXuanFangXiao.length; i++) {
							if (keXuanFangXiao[i]) {
								drawWangYuanJingButton = true;
							}
						}
						if (drawWangYuanJingButton) {
							MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
							if (TLData.item[20] > 0) {// 望远镜
								if (!isKanQuanTu && !isRun) {
									nowMapOffx = MapData.mapOffx;
									nowMapOffy = MapData.mapOffy;
									isKanQuanTu = true;
									TLData.item[20]--;// 望远镜
									YiHui.setCompleteValue(11);// 完成成就
								}

							} else {
								msg.setMsg("望远镜不足，是否购买？", Message.TYPE_REPLY,
										(byte) 4);
								msg.showMsg();
							}
						} else {
							// Otherwise confirm presses the focused bottom button.
							onButtonEvent();
						}
					}

					break;
				default:
					break;
				}
			}
		}
	}

	/** 处理角色触屏按下 **/
	public void onTouch(int x, int y) {
		// Touches go to the dialog first, then the magic dice panel, then the board.
		if (msg.isShow()) {// 处理消息窗触屏
			msgOnTouch(x, y);
		} else {
			if (showShaiZi) {
				moliOnTouch(x, y);
			} else {
				if (!isKanQuanTu) {

					// While idle, the right column (from SCREEN_WIDTH minus pause width minus 20)
					// holds pause at the top and, near the bottom, bands for dice, magic dice,
					// telescope and rainbow bottle, each as tall as its button image with 10-pixel
					// gaps; a touch anywhere else rolls the dice.
					if (!isRun && !isSlect && !rollDice) {
						// 判断是否点击状态区
						if (x > Bit.SCREEN_WIDTH - mg.img_pause.getWidth() - 20) {
							if (y < mg.img_pause.getHeight() + 30) {
								MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
								mg.process_set(MainGame.PAUSE);
							} else if (y > Bit.SCREEN_HEIGHT
									- mg.img_sanjian.getHeight()
									- 40
									- mg.img_erjian.getHeight()
									- mg.img_yijian.getHeight()
									- mg.img_queDing.getHeight()
									&& y < Bit.SCREEN_HEIGHT
											- mg.img_sanjian.getHeight() - 40
											- mg.img_erjian.getHeight()
											- mg.img_yijian.getHeight()) {
								MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
								// diceRdm must run first: the Dice is built with the
								// MapData.diceNum it sets.
								diceRdm();
								dice = new Dice(350, 420, DICE_SPEED, 11,
										MapData.diceNum);
								timer.start(15);
							} else if (y > Bit.SCREEN_HEIGHT
									- mg.img_sanjian.getHeight() - 30
									- mg.img_erjian.getHeight()
									- mg.img_yijian.getHeight()
									&& y < Bit.SCREEN_HEIGHT
											- mg.img_sanjian.getHeight() - 30
											- mg.img_erjian.getHeight()) {
								MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
								if (TLData.item[6] > 0) {// 魔力骰子
									msg.setMsg("是否使用1个魔力骰子？现共有"
											+ TLData.item[6] + "个", Message.TYPE_REPLY,
											(byte) 2);
									msg.showMsg();
								} else {
									msg.setMsg("魔力骰子不足，是否购买？", Message.TYPE_REPLY,
											(byte) 3);
									msg.showMsg();
								}
							} else if (y > Bit.SCREEN_HEIGHT
									- mg.img_sanjian.getHeight() - 20
									- mg.img_erjian.getHeight()
									&& y < Bit.SCREEN_HEIGHT
											- mg.img_sanjian.getHeight() - 20) {
								MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
								if (!keXuanFangXiao[0] && !keXuanFangXiao[1]
										&& !keXuanFangXiao[2]
										&& !keXuanFangXiao[3]) {
									if (TLData.item[20] > 0) {// 望远镜
										msg.setMsg("是否使用1个望远镜？现共有"
												+ TLData.item[20] + "个",
												Message.TYPE_REPLY, (byte) 1);
										msg.showMsg();
									} else {
										msg.setMsg("望远镜不足，是否购买？", Message.TYPE_REPLY,
												(byte) 4);
										msg.showMsg();
									}
								}
							} else if (y > Bit.SCREEN_HEIGHT
									- mg.img_sanjian.getHeight() - 10
									&& y < Bit.SCREEN_HEIGHT - 10) {
								MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
								if (TLData.item[21] > 0) {// 彩虹瓶
									msg.setMsg(
											"是否使用1个彩虹瓶？现共有" + TLData.item[21]
													+ "个", Message.TYPE_REPLY,
											(byte) 6);
									msg.showMsg();
								} else {
									msg.setMsg("彩虹瓶不足，是否购买？", Message.TYPE_REPLY,
											(byte) 5);
									msg.showMsg();
								}
							}
						} else {
							// A touch outside the right column rolls the dice when idle.
							MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
							diceRdm();
							dice = new Dice(350, 420, DICE_SPEED, 11,
									MapData.diceNum);
							timer.start(15);
						}
					}

					// Arrow hit boxes match where drawDir paints each arrow, bounce included, and
					// act only for directions set in keXuanFangXiao. Those are set only while
					// isSlect holds, so a touch here never also rolls the dice.
					if (x > this.x - img_dir[0].getWidth() / 2
							&& x < this.x + img_dir[0].getWidth() / 2
							&& y > this.y - 50 - img_dir[0].getHeight()
									+ loopJiantou
							&& y < this.y - 50 + loopJiantou) {
						if (keXuanFangXiao[MapElementGroup.UP]) {
							isRun = true;
							runDir = MapElementGroup.UP;
							oldDir = MapElementGroup.UP;
							fanDir = MapElementGroup.DOWN;
							MapData.mapOffy += speed;
							for (int i = 0; i < keXuanFangXiao.length; i++) {
								keXuanFangXiao[i] = false;
							}
						}
					} else if (x > this.x - img_dir[1].getWidth() / 2
							&& x < this.x + img_dir[1].getWidth() / 2
							&& y > this.y + 50 - loopJiantou
							&& y < this.y + 50 - loopJiantou
									+ img_dir[1].getHeight()) {
						if (keXuanFangXiao[MapElementGroup.DOWN]) {
							isRun = true;
							runDir = MapElementGroup.DOWN;
							oldDir = MapElementGroup.DOWN;
							fanDir = MapElementGroup.UP;
							MapData.mapOffy -= speed;
							for (int i = 0; i < keXuanFangXiao.length; i++) {
								keXuanFangXiao[i] = false;
							}
						}
					} else if (x > this.x - 50 - img_dir[2].getWidth()
							+ loopJiantou
							&& x < this.x - 50 + loopJiantou
							&& y > this.y - img_dir[2].getHeight() / 2
							&& y < this.y + img_dir[2].getHeight() / 2) {
						if (keXuanFangXiao[MapElementGroup.LEFT]) {
							isRun = true;
							runDir = MapElementGroup.LEFT;
							oldDir = MapElementGroup.LEFT;
							fanDir = MapElementGroup.RIGHT;
							roleDc.setDire(8);
							MapData.mapOffx += speed;
							for (int i = 0; i < keXuanFangXiao.length; i++) {
								keXuanFangXiao[i] = false;
							}
						}
					} else if (x > this.x + 50 - loopJiantou
							&& x < this.x + 50 - loopJiantou
									+ img_dir[3].getWidth()
							&& y > this.y - img_dir[3].getHeight() / 2
							&& y < this.y + img_dir[3].getHeight() / 2) {
						if (keXuanFangXiao[MapElementGroup.RIGHT]) {
							isRun = true;
							runDir = MapElementGroup.RIGHT;
							oldDir = MapElementGroup.RIGHT;
							fanDir = MapElementGroup.LEFT;
							roleDc.setDire(1);
							MapData.mapOffx -= speed;
							for (int i = 0; i < keXuanFangXiao.length; i++) {
								keXuanFangXiao[i] = false;
							}
						}
					}
				} else {
					// In the telescope view the bottom-left back button restores the saved
					// offsets; 200-pixel bands at the top, bottom, left and right centre set the
					// matching scroll flag until the touch ends.
					if (x < mg.img_fanhui.getWidth()
							&& y > Bit.SCREEN_HEIGHT
									- mg.img_fanhui.getHeight()) {
						isKanQuanTu = false;
						MapData.mapOffx = nowMapOffx;
						MapData.mapOffy = nowMapOffy;
					} else if (x > Bit.SCREEN_WIDTH / 2 - 100
							&& x < Bit.SCREEN_WIDTH / 2 + 100 && y < 200) {
						kanQuanTuUp = true;
					} else if (x > Bit.SCREEN_WIDTH / 2 - 100
							&& x < Bit.SCREEN_WIDTH / 2 + 100
							&& y > Bit.SCREEN_HEIGHT - 200) {
						kanQuanTuDow = true;
					} else if (x < 200 && y > Bit.SCREEN_HEIGHT / 2 - 100
							&& y < Bit.SCREEN_HEIGHT / 2 + 100) {
						kanQuanTuLeft = true;
					} else if (x > Bit.SCREEN_WIDTH - 200
							&& y > Bit.SCREEN_HEIGHT / 2 - 100
							&& y < Bit.SCREEN_HEIGHT / 2 + 100) {
						kanQuanTuRight = true;
					}
				}
			}

		}
	}

	/**
	 * Ends any telescope scrolling started by a touch.
	 */
	public void onTouchUp() {
		clearKanQuanTuDire();
	}

	private void clearKanQuanTuDire() {
		kanQuanTuUp = false;
		kanQuanTuDow = false;
		kanQuanTuLeft = false;
		kanQuanTuRight = false;
	}

	/** 处理角色键盘抬起 **/
	public void keyUp(int keyCode) {
		// Releasing an arrow stops only that scroll direction.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			kanQuanTuUp = false;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			kanQuanTuDow = false;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			kanQuanTuLeft = false;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			kanQuanTuRight = false;
			break;
		default:
			break;
		}
	}

	/**
	 * In the telescope view it scrolls 20 pixels per held direction, inside limits taken from
	 * MapElementGroup.xy (2 up, 3 down, 0 left, 1 right). Otherwise it waits out the roll, then
	 * walks: each tick adds speed to runTemp and moves the token until runTemp reaches diceNum *
	 * 100 and the cell event fires. The arrow bounce and dice clean-up also run on timer ticks;
	 * the telescope animation is handled on every call.
	 */
	public void run() {
		if (timer.isCD()) {
			if (isKanQuanTu) {
				if (kanQuanTuUp
						&& MapData.mapOffy < 400 - MapElementGroup.xy[2]) {
					MapData.mapOffy += 20;
				}
				if (kanQuanTuDow
						&& MapData.mapOffy > 400 - MapElementGroup.xy[3]) {
					MapData.mapOffy -= 20;
				}
				if (kanQuanTuLeft
						&& MapData.mapOffx < 600 - MapElementGroup.xy[0]) {
					MapData.mapOffx += 20;
				}
				if (kanQuanTuRight
						&& MapData.mapOffx > 600 - MapElementGroup.xy[1]) {
					MapData.mapOffx -= 20;
				}
			} else {
				// After a roll the walk starts on the 11th tick, when rollLoop goes past 10.
				if (rollDice) {
					rollLoop++;
					if (usingMoli) {
						usingMoli = false;
						MainCanvas.mc.sound.start(Sound.SOUND_MOLISEZI_SHIYONG);
					}
					if (rollLoop > 10) {
						isRun = true;
						rollDice = false;
						rollLoop = 0;
					}
				}

				if (isRun) {
					// End of the walk: for a roll of 4 this is runTemp 400, four 100-pixel cells.
					// getStage then fires the event of the cell reached.
					if (runTemp >= MapData.diceNum * 100) {

						runTemp = 0;
						isRun = false;
						runDir = -1;
						for (int i = 0; i < keXuanFangXiao.length; i++) {
							keXuanFangXiao[i] = false;
						}
						getStage();
						if (runTemp == MapData.diceNum * 100) {
							isSlect = false;
						}
					} else {
						// getDir is skipped during the one cell after a junction pick, so the
						// chosen direction is kept until the next cell.
						if (!isSlect)
							getDir();
						// Junction trace: getDir's tick sets isSlect and adds 10 to loop and
						// runTemp without moving. After the pick, which moves 10 at once, nine
						// more ticks bring loop to 100 and clear isSlect on the tick that
						// completes the cell, so getDir runs again on the next cell.
						if (isSlect) {
							loop += speed;
							if (loop >= 100) {
								isSlect = false;
								loop = 0;
							}
						}
						// Counted before the move, and also on the junction tick where no move
						// happens.
						runTemp += speed;
						if (isRun) {
							// 声音
							runSound();

							// The sprite itself moves until it crosses the screen centre line (x
							// 600, y 400) in the walking direction; past it the map offsets move
							// instead. Both change the cell match by the same speed.
							switch (runDir) {

							case MapElementGroup.UP:
								if (y < 400) {
									MapData.mapOffy += speed;
								} else {
									y -= speed;
								}
								break;
							case MapElementGroup.DOWN:
								if (y > 400) {
									MapData.mapOffy -= speed;
								} else {
									y += speed;
								}
								break;
							case MapElementGroup.LEFT:
								if (x < 600) {
									MapData.mapOffx += speed;
								} else {
									x -= speed;
								}
								break;
							case MapElementGroup.RIGHT:
								if (x > 600) {
									MapData.mapOffx -= speed;
								} else {
									x += speed;
								}
								break;
							default:
								break;
							}
						}

						// Cells of type 9 or 10 stop the walk as soon as the token is on one, even
						// partway through a roll, fire their event and then become type 1.
						for (int i = 0; i < mg.map.mapElementGroup.vElement
								.size(); i++) {
							MapElement me = mg.map.mapElementGroup.vElement
									.elementAt(i);
							int meX = me.getX();
							int meY = me.getY();

							if (x - MapData.mapOffx - 50 == meX
									&& y - MapData.mapOffy - 50 == meY) {
								switch (me.getType()) {

								case 9:
								case 10:

									strType(me.getType());

									runTemp = 0;
									isRun = false;
									runDir = -1;
									for (int j = 0; j < keXuanFangXiao.length; j++) {
										keXuanFangXiao[j] = false;
									}

									if (runTemp == MapData.diceNum * 100) {
										isSlect = false;
									}
									// strType has no case for type 1, so the event does not fire
									// again.
									me.setType(1);
									break;
								default:
									break;
								}
							}
						}
					}
				}
			}
			// 方向指示
			switch (stateJiantou) {
			// loopJiantou climbs to 6, where the state flips, then falls to -1 and flips back, so
			// the arrows bounce between -1 and 6 pixels.
			case 0:
				loopJiantou++;
				if (loopJiantou > 5) {
					stateJiantou = 1;
				}
				break;
			case 1:
				loopJiantou--;
				if (loopJiantou < 0) {
					stateJiantou = 0;
				}
				break;

			}
			// A finished dice animation is freed here.
			if (dice != null) {
				if (dice.isOver) {
					dice.free();
					dice = null;
				}
			}
		}
		// Outside the timer gate: the telescope animation is loaded when the view opens and its
		// images released when it closes.
		if (isKanQuanTu) {
			if (mapDc == null) {
				mapDc = new DCharacter(ResManager.getDAnimat("/wangyuanjing.role",
						6));
			}
		} else {
			if (mapDc != null) {
				mapDc.removeAllImage();
				mapDc = null;
			}
		}
	}

	/**
	 * Ticks left before the next footstep sound; runSound counts it from 6 down past 0.
	 */
	int step = 6;
	/**
	 * Which of the four footstep sounds plays next.
	 */
	int soundLoop = 0;

	/**
	 * Called once per walking tick; step runs 6, 5, down to -1, so a footstep plays every seventh
	 * tick, cycling WALK1 to WALK4.
	 */
	private void runSound() {
		step--;
		if (step < 0) {
			step = 6;
			switch (soundLoop) {
			case 0:
				MainCanvas.mc.sound.start(Sound.SOUND_WALK1);
				break;
			case 1:
				MainCanvas.mc.sound.start(Sound.SOUND_WALK2);
				break;
			case 2:
				MainCanvas.mc.sound.start(Sound.SOUND_WALK3);
				break;
			case 3:
				MainCanvas.mc.sound.start(Sound.SOUND_WALK4);
				break;
			default:
				break;
			}
			soundLoop++;
			if (soundLoop > 3) {
				soundLoop = 0;
			}
		}
	}

	/**
	 * Paint order: token, status row, junction arrows, dice, magic dice panel, telescope overlay,
	 * and the dialog last so it covers the rest. In the telescope view the token is shifted by how
	 * far the map has scrolled from the saved offsets, so it stays on its cell.
	 */
	public void draw(Graphics g) {
		if (isKanQuanTu) {
			roleDc.paint(g, x + MapData.mapOffx - nowMapOffx, y
					+ MapData.mapOffy - nowMapOffy);
		} else {
			roleDc.paint(g, x, y);
		}
		g.setColor(0xFFFFFF);
		drawBuff(g);
		drawDir(g);
		if (dice != null) {
			dice.draw(g);
		}
		// 魔力骰子
		if (showShaiZi) {
			drawMoLi(g);
		}
		if (mapDc != null) {
			mapDc.paint(g, Bit.SCREEN_WIDTH / 2, Bit.SCREEN_HEIGHT / 2);
			drawMapDc(g);
		}
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	/**
	 * Arrows sit 50 pixels from the token on each side, moved by loopJiantou; onTouch tests the
	 * same rectangles.
	 */
	public void drawDir(Graphics g) {
		if (!isKanQuanTu) {
			if (keXuanFangXiao[0]) {// 上
				Tools.drawImage(g, img_dir[0],
						x - img_dir[0].getWidth() / 2,
						y - 50 - img_dir[0].getHeight() + loopJiantou, 0);
			}
			if (keXuanFangXiao[1]) {// 下
				Tools.drawImage(g, img_dir[1],
						x - img_dir[1].getWidth() / 2, y + 50
								- loopJiantou, 0);
			}
			if (keXuanFangXiao[2]) {// 左
				Tools.drawImage(g, img_dir[2], x - 50
						- img_dir[2].getWidth() + loopJiantou,
						y - img_dir[2].getHeight() / 2, 0);
			}
			if (keXuanFangXiao[3]) {// 右
				Tools.drawImage(g, img_dir[3], x + 50
						- loopJiantou, y - img_dir[3].getHeight() / 2, 0);
			}
		}

	}

	/**
	 * Telescope view cue: all four arrows at the screen edges, bouncing with loopJiantou.
	 */
	public void drawMapDc(Graphics g) {
		Tools.drawImage(g, img_dir[0],
				(Bit.SCREEN_WIDTH - img_dir[0].getWidth()) / 2, loopJiantou, 0);
		Tools.drawImage(g, img_dir[1],
				(Bit.SCREEN_WIDTH - img_dir[1].getWidth()) / 2,
				Bit.SCREEN_HEIGHT - img_dir[1].getHeight() - loopJiantou, 0);
		Tools.drawImage(g, img_dir[2], loopJiantou,
				(Bit.SCREEN_HEIGHT - img_dir[2].getHeight()) / 2, 0);
		Tools.drawImage(g, img_dir[3],
				Bit.SCREEN_WIDTH - img_dir[3].getWidth() - loopJiantou,
				(Bit.SCREEN_HEIGHT - img_dir[3].getHeight()) / 2, 0);
	}

	/** 画状态区 **/
	private void drawBuff(Graphics g) {
		// At most six slots along the top edge; slot n starts at n * (sign width + percent width +
		// 15) + 15. The effect icon is centred over its slot at y 0 with the sign and percent
		// images below; raised stats use img_add and img_a10p, lowered ones img_reduce and
		// img_d10p.
		int order = 0;
		int offW = 15;
		// Slots are taken in battleBUFF row order, so with more than six effects the later rows
		// are not shown.
		for (int i = 0; i < BattleData.battleBUFF.length; i++) {
			if (order < 6) {
				int value = BattleData.battleBUFF[i][0]
						+ BattleData.battleBUFF[i][1];
				// value is buff column plus debuff column: +10 and -10 on the same row give 0 and
				// show nothing.
				if (value != 0) {
					if (img_buff[i] != null) {
						if (value > 0) {
							Tools.drawImage(g, img_buff[i],
									(img_add.getWidth() + img_a10p.getWidth() + offW)
											* order
											+ offW
											+ (img_add.getWidth()
													+ img_a10p.getWidth() - img_buff[i]
													.getWidth()) / 2, 0, 0);
							Tools.drawImage(g,
									img_add,
									(img_add.getWidth() + img_a10p.getWidth() + offW)
											* order
											+ offW,
									img_buff[i].getHeight()
											+ (img_a10p.getHeight() - img_add
													.getHeight()) / 2, 0);
							Tools.drawImage(
									g,
									img_a10p,
									img_add.getWidth()
											+ offW
											+ (img_add.getWidth()
													+ img_a10p.getWidth() + offW)
											* order, img_buff[i].getHeight(), 0);
						} else {
							Tools.drawImage(
									g,
									img_buff[i],
									(img_reduce.getWidth() + img_d10p.getWidth() + offW)
											* order
											+ offW
											+ (img_reduce.getWidth()
													+ img_d10p.getWidth() - img_buff[i]
													.getWidth()) / 2, 0, 0);
							Tools.drawImage(
									g,
									img_reduce,
									(img_reduce.getWidth() + img_d10p.getWidth() + offW)
											* order + offW,
									img_buff[i].getHeight()
											+ (img_d10p.getHeight() - img_reduce
													.getHeight()) / 2, 0);
							Tools.drawImage(
									g,
									img_d10p,
									img_reduce.getWidth()
											+ offW
											+ (img_reduce.getWidth()
													+ img_d10p.getWidth() + offW)
											* order, img_buff[i].getHeight(), 0);
						}
					}
					// The slot is used up even when the icon has not been loaded.
					order++;
				}
			}
		}

		// The bomb icon takes the next free slot after the effects, with img_30p as its value
		// image.
		if (img_boom != null && BattleData.bombNum > 0) {
			if (order < 6) {
				Tools.drawImage(
						g,
						img_boom,
						(img_reduce.getWidth() + img_30p.getWidth() + offW)
								* order
								+ offW
								+ (img_reduce.getWidth() + img_30p.getWidth() - img_boom
										.getWidth()) / 2, 0, 0);
				Tools.drawImage(
						g,
						img_reduce,
						(img_reduce.getWidth() + img_30p.getWidth() + offW)
								* order + offW,
						img_boom.getHeight()
								+ (img_30p.getHeight() - img_reduce.getHeight())
								/ 2, 0);
				Tools.drawImage(g, img_30p, img_reduce.getWidth() + offW
						+ (img_reduce.getWidth() + img_30p.getWidth() + offW)
						* order, img_boom.getHeight(), 0);
			}
		}
	}

	/** 状态区图标 **/
	public void refreshBattleBuffRes() {
		// ac counts raised rows and rc lowered rows; bombs add 100 to rc so one number carries
		// both. E.g. two debuffs and a bomb give rc 102, loading img_reduce, img_d10p (102 % 100 >
		// 0) and img_30p; a bomb alone gives rc 100, which loads img_reduce and img_30p but not
		// img_d10p.
		int ac = 0, rc = 0;
		for (int i = 0; i < BattleData.battleBUFF.length; i++) {
			int value = BattleData.battleBUFF[i][0]
					+ BattleData.battleBUFF[i][1];
			if (value != 0) {
				if (img_buff[i] == null) {
					img_buff[i] = ImageCreat.createImage("/map/buff/zou" + (i + 1)
							+ ".png");
				}
				if (value > 0) {
					ac++;
				} else {
					rc++;
				}
			} else {
				// A row whose buff and debuff cancel is reset to zero in both columns, so a later
				// buff or debuff on that stat can apply again.
				BattleData.battleBUFF[i][1] = BattleData.battleBUFF[i][0] = 0;
				if (img_buff[i] != null) {
					img_buff[i].recycle();
					img_buff[i] = null;
				}
			}
		}

		if (BattleData.bombNum > 0) {
			if (img_boom == null) {
				img_boom = ImageCreat.createImage("/map/buff/zou13.png");
			}
			rc += 100;
		} else {
			if (img_boom != null) {
				img_boom.recycle();
				img_boom = null;
			}
		}

		// The positive sign and percent images load and release together.
		if (ac > 0) {
			if (img_add == null) {
				img_add = ImageCreat.createImage("/map/buff/zou9.png");
				img_a10p = ImageCreat.createImage("/map/buff/zou11.png");
			}
		} else {
			if (img_add != null) {
				img_add.recycle();
				img_add = null;
			}
			if (img_a10p != null) {
				img_a10p.recycle();
				img_a10p = null;
			}
		}

		if (rc > 0) {
			if (img_reduce == null) {
				img_reduce = ImageCreat.createImage("/map/buff/zou10.png");
			}
			if (img_d10p == null) {
				if (rc % 100 > 0) {
					img_d10p = ImageCreat.createImage("/map/buff/zou14.png");
				}
			}
			if (rc >= 100) {
				// The icon name comes from the bomb count: bombNum 1 loads zou15.png and 4 loads
				// zou18.png. The icon of the last refresh is released first.
				if (img_30p != null) {
					img_30p.recycle();
				}
				img_30p = ImageCreat.createImage("/map/buff/zou1"
						+ (BattleData.bombNum + 4) + ".png");
			}
		} else {
			if (img_reduce != null) {
				img_reduce.recycle();
				img_reduce = null;
			}
			if (img_d10p != null) {
				img_d10p.recycle();
				img_d10p = null;
			}
			if (img_30p != null) {
				img_30p.recycle();
				img_30p = null;
			}
		}
	}

	/**
	 * run calls this when a walk ends: it finds the element under the token, remembers it, fires
	 * its event, then turns types 2, 5, 7 and 9 into type 1 so they fire once. The type is read
	 * after strType, so a question cell rewritten by wenHao keeps its new type.
	 */
	public void getStage() {

		for (int i = 0; i < mg.map.mapElementGroup.vElement.size(); i++) {
			MapElement me = mg.map.mapElementGroup.vElement
					.elementAt(i);
			int meX = me.getX();
			int meY = me.getY();

			if (x - MapData.mapOffx - 50 == meX
					&& y - MapData.mapOffy - 50 == meY) {
				nowMapElement = me;
				strType(me.getType());
				switch (me.getType()) {
				case 2:
				case 5:
				case 7:
				case 9:
					me.setType(1);
					break;
				default:
					break;
				}

			}
		}
	}

	/**
	 * Fires a cell's event by type: 2, 9 and 10 start battles with curBattleType 0, 1 and 2; 3
	 * adds a buff; 4 a debuff; 5 a bomb; 6 clears debuffs and bombs; 7 opens a box; 8 picks a
	 * random event in wenHao. Other types do nothing.
	 */
	public String strType(int type) {

		switch (type) {
		case 2:
			BattleData.curBattleType = 0;
			gotoBattle((byte) 5);
			MainCanvas.mc.sound.start(Sound.SOUND_BATTLESTART);
			break;
		case 3:
			YiHui.setCompleteValue(2);// 完成成就
			rdmBuff();
			haoShiEffect("受到了祝福!" + strBuf);
			break;
		case 4:
			rdmDeBuff();
			YiHui.setCompleteValue(3);// 完成成就
			huaiShiEffect("被诅咒了!" + strDeBuf);
			break;
		case 5:
			YiHui.setCompleteValue(3);// 完成成就
			rdmBoom();
			boom();
			break;
		case 8:
			YiHui.setCompleteValue(1);// 完成成就
			wenHao();
			break;
		case 9:
			YiHui.setCompleteValue(8);// 完成成就
			BattleData.curBattleType = 1;
			gotoBattle((byte) 3);
			MainCanvas.mc.sound.start(Sound.SOUND_BATTLESTART);
			break;
		case 10:
			BattleData.curBattleType = 2;
			YiHui.setCompleteValue(9);// 完成成就
			// On level 5, a type 10 cell goes to the story scene instead of a battle while JUQING for
			// this level type is still 0.
			if (MapData.LEVEL_leve == 5) {
				if (TLData.JUQING[MapData.LEVEL_TYPE] == 0) {
					//第一次pvb特殊处理
					mg.process_set(MainGame.JUQINGBOSS);
				} else {
					gotoBattle((byte) 0);
					MainCanvas.mc.sound.start(Sound.SOUND_BATTLESTART);
				}
			} else {
				gotoBattle((byte) 0);
				MainCanvas.mc.sound.start(Sound.SOUND_BATTLESTART);
			}
			break;
		case 6:
			YiHui.setCompleteValue(2);// 完成成就
			caiHong();
			haoShiEffect("感觉焕然一新了!");
			break;
		case 7:
			box();
			YiHui.setCompleteValue(0);// 完成成就
			MainCanvas.mc.sound.start(Sound.SOUND_HAOSHI);
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Text of the last buff and debuff rolled, appended to the tip; it is set even when the stat
	 * already had one and nothing changed.
	 */
	String strBuf = "", strDeBuf = "";

	/**
	 * Picks one of seven stats; the +10 goes into column 0 only if that stat has no buff yet, so a
	 * buff never goes past 10. Rows 0, 1, 2, 3, 4, 6 and 7 are used here.
	 */
	public void rdmBuff() {
		YiHui.setCompleteValue(2);// 完成成就
		int rdm = Maths.nextInt(7);
		switch (rdm) {
		case 0:
			strBuf = "生命+10%";
			if (BattleData.battleBUFF[0][0] == 0)
				BattleData.battleBUFF[0][0] += 10;// 生命
			break;
		case 1:
			strBuf = "物攻+10%";
			if (BattleData.battleBUFF[1][0] == 0)
				BattleData.battleBUFF[1][0] += 10;// 攻击
			break;
		case 2:
			strBuf = "法攻+10%";
			if (BattleData.battleBUFF[3][0] == 0)
				BattleData.battleBUFF[3][0] += 10;// 法攻
			break;
		case 3:
			strBuf = "物防+10%";
			if (BattleData.battleBUFF[2][0] == 0)
				BattleData.battleBUFF[2][0] += 10;// 防御
			break;
		case 4:
			strBuf = "法防+10%";
			if (BattleData.battleBUFF[4][0] == 0)
				BattleData.battleBUFF[4][0] += 10;// 法防
			break;
		case 5:
			strBuf = "敏捷+10%";
			if (BattleData.battleBUFF[7][0] == 0)
				BattleData.battleBUFF[7][0] += 10;// 速度
			break;
		case 6:
			strBuf = "暴击+10%";
			if (BattleData.battleBUFF[6][0] == 0)
				BattleData.battleBUFF[6][0] += 10;// 暴击
			break;
		}
		refreshBattleBuffRes();
	}

	/**
	 * Raises bombNum by one while it is 3 or less, so it tops out at 4, and refreshes the icons to
	 * load the matching value image.
	 */
	private void rdmBoom() {
		if (BattleData.bombNum <= 3) {
			BattleData.bombNum += 1;
			refreshBattleBuffRes();
		}
	}

	/**
	 * Mirror of rdmBuff on column 1 with -10, so a debuff never goes past -10.
	 */
	public void rdmDeBuff() {
		YiHui.setCompleteValue(3);// 完成成就
		int rdm = Maths.nextInt(7);
		switch (rdm) {
		case 0:
			strDeBuf = "生命-10%";
			if (BattleData.battleBUFF[0][1] == 0)
				BattleData.battleBUFF[0][1] -= 10;// 生命
			break;
		case 1:
			strDeBuf = "物攻-10%";
			if (BattleData.battleBUFF[1][1] == 0)
				BattleData.battleBUFF[1][1] -= 10;// 攻击
			break;
		case 2:
			strDeBuf = "法攻-10%";
			if (BattleData.battleBUFF[3][1] == 0)
				BattleData.battleBUFF[3][1] -= 10;// 法攻
			break;
		case 3:
			strDeBuf = "物防-10%";
			if (BattleData.battleBUFF[2][1] == 0)
				BattleData.battleBUFF[2][1] -= 10;// 防御
			break;
		case 4:
			strDeBuf = "法防-10%";
			if (BattleData.battleBUFF[4][1] == 0)
				BattleData.battleBUFF[4][1] -= 10;// 法防
			break;
		case 5:
			strDeBuf = "敏捷-10%";
			if (BattleData.battleBUFF[7][1] == 0)
				BattleData.battleBUFF[7][1] -= 10;// 速度
			break;
		case 6:
			strDeBuf = "暴击-10%";
			if (BattleData.battleBUFF[6][1] == 0)
				BattleData.battleBUFF[6][1] -= 10;// 暴击
			break;
		}
		refreshBattleBuffRes();
	}

	/**
	 * Random event for a question cell; each outcome also rewrites that cell: the rainbow outcome
	 * leaves a type 6 cell, the blessing a type 3 cell, and box, battle and bomb leave type 1. It
	 * relies on nowMapElement, which getStage sets just before.
	 */
	public String wenHao() {
		int type = Maths.nextInt(5);// 0 1 2 3 4
		switch (type) {
		case 0:
			box();
			nowMapElement.setType(1);
			MainCanvas.mc.sound.start(Sound.SOUND_HAOSHI);
			break;
		case 1:
			caiHong();
			nowMapElement.setType(6);
			haoShiEffect("感觉焕然一新了!");
			break;
		case 2:
			nowMapElement.setType(1);
			BattleData.curBattleType = 1;
			gotoBattle((byte) 3);
			MainCanvas.mc.sound.start(Sound.SOUND_BATTLESTART);
			break;
		case 3:
			rdmBuff();
			nowMapElement.setType(3);
			haoShiEffect("受到了祝福!" + strBuf);
			break;
		case 4:
			rdmBoom();
			nowMapElement.setType(1);
			boom();
			break;
		case 5:
			rdmDeBuff();
			nowMapElement.setType(4);
			huaiShiEffect("被诅咒了!" + strDeBuf);
			break;
		}
		return str;
	}

	/**
	 * The box itself is handled by the OPENBOX state.
	 */
	public void box() {
		mg.process_set(MainGame.OPENBOX);
	}

	/**
	 * Clears only column 1 (debuffs) and the bombs; buffs stay.
	 */
	public void caiHong() {
		for (int i = 0; i < BattleData.battleBUFF.length; i++) {
			BattleData.battleBUFF[i][1] = 0;
		}
		BattleData.bombNum = 0;
		refreshBattleBuffRes();
	}

	/*
	 * 0 上 1 下 2 左 3 右
	 */
	public void getDir() {

		// Marks each neighbour 100 pixels away that holds a map element. With three or more, all
		// but the way back become choices and walking and rolling stop until a pick; e.g. walking
		// up into a cell with neighbours up, down and left offers up and left. Otherwise the first
		// of up, down, left, right that is not the reverse of oldDir is taken.
		for (int i = 0; i < mg.map.mapElementGroup.vElement.size(); i++) {
			MapElement me = mg.map.mapElementGroup.vElement
					.elementAt(i);
			int meX = me.getX();
			int meY = me.getY();

			if (x - MapData.mapOffx - 50 == meX
					&& y - MapData.mapOffy - 50 - 100 == meY) {
				suoYouFangXiang[MapElementGroup.UP] = true;
			}
			if (x - MapData.mapOffx - 50 == meX
					&& y - MapData.mapOffy - 50 + 100 == meY) {
				suoYouFangXiang[MapElementGroup.DOWN] = true;
			}
			if (x - MapData.mapOffx - 50 - 100 == meX
					&& y - MapData.mapOffy - 50 == meY) {
				suoYouFangXiang[MapElementGroup.LEFT] = true;
			}
			if (x - MapData.mapOffx - 50 + 100 == meX
					&& y - MapData.mapOffy - 50 == meY) {
				suoYouFangXiang[MapElementGroup.RIGHT] = true;
			}
		}

		for (int i = 0; i < suoYouFangXiang.length; i++) {
			if (suoYouFangXiang[i]) {
				FangXiangYouJiGe++;
			}
		}

		if (FangXiangYouJiGe >= 3) {
			for (int i = 0; i < suoYouFangXiang.length; i++) {
				if (i != fanDir)
					keXuanFangXiao[i] = suoYouFangXiang[i];
			}
			isSlect = true;
			isRun = false;
			runDir = -1;
			rollDice = false;
			rollLoop = 0;
		}
		if (!isSlect) {
			// Example: coming in going left with neighbours right and up, up is taken, since it
			// comes first and is not the reverse of left.
			if (suoYouFangXiang[MapElementGroup.UP] && oldDir != MapElementGroup.DOWN) {
				oldDir = MapElementGroup.UP;
				runDir = MapElementGroup.UP;
				fanDir = MapElementGroup.DOWN;
			} else if (suoYouFangXiang[MapElementGroup.DOWN] && oldDir != MapElementGroup.UP) {
				oldDir = MapElementGroup.DOWN;
				runDir = MapElementGroup.DOWN;
				fanDir = MapElementGroup.UP;
			} else if (suoYouFangXiang[MapElementGroup.LEFT] && oldDir != MapElementGroup.RIGHT) {
				oldDir = MapElementGroup.LEFT;
				runDir = MapElementGroup.LEFT;
				fanDir = MapElementGroup.RIGHT;
				roleDc.setDire(8);
			} else if (suoYouFangXiang[MapElementGroup.RIGHT] && oldDir != MapElementGroup.LEFT) {
				oldDir = MapElementGroup.RIGHT;
				runDir = MapElementGroup.RIGHT;
				fanDir = MapElementGroup.LEFT;
				roleDc.setDire(1);
			} else if (suoYouFangXiang[MapElementGroup.UP] && !suoYouFangXiang[MapElementGroup.DOWN]
					&& !suoYouFangXiang[MapElementGroup.LEFT] && !suoYouFangXiang[MapElementGroup.RIGHT]) {
				oldDir = MapElementGroup.UP;
				runDir = MapElementGroup.UP;
			} else if (!suoYouFangXiang[MapElementGroup.UP] && suoYouFangXiang[MapElementGroup.DOWN]
					&& !suoYouFangXiang[MapElementGroup.LEFT] && !suoYouFangXiang[MapElementGroup.RIGHT]) {
				oldDir = MapElementGroup.DOWN;
				runDir = MapElementGroup.DOWN;
			} else if (!suoYouFangXiang[MapElementGroup.UP] && !suoYouFangXiang[MapElementGroup.DOWN]
					&& suoYouFangXiang[MapElementGroup.LEFT] && !suoYouFangXiang[MapElementGroup.RIGHT]) {
				oldDir = MapElementGroup.LEFT;
				runDir = MapElementGroup.LEFT;
			} else if (!suoYouFangXiang[MapElementGroup.UP] && !suoYouFangXiang[MapElementGroup.DOWN]
					&& !suoYouFangXiang[MapElementGroup.LEFT] && suoYouFangXiang[MapElementGroup.RIGHT]) {
				oldDir = MapElementGroup.RIGHT;
				runDir = MapElementGroup.RIGHT;
			}
		}
		// Reset so the next call starts from nothing.
		for (int i = 0; i < suoYouFangXiang.length; i++) {
			suoYouFangXiang[i] = false;
		}
		FangXiangYouJiGe = 0;
	}

	/**
	 * Set from the throw until run starts the walk, or until a junction stops it; blocks most
	 * input.
	 */
	private boolean rollDice;

	/**
	 * Starts a normal roll: MapData.diceNum gets Maths.nextInt(6) + 1, and run starts the walk on
	 * the 11th timer tick.
	 */
	public void diceRdm() {
		rollDice = true;
		MapData.diceNum = Maths.nextInt(6) + 1;
	}

	/**
	 * Clears both columns and the bombs, unlike caiHong, which keeps buffs.
	 */
	private void clearBattleBuffData() {
		BattleData.bombNum = 0;// 清理掉轰炸次数
		for (int i = 0; i < BattleData.battleBUFF.length; i++) {
			BattleData.battleBUFF[i][0] = 0;
			BattleData.battleBUFF[i][1] = 0;
		}
	}

	/**
	 * Wipes all effects, then releases every image; roleDc and the arrows are null afterwards, so
	 * init is needed before drawing again.
	 */
	public void free() {
		// 清理掉战斗力数据
		clearBattleBuffData();
		freeRes();
	}

	/**
	 * Each image is recycled and its field nulled, so a second call finds nothing to release; the
	 * panel images have their own release in freeMoLi.
	 */
	public void freeRes() {
		if (roleDc != null) {
			roleDc.removeAllImage();
			roleDc = null;
		}
		if (mapDc != null) {
			mapDc.removeAllImage();
			mapDc = null;
		}
		if (img_add != null) {
			img_add.recycle();
			img_add = null;
		}
		if (img_reduce != null) {
			img_reduce.recycle();
			img_reduce = null;
		}
		if (img_a10p != null) {
			img_a10p.recycle();
			img_a10p = null;
		}
		if (img_d10p != null) {
			img_d10p.recycle();
			img_d10p = null;
		}
		if (img_30p != null) {
			img_30p.recycle();
			img_30p = null;
		}
		if (img_boom != null) {
			img_boom.recycle();
			img_boom = null;
		}
		if (an_queding != null) {
			an_queding.recycle();
			an_queding = null;
		}
		if (img_buff != null) {
			for (int i = 0; i < img_buff.length; i++) {
				if (img_buff[i] != null) {
					img_buff[i].recycle();
					img_buff[i] = null;
				}
			}
			img_buff = null;
		}

		if (img_dir != null) {
			for (int i = 0; i < img_dir.length; i++) {
				if (img_dir[i] != null) {
					img_dir[i].recycle();
					img_dir[i] = null;
				}
			}
			img_dir = null;
		}

		dice = null;
	}

	/** 魔力骰子 **/
	public void initMoLiShaiZi() {
		// Each call makes new panel bitmaps; freeMoLi recycles them.
		img_shaizi = ImageCreat.createImage("/gui/u_50.png");
		img_szjiantou = ImageCreat.createImage("/gui/u_51.png");
		b_lu = ImageCreat.createImage("/gui/u_2.png");
		b_ru = ImageCreat.createImage("/gui/u_3.png");
		b_lb = ImageCreat.createImage("/gui/u_4.png");
		b_rb = ImageCreat.createImage("/gui/u_5.png");
		b_u = ImageCreat.createImage("/gui/u_6.png");
		b_b = ImageCreat.createImage("/gui/u_7.png");
	}

	/**
	 * The panel spans from x 100 to SCREEN_WIDTH - 100, its top one corner height above the screen
	 * middle, built from four corners and edge pieces over a filled rectangle. The die strip is
	 * centred and split into six equal parts; the pointer sits 20 pixels above part shaiziIndex.
	 */
	public void drawMoLi(Graphics g) {
		int x = 100;
		int y = Bit.SCREEN_HEIGHT / 2 - b_lu.getHeight();
		int offH = 22;
		Tools.fillRect(g, 160, y + 25, Bit.SCREEN_WIDTH - 200 - 120,
				b_lu.getHeight() * 2 - 50, 0X284C62);
		Tools.drawImage(g, b_u, b_lu.getWidth() + x, y + offH, 0);
		Tools.drawImage(g, b_u, Bit.SCREEN_WIDTH - x - b_ru.getWidth()
				- b_u.getWidth(), y + offH, 0);
		Tools.drawImage(g, b_b, b_lu.getWidth() + x, b_lu.getHeight() * 2 + y
				- b_b.getHeight() - offH, 0);
		Tools.drawImage(
				g,
				b_b,
				Bit.SCREEN_WIDTH - x - b_ru.getWidth() - b_u.getWidth(),
				b_lu.getHeight() * 2 + y - b_b.getHeight() - offH, 0);
		Tools.drawImage(g, b_lu, x, y, 0);
		Tools.drawImage(g, b_ru, Bit.SCREEN_WIDTH - x - b_ru.getWidth(), y, 0);
		Tools.drawImage(g, b_lb, x, b_lu.getHeight() + y, 0);
		Tools.drawImage(g, b_rb, Bit.SCREEN_WIDTH - x - b_ru.getWidth(),
				b_lu.getHeight() + y, 0);

		Tools.drawImage(g, img_shaizi,
				(Bit.SCREEN_WIDTH - img_shaizi.getWidth()) / 2,
				(Bit.SCREEN_HEIGHT - img_shaizi.getHeight()) / 2, 0);
		Tools.drawImage(g, img_szjiantou, (Bit.SCREEN_WIDTH - img_shaizi
				.getWidth())
				/ 2
				+ (img_shaizi.getWidth() / 6 - img_szjiantou.getWidth()) / 2
				+ img_shaizi.getWidth() / 6 * shaiziIndex, (Bit.SCREEN_HEIGHT - img_shaizi
				.getHeight()) / 2 - img_szjiantou.getHeight() - 20, 0);
	}

	public void keyMoLi(int key) {
		switch (key) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left and right wrap: left from 0 goes to 5, right from 5 goes to 0.
			if (shaiziIndex > 0) {
				shaiziIndex--;
			} else {
				shaiziIndex = 5;
			}
			MainCanvas.mc.sound.start(Sound.SOUND_MOLISEZI_XUAN);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (shaiziIndex < 5) {
				shaiziIndex++;
			} else {
				shaiziIndex = 0;
			}
			MainCanvas.mc.sound.start(Sound.SOUND_MOLISEZI_XUAN);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Only an idle token can roll; index 2, for example, moves three cells. The panel
			// images are released after confirm either way.
			if (!rollDice && !isRun && !isSlect) {
				rollDice = true;
				usingMoli = true;
				MapData.diceNum = shaiziIndex + 1;
				showShaiZi = false;
				dice = new Dice(350, 420, DICE_SPEED, 11, MapData.diceNum);
				timer.start(15);
			}
			freeMoLi();
			break;
		default:
			break;
		}
	}

	/** 魔力骰子触屏 **/
	public void moliOnTouch(int x, int y) {
		// A touch in sixth i of the die strip picks face i + 1; with a 600-pixel strip, sixth 2
		// spans 200 to 300 pixels from its left edge.
		if (!rollDice && !isRun && !isSlect) {
			if (img_shaizi != null) {
				for (int i = 0; i < 6; i++) {
					if (y > (Bit.SCREEN_HEIGHT - img_shaizi.getHeight()) / 2
							&& y < (Bit.SCREEN_HEIGHT + img_shaizi.getHeight())
									/ 2
							&& x > (Bit.SCREEN_WIDTH - img_shaizi.getWidth())
									/ 2 + img_shaizi.getWidth() * i / 6
							&& x < (Bit.SCREEN_WIDTH - img_shaizi.getWidth())
									/ 2 + (i + 1) * img_shaizi.getWidth() / 6) {
						shaiziIndex = i;// 选中index
						rollDice = true;
						MapData.diceNum = shaiziIndex + 1;
						showShaiZi = false;
						dice = new Dice(350, 420, DICE_SPEED, 11,
								MapData.diceNum);
						timer.start(15);
						freeMoLi();
						break;
					}
				}
			}
		}

	}

	/**
	 * The null checks let this run again with no effect once the images are gone.
	 */
	public void freeMoLi() {
		if (img_shaizi != null) {
			img_shaizi.recycle();
			img_shaizi = null;
		}
		if (img_szjiantou != null) {
			img_szjiantou.recycle();
			img_szjiantou = null;
		}
		if (b_lu != null) {
			b_lu.recycle();
			b_lu = null;
		}
		if (b_ru != null) {
			b_ru.recycle();
			b_ru = null;
		}
		if (b_lb != null) {
			b_lb.recycle();
			b_lb = null;
		}
		if (b_rb != null) {
			b_rb.recycle();
			b_rb = null;
		}
		if (b_u != null) {
			b_u.recycle();
			b_u = null;
		}
		if (b_b != null) {
			b_b.recycle();
			b_b = null;
		}
	}

	/**
	 * Acts on mg.btnFocus: 0 rolls, 1 spends a magic dice and opens the panel, 2 opens the
	 * telescope view, 3 uses a rainbow bottle. Unlike the number keys, buttons 1 and 3 spend the
	 * item at once with no confirm dialog; a dialog appears only to offer a purchase.
	 */
	private void onButtonEvent() {
		if (focusable()) {
			switch (mg.btnFocus) {
			case 0:
				// 摇色子
				MainCanvas.mc.sound.start(Sound.SOUND_SEZI);
				diceRdm();
				dice = new Dice(350, 420, DICE_SPEED, 11, MapData.diceNum);
				timer.start(15);
				break;
			case 1:
				// 魔力骰子
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);

				if (TLData.item[6] > 0) {// 魔力骰子
					initMoLiShaiZi();
					showShaiZi = true;
					TLData.item[6]--;// 魔力骰子
					YiHui.setCompleteValue(11);// 完成成就
				} else {
					msg.setMsg("魔力骰子不足，是否购买？\n(魔力骰子可令角色行动到指定的格数)", Message.TYPE_REPLY,
							(byte) 3);
					msg.showMsg();
				}
				break;
			case 2:
				// 望远镜
				if (!isKanQuanTu) {
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
					if (!keXuanFangXiao[0] && !keXuanFangXiao[1]
							&& !keXuanFangXiao[2] && !keXuanFangXiao[3]) {
						if (TLData.item[20] > 0) {// 望远镜
							if (!isKanQuanTu && !isRun && !isSlect) {
								nowMapOffx = MapData.mapOffx;
								nowMapOffy = MapData.mapOffy;
								isKanQuanTu = true;
								TLData.item[20]--;// 望远镜
								YiHui.setCompleteValue(11);// 完成成就
							}

						} else {
							msg.setMsg("望远镜不足，是否购买？\n(望远镜能给予玩家浏览迷宫全图的能力)", Message.TYPE_REPLY,
									(byte) 4);
							msg.showMsg();
						}
					}
				}
				break;
			case 3:
				// 彩虹瓶
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				if (TLData.item[21] > 0) {// 彩虹瓶
					TLCSActivity.toast("彩虹瓶使用成功,已移除所有负面状态");
					caiHong();
					TLData.item[21]--;
				} else {
					msg.setMsg("彩虹瓶不足，是否购买？\n(彩虹瓶能够净化掉角色所有的负面状态)", Message.TYPE_REPLY, (byte) 5);
					msg.showMsg();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Moves focus left over mg.btnCenter, wrapping from the first button to the last, only while
	 * idle.
	 */
	private void turnLeft() {
		if (focusable()) {
			if (mg.btnFocus > 0) {
				mg.btnFocus--;
			} else {
				mg.btnFocus = mg.btnCenter.length - 1;
			}
		}
	}

	// right
	private void turnRight() {
		// Moves focus right, wrapping from the last button to the first, only while idle.
		if (focusable()) {
			if (mg.btnFocus < mg.btnCenter.length - 1) {
				mg.btnFocus++;
			} else {
				mg.btnFocus = 0;
			}
		}
	}

	/**
	 * Idle means no roll pending, not walking and not waiting at a junction; the same test guards
	 * most actions in this class.
	 */
	public boolean focusable() {
		return !rollDice && !isRun && !isSlect;
	}

	/**
	 * Plays the battle-start animation 200 pixels above the token and leaves the switch to the
	 * BATTLE state to the Runnable handed to the effect manager; confirm input waits while effects
	 * are queued.
	 */
	private void gotoBattle(byte type) {
		mg.eManager.addEffect(x, y - 200, new DCharacter(ResManager
				.getDAnimat("/chuzhenjian_1280.role", 1)).setSpeed(2),
				new Runnable() {

					@Override
					public void run() {
						mg.process_set(MainGame.BATTLE);
					}
				});
		mg.tips.addTip("遇到魔物!战斗吧,勇士们!");
	}

	/**
	 * Bomb animation at the token, with sound and tip; the bomb count itself is raised by rdmBoom
	 * before this.
	 */
	private void boom() {
		mg.eManager.addEffect(x, y, new DCharacter(ResManager.getDAnimat(
				"/longxi2.role", 4)), null);
		MainCanvas.mc.sound.start(Sound.SOUND_ZHADAN);
		mg.tips.addTip("轰!!!!");
	}

	/**
	 * Good-event animation at the token, with sound and tip text.
	 */
	private void haoShiEffect(String text) {
		mg.eManager.addEffect(x, y, new DCharacter(ResManager.getDAnimat(
				"/zhiliaoshu1.role", 4)), null);
		MainCanvas.mc.sound.start(Sound.SOUND_HAOSHI);
		mg.tips.addTip(text);
	}

	/**
	 * Bad-event animation drawn 200 pixels above the token, with sound and tip text.
	 */
	private void huaiShiEffect(String text) {
		mg.eManager.addEffect(x, y - 200, new DCharacter(ResManager
				.getDAnimat("/j12_2.role", 4)).setSpeed(2), null);
		MainCanvas.mc.sound.start(Sound.SOUND_HUAISHI);
		mg.tips.addTip(text);
	}
}
