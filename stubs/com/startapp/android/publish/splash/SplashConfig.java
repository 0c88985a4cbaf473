// Stand-in for the StartApp SDK's splash settings (not served here): they are kept, though no
// splash ever shows.
package com.startapp.android.publish.splash;

public final class SplashConfig {
	public enum Theme {
		DEEP_BLUE
	}

	public enum Orientation {
		PORTRAIT
	}

	private Theme theme;
	private int logo;
	private Orientation orientation;

	public SplashConfig setTheme(Theme theme) {
		this.theme = theme;
		return this;
	}

	public SplashConfig setLogo(int logo) {
		this.logo = logo;
		return this;
	}

	public SplashConfig setOrientation(Orientation orientation) {
		this.orientation = orientation;
		return this;
	}
}
