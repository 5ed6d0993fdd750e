package app.compat;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public final class PermissionCompat {
    /** The platform's answer: 0 when granted. */
    public static int checkPermission(Context context, String permission) {
        // The check uses this process's own pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Asks the user for the permissions (granted at install before Android 6). */
    public static void requestPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Request code 1 is used. Below API 23 nothing is asked.
            activity.requestPermissions(permissions, 1);
        }
    }
}
