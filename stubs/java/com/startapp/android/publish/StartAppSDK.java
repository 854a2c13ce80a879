package com.startapp.android.publish;

import android.app.Activity;

/**
 * Stand-in for the StartApp ad service's set-up; nothing is contacted.
 */
public class StartAppSDK {
	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
