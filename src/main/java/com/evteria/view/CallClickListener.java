/*
 * Opens the phone dialer with the current ad's target as the number and reports a click. Does
 * nothing before any ad has been received.
 */
package com.evteria.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallClickListener  implements  View.OnClickListener  {

	final AdView adView;
	CallClickListener(AdView adView){this.adView = adView;}
	
	@Override
	public void onClick(View v) {
		if(AdView.currentBean != null){
			// For example, target "12345" builds the URI "tel:12345".
			Uri uri = Uri.parse("tel:" + AdView.currentBean.getTarget());
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			adView.context.startActivity(intent);
			AdView.httpEngine.reportClick();
		}
	}

}
