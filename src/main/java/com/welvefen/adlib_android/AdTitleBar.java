/*
 * Builds a horizontal title row for one AdItem: the item's title in bold on the left and a
 * right-aligned box holding two image views. The row's id is the item's id and both image views
 * carry that id as their tag, with click listeners that receive this bar and reach the activity
 * through getActivity. The title is placed left of the box by referring to the box's id, and every
 * image size is its bitmap size times the activity's scale. Asset names are decoded once when the
 * class loads.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvefen.download.AdItem;

import java.io.IOException;
import java.io.InputStream;

/**
 * 广告标题视图类
 */
class AdTitleBar extends LinearLayout {

	/**
	 * Index 0 is the left image, also used to size the button box; index 1 is the right image.
	 */
	private final static String[] assetNames 
	=new String[]{	unscramble(toScrambledChars("")),
									unscramble(toScrambledChars("")),
	};
	final AdActivity activity;

	public AdTitleBar(AdActivity activity, Context context, AdItem adItem) {
		super(context);
		this.activity=activity;
		// The whole bar takes the item's id, so bars for items with different ids get different
		// view ids.
		setId(adItem.id);
		setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout rl = new RelativeLayout(context);
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.setLayoutParams(rllp);
		this.addView(rl);

		// 标题
		RelativeLayout.LayoutParams rltvlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rltvlp.addRule(RelativeLayout.CENTER_VERTICAL);
		// Refers to the box created below with id 110; RelativeLayout resolves the rule at layout
		// time, so the box being added later does not matter, and the title fills the width up to
		// the box.
		rltvlp.addRule(RelativeLayout.LEFT_OF, 110);
		rltvlp.leftMargin = 5;
		rltvlp.rightMargin = 5;

		TextView tvTitle = new TextView(context);
		tvTitle.setTextSize(16);
		// The title's id 100 is distinct from the box's 110 within the same RelativeLayout.
		tvTitle.setId(100);
		tvTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		tvTitle.setText(adItem.title);
		tvTitle.setLayoutParams(rltvlp);
		rl.addView(tvTitle);

		// 按钮区
		Bitmap buttonBitmap;
		// This first load of the left image is used only to size the button box.
		try {
			InputStream is = getResources().getAssets().open(assetNames[0]);	//img
			buttonBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			buttonBitmap = null;
		}
		int width = (int) (buttonBitmap.getWidth() * AdActivity.getScale(activity));
		int height = (int) (buttonBitmap.getHeight() * AdActivity.getScale(activity));

		RelativeLayout rlc = new RelativeLayout(context);
		rlc.setId(110);
		RelativeLayout.LayoutParams rlclp = new RelativeLayout.LayoutParams(
				width * 2 + 10, height + 10);
		rlclp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlclp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlclp.rightMargin = 5;
		rlc.setLayoutParams(rlclp);
		rl.addView(rlc);

		// 左侧图片
		ImageView btnLeft = new ImageView(context);

		// The same asset is decoded again for the image actually shown.
		Bitmap leftBitmap;
		try {
			InputStream is = getResources().getAssets().open(assetNames[0]);	//img
			leftBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			leftBitmap = null;
		}
		int leftWidth = (int) (leftBitmap.getWidth() * AdActivity.getScale(activity));
		int leftHeight = (int) (leftBitmap.getHeight() * AdActivity.getScale(activity));

		RelativeLayout.LayoutParams llBtnLeft = new RelativeLayout.LayoutParams(
				leftWidth, leftHeight);
		// The left image hugs the box's left edge and the right image its right edge, both centred
		// vertically.
		llBtnLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llBtnLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		llBtnLeft.rightMargin = 5;
		// The tag carries the item id so a listener can read it from the clicked view.
		btnLeft.setTag(adItem.id);
		btnLeft.setImageDrawable(new BitmapDrawable(leftBitmap));
		btnLeft.setLayoutParams(llBtnLeft);
		// The listener receives this bar rather than the activity and reaches the activity through
		// getActivity.
		btnLeft.setOnClickListener(new LeftImageClickListener(this));
		rlc.addView(btnLeft);

		// 右侧图片
		ImageView btnRight = new ImageView(context);
		Bitmap rightBitmap = null;
		try {
			InputStream is = getResources().getAssets().open(assetNames[1]);		//img
			rightBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The right image is sized from its own bitmap, independent of the box size computed
		// above.
		int rightWidth = (int) (rightBitmap.getWidth() * AdActivity.getScale(activity));
		int rightHeight = (int) (rightBitmap.getHeight() * AdActivity.getScale(activity));

		RelativeLayout.LayoutParams llBtnRight = new RelativeLayout.LayoutParams(
				rightWidth, rightHeight);
		llBtnRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llBtnRight.addRule(RelativeLayout.CENTER_VERTICAL);
		llBtnRight.leftMargin = 10;
		btnRight.setImageDrawable(new BitmapDrawable(rightBitmap));
		btnRight.setLayoutParams(llBtnRight);
		btnRight.setTag(adItem.id);
		btnRight.setOnClickListener(new RightImageClickListener(this));
		rlc.addView(btnRight);

	}

	/**
	 * Static accessor used by the click listeners that hold this bar.
	 */
	static AdActivity getActivity(AdTitleBar titleBar) {
		return titleBar.activity;
	}

	/**
	 * Flips each char in place by XOR with one of five fixed values chosen by its index mod 5,
	 * then interns the result.
	 */
	private static final String unscramble(final char[] cArr) {
		for (int i4 = 0, sLen = cArr.length; sLen > i4; i4++) {
			switch (i4 % 5) {
			case 0:
				cArr[i4] = (char) (cArr[i4] ^ 73);
				continue;
			case 1:
				cArr[i4] = (char) (cArr[i4] ^ 101);
				continue;
			case 2:
				cArr[i4] = (char) (cArr[i4] ^ 88);
				continue;
			case 3:
				cArr[i4] = (char) (cArr[i4] ^ 85);
				continue;
			default:
				cArr[i4] = (char) (cArr[i4] ^ 42);
			}
		}
		return new String(cArr).intern();
	}

	/**
	 * Copies the string's chars; for a one-char input it also XORs that char with the value
	 * unscramble uses in its default branch.
	 */
	private static final char[] toScrambledChars(final String s) {
		final char[] cArr = s.toCharArray();
		if (cArr.length < 2) {
			cArr[0] ^= 42;
		}
		return cArr;
	}

}
