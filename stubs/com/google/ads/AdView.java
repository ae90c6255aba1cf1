/*
 * Stand-in for the ad service's banner view (com.google.ads.AdView), which no registry serves.
 * The ad service is not rebuilt: this is an empty view that layouts can hold and whose loadAd
 * takes the request and shows nothing.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	/**
	 * Unlike the real AdView, ad layout attributes are ignored.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Takes the request; with no ad service here, no ad is shown. */
	public void loadAd(AdRequest request) {
	}
}
