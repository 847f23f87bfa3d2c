/*
 * Tests the settings list screen and its layout screen, where only the screens added by addScreen
 * can start. A tapped row starts its own setting screen, or falls back to the general settings
 * screen. A setting with neither is dropped with a toast naming it. A setting hidden on the layout
 * screen is missing from the list after stop.
 */
package net.peldelia.superboxsszh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Application context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Starting an intent that no activity answers throws, as on a device.
		shadowOf(context).checkActivities(true);
	}

	/** Makes an activity of the system settings app answer the action. */
	private void addScreen(String action) throws Exception {
		ComponentName screen = new ComponentName("com.android.settings", action);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(screen);
		IntentFilter filter = new IntentFilter(action);
		// Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so the filter must list
		// it to match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(screen, filter);
	}

	private static ListView list(MainSettingsActivity activity) {
		return (ListView) activity.findViewById(R.id.ohter_list_setting);
	}

	private static String title(ListView list, int position) {
		// The adapter's items are the setting titles as strings.
		return (String) list.getAdapter().getItem(position);
	}

	@Test
	public void tapStartsSettingScreenOrFallsBackToGeneralSettings() throws Exception {
		addScreen(Settings.ACTION_SETTINGS);
		addScreen(Settings.ACTION_WIFI_SETTINGS);
		MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
		ListView list = list(activity);
		// With the general screen present, all six settings stay, since each can fall back on it.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("Wi-Fi", title(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("Bluetooth", title(list, 1));
		list.performItemClick(null, 1, 0);
		// Bluetooth has no screen of its own here, so its tap falls back to the general settings
		// action.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.btn_layout_settings).performClick();
		assertEquals(LayoutSettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingWhoseScreensCannotStartIsDroppedWithToast() throws Exception {
		addScreen(Settings.ACTION_WIFI_SETTINGS);
		MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
		// Without the general screen, only Wi-Fi can start, so the other five are dropped. The
		// latest toast names "Applications".
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("Wi-Fi", title(list(activity), 0));
		assertEquals(activity.getString(R.string.msg_cannot_init_setting, "Applications"),
				ShadowToast.getTextOfLatestToast());
	}

	private static View row(ListAdapter rows, int position) {
		return rows.getView(position, null, null);
	}

	@Test
	public void layoutScreenHidesSettingAndSavesOnStop() throws Exception {
		addScreen(Settings.ACTION_SETTINGS);
		ActivityController<LayoutSettingsActivity> controller =
				Robolectric.buildActivity(LayoutSettingsActivity.class).setup();
		ListAdapter rows = controller.get().getListAdapter();
		// Shown heading, six settings, hidden heading.
		assertEquals(8, rows.getCount());
		assertEquals("Hidden settings", ((TextView) row(rows, 7)).getText().toString());
		// Row 1 is the first setting, Wi-Fi. Tapping it moves it under the hidden heading, which
		// rises to row 6, with Wi-Fi at row 7 as an unchecked box.
		row(rows, 1).performClick();
		assertEquals("Hidden settings", ((TextView) row(rows, 6)).getText().toString());
		CheckBox hidden = (CheckBox) row(rows, 7);
		assertEquals("Wi-Fi", hidden.getText().toString());
		assertFalse(hidden.isChecked());
		// Stopping the screen saves the layout, so the next MainSettingsActivity lists five
		// settings, starting with Bluetooth.
		controller.pause().stop();

		MainSettingsActivity activity = Robolectric.setupActivity(MainSettingsActivity.class);
		assertEquals(5, list(activity).getAdapter().getCount());
		assertEquals("Bluetooth", title(list(activity), 0));
	}
}
