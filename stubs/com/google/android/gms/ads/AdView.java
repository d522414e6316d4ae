/* Stand-in for Google's ads SDK AdView (not the SDK's code): an empty banner; no ad is fetched. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(final Context context) {
		super(context);
	}

	public void loadAd(final AdRequest adRequest) {
	}
}
