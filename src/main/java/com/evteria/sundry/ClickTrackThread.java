package com.evteria.sundry;

import com.evteria.util.HttpUtil;

class ClickTrackThread extends Thread {
	
	final HttpEngine engine;
	
	private final String firstText;
	
	private final String secondText;
    ClickTrackThread(HttpEngine engine, String firstText,String secondText) {
      super();
      this.engine = engine;
      this.firstText = firstText;
      this.secondText = secondText;
    }

    @Override
    public void run() {

        try {
    		if (!firstText.equals("")) {
    			HttpUtil.request("http://ad.adsdk.example/SmartphoneServer/click.shtml", 3, engine.requestEntity, firstText,
    					"4");
    		}

    		if (!secondText.equals("")) {
    			HttpUtil.request("http://ad.adsdk.example/SmartphoneServer/click.shtml", 6, engine.requestEntity,
    					secondText, "4");
    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
