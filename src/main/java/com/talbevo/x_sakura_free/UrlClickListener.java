/*
 * When its preference is clicked, opens the URL given at construction with an ACTION_VIEW intent
 * and returns true to mark the click handled.
 */
package com.talbevo.x_sakura_free;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class UrlClickListener implements Preference.OnPreferenceClickListener {
    final String url;
    final NameSettings settings;

    UrlClickListener(NameSettings namesettings, String s) {
        super();
        settings = namesettings;
        url = s;
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        settings.startActivity(intent);
        return true;
    }
}
