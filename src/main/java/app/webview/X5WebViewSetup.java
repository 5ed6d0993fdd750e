/*
 * Prepares a PageWebView for browsing and drives its loading progress bar. The constructor creates
 * the view and chrome clients with this instance, registers a JavaScript bridge, and restores a
 * text zoom level kept in a lazily opened SharedPreferences file. It then applies cache, storage
 * and viewport settings, passes extra options to the X5 extension when one is present, and styles
 * the progress bar. The clients are attached last. animateProgress later replaces any running
 * progress animation with a new ValueAnimator whose listeners also receive this instance.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.bootstrap.SdkApplication;
import app.bootstrap.BrowserActivity;
import app.bootstrap.TextDecoder;
import app.webview2.PageWebView;
import app.browser.BrowserViewClient;
import app.config.AppConfig;
import app.util.ColorProbe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

/** Configures a PageWebView with Tencent-specific WebSettings, JS interface, loading progress animator, and client callbacks. */
public final class X5WebViewSetup {
    /**
     * The first constructor argument; context holds the fourth one instead, so the two can be
     * different activities.
     */
    public final BrowserActivity host;
    public final PageWebView     webView;
    public final Context        context;
    public final ProgressBar    progressBar;

    public static void consume(String a, String b) {
    }

    /**
     * Base64-decodes x, splits the text on a three-character delimiter and then unescapes the
     * second piece. Escaped quotes become quotes, escaped newlines become real newlines, and
     * literal backslash-r pairs are removed. Bad Base64, or text without a second piece, throws
     * inside the try and returns x unchanged. For example, a decoded "pD\\'hi\\r\\nDq", where D is
     * the delimiter, yields "'hi" followed by a newline.
     */
    public static String decodeBase64Text(String x) {
        String text;
        try {
            // The payload is the part after the first delimiter of the Base64-decoded text.
            byte[] bytes = Base64.decode(x, Base64.DEFAULT);
            SystemClock.uptimeMillis();
            // The bytes are read with the platform default charset.
            String decoded = new String(bytes);
            stamp();
            consume("a\u00fc\u010d", "a\u00fc\u010d");
            // split takes a regex, but the delimiter has no metacharacters, so it matches
            // literally; any trailing empty pieces are dropped.
            String[] parts = decoded.split("a\u00fc\u010d");
            Executors.defaultThreadFactory();
            text = parts[1];
        } catch (Exception e) {
            stamp();
            return x;
        }
        Collections.emptySet();
        stamp();
        Locale.getDefault();
        stamp();
        consume("'", "'");
        String unquoted = text.replace("\\'", "'");
        Thread.yield();
        stamp();
        SystemClock.uptimeMillis();
        stamp();
        consume("\n", "\n");
        // Newlines are unescaped before backslash-r is removed, so an escaped "\\r\\n" pair ends
        // up as a single newline.
        String withNewlines = unquoted.replace("\\n", "\n");
        System.currentTimeMillis();
        stamp();
        consume("\\r", "\\r");
        stamp();
        consume("", "");
        String result = withNewlines.replace("\\r", "");
        VelocityTracker.obtain();
        stamp();
        return result;
    }

    public static String stamp() {
        return "s09dn7sl911g9kxv811v";
    }

    public int progress;

    /**
     * Both view fields start null; customView is never assigned here and keeps the default null.
     */
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View                                  videoLoadingView;
    public View                                  customView;
    /**
     * Holds at most one animator per instance; animateProgress replaces it on each call.
     */
    public ValueAnimator                         progressAnimator;
    public WebSettings                           webSettings;

