// Stand-in for the ad service's banner size (not the real SDK): a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width=width;
		this.height=height;
	}

	/** Adaptive banner of the given width in dp: 50 dp high, 90 dp from 728 dp up. */
	public static AdSize b(Context context, int width) {
		return new AdSize(width, width>=728?90:50);
	}
}
