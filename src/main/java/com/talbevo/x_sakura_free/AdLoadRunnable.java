package com.talbevo.x_sakura_free;

import com.google.android.gms.ads.e_2;

/**
 * Loads the banner into the settings screen's container, using the size captured at construction.
 */
class AdLoadRunnable implements Runnable {
    final e_2 ad;
    final NameSettings settings;

    AdLoadRunnable(NameSettings namesettings, e_2 adSize) {
        super();
        settings = namesettings;
        ad = adSize;
    }

    public void run() {
        settings.adHelper.loadBanner(settings.adContainer, settings.adController, ad);
    }
}
