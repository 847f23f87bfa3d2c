/*
 * Handles the 1001 message that killProcesses posts when it finishes: it re-enables the kill
 * button, closes the progress dialog, re-reads memory and CPU, and toasts the available memory.
 * The handler is created with the activity, so this runs on the main thread.
 */
package net.peldelia.superboxsszh.memorymonitor;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.Toast;

import net.peldelia.superboxsszh.R;

class KillResultHandler extends Handler {
	private final MemoryMonitor monitor;
	KillResultHandler(MemoryMonitor memorymonitor) {
		monitor = memorymonitor;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1001:
			monitor.killButton.setEnabled(true);
			// Any dismiss failure is only logged, so the refresh and toast still run.
			try {
				monitor.progressDialog.dismiss();
			} catch (Exception e) {
				DebugLog.log("splashHandler_KILL_OVER");
			}
			monitor.updateMemoryInfo();
			monitor.updateCpuInfo();
			Toast.makeText(
					monitor,
					monitor.getString(R.string.available_memory)
							+ ":"
							+ Formatter.formatFileSize(monitor,
									monitor.memoryInfo.availMem), 2000)
					.show();
			break;
		}
		super.handleMessage(message);
	}

}
