package app.browser;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TextDecoder;
import app.webview.X5WebViewSetup;

import java.util.Calendar;
import java.util.Collections;

import app.util.ColorProbe;
import app.config.AppConfig;

public final class BrowserViewClient extends WebViewClient {
    // 0: holder is a BrowserActivity; any other value: holder is an X5WebViewSetup.
    public final int mode;
    public final Object holder;

    public BrowserViewClient(int i, Object holder) {
        this.mode = i;
        this.holder = holder;
        getTag();
    }

    public static String getTag() {
        return "ldl2wp7wps5ac5gc0o3pvva1cdz";
    }

    // Base64-decodes the input, keeps the part after the separator and undoes escaped
    // quotes and line breaks; returns the input unchanged if that fails.
    public static String extractPayload(String s) {
        String str2;
        try {
            VelocityTracker.obtain();
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            Thread.currentThread();
            String str = new String(bytes);
            getTag();
            SystemClock.uptimeMillis();
            String[] parts = str.split("\u01d6\u01da\u010b");
            Thread.yield();
            str2 = parts[1];
        } catch (Exception unused) {
            getTag();
            return s;
        }
        Collections.emptySet();
        getTag();
        trace("\\'", "\\'");
        getTag();
        String unquoted = str2.replace("\\'", "'");
        Collections.emptySet();
        getTag();
        trace("\\n", "\\n");
        getTag();
        trace("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        Calendar.getInstance();
        getTag();
        trace("\\r", "\\r");
        getTag();
        Thread.currentThread();
        String result = withNewlines.replace("\\r", "");
        Resources.getSystem();
        getTag();
        return result;
    }

    public static void trace(String s, String s2) {}

    @Override
    public final void onLoadResource(WebView webView, String str) {
        switch (this.mode) {
            default:
                super.onLoadResource(webView, str);
                getTag();
                return;
            case 1:
                super.onLoadResource(webView, str);
                getTag();
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        switch (this.mode) {
            default:
                X5WebViewSetup setup = (X5WebViewSetup) holder;
                setup.progressBar.setVisibility(View.GONE);
                setup.webView.setVisibility(View.VISIBLE);
                BrowserActivity ctx = setup.host;
                if (ctx != null) {
                    String title = webView.getTitle();
                    ctx.updateTitle(title);
                }
                super.onPageFinished(webView, str);
                getTag();
                return;
            case 0:
                BrowserActivity act = (BrowserActivity) holder;
                super.onPageFinished(webView, str);
                String themeColor = AppConfig.themeColor;
                getTag();
                String str3 = "";
                trace("", "");
                if (str3.equals(themeColor)) {
                    Bitmap drawingCache = webView.getDrawingCache();
                    if (drawingCache != null) {
                        ColorProbe.applyThemeColor(act, drawingCache.getPixel(100, 3));
                    }
                }
                act.eventHandler.sendEmptyMessageDelayed(0, 5000L);
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    act.updateNavigationButtons();
                }
                if (!str3.equals(AppConfig.injectedScript)) {
                    act.x5WebView.evaluateJavascript(AppConfig.injectedScript, null);
                }
                if (!AppConfig.defaultScriptDisabled) {
                    WebView x5WebView = act.x5WebView;
                    getTag();
                    trace("YseUxIvHlseaxIt4NXhoeEpObVpzU0RkMmx1Wkc5M0xtRmtaRVYyWlc1MFRHbHpkR1Z1WlhJb1hDZGpiMjUwWlhoMGJXVnVkVnduTENCbWRXNWpkR2x2YmlobEtYc2dYRzRnSUNBZ1pTNXdjbVYyWlc1MFJHVm1ZWFZzZENncE95QmNibjBwTzJabXhJTml4NXJFa3c9PceWx5rEi2Xun4jEjQ==", "YseUxIvHlseaxIt4NXhoeEpObVpzU0RkMmx1Wkc5M0xtRmtaRVYyWlc1MFRHbHpkR1Z1WlhJb1hDZGpiMjUwWlhoMGJXVnVkVnduTENCbWRXNWpkR2x2YmlobEtYc2dYRzRnSUNBZ1pTNXdjbVYyWlc1MFJHVm1ZWFZzZENncE95QmNibjBwTzJabXhJTml4NXJFa3c9PceWx5rEi2Xun4jEjQ==");
                    x5WebView.evaluateJavascript(TextDecoder.decodeData(extractPayload("")), null);
                }
                WebView x5WebView2 = act.x5WebView;
                getTag();
                trace("x5ZlxI3HlseaxItZY2VVeEpWbVpzU0RkbUZ5SUhacFpHVnZjejFrYjJOMWJXVnVkQzVuWlhSRmJHVnRaVzUwYzBKNVZHRm5UbUZ0WlNoY0ozWnBaR1Z2WENjcE8xeHVabTl5S0drOU1EdHBQSFpwWkdWdmN5NXNaVzVuZEdnN2FTc3JLVnh1ZTF4dWRtbGtaVzl6VzJsZExtRmtaRVYyWlc1MFRHbHpkR1Z1WlhJb1hDZDNaV0pyYVhSbWRXeHNjMk55WldWdVkyaGhibWRsWENjc0lHWjFibU4wYVc5dUtHVXBJSHRjYm1abXhJTmhaY1NCx5bHmsSLx5RmxI8=", "x5ZlxI3HlseaxItZY2VVeEpWbVpzU0RkbUZ5SUhacFpHVnZjejFrYjJOMWJXVnVkQzVuWlhSRmJHVnRaVzUwYzBKNVZHRm5UbUZ0WlNoY0ozWnBaR1Z2WENjcE8xeHVabTl5S0drOU1EdHBQSFpwWkdWdmN5NXNaVzVuZEdnN2FTc3JLVnh1ZTF4dWRtbGtaVzl6VzJsZExtRmtaRVYyWlc1MFRHbHpkR1Z1WlhJb1hDZDNaV0pyYVhSbWRXeHNjMk55WldWdVkyaGhibWRsWENjc0lHWjFibU4wYVc5dUtHVXBJSHRjYm1abXhJTmhaY1NCx5bHmsSLx5RmxI8=");
                StringBuilder composedScript = new StringBuilder(TextDecoder.decodeData(extractPayload("")));
                if (AppConfig.extraScriptEnabled) {
                    getTag();
                    Collections.emptyList();
                    str3 = TextDecoder.decodeData(extractPayload(""));
                }
                StringBuilder append = composedScript.append(str3);
                getTag();
                x5WebView2.evaluateJavascript(append.append(TextDecoder.decodeData(extractPayload(""))).toString(), null);
                getTag();
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        switch (this.mode) {
            case 1:
                BrowserActivity home = ((X5WebViewSetup) holder).host;
                if (home != null) {
                    home.updateTitle(str);
                }
                getTag();
                return;
            default:
                super.onPageStarted(webView, str, bitmap);
                getTag();
                return;
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        switch (this.mode) {
            case 1:
                super.onReceivedError(webView, i, str, str2);
                getTag();
                return;
            default:
                super.onReceivedError(webView, i, str, str2);
                getTag();
                return;
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (this.mode) {
            case 1:
                sslErrorHandler.cancel();
                getTag();
                return;
            default:
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                getTag();
                return;
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        switch (this.mode) {
            default:
                WebResourceResponse shouldInterceptRequest = super.shouldInterceptRequest(webView, str);
                getTag();
                return shouldInterceptRequest;
            case 1:
                getTag();
                return null;
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            case 1:
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
        }
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        boolean z = true;
        switch (this.mode) {
            case 0:
                BrowserActivity act = (BrowserActivity) holder;
                if (BrowserActivity.isAllowedUrl(act, str.toLowerCase())) {
                    String f = AppConfig.inAppUrlKeywords;
                    getTag();
                    SystemClock.elapsedRealtime();
                    if (!f.equals("")) {
                        String f2 = AppConfig.inAppUrlKeywords;
                        getTag();
                        Thread.yield();
                        int i = 0;
                        for (String str2 : f2.split(",")) {
                            if (str.toLowerCase().contains(str2.toLowerCase())) {
                                i = 1;
                            }
                        }
                        // No keyword matched: hand the URL to another app.
                        if (i == 0) {
                            act.handleExternalUrl(act.activityRef, str);
                            return z;
                        }
                    }
                    z = false;
                } else {
                    act.handleExternalUrl(act.activityRef, str);
                }
                return z;
            default:
                // Leaving this block means the URL is loaded in the page itself.
                loadInPage:
                {
                    Uri parse;
                    boolean startsWith;
                    try {
                        getTag();
                        trace("ZMecxJPHlseaxIt3N3BpeElkbVpzU0RhSFIwY0dabXhJUER1V1BFaHc9PceWx5rEi8eaYcSV", "ZMecxJPHlseaxIt3N3BpeElkbVpzU0RhSFIwY0dabXhJUER1V1BFaHc9PceWx5rEi8eaYcSV");
                        if (str.startsWith(TextDecoder.decodeData(extractPayload("")))) {
                            break loadInPage;
                        }
                        getTag();
                        Thread.yield();
                        if (str.startsWith(TextDecoder.decodeData(extractPayload("")))) {
                            break loadInPage;
                        }
                        getTag();
                        trace("ftp", "ftp");
                        if (str.startsWith("ftp")) {
                            break loadInPage;
                        }
                        parse = Uri.parse(str);
                        if (TextUtils.isEmpty(parse.getScheme())) {
                            break loadInPage;
                        }
                        getTag();
                        trace("ZGLEg8eWx5rEi1pzZWN4SXRtWnNTRGRHVnNPbVpteElQRHZPNmZpTVNMx5bHmsSLZmHEhQ==", "ZGLEg8eWx5rEi1pzZWN4SXRtWnNTRGRHVnNPbVpteElQRHZPNmZpTVNMx5bHmsSLZmHEhQ==");
                        startsWith = str.startsWith(TextDecoder.decodeData(extractPayload("")));
                    } catch (Exception unused) {
                        break loadInPage;
                    }
                    getTag();
                    String schemePrefix = TextDecoder.decodeData(extractPayload(""));
                    try {
                        if (!startsWith) {
                            getTag();
                            trace("ZsWrxIfHlseaxItaTWVheEk5bVpzU0RjMjF6T21abXhJTml3N3JFanc9PceWx5rEi2VlxIk=", "ZsWrxIfHlseaxItaTWVheEk5bVpzU0RjMjF6T21abXhJTml3N3JFanc9PceWx5rEi2VlxIk=");
                            if (!str.startsWith(TextDecoder.decodeData(extractPayload("")))) {
                                getTag();
                                VelocityTracker.obtain();
                                if (!str.startsWith("dc:")) {
                                    getTag();
                                    SystemClock.elapsedRealtime();
                                    if (!str.startsWith(TextDecoder.decodeData(extractPayload("")))) {
                                        getTag();
                                        trace("Y8eYxIvHlseaxItac2VVeEpObVpzU0RkMlZwZUdsdU9pOHZabWJFZzhPOFljU1THlseaxIvFq8eUxI0=", "Y8eYxIvHlseaxItac2VVeEpObVpzU0RkMlZwZUdsdU9pOHZabWJFZzhPOFljU1THlseaxIvFq8eUxI0=");
                                        if (!str.startsWith(TextDecoder.decodeData(extractPayload("")))) {
                                            getTag();
                                            Looper.getMainLooper();
                                            if (!str.startsWith(TextDecoder.decodeData(extractPayload("")))) {
                                                getTag();
                                                trace("ZcecxI/HlseaxItaR1hFZzJabXhJTmhiR2x3WVhrNkx5OW1ac1NEeDV6RHVzU0THlseaxItkx5TEkQ==", "ZcecxI/HlseaxItaR1hFZzJabXhJTmhiR2x3WVhrNkx5OW1ac1NEeDV6RHVzU0THlseaxItkx5TEkQ==");
                                                if (!str.startsWith(TextDecoder.decodeData(extractPayload("")))) {
                                                    getTag();
                                                    trace("ZceaxJHHlseaxIt4NXpEdWNTRlptYkVnMjF4Y1dGd2FUb3ZMMlpteElQRnEyYkVoUT09x5bHmsSLw7rFq8ST", "ZceaxJHHlseaxIt4NXpEdWNTRlptYkVnMjF4Y1dGd2FUb3ZMMlpteElQRnEyYkVoUT09x5bHmsSLw7rFq8ST");
                                                    if (!str.startsWith(TextDecoder.decodeData(extractPayload("")))
                                                            && !str.startsWith(schemePrefix)) {
                                                        getTag();
                                                        VelocityTracker.obtain();
                                                        if (!str.startsWith(TextDecoder.decodeData(extractPayload("")))) {
                                                            return z;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        str.startsWith(schemePrefix);
                        getTag();
                        ViewConfiguration.getLongPressTimeout();
                        String action = TextDecoder.decodeData(extractPayload(""));
                        Intent intent = new Intent(action, parse);
                        ((X5WebViewSetup) holder).context.startActivity(intent);
                        return z;
                    } catch (Exception unused) {
                        // Falls back to loading the URL in the page.
                    }
                }
                X5WebViewSetup setup = (X5WebViewSetup) holder;
                setup.progress = 0;
                ProgressBar progressBar = setup.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                setup.animateProgress(0, 95, 400);
                return false;
        }
    }
}
