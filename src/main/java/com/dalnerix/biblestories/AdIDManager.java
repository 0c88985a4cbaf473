/*
 * Holds one shared banner AdView in static fields and moves it between LinearLayout containers, so
 * the same loaded ad can appear on different screens. initAdManager must run before addtoParent,
 * because addtoParent reads the view's parent and adds the view. setAdview records the main-menu
 * container, which is the fallback detach point when no current container is known.
 */
package com.dalnerix.biblestories;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdIDManager {

	private static AdIDManager _instance;
	public static LinearLayout parentview;
	public static LinearLayout mainmenuad;
	public static AdView adviewLayout;
	
	public static synchronized AdIDManager getInstance() {
		if (_instance == null) {
			_instance = new AdIDManager();
		}
		return _instance;
	}

	/** No public constructor - this is a singleton */
	private AdIDManager() {
	}
	
	/**
	 * Destroys and replaces any earlier AdView and starts a load at once; the view is not attached
	 * to a layout yet.
	 */
	public static void initAdManager(Activity act, AdSize adsize, String admobID) {
		if (adviewLayout != null)
			adviewLayout.destroy();
		adviewLayout = new AdView(act);
		adviewLayout.setAdUnitId(admobID);
		adviewLayout.setAdSize(adsize);
		
		adviewLayout.setAdListener(new AdIDListener(act));
		adviewLayout.loadAd(new AdRequest.Builder().build());
		
	}
	
	/**
	 * Clears the previous container and the ad view's current parent, because a view that still
	 * has a parent cannot be added again. It then attaches the view to parent and remembers
	 * parent. Nothing happens if parent is null or no previous container is known.
	 */
	public static void addtoParent(LinearLayout parent) {

		if (parentview == null) {
			parentview = mainmenuad;
		}

		if (parentview != null && parent != null){
			parentview.removeAllViews();
			parentview = (LinearLayout) adviewLayout.getParent();

			if (parentview != null)
				parentview.removeAllViews();
			
			parent.addView(adviewLayout);
			parentview = parent;
		}
	}

	public static void setAdview(LinearLayout adview) {
		parentview = adview;
		mainmenuad = adview;
	}
}
