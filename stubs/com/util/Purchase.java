/*
 * Stand-in for the in-app billing helper's Purchase (a billing service, not rebuilt here): an owned purchase.
 */
package com.util;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public int getPurchaseState() {
		return 0;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
