/*
 * Chrome client for MultiAD's WebView that hands each callback to the default WebChromeClient and
 * adds one behavior: page load progress drives the ad's progress bar. When loading reaches 100 it
 * turns on tracking and hides the bar.
 */
package com.mt.airad;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BasicChromeClient extends WebChromeClient {
	final MultiAD multiAd;

	BasicChromeClient(MultiAD ad) {
		multiAd = ad;
	}

	/**
	 * Overrides here that only call super keep the default behavior unchanged.
	 */
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, android.os.Message resultMsg) {
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}

	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	/**
	 * Returns early when MultiAD has no progress bar, so in that case this callback never enables
	 * tracking; 100 is WebView's value for a fully loaded page.
	 */
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);

		if (multiAd.progressBar == null) {
			return;
		}

		multiAd.progressBar.setProgress(newProgress);

		if (newProgress == 100) {
			multiAd.trackingEnabled = true;
			multiAd.hideProgress();
		}
	}

	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}

}
