/*
 * Builds a one-row ad with an icon on the left and three text lines beside it, then fills them
 * from a ResponseBean. The constructor creates the views once, and each setAdBean call loads the
 * icon bitmap, sets a yellow title and a white description, and builds a coloured points label
 * from the bean's integral value. The label is assembled from a fixed prefix and suffix held in
 * labels, and its span offsets depend on their lengths.
 */
package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.util.ViewUtil;
import com.evteria.sundry.ResponseBean;

/**
 * icon and ad message;
 */
public class AdLayoutWithIconMessage extends AdLayout {

    private Bitmap bitmap;
    private LinearLayout container;
    private TextView integralView;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    /**
     * labels[0] is three characters long and labels[1] one character, which is why setAdBean
     * colours offsets 0..3 as the prefix and the last character as the suffix.
     */
    private final String[] labels = new String[] { "安装送", "分", " " };

    public AdLayoutWithIconMessage(Context context) {
	super(context);
	initViews(context);
    }

    private void initViews(Context context) {
	// Sizes are raw pixels: the row is 50 px high and the icon 40 px wide.
	LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 50);
	container = new LinearLayout(context);
	container.setOrientation(LinearLayout.HORIZONTAL);
	container.setLayoutParams(containerParams);

	LayoutParams iconParams = new LayoutParams(40, LayoutParams.WRAP_CONTENT);
	iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	iconView = new ImageView(context);
	iconView.setPadding(1, 4, 1, 0);

	// Inner RelativeLayout stacks the title at the top, the points label at the right and the
	// description at the bottom of the 50 px text area.
	RelativeLayout rl = new RelativeLayout(context);
	LayoutParams rlParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 50);
	rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	rl.setLayoutParams(rlParams);
	titleView = new TextView(context);
	titleView.setPadding(3, 0, 0, 1);
	titleView.setLines(1);
	rl.addView(titleView, rlParams);

	LayoutParams integralParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	integralParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	integralView = new TextView(context);
	rl.addView(integralView, integralParams);

	LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	descView = new TextView(context);
	descView.setPadding(3, 0, 0, 1);
	descView.setLines(1);
	rl.addView(descView, descParams);

	container.addView(iconView, iconParams);
	container.addView(rl);

	addView(container);
    }

    @Override
    public void setAdBean(ResponseBean bean) {
	super.setAdBean(bean);

	// If the bitmap cannot be loaded the icon keeps whatever image it had.
	bitmap = ViewUtil.loadBitmap(bean.getImageUrl());
	if (bitmap != null) {
	    iconView.setImageBitmap(bitmap);
	}
	titleView.setText(bean.getTitle());
	titleView.setTextColor(Color.YELLOW);

	// For integral "50" this gives the prefix, "50" and the suffix, six characters in all; an
	// empty integral clears the string so no label is styled.
	String integralStr = new StringBuilder(labels[0]).append(bean.getIntegral()).append(labels[1]).toString();
	if (bean.getIntegral().equals("")) {
	    integralStr = "";
	}
	SpannableString integralText = new SpannableString(integralStr);
	int integralLen = integralStr.length();
	// Worked spans for length 6: white on 0..3 (prefix), red bold on 3..5 (the number), white on
	// 5..6 (suffix); a non-empty integral is needed or the 3..len-1 range would be invalid.
	if (!bean.getIntegral().equals("")) {
	    integralText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	    integralText.setSpan(new ForegroundColorSpan(Color.RED), 3, integralLen - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	    integralText.setSpan(new StyleSpan(Typeface.BOLD), 3, integralLen - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

	    integralText.setSpan(new ForegroundColorSpan(Color.WHITE), integralLen - 1, integralLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	    integralView.setText(integralText);
	}

	// The whole description is drawn white; getDescription must not return null or the
	// SpannableString constructor fails.
	SpannableString descText = new SpannableString(bean.getDescription());
	descText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, bean.getDescription().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	descView.setText(descText);
    }
}
