/*
 * Handles the X5 web view's browser callbacks for one X5WebViewSetup and turns page requests into
 * app UI. JavaScript alerts, confirms and geolocation prompts become MessageDialogs, full-screen
 * videos become custom views attached to the activity's decor view, and titles and file choosers
 * are handed to BrowserActivity. State is shared through the host: customView and
 * customViewCallback are set in onShowCustomView and cleared in onHideCustomView, and progress and
 * progressBar are read while loading. Most callbacks cast host.context to Activity or
 * BrowserActivity, so the host must be built with an activity context.
 */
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

    /**
     * Shared setup whose context, webView, progressBar and custom-view fields every callback reads
     * or replaces.
     */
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
        // Shows a dialog titled with string au whose body is a decoded prefix, the current page's
        // host name and a decoded suffix. The two buttons carry decoded labels.
        X5WebViewSetup host = this.host;
        marker();
        ViewConfiguration.getPressedStateDuration();
        String out = TextDecoder.decodeData(decodeScript("YWXEhcea7p+IxINac1dyeEk5bVpzU0Q1NzJSNTZ1WklHWm14SVBIbW1iRWtRPT3Hmu6fiMSD7p+IY8SF"));
        try {
            MessageDialog dialog = new MessageDialog(host.context);
            String pageUrl = host.webView.getUrl();
            dialog.message = host.context.getString(R.string.au);
            StringBuilder sb = new StringBuilder(out);
            // If getUrl is null or not a valid URL this throws, and the catch below skips the
            // dialog without notice.
            URL url = new URL(pageUrl);
            String pageHost = url.getHost();
            sb.append(pageHost);
            marker();
            VelocityTracker.obtain();
            sb.append(TextDecoder.decodeData(decodeScript("w7zDvMSHx5run4jEg3c3cG14SkZtWnNTRElPaXZ0K2F4Z3VhQ3FPZWFoT1M5amVlOXJ1Uy9vZWFCcjJabXhJTmx3N25Fa3c9Pcea7p+IxIPDuseUxIc=")));
            dialog.htmlContent = sb.toString();
            marker();
            String s1 = "w7pkxInHmu6fiMSDdzdySGxzU1RabWJFZytXUWpPYUVqMlpteElOang1ckVsUT09x5run4jEg+6fiMeWxIk=";
            String s2 = "w7pkxInHmu6fiMSDdzdySGxzU1RabWJFZytXUWpPYUVqMlpteElOang1ckVsUT09x5run4jEg+6fiMeWxIk=";
            noOp(s1, s2);
            String firstButtonText = TextDecoder.decodeData(decodeScript(s1));
            // GeolocationPromptAction keeps the callback and origin so the pressed button can
            // answer the request.
            GeolocationPromptAction allowAction = new GeolocationPromptAction(this, cb, str);
            // As in onJsAlert and onJsConfirm, each label set here is paired with the opposite
            // side's listener: rightText goes with leftListener.
            dialog.rightText = firstButtonText;
            dialog.leftListener = allowAction;
            String secondEncoded = "x5bHmsSLx5run4jEgzdwK0lZc1NCWm1iRWcrYUxrdWU3bldabXhJUHVuNGhteElNPcea7p+IxIPDuu6fiMSL";
            marker();
            noOp(secondEncoded, secondEncoded);
            String secondButtonText = TextDecoder.decodeData(decodeScript(secondEncoded));
            ChromeClientAction refuseAction = new ChromeClientAction(0, this);
            dialog.leftText = secondButtonText;
            dialog.rightListener = refuseAction;
            dialog.show();
        } catch (Exception ex) {
        }
        // Reached whether or not the dialog was shown, because the catch is empty.
        super.onGeolocationPermissionsShowPrompt(str, cb);
        marker();
    }

    @Override
    public final void onHideCustomView() {
        // Returns with nothing done when custom views are disabled or none is showing.
        if (!AppConfig.customViewDisabled) {
            if (this.host.customView == null) {
                marker();
                return;
            }
            X5WebViewSetup host = this.host;
            Activity activity = (Activity) host.context;
            String orientation = AppConfig.orientationMode;
            marker();
            ViewConfiguration.getLongPressTimeout();
            String encoded = "YWPEjcea7p+IxINmYWxzZcea7p+IxIPDvMO8xI0=";
            String oriDecoded = decodeScript(encoded);
            // Restores landscape only when AppConfig.orientationMode equals the decoded value, and
            // portrait otherwise. orientationMode must not be null.
            if (orientation.equals(oriDecoded)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The view is hidden and removed from the decor view it was added to in
            // onShowCustomView. customView is cleared before the callback fires, so a repeated
            // hide returns early at the null check.
            host.customView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(host.customView);
            host.customView = null;
            host.customViewCallback.onCustomViewHidden();
            host.webView.setVisibility(View.VISIBLE);
            Context context = this.host.context;
            // Full screen is restored only for a BrowserActivity host, using the configured
            // fullscreenOnHide value.
            if (context instanceof BrowserActivity) {
                BrowserActivity browser = (BrowserActivity) context;
                browser.setFullscreen(AppConfig.fullscreenOnHide);
            }
        }
        marker();
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        X5WebViewSetup host = this.host;
        Context context = host.context;
        try {
            MessageDialog dialog = new MessageDialog(context);
            String messageText = context.getString(R.string.au);
            dialog.message = messageText;
            // The page text is HTML-escaped, so markup from the page shows as literal text in the
            // dialog.
            dialog.htmlContent = TextUtils.htmlEncode(message);
            String ok = context.getString(R.string.ak);
            JsResultAction okAction = new JsResultAction(result, 1);
            dialog.rightText = ok;
            dialog.leftListener = okAction;
            String cancel = context.getString(R.string.ai);
            JsResultAction cancelAction = new JsResultAction(result, 0);
            dialog.leftText = cancel;
            dialog.rightListener = cancelAction;
            dialog.show();
        } catch (Exception e) {
            // If the dialog cannot be built or shown, the result is cancelled so the page's script
            // does not stay blocked.
            result.cancel();
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        X5WebViewSetup host = this.host;
        MessageDialog messageDialog = new MessageDialog(host.context);
        Context context = host.context;
        String messageText = context.getString(R.string.av);

        String okText = context.getString(R.string.ak);
        JsResultAction okAction = new JsResultAction(result, 3);

        messageDialog.message = messageText;
        messageDialog.htmlContent = TextUtils.htmlEncode(message);
        messageDialog.rightText = okText;
        messageDialog.leftListener = okAction;

        String cancelText = context.getString(R.string.ai);
        JsResultAction cancelAction = new JsResultAction(result, 2);
        messageDialog.leftText = cancelText;
        messageDialog.rightListener = cancelAction;

        messageDialog.show();
        return true;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        X5WebViewSetup host = this.host;
        // Handling is posted to the UI thread as an ActionTask with code 11, which carries the
        // request. The cast needs an Activity context.
        Activity activity = (Activity) host.context;
        ActionTask task = new ActionTask(this, 11, permissionRequest);
        activity.runOnUiThread(task);
        marker();
    }

    @Override
    public final void onProgressChanged(WebView webView, int n) {
        X5WebViewSetup host = this.host;
        // host.progress is only read here, never updated. For example, with progress 97 and n = 45
        // the bar animates from 97 to 100 over 100 ms and is hidden.
        int progress = host.progress;
        if (progress >= 95) {
            if (n >= 40) {
                host.animateProgress(progress, 100, 100);
            }
        }
        // From 40 percent the progress bar is hidden. From 60 percent the web view is made
        // visible, so at n = 50 only the bar changes.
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
        // The title goes to the owning BrowserActivity when one is set; a null host drops it.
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
        // Every call posts ClientEvent 332341 on the default EventBus and sets both SdkApplication
        // flags, before any other check.
        ClientEvent event = new ClientEvent(332341);
        EventBus.getDefault().post(event);
        SdkApplication.logEnabled = true;
        SdkApplication.secureMode = true;
        X5WebViewSetup host = this.host;
        Context appCtx = host.context;
        if (appCtx instanceof BrowserActivity && !AppConfig.customViewDisabled) {
            BrowserActivity browser = (BrowserActivity) appCtx;
            browser.setFullscreen(true);
        }
        // When custom views are disabled, the web view is told at once that the view is hidden and
        // nothing is attached.
        if (AppConfig.customViewDisabled) {
            callback.onCustomViewHidden();
        } else {
            host.webView.setVisibility(View.GONE);
            // Only one custom view is kept at a time. A second request is refused through its
            // callback, and the method returns without the popup, leaving the web view hidden.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                marker();
                return;
            }
            // A view may have only one parent, so it is detached first. Otherwise addView to the
            // decor view would throw.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            host.customView = view;
            Window window = ((Activity) appCtx).getWindow();
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            decorView.addView(host.customView, layoutParams);
            // The callback is stored so onHideCustomView can notify the web view later.
            host.customViewCallback = callback;
        }

        if (AppConfig.showCustomViewPopup) {
            Context context = host.context;
            // Needs a BrowserActivity context. The activity's popup is anchored under view dm, and
            // a PopupHider thread is started with it.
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
        BrowserActivity activity = (BrowserActivity) host.context;
        // The activity keeps the multi-URI callback to answer later. Returning true tells the web
        // view that the chooser is being handled.
        activity.uriArrayCallback = valueCallback;
        activity.showMenuDialog();
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s2) {
        X5WebViewSetup host = this.host;
        BrowserActivity activity = (BrowserActivity) host.context;
        // The single-URI variant does the same, keeping uriCallback instead.
        activity.uriCallback = valueCallback;
        activity.showMenuDialog();
        marker();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        X5WebViewSetup host = this.host;
        // Layout ag is inflated once and cached on the host, so later calls return the same view.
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
            // The text between the first and second separator is kept. Without a separator, split
            // has one element and index 1 throws, so the input is returned unchanged, just as it
            // is when the Base64 decode fails.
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
        // Escaped quotes are unescaped, then literal \n becomes a newline and literal \r is
        // dropped. For example, a part reading it\'s\nok\r turns into "it's", a line break and
        // "ok".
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
