/*
 * Handles a pick in a file's action dialog: choice 0 deletes the file and drops its row from the
 * owner's list, and choice 1 offers the file to other apps through a share chooser.
 */
package net.peldelia.superboxsszh.ainstaller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class FileActionClickListener implements DialogInterface.OnClickListener {
	private final File file;
	private final int position;
	ListAllFile owner;
	FileActionClickListener(ListAllFile listallfile, File file, int position) {
		  this.owner = listallfile;
		this.file = file;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			file.delete();
			// Removes by index, so position must still match the file's row; the row goes whatever
			// delete() returns.
			owner.fileList.remove(position);
			owner.adapter.notifyDataSetChanged();
			break;
		case 1:
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The MIME type comes from the owner's lookup, so the chooser lists only apps that
			// accept that type.
			intent.setType(owner.getMimeType(file));
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			owner.startActivity(Intent.createChooser(intent, null));
			break;
		}
		// Any other choice just closes the dialog.
		dialog.dismiss();
	}
}
