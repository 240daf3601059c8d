package com.talbevo.x_sakura_free;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import lib.gl.wallpaper.service.BaseGLWallpaperService;

/**
 * Live wallpaper service. Each engine owns its own WallpaperRenderer and shows a notification
 * linking to the settings screen while visible.
 */
public class CubeWallpaperService extends BaseGLWallpaperService
{

	public CubeWallpaperService()
	{
	}

	public void cancelNotification()
	{
		NotificationManager notificationmanager = (NotificationManager)getSystemService("notification");
		// Id 1 matches the id used in showNotification.
		notificationmanager.cancel(1);
	}

	public void showNotification()
	{
		NotificationManager notificationmanager = (NotificationManager)getSystemService("notification");
		String s = getString(R.string.app_name);
		long l = System.currentTimeMillis();
		Context context = getApplicationContext();
		String s1 = getString(R.string.app_name);
		String s2 = getString(R.string.changesettings);
		Intent intent = new Intent(this, NameSettings.class);
		intent.putExtra("noti", 1);
		// Request code 0 and flags 0 mean repeated calls reuse one PendingIntent, because extras
		// are ignored when matching intents.
		PendingIntent pendingintent = PendingIntent.getActivity(this, 0, intent, 0);
		androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context);
		builder.setContentIntent(pendingintent);
		builder.setSmallIcon(R.drawable.noti);
		builder.setTicker(s);
		builder.setWhen(l);
		builder.setColor(0xff000000);
		builder.setAutoCancel(true);
		builder.setContentTitle(s1);
		builder.setContentText(s2);
		// Reusing id 1 replaces the earlier notification instead of stacking a new one.
		notificationmanager.notify(1, builder.build());
	}

	public WallpaperService.Engine onCreateEngine()
	{
		return new CubeEngine();
	}

	public void onDestroy()
	{
		super.onDestroy();
		// The notification is removed when the service ends.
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
			PreferenceManager.setDefaultValues(CubeWallpaperService.this, "ffname20190705", 0, R.xml.settingscreen, false);
			SharedPreferences sharedpreferences = getSharedPreferences("ffname20190705", 0);
			NameSettings.loadPreferences(CubeWallpaperService.this, sharedpreferences, null);
			// Any key except "moneynow" makes the renderer reload.
			sharedpreferences.registerOnSharedPreferenceChangeListener(this);
			renderer = new WallpaperRenderer(CubeWallpaperService.this);
			setRenderer(renderer);
			setRenderMode(1);
			setTouchEventsEnabled(true);
			gestureDetector = new GestureDetector(CubeWallpaperService.this, new TouchGestureListener(renderer));
		}

		public void onDestroy()
		{
			super.onDestroy();
			getSharedPreferences("ffname20190705", 0).unregisterOnSharedPreferenceChangeListener(this);

			// Renderer exceptions are swallowed in every engine callback, so none propagates into
			// the wallpaper host.
			try
			{
				renderer.onPause();
			}
			catch(Exception exception)
			{
			}
		}

		public void onOffsetsChanged(float f, float f1, float f2, float f3, int i, int j)
		{
			try
			{
				super.onOffsetsChanged(f, f1, f2, f3, i, j);
				// The arguments are the launcher's x and y offsets and their step sizes, passed on
				// unchanged.
				renderer.onSwipeStart(f, f1, f2, f3);
			}
			catch(Exception exception) { }
		}

		public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String s)
		{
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
				// The renderer runs only while the wallpaper is visible.
				renderer.setActive(flag);

				if(flag) {
					// Preview engines never touch the notification. Real ones show or cancel it on
					// each appearance, according to NameSettings.notification.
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
		 * Private constructor; instances are created only by onCreateEngine.
		 */
		private CubeEngine()
		{
			super();
		}

	}

}
