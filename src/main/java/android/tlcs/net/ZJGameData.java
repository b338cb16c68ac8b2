/*
 * Holds the game's server and local-storage state and parses replies into status fields that
 * callers poll. Construction builds a ContextService from the activity intent's account and
 * baseUrl extras; every later service call depends on it. Most requests follow one pattern: a send
 * method shows the loading view and resets an _over flag and a result to "-1". The matching
 * _protocols method then reads the hret tag into the result, sets the flag and frees the view;
 * all_protocols routes a reply to its parser by request code. Save and load use SharedPreferences
 * instead of the server, and purchases go through MainCanvas.mc.buyItem with a PayListener.
 */
package android.tlcs.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.tlcs.data.TLData;
import android.tlcs.debug.Debug;
import android.tlcs.main.MainCanvas;
import android.tlcs.main.TLCSActivity;
import android.util.Log;

import com.toltech.appstore.ContextService;

import java.util.Calendar;
import java.util.Vector;

public class ZJGameData {

	/**
	 * Named prop codes; Buy_send does not use these and instead takes an index into the propsCode
	 * array.
	 */
	public static final String propCode_2000金币 = "027";
	public static final String propCode_强力招募 = "022";
	public static final String propCode_一键领取 = "023";
	public static final String propCode_新手礼包 = "024";
	public static final String propCode_盛宴礼包 = "025";
	public static final String propCode_高级礼包 = "026";
	public static final String propCode_至尊礼包 = "028";
	public static final String propCode_充值1 = "029";
	public static final String propCode_充值2 = "030";
	public static final String propCode_充值3 = "031";
	public static final String propCode_充值4 = "032";
	
	
    /**
     * Status value that isSuccess matches as a suffix; local save, local load and a successful
     * purchase assign it directly.
     */
    public static final String SUCCESS = "1212200";
    public static final String SHANGXIAN = "1212306";
    public static final String FENZU = "1212305";
	
	// 道具列表
	public static String[] propsCode = { "001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "011", "012", "013", "014", "015", "016", "017", "018", "019", "020", "021", 
		"023", "024", "025", "026", "027", "028", "029", "030", "031", "032", "033", "034", "035", "036", "037", "038", "039", "040"};


	
	/**
	 * SharedPreferences key and file name; send_save writes the string under this key and
	 * send_load reads it back from the same file.
	 */
	public static final String TLCS_ITEM = "tlcsitem";
	public static final String TLCS_SAVE = "tlcssav";
	
	public static String DIRECTIONURL = "http://www.baidu.com";
	/**
	 * These are read only by the URL field initializers below, so changing them affects instances
	 * built afterwards, not existing ones.
	 */
	public static String serverURL = "203.0.113.10:9091";
	public static String serverPath = "GYM_IPTV";
	
	public String URL_BSCS_USER_QUERY = "http://" + serverURL + "/" + serverPath + "/iptv/account/query.py";
	public String URL_BSCS_PROPS_ORDER = "http://" + serverURL + "/" + serverPath + "/iptv/order/order.py";
	public String URL_BSCS_PROPS_UPDATE = "http://" + serverURL + "/" + serverPath + "/iptv/order/update.py";
	public String URL_BSCS_PROPS_QUERY = "http://" + serverURL + "/" + serverPath + "/iptv/order/query.py";

	public String URL_BSCS_RANK_QUERY = "http://" + serverURL + "/" + serverPath + "/iptv/rank/query.py";
	public String URL_BSCS_RANK_SAVEORUPDATE = "http://" + serverURL + "/" + serverPath + "/iptv/rank/rankSaveOrUpdate.py";
	public String URL_BSCS_CROSS_SAVEORUPDATE = "http://" + serverURL + "/" + serverPath + "/iptv/rank/crossSavaOrUpdate.py";
	public String URL_BSCS_CROSS_QUERY = "http://" + serverURL + "/" + serverPath + "/iptv/rank/crossquery.py";

	public String URL_BSCS_MODERANK_QUERY = "http://" + serverURL + "/" + serverPath + "/iptv/moderank/query.py";
	public String URL_BSCS_MODERANK_SAVEORUPDATE = "http://" + serverURL + "/" + serverPath + "/iptv/moderank/saveOrUpdate.py";

	public String URL_BSCS_LOTTERY_QUERY = "http://" + serverURL + "/" + serverPath + "/iptv/lottery/query.py";
	
