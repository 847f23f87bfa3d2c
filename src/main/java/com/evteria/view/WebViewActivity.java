/*
 * Full-screen activity that shows an ad site in a WebView and rewrites special links. On creation
 * it takes the shared handler from AdManager, records the base activity of the top task, reads the
 * site URL and ad ids from the "pushadSP" preferences, and loads the site behind a loading dialog.
 * handleUrl maps prefixed URLs to page loads or downloads, adding a source parameter built from
 * sourceId. A static backPressed flag carries key state across instances: if it is still set when
 * a new instance starts, that instance finishes and relaunches the recorded package.
 */
package com.evteria.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evteria.entity.AdConfig;
import com.evteria.sundry.AdManager;
import com.evteria.sundry.DownloadTask;

public class WebViewActivity extends Activity {
	private boolean firstLoad = true;
	private Context hostContext;
	private WebView webView = null;
	private RelativeLayout.LayoutParams layoutParams;
	static ProgressDialog loadingDialog;
	Handler handler;
	private SharedPreferences prefs;
	private String webSite;
	private String downloadUrl;
	String adId = "";
	String appAdId = "";
	private static boolean backPressed = false;
	private String launchPackage;
	private String shortClassName;
	int sourceId = 1;
	private String currentUrl = "";
	public static final String[] PREFIXES = {"load:", "detail:", "download:", ";", "&", "source=", "http://", "ewin", "returnWall:", "?"};

	/**
	 * For sourceId 2 this returns "&source=2".
	 */
	private String buildQuery(int sourceId) {
		return PREFIXES[4] + PREFIXES[5] + sourceId;
	}

	/** 取得Handler */
	private void loadHandler() {
		handler = AdManager.getInstance(hostContext).getHandler();
		if (handler == null) Log.d("sys", "mHandler is null");
	}

	/**
	 * 创建webView,初始化 Webview 开始加载
	 */
	private void setupWebView() {
		PackageManager pm = getPackageManager();
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Element 0 of getRunningTasks is the most recent task; its base activity's package is the
		// one relaunched when backPressed is set.
		ActivityManager.RunningTaskInfo topTask = am.getRunningTasks(2).get(0);
		this.launchPackage = topTask.baseActivity.getPackageName();
		this.shortClassName = topTask.baseActivity.getShortClassName();

		prefs = hostContext.getSharedPreferences("pushadSP", Context.MODE_PRIVATE);
		webSite = prefs.getString("webSite", "");
		adId = prefs.getString("aid", "");
		appAdId = prefs.getString("appAdId", "");

		// Setup continues after finish(), so the WebView is still built and loaded in this case.
		if (backPressed) {
			this.finish();
			Intent launchIntent = pm.getLaunchIntentForPackage(launchPackage);
			Log.d("lanfan", "localIntent start");
			if (launchIntent != null) {
				startActivity(launchIntent);
			} else {
				Log.d("lanfan", "localIntent start is null");
			}
		}
		if (webView == null) {
			webView = new WebView(this);
		}
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new ActivityWebViewClient(this));
		webView.setDownloadListener(new ActivityDownloadListener(this));
		webView.setWebChromeClient(new ActivityChromeClient(this));
		// The loading dialog is static so other classes can dismiss it once the page loads.
		loadingDialog = ProgressDialog.show(this.hostContext, null, "加载中，请稍候....", true, true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		WebViewActivity.this.setContentView(webView, layoutParams);
		// Either branch loads webSite and requests focus; an empty preference value is passed
		// straight to loadUrl.
		if (webSite != null && webView != null && !backPressed) {
			Log.d("adlanfan", "load website ===22=" + webSite);
			webView.loadUrl(webSite);
			webView.requestFocus();
		} else {
			Log.d("adlanfan", "load website =" + webSite);
			webView.loadUrl(webSite);
			webView.requestFocus();

		}
	}

	/**
	 * Handle a normal url. Send it to the current WebView
	 * 
	 * @param url
	 */
	public void handleUrl(String url) {
		String baseUrl;
		// Source ids 1 to 3 resolve relative paths against the fixed ad server; any other id uses
		// the URL itself as the base.
		switch (sourceId) {
		case 1:
		case 2:
		case 3:
			baseUrl = "http://ad.lanfan.example/SmartphoneServer/";
			break;
		default:
			baseUrl = url;
			break;
		}
		// prefixed urls carry one trailing character that is cut off
		if (url.startsWith(PREFIXES[0])) {
			// Example with sourceId 1 and url "load:page.jsp?x=1;": the server base plus
			// "page.jsp?x=1", then "&", the base query without any "?", and "&source=1".
			String target = baseUrl + url.substring(PREFIXES[0].length(), url.length() - 1) + "&" + AdConfig.baseQuery.replace(PREFIXES[9], "") + buildQuery(sourceId);
			webView.loadUrl(target);
			currentUrl = target;
		} else if (url.startsWith(PREFIXES[2])) {
			// The prefix and last character are removed, and the remainder is downloaded instead
			// of loaded.
			downloadUrl = url.substring(PREFIXES[2].length(), url.length() - 1);
			startDownload(downloadUrl);
		} else if (url.startsWith(PREFIXES[6])) {
			webView.loadUrl(url);
			currentUrl = url;
		} else if (url.startsWith(PREFIXES[8])) {
			String target = url.substring(PREFIXES[8].length(), url.length() - 1);
			target += (AdManager.getInstance(hostContext).getQuery() + buildQuery(1));
			webView.loadUrl(target);
		} else {
			// Any other URL is loaded with "&source=<id>" appended.
			String target = url + buildQuery(sourceId);
			webView.loadUrl(target);
			currentUrl = target;
		}
	}

	/**
	 * start downloading the url
	 * 
	 * @param url
	 */
	public void startDownload(String url) {
		Toast.makeText(hostContext, "开始下载，请稍后。。", Toast.LENGTH_SHORT).show();
		new DownloadTask(hostContext, url, "4").start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("sys", "web Activity onCreate");
		// hostContext must be set before loadHandler and setupWebView, which both read it.
		hostContext = this;
		loadHandler();
		setupWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		Log.d("lanfan", "isrun====== true");
		// Any key sets the static flag; only the back key finishes and clears it, so after any
		// other key the next instance finishes and relaunches the recorded package. The back key
		// returns false, leaving the event unconsumed.
		backPressed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			backPressed = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
