/*
 * Orders HashMap rows by the number under "space1", largest first.
 */
package net.peldelia.superboxsszh.ainstaller;

import java.util.Comparator;
import java.util.HashMap;

class SpaceComparator implements Comparator {

	SpaceComparator(ListAllFile listallfile) {
		this.owner = listallfile;
	}

	ListAllFile owner;
	public int compareSpace(HashMap map1, HashMap map2) {

		// Values are parsed from their string form, so a missing key or non-numeric text throws.
		// For example, 500 against 200 gives -1, which puts 500 first.
		return Long.parseLong(map1.get("space1").toString()) > Long
				.parseLong(map2.get("space1").toString()) ? -1 : Long
				.parseLong(map1.get("space1").toString()) < Long
				.parseLong(map2.get("space1").toString()) ? 1 : 0;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareSpace((HashMap) object1, (HashMap) object2);

	}

}
