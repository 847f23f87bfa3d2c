/*
 * Runs the owner's file scan off the UI thread, then posts message 2 to the owner's handler once
 * the scan returns.
 */
package net.peldelia.superboxsszh.ainstaller;

import android.os.Message;

class FileLoaderThread extends Thread {

	FileLoaderThread(ListAllFile listallfile) {
		this.owner = listallfile;
	}

	ListAllFile owner;

	public void run() {

		owner.scanFiles();
		Message msg = owner.handler.obtainMessage(2);
		owner.handler.sendMessage(msg);
	}

}
