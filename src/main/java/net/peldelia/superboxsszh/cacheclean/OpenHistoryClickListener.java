/*
 * Opens QuickHistoryCleaner; FLAG_ACTIVITY_REORDER_TO_FRONT brings an instance already in the task
 * to the front instead of starting another.
 */
package net.peldelia.superboxsszh.cacheclean;

import android.content.Intent;
import android.view.View;

class OpenHistoryClickListener implements  View.OnClickListener
	{
	
   final CacheClear owner;
   
	OpenHistoryClickListener(CacheClear aCacheClear)
	  {
	owner = aCacheClear;
	  }
	@Override
	public void onClick(View view)
	   {
	  Intent intent = new Intent();
	  intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	  intent.setClass(owner, QuickHistoryCleaner.class);
	  owner.startActivity(intent);
	   }
	}
