/*
 * Requests one ad per call over HTTP and turns the response body into an Ad. fetchAd first runs
 * isNetworkAvailable, which records its probe result in the static needProxy and checkProxyTime
 * fields. getConnection then opens a POST carrying the cookie from getCookie, and fetchAd writes
 * the body from getPostString before reading the reply. getCookie and getDeviceId cache their
 * results in static fields, so the file read, permission checks and hashing are repeated only
 * until a non-empty value is held. All state is static and shared by every caller in the process.
 */
package com.evranex.adsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Properties;

public class AdFetcher {

	/**
	 * When true, fetchAd builds its Ad from a null response without probing or opening any
	 * connection.
	 */
	static boolean DEBUG = false;
	/**
	 * Set by isNetworkAvailable after its probe and read by getConnection to choose the proxied
	 * branch.
	 */
	static boolean needProxy = false;
	/**
	 * Time in milliseconds of the last probe; the initial 0 makes the first isNetworkAvailable
	 * call always probe.
	 */
	static long checkProxyTime = 0;
	private static final String CK_ONLINE_URL = "http://wap.casee.cn/wlogo.gif";
	/**
	 * The full request URL is this base, then "test" when CaseeAdView is in test mode, then "&s="
	 * and the site id.
	 */
	private static final String CASEE_REQUESTURL = "http://wap.casee.cn/mo/SiteAd.ad?b=1&m=";
	private static String cookie;
	/**
	 * After getDeviceId has run, this holds the hashed id, not the raw source value.
	 */
	private static String deviceId;

