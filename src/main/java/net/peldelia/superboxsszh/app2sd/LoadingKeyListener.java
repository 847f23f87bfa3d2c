package net.peldelia.superboxsszh.app2sd;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the loading dialog closes the dialog and the screen.
 */
class LoadingKeyListener implements DialogInterface.OnKeyListener {

	final APP2SD owner;

	LoadingKeyListener(APP2SD aAPP2SD) {
		owner = aAPP2SD;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			owner.finish();
			return true;
		}
		return false;
	}
}
