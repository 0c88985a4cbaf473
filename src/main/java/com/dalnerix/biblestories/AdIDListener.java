/*
 * Receives ad lifecycle callbacks from the Google Mobile Ads SDK and logs each event under one
 * tag, but only in debug builds; it changes no app state.
 */
package com.dalnerix.biblestories;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdIDListener extends AdListener {

	private Context mContext;

	// Debug
	private boolean isDebug = BuildConfig.DEBUG;
	
	public AdIDListener(Context context) {
		super();
		mContext = context;
	}

	@Override
	public void onAdLoaded() {
		if (isDebug)
			Log.e("Find it", "onAdLoaded()");
	}

	@Override
	public void onAdFailedToLoad( int errorCode) {
		String errorReason = "";
		switch(errorCode) {
		    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
		        errorReason = "Internal error";
		        break;
		    case AdRequest.ERROR_CODE_INVALID_REQUEST:
		        errorReason = "Invalid request";
		        break;
		    case AdRequest.ERROR_CODE_NETWORK_ERROR:
		        errorReason = "Network Error";
		        break;
		    case AdRequest.ERROR_CODE_NO_FILL:
		        errorReason = "No fill";
		        break;
		}
		// Logging is gated on the debug flag, so release builds stay silent about ad failures.
		if (isDebug)
			Log.e("Find it", String.format("onAdFailedToLoad(%s)", errorReason));
	}

	@Override
	public void onAdOpened() {
		if (isDebug)
			Log.e("Find it", "onAdOpened");
	}

	@Override
	public void onAdClosed() {
		if (isDebug)
			Log.e("Find it", "onAdClosed");
	}

	@Override
	public void onAdLeftApplication() {
		if (isDebug)
			Log.e("Find it", "onAdLeftApplication");
	}
}
