/*
 * Handler that takes a WebView, possibly null, from each message's obj and passes it to the
 * manager's handleLoaded.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

class WebViewMessageHandler extends Handler {
	final AdManager manager;
	
    WebViewMessageHandler(AdManager manager){
    	this.manager=manager;
    }
    
	@Override
    public void handleMessage(Message msg) {
    	WebView adView =(WebView) msg.obj;
    	this.manager.handleLoaded(adView);
	}
}
