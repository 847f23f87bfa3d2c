package net.peldelia.superboxsszh.app2sd;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders rows by "processlabe" ignoring case; the SD and phone-only tabs share this order.
 */
class PhoneNameComparator implements Comparator {

	final APP2SD owner;

	PhoneNameComparator(APP2SD aAPP2SD) {
		owner = aAPP2SD;
	}

	@Override
	public int compare(Object item1, Object item2) {
		String label1 = (String) ((HashMap) item1).get("processlabe");
		String label2 = (String) ((HashMap) item2).get("processlabe");
		return label1.compareToIgnoreCase(label2);
	}
}
