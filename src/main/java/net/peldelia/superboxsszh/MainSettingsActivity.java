/*
 * Settings screen that picks an ad banner from the stored "showadsType" value, then builds the
 * settings panel and activates each setting. initSettings creates the SettingsManager, wraps the
 * list view in an OtherSettingsPanel, runs activateSettings and then binds the panel. Settings
 * that fail to activate are therefore already out of the list when bind is called.
 * launchAnyActivity lets callers try several intents in turn until one starts.
 */
package net.peldelia.superboxsszh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.admogo.AdMogoLayout;
import com.mobclick.android.MobclickAgent;

import java.util.Iterator;

import net.peldelia.superboxsszh.settings.SettingAction;
import net.peldelia.superboxsszh.settings.SettingItem;

public class MainSettingsActivity extends Activity {

	private SettingsManager settingsManager;
	private OtherSettingsPanel otherSettingsPanel;
	private boolean finishAfterSetup;

	private void activateSettings() {
		Iterator settings = settingsManager.getSettings().iterator();
		// The first item is skipped, and the list must not be empty, since next() is called here
		// without a hasNext() check.
		settings.next();
		while (settings.hasNext()) {
			SettingItem item = (SettingItem) settings.next();
			int settingId = item.id;

			// Items after the first one with id 101 are never activated.
			if (settingId == 101) {
				break;
			}
			SettingAction action = SettingAction.forItem(item);
			if (action != null) {
				try {
					action.activate(this);
				} catch (Throwable t) {
					Log.e("ShowSettingsActivity", "cannot activate: "
							+ settingId, t);
					Toast.makeText(
							this,
							getString(R.string.msg_cannot_init_setting,
									getString(item.titleResId)), Toast.LENGTH_LONG)
							.show();
					// A setting that throws on activation is logged, announced in a toast naming
					// its title, and dropped from the list through the iterator.
					settings.remove();
				}

			}
		}
	}

	public void prepareAdContainer() {

		LinearLayout adSummaryContainer = (LinearLayout) this
				.findViewById(R.id.ad_setting);
	}

	public boolean launchAnyActivity(Intent... intents) {
		boolean launched = false;
		// Stops at the first intent that starts without an exception; only the last failure is
		// logged, and an empty argument list returns false. For example, if the first of two
		// intents throws and the second starts, the result is true and nothing is logged.
		for (int idx = 0, len = intents.length; !launched && idx < len; ++idx) {
			try {
				startActivity(intents[idx]);
				launched = true;
			} catch (Exception ex) {
				if (idx + 1 == len) {
					Log.e("ShowSettingsActivity", "cannot launch activity", ex);
				}
			}
		}
		return launched;
	}

	public void setupLsenseAds() {
	}

	public void setupAdMogoBanner() {
		AdMogoLayout adMogoLayout = new AdMogoLayout(this,
				"YOUR_ADMOGO_SETTINGS_ID");
		LinearLayout adSummaryContainer = (LinearLayout) findViewById(R.id.ad_setting);
		final float densityScale = this.getResources().getDisplayMetrics().density;
		// Caps the banner at 60 dp converted to pixels and rounded to the nearest pixel: at
		// density 1.5, 60 * 1.5 + 0.5 = 90.5, which truncates to 90.
		adMogoLayout.setMaxHeight((int) (60 * densityScale + 0.5f));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adSummaryContainer.addView(adMogoLayout, lp);
		adSummaryContainer.invalidate();
	}

	public SettingsManager getSettingsManager() {
		return settingsManager;
	}

	public void initSettings() {
		settingsManager = new SettingsManager(this);
		// The panel is built only once, so later calls replace the SettingsManager but do not
		// activate or bind the settings again.
		if (otherSettingsPanel == null) {
			otherSettingsPanel = new OtherSettingsPanel(
					this.findViewById(R.id.ohter_list_setting), settingsManager);
			activateSettings();
			otherSettingsPanel.bind(this);
			if (finishAfterSetup) {
				finish();

				Intent intent = new Intent("net.peldelia.superboxsszh.START_QS");
				sendBroadcast(intent);
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.other_view);
		SharedPreferences mPerferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The default 2 selects the AdMogo banner, 0 and 1 take the other branches, and any other
		// value sets up no ad.
		if (mPerferences.getInt(MobClixBannerHandler.SHOWADSTYPE, 2) == 0) {
			this.prepareAdContainer();
		} else if (mPerferences.getInt(MobClixBannerHandler.SHOWADSTYPE, 2) == 1) {

			this.setupLsenseAds();
		} else if (mPerferences.getInt(MobClixBannerHandler.SHOWADSTYPE, 2) == 2) {
			this.setupAdMogoBanner();

		}

		ActivityState.current = 1;
		initSettings();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
		MobclickAgent.onPause(this);
	}
}
