/*
 * Stand-in for the ad SDK's banner view, which no registry serves. It is a plain, empty View of
 * the banner's size: it loads and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setMinimumWidth(adSize.width);
		setMinimumHeight(adSize.height);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
