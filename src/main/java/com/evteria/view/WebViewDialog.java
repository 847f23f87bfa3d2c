/*
 * Shows an ad page in a web view that fills the dialog, with a progress dialog while it loads and
 * the back key moving through page history. Links come back through DialogWebViewClient to
 * handleUrl, which reads special prefixes. "load:" paths are joined to the server base with the
 * SDK query and source. "download:" starts a file download. Plain http links and "returnWall:"
 * targets load directly. Anything else gets the source parameter added. Click messages go to the
 * handler from AdManager, and currentUrl tracks the page that resizeAndReload loads again.
 */
package com.evteria.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evteria.entity.AdConfig;
import com.evteria.sundry.AdManager;
import com.evteria.sundry.DownloadTask;

public class WebViewDialog extends AlertDialog {
	private WebView webView;
	private RelativeLayout.LayoutParams layoutParams;
	private Context context;
	private String downloadUrl;
	private String currentUrl = "";
	private int sourceId = 0;
	/**
	 * Static, so each new dialog's constructor replaces the progress dialog reference left by an
	 * earlier one.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Set by the ad tap listener and cleared by DialogWebViewClient after it reports one page
	 * start.
	 */
	public static boolean pendingClickStart = false;
	public final static String[] urlPrefixes = { "load:", "detail:",
			"download:", ";", "&", "source=", "http://", "ewin", "returnWall:","?" };
	
	Handler handler;

	/**
	 * Source 3 gives "&source=3". The suffix always begins with "&", so it expects the URL to
	 * already have a query string.
	 */
	private String buildSourceParam(int sourceId) {
		return urlPrefixes[4] + urlPrefixes[5] + sourceId;
	}

	public WebViewDialog(Context context, String url, int width, int height,
			int sourceId) {
		super(context);
		this.context = context;
		// Page-start click messages from DialogWebViewClient are posted to this handler.
		handler = AdManager.getInstance(context).getHandler();
		this.sourceId = sourceId;
		
		initWebView();
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		webView.setWebViewClient(new DialogWebViewClient(this, sourceId));
		webView.setDownloadListener(new DialogDownloadListener(this));
		webView.setWebChromeClient(new WebProgressClient(this));

		
		show();
		// The window is made 10 pixels larger than the requested width and height, and the web
		// view then fills it.
		getWindow().setLayout(width + 10, height + 10);
		getWindow().setContentView(webView, layoutParams);

		progressDialog = ProgressDialog.show(this.context, null, "加载中，请稍候....", true, true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Source 0 loads the URL unchanged, while source 2 loads, for example, url + "&source=2".
		if (sourceId > 0) {
			url += buildSourceParam(sourceId);
		}
		currentUrl = url;
		webView.loadUrl(url);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initWebView() {
		webView = new WebView(context);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// only where the platform limits page scripts to annotated methods
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Page scripts reach an AdViewHolder for this dialog under the name "zhidian".
			webView.addJavascriptInterface(new AdViewHolder(this), "zhidian");
		}
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setVerticalScrollBarEnabled(false);
	}

	public void resizeAndReload(int width, int height) {
		// Does nothing until some URL has been recorded. Here the window takes the exact size,
		// without the 10-pixel margin the constructor adds.
		if (!currentUrl.equals("")) {
			this.getWindow().setLayout(width, height);
			webView.loadUrl(currentUrl);
		}

	}

	public void startDownload(final String url) {
		Toast.makeText(context, "开始下载，请稍后。。", Toast.LENGTH_SHORT).show();
		// The source id goes to the download task as a string, for example "2".
		new DownloadTask(context, url, sourceId + "").start();
	}

	public void handleUrl(String url) {
		String baseUrl;

		// Every branch sets the same base, so the source id never changes the server address.
		switch (sourceId) {
		case 1:
		case 2:
		case 3:
			baseUrl = "http://ad.example/SmartphoneServer/";
			break;
		default:
			baseUrl = "http://ad.example/SmartphoneServer/";
			break;
		}
		if (url.startsWith(urlPrefixes[0])) {
			// Strips the prefix and the last character, so "load:abc;" gives "abc", which is then
			// loaded as base + "abc&" + the query params without "?" + "&source=N".
			String param = url.substring(urlPrefixes[0].length(),
					url.length() - 1);
			String loadUrl = baseUrl + param + "&"
					+ AdConfig.queryParams.replace("?", "") + buildSourceParam(sourceId);
			webView.loadUrl(loadUrl);
			this.currentUrl = loadUrl;

		} else if (url.startsWith(urlPrefixes[2])) {
			// Stripped the same way, so "download:file.apk;" downloads "file.apk".
			downloadUrl = url.substring(urlPrefixes[2].length(),
					url.length() - 1);
			startDownload(downloadUrl);

		} else if (url.startsWith(urlPrefixes[6])) {
			webView.loadUrl(url);
			this.currentUrl = url;
		} else if(url.startsWith(urlPrefixes[8])){
			// The target loads with no source suffix, and currentUrl is left unchanged, so
			// resizeAndReload still loads the earlier page.
			String returnUrl = url.substring(urlPrefixes[8].length(), url.length()-1);
			webView.loadUrl(returnUrl);
		}else{
			String loadUrl = url + buildSourceParam(sourceId);
			webView.loadUrl(loadUrl);
			this.currentUrl = loadUrl;
		}
			
			
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through web history first. Only when no history is left does the dialog's
		// default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	
}
