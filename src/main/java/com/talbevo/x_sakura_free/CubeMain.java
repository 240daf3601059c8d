/*
 * Shows the animated scene in an ordinary activity: a GLSurfaceView draws with a
 * WallpaperRenderer, a banner loads into the ad container, and settings are read once from the
 * shared preference file at start. Any later preference change other than "moneynow" flags the
 * renderer to reload. Touches go both to a GestureDetector and, by action, to the renderer's down,
 * move and up handlers. Pause and resume switch the renderer's activity and the banner together.
 */
package com.talbevo.x_sakura_free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class CubeMain extends Activity
implements View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener {
	AdView adView;
	AdManager adManager;
	FrameLayout adContainer;
	WallpaperRenderer renderer;
	GestureDetector gestureDetector;

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.cubemain3);
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.cubemain);

		adManager = new AdManager(this, false);
		adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
		Display display = getWindowManager().getDefaultDisplay();
		AdSize adSize = adManager.computeAdSize(adContainer, display, this);
		adView = new AdView(this);
		adContainer.post(new BannerLoadTask(this, adSize));

		// With readAgain false, defaults from settingscreen are applied only the first time this
		// is called for this file, so stored user choices are not overwritten.
		PreferenceManager.setDefaultValues(this, "ffname20190705", MODE_PRIVATE, R.xml.settingscreen, false);
		SharedPreferences sharedpreferences = getSharedPreferences("ffname20190705", MODE_PRIVATE);
		NameSettings.loadPreferences(this, sharedpreferences, null);
		// Must be unregistered on the same file in onDestroy, as done there.
		sharedpreferences.registerOnSharedPreferenceChangeListener(this);

		GLSurfaceView glsurfaceview = (GLSurfaceView)findViewById(R.id.openglview);
		renderer = new WallpaperRenderer(this);
		glsurfaceview.setRenderer(renderer);
		glsurfaceview.setFocusable(true);
		glsurfaceview.setOnTouchListener(this);
		gestureDetector = new GestureDetector(this, new TouchGestureListener(renderer));
	}

	public void onDestroy()
	{
		if(adView != null)
			adView.destroy();
		super.onDestroy();
		getSharedPreferences("ffname20190705", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
		renderer.onPause();
	}

	public void onPause()
	{
		if(adView != null)
			adView.pause();
		super.onPause();
		renderer.setActive(false);
	}

	public void onResume()
	{
		super.onResume();
		if(adView != null)
			adView.resume();
		renderer.setActive(true);
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s)
	{
		// Changes to "moneynow" are ignored; every other key sets needsReload on the renderer.
		if("moneynow".equals(s))
			return;
		else {
			renderer.needsReload = true;
			return;
		}
	}

	public boolean onTouch(View view, MotionEvent event) {

		// The detector sees every event first; the switch then forwards raw coordinates. getAction
		// keeps pointer index bits, so multi-touch actions such as a second finger going down fall
		// to default.
		gestureDetector.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			renderer.onTouchDown(event.getX(), event.getY());

			break;
		case MotionEvent.ACTION_UP:

			renderer.onTouchUp(event.getX(), event.getY());

			break;
		case MotionEvent.ACTION_MOVE:

			renderer.onTouchMove(event.getX(), event.getY());

			break;
		default:
			break;
		}

		// Returning true consumes the event, so this view keeps getting the rest of the gesture.
		return true;
	}

}
