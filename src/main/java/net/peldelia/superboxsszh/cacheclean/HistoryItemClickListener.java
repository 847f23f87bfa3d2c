package net.peldelia.superboxsszh.cacheclean;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A tap on a row marked 1 or 0 flips its selection; a tap on the row marked 2 opens that app's
 * settings, where its history is cleared.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener
	{
	
   final QuickHistoryCleaner owner;
   
	HistoryItemClickListener(QuickHistoryCleaner aQuickHistoryCleaner)
	  {
	owner = aQuickHistoryCleaner;
	  }
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	   {
	  HashMap item = (HashMap) owner.historyItems.get(position);
	  int choose = (Integer) item.get("choose_icon");
	  if (choose == 2)
	     {owner.openYoutubeSettings();}
	  else
	     {
	      choose(owner, item, 1 - choose);
	      owner.historyAdapter.notifyDataSetChanged();
	     }
	   }

	/**
	 * Marks a selectable row 1 or 0 and keeps its package name in selectedPackages just once, or
	 * not at all.
	 */
	static void choose(QuickHistoryCleaner owner, HashMap item, int choose)
	   {
	  Object packageName = item.get("package_name");
	  item.put("choose_icon", choose);
	  owner.selectedPackages.remove(packageName);
	  if (choose == 1)
	     {owner.selectedPackages.add(packageName);}
	   }
	}
