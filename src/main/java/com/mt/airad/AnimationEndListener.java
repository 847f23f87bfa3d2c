/*
 * Animation callback that, when an animation ends, sends event 5 through the launcher's eventSink
 * and, if asked at construction, reloads the given WebView; start and repeat are ignored.
 */
package com.mt.airad;

import android.view.animation.Animation;
import android.webkit.WebView;

class AnimationEndListener implements Animation.AnimationListener {
	final AdLauncher launcher;
	final boolean reloadOnEnd;
	final WebView webView;
	
	
	AnimationEndListener(AdLauncher launcher,boolean reloadOnEnd,WebView webView){
		this.launcher = launcher;
		this.reloadOnEnd = reloadOnEnd;
		this.webView = webView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.launcher.eventSink.sendEvent(5);
		
		if(reloadOnEnd){
			this.webView.reload();
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
