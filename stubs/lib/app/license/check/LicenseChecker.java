// Stand-in for the licence server's check (not the real service): it always refuses.
package lib.app.license.check;

import android.content.Context;

public class LicenseChecker {
	public static boolean isValid(Context context) {
		return false;
	}
}
