/*
 * Orders phone-only rows by "realsize", largest first, via PhoneSizeComparator.
 */
package net.peldelia.superboxsszh.app2sd;

class PhoneOnlySizeComparator extends PhoneSizeComparator {

	PhoneOnlySizeComparator(APP2SD aAPP2SD) {
		super(aAPP2SD);
	}
}
