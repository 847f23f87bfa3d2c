/*
 * Runs on the thread that owns the handler and steers an AdView from messages sent by background
 * work. The value of msg.what picks the action: choose a layout provider from the ad type, report
 * a failed request, show an update prompt, start the request thread for notifications, turn
 * web-click messages into click reports, or pass on pushed ad data. Each message carries a Bundle
 * whose keys depend on msg.what. Case 1 stores the received ad in the static AdView.currentBean,
 * which the click listeners read later.
 */
package com.evteria.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evteria.entity.PushBean;
import com.evteria.sundry.ResponseBean;
import com.evteria.sundry.UpdateRespones;

class AdViewHandler extends Handler {

	final AdView adView;
	private final Context context;

	AdViewHandler(AdView adView, Context context) {
		super();
		this.adView = adView;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Log.i("AdSdk", "Handler get 1");
			// The new bean replaces the previous one even when it is null, and a null bean skips
			// the layout switch.
			AdView.currentBean = (ResponseBean) msg.getData().get(
					"responseBean");

			if (AdView.currentBean != null) {
				// Type 5 is the only type that calls refresh before it switches provider. Unknown
				// types keep the current provider but still run chooseStrategy.
				switch (AdView.currentBean.getAdType()) {
				case 2:
					adView.layoutFactory = new OnlyPicLayoutProvider();
					adView.updateLayout();
					break;
				case 3:

					adView.layoutFactory = new OnlyMessageLayoutProvider();
					adView.updateLayout();
					break;
				case 1:
					adView.layoutFactory = new LogoMessageLayoutProvider();
					adView.updateLayout();
					break;
				case 5:
					adView.refresh();
					adView.layoutFactory = new DefaultAdLayoutProvider();
					adView.updateLayout();
					break;
				default:
					break;
				}
				adView.chooseStrategy();

			}
			break;
		case 2: // no ad
			if (adView.adListener != null) {
				adView.adListener.onFailedToReceiveAd();
			}
			// The listener is told first, then the layout reference is cleared.
			adView.adLayout = null;

			break;
		case 3:
			break;
		case 6://检查更新
			adView.updateResponse = (UpdateRespones) msg.getData().get(
					"updateBean");
			// The prompt appears only if updatePending was set beforehand. The flag is cleared
			// after the prompt is shown, so a later message 6 does not show it again.
			if (adView.updatePending) {
				Log.d("TAG", "updateFlag===" + adView.updatePending);
				adView.buildUpdateDialog();
				Log.d("TAG",
						"alert==" + (adView.updateDialog == null));
				if (context != null) {
					adView.updateDialog.show();
					adView.updatePending = false;
				}

			}

			break;
		case 7://通知
			Log.i("AdSdk", "get nofity");
			// The requester starts only when its thread is not running and the init data has
			// notifyFlag 1, and it gets that init data before it starts.
			if (!adView.adRequester.isAlive() && adView.initBean != null && adView.initBean.getNotifyFlag() == 1) {
				if (adView.initBean != null) {
					adView.adRequester.setInitBean(adView.initBean);
				}
				adView.adRequester.start();
			}
			break;
		case 10: // 处理WebClick的信息
			Log.i("AdSdk", "Get Handler Message");
			if (msg.getData().getString("webclick").equals("success")) {
				String adid = msg.getData().getString("aid");
				String appadid = msg.getData().getString("appAdId");
				// Uses the ad id first, then the app ad id, and falls back to a plain click report
				// when neither was put in the bundle, as with the messages from
				// DialogWebViewClient.
				if (adid != null) {
					AdView.httpEngine.reportWebClick(adid, "");
				} else if (appadid != null) {
					AdView.httpEngine.reportWebClick("", appadid);
				} else {
					AdView.httpEngine.reportClick();
				}
			}
			break;
		case 11:// 处理push回传的广告数据
			PushBean pushBean = (PushBean) msg.getData().get("pushBean");
			adView.onReceivePushBean(pushBean);
			break;
		default:
			Log.i("AdSdk", "Handler get others");
		}
	}

}
