package net.peldelia.superboxsszh.app2sd;

/**
 * The refresh dialog answers Back like the first loading dialog.
 */
class RefreshKeyListener extends LoadingKeyListener {

	RefreshKeyListener(APP2SD aAPP2SD) {
		super(aAPP2SD);
	}
}
