/*
 * Talks to the ad server. Each fetch method sends one HttpUtil.request to a fixed endpoint with
 * the shared AdConfig request entity, parses the JSON reply and fills a bean held in a field. The
 * report methods send download, install and click requests. Every call refills the same
 * ResponseBean, UpdateRespones, InitBean and PushBean objects, so callers get shared instances
 * whose contents change on the next fetch. The response and json fields are likewise overwritten
 * by each request. fetchInit posts to the AdManager handler captured at construction.
 */
package com.evteria.sundry;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evteria.entity.AdConfig;
import com.evteria.entity.InitBean;
import com.evteria.entity.PushBean;
import com.evteria.util.HttpUtil;
import com.evteria.view.WebViewDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告引擎 与网络交互
 */
public class HttpEngine {

	private final String tag = "HttpEngine";

	private final String revealUrl = "http://ad.adsdk.example/SmartphoneServer/reveal.shtml";

	private final String clickUrl = "http://ad.adsdk.example/SmartphoneServer/click.shtml";

	private final String downUrl = "http://ad.adsdk.example/SmartphoneServer/down.shtml";

	private final String installUrl = "http://ad.adsdk.example/SmartphoneServer/install.shtml";

	private final String checkUrl = "http://ad.adsdk.example/SmartphoneServer/integral/check.shtml";

	private final String deductUrl = "http://ad.adsdk.example/SmartphoneServer/integral/deduct.shtml";

	public final String mutualListUrl = "http://ad.adsdk.example/SmartphoneServer/wall/mutualList.shtml";

	public final String myListUrl = "http://ad.adsdk.example/SmartphoneServer/wall/myList.shtml";

	private final String initUrl = "http://ad.adsdk.example/SmartphoneServer/init.shtml";

	private final String versionUrl = "https://ad.adsdk.example/SmartphoneServer/version.shtml";

	private final String pushUrl = "http://ad.adsdk.example/SmartphoneServer/push.shtml";

	private final String picUrlKey = "picurl";

	private final String messageKey = "message";

	private final String message2Key = "message2";

	private final String integralKey = "integral";

	private final String appAdIdKey = "appAdId";

	private final String timeKey = "time";

	private final String websiteKey = "website";

	private final String clickEventKey = "clickEvent";

	private final String aidKey = "aid";

	private final String urlKey = "url";

	private final String desKey = "des";

	private final String stateKey = "state";

	private final String titleKey = "title";

	private final String typeKey = "type";

	private final String isPushKey = "isPush";

	private final String firstPushTimeKey = "firstPushTime";

	private final String intervalPushTimeKey = "intervalPushTime";

	/**
	 * Combined with WebViewDialog.urlPrefixes by buildLookupString, which reads only indexes 0, 2
	 * and 3.
	 */
	private static final String[] urlParts = { "zhi", "adview", "dian", "_",
			"3g" };

	private JSONObject json;

	private String response;

	private Context context;

	private UpdateRespones updateResponse;

	private ResponseBean responseBean;

	private InitBean initBean = null;

	private PushBean pushBean;

	/**
	 * Package-private so the click threads can read it when they run. resetRequestEntity swaps in
	 * a fresh AdConfig, and a thread picks up whichever instance the field holds when its request
	 * is made.
	 */
	AdConfig requestEntity;

	private int counter = 0;

	private String cachedText = "";

	private Handler handler;

	public HttpEngine(Context context) {
		this.context = context;
		requestEntity = new AdConfig(context, this);
		responseBean = new ResponseBean();
		updateResponse = new UpdateRespones();
		pushBean = new PushBean();
		initBean = new InitBean();
		// The handler is captured once here, so fetchInit posts to whatever AdManager returned at
		// construction time.
		initHandler();
	}

	private void initHandler() {
		handler = AdManager.getInstance(context).getHandler();
	}

	public void resetRequestEntity() {
		this.requestEntity = new AdConfig(context, this);
	}

	/**
	 * Returns at once; the requests run on a new ClickTrackThread.
	 */
	public void sendClickTrack(String adId, String appAdId) {
		new ClickTrackThread(this, adId, appAdId).start();
	}

	/**
	 * 
	 * @return ResponseBean
	 */
	public ResponseBean fetchRevealAd() {
		try {
			// Missing required keys (picurl, message, time, website, type, clickEvent) throw
			// JSONException, and non-numeric numbers throw NumberFormatException. A null response
			// throws as well. All of these land in the catch and yield null, while the optional
			// keys fall back to empty strings.
			response = HttpUtil.request(revealUrl, 1, requestEntity, null, "1");
			json = new JSONObject(response);
			responseBean.setPicUrl(json.getString(picUrlKey));
			// The icon reuses the picture URL; this method reads no separate icon key.
			responseBean.setIconUrl(responseBean.getPicUrl());
			responseBean.setMessage(json.getString(messageKey));
			if (json.has(message2Key)) {
				responseBean.setSubMessage(json.getString(message2Key));
			} else {
				responseBean.setSubMessage("");
			}
			if (json.has(appAdIdKey)) {
				responseBean.setAppAdId(json.getString(appAdIdKey));
			} else {
				responseBean.setAppAdId("");
			}
			if (json.has(integralKey)) {
				responseBean.setIntegral(json.getString(integralKey));
			} else {
				responseBean.setIntegral("");
			}

			// time, type and clickEvent arrive as strings, e.g. "30" parses to 30L.
			responseBean.setTime(Long.parseLong(json.getString(timeKey)));
			responseBean.setWebsite(json.getString(websiteKey));
			responseBean.setType(Integer.parseInt(json.getString(typeKey)));
			responseBean.setClickEvent(Integer.parseInt(json
					.getString(clickEventKey)));
			if (json.has(aidKey)) {
				responseBean.setAid(json.getString(aidKey));
			} else {
				responseBean.setAid("");
			}
		} catch (Exception e) {
			Log.e(tag, "Error in httprequest" + response);
			return null;
		}

		return responseBean;

	}

