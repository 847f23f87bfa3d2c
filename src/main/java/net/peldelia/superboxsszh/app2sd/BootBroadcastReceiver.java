/*
 * Reacts to package-added and package-replaced broadcasts with up to two notifications. If the
 * Notification_safe preference is on (it is off by default), it stores the package name in
 * SecurityStore.packageName and posts notification 5, which opens MainActivity. If
 * Notification_app2sd is on (the default), the package's install location is 0 and the SDK level
 * is at least 8, it posts notification 4, which opens APP2SD. Both texts use the app's label,
 * which is left empty when the package can't be found.
 */
package net.peldelia.superboxsszh.app2sd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import net.peldelia.superboxsszh.R;
import net.peldelia.superboxsszh.securityper.MainActivity;
import net.peldelia.superboxsszh.securityper.SecurityStore;

public class BootBroadcastReceiver extends BroadcastReceiver {

	SharedPreferences prefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Preferences are read on every broadcast, so a changed setting applies to the next
		// install.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Get the changed package name and replace the prefix string, leaving
		// the string contained the package name behind
		if (prefs.getBoolean("Notification_safe", false)
				&& (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent
						.getAction().equals(Intent.ACTION_PACKAGE_REPLACED))) {

			// The data string has the form "package:" followed by the name, so removing the scheme
			// prefix leaves just the package name.
			String packagename_add = intent.getDataString().replace("package:",
					"");

			String appLabel = "";
			try {

				PackageManager pm = context.getApplicationContext()
						.getPackageManager();
				// On NameNotFoundException the label stays empty, and the text then starts with a
				// space.
				ApplicationInfo appInfo = pm.getApplicationInfo(
						packagename_add,
						PackageManager.GET_ACTIVITIES);
				appLabel = pm.getApplicationLabel(appInfo).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			NotificationManager nm;
			Notification n;
			String ns = Context.NOTIFICATION_SERVICE;
			nm = (NotificationManager) context.getSystemService(ns);

			int icon = R.drawable.icon2;

			CharSequence tickerText = appLabel + " has been installed";

			long when = System.currentTimeMillis();

			n = new Notification(icon, tickerText, when);

			// 设置该标志位，点击悬挂消息后悬挂消息旁的小图标会清除，如果不设置该标志位，不会主动去清除悬挂图标
			n.flags = Notification.FLAG_AUTO_CANCEL;

			Intent intent2 = new Intent(context, MainActivity.class);// 启动另一个Activity，所以这里肯定要写Intent

			// A static field, not an intent extra, carries the package, so a later broadcast
			// overwrites it before an earlier notification is tapped.
			SecurityStore.packageName = packagename_add;
			// The APP2SD notification uses the same request code 1 and flags 0, but its intent
			// targets a different class, so each notification gets its own PendingIntent.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
					intent2, 0);// 通过PendingIntent来封装我们要启动其他组件的Intent对象
			String stringdialog = appLabel + " has been installed";
			CharSequence contentText = stringdialog;// 通知栏内容
			n.setLatestEventInfo(context, // 上下文
					context.getString(R.string.app_name), // 标题
					contentText, // 内容
					contentIntent); // 关联PendingIntent

			// Ids 5 and 4 keep the two notifications apart; each new install replaces the earlier
			// notification that has the same id.
			nm.notify(5, n);

		}
		// Runs independently of the block above, so a single install can post both notifications.
		if (prefs.getBoolean("Notification_app2sd", true)
				&& (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent
						.getAction().equals(Intent.ACTION_PACKAGE_REPLACED))) {

			String packagename_add = intent.getDataString().replace("package:",
					"");
			// Only install location 0 qualifies. Build.VERSION.SDK is a string, so it is parsed
			// before the comparison with 8.
			int installLocation = AppLocationHelper.getInstallLocation(context, packagename_add);
			if (installLocation == 0 && Integer.parseInt(Build.VERSION.SDK) >= 8) {

				String appLabel = "";
				try {

					PackageManager pm = context.getApplicationContext()
							.getPackageManager();
					ApplicationInfo appInfo = pm.getApplicationInfo(
							packagename_add,
							PackageManager.GET_ACTIVITIES);
					appLabel = pm.getApplicationLabel(appInfo).toString();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				NotificationManager nm;
				Notification n;
				String ns = Context.NOTIFICATION_SERVICE;
				nm = (NotificationManager) context.getSystemService(ns);

				// A different icon from the install notice, so the two are told apart in the
				// status bar.
				int icon = R.drawable.icon_app2sd;

				CharSequence tickerText = appLabel + " "
						+ context.getString(R.string.tosd_avail);

				long when = System.currentTimeMillis();

				n = new Notification(icon, tickerText, when);

				// 设置该标志位，点击悬挂消息后悬挂消息旁的小图标会清除，如果不设置该标志位，不会主动去清除悬挂图标
				n.flags = Notification.FLAG_AUTO_CANCEL;

				Intent intent2 = new Intent(context, APP2SD.class);// 启动另一个Activity，所以这里肯定要写Intent

				PendingIntent contentIntent = PendingIntent.getActivity(context,
						1, intent2, 0);// 通过PendingIntent来封装我们要启动其他组件的Intent对象
				String stringdialog = appLabel + " "
						+ context.getString(R.string.tosd_avail);
				n.setLatestEventInfo(context, // 上下文
						context.getString(R.string.app_name), // 标题
						stringdialog, // 内容
						contentIntent); // 关联PendingIntent

				// Tapping opens APP2SD, where the app can be found in its tab.
				nm.notify(4, n);

			}
		}
	}
}
