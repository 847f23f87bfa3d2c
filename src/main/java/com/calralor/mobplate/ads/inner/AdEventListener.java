package com.calralor.mobplate.ads.inner;

/**
 * The listener interface for receiving advertisement events.
 * @hide
 */
public interface AdEventListener {
    /**
     * This callback is invoked when the ad screen is dismissed.
     */
    void onDismissScreen2();
    /**
     * This callback is invoked when the ad has been clicked.
     */
    void onAdClicked();
    /**
     * This callback is invoked when the application is no longer in the foreground.
     */
    void onLeaveApplication2();
    /**
     * This callback is invoked when the ad screen is presented.
     */
    void onPresentScreen2();
}
