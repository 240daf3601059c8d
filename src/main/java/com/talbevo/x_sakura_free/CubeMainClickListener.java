/*
 * Opens CubeMain from the menu. When an interstitial is loaded, its listener is swapped for a
 * CubeMainAdCloseListener that starts the activity only after the ad closes.
 */
package com.talbevo.x_sakura_free;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class CubeMainClickListener implements View.OnClickListener {
	final AppMenu menu;
	CubeMainClickListener(AppMenu menu) {
		this.menu=menu;
	}

	public void onClick(View v) {
		Intent intent=new Intent(menu, CubeMain.class);
		menu.adShown=true;
		final InterstitialAd interstitialAd=menu.adManager.getInterstitial();
		// With no ad object, showInterstitial at most starts a load, and with an ad still loading
		// nothing is requested; in both cases the activity opens at once.
		if (interstitialAd != null&&interstitialAd.isLoaded()) {
			final AdListener pd=interstitialAd.getAdListener();
			interstitialAd.setAdListener(new CubeMainAdCloseListener(this, interstitialAd, pd, intent));
			menu.adManager.showInterstitial(true);
		} else {
			if(interstitialAd==null)
				menu.adManager.showInterstitial(true);
			menu.startActivity(intent);
		}
	}
}
