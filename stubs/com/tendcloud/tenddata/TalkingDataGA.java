// Stand-in for the TalkingData game analytics SDK (not available here): it only logs what it is told.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

/**
 * Pause and resume here only write a debug log, silenced by setVerboseLogDisabled, whereas
 * TalkingData records sessions.
 */
public class TalkingDataGA {
	static final String TAG = "TalkingDataGA";
	private static boolean verbose = true;

	public static void init(Context context, String appId, String channelId) {
		Log.i(TAG, "init " + appId + " " + channelId);
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "local" : id;
	}

	public static void setVerboseLogDisabled() {
		verbose = false;
	}

	public static void onPause(Context context) {
		log("pause");
	}

	public static void onResume(Context context) {
		log("resume");
	}

	public static void onEvent(String eventId, Map<String, ?> values) {
		Log.i(TAG, "event " + eventId + " " + values);
	}

	static void log(String s) {
		if (verbose) {
			Log.d(TAG, s);
		}
	}
}