	/**
	 * 转化byte[] 为16进制字符串
	 * 
	 * @param arrData
	 *            byte[]
	 * @return String
	 */
	public static String convertToHex(byte[] arrData) {
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < arrData.length; i++) {
			int c;
			// The byte is sign-extended to int before the shift, so the mask keeps only the high
			// nibble; for byte 0xAB the first pass gives 10 and the second 11, appending "ab".
			c = arrData[i] >>> 4 & 0xf;
			for (int j = 0; j < 2; j++) {
				// c is always 0 to 15 here; 48 is '0' and 97 is 'a', so the output is lowercase
				// with two characters per byte.
				if (c >= 0 && c <= 9)
					strBuf.append((char) (48 + c));
				else
					strBuf.append((char) (97 + (c - 10)));
				c = arrData[i] & 0xf;
			}
		}
		return strBuf.toString();
	}

	/**
	 * 取得广告数据
	 */
	public static Ad fetchAd(Context context, CaseeAdView cav) {
		if (DEBUG) {
			Ad ad = Ad.getAd(context, null);
			return ad;
		}

		// Called for its side effect only: it may change needProxy, which getConnection reads
		// next.
		isNetworkAvailable(context);

		Ad ad = null;

		HttpURLConnection conn = null;
		BufferedWriter writer = null;
		BufferedReader br = null;
		String strBuffer;
		String str;

		try {
			StringBuilder sb = new StringBuilder();
			sb.append(CASEE_REQUESTURL);
			if (CaseeAdView.isTesting()) {
				sb.append("test");
			}
			sb.append("&s=");
			sb.append(CaseeAdView.getSiteId());
			// getConnection returns null on failure; the next line then throws and the catch below
			// leaves ad null.
			conn = getConnection(context, sb.toString());

			// Asking for the output stream opens the connection, so proxy settings and timeouts
			// must already be in place.
			OutputStream os = conn.getOutputStream();
			writer = new BufferedWriter(new OutputStreamWriter(os));
			writer.write(getPostString(context, cav));
			writer.flush();

			// Reading the input stream completes the request and waits for the reply, bounded by
			// the 20 s read timeout.
			br = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			StringBuilder buff = new StringBuilder();
			while ((str = br.readLine()) != null) {
				// Lines are joined without separators, so Ad.getAd receives the body with its line
				// breaks removed.
				buff.append(str);
			}
			strBuffer = buff.toString();
			ad = Ad.getAd(context, strBuffer);
		} catch (Exception e) {
			Log.e("CASEE-AD", e.getMessage(), e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					// a failed close discards the fetched ad
					ad = null;
					Log.e("CASEE-AD", e.getMessage(), e);
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Null whenever building, sending or reading the request failed, or closing the reader
		// failed.
		return ad;
	}

	/**
	 * Connect.
	 * 
	 * @param context
	 * @param requestUrl
	 * @return the http url connection
	 */
	public static HttpURLConnection getConnection(Context context,
			String requestUrl) {
		if (requestUrl == null) {
			return null;
		}

		HttpURLConnection conn = null;

		try {

			// Both branches make the same POST with 20 s timeouts. The proxy branch sets system
			// properties, which apply to every later HttpURLConnection in the process until the next
			// probe clears them.
			if (!needProxy) {
				URL url = new URL(requestUrl);
				// openConnection does not contact the server; the request is made when fetchAd
				// asks for the streams.
				conn = (HttpURLConnection) url.openConnection();

				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("User-Agent", "Android-CASEE-ADSDK");
				// Every request carries the same persisted value from getCookie.
				conn.setRequestProperty("Cookie", getCookie(context));
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
			} else {
				URL url = new URL(requestUrl);

				Properties sysProperties = System.getProperties();
				sysProperties.setProperty("http.proxyHost", "10.0.0.172");
				sysProperties.setProperty("http.proxyPort", "80");

				conn = (HttpURLConnection) url.openConnection();

				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);				
				conn.setRequestProperty("User-Agent", "Android-CASEE-ADSDK");
				conn.setRequestProperty("Cookie", getCookie(context));
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
			}
		} catch (Exception e) {
			Log.e("CASEE-AD", e.getMessage(), e);
		}

		// Returns null if requestUrl is null or if the URL cannot be opened.
		return conn;
	}

	public static String getCookie(Context context) {
		// Once a cookie is cached, the file is not touched again in this process.
		if (cookie != null && !"".equals(cookie)) {
			return cookie;
		}

		final int buffSize = 255;
		FileInputStream fis = null;
		InputStreamReader isr = null;
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;

		char[] buffer = new char[buffSize];
		try {
			fis = context.openFileInput("casee_cookie.txt");
			isr = new InputStreamReader(fis);
			// A single read of at most 255 chars; on an empty file read returns -1, new String
			// then throws, and the catch treats that as no stored cookie.
			int num = isr.read(buffer);
			cookie = new String(buffer, 0, num);
		} catch (Exception e) {
			// no stored cookie yet; a new one is created below
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}

				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (cookie == null || "".equals(cookie)) {
			// For example "caseeuid=" plus the current millisecond count plus "; Path=/", well
			// under the 255-character read limit.
			cookie = "caseeuid=" + System.currentTimeMillis() + "; Path=/";
			try {
				// MODE_PRIVATE overwrites any existing file; if writing fails, the cookie stays
				// cached in memory for this process only.
				fos = context.openFileOutput("casee_cookie.txt",
						Context.MODE_PRIVATE);
				osw = new OutputStreamWriter(fos);
				osw.write(cookie);
				osw.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}

					if (osw != null) {
						osw.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return cookie;
	}

	/**
	 * Gets the device id.
	 * 
	 * @param context
	 *            the context
	 * @return the device id
	 */
	public static String getDeviceId(Context context) {
		// Because the cache holds the hashed value, later calls return it without repeating the
		// lookups or the digest.
		if (deviceId != null && !"".equals(deviceId)) {
			return AdFetcher.deviceId;
		}

		// Sources are tried in order: the subscriber id when READ_PHONE_STATE is granted, then
		// ANDROID_ID, then a fixed literal.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getSubscriberId();
		}
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = Settings.System.getString(context.getContentResolver(),
					Settings.System.ANDROID_ID);
		}
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = "android_id";
		}
		if (deviceId == null) {
			deviceId = "";
		}

		if (deviceId == null || "".equals(deviceId)) {
			Log.i("CASEE-AD", "cannot get device id.");
		}

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Hashes the id with a fixed suffix appended, using the platform default charset; MD5
			// yields 16 bytes, so convertToHex returns 32 lowercase hex characters.
			deviceId = convertToHex(md.digest(new StringBuffer(deviceId).append("CASEE2010").toString().getBytes()));
		} catch (Exception e) {
			deviceId = "00000000000000000000000000000000";
		}
		Log.i("CASEE-AD", "create device id=" + deviceId);
		return deviceId;
	}

	/**
	 * 到得网络类型.
	 * 
	 * @param context
	 * @return String
	 */
	static String getNetworkType(Context context) {
		// Each failure path returns an empty string, so the nt field ends up empty rather than
		// absent in the post body.
		if (context
				.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}

		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conManager == null) {
			return "";
		}

		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return "";
		}
		// The type name reported by NetworkInfo, for example "WIFI" or "MOBILE".
		return networkInfo.getTypeName();
	}

	/**
	 * Gets the post string.
	 * 
	 * @param context
	 * @return the post string
	 */
	static String getPostString(Context context, CaseeAdView cav) {
		// Fields are appended as-is without URL encoding; with no location provider "&ll=" stays
		// empty, as in "did=<hash>&ll=&v=2.3&osv=...".
		StringBuilder sb = new StringBuilder();

		// device id
		sb.append("did=");
		sb.append(getDeviceId(context));
		sb.append("&ll=");

		// location
		if (CaseeAdView.locProvider != null) {
			sb.append(CaseeAdView.locProvider.getLocation());
		}

		sb.append("&v=");
		sb.append("2.3");

		sb.append("&osv=");
		sb.append(CaseeAdView.getSysVersion());

		sb.append("&ml=");
		sb.append(CaseeAdView.getModel());

		sb.append("&bid=");
		sb.append(CaseeAdView.getBuildID());

		sb.append("&nt=");
		sb.append(getNetworkType(context));

		sb.append("&pa=");
		sb.append(context.getPackageName());

		// Orientation and view size are sent only when a view is supplied.
		if (cav != null) {
			sb.append("&ver=").append(cav.isVertical());
			sb.append("&h=").append(cav.getAdViewHeight());
			sb.append("&w=").append(cav.getAdViewWidth());
		}
		return sb.toString();
	}

	/**
	 * 检测是否需要通过cmwap代理访问网络
	 */
	public static void isNetworkAvailable(Context context) {
		// A probe runs at most once per 120000 ms (two minutes); calls in between keep the
		// previous needProxy.
		if (System.currentTimeMillis() - checkProxyTime < 120000) {
			return;
		}

		// Each probe starts direct, so a later switch to wifi turns the proxy off again.
		needProxy = false;
		System.getProperties().remove("http.proxyHost");
		System.getProperties().remove("http.proxyPort");

		HttpURLConnection conn = null;
		try {
			URL url = new URL(CK_ONLINE_URL);
			conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);

			// getResponseCode sends the probe; any status other than 200, redirects included,
			// switches to the proxy.
			if (conn == null || conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				needProxy = true;
			}
		} catch (Exception e) {
			needProxy = true;
		} finally {
			// Set in finally so that a failed probe also starts the two-minute wait.
			checkProxyTime = System.currentTimeMillis();
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Only logs the outcome; the method returns nothing, so callers see the result only
		// through needProxy.
		if (needProxy) {
			Log.e("CASEE-AD", "network cmwap");
		} else {
			Log.e("CASEE-AD", "network cmnet or wifi");
		}
	}
}
