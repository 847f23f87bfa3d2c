package net.peldelia.superboxsszh.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens a setting: its own screen first, the general settings screen after it.
 */
public class SettingAction {
	public final Intent[] intents;

	private SettingAction(Intent... intents) {
		this.intents = intents;
	}

	public static SettingAction forItem(SettingItem item) {
		return new SettingAction(new Intent(item.action), new Intent(Settings.ACTION_SETTINGS));
	}

	/** Throws when none of the intents can be started on this device. */
	public void activate(Context context) {
		for (Intent intent : intents) {
			if (context.getPackageManager().resolveActivity(intent, 0) != null) {
				return;
			}
		}
		throw new ActivityNotFoundException(intents[0].getAction());
	}
}
