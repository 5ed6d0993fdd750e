/*
 * Hosts an X5 WebView that shows the bundled chooser page with FileChooserClient as its chrome
 * client. launchFileChooser starts the system content picker with request code 1. onActivityResult
 * gives the picked URI, or null, to whichever of the two upload callbacks is set and then clears
 * it, so each callback is answered at most once.
 */
package app.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import app.browser.FileChooserClient;

/** A page with a file input; FileChooserClient brings the chosen file back to it. */
public class FileChooserActivity extends Activity {
    public WebView webView;
    public ValueCallback<Uri[]> uploadMessageArray;
    public ValueCallback<Uri> uploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.setWebChromeClient(new FileChooserClient(this));
        webView.loadUrl("file:///android_asset/chooser.html");
    }

    /**
     * Any file type may be picked. The result returns to this activity's onActivityResult.
     */
    public static void launchFileChooser(FileChooserActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, 1);
    }

    /** Hands the chosen file (or null when cancelled) to the pending callback, and clears it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a result that carries no data, becomes null.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (uploadMessageArray != null) {
            // Array callbacks get a one-element array, or null rather than an empty array.
            uploadMessageArray.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadMessageArray = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }
}
