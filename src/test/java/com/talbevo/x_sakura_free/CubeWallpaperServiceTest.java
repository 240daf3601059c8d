/*
 * Tests the live wallpaper service: each engine attached through AppStart.attachWallpaper gets its
 * own WallpaperRenderer, which is also the engine's GL renderer. With touchAdd and bgScroll on,
 * touches and scroll offsets reach that renderer. Becoming visible posts a notification only when
 * the noti preference is on and the engine is not a preview, hiding stops the touch effect, and
 * destroying the service removes the notification, which opens NameSettings with an extra noti of
 * 1.
 */
package com.talbevo.x_sakura_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CubeWallpaperServiceTest {
    ServiceController<CubeWallpaperService> controller;
    CubeWallpaperService service;
    NotificationManager notifications;

    @Before
    public void bind() {
        // The service is only created here; attachWallpaper calls onBind itself.
        controller = Robolectric.buildService(CubeWallpaperService.class).create();
        service = controller.get();
        notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    void noti(boolean on) {
        // Writes the same preference file and key the settings screen uses; the service reads it
        // when deciding whether to notify.
        service.getSharedPreferences("ffname20190705", 0).edit().putBoolean("noti", on).commit();
    }

    static WallpaperRenderer renderer(WallpaperService.Engine engine) throws Exception {
        // Reads the engine's renderer field through Scenes.get.
        return (WallpaperRenderer) Scenes.get(engine, "renderer");
    }

    @Test
    public void wallpaperRendersPerEngineTakesTouchAndOffsetsAndShowsTheNotificationWhenVisible() throws Exception {
        noti(true);
        NameSettings.touchAdd = true;
        NameSettings.bgScroll = true;
        WallpaperService.Engine engine = AppStart.attachWallpaper(service, false);
        WallpaperRenderer renderer = renderer(engine);
        assertSame(renderer, Scenes.get(engine, "glRenderer"));
        // A second attach gives a different renderer, so renderers are not shared between engines.
        assertNotSame(renderer, renderer(AppStart.attachWallpaper(service, false)));

        Scenes.scene(renderer, 720, 1280);
        ParticleEffect touchPetals = Scenes.loaded(renderer.themeScene.findEffect("pe/myname/5"));
        long t = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue(Scenes.live(touchPetals) > 0);
        // An x offset of 0.25 is a scroll; with bgScroll on the renderer records it in scrolled.
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        assertTrue(renderer.scrolled);

        engine.onVisibilityChanged(true);
        // One notification, because noti was turned on before the engine became visible.
        assertEquals(1, shadowOf(notifications).size());
        assertFalse(touchPetals.stopped);
        engine.onVisibilityChanged(false);
        // Hiding the engine stops the touch effect.
        assertTrue(touchPetals.stopped);
        controller.destroy();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void notificationFollowsTheSettingAndIsNeverShownForAPreview() throws Exception {
        noti(false);
        WallpaperService.Engine engine = AppStart.attachWallpaper(service, false);
        // Calling showNotification directly posts nothing either, so the off setting is honoured
        // inside showNotification itself.
        service.showNotification();
        engine.onVisibilityChanged(true);
        assertEquals(0, shadowOf(notifications).size());

        noti(true);
        // A preview engine posts no notification even with the setting on.
        AppStart.attachWallpaper(service, true).onVisibilityChanged(true);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void notificationOpensTheSettings() {
        service.showNotification();
        // The service posts its notification under id 1.
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals(service.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(service.getString(R.string.changesettings), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NameSettings.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("noti", 0));
    }
}
