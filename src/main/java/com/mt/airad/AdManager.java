/*
 * Drives the ad lifecycle as a process-wide singleton: construction checks the environment and, if
 * that passes, schedules an online request on a background Timer. fetchAd repeats that request,
 * sleeping between tries, until a response arrives or no live ad remains; a status of "1" starts
 * stats polling and a zero-delay timeout task. refresh and requestAdLoad hand work to the UI
 * thread by posting to Handlers, which pass loaded WebViews and parameters back to the current
 * banner. close is one-shot: a finished flag keeps the close message from being sent twice.
 */
package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

class AdManager {
	private Context context;
	private AdStore adStore;
	protected Handler webMessageHandler;
	AdStats statsReporter;

	private Handler trackerHandler;
	private Handler showHandler;
	private Handler closeHandler;

	private Timer pollTimer;

	private AdCollector collector;
	AdRequestBuilder requestBuilder;
	/**
	 * Single shared instance; set once by init and never reset here, so later init calls ignore
	 * their Context.
	 */
	static AdManager instance = null;
	protected AdState adState;
	protected Timer timer;
	protected Timer refreshTimer = null;
	/**
	 * Pending timeout task on refreshTimer, kept so scheduleTimeout can cancel it before queuing a
	 * new one, leaving at most one pending.
	 */
	private TimerTask refreshTimeoutTask = null;

	WebView loadedWebView = null;
	private WebView activeWebView;
	/**
	 * Parameters last posted by requestAdLoad; handleLoaded passes them to the banner along with
	 * the loaded WebView.
	 */
	private HashMap lastParams = null;
	/**
	 * Rotating pool of at most two WebViews, created lazily by obtainWebView.
	 */
	private Queue webViewPool;

	/**
	 * Set by markPending when refresh found nothing loaded; resumePending clears it and runs
	 * refresh again.
	 */
	private boolean hasStopped = false;
	protected boolean finished = false;

	/**
	 * Timers and handlers are built before checkEnvironment, because that check may call close,
	 * which posts through closeHandler.
	 */
	private AdManager(Context context) {
		this.context = context;
		adStore = AdStore.get_Instance(context);

		adState = AdState.getInstance();
		statsReporter = new AdStats(context);

		timer = new Timer();
		refreshTimer = new Timer(true);

		showHandler = new AdShowHandler(this);

		webMessageHandler = new WebViewMessageHandler(this);

		closeHandler = new AdCloseHandler(this);

		trackerHandler = new AdTrackerHandler(this);

		this.checkEnvironment();
	}

	protected static AdManager get() {
		return instance;
	}

	/**
	 * Creates the singleton only on the first call; later calls return it unchanged whatever
	 * Context they pass.
	 */
	protected static AdManager init(Context context) {
		if (instance == null) {
			instance = new AdManager(context);

		}
		return instance;
	}

	/**
	 * Runs on the handler's thread with the WebView from a posted message; with no current ad it
	 * closes instead of showing anything.
	 */
	protected void handleLoaded(WebView loadedWebView) {
		AdBannerView bannerView = currentAdBanner();
		if (bannerView == null) {
			this.close();
		} else {
			bannerView.setAdContent(loadedWebView, lastParams);
		}
	}

	/**
	 * Each event runs as its own zero-delay task on the shared timer; if timer is null the event
	 * is dropped.
	 */
	private void scheduleEvent(String event, String time) {
		if (timer != null) {
			timer.schedule(new AdLoadTask(this, event, time), 0);
		}
	}

	private void scheduleFetch(boolean event) {
		if (timer != null) {
			timer.schedule(new AdOnlineTask(this, event), 0);
		}
	}

	/**
	 * Cancels any earlier poll timer so only one stats poll runs; period is in milliseconds, as
	 * Timer expects.
	 */
	private void startPolling(int period) {
		if (pollTimer != null) {
			pollTimer.cancel();
		}
		pollTimer = new Timer();
		pollTimer.schedule(new AdPollTask(this), 0, period);
	}

	/**
	 * Blocking loop run from a timer task: an empty response means the request failed, so it logs,
	 * sleeps adState.sleepMillis and tries again. Before each retry it drops ads whose activity is
	 * finishing, and if none remain it closes and returns instead of looping on.
	 */
	protected void fetchAd(boolean event) {
		do {
			HashMap response = requestBuilder.fetchOnline(event);
			if (!response.isEmpty()) {
				processResponse(response);
				return;
			}
			try {
				AdLogger.logOnlineFailed();
				Thread.sleep(adState.sleepMillis);
			} catch (InterruptedException e) {
			}

			if (adState == null) {
				this.close();
				return;
			}

			while (adState.currentAd() != null
					&& adState.currentAd().activity.isFinishing()) {
				adState.clearCurrent();
			}

			if (adState.currentAd() == null) {
				this.close();
				return;
			}
		} while (true);
	}

