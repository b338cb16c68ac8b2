/*
 * Runs the equipment forging screen for the hero picked in HeroList. It loads the armor, weapon
 * and horse tables from XmlData, copies the hero's saved tier and forge level for each slot into
 * HeroData, and draws the three slots, gem stocks, gold costs and a before/after stat preview.
 * Spending a gem, 20 Aidou or a purchase sets savePoint and updatePoint and turns on showProgress.
 * Each later run() call then adds 10 exp to the focused slot, rolling every needPoint of exp into
 * one saved level. Key and touch input share this state, with a separate scripted branch while
 * TLData.teach[0] is 0. free() releases the images and tables.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.HeroData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.ZJGameData;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TalkingDataGA;

import j2ab.android.music.Sound;

import java.util.HashMap;

import javax.microedition.lcdui.Graphics;

public class ZhuangBeiQiangHua {
	/**
	 * isToCharge and isBuySend are set by input handlers and acted on by run(), which switches to
	 * the recharge screen or polls the purchase result.
	 */
	boolean						isToCharge				,isBuySend;
	Bitmap						image_coin,image_coin_b,image_backTOBack;
	Bitmap						image_shuijing1;					// 碎裂的锻造宝石
	Bitmap						image_shuijing2;					// 完整的锻造宝石
	Bitmap						image_shuijing3;					// 稀世的锻造宝石
	DCharacter					dc_xuanKuang;
	/**
	 * True while run() is animating exp toward savePoint + updatePoint; input handlers ignore the
	 * option list while it is set.
	 */
	boolean						showProgress;
	/**
	 * Exp this action adds: 25, 50 or 75 for a gem, 70 for the Aidou option, BUY_AMOUNT * 70 after
	 * a purchase.
	 */
	public int					updatePoint;
	boolean						isOneKey;
	/**
	 * Exp the slot had when the action began; runEquipUpdate lowers it by needPoint on each
	 * rollover so the target stays relative to the new level.
	 */
	public int					savePoint;
	final int					BUFF_WEAPON							= 0, BUFF_ARMOR = 1, BUFF_HORSE = 2;
	/**
	 * optionFocus is the option row (0-2 single gems, 3 one-key, 4 purchase, 5 back button);
	 * buffFocus is the equipment slot (0 weapon, 1 armor, 2 horse).
	 */
	public int					optionFocus, buffFocus;
	/**
	 * Exp per forge level: 200 when the next level starts a new tier, otherwise 100. Set by
	 * setNeed.
	 */
	public int					needPoint;
	/**
	 * Blink phase, 0 to 12, advanced by blink().
	 */
	public int					counter;
	BackgroundBox				bgBox;
	Bitmap						equipBG;
	/**
	 * Maps buffFocus to the saveHeroData column holding that slot's level: weapon 9, armor 8,
	 * horse 10. A level of 37 means tier 3, forge level 7.
	 */
	int[]						equipLevelIndex = { 9, 8, 10 };
	/**
	 * Maps buffFocus to the saveHeroData column holding that slot's exp: weapon 12, armor 11,
	 * horse 13.
	 */
	int[]						equipExpIndex = { 12, 11, 13 };
	/**
	 * Marks, per gem kind, that one-key forging found none left, so it moves on to the next kind.
	 */
	boolean[]					noItem;
	/**
	 * TLData.item indices of the three gem kinds, in the same order as BaoShiPoint.
	 */
	int[]						saveItemIndex = { 3, 4, 5 };
	final int[]					BaoShiPoint			= { 25, 50, 75 };			//道具增加强化的值
	/**
	 * Gem kind one-key forging is using, starting with the cheapest (25 points) and moving up as
	 * stocks run out.
	 */
	public int					itemIndex;
	boolean						noMoney;
	String						str_attack					= "", str_upgrade = "";
	Message						msg;
	Bitmap[]					equip  = new Bitmap[3];
	/**
	 * Icon file names per tier, index = saved level / 10; refreshEquipIcon clamps the tier to the
	 * last entry.
	 */
	String[]					armorName  = { "jinjisuojia", "yinlinxiongjia", "jingangbanjia", "gedezhanjia", "taijinduanjia", "nijinzhongjia", "yanusizhikai" };
	String[]					weaponName_p = { "bubingduanjian", "bowenjian", "pojiajian","shuangyizhijian", "lieyanzhijian", "shenglizhijian", "aruisizhijian" };
	String[]					weaponName_m  = { "huimuduanzhang", "shouguzhang", "xiangshufazhang", "shanmuzhigun", "zhongrushizhang","shuijingzhizhang", "luojishenzhang" };
	String[]					horseName  = { "muma", "yanggao", "xionglu", "manniu", "zhanma", "dujiaoshou", "jueshishenshou" };
	HeroData					hd;
	/**
	 * Gold cost of each gem kind for the focused slot's current level, filled in by setNeed.
	 */
	int							needMoney[];

	/**
	 * The XML tables must be loaded before initData, because initHero reads tier rows from them.
	 * refreshEquipIcon runs last, once init has loaded the other images.
	 */
	public ZhuangBeiQiangHua() {
		hd = HeroList.heroData[HeroList.heroFocus];
		XmlData.readArmorXML();
		XmlData.readWeaponPXML();
		XmlData.readWeaponMXML();
		XmlData.readHorseXML();
		init();
		initData();
		refreshEquipIcon(hd);
		// Entering at tutorial step 55 preselects the one-key option and the armor slot, with the
		// armor's costs.
		if(TLData.teach[0] == 0&&MainCanvas.mc.frameTeach.getStep()==55){
			MainCanvas.mc.frameTeach.setWordIndex(24);
			//锻造教学装备强化
			TalkingDataGA.onEvent("新手教学装备强化", new HashMap<String, Object>());
			optionFocus = 3;
			buffFocus = BUFF_ARMOR;
			// Recomputed because buffFocus changed after initData's own setNeed.
			setNeed();
		}
		
	}
	/**
	 * 刷新图标
	 */
	private void refreshEquipIcon(HeroData hd){
		// A reload after a tier upgrade releases the images it replaces.
		if (equipBG != null) {
			equipBG.recycle();
		}
		// For each slot, the tier is the saved level / 10, so 37 → tier 3 → the fourth name.
		equipBG = ImageCreat.createImage("/equip/zhuangbei.png");
		for (int i = 0; i < equip.length; i++) {
			if (equip[i] != null) {
				equip[i].recycle();
			}
			if (i == 0) {
				int level = TLData.saveHeroData[hd.id - 1][9] / 10;
				// A saved level of 69, the cap, gives tier 6, the last name.
				if(level>=weaponName_p.length){
					level = weaponName_p.length-1;
				}
				// Type 1 heroes use the physical weapon names; every other type uses the magic
				// names.
				if (hd.type == 1) {
					equip[i] = ImageCreat.createImage("/equip/" + weaponName_p[level] + ".png");
				}else{
					equip[i] = ImageCreat.createImage("/equip/" + weaponName_m[level] + ".png");
				}
			} else if (i == 1) {
				int level = TLData.saveHeroData[hd.id - 1][8] / 10;
				if(level>=armorName.length){
					level = armorName.length-1;
				}
				equip[i] = ImageCreat.createImage("/equip/" + armorName[level] + ".png");
			} else if (i == 2) {
				int level = TLData.saveHeroData[hd.id - 1][10] / 10;
				if(level>=horseName.length){
					level = horseName.length-1;
				}
				equip[i] = ImageCreat.createImage("/equip/" + horseName[level] + ".png");
			}
		}
	}
	public void process_set(int p) {
	}

	/**
	 * Loads the fixed images and allocates needMoney, which must exist before initData calls
	 * setNeed.
	 */
	public void init() {
		needMoney = new int[3];
		bgBox = new BackgroundBox("b19");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		image_coin = ImageCreat.createImage("/gui/u_32.png");
		image_coin_b = ImageCreat.createImage("/gui/u_32b.png");
		image_shuijing1 = ImageCreat.createImage("/item/daoju4.png");
		image_shuijing2 = ImageCreat.createImage("/item/daoju5.png");
		image_shuijing3 = ImageCreat.createImage("/item/daoju6.png");
		dc_xuanKuang = new DCharacter(ResManager.getDAnimat("/xuankuang.role", 1));
	}

	/**
	 * Resets the screen to the weapon slot and first option, then fills the hero's stats and the
	 * costs; needs init() to have run.
	 */
	public void initData() {
		msg = new Message();
		initHero();
		noItem = new boolean[3];
		counter = 0;
		buffFocus = 0;
		optionFocus = 0;
		isOneKey = false;
		showProgress = false;
		finish = false;
		String_explain = new String[5];
		String_explain[0] = "碎裂的锻造宝石:增加" + BaoShiPoint[0] + "点锻造点数";
		String_explain[1] = "完整的锻造宝石:增加" + BaoShiPoint[1] + "点锻造点数";
		String_explain[2] = "稀世的锻造宝石:增加" + BaoShiPoint[2] + "点锻造点数";
		String_explain[3] = "一键锻造:使用现有的锻造宝石和金币锻造";
		String_explain[4] = "";
		// With buffFocus 0, the costs start out as the weapon's.
		setNeed();
	}

	/**
	 * Releases the tables and images and nulls hd and equip, so draw, run and input must not be
	 * called on this object afterward.
	 */
	public void free() {
		XmlData.removeArmorData();
		XmlData.removeWeaponPData();
		XmlData.removeWeaponMData();
		XmlData.removeHorseData(); 
		hd = null;
		String_explain = null;
		if (bgBox != null) bgBox.free();
		if (dc_xuanKuang != null) {
			dc_xuanKuang.removeAllImage();
			dc_xuanKuang = null;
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
		if (equipBG != null) {
			equipBG.recycle();
			equipBG = null;
		}
		if(image_coin!=null){
			image_coin.recycle();
			image_coin = null;
		}
		if(image_coin_b!=null){
			image_coin_b.recycle();
			image_coin_b = null;
		}
		if(image_backTOBack!=null){
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
		if (equip != null) {
			for (int i = 0; i < equip.length; i++) {
				if (equip[i] != null) {
					equip[i].recycle();
					equip[i] = null;
				}
			}
			equip = null;
		}
	}

	/**
	 * The message is drawn last so it overlays everything else.
	 */
	public void draw(Graphics g) {
		drawBG(g);
		drawOption(g);
		drawName(g);
		//绘制左右箭头
		bgBox.drawArrowsLR(g, 610 - equipBG.getWidth(), (equipBG.getWidth() + 20) * 3 + 630, 120);
		//绘制操作按钮
		drawButton(g);
		//绘制强化进度
		drawAttribute(g);
		//绘制图标
		drawIcon(g);
		drawText(g);
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	private void drawIcon(Graphics g) {
		// 金币
		g.drawImage(image_coin_b, 140, 20, 0);
		bgBox.drawNum(g, TLData.Gold, 140 + image_coin_b.getWidth(), 20 + (image_coin_b.getHeight() - bgBox.getImage_num().getHeight()) / 2);
		//铜钱图标
		g.drawImage(image_coin,1020, 290, 0);
		g.drawImage(image_coin,1020, 290 + 93, 0);
		g.drawImage(image_coin,1020, 290 + 93 + 93, 0);
		// The cost labels sit 93 pixels apart, one beside each of the three single-gem option rows
		// drawn by drawOption.
		for(int i=0;i<3;i++){
			Tools.drawString(g,"x"+needMoney[i], 1020 + image_coin.getWidth(), 290 + i*93, 16777215, 32, false, 0, 0);
		}
		for (int i = 0; i < equip.length; i++) {
			// 背景框
			Tools.drawImage(g, equipBG, (equipBG.getWidth() + 20) * i + 630, 110, 0);
			// 装备
			Tools.drawImage(g, equip[i], (equipBG.getWidth() + 20) * i + 630, 110, 0);
		}
		// The selection frame follows buffFocus across the three slot boxes, each equipBG width +
		// 20 apart.
		dc_xuanKuang.paint(g, buffFocus * (equipBG.getWidth() + 20) + 684, 160);
		g.drawImage(image_shuijing1, 80, 630, 0);
		g.drawImage(image_shuijing2, 380, 630, 0);
		g.drawImage(image_shuijing3, 680, 630, 0);
		// 锻造宝石数量
		bgBox.drawNum(g, TLData.item[3], 80 + image_shuijing1.getWidth(), 630 + (image_shuijing1.getHeight() - bgBox.getImage_num().getHeight()) / 2);
		// 锻造宝石数量
		bgBox.drawNum(g, TLData.item[4], 380 + image_shuijing2.getWidth(), 630 + (image_shuijing2.getHeight() - bgBox.getImage_num().getHeight()) / 2);
		// 锻造宝石数量
		bgBox.drawNum(g, TLData.item[5], 680 + image_shuijing3.getWidth(), 630 + (image_shuijing3.getHeight() - bgBox.getImage_num().getHeight()) / 2);
	}
	/**
	 * 绘制操作按钮
	 * @param g
	 */
	private void drawButton(Graphics g){
		// The back button is highlighted only while focused and in the lit half of the blink
		// cycle.
		bgBox.drawButtoBg(g, 980, 640, 2, counter < 6 && optionFocus == 5);
		g.drawImage(image_backTOBack,(bgBox.getImage_u()[14].getWidth() - image_backTOBack.getWidth()) / 2 + 980,((bgBox.getImage_u()[14].getHeight() - image_backTOBack.getHeight()) / 2) + 640,0);
	}
	private void drawName(Graphics g) {
		Tools.drawString(g, hd.getName(), 220, 100, hd.getStar_color(), 32, true, 0, 1);
	}

	/**
	 * 绘制文本信息
	 * @param g
	 */
	public void drawText(Graphics g) {
		Tools.drawImage(g, equipBG, 120, 160, 0);
		Tools.drawImage(g, equip[buffFocus], 120, 160, 0);
		String equipInfo = "";
		String current = "";
		String after = "";
		// Each preview gives the stat at the current forge level and at level + 1 as base +
		// per-level × level. Example: base attack 40, +5 per level, level 3 → current 55, after
		// 60.
		switch (buffFocus) {
		case BUFF_WEAPON:
			equipInfo = hd.getWeapon_name() + " " + "强化" + hd.getWeapon_Level();
			equipInfo += "\n装备等级:" + hd.getWeapon_needLevel() + "级\n";
			current += "\n当前属性:\n" + str_attack + "+" + (hd.getWeapon_baseAtk() + hd.getWeapon_addAtk_Level() * (hd.getWeapon_Level()));
			after = str_attack + "+"+ (hd.getWeapon_baseAtk()+ hd.getWeapon_addAtk_Level() * (hd.getWeapon_Level() + 1));
			break;
		case BUFF_ARMOR:
			equipInfo = hd.getArmor_name() + " " + "强化" + hd.getArmor_Level();
			equipInfo += "\n装备等级:" + hd.getArmor_needLevel() + "级";
			current += "\n当前属性:";
			current += "\n生命+" + (hd.getArmor_baseHp() + hd.getArmor_addHp_Level() * hd.getArmor_Level());
			current += "\n物防+" + (hd.getArmor_baseDef_p() + hd.getArmor_addDef_p_Level() * hd.getArmor_Level());
			current += "\n法防+" + (hd.getArmor_baseDef_m() + hd.getArmor_addDef_m_Level() * hd.getArmor_Level());
			after = "生命+" + (hd.getArmor_baseHp() + hd.getArmor_addHp_Level() * (hd.getArmor_Level() + 1));
			after += "\n物防+" + (hd.getArmor_baseDef_p() + hd.getArmor_addDef_p_Level() * (hd.getArmor_Level() + 1));
			after += "\n法防+" + (hd.getArmor_baseDef_m() + hd.getArmor_addDef_m_Level() * (hd.getArmor_Level() + 1));
			break;
		case BUFF_HORSE:
			equipInfo = hd.getHorse_name() + " " + "强化" + hd.getHorse_Level();
			equipInfo += "\n装备等级:" + hd.getHorse_needLevel() + "级\n";
			current += "\n当前属性:\n敏捷+" + (hd.getHorse_baseAgi() + hd.getHorse_addAgi_Level() * hd.getHorse_Level());
			after = "敏捷+" + (hd.getHorse_baseAgi() + hd.getHorse_addAgi_Level() * (hd.getHorse_Level() + 1));
			break;
		default:
			break;
		}
		// The check uses the raw saved level, so any slot at 69 or above shows the cap text
		// instead of a next value.
		if (TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]] >= 69) { // 69是限制强化上限
			after = "已达到属性上限";
		}
		Tools.drawString(g,equipInfo,equipBG.getWidth() + 130, equipBG.getHeight() + 160 - 64 - 5, 150, 32,16777215,32,false,0);
		Tools.drawString(g, current, 155, 280, 150, 32, 16777215, 32, false, 0);
		Tools.drawString(g,str_upgrade + "后属性:\n" + after, 155, 475, 150,32,16777215, 32, false, 0);
	}

	/**
	 * Branches are checked in priority order: a pending purchase first, then leaving, then
	 * recharge, and only then the normal per-call work.
	 */
	public void run() {
		if(isBuySend){
			ZJBuyRun();
		}else if(finish){
			finish = false;
			// finish goes back to the hero list and isToCharge to the recharge screen, both through
			// MainCanvas.
			MainCanvas.mc.process_set(MainCanvas.SCREEN_HEROLIST);
		}else if(isToCharge){
			isToCharge = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_CHARGE);
		}else{
			// The left arrow is enabled when buffFocus > 0 and the right arrow when buffFocus < 2.
			boolean canMoveRight = true;
			bgBox.arrowsMoveLR(buffFocus > 0,buffFocus >=2?false:canMoveRight);
			runEquipUpdate();
			if (isOneKey) {
				oneKeyUpgrade();
			}
			blink();
			if (msg.isShow()) {
				msg.run();
			}
		}
	}

	/**
	 * With the tutorial active, only Enter and center advance the script; every other key is
	 * ignored.
	 */
	public void keyDown(int keyCode) {
		if(TLData.teach[0] == 0){
			if (msg.isShow()) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					// Step 57 is the result message of the one-key forge started at step 56;
					// closing it moves on to step 58.
					if(MainCanvas.mc.frameTeach.getStep()==57){
						MainCanvas.mc.frameTeach.setStep(58);
						MainCanvas.mc.frameTeach.setWordIndex(25);
					}
					msg.closeMsg();
					break;
				}
			}else if(MainCanvas.mc.frameTeach.isShow()){
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// Step 55 → 56 frames the one-key row (462, 484, 686 × 72); step 58 → 59
					// frames the back button and focuses it.
					if(MainCanvas.mc.frameTeach.getStep() == 55){
						MainCanvas.mc.frameTeach.setStep(56);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(462, 484, 686, 72);
					}else if(MainCanvas.mc.frameTeach.getStep() == 58){
						MainCanvas.mc.frameTeach.setStep(59);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(980, 640, bgBox.getImage_u()[14].getWidth(), bgBox.getImage_u()[14].getHeight());
						optionFocus = 5;
					}
					break;
				}
			}else if(MainCanvas.mc.frameTeach.getStep() == 56){
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					MainCanvas.mc.frameTeach.setStep(57);
					MainCanvas.mc.frameTeach.closeKuang();
					// Step 56 starts one-key forging for the armor slot preselected by the
					// constructor.
					updateEquipExp(3);
					break;
				}
			}else if(MainCanvas.mc.frameTeach.getStep() == 59){
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
					MainCanvas.mc.frameTeach.setStep(60);
					MainCanvas.mc.frameTeach.closeKuang();
					finish = true;
				}
			}
		}else if (msg.isShow()) {
			// The message gets the key first, so its own button focus is updated before Enter
			// reads getCmdID.
			msg.key(keyCode);
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				msg.closeMsg();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// A reply's event selects the meaning of command 0: -1 spends 20 Aidou for 70 exp,
				// 1 opens recharge, 2 opens the gem purchase; command 1 only closes.
				if (msg.getMsgType() == Message.TYPE_REPLY) {
					if (msg.getMsgEvent() == -1) {
						switch (msg.getCmdID()) {
						case 0:
							// Not enough Aidou replaces the message with the recharge prompt
							// (event 1), so answering yes goes to recharge.
							if (TLData.Aidou >= 20) {
								TLData.Aidou -= 20;
								updatePoint = 70;
								savePoint = TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]];
								showProgress = true;
								msg.closeMsg();
							}else{
								msg.setMsg("余额不足是否充值？", Message.TYPE_REPLY, (byte) 1);
								msg.showMsg();
							}
							break;
						case 1:
							msg.closeMsg();
							break;
						}
					} else if(msg.getMsgEvent() == 1){
						switch (msg.getCmdID()) {
						case 0:
							isToCharge = true;
							break;
						case 1:
							msg.closeMsg();
							break;
						}
					} else if(msg.getMsgEvent() == 2){
						switch (msg.getCmdID()) {
						case 0:
							MainCanvas.mc.gm.show(GouMaiTiShi.DUANZAOBAOSHI);
							msg.closeMsg();
							break;
						case 1:
							msg.closeMsg();
							break;
						}
					}
				}else if(msg.getMsgType() == Message.TYPE_ZJPAY){
					if(msg.getMsgEvent() == 100){
						if(msg.getCmdID() == 0){
							isBuySend = true;
							MainCanvas.mc.buyItem(2);
						}
						msg.closeMsg();
					}
				}
				break;
			}
		} else if (!showProgress && !isOneKey) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up and down skip row 4 in both directions (3 ↔ 5), so keys never reach the
				// purchase row, only touch does. Resetting counter lights the new focus
				// immediately.
				if (optionFocus == 5) {
					optionFocus = 3;
					counter = 0;
				} else if (optionFocus > 0) {
					optionFocus--;
					counter = 0;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (optionFocus == 3) {
					optionFocus = 5;
					counter = 0;
				} else if (optionFocus < 5) {
					optionFocus++;
					counter = 0;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Slots change only while focus is on rows 0-3, and the costs are recomputed for
				// the new slot.
				if (buffFocus > 0 && optionFocus < 4) {
					buffFocus--;
					setNeed();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (buffFocus < 2 && optionFocus < 4) {
					buffFocus++;
					setNeed();
				}
				break;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Enter on rows 0-4 runs that option; on row 5 it leaves the screen.
				if (optionFocus < 5) {
					updateEquipExp(optionFocus);
				} else {
					finish = true;
				}
				break;
			}
		}
	}

	/**
	 * The tutorial branch mirrors keyDown, with taps on the dialog or framed area standing in for
	 * Enter.
	 */
	public void onTouch(int x, int y) {
		if(TLData.teach[0] == 0){
			if (msg.isShow()) {
				if(msg.onTouch(0, x, y)){
					if(MainCanvas.mc.frameTeach.getStep()==57){
						MainCanvas.mc.frameTeach.setStep(58);
						MainCanvas.mc.frameTeach.setWordIndex(25);
					}
					msg.closeMsg();
				}
			}else if(MainCanvas.mc.frameTeach.isShow()){
				if(MainCanvas.mc.frameTeach.onTouch(x, y)){
					if(MainCanvas.mc.frameTeach.getStep() == 55){
						MainCanvas.mc.frameTeach.setStep(56);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(462, 484, 686, 72);
					}else if(MainCanvas.mc.frameTeach.getStep() == 58){
						MainCanvas.mc.frameTeach.setStep(59);
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.showKuang(980, 640, bgBox.getImage_u()[14].getWidth(), bgBox.getImage_u()[14].getHeight());

						optionFocus = 5;
					}
				}
			}else if(MainCanvas.mc.frameTeach.getStep() == 56){
				if(MainCanvas.mc.frameTeach.onTouchKuang(x, y)){
					MainCanvas.mc.frameTeach.setStep(57);
					MainCanvas.mc.frameTeach.closeKuang();
					updateEquipExp(3);
				}
			}else if(MainCanvas.mc.frameTeach.getStep() == 59){
				if(MainCanvas.mc.frameTeach.onTouchKuang(x, y)){
					MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
					MainCanvas.mc.frameTeach.setStep(60);
					MainCanvas.mc.frameTeach.closeKuang();
					finish = true;
				}
			}
		}else if (msg.isShow()) {
			// A tip message closes on a tap of its button 0.
			if (msg.getMsgType() == Message.TYPE_TIPS) {
				if (msg.onTouch(0, x, y)) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == Message.TYPE_REPLY) {
				if (msg.getMsgEvent() == -1) {
					if (msg.onTouch(0, x, y)) {
						// The message is closed before the Aidou check, so the recharge prompt
						// opened in the else branch stays on screen.
						msg.closeMsg();
						if (TLData.Aidou >= 20) {
							TLData.Aidou -= 20;
							updatePoint = 70;
							savePoint = TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]];
							showProgress = true;
						}else{
							msg.setMsg("余额不足是否充值？", Message.TYPE_REPLY, (byte) 1);
							msg.showMsg();
						}
					}else if (msg.onTouch(1, x, y)) {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 1) {
					if (msg.onTouch(0, x, y)) {
						msg.closeMsg();
						isToCharge = true;
					} else if (msg.onTouch(1, x, y)) {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 2) {
					if (msg.onTouch(0, x, y)) {
						msg.closeMsg();
						MainCanvas.mc.gm.show(GouMaiTiShi.DUANZAOBAOSHI);
					} else if (msg.onTouch(1, x, y)) {
						msg.closeMsg();
					}
				}
			}
		} else if (!showProgress && !isOneKey) {
			// The back button area covers its image width starting at x 980 and everything below y
			// 640.
			if (x > 980 && x < bgBox.getImage_u()[14].getWidth() + 980 && y > 640) {
				optionFocus = 5;
				finish = true;
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			} else if (x > 462 && x < 1148 && y > 262 && y < 336) {
				optionFocus = 0;
				counter = 0;
				updateEquipExp(0);
			} else if (x > 462 && x < 1148 && y > 336 && y < 410) {
				optionFocus = 1;
				counter = 0;
				updateEquipExp(1);
			} else if (x > 462 && x < 1148 && y > 410 && y < 484) {
				optionFocus = 2;
				counter = 0;
				updateEquipExp(2);
			} else if (x > 462 && x < 1148 && y > 484 && y < 558) {
				optionFocus = 3;
				counter = 0;
				updateEquipExp(3);
			} else if (x > 462 && x < 1148 && y > 558 && y < 632) {
				optionFocus = 4;
				counter = 0;
				updateEquipExp(4);
			} else if (x > 610 - equipBG.getWidth()&& x < 610 - equipBG.getWidth()+110&& y > 120 && y < 230) {
				if (buffFocus > 0 && optionFocus < 5) {
					buffFocus--;
					setNeed();
				}
			} else if (x > (equipBG.getWidth() + 20) * 3 + 630&& x < (equipBG.getWidth() + 20) * 3 + 740&& y > 120&& y < 230) {
				if (buffFocus < 2 && optionFocus < 5) {
					buffFocus++;
					setNeed();
				}
			}
		}
	}

	/**
	 * Set to leave the screen; run() clears it and switches to the hero list.
	 */
	boolean					finish;

	public boolean finish() {
		return finish;
	}

	/**
	 * 绘制强化进度
	 * @param g
	 */
	public void drawAttribute(Graphics g) {
		// The bar value is the exp as a percentage of needPoint. Example: needPoint 200, exp 150 →
		// 150 / 2 = 75.
		bgBox.drawBar(g, 640, 230, (TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] / (needPoint / 100)) %needPoint );
		Tools.drawString(g,(TLData.saveHeroData[hd.getId()-1][equipExpIndex[buffFocus]]) + "/" + needPoint,650+bgBox.getImage_u()[26].getWidth(), 210, 16777215, 32, false, 0, 0);
		
	}
	/**
	 * Recomputes the gem costs and needPoint for the focused slot; it must run again whenever the
	 * slot or its level changes.
	 */
	private void setNeed(){
		for(int i=0;i<3;i++){
			// Base cost (level × 7 + 3) × points / 100, minus the same product × buildingLevel[3]
			// / 10000, in integer math. Example: level 12, building level 5, 25-point gem → 87 ×
			// 25 / 100 = 21, minus 10875 / 10000 = 1, giving 20.
			needMoney[i] = (TLData.saveHeroData[hd.getId()-1][equipLevelIndex[buffFocus]] * 7 + 3)*BaoShiPoint[i]/100 - (TLData.saveHeroData[hd.getId()-1][equipLevelIndex[buffFocus]] * 7 + 3)*BaoShiPoint[i]*TLData.buildingLevel[3]/10000;
			if(needMoney[i]<5){
				needMoney[i] = 5;
			}
		}
		// At forge level 9 (such as 19) the next level enters a new tier, so twice the exp is
		// needed and the label reads 升级.
		if(TLData.saveHeroData[hd.getId()-1][equipLevelIndex[buffFocus]] % 10==9){
			needPoint=200;
			str_upgrade = "升级";
		}else{
			needPoint=100;
			str_upgrade = "强化";
		}
	}	

	public void drawBG(Graphics g) {
		bgBox.draw(g);
		bgBox.drawRightRect(g,120,260, 1030, 376);
		//绘制操作提示的每一个选项的背景颜色
		g.setColor(0x3D6986);
		g.fillRect(460,260,2,376);
		g.fillRect(462, 262, 686, 374);
	}
	String[]	String_explain	;
	public void drawOption(Graphics g) {
		// Only rows 0-3 get text; row 4 has no drawn text here.
		for (int i = 0; i < 4; i++) {
			// counter cycles 0-12 in blink, so the focused row is highlighted for 6 of every 13
			// frames and blinks.
			if (optionFocus == i && counter < 6) {
				g.setColor(0x3D6986);
			} else {
				g.setColor(990502);
			}
			g.fillRect(462, i * 93 + 262, 686, 91);
			Tools.drawString(g,String_explain[i],470, i*93+290,360,25,16777215, 32, false, 0);
		}
	}
	/**
	 * 按存档初始化英雄的装备数据
	 */
	public void initHero() {
		//初始化装备的等级
		hd.setArmor_Level(TLData.saveHeroData[hd.id-1][8]%10);
		// The last digit of each saved level is the forge level within the tier.
		hd.setWeapon_Level(TLData.saveHeroData[hd.id-1][9]%10);
		hd.setHorse_Level(TLData.saveHeroData[hd.id-1][10]%10);
		//初始化装备的数据
		hd.setArmor_id(XmlData.armorData.elementAt(TLData.saveHeroData[hd.id-1][8]/10).getId());
		// The tens digit selects the tier row in each table; its base and per-level values feed
		// the drawText preview.
		hd.setArmor_name(XmlData.armorData.elementAt(TLData.saveHeroData[hd.id-1][8]/10).getName());
		hd.setArmor_needLevel(XmlData.armorData.elementAt(TLData.saveHeroData[hd.id-1][8]/10).getNeedLevel());
		hd.setArmor_baseHp(XmlData.armorData.elementAt(TLData.saveHeroData[hd.id-1][8]/10).getBaseHp());
		hd.setArmor_addHp_Level(XmlData.armorData.elementAt(TLData.saveHeroData[hd.id-1][8]/10).getAddHp_Level());
		hd.setArmor_baseDef_p(XmlData.armorData.elementAt(TLData.saveHeroData[hd.id-1][8]/10).getBaseDef_p());
		hd.setArmor_addDef_p_Level(XmlData.armorData.elementAt(TLData.saveHeroData[hd.id-1][8]/10).getAddDef_p_Level());
		hd.setArmor_baseDef_m(XmlData.armorData.elementAt(TLData.saveHeroData[hd.id-1][8]/10).getBaseDef_m());
		hd.setArmor_addDef_m_Level(XmlData.armorData.elementAt(TLData.saveHeroData[hd.id-1][8]/10).getAddDef_m_Level());
		// Type 1 reads the physical weapon table and type 2 the magic one; any other type leaves
		// the weapon fields and str_attack unchanged.
		if(hd.type==1){
			str_attack = "物理攻击";
			hd.setWeapon_id(XmlData.weapon_pData.elementAt(TLData.saveHeroData[hd.id-1][9]/10).getId());
			hd.setWeapon_name(XmlData.weapon_pData.elementAt(TLData.saveHeroData[hd.id-1][9]/10).getName());
			hd.setWeapon_needLevel(XmlData.weapon_pData.elementAt(TLData.saveHeroData[hd.id-1][9]/10).getNeedLevel());
			hd.setWeapon_baseAtk(XmlData.weapon_pData.elementAt(TLData.saveHeroData[hd.id-1][9]/10).getBaseAtk());
			hd.setWeapon_addAtk_Level(XmlData.weapon_pData.elementAt(TLData.saveHeroData[hd.id-1][9]/10).getAddAtk_Level());
		}else if(hd.type==2){
			str_attack = "魔法攻击";
			hd.setWeapon_id(XmlData.weapon_mData.elementAt(TLData.saveHeroData[hd.id-1][9]/10).getId());
			hd.setWeapon_name(XmlData.weapon_mData.elementAt(TLData.saveHeroData[hd.id-1][9]/10).getName());
			hd.setWeapon_needLevel(XmlData.weapon_mData.elementAt(TLData.saveHeroData[hd.id-1][9]/10).getNeedLevel());
			hd.setWeapon_baseAtk(XmlData.weapon_mData.elementAt(TLData.saveHeroData[hd.id-1][9]/10).getBaseAtk());
			hd.setWeapon_addAtk_Level(XmlData.weapon_mData.elementAt(TLData.saveHeroData[hd.id-1][9]/10).getAddAtk_Level());
		}
		hd.setHorse_id(XmlData.horseData.elementAt(TLData.saveHeroData[hd.id-1][10]/10).getId());
		hd.setHorse_name(XmlData.horseData.elementAt(TLData.saveHeroData[hd.id-1][10]/10).getName());
		hd.setHorse_needLevel(XmlData.horseData.elementAt(TLData.saveHeroData[hd.id-1][10]/10).getNeedLevel());
		hd.setHorse_baseAgi(XmlData.horseData.elementAt(TLData.saveHeroData[hd.id-1][10]/10).getBaseAgi());
		hd.setHorse_addAgi_Level(XmlData.horseData.elementAt(TLData.saveHeroData[hd.id-1][10]/10).getAddAgi_Level());
	}

	/**
	 * 装备升级动画
	 */
	private void runEquipUpdate() {
		// Example: exp 80, needPoint 100, gem worth 50 → target 130. At exp 100 the loop sets exp
		// 0, level + 1 and savePoint -20, so the target becomes 30 and the bar stops at 30.
		if (showProgress) {
			if (TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] < savePoint+ updatePoint) {
				// Adds 10 per call; the clamp below cuts any overshoot to the exact target.
				TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] += 10;
			}
			if (TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] >= savePoint + updatePoint) {
				TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] = savePoint + updatePoint;
				// The completion value is 25, 26 or 27 depending on the slot.
				YiHui.setCompleteValue(buffFocus+25);
				showProgress = false;
			}
			// A loop, because one large amount such as a 140-exp purchase can cross more than one
			// level.
			while (TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] >= needPoint) {
				savePoint = savePoint - needPoint;
				TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]] = TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]]- needPoint;
				TLData.saveHeroData[hd.getId() - 1][equipLevelIndex[buffFocus]]++;
				initHero();
				// needPoint still holds the old level's value here, so 200 means this level-up
				// entered a new tier and the icons must be reloaded.
				if(needPoint==200){
					refreshEquipIcon(hd);
				}
				// The success tip appears only when the rollover happens in the same call that
				// ends the animation and one-key forging is off.
				if(showProgress == false&&isOneKey == false){
					msg.setMsg(str_upgrade + "成功!", Message.TYPE_TIPS, (byte) -1);
					msg.showMsg();
				}
				// Called after initHero so the next iteration compares against the new level's
				// needPoint.
				setNeed();
			}
		}
	}
	/**
	 * 一键强化
	 */
	public void startOneKey(){
		// Same cap check as updateEquipExp, so one-key forging never starts on a capped slot.
		if(TLData.saveHeroData[hd.getId()-1][equipLevelIndex[buffFocus]]>=69){
			switch (buffFocus) {
			case BUFF_WEAPON:
				msg.setMsg(hd.getName() + "的武器已达到强化上限!", Message.TYPE_TIPS, (byte) -1);
				break;
			case BUFF_ARMOR:
				msg.setMsg(hd.getName() + "的盔甲已达到强化上限!", Message.TYPE_TIPS, (byte) -1);
				break;
			case BUFF_HORSE:
				msg.setMsg(hd.getName() + "的坐骑已达到强化上限!", Message.TYPE_TIPS, (byte) -1);
				break;
			default:
				break;
			}
			msg.showMsg();
		}else{
			// Forging is allowed only while column 0 of the hero's save row is greater than the
			// slot's level.
			if(TLData.saveHeroData[hd.getId()-1][0]>TLData.saveHeroData[hd.getId()-1][equipLevelIndex[buffFocus]]){
				// The loading view stays up until oneKeyUpgrade ends the loop and frees it.
				MainCanvas.loadView.init();
				itemIndex = 0;
				for(int i=0;i<noItem.length;i++){
					noItem[i] = false;
				}
				noMoney = false;
				isOneKey = true;
			}else{
				msg.setMsg("请先提升角色等级,提升角色等级后可以继续强化装备。", Message.TYPE_TIPS, (byte) -1);
				msg.showMsg();
			}
		}
	}
	/**
	 * 循环强化
	 */
	public void oneKeyUpgrade(){
		// One-key forging waits for each animation to finish before spending the next gem.
		if (!showProgress) {
			// The loop ends normally when the level reaches column 0 of the save row or the cap of
			// 69.
			if(TLData.saveHeroData[hd.getId()-1][0]>TLData.saveHeroData[hd.getId()-1][equipLevelIndex[buffFocus]]
					&&TLData.saveHeroData[hd.getId()-1][equipLevelIndex[buffFocus]]<69){
				// When a kind runs out it is marked and the loop moves to the next kind on the
				// following call, without spending on this one.
				if(TLData.item[saveItemIndex[itemIndex]]<1){
					noItem[itemIndex] = true;
				}else if(TLData.Gold<needMoney[itemIndex]){
					noMoney = true;
				}else{
					TLData.item[saveItemIndex[itemIndex]]-=1;
					TLData.Gold-=needMoney[itemIndex];
					savePoint = TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]];
					updatePoint = BaoShiPoint[itemIndex];
					showProgress = true;
				}
				// Example: with no broken gems but two complete ones, this call sets itemIndex to
				// 1 and the next two calls each spend a complete gem.
				if(noItem[itemIndex]){
					itemIndex++;
				}
				// All three kinds exhausted brings up the purchase prompt (event 2); lack of gold
				// ends the loop with a tip instead.
				if(itemIndex>=noItem.length || noMoney){
					if(noMoney){
						msg.setMsg("您的金币不足！", Message.TYPE_TIPS, (byte) -1);
					}else{
						msg.setMsg("锻造宝石数量不足，是否购买", Message.TYPE_REPLY, (byte) 2);
					}
					msg.showMsg();
					MainCanvas.loadView.free();
					isOneKey = false;
				}
			}else{
				msg.setMsg("一键锻造完成!", Message.TYPE_TIPS, (byte) -1);
				msg.showMsg();
				isOneKey = false;
				MainCanvas.loadView.free();
			}
		}
	}
	/**
	 * Counts 0 to 12 and wraps, so each blink cycle lasts 13 calls.
	 */
	public void blink() {
		counter ++;
		if(counter>12){
			counter = 0;
		}
	}
	/**
	 * The parameter shadows the optionFocus field, so touch and tutorial calls can run a row
	 * without relying on the current focus.
	 */
	public void updateEquipExp(int optionFocus){
		if(TLData.saveHeroData[hd.getId()-1][equipLevelIndex[buffFocus]]>=69){
			switch (buffFocus) {
			case BUFF_WEAPON:
				msg.setMsg(hd.getName() + "的武器已达到强化上限!", Message.TYPE_TIPS, (byte) -1);
				break;
			case BUFF_ARMOR:
				msg.setMsg(hd.getName() + "的盔甲已达到强化上限!", Message.TYPE_TIPS, (byte) -1);
				break;
			case BUFF_HORSE:
				msg.setMsg(hd.getName() + "的坐骑已达到强化上限!", Message.TYPE_TIPS, (byte) -1);
				break;
			default:
				break;
			}
			msg.showMsg();
		}else{
			switch (optionFocus) {
			case 0:
			case 1:
			case 2:
				if(TLData.saveHeroData[hd.getId()-1][0]>TLData.saveHeroData[hd.getId()-1][equipLevelIndex[buffFocus]]){
					// Gem kind n is TLData.item[3 + n], the same index as saveItemIndex[n].
					if(TLData.item[3 + optionFocus] < 1){
						switch (optionFocus) {
						case 0:
							msg.setMsg("[碎裂的锻造宝石]数量不足！", Message.TYPE_TIPS, (byte) -1);
							break;
						case 1:
							msg.setMsg("[完整的锻造宝石]数量不足！", Message.TYPE_TIPS, (byte) -1);
							break;
						case 2:
							// Only the rarest gem's shortage offers a purchase; the other two only
							// show a tip.
							msg.setMsg("[稀世的锻造宝石]数量不足！，是否购买", Message.TYPE_REPLY, (byte) 2);
							break;
						}
						msg.showMsg();
					}else if(TLData.Gold<needMoney[optionFocus]){
						msg.setMsg("您的金币不足！", Message.TYPE_TIPS, (byte) -1);
						msg.showMsg();
					}else{
						TLData.item[saveItemIndex[optionFocus]] -= 1;
						TLData.Gold-=needMoney[optionFocus];
						savePoint = TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]];
						updatePoint = BaoShiPoint[optionFocus];
						showProgress = true;
					}
				}else{
					msg.setMsg("请先提升角色等级,提升角色等级后可以继续强化装备。", Message.TYPE_TIPS, (byte) -1);
					msg.showMsg();
				}
				break;
			case 3:
				startOneKey();
				break;
			case 4:
				// Starts a purchase and lets run() call ZJBuyRun until the result arrives.
				isBuySend = true;
				MainCanvas.mc.buyItem(2);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Does nothing until ZJGameData reports the purchase is over, then handles the result once by
	 * clearing the flag.
	 */
	public void ZJBuyRun(){
		if(ZJGameData.Buy_over){
			ZJGameData.Buy_over = false;
			if(MainCanvas.gameData.isSuccess(ZJGameData.Buy_Result)){
				// A successful purchase is applied as exp to the focused slot. Example: BUY_AMOUNT
				// 2 → 140 points, animated like a gem.
				updatePoint = ZJGameData.BUY_AMOUNT * 70;
				savePoint = TLData.saveHeroData[hd.getId() - 1][equipExpIndex[buffFocus]];
				showProgress = true;
				msg.setMsg("", Message.TYPE_ZJCHENGGONG, (byte) 0);
				msg.showMsg();
			}else if(ZJGameData.Buy_Result.equals("1212306")){
				msg.setMsg("", Message.TYPE_ZJSHANGXIAN, (byte) 0);
				msg.showMsg();
			}else if(ZJGameData.Buy_Result.equals("1212305")){
				msg.setMsg("", Message.TYPE_ZJFENZU, (byte) 0);
				msg.showMsg();
			}else{
				msg.setMsg("", Message.TYPE_ZJSHIBAI, (byte) 0);
				msg.showMsg();
			}
			// Cleared for every result, so run() resumes normal processing on the next call.
			isBuySend = false;
		}
	}
	
	
}
