/*
 * Confirm button of the update dialog. It downloads from the URL in the update response that the
 * handler stored, keeps the task on the AdView, and then closes the dialog.
 */
package com.evteria.view;

import android.content.DialogInterface;

import com.evteria.sundry.DownloadTask;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final AdView adView;

	UpdateConfirmListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adView.downloader = new DownloadTask(adView.context,
				adView.updateResponse.getDownloadUrl(), "1");
		adView.downloader.start();
		adView.updateDialog.dismiss();

	}

}
