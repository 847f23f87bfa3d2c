package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdTrackerHandler extends Handler
{
	final AdTracker adManager;

	AdTrackerHandler(AdTracker adManager){
		this.adManager = adManager;
	}
	@Override
	public void handleMessage(Message message){
		AirAD host = adManager.adState.getAirAD();
		if (host!= null)
		{
			host.setVisibility(View.GONE);
		}
		adManager.onBannerHidden();
	}
}
