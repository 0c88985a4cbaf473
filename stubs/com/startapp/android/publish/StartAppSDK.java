// Stand-in for the StartApp SDK's entry point (not served here): initialisation reaches no network.
package com.startapp.android.publish;

import android.app.Activity;

public final class StartAppSDK {
	/**
	 * The ids are ignored, unlike in the SDK.
	 */
	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
