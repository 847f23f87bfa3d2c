/*
 * Records the elapsed-realtime timestamps of ad clicks and landing-page dismissals in two separate
 * lists. The constructor calls reset, so a new tracker starts with both lists empty and both flags
 * false.
 */
package com.calralor.mobplate.ads.inner;

import android.os.SystemClock;

import java.util.LinkedList;

/**
 * {@link ClickTracker} is auxiliary utility for collecting click tracing
 * related data.
 * 
 * @hide
 */
public final class ClickTracker {

    private long endTime;

    private long startTime;

    private boolean clicked = false;

    private boolean dismissed = false;

    private LinkedList clickTimes = new LinkedList();

    private LinkedList dismissTimes = new LinkedList();
    
    private static long sessionCounter = 0;


    public ClickTracker() {
        reset();
    }
    
    public final void reset() {
        clickTimes.clear();
        startTime = 0;
        endTime = 0;
        dismissTimes.clear();
        clicked = false;
        dismissed = false;
   }

    public final void recordClick() {
        AdLog.logTrace("Ad clicked.");
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // stored times stay comparable with one another.
        clickTimes.add(Long.valueOf(SystemClock.elapsedRealtime()));
    }
    
    public final void recordDismiss() {
        AdLog.logTrace("Landing page dismissed.");
        dismissTimes.add(Long.valueOf(SystemClock.elapsedRealtime()));
    }

}
