// Replacement for a third-party preference library's IconPreference: a preference row shown with
// its icon.
package com.third.party;

import android.content.Context;
import android.preference.Preference;

public class IconPreference extends Preference {
	public IconPreference(Context context) {
		super(context);
	}
}
