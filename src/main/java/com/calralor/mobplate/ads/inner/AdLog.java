package com.calralor.mobplate.ads.inner;

import android.util.Log;

/**
 * @hide
 */
public final class AdLog {
	
    /**
     * Every message goes out under this single tag.
     */
    private static final String LOG_TAG = "mobplate";

    private AdLog(){
    	
    }
    
    /**
     * Warnings should be used for errors from which we can recover.
     */
    public static void logWarn(String msg) {
        if (isLoggable(Log.WARN)) {
            Log.w(LOG_TAG, msg);
        }
    }

    /**
     * Verbose messages are typically used to pass exceptions.
     */
    public static void logVerbose(String msg, Throwable t) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(LOG_TAG, msg, t);
        }
    }

	/**
	 * Callers check this before building costly debug strings. Since DEBUG is below INFO, it
	 * returns false with isLoggable as written.
	 */
	public static boolean isDebugEnabled() {
		return AdLog.isLoggable(Log.DEBUG);
	}    
    
    public static void logInfo(String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(LOG_TAG, msg);
        }
    }
    
    public static void logDebug(String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(LOG_TAG, msg);
        }
    }
    
    // Only INFO and higher levels are logged.
    private static boolean isLoggable(int level) {
        // The same threshold gates verbose, debug and the Begin/End/Trace helpers, so none of
        // those write anything.
        return Log.INFO <= level;
    }
    
    // The following methods below are used for logging method calling trace
    private static String threadTag() {
        // Wraps the current thread name, e.g. " (main) ", so interleaved traces can be told apart.
        return " (" + Thread.currentThread().getName() + ") ";
    }

    /**
     * Marks the beginning of a call.
     * It should be the first line of the call.
     */
    public static void logBegin(String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(LOG_TAG, " [Begin] " + threadTag() + msg);
        }
    }

    /**
     * Marks the end of a call.
     * It should be the second to last line of the call.
     */
    public static void logEnd(String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(LOG_TAG, " [End  ] " + threadTag() + msg);
        }
    }

    /**
     * Log an intermediate step in a call.
     */
    public static void logTrace(String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(LOG_TAG, " [Info ] " + threadTag() + msg);
        }
    }
}
