package net.peldelia.superboxsszh.cacheclean;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The R.array.arrays menu for one package: 0 opens the app, 1 its system details page, 2 asks to
 * uninstall it. APP2SD shows the same menu.
 */
public class PackageActionListener implements DialogInterface.OnClickListener
	{
	
   final Activity owner;
   private final String packageName;
   
	public PackageActionListener(Activity anActivity, String aPackageName)
	  {
	owner = anActivity;
	packageName = aPackageName;
	  }
	@Override
	public void onClick(DialogInterface dialog, int which)
	   {
	  Intent intent;
	  if (which == 0)
	     {intent = owner.getPackageManager().getLaunchIntentForPackage(packageName);}
	  else if (which == 1)
	     {intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
			    Uri.fromParts("package", packageName, null));}
	  else
	     {intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));}
	  // An app without a launcher screen has no launch intent.
	  if (intent != null)
	     {owner.startActivity(intent);}
	   }
	}
