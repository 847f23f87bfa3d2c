/*
 * A WebView configured to show ad pages inside a host activity. The constructor turns on the
 * activity's indeterminate progress spinner and sets JavaScript, zoom and cache options. It picks
 * a default zoom from the screen density. It then attaches the chrome client, web client and
 * download listener, each given this view so it can reach the activity and the pageLoading flag.
 */
package com.calralor.mobplate.ads.inner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;

/**
 * @hide
 *
 */
public final class AdWebView extends WebView {
	final Activity activity;
	
	BrowserCallbacks loadListener;
	
	boolean pageLoading;

	
	public AdWebView(Activity activity, BrowserCallbacks loadListener) {
		super(activity);

		this.activity = activity;
		// requestWindowFeature must run before the activity sets its content, so this view has to
		// be constructed before the activity calls setContentView.
		activity.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		activity.setProgressBarIndeterminateVisibility(true);
		
		this.loadListener=loadListener;
		WebSettings settings=getSettings();
		// Cached content is used whenever present, even if expired, and the network is used only
		// on a cache miss.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setAllowFileAccess(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLightTouchEnabled(true);
		settings.setSavePassword(false);
		DisplayMetrics metrics=getResources().getDisplayMetrics();
		ZoomDensity zoomDensity=ZoomDensity.MEDIUM;
		// High density maps to FAR and low density to CLOSE. Any other density, including xhigh,
		// keeps MEDIUM.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity=ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity=ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity=ZoomDensity.CLOSE;
			break;
		}
		settings.setDefaultZoom(zoomDensity);
		
		AdWebViewClient webClient=new AdWebViewClient(this);
		setWebViewClient(webClient);
		
		WebChromeClient webChromeClient=new ProgressChromeClient(this);
		setWebChromeClient(webChromeClient);
		
		DownloadListener downloadListener=new ExternalDownloadListener(this);  
		setDownloadListener(downloadListener); 
	}
}
