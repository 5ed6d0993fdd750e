/*
 * Platform download listener that passes each download URL, together with this handler, to an
 * ActionTask of kind 9.
 */
package app.browser;

import android.webkit.DownloadListener;

import app.bootstrap.BrowserActivity;
import app.task.ActionTask;

/** The system engine's downloads: the link goes to another app. */
public final class DownloadHandler implements DownloadListener {
    public final BrowserActivity browser;

    public DownloadHandler(BrowserActivity browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Runs at once on the calling thread. The user agent, content disposition, MIME type and
        // length are dropped.
        new ActionTask(this, 9, url).run();
    }
}
