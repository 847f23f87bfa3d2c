/*
 * Drives the licence dialog that EulaActivity shows at start. Accepting stores "eula.accepted",
 * starts MainSettingsActivity and finishes. Declining or cancelling finishes without starting
 * anything or writing the flag. The dialog is taken as the latest AlertDialog shown, so it must be
 * read right after the matching setupActivity.
 */
package net.peldelia.superboxsszh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EulaActivityTest {
	private final SharedPreferences preferences =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	private static EulaActivity showEula() {
		return Robolectric.setupActivity(EulaActivity.class);
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void acceptStoresFlagAndOpensSettings() {
		EulaActivity activity = showEula();
		AlertDialog dialog = dialog();
		String text = ((TextView) dialog.findViewById(R.id.text1)).getText().toString();
		assertTrue(text.startsWith("SuperBox licence"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any work the click left queued on the main looper, so the stored flag and the
		// started activity exist before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(preferences.getBoolean("eula.accepted", false));
		assertEquals(MainSettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void declineAndCancelStoreNothingAndClose() {
		EulaActivity declined = showEula();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// This second activity's dialog becomes the latest, so dialog() below reaches it and not
		// the declined one.
		EulaActivity cancelled = showEula();
		dialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		for (EulaActivity activity : new EulaActivity[] { declined, cancelled }) {
			assertTrue(activity.isFinishing());
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
		// One check covers both paths, since neither may write the key.
		assertFalse(preferences.contains("eula.accepted"));
	}
}
