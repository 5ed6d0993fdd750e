package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import app.bootstrap.BrowserActivity;
import app.config.AppConfig;
import app.config.ConfigFlags;
import app.util.ColorProbe;

/** Starts the app as the system would; the app's static settings go back to their defaults first. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void resetSettings() {
        // Static settings outlive a single test in one JVM, so each is reset here. A null prefs
        // forces a reopen from the new application.
        ConfigFlags.mode = 1;
        ColorProbe.textZoom = 100;
        AppConfig.prefs = null;
        AppConfig.inAppUrlKeywords = "";
        AppConfig.customViewDisabled = false;
        AppConfig.showCustomViewPopup = false;
    }

    protected static BrowserActivity start(int mode) {
        ConfigFlags.mode = mode;
        // setup() runs the create, start and resume steps in order, as a real launch would.
        return Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    /** The system view the engine runs on: X5 runs on it when no X5 core is present. */
    protected static WebView page(BrowserActivity browser) {
        return browser.x5WebView != null ? (WebView) browser.x5WebView.getView() : browser.systemWebView;
    }

    protected static void idle() {
        // Runs the tasks posted to the main looper, such as runOnUiThread work and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one bridge the app added to the page. */
    protected static Object onlyBridge(WebView view) {
        // Reads the shadow's private map of added interfaces by reflection, so the field name must
        // match ShadowWebView.
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(view), "javascriptInterfaces");
        assertEquals(1, bridges.size());
        // Exactly one bridge is expected. Adding a second one fails the assertion above.
        return bridges.values().iterator().next();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
