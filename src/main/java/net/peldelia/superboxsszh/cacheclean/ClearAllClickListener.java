/*
 * Hands a click on its view to the history screen's clearSelectedHistory and keeps no state of its
 * own.
 */
package net.peldelia.superboxsszh.cacheclean;

import android.view.View;

class ClearAllClickListener implements  View.OnClickListener
	{
	
   final QuickHistoryCleaner owner;
   
	ClearAllClickListener(QuickHistoryCleaner aQuickHistoryCleaner)
	  {
	owner = aQuickHistoryCleaner;
	  }
	@Override
	public void onClick(View view)
	   {
	  owner.clearSelectedHistory();
	   }
	}
