/*
 * Robolectric tests for the file browser, rooted at the emulated external storage directory.
 * `start` creates a music folder holding one file, plus a `notes.txt` file, before the screen is
 * built. The tests then check the path label, the row strings, entering a folder and going up by
 * tapping rows, and what opening a file does. When an intent can resolve, that is an ACTION_VIEW
 * intent; when none can, it is a toast.
 */
package net.peldelia.superboxsszh.filescanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.peldelia.superboxsszh.R;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
	private final File root = Environment.getExternalStorageDirectory();

	/**
	 * Rows are the adapter items as plain strings, so the tests compare exactly what the list
	 * holds.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add((String) list.getAdapter().getItem(i));
		}
		return rows;
	}

	private FileBrowser start() throws Exception {
		new File(root, "music").mkdirs();
		new File(root, "music/song.mp3").createNewFile();
		new File(root, "notes.txt").createNewFile();
		return Robolectric.buildActivity(FileBrowser.class).setup().get();
	}

	@Test
	public void listsEntersGoesUpAndOpensFile() throws Exception {
		FileBrowser browser = start();
		ListView list = (ListView) browser.findViewById(R.id.list_files);
		TextView path = (TextView) browser.findViewById(R.id.text_path);
		assertEquals(root.getPath(), path.getText().toString());
		// Row 0 is always ".." for going up, and folder names end with "/".
		assertEquals(Arrays.asList("..", "music/", "notes.txt"), rows(list));

		list.performItemClick(null, 1, 1);
		assertEquals(new File(root, "music").getPath(), path.getText().toString());
		assertEquals(Arrays.asList("..", "song.mp3"), rows(list));

		list.performItemClick(null, 0, 0);
		assertEquals(root.getPath(), path.getText().toString());
		// Back at the root, row 2 is `notes.txt`. Opening it sends ACTION_VIEW with a file Uri and
		// a MIME type of `text/plain`.
		list.performItemClick(null, 2, 2);
		Intent opened = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.fromFile(new File(root, "notes.txt")), opened.getData());
		assertEquals("text/plain", opened.getType());
	}

	@Test
	public void missingFolderShowsOnlyUpAndFileWithoutViewerSaysSo() throws Exception {
		FileBrowser browser = start();
		// With activity checking on, an intent that nothing resolves makes starting it fail, so
		// the browser must show its `no_viewer` toast.
		shadowOf(browser.getApplication()).checkActivities(true);
		((ListView) browser.findViewById(R.id.list_files)).performItemClick(null, 2, 2);
		assertEquals(browser.getString(R.string.no_viewer), ShadowToast.getTextOfLatestToast());

		// A folder that does not exist still lists only the ".." row.
		browser.showFolder(new File(root, "missing"));
		assertEquals(Arrays.asList(".."), rows((ListView) browser.findViewById(R.id.list_files)));
	}
}
