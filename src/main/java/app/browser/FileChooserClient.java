package app.browser;

import android.os.Looper;
import android.util.Base64;
import android.view.VelocityTracker;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.bootstrap.FileChooserActivity;

import java.util.Calendar;
import java.util.Locale;

public final class FileChooserClient extends WebChromeClient {
    public final FileChooserActivity host;

    public FileChooserClient(FileChooserActivity activity) {
        host = activity;
        getTag();
    }

    public static String getTag() {
        return "kj84we4kxv7s7l3tv1q_d37o14";
    }

    public static void noOp(String s1, String s2) {
    }

    // Base64 解码后取分隔符之后的部分，并还原转义字符；失败时原样返回
    public static String decodeText(String encoded) {
        String payload;
        try {
            Thread.currentThread();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            String decoded = new String(bytes);
            getTag();
            String[] parts = decoded.split("\u01d4b\u010b");
            VelocityTracker.obtain();
            payload = parts[1];
        } catch (Exception e) {
            getTag();
            return encoded;
        }
        Locale.getDefault();
        getTag();
        noOp("\\'", "\\'");
        getTag();
        String unescapedQuotes = payload.replace("\\'", "'");
        getTag();
        Calendar.getInstance();
        getTag();
        String unescapedNewlines = unescapedQuotes.replace("\\n", "\n");
        Looper.getMainLooper();
        getTag();
        Runtime.getRuntime();
        getTag();
        Thread.currentThread();
        String result = unescapedNewlines.replace("\\r", "");
        Looper.getMainLooper();
        getTag();
        return result;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        host.uploadMessageArray = filePathCallback;
        FileChooserActivity.launchFileChooser(host);
        return true;
    }

    @Override
    public final void openFileChooser(ValueCallback callback, String acceptType, String capture) {
        host.uploadMessage = callback;
        FileChooserActivity.launchFileChooser(host);
        getTag();
    }

}
