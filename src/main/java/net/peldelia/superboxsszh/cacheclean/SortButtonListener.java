/*
 * Forwards a click on its view to CacheClear.toggleSort and keeps no sort state itself.
 */
package net.peldelia.superboxsszh.cacheclean;

import android.view.View;

class SortButtonListener implements  View.OnClickListener
	{
	
   final CacheClear owner;
   
	SortButtonListener(CacheClear aCacheClear)
	  {
	owner = aCacheClear;
	  }
	@Override
	public void onClick(View view)
	   {
	  owner.toggleSort();
	   }
	}
