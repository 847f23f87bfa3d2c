/*
 * Clicks the "Notification_main" check box three times and checks that notification 1 is posted
 * only while the box is checked. The first click leaves the box unchecked, so the box starts
 * checked on a fresh screen.
 */
package net.peldelia.superboxsszh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	@Test
	public void noticeOneFollowsTheCheckBox() {
		Preferences preferences = Robolectric.setupActivity(Preferences.class);
		NotificationManager manager =
				(NotificationManager) preferences.getSystemService(Context.NOTIFICATION_SERVICE);
		PreferenceScreen screen = preferences.getPreferenceScreen();
		CheckBoxPreference box = (CheckBoxPreference) screen.findPreference("Notification_main");
		box.performClick(screen);
		assertFalse(box.isChecked());
		// Once unchecked, notification 1 must be gone from the manager.
		assertNull(shadowOf(manager).getNotification(1));
		box.performClick(screen);
		assertNotNull(shadowOf(manager).getNotification(1));
		box.performClick(screen);
		assertNull(shadowOf(manager).getNotification(1));
	}
}
