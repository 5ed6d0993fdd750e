package app.web;

import com.tencent.smtt.sdk.WebView;

/** The X5 image menu's choices: the same as DialogChoiceListener's. */
public final class JsBridge extends DialogChoiceListener {
    public JsBridge(WebLongPressMenu menu, WebView.HitTestResult result) {
        super(menu.activity, result.getExtra());
    }
}
