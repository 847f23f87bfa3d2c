package com.ixrilix.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Timer;

/**
 * @description: The class shows the main ad view, it can show GIF,image and text ad, it can handle the
 * event when user click these kinds of ads.
 * <br>If the ad is GIF, it can show the gif animation;
 * <br>If the ads is text type, it can show ads as a text;
 * <br>If the ads is image type, it can show ads as an image;
 */
public final class ContentView extends LinearLayout implements Handler.Callback
{
	/**
	 * The duration of time, a higher value will require more power from your device. Setting this value too high
	 * may produce jumpiness. Setting this value too low and the image may not appear to rotate at all.
	 */
	private static final int KDURATION = 1500 / 2;

	/**
	 * 广告需要显示的文字
	 */
	private StringBuffer mTxtLnkText = new StringBuffer();
	
	/**
	 * Reset and reused on every bitmap draw.
	 */
	private Matrix mMatrix = new Matrix();
	
	private ContentType mType = ContentType.ENONE;
	
	/**
	 * the foreground color of ContentView. used to show text
	 */
	private int mPenColor = Color.WHITE;
	
	/**
	 * the background color of ContentView.
	 */
	private int mBackgroundColor = Color.BLACK;
	
	/**
	 * The image which to be displayed, when EIMG and EGIF, use this
	 */
	private Bitmap mBmp = null;
	
	/**
	 * Graphical manipulation part.
	 */
	private Paint mPaint = null;
	
	/**
	 * Font for showing text ad
	 */
	private Typeface mFont = null;
	
	public ContentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
	
	public ContentView(Context context) 
	{
		super(context);
		init(context);
	}
	
	/**
	 * The GIF engine which to be set
	 */
	private GifEngine mGifEngine = null;

	/**
	 * The timer for show Gif animation
	 */
	private Timer mGifTimer = null;
	
	/**
	 * Handler that shows the next gif frame when the timer fires
	 */
	Handler mGifMsgHandler = null;

	/**
	 * 实际内容显示的View
	 */
	ImageView mImageView = null;
	
	/**
	 * Main engine of AD request&show
	 */
	AdEngine mAdEngine = null;
	
	/**
	 * Called from every constructor before any content is set.
	 */
	private void init(Context context)
    {
		// Uses RelativeLayout params because AdView, a RelativeLayout, is the parent: full width,
		// height wraps the content.
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mFont = Typeface.create("宋体", Typeface.BOLD);
		// The handler is bound to the looper of the thread running the constructor, and this class
		// handles its messages.
		mGifMsgHandler = new Handler(this);
		// A layout skips onDraw unless told otherwise, and text ads are drawn only there.
		setWillNotDraw(false);
		
		mImageView = new ImageView(context);
		// FIT_XY stretches the image to the view bounds, ignoring its aspect ratio.
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		addView(mImageView, lp);
		
		mImageView.setOnTouchListener(new ImageTouchListener(this));
    }

