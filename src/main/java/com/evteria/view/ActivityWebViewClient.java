/*
 * Web view client for WebViewActivity that sends every link to the activity to handle. For source
 * 1 it also posts a click report message to the activity's handler each time a page starts
 * loading.
 */
package com.evteria.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ActivityWebViewClient extends WebViewClient {

	final WebViewActivity activity;

	ActivityWebViewClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// This runs on every page start, not just the first, so each navigation in a source-1
		// activity posts another message 10 carrying both ad ids.
		if (activity.sourceId == 1) {
			if (activity.handler != null) {
				Message message = activity.handler.obtainMessage(10);
				message.what = 10;
				Bundle data = new Bundle();
				data.putString("webclick", "success");
				data.putString("aid", activity.adId);
				data.putString("appAdId", activity.appAdId);
				message.setData(data);
				activity.handler.sendMessage(message);
				Log.d("View", "onPageStarted ===222==");
			}

		}

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the web view from loading the URL itself, so only what handleUrl
		// loads is shown.
		activity.handleUrl(url);
		return true;
	}
}
