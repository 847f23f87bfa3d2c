/*
 * Shows the about screen and adds an AdViewLayout banner, built with the SDK key constant, to the
 * ad container, registering this activity as the banner's callback.
 */
package com.selrorio;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.peldelia.superboxsszh.R;

public class Invoker extends Activity implements AdViewLayout.AdViewInterface {
	private static final String		_adviewSdkId="YOUR_ADVIEW_SDK_KEY";
	@Override
	public void adViewGeneric() {
		 Log.e("AdView SDK","In adViewGeneric()");
	}
    @Override
    public void	onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // The about layout must hold a LinearLayout with id ad: another view type throws
        // ClassCastException here, and a missing id yields null and fails at addView.
        LinearLayout bannerView=  (LinearLayout) findViewById(R.id.ad);
        //a negative expire timeout
        AdViewManager.setConfigExpireTimeout(-1L);
        //set test mode = false for normal ads, true for test ads
        AdViewTargeting.setTestMode(false); 
        AdViewLayout adViewLayout= new AdViewLayout(this,_adviewSdkId);
        adViewLayout.setAdViewInterface(this);
        bannerView.addView(adViewLayout , new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));             
        bannerView.invalidate();
    }

}
