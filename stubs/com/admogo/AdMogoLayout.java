/*
 * Stand-in for the AdMogo ad banner, an outside ad service that is not rebuilt here. It is an
 * empty banner spot that keeps the height cap its caller sets, and it fetches and shows no ads.
 */
package com.admogo;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdMogoLayout extends LinearLayout {
	private int maxHeight = Integer.MAX_VALUE;

	public AdMogoLayout(Activity activity, String appKey) {
		super(activity);
	}

	public void setMaxHeight(int height) {
		maxHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredHeight(), maxHeight));
	}
}
