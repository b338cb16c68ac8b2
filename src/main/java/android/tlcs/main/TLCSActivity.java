/*
 * Hosts the game as an Android activity: it goes full screen, sets up the HomeSDK payment client
 * and TalkingData analytics, measures the display, loads application properties and shows a
 * MainCanvas that receives key events. Other code reaches the activity through the static
 * DEFAULT_ACTIVITY and reads the static screen size and scale factors. It also holds the shop
 * tables and the purchase flow. pay() either hands an item to the in-game currency dialog or
 * starts a real charge, and the result comes back later through onPayResult using the listener and
 * order id saved by the last pay() call.
 */
package android.tlcs.main;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.tlcs.animat.ResManager;
import android.tlcs.data.Bit;
import android.tlcs.debug.Debug;
import android.tlcs.net.PayListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.cmgame.homesdk.Controller;
import com.cmgame.homesdk.GameInfo;
import com.cmgame.homesdk.HomeSDK;
import com.cmgame.homesdk.HomeSDKCallback;
import com.cmgame.homesdk.PayResultInfo;
import com.cmgame.homesdk.PaymentInfo;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.toltech.appstore.ContextService;

import j2ab.android.io.LogOutputStream;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class TLCSActivity extends Activity implements HomeSDKCallback
{
	MainCanvas game;
	ContextService cs;
	private static final String SYSTEM_ERR = "System.err";
	private static final String SYSTEM_OUT = "System.out";
	private static final String JAD_PROPERTIES = "properties/jad.properties";
	/**
	 * Set at the start of onCreate and read through getInstance(), so static helpers such as toast
	 * and getMetaDataValue only work after onCreate has begun.
	 */
	public static TLCSActivity DEFAULT_ACTIVITY;
	public static Properties DEFAULT_APPLICATION_PROPERTIES;
	public static int width;
	public static int height;
	/**
	 * Ratio of real screen pixels to the Bit design size, used to scale drawing and input; sy is
	 * the same for height.
	 */
	public static float sx;
	public static float sy;
	public static String chID;
	public static TLCSActivity getInstance(){
		return DEFAULT_ACTIVITY;
	}
	/**
	 * Posts the toast to the UI thread, so game or timer threads can call this without touching
	 * views directly.
	 */
	public static void toast(final String s){
		TLCSActivity.getInstance().runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				Toast.makeText(TLCSActivity.getInstance(), s, Toast.LENGTH_LONG).show();
			}
		});
	}
	@Override
	 protected void onCreate(Bundle icicle)
	 {		
		super.onCreate(icicle);
		// Must come before initCode and getMetaDataValue, because getMetaDataValue looks up the
		// package manager through getInstance().
		TLCSActivity.DEFAULT_ACTIVITY = this;
		initCode();
		// Android only accepts window features before content is set, so this has to stay ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
				 
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		 // Sends System.err and System.out to the Android log, since console output is otherwise
		 // not visible on a device.
		 System.setErr(new PrintStream(new LogOutputStream(SYSTEM_ERR)));
		 System.setOut(new PrintStream(new LogOutputStream(SYSTEM_OUT)));
		 
		 //初始化SDK
			m_GameInfo=new GameInfo();
	        m_GameInfo.setGameCtrlId(-1);
	        m_GameInfo.setGameName("屠龙传说");
	        
	        // The activity is passed twice, as the context and as the HomeSDKCallback that
	        // receives onPayResult.
	        mHomeSDK = HomeSDK.getInstance(m_GameInfo, this, this);
		 //TalkingDataGA
			chID=getMetaDataValue("TD_CHANNEL_ID");
	        TalkingDataGA.init(this,getMetaDataValue("TD_APP_ID") ,chID);
	        // Uses the analytics device id as the account id, so purchases are grouped by device.
	        TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
	        TalkingDataGA.setVerboseLogDisabled();
	        
	        	DisplayMetrics dm = new DisplayMetrics();  
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				width=dm.widthPixels;
				height=dm.heightPixels;
				// For example, if the display is 1920 pixels wide and Bit.SCREEN_WIDTH were 960,
				// sx would be 2.0; the float cast keeps the fraction that integer division would
				// drop.
				sx=width/(float)Bit.SCREEN_WIDTH;
				sy=height/(float)Bit.SCREEN_HEIGHT;
	        
		 // Properties and scale factors are ready before MainCanvas is built and set as the
		 // content view.
		 createMIDlet();
		 game = new MainCanvas(this);
		 setContentView(game);
	 }

	 private void createMIDlet()
	 {
		 Properties appProps = new Properties();
		 // A missing or unreadable properties file ends startup with a RuntimeException rather
		 // than leaving the static properties null.
		 try (InputStream ins = ResManager.openFileStream("/" + JAD_PROPERTIES))
		 {
			 appProps.load(ins);
		 }
		 catch (final Exception ex)
		 {
			 throw new RuntimeException("error loading " + JAD_PROPERTIES, ex);
		 }

		 TLCSActivity.DEFAULT_APPLICATION_PROPERTIES = appProps;
	 }


	 
	 @Override
	 protected void onDestroy()
	 {
		 if (game != null && game.music != null)
		 {
			 game.music.music_stop();
		 }
		 super.onDestroy();
		 // Ends the whole process once the activity is destroyed, so no game threads or static
		 // state outlive it; System.exit after this is not normally reached.
		 android.os.Process.killProcess(android.os.Process.myPid());
		 System.exit(0);
	 }

	 @Override
	 protected void onPause()
	 {
		 if (game != null)		 {
				 if (game.music != null)			 {
					 // Only pauses a player that is actually playing, and onResume restarts it
					 // only when it is not playing.
					 if (game.music.player.isPlaying())	
					 {game.music.player.pause();}
				 }
		 }
		 TalkingDataGA.onPause(this);
		 super.onPause();

	 }

	 @Override
	 protected void onResume() {
		 if (game != null)		 {
			 if (game.music != null)			 {
				 if (!game.music.player.isPlaying())				 {
					 game.music.player.start();
				 }
			 }
		 }
		 TalkingDataGA.onResume(this);
		 super.onResume();
	 } 
	 
	 /**
	  * Set on the first key down and cleared on any key up, so auto-repeat and a second key held
	  * at the same time are not passed to the game until a key is released.
	  */
	 boolean keyPressed=false;
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
		 if(!keyPressed)
		 {
				keyPressed=true;
				game.keyPressed(keyCode);
		 }
		 // Returning false leaves the event unconsumed, so the system still applies its default
		 // handling, for example to the back and volume keys.
		 return false;
		}
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event)
		{
			keyPressed=false;
			game.keyReleased(keyCode);
			return false;
		}

		HomeSDK mHomeSDK; 
		GameInfo m_GameInfo;
	    @Override
	    public void onPayResult(PayResultInfo payResultInfo) {
	        Log.e("onPayResult","onPayResult");
	        int payResult = payResultInfo.getPayResult();
	        switch (payResult) {
	        case 0:
	        	TDGAVirtualCurrency.onChargeSuccess(SID);
	        	payListener.onSuccess("购买成功!", 1);
	            break;
	        default:
	        	payListener.onFailed("购买失败!");
	            break;
	        }
	    }
		@Override
	    public void onAskToJoin(Controller controller) {
	        
	    }

	    @Override
	    public void onLogout(Controller controller) {
	        
	    }

	    @Override
	    public void onDisComplete(List<Controller> selectCtrlList) {
	       
	    }

	    @Override
	    public void onOffline(Controller controller) {
	    
	    }

	    @Override
	    public void onCtrlUpdate(Controller controller) {
	      
	    }

	    @Override
	    public void onGameStart() {
	       
	    }

	    @Override
	    public void onGameEnd() {
	       
	    }

	    @Override
	    public void onCtrlMotionEvent(Controller controller, MotionEvent event) {
	       
	    }

	    @Override
	    public void onCtrlKeyEvent(Controller controller, KeyEvent event) {
	      
	    }

	    @Override
	    public void onCtrlSensorEvent(Controller controller, int sensorType,
	            float[] values) {
	       
	    }

	    @Override
	    public void onIsAniming(boolean isAniming) {
	       
	    }

	    @Override
	    public void onDataRecv(Controller controller, byte[] data) {
	      
	    }

	    @Override
	    public void onGameHelpOpen(boolean isOpen) {
	       
	    }
		/**
		 * Overwritten on each real purchase, so only one charge is tracked at a time, and a result
		 * is matched to whichever pay() call came last.
		 */
		public PayListener payListener;
		public HashMap<String,Integer> price;
		public HashMap<String,String> name;
		/**
		 * Items listed here can be bought with in-game currency at the given amount instead of a
		 * real charge.
		 */
		public HashMap<String,Integer> yuanBaoPrice;
		public HashMap<String,String> code;
		public HashMap<String,String> propIcon;
		/**
		 * Order id for analytics, built in pay() from the current time in milliseconds followed by
		 * the item id.
		 */
		String SID=null;
		String LAST_CODE=null;
		/**
		 * Items in yuanBaoPrice go to the in-game currency dialog and never reach HomeSDK. For
		 * example, "002" maps to 20 and so opens that dialog, while "001" is not listed, so it is
		 * charged 2 through HomeSDK with code "011".
		 */
		public void pay(String ID,PayListener pl)
		{
			Integer i=yuanBaoPrice.get(ID);
			if(i!=null){
				MainCanvas.mc.yuanBaoGouMai.show(ID,pl);
			}else{
				LAST_CODE=ID;
				SID=System.currentTimeMillis()+ID;
			      TDGAVirtualCurrency.onChargeRequest(SID, name.get(ID), price.get(ID), "CNY", price.get(ID), "YD"); 				
				payListener=pl;
				if(Debug.FREEMODE){
					 // In free mode no payment is made; after 2000 ms the timer thread reports
					 // success, so onSuccess runs off the UI thread.
					 new Timer().schedule(new TimerTask() {						
						@Override
						public void run() {
							TDGAVirtualCurrency.onChargeSuccess(SID);
							payListener.onSuccess("购买成功!", 1);
						}
					}, 2000);
					return;
				}
		        PaymentInfo paymentInfo = new PaymentInfo();
		        // The billing index and the property id both take the value looked up in the code
		        // table for this item.
		        paymentInfo.setBillingIndex(code.get(ID));
		        paymentInfo.setCpparam(null);
		        // Marks the item as buyable more than once.
		        paymentInfo.setIsRepeated(true);
		        paymentInfo.setPropertyId(code.get(ID));
		        paymentInfo.setUseSms("0");
		        mHomeSDK.pay(paymentInfo, this);
			}
		}
		
		/**
		 * Fills the shop tables keyed by the same item ids "001" to "032": price, display name,
		 * billing code, icon path and, for some items, the in-game currency price.
		 */
		private void initCode()
		{
			price=new HashMap<>();
			//小额支付
			price.put("001", 2);
			price.put("002", 2);
			price.put("003", 2);
			price.put("004", 2);
			price.put("005", 2);
			price.put("006", 2);
			price.put("007", 2);
			price.put("008", 2);
			price.put("009", 2);
			price.put("010", 5);
			price.put("011", 10);
			price.put("012", 2);
			price.put("013", 2);
			price.put("014", 2);
			price.put("015", 2);
			price.put("016", 2);
			price.put("017", 2);
			price.put("018", 2);
			price.put("019", 2);
			price.put("020", 2);
			price.put("021", 2);
			price.put("022", 10);//招募
			price.put("023", 5);//一键领取
			price.put("024", 2);//新手礼包
			price.put("025", 10);//盛宴礼包
			price.put("026", 30);//高级礼包
			price.put("027", 2);//买金币
			price.put("028", 100);//至尊礼包
			price.put("029", 2);//20元宝
			price.put("030", 10);//110元宝
			price.put("031", 20);//240元宝
			price.put("032", 30);//400元宝
			
			
			name=new HashMap<>();
			name.put("001", "稀有的宝箱");
			name.put("002", "稀世的经验宝石");
			name.put("003", "稀世的锻造宝石");
			name.put("004", "魔力骰子");
			name.put("005", "龙血之瓶");
			name.put("006", "幸运三叶草");
			name.put("007", "神秘工匠锤");
			name.put("008", "征收令");
			name.put("009", "挑战书");
			name.put("010", "酒席卡");
			name.put("011", "盛宴卡");
			name.put("012", "阵法神石");
			name.put("013", "资质神石");
			name.put("014", "时间魔瓶");
			name.put("015", "任务刷新卷轴");
			name.put("016", "竞技场刷新卷轴");
			name.put("017", "任务完成卷轴");
			name.put("018", "望远镜");
			name.put("019", "彩虹瓶");
			name.put("020", "天使之泪");
			name.put("021", "圣水");
			
			name.put("022", "强力招募");
			name.put("023", "一键领取");
			name.put("024", "新手礼包");
			name.put("025", "盛宴礼包");
			name.put("026", "高级礼包");
			name.put("027", "获得金币");
			name.put("028", "至尊礼包");
			name.put("029", "20元宝");
			name.put("030", "110元宝");
			name.put("031", "240元宝");
			name.put("032", "400元宝");
			

			//道具CODE
			code=new HashMap<>();
			// These values are the ids sent to HomeSDK and do not always equal the key; several
			// ids appear for more than one key.
			code.put("001", "011");
			code.put("002", "002");
			code.put("003", "003");
			code.put("004", "004");
			code.put("005", "005");
			code.put("006", "006");
			code.put("007", "007");
			code.put("008", "008");
			code.put("009", "009");
			code.put("010", "010");
			code.put("011", "012");
			code.put("012", "012");
			code.put("013", "013");
			code.put("014", "014");
			code.put("015", "015");
			code.put("016", "016");
			code.put("017", "017");
			code.put("018", "018");
			code.put("019", "019");
			code.put("020", "020");
			code.put("021", "021");
			code.put("022", "005");//招募
			code.put("023", "006");//一键领取
			code.put("024", "007");//新手礼包
			code.put("025", "008");//盛宴礼包
			code.put("026", "009");//高级礼包
			code.put("027", "010");//买金币
			code.put("028", "028");//至尊礼包
			code.put("029", "001");//20元宝
			code.put("030", "002");//110元宝
			code.put("031", "003");//240元宝
			code.put("032", "004");//400元宝
			
			//道具图标
			propIcon=new HashMap<>();
			propIcon.put("001", "/item/u_58.png");
			propIcon.put("002", "/item/daoju3.png");
			propIcon.put("003", "/item/daoju6.png");
			propIcon.put("004", "/item/daoju7.png");
			propIcon.put("005", "/item/daoju8.png");
			propIcon.put("006", "/item/daoju9.png");
			propIcon.put("007", "/item/daoju10.png");
			propIcon.put("008", "/item/daoju11.png");
			propIcon.put("009", "/item/daoju12.png");
			propIcon.put("010", "/item/daoju13.png");
			propIcon.put("011", "/item/daoju14.png");
			propIcon.put("012", "/item/daoju15.png");
			propIcon.put("013", "/item/daoju16.png");
			propIcon.put("014", "/item/daoju17.png");
			propIcon.put("015", "/item/daoju18.png");
			propIcon.put("016", "/item/daoju19.png");
			propIcon.put("017", "/item/daoju20.png");
			propIcon.put("018", "/item/daoju21.png");
			propIcon.put("019", "/item/daoju22.png");
			propIcon.put("020", "/item/daoju23.png");
			propIcon.put("021", "/item/daoju24.png");
			
			propIcon.put("022", "/item/daoju24.png");//招募
			propIcon.put("023", "/item/daoju24.png");//一键领取
			propIcon.put("024", "/item/daoju24.png");//新手礼包
			propIcon.put("025", "/item/daoju24.png");//盛宴礼包
			propIcon.put("026", "/item/daoju24.png");//高级礼包
			propIcon.put("027", "/item/daoju24.png");//买金币
			propIcon.put("028", "/item/daoju24.png");//至尊礼包
			propIcon.put("029", "/item/daoju24.png");//20元宝
			propIcon.put("030", "/item/daoju24.png");//110元宝
			propIcon.put("031", "/item/daoju24.png");//240元宝
			propIcon.put("032", "/item/daoju24.png");//400元宝
			


			//可用元宝购买的道具及元宝价格
			yuanBaoPrice=new HashMap<>();
			yuanBaoPrice.put("002", 20);
			yuanBaoPrice.put("003", 20);
			yuanBaoPrice.put("004", 20);
			yuanBaoPrice.put("005", 20);
			yuanBaoPrice.put("006", 20);
			yuanBaoPrice.put("007", 20);
			yuanBaoPrice.put("008", 20);
			yuanBaoPrice.put("009", 20);
			yuanBaoPrice.put("010", 20);
			yuanBaoPrice.put("012", 20);
			yuanBaoPrice.put("013", 20);
			yuanBaoPrice.put("014", 20);
			yuanBaoPrice.put("015", 20);
			yuanBaoPrice.put("016", 20);
			yuanBaoPrice.put("017", 20);
			yuanBaoPrice.put("018", 20);
			yuanBaoPrice.put("019", 20);
			yuanBaoPrice.put("020", 20);
			yuanBaoPrice.put("021", 20);
		}
		
		 /**
		  * Returns the trimmed string form of a manifest meta-data entry, or null when the entry
		  * is missing or the lookup throws; a numeric entry comes back as its decimal text.
		  */
		 private static String getMetaDataValue(String metaDataName){
		        String value  = null;
		        Object metaDataValue = null;
		        PackageManager packageManager = TLCSActivity.getInstance().getPackageManager();
		        try
		        {
		            ApplicationInfo applicationInfo = packageManager.getApplicationInfo  
		            		(TLCSActivity.getInstance().getPackageName(), PackageManager.GET_META_DATA);
		            if(applicationInfo != null && applicationInfo.metaData !=null)
		            {
		                metaDataValue = applicationInfo.metaData.get(metaDataName);
		            }
		            if(metaDataValue == null)
		            {
		                return value;
		            }
		        }
		        catch (Exception e)
		        {
		            return value;
		        }
		        value = metaDataValue.toString().trim();
		        return value;
		 }
}
