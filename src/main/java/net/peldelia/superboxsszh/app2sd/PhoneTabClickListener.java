/*
 * Listener for the on-phone tab, which is the flipper's child 0.
 */
package net.peldelia.superboxsszh.app2sd;

class PhoneTabClickListener extends TabClickListener {

	PhoneTabClickListener(APP2SD aAPP2SD) {
		super(aAPP2SD, 0);
	}
}
