package net.peldelia.superboxsszh;

import android.preference.Preference;

/**
 * Each click on the persistent-notice check box shows or cancels the notice to match it.
 */
class NotificationToggleListener implements Preference.OnPreferenceClickListener {
	private final Preferences owner;

	NotificationToggleListener(Preferences preferences) {
		owner = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		owner.updateNotification();
		return true;
	}
}
