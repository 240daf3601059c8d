package com.talbevo.x_sakura_free;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Listener swapped in for one interstitial show. When the ad closes it puts the previous listener
 * back, then starts the intent.
 */
class AdCloseStartIntent extends AdListener {
	final LiveWallpaperClickListener owner;
	final InterstitialAd interstitialAd;
	final AdListener pendingAd;
	final Intent intent;
	AdCloseStartIntent(LiveWallpaperClickListener owner, InterstitialAd interstitialAd, AdListener pendingAd, Intent intent) {
		this.owner=owner;
		this.interstitialAd=interstitialAd;
		this.pendingAd=pendingAd;
		this.intent=intent;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		Log.i("CubeWallpaper", "INTERSTITAL_AD onAdClosed()");
		// re-attach
		interstitialAd.setAdListener(pendingAd);
		// The intent starts only from this callback, so no close means no navigation.
		owner.menu.startActivity(intent);
	}
}
