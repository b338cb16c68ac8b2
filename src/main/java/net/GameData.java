/*
 * Keeps one shared instance, created eagerly; creating it also sets the static HTTP client,
 * alongside the server url and a key map.
 */
package net;

import java.util.Map;

public class GameData {

	private static GameData instance = new GameData();
	
	public static GameData getInstance(){
		return instance;
	}
	
	public GameData(){
		http = new HttpConnet();
	}

	public static HttpConnet http;
	
	public static String url = "203.0.113.10:23591/TlcsTVBillingServer";

	public Map<String,String> keyMap = null;
	private String dingDanHao = null;
}
