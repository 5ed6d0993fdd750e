/*
 * Back and forward button listener that moves the history of whichever engine view BrowserActivity
 * set.
 */
package app.browser;

import android.view.View;

import app.bootstrap.BrowserActivity;

/** The overlay bar's back (kind 1) and forward (kind 2) buttons. */
public final class WebNavClickListener implements View.OnClickListener {
    public final BrowserActivity browser;
    public final int kind;

    public WebNavClickListener(BrowserActivity browser, int kind) {
        this.browser = browser;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Chooses the engine by whether x5WebView was set. Any kind other than 1 goes forward.
        if (browser.x5WebView != null) {
            if (kind == 1) {
                browser.x5WebView.goBack();
            } else {
                browser.x5WebView.goForward();
            }
        } else if (kind == 1) {
            browser.systemWebView.goBack();
        } else {
            browser.systemWebView.goForward();
        }
    }
}
