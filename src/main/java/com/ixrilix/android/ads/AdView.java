package com.ixrilix.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 *    @Description: This is the major class of SDK, it has contain the ContentView and FullScreenAdView two view
 *  These two view then show  different kind of ads.
 *    The ads view class. 
 *    Image, GIF animation and text ads are shown in the ContentView.
 *    Full screen ads are shown in the FullScreenAdView.
 */
public class AdView extends RelativeLayout implements View.OnClickListener
{
	/**
	 * The ContentView for Image,Gif and Text ads.
	 */
	private ContentView mContentView = null;
	
	/**
	 * The ad engine that maintain all the ads, such as requesting the ads etc.
	 */
    private AdEngine mAdEngine = null;
    
    /**
     * The full screen view
     */
    private FullScreenAdView mFsAdView = null;
	
	/**
	 * Every constructor ends in initView, so mAdEngine and mContentView are set once construction
	 * returns.
	 */
	public AdView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initView(context);
	}

	public AdView(Context context) 
	{
		super(context);
		initView(context);
	}
	
	public AdView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initView(context);
	}
    
	private void initView(Context context)
	{
		// The content view is built first because the engine takes it as an argument; it gets the
		// engine back only after the engine exists.
		mContentView = new ContentView(context);
		mAdEngine = new AdEngine(context, this, mContentView);
		mContentView.setAdEngine(mAdEngine);
		mContentView.setOnClickListener(this);		
		addView(mContentView);
	}

	/**
	 * Verify if the Ad(s) is available.
	 * @return true if ad(s) is available, false otherwise
	 */
	public boolean hasAd()
    {
       // Returns false rather than throwing when there is no engine.
       return (null != mAdEngine) ? mAdEngine.hasAd() : false;
    }

    @Override
    public void onClick(View view)
    {
    	
    }
    
    /**
     * Passes touch-down events on to the ad engine.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) 
	{
    	// Only ACTION_DOWN is passed to the engine. Returning true for every event keeps this view
    	// the target of the rest of the gesture.
    	switch (event.getAction()) 
    	{
    	case MotionEvent.ACTION_DOWN:
    		if(null != mAdEngine)
    		{
    			mAdEngine.onTouchEvent(event);
    		}
    		break;
    	}
		return true;
	}
    
	/**
     * Set the ad listener
     * @param listener listener to set
     */
    public void setAdListener(AdListener listener) 
    {
    	if(null != mAdEngine)
		{
    		mAdEngine.setAdListener(listener);
		}
    }

    /**
     * Set the background color of the ads view.
     * @param color to set
     */
    @Override
    public void setBackgroundColor(int color) 
    {
    	// This does not call super, so the layout's own background stays as it was. The color goes
    	// only to the engine.
    	if(null != mAdEngine)
		{
    		mAdEngine.setBackgroundColor(color);
		}
    }
    
    /**
     * Set a default image when no ads display.
     * @param resid the resource id of the image
     */
	public void setDefaultImage(int resid)
    {
    	// The raw resource is decoded into a Bitmap here, before the engine sees it.
    	InputStream is = getContext().getResources().openRawResource(resid);
        Bitmap bmp = new BitmapDrawable(is).getBitmap();
        try {
        	is.close();
        } catch (IOException e) {
        }
        if(null != mAdEngine)
		{
        	mAdEngine.setDefaultImage(bmp);
		}
    }
    
    /**
     * Set a default image when no ads display
     * @param url the url of a image
     */
    public void setDefaultUrl(String url)
    {
    	if(null != mAdEngine)
		{
    		mAdEngine.setDefaultUrl(url);
		}
    }
    
    /**
	 * The callback when a full screen ad returned.
	 * @param fullScreenAdView the full screen view to show.
     * @hide
	 */
	public void setFullScreenAd(FullScreenAdView fullScreenAdView) 
	{
		// The argument must be non-null and the engine must already exist, since both are used
		// without a null check.
		mFsAdView = fullScreenAdView;
		mFsAdView.setAdEngine(mAdEngine);
		mAdEngine.setFullScreenAdView(mFsAdView);
	}

    /**
     * Start timer the ads.
     */
    public void start() 
    {
    	if(null != mAdEngine)
		{
    		mAdEngine.start();
		}
    }

    /**
     * Stop timer.
     */
	public void stop() 
	{
		if(null != mAdEngine)
		{
	       mAdEngine.stop();
		}
	}
}
