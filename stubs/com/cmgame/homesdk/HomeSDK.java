// Stand-in for the TV home SDK's billing (no billing service exists here).
// pay() always answers unpaid (result 1) on the main thread; only a test's own call to
// answerPaidForTest(true) makes it answer paid. No start, setting or game code changes that.
package com.cmgame.homesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class HomeSDK {
	public static final int UNPAID = 1;
	private static boolean answerPaid;
	private final GameInfo gameInfo;

	private HomeSDK(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	public static HomeSDK getInstance(GameInfo gameInfo, Activity activity, HomeSDKCallback callback) {
		return new HomeSDK(gameInfo);
	}

	/** For tests only. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public void pay(PaymentInfo paymentInfo, final HomeSDKCallback callback) {
		final int result = answerPaid ? 0 : UNPAID;
		Log.i("HomeSDK", gameInfo + " pay " + paymentInfo.propertyId + " -> " + result);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(new PayResultInfo(result));
			}
		});
	}
}
