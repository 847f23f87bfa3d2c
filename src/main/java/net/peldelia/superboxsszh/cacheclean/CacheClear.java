/*
 * Scans the cache size of every installed package and lists those with a positive cache, with a
 * count and a total in tipsText. refreshList resets the lists and counters, shows a progress
 * dialog and starts CacheScanThread, which runs loadInstalledCaches: one HashMap per package
 * (icon, label, package name) plus a reflective size request. Each answer reaches a
 * PackageStatsObserver on another thread, which fills the map, appends it to sizedItems and lowers
 * pendingCount; CacheMessageHandler copies new rows into cacheItems, the adapter's list, on the
 * main thread. Taps open the system details page, long presses open an action dialog, and
 * clear-all asks the system to free cache storage.
 */
package net.peldelia.superboxsszh.cacheclean;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.admogo.AdMogoLayout;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.peldelia.superboxsszh.R;

public class CacheClear extends Activity implements 
	OnItemClickListener,OnItemLongClickListener
	{
	Button refreshButton;
	TextView tipsText;
	Button sortButton;
	private Button clearAllButton;
	private Button clearHistoryButton;

	
	private ListView cacheList;
	CacheListAdapter listAdapter;
	
	/**
	 * Number of size callbacks still outstanding. A callback or a failed request lowers it by one,
	 * and the scan thread waits for it to reach zero. Volatile, so that the waiting thread sees the
	 * callbacks' decrements.
	 */
	volatile int pendingCount;
	/**
	 * Packages in the current scan whose cache is above zero; PackageStatsObserver raises it, and
	 * refreshList and the clear-all button reset it to zero.
	 */
	int cachedAppCount;
	/**
	 * Sum of cache bytes reported in the current scan, including packages with zero cache.
	 * refreshList and the clear-all button reset it. A long, as caches together can pass 2 GB.
	 */
	long totalCacheSize;
	
	/**
	 * Order now applied to cacheItems, 0 by name and 1 by size; toggleSort flips it, and message
	 * 1004 sets it back to 0 after sorting by label.
	 */
	int sortMode = 0;
	/**
	 * Shown by refreshList and dismissed when CacheMessageHandler gets message 1 at the end of the
	 * scan.
	 */
	ProgressDialog loadingDialog;
	/**
	 * Written by the scan thread on each pass of the loop in loadInstalledCaches, holding the
	 * package being processed.
	 */
	private PackageInfo currentPackage;
	
	/**
	 * Rows the adapter shows, read by position in the click handlers; it is changed on the main
	 * thread by refreshList, the handler, sorting and clear-all.
	 */
	List cacheItems = Collections.synchronizedList(new ArrayList());
	/**
	 * Rows appended by PackageStatsObserver from other threads in arrival order and never
	 * reordered; the handler copies entries at indexes from cacheItems.size() onward, so both
	 * lists must be cleared together.
	 */
	List sizedItems = Collections.synchronizedList(new ArrayList());
	/**
	 * Handler接收消息，用于关闭进度框以及刷新列表的显示
	 */
	Handler handler = new CacheMessageHandler(this);
	private Long sizeBefore = 0L;
	private Long sizeAfter = 0L;
	
		
	public void prepareAdLayout(){
		LinearLayout cacheclearAd = (LinearLayout) findViewById(R.id.ad_cacheclear);
    }

	/**
	 * The dialog items come from R.array.arrays, and PackageActionListener receives the chosen
	 * item together with this package name.
	 */
	public void showPackageDialog(String packageName){
		Dialog dialog = new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_menu_agenda)
			.setItems(
				R.array.arrays, 
				new PackageActionListener(this,packageName)
			).create();
		dialog.show();
	}

	/**
	 * 反射声明调用包大小接口，当获得大小时，调用PackageStatsObserver
	 * @param cacheMap 包信息HashMap 包括名称，图标，包名
	 * @param packageName 包名
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
    
	public void fetchPackageSize(HashMap cacheMap, String packageName) 
	    throws IllegalAccessException, NoSuchMethodException, 
	    InvocationTargetException
	{
		// getPackageSizeInfo is looked up by name and parameter types on the runtime class, so a
		// device without it throws NoSuchMethodException here, which loadInstalledCaches catches
		// and counts as answered. The call returns at once; the size arrives later in the
		// observer, which keeps cacheMap to fill in.
		PackageManager pm = getPackageManager();
		Method mGetCacheSize = pm.getClass().getMethod("getPackageSizeInfo", 
		    new Class[]{ String.class, IPackageStatsObserver.class });
		mGetCacheSize.invoke(pm, new Object[]{ packageName, 
							new PackageStatsObserver(this,cacheMap) });
	}        
	
	public void showNoAds() {
		
	}
	
	public void showAdMogo() {
        final AdMogoLayout adMogoLayout = new AdMogoLayout(this, "YOUR_ADMOGO_APP_ID");
        LinearLayout cacheAdLayout = (LinearLayout) findViewById(R.id.ad_cacheclear);
        //调整广告条的大小 - 高按屏幕密度缩放
		int height = (int)(60*getResources().getDisplayMetrics().density+0.5f); //设置广告条高度60
		// Example: density 1.5 gives (int)(60 × 1.5 + 0.5) = (int)90.5 = 90 pixels; adding 0.5
		// before the cast rounds to the nearest pixel.
		adMogoLayout.setMaxHeight(height);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                       ViewGroup.LayoutParams.WRAP_CONTENT);
		cacheAdLayout.addView(adMogoLayout, adParams);
		cacheAdLayout.invalidate();
    }	

	public void initViews(){
		refreshButton = (Button)findViewById(R.id.button_refresh);
		tipsText = (TextView)findViewById(R.id.text_tips);
		sortButton = (Button)findViewById(R.id.button_sort);
		clearAllButton = (Button)findViewById(R.id.button_clearall);
		clearHistoryButton = (Button)findViewById(R.id.button_clear_history);
		clearHistoryButton.setOnClickListener(new OpenHistoryClickListener( this));

		// initListView and the button lookups must come before refreshList, which disables
		// refreshButton and starts the scan whose messages call listAdapter.notifyDataSetChanged.
		initListView();
		bindRefreshButton();
		bindSortButton();						
		refreshList();
		bindClearAllButton();
	}

	public void bindClearAllButton()
	{
	    clearAllButton.setOnClickListener(new ClearCacheClickListener( this));
	}
	  //一键清理所有的软件缓存，调用freeStorageAndNotify释放所有的包cache
	  public void freeStorage() throws IllegalAccessException, 
	                                          NoSuchMethodException,
	                                          InvocationTargetException
	  {
	    // The free-space target is the data partition's size minus one byte, from getTotalStorage,
	    // and CacheFreeStorageObserver gets the completion callback; reflection failures propagate
	    // to ClearCacheClickListener, which catches them.
	    PackageManager pm = getPackageManager();
	    Method mFreeStorageAndNotify = pm.getClass().getMethod("freeStorageAndNotify", 
	                                   new Class[]{long.class,IPackageDataObserver.class});
	    mFreeStorageAndNotify.invoke(pm, new Object[]{getTotalStorage() - 1, 
	         new CacheFreeStorageObserver(this)});
	  }
	

	public void bindRefreshButton(){
		refreshButton.setOnClickListener(new RefreshClickListener(this));
	}
	
	public void bindSortButton(){				
		sortButton.setOnClickListener(new SortButtonListener(this));				
	}
	
	/**
	 * 列表排序，Sort Order 0：名称，1：大小
	 */
	public void toggleSort(){
		// Example: with sortMode 0 the list is sorted by size, the button gets R.string.sort_size
		// and sortMode becomes 1; the next call sorts by name and restores 0.
		if(sortMode == 0){
			sortButton.setText(getString(R.string.sort_size));
			Collections.sort(this.cacheItems, new SizeComparator(this));
			listAdapter.notifyDataSetChanged();
			sortMode = 1;
		}else
		if(sortMode == 1){
			sortButton.setText(getString(R.string.sort_name));
			Collections.sort(this.cacheItems, new NameComparator(this));
			listAdapter.notifyDataSetChanged();
			sortMode = 0;
		}		
	}
	
	/**
	 * 清空列表与统计，在新线程中重新扫描所有包的缓存
	 */
	public void refreshList(){
		// The indeterminate dialog stays up until message 1 dismisses it; CacheKeyListener handles
		// key presses while it shows.
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.dailog_loading), true);
		loadingDialog.setOnKeyListener(new CacheKeyListener(this));
		// Both lists and both counters are cleared before the thread starts, so the handler's copy
		// by index starts from zero and the figures describe only this scan.
		cacheItems.clear();

		sizedItems.clear();
		totalCacheSize = 0;
		cachedAppCount = 0;
		// Re-enabled by message 1004 and again by ReEnableRunnable two seconds after message 1, so
		// the button can't start a second scan meanwhile.
		refreshButton.setEnabled(false);										
		// The scan runs off the main thread because loadInstalledCaches walks all packages and
		// CacheScanThread then waits for every answer.
		new CacheScanThread(this).start();
	}

	/**
	 * 初始化所有已经安装的包，循环获取大小，收到大小时调用PackageStatsObserver的onGetStatsCompleted
	 * 即分别异步执行多个fetchPackageSize，而后PackageStatsObserver收到名为pStats的PackageStats对象
	 */
	public void loadInstalledCaches(){
		ActivityManager aManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		
		// Set to the package count before any request is sent, so early answers lower it from N
		// and it reaches zero only once every package is answered or has failed. With no packages
		// it starts at 0 and the scan thread moves on at once.
		pendingCount = packages.size();

		for(Iterator<PackageInfo> i = packages.iterator();i.hasNext();){
			currentPackage = i.next();
			HashMap cacheMap = new HashMap();
			try{
				// loadIcon or loadLabel may throw for a package; the row then gets the app's own
				// icon or the label "Unknown" instead of being dropped.
				Drawable d = currentPackage.applicationInfo.loadIcon(getPackageManager());
				cacheMap.put("icon", d);				
			}
			catch(Exception e){
				Drawable icon = getResources().getDrawable(R.drawable.icon);
				cacheMap.put("icon",icon);
			}
			try{
				// "processlabe" is the key ProcessLabelComparator reads, and "packagename" below
				// is the key the click handlers read; keep them in step.
				cacheMap.put("processlabe", currentPackage.applicationInfo.loadLabel(getPackageManager()).toString());
			}
			catch(Exception e){
				cacheMap.put("processlabe", "Unknown");
			}
			cacheMap.put("packagename", currentPackage.packageName);
			try{
				fetchPackageSize(cacheMap, currentPackage.packageName);
				
			}
			catch(Exception e){
				// A failed request never gets a callback, so the count is lowered here instead;
				// e.g. with 40 packages and reflection failing for each, the count falls from 40
				// to 0 within this loop.
				pendingCount--;
			}
		}		
	}
	
	/**
	 * 绑定事件，ListView等引用均为全局变量，只执行一次
	 */
    public void initListView(){
    	if(cacheList == null){
			cacheList = (ListView)findViewById(R.id.list_cache);
			cacheList.setOnItemClickListener(this);
			cacheList.setOnItemLongClickListener(this);			
			// The adapter is built over cacheItems, and changes to that list are shown after
			// notifyDataSetChanged.
			listAdapter = new CacheListAdapter(this,cacheItems);
			cacheList.setAdapter(listAdapter);    		
    	}
    }
	
	public long getTotalStorage(){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// getBlockSize and getBlockCount return int; storing them in longs first makes the product
		// a long, e.g. 2,000,000 blocks × 4,096 bytes = 8,192,000,000, past the int range.
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long total = totalBlocks * blockSize;		
		return total;
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_cacheclear);
		
		// showadsType defaults to 2, so with no saved value the ad banner is added; 0 calls
		// prepareAdLayout, 1 showNoAds, and any other value matches no branch.
		if (PreferenceManager.getDefaultSharedPreferences(this).getInt("showadsType", 2) == 0) {
			prepareAdLayout();
		} else if (PreferenceManager.getDefaultSharedPreferences(this).getInt("showadsType", 2) == 1) {
			showNoAds();
		} else if (PreferenceManager.getDefaultSharedPreferences(this).getInt("showadsType", 2) == 2) {
			showAdMogo();
		}

        // initViews runs last and starts the first scan through refreshList.
        initViews();				
    }
    
	//销毁时清空列表集合的条目
	@Override
	public void onDestroy()
	{	 
		sizedItems.clear(); 
		cacheItems.clear();  			
	  super.onDestroy();
	}
	
	@Override
		public void onStart() {
			
			super.onStart();
			
			}

		@Override
		public void onStop() {
			
			super.onStop();
			
			}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Build.VERSION.SDK is the API level as a string. Level 8 passes the package name in the
		// "pkg" extra, levels below 8 in "com.android.settings.ApplicationPkgName", and later
		// levels use the public details action with a package URI; e.g. "7" takes the second
		// branch.
		if(Integer.parseInt(Build.VERSION.SDK)==8)
		{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(
		  "com.android.settings", 
			  "com.android.settings.InstalledAppDetails"
		  );
		intent.putExtra(
		  "pkg", 
		  (String) ((HashMap)cacheItems.get(position)).get("packagename")
		  );
		 startActivity(intent);
		}       
		else if(Integer.parseInt(Build.VERSION.SDK)<8)
		{   
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(
		  "com.android.settings", 
		  "com.android.settings.InstalledAppDetails"
		  );
		intent.putExtra(
		  "com.android.settings.ApplicationPkgName",
		  (String) ((HashMap)cacheItems.get(position)).get("packagename")
		  );   
		startActivity(intent);

		}        
		else 
		{ 
			// position indexes cacheItems, the adapter's list in its current sort order.
			String packageName = (String) ((HashMap)cacheItems.get(position)).get("packagename");
			  Intent intent = new Intent();
			  intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			  // For a package com.example.app this builds the URI package:com.example.app.
			  intent.setData(Uri.fromParts("package", packageName, null));
			  startActivity(intent);
			          
		}

			
		
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {	
		
		// The package name comes from the row at this position in cacheItems, as in onItemClick.
		String packageName = (String) ((HashMap)cacheItems.get(position)).get("packagename");
		showPackageDialog(packageName);

		// true consumes the long press, so lifting the finger opens no details page.
		return true;
	}
	
	@Override
	 public void onPause() { 
	     super.onPause();
	     MobclickAgent.onPause(this); 
	} 
	 
	@Override
	 public void onResume() { 
	     super.onResume();
	     MobclickAgent.onResume(this); 
	} 	
}
