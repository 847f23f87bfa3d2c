/*
 * Main launcher screen: a grid of tool icons that each open their own activity, plus ad setup and
 * startup work. onCreate loads the default shared preferences into the preferences field and sets
 * up an ad banner chosen by "showadsType". It then wires the icons and optional buttons in
 * initViews, records the display width while the EULA is unaccepted, and starts StartupRunnable on
 * a background thread. A clicked icon is dimmed and remembered in lastSelected until onResume
 * restores it. A back press posts a delayed exit runnable, and onDestroy trims the cache when it
 * has grown large.
 */
package net.peldelia.superboxsszh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.admogo.AdMogoLayout;
import com.adwhirl.AdWhirlLayout;
import com.mobclick.android.MobclickAgent;

import net.peldelia.superboxsszh.ainstaller.ListAllFile;
import net.peldelia.superboxsszh.app2sd.APP2SD;
import net.peldelia.superboxsszh.batterywidget.Mytelinfo;
import net.peldelia.superboxsszh.cacheclean.CacheClear;
import net.peldelia.superboxsszh.filescanner.FileBrowser;
import net.peldelia.superboxsszh.memorymonitor.MemoryMonitor;
import net.peldelia.superboxsszh.processmanagermob.ProcessMain;
import net.peldelia.superboxsszh.securityper.MainActivity;
import net.peldelia.superboxsszh.uninstaller.Uninstaller;

public class SuperBox extends Activity implements View.OnClickListener {

	private ImageView memoryCpuIcon;
	private ImageView batteryIcon;
	private ImageView installerIcon;
	private ImageView uninstallerIcon;
	private ImageView app2sdIcon;
	private ImageView cacheCleanIcon;
	private ImageView killerIcon;
	private ImageView settingsIcon;
	private ImageView fileManagerIcon;
	private ImageView safeguardIcon;
	ImageButton moreInfoButton;
	private ImageButton buyButton;
	private ImageButton flurryButton;
	AnimationDrawable animation;

	/**
	 * Holds the icon dimmed by the last click so onResume can set it back to full opacity; it is
	 * null until an icon with a target is clicked.
	 */
	private ImageView lastSelected;

	/**
	 * Must be assigned before initViews runs, because initViews reads the "payshow", "flurryshow"
	 * and "init_value" keys from it.
	 */
	SharedPreferences preferences;

	public void prepareWapsAds() {
		LinearLayout adSummaryContainer = (LinearLayout) this
				.findViewById(R.id.ad);
	}

	public void setupLsenseAds() {
	}

	public void setupAdMogoBanner() {
		AdMogoLayout adMogoLayout = new AdMogoLayout(this,
				"YOUR_ADMOGO_MAIN_ID");
		LinearLayout adSummaryContainer = (LinearLayout) findViewById(R.id.ad);
		final float densityScale = this.getResources().getDisplayMetrics().density;
		// Converts 60 dp to pixels, rounded to the nearest pixel: at density 2.0, 60 * 2.0 + 0.5 =
		// 120.5, which truncates to 120.
		adMogoLayout.setMaxHeight((int) (60 * densityScale + 0.5f));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adSummaryContainer.addView(adMogoLayout, lp);
		adSummaryContainer.invalidate();
	}

	public void setupAdTouch() {
	}

	public void initViews() {
		memoryCpuIcon = (ImageView) findViewById(R.id.img_memory_cpu);
		batteryIcon = (ImageView) findViewById(R.id.img_battery);
		installerIcon = (ImageView) findViewById(R.id.img_installer);
		uninstallerIcon = (ImageView) findViewById(R.id.img_uninstaller);
		app2sdIcon = (ImageView) findViewById(R.id.img_app2sd);
		cacheCleanIcon = (ImageView) findViewById(R.id.img_cachecleaner);
		killerIcon = (ImageView) findViewById(R.id.img_killer);
		settingsIcon = (ImageView) findViewById(R.id.img_settings);
		fileManagerIcon = (ImageView) findViewById(R.id.img_filemanager);
		safeguardIcon = (ImageView) findViewById(R.id.img_safeguard);

		memoryCpuIcon.setOnClickListener(this);
		batteryIcon.setOnClickListener(this);
		installerIcon.setOnClickListener(this);
		uninstallerIcon.setOnClickListener(this);
		app2sdIcon.setOnClickListener(this);
		cacheCleanIcon.setOnClickListener(this);
		killerIcon.setOnClickListener(this);
		settingsIcon.setOnClickListener(this);
		fileManagerIcon.setOnClickListener(this);
		safeguardIcon.setOnClickListener(this);

		moreInfoButton = (ImageButton) findViewById(R.id.img_more_infor);

		// The buy and flurry buttons are made visible and given listeners only when their flags
		// equal 1; otherwise those fields stay null.
		if (preferences.getInt("payshow", 0) == 1) {
			buyButton = (ImageButton) findViewById(R.id.img_buy);
			buyButton.setVisibility(View.VISIBLE);

			buyButton.setOnClickListener(new BuyClickListener(this));
		}
		if (preferences.getInt("flurryshow", 0) == 1) {
			flurryButton = (ImageButton) findViewById(R.id.img_flurry);
			flurryButton.setVisibility(View.VISIBLE);

			flurryButton.setOnClickListener(new FlurryClickListener(this));
		}

		// The default 36 is within the limit of 46, so when no value is stored, the mobclix flag
		// is set and MobclixDelayRunnable is posted.
		int initValue = preferences.getInt("init_value", 36);

		if (initValue <= 46) {
			SharedPreferences.Editor mEditor = preferences.edit();
			mEditor.putInt("mobclix", 1);
			mEditor.commit();

			Handler handler = new Handler();

			// initViews runs from onCreate on the main thread, so this Handler posts to the main
			// looper and the runnable executes on the UI thread about 50 ms later.
			handler.postDelayed(new MobclixDelayRunnable(this), 50L);
		}

		moreInfoButton.setOnClickListener(new MoreInfoClickListener(this));
	}

