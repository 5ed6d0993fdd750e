/*
 * Starts the app's other screens under Robolectric and drives them the way the platform would.
 * MainActivity has to load its asset page with one bridge. FileChooserActivity has to pass a
 * chosen file, or null, back to its page through both chooser entry points.
 * MessageDialog.showAlert has to show a message and close on OK.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.bootstrap.FileChooserActivity;
import app.bootstrap.MainActivity;
import app.browser.FileChooserClient;
import app.browser.JsBridge;
import app.browser.MessageDialog;
import tnlg.mgcn.R;

public class OtherScreensTest extends AppTestBase {

    @Test
    public void mainActivityShowsItsPageWithTheBridge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // webView is an X5 view. getView gives the system view it runs on, which the shadow can
        // inspect.
        WebView page = (WebView) main.webView.getView();
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(onlyBridge(page) instanceof JsBridge);
        assertEquals("file:///android_asset/main.html", shadowOf(page).getLastLoadedUrl());
        // No X5 core here: the bridge finds no extension and leaves the video mode alone.
        ((JsBridge) onlyBridge(page)).onX5ButtonClicked();
    }

    @Test
    public void fileChooserActivityHandsTheChosenFileOrNullToThePage() {
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        WebView page = (WebView) chooser.webView.getView();
        assertEquals("file:///android_asset/chooser.html", shadowOf(page).getLastLoadedUrl());
        List<Uri[]> chosen = new ArrayList<>();
        // The current chooser path starts a GET_CONTENT request for a result and answers with an
        // array holding the chosen Uri.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::add, null);
        Intent request = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Uri uri = Uri.parse("content://files/2");
        shadowOf(chooser).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        assertArrayEquals(new Uri[]{uri}, chosen.get(0));

        List<Uri> legacy = new ArrayList<>();
        ((FileChooserClient) chooser.webView.getWebChromeClient()).openFileChooser(
                (com.tencent.smtt.sdk.ValueCallback<Uri>) legacy::add, "", "");
        // The single-Uri openFileChooser path starts its own request. A cancelled result reaches
        // the callback as one null.
        request = shadowOf(chooser).getNextStartedActivityForResult().intent;
        shadowOf(chooser).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(1, legacy.size());
        assertNull(legacy.get(0));
    }

    @Test
    public void showAlertShowsTheMessageWithItsOkButton() {
        // A plain Activity is enough to host the alert.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog.showAlert(activity, "Something went wrong");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Something went wrong", shadowOf(alert).getMessage().toString());
        assertEquals(activity.getString(R.string.au), shadowOf(alert).getTitle().toString());
        // The positive button closes the alert once the main looper has run.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
    }
}
