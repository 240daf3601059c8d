/*
 * On a change to its preference, deletes the saved custom background image and writes the current
 * time under "ownphotoasbg", so the stored value differs each time and change listeners on that
 * file fire. Returning true lets the new preference value be saved.
 */
package com.talbevo.x_sakura_free;

import android.content.SharedPreferences;
import android.preference.Preference;

import java.io.File;

class ResetBackgroundListener implements Preference.OnPreferenceChangeListener {
    final NameSettings settings;

    ResetBackgroundListener(NameSettings namesettings) {
        super();
        settings = namesettings;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        (new File(NameSettings.getInternalFilePath(settings, "ownimg.jpg"))).delete();
        SharedPreferences.Editor editor = settings.getPreferenceManager().getSharedPreferences().edit();
        editor.putLong("ownphotoasbg", System.currentTimeMillis());
        editor.commit();
        return true;
    }
}