	public void reportDownload(String packageNameStr, String source) {
		Log.d("Adid", "send getIntegral  2");
		// Runs synchronously on the calling thread, unlike the click reports, which start their
		// own threads.
		HttpUtil.request(downUrl, 2, requestEntity, packageNameStr, source, 0);

	}

	public void reportClick() {
		new ReportClickThread(this).start();
	}

	public void reportInstall(String packageNameStr, String source) {
		Log.d("Adid", "send getIntegral  3");
		HttpUtil.request(installUrl, 3, requestEntity, packageNameStr, source,
				0);

	}

	public void reportClickSecondary() {
		new ReportClickAltThread(this).start();
	}

	public String getCachedText() {
		return cachedText;
	}

	public UpdateRespones fetchUpdate() {
		response = HttpUtil.request(versionUrl, 6, requestEntity, "", "", 0);
		try {
			json = new JSONObject(response);
			// The loop body ignores i, so one pass decides the result. A reply without type
			// returns null. Otherwise type, the optional des and url, and the required title are
			// copied. An empty object skips the loop and returns the bean unchanged. A non-numeric
			// type throws NumberFormatException, which this catch does not handle.
			for (int i = 0; i < json.length(); i++) {
				if (json.has(typeKey)) {
					updateResponse
							.setType(Integer.parseInt(json.getString(typeKey)));
					if (json.has(desKey)) {
						updateResponse.setDes(json.getString(desKey));
					}

					if (json.has(urlKey)) {
						updateResponse.setUrl(json.getString(urlKey));
					}

					updateResponse.setTitle(json.getString(titleKey));

				} else {
					return null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("TAG", "error");
			return null;
		}

		return updateResponse;

	}

	public InitBean fetchInit() {
		response = HttpUtil.request(initUrl, 4, requestEntity, "", "", 0);
		try {
			json = new JSONObject(response);
			// Without state, the previous InitBean values stay. With state, isPush, firstPushTime
			// and intervalPushTime are required. A missing one throws after state is already set,
			// which skips the handler message but still returns the partly updated bean.
			for (int i = 0; i < json.length(); i++) {
				if (json.has(stateKey)) {
					this.initBean.setState(json.getString(stateKey));
					this.initBean.setIsPush(json.getInt(isPushKey));
					this.initBean.setFirstPushTime(json
							.getLong(firstPushTimeKey));
					this.initBean.setIntervalPushTime(json
							.getLong(intervalPushTimeKey));
				}

			}
			Log.d("adsdk", "init()");
			// Message 7 is posted after every parse that does not throw, even when state was
			// absent.
			Message msg = handler.obtainMessage();
			msg.what = 7;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("TAG", "error");
		}

		return initBean;

	}

	public String getEntityName() {
		return requestEntity.getName();
	}

	/**
	 * Order matters: parts 0, 3 and 2, then urlPrefixes 4 and 7. The joined text goes to
	 * HttpUtil.lookup, and its result is returned unchanged.
	 */
	public String buildLookupString() {
		// assemble the key from the string parts
		String temp = urlParts[0] + urlParts[3] + urlParts[2]
				+ WebViewDialog.urlPrefixes[4] + WebViewDialog.urlPrefixes[7];
		return HttpUtil.lookup(temp);
	}

	/**
	 * 获取Push广告
	 */
	public PushBean fetchPush() {
		// Only logs; the request is still sent with the null entity.
		if (requestEntity == null) {
			Log.d("Example", "httpRequestEntity is null");
		}
		response = HttpUtil.request(pushUrl, 7, requestEntity, null, "1");
		try {
			json = new JSONObject(response);
			// The body ignores i, so it repeats the same copy json.length() times. Optional keys
			// that are absent keep the bean's previous values rather than being cleared as in
			// fetchRevealAd. A JSONException from a missing required key returns null.
			for (int i = 0; i < json.length(); i++) {
				pushBean.setPicUrl(json.getString(picUrlKey));
				pushBean.setIconUrl(pushBean.getPicUrl());
				pushBean.setType(json.getInt(typeKey));
				pushBean.setTitle(json.getString(messageKey));
				if (json.has(message2Key)) {
					pushBean.setSubMessage(json.getString(message2Key));
				}
				pushBean.setWebsite(json.getString(websiteKey));
				if (json.has(aidKey)) {
					pushBean.setAid(json.getString(aidKey));
				}
				if (json.has(appAdIdKey)) {
					pushBean.setAppAdId(json.getString(appAdIdKey));
				}
				pushBean.setClickEvent(json.getString(clickEventKey));
				if (json.has(integralKey)) {
					pushBean.setIntegral(json.getString(integralKey));
				}
				if (json.has(timeKey)) {
					pushBean.setTime(json.getLong(timeKey));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return pushBean;

	}

}
