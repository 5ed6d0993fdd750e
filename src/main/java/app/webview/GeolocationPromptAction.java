/*
 * Handles the allow button of an X5 location prompt. A click passes the stored origin to the
 * stored callback, granting it.
 */
package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/** The location prompt's allow button: grants the origin. */
public final class GeolocationPromptAction implements DialogInterface.OnClickListener {
    public final BrowserChromeClient client;
    public final GeolocationPermissionsCallback callback;
    public final String origin;

    public GeolocationPromptAction(BrowserChromeClient client, GeolocationPermissionsCallback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The arguments are origin, allow and retain: true grants this request, and false asks the
        // engine not to remember the grant.
        callback.invoke(origin, true, false);
    }
}
