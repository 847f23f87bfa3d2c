/*
 * Orders SD-card rows by "realsize", largest first, via PhoneSizeComparator.
 */
package net.peldelia.superboxsszh.app2sd;

class SdSizeComparator extends PhoneSizeComparator {

	SdSizeComparator(APP2SD aAPP2SD) {
		super(aAPP2SD);
	}
}
