package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view: once loaded it shows a plain grey box
 * reading "AD" at its size.
 */
public class AdView extends TextView {
	private AdSize size = AdSize.BANNER;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.GRAY);
		setTextColor(Color.WHITE);
		setVisibility(GONE);
	}

	public void setAdSize(AdSize adSize) {
		size = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		setContentDescription("ad " + adUnitId);
	}

	public void loadAd(AdRequest request) {
		float dp = getResources().getDisplayMetrics().density;
		setWidth((int) (size.width * dp));
		setHeight((int) (size.height * dp));
		setText("AD");
		setVisibility(VISIBLE);
	}

	public void destroy() {
		setVisibility(GONE);
	}
}
