/*
 * Shows a pushed ad as a status-bar notification that opens WebViewActivity when tapped.
 * showNotification first stores the bean's website, aid and appAdId in the pushadSP preferences.
 * If the app defines a layout named mypush, a custom view filled with icon, title and sub message
 * is used; otherwise the standard title and text are set. getInstance keeps one lazily created
 * instance and ignores the context passed on later calls.
 */
package com.evteria.sundry;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.evteria.entity.PushBean;
import com.evteria.util.ViewUtil;
import com.evteria.view.WebViewActivity;

import net.peldelia.superboxsszh.R;

/**
 * push 系统通知框
 */
public class PushNotifier {

	private Context context = null;

	public static PushNotifier instance = null;

	private NotificationManager notificationManager = null;
	
	private SharedPreferences prefs;
	
	private SharedPreferences.Editor prefsEditor;
	
	public PushNotifier(Context context) {
		this.context = context;
	}

	public static PushNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new PushNotifier(context);
		}
		return instance;
	}

	private void savePushPrefs(PushBean pushBean) {
		prefs = context.getSharedPreferences("pushadSP",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Clearing first leaves only the latest push's three values in the file.
		prefsEditor.clear();
		prefsEditor.putString("webSite", pushBean.getWebsite());
		prefsEditor.putString("aid", pushBean.getAid());
		prefsEditor.putString("appAdId", pushBean.getAppAdId());
		prefsEditor.commit();
	}
	public void showNotification(PushBean pushBean) {
		if (context == null) {
			return;
		}
		// save pushBean to preferences
		savePushPrefs(pushBean);
					
		// notification
		int icon = context.getResources().getIdentifier(
				String.valueOf(context.getApplicationInfo().icon),
				"drawable", context.getPackageName());
		icon = context.getApplicationInfo().icon;
		String tickerText = pushBean.getSubMessage();
		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());
		
		int layoutId = context
				.getResources().getIdentifier("mypush", "layout", context.getPackageName());
		
		Intent intent = new Intent(context, WebViewActivity.class);
		// Request code 100 with flags 0 gives every notification the same PendingIntent, and the
		// intent carries no ad data itself.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, 0);	
		
		if(layoutId != 0){
			RemoteViews notificationView = new RemoteViews(
					context.getPackageName(), context.getResources()
					.getIdentifier("mypush", "layout",
							context.getPackageName()));
			// set pic
			Bitmap iconBitmap = ViewUtil.loadBitmap(pushBean.getIconUrl());
			// A null bitmap leaves the layout's default image in place.
			if (iconBitmap != null) {
				notificationView.setImageViewBitmap(R.xml.preferences_killer,
						iconBitmap);
			}
			// set title
			notificationView.setTextViewText(R.xml.preferences_safe, pushBean.getTitle());
			// set sub text
			notificationView.setTextViewText(R.xml.widget_template,
					pushBean.getSubMessage());
			notification.contentView = notificationView;
		}else{
			notification.setLatestEventInfo(context, pushBean.getTitle(), pushBean.getSubMessage(), pendingIntent);
		}
		
		notification.contentIntent = pendingIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;	
		// 通知管理器的引用
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);	
		// Fixed id 2 makes each new push replace the previous notification instead of stacking.
		notificationManager.notify(2, notification);
	}
}
