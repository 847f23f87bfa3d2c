package net.peldelia.superboxsszh.batterywidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for the battery broadcast alone, so every intent it gets holds battery figures.
 */
class BatteryInfoReceiver extends BroadcastReceiver {
	private final Mytelinfo owner;
	BatteryInfoReceiver(Mytelinfo mytelinfo) {
		owner = mytelinfo;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.showBattery(intent);
	}
}
