// Stand-in for the TV home SDK (not available here): the answer to a payment; 0 means paid.
package com.cmgame.homesdk;

public class PayResultInfo {
	private final int payResult;

	PayResultInfo(int payResult) {
		this.payResult = payResult;
	}

	public int getPayResult() {
		return payResult;
	}
}
