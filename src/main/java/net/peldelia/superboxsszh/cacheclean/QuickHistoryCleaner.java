/*
 * Lists history stores that can be cleared and clears the chosen ones. initViews sets up the
 * views, fills historyPackageNames and starts HistoryScanThread behind a progress dialog;
 * loadHistoryApps then appends one row per installed package named there, plus two fixed rows for
 * the clipboard and the app caches, to displayItems, adding each row's package name to
 * selectedPackages and sending message 1001. clearSelectedHistory walks selectedPackages and calls
 * the matching clear method for each name, showing the data partition's available and total space
 * before and after.
 */
package net.peldelia.superboxsszh.cacheclean;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.provider.SearchRecentSuggestions;
import android.text.ClipboardManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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

public class QuickHistoryCleaner extends Activity {
	/**
	 * Set by loadInstalledPackages on the scan thread before loadHistoryApps walks it.
	 */
	private List installedPackages;
	private TextView spaceText;
	ProgressDialog loadingDialog;

	private ListView historyList;
	HistoryAppAdapter historyAdapter;
	Button clearAllButton;
	/**
	 * Package-name keys that clearSelectedHistory acts on; loadHistoryApps adds every row's name,
	 * so each row starts out chosen.
	 */
	ArrayList selectedPackages = new ArrayList();
	ImageView selectAllImage;

	/**
	 * Package names that earn a row; filled by initHistoryPackages.
	 */
	private ArrayList historyPackageNames = new ArrayList();

	/**
	 * The list given to HistoryAppAdapter.
	 */
	List historyItems = Collections.synchronizedList(new ArrayList());
	/**
	 * loadHistoryApps appends rows here from the scan thread, sending message 1001 after each one.
	 */
	List displayItems = Collections.synchronizedList(new ArrayList());
	Handler handler = new HistoryHandler(this);

	public void initViews() {
		clearAllButton = (Button) findViewById(R.id.button_clearall);
		clearAllButton.setOnClickListener(new ClearAllClickListener(
				QuickHistoryCleaner.this));

		selectAllImage = (ImageView) findViewById(R.id.image_select_all);
		selectAllImage.setOnClickListener(new SelectAllClickListener(
				QuickHistoryCleaner.this));

		spaceText = (TextView) findViewById(R.id.text_showinfor);
		// Shows available and total bytes of the data partition, each run through
		// Formatter.formatFileSize.
		spaceText.setText(getString(R.string.avail_total)
				+ Formatter.formatFileSize(this, this.getAvailableStorage())
				+ "/"
				+ Formatter.formatFileSize(this, this.getTotalStorage()));

		historyList = (ListView) findViewById(R.id.list_history_apps);
		historyList
				.setOnItemClickListener(new HistoryItemClickListener(this));
		historyAdapter = new HistoryAppAdapter(this, this.historyItems);
		historyList.setAdapter(this.historyAdapter);

		// historyPackageNames must be filled before HistoryScanThread starts, since
		// loadHistoryApps filters installed packages by it.
		initHistoryPackages();
		// HistoryKeyListener handles key presses while the loading dialog shows.
		loadingDialog = ProgressDialog.show(this, null,
				getString(R.string.dailog_loading), true);
		loadingDialog.setOnKeyListener(new HistoryKeyListener(this));
		new HistoryScanThread(this).start();
	}

	public void clearSearchHistory(String auth) {
		// Deletes every saved query of the suggestions provider with this authority; exceptions
		// from it reach the caller.
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
				getBaseContext(), auth,
				SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
		suggestions.clearHistory();

	}

