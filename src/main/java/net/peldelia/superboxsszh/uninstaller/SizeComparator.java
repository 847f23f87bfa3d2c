package net.peldelia.superboxsszh.uninstaller;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders rows by "space1", the size in bytes, largest first.
 */
class SizeComparator implements Comparator {
  private final Uninstaller owner;

  SizeComparator(Uninstaller uninstaller) {
    owner = uninstaller;
  }

  @Override
  public int compare(Object object1, Object object2) {
    return ((Long) ((HashMap) object2).get("space1")).compareTo((Long) ((HashMap) object1).get("space1"));
  }
}
