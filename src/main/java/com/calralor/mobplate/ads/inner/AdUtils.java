/*
 * Builds and caches a user-agent string for ad HTTP requests and computes an icon size in pixels.
 * getUserAgent prefers the agent reported by a WebView and otherwise assembles one from build and
 * locale properties. Either way the result goes into a static cache, so later calls return it
 * without creating another WebView. Only userAgentCache and enabled are written in this class.
 */
package com.calralor.mobplate.ads.inner;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.webkit.WebView;

import java.util.Locale;

/**
 * @hide
 */
public final class AdUtils {
    private static String userAgentCache = null;

    private static boolean enabled = true;

    private static Boolean cachedSupport = null;

    private static int sdkVersion = Build.VERSION.SDK_INT;

    private static String fallbackSuffix = null;

    private static boolean initialized = false;

    private static DisplayMetrics displayMetrics = null;

    private AdUtils() {
        // Prevent instantiation.
    }

    /**
     * After the first successful call the cached value is returned, so the locale or WebView in
     * effect at that first call fixes the agent for the rest of the process.
     */
    public static String getUserAgent(Context context) {
        if (userAgentCache != null) {
            return userAgentCache;
        }

        // Try and get valid WebKit user agent
        // if fails fall through to fixed user agent
        if (context != null) {
            // Creating a WebView needs a Context; because a good result is cached, this happens at
            // most once per cached value.
            WebView webView = new WebView(context);
            String agent = webView.getSettings().getUserAgentString();
            // A null or empty agent, or the literal "Java0", falls through to the hand-built agent
            // below.
            if (agent != null && agent.length() != 0 && !agent.equals("Java0")) {
                userAgentCache = agent + " (Mobile; 1.01)";

                return userAgentCache;
            }
        }

        // OS version formatted in String
        String osVersion = "Android " + Build.VERSION.RELEASE;

        // User's preferred locale
        Locale locale = Locale.getDefault();

        String language = locale.getLanguage().toLowerCase(Locale.US);

        // An empty language code becomes "en", so the agent always carries a language token.
        if (language.length() == 0) {
            language = "en";
        }

        String country = locale.getCountry().toLowerCase(Locale.US);

        // Append the country when one is set, e.g. "en-us"
        if (country.length() > 0) {
            language += "-" + country;
        }

        // Detect User-Agent. Will be used when no WebKit available
        String deviceName = Build.MODEL + " Build/" + Build.ID;
        String osName = System.getProperty("os.name", "Linux");

        // With an en_US locale this yields "Mozilla/5.0 (Linux; U; Android <release>; en-us;
        // <model> Build/<id>) AppleWebKit/0.0 ..." when os.name is unset.
        String fallbackAgent = "Mozilla/5.0 (" + osName + "; U; " + osVersion + "; " + language + "; " + deviceName + ") AppleWebKit/0.0 (KHTML, like Gecko) Version/0.0 Mobile Safari/0.0";


        userAgentCache = fallbackAgent + " (Mobile; 1.01)";

        return userAgentCache;
    }

    public static void setEnabled(boolean en) {
        enabled = en;
    }

    /**
     * Converts 32 dp to pixels using the device's display metrics: 32 at density 1.0 and 64 at
     * density 2.0. A null context or a zero result returns 1 instead.
     */
    public static int getIconSize(Context context) {
        int size = 1;
        if (context != null) {
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                    context.getResources().getDisplayMetrics());
        }
        return size != 0 ? size : 1;

    }

}
