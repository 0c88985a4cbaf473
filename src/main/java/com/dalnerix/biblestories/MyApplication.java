/*
 * Initialises the Flurry analytics agent with the key below once per process, when the application
 * starts and before any activity is created.
 */
package com.dalnerix.biblestories;

import android.app.Application;

import com.flurry.android.FlurryAgent;

public class MyApplication extends Application {

	 private static final String flurrykey = "YOUR_FLURRY_API_KEY";
	 
	    @Override
	    public void onCreate() {
	        super.onCreate();
	 
	        // Flurry core initialization
	        FlurryAgent.init(this, flurrykey);
	    }
}
