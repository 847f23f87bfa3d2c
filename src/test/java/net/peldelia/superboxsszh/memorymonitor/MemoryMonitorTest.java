/*
 * Robolectric tests for the memory monitor screen. `setUp` gives each test known figures: storage
 * stats for the data and external directories, a mounted card, 100 MiB of available memory, and a
 * sticky battery broadcast at 40 of 100. Charts and process killing finish on worker threads, so
 * those tests idle the main looper until the change shows. Other tests drive `CpuMonitor` directly
 * with /proc/stat-style lines, count the open file descriptors, and check how the stored ignore
 * list is split.
 */
package net.peldelia.superboxsszh.memorymonitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import net.peldelia.superboxsszh.R;

@RunWith(RobolectricTestRunner.class)
public class MemoryMonitorTest {
	private Context context;
	private ActivityManager activityManager;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The numbers are block count, free blocks and available blocks; the screen's phone bar
		// reflects 250 available of 1000.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 250);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 800, 750);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// 100 × 1024 × 1024 bytes.
		memoryInfo.availMem = 100L * 1024 * 1024;
		shadowOf(activityManager).setMemoryInfo(memoryInfo);
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 40);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		// Being sticky, the broadcast is delivered at once to a receiver the activity registers
		// later.
		context.sendStickyBroadcast(battery);
	}

	private MemoryMonitor start() {
		return Robolectric.buildActivity(MemoryMonitor.class).setup().get();
	}

	/** Idles the main looper until a message from a worker thread has been handled. */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Same bound as elsewhere: at most 100 rounds of 50 ms, then a final assertion.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void showsChartsStorageAndBattery() throws Exception {
		final MemoryMonitor monitor = start();
		// Both charts appear only after a worker's message is handled, so the test waits until
		// neither is null.
		waitFor(() -> monitor.memoryChart != null && monitor.cpuChart != null);
		assertEquals(monitor.memoryChart, ((ViewGroup) monitor.findViewById(R.id.layout_monitor_memory)).getChildAt(0));
		assertEquals(monitor.cpuChart, ((ViewGroup) monitor.findViewById(R.id.layout_monitor_cpu)).getChildAt(0));
		assertTrue(((TextView) monitor.findViewById(R.id.memory_free)).getText().toString()
				.startsWith(monitor.getString(R.string.memory_free)));
		assertTrue(((TextView) monitor.findViewById(R.id.cpu_used)).getText().toString()
				.endsWith("%"));
		// 750 of 1000 blocks free on the card, 250 of 1000 on the phone.
		assertEquals(75, ((ProgressBar) monitor.findViewById(R.id.sdCardProgressBar)).getProgress());
		assertEquals(25, ((ProgressBar) monitor.findViewById(R.id.phoneProgressBar)).getProgress());
		assertTrue(((TextView) monitor.findViewById(R.id.text_sdcard)).getText().toString()
				.startsWith(monitor.getString(R.string.sd_avail)));
		// A battery level of 40 on a scale of 100.
		assertEquals(40, monitor.batteryBar.getProgress());
	}

	@Test
	public void removedCardSaysSo() {
		// The state is set before the screen is built, so it reads the removed card during setup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MemoryMonitor monitor = start();
		assertEquals("No SD Card", ((TextView) monitor.findViewById(R.id.text_sdcard)).getText().toString());
	}

	private static ActivityManager.RunningAppProcessInfo process(String name) {
		// The pid is simply the name's length, and the package list holds the full process name.
		return new ActivityManager.RunningAppProcessInfo(name, name.length(), new String[] { name });
	}

	private void runKill(String... processes) throws Exception {
		// One running service, whose process belongs to `com.example.service`.
		ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
		service.process = "com.example.service:play";
		shadowOf(activityManager).setServices(Arrays.asList(service));
		ActivityManager.RunningAppProcessInfo[] infos = new ActivityManager.RunningAppProcessInfo[processes.length];
		for (int i = 0; i < processes.length; i++) {
			infos[i] = process(processes[i]);
		}
		shadowOf(activityManager).setProcesses(Arrays.asList(infos));
		final MemoryMonitor monitor = start();
		monitor.killButton.performClick();
		// The kill button is disabled while the worker runs and enabled again when it is done.
		// Completion is shown by a toast starting with the `available_memory` label and a colon.
		assertFalse(monitor.killButton.isEnabled());
		waitFor(() -> monitor.killButton.isEnabled());
		assertTrue(ShadowToast.getTextOfLatestToast()
				.startsWith(monitor.getString(R.string.available_memory) + ":"));
	}

	@Test
	public void killEndsOthersButKeepsIgnoredAndServiceProcesses() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("ignorelist", "com.example.keep,com.example.ignored").commit();
		// restartPackage is recorded one package at a time: the last one ended shows.
		runKill("com.example.victim:remote", "com.example.ignored", "com.example.service",
				"net.peldelia.superboxsszh");
		// Only the first process was ended: its ":remote" suffix is dropped to give the package.
		// The ignored package, the service's package and this app itself come later in the list,
		// so none of them was passed on.
		assertEquals("com.example.victim", shadowOf(activityManager).getBackgroundPackage());
	}

	@Test
	public void killEndsServiceProcessesWhenShowServiceIsOne() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("show_service", 1).commit();
		runKill("com.example.victim", "com.example.service");
		// With `show_service` at 1, the service's package is ended too; it is last in the list, so
		// it is what the shadow records.
		assertEquals("com.example.service", shadowOf(activityManager).getBackgroundPackage());
	}

	@Test
	public void serviceDialogStoresShowService() {
		MemoryMonitor monitor = start();
		monitor.memorySetButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.img_show_services);
		// The dialog's checkbox starts unchecked.
		assertFalse(checkBox.isChecked());
		checkBox.performClick();
		// The `getInt` defaults differ from the expected values (0 vs 1, then 1 vs 0), so each
		// assertion passes only on a value actually written.
		assertEquals(1, monitor.preferences.getInt("show_service", 0));
		checkBox.performClick();
		assertEquals(0, monitor.preferences.getInt("show_service", 1));
	}

	@Test
	public void moreOpensDeviceInfo() {
		MemoryMonitor monitor = start();
		monitor.findViewById(R.id.button_memory_more).performClick();
		Intent started = shadowOf(monitor).getNextStartedActivity();
		assertEquals("com.android.settings.DeviceInfoSettings", started.getComponent().getClassName());
	}

	@Test
	public void cpuUsageIsBusyShareBetweenTwoSamples() {
		CpuMonitor cpu = new CpuMonitor();
		// The first sample is only a baseline, since usage comes from differences. Splitting on "[
		// ]+" folds the double space after "cpu".
		cpu.updateCounters("cpu  100 0 50 800 50 0 0".split("[ ]+"));
		// 30 busy (20 user + 10 nice) of 120 ticks.
		cpu.updateCounters("cpu  120 10 50 880 60 0 0".split("[ ]+"));
		assertEquals(25, cpu.getCpuUsage());
	}

	@Test
	public void samplingClosesTheStatFile() {
		CpuMonitor cpu = new CpuMonitor();
		// Counts this process's open file descriptors through /proc/self/fd.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 100; i++) {
			assertTrue(cpu.sample());
		}
		// A slack of 10 allows for unrelated descriptors; keeping one file open per sample would
		// add about 100.
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	@Test
	public void refreshTicksStopWhenTheScreenIsDestroyed() throws Exception {
		ActivityController<MemoryMonitor> controller = Robolectric.buildActivity(MemoryMonitor.class).setup();
		MemoryMonitor monitor = controller.get();
		controller.pause().stop().destroy();
		// Drops any tick already queued, so a message seen later can only have been posted after
		// destroy.
		monitor.refreshHandler.removeMessages(1001);
		// Ticks come every 1.5 s.
		Thread.sleep(1600);
		assertFalse(monitor.refreshHandler.hasMessages(1001));
	}

	@Test
	public void ignoreListHasThreeForms() {
		MemoryMonitor monitor = start();
		// With nothing stored the result is null; one entry gives a one-element array; commas
		// split the entries.
		assertNull(monitor.getIgnoreList());
		monitor.preferences.edit().putString("ignorelist", "a").commit();
		assertArrayEquals(new String[] { "a" }, monitor.getIgnoreList());
		monitor.preferences.edit().putString("ignorelist", "a,b").commit();
		assertArrayEquals(new String[] { "a", "b" }, monitor.getIgnoreList());
	}
}
