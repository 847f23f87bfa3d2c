/*
 * Builds an in-ad browser screen as a vertical stack: a thin progress bar on top, a WebView that
 * takes the remaining height, and a bitmap-backed toolbar with back, forward, a third button and
 * an ad image at the bottom. The WebView is created here and stored on the AdActivity, which also
 * receives the back and forward buttons and both bitmaps for each, so code holding the activity
 * can redraw them later. The handler, the chrome and view clients and every click listener are
 * given this view and reach the activity through getActivity. Asset names are decoded once when
 * the class loads, and the URL is loaded only after every client is attached.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * 浏览器视图
 */
class AdBrowserView extends LinearLayout {

	/**
	 * Decoded at class load; by use below, index 0 is the toolbar background, 1 and 7 the back
	 * button's two images, 3 and 4 the forward button's two images, 2 the third button, 5 the ad
	 * image, and 6 the name of a method invoked on the progress bar.
	 */
	private final static String[] assetNames 
	=new String[]{	unscramble(toScrambledChars("")),
									unscramble(toScrambledChars("")),
									unscramble(toScrambledChars("")),
									unscramble(toScrambledChars("")),
									unscramble(toScrambledChars("")),
									unscramble(toScrambledChars("")),
									unscramble(toScrambledChars("")),
									unscramble(toScrambledChars("")),
	};
	/**
	 * Package-private rather than private, so other classes in this package that are given this
	 * view can read these fields.
	 */
	RelativeLayout progressContainer;
	ProgressBar progressBar;
	Handler handler;
	private ImageView adImage;
	/**
	 * Owns the WebView and the toolbar buttons; final because every listener and client reaches it
	 * through this view.
	 */
	final AdActivity activity;

	public AdBrowserView(AdActivity activity, Context context, final String url) {
		super(context);
		this.progressContainer = null;
		this.progressBar = null;
		this.activity = activity;
		// Created before any child view, so it exists before any client or listener that is given
		// this view.
		handler = new BrowserHandler(this);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		// 加载进度条
		progressContainer = new RelativeLayout(context);
		// Added first, so in the vertical layout it sits above the WebView.
		this.addView(progressContainer);

		try {

			progressBar = new ProgressBar(context);
			// Calls the method named by assetNames[6] on the progress bar with false through
			// reflection, before the indeterminate flag and drawables are set.
			ReflectionHelper.invoke(progressBar,assetNames[6],new Boolean(false));
			progressBar.setIndeterminate(false);
			progressBar.setProgressDrawable(getResources().getDrawable(
					android.R.drawable.progress_horizontal));
			progressBar.setIndeterminateDrawable(getResources().getDrawable(
					android.R.drawable.progress_indeterminate_horizontal));
			progressBar.setMinimumHeight(5);
			// Height is 5 scaled by the activity's scale and truncated to int, e.g. a scale of 1.5
			// gives 7.5, so 7 pixels.
			RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					(int) (5 * AdActivity.getScale(activity)));
			progressBar.setLayoutParams(progressBarLayoutParams);
			// Progress runs 0 to 100 and starts empty.
			progressBar.setMax(100);
			progressBar.setProgress(0);
			progressBar.setId(3);
			progressContainer.addView(progressBar);

			adImage = new ImageView(context);
			// The click listener keeps the URL this browser was opened with.
			adImage.setOnClickListener(new AdImageClickListener(this, url));

			InputStream is = getResources().getAssets().open(assetNames[5]);	//img
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			// Image size is the bitmap size times the scale, e.g. a 40x30 bitmap at scale 2 gives
			// an 80x60 view.
			int width = (int) (bmp.getWidth() * AdActivity.getScale(activity));
			int height = (int) (bmp.getHeight() * AdActivity.getScale(activity));
			LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			adImage.setBackgroundDrawable(new BitmapDrawable(bmp));
			adImage.setLayoutParams(lp);
		} catch (IOException e) {
			e.printStackTrace();
		}

	    // 浏览器视图
		AdActivity.setWebView(activity, new WebView(context));
		AdActivity.getWebView(activity).getSettings().setJavaScriptEnabled(true);
		AdActivity.getWebView(activity).getSettings().setAllowFileAccess(true);
		AdActivity.getWebView(activity).getSettings().setBuiltInZoomControls(true);

		AdActivity.getWebView(activity).getSettings().setPluginsEnabled(true);

		AdActivity.getWebView(activity).getSettings().setSupportZoom(true);

		// Added second, so it sits between the progress bar and the toolbar.
		this.addView(AdActivity.getWebView(activity));

