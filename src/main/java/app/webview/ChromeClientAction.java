package app.webview;

import android.content.DialogInterface;

/** BrowserChromeClient's dialog buttons: kind 0, the location prompt's refuse button, closes the dialog. */
public final class ChromeClientAction implements DialogInterface.OnClickListener {
    /**
     * kind and client are kept, but onClick reads neither of them.
     */
    public final int kind;
    public final BrowserChromeClient client;

    public ChromeClientAction(int kind, BrowserChromeClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button built with this listener only closes the dialog, whatever its kind or
        // which.
        dialog.dismiss();
    }
}
