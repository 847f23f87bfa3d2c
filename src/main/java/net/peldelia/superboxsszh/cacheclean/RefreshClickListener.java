/*
 * Forwards a click on its view to CacheClear.refreshList, which is all it does.
 */
package net.peldelia.superboxsszh.cacheclean;

import android.view.View;

class RefreshClickListener implements  View.OnClickListener
	{
	
   final CacheClear owner;
   
	RefreshClickListener(CacheClear aCacheClear)
	  {
	owner = aCacheClear;
	  }
	@Override
	public void onClick(View view)
	   {
	  owner.refreshList();
	   }
	}
