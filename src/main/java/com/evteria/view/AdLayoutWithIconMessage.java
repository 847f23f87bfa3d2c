package com.evteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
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
    private final String[] labels = new String[] { "安装送", "分", " " };

    public AdLayoutWithIconMessage(Context context) {
	super(context);
	initViews(context);
    }

    private void initViews(Context context) {
	LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, 50);
	container = new LinearLayout(context);
	container.setOrientation(0);
	container.setLayoutParams(containerParams);

	LayoutParams iconParams = new LayoutParams(40, -2);
	iconParams.addRule(9);
	iconView = new ImageView(context);
	iconView.setPadding(1, 4, 1, 0);

	RelativeLayout rl = new RelativeLayout(context);
	LayoutParams rlParams = new LayoutParams(-2, 50);
	rlParams.addRule(9);
	rl.setLayoutParams(rlParams);
	titleView = new TextView(context);
	titleView.setPadding(3, 0, 0, 1);
	titleView.setLines(1);
	rl.addView(titleView, rlParams);

	LayoutParams integralParams = new LayoutParams(-2, -2);
	integralParams.addRule(11);
	integralView = new TextView(context);
	rl.addView(integralView, integralParams);

	LayoutParams descParams = new LayoutParams(-2, -2);
	descParams.addRule(12);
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

	bitmap = ViewUtil.loadBitmap(bean.getImageUrl());
	if (bitmap != null) {
	    iconView.setImageBitmap(bitmap);
	}
	titleView.setText(bean.getTitle());
	titleView.setTextColor(-256);

	String integralStr = new StringBuilder(labels[0]).append(bean.getIntegral()).append(labels[1]).toString();
	if (bean.getIntegral().equals("")) {
	    integralStr = "";
	}
	SpannableString ss = new SpannableString(integralStr);
	int integralLen = integralStr.length();
	if (!bean.getIntegral().equals("")) {
	    ss.setSpan(new ForegroundColorSpan(-1), 0, 3, 34);
	    ss.setSpan(new ForegroundColorSpan(-65536), 3, integralLen - 1, 34);
	    ss.setSpan(new StyleSpan(1), 3, integralLen - 1, 34);

	    ss.setSpan(new ForegroundColorSpan(-1), integralLen - 1, integralLen, 34);
	    integralView.setText(ss);
	}

	SpannableString ss2 = new SpannableString(bean.getDescription());
	ss2.setSpan(new ForegroundColorSpan(-1), 0, bean.getDescription().length(), 34);
	descView.setText(ss2);
    }
}
