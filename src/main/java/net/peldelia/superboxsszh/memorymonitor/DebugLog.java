/*
 * Writes a message at error level under a fixed tag while the private debug flag is set.
 */
package net.peldelia.superboxsszh.memorymonitor;

import android.util.Log;

public class DebugLog {
	static private boolean isdebug = true;

	static public void log(String x) {
		if (isdebug) {
			Log.e("APPTOSD", x);
		}
	}
}