	Handler handler = new MainHandler(this);

	public void initExtras() {

	}

	@Override
	public void onClick(final View view) {
		Intent intent = new Intent();
		// Each icon case sets the target class, dims the icon to alpha 130 out of 255 and records
		// it; one shared startActivity call follows the switch.
		switch (view.getId()) {
		case R.id.img_memory_cpu:
			intent.setClass(this, MemoryMonitor.class);
			memoryCpuIcon.setAlpha(130);
			lastSelected = memoryCpuIcon;
			break;
		case R.id.img_battery:
			intent.setClass(this, Mytelinfo.class);
			batteryIcon.setAlpha(130);
			lastSelected = batteryIcon;
			break;
		case R.id.img_installer:
			intent.setClass(this, ListAllFile.class);
			installerIcon.setAlpha(130);
			lastSelected = installerIcon;
			break;
		case R.id.img_uninstaller:
			intent.setClass(this, Uninstaller.class);
			uninstallerIcon.setAlpha(130);
			lastSelected = uninstallerIcon;
			break;
		case R.id.img_app2sd:
			// Build.VERSION.SDK holds the API level as a string. Below 8, a toast is shown and the
			// method returns before dimming or starting anything.
			if (Integer.parseInt(Build.VERSION.SDK) < 8) {
				Toast.makeText(this, getString(R.string.below_froyo), 1000)
						.show();
				return;
			}
			intent.setClass(this, APP2SD.class);
			app2sdIcon.setAlpha(130);
			lastSelected = app2sdIcon;
			break;
		case R.id.img_cachecleaner:
			intent.setClass(this, CacheClear.class);
			cacheCleanIcon.setAlpha(130);
			lastSelected = cacheCleanIcon;
			break;
		case R.id.img_killer:
			intent.setClass(this, ProcessMain.class);
			killerIcon.setAlpha(130);
			lastSelected = killerIcon;
			break;
		case R.id.img_settings:
			intent.setClass(this, MainSettingsActivity.class);
			settingsIcon.setAlpha(130);
			lastSelected = settingsIcon;
			break;
		case R.id.img_filemanager:
			intent.setClass(this, FileBrowser.class);
			fileManagerIcon.setAlpha(130);
			lastSelected = fileManagerIcon;
			break;
		case R.id.img_safeguard:
			intent.setClass(this, MainActivity.class);
			safeguardIcon.setAlpha(130);
			lastSelected = safeguardIcon;
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_main);

		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.update(this);
		MobclickAgent.onError(this);

		// Loaded before the ad branches and initViews, both of which use this field.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// When no value is stored, the default 2 selects the AdMogo banner; 0 and 1 pick the other
		// setups.
		if (preferences.getInt(MobClixBannerHandler.SHOWADSTYPE, 2) == 0) {
			this.prepareWapsAds();
		} else if (preferences.getInt(MobClixBannerHandler.SHOWADSTYPE, 2) == 1) {
			this.setupLsenseAds();
		} else if (preferences.getInt(MobClixBannerHandler.SHOWADSTYPE, 2) == 2) {
			this.setupAdMogoBanner();
		}
		AdWhirlLayout adView = new AdWhirlLayout(this,
				"YOUR_ADWHIRL_APP_ID");
		// Choices recorded through this handler's methods are stored under "showadsType", which
		// the branches above read on a later onCreate.
		adView.setAdWhirlInterface(new MobClixBannerHandler(adView, this));

		initViews();
		// The width is stored only while "eula.accepted" is false in these preferences.
		if (!preferences.getBoolean("eula.accepted", false)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("width", getWindowManager().getDefaultDisplay()
					.getWidth());
			editor.commit();
		}
		// StartupRunnable runs off the UI thread and starts only after the views are wired.
		Thread thread = new Thread(new StartupRunnable(this));
		thread.start();

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_superbox, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			// Clears the cache only when CacheUtils reports at least 512 * 1024 = 524288. Any
			// exception is swallowed, so super.onDestroy() is still reached, as Android requires.
			if (CacheUtils.getCacheSize(this) >= 512 * 1024) {
				CacheUtils.clearCache(this);
			}
		} catch (Exception e) {

		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Only the first event of a back press is handled here; auto-repeats of a held key fall
		// through to super. The activity finishes at once, ExitDelayRunnable runs 500 ms later,
		// and returning true consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			try {
				new Handler().postDelayed(new ExitDelayRunnable(this), 500);

			} catch (Exception e) {

			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.settings_main:
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {

		// Restores the icon dimmed in onClick, so the dimming shows only while another screen is
		// opening.
		if (lastSelected != null) {
			lastSelected.setAlpha(255);
		}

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
		// The session pause is reported from onStop, pairing with MobclickAgent.onResume in
		// onResume.
		MobclickAgent.onPause(this);
	}
}
