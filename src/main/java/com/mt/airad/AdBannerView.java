/*
 * Shows one banner ad inside the host AirAD, stacking a content image, an optional WebView and a
 * clickable action image in one density-scaled 320x54 dp box. setAdContent stores the ad's
 * key-value data and then calls showBanner, which shows or hides the host, refreshes both images
 * and the WebView, and reports the show. A tap on the action image leads to processAdData, which
 * parses the "AU" JSON and lets handleAction start a dial, SMS, mail, view or MultiAD intent.
 * Events reach the app's listener as numbered messages posted to the host's messageHandler.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Child order is content image at index 0, then the WebView if any, then the action image last, so
 * the action image is drawn on top and receives the taps.
 */
class AdBannerView extends RelativeLayout {
	private int adWidth=320;
	private int adHeight=54;
	private Activity activity;
	private RelativeLayout.LayoutParams imageParams;
	private ImageView contentImage;
    private ImageView actionImage;
    /**
     * Data for the current ad, keyed by short codes such as "AA", "AU", "BT", "HN" and "ID";
     * processAdData and a null-WebView showBanner clear it.
     */
    private HashMap adData = null;
	private AdLauncher launcher;
	private AirAD host;

    protected AdBannerView(Activity activity,AirAD host) {
    	super(activity);
		this.activity = activity;
		this.host = host;
		launcher = new AdLauncher(activity);
		buildViews();
	}
	/**
	 * Pixel size comes from the screen density, e.g. density 1.5 gives 480x81. The host's own
	 * setLayoutParams replaces the width and height with WRAP_CONTENT, so the host sizes itself to
	 * this banner. The host starts GONE, and its children are replaced by this view.
	 */
	private void buildViews(){
		contentImage = new ImageView(activity);
		actionImage = new ImageView(activity);
		actionImage.setOnClickListener(new AdClickListener(this));
		float density = activity.getResources().getDisplayMetrics().density;
		adWidth=(int) (320 * density);
		adHeight=(int) (54 * density);
		imageParams = new RelativeLayout.LayoutParams(adWidth,adHeight);
		this.addView(contentImage,imageParams);
		this.addView(actionImage, imageParams);
		host.setLayoutParams(new RelativeLayout.LayoutParams(adWidth,adHeight));
		host.setVisibility(View.GONE);
		host.removeAllViews();
		host.addView(this);
	}
	/**
	 * With two images plus one WebView there are 3 children. A fourth child appears when a new
	 * WebView is added while the old one is still visible, and the next call removes index 1 (the
	 * older WebView). An invisible old WebView is removed before the new one is added.
	 */
	private void updateBannerView(WebView webView) {
		int childCount = getChildCount();
		if(childCount > 3 ){
			removeViewAt(1);
		}
		if(webView != null){
			if(getChildCount() == 3 && getChildAt(1).getVisibility() != View.VISIBLE){
				removeViewAt(1);
			}
			// The cast expects any previous parent to be an AdBannerView; detaching first is
			// needed because a view can have only one parent.
			AdBannerView oldParent = (AdBannerView)webView.getParent();
			if (oldParent != null)
			oldParent.removeView(webView);
			// Inserting at count-1 keeps the action image as the last child, so it stays on top.
			addView(webView,this.getChildCount()-1, imageParams);
		}
	}
	/**
	 * Does nothing unless ad data is present. It posts event 6 (the banner-clicked callback) and a
	 * message to the tracker. It returns early when "AA" or "AU" is missing, or when the JSON has
	 * no "ADDR" or fails to parse. adData is cleared only after handleAction, so a repeat call is
	 * a no-op.
	 */
	final void processAdData() {
		if (this.adData != null) {
			notifyListener(6);
			if(host.adTracker != null) {
				Message message = new Message();
				message.obj = null;
				host.adTracker.clickHandler.sendMessage(message);
			}
			String actionType = (String) adData.get("AA");
			if (actionType == null) return;
			String actionString =(String)adData.get("AU");
			if (actionString == null) return;
			String addr = null, sub = null, body = null;
			JSONObject actionJson = null;
			try {
				actionJson=new JSONObject(actionString);
				addr=actionJson.getString("ADDR");
				// optString with a null fallback leaves sub and body null when absent, and
				// handleAction checks for that per action type.
				sub=actionJson.optString("SUB", null);
				body=actionJson.optString("BODY", null);
			} catch (Exception e) { return;}
			handleAction(actionType,addr,sub,body);
			adData = null;
		}
	}
	/**
	 * A null WebView hides the host only after an ad has loaded. Then the launcher hides the
	 * banner and the ad data is cleared.
	 */
	private void showBanner(WebView webView){
		if (null == webView) {
			if (host.adLoaded && host.getVisibility() != View.GONE) {
				host.setVisibility(View.GONE);
			}
		} else {
			if (host.getVisibility() != View.VISIBLE) {
				host.setVisibility(View.VISIBLE);
			}
			this.showImage(1);
			this.showImage(2);
		}
		updateBannerView(webView);
		if(null == webView){
			launcher.hide(activity, this);
			adData = null;
		} else {
			// "BT" equal to "1" gives the direction flag passed to the launcher's show.
			boolean direction = ((String)adData.get("BT")).equals("1");
			launcher.show(activity, this,direction);
			if (adData != null && host.adTracker != null) {
				host.adTracker.reportShow((String)adData.get("ID"));
			}
		}
	}
	private void reportClick() {
		if(host.adTracker != null) {
			host.adTracker.reportClick((String)adData.get("ID"));
		}
	}
	/**
	 * Id 1 refreshes the content image and id 2 the action image from the shared bitmaps; FIT_XY
	 * stretches each bitmap to the banner box; other ids are ignored.
	 */
	protected void showImage(int id) {
		if (id == 1) {
			contentImage.setImageBitmap(AdState.contentBitmap);
			contentImage.setScaleType(ScaleType.FIT_XY);
		} else if (id == 2) {
			actionImage.setImageBitmap(AdState.actionBitmap);
			actionImage.setScaleType(ScaleType.FIT_XY);
		}
	}
	/**
	 * The data must be stored before showBanner, which reads "BT" and "ID" from it.
	 */
	protected void setAdContent(WebView webView,HashMap adData) {
		this.adData=adData;
		showBanner(webView);
	}
	/**
	 * Type "0" opens MultiAD with the URL formed from "HN" followed by addr, e.g. "base/" and
	 * "page" give "base/page". This branch calls no reportClick here; MultiAD reports when loading
	 * ends. Types "1" and "2" need a SIM. Type "2" also needs a body, and type "3" needs sub and
	 * body as well. Unknown types do nothing.
	 */
	protected void handleAction(String actionType, String addr, String sub, String body) {
		if(actionType.equals("0")){
			if (addr != null) {
				Intent intent=new Intent();
				intent.setClass(activity, MultiAD.class);
				intent.putExtra("adURL", (String)adData.get("HN")+addr);
				intent.putExtra("adID", (String)adData.get("ID"));
				activity.startActivity(intent);
			}
		} else if (actionType.equals("1")) {
			if (addr!= null&&AdState.simAvailable) {
				Intent dialIntent= new Intent("android.intent.action.VIEW", Uri
						.parse("tel:" + addr));
				activity.startActivity(dialIntent);
				reportClick();
			} else { AdLogger.d(":SIM Card is not available "); }
		} else if (actionType.equals("2")) {
			if(AdState.simAvailable){
				if (addr != null && body != null) {
					Intent smsIntent = new Intent("android.intent.action.VIEW", Uri.parse("smsto:"+addr));
					smsIntent.putExtra("sms_body", body);
					activity.startActivity(smsIntent);
					reportClick();
				} else { AdLogger.d(":SIM Card is not available"); }
			}
		} else if (actionType.equals("3")) {
			if (addr != null && body != null && sub != null) {
				// Subject and body are URI-encoded so spaces and '&' stay inside their query
				// parameters.
				Intent emailIntent= new Intent("android.intent.action.VIEW",Uri.parse("mailto:" + addr+ "?subject=" + Uri.encode(sub) + "&body=" + Uri.encode(body)));
				activity.startActivity(emailIntent);
				reportClick();
			} else { AdLogger.d(""); }
		} else if (actionType.equals("4")) {
			if (addr != null) {
				try {
					// Errors from parsing or from starting the activity are caught and logged only
					// for this type.
					Intent downloadIntent = new Intent("android.intent.action.VIEW",Uri.parse(addr));
					activity.startActivity(downloadIntent);
					reportClick();
				} catch (Exception e) { AdLogger.d(""); }
			}
		} else if (actionType.equals("5")) {
			if (addr != null) {
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(addr));
				activity.startActivity(intent);
				reportClick();
			} else { AdLogger.d(""); }
		}
	}
	/**
	 * Event codes map to listener callbacks in AdViewMessageHandler, e.g. 6 becomes
	 * onAdBannerClicked.
	 */
	protected void notifyListener(int event)
	{
		Message msg = new Message();
		msg.what = event;
		host.messageHandler.sendMessage(msg);
	}
}
