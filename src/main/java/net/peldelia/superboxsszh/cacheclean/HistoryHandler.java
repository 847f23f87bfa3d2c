package net.peldelia.superboxsszh.cacheclean;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the UI thread. 1001 appends the new rows of displayItems to historyItems and refreshes
 * the list; 1002, sent when loading ends, closes the loading dialog.
 */
class HistoryHandler extends Handler
	{
	
   final QuickHistoryCleaner owner;
   
	HistoryHandler(QuickHistoryCleaner aQuickHistoryCleaner)
	  {
	owner = aQuickHistoryCleaner;
	  }
  @Override
  public void handleMessage(Message msg)
      {
	 if (msg.what == 1001)
	    {
	     for (int i = owner.historyItems.size(); i < owner.displayItems.size(); i++)
		 {owner.historyItems.add(owner.displayItems.get(i));}
	     owner.historyAdapter.notifyDataSetChanged();
	    }
	 else if (msg.what == 1002)
	    {
	     // dismiss can throw once the activity is gone. The error is ignored, as in
	     // CacheMessageHandler.
	     try
	       {owner.loadingDialog.dismiss();}
	     catch (Exception e)
	       {}
	    }
      }
	}
