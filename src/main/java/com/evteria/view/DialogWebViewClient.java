/*
 * Web view client for WebViewDialog that routes every link through the dialog's handleUrl. With
 * source 0, it turns the first page start after an ad tap into a click message for the dialog's
 * handler.
 */
package com.evteria.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DialogWebViewClient extends WebViewClient {

	final WebViewDialog dialog;
	private final int sourceId;

	DialogWebViewClient(WebViewDialog dialog, int sourceId) {
		super();
		this.dialog = dialog;
		this.sourceId = sourceId;

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		dialog.handleUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The flag is static and is cleared even when no handler exists, so each tap reports at
		// most one page start. The message has no ad ids, so the handler uses its plain click
		// report.
		if (sourceId == 0 && WebViewDialog.pendingClickStart) {
			if (dialog.handler != null) {
				Message message = dialog.handler.obtainMessage(10);
				message.what = 10;
				Bundle data = new Bundle();
				data.putString("webclick", "success");
				message.setData(data);
				dialog.handler.sendMessage(message);
				Log.d("View", "onPageStarted  ==111=");

			}
			WebViewDialog.pendingClickStart = false;
		}

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
