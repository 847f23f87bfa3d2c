package net.peldelia.superboxsszh.cacheclean;

/**
 * Orders rows by label, ignoring case: the order message 1004 gives the list.
 */
class NameComparator extends ProcessLabelComparator
	{
	
	NameComparator(CacheClear aCacheClear)
	  {
	super((CacheMessageHandler) aCacheClear.handler);
	  }
	}
