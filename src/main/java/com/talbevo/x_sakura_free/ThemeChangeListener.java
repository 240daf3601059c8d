package com.talbevo.x_sakura_free;

import android.preference.Preference;

import yuku.ambilwarna.AmbilWarnaDialog;

class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
    final NameSettings settings;

    ThemeChangeListener(NameSettings setting) {
        settings = setting;
    }

    /**
     * MT opens a colour picker seeded with the custom theme's first colour. Returning true accepts every
     * new value, DF included.
     */
    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        String nvalue = (String) value;
        if (nvalue.equals("MT")) {
            int color[] = NameSettings.parseColors(NameSettings.myTheme);
            AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(settings, color[0], true, new ColorSaveListener(this));
            ambilWarnaDialog.show();
        } else if (nvalue.equals("DF")) {
        }
        return true;
    }
}