		LinearLayout toolbar = new LinearLayout(context);
		Bitmap toolbarBitmap = null;
		try {
			InputStream is = getResources().getAssets().open(assetNames[0]);//img
			toolbarBitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// The toolbar is as tall as its scaled background bitmap, and each of its four cells below
		// uses this same height.
		int toolbarHeight = (int) (toolbarBitmap.getHeight() * AdActivity.getScale(activity));
		toolbar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				toolbarHeight));
		toolbar.setBackgroundDrawable(new BitmapDrawable(toolbarBitmap));

		// Zero-content width with weight 1 on all four cells makes LinearLayout share the toolbar
		// width equally among them.
		LinearLayout.LayoutParams rlEach = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, toolbarHeight, 1.0f);

		
		RelativeLayout backrl = new RelativeLayout(context);
		backrl.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout forwardrl = new RelativeLayout(context);
		forwardrl.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout netStatusRl = new RelativeLayout(context);
		netStatusRl.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout outrl = new RelativeLayout(context);
		outrl.setGravity(Gravity.CENTER_HORIZONTAL);

		backrl.setLayoutParams(rlEach);
		forwardrl.setLayoutParams(rlEach);
		netStatusRl.setLayoutParams(rlEach);
		outrl.setLayoutParams(rlEach);

		// Stored on the activity so the same instances can have their background swapped after
		// navigation.
		activity.backButton = new Button(context);
		activity.forwardButton = new Button(context);
		try {
			InputStream is = getResources().getAssets().open(assetNames[1]);//img
			activity.backBitmap = BitmapFactory.decodeStream(is);
			is.close();
			is = getResources().getAssets().open(assetNames[7]);//img
			activity.backDisabledBitmap = BitmapFactory.decodeStream(is);
			is.close();
			int leftWidth = (int) (activity.backBitmap.getWidth() * AdActivity.getScale(activity));
			int leftHeight = (int) (activity.backBitmap.getHeight() * AdActivity.getScale(activity));

			LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(
					leftWidth, leftHeight);
			activity.backButton.setLayoutParams(paramsLeft);

			is = getResources().getAssets().open(assetNames[3]);//img
			activity.forwardBitmap = BitmapFactory.decodeStream(is);
			is.close();
			is = getResources().getAssets().open(assetNames[4]);//img
			activity.forwardDisabledBitmap = BitmapFactory.decodeStream(is);
			is.close();
			int rightWidth = (int) (activity.forwardBitmap.getWidth() * AdActivity.getScale(activity));
			int rightHeight = (int) (activity.forwardBitmap.getHeight() * AdActivity.getScale(activity));

			LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
					rightWidth, rightHeight);
			activity.forwardButton.setLayoutParams(paramsRight);

			// A fresh WebView has no history yet, so this normally chooses the disabled image; the
			// check still ties the first state to the WebView.
			if (AdActivity.getWebView(activity).canGoBack()) {
				activity.backButton.setBackgroundDrawable(new BitmapDrawable(activity.backBitmap));
			} else {
				activity.backButton.setBackgroundDrawable(new BitmapDrawable(activity.backDisabledBitmap));
			}

			activity.backButton.setOnClickListener(new BackClickListener(this));
			if (AdActivity.getWebView(activity).canGoForward()) {
				activity.forwardButton.setBackgroundDrawable(new BitmapDrawable(activity.forwardBitmap));
			} else {
				activity.forwardButton.setBackgroundDrawable(new BitmapDrawable(activity.forwardDisabledBitmap));
			}
			activity.forwardButton.setOnClickListener(new ForwardClickListener(this));

			Button thirdButton = new Button(context);
			thirdButton.setOnClickListener(new ToolbarButtonClickListener(this));

			is = getResources().getAssets().open(assetNames[2]);		//img
			Bitmap thirdBitmap = BitmapFactory.decodeStream(is);
			is.close();
			int width = (int) (thirdBitmap.getWidth() * AdActivity.getScale(activity));
			int height = (int) (thirdBitmap.getHeight() * AdActivity.getScale(activity));
			LinearLayout.LayoutParams paramShare = new LinearLayout.LayoutParams(
					width, height);

			thirdButton.setLayoutParams(paramShare);
			thirdButton.setBackgroundDrawable(new BitmapDrawable(thirdBitmap));

			backrl.addView(activity.backButton);
			forwardrl.addView(activity.forwardButton);
			netStatusRl.addView(thirdButton);

			// The ad image occupies the fourth cell of the toolbar.
			outrl.addView(adImage);
			toolbar.addView(backrl);
			toolbar.addView(forwardrl);
			toolbar.addView(netStatusRl);
			toolbar.addView(outrl);

			// Added last, so the toolbar sits below the WebView; it is added only if every toolbar
			// image in this block loaded.
			this.addView(toolbar);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Wrap-content height with weight 1 makes the WebView take all the height left between the
		// progress bar and the toolbar.
		LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		webViewParams.weight = 1.0f;
		AdActivity.getWebView(activity).setLayoutParams(webViewParams);
		AdActivity.getWebView(activity).getSettings().setJavaScriptEnabled(true);
		AdActivity.getWebView(activity).requestFocus();
		// Both clients receive this view, through which they can reach the progress bar and the
		// activity.
		AdActivity.getWebView(activity).setWebChromeClient(new BrowserChromeClient(this));
		AdActivity.getWebView(activity).setWebViewClient(new BrowserViewClient(this));

		// Loading last ensures both clients are attached before the first page event.
		AdActivity.getWebView(activity).loadUrl(url);
	}

	/**
	 * Static accessor used by helper classes that hold this view.
	 */
	static AdActivity getActivity(AdBrowserView browserView) {
		return browserView.activity;
	}

	/**
	 * Flips each char in place by XOR with one of five fixed values chosen by its index mod 5,
	 * then interns the result; since XOR undoes itself, running the same pattern twice restores
	 * the input.
	 */
	private static final String unscramble(final char[] cArr) {
		for (int i4 = 0, sLen = cArr.length; sLen > i4; i4++) {
			switch (i4 % 5) {
			case 0:
				cArr[i4] = (char) (cArr[i4] ^ 8);
				continue;
			case 1:
				cArr[i4] = (char) (cArr[i4] ^ 79);
				continue;
			case 2:
				cArr[i4] = (char) (cArr[i4] ^ 45);
				continue;
			case 3:
				cArr[i4] = (char) (cArr[i4] ^ 90);
				continue;
			default:
				cArr[i4] = (char) (cArr[i4] ^ 7);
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
			cArr[0] ^= 7;
		}
		return cArr;
	}
}
