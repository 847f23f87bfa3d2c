/*
 * Checks that the battery screen reads the sticky battery broadcast on start and then follows
 * later ones. battery fixes the scale at 200, so the shown level is level × 100 / scale: 80 shows
 * 40% and 200 shows 100%. Temperature arrives in tenths of a degree, so 305 shows 30.5 °C.
 */
package net.peldelia.superboxsszh.batterywidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.peldelia.superboxsszh.R;

@RunWith(RobolectricTestRunner.class)
public class MytelinfoTest {
	private static Intent battery(int level, int status, int health, int voltage, int temperature) {
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
		// A scale of 200 instead of 100 makes the level check fail unless the level is divided by
		// the scale.
		intent.putExtra(BatteryManager.EXTRA_SCALE, 200);
		intent.putExtra(BatteryManager.EXTRA_STATUS, status);
		intent.putExtra(BatteryManager.EXTRA_HEALTH, health);
		intent.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
		intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
		return intent;
	}

	private static String text(Mytelinfo screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsBatteryBroadcastAndFollowsTheNext() {
		Context context = RuntimeEnvironment.getApplication();
		// Sent sticky so the screen, which registers later, still receives it on start.
		context.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_STATUS_CHARGING,
				BatteryManager.BATTERY_HEALTH_GOOD, 3900, 305));
		Mytelinfo screen = Robolectric.buildActivity(Mytelinfo.class).setup().get();
		assertEquals("Level: 40%", text(screen, R.id.text_battery_level));
		assertEquals("Status: Charging", text(screen, R.id.text_battery_status));
		assertEquals("Health: Good", text(screen, R.id.text_battery_health));
		assertEquals("Voltage: 3900 mV", text(screen, R.id.text_battery_voltage));
		assertEquals("Temperature: 30.5 °C", text(screen, R.id.text_battery_temperature));

		// A health value past the known ones shows as unknown.
		context.sendBroadcast(battery(200, BatteryManager.BATTERY_STATUS_FULL, 99, 4200, 280));
		// Idling delivers the ordinary broadcast to the screen's already registered receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Level: 100%", text(screen, R.id.text_battery_level));
		assertEquals("Status: Full", text(screen, R.id.text_battery_status));
		assertEquals("Health: Unknown", text(screen, R.id.text_battery_health));
		assertEquals("Temperature: 28.0 °C", text(screen, R.id.text_battery_temperature));
	}
}
