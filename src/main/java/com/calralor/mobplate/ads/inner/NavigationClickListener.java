package com.calralor.mobplate.ads.inner;

import android.view.View;

/**
 * @hide
 */
final class NavigationClickListener implements View.OnClickListener {

    private AdEventHandler eventHandler;

    NavigationClickListener(AdEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** Proxy onClick events to the eventHandler, which will forward them to interested parties. */
    @Override
    public final void onClick(View v) {
    	// If no listener is attached, the click is dropped without any effect.
    	if (eventHandler.listener!=null) {
    		eventHandler.listener.handleClick();
		}
    }

}
