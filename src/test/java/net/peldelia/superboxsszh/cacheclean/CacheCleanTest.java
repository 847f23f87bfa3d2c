/*
 * Robolectric tests for the cache-size list screen and the quick history cleaner. Each test
 * installs fake packages through the shadow package manager and builds the activity. Loading
 * finishes on a worker thread, so `waitFor` idles the main looper until the result shows. The
 * tests then check adapters, summary text, dialogs and started intents. The cache tests start from
 * packages with caches of 2,000,000,000, 500,000,000 and 0 bytes. The history tests install
 * packages without sizes and check each row's "choose_icon" value and the `selectedPackages` set.
 */
package net.peldelia.superboxsszh.cacheclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import net.peldelia.superboxsszh.R;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanTest {
	private Context context;

	@Before
	public void setUp() {
		// The application context: its package manager is filled by `install`, and its clipboard
		// is read by the history tests.
		context = RuntimeEnvironment.getApplication();
	}

	/** Installs a package; with a cache size, the shadow package manager also reports its sizes. */
	private void install(String name, String label, Long cache) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.sourceDir = "/data/app/" + name + ".apk";
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		PackageStats stats = new PackageStats(name);
		// With no cache size, the package is registered without stats, as the history tests need.
		if (cache == null) {
			shadowOf(context.getPackageManager()).installPackage(info);
		} else {
			stats.cacheSize = cache;
			shadowOf(context.getPackageManager()).addPackage(info, stats);
		}
	}

	/** Idles the main looper until the worker thread's messages have been handled. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked before each round, so a finished state returns at once;
		// otherwise there are up to 100 rounds of 50 ms sleep plus a looper idle, about 5 s in
		// all.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// This fails the test if the state was still not reached when the rounds ran out.
		assertTrue(done.call());
	}

	/**
	 * `setup()` runs the activity through its start-up callbacks. The tests treat the refresh
	 * button turning enabled as the end of loading, and only then read the list.
	 */
	private CacheClear startCacheClear() throws Exception {
		// Together over 2 GB.
		install("com.example.big", "Banana", 2000000000L);
		install("com.example.small", "apple", 500000000L);
		// The expected row count is 2, so a package with a zero cache is not listed.
		install("com.example.clean", "cherry", 0L);
		final CacheClear clear = Robolectric.buildActivity(CacheClear.class).setup().get();
		waitFor(() -> clear.refreshButton.isEnabled());
		return clear;
	}

	private static String label(CacheClear clear, int row) {
		// Asks the adapter for a fresh row with no recycled view and no parent, so the text comes
		// straight from binding that row.
		View view = clear.listAdapter.getView(row, null, null);
		return ((TextView) view.findViewById(R.id.row_label)).getText().toString();
	}

	/**
	 * Builds the expected summary text: the apps label, the count, a newline, the total-size
	 * label, and the size formatted with the activity's own `Formatter` settings. For example, (2,
	 * 2500000000) gives the same text the screen should show after loading.
	 */
	private static String summary(CacheClear clear, int apps, long bytes) {
		return clear.getString(R.string.cache_apps) + apps + "\n"
				+ clear.getString(R.string.cache_total_size) + Formatter.formatFileSize(clear, bytes);
	}

	@Test
	public void cacheListShowsAppsWithCacheByNameAndTheTotal() throws Exception {
		CacheClear clear = startCacheClear();
		assertFalse(clear.loadingDialog.isShowing());
		assertEquals(2, clear.listAdapter.getCount());
		// "apple" comes before "Banana", so name order ignores case; by character code, "B" would
		// sort first.
		assertEquals("apple", label(clear, 0));
		assertEquals("Banana", label(clear, 1));
		assertEquals(Formatter.formatFileSize(clear, 2000000000L), ((TextView) clear.listAdapter
				.getView(1, null, null).findViewById(R.id.row_size)).getText().toString());
		// 2,000,000,000 + 500,000,000 + 0 bytes, over the two listed apps.
		assertEquals(summary(clear, 2, 2500000000L), clear.tipsText.getText().toString());
	}

	@Test
	public void aFailedSizeAnswerStillCountsAsAnswered() throws Exception {
		CacheClear clear = startCacheClear();
		// Pretends one size answer is still outstanding, so the decrement made by the failed
		// callback can be observed.
		clear.pendingCount = 1;
		// Android 8 and later answer so for every package of an app built for older versions.
		new PackageStatsObserver(clear, new HashMap()).onGetStatsCompleted(null, false);
		assertEquals(0, clear.pendingCount);
		// The failed answer adds nothing to the total already loaded.
		assertEquals(2500000000L, clear.totalCacheSize);
	}

	@Test
	public void sortTogglesSizeAndNameOrder() throws Exception {
		CacheClear clear = startCacheClear();
		// The first click switches to size order, and the button then shows the `sort_size` label,
		// so the 2,000,000,000-byte "Banana" row leads. A second click restores name order.
		clear.sortButton.performClick();
		assertEquals(clear.getString(R.string.sort_size), clear.sortButton.getText().toString());
		assertEquals("Banana", label(clear, 0));
		clear.sortButton.performClick();
		assertEquals(clear.getString(R.string.sort_name), clear.sortButton.getText().toString());
		assertEquals("apple", label(clear, 0));
	}

	@Test
	public void clearAllEmptiesListAndSummary() throws Exception {
		CacheClear clear = startCacheClear();
		clear.findViewById(R.id.button_clearall).performClick();
		assertEquals(0, clear.listAdapter.getCount());
		// Both the row count and the summary drop to zero apps and zero bytes.
		assertEquals(summary(clear, 0, 0), clear.tipsText.getText().toString());
	}

	/** Holds a finger on the list's row past the long-press timeout, then lifts it. */
	public static void longPress(ListView list, int position) {
		// `ListView` children are only the rows on screen, so the child index is the position
		// minus the first visible position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling for twice the long-press timeout lets the view's delayed long-press check run
		// while the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		// The up event keeps the original down time, so it ends the same gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapOpensDetailsAndLongPressOffersTheActionMenu() throws Exception {
		CacheClear clear = startCacheClear();
		ListView list = (ListView) clear.findViewById(R.id.list_cache);
		Uri small = Uri.fromParts("package", "com.example.small", null);
		// Position 0 is "apple", i.e. `com.example.small`, because the list is in name order.
		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(clear).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals(small, details.getData());

		longPress(list, 0);
		// Lifting the finger after the long press opens no details page.
		assertEquals(null, shadowOf(clear).getNextStartedActivity());
		// The long press should open an alert dialog whose items are exactly the `R.array.arrays`
		// strings.
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList(clear.getResources().getStringArray(R.array.arrays)),
				Arrays.asList(menu.getItems()));
		// Item 2 of the menu is expected to start the system uninstall for that row's package.
		menu.clickOnItem(2);
		Intent uninstall = shadowOf(clear).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(small, uninstall.getData());
		// No launcher screen: "open" starts nothing.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(null, shadowOf(clear).getNextStartedActivity());
	}

	@Test
	public void backOnLoadingDialogClosesTheScreenOtherKeysPass() throws Exception {
		// Created alone: the main looper does not run, so the size answers wait and loading goes on.
		final CacheClear clear = Robolectric.buildActivity(CacheClear.class).create().get();
		// Gives the worker time to start asking for sizes before keys are sent.
		Thread.sleep(200);
		// A key other than Back is not consumed, and the loading dialog stays up.
		assertFalse(clear.loadingDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(clear.loadingDialog.isShowing());
		clear.loadingDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(clear.loadingDialog.isShowing());
		assertTrue(clear.isFinishing());
		// Loading still completes after the screen is finishing: the refresh button turns enabled.
		waitFor(() -> clear.refreshButton.isEnabled());
	}

	/**
	 * Three packages without sizes; the history screen is ready once its loading dialog is hidden.
	 */
	private QuickHistoryCleaner startHistory() throws Exception {
		install("com.android.browser", "Browser", null);
		install("com.google.android.youtube", "YouTube", null);
		install("com.example.other", "Other", null);
		final QuickHistoryCleaner cleaner = Robolectric.buildActivity(QuickHistoryCleaner.class).setup().get();
		waitFor(() -> !cleaner.loadingDialog.isShowing());
		return cleaner;
	}

	private static HashMap row(QuickHistoryCleaner cleaner, String packageName) {
		for (Object item : cleaner.historyItems) {
			// Rows are raw `HashMap`s keyed by "package_name"; the first match is returned.
			if (packageName.equals(((HashMap) item).get("package_name"))) {
				return (HashMap) item;
			}
		}
		// Naming the package in the error shows which expected row was absent.
		throw new AssertionError(packageName);
	}

	/** Taps the package's row; returns its mark. */
	private static Object tap(QuickHistoryCleaner cleaner, String packageName) {
		// The row's index in `historyItems` is passed as both position and id.
		int position = cleaner.historyItems.indexOf(row(cleaner, packageName));
		((ListView) cleaner.findViewById(R.id.list_history_apps)).performItemClick(null, position, position);
		// The row is read again after the click. The tests see 1 for selected, 0 for cleared, and
		// 2 for the YouTube row, which never changes.
		return row(cleaner, packageName).get("choose_icon");
	}

	private static int mark(ImageView image) {
		// Robolectric records the resource id a drawable was created from; the tests compare it
		// with `choose_on` / `choose_off`.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void historyListsInstalledAppsAndFixedRowsAllSelected() throws Exception {
		QuickHistoryCleaner cleaner = startHistory();
		// The browser and YouTube rows come from installed packages, while `com.example.other` is
		// left out. The clipboard row and the apps-cache row at index 3 are always added.
		assertEquals(4, cleaner.historyItems.size());
		assertTrue(cleaner.selectedPackages.containsAll(Arrays.asList("com.android.browser",
				"com.google.android.youtube", "com.android.clipboard", "com.appswhere.cacheclearforqhc")));
		assertEquals(2, row(cleaner, "com.google.android.youtube").get("choose_icon"));
		View view = cleaner.historyAdapter.getView(3, null, null);
		assertEquals(cleaner.getString(R.string.name_apps_cache),
				((TextView) view.findViewById(R.id.row_label)).getText().toString());
		assertEquals(R.drawable.choose_on, mark((ImageView) view.findViewById(R.id.row_choose)));
	}

	@Test
	public void tapFlipsARowOrOpensYoutubeSettings() throws Exception {
		QuickHistoryCleaner cleaner = startHistory();
		// Everything starts selected, so the first tap clears the browser row (0) and the second
		// selects it again (1).
		assertEquals(0, tap(cleaner, "com.android.browser"));
		assertFalse(cleaner.selectedPackages.contains("com.android.browser"));
		assertEquals(1, tap(cleaner, "com.android.browser"));
		assertTrue(cleaner.selectedPackages.contains("com.android.browser"));
		// The YouTube row keeps its mark of 2; instead, the tap starts an activity in that
		// package.
		assertEquals(2, tap(cleaner, "com.google.android.youtube"));
		assertEquals("com.google.android.youtube",
				shadowOf(cleaner).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void selectAllClearsAllWhenAllAreSelectedElseSelectsAll() throws Exception {
		QuickHistoryCleaner cleaner = startHistory();
		// With every row selected, this click clears all selectable rows; the YouTube row stays at
		// 2 and the header shows `choose_off`.
		cleaner.selectAllImage.performClick();
		assertEquals(0, row(cleaner, "com.android.clipboard").get("choose_icon"));
		assertEquals(2, row(cleaner, "com.google.android.youtube").get("choose_icon"));
		assertFalse(cleaner.selectedPackages.contains("com.android.browser"));
		assertEquals(R.drawable.choose_off, mark(cleaner.selectAllImage));
		// Selecting one row leaves the others cleared, so the next click selects all again.
		tap(cleaner, "com.android.browser");
		cleaner.selectAllImage.performClick();
		assertEquals(1, row(cleaner, "com.android.clipboard").get("choose_icon"));
		assertTrue(cleaner.selectedPackages.contains("com.android.clipboard"));
		assertEquals(R.drawable.choose_on, mark(cleaner.selectAllImage));
	}

	@Test
	public void clearingEmptiesTheClipboardOnlyWhenSelected() throws Exception {
		QuickHistoryCleaner cleaner = startHistory();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText("secret");
		// This first tap deselects the clipboard row, so clearing must leave "secret" in place.
		tap(cleaner, "com.android.clipboard");
		cleaner.clearAllButton.performClick();
		assertEquals("secret", clipboard.getText().toString());
		// This tap selects the clipboard row again, and the next clear empties it.
		tap(cleaner, "com.android.clipboard");
		cleaner.clearAllButton.performClick();
		assertEquals("", clipboard.getText().toString());
		assertTrue(((TextView) cleaner.findViewById(R.id.text_showinfor)).getText().toString().startsWith("Done!"));
	}
}
