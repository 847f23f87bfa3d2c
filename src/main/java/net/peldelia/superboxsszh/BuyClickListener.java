/*
 * Each click starts a view intent on a market details URI built from the owner activity's package
 * name.
 */
package net.peldelia.superboxsszh;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's page in the app store.
 */
class BuyClickListener implements View.OnClickListener {
	private final SuperBox owner;

	BuyClickListener(SuperBox superBox) {
		owner = superBox;
	}

	@Override
	public void onClick(View view) {
		owner.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + owner.getPackageName())));
	}
}
