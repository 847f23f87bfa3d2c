package net.peldelia.superboxsszh.cacheclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxsszh.R;

/**
 * The rows of CacheListAdapter, with a mark for "choose_icon" in place of a size: 1 selected, 0 not
 * selected, 2 cleared in the app's own settings.
 */
class HistoryAppAdapter extends CacheListAdapter
	{
	
   static final int[] MARKS = { R.drawable.choose_off, R.drawable.choose_on, R.drawable.choose_settings };
   
	HistoryAppAdapter(QuickHistoryCleaner aQuickHistoryCleaner, List aList)
	  {
	super(aQuickHistoryCleaner, aList);
	  }
	@Override
	public View getView(int index, View view, ViewGroup parent)
	   {
	  view = super.getView(index, view, parent);
	  ((ImageView) view.findViewById(R.id.row_choose))
		  .setImageResource(MARKS[(Integer) ((HashMap) getItem(index)).get("choose_icon")]);
	  return view;
	   }
	}
