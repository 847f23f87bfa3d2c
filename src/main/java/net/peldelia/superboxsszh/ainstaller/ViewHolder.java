/*
 * Keeps a row's label, size and icon views so getView can skip findViewById when it reuses a row.
 */
package net.peldelia.superboxsszh.ainstaller;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	TextView labelView;
	TextView sizeView;
	ImageView iconView;
	InstallerListAdapter owner;

	ViewHolder(InstallerListAdapter installerlistadapter) {
		this.owner = installerlistadapter;
	}

}
