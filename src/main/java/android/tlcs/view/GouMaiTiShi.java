/*
 * Drives an item purchase: show records the item type, flags a pending purchase and asks
 * MainCanvas to buy it. Each run call then polls ZJGameData until Buy_over is set, adds the bought
 * amount to the matching TLData.item slot on success, saves, and shows a result Message. run also
 * carries out the deferred switches back to the game or to the open-box screen. Keys and touches
 * go to the Message while it is shown, otherwise to the back-key handler.
 */
package android.tlcs.view;

import android.tlcs.data.TLData;
import android.tlcs.game.MainGame;
import android.tlcs.main.MainCanvas;
import android.tlcs.net.ZJGameData;
import android.view.KeyEvent;

import javax.microedition.lcdui.Graphics;

public class GouMaiTiShi {
	public static final int XIYOUBAOXIANG=0;
	public static final int JINGYANBAOSHI=1;
	public static final int DUANZAOBAOSHI=2;
	public static final int MOLISHAIZI=3;
	public static final int LONGXUEZHIPING=4;
	public static final int SANYECAO=5;
	public static final int GONGJIANGCHUI=6;
	public static final int ZHENGSHOULING=7;
	public static final int TIAOZHANSHU=8;
	public static final int JIUXIKA=9;
	public static final int SHENGYANKA=10;
	public static final int ZHENGFASHI=11;
	public static final int ZIZHISHI=12;
	public static final int SHIJIANMOPING=13;
	public static final int RENWUSHUAXIN=14;
	public static final int JINGJICHANG=15;
	public static final int RENWUWANCHENG=16;
	public static final int WANGYANJING=17;
	public static final int CAIHONGPING=18;
	public static final int TIANSHIZHILEI=19;
	public static final int SHENGSHUI=20;
	
	/**
	 * Both arrays hold 21 entries that line up by position with the constants 0 to 20.
	 */
	String propImageName[] = { "u_58.png", "daoju3.png", "daoju6.png",
			"daoju7.png", "daoju8.png", "daoju9.png", "daoju10.png",
			"daoju11.png", "daoju12.png", "daoju13.png", "daoju14.png",
			"daoju15.png", "daoju16.png", "daoju17.png", "daoju18.png",
			"daoju19.png", "daoju20.png", "daoju21.png", "daoju22.png",
			"daoju23.png", "daoju24.png" };

	String propName[] = { "稀有的宝箱", "稀世的经验宝石", "稀世的锻造宝石", "魔力骰子",
			"龙血之瓶", "幸运三叶草", "神秘工匠锤", "征收令", "挑战书", "酒席卡", "盛宴卡", "阵法神石",
			"资质神石", "时间魔瓶", "任务刷新卷轴", "竞技场刷新卷轴", "任务完成卷轴", "望远镜", "彩虹瓶",
			"天使之泪", "圣水" };

	String propPrice = "2元";

	private boolean isSend;
	private boolean isBuySend;
	private int type;
	private boolean isToGame;
	public Message msg;
	public GouMaiTiShi() {
		msg = new Message();
	}
	public void show(int id){
		this.type=id;
		isBuySend=true;
		MainCanvas.mc.buyItem(type);
	}
	public void keyTiShi(int keyCode) {
		if (isSend)
			return;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			gameIn();
			break;
		}
	}

	public void draw(Graphics g) {
		if (msg.isShow()) {
			if(msg.getMsgType()==CAIHONGPING){
				
			}else{
				msg.draw(g);
			}
		}
	}

	public void run() {
		// Only one branch runs per call, and a pending purchase takes priority over the queued
		// screen switches.
		if(isBuySend){
			ZJBuyRun();
		}else if(isToGame){
			isToGame=false;
			MainCanvas.mc.mg.process_set(MainGame.GAME);
		}else if(isToOpenbox){
			isToOpenbox=false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_OPENBOX_SHOP);
		}
	}

	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			keyMsg(keyCode);
		} else {
			keyTiShi(keyCode);
		}
	}

	public void onTouch(int x, int y) {
		if (msg.isShow()) {
			msgOnTouch(x, y);
		} else {
			tiShiOnTouch(x, y);
		}
	}

	public void tiShiOnTouch(int x, int y) {

	}

	public void keyMsg(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) {
			// Confirming with event 1 and command 0 on message type CAIHONGPING or TYPE_REPLY buys
			// the same type again; event 1 closes the message whatever the command.
			if(msg.getMsgType()==CAIHONGPING||msg.getMsgType()==Message.TYPE_REPLY){
				if(msg.getMsgEvent()==1){
					if(msg.getCmdID()==0){
						isBuySend=true;
						MainCanvas.mc.buyItem(type);
						
					}msg.closeMsg();
				}
			}else if(msg.getMsgType()==Message.TYPE_TIPS){
				msg.closeMsg();
			}
			
		} else {
			// Keys other than confirm are forwarded to the message itself.
			msg.key(keyCode);
		}
	}
	public void msgOnTouch(int x,int y){
		
	}
	

	public void gameIn() {// 返回游戏
		// Returns only when mg exists and gameIndex is CHONGZHI; the switch itself happens in the next
		// run.
		if (MainCanvas.mc.mg != null	&& MainCanvas.mc.mg.gameIndex == MainGame.CHONGZHI){
			
			isToGame = true;
		}

	}

	public void keyUp(int keyCode) {

	}
	public void process_set(int id) {
		
	}

	/**
	 * Set on a successful type 0 purchase; run consumes it and switches to the open-box screen.
	 */
	private boolean isToOpenbox;
	public void ZJBuyRun() {
		// Buy_over is cleared before the result is read, so each purchase result is handled once.
		if (ZJGameData.Buy_over) {
			ZJGameData.Buy_over = false;
			if (MainCanvas.gameData.isSuccess(ZJGameData.Buy_Result)){
				// Type 0 adds no item and queues the open-box screen; type 1 goes to item[2], type
				// 2 to item[5], and any other type to item[type+3], e.g. MOLISHAIZI (3) to
				// item[6].
				if(type==0){// 打开宝箱
					isToOpenbox=true;
				}else if(type==1){
					TLData.item[2] += ZJGameData.BUY_AMOUNT * 1;
				}else if(type==2){
					TLData.item[5] += ZJGameData.BUY_AMOUNT * 1;
				}else{
					TLData.item[type+3] += ZJGameData.BUY_AMOUNT * 1;
				}
				MainCanvas.saveData();
				gameIn();
				msg.setMsg("", Message.TYPE_ZJCHENGGONG, (byte)0);
				msg.showMsg();
			}else if(ZJGameData.Buy_Result.equals("1212306")){
				msg.setMsg("", Message.TYPE_ZJSHANGXIAN, (byte)0);
				msg.showMsg();
			}else if(ZJGameData.Buy_Result.equals("1212305")){
				msg.setMsg("", Message.TYPE_ZJFENZU, (byte)0);
				msg.showMsg();
			}else{
				msg.setMsg("", Message.TYPE_ZJSHIBAI, (byte)0);
				msg.showMsg();
			}
			// Cleared only once a result has arrived, so run keeps polling until then.
			isBuySend = false;
		}
	}

}
