package net.peldelia.superboxsszh.processmanagermob;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.peldelia.superboxsszh.R;

/**
 * Lists the running apps by label. A tap ends the tapped app's background processes and reads the
 * list again.
 */
public class ProcessMain extends Activity {
	private ActivityManager activityManager;
	private ArrayAdapter<String> adapter;

	/**
	 * The package behind each row, in row order; the adapter shows the matching entry of labels.
	 */
	private List<String> packages = new ArrayList<String>();
	private List<String> labels = new ArrayList<String>();

	void loadProcesses() {
		packages.clear();
		labels.clear();
		PackageManager packageManager = getPackageManager();
		for (ActivityManager.RunningAppProcessInfo process : activityManager
				.getRunningAppProcesses()) {
			// Drops any ":suffix", so an app with several processes gets one row.
			String packageName = process.processName.split(":")[0];
			if (packages.contains(packageName)) {
				continue;
			}
			packages.add(packageName);
			try {
				labels.add(packageManager.getApplicationLabel(
						packageManager.getApplicationInfo(packageName, 0)).toString());
			} catch (PackageManager.NameNotFoundException e) {
				// A process named after no installed package shows its name.
				labels.add(packageName);
			}
		}
		adapter.notifyDataSetChanged();
	}

	void endApp(int position) {
		activityManager.killBackgroundProcesses(packages.get(position));
		loadProcesses();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.process_main);

		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ListView processList = (ListView) findViewById(R.id.list_process);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, labels);
		processList.setAdapter(adapter);
		processList.setOnItemClickListener(new ProcessClickListener(this));
		loadProcesses();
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
}
