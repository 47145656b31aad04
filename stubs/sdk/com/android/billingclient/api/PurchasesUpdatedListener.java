package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing Library: where purchases are reported. */
public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
