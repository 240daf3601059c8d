/*
 * Runs the launcher menu screen. onCreate builds a full-screen layout, wires the four menu
 * buttons, posts a banner load to the ad container and starts a pulsing logo while loading. When
 * an interstitial exists but is not yet loaded, a Timer task waits on it; otherwise openMenu runs
 * at once, shows 100% and reveals the buttons with staggered slide-in animations. menuShown keeps
 * that reveal from running twice, and onDestroy releases the banner and the timer.
 */
package com.talbevo.x_sakura_free;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;

public class AppMenu extends Activity {
	AdManager adManager;
	AdView adView;
	FrameLayout adContainer;
	LinearLayout menuLayout;
	LinearLayout introBox;
	boolean menuShown;
	boolean adShown;
	int counter;
	Timer timer;

	/**
	 * Returns at once once the menu is up, so repeated openMenu calls do not replay the
	 * animations.
	 */
	private void showMenu() {
		if(menuShown) return;

		menuLayout.setVisibility(View.VISIBLE);
		introBox.setVisibility(View.GONE);

		// Each button gets its own menu_in animation with a longer duration (500, 600, 700, then
		// 900 ms), so they arrive one after another.
		Animation anim0 = AnimationUtils.loadAnimation(this, R.anim.menu_in);
		anim0.setDuration(500);
		findViewById(R.id.but_wall).setVisibility(View.VISIBLE);
		findViewById(R.id.but_wall).startAnimation(anim0);

		anim0 = AnimationUtils.loadAnimation(this, R.anim.menu_in);
		anim0.setDuration(600);
		findViewById(R.id.but_app).setVisibility(View.VISIBLE);
		findViewById(R.id.but_app).startAnimation(anim0);

		anim0 = AnimationUtils.loadAnimation(this, R.anim.menu_in);
		anim0.setDuration(700);
		findViewById(R.id.but_setting).setVisibility(View.VISIBLE);
		findViewById(R.id.but_setting).startAnimation(anim0);

		anim0 = AnimationUtils.loadAnimation(this, R.anim.menu_in);
		anim0.setDuration(900);
		findViewById(R.id.but_share).setVisibility(View.VISIBLE);
		findViewById(R.id.but_share).startAnimation(anim0);

		menuShown = true;
	}

	public void startLoading() {
		final ImageView i = (ImageView) findViewById(R.id.fflogo);
		// Fades the logo from transparent to opaque over 1000 ms and back again, reversing
		// forever, as a loading pulse.
		AlphaAnimation anim0 = new AlphaAnimation(0f, 1f);
		anim0.setDuration(1000);
		anim0.setStartOffset(20);
		anim0.setRepeatMode(Animation.REVERSE);
		anim0.setRepeatCount(Animation.INFINITE);
		i.startAnimation(anim0);

		InterstitialAd interstitial = adManager.getInterstitial();

		// The timer task is used only when an interstitial exists and it is not yet loaded;
		// otherwise the menu opens at once.
		if(interstitial != null && !interstitial.isLoaded()) {
			timer = new Timer();
			// A delay of 0 starts the task on the Timer's own background thread right away, not on
			// the UI thread.
			timer.schedule(new LoadingTask(this, interstitial), 0);
		}
		else {
			openMenu();
		}
	}

	public void setupListeners() {
		((Button) findViewById(R.id.but_wall)).setOnClickListener(new LiveWallpaperClickListener(this));
		((Button) findViewById(R.id.but_app)).setOnClickListener(new CubeMainClickListener(this));
		((Button) findViewById(R.id.but_setting)).setOnClickListener(new NameSettingsClickListener(this));
		((Button) findViewById(R.id.but_share)).setOnClickListener(new ShareClickListener(this));
		// The title is shown in upper case using the default locale's case rules.
		TextView t = (TextView) findViewById(R.id.title);
		t.setText(t.getText().toString().toUpperCase());
	}

	public void openMenu() {
		Log.i("TalbeVoCube", "openMenu() called.");
		((TextView) findViewById(R.id.loading)).setText("100%");
		showMenu();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.appmenu);

		menuShown = false;
		setupListeners();

		// adManager must exist before startLoading, which asks it for the interstitial.
		adManager = new AdManager(this);
		adShown = false;
		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		Display display = getWindowManager().getDefaultDisplay();
		AdSize adSize = adManager.computeAdSize(adContainer, display, this);
		adView = new AdView(this);
		// Posting defers the banner load to a later pass of the UI thread's message queue, after
		// onCreate has returned.
		adContainer.post(new MenuAdLoadRunnable(this, adSize));

		// Both layouts must be looked up before startLoading, since it may call openMenu and so
		// showMenu at once, and showMenu uses both.
		menuLayout = (LinearLayout) findViewById(R.id.menu);
		introBox = (LinearLayout) findViewById(R.id.introbox);

		startLoading();
	}

	public void onDestroy() {
		if(adView != null) adView.destroy();
		// Cancelling the Timer discards a loading task that has not yet started.
		if(timer != null) timer.cancel();
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
		if(adView != null) adView.resume();
	}
}
