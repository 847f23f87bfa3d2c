/*
 * A tap on the refresh button hands control to the owner's refreshApps method.
 */
package net.peldelia.superboxsszh.app2sd;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final APP2SD owner;

	RefreshClickListener(APP2SD aAPP2SD) {
		owner = aAPP2SD;
	}

	@Override
	public void onClick(View view) {
		owner.refreshApps();
	}
}
