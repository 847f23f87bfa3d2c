/*
 * Robolectric tests for the app permission viewer. `setUp` installs a user app and a system app,
 * both requesting two permissions. Only one of these permissions is registered with a label.
 * `setUp` also clears the static `SecurityStore.packageName` so no test inherits another's value.
 * The tests check that the list hides the system app, and that tapping a row, or presetting the
 * package, opens a dialog. That dialog is titled with the app label and lists each permission by
 * label, or by name when it is unknown.
 */
package net.peldelia.superboxsszh.securityper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SafeguardTest {

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		// A static field outlives each test, so it is reset before every one.
		SecurityStore.packageName = null;
		install(context, "com.example.notes", "Notes", 0);
		install(context, "com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
		PermissionInfo secret = new PermissionInfo();
		secret.name = "com.example.permission.SECRET";
		secret.packageName = "com.example.notes";
		secret.nonLocalizedLabel = "Read your secrets";
		// Only SECRET is known to the package manager; UNKNOWN has no `PermissionInfo`.
		shadowOf(context.getPackageManager()).addPermissionInfo(secret);
	}

	private static void install(Context context, String name, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		info.requestedPermissions = new String[] { "com.example.permission.SECRET",
				"com.example.permission.UNKNOWN" };
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	private static void assertPermissionsOfNotes() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notes", shadowOf(dialog).getTitle().toString());
		// A permission the system does not know shows by its name.
		assertArrayEquals(new CharSequence[] { "Read your secrets", "com.example.permission.UNKNOWN" },
				shadowOf(dialog).getItems());
	}

	@Test
	public void listsUserAppsAndTapShowsPermissionLabels() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no package preset, no dialog opens during setup.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		int notes = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			// No row may be the system app's label.
			assertFalse("System".equals(adapter.getItem(i)));
			if ("Notes".equals(adapter.getItem(i)))
				notes = i;
		}
		list.performItemClick(null, notes, notes);
		assertPermissionsOfNotes();
	}

	@Test
	public void setPackageShowsItsPermissionsAtOnce() {
		// Set before the screen is built, so setup itself opens the dialog for this package and
		// then clears the field.
		SecurityStore.packageName = "com.example.notes";
		Robolectric.buildActivity(MainActivity.class).setup();
		assertPermissionsOfNotes();
		assertNull(SecurityStore.packageName);
	}
}
