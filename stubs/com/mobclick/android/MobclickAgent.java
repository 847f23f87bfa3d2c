/*
 * Stand-in for the Mobclick analytics and update-check agent, an outside service that is not
 * rebuilt here. It sends nothing and checks for no updates; it only logs the calls it gets.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		Log.d(TAG, "update check skipped (only wifi: " + updateOnlyWifi + ")");
	}

	public static void onError(Context context) {
		Log.d(TAG, "error reporting on for " + context.getPackageName());
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}
}
