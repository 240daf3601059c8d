/*
 * Default listener that AdManager attaches to each new interstitial; each callback logs the event,
 * and a failed load also clears the manager's interstitial field.
 */
package com.talbevo.x_sakura_free;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
	final AdManager manager;
	InterstitialAdListener(AdManager manager) {
		this.manager=manager;
	}

	public void onAdClicked() {
		super.onAdClicked();
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdClicked()");
	}

	public void onAdClosed() {
		super.onAdClosed();
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdClosed()");
	}
	
	/**
	 * Clearing the field lets the next showInterstitial or loadInterstitial call create a fresh
	 * ad, since loadInterstitial returns early while an ad object exists.
	 */
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdFailedToLoad() code="+errorCode);
		// remove the AD.
		manager.interstitialAd=null;
	}

	public void onAdImpression() {
		super.onAdImpression();
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdImpression()");
	}

	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdLeftApplication()");
	}

	public void onAdLoaded() {
		super.onAdLoaded();
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdLoaded()");
	}

	public void onAdOpened() {
		super.onAdOpened();
			Log.i("CubeWallpaper", "INTERSTITAL_AD onAdOpened()");
	}
}
