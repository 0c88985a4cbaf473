// Stand-in for the StartApp SDK's ad (not served here): no ad or splash ever shows, so showAd
// reports at once that nothing was displayed.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd extends Ad {
	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public boolean showAd(AdDisplayListener listener) {
		listener.adNotDisplayed(this);
		return false;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onBackPressed() {
	}
}
