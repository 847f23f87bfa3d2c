/*
 * Listener for the phone-only tab, which is the flipper's child 2.
 */
package net.peldelia.superboxsszh.app2sd;

class PhoneOnlyTabClickListener extends TabClickListener {

	PhoneOnlyTabClickListener(APP2SD aAPP2SD) {
		super(aAPP2SD, 2);
	}
}
