/*
 * Tests the two ways the app saves images, on both engines. The first is the long-press menu on an
 * image, which saves data: and file: URLs and reports the path in a dialog. The second is the
 * bridge's down call, which reports the path in a toast. Storage permission has to be granted
 * before either save. A long press without it only asks for the permission. The last test checks
 * how each bridge's getSource sets and clears SdkApplication.logEnabled.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import app.bootstrap.BrowserActivity;
import app.bootstrap.SdkApplication;
import tnlg.mgcn.R;

public class ImageAndBridgeTest extends AppTestBase {
    /**
     * The x5 image test expects this payload to be saved as the bytes 0, 1, 2.
     */
    private static final String DATA_URL = "data:image/png;base64,AAEC";

    private static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting through the shadow application makes the app's permission check pass for later
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean longPress(WebView page, int type, String url) {
        // The long-click listener reads this hit-test result to learn what was pressed and where
        // it points.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        // The return value says whether the listener consumed the press.
        return shadowOf(page).getOnLongClickListener().onLongClick(page);
    }

    /** Saves the image from the long-press menu and waits for the saved-image dialog. */
    private static String saveFromMenu(BrowserActivity browser, String url) throws InterruptedException {
        assertTrue(longPress(page(browser), WebView.HitTestResult.IMAGE_TYPE, url));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(browser.getString(R.string.b6), shadowOf(menu).getTitle().toString());
        assertEquals(browser.getString(R.string.b4), shadowOf(menu).getItems()[0].toString());
        shadowOf(menu).clickOnItem(0);
        // The save finishes off the main thread. The loop polls up to 100 times at 50 ms, about
        // five seconds, draining the main looper each time until a new dialog replaces the menu.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == menu; i++) {
            Thread.sleep(50);
            idle();
        }
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(menu, saved);
        return shadowOf(saved).getMessage().toString();
    }

    @Test
    public void x5ImageLongPressSavesADataUrl() throws Exception {
        grantStorage();
        String message = saveFromMenu(start(1), DATA_URL);
        // The saved file's absolute path starts at the first '/' of the dialog message.
        File file = new File(message.substring(message.indexOf('/')));
        assertArrayEquals(new byte[]{0, 1, 2}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void systemImageLongPressSavesAFileUrl() throws Exception {
        grantStorage();
        // A real temporary file gives a file: URL to copy from. The saved copy is expected to keep
        // its name and bytes.
        File source = File.createTempFile("picture", ".png");
        Files.write(source.toPath(), new byte[]{7, 8});
        String message = saveFromMenu(start(0), source.toURI().toString());
        File file = new File(message.substring(message.indexOf('/')));
        assertEquals(source.getName(), file.getName());
        assertArrayEquals(new byte[]{7, 8}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void longPressRefusesNonImagesAndAsksForStorageFirst() {
        for (int mode : new int[]{0, 1}) {
            BrowserActivity browser = start(mode);
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // Without storage permission the press is not consumed, and the app asks for
            // WRITE_EXTERNAL_STORAGE instead.
            assertFalse(longPress(page(browser), WebView.HitTestResult.IMAGE_TYPE, DATA_URL));
            assertTrue(shadowOf(browser).getLastRequestedPermission().requestedPermissions[0]
                    .equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
            grantStorage();
            // A link is not an image, so it is refused even with permission, and no new dialog
            // appears.
            assertFalse(longPress(page(browser), WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/"));
            assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
            // The permission is denied again, so the next mode starts without it.
            shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private static void assertBridgeSaves(int mode, String name) throws Exception {
        WebView page = page(start(mode));
        Object bridge = onlyBridge(page);
        // The bridge's class depends on the engine, but both take the URL and a file name in down.
        if (bridge instanceof app.webview.X5JsBridge) {
            ((app.webview.X5JsBridge) bridge).down("data:image/png;base64,AwQ=", name);
        } else {
            ((app.webview.JsBridge) bridge).down("data:image/png;base64,AwQ=", name);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast format's %s is taken to be the path at its end. Removing it leaves the text
        // that comes before the path.
        String prefix = RuntimeEnvironment.getApplication().getString(R.string.ar).replace("%s", "");
        assertTrue(toast, toast.startsWith(prefix));
        File saved = new File(toast.substring(prefix.length()));
        assertArrayEquals(new byte[]{3, 4}, Files.readAllBytes(saved.toPath()));
        // Removes the saved file so it does not remain after the run.
        saved.delete();
    }

    @Test
    public void bridgeDownSavesDataUrlsOnBothEngines() throws Exception {
        grantStorage();
        assertBridgeSaves(1, "x.png");
        assertBridgeSaves(0, "y.png");
    }

    @Test
    public void getSourceSetsAndClearsTheFlagOnlyForTheKnownValues() {
        app.webview.X5JsBridge x5 = (app.webview.X5JsBridge) onlyBridge(page(start(1)));
        app.webview.JsBridge system = (app.webview.JsBridge) onlyBridge(page(start(0)));
        // The known values are the ones the bridges' own decoders give.
        String[][] known = {
                {app.webview.X5JsBridge.decodePayload("ZsWrxI9ix5TEj3RydWVix5TEj8O5ZMSR"),
                        app.webview.X5JsBridge.decodePayload("YcO5xJFix5TEj2ZhbHNlYseUxI/HmMWrxJM=")},
                {app.webview.JsBridge.decodeText("YmPEk2HHlMSRdHJ1ZWHHlMSRw7llxJM="),
                        app.webview.JsBridge.decodeText("w7lmxJVhx5TEkWZhbHNlYceUxJHHmGLEgQ==")}};
        // Runs the same steps for the X5 bridge and then the system bridge, each with its own pair
        // of known values.
        for (int i = 0; i < 2; i++) {
            java.util.function.Consumer<String> getSource = i == 0 ? x5::getSource : system::getSource;
            // The flag is static, so it is cleared before each bridge is checked.
            SdkApplication.logEnabled = false;
            // The first known value sets the flag, any other value leaves it as it was, and the
            // second known value clears it.
            getSource.accept(known[i][0]);
            assertTrue(SdkApplication.logEnabled);
            getSource.accept("other");
            assertTrue(SdkApplication.logEnabled);
            getSource.accept(known[i][1]);
            assertFalse(SdkApplication.logEnabled);
            getSource.accept("other");
            assertFalse(SdkApplication.logEnabled);
        }
    }
}
