/*
 * Stores the check box state as show_service, 1 when checked and 0 otherwise, and commits it right
 * away. killProcesses protects running services' processes only while the value is 0.
 */
package net.peldelia.superboxsszh.memorymonitor;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class ServiceCheckListener  implements CompoundButton.OnCheckedChangeListener {
	private final ServiceSettingsListener serlistener;
	ServiceCheckListener(ServiceSettingsListener listener) {
		serlistener  = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		if (checked) {
			SharedPreferences.Editor mEditor = serlistener.monitor.preferences.edit();
			mEditor.putInt("show_service", 1);
			mEditor.commit();
		} else {
			SharedPreferences.Editor mEditor = serlistener.monitor.preferences.edit();
			mEditor.putInt("show_service", 0);
			mEditor.commit();
		}

	}

}
