package net.peldelia.superboxsszh.app2sd;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Install locations are those of PackageInfo.installLocation: 0 auto, 1 internal only, 2 prefer
 * external, -1 unspecified.
 */
class AppLocationHelper {

	/**
	 * A package that is not installed counts as -1.
	 */
	static int getInstallLocation(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).installLocation;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
