/*
 * On any message, ignoring its contents, hides the AirAD registered in the shared AdState and then
 * notifies the tracker that the banner is hidden.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdTrackerHandler extends Handler
{
	final AdTracker tracker;

	AdTrackerHandler(AdTracker tracker){
		this.tracker = tracker;
	}
	@Override
	public void handleMessage(Message message){
		AirAD host = tracker.adState.getAirAD();
		if (host!= null)
		{
			host.setVisibility(View.GONE);
		}
		tracker.onBannerHidden();
	}
}
