/*
 * Sends one click report on its own thread, using AdConfig.getSecondSource() and type code 6. Any
 * exception is printed and the thread ends.
 */
package com.evteria.sundry;

import com.evteria.entity.AdConfig;
import com.evteria.util.HttpUtil;

class ReportClickAltThread extends Thread {
	
	final HttpEngine engine;
	
    ReportClickAltThread(HttpEngine engine) {
      super();
      this.engine = engine;
    }
    
    @Override
    public void run() {
        try {
			HttpUtil.request("http://ad.adsdk.example/SmartphoneServer/click.shtml", 6, engine.requestEntity,
					AdConfig.getSecondSource(), "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
