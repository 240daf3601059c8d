/*
 * Preference click handler: every click asks the settings screen to request storage permission,
 * and returning true marks the click as handled.
 */
package com.talbevo.x_sakura_free;

import android.preference.Preference;

class PreferenceOpenListener implements Preference.OnPreferenceClickListener {
    final NameSettings settings;

    PreferenceOpenListener(NameSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.requestStoragePermission();
        return true;
    }
}
