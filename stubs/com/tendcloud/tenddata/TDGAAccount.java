// Stand-in for the TalkingData game analytics SDK (not available here): it only logs what it is told.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public static TDGAAccount setAccount(String accountId) {
		Log.i(TalkingDataGA.TAG, "account " + accountId);
		return new TDGAAccount();
	}
}
