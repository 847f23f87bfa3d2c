/*
 * needUpdate runs checkVersion and keeps its result in appInfo for getAppInfo. checkVersion does
 * nothing without its asset config and queries the server at most once per 24 hours, tracked by a
 * timestamp in a stored properties file. The server's JSON gives a version code "vc" and a text
 * "vt". The result is returned only when that code exceeds the installed package's version code.
 */
package com.evranex.apptrack;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import org.json.JSONObject;

public class VersionTracker {
	/**
	 * 86,400,000 ms, which fits in an int.
	 */
	private static final int ONEDAY_MS = 24 * 60 * 60 * 1000;
	NotifyUtil util;
	String appId;
	AppInfo appInfo;
	Context context;
	public VersionTracker(Context context) {
		this.context = context;
		this.util = new NotifyUtil(context);
		this.appId = context.getPackageName();		
	}
	
	private static final boolean D = false;
	private AppInfo checkVersion() {
		Properties cfg = null;
		try {
			cfg = util.getPropertiesFromAsset("casee_au.txt");
		}catch(Throwable t) {
			Log.e("CASEE-TA", t.getMessage());
		}
		// Without the config asset the check stops here and the stored timestamp is left
		// untouched.
		if(cfg == null) return null;
		
		Properties internal = null;
		try {
			internal = util.getCaseeProperties("version.log");
		}catch(Throwable t) {
			Log.e("CASEE-TA", t.getMessage(), t);
		}
		
		if(internal == null) internal = new Properties();
		long now = System.currentTimeMillis();
		// query the server at most once a day
		String lastTm = internal.getProperty("lastTm");
		if(lastTm != null) {
			// An unparseable timestamp leaves -1, so now - (-1) exceeds a day and the query
			// proceeds; a timestamp saved 10 hours ago gives 36,000,000 < 86,400,000 and returns
			// null.
			long lastValue = -1;
			try {
				lastValue = Long.parseLong(lastTm);
			}catch(Throwable t) {};
			if(now - lastValue < ONEDAY_MS) {
				return null;
			}
		}
		
		AppInfo info = queryVersion(appId);		
		if(info != null) {
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(appId, 0);
				// With the server at 12 and the installed package at 12 the result is dropped;
				// with the server at 13 it is kept. If the package lookup fails the server result
				// is kept.
				if(info.versionCode <= pi.versionCode) {
					info = null;
				}
			}catch(NameNotFoundException e) {
			}
		}
		
		// The timestamp is saved even when the query failed or found no update, so the next
		// attempt waits a full day.
		internal.setProperty("lastTm", String.valueOf(now));		
		try {
			util.saveCaseeProperties("version.log", internal);
		}catch(Throwable t) {
			Log.e("CASEE-TA", t.getMessage(), t);
		}
		return info;
	}
	
	private boolean isEmpty(String s) {
		return s == null || s.trim().equals("");
	}
	
	private AppInfo queryVersion(String appId){
		AppInfo ai = null;
		try {
			String s = queryVersionRaw(appId);
			JSONObject obj = new JSONObject(s);
			// "vc" is read as a string and parsed; any network, JSON or number error is swallowed
			// and yields null.
			int vc = Integer.parseInt(obj.getString("vc"));
			String vt = obj.getString("vt");
			ai = new AppInfo(vc, vt);
		}catch(Throwable e) {
		}		
		return ai;
	}
	
    private String queryVersionRaw(String appId) throws IOException {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection con = null;
        try {
            URL url = new URL("http://updates.example/a/market/q.php?id=" + appId);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("User-Agent", "CASEE-Version-Checker");
            con.setConnectTimeout(5 * 1000);            
            con.setReadTimeout(5 * 1000);
            con.setRequestMethod("GET");
            con.setDoOutput(true);
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            try {
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                reader.close();
            }
        } finally {
            if (con != null) con.disconnect();
        }
        // Lines are joined without separators, which is enough for a single JSON object.
        return sb.toString();
    }

	public AppInfo getAppInfo() {
		return appInfo;
	}
	
	/**
	 * Each call overwrites appInfo, also with null when the daily limit skips the query, so
	 * getAppInfo reflects only the latest check.
	 */
	public boolean needUpdate() {
		appInfo = checkVersion();
		return appInfo != null;
	}
}
