package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (AdMob can't be reached here): an ad's size in dp. */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	final int width, height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
