package net.peldelia.superboxsszh.app2sd;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs on the UI thread. Message 3 shows the package being read; LOADED fills the three tabs from
 * the lists loadPhoneApps built, closes the loading dialog and enables refresh.
 */
class MessageHandler extends Handler {

	static final int LOADED = 1;

	final APP2SD owner;

	MessageHandler(APP2SD aAPP2SD) {
		owner = aAPP2SD;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			owner.showPackageIcon(owner.currentPackage);
			break;
		case LOADED:
			// loadPhoneApps keeps movable apps still on the phone in loadedOnPhone, apps on the
			// card in loadedOnSdCard and apps that cannot move in loadedPhoneOnly.
			owner.onPhoneApps.addAll(owner.loadedOnPhone);
			owner.onSdCardApps.addAll(owner.loadedOnSdCard);
			owner.phoneOnlyApps.addAll(owner.loadedPhoneOnly);
			owner.onPhoneAdapter = new AppListAdapter(owner, owner.onPhoneApps);
			owner.onPhoneList.setAdapter(owner.onPhoneAdapter);
			owner.setupSdCardList();
			owner.setupPhoneOnlyList();
			owner.iconView.setVisibility(View.INVISIBLE);
			owner.tipsText.setText("");
			// dismiss can throw once the activity is gone. The error is ignored.
			try {
				owner.progressDialog.dismiss();
			} catch (Exception e) {
			}
			owner.refreshButton.setClickable(true);
			break;
		default:
			break;
		}
	}
}
