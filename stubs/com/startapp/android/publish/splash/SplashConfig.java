// Stand-in for the StartApp SDK's splash settings (not served here): no splash ever shows,
// so they are taken and dropped.
package com.startapp.android.publish.splash;

public final class SplashConfig {
	/**
	 * This has only one theme; the SDK has more.
	 */
	public enum Theme {
		DEEP_BLUE
	}

	/**
	 * This has only portrait; the SDK has more.
	 */
	public enum Orientation {
		PORTRAIT
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logo) {
		return this;
	}

	public SplashConfig setOrientation(Orientation orientation) {
		return this;
	}
}
