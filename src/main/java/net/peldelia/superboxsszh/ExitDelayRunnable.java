package net.peldelia.superboxsszh;

import android.os.Process;

/**
 * The exit task: ends the app's own process once the home screen has finished.
 */
class ExitDelayRunnable implements Runnable {
	private final SuperBox owner;

	ExitDelayRunnable(SuperBox superBox) {
		owner = superBox;
	}

	@Override
	public void run() {
		Process.killProcess(Process.myPid());
	}
}
