/*
 * Tests the move-to-card screen against packages installed into the shadow package manager, each
 * with an install location and a source path. Phone paths are under the app's files folder, card
 * paths are under shadowed external storage, and one path is under /mnt/asec. The screen loads off
 * the main thread, so loaded polls until the refresh button is clickable again and the progress
 * dialog is gone. Helpers read a tab's adapter rows by their packagename key, keeping only the
 * test's packages, or read the labels of the rows actually drawn. Tests tap rows, sort, switch
 * tabs, refresh and long-press, then check selection lists, order and started settings intents.
 */
package net.peldelia.superboxsszh.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import net.peldelia.superboxsszh.R;
import net.peldelia.superboxsszh.cacheclean.CacheCleanTest;

@RunWith(RobolectricTestRunner.class)
public class APP2SDTest {
	private Context context;
	private PackageManager pm;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		pm = context.getPackageManager();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block figures for the card path so the screen's storage queries there have
		// values to show.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 800, 750);
		File card = Environment.getExternalStorageDirectory();
		File phone = context.getFilesDir();
		// Locations 0 and 2 with phone paths land in the movable tab, 1 and -1 in phone-only, the
		// card and asec paths in the card tab, and the system-flagged package in none, as the tab
		// test asserts; zebra's 3000 bytes against apple's 1000 drive the size sort.
		install("com.example.zebra", "Zebra", 0, apk(phone, "zebra.apk", 3000), 0);
		install("com.example.apple", "apple", 2, apk(phone, "apple.apk", 1000), 0);
		install("com.example.asec", "Asec", 0, "/mnt/asec/com.example.asec-1/pkg.apk", 0);
		install("com.example.card", "Card", 2, apk(card, "card.apk", 2000), 0);
		install("com.example.fixed", "Fixed", 1, apk(phone, "fixed.apk", 10), 0);
		install("com.example.loose", "Loose", -1, apk(phone, "loose.apk", 10), 0);
		install("com.example.system", "System", 0, apk(phone, "system.apk", 10), ApplicationInfo.FLAG_SYSTEM);
	}

	/**
	 * Writes a zero-filled file of the given size so the package's size on disk can be measured.
	 */
	private static String apk(File dir, String name, int size) throws Exception {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file.getPath();
	}

	/**
	 * Only the fields the screen reads are set; flags carries the system bit for the one package
	 * that must stay out of every tab.
	 */
	private void install(String name, String label, int location, String sourceDir, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.installLocation = location;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = sourceDir;
		info.applicationInfo.flags = flags;
		shadowOf(pm).installPackage(info);
	}

	/** Starts the screen and idles the main looper until the loading thread's result is shown. */
	private static APP2SD loaded(APP2SD app) throws Exception {
		// Refresh clickability is the done signal: it goes off when a load starts and back on when
		// results are shown; the loop allows about five seconds.
		for (int i = 0; i < 100 && !app.refreshButton.isClickable(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(app.refreshButton.isClickable());
		assertFalse(app.progressDialog.isShowing());
		// The tip names the package being read only while loading.
		assertEquals("", app.tipsText.getText().toString());
		return app;
	}

	private APP2SD start() throws Exception {
		return loaded(Robolectric.buildActivity(APP2SD.class).setup().get());
	}

	private static ListView list(APP2SD app, int id) {
		return (ListView) app.findViewById(id);
	}

	/** The test's packages a tab shows, in its order. */
	private static List<String> packages(APP2SD app, int listId) {
		ListAdapter adapter = list(app, listId).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are maps keyed by packagename; other installed packages are filtered out so
			// assertions see only this test's packages.
			String name = (String) ((HashMap) adapter.getItem(i)).get("packagename");
			if (name.startsWith("com.example."))
				names.add(name);
		}
		return names;
	}

	/** The labels a tab's list draws, top to bottom. */
	private static List<String> drawn(APP2SD app, int listId) {
		// Idles first so a redraw pending after a tab switch or sort has run; only laid-out
		// children are read, so this reflects the screen rather than the adapter.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = list(app, listId);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			labels.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.app_label))
					.getText().toString());
		return labels;
	}

	/**
	 * Sorting in place lets the tab test ignore the screen's own order.
	 */
	private static List<String> sorted(List<String> names) {
		Collections.sort(names);
		return names;
	}

	private static int position(APP2SD app, int listId, String packageName) {
		ListAdapter adapter = list(app, listId).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (packageName.equals(((HashMap) adapter.getItem(i)).get("packagename")))
				return i;
		}
		throw new AssertionError(packageName);
	}

	private static void tap(APP2SD app, int listId, String packageName) {
		int position = position(app, listId, packageName);
		list(app, listId).performItemClick(null, position, position);
	}

	private static void assertDetailsOf(String packageName, Intent intent) {
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		assertEquals("package:" + packageName, intent.getDataString());
	}

	@Test
	public void tabsHoldMovableOnPhoneOnCardAndPhoneOnly() throws Exception {
		APP2SD app = start();
		assertEquals(Arrays.asList("com.example.apple", "com.example.zebra"),
				sorted(packages(app, R.id.list_onphone)));
		assertEquals(Arrays.asList("com.example.asec", "com.example.card"),
				sorted(packages(app, R.id.list_onsdcard)));
		assertEquals(Arrays.asList("com.example.fixed", "com.example.loose"),
				sorted(packages(app, R.id.list_phoneonly)));
	}

	@Test
	public void tapSelectsAndSecondTapDeselects() throws Exception {
		APP2SD app = start();
		ListView list = list(app, R.id.list_onphone);
		int position = position(app, R.id.list_onphone, "com.example.zebra");
		tap(app, R.id.list_onphone, "com.example.zebra");
		// selectedOnPhone holds package names; the first tap sets the row's mark to the checked
		// drawable, and the second empties the list and sets choose_icon back to 0.
		assertEquals(Arrays.asList("com.example.zebra"), app.selectedOnPhone);
		ImageView mark = (ImageView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.app_choose);
		assertEquals(android.R.drawable.checkbox_on_background,
				shadowOf(mark.getDrawable()).getCreatedFromResId());
		tap(app, R.id.list_onphone, "com.example.zebra");
		assertTrue(app.selectedOnPhone.isEmpty());
		assertEquals(0, ((HashMap) list.getAdapter().getItem(position)).get("choose_icon"));
	}

	@Test
	public void menuSortsByNameIgnoringCaseAndBySizeLargestFirst() throws Exception {
		APP2SD app = start();
		assertTrue(app.onCreateOptionsMenu(new RoboMenu(app)));
		// The name sort ignores case, so lower-case apple still comes before Zebra; the size sort
		// puts 3000-byte zebra before 1000-byte apple.
		shadowOf(app).clickMenuItem(R.id.sort_name);
		assertEquals(Arrays.asList("com.example.apple", "com.example.zebra"),
				packages(app, R.id.list_onphone));
		shadowOf(app).clickMenuItem(R.id.sort_size);
		assertEquals(Arrays.asList("com.example.zebra", "com.example.apple"),
				packages(app, R.id.list_onphone));
	}

	@Test
	public void tabShownAfterASortElsewhereDrawsTheSortedOrder() throws Exception {
		APP2SD app = start();
		assertTrue(app.onCreateOptionsMenu(new RoboMenu(app)));
		// The size sort is applied while the card tab shows, Card before Asec; a name sort from
		// the phone tab must then redraw the card list as Asec before Card when it is shown again.
		app.sdCardButton.performClick();
		shadowOf(app).clickMenuItem(R.id.sort_size);
		assertEquals(Arrays.asList("Card", "Asec"), drawn(app, R.id.list_onsdcard));
		app.phoneButton.performClick();
		shadowOf(app).clickMenuItem(R.id.sort_name);
		app.sdCardButton.performClick();
		assertEquals(Arrays.asList("Asec", "Card"), drawn(app, R.id.list_onsdcard));
	}

	@Test
	public void moveOpensDetailsOfEachAppSelectedInTheShownTab() throws Exception {
		APP2SD app = start();
		tap(app, R.id.list_onphone, "com.example.zebra");
		tap(app, R.id.list_onphone, "com.example.apple");
		tap(app, R.id.list_onsdcard, "com.example.card");
		// Only the shown tab's selection is acted on: the two phone picks each open a details
		// screen, while the card pick waits until the card tab is shown.
		app.findViewById(R.id.button_moveapps).performClick();
		// getNextStartedActivity gives the latest start first.
		assertDetailsOf("com.example.apple", shadowOf(app).getNextStartedActivity());
		assertDetailsOf("com.example.zebra", shadowOf(app).getNextStartedActivity());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		app.sdCardButton.performClick();
		app.findViewById(R.id.button_moveapps).performClick();
		assertDetailsOf("com.example.card", shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void tabSwitchShowsThatTabAndItsStorage() throws Exception {
		APP2SD app = start();
		app.sdCardButton.performClick();
		// Children 0, 1 and 2 are phone, card and phone-only; the shown tab's button gets a
		// ColorDrawable background and the storage text starts with that tab's location label.
		assertEquals(1, app.viewFlipper.getDisplayedChild());
		assertEquals(R.id.button_bar_onsdcard, app.selectedTab);
		assertTrue(app.sdCardButton.getBackground() instanceof ColorDrawable);
		assertFalse(app.phoneButton.getBackground() instanceof ColorDrawable);
		assertTrue(((android.widget.TextView) app.findViewById(R.id.text_memory)).getText().toString()
				.startsWith(app.getString(R.string.loc_SD)));
		app.phoneOnlyButton.performClick();
		assertEquals(2, app.viewFlipper.getDisplayedChild());
		assertFalse(app.sdCardButton.getBackground() instanceof ColorDrawable);
		assertTrue(((android.widget.TextView) app.findViewById(R.id.text_memory)).getText().toString()
				.startsWith(app.getString(R.string.loc_phone)));
		app.phoneButton.performClick();
		assertEquals(0, app.viewFlipper.getDisplayedChild());
	}

	@Test
	public void refreshReloadsAndClearsSelection() throws Exception {
		APP2SD app = start();
		tap(app, R.id.list_onphone, "com.example.zebra");
		// Installed after the first load, so it appears only if refresh reads the package manager
		// again; location 0 places it in the phone tab.
		install("com.example.late", "Late", 0, "/data/app/late.apk", 0);
		app.refreshButton.performClick();
		// Refresh turns itself off at once, before the reload finishes.
		assertFalse(app.refreshButton.isClickable());
		loaded(app);
		assertTrue(app.selectedOnPhone.isEmpty());
		assertEquals(Arrays.asList("com.example.apple", "com.example.late", "com.example.zebra"),
				sorted(packages(app, R.id.list_onphone)));
	}

	@Test
	public void longPressMenuOpensDetailsAndUninstalls() throws Exception {
		// Giving zebra a launcher activity lets the first long-press item start it.
		ComponentName main = new ComponentName("com.example.zebra", "com.example.zebra.Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, launcher);
		APP2SD app = start();
		ListView list = list(app, R.id.list_onphone);
		int position = position(app, R.id.list_onphone, "com.example.zebra");
		// Each round long-presses the same row and clicks item 0, then 1, then 2: launch, details,
		// uninstall, read back below in reverse.
		for (int item = 0; item < 3; item++) {
			CacheCleanTest.longPress(list, position);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		}
		// Lifting the finger after each long press leaves the row unselected.
		assertTrue(app.selectedOnPhone.isEmpty());
		// getNextStartedActivity gives the latest start first.
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.zebra", uninstall.getDataString());
		assertDetailsOf("com.example.zebra", shadowOf(app).getNextStartedActivity());
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}
}
