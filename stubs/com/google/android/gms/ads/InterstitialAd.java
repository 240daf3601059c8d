// Stand-in for the ad service's full-screen ad (not the real SDK): a load stays pending until the main
// looper runs it, then the ad is loaded; showing it opens and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;
	private volatile boolean loading;
	private volatile boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId=id;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener listener) {
		adListener=listener;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	public void loadAd(AdRequest request) {
		loading=true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loading=false;
				loaded=true;
				if(adListener!=null) adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isLoading() {
		return loading;
	}

	public void show() {
		if(!loaded) return;
		loaded=false;
		if(adListener!=null) adListener.onAdOpened();
		if(adListener!=null) adListener.onAdClosed();
	}
}
