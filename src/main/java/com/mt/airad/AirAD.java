package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class AirAD extends RelativeLayout {

    protected AdBannerView bannerView;
    protected Handler messageHandler;
    protected AdTracker adTracker;
    protected AdListener listener = null;
    protected Activity activity;
    protected boolean adLoaded=false;
    private AdState adState;


      /**
     * Constructor for AirAD.
     *
     * @param context The {@link Context} for this AirAD to use
     */

      public AirAD(Context context) {
        super(context);
        init(context);
    }
      public AirAD(Context context, AttributeSet attr) {
          super(context,attr);
          init(context);
      }
      private void createMessageHandler() {
          messageHandler = new AdViewMessageHandler(this);
      }
      private void init(Context context) {
          this.activity = (Activity)context;
          adState = AdState.getInstance();
          adState.setAirAD(this);
          createMessageHandler();
          adTracker =AdTracker.create(context);
          bannerView = new AdBannerView(activity, this);
      }


    /**
     * Sets the application id once; in test mode a fixed test id is used instead.
     *
     * @param adId application id
     * @param testing whether the test id is used
     */
    public static void initAdId(String adId,boolean testing) {
        if(AdState.appId==null){
            AdState.appId=adId;
            if(testing) AdState.appId="123456789";
        }
    }
    /**
     * Set an advertise listener to be notified of requests and responses.
     * 设置广告监听器
     * @param listener An instance of your listener that implements AdListener
     */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        super.setLayoutParams(params);
    }




}
