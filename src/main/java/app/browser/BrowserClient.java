/*
 * System WebView client whose holder is cast to WebViewSetup in every callback. It updates the
 * host's title and the setup's progress bar around each load, cancels any page with an SSL error,
 * and sends URLs with non-web schemes to other apps.
 */
package app.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.WebViewSetup;

/** The system engine's client, the twin of BrowserViewClient's mode 1; the holder is a WebViewSetup. */
public final class BrowserClient extends WebViewClient {
    public final int mode;
    public final Object holder;

    public BrowserClient(int mode, Object holder) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebViewSetup setup = (WebViewSetup) holder;
        // The URL stands as the title until onPageFinished replaces it with the page title.
        if (setup.host != null) {
            setup.host.updateTitle(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewSetup setup = (WebViewSetup) holder;
        // Hides the bar directly, whatever the progress value is at that moment.
        setup.progressBar.setVisibility(View.GONE);
        setup.webView.setVisibility(View.VISIBLE);
        if (setup.host != null) {
            setup.host.updateTitle(view.getTitle());
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load for every SSL error, whatever its kind.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebViewSetup setup = (WebViewSetup) holder;
        Uri uri = Uri.parse(url);
        // Any URL that starts with "ftp" stays in the page, including ones like "ftps:". A
        // relative URL with no scheme also stays in the page.
        boolean inPage = url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp")
                || TextUtils.isEmpty(uri.getScheme());
        if (!inPage) {
            try {
                // For example, "tel:123" has scheme "tel", so it is offered to another app, and
                // true stops the WebView from loading it.
                setup.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            } catch (ActivityNotFoundException e) {
                // No app takes it: the page loads it.
            }
        }
        // Reached for web URLs and for non-web ones that no app took. Progress resets to 0 and
        // animates toward 95 over 400, and AnimListener leaves the bar visible at 95.
        setup.progress = 0;
        setup.progressBar.setProgress(0);
        setup.progressBar.setVisibility(View.VISIBLE);
        setup.animateProgress(0, 95, 400);
        // False lets the WebView load the URL itself.
        return false;
    }
}
