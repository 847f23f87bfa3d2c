package net.peldelia.superboxsszh;

/**
 * The startup work: shows the persistent notice unless Notification_main is off.
 */
class StartupRunnable implements Runnable {
	private final SuperBox owner;

	StartupRunnable(SuperBox superBox) {
		owner = superBox;
	}

	@Override
	public void run() {
		Preferences.updateNotification(owner);
	}
}
