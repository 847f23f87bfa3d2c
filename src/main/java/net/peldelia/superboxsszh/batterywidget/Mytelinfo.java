package net.peldelia.superboxsszh.batterywidget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;

import net.peldelia.superboxsszh.R;

/**
 * Shows the battery's level, status, health, voltage and temperature, taken from the battery
 * broadcast and updated on each new one while the screen exists.
 */
public class Mytelinfo extends Activity {
	private TextView levelText;
	private TextView statusText;
	private TextView healthText;
	private TextView voltageText;
	private TextView temperatureText;

	private BroadcastReceiver batteryReceiver = new BatteryInfoReceiver(this);

	/**
	 * Status and health are BatteryManager constants counted from 1, which is "unknown" in both;
	 * a value past the array's end also shows as unknown.
	 */
	private String pickName(int arrayId, int value) {
		String[] names = getResources().getStringArray(arrayId);
		return names[value > 0 && value <= names.length ? value - 1 : 0];
	}

	void showBattery(Intent intent) {
		// Level as a share of scale: 80 of 200 shows 40%.
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
				/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		levelText.setText(getString(R.string.battery_level) + level + "%");
		statusText.setText(getString(R.string.battery_status)
				+ pickName(R.array.battery_status_names,
						intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1)));
		healthText.setText(getString(R.string.battery_health)
				+ pickName(R.array.battery_health_names,
						intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 1)));
		voltageText.setText(getString(R.string.battery_voltage)
				+ intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV");
		// The temperature comes in tenths of a degree: 305 shows 30.5.
		temperatureText.setText(getString(R.string.battery_temperature)
				+ intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + " °C");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.battery_info);

		levelText = (TextView) findViewById(R.id.text_battery_level);
		statusText = (TextView) findViewById(R.id.text_battery_status);
		healthText = (TextView) findViewById(R.id.text_battery_health);
		voltageText = (TextView) findViewById(R.id.text_battery_voltage);
		temperatureText = (TextView) findViewById(R.id.text_battery_temperature);
		// The battery broadcast is sticky, so the figures show as soon as the receiver is
		// registered. Unregistered in onDestroy.
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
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
