/*
 * Activity that shows live memory, CPU, internal storage, SD card and battery readings, and ends
 * other apps' processes on request. onCreate finds the views, fills the storage bars and registers
 * a battery receiver. It then starts a timer whose RefreshTask posts 1001 to refreshHandler every
 * 1500 ms, and that handler redraws both pies on the main thread. The kill button shows a progress
 * dialog and runs killProcesses on a new thread. After a one-second pause that thread posts 1001
 * to killHandler, which restores the button and refreshes the readings.
 */
package net.peldelia.superboxsszh.memorymonitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admogo.AdMogoLayout;
import com.mobclick.android.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.peldelia.superboxsszh.R;

public class MemoryMonitor extends Activity implements View.OnClickListener {
	private ActivityManager activityManager;
	/**
	 * Shown by onClick and dismissed by KillResultHandler once the kill finishes.
	 */
	ProgressDialog progressDialog;

	/**
	 * Filled in place by updateMemoryInfo; KillResultHandler reads its availMem for the toast.
	 */
	ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

	/**
	 * Default shared preferences, set in onCreate before anything reads them; holds showadsType,
	 * show_service and the comma-separated ignorelist.
	 */
	SharedPreferences preferences;
	/**
	 * Used for memory sampling; it must be assigned before the refresh timer starts, because the
	 * first tick runs at once.
	 */
	private ActivityManager timerActivityManager;
	private Timer refreshTimer;
	/** monitor */
	private int memoryAngle;
	/**
	 * Kept across ticks, so a failed CPU sample redraws the previous angle.
	 */
	private int cpuAngle;
	private LinearLayout memoryLayout;
	private LinearLayout cpuLayout;
	/**
	 * One wrap-content params object reused for each new chart added to the memory and CPU
	 * layouts.
	 */
	private RelativeLayout.LayoutParams chartParams;
	private TextView freeMemoryText;
	private TextView totalMemoryText;
	private TextView cpuUsedText;
	private ProgressBar sdCardBar;
	private ProgressBar phoneStorageBar;
	ProgressBar batteryBar;
	private TextView sdCardText;
	private TextView phoneStorageText;
	TextView batteryText;
	PieChartView memoryChart;
	private CpuMonitor cpuMonitor = new CpuMonitor();
	PieChartView cpuChart;
	Button killButton;
	private Button moreButton;
	Button memorySetButton;
	private PackageManager packageManager;
	// Color
	int[] memoryColorsBright = { Color.GREEN, Color.YELLOW };
	/**
	 * Index 0 colors the first slice and index 1 the rest: free memory in the memory arrays, used
	 * CPU in the CPU arrays. Each array needs one entry per slice.
	 */
	int[] memoryColorsDark = { Color.rgb(15, 165, 0), Color.rgb(180, 180, 0) };
	int[] cpuColorsBright = { Color.BLUE, Color.GRAY };
	int[] cpuColorsDark = { Color.rgb(3, 23, 163), Color.rgb(105, 105, 105) };

	/**
	 * Created during activity construction on the main thread, so its messages are handled there
	 * and may touch views.
	 */
	Handler refreshHandler = new MemoryRefreshHandler(this);

	/**
	 * Fills the SD bar with the available share of external storage. States other than mounted and
	 * removed leave the bar and text unchanged.
	 */
	private void updateSdCardInfo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File tempFile = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(tempFile.getPath());

			long stateBytes = stat.getBlockSize();
			long total = stat.getBlockCount();
			long available = stat.getAvailableBlocks();

			long totalByte = stateBytes * total;
			long availByte = stateBytes * available;

			// Multiplying by the bar maximum before dividing keeps the long division from dropping
			// to zero. Example: max 100 with 4 GB free of 16 GB gives 100*4/16 = 25.
			long progressLong = sdCardBar.getMax() * availByte / totalByte;
			sdCardBar
					.setProgressDrawable(getResources().getDrawable(
							R.drawable.myprogress_sdcard));
			sdCardBar.setProgress((int) progressLong);

