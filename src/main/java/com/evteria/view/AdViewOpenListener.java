/*
 * On a tap, sets the static flag that DialogWebViewClient checks before it reports a page start as
 * a click, then asks the AdView to open its web view with source 0.
 */
package com.evteria.view;

import android.util.Log;
import android.view.View;

class AdViewOpenListener implements View.OnClickListener {
	
	final AdView adView;

	AdViewOpenListener(AdView adView) {
		this.adView = adView;
	}
	
	@Override
	public void onClick(View v) {
		// open the target webview
		 WebViewDialog.pendingClickStart = true;		
		 Log.d("View", "==onPageStarted0011==");
		adView.openWebview(0,adView.context);
		
	}

}
