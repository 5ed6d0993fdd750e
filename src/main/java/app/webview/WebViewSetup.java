/*
 * Configures an Android system ScrollWebView for a BrowserActivity. It exposes a JsBridge to page
 * scripts under a decoded name, restores the saved text zoom, and turns on JavaScript, DOM and
 * database storage and geolocation. It also blocks mixed content, sets a decoded database
 * directory and styles the progress bar, then installs BrowserClient and CustomChromeClient. The
 * public fields are the shared state those clients use: customView, customViewCallback,
 * videoLoadingView, and progress with progressAnimator, which animateProgress drives.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.bootstrap.BrowserActivity;
import app.bootstrap.SdkApplication;
import app.bootstrap.TextDecoder;
import app.browser.BrowserClient;
import app.config.AppConfig;
import app.util.ColorProbe;
import app.webview2.ScrollWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

public final class WebViewSetup {

    public WebSettings settings;
    public final ScrollWebView webView;
    public final ProgressBar progressBar;
    public final Context context;
    public int progress = 0;
    public final BrowserActivity host;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View videoLoadingView;
    public ValueAnimator progressAnimator;
    public View customView;

    /**
     * activity becomes host, and context supplies the context and the text-zoom source. Both
     * clients get this setup now but are set on the web view only at the end, after every setting
     * is applied.
     */
    public WebViewSetup(BrowserActivity activity, ScrollWebView webView, ProgressBar progressBar, BrowserActivity context) {
        new ArrayList<>();
        BrowserClient webViewClient = new BrowserClient(1, this);
        CustomChromeClient webChromeClient = new CustomChromeClient(this);
        this.host = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.settings = webView.getSettings();

        JsBridge bridge = new JsBridge(this);
        marker();

        String encodedBase64Name = "x5xmxIliZMSJeDVoa3hJTm1ac1NEYW1GMllWOXZZbXBtWnNTRFplNmZpTVNEYmTEiceUYcSL";
        noOp(encodedBase64Name, encodedBase64Name);
        String jsObjectName = TextDecoder.decodeData(decodePayload(encodedBase64Name));
        // Every @JavascriptInterface method of the bridge becomes callable from any page loaded
        // into this view, under the decoded object name.
        webView.addJavascriptInterface(bridge, jsObjectName);

        WebSettings currentSettings = this.settings;
        currentSettings.setBlockNetworkImage(false);

        // Must come after settings is assigned, because initTextZoom writes the zoom into
        // this.settings.
        this.initTextZoom(context);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setSupportMultipleWindows(false);
        ws.setLoadWithOverviewMode(true);

        String userAgentString = AppConfig.userAgent;
        marker();
        noOp("", "");
        // An empty configured user agent keeps the web view's default.
        if (!"".equals(userAgentString)) {
            ws.setUserAgentString(AppConfig.userAgent);
        }

        webView.getContext();

        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);

        Context appCtx = webView.getContext().getApplicationContext();
        marker();
        VelocityTracker.obtain();

        // getDir creates the directory under the decoded name if it is missing.
        File appDir = appCtx.getDir(TextDecoder.decodeData(decodePayload("x5THmMSLYmTEiVpHTEVoV1pteElOallXTm9aV1pteElQSG5HUEVoUT09YmTEicWrZMSN")),
                Context.MODE_MULTI_PROCESS);
        appDir.getPath();

        String encodedDirName = "x5pjxI1iZMSJeGF0anhJZG1ac1NEWkdGMFlXSmhjMlZtWnNTRHg1aGh4SWM9YmTEiWPHnMSP";
        Context dirCtx = webView.getContext();
        marker();
        noOp(encodedDirName, encodedDirName);
        String dirName = TextDecoder.decodeData(decodePayload(encodedDirName));
        // A second decoded directory name gives the path passed to setDatabasePath.
        File databaseDir = dirCtx.getDir(dirName, Context.MODE_MULTI_PROCESS);
        String databasePath = databaseDir.getPath();

        ws.setDatabasePath(databasePath);

        // HTTPS pages may not load HTTP subresources.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        ws.setLoadsImagesAutomatically(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        progressBar.setProgress(0);
        // Range 0 to 100 matches the percentages the web view reports.
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        // Negative horizontal padding lets the bar reach past its bounds on both sides.
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        marker();
    }

    public static void noOp(String key, String data) {
    }

    public static String marker() {
        return "kzr0x1xdp4m645cgxxy15nmt6";
    }

    // Restores the saved text zoom ("ts"), falling back to 100 when the stored value is below 50.
    private void initTextZoom(BrowserActivity host) {
        // Needs SdkApplication.instance and throws IllegalStateException without it.
        // AppConfig.prefs is created lazily from preferences file spn.
        Context applicationContext = SdkApplication.instance;
        if (applicationContext == null) {
            throw new IllegalStateException();
        }

        int n = ColorProbe.textZoom;
        SharedPreferences appSharedPreferences = AppConfig.prefs;
        marker();
        if (appSharedPreferences == null) {
            AppConfig.prefs = applicationContext.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences sharedPreferences = AppConfig.prefs;
        marker();
        noOp("ts", "ts");
        // With no stored "ts", the current ColorProbe.textZoom is kept. A stored 30 is below 50,
        // so it becomes 100, and commit writes that back at once.
        ColorProbe.textZoom = n = sharedPreferences.getInt("ts", n);
        if (n < 50) {
            ColorProbe.textZoom = n = 100;
            applicationContext = SdkApplication.instance;
            if (applicationContext == null) {
                throw new IllegalStateException();
            }
            n = ColorProbe.textZoom;
            appSharedPreferences = AppConfig.prefs;
            if (appSharedPreferences == null) {
                AppConfig.prefs = applicationContext.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            }
            SharedPreferences sharedPreferences2 = AppConfig.prefs;
            SharedPreferences.Editor editor = sharedPreferences2.edit();
            editor.putInt("ts", n).commit();
        }
        int tsVal = ColorProbe.textZoom;
        this.settings.setTextZoom(tsVal);
    }

    // Base64-decodes the input, takes the part after the separator and unescapes quotes and line breaks.
    // Returns the input unchanged when it cannot be decoded.
    public static String decodePayload(String encoded) {
        String decoded;
        try {
            SystemClock.uptimeMillis();
            byte[] raw = Base64.decode(encoded, Base64.DEFAULT);
            SystemClock.elapsedRealtime();
            String full = new String(raw);
            marker();
            Locale.getDefault();
            // Uses its own separator, so only strings built for this decoder yield a part;
            // anything else comes back as the input unchanged.
            String[] parts = full.split("bd\u0109");
            Thread.yield();
            decoded = parts[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }
        Calendar.getInstance();
        marker();
        ViewConfiguration.getLongPressTimeout();
        marker();
        noOp("'", "'");
        decoded = decoded.replace("\\\'", "\'");
        Collections.emptyList();
        marker();
        noOp("\\n", "\\n");
        marker();
        noOp("\n", "\n");
        decoded = decoded.replace("\\n", "\n");
        Executors.defaultThreadFactory();
        marker();
        marker();
        noOp("", "");
        decoded = decoded.replace("\\r", "");
        Runtime.getRuntime();
        marker();
        return decoded;
    }

    public final void animateProgress(int start, int end, int duration) {
        // A running animation loses its update listeners before it is cancelled, so it cannot keep
        // writing to the bar alongside the new one.
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        // For example, animateProgress(97, 100, 100) steps whole values from 97 to 100 over 100
        // ms, slowing near the end. Each value reaches AnimUpdateListener with mode 0.
        this.progressAnimator = ValueAnimator.ofInt(start, end);
        this.progressAnimator.addUpdateListener(new AnimUpdateListener(0, this));
        this.progressAnimator.addListener(new AnimListener(0, this));
        this.progressAnimator.setDuration(duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
        marker();
    }
}