	/**
	 * Runs once from the constructor. A bad manifest closes and throws; a null or rejected app id
	 * logs and closes; otherwise it logs the version, builds the collector and request builder,
	 * and queues the first online fetch with event false.
	 */
	private void checkEnvironment() {
		if (!AdState.manifestOk) {
			this.close();
			throw new ActivityNotFoundException();
		}
		String appId = AdState.appId;
		if (appId == null) {
			AdLogger.logError("");
			this.close();
		} else if (appId.indexOf(1) == 45 && appId.indexOf(0) != 49) {
			AdLogger.logError("");
			this.close();
		} else {
			AdLogger.logVersion();
			collector = AdCollector.getInstance(context);
			requestBuilder = new AdRequestBuilder(context);
			scheduleFetch(false);
		}
	}

	/**
	 * Recreates refreshTimer if stop cleared it and cancels the previous timeout task so only the
	 * newest one fires; timeout is a delay in milliseconds.
	 */
	private void scheduleTimeout(int timeout) {
		if (refreshTimer == null) {
			refreshTimer = new Timer(true);
		}
		if (refreshTimeoutTask != null) {
			refreshTimeoutTask.cancel();
		}
		refreshTimeoutTask = new AdTimeoutTask(this);
		refreshTimer.schedule(refreshTimeoutTask, timeout);
	}

	/**
	 * Discards ads whose activity is finishing, closes if none is left, then posts a WebView
	 * message to the UI handler. With focus and nothing loaded it marks itself pending and
	 * requests a load; with a loaded view it also schedules another load two seconds later. Unless
	 * it closed, it ends by rearming the timeout with refreshInterval.
	 */
	final void refresh() {
		while (adState.currentAd() != null
				&& adState.currentAd().activity.isFinishing()) {
			adState.clearCurrent();
		}

		if (adState.currentAd() == null) {
			this.close();
			return;
		}

		if (this.hasFocus()) {
			Message message;
			if (this.loadedWebView == null) {
				message = new Message();
				message.obj = loadedWebView;
				webMessageHandler.sendMessage(message);
				this.markPending();
			} else if (loadedWebView.getTag() != null) {
				message = new Message();
				message.obj = loadedWebView;
				webMessageHandler.sendMessage(message);
				this.scheduleRefreshTick();
				loadedWebView = null;
			} else {
				loadedWebView = null;
				message = new Message();
				message.obj = loadedWebView;
				webMessageHandler.sendMessage(message);
				this.scheduleRefreshTick();
			}
		} else {
			loadedWebView = null;
			Message message = new Message();
			message.obj = loadedWebView;
			webMessageHandler.sendMessage(message);
		}

		this.scheduleTimeout(adState.refreshInterval);
	}

	/**
	 * Codes sent here are 1 after an unaccepted online response, 2 when an ad list has entries and
	 * 3 when the list is missing or empty; with no current ad nothing is sent.
	 */
	private void sendMessageToAd(int what) {
		Message message = new Message();
		message.what = what;
		AirAD currentAd = adState.currentAd();
		if (currentAd == null) {
			return;
		}
		currentAd.messageHandler.sendMessage(message);
	}

	/**
	 * Null and "1" do nothing, "2" posts to the tracker handler, and any other status closes the
	 * manager.
	 */
	private void handleCode(String state) {
		if (state == null) {

		} else if (state.equals("1")) {

		} else if (state.equals("2")) {
			trackerHandler.sendEmptyMessage(0);
		} else {
			close();
		}
	}

	private void handleResponseCode(HashMap response) {
		if (response == null)
			return;
		String state = (String) response.get("");
		this.handleCode(state);

	}

	/**
	 * Sets hasStopped before asking for a load so resumePending can repeat refresh later.
	 */
	private void markPending() {
		this.hasStopped = true;
		this.requestAdLoad();
	}

	private void scheduleRefreshTick() {
		if (refreshTimer == null) {
			return;
		}
		TimerTask task = new AdRefreshTask(this);
		// Next load request fires 2000 ms later.
		refreshTimer.schedule(task, 2000);
	}

	final void resumePending() {
		if (hasStopped) {
			hasStopped = false;
			this.refresh();
		}
	}

