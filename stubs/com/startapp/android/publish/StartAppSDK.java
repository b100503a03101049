/*
 * Stand-in for the StartApp ad SDK, an ad service that is not to be had here.
 * It lets the app start; it contacts no server and shows no ad.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	/**
	 * All arguments are ignored here, while the real init starts the SDK for the given app id.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
