package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

/** X5 alert and confirm buttons: kinds 1 and 3 confirm the result, 0 and 2 cancel it. */
public final class JsResultAction implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int kind;

    public JsResultAction(JsResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any kind other than 1 or 3, unknown values included, cancels, so a confirm() in the page
        // returns false.
        if (kind == 1 || kind == 3) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}
