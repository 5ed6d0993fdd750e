/*
 * X5 download listener that passes each download URL, together with this holder, to an ActionTask
 * of kind 8.
 */
package app.ui;

import com.tencent.smtt.sdk.DownloadListener;

import app.bootstrap.BrowserActivity;
import app.task.ActionTask;

/** The X5 engine's downloads: the link goes to another app. */
public final class ExternalCallbackHolder implements DownloadListener {
    public final BrowserActivity browser;

    public ExternalCallbackHolder(BrowserActivity browser) {
        this.browser = browser;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Runs at once on the calling thread. Only the URL is kept.
        new ActionTask(this, 8, url).run();
    }
}
