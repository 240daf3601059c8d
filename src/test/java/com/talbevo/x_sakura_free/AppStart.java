/*
 * Runs the app inside Robolectric on a fixed 360 by 640 dp xhdpi screen with native graphics, so
 * the menu can be drawn into a real bitmap. start builds the menu and waits for it through
 * runMenu, idles long enough for the button animations, then turns on the notification preference
 * before binding CubeWallpaperService and attaching a non-preview engine through the wallpaper
 * service's binder interface. Making that engine visible is what posts the notification printed at
 * the end. runMenu and attachWallpaper are shared with AppMenuTest, CubeWallpaperServiceTest and
 * AppMenuTest's setup.
 */
package com.talbevo.x_sakura_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the app in Robolectric as the system would (mvn -B test -Dtest=AppStart).
 * It opens the launcher menu, prints it and saves target/appmenu.png, then sets the live wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppMenu menu = Robolectric.buildActivity(AppMenu.class).setup().get();
        runMenu(menu);
        System.out.println("Title:   " + ((TextView) menu.findViewById(R.id.title)).getText());
        System.out.println("Loading: " + ((TextView) menu.findViewById(R.id.loading)).getText());
        for (int id : new int[] {R.id.but_wall, R.id.but_app, R.id.but_setting, R.id.but_share}) {
            TextView b = menu.findViewById(id);
            System.out.println("Button:  " + b.getText() + (b.isShown() ? " (visible)" : " (hidden)"));
        }
        // idleFor advances the looper clock by two seconds so delayed animation frames run; a
        // plain idle would run only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the buttons' entrance animations
        View decor = menu.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows from the screen
        // qualifiers in @Config.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/appmenu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        // The notification preference must be on before the engine becomes visible, otherwise no
        // notification is posted.
        menu.getSharedPreferences("ffname20190705", 0).edit().putBoolean("noti", true).commit();
        CubeWallpaperService service = Robolectric.setupService(CubeWallpaperService.class);
        WallpaperService.Engine engine = attachWallpaper(service, false);
        // Visibility is what makes the service post its notification for a non-preview engine.
        engine.onVisibilityChanged(true);
        System.out.println("Wallpaper engine: " + engine.getClass().getSimpleName() + ", preview=" + engine.isPreview());
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("Notification: " + n.extras.getCharSequence("android.title") + " - " + n.extras.getCharSequence("android.text"));
        }
    }

    /** Lets the main looper run (and the loading thread count) until the menu shows. */
    static void runMenu(AppMenu menu) throws InterruptedException {
        // Caps the wait at 600 rounds of 10 ms, about six seconds; the sleep gives the loading
        // thread time to progress, and if the menu never shows the loop simply ends without
        // failing.
        for (int i = 0; i < 600 && !menu.menuShown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Binds the wallpaper service and attaches an engine, as the system's wallpaper manager does. */
    static WallpaperService.Engine attachWallpaper(WallpaperService service, boolean preview) throws Exception {
        // A one-element array lets the anonymous connection store the engine, since captured
        // locals must be effectively final.
        final IWallpaperEngine[] attached = new IWallpaperEngine[1];
        IWallpaperConnection connection = new IWallpaperConnection.Default() {
            @Override
            public void attachEngine(IWallpaperEngine engine, int displayId) {
                attached[0] = engine;
            }

            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        };
        // Binding with the wallpaper service interface action yields the service's binder, and
        // attach passes a window token, the wallpaper window type, the preview flag, a requested
        // 720 by 1280 size, empty padding, the default display, the system wallpaper flag and a
        // null description.
        IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
                .attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 720, 1280,
                        new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // Attach hands its work to the main looper, so attached[0] is set only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // The engine returned through the connection is a wrapper; Scenes.get fetches the Engine
        // it holds under mEngine.
        return Scenes.get(attached[0], "mEngine");
    }
}
