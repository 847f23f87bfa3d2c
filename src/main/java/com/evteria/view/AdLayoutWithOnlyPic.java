/*
 * Shows an ad as a single full-size image, using a GifView when the bean's file type ends in "gif"
 * and a plain ImageView otherwise. Both views are created once and stretched with FIT_XY, and
 * reset is forwarded to the GifView.
 */
package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evteria.gif.GifView;
import com.evteria.util.ViewUtil;
import com.evteria.sundry.ResponseBean;

/**
 * picture only layout
 */
public class AdLayoutWithOnlyPic extends AdLayout {
    private GifView gifView;
    private ImageView picView;
    private LayoutParams layoutParams;
    private Bitmap bitmap;

    public AdLayoutWithOnlyPic(Context context) {
	super(context);
	initViews(context);
    }

    public AdLayoutWithOnlyPic(Context context, AttributeSet attrs) {
	super(context, attrs);
	initViews(context);
    }

    /**
     * init the pic view.
     * 
     * @param context
     */
    private void initViews(Context context) {
	picView = new ImageView(context);
	// gifView is always null at this point in a constructor, so a new GifView is always created.
	if (gifView == null) {
	    gifView = new GifView(context);
	}
	// One fill-parent LayoutParams is shared by both views, since only one is added per ad.
	layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	picView.setScaleType(ImageView.ScaleType.FIT_XY);
	gifView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * reset layout;
     */
    @Override
    public void reset() {
	// Only the GifView has state to reset; the plain image view is left as is.
	gifView.reset();
    }

    /**
     * set ad content;
     */
    @Override
    public void setAdBean(ResponseBean bean) {
	super.setAdBean(bean);
	// The file type is matched by suffix, so for example "image/gif" and "gif" both take the
	// animated path.
	if (bean.getFileType().endsWith("gif")) {
	    gifView.load(bean.getImageUrl());
	    addView(gifView, layoutParams);
	} else {
	    bitmap = ViewUtil.loadBitmap(bean.getImageUrl());
	    picView.setImageBitmap(bitmap);
	    addView(picView, layoutParams);
	}
    }

}