	public void loadHistoryApps() {
		String processLabe = null;
		Drawable iconCache = null;
		String packagename = null;

		// loadInstalledPackages runs on this same thread, so installedPackages is set before the
		// loop.
		this.loadInstalledPackages();
		Iterator i = this.installedPackages.iterator();
		while (i.hasNext()) {
			PackageInfo pi = (PackageInfo) i.next();
			// Only packages whose name is in historyPackageNames get a row; all others are
			// skipped.
			if (historyPackageNames.contains(pi.packageName)) {
				HashMap historyMap = new HashMap();
				try {
					iconCache = pi.applicationInfo
							.loadIcon(getPackageManager());
					historyMap.put("icon", iconCache);

				} catch (Exception e) {
					Drawable icon = getResources().getDrawable(R.drawable.icon);
					historyMap.put("icon", icon);
				}
				try {
					// Labels are the app label plus R.string.search_history, with R.string.assist
					// or R.string.version_limit added for two specific packages; if loading the
					// label throws, the row says "Unknown".
					if ("com.google.android.youtube".equals(pi.packageName)) {
						processLabe = pi.applicationInfo.loadLabel(
								getPackageManager()).toString()
								+ " "
								+ getString(R.string.search_history)
								+ " "
								+ getString(R.string.assist);
						historyMap.put("processlabe", processLabe);
					} else if ("com.google.earth".equals(pi.packageName)) {
						processLabe = pi.applicationInfo.loadLabel(
								getPackageManager()).toString()
								+ " "
								+ getString(R.string.search_history)
								+ " "
								+ getString(R.string.version_limit);
						historyMap.put("processlabe", processLabe);
					} else {
						processLabe = pi.applicationInfo.loadLabel(
								getPackageManager()).toString()
								+ " "
								+ getString(R.string.search_history);
						historyMap.put("processlabe", processLabe);
					}
				} catch (Exception e) {
					historyMap.put("processlabe", "Unknown");
				}
				// choose_icon is 2 for one package and 1 for every other row, the two fixed rows
				// included.
				if ("com.google.android.youtube".equals(pi.packageName)) {
					historyMap.put("choose_icon", 2);
					Log.v("choose_icon", pi.packageName);
				} else {
					historyMap.put("choose_icon", 1);
				}
				packagename = pi.packageName;
				historyMap.put("package_name", pi.packageName);
				this.displayItems.add(historyMap);
				selectedPackages.add(packagename);
				handler.sendEmptyMessage(1001);
			}
		}
		// These two rows are always appended, whatever is installed; their package_name values act
		// as keys in clearSelectedHistory, one clearing the clipboard and the other calling
		// freeStorage. Example: with three of the six names installed, the list gets five rows and
		// five 1001 messages.
		Drawable d;
		HashMap historyMap = new HashMap();
		d = this.getResources().getDrawable(R.drawable.icon);
		historyMap.put("icon", d);
		historyMap.put("processlabe", getString(R.string.name_clipboard));
		historyMap.put("choose_icon", 1);
		historyMap.put("package_name", "com.android.clipboard");
		this.displayItems.add(historyMap);
		selectedPackages.add("com.android.clipboard");
		handler.sendEmptyMessage(1001);

		historyMap = new HashMap();
		d = this.getResources().getDrawable(R.drawable.icon);
		historyMap.put("icon", d);
		historyMap.put("processlabe", getString(R.string.name_apps_cache));
		historyMap.put("choose_icon", 1);
		historyMap.put("package_name", "com.appswhere.cacheclearforqhc");
		this.displayItems.add(historyMap);
		selectedPackages.add("com.appswhere.cacheclearforqhc");
		handler.sendEmptyMessage(1001);
	}

