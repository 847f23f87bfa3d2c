/*
 * Tests the package-added receiver. Each test installs a package with an install location, sends
 * the added broadcast with a package URI, and idles the main looper so the receiver runs. Notice
 * id 4 is the move-to-card notice, which opens the move screen. Id 5 is the install notice, which
 * opens the safeguard screen on the new package. Each notice has its own preference switch.
 * SecurityStore.packageName is static and set by the install notice, so setUp clears it before
 * each test.
 */
package net.peldelia.superboxsszh.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import net.peldelia.superboxsszh.R;
import net.peldelia.superboxsszh.securityper.MainActivity;
import net.peldelia.superboxsszh.securityper.SecurityStore;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {
	private Context context;
	private NotificationManager notificationManager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		SecurityStore.packageName = null;
		// Robolectric registers manifest receivers with their actions alone: add the manifest's
		// package scheme so that package broadcasts reach them.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication())
				.getRegisteredReceivers())
			wrapper.intentFilter.addDataScheme("package");
	}

	/**
	 * Only name, label and location are filled in; the broadcast is sent after the install so the
	 * receiver can look the package up.
	 */
	private void installAndAnnounce(String name, String label, int location) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.installLocation = location;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(context.getPackageManager()).installPackage(info);
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertNotice(Notification notice, String text, Class<?> opens) {
		assertEquals(text, notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(opens.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent()
				.getClassName());
	}

	@Test
	public void autoLocationAppGetsMoveNoticeThatOpensApp2sd() {
		installAndAnnounce("com.example.auto", "Auto", 0);
		// Location 0 is movable, so the move notice appears; the install notice stays absent
		// because its preference was never set.
		assertNotice(shadowOf(notificationManager).getNotification(4),
				"Auto " + context.getString(R.string.tosd_avail), APP2SD.class);
		assertNull(shadowOf(notificationManager).getNotification(5));
	}

	@Test
	public void safeNoticeWhenSwitchedOnOpensSafeguardOnThatApp() {
		// Unlike the move notice, the install notice appears only once this preference is true.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("Notification_safe", true).commit();
		installAndAnnounce("com.example.fixed", "Fixed", 1);
		assertNotice(shadowOf(notificationManager).getNotification(5), "Fixed has been installed",
				MainActivity.class);
		assertEquals("com.example.fixed", SecurityStore.packageName);
		// Install location 1 cannot move.
		assertNull(shadowOf(notificationManager).getNotification(4));
	}

	@Test
	public void noNoticeWhenMoveNoticeIsSwitchedOff() {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("Notification_app2sd", false).commit();
		installAndAnnounce("com.example.auto", "Auto", 0);
		// A count of zero means neither notice was posted.
		assertEquals(0, shadowOf(notificationManager).size());
	}
}
