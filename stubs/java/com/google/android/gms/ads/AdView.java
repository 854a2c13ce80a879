package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad service's banner: an empty view; no ad ever loads.
 */
public class AdView extends View {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Only logs; the real view requests ads.
	 */
	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner " + adUnitId + ": no ad served");
	}
}
