/*
 * Turns numbered event messages from the banner and MultiAD into AdListener callbacks, running on
 * the looper of the thread that built it. Messages are dropped while no listener is set. Codes
 * outside 1 to 13 are ignored.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

class AdViewMessageHandler extends Handler {
	final AirAD owner;

	AdViewMessageHandler(AirAD owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg){
		// The listener is read on each message, so a listener set later receives only events
		// handled after that.
		if(owner.listener != null){
			switch(msg.what){
			case 1:
				owner.listener.onAirADFailed();
				break;
			case 2:
				owner.listener.onAdReceived();
				break;
			case 3:
				owner.listener.onAdReceivedFailed();
				break;
			case 4:
				owner.listener.onAdBannerWillShow();
				break;
			case 5:
				owner.listener.onAdBannerDidShow();
				break;
			case 6:
				owner.listener.onAdBannerClicked();
				break;
			case 7:
				owner.listener.onAdBannerWillDismiss();
				break;
			case 8:
				owner.listener.onAdBannerDidDismiss();
				break;
			case 9:
				owner.listener.onAdContentWillShow();
				break;
			case 10:
				owner.listener.onAdContentDidShow();
				break;
			case 11:
				owner.listener.onAdContentLoadFinished();
				break;
			case 12:
				owner.listener.onAdContentWillDismiss();
				break;
			case 13:
				owner.listener.onAdContentDidDismiss();
				break;
			}
		}
	}
}
