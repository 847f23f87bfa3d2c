package net.peldelia.superboxsszh.app2sd;

import net.peldelia.superboxsszh.cacheclean.CacheKeyListener;

/**
 * Back on the loading dialog closes the dialog and the screen, as on the cache cleaner's.
 */
class LoadingKeyListener extends CacheKeyListener {

	LoadingKeyListener(APP2SD aAPP2SD) {
		super(aAPP2SD);
	}
}
