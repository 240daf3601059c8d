/*
 * One-shot listener attached for a single interstitial show from the menu's main-screen button.
 * When the ad closes it restores the listener that was attached before, so later SDK events reach
 * it again, then starts the stored intent from the menu.
 */
package com.talbevo.x_sakura_free;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class CubeMainAdCloseListener extends AdListener {
	final CubeMainClickListener owner;
	final InterstitialAd interstitialAd;
	final AdListener pendingAd;
	final Intent intent;
	CubeMainAdCloseListener(CubeMainClickListener owner, InterstitialAd interstitialAd, AdListener pendingAd, Intent intent) {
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
		owner.menu.startActivity(intent);
	}
}
