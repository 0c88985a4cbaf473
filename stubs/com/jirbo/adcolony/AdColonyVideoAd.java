// Stand-in for the AdColony SDK's video ad (not served here): no video ever loads, so show() ends
// the attempt at once with an ad that was not shown.
package com.jirbo.adcolony;

public final class AdColonyVideoAd extends AdColonyAd {
	private AdColonyAdListener listener;

	/**
	 * The zone id is ignored, unlike in the SDK.
	 */
	public AdColonyVideoAd(String zoneId) {
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		if (listener != null) {
			listener.onAdColonyAdAttemptFinished(this);
		}
	}
}
