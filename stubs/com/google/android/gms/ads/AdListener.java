// Stand-in for the ad service's event listener (not the real SDK): the events the app overrides.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdClosed() {}
	public void onAdClicked() {}
	public void onAdImpression() {}
	public void onAdLeftApplication() {}
	public void onAdLoaded() {}
	public void onAdOpened() {}
	public void onAdFailedToLoad(int errorCode) {}
}
