/*
 * Runnable that loads the activity's banner into its ad container at an ad size fixed when it is
 * constructed.
 */
package com.talbevo.x_sakura_free;

import com.google.android.gms.ads.AdSize;

class BannerLoadTask implements Runnable {
	final CubeMain activity;
	final AdSize adSize;
	BannerLoadTask(CubeMain activity, AdSize adSize) {
		this.activity=activity;
		this.adSize=adSize;
	}

	public void run() {
		activity.adManager.loadBanner(activity.adContainer, activity.adView, adSize);
	}
}
