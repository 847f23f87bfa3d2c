/*
 * Orders phone-only rows by label ignoring case, as PhoneNameComparator does.
 */
package net.peldelia.superboxsszh.app2sd;

class PhoneOnlyNameComparator extends PhoneNameComparator {

	PhoneOnlyNameComparator(APP2SD aAPP2SD) {
		super(aAPP2SD);
	}
}
