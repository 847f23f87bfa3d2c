/*
 * Robolectric test for the running-process list. It feeds fake processes through the shadow
 * activity manager and installs one package with a label. It checks that rows show app labels,
 * with an app's processes merged into one row, and falls back to the process name for unknown
 * packages. Tapping a row should end that app and reload the list from the activity manager.
 */
package net.peldelia.superboxsszh.processmanagermob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.peldelia.superboxsszh.R;

@RunWith(RobolectricTestRunner.class)
public class ProcessMainTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ActivityManager activityManager =
			(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

	private void setProcesses(String... names) {
		List<ActivityManager.RunningAppProcessInfo> infos = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		for (String name : names) {
			// Pids count up from 100 in list order.
			infos.add(new ActivityManager.RunningAppProcessInfo(name, infos.size() + 100, new String[] { name }));
		}
		shadowOf(activityManager).setProcesses(infos);
	}

	private static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add((String) adapter.getItem(i));
		}
		return rows;
	}

	@Test
	public void listsAppsByLabelAndTapEndsTheTappedOne() {
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.example.maps";
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = maps.packageName;
		maps.applicationInfo.nonLocalizedLabel = "Maps";
		shadowOf(context.getPackageManager()).installPackage(maps);
		// Two processes of one app make one row; a process of no installed package shows its name.
		setProcesses("com.example.maps", "com.example.maps:remote", "com.example.game");
		ProcessMain screen = Robolectric.buildActivity(ProcessMain.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_process);
		assertEquals(Arrays.asList("Maps", "com.example.game"), rows(list));

		// The process list is shrunk before the tap, so the list rebuilt after ending the app
		// shows only "Maps".
		setProcesses("com.example.maps");
		list.performItemClick(null, 1, 1);
		// The shadow records the package that was ended: row 1, the unlabeled game.
		assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
		assertEquals(Arrays.asList("Maps"), rows(list));
	}
}
