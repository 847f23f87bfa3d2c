package net.peldelia.superboxsszh.app2sd;

import net.peldelia.superboxsszh.cacheclean.PackageActionListener;

/**
 * The package menu (R.array.arrays), the same as the cache cleaner's: open, details, uninstall.
 */
class AppActionListener extends PackageActionListener {

	AppActionListener(APP2SD aAPP2SD, String name) {
		super(aAPP2SD, name);
	}
}
