package com.talbevo.x_sakura_free;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Logs interstitial events. Its only state change is clearing the manager's interstitial when
 * loading fails.
 */
class InterstitialAdListener extends AdListener {
	final AdManager manager;
	InterstitialAdListener(AdManager manager) {
		this.manager=manager;
	}

	public void H() {
		super.H();// onclicked
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdClicked()");
	}

	public void a() {
		super.a();// onclosed
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdClosed()");
	}
	
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);// onfailed
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdFailedToLoad() code="+errorCode);
		// remove the AD.
		manager.interstitialAd=null;
	}

	public void b() {
		super.b();// onimpression
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdImpression()");
	}

	public void c() {
		super.c();// onleft
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdLeftApplication()");
	}

	public void d() {
		super.d();// onloaded
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdLoaded()");
	}

	public void e() {
		super.e();// onopened
			Log.i("CubeWallpaper", "INTERSTITAL_AD onAdOpened()");
	}
}
