package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's full-screen ad: a request is logged and no ad ever loads.
 */
public class InterstitialAd {
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "interstitial " + adUnitId + ": no ad served");
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * Always false, unlike a loaded real ad.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
