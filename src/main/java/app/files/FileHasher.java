/*
 * Computes a file's MD5 digest as lowercase hex. The static hash reads the file in 8 KB chunks and
 * never uses the stored context.
 */
package app.files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileHasher {
    public final Context context;

    public FileHasher(Context context) {
        this.context = context;
    }

    /** The hex MD5 of the file's bytes. */
    public static String hash(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop. An empty file still hashes to
            // the digest of zero bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            // "%02x" formats a Byte as unsigned two-digit hex: 10 gives "0a" and -1 gives "ff".
            // The 16 digest bytes always yield 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
