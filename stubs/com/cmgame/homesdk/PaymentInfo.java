// Stand-in for the TV home SDK (not available here): one payment request.
package com.cmgame.homesdk;

public class PaymentInfo {
	String billingIndex;
	String cpparam;
	boolean isRepeated;
	String propertyId;
	String useSms;

	public void setBillingIndex(String billingIndex) {
		this.billingIndex = billingIndex;
	}

	public void setCpparam(String cpparam) {
		this.cpparam = cpparam;
	}

	public void setIsRepeated(boolean isRepeated) {
		this.isRepeated = isRepeated;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public void setUseSms(String useSms) {
		this.useSms = useSms;
	}
}
