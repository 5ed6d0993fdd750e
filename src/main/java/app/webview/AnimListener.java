/*
 * Progress animation end listener that hides the bar only when the holder's progress reached 100.
 * Mode 0 reads a WebViewSetup and any other mode an X5WebViewSetup.
 */
package app.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Hides the progress bar when its animation ends at 100; holders as in AnimUpdateListener. */
public final class AnimListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object holder;

    public AnimListener(int mode, Object holder) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (mode == 0) {
            WebViewSetup setup = (WebViewSetup) holder;
            // An animation that stops short leaves the bar showing. BrowserClient animates to 95,
            // so progress ends at 95 and the bar stays until a later step hides it.
            if (setup.progress == 100) {
                setup.progressBar.setVisibility(View.GONE);
            }
        } else {
            X5WebViewSetup setup = (X5WebViewSetup) holder;
            if (setup.progress == 100) {
                setup.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
