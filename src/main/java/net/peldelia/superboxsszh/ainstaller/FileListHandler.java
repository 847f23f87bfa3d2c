package net.peldelia.superboxsszh.ainstaller;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2, sent when the scan is done, shows the rows and closes the loading dialog.
 */
class FileListHandler extends Handler {
	private final ListAllFile owner;
	FileListHandler(ListAllFile listallfile) {
		owner = listallfile;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			owner.adapter = new InstallerListAdapter(owner, owner.fileList);
			owner.fileListView.setAdapter(owner.adapter);
			// dismiss can throw once the activity is gone.
			try {
				owner.loadingDialog.dismiss();
			} catch (Exception e) {
			}
			break;
		}
	}
}
