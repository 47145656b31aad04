package com.android.billingclient.api;

/** Stand-in for the Play Billing Library: the outcome of a billing call. */
public final class BillingResult {
	private final int responseCode;

	BillingResult(int responseCode) {
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	}
}
