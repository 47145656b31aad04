package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import standin.Receipts;

/**
 * Stand-in for the Play Billing Library's client. The store answers unpaid: it reports no
 * purchase unless a test calls reportPurchase or reportCancel, which stand for a player paying or
 * backing out on the store's own screen. A purchase's receipt is signed with Receipts, which the
 * game server stand-in checks.
 */
public class BillingClient {

	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private static BillingClient connected;
	private static int orders;
	private final PurchasesUpdatedListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(final BillingClientStateListener stateListener) {
		connected = this;
		main.post(new Runnable() {
			public void run() {
				stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
			}
		});
	}

	public void endConnection() {
		if (connected == this)
			connected = null;
	}

	/** For tests only: the player bought productId. */
	public static void reportPurchase(String productId) {
		String json = "{\"orderId\":\"standin." + (++orders) + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":"
				+ System.currentTimeMillis() + "}";
		report(BillingResponseCode.OK, new Purchase(json, Receipts.sign(json)));
	}

	/** For tests only: the player backed out of the store's screen. */
	public static void reportCancel() {
		report(BillingResponseCode.USER_CANCELED, null);
	}

	private static void report(final int code, final Purchase purchase) {
		final BillingClient client = connected;
		client.main.post(new Runnable() {
			public void run() {
				client.listener.onPurchasesUpdated(new BillingResult(code),
						purchase == null ? null : Collections.singletonList(purchase));
			}
		});
	}
}
