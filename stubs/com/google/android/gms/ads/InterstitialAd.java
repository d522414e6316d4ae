/* Stand-in for Google's ads SDK InterstitialAd (not the SDK's code): no ad is fetched or shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	public InterstitialAd(final Context context) {
	}

	public void loadAd(final AdRequest adRequest) {
	}

	public void show() {
		Log.d("InterstitialAd", "show: no ad is loaded in this stand-in");
	}
}
