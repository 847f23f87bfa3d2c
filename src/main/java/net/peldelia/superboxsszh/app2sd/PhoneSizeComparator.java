package net.peldelia.superboxsszh.app2sd;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders rows by "realsize", largest first; the SD and phone-only tabs share this order.
 */
class PhoneSizeComparator implements Comparator {

	final APP2SD owner;

	PhoneSizeComparator(APP2SD aAPP2SD) {
		owner = aAPP2SD;
	}

	@Override
	public int compare(Object item1, Object item2) {
		Long size1 = (Long) ((HashMap) item1).get("realsize");
		Long size2 = (Long) ((HashMap) item2).get("realsize");
		return size2.compareTo(size1);
	}
}
