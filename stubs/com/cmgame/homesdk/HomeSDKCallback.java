// Stand-in for the TV home SDK (billing and controllers; not available here): the callback the game implements.
package com.cmgame.homesdk;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

public interface HomeSDKCallback {
	void onPayResult(PayResultInfo payResultInfo);

	void onAskToJoin(Controller controller);

	void onLogout(Controller controller);

	void onDisComplete(List<Controller> selectCtrlList);

	void onOffline(Controller controller);

	void onCtrlUpdate(Controller controller);

	void onGameStart();

	void onGameEnd();

	void onCtrlMotionEvent(Controller controller, MotionEvent event);

	void onCtrlKeyEvent(Controller controller, KeyEvent event);

	void onCtrlSensorEvent(Controller controller, int sensorType, float[] values);

	void onIsAniming(boolean isAniming);

	void onDataRecv(Controller controller, byte[] data);

	void onGameHelpOpen(boolean isOpen);
}
