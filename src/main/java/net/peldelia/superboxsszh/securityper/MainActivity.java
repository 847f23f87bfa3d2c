/*
 * Lists each installed package without the system flag, and a tap shows in a dialog the
 * permissions that app requests. The screen can also open straight onto one package's dialog when
 * SecurityStore.packageName is set. packageNames and the adapter's labels are filled in the same
 * loop, so index i of each names the same app.
 */
package net.peldelia.superboxsszh.securityper;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

import net.peldelia.superboxsszh.R;

/**
 * Safeguard: lists the user-installed apps; a tap shows the permissions that app requests, by
 * their labels. A package left in SecurityStore.packageName is shown at once and then cleared.
 */
public class MainActivity extends ListActivity {

	/**
	 * Package names in row order. onListItemClick reads this list by position, which works only
	 * because each kept package adds exactly one entry here and one label.
	 */
	private ArrayList packageNames = new ArrayList();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		PackageManager pm = getPackageManager();
		ArrayList labels = new ArrayList();
		for (Iterator iterator = pm.getInstalledPackages(0).iterator(); iterator.hasNext();) {
			PackageInfo info = (PackageInfo) iterator.next();
			if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				packageNames.add(info.packageName);
				labels.add(info.applicationInfo.loadLabel(pm).toString());
			}
		}
		setListAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, labels));
		// Clearing the field after use means the next creation of this screen just lists the apps
		// instead of opening the same dialog again.
		if (SecurityStore.packageName != null) {
			showPermissions(SecurityStore.packageName);
			SecurityStore.packageName = null;
		}
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		showPermissions((String) packageNames.get(position));
	}

	/**
	 * A permission the system does not know is shown by its name. A package that is gone shows
	 * nothing.
	 */
	void showPermissions(String packageName) {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			// requestedPermissions is null for a package that asks for none. The empty array then
			// leads to the safe_no_permissions message instead of a list.
			String[] permissions = info.requestedPermissions == null ? new String[0]
					: info.requestedPermissions;
			String[] labels = new String[permissions.length];
			for (int i = 0; i < permissions.length; i++) {
				try {
					labels[i] = pm.getPermissionInfo(permissions[i], 0).loadLabel(pm).toString();
				} catch (PackageManager.NameNotFoundException e) {
					labels[i] = permissions[i];
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(info.applicationInfo.loadLabel(pm));
			if (labels.length == 0)
				builder.setMessage(R.string.safe_no_permissions);
			else
				builder.setItems(labels, null);
			builder.show();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
