package net.peldelia.superboxsszh.app2sd;

import android.view.View;

import net.peldelia.superboxsszh.R;

/**
 * Shows the tapped tab: slides the flipper to its child, resets the three tab backgrounds and
 * marks the tapped one, shows the storage figures of that tab (the card's for the SD tab) and
 * notifies that tab's adapter.
 */
class TabClickListener implements View.OnClickListener {

	final APP2SD owner;
	private final int childIndex;

	TabClickListener(APP2SD aAPP2SD, int index) {
		owner = aAPP2SD;
		childIndex = index;
	}

	@Override
	public void onClick(View view) {
		owner.selectedTab = view.getId();
		owner.slideToChild(owner.viewFlipper, childIndex);
		// The on-phone id resets all three backgrounds.
		owner.highlightTab(R.id.button_bar_onphone);
		view.setBackgroundResource(android.R.color.holo_blue_dark);
		if (view.getId() == R.id.button_bar_onsdcard)
			owner.updateSdCardMemory();
		else
			owner.updatePhoneMemory();
		// A sort notifies only the tab shown then, so the tab about to show draws its list again.
		AppListAdapter adapter = childIndex == 0 ? owner.onPhoneAdapter
				: childIndex == 1 ? owner.onSdCardAdapter : owner.phoneOnlyAdapter;
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
