/*
 * Sends up to two click reports on a background thread, one for a non-empty ad id and one for a
 * non-empty app ad id. Each goes through HttpUtil.request with the engine's current request
 * entity.
 */
package com.evteria.sundry;

import com.evteria.util.HttpUtil;

class ClickTrackThread extends Thread {
	
	final HttpEngine engine;
	
	private final String adId;
	
	private final String appAdId;
    ClickTrackThread(HttpEngine engine, String adId,String appAdId) {
      super();
      this.engine = engine;
      this.adId = adId;
      this.appAdId = appAdId;
    }

    @Override
    public void run() {

        try {
    		// An empty id skips only its own request. A null id throws inside the try, so the
    		// catch ends both requests.
    		if (!adId.equals("")) {
    			HttpUtil.request("http://ad.adsdk.example/SmartphoneServer/click.shtml", 3, engine.requestEntity, adId,
    					"4");
    		}

    		if (!appAdId.equals("")) {
    			HttpUtil.request("http://ad.adsdk.example/SmartphoneServer/click.shtml", 6, engine.requestEntity,
    					appAdId, "4");
    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
