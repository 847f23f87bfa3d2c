/*
 * Holds one process-wide static int, starting at 0; MainSettingsActivity.onCreate sets it to 1.
 */
package net.peldelia.superboxsszh;

public class ActivityState {
	public static int current = 0;
}
