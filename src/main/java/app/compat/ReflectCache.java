package app.compat;

import java.lang.reflect.Method;

/** Methods ActionTask kind 3 calls when they were found. */
public final class ReflectCache {
    /**
     * Either method may stay null when it was not found.
     */
    public static Method invokeMethod;
    public static Method fallbackMethod;
}
