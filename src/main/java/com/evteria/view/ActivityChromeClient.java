/*
 * Closes the loading dialog shared by all WebViewActivity instances once a page in the activity's
 * web view has loaded far enough.
 */
package com.evteria.view;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ActivityChromeClient extends WebChromeClient {

	final WebViewActivity activity;

	ActivityChromeClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		Log.e("WEB", Integer.toString(newProgress));
		// Closing at 40 percent shows the page before it has fully loaded.
		if (newProgress >= 40) {
			WebViewActivity.loadingDialog.dismiss();
		}

	}

}
