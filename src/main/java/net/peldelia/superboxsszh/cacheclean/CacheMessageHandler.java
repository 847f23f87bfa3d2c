/*
 * Runs on the main thread, since the handler is created in CacheClear's field initializer, and
 * applies scan results to the views. Message 1003 copies rows that observers appended to
 * sizedItems into cacheItems and rewrites the count and total; 1004 re-enables refresh, sorts by
 * label, resets sortMode and falls through into 1003; 1 refreshes the list, dismisses the dialog
 * and schedules ReEnableRunnable.
 */
package net.peldelia.superboxsszh.cacheclean;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;

import java.util.Collections;
import java.util.HashMap;

import net.peldelia.superboxsszh.R;

class CacheMessageHandler extends Handler
	{
	
   final CacheClear owner;
   
	CacheMessageHandler(CacheClear aCacheClear )
	  {
	owner = aCacheClear;
	  }

  @Override
  public void handleMessage(Message msg) 
      {
	 switch(msg.what)
	    {
	     case 1:
		 owner.listAdapter.notifyDataSetChanged();
		 try
		   {owner.loadingDialog.dismiss();}
		  catch(Exception e)
		   {}
		 owner.handler.postDelayed(new ReEnableRunnable(this),2000); 
		 break;
	     case 1004:
		 owner.refreshButton.setEnabled(true);
		 owner.sortButton.setText(owner.getString(R.string.sort_name));
		 Collections.sort(owner.cacheItems,new ProcessLabelComparator(this));
		 owner.listAdapter.notifyDataSetChanged(); 
		 owner.sortMode = 0;
		 // 继续执行1003的列表与统计刷新
	     case 1003:
		 int i;
		 // Example: with 3 rows shown and 5 in sizedItems, entries 3 and 4 are appended.
		 for(i=owner.cacheItems.size();i<owner.sizedItems.size();i++)
		     {owner.cacheItems.add((HashMap)owner.sizedItems.get(i));}
		 owner.listAdapter.notifyDataSetChanged();

		    owner.tipsText.setText(owner.getString(R.string.cache_apps)+
					       owner.cachedAppCount+
					       "\n"+
					       owner.getString(R.string.cache_total_size)+ 
					       Formatter.formatFileSize(owner, owner.totalCacheSize));
	      break;
		default: 
		 break;
		}
	    super.handleMessage(msg);
	   }
	}
