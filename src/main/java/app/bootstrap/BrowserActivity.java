/*
 * Builds the browser screen, fills the web frame with one engine picked by ConfigFlags.mode, and
 * loads the home URL. The fields set in onCreate stay null for the engine not chosen. loadUrl,
 * updateNavigationButtons and WebNavClickListener all depend on which view fields are set. A
 * page's file request is held in one of three callback fields until it is answered. The menu
 * dialog starts the system content picker, and onActivityResult or a cancel passes the picked URI,
 * or null, to answerFileChooser, which delivers it and clears every pending callback.
 */
package app.bootstrap;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;

import app.browser.BrowserViewClient;
import app.browser.DownloadHandler;
import app.compat.PermissionCompat;
import app.config.ConfigFlags;
import app.ui.ExternalCallbackHolder;
import app.web.WebLongPressDialog;
import app.web.WebLongPressMenu;
import app.webview.WebViewSetup;
import app.webview.X5WebViewSetup;
import app.webview2.PageWebView;
import app.webview2.ScrollWebView;

import java.net.URISyntaxException;

import tnlg.mgcn.R;

/** The browser screen: shows the home page in the engine that ConfigFlags.mode names. */
public class BrowserActivity extends Activity {
    /**
     * Set only when mode is not 0. loadUrl and WebNavClickListener test it for null to choose
     * between the two engines.
     */
    public PageWebView x5WebView;
    // The system engine's view (mode 0).
    public ScrollWebView systemWebView;
    public BrowserActivity activityRef;
    public View overlayView;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    // Message 0 hides the overlay bar.
    public final Handler eventHandler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 0) {
            overlayView.setVisibility(View.GONE);
        }
        return true;
    });
    public View actionButton1;
    public View actionButton2;
    public View actionButton3;
    /**
     * Wraps the hint text view built in onCreate, sized to its content.
     */
    public PopupWindow popupWindow;
    /**
     * The pending file-chooser answers: two X5-typed callbacks and one platform-typed one.
     * answerFileChooser sends each one its value once and then nulls it, so a later result cannot
     * reach a stale callback.
     */
    public ValueCallback<Uri[]> uriArrayCallback;
    public ValueCallback<Uri> uriCallback;
    public android.webkit.ValueCallback<Uri[]> webUriArrayCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A reference to this activity, kept for code that needs the activity object.
        activityRef = this;
        setContentView(R.layout.browser);
        ProgressBar progressBar = findViewById(R.id.progress);
        overlayView = findViewById(R.id.overlay);
        actionButton1 = findViewById(R.id.action1);
        actionButton2 = findViewById(R.id.action2);
        actionButton3 = findViewById(R.id.action3);

        TextView hint = new TextView(this);
        hint.setText(R.string.popup_hint);
        hint.setBackgroundColor(getColor(R.color.bar));
        hint.setTextColor(getColor(R.color.bar_text));
        popupWindow = new PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewGroup frame = findViewById(R.id.web_frame);
        // Mode 0 inflates the system view and wires WebViewSetup, the long-press dialog and
        // DownloadHandler to it. Any other mode inflates the X5 view with X5WebViewSetup,
        // WebLongPressMenu and ExternalCallbackHolder.
        if (ConfigFlags.mode == 0) {
            getLayoutInflater().inflate(R.layout.web_system, frame);
            systemWebView = frame.findViewById(R.id.web);
            new WebViewSetup(this, systemWebView, progressBar, this);
            systemWebView.setOnLongClickListener(new WebLongPressDialog(this, systemWebView));
            systemWebView.setDownloadListener(new DownloadHandler(this));
        } else {
            getLayoutInflater().inflate(R.layout.web_x5, frame);
            x5WebView = frame.findViewById(R.id.web);
            new X5WebViewSetup(this, x5WebView, progressBar, this);
            x5WebView.setOnLongClickListener(new WebLongPressMenu(this, x5WebView));
            x5WebView.setDownloadListener(new ExternalCallbackHolder(this));
            // This is set after X5WebViewSetup, and the last setWebViewClient call is the one in
            // effect, so in mode 2 BrowserViewClient replaces any client the setup installed.
            if (ConfigFlags.mode == 2) {
                x5WebView.setWebViewClient(new BrowserViewClient(0, this));
            }
        }
        // Must come after the branch above, because loadUrl needs one of the two view fields to be
        // set.
        loadUrl(getString(R.string.home_url));
    }

    public void updateTitle(String title) {
        setTitle(title);
    }

    public void loadUrl(String url) {
        // In mode 0 x5WebView is never assigned, so the system view gets the URL.
        if (x5WebView != null) {
            x5WebView.loadUrl(url);
        } else {
            systemWebView.loadUrl(url);
        }
    }

    /** Hands the URL to another app; false when none takes it. */
    public boolean handleExternalUrl(Activity activity, String url) {
        // URI_INTENT_SCHEME lets "intent:" URIs be parsed as well as plain ones. An unparsable URI
        // and a URI no app accepts both yield false rather than an exception.
        try {
            activity.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
            return true;
        } catch (URISyntaxException | ActivityNotFoundException e) {
            return false;
        }
    }

    /** The pages that stay in the app: http and https. */
    public static boolean isAllowedUrl(BrowserActivity activity, String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public void updateNavigationButtons() {
        // Button 3 follows back-history and button 2 forward-history. Only x5WebView is read here.
        actionButton3.setEnabled(x5WebView.canGoBack());
        actionButton2.setEnabled(x5WebView.canGoForward());
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Offers to choose a file for the page; cancelling answers the page with null. */
    public void showMenuDialog() {
        // The positive button starts the picker with request code 1, and the answer arrives in
        // onActivityResult. The negative button and a cancel both answer null so the page is not
        // left waiting.
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_file)
                .setPositiveButton(R.string.ak, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(intent, 1);
                })
                .setNegativeButton(R.string.ai, (dialog, which) -> answerFileChooser(null))
                .setOnCancelListener(dialog -> answerFileChooser(null))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any result that is not RESULT_OK, or that has no data,
        // answers null.
        answerFileChooser(resultCode == RESULT_OK && data != null ? data.getData() : null);
    }

    /** Hands the chosen file (or null) to whichever callback is pending, and clears it. */
    private void answerFileChooser(Uri uri) {
        // A picked URI is wrapped in a one-element array for the array callbacks. A null stays
        // null, not an empty array.
        Uri[] uris = uri == null ? null : new Uri[]{uri};
        if (uriArrayCallback != null) {
            uriArrayCallback.onReceiveValue(uris);
            uriArrayCallback = null;
        }
        if (uriCallback != null) {
            uriCallback.onReceiveValue(uri);
            uriCallback = null;
        }
        if (webUriArrayCallback != null) {
            webUriArrayCallback.onReceiveValue(uris);
            webUriArrayCallback = null;
        }
    }

    /** True when storage may be written; otherwise asks for it. */
    public boolean checkStoragePermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (PermissionCompat.checkPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        PermissionCompat.requestPermissions(this, new String[]{permission});
        return false;
    }
}
