package net.peldelia.superboxsszh;

import android.content.Intent;

/**
 * The first-start task: opens the EULA while it has not been accepted.
 */
class MobclixDelayRunnable implements Runnable {
	private final SuperBox owner;

	MobclixDelayRunnable(SuperBox superBox) {
		owner = superBox;
	}

	@Override
	public void run() {
		if (!owner.preferences.getBoolean("eula.accepted", false)) {
			owner.startActivity(new Intent(owner, EulaActivity.class));
		}
	}
}
