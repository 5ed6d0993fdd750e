package app.start;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.bootstrap.BrowserActivity;
import app.config.ConfigFlags;

/**
 * Starts the app under Robolectric, its host here: launches BrowserActivity from the manifest,
 * as the system would, and prints what its screen shows. The engine comes from -Dmode
 * (ConfigFlags.mode: 0 system WebView, 1 X5, 2 X5 site mode).
 */
@RunWith(RobolectricTestRunner.class)
public class StartBrowser {
    private static final String[] ENGINES = {"system WebView", "X5", "X5, site mode"};

    public static void main(String[] args) {
        // The exit status is 0 only when the start test passed, so a calling script can check it.
        System.exit(JUnitCore.runClasses(StartBrowser.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // Without -Dmode the current value stays. A value outside 0 to 2 makes the ENGINES lookup
        // below throw.
        ConfigFlags.mode = Integer.getInteger("mode", ConfigFlags.mode);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // x5WebView is null on the system engine, and X5 exposes its underlying view through
        // getView().
        View page = browser.x5WebView != null ? browser.x5WebView.getView() : browser.systemWebView;
        System.out.println("title:  " + browser.getTitle());
        // The cast holds because X5 runs on a system WebView here.
        System.out.println("url:    " + Shadows.shadowOf((WebView) page).getLastLoadedUrl());
        System.out.println("engine: " + ENGINES[ConfigFlags.mode]
                + (browser.x5WebView != null && browser.x5WebView.getX5WebViewExtension() == null
                ? " (no X5 core here: the TBS SDK runs on the system WebView)" : ""));
    }
}
