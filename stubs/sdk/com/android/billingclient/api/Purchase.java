package com.android.billingclient.api;

/** Stand-in for the Play Billing Library: a purchase's receipt and its signature. */
public final class Purchase {
	private final String originalJson, signature;

	Purchase(String originalJson, String signature) {
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