	public String URL_BSCS_INTERNAL_QUERY = "http://" + serverURL + "/" + serverPath + "/iptv/internal/query.py";
	public String URL_BSCS_INTERNAL_SAVEORUPDATE = "http://" + serverURL + "/" + serverPath + "/iptv/internal/saveOrUpdate.py";
	
	public String URL_BSCS_OTHER_QUERY = "http://" + serverURL + "/" + serverPath + "/iptv/aidother/query.py";
	public String URL_BSCS_OTHER_SAVE = "http://" + serverURL + "/" + serverPath + "/iptv/aidother/saveOrUpdate.py";
	
	public static String isHuoDong;
	public static String gameid = "TLCS";

	/**
	 * Request codes for all_protocols; codes with no case there (5 to 12) are ignored.
	 */
	public final int USER_QUERY = 0;
	public final int PROPS_ORDER = 1;
	public final int PROPS_UPDATE = 2;
	public final int PROPS_QUERY = 3;
	public final int RANK_QUERY = 4;
	public final int RANK_SAVEORUPDATE = 5;
	public final int CROSS_SAVAORUPDATE = 6;
	public final int CROSS_QUERY = 7;
	public final int MODERANK_QUERY = 8;
	public final int MODERANK_SAVEORUPDATE = 9;
	public final int LOTTERY_QUERY = 10;
	public final int INTERNAL_QUERY = 11;
	public final int INTERNAL_SAVEORUPDATE = 12;
	public final int OTHER_QUERY = 13;
	public final int OTHER_SAVE = 14;
	
	public String userid= "0500000000";
	
	/**
	 * Passed to every ContextService call as the product identifier.
	 */
	public String productCode = "YOUR_PRODUCT_CODE";
	/**
	 * Static results stay "-1" until a reply has been parsed, and become "" if the reply lacks an
	 * hret tag.
	 */
	public static String SAVETIME_RESULT = "-1";
	public static int BUY_AMOUNT;
	public boolean isReadJad = true;
	
	public boolean login_over = false;
	public static String LOGINTIME_RESULT = "-1";
	public static String LOGIN_RESULT = "-1";
	public String loginUserID;
	
	public boolean propsUpdate_over; // 道具修改结束
	public String propsUpdate_result; // 道具修改结果
	public String propsUpdate_message; // 道具修改结果信息
	
	public boolean propsQuery_over; // 道具查询结束
	public String porpsCode;//道具代码
	public String propsQuery_Result; // 道具查询结果
	public String propsQuery_message; // 道具查询结果信息
	public String propsNum;
	
	/**
	 * Static, so all instances share one purchase state, which the PayListener callbacks update.
	 */
	public static boolean Buy_over;
	public static String Buy_Result = "-1";
	
	/**
	 * Written from the worker thread that PASS_send starts.
	 */
	public String Report_Result = "-1";
	public boolean Report_over;
	public String login_DateTime;
	public boolean needTiZhi;

	
	public boolean load_over = false;
	public String load_DataValue;
	public String load_Result = "-1";
	public String crossCodePoints = "";
	
	public boolean save_over = false;
	public String save_DataValue;
	public String save_Result = "-1";
	/**
	 * Holds the last string given to send_save.
	 */
	static public String save = "";
	
	public boolean PASS_over = false;
	public String PASS_Result = "-1";//查看排行榜 
	public String PASS_CurNum;
	public String PASS_MyRankNo = "0";//我的排名
	public String PASS_MyScore = "0";//我的积分
	public String PASS_TotalNum;//总人数
	/**
	 * Replaced with a new Vector on every See_protocols call.
	 */
	public Vector<RankInfo> PASS_RankInfo;
	public String feeType;//计费类型
	public String feeCode;//计费代码
	public String connectt = "";
	public String transactionId;
	public String levels;
	public String version;
	public String temp = "";
	
	Calendar date = Calendar.getInstance();
	public int[] myShuiJing = new int[2];
	public ContextService contextService;
	
	// 构造函数
	public ZJGameData() {
		
		// Must succeed before any send method that uses contextService, so the activity instance
		// and its intent must exist at construction.
		initID();
	}

	public void initID() {
		Intent msgIntent = TLCSActivity.getInstance().getIntent();
		// getCharSequenceExtra returns null for a missing extra, and a null is passed to
		// ContextService unchanged.
		String account = (String)msgIntent.getCharSequenceExtra("account");
		String baseUrl = (String)msgIntent.getCharSequenceExtra("baseUrl");
		contextService = new ContextService(baseUrl, account);
		
	}
	public void send_logTime() {
		
		// Runs on the calling thread and blocks until verifyQuery returns its reply string.
		String s = contextService.verifyQuery(productCode);
		
		logtime_protocols(s);
	}
	
