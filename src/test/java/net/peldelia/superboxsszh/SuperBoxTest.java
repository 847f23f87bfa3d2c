/*
 * Robolectric tests of the launcher screen. Each test commits preferences through start, which
 * runs the activity through full setup, then drives clicks, keys, menus or lifecycle steps. It
 * then checks the started intents, views, notification, process kill or cache directory.
 * Preferences persist within a test, so a second start in the same test sees everything committed
 * before it. Delays are checked by advancing the main looper's clock, except the notification,
 * which is polled with real sleeps and no looper idling.
 */
package net.peldelia.superboxsszh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import net.peldelia.superboxsszh.ainstaller.ListAllFile;
import net.peldelia.superboxsszh.app2sd.APP2SD;
import net.peldelia.superboxsszh.batterywidget.Mytelinfo;
import net.peldelia.superboxsszh.cacheclean.CacheClear;
import net.peldelia.superboxsszh.filescanner.FileBrowser;
import net.peldelia.superboxsszh.memorymonitor.MemoryMonitor;
import net.peldelia.superboxsszh.processmanagermob.ProcessMain;
import net.peldelia.superboxsszh.securityper.MainActivity;
import net.peldelia.superboxsszh.uninstaller.Uninstaller;

@RunWith(RobolectricTestRunner.class)
public class SuperBoxTest {
	private Context context;
	private SharedPreferences preferences;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Commits rather than applies so the flag is stored before setup runs; setup takes the
	 * activity through create, start and resume, so the returned controller's activity is already
	 * resumed.
	 */
	private ActivityController<SuperBox> start(boolean eulaAccepted) {
		preferences.edit().putBoolean("eula.accepted", eulaAccepted).commit();
		return Robolectric.buildActivity(SuperBox.class).setup();
	}

	@Test
	public void eachIconStartsItsScreenAndIsDimmedUntilResume() {
		ActivityController<SuperBox> controller = start(true);
		SuperBox home = controller.get();
		// The icon and screen arrays are paired by index: the icon at position i must start the
		// class at position i, so a new icon needs its screen at the same place.
		int[] icons = { R.id.img_memory_cpu, R.id.img_battery, R.id.img_installer, R.id.img_uninstaller,
				R.id.img_app2sd, R.id.img_cachecleaner, R.id.img_killer, R.id.img_settings,
				R.id.img_filemanager, R.id.img_safeguard };
		Class<?>[] screens = { MemoryMonitor.class, Mytelinfo.class, ListAllFile.class, Uninstaller.class,
				APP2SD.class, CacheClear.class, ProcessMain.class, MainSettingsActivity.class,
				FileBrowser.class, MainActivity.class };
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) home.findViewById(icons[i]);
			icon.performClick();
			assertEquals(screens[i].getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			// 130 of 255 is the dimmed alpha a click leaves; a pause and resume must bring it back
			// to full before the next icon is tried.
			assertEquals(130, icon.getImageAlpha());
			controller.pause().resume();
			assertEquals(255, icon.getImageAlpha());
		}
	}

	@Test
	public void menuOpensPreferences() {
		SuperBox home = start(true).get();
		// The menu has to be built on a fake menu first, or clickMenuItem has no settings item to
		// find.
		home.onCreateOptionsMenu(new RoboMenu(home));
		shadowOf(home).clickMenuItem(R.id.settings_main);
		assertEquals(Preferences.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backFinishesAndEndsTheProcessHalfASecondLater() {
		SuperBox home = start(true).get();
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(home.isFinishing());
		// Advancing 499 ms and then 1 ms pins the kill delay at exactly 500 ms: one millisecond
		// earlier the process must still be alive.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void eulaOpensOnStartUntilAccepted() {
		SuperBox home = start(false).get();
		// 50 ms of looper time lets a posted start of the terms screen run; the same wait after
		// accepting must start nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertEquals(EulaActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home = start(true).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	private android.app.Notification noticeAfterStart() throws Exception {
		start(true);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls up to 40 times at 25 ms, about one second of real time, and returns null if
		// notification id 1 never shows up.
		for (int i = 0; i < 40 && shadowOf(manager).getNotification(1) == null; i++) {
			Thread.sleep(25);
		}
		return shadowOf(manager).getNotification(1);
	}

	@Test
	public void noticeIsPostedOnStartUnlessSwitchedOff() throws Exception {
		android.app.Notification notice = noticeAfterStart();
		assertNotNull(notice);
		assertEquals(context.getString(R.string.noti_title_main),
				notice.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());

		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Notifications were cancelled just before, so a null result shows the switched-off
		// preference stopped the post rather than an old notice lingering.
		preferences.edit().putBoolean("Notification_main", false).commit();
		assertNull(noticeAfterStart());
	}

	@Test
	public void buyAndFlurryShowOnlyWithTheirFlagsAndOpenTheStore() {
		SuperBox home = start(true).get();
		assertEquals(View.GONE, home.findViewById(R.id.img_buy).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.img_flurry).getVisibility());

		// Both flags are ints where 1 shows the button; a second start is needed for the screen to
		// read the new values.
		preferences.edit().putInt("payshow", 1).putInt("flurryshow", 1).commit();
		home = start(true).get();
		home.findViewById(R.id.img_buy).performClick();
		assertEquals("market://details?id=net.peldelia.superboxsszh",
				shadowOf(home).getNextStartedActivity().getDataString());
		home.findViewById(R.id.img_flurry).performClick();
		assertEquals("market://search?q=pub:" + context.getString(R.string.publisher),
				shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void moreInfoShowsNameAndVersion() {
		SuperBox home = start(true).get();
		home.moreInfoButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
		// Only the ending is checked, so any wording before the version 1.0 passes.
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith(" 1.0"));
	}

	/**
	 * Writes a zero-filled file of the given size in a cache subfolder, runs the activity through
	 * destroy, and reports whether the file is still there.
	 */
	private boolean cacheSurvivesDestroy(int bytes) throws Exception {
		File file = new File(context.getCacheDir(), "sub/data.bin");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
		start(true).pause().stop().destroy();
		return file.exists();
	}

	@Test
	public void destroyClearsTheCacheOnlyFromHalfAMebibyte() throws Exception {
		// The threshold is 524288 bytes and inclusive: one byte below keeps the file, exactly that
		// size deletes it; the second call overwrites the file the first left behind.
		assertTrue(cacheSurvivesDestroy(512 * 1024 - 1));
		assertFalse(cacheSurvivesDestroy(512 * 1024));
	}
}
