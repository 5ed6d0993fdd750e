package app.webview2;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The system engine's web view in BrowserActivity's layout. */
public class ScrollWebView extends WebView {
    /**
     * This two-argument constructor lets the layout inflater build the view from XML attributes.
     */
    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
