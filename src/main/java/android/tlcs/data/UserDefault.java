/*
 * Stores single values in one private SharedPreferences file named SHARE_NAME, using the activity
 * returned by TLCSActivity.getInstance() as the Context. Every call opens the preferences again,
 * and each put commits at once. Gets return the DEFAULT_* constant when a key is absent. The
 * exist* checks compare the stored value with that default, so a value equal to the default counts
 * as missing.
 */
package android.tlcs.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.tlcs.main.TLCSActivity;

/**
 * 本地单机数据存取类
 * 
 */
public class UserDefault {
	// default name
	public static final String SHARE_NAME = "userDefault_mjxy";
	// default string
	public static final String DEFAULT_STRING = "";
	// default int
	public static final int DEFAULT_INT = 0;
	// default boolean
	public static final boolean DEFAULT_BOOLEAN = false;

	// exist int
	public static boolean existInt(String key) {
		// A key stored as 0 and a key never stored both return 0, so existInt reports false for
		// both.
		return getInt(key) != 0;
	}

	// exist string
	public static boolean existString(String key) {
		// A stored value equal to DEFAULT_STRING cannot be told apart from an absent key.
		return !DEFAULT_STRING.equals(getString(key));
	}

	// exist bool
	public static boolean existBoolean(String key) {
		// Returns the stored boolean itself, so a key stored as false reports the same as a
		// missing key.
		return getBoolean(key);
	}

	// get string
	public static String getString(String key) {

		// Needs TLCSActivity.getInstance() to return a live instance; every get and put here
		// depends on it.
		SharedPreferences pref = TLCSActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, DEFAULT_STRING);
	}

	// put string
	public static void putString(String key, String value) {

		
		SharedPreferences pref = TLCSActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, value);

		// commit writes to storage before it returns. Its boolean success result is dropped, so a
		// failed write goes unreported to the caller.
		edit.commit();

		return;
	}

	// get int
	public static int getInt(String key) {
		
		SharedPreferences pref = TLCSActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
		// If the key holds a value of another type, SharedPreferences.getInt throws
		// ClassCastException instead of returning the default.
		return pref.getInt(key, DEFAULT_INT);
	}

	// put int
	public static void putInt(String key, int value) {

		SharedPreferences pref = TLCSActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(key, value);
		edit.commit();

		return;
	}

	// get boolean
	public static boolean getBoolean(String key) {

		SharedPreferences pref = TLCSActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(key, DEFAULT_BOOLEAN);
	}

	// put boolean
	public static void putBoolean(String key, boolean value) {
		
		SharedPreferences pref = TLCSActivity.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(key, value);
		edit.commit();
		return;
	}
}
