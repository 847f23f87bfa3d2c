/*
 * Listener for the SD-card tab, which is the flipper's child 1.
 */
package net.peldelia.superboxsszh.app2sd;

class SdTabClickListener extends TabClickListener {

	SdTabClickListener(APP2SD aAPP2SD) {
		super(aAPP2SD, 1);
	}
}