	//查询每日第一次登陆时间
	public void logtime_protocols(String s) {
		
		ContextString contextString = new ContextString(s);
		// Only hret is read; the rest of the reply is just printed.
		LOGINTIME_RESULT = Protocols.getValue("hret", contextString);
		System.out.println("查询每日第一次登录时间:"+LOGINTIME_RESULT);
		System.out.println(s);
		
	}
	
	public void save_loginTime() {
		
		// Same synchronous pattern as send_logTime, storing the hret into SAVETIME_RESULT.
		String s = contextService.verifySave(productCode);
		savelogintime_protocols(s);
	}
	
	public void savelogintime_protocols(String s){
		
		ContextString contextString = new ContextString(s);
		SAVETIME_RESULT = Protocols.getValue("hret", contextString);
		System.out.println("第一次登陆游戏时间存储与:"+SAVETIME_RESULT);
		System.out.println(s);
	}
	
	public void send_login() {

		// Only prepares state: the view is shown and flags reset, and the reply is handled later
		// by login_protocols through all_protocols with USER_QUERY.
		MainCanvas.loadView.init();
		login_over = false;
		LOGIN_RESULT = "-1";
		
	}
	
	public void login_protocols(String s){
		
		ContextString contextString = new ContextString(s);
		LOGIN_RESULT = Protocols.getValue("hret", contextString);
		
		Debug.pl("LOGIN_RESULT " + LOGIN_RESULT);

		login_over = true;

		// Freeing the view here balances the init in send_login.
		MainCanvas.loadView.free();
	}
	
	
	
	public void send_load() {

		// Local read: completes at once with SUCCESS, and load_DataValue is "" when nothing has
		// been saved yet; no loading view is shown, so nothing needs freeing.
		load_over = true;
		load_Result = SUCCESS;
		SharedPreferences preferences = TLCSActivity.DEFAULT_ACTIVITY.getSharedPreferences(ZJGameData.TLCS_SAVE, Context.MODE_PRIVATE);
		load_DataValue = preferences.getString(ZJGameData.TLCS_ITEM, "");
	}

	public void load_protocols(String s) {

		ContextString contextString = new ContextString(s);

		load_Result = Protocols.getValue("hret", contextString);
		// The saved data arrives in the varStrOne tag of a server reply.
		load_DataValue = Protocols.getValue("varStrOne", contextString);

		load_over = true;
		System.out.println("读档:" + load_Result + "load_DataValue:"+load_DataValue);

		MainCanvas.loadView.free();
	}

	public void send_save(String value) {
		//保存游戏进度
		save  = value;
		SharedPreferences preferences = TLCSActivity.DEFAULT_ACTIVITY.getSharedPreferences(ZJGameData.TLCS_SAVE, Context.MODE_PRIVATE);
		SharedPreferences.Editor et = preferences.edit();
		et.putString(ZJGameData.TLCS_ITEM, value);
		// commit() writes synchronously, so send_load on any later call sees this value.
		et.commit();	
		
		// The result is set to SUCCESS without checking commit's return value.
		save_Result = SUCCESS;
		save_over = true;
	}

	public void save_protocols(String s) {

		ContextString contextString = new ContextString(s);
		save_Result = Protocols.getValue("hret", contextString);

		save_over = true;

		MainCanvas.loadView.free();
		System.out.println("存档结果:" + save_Result);
	}
	
	public void See_send() {
		MainCanvas.loadView.init();
		PASS_over = false;
		PASS_Result = "-1";
		// The whole round trip runs on the calling thread; See_protocols sets PASS_over before
		// this method returns.
		String s = contextService.rankQuery(productCode);
		See_protocols(s);
	}
	
