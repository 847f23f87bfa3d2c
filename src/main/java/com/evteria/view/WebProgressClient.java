/*
 * Logs each page-load progress value and dismisses WebViewDialog's static progress dialog once
 * loading reaches 40 percent or more.
 */
package com.evteria.view;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
    final  WebViewDialog dialog;
    WebProgressClient(WebViewDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Log.e("WEB", Integer.toString(newProgress));
        if (newProgress >= 40){
        WebViewDialog.progressDialog.dismiss();
        }
    }
}
