package com.talbevo.x_sakura_free;

import com.google.android.gms.ads.AdSize;

/**
 * Loads the menu's banner into its container using a precomputed size.
 */
class AdLoadRunnable2 implements Runnable {
    final AppMenu _menu;
    final AdSize _adSize;

    AdLoadRunnable2(AppMenu menu, AdSize adSize) {
        _menu = menu;
        _adSize = adSize;
    }

    @Override
    public void run() {
        _menu.adManager.loadBanner(_menu.adContainer, _menu.adView, _adSize);
    }

}
