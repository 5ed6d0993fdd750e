package app.webview;

import android.animation.ValueAnimator;

/** Moves the progress bar with the animation; mode 0's holder is a WebViewSetup, mode 1's an X5WebViewSetup. */
public final class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object holder;

    public AnimUpdateListener(int mode, Object holder) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce ints, or this cast throws. progress mirrors the bar so
        // AnimListener can test for 100.
        int value = (Integer) animation.getAnimatedValue();
        if (mode == 0) {
            WebViewSetup setup = (WebViewSetup) holder;
            setup.progressBar.setProgress(value);
            setup.progress = value;
        } else {
            X5WebViewSetup setup = (X5WebViewSetup) holder;
            setup.progressBar.setProgress(value);
            setup.progress = value;
        }
    }
}
