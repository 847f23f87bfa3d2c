/*
 * Posted by CacheMessageHandler two seconds after message 1; it runs on that handler's thread and
 * re-enables the refresh button.
 */
package net.peldelia.superboxsszh.cacheclean;

class ReEnableRunnable implements Runnable
	{
	
   final CacheMessageHandler handler;
   
	ReEnableRunnable(CacheMessageHandler aCacheMessageHandler)
	  {
	handler = aCacheMessageHandler;
	  }
	@Override
	public void run()
	  {
		handler.owner.refreshButton.setEnabled(true);
	  }
	}
