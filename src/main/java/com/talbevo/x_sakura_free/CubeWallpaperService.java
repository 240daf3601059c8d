/*
 * Provides the live wallpaper. Each engine from onCreateEngine applies default settings, loads
 * them from the shared preference file, and builds a continuously drawn WallpaperRenderer and a
 * GestureDetector. Touches, home-screen offset changes and visibility go on to the renderer, and
 * several handlers swallow any exception. When the wallpaper becomes visible outside preview, a
 * notification opening NameSettings is shown or cancelled according to NameSettings.notification;
 * the service cancels it on destroy.
 */
package com.talbevo.x_sakura_free;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.core.app.NotificationCompat;

import lib.gl.wallpaper.service.BaseGLWallpaperService;

public class CubeWallpaperService extends BaseGLWallpaperService
{

	public CubeWallpaperService()
	{
	}

	public void cancelNotification()
	{
		NotificationManager notificationmanager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Id 1 is the same id showNotification posts under, so this removes that notification.
		notificationmanager.cancel(1);
	}

	public void showNotification()
	{
		NotificationManager notificationmanager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, NameSettings.class);
		intent.putExtra("noti", 1);
		PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
		builder.setContentIntent(pendingintent);
		builder.setSmallIcon(R.drawable.noti);
		builder.setTicker(getString(R.string.app_name));
		builder.setWhen(System.currentTimeMillis());
		builder.setColor(0xff000000);
		// Auto-cancel removes the notification once the user taps it.
		builder.setAutoCancel(true);
		builder.setContentTitle(getString(R.string.app_name));
		builder.setContentText(getString(R.string.changesettings));
		notificationmanager.notify(1, builder.build());
	}

	public WallpaperService.Engine onCreateEngine()
	{
		return new CubeEngine();
	}

	public void onDestroy()
	{
		super.onDestroy();
		cancelNotification();
	}

	private class CubeEngine extends BaseGLWallpaperService.RenderEngine implements SharedPreferences.OnSharedPreferenceChangeListener
	{
		GestureDetector gestureDetector;
		WallpaperRenderer renderer;


		public void onCreate(SurfaceHolder surfaceholder)
		{
			super.onCreate(surfaceholder);
			ImageUtils.log("CubeEngine.onCreate()");
			setEGLConfigChooser(true);
			PreferenceManager.setDefaultValues(CubeWallpaperService.this, "ffname20190705", MODE_PRIVATE, R.xml.settingscreen, false);
			SharedPreferences sharedpreferences = getSharedPreferences("ffname20190705", MODE_PRIVATE);
			NameSettings.loadPreferences(CubeWallpaperService.this, sharedpreferences, null);
			sharedpreferences.registerOnSharedPreferenceChangeListener(this);
			renderer = new WallpaperRenderer(CubeWallpaperService.this);
			setRenderer(renderer);
			// Frames are drawn one after another without waiting for requestRender.
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			setTouchEventsEnabled(true);
			gestureDetector = new GestureDetector(CubeWallpaperService.this, new TouchGestureListener(renderer));
		}

		public void onDestroy()
		{
			super.onDestroy();
			getSharedPreferences("ffname20190705", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);

			try
			{
				// Any exception from the renderer is swallowed so engine teardown completes.
				renderer.onPause();
			}
			catch(Exception exception)
			{
			}
		}

		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
		{
			try
			{
				super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
				// xOffset runs from 0 to 1 across home-screen pages and xOffsetStep is the step
				// between pages; both go to the renderer as they arrive.
				renderer.onSwipeStart(xOffset, yOffset, xOffsetStep, yOffsetStep);
			}
			catch(Exception exception) { }
		}

		public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s)
		{
			// Same rule as the activity: every key but "moneynow" marks the renderer for reload.
			if("moneynow".equals(s))
				return;
			else {
				renderer.needsReload = true;
				return;
			}
		}

		public void onTouchEvent(MotionEvent event)
		{
			try
			{
				gestureDetector.onTouchEvent(event);

				// getAction keeps pointer index bits, so secondary-pointer actions fall to default
				// and reach only the gesture detector.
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
			}
			catch(Exception exception2) { }
		}

		public void onVisibilityChanged(boolean flag)
		{
			try
			{
				super.onVisibilityChanged(flag);
				renderer.setActive(flag);

				// The notification is updated only on becoming visible as the real wallpaper, not
				// in the preview; the else pairs with the inner check, so it cancels when the
				// setting is off. Hiding changes nothing.
				if(flag) {
					if(!isPreview())
						if(NameSettings.notification)
							showNotification();
						else {
							cancelNotification();
						}
				}
			}
			catch(Exception exception)
			{
			}
		}


		/**
		 * Each engine built by onCreateEngine gets its own renderer and gesture detector in
		 * onCreate.
		 */
		private CubeEngine()
		{
			super();
		}

	}

}
