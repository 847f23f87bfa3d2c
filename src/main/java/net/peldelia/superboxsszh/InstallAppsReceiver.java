/*
 * Keeps the installed-apps table in step with package broadcasts. For an added or replaced package
 * it looks the package up, gathers its icon, label and name into a map, and hands the map to
 * InstalledAppsDatabase.saveAppInfo. For a removed package it calls removeApp. A fresh database
 * helper is made for every broadcast and closed after the work.
 */
package net.peldelia.superboxsszh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class InstallAppsReceiver extends BroadcastReceiver {
	
	private InstalledAppsDatabase database;

	@Override
	public void onReceive(Context context,Intent intent) {
		
		database = new InstalledAppsDatabase(context);
		
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED))
		{  
			String intentData = intent.getDataString();  
            // The data string has the form "package:<name>", so stripping the prefix leaves the
            // bare name; for example, "package:org.sample.notes" becomes "org.sample.notes".
            String packageName = intentData.replace("package:", "");
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// If the lookup failed, nothing is saved, but the helper is still closed below.
			if (packageInfo != null) {
				HashMap<String, Object> libItem = new HashMap<String, Object>();
				try {
					Drawable image = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
					libItem.put("app_image", image);
				} catch (Exception e) {
					libItem.put("app_image", context.getResources().getDrawable(R.drawable.icon));
				}
				try {
					CharSequence label = packageInfo.applicationInfo.loadLabel(context.getPackageManager());
					libItem.put("app_text", label.toString());
				} catch (Exception e) {
					libItem.put("app_text", "Unknown");
				}
				libItem.put("package_name", packageName);
				
				database.saveAppInfo(libItem);
			}
			database.close();
		}
		else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
		{  
		   String intentData = intent.getDataString();  
           String appPackage = intentData.replace("package:", "");
		   
		   database.removeApp(appPackage);
		   database.close();
		}
	}

}
