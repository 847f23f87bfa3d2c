/*
 * Click listener for the more button that forwards each click to the activity's showDeviceInfo.
 */
package net.peldelia.superboxsszh.memorymonitor;

import android.view.View;

class DeviceInfoListener implements View.OnClickListener {
	private final MemoryMonitor monitor;

	DeviceInfoListener(MemoryMonitor memoryMonitor) {
		monitor = memoryMonitor;
	}

	@Override
	public void onClick(View v) {
		monitor.showDeviceInfo();
	}
}
