/*
 * Drives the launcher menu AppMenu: each test builds the activity and waits through
 * AppStart.runMenu until the menu is shown, by which point the interstitial has loaded. A test
 * then clicks one of the four buttons and checks the started intent and whether the interstitial
 * was used up. Wallpaper, preview and share show the interstitial first, leaving getInterstitial
 * null, while settings opens straight away and keeps the loaded ad. When no activity can take the
 * wallpaper picker intent, a help dialog appears instead.
 */
package com.talbevo.x_sakura_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppMenuTest {
    AppMenu menu;

    @Before
    public void openMenu() throws Exception {
        menu = Robolectric.buildActivity(AppMenu.class).setup().get();
        // Setup alone does not show the menu; runMenu pumps the main looper until menuShown is
        // set.
        AppStart.runMenu(menu);
    }

    @Test
    public void menuShowsTitleButtonsAndBannerOnceTheInterstitialHasLoaded() {
        assertEquals("SAKURA LIVE WALLPAPER", ((TextView) menu.findViewById(R.id.title)).getText().toString());
        // A loading text of 100% marks the loading as finished before the buttons appear.
        assertEquals("100%", ((TextView) menu.findViewById(R.id.loading)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.introbox).getVisibility());
        for (int id : new int[] {R.id.but_wall, R.id.but_app, R.id.but_setting, R.id.but_share})
            assertTrue(menu.findViewById(id).isShown());
        // The interstitial loaded while runMenu idled the looper, so every click test starts with
        // a ready ad.
        assertTrue(menu.adManager.getInterstitial().isLoaded());
        FrameLayout banner = menu.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void setWallpaperShowsTheInterstitialThenOpensThePickerForTheService() {
        // The ad is captured before the click because the manager drops its reference once the ad
        // is shown.
        InterstitialAd ad = menu.adManager.getInterstitial();
        menu.findViewById(R.id.but_wall).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(menu, CubeWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The shown ad carries an InterstitialAdListener, checked on the captured ad since
        // getInterstitial is now null.
        assertTrue(ad.getAdListener() instanceof InterstitialAdListener);
        assertNull(menu.adManager.getInterstitial());
    }

    @Test
    public void setWallpaperFallsBackToTheHelpDialogWhenNoPickerExists() {
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // picker cannot open and the menu falls back to its help dialog.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.findViewById(R.id.but_wall).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text is the help string, a space, then the app name.
        assertEquals(menu.getString(R.string.setlwphelp) + " " + menu.getString(R.string.app_name),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void previewShowsTheInterstitialThenOpensCubeMain() {
        menu.findViewById(R.id.but_app).performClick();
        assertNull(menu.adManager.getInterstitial());
        assertEquals(CubeMain.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpensAtOnceWithoutTheInterstitial() {
        menu.findViewById(R.id.but_setting).performClick();
        assertEquals(NameSettings.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // Opening settings leaves the loaded interstitial in place.
        assertTrue(menu.adManager.getInterstitial().isLoaded());
    }

    @Test
    public void shareShowsTheInterstitialAndOffersTheAppNameAndStoreLink() {
        menu.findViewById(R.id.but_share).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(menu.getString(R.string.app_name)));
        // The shared text ends with the store query built from the package name.
        assertTrue(text.endsWith("details?id=com.talbevo.x_sakura_free"));
        assertNull(menu.adManager.getInterstitial());
    }
}
