/*
 * Shows the user's non-system apps in three tabs (on phone, on SD card and phone-only), held as
 * views of a SafeViewFlipper, along with free and total storage. onCreate sets up ads according to
 * a preference and then calls initViews. initViews wires the buttons, adds the three tab views and
 * starts LoadAppsThread behind a progress dialog. loadPhoneApps sorts the packages into the loaded
 * lists, while separate display lists are what taps, long presses and sorting act on. A tap
 * toggles a row's choose_icon flag and a matching list of selected package names; a refresh clears
 * every list and reloads on RefreshThread.
 */
package net.peldelia.superboxsszh.app2sd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.admogo.AdMogoLayout;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import net.peldelia.superboxsszh.Preferences;
import net.peldelia.superboxsszh.R;
import net.peldelia.superboxsszh.SafeViewFlipper;
import net.peldelia.superboxsszh.memorymonitor.DebugLog;

public class APP2SD extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	ImageView iconView;
	TextView tipsText;
	private TextView memoryText;
	ListView onPhoneList;
	AppListAdapter onPhoneAdapter;
	/**
	 * Filled by loadPhoneApps with one HashMap row per package; cleared on refresh and in
	 * onDestroy.
	 */
	ArrayList loadedOnPhone;
	ArrayList loadedOnSdCard;
	ArrayList loadedPhoneOnly;
	/**
	 * Rows shown in the on-phone tab; onItemClick, onItemLongClick and sorting index into this
	 * list, not into loadedOnPhone.
	 */
	ArrayList onPhoneApps;
	SafeViewFlipper viewFlipper;

	Button phoneButton;
	Button sdCardButton;
	Button phoneOnlyButton;
	Button refreshButton;

	ProgressDialog progressDialog;

	/**
	 * Button id of the tab in view, starting at the on-phone button; onOptionsItemSelected uses it
	 * to choose the adapter to notify after a sort.
	 */
	int selectedTab;
	/**
	 * Shared field set to each package in turn while loadPhoneApps runs, just before message 3 is
	 * posted for it.
	 */
	PackageInfo currentPackage;

	ArrayList onSdCardApps;
	private ListView onSdCardList;
	AppListAdapter onSdCardAdapter;

	ArrayList phoneOnlyApps;
	private ListView phoneOnlyList;
	AppListAdapter phoneOnlyAdapter;

	private Button moveAppsButton;

	/**
	 * Package names picked by tapping rows in the on-phone tab; onItemClick keeps each name at
	 * most once.
	 */
	ArrayList selectedOnPhone;
	ArrayList selectedOnSdCard;
	ArrayList selectedPhoneOnly;

	private Long cachedTotal = 0L;
	/**
	 * Receives the messages posted during loading, such as message 3 for each scanned package.
	 */
	Handler messageHandler = new MessageHandler(this);

	/**
	 * Every list is created here, so the clear() calls in refreshApps and onDestroy never meet
	 * null.
	 */
	public APP2SD() {
		loadedOnPhone = new ArrayList();
		loadedOnSdCard = new ArrayList();
		loadedPhoneOnly = new ArrayList();
		onPhoneApps = new ArrayList();
		onSdCardApps = new ArrayList();
		phoneOnlyApps = new ArrayList();
		selectedOnPhone = new ArrayList();
		selectedOnSdCard = new ArrayList();
		selectedPhoneOnly = new ArrayList();
	}

	/**
	 * Free and total space are block size times block count. For example, 4096-byte blocks with
	 * 1000 available give 4,096,000 bytes before formatting. For states other than mounted or
	 * removed, the text is left unchanged.
	 */
	final void updateSdCardMemory() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long totalBlocks = stat.getBlockCount();
			memoryText.setText(getString(R.string.loc_SD)
					+ "\n"
					+ Formatter.formatFileSize(this, blockSize
							* availableBlocks) + getString(R.string.loc_avai) + "\n"
					+ Formatter.formatFileSize(this, totalBlocks * blockSize)
					+ getString(R.string.loc_total));
		} else if (Environment.MEDIA_REMOVED.equals(state)) {
			memoryText.setText("No SD Card");
		}

	}

	public void setupAdLayout() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_app2sd);
	}

	public void highlightTab(int tabId) {
		switch (tabId) {
		case R.id.button_bar_onphone:
			phoneButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.leftbutton1));
		case R.id.button_bar_onsdcard:
			sdCardButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.middlebutton1));
		case R.id.button_bar_phoneonly:
			phoneOnlyButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rightbutton1));
			break;
		}
	}

	/**
	 * Loads the icon and label through the PackageManager on every call and shows them in the tip
	 * area.
	 */
	public void showPackageIcon(PackageInfo packageinfo) {

		iconView.setBackgroundDrawable(packageinfo.applicationInfo
				.loadIcon(getPackageManager()));
		tipsText.setText(packageinfo.applicationInfo.loadLabel(
				getPackageManager()).toString());

	}

	/**
	 * Picks the slide direction from the index order: a higher child uses left_in/left_out and a
	 * lower one uses right_in/right_out. The same index does nothing, so no animation replays.
	 */
	public void slideToChild(ViewFlipper flipper, int childIndex) {
		int currentChild = flipper.getDisplayedChild();
		if (childIndex > currentChild) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.left_out));
			flipper.setDisplayedChild(childIndex);

		} else if (childIndex < currentChild) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.right_out));
			flipper.setDisplayedChild(childIndex);
		}
	}

	/**
	 * The menu listener gets the package name to act on.
	 */
	public void showAppMenu(String packageName) {
		// Items come from R.array.arrays, and AppActionListener gets the picked index together
		// with the package name.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(android.R.drawable.ic_menu_agenda)
				.setItems(R.array.arrays, new AppActionListener(this, packageName))
				.create().show();
	}

	public void setupNoAds() {
	}


	public void setupAdMogo() {

		AdMogoLayout adMogoLayout = new AdMogoLayout(this,
				"YOUR_ADMOGO_APP_KEY");
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_app2sd);
		// Converts 60 dp to pixels, rounding to the nearest pixel; at density 1.5 this is 60 * 1.5
		// + 0.5 = 90.5, cast to 90.
		int fullHeight = (int) (60 * this.getResources().getDisplayMetrics().density + 0.5f);
		adMogoLayout.setMaxHeight(fullHeight);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		layout.addView(adMogoLayout, lp);

		layout.invalidate();
	}

	public void initViews() {
		refreshButton = (Button) findViewById(R.id.button_refresh);
		moveAppsButton = (Button) findViewById(R.id.button_moveapps);
		tipsText = (TextView) findViewById(R.id.text_tips);
		iconView = (ImageView) findViewById(R.id.image_tip);
		memoryText = (TextView) findViewById(R.id.text_memory);

		viewFlipper = (SafeViewFlipper) findViewById(R.id.view_flipper);
		phoneButton = (Button) findViewById(R.id.button_bar_onphone);
		sdCardButton = (Button) findViewById(R.id.button_bar_onsdcard);
		phoneOnlyButton = (Button) findViewById(R.id.button_bar_phoneonly);
		// The on-phone tab starts selected, matching child 0, which is displayed below.
		selectedTab = R.id.button_bar_onphone;
		setPhoneTabListener();
		setSdCardTabListener();
		setPhoneOnlyTabListener();
		setRefreshListener();
		setMoveAppsListener();
		LayoutInflater inflater = getLayoutInflater();
		View onPhoneView = inflater.inflate(R.layout.onphone_list, null);
		View onsdCardView = inflater.inflate(R.layout.onsdcard_list, null);
		View phoneOnlyView = inflater.inflate(R.layout.phoneonly_list, null);

		// Children 0, 1 and 2 follow the tab order, and slideToChild compares these indices to
		// pick a slide direction.
		viewFlipper.addView(onPhoneView, 0);
		viewFlipper.addView(onsdCardView, 1);
		viewFlipper.addView(phoneOnlyView, 2);

		viewFlipper.setDisplayedChild(0);
		// Loading starts only after the listeners are set and the flipper holds all three tab
		// views.
		startLoading();
		// Phone storage is shown first, to match the on-phone tab.
		updatePhoneMemory();
	}

	public void setPhoneTabListener() {
		phoneButton
				.setOnClickListener(new PhoneTabClickListener(this));
	}

	public void setSdCardTabListener() {
		sdCardButton.setOnClickListener(new SdTabClickListener(this));
	}

	public void setPhoneOnlyTabListener() {
		phoneOnlyButton
				.setOnClickListener(new PhoneOnlyTabClickListener(this));
	}

	public void setRefreshListener() {
		refreshButton.setOnClickListener(new RefreshClickListener(this));
	}

	public void setMoveAppsListener() {
		moveAppsButton.setOnClickListener(new MoveAppsClickListener(this));
	}

	/**
	 * The dialog is modal and indeterminate, and refresh is made unclickable before the thread
	 * starts, so a second load can't be started from the button meanwhile.
	 */
	public void startLoading() {
		progressDialog = ProgressDialog.show(this, null,
				getString(R.string.dailog_loading), true);
		refreshButton.setClickable(false);
		progressDialog
				.setOnKeyListener(new LoadingKeyListener(this));
		(new LoadAppsThread(this)).start();
	}

	public void refreshApps() {
		iconView.setVisibility(View.VISIBLE);
		progressDialog = ProgressDialog.show(this,
				getString(R.string.dailog_loading),
				getString(R.string.dailog_loading), true);
		refreshButton.setClickable(false);
		progressDialog
				.setOnKeyListener(new RefreshKeyListener(this));
		// Selections and all lists are emptied before RefreshThread starts, so a new scan doesn't
		// add to old rows and no stale package stays selected.
		selectedOnPhone.clear();
		selectedOnSdCard.clear();
		selectedPhoneOnly.clear();
		onPhoneApps.clear();
		onSdCardApps.clear();
		phoneOnlyApps.clear();
		loadedOnPhone.clear();
		loadedOnSdCard.clear();
		loadedPhoneOnly.clear();
		(new RefreshThread(this)).start();
	}

	/**
	 * Sorts installed packages into three lists. Packages whose install location is neither 0 nor
	 * 2 go to loadedPhoneOnly. The rest go to loadedOnSdCard when sourceDir is on the SD card and to
	 * loadedOnPhone otherwise.
	 */
	public void loadPhoneApps() {
		// The on-phone list's tap and long-press handlers are this activity, like those of the
		// other two lists.
		onPhoneList = (ListView) findViewById(R.id.list_onphone);
		onPhoneList.setOnItemClickListener(this);
		onPhoneList.setOnItemLongClickListener(this);
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (Iterator iterator = getPackageManager().getInstalledPackages(0)
				.iterator(); iterator.hasNext();) {
			currentPackage = (PackageInfo) iterator.next();
			// Posts message 3 once for every installed package, system apps included, since the
			// system check comes after.
			messageHandler.sendEmptyMessage(3);
			// only non-system apps are listed
			if ((ApplicationInfo.FLAG_SYSTEM & currentPackage.applicationInfo.flags) == 0)
				if ((AppLocationHelper.getInstallLocation(this, currentPackage.packageName) != 0)
						&& (AppLocationHelper.getInstallLocation(this, currentPackage.packageName) != 2)) {

					// Each row maps icon, processlabe, realsize, size, packagename and
					// choose_icon; choose_icon starts at 0, which onItemClick treats as not
					// selected.
					HashMap row = new HashMap();
					// If loading the icon throws, the app's own icon resource is used, so every
					// row has a Drawable.
					try {
						row.put("icon", currentPackage.applicationInfo
								.loadIcon(getPackageManager()));
					} catch (Exception e) {
						row.put("icon", getResources().getDrawable(
								R.drawable.icon));
					}
					// If loading the label or the size throws, the label becomes "Unknown" and
					// whichever of realsize and size had not been put yet stays missing from the
					// row.
					try {
						row.put("processlabe",
								currentPackage.applicationInfo.loadLabel(
										getPackageManager()).toString());
						// realsize keeps the raw byte count, and size holds the same count
						// formatted for display.
						row.put(
								"realsize",
								FileSizeUtil.getFileSize(new File(
										currentPackage.applicationInfo.sourceDir)));
						row.put(
								"size",
								Formatter.formatFileSize(
										this,
										FileSizeUtil.getFileSize(new File(currentPackage.applicationInfo.sourceDir))));
					} catch (Exception e) {
						row.put("processlabe", "Unknown");
					}
					row.put("packagename", currentPackage.packageName);
					row.put("choose_icon", 0);
					loadedPhoneOnly.add(row);
				} else {
					// Non-system apps whose install location is 0 or 2 are split by whether their
					// APK path is on the SD card.
					if (FileSizeUtil.isOnSdCard(currentPackage.applicationInfo.sourceDir)) {
						HashMap row = new HashMap();
						try {
							row.put("icon", currentPackage.applicationInfo
									.loadIcon(getPackageManager()));
						} catch (Exception e) {
							row.put("icon", getResources().getDrawable(
									R.drawable.icon));
						}
						try {
							row.put("processlabe",
									currentPackage.applicationInfo.loadLabel(
											getPackageManager()).toString());
							row.put("realsize", FileSizeUtil
									.getFileSize(new File(
											currentPackage.applicationInfo.sourceDir)));
							row.put(
									"size",
									Formatter.formatFileSize(
											this,
											FileSizeUtil.getFileSize(new File(currentPackage.applicationInfo.sourceDir))));
						} catch (Exception e) {
							row.put("processlabe", "Unknown");
						}
						row.put("choose_icon", 0);
						row.put("packagename", currentPackage.packageName);
						// The same row shape as the phone-only rows; only the target list differs.
						loadedOnSdCard.add(row);
					} else {
						HashMap row = new HashMap();
						try {
							row.put("icon", currentPackage.applicationInfo
									.loadIcon(getPackageManager()));
						} catch (Exception e) {
							row.put("icon", getResources().getDrawable(
									R.drawable.icon));
						}
						try {
							row.put("processlabe",
									currentPackage.applicationInfo.loadLabel(
											getPackageManager()).toString());
							row.put("realsize", FileSizeUtil
									.getFileSize(new File(
											currentPackage.applicationInfo.sourceDir)));
							row.put(
									"size",
									Formatter.formatFileSize(
											this,
											FileSizeUtil.getFileSize(new File(currentPackage.applicationInfo.sourceDir))));

						} catch (Exception e) {
							row.put("processlabe", "Unknown");
						}
						row.put("choose_icon", 0);
						row.put("packagename", currentPackage.packageName);
						// Anything not on the SD card counts as on the phone.
						loadedOnPhone.add(row);
					}
				}
		}
	}

	/**
	 * Built lazily: the first call finds the list, hooks both listeners and binds an adapter over
	 * onSdCardApps. Later calls only notify, because that adapter already shows the same list
	 * object.
	 */
	public void setupSdCardList() {
		if (onSdCardList == null) {
			onSdCardList = (ListView) findViewById(R.id.list_onsdcard);
			onSdCardList.setOnItemClickListener(this);
			onSdCardList.setOnItemLongClickListener(this);
			onSdCardAdapter = new AppListAdapter(this, onSdCardApps);
			onSdCardList.setAdapter(onSdCardAdapter);
		} else {
			onSdCardAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same lazy setup as setupSdCardList, over phoneOnlyApps.
	 */
	public void setupPhoneOnlyList() {
		if (phoneOnlyList == null) {
			phoneOnlyList = (ListView) findViewById(R.id.list_phoneonly);
			phoneOnlyList.setOnItemClickListener(this);
			phoneOnlyList.setOnItemLongClickListener(this);
			phoneOnlyAdapter = new AppListAdapter(this, phoneOnlyApps);
			phoneOnlyList.setAdapter(phoneOnlyAdapter);
		} else {
			phoneOnlyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same text layout as the SD card display, but for the data partition, using getDataFreeBytes
	 * and getDataTotalBytes.
	 */
	public void updatePhoneMemory() {
		memoryText.setText(getString(R.string.loc_phone)
				+ "\n"
				+ Formatter.formatFileSize(this, getDataFreeBytes())
				+ getString(R.string.loc_avai)
				+ "\n"
				+ Formatter.formatFileSize(this, getDataTotalBytes())
				+ getString(R.string.loc_total));
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// requestWindowFeature must come before setContentView, which throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_app2sd);
		// showadsType picks the ad setup: 0 gives the ad layout, 1 gives none, and 2 (also the
		// default when unset) gives AdMogo. Any other value sets up nothing.
		if (PreferenceManager.getDefaultSharedPreferences(APP2SD.this).getInt(
				"showadsType", 2) == 0)
			setupAdLayout();
		else if (PreferenceManager.getDefaultSharedPreferences(APP2SD.this)
				.getInt("showadsType", 2) == 1)
			setupNoAds();
		else if (PreferenceManager.getDefaultSharedPreferences(APP2SD.this)
				.getInt("showadsType", 2) == 2)
			setupAdMogo();

		// initViews runs after setContentView because it looks up views by id.
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menuforfile_app2sd, menu);
		return true;
	}

	public void onDestroy() {
		DebugLog.log("onDestroy");
		// Releases the rows, and the Drawables they hold, when the activity ends; the selection
		// lists are left as they are.
		onPhoneApps.clear();
		onSdCardApps.clear();
		phoneOnlyApps.clear();
		loadedOnPhone.clear();
		loadedOnSdCard.clear();
		loadedPhoneOnly.clear();
		super.onDestroy();
	}

	public void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		// The id of the list's view tells which tab was tapped, and position indexes that tab's
		// display list.
		switch (adapterview.getId()) {
		case R.id.list_onphone:

			String onPhonePackage = (String) (((HashMap) onPhoneApps.get(position))
					.get("packagename"));
			// choose_icon toggles between 0 and 1, and the selection list follows it. For example,
			// tapping an unselected row sets 1 and adds its package, and tapping it again sets 0
			// and removes the package. The adapter is then told to redraw the mark.
			if (((Integer) (((HashMap) onPhoneApps.get(position))
					.get("choose_icon"))).intValue() == 0) {
				((HashMap) onPhoneApps.get(position)).put("choose_icon", 1);
				// The contains() check keeps a package from being listed twice.
				if (!selectedOnPhone.contains(onPhonePackage)) {
					selectedOnPhone.add(onPhonePackage);
				}
			} else if (((Integer) (((HashMap) onPhoneApps.get(position))
					.get("choose_icon"))).intValue() == 1) {
				((HashMap) onPhoneApps.get(position)).put("choose_icon", 0);
				selectedOnPhone.remove(onPhonePackage);
			}
			onPhoneAdapter.notifyDataSetChanged();
			break;
		case R.id.list_onsdcard:

			String onSdCardPackage = (String) (((HashMap) onSdCardApps.get(position))
					.get("packagename"));
			if (((Integer) (((HashMap) onSdCardApps.get(position))
					.get("choose_icon"))).intValue() == 0) {
				((HashMap) onSdCardApps.get(position)).put("choose_icon", 1);
				if (!selectedOnSdCard.contains(onSdCardPackage)) {
					selectedOnSdCard.add(onSdCardPackage);
				}
			} else if (((Integer) (((HashMap) onSdCardApps.get(position))
					.get("choose_icon"))).intValue() == 1) {
				((HashMap) onSdCardApps.get(position)).put("choose_icon", 0);
				selectedOnSdCard.remove(onSdCardPackage);
			}
			onSdCardAdapter.notifyDataSetChanged();
			break;
		case R.id.list_phoneonly:

			String phoneOnlyPackage = (String) (((HashMap) phoneOnlyApps.get(position))
					.get("packagename"));
			if (((Integer) (((HashMap) phoneOnlyApps.get(position))
					.get("choose_icon"))).intValue() == 0) {
				((HashMap) phoneOnlyApps.get(position)).put("choose_icon", 1);
				if (!selectedPhoneOnly.contains(phoneOnlyPackage))
					selectedPhoneOnly.add(phoneOnlyPackage);
			} else if (((Integer) (((HashMap) phoneOnlyApps.get(position))
					.get("choose_icon"))).intValue() == 1) {
				((HashMap) phoneOnlyApps.get(position)).put("choose_icon", 0);
				selectedPhoneOnly.remove(phoneOnlyPackage);
			}
			phoneOnlyAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true, so the long press is consumed and lifting the finger toggles no selection.
	 */
	public boolean onItemLongClick(AdapterView adapterview, View view,
			int position, long id) {
		// The menu acts on the package of the pressed row, taken from the display list of that
		// tab.
		switch (adapterview.getId()) {
		case R.id.list_onphone:
			showAppMenu((String) (((HashMap) onPhoneApps.get(position))
					.get("packagename")));
			break;
		case R.id.list_onsdcard:
			showAppMenu((String) (((HashMap) onSdCardApps.get(position))
					.get("packagename")));
			break;
		case R.id.list_phoneonly:
			showAppMenu((String) (((HashMap) phoneOnlyApps.get(position))
					.get("packagename")));
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * All three lists are sorted, but only the selected tab's adapter is notified; the other tabs
	 * are notified when shown (TabClickListener).
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 处理点击动作
		switch (item.getItemId()) {
		case R.id.sort_name:

			sortByName();
			// Only the adapter of the tab in view is notified here.
			if (selectedTab == R.id.button_bar_onphone)
				onPhoneAdapter.notifyDataSetChanged();
			else if (selectedTab == R.id.button_bar_onsdcard)
				onSdCardAdapter.notifyDataSetChanged();
			else if (selectedTab == R.id.button_bar_phoneonly)
				phoneOnlyAdapter.notifyDataSetChanged();
			break;
		case R.id.sort_size:

			sortBySize();
			if (selectedTab == R.id.button_bar_onphone)
				onPhoneAdapter.notifyDataSetChanged();
			else if (selectedTab == R.id.button_bar_onsdcard)
				onSdCardAdapter.notifyDataSetChanged();
			else if (selectedTab == R.id.button_bar_phoneonly)
				phoneOnlyAdapter.notifyDataSetChanged();
			break;
		case R.id.settings:
			// Opens the settings screen, which includes the showadsType choice read in onCreate.
			startActivity(new Intent(this, Preferences.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onResume() {
		super.onResume();
		// Reports the session resume to MobclickAgent; onStop reports the matching pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	public void onStop() {
		super.onStop();
		MobclickAgent.onPause(this);
	}

	/**
	 * Both factors are longs, so the product can pass the int range. For example, 4096 * 1,000,000
	 * = 4,096,000,000 fits here.
	 */
	public long getDataFreeBytes() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}

	/**
	 * Same calculation as getDataFreeBytes, but with the total block count.
	 */
	public long getDataTotalBytes() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * Sorts the three display lists in place; the caller must notify the adapters afterwards.
	 */
	public void sortByName() {
		Collections.sort(onPhoneApps, new PhoneNameComparator(this));
		Collections.sort(onSdCardApps, new SdNameComparator(this));
		Collections.sort(phoneOnlyApps, new PhoneOnlyNameComparator(this));
	}

	/**
	 * Sorts in place like sortByName, using the size comparators; callers notify the adapters
	 * afterwards.
	 */
	public void sortBySize() {
		Collections.sort(onPhoneApps, new PhoneSizeComparator(this));
		Collections.sort(onSdCardApps, new SdSizeComparator(this));
		Collections.sort(phoneOnlyApps, new PhoneOnlySizeComparator(this));
	}


}
