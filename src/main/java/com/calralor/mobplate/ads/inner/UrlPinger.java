/*
 * Sends one fire-and-forget HTTP request per call on a new thread. request rejects null or blank
 * URLs; otherwise it starts a thread that runs run. run opens the connection with the supplied
 * user agent, reads only the response code for logging, and disconnects in a finally block.
 */
package com.calralor.mobplate.ads.inner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @hide
 * Fire and forget URL loaders.
 */
public final class UrlPinger implements Runnable {

    private String url;

    private String userAgent;

    private UrlPinger(String url, String userAgent) {
        this.url = url;
        this.userAgent = userAgent;
    }

    public static final void request(String url, String userAgent) {
        if ((url == null) || url.trim().length() == 0) {
            AdLog.logTrace("Could not request, as url was illegal.");
        } else {
            UrlPinger pinger = new UrlPinger(url, userAgent);
            // Each call starts its own unpooled thread, and nothing waits on it or reports the
            // outcome back to the caller.
            new Thread(pinger).start();
        }
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;

        try {
            if (AdLog.isDebugEnabled()) {
                AdLog.logDebug("Requesting URL: " + url);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }

            // Redirects are not followed, so a 3xx reply ends the ping and is only logged with its
            // code.
            connection.setInstanceFollowRedirects(false);
            connection.connect();

            // Reading the response code completes the request; the body is never read.
            int responseCode = connection.getResponseCode();
            if (AdLog.isDebugEnabled()) {
                if (responseCode >= 200 && responseCode < 300) {
                    AdLog.logTrace("Requesting URL: [" + url + "] successed.");
                } else {
                    AdLog.logTrace("Got response code(" + responseCode + ") from requesting URL: " + url);
                }
            }
        } catch (IOException exc) {
            AdLog.logVerbose("Unable to request the URL: " + url + exc, exc);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
