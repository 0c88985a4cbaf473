// Stand-in for Flurry analytics (not served here): sessions and page views are accepted, and
// nothing is sent.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	public static void init(Context context, String apiKey) {
	}

	public static void setContinueSessionMillis(long millis) {
	}

	public static void onStartSession(Context context) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onPageView() {
	}
}
