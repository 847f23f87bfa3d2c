/*
 * Handles a download tap on an ad. It plays two animations from a fresh factory on the current
 * layout, shows a toast, starts downloading the current ad's target with tag "1", and reports the
 * click.
 */
package com.evteria.view;

import android.view.View;
import android.widget.Toast;

import com.evteria.animation.AnimationFactory;
import com.evteria.entity.AdConfig;
import com.evteria.sundry.DownloadTask;

class DownloadClickListener  implements  View.OnClickListener  {

	final AdView adView;
	
	DownloadClickListener(AdView adView){this.adView = adView;}
	
	@Override
	public void onClick(View v) {
		adView.strategy = new AnimationFactory(50,300);
		adView.animations = adView.strategy.create();
		adView.adLayout.startAnimation(adView.animations.firstAnimation);
		adView.adLayout.startAnimation(adView.animations.secondAnimation);
		Toast.makeText(adView.context, "开始下载请稍后。。", Toast.LENGTH_SHORT).show();
		new DownloadTask(adView.context,AdView.currentBean.getTarget(),"1").start();
		// An empty app ad id in AdConfig marks an ordinary ad, which gets the plain click report.
		// Otherwise the app click report is sent.
		if (!AdConfig.getAppAdId().equals("")) {
			AdView.httpEngine.reportAppClick();
		}else{
			AdView.httpEngine.reportClick();
		}

	}

}
