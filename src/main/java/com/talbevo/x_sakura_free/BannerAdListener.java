package com.talbevo.x_sakura_free;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Only logs banner events, and each override calls super first. Unlike the interstitial listener,
 * a failed load changes no AdManager state.
 */
class BannerAdListener extends AdListener {
	final AdManager manager;
	/**
	 * Kept so the load log can print the ad unit ID.
	 */
	final AdView adView;
	BannerAdListener(AdManager manager, AdView adView) {
		this.manager=manager;
		this.adView=adView;
	}

	public void H() {
		super.H();// onclicked
		Log.i("CubeWallpaper", "BANNER_AD onAdClicked()");
	}

	public void a() {
		super.a();// onclosed
		Log.i("CubeWallpaper", "BANNER_AD onAdClosed()");
	}
	
	/**
	 * The error code is logged as given; no retry is made.
	 */
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);// onfailed
		Log.i("CubeWallpaper", "BANNER_AD onAdFailedToLoad() code="+errorCode);
	}

	public void b() {
		super.b();// onimpression
		Log.i("CubeWallpaper", "BANNER_AD onAdImpression()");
	}

	public void c() {
		super.c();// onleft
		Log.i("CubeWallpaper", "BANNER_AD onAdLeftApplication()");
	}

	public void d() {
		super.d();// onloaded
		Log.i("CubeWallpaper", "BANNER_AD onAdLoaded() ID: "+adView.getAdUnitId());
	}

	public void e() {
		super.e();// onopened
			Log.i("CubeWallpaper", "BANNER_AD onAdOpened()");
	}
}
