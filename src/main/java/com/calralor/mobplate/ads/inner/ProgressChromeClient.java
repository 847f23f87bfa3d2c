/*
 * Mirrors an AdWebView's page progress and title onto the host activity's progress bar, spinner
 * and title. It also keeps the view's pageLoading flag in step: false once progress is exactly
 * 100, true for any other non-negative value.
 */
package com.calralor.mobplate.ads.inner;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * @hide
 */
final class ProgressChromeClient extends WebChromeClient {

    private AdWebView webView;

    ProgressChromeClient(AdWebView wv) {
        super();
        this.webView = wv;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Negative values are ignored entirely, leaving the bar, the spinner and the flag
        // unchanged.
        if (newProgress < 0) {
            return;
        }
        if (webView.activity != null) {
            // At 100 or above the bar and the spinner are hidden. Below 100 the spinner is shown
            // and the progress is passed on.
            if (newProgress >= 100) {
                webView.activity.setProgressBarVisibility(false);
                webView.activity.setProgressBarIndeterminateVisibility(false);
            } else {
                webView.activity.setProgressBarIndeterminateVisibility(true);
                webView.activity.setProgress(newProgress);
            }
        }

        // Only exactly 100 clears the flag. A value above 100 hides the spinner above but still
        // marks the page as loading.
        if (newProgress == 100) {
            if (webView.pageLoading) {
                webView.pageLoading = false;
            }

        } else {
            if (!webView.pageLoading) {
                webView.pageLoading = true;
            }
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (webView.activity != null) {
            webView.activity.setTitle(title);
        }
    }
}
