/*
 * Robolectric test for the app uninstaller list. `install` writes a zero-filled APK file of the
 * given size and points the package at it. The list therefore orders apps by those file sizes. The
 * test checks that system apps are left out, that the largest app is first and this app's own row
 * is last, and that a tap starts the system uninstall. It also checks that a pause and resume
 * reloads the list without the removed package.
 */
package net.peldelia.superboxsszh.uninstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.peldelia.superboxsszh.R;

@RunWith(RobolectricTestRunner.class)
public class UninstallerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final PackageManager pm = context.getPackageManager();

	private void install(String name, int bytes, int flags) throws Exception {
		File apk = new File(context.getFilesDir(), name + ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			// Only the file length matters; the bytes are all zero.
			out.write(new byte[bytes]);
		}
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.flags = flags;
		info.applicationInfo.nonLocalizedLabel = name;
		shadowOf(pm).installPackage(info);
	}

	private static void waitForList(Uninstaller uninstaller) throws Exception {
		// Waits up to about 5 s, idling the main looper, until the loading dialog closes.
		for (int i = 0; i < 100 && uninstaller.loadingDialog.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(uninstaller.loadingDialog.isShowing());
	}

	private static String label(ListView list, int row) {
		// Builds a row with the list as parent and reads its `myText1` label.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.myText1)).getText().toString();
	}

	@Test
	public void listsUserAppsLargestFirstAndUninstallsOnTap() throws Exception {
		// Larger than this app's own archive, which is listed last.
		install("com.example.small", 1 << 20, 0);
		// 2 << 20 is 2 MiB and 3 << 20 is 3 MiB. The system app is the largest, yet it is not
		// listed.
		install("com.example.big", 2 << 20, 0);
		install("com.example.system", 3 << 20, ApplicationInfo.FLAG_SYSTEM);
		ActivityController<Uninstaller> controller = Robolectric.buildActivity(Uninstaller.class).setup();
		Uninstaller uninstaller = controller.get();
		waitForList(uninstaller);
		ListView list = uninstaller.appListView;
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("com.example.big", label(list, 0));
		assertEquals("com.example.small", label(list, 1));
		// The third row is this app's own entry, which is smaller than the 1 MiB file.
		assertEquals("SuperBox", label(list, 2));

		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(uninstaller).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		assertEquals(Uri.parse("package:com.example.big"), started.getData());

		// Back from the system uninstaller, a dialog-styled screen that only paused this one, the
		// removed app is gone.
		shadowOf(pm).deletePackage("com.example.big");
		// Only pause and resume run, as with a dialog-styled screen on top; the reload happens on
		// resume.
		controller.pause().resume();
		waitForList(uninstaller);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("com.example.small", label(list, 0));
	}
}
