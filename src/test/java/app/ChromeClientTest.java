/*
 * Calls the WebChromeClient that BrowserActivity registers, on both engines, the way the engine
 * would. The tests cover page alerts and confirms, location prompts, camera and microphone
 * requests, and full-screen video. Stub results and callbacks record what the client answers. The
 * checks then read the shown dialogs, window flags, view parents and visibility. Each test starts
 * its own activity after the base class has put the static settings back.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bootstrap.BrowserActivity;
import app.config.AppConfig;
import tnlg.mgcn.R;

public class ChromeClientTest extends AppTestBase {

    /** Alerts and confirms show the title and text; OK confirms, Cancel cancels. */
    private static void assertAlertAndConfirm(int mode) {
        BrowserActivity browser = start(mode);
        WebView page = page(browser);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // Both loops run four dialogs per engine: an alert and a confirm, each answered with both
        // buttons.
        for (boolean isConfirm : new boolean[]{false, true}) {
            for (int button : new int[]{R.id.e0, R.id.d1}) {
                boolean[] confirmed = {false};
                // The receiver flag is expected to turn true only after the e0 button. The
                // shadow's cancel record is expected only after d1.
                JsResult result = new JsResult(done -> confirmed[0] = true);
                // true means the client shows its own dialog and answers the result itself.
                assertTrue(isConfirm ? chrome.onJsConfirm(page, "https://example.com/", "Sure?", result)
                        : chrome.onJsAlert(page, "https://example.com/", "Sure?", result));
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertEquals(browser.getString(isConfirm ? R.string.av : R.string.au), text(dialog, R.id.e8));
                assertEquals("Sure?", text(dialog, R.id.d2));
                boolean ok = button == R.id.e0;
                assertEquals(browser.getString(ok ? R.string.ak : R.string.ai), text(dialog, button));
                dialog.findViewById(button).performClick();
                // Either button closes the dialog as well as answering the page.
                assertFalse(dialog.isShowing());
                assertEquals(ok, confirmed[0]);
                assertEquals(!ok, shadowOf(result).wasCancelled());
            }
        }
    }

    @Test
    public void jsAlertAndConfirmAnswerTheirButtonsOnX5() {
        assertAlertAndConfirm(1);
    }

    @Test
    public void jsAlertAndConfirmAnswerTheirButtonsOnSystemEngine() {
        assertAlertAndConfirm(0);
    }

    @Test
    public void locationPromptNamesTheHostAndAllowGrantsTheOrigin() {
        BrowserActivity browser = start(1);
        WebView page = page(browser);
        List<String> granted = new ArrayList<>();
        // The lambda stands in for the engine's callback and records each origin with its allow
        // value.
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> granted.add(origin + " " + allow));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(text(prompt, R.id.d2).contains("example.com"));
        // Counting the grants made before the click ties the check below to this click alone.
        int before = granted.size();
        prompt.findViewById(R.id.e0).performClick();
        assertEquals(before + 1, granted.size());
        // The origin is passed through unchanged, with allow set to true.
        assertEquals("https://example.com true", granted.get(before));
    }

    /**
     * A fixed request for camera and microphone from one origin. It keeps whatever the client
     * grants.
     */
    private static final class RecordingRequest extends PermissionRequest {
        String[] granted;

        @Override
        public Uri getOrigin() {
            return Uri.parse("https://example.com");
        }

        @Override
        public String[] getResources() {
            return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            granted = resources;
        }

        @Override
        public void deny() {
        }
    }

    @Test
    public void permissionRequestsAreGrantedOnBothEngines() {
        for (int mode : new int[]{0, 1}) {
            WebView page = page(start(mode));
            RecordingRequest request = new RecordingRequest();
            shadowOf(page).getWebChromeClient().onPermissionRequest(request);
            // Runs any work the client posted to the main thread before the grant is read.
            idle();
            // The client grants exactly the resources the page asked for.
            assertEquals(Arrays.asList(request.getResources()), Arrays.asList(request.granted));
        }
    }

    private static void assertFullScreenVideo(int mode) {
        BrowserActivity browser = start(mode);
        WebView page = page(browser);
        // The view hidden during full screen is the engine's own view: systemWebView in mode 0 and
        // the X5 view otherwise.
        View engineView = mode == 0 ? browser.systemWebView : browser.x5WebView;
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        View video = new View(browser);
        boolean[] hidden = {false};

        // Showing the video attaches it to the window's decor view, hides the page and sets the
        // full-screen flag.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(browser.getWindow().getDecorView(), video.getParent());
        assertEquals(View.GONE, engineView.getVisibility());
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Hiding reverses all three steps and calls the callback given with the video.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, engineView.getVisibility());
        assertEquals(0, browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The loading view is created once and the same one is returned on later calls.
        View loading = chrome.getVideoLoadingProgressView();
        assertNotNull(loading);
        assertSame(loading, chrome.getVideoLoadingProgressView());
    }

    @Test
    public void fullScreenVideoOnX5() {
        assertFullScreenVideo(1);
    }

    @Test
    public void fullScreenVideoOnSystemEngine() {
        assertFullScreenVideo(0);
    }

    @Test
    public void fullScreenHintPopsUpWhenSet() {
        // The full-screen hint is only shown when this setting is on before start.
        AppConfig.showCustomViewPopup = true;
        BrowserActivity browser = start(1);
        WebView page = page(browser);
        shadowOf(page).getWebChromeClient().onShowCustomView(new View(browser), () -> { });
        assertTrue(browser.popupWindow.isShowing());
    }
}
