package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/** Closes the full-screen hint on the UI thread after a few seconds. */
public final class PopupHider extends Thread {
    public final PopupWindow popup;

    public PopupHider(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        // The three-second wait runs on this worker thread, so it never blocks the UI.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // An interrupt skips the dismiss and leaves the hint on screen.
            return;
        }
        // PopupWindow must be dismissed on the main looper.
        new Handler(Looper.getMainLooper()).post(popup::dismiss);
    }
}
