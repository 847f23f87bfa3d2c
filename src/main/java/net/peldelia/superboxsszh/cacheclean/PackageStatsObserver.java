package net.peldelia.superboxsszh.cacheclean;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.text.format.Formatter;

import java.util.HashMap;

/**
 * Gets one callback per requested package on a binder thread, not the UI thread. The list is
 * therefore touched only through sizedItems and the handler.
 */
class PackageStatsObserver extends IPackageStatsObserver.Stub 
	{
	
	final CacheClear owner;
   private final HashMap cacheMap ;
   
	PackageStatsObserver(CacheClear aCacheClear,HashMap aHashMap)
	{
	super();
	owner = aCacheClear;
	cacheMap = aHashMap;
	}

	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) 
		{
	     // Every reported size adds to the total, zero included. Only packages with a positive
	     // cache become rows. A failed answer has no stats (Android 8 and later give (null, false)
	     // to old apps) but still counts as answered.
	     if (succeeded)
		     owner.totalCacheSize += pStats.cacheSize;
	     if (succeeded && pStats.cacheSize > 0)
		      {
			cacheMap.put("size",
			   Formatter.formatFileSize(owner, pStats.cacheSize));
			cacheMap.put("realsize",pStats.cacheSize);
			owner.sizedItems.add(cacheMap);
			owner.cachedAppCount++;
	
			owner.handler.sendEmptyMessage(1003);//通知刷新列表信息
				}
	     // This decrement lets CacheScanThread stop waiting. It comes last, so that the row, the
	     // total and message 1003 are in before the scan's final messages.
	     owner.pendingCount--;
		}
	}
