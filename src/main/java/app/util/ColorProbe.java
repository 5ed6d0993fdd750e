package app.util;

import app.bootstrap.BrowserActivity;

public final class ColorProbe {
    // The pages' text zoom in percent, saved as "ts".
    public static int textZoom = 100;

    /** Sets the activity's status bar to the colour. */
    public static void applyThemeColor(BrowserActivity activity, int color) {
        // The colour is a packed ARGB int: for example, 0xFF000000 is opaque black.
        activity.getWindow().setStatusBarColor(color);
    }
}
