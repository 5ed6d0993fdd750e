/*
 * Bridge object whose annotated methods page JavaScript calls on the X5 web view. down builds a
 * DownloadTask from the two strings and runs it on the activity's UI thread. getSource sets or
 * clears SdkApplication.logEnabled when the page passes one of two decoded values. openImage only
 * touches its host.
 */
package app.webview;

import android.content.Context;
import android.os.Parcel;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import app.bootstrap.BrowserActivity;
import app.bootstrap.SdkApplication;

import java.util.Collections;

public final class X5JsBridge {

    public final X5WebViewSetup host;

    public X5JsBridge(X5WebViewSetup host) {
        this.host = host;
        marker();
    }

    @JavascriptInterface
    public void down(String main, String sub) {
        // The context must be a BrowserActivity. The task is posted to its UI thread because
        // bridge calls may arrive on another thread. Note that sub is passed before main.
        X5WebViewSetup host = this.host;
        Context context = host.context;
        DownloadTask action = new DownloadTask(context, sub, main, 1);
        ((BrowserActivity) context).runOnUiThread(action);
        marker();
    }

    // Sets the flag only when the page reports one of the two known values.
    @JavascriptInterface
    public void getSource(String htmlSource) {
        marker();
        String firstEncoded = "ZsWrxI9ix5TEj3RydWVix5TEj8O5ZMSR";
        logPair(firstEncoded, firstEncoded);
        String decodedFirst = decodePayload(firstEncoded);
        // The first match sets the flag and skips the second check. A null or unrecognized
        // argument matches neither value.
        if (decodedFirst.equals(htmlSource)) {
            SdkApplication.logEnabled = true;
        } else {
            marker();
            String secondEncoded = "YcO5xJFix5TEj2ZhbHNlYseUxI/HmMWrxJM=";
            Parcel p = Parcel.obtain();
            p.recycle();
            String decodedSecond = decodePayload(secondEncoded);
            if (decodedSecond.equals(htmlSource)) {
                SdkApplication.logEnabled = false;
            }
        }
        marker();
    }

    @JavascriptInterface
    public void openImage(String image) {
        X5WebViewSetup host = this.host;
        host.getClass();
        marker();
    }

    public static void logPair(String key, String value) {
    }

    // Base64-decodes the input, takes the part after the separator and unescapes quotes and line breaks.
    // Returns the input unchanged when it cannot be decoded.
    public static String decodePayload(String encoded) {
        String decoded;
        try {
            Thread.yield();
            byte[] rawDecoded = Base64.decode(encoded, Base64.DEFAULT);
            String fullStr = new String(rawDecoded);
            marker();

            String delimitedEncoded = "b\u01d4\u010f";
            Thread.currentThread();
            // Splits on its own three-character separator. A missing separator makes index 1
            // throw, so the input is returned as given.
            String[] split = fullStr.split(delimitedEncoded);
            Collections.emptyList();
            decoded = split[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }
        Thread.currentThread();
        marker();
        X5JsBridge.logPair("\\\'", "\\\'");
        marker();
        System.nanoTime();
        // Unescapes quotes, turns literal \n into newlines, then removes literal \r, in that
        // order.
        decoded = decoded.replace("\\\'", "\'");

        ViewConfiguration.getLongPressTimeout();
        marker();
        X5JsBridge.logPair("\\n", "\\n");
        marker();
        X5JsBridge.logPair("\n", "\n");
        decoded = decoded.replace("\\n", "\n");

        System.nanoTime();
        marker();
        X5JsBridge.logPair("\\r", "\\r");
        marker();
        System.currentTimeMillis();
        decoded = decoded.replace("\\r", "");
        marker();
        return decoded;
    }

    public static String marker() {
        return "j5vda02i7db9as3celvfp3sc9y5fwog8gzj8306i_7";
    }

}
