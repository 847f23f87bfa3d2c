/*
 * Sends every download started in a WebViewDialog's web view to the dialog, which starts it using
 * the URL alone.
 */
package com.evteria.view;

import android.webkit.DownloadListener;

class DialogDownloadListener implements DownloadListener {

	final WebViewDialog dialog;

	DialogDownloadListener(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		dialog.startDownload(url);

	}

}
