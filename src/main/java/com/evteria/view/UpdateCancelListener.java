/*
 * Cancel button of the update dialog: it only closes the dialog, starting no download and
 * reporting nothing.
 */
package com.evteria.view;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	
	final AdView adView;
	UpdateCancelListener(AdView adView){this.adView = adView;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		adView.updateDialog.dismiss();
		
	}

}
