// Stand-in for the AdColony SDK (not served here): configuration and lifecycle calls that reach no
// ad network.
package com.jirbo.adcolony;

import android.app.Activity;

public final class AdColony {
	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
