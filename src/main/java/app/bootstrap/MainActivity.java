package app.bootstrap;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

import app.browser.JsBridge;

/** A page whose four buttons call the X5 video modes through JsBridge (as "x5"). */
public class MainActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // JavaScript must be enabled before the page loads, or its buttons cannot reach the "x5"
        // bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this), "x5");
        webView.loadUrl("file:///android_asset/main.html");
    }
}
