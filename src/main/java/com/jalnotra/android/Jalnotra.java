/*
 * An activity that stacks a KyAdView banner above a status TextView in a vertical layout. It
 * registers itself as the banner's listener and reports connection failure or the ad result by
 * changing that text. The banner gets onClose when the activity is destroyed.
 */
package com.jalnotra.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Jalnotra extends Activity implements KyAdView.onAdListener
{
	KyAdView kyAdView;
	TextView myTextView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        LinearLayout myLayout = new LinearLayout(this);
        // Vertical, so the banner sits above the text.
        myLayout.setOrientation(LinearLayout.VERTICAL);
        myLayout.setBackgroundResource(net.peldelia.superboxsszh.R.drawable.apk);

        /**
         * @param	appKey
         * 申请的App Key, 需要联系快友透底得到
         * @param	valPeriod
         * 获得广告数据的频率
         * @param  	isDebugMode
         * 是否开启调试模式
         * @param  	bgColor
         * 广告Banner的背景色
         * @param	textColor
         * 广告Banner的文字色
         */
        kyAdView = new KyAdView(this, "YOUR_APP_KEY", 30, false, Color.argb(102, 0, 0, 0), Color.rgb(170, 170, 170));
        // FILL_PARENT stretches the banner across the layout's width, while its height follows its
        // content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        myLayout.addView(kyAdView, params);
        myTextView = new TextView(this);
        myTextView.setText("欢迎使用快友广告SDK！");
        myLayout.addView(myTextView);

        setContentView(myLayout);
        kyAdView.setAdListener(this);
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Tells the ad view the activity is closing, after the superclass teardown has run.
		kyAdView.onClose();
	}

	@Override
	public void onConnectFailed()
	{
		// Relies on onCreate having assigned myTextView before the listener was registered.
		myTextView.setText("连接广告服务器失败！");
	}

	@Override
	public void onReceivedAd(boolean isReceiveAd)
	{
		if(isReceiveAd)
		{
			myTextView.setText("获取广告成功！");
		}
		else
		{
			myTextView.setText("获取广告失败！");
		}
	}

}
