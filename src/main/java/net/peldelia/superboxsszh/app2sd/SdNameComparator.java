/*
 * Orders SD-card rows by label ignoring case, as PhoneNameComparator does.
 */
package net.peldelia.superboxsszh.app2sd;

class SdNameComparator extends PhoneNameComparator {

	SdNameComparator(APP2SD aAPP2SD) {
		super(aAPP2SD);
	}
}
