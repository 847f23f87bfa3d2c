/*
 * Shared base for ad objects that doubles as its own event listener, since getEventListener
 * returns this. Screen callbacks are relayed to the public AdListener together with adInfo. Clicks
 * are recorded in the tracker and then pinged to each click-tracking URL. tracker, contextRef and
 * clickTrackingUrls must be set before onAdClicked runs, because it dereferences all three.
 */
package com.calralor.mobplate.ads.inner;

import android.content.Context;

import com.calralor.mobplate.ads.AdInfo;
import com.calralor.mobplate.ads.AdListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * The abstract class of Ad view.
 * @hide
 */
public abstract class BaseAd implements AdAccessor,AdEventListener {
	
	static {
        new Object();
    }
    
    /**
     * The instance identifier of the AdView.
     */
	private int adId;
	protected AdViewProvider adView;
    /**
     * Held weakly so the ad does not keep its context alive; once the reference is cleared, click
     * pings are skipped with only a trace log.
     */
    private WeakReference contextRef;
    private AdListener listener;
	protected ClickTracker tracker;

    private LinkedList clickTrackingUrls;
	protected AdInfo adInfo;
	
    /* 
     * (non-Javadoc)
     * @see com.calralor.mobplate.ads.inner.AdAccessor#getAdId()
     */
    @Override
    public final synchronized int getAdId() {
        return this.adId;
    }
    
    @Override
    public final AdViewProvider getAdView() {
		return adView;
	}

	@Override
	public final AdEventListener getEventListener(){
		return this;
	}

    /* 
     * (non-Javadoc)
     * @see com.calralor.mobplate.ads.inner.AdEventListener#onDismissScreen2()
     */
	@Override
    public synchronized void onDismissScreen2() {
        AdLog.logInfo("onDismissScreen()");
        // A null listener simply drops the callback, so relaying is optional.
        if (this.listener != null) {
            this.listener.onDismissScreen(adInfo);
        }

    }
	
    /* 
     * (non-Javadoc)
     * @see com.calralor.mobplate.ads.inner.AdEventListener#onAdClicked()
     */    
    @Override
    public final void onAdClicked() {
        // The click is recorded first. Each ping then runs on its own thread, so this returns
        // without waiting on the network.
        this.tracker.recordClick();
        
        pingClickTrackingUrls();

    }
    
    /* 
     * (non-Javadoc)
     * @see com.calralor.mobplate.ads.inner.AdEventListener#onPresentScreen2()
     */
    @Override
    public final synchronized void onPresentScreen2() {
        AdLog.logInfo("onPresentScreen()");
        if (this.listener != null) {
            this.listener.onPresentScreen(adInfo);
        }
    }
    
    /* 
     * (non-Javadoc)
     * @see com.calralor.mobplate.ads.inner.AdEventListener#onLeaveApplication2()
     */
    @Override
    public final synchronized void onLeaveApplication2() {
        AdLog.logInfo("onLeaveApplication()");
        if (this.listener != null) {
            this.listener.onLeaveApplication(adInfo);
        }
    }
    
    /**
     * Make requests to all of the click tracking URLs
     */
    public final synchronized void pingClickTrackingUrls() {
        Context context = (Context) this.contextRef.get();
        if (context == null) {
            AdLog.logTrace("activity was null while trying to ping click tracking URLs.");
        }else{
            for (String url : (LinkedList<String>) clickTrackingUrls) {
                // The user agent is resolved with the application context, so a WebView created on
                // first use is not bound to an activity.
                UrlPinger.request(url, AdUtils.getUserAgent(context.getApplicationContext()));
            }
        }
    }	
}
