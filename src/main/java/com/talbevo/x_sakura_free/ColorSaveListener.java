package com.talbevo.x_sakura_free;

import android.content.SharedPreferences;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Saves the picked colour as the custom theme string when the dialog is confirmed. Cancel keeps
 * the old value.
 */
class ColorSaveListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final ThemeChangeListener listener;

    ColorSaveListener(ThemeChangeListener mytmListener) {
        this.listener = mytmListener;
    }

    @Override
    public void onCancel(AmbilWarnaDialog ambilWarnaDialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog ambilWarnaDialog, int color) {
        SharedPreferences sp = listener.settings.getPreferenceManager().getSharedPreferences();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("name_mytheme", NameSettings.colorsToString(new int[]{color}));
        edit.commit();
    }
}
