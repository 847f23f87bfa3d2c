/*
 * Timer task that posts message 1001 to the activity's refresh handler on each tick, so redrawing
 * happens off the timer thread.
 */
package net.peldelia.superboxsszh.memorymonitor;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
	private final MemoryMonitor monitor;
	RefreshTask(MemoryMonitor memoryMonitor) {
		monitor  = memoryMonitor;
	}

	@Override
	public void run() {
		monitor.refreshHandler.sendEmptyMessage(1001);
	}
}
