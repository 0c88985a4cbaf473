// Stand-in for Google Mobile Ads' AdView (not served here): an empty view that drops its settings;
// no ad ever loads here, so loadAd calls no listener back.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
