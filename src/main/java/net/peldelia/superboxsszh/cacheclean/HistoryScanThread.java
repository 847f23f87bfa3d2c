package net.peldelia.superboxsszh.cacheclean;

/**
 * Loads the history rows, then sends message 1002 to close the loading dialog.
 */
class HistoryScanThread extends Thread
	{
	
   final QuickHistoryCleaner owner;
   
	HistoryScanThread(QuickHistoryCleaner aQuickHistoryCleaner)
	  {
	owner = aQuickHistoryCleaner;
	  }
	@Override
	public void run()
	   {
	  owner.loadHistoryApps();
	  owner.handler.sendEmptyMessage(1002);
	   }
	}
