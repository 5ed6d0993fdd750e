/*
 * Click listener that, only for kind 2, runs an ActionTask of kind 7 with the browser and the
 * stored URL.
 */
package app.task;

import android.view.View;

import app.bootstrap.BrowserActivity;

/** The overlay bar's load button (kind 2). */
public final class TaskClickListener implements View.OnClickListener {
    public final BrowserActivity browser;
    public final String url;
    public final int kind;

    public TaskClickListener(BrowserActivity browser, String url, int kind) {
        this.browser = browser;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any other kind makes the click do nothing.
        if (kind == 2) {
            new ActionTask(browser, 7, url).run();
        }
    }
}
