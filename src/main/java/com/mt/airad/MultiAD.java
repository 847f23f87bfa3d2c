/*
 * Full-screen portrait activity that shows an ad page in a WebView, started with "adID" and
 * "adURL" extras. onCreate builds a hidden root layout holding the WebView, close button, logo and
 * progress bar, loads the URL and slides the layout up into view. Back closes it by sliding the
 * layout out. Progress, close and destroy steps report to the AdTracker singleton and post event
 * codes 9 to 12 to the AirAD's messageHandler.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class MultiAD extends Activity {

    private String adId = null;
    private String adUrl = null;
    private WebView webView;
    private RelativeLayout rootLayout;
    private ImageView logoImage;
    private ImageButton closeButton;
    private float density;

    private AdTracker adTracker;
    /**
     * Set by closeAd only when the progress bar still existed, i.e. loading had not finished; it
     * then suppresses the load-finished and dismiss reports.
     */
    boolean closed = false;
    /**
     * Package-visible and false by default; hideProgress and onDestroy report to the tracker only
     * when it is true.
     */
    boolean trackingEnabled = false;
    ProgressBar progressBar;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * The message goes through the AirAD held by the AdState singleton and is dropped when none is
     * registered.
     */
    void sendAdMessage(int what) {
        Message message = new Message();
        message.what = what;
        AirAD airAd =AdState.getInstance().getAirAD();
        if (airAd!= null) { airAd.messageHandler.sendMessage(message); }
    }
    /**
     * Runs only from GONE; the view moves up from one own-height below its place to its final
     * place over 400 ms, and the listener posts event 10 at the end.
     */
    private void slideInView(View rl) {
        if (rl.getVisibility() == View.GONE) {
            rl.setVisibility(View.VISIBLE);
            slideInAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideInAnimation.setDuration(400);
            slideInAnimation.setAnimationListener(new MultiADAnimationListener(this));
            rl.startAnimation(slideInAnimation);
        }
    }

    /**
     * Density must be computed before the close button, logo and progress bar are sized. The
     * WebView is added first, so the later children are drawn over it. The root starts GONE so
     * that slideInView's check passes.
     */
    private void buildLayout() {
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(this);
            rootLayout.setVisibility(RelativeLayout.GONE);
        }
        computeDensity();
        setupWebView();
        addCloseButton();
        addLogo();
        addProgressBar();
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));//没有添加到其他布局中，直接添加进activity
    }

    /**
     * Slides down by one own height over 400 ms after marking the view GONE; a view that is not
     * visible finishes the activity at once.
     */
    private void slideOutView(View rl) {
        if (rl.getVisibility() == View.VISIBLE) {
            rl.setVisibility(View.GONE);
            slideOutAnimation =new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF, 1.0f);
            slideOutAnimation.setDuration(400);
            slideOutAnimation.setAnimationListener(new SlideOutListener(this));
            rl.startAnimation(slideOutAnimation);
        } else {
            finish();
        }
    }

    private void computeDensity() {
        Resources resources = getResources();
        DisplayMetrics dMetrics = resources.getDisplayMetrics();
        density=dMetrics.density;
    }

    /**
     * The button is always created but only added to the layout when a close bitmap exists, sized
     * by density, e.g. 30x30 at density 2 gives 60x60. It starts INVISIBLE until showCloseButton.
     */
    private void addCloseButton() {
        closeButton = new ImageButton(this);
        closeButton.setOnClickListener(new CloseClickListener(this));
        if (AdState.closeBitmap != null) {
            closeButton.setImageBitmap(AdState.closeBitmap);
            int width = (int)(AdState.closeBitmap.getWidth()*density);
            int height = (int)(AdState.closeBitmap.getHeight()*density);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = 5;
            layoutParams.rightMargin = 5;
            closeButton.setBackgroundColor(Color.TRANSPARENT);
            closeButton.setVisibility(View.INVISIBLE);
            rootLayout.addView(closeButton, layoutParams);
        }
    }

    @SuppressWarnings("deprecation")
    private  void addProgressBar() {
        Display display = getWindowManager().getDefaultDisplay();
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            progressBar.setProgress(0);
        }
        // The helper tries one internal field name and falls back to the other when it reports
        // failure, so the bar can leave indeterminate-only mode.
        if (!ProgressBarHelper.setFieldValue(progressBar, "mIndeterminateOnly", new Boolean(false))) {
            ProgressBarHelper.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
        }
        progressBar.setIndeterminate(false);
        progressBar.setProgressDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
        progressBar.setIndeterminateDrawable(getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        progressBar.setMinimumHeight((int) (10 * density));
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // Width is two thirds of the display and height is 10 raw pixels, with a bottom margin of
        // a quarter of the display height; e.g. a 480x800 display gives 320 wide with a 200
        // margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(display.getWidth()*2/3,10);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, display.getHeight()/4);
        rootLayout.addView(progressBar,layoutParams);
    }

    /**
     * The logo sits bottom-right at density-scaled bitmap size and is skipped when there is no
     * logo bitmap.
     */
    private void addLogo() {
        if (AdState.logoBitmap != null) {
            if (logoImage == null) {
                logoImage = new ImageView(this);
            }
            logoImage.setImageBitmap(AdState.logoBitmap);
            int width = (int) (AdState.logoBitmap.getWidth() * density);
            int height = (int) (AdState.logoBitmap.getHeight() * density);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootLayout.addView(logoImage, layoutParams);
        }
    }

    @SuppressWarnings("deprecation")
    private void setupWebView() {
        webView = new WebView(this);
        WebSettings webSettings= webView.getSettings();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        int platformInt = Build.VERSION.SDK_INT;
        // Each block enables settings only from the API level that introduced them.
        if (platformInt >=Build.VERSION_CODES.DONUT) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginsEnabled(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLightTouchEnabled(false);
        }
        if (platformInt>=Build.VERSION_CODES.ECLAIR) {
            webSettings.setDatabaseEnabled(true);
            webSettings.setGeolocationEnabled(true);
        }
        if (platformInt>=Build.VERSION_CODES.ECLAIR_MR1) {
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAppCacheEnabled(true);
            // 10*1024*1024 is 10485760 bytes.
            webSettings.setAppCacheMaxSize(10*1024*1024);
            webSettings.setDomStorageEnabled(true);
        }
        webView.setWebViewClient(new AdWebViewClient(this));
        // One chrome client is chosen by API level: FROYO and up, exactly ECLAIR_MR1, levels
        // strictly between DONUT and ECLAIR_MR1, or exactly DONUT; below DONUT none is set.
        if(platformInt>=Build.VERSION_CODES.FROYO){
            webView.setWebChromeClient(new ModernChromeClient(this));
        }
        else if (platformInt == Build.VERSION_CODES.ECLAIR_MR1){
            webView.setWebChromeClient(new LegacyChromeClient(this));
        }
        else if(platformInt>Build.VERSION_CODES.DONUT &&platformInt<Build.VERSION_CODES.ECLAIR_MR1){
            webView.setWebChromeClient(new MidChromeClient(this));
        }
        else if(platformInt==Build.VERSION_CODES.DONUT){
            webView.setWebChromeClient(new BasicChromeClient(this));
        }
        webView.setDownloadListener(new AdDownloadListener(this));
        rootLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
    }


    /**
     * Shows the button only once and only if a close bitmap exists.
     */
    final void showCloseButton() {
        if (closeButton.getVisibility() != View.VISIBLE && AdState.closeBitmap != null) {
            closeButton.setImageBitmap(AdState.closeBitmap);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    final void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            Animation alpha = new AlphaAnimation(0.0f,1.0f);
            alpha.setDuration(800);
            progressBar.startAnimation(alpha);
        }
    }
    /**
     * Clearing progressBar makes a second call a no-op and tells closeAd that loading has
     * finished. The click report and event 11 go out only when tracking is on, the ad was not
     * closed first, and a tracker exists.
     */
    final void hideProgress() {
        if(progressBar!=null){
            progressBar.setVisibility(View.GONE);
            Animation alphaAnimation =new AlphaAnimation(1.0f,0.0f);
            alphaAnimation.setDuration(800);
            progressBar.startAnimation(alphaAnimation);
            progressBar=null;
            if (!closed&&trackingEnabled) {
                adTracker=AdTracker.getInstance();
                if (adTracker != null) {
                    adTracker.reportClick(adId);
                    sendAdMessage(11);
                }
            }
        }
    }

    /**
     * Event 12 is posted before the slide-out. Any exception during teardown skips the animation
     * and finishes the activity directly.
     */
    final void closeAd() {
        try {
            webView.stopLoading();
            if(progressBar != null) {
                progressBar = null;
                closed=true;
            }
            closeButton.setClickable(false);
            closeButton.setVisibility(View.GONE);
            sendAdMessage(12);
            slideOutView(rootLayout);
        } catch (Exception e) {
            if (progressBar!=null) {
                progressBar = null;
                closed = true;
            }
            finish();
        }
    }
    /**
     * Event 9 goes out before loading starts; focus in touch mode lets the page take key and text
     * input.
     */
    protected void loadAd(String url){
        sendAdMessage(9);
        webView.loadUrl(url);
        slideInView(rootLayout);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
    }
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setupWindow();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent=getIntent();
        adId =intent.getStringExtra("adID");
        adUrl =intent.getStringExtra("adURL");
        // Without a URL the activity finishes and builds nothing.
        if (adUrl == null) {
            finish();

        }
        else{
            buildLayout();
            loadAd(adUrl);
        }
    }

    @Override
    protected void onDestroy() {
       adTracker=AdTracker.getInstance();
        // A dismiss is reported only when tracking is on and the close did not interrupt loading.
        if(this.trackingEnabled&&!this.closed&&adTracker != null) {
            adTracker.reportDismiss(adId);
        }
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
        }
        super.onDestroy();

        if(adTracker != null) {
            // The tracker status is reset after the activity's own teardown.
            adTracker.setStatus(0);
        }
    }


    /**
     * Back starts closeAd and menu is swallowed, both returning true; other keys go to the default
     * handling and return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=true;
        if(keyCode==KeyEvent.KEYCODE_BACK ){
            closeAd();
        }
        else if(keyCode==KeyEvent.KEYCODE_MENU){
            // the menu key is consumed
        }
        else{
            super.onKeyDown(keyCode, event);
            flag=false;
        }

        return flag;
    }

}
