// Stand-in for the ad service's banner size (not the real SDK): the banner's height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	final int height;

	AdSize(int height) {
		this.height=height;
	}

	/** Adaptive banner of the given width in dp: 50 dp high, 90 dp from 728 dp up. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width>=728?90:50);
	}
}
