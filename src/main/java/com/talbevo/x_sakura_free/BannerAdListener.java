/*
 * Logs each banner ad lifecycle event under the CubeWallpaper tag, calling the base AdListener
 * method first; the load callback also logs the held AdView's unit ID.
 */
package com.talbevo.x_sakura_free;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class BannerAdListener extends AdListener {
	final AdManager manager;
	final AdView adView;
	BannerAdListener(AdManager manager, AdView adView) {
		this.manager=manager;
		this.adView=adView;
	}

	public void onAdClicked() {
		super.onAdClicked();
		Log.i("CubeWallpaper", "BANNER_AD onAdClicked()");
	}

	public void onAdClosed() {
		super.onAdClosed();
		Log.i("CubeWallpaper", "BANNER_AD onAdClosed()");
	}
	
	/**
	 * Only logs the error code; the banner view stays in its container and no retry is made here.
	 */
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		Log.i("CubeWallpaper", "BANNER_AD onAdFailedToLoad() code="+errorCode);
	}

	public void onAdImpression() {
		super.onAdImpression();
		Log.i("CubeWallpaper", "BANNER_AD onAdImpression()");
	}

	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		Log.i("CubeWallpaper", "BANNER_AD onAdLeftApplication()");
	}

	public void onAdLoaded() {
		super.onAdLoaded();
		Log.i("CubeWallpaper", "BANNER_AD onAdLoaded() ID: "+adView.getAdUnitId());
	}

	public void onAdOpened() {
		super.onAdOpened();
			Log.i("CubeWallpaper", "BANNER_AD onAdOpened()");
	}
}
