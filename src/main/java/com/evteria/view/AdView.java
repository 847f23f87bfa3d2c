/*
 * Hosts the current ad and drives its display. Construction reads the screen size and configured
 * width and height, installs a shared handler, creates the HTTP engine once per process, and
 * starts a polling thread. When a new ad arrives, updateLayout swaps in a new AdLayout from the
 * layout provider, binds a click listener by ad style, and adds it with the current animation
 * pair. Size changes pick a new animation strategy, and window focus turns polling on and off. The
 * handler, HTTP engine, popup and current ad bean are static, so every AdView instance shares
 * them.
 */
package com.evteria.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.evteria.anim.AdStrategy;
import com.evteria.anim.AnimationFactory;
import com.evteria.anim.AnimationPair;
import com.evteria.anim.FadeStrategy;
import com.evteria.anim.FlipStrategy;
import com.evteria.entity.AdConfig;
import com.evteria.entity.AdStatistics;
import com.evteria.entity.InitBean;
import com.evteria.entity.PushBean;
import com.evteria.sundry.AdListener;
import com.evteria.sundry.AdManager;
import com.evteria.sundry.AdRequester;
import com.evteria.sundry.DownloadTask;
import com.evteria.sundry.HttpEngine;
import com.evteria.sundry.PollingThread;
import com.evteria.sundry.PushNotifier;
import com.evteria.sundry.ResponseBean;
import com.evteria.sundry.UpdateRespones;

/**
 * AdView which is the provider of the ads
 */
