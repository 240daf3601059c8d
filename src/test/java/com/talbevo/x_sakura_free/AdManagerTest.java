/*
 * Checks AdManager under Robolectric: the interstitial stays loading until the main looper is
 * idled, showInterstitialAuto shows a ready ad once and then drops it, and showInterstitial(true)
 * starts a new load when nothing is ready. A manager built with false loads no interstitial, a
 * failed load clears the ad, and loadBanner either puts the banner into its container or, with no
 * active network, hides the container and adds nothing.
 */
package com.talbevo.x_sakura_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own freshly set-up
     * activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    static void idle() {
        // Runs every task queued on the main looper; the interstitial's load finishes only here,
        // so before this call isLoading holds and isLoaded does not.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsThroughTheLooperIsShownOnceAutomaticallyAndReloadsOnRequest() {
        AdManager ads = new AdManager(activity);
        InterstitialAd ad = ads.getInterstitial();
        assertTrue(ad.isLoading());
        // The ad is still loading, so the automatic show declines and returns false.
        assertFalse(ads.showInterstitialAuto());
        idle();
        assertTrue(ad.isLoaded());
        assertTrue(ads.showInterstitialAuto());
        // Once shown, the manager lets go of the ad, which is why getInterstitial returns null.
        assertNull(ads.getInterstitial());

        // Nothing is loaded, so this returns false, but it starts a fresh load, as the non-null
        // interstitial on the next line shows.
        assertFalse(ads.showInterstitial(true));
        assertNotNull(ads.getInterstitial());
        idle();
        // The new ad is loaded after the idle, yet the automatic path still returns false because
        // it has already fired once for this manager; the explicit call below still shows it.
        assertFalse(ads.showInterstitialAuto());
        assertTrue(ads.showInterstitial(true));
    }

    @Test
    public void aDisabledManagerNeitherLoadsNorShows() {
        AdManager ads = new AdManager(activity, false);
        assertFalse(ads.showInterstitial(true));
        assertNull(ads.getInterstitial());
    }

    @Test
    public void aFailedLoadClearsTheInterstitial() {
        AdManager ads = new AdManager(activity);
        // Calls the ad's listener directly with error code 3, without the looper, to simulate a
        // failed load.
        ads.getInterstitial().getAdListener().onAdFailedToLoad(3);
        assertNull(ads.getInterstitial());
    }

    @Test
    public void theBannerLoadsIntoItsContainerOrHidesItWithoutANetwork() {
        AdManager ads = new AdManager(activity, false);
        FrameLayout container = new FrameLayout(activity);
        AdView banner = new AdView(activity);
        // Even a manager built with false places the banner in its container while a network is
        // present.
        ads.loadBanner(container, banner, ads.computeAdSize(container, activity.getWindowManager().getDefaultDisplay(), activity));
        assertEquals(banner, container.getChildAt(0));

        // Clearing the active network info makes the device look offline; the offline call below
        // also accepts a null size.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FrameLayout offline = new FrameLayout(activity);
        ads.loadBanner(offline, new AdView(activity), null);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(0, offline.getChildCount());
    }
}
