/*
 * Shows an ad as a logo on the left, a bold animated title in the middle and a short fixed hint
 * text on the right, over a background decoded from a bundled image. Views are created with ids 1,
 * 2 and 3 first, then laid out with RelativeLayout rules that refer to those ids, so initViews
 * must run before layoutViews. setAdBean sets the background, loads the logo, styles the title and
 * restarts its animation on every call.
 */
package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.anim.AnimationUtil;
import com.evteria.util.ViewUtil;
import com.evteria.sundry.ResponseBean;

import java.io.IOException;
import java.io.InputStream;

/**
 * logo and message layout
 */
public class AdLayoutWithLogoMessage extends AdLayout {
    private Bitmap bitmap;
    private ImageView logoView;
    private TextView titleView;
    private TextView hintView;
    private LayoutParams layoutParams;

    public AdLayoutWithLogoMessage(Context context) {
	super(context);
	initViews(context);
	layoutViews(context);
    }

    public AdLayoutWithLogoMessage(Context context, AttributeSet attrs) {
	super(context, attrs);
	initViews(context);
	layoutViews(context);
    }

    /**
     * init other views;
     * 
     * @param context
     */
    private void initViews(Context context) {
	logoView = new ImageView(context);
	// Ids 1, 2 and 3 are the anchors used by the LEFT_OF and RIGHT_OF rules in layoutViews.
	logoView.setId(1);

	titleView = new TextView(context);
	titleView.setGravity(Gravity.CENTER);
	titleView.setId(2);

	hintView = new TextView(context);
	hintView.setGravity(Gravity.CENTER);
	hintView.setId(3);
    }

    /**
     * layout the contents
     * 
     * @param context
     */
    private void layoutViews(Context context) {

	// The logo is a 50 dp square converted to pixels, so it keeps its physical size across screen
	// densities.
	int iconSize = ViewUtil.dpToPx(context, 50);
	layoutParams = new LayoutParams(iconSize, iconSize);
	layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	layoutParams.bottomMargin = 4;
	layoutParams.topMargin = 5;
	// For parent-alignment rules RelativeLayout only checks that the value is non-zero, so passing
	// 1 turns the rule on.
	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
	logoView.setLayoutParams(layoutParams);
	addView(logoView);

	// The hint column is a fixed 16 px wide, full height, kept 15 px from the right edge.
	layoutParams = new LayoutParams(16, LayoutParams.FILL_PARENT);
	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
	layoutParams.rightMargin = 15;
	hintView.setLayoutParams(layoutParams);
	addView(hintView);

	// The title fills the space between the logo (id 1) and the hint (id 3).
	LayoutParams titleParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	titleParams.topMargin = 5;
	titleParams.bottomMargin = 4;
	titleParams.rightMargin = 4;
	titleParams.addRule(RelativeLayout.LEFT_OF, 3);
	titleParams.addRule(RelativeLayout.RIGHT_OF, 1);
	titleView.setLayoutParams(titleParams);
	addView(titleView);
    }

    @Override
    public void reset() {

    }

    @Override
    public void setAdBean(ResponseBean ad) {
	super.setAdBean(ad);
	// The background is decoded again on each call rather than cached.
	setBackgroundDrawable(createBackground());
	// init ad icon
	bitmap = ViewUtil.loadBitmap(ad.getImageUrl());
	if (bitmap != null) {
	    logoView.setImageBitmap(bitmap);
	}
	titleView.setText(ad.getTitle());
	titleView.setTextSize(15f);
	titleView.getPaint().setFakeBoldText(true);
	// A new animation is started on each bean so every ad change restarts it.
	titleView.startAnimation(AnimationUtil.createAnimation());
	hintView.setText("蓝帆");
    }

    /**
     * Decodes bg5.png looked up relative to this class's package on the class path; an IOException
     * is only printed, and whatever bitmap was decoded, possibly null, is wrapped in a
     * BitmapDrawable.
     */
    public Drawable createBackground() {
	Bitmap bg = null;
	try (InputStream in = getClass().getResourceAsStream("bg5.png")) {
	    bg = BitmapFactory.decodeStream(in);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return new BitmapDrawable(bg);
    }

}
