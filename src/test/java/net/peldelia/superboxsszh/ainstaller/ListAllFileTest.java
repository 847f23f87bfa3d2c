/*
 * Tests the package-archive list against files on shadowed external storage: a real archive copied
 * from the build output into a subfolder with an upper-case extension, a zero-filled file named
 * .apk, and a text file. setUp starts the screen and polls until its adapter is set, idling the
 * main looper between sleeps so the scan's result gets posted. The tests then read rows through
 * the adapter, click and long-click them, and check the started intents and what is left on disk.
 */
package net.peldelia.superboxsszh.ainstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import net.peldelia.superboxsszh.R;

@RunWith(RobolectricTestRunner.class)
public class ListAllFileTest {
	private File real;
	private File broken;
	private ListAllFile installer;

	private static File write(File file, int bytes) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
		return file;
	}

	@Before
	public void setUp() throws Exception {
		// Storage is marked mounted before the activity is built, since the scan begins during
		// setup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		// This build's resources are an archive with a manifest and a label; zeros are not.
		real = new File(root, "download/superbox.APK");
		real.getParentFile().mkdirs();
		// The subfolder and the upper-case .APK name check that the scan walks into folders and
		// matches the extension without regard to case.
		Files.copy(Paths.get("target/resources.ap_"), real.toPath());
		broken = write(new File(root, "broken.apk"), 1000);
		write(new File(root, "notes.txt"), 50000);
		installer = Robolectric.buildActivity(ListAllFile.class).setup().get();
		// Up to 100 rounds of 50 ms, about five seconds; if the scan never finishes, adapter stays
		// null and the tests fail on the list.
		for (int i = 0; i < 100 && installer.adapter == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Asks the adapter for a fresh row view instead of reading drawn children, so it works without
	 * a layout pass.
	 */
	private String text(int row, int id) {
		ListView list = installer.fileListView;
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listsApksLargestFirstWithSizes() {
		assertFalse(installer.loadingDialog.isShowing());
		// The text file is left out, and the larger real archive sorts ahead of the 1000-byte
		// file.
		assertEquals(2, installer.fileListView.getAdapter().getCount());
		assertEquals("SuperBox", text(0, R.id.myText1));
		assertEquals(Formatter.formatFileSize(installer, real.length()), text(0, R.id.myText2));
		assertEquals("broken.apk", text(1, R.id.myText1));
		assertEquals(Formatter.formatFileSize(installer, 1000), text(1, R.id.myText2));
	}

	@Test
	public void tapStartsInstall() {
		ListView list = installer.fileListView;
		// Position 1 is broken.apk under the largest-first order, so the install intent must point
		// at that file.
		list.performItemClick(null, 1, 1);
		Intent started = shadowOf(installer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.fromFile(broken), started.getData());
		assertEquals("application/vnd.android.package-archive", started.getType());
	}

	@Test
	public void longPressDeletesOrShares() {
		ListView list = installer.fileListView;
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Dialog item 0 deletes: the file is gone and the list drops to one row.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		assertFalse(real.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("broken.apk", text(0, R.id.myText1));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Dialog item 1 shares through a chooser wrapping a send intent and leaves the file on
		// disk.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent chooser = shadowOf(installer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(broken), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(broken.exists());
	}
}
