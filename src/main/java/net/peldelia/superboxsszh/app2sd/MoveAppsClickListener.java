package net.peldelia.superboxsszh.app2sd;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import net.peldelia.superboxsszh.R;

/**
 * Opens the system details page of each package selected in the shown tab; the user moves the
 * app there.
 */
class MoveAppsClickListener implements View.OnClickListener {

	final APP2SD owner;

	MoveAppsClickListener(APP2SD aAPP2SD) {
		owner = aAPP2SD;
	}

	@Override
	public void onClick(View view) {
		ArrayList selected = owner.selectedOnPhone;
		if (owner.selectedTab == R.id.button_bar_onsdcard)
			selected = owner.selectedOnSdCard;
		else if (owner.selectedTab == R.id.button_bar_phoneonly)
			selected = owner.selectedPhoneOnly;
		for (Iterator iterator = selected.iterator(); iterator.hasNext();)
			// Item 1 of the package menu is the details page.
			new AppActionListener(owner, (String) iterator.next()).onClick(null, 1);
	}
}
