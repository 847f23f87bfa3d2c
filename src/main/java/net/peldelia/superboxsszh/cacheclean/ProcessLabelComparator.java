/*
 * Orders row maps by their "processlabe" value, ignoring case by lowercasing both sides before
 * compareTo, so "alpha" sorts before "Beta" although plain String order would put 'B' first.
 */
package net.peldelia.superboxsszh.cacheclean;

import java.util.Comparator;
import java.util.HashMap;

class ProcessLabelComparator implements Comparator
	{
	
   final CacheMessageHandler handler;
   
	ProcessLabelComparator(CacheMessageHandler aCacheMessageHandler)
	  {
	handler = aCacheMessageHandler;
	  }
   public int compareLabels(HashMap item1,HashMap item2)
	  {			
		String label1 = (String) item1.get("processlabe");
		String label2 = (String) item2.get("processlabe");
		return label1.toLowerCase().compareTo(label2.toLowerCase());
	  }
   @Override
   public int compare(Object item1,Object item2)
      {
	return compareLabels((HashMap) item1, (HashMap) item2);
	   }
	}
