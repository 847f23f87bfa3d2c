package net.peldelia.superboxsszh.app2sd;

/**
 * Started by refreshApps once the lists are cleared; loads them again like the first load.
 */
class RefreshThread extends LoadAppsThread {

	RefreshThread(APP2SD aAPP2SD) {
		super(aAPP2SD);
	}
}