	public void See_protocols(String s) {
		
		ContextString contextString = new ContextString(s);
		PASS_Result = Protocols.getValue("hret", contextString);
		PASS_MyRankNo = Protocols.getValue("rankOwn", contextString);
		PASS_MyScore = Protocols.getValue("rankPoints", contextString);
		
		// The ranks body is cut out first so that the rankItv and rank lookups below only search
		// the ranking entries; a missing ranks tag gives an empty list.
		ContextString c = new ContextString(Protocols.getValue("ranks", contextString));
		
		PASS_RankInfo = new Vector();
				
		// 最多读取 30 条排行记录
		for(int i=0;i<30;i++){
			// Each getValue call removes the tag it matched, so every pass reads the next pair;
			// searching "<rank>" cannot match "<rankItv>" because the closing bracket is part of
			// the search.
			String rankItv = Protocols.getValue("rankItv",c);
			String rank = Protocols.getValue("rank", c);
			// The loop stops when both tags are absent; if only one is present, a row is still
			// added with an empty field.
			if(rankItv.length() <= 0 && rank.length() <= 0){
				break;
			}
			
			RankInfo rankinfo = new RankInfo();
			// Row numbers are zero-based: the first entry gets "0".
			rankinfo.setNum(i+"");
			rankinfo.setRankItv(rankItv);
			rankinfo.setRank(rank);
			PASS_RankInfo.addElement(rankinfo);
		}
		
	Debug.pl("length " + PASS_RankInfo.size());
		
		MainCanvas.loadView.free();
		PASS_over = true;
	}
	
	/**
	 * 通关提交成绩
	 */
	public void PASS_send() {
		// The view is shown on the caller's thread, while the request and PASS_protocols, which
		// frees the view, run on a new background thread.
		MainCanvas.loadView.init();
	
		new Thread(new Runnable() {
			
			public void run() {
				
				Report_Result = "-1";
				// Submits TLData.Honour as the score for this product.
				String s =contextService.rankSaveOrUpdate(productCode,TLData.Honour);
				
				PASS_protocols(s);
			
			}
		}).start();
		
		
	}
	
	public void PASS_protocols(String s) {
		
		ContextString contextString = new ContextString(s);
		// Report_over is not set here, so callers can only watch Report_Result change from "-1".
		Report_Result = Protocols.getValue("hret", contextString);
		
		MainCanvas.loadView.free();
		System.out.println("排行结果:" + Report_Result);
	}
	
	
	
	/**
	 * Builds a stamp by concatenating Calendar fields with no separators or padding; MONTH is
	 * zero-based and HOUR is 12-hour, so the length varies with the time.
	 */
	public String time()
	{
		date = Calendar.getInstance();
		return ""+date.get(Calendar.DAY_OF_MONTH)+date.get(Calendar.MONTH)+date.get(Calendar.YEAR)
		+""+date.get(Calendar.MONTH)+date.get(Calendar.HOUR)+date.get(Calendar.MINUTE)+date.get(Calendar.SECOND);
	}
	
	//yyyyMMdd
	public String time2()
	{
		date = Calendar.getInstance();
		// 6 is only the starting capacity; the buffer grows to hold all eight digits.
		StringBuffer  tempa = new StringBuffer(6);
		tempa.append(date.get(Calendar.YEAR));
		
		// Calendar.MONTH is zero-based, so 1 is added; for example, month index 2 becomes 3 and is
		// padded to "03".
		if( (date.get(Calendar.MONTH)+1) <= 9)
		{
			tempa.append(0);
		}
		tempa.append(date.get(Calendar.MONTH)+1);
		// Single-digit days are padded too, so day 7 becomes "07".
		if( date.get(Calendar.DAY_OF_MONTH) <= 9)
		{
			tempa.append(0);
		}
		tempa.append(date.get(Calendar.DAY_OF_MONTH));
		return tempa.toString();
	}
	public void Buy_send(int id) {
		
		MainCanvas.loadView.init();
		Buy_over = false;
		Buy_Result = "-1";
		// id is a position in propsCode, not a code: id 0 sends "001". An id outside the array
		// throws before any callback is registered.
		MainCanvas.mc.buyItem(propsCode[id], new PayListener() {
			
			public void onSuccess(String propsCode, int amount) {
				
				// Purchase results come only through these callbacks, each of which sets Buy_over
				// and frees the loading view.
				BUY_AMOUNT = amount;
				Buy_over = true;
				Buy_Result = SUCCESS;
				MainCanvas.loadView.free();
			}
			
			public void onFailed(String responseCode) {
				Buy_over = true;
				Buy_Result = responseCode;
				MainCanvas.loadView.free();
			}
			
			// Cancel is handled like failure, so Buy_Result holds the cancel response code.
			public void onCancel(String responseCode) {
				onFailed(responseCode);
			}
		});
		
		
	}
	
	/**
	 * Reads a server order reply that arrives through all_protocols with PROPS_ORDER.
	 */
	public void Buy_protocols(String s) {
	
		
		ContextString contextString = new ContextString(s);
		Buy_Result = Protocols.getValue("hret", contextString);

		Buy_over = true;
		MainCanvas.loadView.free();
		System.out.println("购买结果:" + Buy_Result);
	}
	
	
	
