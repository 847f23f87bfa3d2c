/*
 * Interstitial ad type that records a dismissal in the click tracker before relaying the dismiss
 * callback through BaseAd.
 */
package com.calralor.mobplate.ads.inner;

/**
 * @hide
 */
public final class InterstitialAd extends BaseAd implements AdAccessor,AdEventListener {

	public InterstitialListener listener2;
    public AdController controller;
    public long duration;

    @Override
	public final AdType getAdType() {
		return AdType.intertitialAd;
	}
    
    @Override
    public final synchronized void onDismissScreen2() {
        tracker.recordDismiss();
        super.onDismissScreen2();
    }
}
