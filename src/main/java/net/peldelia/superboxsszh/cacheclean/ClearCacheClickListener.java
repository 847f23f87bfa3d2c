/*
 * Clear-all button handler: asks the system through freeStorage to free cache storage, then
 * empties both row lists, zeroes the count and total and redraws the list and tips text.
 */
package net.peldelia.superboxsszh.cacheclean;

import android.text.format.Formatter;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

import net.peldelia.superboxsszh.R;

class ClearCacheClickListener implements  View.OnClickListener
	{
	
   final CacheClear owner;
   
	ClearCacheClickListener(CacheClear aCacheClear)
	  {
	owner = aCacheClear;
	  }
	
	// 一键清理按钮：释放所有缓存，并重置列表与统计信息
	@Override
	public void onClick(View view)
	   {
	  try
	     {owner.freeStorage();
	      owner.cacheItems.clear();
	      owner.sizedItems.clear();
	      owner.totalCacheSize = 0;
	      owner.cachedAppCount = 0;
	      owner.listAdapter.notifyDataSetChanged();
	      
	      owner.tipsText.setText(owner.getString(R.string.cache_apps)+
		      owner.cachedAppCount+
		      "\n"+
		      owner.getString(R.string.cache_total_size)+ 
		      Formatter.formatFileSize(owner, owner.totalCacheSize));
		    } 
	  catch (SecurityException e) 
	     {
	      e.printStackTrace();
	     } 
	  catch (IllegalArgumentException e) 
	     {
	      e.printStackTrace();
	     } 
	  catch (NoSuchMethodException e) 
	     {
	      e.printStackTrace();
	     } 
	  catch (IllegalAccessException e) 
	     {
	      e.printStackTrace();
	     } 
	  catch (InvocationTargetException e) 
	     {
	      e.printStackTrace();
	     }
	    }
	}
