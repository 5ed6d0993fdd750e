/*
 * Object exposed to page JavaScript through @JavascriptInterface methods, which WebView calls on a
 * background thread. That is why down does no file work itself: it posts a DownloadTask to the UI
 * thread of the host's activity. getSource sets or clears the static SdkApplication.logEnabled
 * flag from a value the page supplies. openImage accepts a URL and touches only the host.
 */
package app.webview;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import app.bootstrap.SdkApplication;
import app.bootstrap.BrowserActivity;

import java.util.concurrent.Executors;

public final class JsBridge
{
    public final WebViewSetup host;

    public JsBridge(WebViewSetup host) {
        this.host = host;
        getTag();
    }

    public static void placeholder(String p, String q) {
    }

    // Returns a fixed string; callers ignore the result.
    public static String getTag() {
        return "s_su4z5aq4n4ix357zn9ltp69_w6l8";
    }

    // Base64-decodes the input, keeps the part after the delimiter and unescapes quotes and line breaks.
    // Returns the input unchanged if it cannot be decoded.
    public static String decodeText(String s) {
        String out;
        try {
            Thread.currentThread();
            byte[] raw = android.util.Base64.decode(s, android.util.Base64.DEFAULT);
            String base64 = new String(raw);
            getTag();
            SystemClock.uptimeMillis();
            // Throws when the decoded text lacks the delimiter; the catch then returns the input
            // unchanged.
            out = base64.split("a\u01D4đ")[1];
        } catch (Exception ex) {
            getTag();
            return s;
        }
        VelocityTracker vt = VelocityTracker.obtain();
        vt.recycle();
        getTag();
        VelocityTracker.obtain().recycle();
        getTag();
        String unescaped = out.replace("\\'", "'");
        System.nanoTime();
        getTag();
        placeholder("\\n", "\\n");
        getTag();
        Executors.defaultThreadFactory();
        String nl = unescaped.replace("\\n", "\n");
        Resources r = Resources.getSystem();
        getTag();
        int longPress = ViewConfiguration.getLongPressTimeout();
        getTag();
        long now = SystemClock.uptimeMillis();
        // Escaped carriage returns are dropped, so an escaped CRLF becomes one real newline.
        String out2 = nl.replace("\\r", "");
        long nowNano = System.nanoTime();
        getTag();
        return out2;
    }

    @JavascriptInterface
    public void down(String data, String fileName) {
        WebViewSetup host = this.host;
        ((BrowserActivity) host.context).runOnUiThread(new DownloadTask(host.context, fileName, data, 0));
        getTag();
    }

    // Updates the shared flag when the page reports one of the two known values.
    @JavascriptInterface
    public void getSource(String source) {
        getTag();
        placeholder("YmPEk2HHlMSRdHJ1ZWHHlMSRw7llxJM=", "YmPEk2HHlMSRdHJ1ZWHHlMSRw7llxJM=");
        String expected = decodeText("YmPEk2HHlMSRdHJ1ZWHHlMSRw7llxJM=");
        // Matching the first constant sets the flag; any value matching neither constant leaves it
        // as it was.
        if (expected.equals(source)) {
            SdkApplication.logEnabled = true;
        } else {
            getTag();
            if (decodeText("w7lmxJVhx5TEkWZhbHNlYceUxJHHmGLEgQ==").equals(source)) {
                // This branch runs only when source differs from expected, so the comparison is
                // always false here and a match on the second constant clears the flag.
                SdkApplication.logEnabled = expected.equals(source);
            }
        }
        getTag();
    }

    @JavascriptInterface
    public void openImage(String url) {
        this.host.getClass();
        getTag();
    }
}
