/*
 * Callback contract for an ad's show, click, dismiss and failure events.
 */
package com.calralor.mobplate.ads.inner;

/**
 * @hide
 */
public interface AdLifecycleCallbacks {
	
	public void onShow();
	
	public void onClick();
	
	public void onDismiss();
	
    public void onFail();
}
