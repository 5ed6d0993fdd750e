package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.bootstrap.BrowserActivity;
import app.bootstrap.SdkApplication;
import app.bootstrap.TextDecoder;
import app.browser.MessageDialog;
import app.config.AppConfig;
import app.task.ActionTask;
import app.web.ClientEvent;
import org.greenrobot.eventbus.EventBus;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;
import java.util.ArrayList;

import tnlg.mgcn.R;

public final class BrowserChromeClient extends WebChromeClient {

    public final X5WebViewSetup host;

    public BrowserChromeClient(X5WebViewSetup host) {
        this.host = host;
        new ArrayList<>();
        marker();
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        return super.onCreateWindow(webView, z, z2, message);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissionsCallback cb) {
        X5WebViewSetup host = this.host;
        marker();
        ViewConfiguration.getPressedStateDuration();
        String out = TextDecoder.decodeData(decodeScript("YWXEhcea7p+IxINac1dyeEk5bVpzU0Q1NzJSNTZ1WklHWm14SVBIbW1iRWtRPT3Hmu6fiMSD7p+IY8SF"));
        try {
            MessageDialog d_ = new MessageDialog(host.context);
            String host_ = host.webView.getUrl();
            d_.message = host.context.getString(R.string.au);
            StringBuilder sb = new StringBuilder(out);
            URL url = new URL(host_);
            String host2 = url.getHost();
            sb.append(host2);
            marker();
            VelocityTracker.obtain();
            sb.append(TextDecoder.decodeData(decodeScript("w7zDvMSHx5run4jEg3c3cG14SkZtWnNTRElPaXZ0K2F4Z3VhQ3FPZWFoT1M5amVlOXJ1Uy9vZWFCcjJabXhJTmx3N25Fa3c9Pcea7p+IxIPDuseUxIc=")));
            d_.htmlContent = sb.toString();
            marker();
            String s1 = "w7pkxInHmu6fiMSDdzdySGxzU1RabWJFZytXUWpPYUVqMlpteElOang1ckVsUT09x5run4jEg+6fiMeWxIk=";
            String s2 = "w7pkxInHmu6fiMSDdzdySGxzU1RabWJFZytXUWpPYUVqMlpteElOang1ckVsUT09x5run4jEg+6fiMeWxIk=";
            noOp(s1, s2);
            String firstButtonText = TextDecoder.decodeData(decodeScript(s1));
            GeolocationPromptAction k2 = new GeolocationPromptAction(this, cb, str);
            d_.rightText = firstButtonText;
            d_.leftListener = k2;
            String secondEncoded = "x5bHmsSLx5run4jEgzdwK0lZc1NCWm1iRWcrYUxrdWU3bldabXhJUHVuNGhteElNPcea7p+IxIPDuu6fiMSL";
            marker();
            noOp(secondEncoded, secondEncoded);
            String secondButtonText = TextDecoder.decodeData(decodeScript(secondEncoded));
            ChromeClientAction j2_ = new ChromeClientAction(0, this);
            d_.leftText = secondButtonText;
            d_.rightListener = j2_;
            d_.show();
        } catch (Exception ex) {
        }
        super.onGeolocationPermissionsShowPrompt(str, cb);
        marker();
    }

