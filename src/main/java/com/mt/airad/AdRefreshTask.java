/*
 * Timer task that asks the manager to load ad parameters on each run.
 */
package com.mt.airad;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask {
	final AdManager manager;
	
	AdRefreshTask(AdManager manager){
		this.manager = manager;
	}
	
	@Override
	public void run(){
		this.manager.requestAdLoad();
	}
}
