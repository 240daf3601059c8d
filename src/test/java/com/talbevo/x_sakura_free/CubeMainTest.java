/*
 * Walks the preview activity CubeMain through one life: after setup and a looper idle the banner
 * sits in its container and the GL view sends touches to the activity itself. With touchAdd on, a
 * touch at the centre of a 720 by 1280 scene spawns particles in the touch effect, and changing
 * the moneysize preference marks the renderer for reload before the controller tears the activity
 * down.
 */
package com.talbevo.x_sakura_free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CubeMainTest {

    @Test
    public void previewRendersFullScreenTakesTouchesLoadsTheBannerAndReloadsOnSettingsChange() throws Exception {
        // touchAdd is a static setting, so it is switched on before the activity is built and
        // touched.
        NameSettings.touchAdd = true;
        ActivityController<CubeMain> controller = Robolectric.buildActivity(CubeMain.class).setup();
        CubeMain main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((FrameLayout) main.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        GLSurfaceView view = main.findViewById(R.id.openglview);
        assertSame(main, shadowOf(view).getOnTouchListener());

        Scenes.scene(main.renderer, 720, 1280);
        ParticleEffect touchPetals = Scenes.loaded(main.renderer.themeScene.findEffect("pe/myname/5"));
        long t = SystemClock.uptimeMillis();
        // The touch lands at (360, 640), the centre of the 720 by 1280 scene prepared above.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 640, 0));
        assertTrue(Scenes.live(touchPetals) > 0);

        assertFalse(main.renderer.needsReload);
        // commit on the main thread notifies preference listeners before it returns, so
        // needsReload is already set when checked.
        main.getSharedPreferences("ffname20190705", 0).edit().putString("moneysize", "6").commit();
        assertTrue(main.renderer.needsReload);
        controller.pause().stop().destroy();
    }
}
