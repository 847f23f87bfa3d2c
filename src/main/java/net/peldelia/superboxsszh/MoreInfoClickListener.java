/*
 * Each click looks up the installed version name through the package manager and shows it, after
 * the version label, in a dialog with one OK button.
 */
package net.peldelia.superboxsszh;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * Shows the app's name and version in a dialog.
 */
class MoreInfoClickListener implements View.OnClickListener {
	private final SuperBox owner;

	MoreInfoClickListener(SuperBox superBox) {
		owner = superBox;
	}

	@Override
	public void onClick(View view) {
		// Stays empty if the lookup fails, so the dialog then shows the label alone.
		String version = "";
		try {
			version = owner.getPackageManager().getPackageInfo(owner.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		new AlertDialog.Builder(owner).setTitle(R.string.app_name)
				.setMessage(owner.getString(R.string.version) + " " + version)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