    @Override
    public final void onHideCustomView() {
        if (!AppConfig.customViewDisabled) {
            if (this.host.customView == null) {
                marker();
                return;
            }
            X5WebViewSetup host = this.host;
            Context activity = host.context;
            Activity activity1 = (Activity) activity;
            String orientation = AppConfig.orientationMode;
            marker();
            ViewConfiguration.getLongPressTimeout();
            String encoded = "YWPEjcea7p+IxINmYWxzZcea7p+IxIPDvMO8xI0=";
            String oriDecoded = decodeScript(encoded);
            if (orientation.equals(oriDecoded)) {
                activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            host.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) activity).getWindow().getDecorView()).removeView(host.customView);
            host.customView = null;
            host.customViewCallback.onCustomViewHidden();
            host.webView.setVisibility(View.VISIBLE);
            Context context = this.host.context;
            if (context instanceof BrowserActivity) {
                BrowserActivity activity2 = (BrowserActivity) context;
                activity2.setFullscreen(AppConfig.fullscreenOnHide);
            }
        }
        marker();
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        String s1 = message;
        X5WebViewSetup host = this.host;
        Context appCtx = host.context;
        Context appCtx2 = host.context;
        try {
            MessageDialog d_ = new MessageDialog(appCtx);
            String confirm_ = appCtx2.getString(R.string.au);
            d_.message = confirm_;
            d_.htmlContent = TextUtils.htmlEncode(s1);
            String ok = appCtx2.getString(R.string.ak);
            JsResultAction i2_ = new JsResultAction(result, 1);
            d_.rightText = ok;
            d_.leftListener = i2_;
            String cancel = appCtx2.getString(R.string.ai);
            JsResultAction i2_2 = new JsResultAction(result, 0);
            d_.leftText = cancel;
            d_.rightListener = i2_2;
            d_.show();
        } catch (Exception e) {
            result.cancel();
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        String s1 = message;
        X5WebViewSetup host = this.host;
        MessageDialog messageDialog = new MessageDialog(host.context);
        Context appCtx = host.context;
        String string2 = appCtx.getString(R.string.av);

        String okText = appCtx.getString(R.string.ak);
        JsResult jsResult = result;
        JsResultAction i2_1 = new JsResultAction(jsResult, 3);

        messageDialog.message = string2;
        messageDialog.htmlContent = TextUtils.htmlEncode(s1);
        messageDialog.rightText = okText;
        messageDialog.leftListener = i2_1;

        JsResult jsResult2 = result;
        Context context1 = appCtx;
        String string4 = context1.getString(R.string.ai);
        JsResultAction i2_2 = new JsResultAction(jsResult2, 2);
        messageDialog.leftText = string4;
        messageDialog.rightListener = i2_2;

        messageDialog.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        X5WebViewSetup host = this.host;
        Activity activity = (Activity) host.context;
        ActionTask task = new ActionTask(this, 11, permissionRequest);
        activity.runOnUiThread(task);
        marker();
    }

    @Override
    public final void onProgressChanged(WebView webView, int n) {
        X5WebViewSetup host = this.host;
        int n2 = host.progress;
        if (n2 >= 95) {
            if (n >= 40) {
                host.animateProgress(n2, 100, 100);
            }
        }
        if (n >= 40) {
            int visibility = host.progressBar.getVisibility();
            if (visibility == View.VISIBLE) {
                host.progressBar.setVisibility(View.GONE);
            }
        }
        if (n >= 60) {
            int visibility = host.webView.getVisibility();
            if (visibility != View.VISIBLE) {
                host.webView.setVisibility(View.VISIBLE);
            }
        }
        super.onProgressChanged(webView, n);
        marker();
    }

    @Override
    public final void onReceivedIcon(WebView webView, Bitmap bitmap) {
        super.onReceivedIcon(webView, bitmap);
        marker();
    }

    @Override
    public final void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        X5WebViewSetup setup = this.host;
        setup.getClass();
        BrowserActivity host = setup.host;
        if (host != null) {
            host.updateTitle(s);
        }
        marker();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView webView, String s, boolean b) {
        super.onReceivedTouchIconUrl(webView, s, b);
        marker();
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        ClientEvent event = new ClientEvent(332341);
        EventBus.getDefault().post(event);
        SdkApplication.logEnabled = true;
        SdkApplication.secureMode = true;
        X5WebViewSetup host = this.host;
        Context appCtx = host.context;
        if (appCtx instanceof BrowserActivity && !AppConfig.customViewDisabled) {
            BrowserActivity appCtx2 = (BrowserActivity) appCtx;
            appCtx2.setFullscreen(true);
        }
        if (AppConfig.customViewDisabled) {
            callback.onCustomViewHidden();
        } else {
            host.webView.setVisibility(View.GONE);
            if (host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                marker();
                return;
            }
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            host.customView = view;
            Window window = ((Activity) appCtx).getWindow();
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            decorView.addView(host.customView, layoutParams);
            host.customViewCallback = callback;
        }

        if (AppConfig.showCustomViewPopup) {
            Context context = host.context;
            BrowserActivity activity = (BrowserActivity) context;
            PopupWindow popupWindow = activity.popupWindow;

            View menuButtonWrapper = activity.findViewById(R.id.dm);
            popupWindow.showAsDropDown(menuButtonWrapper);
            Thread thread = new PopupHider(popupWindow);
            thread.start();
        }
        super.onShowCustomView(view, callback);
        marker();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        X5WebViewSetup host = this.host;
        Context activity = host.context;
        BrowserActivity activity1 = (BrowserActivity) activity;
        activity1.uriArrayCallback = valueCallback;
        activity1.showMenuDialog();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s2) {
        X5WebViewSetup host = this.host;
        Context activity = host.context;
        BrowserActivity activity1 = (BrowserActivity) activity;
        activity1.uriCallback = valueCallback;
        activity1.showMenuDialog();
        marker();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        X5WebViewSetup host = this.host;
        View view = host.videoLoadingView;
        if (view == null) {
            Context appCtx = host.context;
            host.videoLoadingView = LayoutInflater.from(appCtx).inflate(R.layout.ag, null);
            view = host.videoLoadingView;
        }
        marker();
        return view;
    }

    public static void noOp(String key, String data) {
    }

    public static String marker() {
        return "me5208_v6zpuj0wh";
    }

    // Base64-decodes the input, takes the part after the separator and unescapes quotes and line breaks.
    // Returns the input unchanged when it cannot be decoded.
    public static String decodeScript(String encoded) {
        String decoded;
        try {
            Thread.currentThread();
            byte[] rawDecoded = Base64.decode(encoded, Base64.DEFAULT);
            String fullStr = new String(rawDecoded);
            marker();

            String delimitedEncoded = "\u01da\ue7c8\u0103";
            BrowserChromeClient.noOp(delimitedEncoded, delimitedEncoded);
            String[] split = fullStr.split(delimitedEncoded);
            decoded = split[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }
        SystemClock.elapsedRealtime();
        marker();
        BrowserChromeClient.noOp("\\\'", "\\\'");
        marker();
        BrowserChromeClient.noOp("\'", "\'");
        decoded = decoded.replace("\\\'", "\'");

        Looper.getMainLooper();
        marker();
        BrowserChromeClient.noOp("\\n", "\\n");
        marker();
        Parcel.obtain();
        decoded = decoded.replace("\\n", "\n");

        Runtime.getRuntime();
        marker();
        BrowserChromeClient.noOp("\\r", "\\r");
        marker();
        Thread.yield();
        decoded = decoded.replace("\\r", "");

        Looper.getMainLooper();
        marker();
        return decoded;
    }

}
