/*
 * Wraps the ads SDK for one context. The constructor initializes the SDK once per process and,
 * when enabled, starts loading an interstitial, while banners load on demand at a size from
 * computeAdSize. The interstitial field is shared with InterstitialAdListener, which clears it
 * after a failed load, and with showInterstitial, which clears it after a show; a null field makes
 * the next show call start a new load instead.
 */
package com.talbevo.x_sakura_free;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Loads and shows the interstitial and banner ads.
 */
public class AdManager {
	/**
	 * Static, so the SDK is initialized at most once per process even when several managers are
	 * created.
	 */
	private static boolean sdkInitialized=false;
	/**
	 * Set after a show; it blocks later non-repeat calls of showInterstitial for this manager's
	 * lifetime.
	 */
	private boolean interstitialShown;
	/**
	 * When false, the constructor loads nothing and showInterstitial always returns false.
	 */
	private boolean enabled;
	private Context context;
	String appId="ca-app-pub-0000000000000000~0000000000";
	/**
	 * Package-visible so InterstitialAdListener can clear it after a failed load.
	 */
	InterstitialAd interstitialAd;

	public AdManager(Context c) {
		this(c, true);
	}

	public AdManager(Context c, boolean en) {
		context=c;
		// 初始化SDK-APPID:
		if(!sdkInitialized) {
			MobileAds.initialize(context, appId);
			sdkInitialized=true;
			Log.i("CubeWallpaper", "GOOGLE_AD Init APP_ID: "+appId);
		}
		if(en) {
			loadInterstitial();
			enabled=true;
		} else
			enabled=false;
		interstitialShown=false;
	}

	/**
	 * Requests a new interstitial only when the INTERNET permission check or the background flag
	 * passes, and returns early when an ad object already exists, so at most one is held.
	 */
	private void loadInterstitial() {
		if(ImageUtils.hasPermission(context, "INTERNET")
			||NameSettings.bgSetFlag
			) {
			if(interstitialAd!=null) {
				Log.i("CubeWallpaper", "INTERSTITAL_AD iAd==null return");
				return;
			}
			interstitialAd=new InterstitialAd(context);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
			AdRequest adRequest=new AdRequest.Builder().build();
			interstitialAd.setAdListener(new InterstitialAdListener(this));
			interstitialAd.loadAd(adRequest);
			Log.i("CubeWallpaper", "IINTERSTITAL_AD loading ID: "+interstitialAd.getAdUnitId());
		}
	}

	public InterstitialAd getInterstitial() {
		return interstitialAd;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=cm.getActiveNetworkInfo();
		// A connection still being set up counts as available.
		return(info!=null&&info.isConnectedOrConnecting());
	}

	public AdSize computeAdSize(FrameLayout adC, Display display, Context context) {
		DisplayMetrics displayMetrics=new DisplayMetrics();
		AdSize adSize;
		display.getMetrics(displayMetrics);
		float dp=displayMetrics.density;
		float destWidth=adC.getWidth();
		// A container not yet laid out reports width 0, so the full screen width is used; for
		// example, 1080 px at density 3.0 gives a 360 dp banner.
		if(destWidth==0f)
			destWidth=displayMetrics.widthPixels;
		int adWidth=(int) (destWidth/dp);
		// set to request adaptive ad size.
		adSize=AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
		return adSize;
	}

	public void loadBanner(final FrameLayout adContainer, final AdView adView, AdSize adSize) {
		try {
	  		adView.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
			// Without a network the ad space is hidden and no request is sent; otherwise the
			// container is emptied so only this adView is inside it.
			if(!isNetworkAvailable()) {
				adContainer.setVisibility(View.GONE);
				Log.i("CubeWallpaper", "BANNER_AD no internet, delete Ad space ID:"+adView.getAdUnitId());
				return;
			} else {
				adContainer.removeAllViews();
				adContainer.addView(adView);
			}
	  		adView.setAdSize(adSize);
	  		adView.setAdListener(new BannerAdListener(this, adView));
	  		AdRequest adr=new AdRequest.Builder().build();
	  		adView.loadAd(adr);
	  		Log.i("CubeWallpaper", "BANNER_AD load ID: "+adView.getAdUnitId());
		} catch(Exception e) {
		}
	}

	public boolean showInterstitialAuto() {
		return showInterstitial(false);
	}

	/**
	 * Returns true only when an ad was actually shown; an ad that is still loading is left alone
	 * and false is returned.
	 */
	public boolean showInterstitial(boolean repeat) {
		// 未启用时直接返回,不播放.
		if(!enabled) {
			Log.i("CubeWallpaper", "INTERSTITAL_AD not enabled, return!");
			return false;
		}
		// 已经显示,并且不是重复模式,直接返回,不播放.
		if(interstitialShown&&!repeat) {
			Log.i("CubeWallpaper", "INTERSTITAL_AD shown before, non repeat mode call, return!");
			return false;
		}
		// 尚未初始化时开始加载并返回.
		if (interstitialAd==null) {
			Log.i("CubeWallpaper", "INTERSTITAL_AD not init, init and return!");
			loadInterstitial();
			return false;
		} else if(!interstitialAd.isLoaded()) {
			Log.i("CubeWallpaper", "INTERSTITAL_AD not yet loaded, skip!");
			return false;
		}
		// 强制显示
		Log.i("CubeWallpaper", "INTERSTITAL_AD show() called");
		interstitialAd.show();
		// 置空,下次调用时重新加载.
		interstitialAd=null;
		interstitialShown=true;
		return true;
	}
}
