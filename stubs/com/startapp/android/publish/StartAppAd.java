/*
 * Stand-in for the StartApp ad SDK, an ad service that is not to be had here.
 * It shows no ad, on back or elsewhere.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	/**
	 * The real SDK's onBackPressed may show an exit ad; this stub does nothing.
	 */
	public void onBackPressed() {
	}
}
