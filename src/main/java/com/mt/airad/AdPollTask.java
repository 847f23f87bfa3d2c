/*
 * Timer task that sends stats through the manager's reporter while an ad is showing.
 */
package com.mt.airad;

import java.util.TimerTask;

class AdPollTask extends TimerTask {
	final AdManager manager;

	AdPollTask(AdManager manager) {
		this.manager = manager;
	}

	public void run() {
		if (AdState.adShowing) {
			this.manager.statsReporter.send();
		}
	}
}
