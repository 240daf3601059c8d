package com.talbevo.x_sakura_free;

import android.preference.Preference;

class PreferenceSaveListener implements Preference.OnPreferenceClickListener {
    final NameSettings settings;

    PreferenceSaveListener(NameSettings settings) {
        this.settings = settings;
    }

    /**
     * Clicking saves the preferences with flag true. Returning true marks the click as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.savePreferences(true);
        return true;
    }
}
