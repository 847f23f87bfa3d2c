package net.peldelia.superboxsszh.cacheclean;

import android.view.View;

import java.util.HashMap;

import net.peldelia.superboxsszh.R;

/**
 * Selects every selectable row (marked 0 or 1), or clears them all when all are selected, and
 * shows which in image_select_all.
 */
class SelectAllClickListener implements  View.OnClickListener
	{
	
   final QuickHistoryCleaner owner;
   
	SelectAllClickListener(QuickHistoryCleaner aQuickHistoryCleaner)
	  {
	owner = aQuickHistoryCleaner;
	  }
	@Override
	public void onClick(View view)
	   {
	  int choose = 0;
	  for (Object item : owner.historyItems)
	     {
	      if ((Integer) ((HashMap) item).get("choose_icon") == 0)
		  {choose = 1;}
	     }
	  for (Object item : owner.historyItems)
	     {
	      if ((Integer) ((HashMap) item).get("choose_icon") != 2)
		  {HistoryItemClickListener.choose(owner, (HashMap) item, choose);}
	     }
	  owner.selectAllImage.setImageResource(HistoryAppAdapter.MARKS[choose]);
	  owner.historyAdapter.notifyDataSetChanged();
	   }
	}
