/*
 * Listens to the MultiAD slide-in animation and, when it ends, posts event 10 through the
 * activity, which AdViewMessageHandler turns into onAdContentDidShow; start and repeat are
 * ignored.
 */
package com.mt.airad;

import android.view.animation.Animation;

class MultiADAnimationListener implements Animation.AnimationListener {
	final MultiAD activity;
    MultiADAnimationListener(MultiAD adActivity) {
     activity = adActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    	activity.sendAdMessage(10);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
