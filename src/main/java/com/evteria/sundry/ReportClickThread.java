/*
 * Sends one click report on its own thread, using AdConfig.getSource() and type code 3, with the
 * engine's entity read at run time. Failures are only printed.
 */
package com.evteria.sundry;

import com.evteria.entity.AdConfig;
import com.evteria.util.HttpUtil;

class ReportClickThread extends Thread {
	
	final HttpEngine engine;
	
    ReportClickThread(HttpEngine engine) {
      super();
      this.engine = engine;
    }
    
    @Override
    public void run() {
        try {
        	HttpUtil.request("http://ad.adsdk.example/SmartphoneServer/click.shtml", 3, engine.requestEntity,
    				AdConfig.getSource(), "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