	/**
	 * Acts only while the ad's window has focus; a null result from fetchParams posts nothing and
	 * leaves lastParams unchanged.
	 */
	final void requestAdLoad() {
		if (this.hasFocus()) {
			HashMap params = fetchParams();
			if (params != null) {
				this.lastParams = params;
				Message msg = new Message();
				msg.obj = params;
				showHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Creates WebViews until the pool holds two, then rotates: the head is taken and put back at
	 * the tail, so calls alternate between the two views. Each new view starts hidden, without
	 * zoom, with scripts on and its own AdWebViewClient; later settings are gated by SDK level
	 * because older releases lack those methods.
	 */
	final WebView obtainWebView() {
		if (webViewPool == null) {
			webViewPool = new LinkedList();
		}
		if (webViewPool.size() < 2) {
			WebView adView = new WebView(context);
			adView.setBackgroundDrawable(new BitmapDrawable(
					AdState.backgroundImage));
			adView.setVisibility(View.INVISIBLE);
			WebSettings webSettings = adView.getSettings();
			webSettings.setSupportZoom(false);
			webSettings.setJavaScriptEnabled(true);
			int sdkVersion = Build.VERSION.SDK_INT;
			if (sdkVersion >= Build.VERSION_CODES.DONUT) {
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				webSettings.setSupportMultipleWindows(false);
				webSettings.setJavaScriptEnabled(true);
				webSettings.setPluginsEnabled(true);
				webSettings.setAllowFileAccess(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			}
			if (sdkVersion >= Build.VERSION_CODES.ECLAIR) {
				webSettings.setDatabaseEnabled(true);
				webSettings.setGeolocationEnabled(true);
			}
			if (sdkVersion >= Build.VERSION_CODES.ECLAIR_MR1) {
				webSettings.setAppCacheEnabled(true);
				webSettings.setAppCacheMaxSize(1000);
				webSettings.setDomStorageEnabled(true);
			}

			adView.setHorizontalScrollBarEnabled(false);
			WebViewClient webViewClient = new AdWebViewClient(this, adView);

			adView.setWebViewClient(webViewClient);
			webViewPool.offer(adView);
			activeWebView = adView;
		} else {
			activeWebView = (WebView) webViewPool.poll();
			webViewPool.offer(activeWebView);
		}
		return activeWebView;
	}

	private AdBannerView currentAdBanner() {
		AirAD ad = adState.currentAd();
		if (ad == null) {
			return null;
		}
		return ad.bannerView;
	}

	/**
	 * Focus means the current ad's activity window has focus; no current ad counts as no focus.
	 */
	private boolean hasFocus() {
		AirAD ad = adState.currentAd();
		if (ad == null) {
			return false;
		}
		return ad.activity.hasWindowFocus();
	}

	/**
	 * Reads params from AdState; if none, fetches the ad list once and, only when it was accepted,
	 * reads again, so each call makes at most one network request.
	 */
	private HashMap fetchParams() {
		HashMap params = adState.collectParams();
		if (params == null && this.hasAdResponse()) {
			params = adState.collectParams();
		}

		return params;
	}

	private boolean hasAdResponse() {
		HashMap adlist = requestBuilder.fetchAdList();
		return this.handleAdResponse(adlist);
	}

	/**
	 * Cancels and drops the refresh timer, so a later scheduleTimeout builds a fresh one, then
	 * queues an online fetch with event true.
	 */
	final void stop() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		adState.adShowing = false;
		this.scheduleFetch(true);
	}

	/**
	 * Does nothing once stop has cleared the timer. A cancelled Timer accepts no tasks, hence the
	 * new Timer before the timeout is scheduled.
	 */
	protected void restartRefresh(int time) {
		if (refreshTimer != null) {
			refreshTimer.cancel();

			refreshTimer = new Timer();
			this.scheduleTimeout(time);

		}
	}

	protected void showBanner(String time) {
		scheduleEvent("bannerShow", time);
	}

	/**
	 * Status "1" marks the ad as showing, starts stats polling, stores the collected values and
	 * fires the timeout task at once; "5" and any other status send code 1 to the ad and close.
	 */
	protected void processResponse(HashMap response) {
		if (response.get("MSG") != null) {
			AdLogger.logInfo((String) response.get("MSG"));
		}
		if (((String) response.get("")).equals("1")) {
			adState.adShowing = true;
			startPolling(AdState.pollInterval);
			collector.collect((String) response.get(""),
					(String) response.get(""),
					(String) response.get(""));

			adStore.put("", response.get(""));

			this.scheduleTimeout(0);
		} else if (((String) response.get("")).equals("5")) {
			this.sendMessageToAd(1);
			this.close();
		} else {
			this.sendMessageToAd(1);
			this.close();
		}

	}

	/**
	 * First call flips finished and posts to closeHandler; later calls do nothing.
	 */
	protected void close() {
		if (!finished) {
			finished = !finished;
		

			closeHandler.sendEmptyMessage(0);

		}

	}

	protected void showAd(String time) {
		scheduleEvent("adShow", time);
	}

	/**
	 * Returns true only for status "1": stores the ad list in AdState and sends 2 if it holds
	 * entries, else 3. A null or empty map means the request failed and sends 3; other statuses go
	 * through handleCode.
	 */
	protected boolean handleAdResponse(HashMap response) {
		if (response == null || response.isEmpty()) {
			AdLogger.logAdFailed();
			sendMessageToAd(3);
			return false;
		} else {
			if (response.get("MSG") != null) {
				AdLogger.logInfo((String) response.get("MSG"));
			}
			if (((String) response.get("")).equals("1")) {
				adState.setAds((List) response.get(""));
				if (((List) response.get("")).isEmpty())
					sendMessageToAd(3);

				else
					sendMessageToAd(2);

				return true;
			} else {
				handleResponseCode(response);
				return false;
			}
		}

	}

	protected void showFinished(String time) {
		scheduleEvent("adShowFinished", time);
	}

	/**
	 * Null maps are ignored; others are routed by status as in handleCode.
	 */
	protected void onStatusMap(HashMap response) {
		if (response != null) {
			handleResponseCode(response);
		}
	}

}
