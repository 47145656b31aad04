package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's full-screen ad: it loads at once, and showing it opens
 * a plain ad screen that reports closed straight away.
 */
public class InterstitialAd {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		main.post(new Runnable() {
			public void run() {
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		context.startActivity(new Intent("com.google.android.gms.ads.INTERSTITIAL").putExtra("adUnitId", adUnitId));
		main.post(new Runnable() {
			public void run() {
				listener.onAdClosed();
			}
		});
	}
}
