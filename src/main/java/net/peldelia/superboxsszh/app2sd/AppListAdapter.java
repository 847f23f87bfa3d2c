/*
 * Binds a list of HashMap rows, held by reference, to the app2sd_item layout; changes made to that
 * list appear after notifyDataSetChanged.
 */
package net.peldelia.superboxsszh.app2sd;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxsszh.R;

/**
 * Rows of one tab: icon, label, size and a check mark while "choose_icon" is 1.
 */
class AppListAdapter extends BaseAdapter {

	final APP2SD owner;
	private final List apps;

	AppListAdapter(APP2SD aAPP2SD, List list) {
		owner = aAPP2SD;
		apps = list;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so every field, the check mark included, is set on each call, or a
		// recycled row would keep another app's values.
		if (convertView == null)
			convertView = owner.getLayoutInflater().inflate(R.layout.app2sd_item, parent, false);
		// Every row needs an Integer under "choose_icon"; a missing key throws when it is unboxed.
		HashMap app = (HashMap) apps.get(position);
		((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable((Drawable) app
				.get("icon"));
		((TextView) convertView.findViewById(R.id.app_label)).setText((String) app.get("processlabe"));
		((TextView) convertView.findViewById(R.id.app_size)).setText((String) app.get("size"));
		((ImageView) convertView.findViewById(R.id.app_choose)).setImageResource(((Integer) app
				.get("choose_icon")).intValue() == 1 ? android.R.drawable.checkbox_on_background
				: android.R.drawable.checkbox_off_background);
		return convertView;
	}
}
