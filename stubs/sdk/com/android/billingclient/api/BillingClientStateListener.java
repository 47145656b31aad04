package com.android.billingclient.api;

/** Stand-in for the Play Billing Library: the connection to the store. */
public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
