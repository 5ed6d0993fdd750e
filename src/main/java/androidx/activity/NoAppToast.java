/*
 * Toasts the no_app message on the BrowserActivity reached through the task's target, casting that
 * target to ExternalCallbackHolder or DownloadHandler according to kind.
 */
package androidx.activity;

import app.bootstrap.BrowserActivity;
import app.browser.DownloadHandler;
import app.task.ActionTask;
import app.ui.ExternalCallbackHolder;
import app.util.ToastUtil;

import tnlg.mgcn.R;

/** Posted by ActionTask when no app takes a download link (kind 10: X5, 11: system engine). */
public final class NoAppToast implements Runnable {
    public final int kind;
    public final ActionTask task;

    public NoAppToast(int kind, ActionTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        // Only kind 10 reads the target as an ExternalCallbackHolder. Any other kind reads it as a
        // DownloadHandler, so a target of the other type throws ClassCastException.
        BrowserActivity browser = kind == 10
                ? ((ExternalCallbackHolder) task.target).browser
                : ((DownloadHandler) task.target).browser;
        ToastUtil.showToast(browser, browser.getString(R.string.no_app));
    }
}
