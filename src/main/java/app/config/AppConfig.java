package app.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.HapticFeedbackConstants;

import java.io.FileOutputStream;
import java.io.IOException;

/** The app's settings, read by the web view setups and clients. */
public final class AppConfig {
    // Empty: the site client probes the page's colour.
    public static String themeColor = "";
    public static String injectedScript = "";
    public static boolean defaultScriptDisabled = false;
    public static boolean extraScriptEnabled = false;
    // Comma-separated: in site mode, URLs holding one of these stay in the app.
    public static String inAppUrlKeywords = "";
    public static boolean longPressEnabled = true;
    public static boolean customViewDisabled = false;
    public static String orientationMode = "";
    public static boolean fullscreenOnHide = false;
    public static boolean showCustomViewPopup = false;
    // Empty keeps the engine's own User-Agent.
    public static String userAgent = "";
    // Opened as "spn" by WebViewSetup or X5WebViewSetup.
    public static SharedPreferences prefs;

    /** The feedback the image menu gives before it opens. */
    public static void onLongPress(Activity activity) {
        activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /** Writes the Base64 body of a data URL to the file at path. */
    public static void saveDataUrl(String base64Data, String path) throws IOException {
        // Base64.DEFAULT accepts line breaks. Malformed input throws IllegalArgumentException, not
        // IOException.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // A file already at path is overwritten, and the stream closes even when the write fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }
}
