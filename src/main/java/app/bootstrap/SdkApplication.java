package app.bootstrap;

import android.app.Application;

public final class SdkApplication extends Application {
    // Set in onCreate; the web view setups need it.
    public static SdkApplication instance;
    /**
     * Both flags start false, and nothing in this class sets them.
     */
    public static boolean logEnabled;
    public static boolean secureMode;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
