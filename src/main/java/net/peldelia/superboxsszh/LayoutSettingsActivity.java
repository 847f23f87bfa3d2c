/*
 * Lists the settings from a SettingsManager through a SettingsAdapter and refreshes the rows on
 * each resume. It hides the window while paused and saves the settings in onStop.
 */
package net.peldelia.superboxsszh;

import android.app.ListActivity;
import android.os.Bundle;

public class LayoutSettingsActivity extends ListActivity {

	private SettingsManager settingsManager;
	private SettingsAdapter settingsAdapter;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_layout);
		this.settingsManager = new SettingsManager(this);
		this.settingsAdapter = new SettingsAdapter(this, settingsManager.getSettings());
		setListAdapter(settingsAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		setVisible(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		settingsAdapter.notifyDataSetChanged();

		setVisible(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving in onStop persists the changes each time the screen stops being visible.
		settingsManager.save();
	}
}