    /**
     * @hide
     */
	private void onDrawBitmap(Canvas canvas, Bitmap bitmap)
	{
		// The scale stays at 1.0, so the copy has the source size. It is centered in the hit rect
		// and clamped to 0 when larger. For example, a 480-wide rect and a 320-wide bitmap give lx
		// = 80, while a 600-wide bitmap gives -60, clamped to 0.
		float scaleX = 1.0f;
		float scaleY = 1.0f;
		
		Rect rect = new Rect();
		this.getHitRect(rect);
		mMatrix.reset();
		mMatrix.postScale(scaleX, scaleY);
		Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);
		int dstWidth = dstbmp.getWidth();
		int dstHeight = dstbmp.getHeight();
        int lx = (rect.width() - dstWidth) / 2;
        lx = lx <= 0 ? 0 : lx;
        int ty = (rect.height() - dstHeight) / 2;
        ty = ty > 0 ? ty : 0;
        canvas.drawBitmap(dstbmp, lx, ty, null);
	}
	
	  /**
     * Starts a card flip type rotation of the view. <br>
     * <br>
     * It works by applying a rotation animation, and setting a listener that is notified when the
     * rotation is over.
     * 
     * @param bitmap The image to set
     */
    protected void applyRotation(Bitmap bitmap)
    {
        final float centerX = getWidth() / 2.0f;
        final float centerY = getHeight() / 2.0f;
        // Turns from 0 to 90 degrees about the view center with depth 310. KDURATION is 1500 / 2 =
        // 750 ms. The bitmap goes to the listener to use when the turn ends.
        Rotate3dAnimation rotation = new Rotate3dAnimation(0.0f, 90f, centerX, centerY, 310.0f, true);
        rotation.setDuration(KDURATION);
        // Keeps the final 90-degree pose after the animation ends instead of snapping back.
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new ApplyRotationListener(this, bitmap));
        
        this.startAnimation(rotation);
    }
	
    public void cancelGifUpdateTimer()
    {
		// The field is not cleared. A cancelled Timer cannot be scheduled again, so
		// createGifUpdateTimer always makes a new one.
		if(null != mGifTimer)
		{
			mGifTimer.cancel();
		}
    }
    
    public void createGifUpdateTimer()
    {
        // The first tick fires at once, then every 2000 ms. Callers cancel the old timer first so
        // only one timer runs.
        mGifTimer = new Timer();
		mGifTimer.schedule(new GifTimerTask(this), 0, 2000);
    }

	/* (non-Javadoc)
	 * @see android.os.Handler.Callback#handleMessage(android.os.Message)
	 */
	@Override
	public boolean handleMessage(Message msg) 
	{
        // Runs on the handler's thread, so the ImageView is touched there. It shows the current
        // frame, then advances. A null frame leaves the old image and does not advance. The
        // message's what is not checked.
        mBmp = mGifEngine.getImage();
        if(null != mBmp)
        {
        	mImageView.setImageBitmap(mBmp);
        	mGifEngine.nextFrame();   
        }
		return true;
	}

	/**
	 * 因为采用的是自定义控件的显示方式，因此要求一旦控件要求刷新，则需要重新显示当前的需要显示的内容
	 */
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		if(null == mPaint)
		{
			mPaint = new Paint();
		}
		
		Rect rect = new Rect();
		this.getHitRect(rect);
		
		if(ContentType.EIMG == mType)
		{
		    //填充背景
			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, mPaint);
			
			//绘制图片
			if(null != mBmp)
			{
				onDrawBitmap(canvas, mBmp);
		    }
		}
		else if(ContentType.EGIF == mType)
		{
			// A redraw advances the frame before reading it, separately from the timer ticks.
			mGifEngine.nextFrame();
			Bitmap bmp = mGifEngine.getImage();
			if(null != bmp)
			{
			    onDrawBitmap(canvas, bmp);
			}
			else
			{
				AdLog.writeLog("onDraw, Gif bmp is null");
			}
		}
		else if(ContentType.ETXT == mType)
		{
			//填充背景
			mPaint.setColor(mBackgroundColor);
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, mPaint);
			
			//绘制文字
			mPaint.setColor(mPenColor);
		    mPaint.setTypeface(mFont);
   		 	// The text starts at x 0, with its baseline at half the view height.
   		 	canvas.drawText(mTxtLnkText.toString(), 0, rect.height()/2, mPaint);
		}
	}
	
	protected void setAdEngine(AdEngine adEngine)
	{
		mAdEngine = adEngine;
	}

    @Override
    public void setBackgroundColor(int color) 
    {
    	// Stored only for text ads and drawn in onDraw. super is not called.
    	mBackgroundColor = color;
    }

    /**
     * set the content that will show in the view
     */
	protected void setContent(Bitmap bmp)
	{
		// The GIF timer is cancelled so its ticks do not replace this image in mImageView.
		cancelGifUpdateTimer();
		mBmp = bmp;
		mType = ContentType.EIMG;
		mImageView.setImageBitmap(mBmp);
		applyRotation(mBmp);
	}
    
	/**
	 * @hide
	 */
	protected void setContent(GifEngine gifEngine)
	{
		// The engine is set before the timer starts, because the first tick fires at once and
		// handleMessage reads mGifEngine.
		mGifEngine = gifEngine;
		cancelGifUpdateTimer();
		createGifUpdateTimer();
		mType = ContentType.EGIF;
	}
	
	protected void setContent(String txt)
	{
		cancelGifUpdateTimer();
		// Clears and reuses the buffer. invalidate is needed because text is drawn only in onDraw.
		mTxtLnkText.setLength(0);
		mTxtLnkText.append(txt);
		mType = ContentType.ETXT;
		invalidate();
	}

    /** 
     * set the default image that will be show when no ad
     */
	protected void setDefaultImage(Bitmap bmp)
	{
		// Unlike setContent(Bitmap), this leaves mImageView unchanged.
		cancelGifUpdateTimer();
		mBmp = bmp;
		mType = ContentType.EIMG;
		applyRotation(mBmp);
	}
	
    /**
     * Set the typeface for the text AD.
     */
	public void setFont(Typeface tf)
	{
	   this.mFont = tf;	
	}
	
    /**
     * Set the Text ad color, it only works for the text AD.
     * @param pencolor the color in AlphaRGB format
     */
	public void setPenColor(int pencolor) 
	{
		this.mPenColor = pencolor;
	}
}
