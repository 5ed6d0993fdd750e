/*
 * Chrome client for a WebView whose shared state sits in a WebViewSetup host. It reads the host's
 * context as an Activity or BrowserActivity, and reads and writes the host's custom-view slot, its
 * callback, the progress bar and the web view. Full-screen video goes through onShowCustomView,
 * which attaches the given view to the window decor and stores its callback. onHideCustomView
 * undoes that, and does nothing unless a view was stored. JavaScript alert and confirm dialogs are
 * shown with MessageDialog and answered through JsResultHandler, while permission requests and
 * file choosing are handed to the activity.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.MessageDialog;

import app.bootstrap.SdkApplication;
import app.bootstrap.BrowserActivity;

import app.web.ClientEvent;
import app.task.ActionTask;
import app.config.AppConfig;
import org.greenrobot.eventbus.EventBus;

import tnlg.mgcn.R;

public final class CustomChromeClient extends WebChromeClient
{
    /**
     * Shared holder whose customView and customViewCallback fields are written here and read back
     * in later callbacks, so show and hide stay paired across calls.
     */
    public final WebViewSetup host;

    // Returns a fixed string; callers ignore the result.
    public static String getMarker() {
        return "ek1npgakeyquyauyuhy58duex_34gj5ogvzlyvt";
    }

    public static void placeholder(String p, String q) {
    }

    // Base64-decodes the input, keeps the part after the delimiter and unescapes quotes and line breaks.
    // Returns the input unchanged if it cannot be decoded.
    public static String decodeSegment(String s) {
        String out;
        try {
            android.view.VelocityTracker.obtain();
            byte[] data = android.util.Base64.decode(s, android.util.Base64.DEFAULT);
            android.os.SystemClock.uptimeMillis();
            String t = new String(data);
            getMarker();
            placeholder("üfč", "üfč");
            // Only the second delimiter-separated piece is kept; if the delimiter is absent, parts
            // has one element, parts[1] throws, and the catch returns the input unchanged.
            String[] parts = t.split("üfč");
            out = parts[1];
        } catch (Exception e) {
            getMarker();
            return s;
        }
        getMarker();
        placeholder("\\'", "\\'");
        getMarker();
        placeholder("'", "'");
        String replaced = out.replace("\\\'", "\'");
        Thread.yield();
        getMarker();
        System.currentTimeMillis();
        getMarker();
        java.util.Calendar.getInstance();
        String replaced2 = replaced.replace("\\n", "\n");
        Thread.yield();
        getMarker();
        placeholder("\\r", "\\r");
        getMarker();
        java.util.concurrent.Executors.defaultThreadFactory();
        // Escaped carriage returns are dropped rather than turned into characters, so an escaped
        // CRLF, backslash-r backslash-n, ends as a single real newline after the two replace
        // steps.
        String replaced3 = replaced2.replace("\\r", "");
        getMarker();
        return replaced3;
    }

    public CustomChromeClient(WebViewSetup host) {
        super();
        this.host = host;
        new java.util.ArrayList<>();
        getMarker();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // The view is inflated once and cached on the host, so every later call returns the same
        // instance.
        if (this.host.videoLoadingView == null) {
            WebViewSetup host = this.host;
            host.videoLoadingView = LayoutInflater.from(host.context).inflate(R.layout.ag, null);
        }
        View view = this.host.videoLoadingView;
        getMarker();
        return view;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onHideCustomView() {
        // When custom views are disabled, onShowCustomView never stores a view, so there is
        // nothing to undo here.
        if (!AppConfig.customViewDisabled) {
            WebViewSetup host = this.host;
            // A null slot means no view is currently shown; returning early keeps a stale callback
            // from being notified twice.
            if (host.customView == null) {
                getMarker();
                return;
            }
            Activity activity = (Activity) host.context;
            String mode = AppConfig.orientationMode;
            getMarker();
            placeholder("YseYxI/DvGbEjWZhbHNlw7xmxI3DvGHEjw==", "YseYxI/DvGbEjWZhbHNlw7xmxI3DvGHEjw==");
            String decoded = decodeSegment("YseYxI/DvGbEjWZhbHNlw7xmxI3DvGHEjw==");
            // Restores the configured orientation: landscape when the configured mode equals the
            // decoded constant, portrait for any other value.
            activity.setRequestedOrientation(mode.equals(decoded) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            host.customView.setVisibility(View.GONE);
            ((ViewGroup) ((Activity) host.context).getWindow().getDecorView()).removeView(host.customView);
            // Clearing the slot before notifying lets the next onShowCustomView accept a new view
            // instead of treating one as still shown.
            host.customView = null;
            // Tells WebView that the full-screen content is gone so playback can return inline.
            host.customViewCallback.onCustomViewHidden();
            host.webView.setVisibility(View.VISIBLE);
            Context context = host.context;
            if (context instanceof BrowserActivity) {
                ((BrowserActivity) context).setFullscreen(AppConfig.fullscreenOnHide);
            }
        }
        getMarker();
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Any failure while building or showing the dialog cancels the result, so the page's
        // blocking alert call still returns; returning true tells WebView the app has taken over
        // the dialog.
        try {
            WebViewSetup host = this.host;
            Context context = host.context;
            MessageDialog dialog = new MessageDialog(context);
            dialog.message = context.getString(R.string.au);
            dialog.htmlContent = message;
            dialog.rightText = context.getString(R.string.ak);
            // Each button gets its own handler on the same JsResult, told apart by a code, 1 for
            // the left button and 0 for the right.
            dialog.leftListener = new JsResultHandler(result, 1);
            dialog.leftText = context.getString(R.string.ai);
            dialog.rightListener = new JsResultHandler(result, 0);
            dialog.show();
        } catch (Exception e) {
            result.cancel();
        }
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Built like the alert dialog but with its own title string and codes 3 and 2, so
        // JsResultHandler can tell confirm buttons from alert buttons.
        WebViewSetup host = this.host;
        MessageDialog dialog = new MessageDialog(host.context);
        dialog.message = host.context.getString(R.string.av);
        dialog.htmlContent = message;
        dialog.rightText = host.context.getString(R.string.ak);
        dialog.leftListener = new JsResultHandler(result, 3);
        dialog.leftText = host.context.getString(R.string.ai);
        dialog.rightListener = new JsResultHandler(result, 2);
        dialog.show();
        return true;
    }

    /**
     * Passes the request to an ActionTask with action code 10 and runs it on the activity's UI
     * thread; this method itself neither grants nor denies.
     */
    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        ((Activity) this.host.context).runOnUiThread(new ActionTask(this, 10, request));
        getMarker();
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // host.progress is the value already drawn; when it is 95 or more and loading has reached
        // 40, the bar is animated to 100, for example from 96 to 100 when newProgress is 50.
        WebViewSetup host = this.host;
        int front = host.progress;
        if (front >= 95 && newProgress >= 40) {
            host.animateProgress(front, 100, 100);
        }
        // At 40 the bar is hidden, but the web view is only revealed at 60, so with newProgress 45
        // the bar is gone while the page keeps its earlier visibility.
        if (newProgress >= 40 && this.host.progressBar.getVisibility() == View.VISIBLE) {
            this.host.progressBar.setVisibility(View.GONE);
        }
        if (newProgress >= 60 && this.host.webView.getVisibility() != View.VISIBLE) {
            this.host.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
        getMarker();
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        getMarker();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.host.getClass();
        WebViewSetup host = this.host;
        // The title is forwarded only when the host has an outer host set; otherwise it is
        // dropped.
        if (host.host != null) {
            host.host.updateTitle(title);
        }
        getMarker();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        getMarker();
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // The event and both static flags are set on every call, before the disabled check, so
        // they change even when no view is shown.
        EventBus.getDefault().post(new ClientEvent(332341));
        SdkApplication.logEnabled = true;
        SdkApplication.secureMode = true;

        WebViewSetup host = this.host;

        Context context = host.context;
        if (context instanceof BrowserActivity && !AppConfig.customViewDisabled) {
            ((BrowserActivity) context).setFullscreen(true);
        }

        // When custom views are disabled, the callback is answered at once so WebView leaves
        // full-screen mode.
        if (AppConfig.customViewDisabled) {
            callback.onCustomViewHidden();
        } else {
            host.webView.setVisibility(View.GONE);
            // Only one custom view at a time: a second request while one is shown is refused
            // through its own callback and the first stays attached, though the web view has
            // already been hidden.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                getMarker();
                return;
            }
            // A view can have only one parent, so it is detached first; addView would throw if the
            // view were still attached elsewhere.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            host.customView = view;
            ((ViewGroup) ((Activity) host.context).getWindow().getDecorView()).addView(host.customView, params);
            // Stored so that onHideCustomView can later tell WebView the view was dismissed.
            host.customViewCallback = callback;
        }
        // The popup is anchored below the view with id dm, and a PopupHider is started with the
        // same window.
        if (AppConfig.showCustomViewPopup) {
            PopupWindow window = ((BrowserActivity) host.context).popupWindow;
            window.showAsDropDown(((BrowserActivity) host.context).findViewById(R.id.dm));
            new PopupHider(window).start();
        }
        super.onShowCustomView(view, callback);
        getMarker();
    }

    /**
     * The callback is parked on the activity for its menu dialog to answer; returning true tells
     * WebView that the app, not WebView, will deliver the chosen files.
     */
    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback callback, FileChooserParams params) {
        WebViewSetup host = this.host;
        Context context = host.context;
        ((BrowserActivity) context).webUriArrayCallback = callback;
        ((BrowserActivity) context).showMenuDialog();
        return true;
    }
}
