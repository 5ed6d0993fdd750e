/*
 * Robolectric tests that start BrowserActivity in mode 0 (system engine), mode 1 (X5) or mode 2
 * (X5 site mode). Each test takes the system view the engine runs on and pulls from its shadow the
 * WebViewClient, WebChromeClient or download listener that the app registered. It then calls them
 * as the engine would and checks the progress bar, title, navigation buttons, started intents,
 * toasts and saved preferences. The base class puts the app's static settings back before each
 * test. Intents started by the app pile up in the shadow application, so each read through
 * nextStarted takes one of them off.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bootstrap.BrowserActivity;
import app.bootstrap.SdkApplication;
import app.config.AppConfig;
import app.util.ColorProbe;
import app.web.WebUtils;
import tnlg.mgcn.R;

public class BrowserActivityTest extends AppTestBase {

    @Test
    public void startsOnX5WithBridgeZoomAndHomePage() {
        // With no X5 core present, page() returns the system view that X5 runs on, so the same
        // shadow checks work for both engines.
        BrowserActivity browser = start(1);
        WebView page = page(browser);
        // The application the SDK holds statically must be the one Robolectric created for this
        // run.
        assertSame(RuntimeEnvironment.getApplication(), SdkApplication.instance);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(onlyBridge(page) instanceof app.webview.X5JsBridge);
        // With no saved zoom preference, the page keeps the default zoom of 100.
        assertEquals(100, page.getSettings().getTextZoom());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // The start-up page is loaded as soon as the activity is set up.
        assertEquals("https://example.com/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void startsOnSystemEngineThroughWebViewSetup() {
        BrowserActivity browser = start(0);
        WebView page = page(browser);
        // Mode 0 builds no X5 view, so page() falls back to systemWebView.
        assertNull(browser.x5WebView);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(onlyBridge(page) instanceof app.webview.JsBridge);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        assertEquals("https://example.com/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void savedTextZoomBelowFiftyIsResetAndSaved() {
        Context app = RuntimeEnvironment.getApplication();
        // The preferences file "spn" holds the saved zoom under "ts". commit writes it at once, so
        // the activity reads it when it starts.
        app.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS).edit().putInt("ts", 30).commit();
        WebView page = page(start(1));
        // 30 is below 50, so start-up replaces it with 100 and writes 100 back to the preferences.
        assertEquals(100, page.getSettings().getTextZoom());
        assertEquals(100, app.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS).getInt("ts", 0));

        app.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS).edit().putInt("ts", 120).commit();
        // The first start left the static zoom set, so it is put back to its default before the
        // second start.
        ColorProbe.textZoom = 100;
        // 120 is not below 50, so it is applied as saved.
        assertEquals(120, page(start(0)).getSettings().getTextZoom());
    }

    private static void assertProgressAndTitle(BrowserActivity browser) {
        WebView page = page(browser);
        WebViewClient client = shadowOf(page).getWebViewClient();
        ProgressBar bar = browser.findViewById(R.id.progress);
        // The bar is seeded with the opposite state, so the checks below prove that the client
        // changed it.
        bar.setVisibility(View.GONE);
        bar.setProgress(50);
        // false means the page loads the link itself. On the way, the client shows the bar and
        // resets it to 0.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.com/next"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, bar.getProgress());

        // The pushed entry becomes the page's current URL, which the title is expected to show
        // once the page finishes.
        shadowOf(page).pushEntryToHistory("https://example.com/next");
        client.onPageFinished(page, "https://example.com/next");
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("https://example.com/next", browser.getTitle().toString());
    }

    @Test
    public void progressAndTitleFollowThePageOnX5() {
        assertProgressAndTitle(start(1));
    }

    @Test
    public void progressAndTitleFollowThePageOnSystemEngine() {
        assertProgressAndTitle(start(0));
    }

    /**
     * Stands in for the platform handler so the test can see whether the client cancelled the
     * load.
     */
    private static final class RecordingSslHandler extends SslErrorHandler {
        boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private static boolean sslErrorCancelled(WebView page) {
        RecordingSslHandler handler = new RecordingSslHandler();
        // A null certificate is enough, because only the handler call is checked.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://example.com/");
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, error);
        return handler.cancelled;
    }

    private static Intent nextStarted() {
        // Each call takes the oldest launch the shadow recorded. null means nothing was started
        // since the last call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void systemEngineKeepsWebLinksAndHandsOtherSchemesOn() {
        WebView page = page(start(0));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Web links stay in the page: the client returns false and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://example.com/a"));
        assertNull(nextStarted());

        // Other schemes go out as ACTION_VIEW with the URL as their data, and the client returns
        // true.
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:123"));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:123", intent.getDataString());

        // From here on, Robolectric fails any startActivity that no installed app resolves. With
        // none installed, the tel: link gets no taker and the client lets the page load it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse("no app takes it: the page loads it", client.shouldOverrideUrlLoading(page, "tel:123"));
        assertTrue(sslErrorCancelled(page));
    }

    @Test
    public void siteModeKeepsKeywordLinksAndHandsTheRestOn() {
        // The keyword list is comma-separated. "example" matches the upper-case host below, so
        // matching ignores case.
        AppConfig.inAppUrlKeywords = "nothing,example";
        WebView page = page(start(2));
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(page, "https://EXAMPLE.com/a"));
        assertNull(nextStarted());

        // No keyword appears in this URL, so even an https link is handed to another app.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://other.org/"));
        assertEquals("https://other.org/", nextStarted().getDataString());

        // Non-web schemes are handed on in site mode too.
        assertTrue(client.shouldOverrideUrlLoading(page, "market://details?id=x"));
        assertEquals("market://details?id=x", nextStarted().getDataString());
    }

    @Test
    public void x5ClientCancelsSslErrors() {
        assertTrue(sslErrorCancelled(page(start(1))));
    }

    /** The page has two entries in its history, the second one current. */
    private static BrowserActivity startWithHistory(int mode) {
        // After the two pushes, the second entry is current: the page can go back but not forward.
        BrowserActivity browser = start(mode);
        shadowOf(page(browser)).pushEntryToHistory("https://example.com/a");
        shadowOf(page(browser)).pushEntryToHistory("https://example.com/b");
        return browser;
    }

    @Test
    public void siteModePageFinishedSetsNavigationAndHidesOverlayLater() {
        BrowserActivity browser = startWithHistory(2);
        WebView page = page(browser);
        // The overlay is made visible first, so its delayed hiding can be observed.
        browser.overlayView.setVisibility(View.VISIBLE);

        shadowOf(page).getWebViewClient().onPageFinished(page, "https://example.com/b");
        // With the history above, the button that goes back is enabled and the one that goes
        // forward is not.
        assertTrue(browser.actionButton3.isEnabled());
        assertFalse(browser.actionButton2.isEnabled());
        // The overlay is still shown right after the page finishes, because its hiding is only
        // posted for later.
        assertEquals(View.VISIBLE, browser.overlayView.getVisibility());

        // Moving the main looper's clock five seconds ahead runs the posted hide.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, browser.overlayView.getVisibility());
    }

    @Test
    public void menuDialogHandsTheChosenFileOrNullToThePage() {
        BrowserActivity browser = start(1);
        WebView page = page(browser);
        List<Uri[]> answers = new ArrayList<>();
        // The list's add method serves as the file callback, so every answer given to the page is
        // recorded.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button asks for a file. idle runs the posted work that starts the
        // GET_CONTENT chooser for a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri chosen = Uri.parse("content://files/1");
        // The result goes to the activity's onActivityResult, which hands the chosen Uri to the
        // page as a one-element array.
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{chosen}, answers.get(0));

        BrowserActivity system = start(0);
        WebView systemPage = page(system);
        shadowOf(systemPage).getWebChromeClient().onShowFileChooser(systemPage, answers::add, null);
        // The negative button answers the page with null instead of a file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void downloadLinkGoesToAnotherAppOrToastsWhenNoneTakesIt() {
        WebView page = page(start(1));
        // The X5 download listener opens the file URL in another app through a VIEW intent.
        shadowOf(page).getDownloadListener().onDownloadStart("https://example.com/f.zip", "", "", "application/zip", 1);
        assertEquals("https://example.com/f.zip", nextStarted().getDataString());

        // No app resolves the intent any more, so the system engine's listener shows the no_app
        // toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView systemPage = page(start(0));
        shadowOf(systemPage).getDownloadListener().onDownloadStart("https://example.com/f.zip", "", "", "application/zip", 1);
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webUtilsBarMessagesAndParsedValues() {
        BrowserActivity browser = startWithHistory(1);
        WebView page = page(browser);
        // showBottomBar shows the overlay and loads the given URL in the page.
        WebUtils.showBottomBar(browser, "https://example.com/bar");
        assertEquals(View.VISIBLE, browser.overlayView.getVisibility());
        assertEquals("https://example.com/bar", shadowOf(page).getLastLoadedUrl());
        // actionButton3 goes back and actionButton2 goes forward, each once.
        browser.actionButton3.performClick();
        browser.actionButton2.performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(1, shadowOf(page).getGoForwardInvocations());

        WebUtils.showMessage(browser, "hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // The static cache is cleared, and the non-null reads below show that putParsedValue
        // creates it again.
        WebUtils.cache = null;
        WebUtils.putParsedValue("k", "x=\"[v]\"");
        // A second put for the same key leaves the first value "[v" in place.
        WebUtils.putParsedValue("k", "x=other");
        // A value with no x= part is stored as it is.
        WebUtils.putParsedValue("plain", "text");
        assertEquals("[v", WebUtils.cache.get("k"));
        assertEquals("text", WebUtils.cache.get("plain"));
    }
}
