/*
 * Adds nothing to CacheFreeStorageObserver; it only passes the history screen on as owner.
 */
package net.peldelia.superboxsszh.cacheclean;

/**
 * The history screen's CacheFreeStorageObserver.
 */
class HistoryFreeStorageObserver extends CacheFreeStorageObserver
	{
	
	HistoryFreeStorageObserver(QuickHistoryCleaner aQuickHistoryCleaner)
	  {
	super(aQuickHistoryCleaner);
	  }
	}