			sdCardText.setText(getString(R.string.sd_avail)
					+ Formatter.formatFileSize(this, availByte) + "\n"
					+ getString(R.string.sd_total)
					+ Formatter.formatFileSize(this, totalByte));
		} else if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_REMOVED)) {
			sdCardText.setText("No SD Card");
		}
	}

	/**
	 * Same available-over-total bar as the SD card, but for the data partition and without a
	 * mounted check.
	 */
	private void updatePhoneStorageInfo() {
		// PhoneBar
		phoneStorageBar
				.setProgressDrawable(getResources().getDrawable(
						R.drawable.myprogress_phone));
		long availBytes = getDataAvailableBytes();
		long totalBytes = getDataTotalBytes();
		long progressLong = phoneStorageBar.getMax() * availBytes / totalBytes;
		phoneStorageBar.setProgress((int) progressLong);

		phoneStorageText.setText(getString(R.string.sd_avail)
				+ Formatter.formatFileSize(this, availBytes) + "\n"
				+ getString(R.string.sd_total)
				+ Formatter.formatFileSize(this, totalBytes));
	}

	public void initAdPlaceholder() {
		LinearLayout mLayout;
		mLayout = (LinearLayout) findViewById(R.id.ad_memory);
		
	}

    public void initNoAds() {
    }

    public void initAdMogo() {
        AdMogoLayout adMogoLayout = new AdMogoLayout(this, "YOUR_ADMOGO_APP_KEY");
        LinearLayout mLayout;
        mLayout= (LinearLayout)findViewById(R.id.ad_memory);
        float density = getResources().getDisplayMetrics().density;
        // Converts 60 dp to pixels with rounding: at density 1.5, 60*1.5+0.5 = 90.5 truncates to
        // 90.
        int height = (int) (60 * density + 0.5F);
        adMogoLayout.setMaxHeight(height);
        mLayout.addView(adMogoLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mLayout.invalidate();
    }

	/**
	 * Looks up and styles every view, then draws the storage bars and starts battery updates.
	 * Those last three calls rely on the bars found above.
	 */
	public void initViews() {
		/** Memory Settings for android 2.2 */
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			memorySetButton = (Button) findViewById(R.id.button_memory_set);
			memorySetButton.setVisibility(android.view.View.VISIBLE);
			memorySetButton.setOnClickListener(new ServiceSettingsListener(this));
		}

		memoryLayout = (LinearLayout) findViewById(R.id.layout_monitor_memory);
		cpuLayout = (LinearLayout) findViewById(R.id.layout_monitor_cpu);
		chartParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		freeMemoryText = (TextView) findViewById(R.id.memory_free);
		freeMemoryText.setTextColor(Color.GREEN);

		totalMemoryText = (TextView) findViewById(R.id.memory_total);
		totalMemoryText.setTextColor(Color.GRAY);

		cpuUsedText = (TextView) findViewById(R.id.cpu_used);
		sdCardBar = (ProgressBar) findViewById(R.id.sdCardProgressBar);
		phoneStorageBar = (ProgressBar) findViewById(R.id.phoneProgressBar);
		batteryBar = (ProgressBar) findViewById(R.id.progressBar_battery);
		sdCardText = (TextView) findViewById(R.id.text_sdcard);
		phoneStorageText = (TextView) findViewById(R.id.text_phonestorage);
		batteryText = (TextView) findViewById(R.id.text_battery);
		killButton = (Button) findViewById(R.id.button_kill);
		killButton.setOnClickListener(this);
		moreButton = (Button) findViewById(R.id.button_memory_more);
		moreButton.setOnClickListener(new DeviceInfoListener(this));

		// This is the manager killProcesses uses to list and end processes.
		activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);

		updateSdCardInfo();
		updatePhoneStorageInfo();
		initBatteryBar();
	}

	/**
	 * Samples available memory and redraws the pie. With 256 MB free of 1024 MB, memoryAngle is
	 * 256*360/1024 = 90, giving slices {90, 270}. Each call replaces the old chart view with a new
	 * PieChartView.
	 */
	public void updateMemoryInfo() {
		timerActivityManager.getMemoryInfo(memoryInfo);
		long totalMemory = getTotalMemory();
		memoryAngle = (int) (memoryInfo.availMem * 360 / totalMemory);
		int sliceAngle[] = { memoryAngle, 360 - memoryAngle };
		memoryChart = new PieChartView(MemoryMonitor.this, memoryColorsBright,
				memoryColorsDark, sliceAngle);
		memoryLayout.removeAllViews();
		memoryLayout.addView(memoryChart, chartParams);

		freeMemoryText
				.setText(getString(R.string.memory_free)
						+ Formatter.formatFileSize(this,
								memoryInfo.availMem));
		totalMemoryText.setText(getString(R.string.memory_total)
				+ Formatter.formatFileSize(this, totalMemory));
	}

	/**
	 * Converts the CPU percentage to degrees: 25% gives 25*360/100 = 90 and slices {90, 270}. When
	 * sample fails, the previous angle and percentage are shown again.
	 */
	public void updateCpuInfo() {
		if (cpuMonitor.sample()) {
			cpuAngle = (int) (cpuMonitor.getCpuUsage()) * 360 / 100;
		}
		int sliceAngle[] = { cpuAngle, 360 - cpuAngle };
		cpuChart = new PieChartView(MemoryMonitor.this, cpuColorsBright,
				cpuColorsDark, sliceAngle);
		cpuLayout.removeAllViews();
		cpuLayout.addView(cpuChart, chartParams);
		cpuUsedText.setText(getString(R.string.cpu_used) + cpuMonitor.getCpuUsage() + "%");
	}

	/**
	 * Reused chunk buffer for getTotalMemory; the whole file is collected in a
	 * ByteArrayOutputStream before parsing.
	 */
	private byte[] readBuffer = new byte[512];

	/**
	 * Takes the text between the first 'l' and the first 'k' of meminfo. For a leading line
	 * "MemTotal:  1024000 kB" that is ":  1024000 ", which is cleaned to 1024000 and times 1024
	 * gives bytes. Any exception is printed and 0 is returned.
	 */
	public long getTotalMemory() {
		String content = null;
		long size = 0;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream("/proc//meminfo");
			ByteArrayOutputStream bo = new ByteArrayOutputStream();

			int i;

			while (true) {
				i = inputStream.read(readBuffer);
				if (i == -1) {
					break;
				}
				bo.write(readBuffer, 0, i);
			}

			bo.close();
			content = bo.toString();
			int beginIndex = content.indexOf("l") + 1;
			int endIndex = content.indexOf("k");

			size = Integer.parseInt(content.substring(beginIndex, endIndex)
					.trim().replace(":", "").trim()) * 1024L;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e(MemoryMonitor.class.getName(),
							e.getLocalizedMessage(), e);
				}
			}
		}

		return size;
	}

	/**
	 * The data-partition helpers multiply blocks by block size in long arithmetic, so large
	 * partitions don't overflow int.
	 */
	public long getDataAvailableBytes() {
		File root = Environment.getDataDirectory();
		StatFs stat = new StatFs(root.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	public long getDataTotalBytes() {
		File root = Environment.getDataDirectory();
		StatFs stat = new StatFs(root.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	// battery
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

		// Sets the bar to level over scale: level 45 of scale 100 with bar max 100 gives 0.45*100
		// = 45. Float division keeps the fraction that int division would lose.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				float maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE,
						0);

				float level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				float percent = level / maxLevel;
				batteryBar.setProgress((int) (percent * batteryBar.getMax()));
			}
		}
	};

	/**
	 * Battery-changed is a sticky broadcast, so the receiver gets the current reading right after
	 * registering; onDestroy unregisters it.
	 */
	public void initBatteryBar() {
		batteryBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.myprogress_battery));
		// Initialize battery broadcast receiver
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	private String currentProcessName;
	/**
	 * Rebuilt on each kill. Names in it are never ended, and each process chosen for killing is
	 * added too, so its package is listed only once.
	 */
	private List<String> ignoredProcesses = new ArrayList<String>();

	private List<String> killedProcesses = new ArrayList<String>();
	/**
	 * Created on the main thread, so the result message posted from the worker thread is handled
	 * there.
	 */
	private Handler killHandler = new KillResultHandler(this);

	/**
	 * Runs on the worker thread started by onClick. It builds a protected list from fixed system
	 * names, running services' processes (when show_service is 0 and SDK is 8 or higher) and the
	 * user's ignore list. It then ends each remaining running app package except this app, waits a
	 * second and posts 1001.
	 */
	public void killProcesses() {
		ignoredProcesses.clear();
		killedProcesses.clear();
		packageManager = getApplicationContext().getPackageManager();

		List<ActivityManager.RunningAppProcessInfo> mRunningProcess = activityManager
				.getRunningAppProcesses();

		// Ignored proocesses
		ignoredProcesses.add("system");
		ignoredProcesses.add("com.android.launcher2");
		ignoredProcesses.add("com.android.phone");
		ignoredProcesses.add("com.android.wallpaper");
		ignoredProcesses.add("com.google.process.gapps");
		ignoredProcesses.add("android.process.acore");
		ignoredProcesses.add("android.process.media");
		ignoredProcesses.add("com.google.android.inputmethod.pinyin"); // for
																		// Google
																		// PINYin
																		// Input

		if (preferences.getInt("show_service", 0) == 0) {
			/** SDK 2.2 API */
			if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
				List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager
						.getRunningServices(Integer.MAX_VALUE);
				for (int i = 0; i < serviceInfos.size(); i++) {
					// Keeps the part before ':', so a service in "pkg:remote" protects plain
					// "pkg", matching how running processes are compared below.
					ignoredProcesses.add(serviceInfos.get(i).process.split(":")[0]);
				}
			}
		}

		// Load apps in ignore-list.
		String[] apps = getIgnoreList();
		if (apps != null) {
			for (int i = 0; i < apps.length; i++) {
				ignoredProcesses.add(apps[i]);
			}

		}

		// Get running processes, but ignore system process.
		for (ActivityManager.RunningAppProcessInfo appProcess : mRunningProcess) {
			// "pkg" and "pkg:bg" both reduce to "pkg"; once the first is added to ignoredProcesses
			// the second is skipped.
			currentProcessName = appProcess.processName.split(":")[0];

			if (!ignoredProcesses.contains(currentProcessName)
					&& !currentProcessName
							.contains("com.google.android.inputmethod")
					&& !currentProcessName
							.contains("com.android.inputmethod")
					&& !currentProcessName.contains("launcher")
					&& !currentProcessName.startsWith("com.sec.android")) {
				ignoredProcesses.add(currentProcessName);
				killedProcesses.add(currentProcessName);
			}
		}

		int sum = killedProcesses.size();
		String tempString = null;
		for (int i = 0; i < sum; i++) {
			tempString = killedProcesses.get(i);
			if (!tempString
					.equals("net.peldelia.superboxsszh")) {
				activityManager.restartPackage(tempString);
			}

		}

		// Memory is re-read by the result handler only after this pause.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		killHandler.sendEmptyMessage(1001);
	}

	/**
	 * Opens the system Settings device-info screen. If starting it throws, a dialog instead lists
	 * the model, manufacturer, release, telephony device and subscriber IDs, and CPU ABI.
	 */
	public void showDeviceInfo() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.DeviceInfoSettings");
			startActivity(intent);
		} catch (Exception e) {
			StringBuilder builder = null;
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			Dialog dialog = new Dialog(MemoryMonitor.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.memory_more);
			TextView textView = (TextView) dialog
					.findViewById(R.id.text_memorymore);
			builder = new StringBuilder();
			builder.append("Model:\t\t " + android.os.Build.MODEL + "\n");
			builder.append("Manufacturer :"
					+ android.os.Build.MANUFACTURER + "\n");
			builder.append("Version:\t\t " + android.os.Build.VERSION.RELEASE
					+ "\n");
			builder.append("IMEI:\t\t " + telephonyManager.getDeviceId() + "\n");
			builder.append("IMEI SV:\t\t "
					+ telephonyManager.getDeviceSoftwareVersion() + "\n");
			builder.append("IMSI:\t\t " + telephonyManager.getSubscriberId()
					+ "\n");
			builder.append("CPU:\t\t     " + android.os.Build.CPU_ABI + "\n");
			textView.setText(builder.toString());
			dialog.show();
		}
	}

	/**
	 * Parses the comma-separated ignorelist preference: empty gives null, "a" gives {"a"}, "a,b"
	 * gives {"a","b"}. Entries are not trimmed, so "a, b" yields " b".
	 */
	public String[] getIgnoreList() {
		// Loading settings
		String ignoreListString = preferences.getString("ignorelist", "");
		String[] ignore = null;
		if (ignoreListString == null || ignoreListString.equals("")) {
		} else if (!ignoreListString.contains(",")
				&& !ignoreListString.equals("")) {
			ignore = new String[1];
			ignore[0] = ignoreListString;
		} else {
			ignore = ignoreListString.split(",");
		}
		return ignore;
	}

	/**
	 * Only the kill button uses this listener. It blocks further clicks and shows a spinner until
	 * KillResultHandler undoes both.
	 */
	@Override
	public void onClick(View view) {
		progressDialog = ProgressDialog.show(this, null, "Waiting...", true);
		killButton.setEnabled(false);
		new Thread(new KillTask(this)).start();

	}

	/**
	 * showadsType defaults to 2, which adds the ad layout; other values leave the ad area empty.
	 * The timer's first RefreshTask runs immediately and then every 1500 ms, so the views and
	 * timerActivityManager must exist before it is scheduled.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_memory);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"showadsType", 2) == 0) {
			initAdPlaceholder();
		}else if(PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"showadsType", 2) == 1){
            initNoAds();
        } else if (PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "showadsType", 2) == 2) {
            initAdMogo();
		}
		initViews();
		timerActivityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		refreshTimer = new Timer();
		refreshTimer.schedule(new RefreshTask(this), 0, 1500);

	}

	@Override
	public void onDestroy() {
		// Unregister battery receiver and stop the refresh ticks before destroy
		unregisterReceiver(batteryReceiver);
		refreshTimer.cancel();
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
