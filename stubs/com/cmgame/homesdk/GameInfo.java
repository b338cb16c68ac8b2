// Stand-in for the TV home SDK (not available here): the game's description handed to HomeSDK.
package com.cmgame.homesdk;

public class GameInfo {
	private int gameCtrlId;
	private String gameName;

	public void setGameCtrlId(int gameCtrlId) {
		this.gameCtrlId = gameCtrlId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	@Override
	public String toString() {
		return gameName + " (controllers " + gameCtrlId + ")";
	}
}
