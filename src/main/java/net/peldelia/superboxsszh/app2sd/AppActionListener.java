package net.peldelia.superboxsszh.app2sd;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The package menu (R.array.arrays): 0 opens the app, 1 its system details page, 2 uninstalls it.
 */
class AppActionListener implements DialogInterface.OnClickListener {

	final APP2SD owner;
	private final String packageName;

	AppActionListener(APP2SD aAPP2SD, String name) {
		owner = aAPP2SD;
		packageName = name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = null;
		switch (which) {
		case 0:
			intent = owner.getPackageManager().getLaunchIntentForPackage(packageName);
			break;
		case 1:
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
					"package", packageName, null));
			break;
		case 2:
			intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
			break;
		}
		// An app without a launcher screen cannot be opened.
		if (intent != null)
			owner.startActivity(intent);
	}
}
