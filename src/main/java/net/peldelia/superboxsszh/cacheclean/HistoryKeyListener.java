package net.peldelia.superboxsszh.cacheclean;

/**
 * Back on the history loading dialog closes the dialog and the screen, as CacheKeyListener does.
 */
class HistoryKeyListener extends CacheKeyListener
	{
	
	HistoryKeyListener(QuickHistoryCleaner aQuickHistoryCleaner)
	  {
	super(aQuickHistoryCleaner);
	  }
	}