	/**
	 * Only resets state and shows the view; propsUpdate_protocols finishes the request when the
	 * reply is routed there.
	 */
	public void propsUpdate_send(String propsCodeNum) {

		MainCanvas.loadView.init();
		propsUpdate_over = false;
		propsUpdate_result = "-1";
	}

	public void propsUpdate_protocols(String s){
		
		ContextString contextString = new ContextString(s);
		propsUpdate_result = Protocols.getValue("hret", contextString);
		propsUpdate_message = Protocols.getValue("message", contextString);
		
		propsUpdate_over = true;
		
		MainCanvas.loadView.free();
	}
	
	/**
	 * Same pattern: the reply is parsed by propsQuery_protocols.
	 */
	public void propsQuery_send() {
		
		MainCanvas.loadView.init();
		propsQuery_over = false;
		propsQuery_Result = "-1";

	}
	
	public void propsQuery_protocols(String s){
		
		ContextString contextString = new ContextString(s);
		propsQuery_Result = Protocols.getValue("hret", contextString);
		// The reply tag is read with the spelling "porpsCode".
		porpsCode = Protocols.getValue("porpsCode", contextString);
		propsQuery_message = Protocols.getValue("message", contextString);
		
		propsQuery_over = true;
		
		MainCanvas.loadView.free();
		
	}

	public int getBuyTime() {
		// login_DateTime must hold a decimal int string; null or other text makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(login_DateTime);
	}

	// 取出 <name=...> 中的值，并从文本中删除该标签
	public static String getValue(String name, ContextString cs) {
		// Reads the <name=value> form, e.g. text "<a=5><b=7>" with name "a" returns "5" and leaves
		// "<b=7>". Unlike Protocols.getValue there is no null check, so cs.text must not be null.
		String tag1 = "<" + name + "=";
		String tag2 = ">";
		String tem;
		int oldindex, nowindex;

		tem = "";
		if (cs.text.indexOf(tag1) < 0)
			return tem;
		oldindex = cs.text.indexOf(tag1) + tag1.length();
		// The value ends at the first '>' after the tag, not the first in the whole text.
		nowindex = cs.text.indexOf(tag2, oldindex);
		tem = cs.text.substring(oldindex, nowindex);

		oldindex = cs.text.indexOf(tag1);

		nowindex = cs.text.indexOf(tag2, oldindex) + tag2.length();

		// Removes everything from "<name=" through its closing ">", so a later call finds the next
		// occurrence.
		cs.text = cs.text.substring(0, cs.text.indexOf(tag1)) + cs.text.substring(nowindex);

		return tem;
	}
	
	// 统计 <name= 出现的次数
	public static int getValue2(String name, ContextString cs) {
		// Counts occurrences of "<name=" by consuming the text: for "<x=1><x=2>" it returns 2 and
		// leaves cs.text as "2>".
		String tag1 = "<" + name + "=";
		int tem;
		int oldindex;

		tem = 0;
		while(cs.text.indexOf(tag1) >= 0){
		oldindex = cs.text.indexOf(tag1) + tag1.length();
		
	
		tem++;
		// Cutting the text just past each match is what lets the loop end, because every pass
		// shortens the text.
		cs.text =cs.text.substring(oldindex, cs.text.length());
		}
		
		return tem;
	}
	
	public void all_protocols(int tag,String s){
		
		// Dispatches a raw reply string to the parser for its request code; unmatched codes do
		// nothing.
		switch(tag){
	
		case USER_QUERY:
			login_protocols(s);
			break;
		case PROPS_ORDER:
			Buy_protocols(s);
			break;
		case PROPS_UPDATE:
			propsUpdate_protocols(s);
			break;
		case PROPS_QUERY:
			propsQuery_protocols(s);
			break;
		case RANK_QUERY:
			See_protocols(s);
			break;
		case OTHER_QUERY:
			load_protocols(s);
			break;
		case OTHER_SAVE:
			save_protocols(s);
			break;
		}
		
	}
	
	public boolean isSuccess(String s){
		Log.v("GameNet", "string = " + s);
		// True when the reply ends with SUCCESS, e.g. "...1212200"; when Debug.SHOW is set, every
		// reply counts as success.
		if(s.endsWith(SUCCESS) || Debug.SHOW)
			return true;
		else
			return false;
	}
}