public class AdView extends RelativeLayout {
	AdLayout adLayout;
	private AdLayout previousLayout;
	AnimationPair animations;
	AdStrategy strategy;
	DownloadTask downloader;
	private LayoutParams layoutParams;
	/**
	 * Static, so the newest AdView's handler is the one given to AdManager and the polling thread.
	 */
	private static Handler handler;
	private int layoutStyle;
	/**
	 * adWidth is capped at 300 in onSizeChanged; adHeight follows the view height.
	 */
	private int adWidth, adHeight;
	private int configWidth, configHeight;
	public static int screenWidth;
	public static int screenHeight;
	private static String appId;
	private static WebViewDialog popup;
	AlertDialog updateDialog;
	Context context;
	AdRequester adRequester;
	/**
	 * Shared across instances and read by updateLayout, bindClick, layoutContent and showPopup, so
	 * it must be set before any of them runs.
	 */
	static ResponseBean currentBean;
	UpdateRespones updateResponse;
	private static AdView instance = null;
	AdListener adListener = null;
	AdLayoutProvider layoutFactory;
	static HttpEngine httpEngine;
	private PollingThread pollThread;
	private boolean backgroundSet = false;
	boolean updatePending = true;
	private int backgroundColor = 0;
	private int backgroundResource = 0;
	private GradientDrawable gradientBackground = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.GRAY,
					Color.rgb(51, 51, 51) });
	private static int counter = 0;
	
	InitBean initBean = null;

	public AdView(Context context) {
		super(context);
		this.context = context;
		// The context must be an Activity; the cast throws ClassCastException otherwise.
		updateScreenSize((Activity) context);
		init(context);
		pollThread.setActive(true);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		updateScreenSize((Activity) context);
		init(context);
		pollThread.setActive(true);
	}

	/**
	 * Types 0 and 1 take the app id from the current bean; higher types reuse the last static
	 * appId. An existing popup is reused while it is showing, otherwise it is replaced with one
	 * built for the current screen size.
	 */
	private void showPopup(int type, Context context) {
		if (type < 2) {
			appId = AdView.currentBean.getAppId();
		}
		updateScreenSize((Activity) context);
		if (AdView.popup == null) {
			if (AdView.handler == null) Log.d("test", "setVisable lanfanhandler null");
			AdView.popup = new WebViewDialog(context, appId, screenWidth, screenHeight, type);
		} else {
			if (!AdView.popup.isShowing()) {
				AdView.popup = new WebViewDialog(context, appId, screenWidth, screenHeight, type);
			}
		}
		AdView.popup.show();
	}

	/**
	 * init handler and thread
	 * 
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		setVisibility(GONE);
		// Config width and height are stored as strings and must parse as integers, or
		// NumberFormatException aborts construction.
		this.configWidth = Integer.parseInt(AdStatistics.getInstance(context).getConfig().getWidth());
		this.configHeight = Integer.parseInt(AdStatistics.getInstance(context).getConfig().getHeight());
		AdView.handler = new AdViewHandler(this, context);

		AdManager.getInstance(context).setHandler(handler);
		// The engine is created only for the first AdView in the process, so initBean is fetched
		// only then and stays null in later instances.
		if (httpEngine == null) {
			AdView.httpEngine = new HttpEngine(context);
			AdManager.getInstance(context).setHttpEngine(httpEngine);
			initBean = httpEngine.fetchInit();
			AdManager.getInstance(context).setEntityName(httpEngine.getEntityName());
		}
		// A fresh Thread is never alive, so each AdView starts its own polling thread.
		pollThread = new PollingThread(httpEngine, handler);
		if (!pollThread.isAlive()) {
			pollThread.start();
		}
		// Style 0 makes chooseStrategy pick a random animation.
		setLayoutStyle(0);
		adRequester = AdRequester.create(httpEngine, AdView.handler);
	}

	/** 显示推送消息 */
	private void handlePush(PushBean pushMessage) {
		if (pushMessage != null) {
			PushNotifier.getInstance(context).showNotification(pushMessage);
		}

	}

	/** 进行指定号码的短信内容发送 */
	private void sendSms(String number, String content) {
		Uri smsToUri = Uri.parse("smsto:" + number);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		sendIntent.putExtra("sms_body", content);
		context.startActivity(sendIntent);
	}

	private final OnClickListener defaultClick = new AdViewOpenListener(this);
	private final OnClickListener callClick = new CallClickListener(this);
	private final OnClickListener downloadClick = new DownloadClickListener(this);
	private final OnClickListener smsClick = new SplitActionClickListener(this);

	/**
	 * set up layout
	 */
	final void updateLayout() {
		// Order matters: the old layout plays its exit animation and is kept as previousLayout,
		// then the new layout gets the bean before bindClick and layoutContent read the same bean.
		layoutParams = new LayoutParams(adWidth, adHeight);
		if (adLayout != null && animations != null) adLayout.startAnimation(
				animations.exit);
		this.previousLayout = adLayout;
		adLayout = layoutFactory.getAdLayout(context);
		adLayout.setAdBean(AdView.currentBean);
		bindClick();
		layoutContent();
		if (this.adListener != null) this.adListener.onReceiveAd();

	}

	private void layoutContent() {
		// Style 1 leaves the view tree untouched, so the new layout is never added.
		switch (layoutStyle) {
		case 1:
			break;

		default:
			removeAllViews();
			if (animations != null) adLayout.startAnimation(animations
					.enter);
			layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
			setVisibility(VISIBLE);
			// Background precedence: a resource is applied, then a colour replaces it, and the
			// gradient is used only for type-5 ads while backgroundSet is false.
			if (backgroundResource != 0) adLayout.setBackgroundResource(backgroundResource);

			if (backgroundColor != 0) adLayout.setBackgroundColor(backgroundColor);

			if (!backgroundSet && AdView.currentBean.getType() == 5) adLayout.setBackgroundDrawable(this.gradientBackground);
			addView(adLayout, layoutParams);
			layoutParams = null;
			break;
		}
	}

	/**
	 * chang status
	 */
	final void refresh() {
		if (layoutFactory != null) layoutFactory.refresh();
	}

	/**
	 * load animations
	 */
	final void chooseStrategy() {
		int styleIndex = layoutStyle;
		if (layoutStyle == 0) {
			// style 0 picks one of the three animation styles at random
			styleIndex = (int) (1 + Math.random() * 3);
		}
		switch (styleIndex) {
		case 1:

			strategy = new FlipStrategy();
			break;
		case 2:

			// This strategy is built from the configured width and the current ad height, so it is
			// rebuilt whenever the size changes.
			strategy = new AnimationFactory(configWidth, adHeight);
			break;
		case 3:

			strategy = new FadeStrategy();
			break;
		default:

			strategy = new FadeStrategy();
			break;

		}
		animations = strategy.getAnimations();

	}

	/**
	 * resize when screen size changes
	 */
	private void resizePopup() {
		if (AdView.popup != null) AdView.popup.resizeAndReload(screenWidth,
				screenHeight);
	}

	/**
	 * set up upgrade popup
	 */
	final void buildUpdateDialog() {
		// Requires updateResponse to be set; the dialog cannot be cancelled with back and is only
		// created here, not shown.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);

		alertDialogBuilder.setTitle(updateResponse.getTitle());
		alertDialogBuilder
				.setMessage(updateResponse.getMessage())
				.setCancelable(false)
				.setPositiveButton("马上升级",
						new UpdateConfirmListener(this))
				.setNegativeButton("暂不升级",
						new UpdateCancelListener(this));
		updateDialog = alertDialogBuilder.create();
	}

	public void bindClick() {
		// Styles 1 and 2 store the ad URL for the open listener, style 3 stores phone and URL for
		// the download listener, 4 calls and 5 sends SMS; any other style keeps the previous
		// listener.
		switch (AdView.currentBean.getStyle()) {
		case 1:
			if (!AdView.currentBean.getUrl().equals(""))
				AdConfig.setUrl(AdView.currentBean.getUrl());
			else
				AdConfig.setUrl("");
			setOnClickListener(defaultClick);
			break;
		case 2:
			if (!AdView.currentBean.getUrl().equals(""))
				AdConfig.setUrl(AdView.currentBean.getUrl());
			else
				AdConfig.setUrl("");
			setOnClickListener(defaultClick);
			break;
		case 3:
			if (!AdView.currentBean.getPhone().equals(""))
				AdConfig.setPhone(AdView.currentBean.getPhone());
			else
				AdConfig.setPhone("");
			if (!AdView.currentBean.getUrl().equals(""))
				AdConfig.setUrl(AdView.currentBean.getUrl());
			else
				AdConfig.setUrl("");
			setOnClickListener(downloadClick);
			break;
		case 4:
			setOnClickListener(callClick);
			break;
		case 5:
			setOnClickListener(smsClick);
			break;

		}
	}

	/**
	 * set layout style;
	 * 
	 * @param style
	 */
	public void setLayoutStyle(int style) {
		this.layoutStyle = style;
	}

	/**
	 * update screen size
	 * 
	 * @param activity
	 */
	public void updateScreenSize(Activity activity) {
		// Uses the default display's pixel size, then resizes any open popup to match.
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.resizePopup();
	}

	public void setAdListener(AdListener adListener) {

		this.adListener = adListener;
	}

	@Override
	protected void onAttachedToWindow() {
		Log.d("View", "onAttachedToWindow===true");
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		Log.d("View", "onAttachedToWindow===false");
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Width is capped at 300 px: w = 480 gives 300, w = 240 stays 240.
		if (w > 300) {
			adWidth = 300;
		} else {
			adWidth = w;
		}
		adHeight = h;
		chooseStrategy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		pollThread.setActive(true);
		Log.i("AdLanfan", "hasWindowFocus===" + hasWindowFocus);
		// Uses the current focus state from hasWindowFocus() rather than the argument; polling is
		// active only while the window has focus.
		if (hasWindowFocus()) {
			pollThread.setActive(true);
		} else {
			pollThread.setActive(false);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

}
