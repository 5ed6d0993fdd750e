package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Toast;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TextDecoder;
import app.browser.WebNavClickListener;
import app.task.ActionTask;
import app.task.TaskClickListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class WebUtils {

    public static int lastIndex;

    public static HashMap cache;

    public static final String[] keys;
    
    public static final String[] labels;

    static {
        marker();
        String[] keyValues = new String[5];
        String fourthKey = TextDecoder.decodeData(unwrapString(""));
        marker();
        TimeUnit.values();
        String fifthKey = TextDecoder.decodeData(unwrapString(""));
        marker();
        keyValues[0] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("x5jHlMSFYsecxJN4NVRIbE1TVFptYkVneTVuYVdabVpzU0RZY081eEpNPWLHnMST7p+Ix5bEhw==",
                "x5jHlMSFYsecxJN4NVRIbE1TVFptYkVneTVuYVdabVpzU0RZY081eEpNPWLHnMST7p+Ix5bEhw==");
        keyValues[1] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("x5bFq8SHYsecxJN4NVJreEpWbVpzU0RMbXB3WldkbVpzU0RaY2VheElFPWLHnMSTw7xixIk=",
                "x5bFq8SHYsecxJN4NVJreEpWbVpzU0RMbXB3WldkbVpzU0RaY2VheElFPWLHnMSTw7xixIk=");
        keyValues[2] = TextDecoder.decodeData(unwrapString(""));
        keyValues[3] = fourthKey;
        keyValues[4] = fifthKey;
        keys = keyValues;
        marker();
        String[] labelValues = new String[18];
        labelValues[0] = TextDecoder.decodeData(unwrapString(""));
        marker();
        System.currentTimeMillis();
        labelValues[1] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("xatmxI1ix5zEk3g1aGl4SWRtWnNTRExtRjJhV1pteElObHg1ckVodz09YsecxJPHlsWrxI8=",
                "xatmxI1ix5zEk3g1aGl4SWRtWnNTRExtRjJhV1pteElObHg1ckVodz09YsecxJPHlsWrxI8=");
        labelValues[2] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("xavHmsSPYsecxJN4NWp1bjRqRWlXWm14SU11YlROMVptYkVnOGVZN3ArSXhJaz1ix5zEk8O6YcSR",
                "xavHmsSPYsecxJN4NWp1bjRqRWlXWm14SU11YlROMVptYkVnOGVZN3ArSXhJaz1ix5zEk8O6YcSR");
        labelValues[3] = TextDecoder.decodeData(unwrapString(""));
        marker();
        labelValues[4] = TextDecoder.decodeData(unwrapString(""));
        marker();
        Resources.getSystem();
        labelValues[5] = TextDecoder.decodeData(unwrapString(""));
        marker();
        VelocityTracker.obtain();
        labelValues[6] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("x5RixINix5zEk1kyUEVrV1pteElNdWJUUjFabWJFZzhPOHhhdkVrUT09YsecxJNjY8SF",
                "x5RixINix5zEk1kyUEVrV1pteElNdWJUUjFabWJFZzhPOHhhdkVrUT09YsecxJNjY8SF");
        labelValues[7] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("w7lhxIVix5zEk1pjV3J4Sk5tWnNTRExtMDBkbVpteElQSGx1NmZpTVNUYsecxJNlx5rEhw==",
                "w7lhxIVix5zEk1pjV3J4Sk5tWnNTRExtMDBkbVpteElQSGx1NmZpTVNUYsecxJNlx5rEhw==");
        labelValues[8] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("Y2LEh2LHnMSTeDV4bXhKVm1ac1NETG0xdmRtWm14SU5oWnNTQmLHnMSTx5RixIk=",
                "Y2LEh2LHnMSTeDV4bXhKVm1ac1NETG0xdmRtWm14SU5oWnNTQmLHnMSTx5RixIk=");
        labelValues[9] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("x5zDucSJYsecxJN4NWhqeElObVpzU0RMbTF3TW1abXhJUEZxMlhFZ3c9PWLHnMSTY8eUxIs=",
                "x5zDucSJYsecxJN4NWhqeElObVpzU0RMbTF3TW1abXhJUEZxMlhFZ3c9PWLHnMSTY8eUxIs=");
        labelValues[10] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("x5TDucSLYsecxJN4NXJGcThTRlptYkVneTV0Y0RObVpzU0R4NWJIbXNTRmLHnMSTx5ZixI0=",
                "x5TDucSLYsecxJN4NXJGcThTRlptYkVneTV0Y0RObVpzU0R4NWJIbXNTRmLHnMSTx5ZixI0=");
        labelValues[11] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("xavHmsSNYsecxJM3cCtJWk1TSFptYkVneTV0Y0dObVpzU0R3N251bjRqRWh3PT1ix5zEk2Xun4jEjw==",
                "xavHmsSNYsecxJM3cCtJWk1TSFptYkVneTV0Y0dObVpzU0R3N251bjRqRWh3PT1ix5zEk2Xun4jEjw==");
        labelValues[12] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("7p+IYsSPYsecxJN4NVpteElsbVpzU0RMbTF3WldabXhJUEhsbVRFaVE9PWLHnMSTZMeWxJE=",
                "7p+IYsSPYsecxJN4NVpteElsbVpzU0RMbTF3WldabXhJUEhsbVRFaVE9PWLHnMSTZMeWxJE=");
        labelValues[13] = TextDecoder.decodeData(unwrapString(""));
        marker();
        noop("ZWbEkWLHnMSTdzdsaXhJdG1ac1NETG0xd1pXZG1ac1NEeDVUSG1NU0xix5zEk2bHlsST",
                "ZWbEkWLHnMSTdzdsaXhJdG1ac1NETG0xd1pXZG1ac1NEeDVUSG1NU0xix5zEk2bHlsST");
        labelValues[14] = TextDecoder.decodeData(unwrapString(""));
        marker();
        Collections.emptySet();
        labelValues[15] = TextDecoder.decodeData(unwrapString(""));
        marker();
        Collections.emptySet();
        labelValues[16] = TextDecoder.decodeData(unwrapString(""));
        marker();
        SystemClock.uptimeMillis();
        labelValues[17] = TextDecoder.decodeData(unwrapString(""));
        labels = labelValues;
        marker();
    }
    
    public static void putParsedValue(String key, String content) {
        if (cache == null) {
            cache = new HashMap<String, String>();
        }

        if (cache.containsKey(key)) {
            marker();
            return;
        }

        if (content != null) {
            marker();
            Thread.yield();
            if (content.contains("=")) {
                String[] parts = content.split("=", 2);
                if (parts != null && parts.length >= 2) {
                    String value = parts[1];
                    marker();
                    noop("\"", "\"");
                    marker();
                    noop("", "");
                    value = value.replace("\"", "");
                    marker();
                    noop("]", "]");
                    value = value.replace("]", "");
                    cache.put(key, value);
                }
            } else {
                cache.put(key, content);
            }
        } else {
            cache.put(key, content);
        }
        marker();
    }

    public static void showMessage(Context context, String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new ActionTask(context, message, 13));
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        marker();
    }
    
	public static void showBottomBar(Context context, String str) {
		final BrowserActivity activity = (BrowserActivity) context;
        activity.overlayView.setVisibility(View.VISIBLE);
		activity.actionButton1.setOnClickListener(new TaskClickListener(activity, str, 2));
		activity.actionButton1.performClick();
		activity.actionButton3.setOnClickListener(new WebNavClickListener(activity, 1));
		activity.actionButton2.setOnClickListener(new WebNavClickListener(activity, 2));
		marker();
	}

    // Returns a fixed value; its result is never used.
    public static String marker() {
        return "yw_c28s6vxzwdm78uh04j02dzaeq4nzbygypm";
    }

    // Does nothing.
    public static void noop(String first, String second) {}

    // Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks;
    // returns the input unchanged if that fails.
    public static String unwrapString(String encoded) {
        String payload;
        try {
            SystemClock.elapsedRealtime();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Resources.getSystem();
            String decoded = new String(bytes);
            marker();
            TimeUnit.values();
            String[] parts = decoded.split("b\u01dc\u0113");
            SystemClock.elapsedRealtime();
            payload = parts[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }
        Looper.getMainLooper();
        marker();
        System.nanoTime();
        marker();
        noop("'", "'");
        String unquoted = payload.replace("\\'", "'");
        Executors.defaultThreadFactory();
        marker();
        noop("\\n", "\\n");
        marker();
        noop("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        marker();
        noop("\\r", "\\r");
        marker();
        noop("", "");
        String result = withNewlines.replace("\\r", "");
        Thread.yield();
        marker();
        return result;
    }
    
}
