/*
 * Handles downloads started inside an AdWebView by handing the URL to another app. It logs the
 * download details when debug is enabled and rejects URLs that java.net.URL cannot parse. It then
 * looks for activities that can view the link, starting one in a new task or showing a toast when
 * none exists.
 */
package com.calralor.mobplate.ads.inner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * @hide
 */
final class ExternalDownloadListener implements DownloadListener {

    private AdWebView adWebView;

    ExternalDownloadListener(AdWebView adWebView) {
        this.adWebView = adWebView;
    }

    /**
     * get the url as the method was called. the url format was checked before
     * sending to the external browser.
     */
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {

        if (AdLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("download info:")
            .append("\nurl:").append(url)
            .append("\nuserAgent:").append(userAgent)
            .append("\ncontentDisposition:").append(contentDisposition)
            .append("\nmimetype:").append(mimetype)
            .append("\ncontentLength:").append(contentLength);
            AdLog.logDebug(sb.toString());
        }

        try {
            // Only the parse result matters here. A malformed URL is logged and the download is
            // dropped without telling the user.
            new URL(url);
        } catch (MalformedURLException exc) {
            AdLog.logVerbose("url format error when downloading.", exc);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        adWebView.activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ResolveInfo> appList = adWebView.activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // With no matching activity, starting one would throw ActivityNotFoundException, so the
        // user is shown a toast instead.
        if (appList == null || appList.size() == 0) {
            Toast.makeText(adWebView.activity, ResourceStrings.getString(0), Toast.LENGTH_LONG).show();
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adWebView.activity.startActivityForResult(intent, 0);
        }

    }

}
