/*
 * Opens a dialog whose check box shows and edits the show_service preference that killProcesses
 * reads. The dialog text comes from string resources, and the box starts from the saved value.
 */
package net.peldelia.superboxsszh.memorymonitor;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import net.peldelia.superboxsszh.R;

class ServiceSettingsListener  implements View.OnClickListener {
	/**
	 * Package-private so ServiceCheckListener can reach the activity's preferences.
	 */
	final MemoryMonitor monitor;
	ServiceSettingsListener(MemoryMonitor memoryMonitor) {
		monitor  = memoryMonitor;
	}

	@Override
	public void onClick(View v) {

		Dialog dialog = new Dialog(monitor);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_service_settings);
		CheckBox checkBox = (CheckBox) dialog
				.findViewById(R.id.img_show_services);
		checkBox.setText(monitor
				.getString(R.string.show_services_monitor));

		TextView textView = (TextView) dialog
				.findViewById(R.id.text_showservice_tip);
		textView.setText(monitor
				.getString(R.string.service_will_comeback2));
		if (monitor.preferences.getInt("show_service", 0) == 1) {
			checkBox.setChecked(true);
		} else
			checkBox.setChecked(false);
		// Attached after the initial setChecked, so showing the saved state does not write it
		// back.
		checkBox.setOnCheckedChangeListener(new ServiceCheckListener(this));
		dialog.show();
	}

}
