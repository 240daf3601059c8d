package com.talbevo.x_sakura_free;

import android.content.DialogInterface;

/**
 * Requests the permission fixed at construction under its request code. The clicked position
 * passed as which is ignored.
 */
class SettingChoiceListener implements DialogInterface.OnClickListener {
    final NameSettings settings;
    final String key;
    final int index;

    SettingChoiceListener(NameSettings settings, String key, int index) {
        this.settings = settings;
        this.key = key;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.requestPermission(key, index);
    }
}
