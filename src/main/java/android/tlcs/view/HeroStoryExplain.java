/*
 * Shows one hero's name, intro text and role animation per page, lets the player page through the
 * 18 heroes by key or touch, and offers a paid recruit button and a back button. The constructor
 * turns the 1-based id into a page, reads that hero's text and then loads the images. draw paints
 * the screen and run turns a pending back request into finish. While the shared Message box is
 * shown it takes key input, and its confirm and cancel Runnables are set by ask and say. A
 * successful payment rolls new stats and either records a first recruit or fuses the roll into
 * TLData.saveHeroData.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.debug.Debug;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.PayListener;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

public class HeroStoryExplain {
	/**
	 * Per-stat deltas in the order hp, physical attack, magic attack, agility; runRongHe fills it
	 * when a higher star replaces the saved stats, and runChongZhi overwrites it with its random
	 * changes.
	 */
	int[] changeData = new int[4];

	/**
	 * Freshly rolled stats of the hero being bought, set by refreshHero before onPaySuccess reads
	 * hd.id and hd.name.
	 */
	HeroData hd;
	/**
	 * Zero-based index into XmlData.heroData and heroPNG; paging wraps it so it stays in
	 * 0..maxPage-1.
	 */
	private int page;
	private int maxPage = 18; // 武将开放的总数
	String string = "";// 武将说明
	String name = "";// 武将名字
	Bitmap image_backTOBack;// 按钮 返回
	Bitmap image_lingQu;// 按钮 领取

	BackgroundBox bgBox;

	DCharacter img_hero;// 武将
	/**
	 * 0 selects the recruit button and 1 the back button; up and down toggle between them.
	 */
	int buttonFocus;
	/** 是否结束 */
	boolean finish;
	/** 标识英雄 */
	int heroID;
	/** 英雄初始星阶 */
	final int starID = 13;
	/** 英雄ID */
	int id;

	/** 判断是否按退回键 **/
	boolean isBack;
	/** 剧情页数 **/
	int explainMaxPage;
	int explainPage;

	MainCanvas mc;
	/** 招募确认框,取消招募确认框 */
	private Runnable onConfirm, onCancel;
	/**
	 * Single dialog shared by ask and say; while isShow() is true it takes all key input and
	 * touches are ignored.
	 */
	private Message msg;
	// 武将动画资源名
	String[] heroPNG = new String[] { "zhende", "fuleiya", "yanuxi",
			"tangjikede", "kaisa", "arunsi", "meiling", "bosaidong", "luoji",
			"lilisi", "atala", "suoluomen", "puluomi", "qiubite", "luyi",
			"yadianna", "pujing", "yasewang" };

	/**
	 * id is 1-based (page = id - 1); init must run before initData because initData picks the
	 * animation from heroPNG[page].
	 */
	public HeroStoryExplain(int id) {
		this.id = id;
		init();
		msg = new Message();
		initData();
	}

	public void process_set(int index) {
	}

	public void init() {
		XmlData.readHeroXML();
		page = id - 1;
		string = XmlData.heroData.elementAt(page).getIntro();
		name = XmlData.heroData.elementAt(page).getName();
	}

	public void initData() {

		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		image_lingQu = ImageCreat.createImage("/font/zi_101.png");
		bgBox = new BackgroundBox("/font/zi_8.png");
		bgBox.setArrowsLRLocation(140, 610, 530, 610);
		// The role file name comes from heroPNG at the current page, e.g. page 0 loads
		// "/zhende_1.role".
		img_hero = new DCharacter(ResManager.getDAnimat("/" + heroPNG[page]
				+ "_1.role", 7));
		finish = false;
	}

	public void free() {
		// Hero XML data is left loaded when fromWhere is the tavern and removed in every other case.
		if (MainCanvas.fromWhere != MainCanvas.SCREEN_JIUGUAN) {
			XmlData.removeHeroData();
		}
		if (bgBox != null)
			bgBox.free();
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
		if (image_lingQu != null) {
			image_lingQu.recycle();
			image_lingQu = null;
		}
		if (img_hero != null) {
			img_hero.removeAllImage();
			img_hero = null;
		}
	}

	public void draw(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g, 700, 120, 460, 486);
		drawExplain(g, string);
		drawButton(g);
		drawRole(g);
		// The message box is drawn last so it overlays the page and buttons.
		if (msg.isShow())
			msg.draw(g);
	}

	/**
	 * Both buttons share x = (w + 50) * 3 - 100, where w is the width of bgBox button image 22;
	 * e.g. w = 150 gives x = 500, with recruit at y 560 and back at y 640. The focused one blinks,
	 * lit while frame % 30 < 15, so 15 frames on and 15 off.
	 */
	public void drawButton(Graphics g) {
		// 领取按钮
		bgBox.drawButtoBg(g, (bgBox.getImage_u()[22].getWidth() + 50) * 3 - 100
				, 560, 1, buttonFocus == 0
				&& MainCanvas.mc.frame % 30 < 15);
		// Each label is centred in its button background by offsetting half the size difference on
		// each axis.
		g.drawImage(
				image_lingQu,
				(bgBox.getImage_u()[22].getWidth() - image_lingQu.getWidth()) / 2
						- 100 + (bgBox.getImage_u()[22].getWidth() + 50) * 3,
				(bgBox.getImage_u()[22].getHeight() - image_lingQu.getHeight())
						/ 2 + 560, 0);
		// 返回按钮
		bgBox.drawButtoBg(g, (bgBox.getImage_u()[22].getWidth() + 50) * 3 - 100
				, 640, 1, buttonFocus == 1 && MainCanvas.mc.frame % 30 < 15);
		g.drawImage(
				image_backTOBack,
				(bgBox.getImage_u()[22].getWidth() - image_backTOBack.getWidth())
						/ 2 - 100 + (bgBox.getImage_u()[22].getWidth() + 50)
						* 3,
				(bgBox.getImage_u()[22].getHeight() - image_backTOBack
						.getHeight()) / 2 + 640, 0);
	}

	public void drawRole(Graphics g) {
		// The page counter shows page + 1 of maxPage, e.g. page 0 reads as 1 of 18.
		img_hero.paint(g, 410, 550);
		bgBox.drawPage(g, page + 1, maxPage, -100, 0);
		bgBox.drawArrowsLR(g);
	}

	private void drawExplain(Graphics g, String content) {
		Tools.drawPageString(g, name + "\n\n" + content, 720, 150, 150, 32,
				0xffffff, 32, false, 0, 9999, explainPage, explainPage >= explainMaxPage);

	}

	/**
	 * The left arrow is enabled only above page 0 and the right arrow only below the last page,
	 * while key and touch paging themselves wrap around.
	 */
	public void run() {
		// isBack is consumed once per run() call. It ends this screen, and only switches to the
		// main city when goWhere is this screen.
		if (isBack) {
			isBack = false;
			finish = true;
			if (MainCanvas.goWhere == MainCanvas.SCREEN_HEROSTORYEXPLAIN)
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
		} else {
			// 招募界面箭头状态
			bgBox.arrowsMoveLR(page > 0, page + 1 >= maxPage ? false : true);

		}
	}

	public void keyDown(int keyCode) {
		// While the message box is shown, keys go only to it. TYPE_TIPS (from say) runs onCancel.
		// TYPE_REPLY (from ask) runs onConfirm for command 0 and onCancel for command 1.
		if (msg.isShow()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				switch (msg.getMsgType()) {
				case Message.TYPE_TIPS:
					onCancel.run();
					break;
				case Message.TYPE_REPLY:
					switch (msg.getCmdID()) {
					case 0:
						onConfirm.run();
						break;
					case 1:
						onCancel.run();
						break;
					}
					break;
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				onCancel.run();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Left and right are handed to the message box; on the centre key, getCmdID then
				// decides between confirm and cancel.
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
			case KeyEvent.KEYCODE_DPAD_DOWN:
				buttonFocus = (buttonFocus + 1) % 2;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Paging wraps: left from page 0 goes to maxPage - 1 (17), and right from 17
				// returns to 0; name, intro and animation are then reloaded for the new page.
				page--;
				if (page < 0) {
					page = maxPage - 1;
				}
				string = XmlData.heroData.elementAt(page)
						.getIntro();
				name = XmlData.heroData.elementAt(page).getName();
				// The old animation's images are released before the next hero's role file is
				// loaded, so one hero animation is held at a time.
				if (img_hero != null) {
					img_hero.removeAllImage();
					img_hero = null;
				}
				img_hero = new DCharacter(ResManager.getDAnimat("/"
						+ heroPNG[page] + "_1.role", 7));
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				page++;
				if (page > maxPage - 1) {
					page = 0;
				}
				string = XmlData.heroData.elementAt(page)
						.getIntro();
				name = XmlData.heroData.elementAt(page).getName();
				if (img_hero != null) {
					img_hero.removeAllImage();
					img_hero = null;
				}
				img_hero = new DCharacter(ResManager.getDAnimat("/"
						+ heroPNG[page] + "_1.role", 7));
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				switch (buttonFocus) {
				case 0:// 招募
					ask("强力招募可获得品质最佳的[" + name + "],是否招募?(需花费10元)",
							new Runnable() {
								public void run() {
									// Item "022" is bought through MainCanvas.mc.buyItem; success
									// runs onPaySuccess, while failure and cancellation both show
									// the failure message because onCancel forwards to onFailed.
									MainCanvas.mc.buyItem("022",
											new PayListener() {

												@Override
												public void onSuccess(
														String result, int MyGold) {
													onPaySuccess();
												}

												@Override
												public void onFailed(
														String result) {
													say("招募失败!" + result,
															new Runnable() {
																public void run() {
																	msg.closeMsg();
																}
															});
												}

												@Override
												public void onCancel(
														String result) {
													onFailed(result);
												}
											});
								}
							}, new Runnable() {
								public void run() {
									msg.closeMsg();
								}

							});
					break;
				case 1:
					isBack = true;
					break;
				}
				break;
			}
		}
	}

	private void onPaySuccess() {
		// heroID is 1-based (page 0 gives 1), and refreshHero rolls new stats into hd. Column 0 of
		// the hero's saveHeroData row flags an existing recruit, so the first purchase stores the
		// roll as-is and later ones go to fusion.
		heroID = page + 1;
		refreshHero();
		if (TLData.saveHeroData[hd.id - 1][0] == 0) {
			TLData.saveHeroData[hd.id - 1][0] = 1;
			runZhaoMu(hd);
			say("[" + hd.name + "]招募成功!", new Runnable() {
				public void run() {
					msg.closeMsg();
				}
			});
			msg.setTop(Bit.SCREEN_HEIGHT / 2 - 70);
		} else {
			runRongHe(hd);
		}

	}

	public boolean finish() {
		return finish;
	}

	public void onTouch(int x, int y) {
		// As with keys, the page and the back button wait while the message box is shown.
		if (msg.isShow()) {
			return;
		}
		// The back button is hit-tested with bgBox image 14: x spans one image width from (w + 50)
		// * 3 + 160, y one image height from 640. Outside that x band, a touch with y > 590 pages
		// left for x in 120..300 and right for x in 510..690; recruiting is only possible by key.
		if (x > (bgBox.getImage_u()[14].getWidth() + 50) * 3 + 160
				&& x < (bgBox.getImage_u()[14].getWidth() + 50) * 3 + 160
						+ bgBox.getImage_u()[14].getWidth()) {
			if (y > 640 && y < bgBox.getImage_u()[14].getHeight() + 640) {
				isBack = true;
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			}
		} else if (x > 120 && y > 590 && x < 300) {
			page--;
			if (page < 0) {
				page = maxPage - 1;
			}
			string = XmlData.heroData.elementAt(page).getIntro();
			name = XmlData.heroData.elementAt(page).getName();
			if (img_hero != null) {
				img_hero.removeAllImage();
				img_hero = null;
			}
			img_hero = new DCharacter(ResManager.getDAnimat("/" + heroPNG[page]
					+ "_1.role", 7));
		} else if (x > 510 && y > 590 && x < 690) {
			page++;
			if (page > maxPage - 1) {
				page = 0;
			}
			string = XmlData.heroData.elementAt(page).getIntro();
			name = XmlData.heroData.elementAt(page).getName();
			if (img_hero != null) {
				img_hero.removeAllImage();
				img_hero = null;
			}
			img_hero = new DCharacter(ResManager.getDAnimat("/" + heroPNG[page]
					+ "_1.role", 7));
		}

	}

	// 判断招募后是否成功
	private void checkHero(HeroData hd) {
		if (TLData.saveHeroData[hd.id - 1][0] == 0) {
			TLData.saveHeroData[hd.id - 1][0] = 1;
			runZhaoMu(hd);
			msg.setMsg("[" + hd.name + "]招募成功!", Message.TYPE_TIPS, (byte) 1);
			msg.setTop(Bit.SCREEN_HEIGHT / 2 - 70);
			msg.showMsg();
		} else {
			msg.setMsg("您已经招募了[" + hd.name + "],是否进行英雄融合,融合后可提升英雄的属性或星阶!",
					Message.TYPE_REPLY, (byte) 2);
			msg.showMsg();
		}
	}

	private void ask(String s, Runnable _onConfirm, Runnable _onCancel) {
		onConfirm = _onConfirm;
		onCancel = _onCancel;
		msg.setMsg(s, Message.TYPE_REPLY, (byte) 0);
		msg.showMsg();
	}

	private void say(String s, Runnable _onCancel) {
		onCancel = _onCancel;
		msg.setMsg(s, Message.TYPE_TIPS, (byte) 0);
		msg.showMsg();
	}

	private void setMessageDrawAble() {
	}

	/**
	 * saveHeroData rows hold column 0 the recruited flag, 1 the star, and 2..5 hp, physical
	 * attack, magic attack and agility; this copies hd's values into columns 1..5 and leaves the
	 * flag alone.
	 */
	private void runZhaoMu(HeroData hd) {
		TLData.saveHeroData[hd.id - 1][1] = hd.star_id;
		TLData.saveHeroData[hd.id - 1][2] = hd.hp;
		TLData.saveHeroData[hd.id - 1][3] = hd.atk_p;
		TLData.saveHeroData[hd.id - 1][4] = hd.atk_m;
		TLData.saveHeroData[hd.id - 1][5] = hd.agi;
	}

	private void runRongHe(HeroData hd) {
		// A higher rolled star replaces the saved stats, recording in changeData how much each
		// stat rose, with drops counted as 0; a lower star keeps the saved star and adds random
		// non-negative gains.
		if (hd.star_id > TLData.saveHeroData[hd.id - 1][1]) {
			changeData[0] = hd.hp - TLData.saveHeroData[hd.id - 1][2];
			changeData[1] = hd.atk_p - TLData.saveHeroData[hd.id - 1][3];
			changeData[2] = hd.atk_m - TLData.saveHeroData[hd.id - 1][4];
			changeData[3] = hd.agi - TLData.saveHeroData[hd.id - 1][5];

			for (int i = 0; i < changeData.length; i++) {
				if (changeData[i] < 0) {
					changeData[i] = 0;
				}
			}
			runZhaoMu(hd);
			Debug.pl("[--招募信息--]星阶>自己");
		}
		// 招募星阶<已有星阶,增加属性
		else if (hd.star_id < TLData.saveHeroData[hd.id - 1][1]) {
			runChongZhi(hd, false);
			Debug.pl("[--招募信息--]星阶<自己");
		}
		// 已有星阶=招募星阶,按照设定概率增加某项属性比例，或者英雄星阶
		else {
			// nextInt() > 0 holds for about half of all int values, so an equal star gives roughly
			// even odds between the star path and plain stat gains.
			if (Tools.r.nextInt() > 0) {
				// 升星
				runChongZhi(initHeroData(heroID - 1, 13), true);
				Debug.pl("[--招募信息--]星阶=自己,增加星阶");
			} else {
				runChongZhi(hd, false);
				Debug.pl("[--招募信息--]星阶=自己,增加属性");
			}
		}
		say("[" + hd.name + "]招募成功!\n已自动融合", new Runnable() {
			public void run() {
				msg.closeMsg();
			}
		});
		msg.setTop(Bit.SCREEN_HEIGHT / 2 - 70);
		msg.showMsg();
	}

	/** 升星或者增加属性 */
	private void runChongZhi(HeroData hd, boolean isNeedPlus) {

		// 属性上限配置比例
		int[] czMaxData = { hd.baseHp / 20, hd.baseAtk_p / 20,
				hd.baseAtk_m / 20, hd.baseAgi / 20 };
		// 容错 如果幅度小于1则等于1
		for (int i = 0; i < czMaxData.length; i++) {
			// The step is one twentieth of each base stat, raised to 1 when it rounds to 0, e.g.
			// baseHp 400 gives 20 and baseAgi 15 gives 1.
			if (czMaxData[i] == 0) {
				czMaxData[i] = 1;
			}
		}
		// 属性修改随机数
		int index = Math.abs(Tools.r.nextInt()) % changeData.length;
		// 属性修改
		for (int i = 0; i < changeData.length; i++) {
			// Java's % keeps the sign of nextInt(), so each change lies in -step..step (e.g.
			// -20..20 for a step of 20). The star path makes only the randomly chosen stat at
			// index non-negative and lets the others drop; the plain path makes every change
			// non-negative.
			changeData[i] = Tools.r.nextInt() % (czMaxData[i] + 1);// 本次的修改量
			if (isNeedPlus) {// 升星
				if (i == index) {
					changeData[i] = Math.abs(changeData[i]);
				}
			} else {// 属性增加
				changeData[i] = Math.abs(changeData[i]);
			}

			// Column i + 2 maps stat i onto hp, physical attack, magic attack and agility in the
			// saved row.
			TLData.saveHeroData[hd.id - 1][i + 2] += changeData[i];
		}
		if (isNeedPlus) {// 升星
			TLData.saveHeroData[hd.id - 1][1] = 13;
		}
		/**属性上下限修改,根据星阶50%-150%百分比*/
		HeroData own_hd = initHeroData(heroID - 1,
				TLData.saveHeroData[hd.id - 1][1]);
		// Limits come from a fresh initHeroData for the saved star: column 0 is 50% and column 1
		// is 150% of each scaled base stat, e.g. baseHp 400 gives 200..600. Each saved stat is
		// then clamped into that range.
		int[][] limitData = new int[4][2];

		// 属性下限与上限
		for(int i = 0;i<limitData.length;i++){
			for(int j =0;j<limitData[i].length;j++){
				if (i == 0){
					limitData[i][j] = own_hd.baseHp * (j*100 + 50)/100;
				}
				else if (i == 1){
					limitData[i][j] = own_hd.baseAtk_p * (j*100 + 50)/100;
				}
				else if (i == 2){
					limitData[i][j] = own_hd.baseAtk_m * (j*100 + 50)/100;
				}
				else if (i == 3){
					limitData[i][j] = own_hd.baseAgi * (j*100 + 50)/100;
				}
			}
		}

		for (int i = 0; i < limitData.length; i++) {
			if (TLData.saveHeroData[hd.id - 1][i + 2] <= limitData[i][0]) {
				TLData.saveHeroData[hd.id - 1][i + 2] = limitData[i][0];
			} else if (TLData.saveHeroData[hd.id - 1][i + 2] >= limitData[i][1]) {
				TLData.saveHeroData[hd.id - 1][i + 2] = limitData[i][1];
			}
		}
	}

	/** 初始化英雄属性数据 */
	public HeroData initHeroData(int heroID, int starID) {

		// Skill and star tables are loaded here and removed again before returning, while hero
		// data stays loaded because paging reads XmlData.heroData.
		XmlData.readHeroXML();
		XmlData.readSkillXML();
		XmlData.readStarLevelXML();
		HeroData hd = new HeroData();
		hd.setId(XmlData.heroData.elementAt(heroID).getId());
		hd.setName(XmlData.heroData.elementAt(heroID).getName());
		hd.setBaseHp(XmlData.heroData.elementAt(heroID)
				.getBaseHp());
		hd.setBaseAtk_p(XmlData.heroData.elementAt(heroID)
				.getBaseAtk_p());
		hd.setBaseAtk_m(XmlData.heroData.elementAt(heroID)
				.getBaseAtk_m());
		hd.setBaseAgi(XmlData.heroData.elementAt(heroID)
				.getBaseAgi());
		hd.setType(XmlData.heroData.elementAt(heroID).getType());
		hd.setPubLevel(XmlData.heroData.elementAt(heroID)
				.getPubLevel());
		hd.setIntro(XmlData.heroData.elementAt(heroID).getIntro());
		hd.setSkillID(XmlData.heroData.elementAt(heroID)
				.getSkillID());
		// skillID and star_id are 1-based, hence the - 1 when indexing the skill and star tables.
		hd.setSkill_Name(XmlData.skillData
				.elementAt(hd.skillID - 1).getName());
		hd.setSkill_Intro(XmlData.skillData
				.elementAt(hd.skillID - 1).getIntro());

		// Every hero built here gets star 13, so its values come from row 12 of the star table.
		hd.setStar_id(13);
		hd.setStar_count(XmlData.starLevelData
				.elementAt(hd.star_id - 1).getCount());
		hd.setStar_coe(XmlData.starLevelData
				.elementAt(hd.star_id - 1).getCoe());
		hd.setStar_addHp_Level(XmlData.starLevelData
				.elementAt(hd.star_id - 1).getAddHp_Level());
		hd.setStar_weight(XmlData.starLevelData
				.elementAt(hd.star_id - 1).getWeight());
		hd.setStar_color(XmlData.starLevelData
				.elementAt(hd.star_id - 1).getColor());
		hd.setStar_colorID(XmlData.starLevelData
				.elementAt(hd.star_id - 1).getColorID());

		//初始属性修改
		hd.setBaseHp((hd.getBaseHp() * hd.getStar_coe()) / 10);
		hd.setBaseAtk_p((hd.getBaseAtk_p() * hd.getStar_coe()) / 10);
		hd.setBaseAtk_m((hd.getBaseAtk_m() * hd.getStar_coe()) / 10);
		hd.setBaseAgi((hd.getBaseAgi() * hd.getStar_coe()) / 10);
		// nextInt() % 51 lies in -50..50, so each actual stat is 50% to 150% of its scaled base,
		// e.g. base 150 with a roll of 20 gives 150 * 120 / 100 = 180.
		hd.setHp((hd.getBaseHp() * (100 + Tools.r.nextInt() % 51)) / 100);
		hd.setAtk_p((hd.getBaseAtk_p() * (100 + Tools.r.nextInt() % 51)) / 100);
		hd.setAtk_m((hd.getBaseAtk_m() * (100 + Tools.r.nextInt() % 51)) / 100);
		hd.setAgi((hd.getBaseAgi() * (100 + Tools.r.nextInt() % 51)) / 100);

		XmlData.removeSkillData();
		XmlData.removeStarLevelData();
		return hd;
	}

	private void refreshHero() {
		// Rolls a new HeroData at star 13 for the current heroID into hd and logs its fields.
		hd = initHeroData(heroID - 1, 13);
		Debug.pl("");
		Debug.pl("ID:" + hd.id + ",名字:" + hd.name + ",基础生命:" + hd.baseHp
				+ ",基础物理攻击:" + hd.baseAtk_p + ",基础法术攻击:" + hd.baseAtk_m + ",敏捷:"
				+ hd.agi + ",类型:" + hd.type + ",技能ID:" + hd.skillID + ",酒馆等级:"
				+ hd.pubLevel + ",人物介绍:" + hd.intro);
		Debug.pl("技能名字:" + hd.skill_Name + ",技能说明:" + hd.skill_Intro);

		Debug.pl("星阶ID:" + hd.star_id + ",权重:" + hd.star_weight + ",数量:"
				+ hd.star_count + ",系数:" + hd.star_coe + ",增加生命:"
				+ hd.star_addHp_Level + ",颜色:" + hd.star_color);
	}
}
