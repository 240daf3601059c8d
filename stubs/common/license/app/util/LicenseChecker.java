// Stand-in for the app store's purchase check (not the real service): it answers unpaid. Only a
// test's own call to setPaidForTest changes that.
package common.license.app.util;

import android.content.Context;

public class LicenseChecker {
	private static boolean paid = false;

	public static boolean hasPaidLicense(Context context) {
		return paid;
	}

	public static void setPaidForTest(boolean value) {
		paid = value;
	}
}
