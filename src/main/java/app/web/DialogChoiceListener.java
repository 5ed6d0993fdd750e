/*
 * Acts on a choice from the image menu, using the activity and the image URL taken from a hit test
 * of either engine. It dismisses the dialog first. Saving runs on a new thread and writes into the
 * public pictures folder. A data URL is Base64-decoded through AppConfig.saveDataUrl, and any
 * other URL is streamed from the network. Success is handed back to the UI thread as an ActionTask
 * of kind 12, and any exception shows the save_failed message.
 */
package app.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import app.config.AppConfig;
import app.task.ActionTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import tnlg.mgcn.R;

/** The image menu's choices: save the image, open it, copy its link, cancel. Serves both engines. */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String imageUrl;

    public DialogChoiceListener(WebLongPressDialog menu, android.webkit.WebView.HitTestResult result) {
        // The hit test's extra is taken as the image URL. Both public constructors end up in the
        // private one.
        this(menu.activity, result.getExtra());
    }

    public DialogChoiceListener(WebLongPressMenu menu, com.tencent.smtt.sdk.WebView.HitTestResult result) {
        this(menu.activity, result.getExtra());
    }

    private DialogChoiceListener(Activity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses before acting, so the dialog closes even when a later step throws. A choice
        // other than 0, 1 or 2 only closes it.
        dialog.dismiss();
        if (which == 0) {
            // Saving touches the disk and the network, so it runs off the calling thread.
            new Thread(this::saveImage).start();
        } else if (which == 1) {
            new ActionTask(activity, 7, imageUrl).run();
        } else if (which == 2) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // A plain-text clip with no label.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, imageUrl));
        }
    }

    /** Writes the image to the pictures folder, then shows where it went. */
    private void saveImage() {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The result of mkdirs is ignored. If the folder can't be made, opening the file fails
            // and the catch shows save_failed.
            dir.mkdirs();
            File file;
            if (imageUrl.startsWith("data:")) {
                // For "data:image/png;base64,AAA", this takes "image/png", which maps to the
                // extension "png". A data URL with no ';' makes indexOf return -1, and substring
                // throws into the catch.
                String mimeType = imageUrl.substring(5, imageUrl.indexOf(';'));
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                file = new File(dir, "image_" + System.currentTimeMillis() + "." + extension);
                // Everything after the first comma is treated as the Base64 payload.
                AppConfig.saveDataUrl(imageUrl.substring(imageUrl.indexOf(',') + 1), file.getPath());
            } else {
                String name = Uri.parse(imageUrl).getLastPathSegment();
                // Uses the URL's last path segment as the name, so saving two images with the same
                // name overwrites the first. The timestamp name is used only when there is no
                // segment.
                file = new File(dir, name == null ? "image_" + System.currentTimeMillis() : name);
                try (InputStream in = new URL(imageUrl).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // Reached only after the file is fully written. The ActionTask is posted to the UI
            // thread.
            activity.runOnUiThread(new ActionTask(file, 12, activity));
        } catch (Exception e) {
            WebUtils.showMessage(activity, activity.getString(R.string.save_failed));
        }
    }
}
