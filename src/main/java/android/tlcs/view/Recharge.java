/*
 * Runs the in-game top-up screen, where the player picks one of four ingot packs and pays for it.
 * The owning canvas drives the screen by calling run, draw, keyDown and onTouch. process_set loads
 * the images, and free releases them. Choosing a pack opens a reply dialog in msg or calls paySMS
 * directly. paySMS then asks MainCanvas to buy the item and, on success, adds ingots to
 * TLData.Aidou. A back action sets isProcess, and on the next run call the screen hands control
 * back to MainCanvas.fromWhere.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.tlcs.net.PayListener;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;
import android.view.KeyEvent;

import j2ab.android.music.Sound;

import javax.microedition.lcdui.Graphics;

public class Recharge {
	//充值选项
	static final int[] money = {2, 10, 20, 30};//对应充值的元宝
	public static final int[] coin = {20,110,240,400};
	/**
	 * Static, so every Recharge instance shares one selection; initData resets it to 0.
	 */
	public static int focus;
	int startX, startY, h;//元宝选项UI 数据

	Bitmap image_yuanBao, image_yuan, image_backTOBack, image_confirmToConfirm, image_yuanBaoShuoMing, image_yuanBaoYuE;
	BackgroundBox bgBox;
	/**
	 * process_lock is true only while pay_init_01 loads images, and draw, run, keyDown and free
	 * all return early while it is set. backOnFocus means the back button is selected instead of a
	 * pack.
	 */
	public boolean isProcess, process_lock, backOnFocus;
	public Message msg = new Message();
	/**
	 * Blink phase, cycled from 0 to 12 by blink.
	 */
	int counter;
	public  String[] PAY_NAME = {"可获得20元宝", "可获得110元宝", "可获得240元宝", "可获得400元宝"};;
	public Recharge() {
		init();
		initData();
	}
		
	public void init() {
		initData();
		process_set();
	}

	public void initData() {
		focus = 0;
		startX = 150;
		startY = 130;
		h = 120;
	}

	public void draw(Graphics g) {
		if (process_lock) {
			return;
		}
		pay_draw_01(g);
	}

	public void run() {
		if (process_lock) {
			return;
		}
		if (isProcess) {
			isProcess = false;
			// Coming back to the game first re-inits either the battle or the game screen,
			// depending on gameIndex, before switching.
			if (MainCanvas.fromWhere == MainCanvas.SCREEN_GAME) {
				if (MainCanvas.mc.mg.gameIndex == MainGame.BATTLE) {
					MainCanvas.mc.mg.battle.initToCharge();
				} else {
					MainCanvas.mc.mg.initSrc();
				}
				MainCanvas.mc.process_set(MainCanvas.SCREEN_GAME);
			} else {
				MainCanvas.mc.process_set(MainCanvas.fromWhere);
			}
		} else {
			pay_run_01();
		}
	}

	public void keyDown(int key) {
		if (process_lock) {
			return;
		}
		pay_keydown_01(key);
	}

	public void free() {
		if (process_lock) {
			return;
		}
		pay_free_01();
	}

	public void process_set() {
		process_lock = true;
		pay_init_01();
		process_lock = false;
	}
	
	public void pay_init_01() {
		bgBox = new BackgroundBox("b3");
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		image_confirmToConfirm = ImageCreat.createImage("/font/zi_113.png");
		image_yuanBaoShuoMing = ImageCreat.createImage("/font/zi_22.png");
		image_yuanBaoYuE = ImageCreat.createImage("/font/zi_21.png");
		image_yuanBao = ImageCreat.createImage("/font/zi_19.png");
		image_yuan = ImageCreat.createImage("/font/zi_20.png");
	}
	
	public void pay_free_01() {
		if(bgBox != null){
			bgBox.free();
			bgBox = null;
		}
		if(image_backTOBack != null){
			image_backTOBack.recycle();
			image_backTOBack = null;
		}
		if(image_confirmToConfirm != null){
			image_confirmToConfirm.recycle();
			image_confirmToConfirm = null;
		}
		if(image_yuanBaoShuoMing != null){
			image_yuanBaoShuoMing.recycle();
			image_yuanBaoShuoMing = null;
		}
		if(image_yuanBaoYuE != null){
			image_yuanBaoYuE.recycle();
			image_yuanBaoYuE = null;
		}
		if(image_yuanBao != null){
			image_yuanBao.recycle();
			image_yuanBao = null;
		}
		if(image_yuan != null){
			image_yuan.recycle();
			image_yuan = null;
		}
	}
	
	public void pay_draw_01(Graphics g) {
		bgBox.draw( g);
		bgBox.drawRightRect(g, 750, 120, 430, 500);
		/* === === === 画元宝说明面版 === === === */
		drawExplanPay1( g, 
				"在商城购买道具时，需要消耗元宝，为何不多储备一些以备不时之需呢？");
		drawButtonPay1(g);
		/* === === === 画充值选项 === === === */
		drawOptionPay1(g);
		if (msg.isShow()) {
			msg.draw(g);
		}
	}
	
	public void drawButtonPay1(Graphics g){
		//充值按钮
		if(!backOnFocus){
			g.drawImage(image_confirmToConfirm, 210+(bgBox.getImage_u()[14].getWidth()-image_confirmToConfirm.getWidth())/2, 640+(bgBox.getImage_u()[14].getHeight()-image_confirmToConfirm.getHeight())/2, 0);
		}
		// Back button background sits three button widths plus gaps to the right. It flashes when
		// focused, lit on 10 of every 20 frames.
		bgBox.drawButtoBg(g, (bgBox.getImage_u()[14].getWidth()+50)*3+110, 640, 2, backOnFocus && MainCanvas.mc.frame%20<10);
		g.drawImage(image_backTOBack, 110+(bgBox.getImage_u()[14].getWidth()-image_backTOBack.getWidth())/2+(bgBox.getImage_u()[14].getWidth()+50)*3, 640+(bgBox.getImage_u()[14].getHeight()-image_backTOBack.getHeight())/2, 0);
	}
	public void drawOptionPay1(Graphics g){
		// The selected pack's background is highlighted only while counter is below 6, which is 6
		// of the 13 blink phases.
		for (int i = 0; i < money.length; i++) {
			bgBox.drawOptionBg(g, 
					startX, startY + i * h, 
					!backOnFocus && i == focus && counter < 6
			);
			//元宝数量
			bgBox.drawNum(g, coin[i], 
					startX + 16, 
					startY + i * h + (h - bgBox.getImage_num().getHeight()) / 2
			);
			//元宝
			g.drawImage(image_yuanBao, 
					startX + 16 + new StringBuilder().append(coin[i]).toString().length() * bgBox.getImage_num().getWidth() / 10, 
					startY + (h - image_yuanBao.getHeight()) / 2 + i * h, 
					0
			);
	
			// The number strip's width divided by 10 is used as one character's width. A one-digit
			// price such as 2 is shifted right by half a character (width/20) so it lines up with
			// the two-digit prices.
			if (money[i] < 10) {
				//人民币数量
				bgBox.drawNum(g, new StringBuilder().append(money[i]).toString(), 
						startX + bgBox.getImage_u()[19].getWidth() - image_yuan.getWidth() - bgBox.getImage_num().getWidth() / 5 - 16 + bgBox.getImage_num().getWidth() / 20, 
						startY + (h - bgBox.getImage_num().getHeight()) / 2 + i * h,
						0
				);
			} else {
				//人民币数量
				bgBox.drawNum(g, new StringBuilder().append(money[i]).toString(), 
						startX + bgBox.getImage_u()[19].getWidth() - image_yuan.getWidth() - bgBox.getImage_num().getWidth() / 5 - 16, 
						startY + (h - bgBox.getImage_num().getHeight()) / 2 + i * h,
						0
				);
			}
			//人民币
			g.drawImage(image_yuan, 
					startX + bgBox.getImage_u()[19].getWidth() - image_yuan.getWidth() - 16, 
					startY + (h - image_yuan.getHeight()) / 2 +i * h,
					0
			);	
		}
	}
	public void pay_run_01() {
		blink();
		if (msg.isShow()) {
			msg.run();
		}
	}
	
	/**
	 * Draws the description image and the wrapped explanation text, then the balance label and the
	 * current TLData.Aidou value below them.
	 */
	public void drawExplanPay1(Graphics g, String explan){
		g.drawImage(image_yuanBaoShuoMing, 800, 170, 0);
		Tools.drawString(g,explan
				, 776, image_yuanBaoShuoMing.getHeight() + 190, 150, 32, 0xFFFFFF,32, false, 0);
		g.drawImage(image_yuanBaoYuE, 800, 480, 0);//余额
		bgBox.drawNum(g, TLData.Aidou , 810, 540);
	}
	
	public void pay_keydown_01(int key) {
		if (msg.isShow()) {
			// With the dialog open, confirm pays for the focused pack only when the dialog's
			// selected command is 0. Confirm or back then closes the dialog, and every other key
			// goes to the dialog.
			if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) {
				if (msg.getCmdID() == 0) {//确认
					paySMS(focus);
				}
				msg.closeMsg();
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			} else if (key == KeyEvent.KEYCODE_BACK) {
				msg.closeMsg();
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			} else {
				msg.key(key);
			}
		} else {
			switch (key) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (backOnFocus) {
					backOnFocus = false;
				} else {
					focus--;
					if (focus < 0) {
						focus = 0;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down from the last pack moves the selection onto the back button. Down while on
				// the back button does nothing, and Up from it returns to the same pack.
				if (!backOnFocus) {
					if (focus < money.length - 1) {
						focus++;
					} else {
						backOnFocus = true;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Confirm on the back button is turned into a back key press. On a pack, it pays
				// at once without the reply dialog.
				if (backOnFocus) {
					keyDown(KeyEvent.KEYCODE_BACK);
				} else {
					paySMS(focus);
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				// Only flags the exit, and run performs the screen switch on its next call.
				isProcess = true;
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
				break;
			}
		}
	}

	public void blink() {
		counter++;
		if (counter > 12) {
			counter = 0;
		}
	}

	public void onTouch(int x, int y) {
		// bgBox is checked because the hit tests below need its images, which free clears.
		if (process_lock || bgBox==null) {
			return;
		}
		if (msg.isShow()) {
			// Dialog button 0 pays for the focused pack and button 1 just closes the dialog.
			if (msg.onTouch(0, x, y)) {
				msg.closeMsg();
				paySMS(focus);
			} else if (msg.onTouch(1, x, y)) {
				msg.closeMsg();
			}
		} else {
			// The confirm hit area spans x from 190 to the confirm image width plus 230, and any y
			// below 630.
			if (x > 190 && x < image_confirmToConfirm.getWidth()+230 && y > 630 ) {//确认充值
				msg.setMsg("是否花费"+money[focus]+"元购买"+coin[focus]+"个元宝?", Message.TYPE_REPLY, (byte) 0);
				msg.showMsg();
				MainCanvas.mc.sound.start(Sound.SOUND_FOCUS);
			}else if (x>(bgBox.getImage_u()[14].getWidth()+50)*3+90 
					&& x<(bgBox.getImage_u()[14].getWidth()+50)*3+130+image_backTOBack.getWidth()
					&& y >630 ) {//返回按钮
				keyDown(KeyEvent.KEYCODE_BACK);
			} else {
				for (int i = 0; i < money.length; i++) {
					if (x > startX && x < startX + bgBox.getImage_u()[19].getWidth()
							&& y > startY + i * h && y < startY + i * h + bgBox.getImage_u()[19].getHeight()) {
						// Tapping a pack selects it, restarts the blink so the highlight shows at
						// once, and asks for confirmation.
						counter = 0;
						focus = i;
						msg.setMsg("是否花费"+money[focus]+"元购买"+coin[focus]+"个元宝?", Message.TYPE_REPLY, (byte) 0);
						msg.showMsg();
						return;
					}
				}
			}
		}
	}
	
	public void paySMS(int focus) {
		final String itemID;

		// Maps the pack index to an item ID. An index outside 0 to 3 falls back to the first
		// pack's ID.
		switch (focus) {
		case 0:
			itemID = "029";
			break;
		case 1:
			itemID = "030";
			break;
		case 2:
			itemID = "031";
			break;
		case 3:
			itemID = "032";
			break;
		default:
			itemID = "029";
			break;
		}
		final String s = itemID;
		MainCanvas.mc.buyItem(itemID, new PayListener() {
			@Override
			public void onSuccess(String bizid, int count) {
				int yuanbao=0;
				// The ingot total is the pack size times count; for example, "030" with count 2
				// adds 220 to the balance.
				if(s.equalsIgnoreCase("029")) yuanbao=20*count;
				else if(s.equalsIgnoreCase("030")) yuanbao=110*count;
				else if(s.equalsIgnoreCase("031")) yuanbao=240*count;
				else if(s.equalsIgnoreCase("032")) yuanbao=400*count;
				TLData.Aidou += yuanbao;
				TLCSActivity.toast("充值成功!获得"+yuanbao+"元宝");
				
			}
			@Override
			public void onFailed(String bizid){
				// Failure and cancel only show a toast and leave the balance unchanged.
				TLCSActivity.toast("充值失败!"+bizid);
			}
			@Override
			public void onCancel(String bizid){
				TLCSActivity.toast("充值失败!");
			}
		});

	}
		
}