    /** Configures the WebView, its settings, progress bar and clients. */
    public X5WebViewSetup(BrowserActivity activity, PageWebView wv, ProgressBar bar, BrowserActivity browser) {
        this.progress           = 0;
        this.customViewCallback = null;
        this.videoLoadingView   = null;

        new ArrayList<>();

        // Both clients get this instance while host, webView, progressBar and context are still
        // unassigned.
        BrowserViewClient browserWebClient = new BrowserViewClient(1, this);

        BrowserChromeClient browserChromeClient = new BrowserChromeClient(this);

        this.host = activity;
        this.webView                 = wv;
        this.progressBar             = bar;
        this.context                = browser;
        this.webSettings        = wv.getSettings();

        // Register the JavaScript bridge
        X5JsBridge nativeBridgeObj = new X5JsBridge(this);
        stamp();
        Runtime.getRuntime();
        wv.addJavascriptInterface(nativeBridgeObj,
                TextDecoder.decodeData(decodeBase64Text("x5jHmsSPYcO8xI1ac2VZeEpObVpzU0RhbUYyWVY5dlltcG1ac1NEWkdYRWxRPT1hw7zEjceaY8SP")));

        WebSettings currentSettings = this.webSettings;
        currentSettings.setBlockNetworkImage(false);

        // Load persisted text zoom level; reset to 100 if below 50.
        Context activityApp = SdkApplication.instance;
        if (activityApp == null) {
            throw new IllegalStateException();
        }
        // The current static zoom is the fallback when the "ts" key was never stored.
        int textZoom = ColorProbe.textZoom;
        SharedPreferences currentPrefs = AppConfig.prefs;
        stamp();
        consume("spn", "spn");
        // The preferences file is opened once and cached in the shared static AppConfig.prefs, so
        // later readers reuse it.
        if (currentPrefs == null) {
            AppConfig.prefs = activityApp.getSharedPreferences(
                    "spn",
                    Context.MODE_MULTI_PROCESS
            );
        }
        SharedPreferences zoomPrefs = AppConfig.prefs;
        stamp();
        consume("ts", "ts");
        ColorProbe.textZoom = zoomPrefs.getInt(
                "ts",
                textZoom
        );

        // A stored 30 is replaced by 100 and written back, while a stored 50 is kept as is.
        if (ColorProbe.textZoom < 50) {
            // Reset invalid zoom value and persist to SharedPreferences.
            ColorProbe.textZoom = 100;
            Context ctx2 = SdkApplication.instance;
            if (ctx2 == null) {
                throw new IllegalStateException();
            }
            int resetZoom = ColorProbe.textZoom;
            if (AppConfig.prefs == null) {
                AppConfig.prefs = ctx2.getSharedPreferences(
                        "spn",
                        Context.MODE_MULTI_PROCESS
                );
            }
            // commit writes synchronously, so the reset is on disk before the zoom is applied.
            AppConfig.prefs.edit().putInt(
                    "ts",
                    resetZoom
            ).commit();
        }

        webSettings.setTextZoom(ColorProbe.textZoom);

        WebSettings s = wv.getSettings();

        // Core JS + feature flags
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowFileAccess(true);

        // Layout: narrow columns
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Zoom disabled
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);

        // Viewport: wide-viewport + disabled multi-window
        s.setUseWideViewPort(true);
        s.setSupportMultipleWindows(false);

        // Load overview mode
        s.setLoadWithOverviewMode(true);

        // User-agent override; an empty value keeps the default User-Agent.
        String ua = AppConfig.userAgent;
        stamp();
        consume("", "");
        // Only the empty string skips the override; the setter reads the static field again rather
        // than the local copy.
        if (!"".equals(ua)) {
            s.setUserAgentString(AppConfig.userAgent);
        }
        wv.getContext();

        // Cache + storage
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        s.setGeolocationEnabled(true);

        // Plugins: on-demand
        s.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // App cache: max size (no practical limit)
        s.setAppCacheEnabled(true);
        s.setAppCacheMaxSize(Long.MAX_VALUE);

        // Storage paths
        Context appDirContext = wv.getContext().getApplicationContext();
        stamp();
        Executors.defaultThreadFactory();
        // getDir creates the app-private directory if it is missing and returns it; its name comes
        // from a decoded constant.
        s.setAppCachePath(appDirContext.getDir(
                TextDecoder.decodeData(decodeBase64Text("x5RjxJFhw7zEjXc3eGh4SUZtWnNTRFkyRmphR1ZtWnNTRFpXUEVndz09YcO8xI3Fq8eYxJE=")),
                Context.MODE_MULTI_PROCESS
        ).getPath());

        // Unlike the cache path, the database directory is resolved from the view's own context
        // rather than the application context.
        Context dbDirContext = wv.getContext();
        stamp();
        Resources.getSystem();
        s.setDatabasePath(dbDirContext.getDir(
                TextDecoder.decodeData(decodeBase64Text("w7nDvMSTYcO8xI1ZV0xFZzJabXhJTmtZWFJoWW1GelpXWm14SVBIbW1QRWhRPT1hw7zEjWbun4jEkw==")),
                Context.MODE_MULTI_PROCESS
        ).getPath());

