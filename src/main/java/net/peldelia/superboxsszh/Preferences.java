/*
 * Preference screen built from R.xml.main_preferences, plus the code that shows or removes the
 * app's persistent notification. The "Notification_main" checkbox gets a
 * NotificationToggleListener. The static updateNotification reads that preference and posts or
 * cancels notification id 1; the instance method passes the activity as the context.
 */
package net.peldelia.superboxsszh;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Preferences extends PreferenceActivity {
	public void updateNotification() {
		updateNotification(this);
	}

	/**
	 * The one place the notice is built; StartupRunnable posts it the same way when the app starts.
	 */
	static void updateNotification(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		// Defaults to true, so the notice is shown until the preference is turned off.
		if (preferences.getBoolean("Notification_main", true)) {
			Notification notification = new Notification();
			notification.icon = R.drawable.icon;

			Intent intent = new Intent(context, SuperBox.class);
			PendingIntent activity = PendingIntent.getActivity(context, 0, intent,
					0);
			notification.setLatestEventInfo(context, context.getResources().getText(
					R.string.noti_title_main), context.getResources().getText(
					R.string.noti_content), activity);
			// FLAG_NO_CLEAR keeps the notice from being removed by the clear-all action.
			notification.flags = Notification.FLAG_NO_CLEAR;

			// Posting and cancelling both use id 1, so posting again replaces the notice rather
			// than adding a second one.
			notificationManager.notify(1, notification);
		} else {
			notificationManager.cancel(1);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.main_preferences);

		CheckBoxPreference notificationCheckbox = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("Notification_main");
		notificationCheckbox
				.setOnPreferenceClickListener(new NotificationToggleListener(
						this));

	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
