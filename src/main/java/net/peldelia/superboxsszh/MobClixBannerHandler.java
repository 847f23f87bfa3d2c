/*
 * Callback object for an AdWhirlLayout whose methods each record a fixed choice in the default
 * shared preferences. waps, lsense, adview and adtouch store 0, 1, 2 and 3 under "showadsType",
 * and noti stores 1 under "show_notis". SuperBox and MainSettingsActivity read "showadsType" in
 * onCreate to choose their ad setup. One editor is made in the constructor, and every method
 * commits at once.
 */
package net.peldelia.superboxsszh;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlLayout.AdWhirlInterface;

public class MobClixBannerHandler implements AdWhirlInterface {
	private final AdWhirlLayout adWhirlLayout;
	private final Activity activity;
	public static final String SHOWADSTYPE = "showadsType";
	SharedPreferences mPerferences;
	SharedPreferences.Editor mEditor;

	public MobClixBannerHandler(AdWhirlLayout adWhirlLayout, Activity activity) {
		this.adWhirlLayout = adWhirlLayout;
		this.activity = activity;
		mPerferences = PreferenceManager.getDefaultSharedPreferences(activity);
		mEditor = mPerferences.edit();
	}

	public void adtouch() {
		mEditor.putInt(SHOWADSTYPE, 3);
		mEditor.commit();
	}

	public void waps() {
		mEditor.putInt(SHOWADSTYPE, 0);
		mEditor.commit();
	}

	public void lsense() {
		mEditor.putInt(SHOWADSTYPE, 1);
		mEditor.commit();
	}

	public void noti() {
		mEditor.putInt("show_notis", 1);
		mEditor.commit();
	}

	public void adview() {
		mEditor.putInt(SHOWADSTYPE, 2);
		mEditor.commit();
	}

	@Override
	public void adWhirlGeneric() {
	}
}
