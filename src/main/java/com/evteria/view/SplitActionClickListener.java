/*
 * Splits the current ad's target at its first "&" and passes the two parts to showDialog, then
 * reports a click. For example, "a&b" gives "a" and "b".
 */
package com.evteria.view;

import android.view.View;

class SplitActionClickListener implements View.OnClickListener {

	final AdView adView;

	SplitActionClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		int position = AdView.currentBean.getTarget().indexOf("&");
		adView.showDialog(AdView.currentBean.getTarget().substring(0, position),
				AdView.currentBean.getTarget().substring(position + 1,
						AdView.currentBean.getTarget().length()));
		AdView.httpEngine.reportClick();
	}

}
