package com.talbevo.x_sakura_free;

import android.preference.Preference;

class PreferenceSaveListener implements Preference.OnPreferenceClickListener {
    final NameSettings settings;

    PreferenceSaveListener(NameSettings settings) {
        this.settings = settings;
    }

    /**
     * Clicking shows the rate dialog at once. Returning true marks the click as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.showRateDialog(true);
        return true;
    }
}
