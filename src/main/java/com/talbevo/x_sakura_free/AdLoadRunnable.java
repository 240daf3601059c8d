/*
 * Defers a banner load: when run, it asks the settings screen's ad helper to load a banner of the
 * stored size into that screen's ad container.
 */
package com.talbevo.x_sakura_free;

import com.google.android.gms.ads.AdSize;

class AdLoadRunnable implements Runnable {
    final AdSize ad;
    final NameSettings settings;

    AdLoadRunnable(NameSettings namesettings, AdSize adSize) {
        super();
        settings = namesettings;
        ad = adSize;
    }

    public void run() {
        settings.adHelper.loadBanner(settings.adContainer, settings.adController, ad);
    }
}
