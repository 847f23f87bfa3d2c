package net.peldelia.superboxsszh.cacheclean;

import android.app.Activity;
import android.content.pm.IPackageDataObserver;

/**
 * Handed to freeStorageAndNotify. The screens reset their figures or say "Done!" without waiting
 * for it, so the answer needs no work.
 */
class CacheFreeStorageObserver extends IPackageDataObserver.Stub
	{
	
   final Activity owner;
   
	CacheFreeStorageObserver(Activity anActivity)
	  {
	owner = anActivity;
	  }
	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded)
	   {
	   }
	}
