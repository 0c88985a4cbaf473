// Stand-in for the AdColony SDK's ad result (not served here): an ad that was never shown.
package com.jirbo.adcolony;

public class AdColonyAd {
	public boolean shown() {
		return false;
	}

	public boolean notShown() {
		return true;
	}

	public boolean skipped() {
		return false;
	}

	public boolean canceled() {
		return false;
	}

	public boolean noFill() {
		return true;
	}
}
