package net.peldelia.superboxsszh.app2sd;

/**
 * Reads the installed packages off the main thread, then tells the handler they are loaded.
 */
class LoadAppsThread extends Thread {

	final APP2SD owner;

	LoadAppsThread(APP2SD aAPP2SD) {
		owner = aAPP2SD;
	}

	@Override
	public void run() {
		owner.loadPhoneApps();
		owner.messageHandler.sendEmptyMessage(MessageHandler.LOADED);
	}
}
