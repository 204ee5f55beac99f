/*
 * Stand-in for the in-app billing helper's IabResult (a billing service, not rebuilt here).
 */
package com.util;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	/**
	 * Message kept as given; the helper's adds a response description.
	 */
	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
