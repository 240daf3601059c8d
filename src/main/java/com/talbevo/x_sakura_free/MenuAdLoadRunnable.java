/*
 * Deferred task that, when run, asks the menu's ad manager to load a banner of the captured size
 * into the menu's ad container and view.
 */
package com.talbevo.x_sakura_free;

import com.google.android.gms.ads.AdSize;

class MenuAdLoadRunnable implements Runnable {
    final AppMenu _menu;
    final AdSize _adSize;

    MenuAdLoadRunnable(AppMenu menu, AdSize adSize) {
        _menu = menu;
        _adSize = adSize;
    }

    @Override
    public void run() {
        _menu.adManager.loadBanner(_menu.adContainer, _menu.adView, _adSize);
    }

}
