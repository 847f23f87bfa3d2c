/*
 * Edits the list it is given in place, so whoever holds that list sees the new order. Entries with
 * a null action are headings drawn with the system category layout. The rest are check-box rows
 * whose tick comes from their position relative to the id-101 heading.
 */
package net.peldelia.superboxsszh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.peldelia.superboxsszh.settings.SettingItem;

/**
 * The two headings and each setting with a check box: ticked settings are shown, and a click
 * moves a setting to the end of the shown or of the hidden ones.
 */
public class SettingsAdapter extends BaseAdapter implements View.OnClickListener {
	private final LayoutInflater inflater;
	private final List<SettingItem> settings;

	public SettingsAdapter(Context context, List<SettingItem> settings) {
		this.inflater = LayoutInflater.from(context);
		this.settings = settings;
	}

	/**
	 * Linear search for the hidden heading; the list must contain it, or get throws once the index
	 * passes the end.
	 */
	private int hiddenHeading() {
		int index = 0;
		while (settings.get(index).id != 101) {
			index++;
		}
		return index;
	}

	@Override
	public int getCount() {
		return settings.size();
	}

	@Override
	public Object getItem(int position) {
		return settings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return settings.get(position).id;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return settings.get(position).action == null ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SettingItem item = settings.get(position);
		if (item.action == null) {
			TextView heading = (TextView) (convertView != null ? convertView : inflater.inflate(
					android.R.layout.preference_category, parent, false));
			heading.setText(item.titleResId);
			return heading;
		}
		CheckBox row = (CheckBox) (convertView != null ? convertView : inflater.inflate(
				R.layout.setting_row, parent, false));
		row.setText(item.titleResId);
		row.setChecked(position < hiddenHeading());
		row.setTag(item);
		row.setOnClickListener(this);
		return row;
	}

	@Override
	public void onClick(View view) {
		SettingItem item = (SettingItem) view.getTag();
		settings.remove(item);
		// The box toggles before this listener runs, so ticked means the row was hidden. It then
		// goes just before the hidden heading, which is the end of the shown part; removing it
		// first keeps that index right. An unticked row goes to the end of the whole list.
		if (((CheckBox) view).isChecked()) {
			settings.add(hiddenHeading(), item);
		} else {
			settings.add(item);
		}
		notifyDataSetChanged();
	}
}
