/*
 * Holds one entry's label and icon, with a link to its owning ListAllFile.
 */
package net.peldelia.superboxsszh.ainstaller;

import android.graphics.drawable.Drawable;

class AppEntry {
	AppEntry(ListAllFile listallfile) {
		owner=listallfile;
	}


	ListAllFile owner;
	
	String label;
	Drawable icon;
}
