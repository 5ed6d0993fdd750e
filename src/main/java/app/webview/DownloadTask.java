/*
 * Saves a data URL received from page JavaScript to a file in a fixed directory. It is queued on
 * the UI thread by JsBridge.down. The task checks storage permission and keeps or builds a file
 * name. It then strips the header from the data URL, writes the payload through
 * AppConfig.saveDataUrl, and may rename the file using a content hash. Finally it reports the path
 * in a toast and passes the file to ConfigFlags.scanFile. Every failure ends the task with a toast
 * instead of an exception.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TextDecoder;

import app.files.FileHasher;

import app.config.ConfigFlags;
import app.compat.PermissionCompat;
import app.config.AppConfig;
import app.util.ToastUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import tnlg.mgcn.R;

public final class DownloadTask implements Runnable
{
    /**
     * Selects a branch of the switch in run; every value currently reaches the same save path.
     */
    public final int mode;
    public final Context context;
    public final String fileName;
    /**
     * The full data URL, header included, for example data:image/png;base64,... up to and
     * including the payload.
     */
    public final String dataUrl;

    public DownloadTask(Context context, String fileName, String dataUrl, int mode) {
        this.mode = mode;
        this.context = context;
        this.fileName = fileName;
        this.dataUrl = dataUrl;
        getTag();
    }

    // Returns a fixed string; callers ignore the result.
    public static String getTag() {
        return "nhwu0vswc3m";
    }

    public static void placeholder(String p, String q) {
    }

    // Base64-decodes the input, keeps the part after the delimiter and unescapes quotes and line breaks.
    // Returns the input unchanged if it cannot be decoded.
    public static String decodeField(String s) {
        String out;
        try {
            Executors.defaultThreadFactory();
            byte[] raw = android.util.Base64.decode(s, android.util.Base64.DEFAULT);
            TimeUnit.values();
            String utf8 = new String(raw);
            getTag();
            Collections.emptyList();
            // As in the other decoders, the input needs at least one delimiter, or parts[1] throws
            // and the raw input comes back.
            String[] parts = utf8.split("c\u01D6đ");
            Calendar.getInstance();
            out = parts[1];
        } catch (Exception ex) {
            getTag();
            return s;
        }
        SystemClock.elapsedRealtime();
        getTag();
        placeholder("\\'", "\\'");
        getTag();
        ViewConfiguration.getPressedStateDuration();
        String unescaped = out.replace("\\'", "'");
        getTag();
        Locale.getDefault();
        getTag();
        placeholder("\n", "\n");
        String nl = unescaped.replace("\\n", "\n");
        Executors.defaultThreadFactory();
        getTag();
        placeholder("\\r", "\\r");
        getTag();
        placeholder("", "");
        // Escaped carriage returns are removed, not converted, after escaped newlines have already
        // become real ones.
        String out2 = nl.replace("\\r", "");
        getTag();
        return out2;
    }

    @Override
    public void run() {
        getTag();
        placeholder("7p+IYcSRY8eWxJE3cCtJeDVURWtXWm14SU13TVRJek5EVTJOemc1Y1hkbGNuUjVkV2x2Y0dGelpHWm5hR3ByYkhwNFkzWmlibTFtWnNTRHg1ckR1c1NSY8eWxJHHlMeYxJM=",
                "7p+IYcSRY8eWxJE3cCtJeDVURWtXWm14SU13TVRJek5EVTJOemc1Y1hkbGNuUjVkV2x2Y0dGelpHWm5hR3ByYkhwNFkzWmlibTFtWnNTRHg1ckR1c1NSY8eWxJHHlMeYxJM=");
        String charset = TextDecoder.decodeData(decodeField(""));
        getTag();
        placeholder("w7pkxJNjx5bEkXg1VEhtc1NUWm1iRWcyWnBiR1ZmWm1iRWcyUm14Sk09Y8eWxJHHmGLElQ==",
                "w7pkxJNjx5bEkXg1VEhtc1NUWm1iRWcyWnBiR1ZmWm1iRWcyUm14Sk09Y8eWxJHHmGLElQ==");
        String emptyName = TextDecoder.decodeData(decodeField(""));
        int m = this.mode;
        getTag();
        placeholder("YsWrxIFjx5bEkXg1ckhtc1NWWm1iRWd5OXpaR05oY21RdlVHbGpkSFZ5WlhNdlptYkVnOE84WnNTQmPHlsSRx5hmxIM=",
                "YsWrxIFjx5bEkXg1ckhtc1NWWm1iRWd5OXpaR05oY21RdlVHbGpkSFZ5WlhNdlptYkVnOE84WnNTQmPHlsSRx5hmxIM=");
        String savePathPrefix = TextDecoder.decodeData(decodeField(""));
        getTag();
        placeholder("ZMecxINjx5bEkXg1cnVuNGpFZzJabXhJUG1sb2ZrdTdibHBLcmxwS2Z2dkl6bW1vTG1sN2JrdUkzb2c3M2t1SXZvdmIxbVpzU0R4NWpEdWNTRGPHlsSRw7nFq8SF",
                "ZMecxINjx5bEkXg1cnVuNGpFZzJabXhJUG1sb2ZrdTdibHBLcmxwS2Z2dkl6bW1vTG1sN2JrdUkzb2c3M2t1SXZvdmIxbVpzU0R4NWpEdWNTRGPHlsSRw7nFq8SF");
        String noPer = TextDecoder.decodeData(decodeField(""));
        getTag();
        Executors.defaultThreadFactory();
        String saveDirPath = TextDecoder.decodeData(decodeField(""));
        getTag();
        placeholder(":", ":");
        getTag();
        TimeUnit.values();
        String data = this.dataUrl;
        getTag();
        getTag();
        String unsupported = TextDecoder.decodeData(decodeField(""));
        getTag();
        Locale.getDefault();
        String storage = TextDecoder.decodeData(decodeField(""));
        getTag();
        placeholder("", "");
        String nf = this.fileName;
        getTag();
        Resources.getSystem();
        String saveFail = TextDecoder.decodeData(decodeField(""));
        Context ctx = this.context;
        getTag();
        android.view.VelocityTracker.obtain().recycle();
        String perWrite = TextDecoder.decodeData(decodeField(""));
        getTag();
        placeholder(",", ",");
        getTag();
        placeholder("x5ZjxI9jx5bEkVk4Tzh4STltWnNTRExuUjRkR1pteElObTdwK0l4STg9Y8eWxJHun4hjxJE=",
                "x5ZjxI9jx5bEkVk4Tzh4STltWnNTRExuUjRkR1pteElObTdwK0l4STg9Y8eWxJHun4hjxJE=");
        String unknownSuffix = TextDecoder.decodeData(decodeField(""));

        // Every mode saves the data URL the same way.
        switch (m) {
            case 0:
            default:
                try {
                    // Runtime permissions are checked only above Lollipop; the request is not
                    // awaited, and whether to go on is decided by checkStoragePermission just
                    // below.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
                        int perm = PermissionCompat.checkPermission(ctx, perWrite);
                        if (perm != PackageManager.PERMISSION_GRANTED)
                            PermissionCompat.requestPermissions((Activity) ctx, new String[] { storage, perWrite });
                    }
                    // Without storage permission the save is abandoned silently, so a first
                    // attempt made before the grant does nothing.
                    if (!((BrowserActivity) ctx).checkStoragePermission()) {
                        break;
                    }
                    // Keeps only the last path segment of the supplied name, for example a/b/c.png
                    // becomes c.png, while a bare .. stays .. and is caught below.
                    nf = new File(nf).getName();
                    if (nf.equals("")) {
                        // Takes the text between the colon and the first semicolon as the MIME
                        // type: data:image/png;base64,... gives image/png. Without a semicolon,
                        // indexOf returns -1, substring throws, and the outer catch reports a save
                        // failure.
                        String mimeType = data.substring(0, data.indexOf(";")).substring(data.indexOf(":") + 1);
                        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                        // Types that MimeTypeMap does not know give a null extension and are
                        // rejected.
                        if (extension == null) {
                            ToastUtil.showToast(ctx, unsupported);
                            break;
                        }
                        StringBuilder sb = new StringBuilder();
                        Random r = new Random();
                        StringBuilder suffix = new StringBuilder(4);
                        // Draws four characters from the first 36 of charset; nextInt(36) needs
                        // the charset to hold at least 36 characters, or charAt throws.
                        for (int j = 0; j < 4; j++) {
                            suffix.append(charset.charAt(r.nextInt(36)));
                        }
                        String randomName = new StringBuilder(emptyName).append(suffix).toString();
                        // The generated name is the prefix, four random characters, a dot and the
                        // extension, for example prefix plus k3x9 plus .png.
                        nf = sb.append(randomName).append(".").append(extension).toString();
                    }
                    // Names without any dot, and the special names . and .., are rejected before
                    // any file is written.
                    if (!nf.contains(".") || nf.equals(".") || nf.equals("..")) {
                        ToastUtil.showToast(ctx, unsupported);
                        break;
                    }
                    // Keeps only the payload after the first comma; decoding a very large URL can
                    // run out of memory, which is caught and reported with its own message.
                    if (data.contains(",")) {
                        try {
                            data = data.substring(data.indexOf(",") + 1);
                        } catch (OutOfMemoryError e) {
                            ToastUtil.showToast(ctx, noPer);
                            break;
                        }
                    }
                    File dir = new File(saveDirPath);
                    if (!dir.exists())
                        dir.mkdirs();
                    // The output path joins savePathPrefix and the name directly, so the prefix
                    // must end with a separator.
                    String outPath = new StringBuilder(savePathPrefix).append(nf).toString();
                    AppConfig.saveDataUrl(data, outPath);
                    File outFile = new File(outPath);
                    // A file ending in the placeholder suffix gets a content hash as its extension
                    // instead; replace swaps every occurrence of the suffix in the path, not only
                    // the final one.
                    if (outPath.endsWith(unknownSuffix)) {
                        new FileHasher(ctx);
                        String hash = FileHasher.hash(new File(outPath));
                        String renamedPath = outPath.replace(unknownSuffix, "." + hash);
                        outFile.renameTo(new File(renamedPath));
                        outPath = renamedPath;
                    }
                    // The toast shows the final path, which is the renamed one if a rename
                    // happened; the scan then lets other apps see the file.
                    ToastUtil.showToast(ctx, String.format(ctx.getString(R.string.ar), outPath));
                    ConfigFlags.scanFile(ctx, new File(outPath));
                } catch (Exception e) {
                    ToastUtil.showToast(ctx, saveFail);
                }
                break;
        }
        getTag();
    }
}
