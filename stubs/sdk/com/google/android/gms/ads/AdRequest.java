package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: a request for an ad (it carries nothing here). */
public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
