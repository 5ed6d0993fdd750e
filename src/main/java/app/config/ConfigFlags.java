package app.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class ConfigFlags {
    // The engine BrowserActivity uses: 0 the system WebView, 1 X5,
    // 2 X5 with BrowserActivity's own site client.
    public static int mode = 1;

    /** Asks the media scanner to add the file. */
    public static void scanFile(Context context, File file) {
        // This only asks for a scan, so the file may not be indexed yet when this returns.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
