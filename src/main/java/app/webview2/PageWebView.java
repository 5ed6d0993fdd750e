package app.webview2;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** The X5 engine's web view in BrowserActivity's layout. */
public class PageWebView extends WebView {
    /**
     * This two-argument constructor lets the layout inflater build the view from XML attributes.
     */
    public PageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
