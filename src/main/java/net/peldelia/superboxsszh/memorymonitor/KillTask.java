/*
 * Runnable that onClick starts on a new thread, so killProcesses and its one-second wait stay off
 * the main thread.
 */
package net.peldelia.superboxsszh.memorymonitor;

class KillTask implements Runnable {
	private final MemoryMonitor monitor;
	KillTask(MemoryMonitor memoryMonitor) {
		monitor  = memoryMonitor;
	}

	@Override
	public void run() {
		monitor.killProcesses();
	}

}
