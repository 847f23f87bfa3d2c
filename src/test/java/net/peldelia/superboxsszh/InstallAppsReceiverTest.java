/*
 * Sends package broadcasts for a fake installed app and reads InstalledAppsDatabase's
 * installedapps table after each one. Added followed by replaced must leave one row labelled
 * "Notes", and removed must leave none. storedRows opens and closes its own database handle on
 * every call, so each count comes from a fresh read.
 */
package net.peldelia.superboxsszh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class InstallAppsReceiverTest {

	private static int storedRows(Context context, String packageName) {
		InstalledAppsDatabase database = new InstalledAppsDatabase(context);
		Cursor cursor = database.getReadableDatabase().rawQuery(
				"SELECT appname FROM installedapps WHERE apppacahage=?", new String[] { packageName });
		int count = cursor.getCount();
		// A found row must hold "Notes", the label given to the fake package below.
		if (cursor.moveToFirst())
			assertEquals("Notes", cursor.getString(0));
		cursor.close();
		database.getReadableDatabase().close();
		return count;
	}

	private static void broadcast(Context context, String action) {
		// The data URI carries the package name in the package scheme, which is why that scheme is
		// added to the receivers' filters.
		context.sendBroadcast(new Intent(action, Uri.parse("package:com.example.notes")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addedPackageIsStoredOnceAndRemovedAgain() {
		Context context = RuntimeEnvironment.getApplication();
		// Robolectric registers manifest receivers with their actions alone: add the manifest's
		// package scheme so that package broadcasts reach them.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication())
				.getRegisteredReceivers())
			wrapper.intentFilter.addDataScheme("package");
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.notes";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = "com.example.notes";
		info.applicationInfo.nonLocalizedLabel = "Notes";
		// Registers the package with the shadow package manager, so a lookup of its label during
		// the broadcasts finds "Notes".
		shadowOf(context.getPackageManager()).installPackage(info);
		broadcast(context, Intent.ACTION_PACKAGE_ADDED);
		broadcast(context, Intent.ACTION_PACKAGE_REPLACED);
		// One row after both added and replaced means the second broadcast did not store a
		// duplicate.
		assertEquals(1, storedRows(context, "com.example.notes"));
		broadcast(context, Intent.ACTION_PACKAGE_REMOVED);
		assertEquals(0, storedRows(context, "com.example.notes"));
	}
}
