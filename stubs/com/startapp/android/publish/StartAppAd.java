/*
 * Stand-in for the StartApp ad SDK, an ad service that is not to be had here.
 * It keeps the context it is given and shows no ad, on back or elsewhere.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

	private final Context context;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public void onBackPressed() {
	}
}
