package net.peldelia.superboxsszh.cacheclean;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the loading dialog closes the dialog and the screen; other keys pass on.
 */
public class CacheKeyListener implements DialogInterface.OnKeyListener
	{
	
   final Activity owner;
   
	public CacheKeyListener(Activity anActivity)
	  {
	owner = anActivity;
	  }
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	   {
	  if (keyCode != KeyEvent.KEYCODE_BACK)
	     {return false;}
	  dialog.dismiss();
	  owner.finish();
	  return true;
	   }
	}
