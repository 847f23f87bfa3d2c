package net.peldelia.superboxsszh.filescanner;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A folder row, the up row included, opens that folder; any other row opens its file.
 */
class FileClickListener implements AdapterView.OnItemClickListener {
	private final FileBrowser owner;
	FileClickListener(FileBrowser fileBrowser) {
		owner = fileBrowser;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = owner.entries.get(position);
		if (file.isDirectory()) {
			owner.showFolder(file);
		} else {
			owner.openFile(file);
		}
	}
}
