// Replacement for a third-party preference library's ThemePreference: a list whose entries and values
// are the name=value lines of the asset tm/theme.txt.
package com.third.party;

import android.content.Context;
import android.util.AttributeSet;
import android.preference.ListPreference;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ThemePreference extends ListPreference {
	public ThemePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		List<String> names = new ArrayList<>();
		List<String> values = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("tm/theme.txt")))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split("=");
				if (parts.length == 2) {
					names.add(parts[0]);
					values.add(parts[1]);
				}
			}
		} catch (Exception e) {
		}
		setEntries(names.toArray(new CharSequence[0]));
		setEntryValues(values.toArray(new CharSequence[0]));
	}
}
