/*
 * Hands every download started in the activity's web view to the activity, passing only the URL
 * and dropping type, size and headers.
 */
package com.evteria.view;

import android.webkit.DownloadListener;

class ActivityDownloadListener implements DownloadListener {

	final WebViewActivity activity;

	ActivityDownloadListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		activity.startDownload(url);

	}

}