	public void clearSuggestionHistory(String auth) {
		// Clears the given authority and then a second fixed authority; if either step throws, the
		// second authority alone is tried once more, and a failure there is ignored.
		try {
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					getBaseContext(), auth,
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions.clearHistory();
			SearchRecentSuggestions suggestions2 = new SearchRecentSuggestions(
					this, "com.google.android.finsky.RecentSuggestionsProvider",
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions2.clearHistory();
		} catch (Exception e) {
			try {
				SearchRecentSuggestions suggestions2 = new SearchRecentSuggestions(
						this,
						"com.google.android.finsky.RecentSuggestionsProvider",
						SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
				suggestions2.clearHistory();
			} catch (Exception e2) {
			}
		}

	}

	public void loadInstalledPackages() {
		PackageManager pm = this.getPackageManager();
		installedPackages = pm.getInstalledPackages(0);
	}

	public void clearMapsHistory(String auth) {
		// Clears saved suggestions under auth, then deletes every row (null selection) at a fixed
		// history content URI; the first exception skips the remaining step and is swallowed.
		try {
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					getBaseContext(), auth,
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions.clearHistory();
			Uri searchUri = Uri
					.parse("content://com.google.android.maps.SearchHistoryProvider/history");
			ContentResolver cr = this.getContentResolver();
			cr.delete(searchUri, null, null);
		} catch (Exception e) {

		}
	}

	/**
	 * Six package names; loadHistoryApps tests each installed package against them with contains.
	 */
	public void initHistoryPackages() {
		historyPackageNames.add("com.android.browser");
		historyPackageNames.add("com.google.android.apps.maps");
		historyPackageNames.add("com.google.earth");
		historyPackageNames.add("com.google.android.gm");
		historyPackageNames.add("com.android.vending");
		historyPackageNames.add("com.google.android.youtube");
	}

	public void clearSelectedHistory() {
		spaceText.setText("Avail/Total:"
				+ Formatter.formatFileSize(this, this.getAvailableStorage())
				+ "/"
				+ Formatter.formatFileSize(this, this.getTotalStorage()));
		// Dispatches on each name in order; names matching no branch are ignored and a name listed
		// twice is cleared twice. Example: with the browser and clipboard keys chosen,
		// clearBrowserHistory and clearClipboard run.
		for (int i = 0; i < this.selectedPackages.size(); i++) {
			if ("com.android.browser".equals(selectedPackages.get(i))) {
				clearBrowserHistory();
			} else if ("com.google.android.apps.maps".equals(selectedPackages
					.get(i))) {
				clearMapsHistory("com.google.android.maps.SearchHistoryProvider");
			} else if ("com.google.earth".equals(selectedPackages.get(i))) {
				clearSearchHistory("com.google.earth.SuggestionProvider");
			} else if ("com.google.android.gm".equals(selectedPackages.get(i))) {
				clearSearchHistory("com.google.android.gmail.SuggestionProvider");
			} else if ("com.android.vending".equals(selectedPackages.get(i))) {
				clearSuggestionHistory("com.android.vending.SuggestionsProvider");
			} else if ("com.appswhere.cacheclearforqhc"
					.equals(selectedPackages.get(i))) {
				try {
					// Failures of the reflective call are printed and the loop goes on with the
					// next name.
					this.freeStorage();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} else if ("com.android.clipboard".equals(selectedPackages.get(i))) {
				clearClipboard();
			}
		}
		// Recomputed after the loop, so the figures show the partition as it stands at that point.
		spaceText.setText("Done! Avail/Total:"
				+ Formatter.formatFileSize(this, this.getAvailableStorage())
				+ "/"
				+ Formatter.formatFileSize(this, this.getTotalStorage()));
	}

	public void clearClipboard() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Overwrites the clipboard's text, replacing whatever it held.
		clipboard.setText("");
	}

	public void clearBrowserHistory() {
		try {
			// If clearHistory throws, clearSearches is skipped; any exception is swallowed.
			Browser.clearHistory(getContentResolver());
			Browser.clearSearches(getContentResolver());
		} catch (Exception e) {

		}
	}

	public void openYoutubeSettings() {
		// Tries one settings activity of that package; if starting it throws, the same intent is
		// retried with another class name, and a second failure propagates to the caller.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		try {
			intent.setComponent(new ComponentName("com.google.android.youtube",
					"com.google.android.youtube.SettingsActivity"));
			intent.addCategory("android.intent.category.DEVELOPMENT_PREFERENCE");
			startActivity(intent);
		} catch (Exception e) {
			intent.setComponent(new ComponentName("com.google.android.youtube",
					"com.google.android.youtube.app.froyo.phone.SettingsActivity"));
			intent.addCategory("android.intent.category.DEVELOPMENT_PREFERENCE");
			startActivity(intent);
		}
	}

	public void freeStorage() throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {
		PackageManager pm = getPackageManager();
		// Same reflective freeStorageAndNotify call as in CacheClear, with the total size minus
		// one byte as target; HistoryFreeStorageObserver gets the completion callback and
		// reflection failures propagate to clearSelectedHistory, which catches them.
		Method mFreeStorageAndNotify = pm.getClass().getMethod(
				"freeStorageAndNotify",
				new Class[] { long.class, IPackageDataObserver.class });
		mFreeStorageAndNotify.invoke(pm, new Object[] {
				getTotalStorage() - 1,
				new HistoryFreeStorageObserver(this) });
	}

	public long getTotalStorage() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// The int block values are widened to long before multiplying, so partitions past 2 GB
		// don't overflow.
		long total = totalBlocks * blockSize;
		return total;
	}

	public long getAvailableStorage() {

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());

		long blockSize = stat.getBlockSize();

		// Counts only blocks that are free and available to applications; e.g. 500,000 blocks ×
		// 4,096 bytes = 2,048,000,000 bytes.
		long availableBlocks = stat.getAvailableBlocks();

		return availableBlocks * blockSize;
	}

	public void initAds() {
		// showadsType defaults to 2, so with no saved value the banner is added; values other than
		// 0, 1 and 2 do nothing.
		if (PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"showadsType", 2) == 0) {
			prepareAdLayout();
		} else if (PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"showadsType", 2) == 1) {
			showNoAds();
		} else if (PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"showadsType", 2) == 2) {
			showAdMogo();
		}
	}

	public void prepareAdLayout() {
		LinearLayout Ad = (LinearLayout) findViewById(R.id.ad);
	}

	public void showNoAds() {

	}

	public void showAdMogo() {
		final AdMogoLayout adMogoLayout = new AdMogoLayout(this,
				"YOUR_ADMOGO_APP_ID");
		LinearLayout cacheAdLayout = (LinearLayout) findViewById(R.id.ad);
		// 调整广告条的大小 - 高按屏幕密度缩放
		int height = (int) (60 * getResources().getDisplayMetrics().density + 0.5f); // 设置广告条高度60
		// Example: density 2.0 gives (int)(120 + 0.5) = 120 pixels.
		adMogoLayout.setMaxHeight(height);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cacheAdLayout.addView(adMogoLayout, adParams);
		cacheAdLayout.invalidate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must precede setContentView, or the platform throws; initAds then
		// runs before initViews starts the scan.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_history);

		initAds();
		initViews();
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
	@Override
	public void onStart() {
		
		super.onStart();
		
		}

	@Override
	public void onStop() {
		
		super.onStop();
		
		}
}
