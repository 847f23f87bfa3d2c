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
	     // cache become rows.
	     owner.totalCacheSize += pStats.cacheSize;
	     // This decrement lets CacheScanThread stop waiting.
	     owner.pendingCount--;
	     if (pStats.cacheSize > 0)
		      {
			cacheMap.put("size",
			   Formatter.formatFileSize(owner, pStats.cacheSize));
			cacheMap.put("realsize",pStats.cacheSize);
			owner.sizedItems.add(cacheMap);
			owner.cachedAppCount++;
	
			owner.handler.sendEmptyMessage(1003);//通知刷新列表信息
				}
		}
	}
