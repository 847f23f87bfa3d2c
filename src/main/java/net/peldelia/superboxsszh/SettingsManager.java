/*
 * Builds the list once, in the constructor, from the default shared preferences. With no saved
 * order it copies ITEMS in their declared order. Otherwise it looks each stored id up in ITEMS and
 * adds the matches in stored order. Callers edit the returned list in place and call save to
 * persist it.
 */
package net.peldelia.superboxsszh;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.peldelia.superboxsszh.settings.SettingItem;

/**
 * The settings list in its saved order: a heading, the shown settings, the heading with id 101
 * and the hidden settings.
 */
public class SettingsManager {
	private static final String KEY_ORDER = "settings.order";
	private static final SettingItem[] ITEMS = {
			new SettingItem(100, R.string.header_shown_settings, null),
			new SettingItem(1, R.string.setting_wifi, Settings.ACTION_WIFI_SETTINGS),
			new SettingItem(2, R.string.setting_bluetooth, Settings.ACTION_BLUETOOTH_SETTINGS),
			new SettingItem(3, R.string.setting_display, Settings.ACTION_DISPLAY_SETTINGS),
			new SettingItem(4, R.string.setting_sound, Settings.ACTION_SOUND_SETTINGS),
			new SettingItem(5, R.string.setting_location, Settings.ACTION_LOCATION_SOURCE_SETTINGS),
			new SettingItem(6, R.string.setting_applications, Settings.ACTION_APPLICATION_SETTINGS),
			new SettingItem(101, R.string.header_hidden_settings, null) };

	private final SharedPreferences preferences;
	private final List<SettingItem> settings = new ArrayList<SettingItem>();

	public SettingsManager(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String order = preferences.getString(KEY_ORDER, null);
		if (order == null) {
			settings.addAll(Arrays.asList(ITEMS));
			return;
		}
		// An id not found in ITEMS is dropped, an item whose id is absent from the stored string
		// stays out of the list, and an id stored twice is added twice.
		for (String id : order.split(",")) {
			for (SettingItem item : ITEMS) {
				if (String.valueOf(item.id).equals(id)) {
					settings.add(item);
				}
			}
		}
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public List<SettingItem> getSettings() {
		return settings;
	}

	/** Stores the order as comma-separated ids. */
	public void save() {
		StringBuilder order = new StringBuilder();
		for (SettingItem item : settings) {
			// A comma goes before every id but the first, so items 100, 1 and 101 give
			// "100,1,101".
			order.append(order.length() == 0 ? "" : ",").append(item.id);
		}
		// commit writes synchronously, so the order is stored before save returns.
		preferences.edit().putString(KEY_ORDER, order.toString()).commit();
	}
}
