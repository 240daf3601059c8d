package com.talbevo.x_sakura_free;

/**
 * Opens the privacy policy, whose address is the string resource privacy_url.
 */
class PrivacyClickListener extends UrlClickListener {
    PrivacyClickListener(NameSettings namesettings) {
        super(namesettings, namesettings.getString(R.string.privacy_url));
    }
}
