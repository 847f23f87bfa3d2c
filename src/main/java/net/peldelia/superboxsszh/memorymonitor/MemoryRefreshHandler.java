/*
 * Handles the timer's 1001 message on the activity's main thread, where it was created, by
 * redrawing the memory and CPU charts; other codes are ignored.
 */
package net.peldelia.superboxsszh.memorymonitor;

import android.os.Handler;
import android.os.Message;

class MemoryRefreshHandler extends Handler {
	private final MemoryMonitor monitor;
	MemoryRefreshHandler(MemoryMonitor memorymonitor) {
		monitor = memorymonitor;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1001:
			monitor.updateMemoryInfo();
			monitor.updateCpuInfo();
			break;
		}
	}
}