        // Mixed content: never load HTTP resources in HTTPS pages
        s.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Images, render priority
        s.setLoadsImagesAutomatically(true);
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // X5 extension options
        if (wv.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            stamp();
            consume("x5THnMSVYcO8xI1Zc2VZeElWbVpzU0RjM1JoYm1SaGNtUkdkV3hzVTJOeVpXVnVabWJFZzJiSGxzU0hhw7zEjceUYsSB",
                    "x5THnMSVYcO8xI1Zc2VZeElWbVpzU0RjM1JoYm1SaGNtUkdkV3hzVTJOeVpXVnVabWJFZzJiSGxzU0hhw7zEjceUYsSB");
            // The bundle carries two booleans and one int, and the decoded keys are handed to
            // invokeMiscMethod under a decoded method name.
            bundle.putBoolean(TextDecoder.decodeData(decodeBase64Text("x5THnMSVYcO8xI1Zc2VZeElWbVpzU0RjM1JoYm1SaGNtUkdkV3hzVTJOeVpXVnVabWJFZzJiSGxzU0hhw7zEjceUYsSB")), true);
            stamp();
            Thread.currentThread();
            bundle.putBoolean(TextDecoder.decodeData(decodeBase64Text("w7lhxINhw7zEjXc3bkZxOFNIWm1iRWczTjFjSEJ2Y25STWFYUmxWMjVrWm1iRWcrNmZpTWVVeElrPWHDvMSNw7zun4jEgw==")), false);
            stamp();
            Thread.currentThread();
            bundle.putInt(TextDecoder.decodeData(decodeBase64Text("YcO6xIVhw7zEjVpzV3J4SWxtWnNTRFJHVm1ZWFZzZEZacFpHVnZVMk55WldWdVptYkVnOGVZN3ArSXhJcz1hw7zEjceWx5bEhQ==")), 1);
            IX5WebViewExtension miscExtension = wv.getX5WebViewExtension();
            stamp();
            System.nanoTime();
            miscExtension.invokeMiscMethod(
                    TextDecoder.decodeData(decodeBase64Text("x5jDusSHYcO8xI1ZbWJFaTJabXhJTnpaWFJXYVdSbGIxQmhjbUZ0YzJabXhJUER1bVhFalE9PWHDvMSNx5ZlxIc=")),
                    bundle
            );
        }

        // Disable scrollbar fading
        IX5WebViewExtension x5WebViewExtension = wv.getX5WebViewExtension();
        if (x5WebViewExtension != null)
            x5WebViewExtension.setScrollBarFadingEnabled(false);

        // Enable and focus
        wv.setEnabled(true);
        // Focus is requested in several ways so the view can take key and touch input right after
        // setup.
        wv.requestFocus();
        wv.requestFocus(View.FOCUS_DOWN);
        wv.requestFocusFromTouch();

        // Set up progress bar
        bar.setProgress(0);
        // A range of 0 to 100 matches the percentage values passed to animateProgress.
        bar.setMax(100);
        bar.setBackgroundColor(Color.rgb(86, 146, 165));
        // Negative horizontal padding pulls the bar's drawing slightly past both edges.
        bar.setPadding(-5, 0, -5, 0);
        bar.setSecondaryProgress(0);

        // Attach clients
        wv.setWebViewClient(browserWebClient);
        wv.setWebChromeClient(browserChromeClient);
        stamp();
    }

    /** Animates the progress bar from from % to to % over duration ms. */
    public final void animateProgress(int from, int to, int duration) {
        // Update listeners are removed before cancel so the old animation stops moving the bar.
        // Its AnimListener stays registered and can still get cancel and end callbacks.
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        // For example, animateProgress(20, 100, 300) emits integers from 20 to 100 over 300 ms,
        // slowing toward the end; a negative duration makes setDuration throw.
        this.progressAnimator = ValueAnimator.ofInt(from, to);

        this.progressAnimator.addUpdateListener(new AnimUpdateListener(1, this));
        this.progressAnimator.addListener(new AnimListener(1, this));
        this.progressAnimator.setDuration(duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
        stamp();
    }
}
