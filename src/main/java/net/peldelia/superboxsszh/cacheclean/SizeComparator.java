package net.peldelia.superboxsszh.cacheclean;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders rows by their cache in bytes, "realsize", largest first.
 */
class SizeComparator implements Comparator
	{
	
   final CacheClear owner;
   
	SizeComparator(CacheClear aCacheClear)
	  {
	owner = aCacheClear;
	  }
   @Override
   public int compare(Object item1,Object item2)
      {
	return Long.compare((Long) ((HashMap) item2).get("realsize"),
			    (Long) ((HashMap) item1).get("realsize"));
	   }
	}
