/*
 * Base ad container that only records the ResponseBean it is given; setAdBean stores the bean in a
 * public field and reset does nothing, so subclasses override both to fill and clear their own
 * child views.
 */
package com.evteria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evteria.sundry.ResponseBean;

/**
 * handle different layout
 */
public class AdLayout extends RelativeLayout {
    public ResponseBean adBean = null;
    private Context context;

    public AdLayout(Context context) {
	super(context);
	this.context = context;
    }

    public AdLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
    }

    public void reset() {
    };

    public void setAdBean(ResponseBean ad) {
	this.adBean = ad;
    }

}
