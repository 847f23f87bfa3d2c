package net.peldelia.superboxsszh;

import android.os.Handler;

/**
 * The home screen's handler; nothing sends it messages yet.
 */
class MainHandler extends Handler {
	private final SuperBox owner;

	MainHandler(SuperBox superBox) {
		owner = superBox;
	}
}
