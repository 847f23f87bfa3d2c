/*
 * bind walks SettingsManager's list from its second entry up to the heading with id 101. It
 * collects each item into shown and each title string into a parallel list for an ArrayAdapter.
 * Both lists grow in the same order, so a tapped position indexes straight into shown. bind also
 * records the activity and registers this object for list taps and the layout button, so both
 * handlers rely on it having run.
 */
package net.peldelia.superboxsszh;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.peldelia.superboxsszh.settings.SettingAction;
import net.peldelia.superboxsszh.settings.SettingItem;

/**
 * Lists the shown settings; a tap opens that setting's screen, the button opens the layout screen.
 */
public class OtherSettingsPanel implements AdapterView.OnItemClickListener, View.OnClickListener {
	private final ListView listView;
	private final SettingsManager settingsManager;
	private final List<SettingItem> shown = new ArrayList<SettingItem>();
	private MainSettingsActivity owner;

	public OtherSettingsPanel(View listView, SettingsManager settingsManager) {
		this.listView = (ListView) listView;
		this.settingsManager = settingsManager;
	}

	public void bind(MainSettingsActivity activity) {
		owner = activity;
		List<String> titles = new ArrayList<String>();
		List<SettingItem> settings = settingsManager.getSettings();
		// The shown settings run from after the first heading up to the heading with id 101.
		for (SettingItem item : settings.subList(1, settings.size())) {
			// With no id-101 heading the loop reaches the end, and every later item is listed.
			if (item.id == 101) {
				break;
			}
			shown.add(item);
			titles.add(activity.getString(item.titleResId));
		}
		listView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(this);
		activity.findViewById(R.id.btn_layout_settings).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.launchAnyActivity(SettingAction.forItem(shown.get(position)).intents);
	}

	@Override
	public void onClick(View view) {
		owner.startActivity(new Intent(owner, LayoutSettingsActivity.class));
	}
}
