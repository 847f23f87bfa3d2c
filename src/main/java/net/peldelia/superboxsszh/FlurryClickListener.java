package net.peldelia.superboxsszh;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app store's list of apps from this app's publisher.
 */
class FlurryClickListener implements View.OnClickListener {
	private final SuperBox owner;

	FlurryClickListener(SuperBox superBox) {
		owner = superBox;
	}

	@Override
	public void onClick(View view) {
		owner.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:" + owner.getString(R.string.publisher))));
	}
}
