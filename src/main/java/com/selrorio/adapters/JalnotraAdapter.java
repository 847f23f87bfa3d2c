/*
 * An adapter whose handle builds a KyAdView from the ration key and the layout's Extra settings,
 * posts it to the layout's handler for display and schedules the next rotation. The listener
 * callbacks only log, and only in test mode.
 */
package com.selrorio.adapters;

import android.graphics.Color;
import android.util.Log;

import com.selrorio.AdViewLayout;
import com.selrorio.AdViewTargeting;
import com.selrorio.obj.Extra;
import com.selrorio.obj.Ration;
import com.jalnotra.android.KyAdView;

public class JalnotraAdapter extends AdViewAdapter implements
		KyAdView.onAdListener {

	public JalnotraAdapter(AdViewLayout adViewLayout, Ration ration) {
		super(adViewLayout, ration);
	}

	@Override
	public void handle() {
		if (AdViewTargeting.getTestMode()) {
			Log.d("AdView SDK", "Into Jalnotra");
		}
		// Stops quietly when the layout is no longer available.
		AdViewLayout adViewLayout = (AdViewLayout) adViewLayoutReference.get();
		if (adViewLayout == null) {
			return;
		}
		final Extra extra = adViewLayout.extra;

		int bgColor;
		int textColor;
		// Color.rgb sets full alpha, so components 255, 255, 255 give opaque white.
		bgColor = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
		textColor = Color.rgb(extra.fgRed, extra.fgGreen, extra.fgBlue);

		// 初始化快优AdView
		KyAdView adView = new KyAdView(adViewLayout.getContext(), ration.key,
				extra.cycleTime, AdViewTargeting.getTestMode(), bgColor, textColor);
		adView.setHorizontalScrollBarEnabled(false);
		adView.setVerticalScrollBarEnabled(false);

		adViewLayout.adViewManager.resetRollover();
		adViewLayout.handler.post(new AdViewLayout.ViewAdRunnable(adViewLayout,
				adView));

		// Rotation is scheduled right away, without waiting for onReceivedAd or onConnectFailed.
		adViewLayout.rotateThreadedDelayed();
	}

	@Override
	public void onConnectFailed() {
		if (AdViewTargeting.getTestMode()) {
			Log.d("AdView SDK", "jalnotra fail");
		}
	}

	@Override
	public void onReceivedAd(boolean received) {
		if (AdViewTargeting.getTestMode()) {
			Log.d("AdView SDK", "jalnotra success");
		}
	}

}
