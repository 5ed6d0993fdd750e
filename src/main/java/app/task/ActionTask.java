/*
 * Runs one of thirteen numbered actions, plus a fallback toast, as a Runnable. Each instance
 * carries a kind code, a target and a payload, and run() switches on the kind to cast those two
 * objects to the types its branch expects. The actions cover web chrome clients, lifecycle
 * callbacks, reflective calls, message queues, sessions, browser URL handling, web permission
 * requests and a file broadcast with a confirmation dialog. Many branches build text by passing
 * decodeString's result through TextDecoder.decodeData. The permission branches map web resource
 * requests to Android runtime permissions and then grant the web request.
 */
package app.task;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TextDecoder;

import app.action.ClickAction;
import app.ui.AlertBuilder;
import app.ui.AlertParams;
import app.ui.ExternalCallbackHolder;
import app.web.MessageQueue;
import app.callback.TaskHandle;
import app.callback.TaskListener;
import app.compat.LifecycleCallbacks;
import app.compat.PermissionCompat;
import app.compat.ReflectCache;
import app.session.Registry;
import app.session.RegistryEntry;
import app.session.Session;
import app.util.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import app.events.Result;

import app.browser.DownloadHandler;
import app.webview.BrowserChromeClient;
import app.webview.CustomChromeClient;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import tnlg.mgcn.R;

public final class ActionTask implements Runnable {

    /**
     * Selects the branch of run(): codes 0 to 12 each have their own branch, and any other value
     * falls through to the toast branch.
     */
    public final int kind;
    /**
     * Object the action works on; its runtime type depends on kind, and a mismatch surfaces as a
     * ClassCastException inside run().
     */
    public final Object target;
    /**
     * Second operand of the action, such as a context, permission request, queue, consumer, entry
     * or URL, depending on kind.
     */
    public final Object payload;

    /**
     * Takes the target first; the payload-first constructor below differs only in argument order,
     * so callers must match it or target and payload are swapped.
     */
    public ActionTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        marker();
    }

    public ActionTask(Object payload, Object target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        marker();
    }

    /**
     * Builds a kind 6 task whose payload is a fresh MessageQueue created with argument 10; run()
     * then moves one Result from that queue to this bus.
     */
    public ActionTask(EventBus eventBus) {
        this.kind = 6;
        this.target = eventBus;
        this.payload = new MessageQueue(10);
        marker();
    }

    // Unwraps a framed encoded string and unescapes quotes, newlines and carriage returns;
    // input that is not framed is returned unchanged.
    public static String decodeString(String p) {
        String body;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and a decoded
            // string without the delimiter leaves parts with one element so parts[1] throws; both
            // cases land in the catch below.
            String decoded = new String(Base64.decode(p, Base64.DEFAULT));
            marker();
            traceCall("b\u00fc\u0113", "b\u00fc\u0113");
            String[] parts = decoded.split("b\u00fc\u0113");
            System.nanoTime();
            // Only the segment between the first and second delimiter is kept. For example, a
            // decoded head, delimiter, a\'b\nc (literal backslashes), delimiter, tail yields
            // a\'b\nc here, and the steps below turn it into a'b, a real newline, then c.
            body = parts[1];
        } catch (Exception e) {
            marker();
            return p;
        }
        SystemClock.uptimeMillis();
        marker();
        SystemClock.uptimeMillis();
        marker();
        traceCall("'", "'");
        // Unescapes quotes before newlines; the replacements touch disjoint two-character
        // sequences, so their order does not change the result.
        String unquoted = body.replace("\\'", "'");
        SystemClock.elapsedRealtime();
        marker();
        marker();
        traceCall("\n", "\n");
        String withNewlines = unquoted.replace("\\n", "\n");
        ViewConfiguration.getPressedStateDuration();
        marker();
        traceCall("\\r", "\\r");
        marker();
        traceCall("", "");
        // Deletes the two-character sequence backslash-r, not a real carriage return, so real
        // carriage returns already in the text survive.
        String result = withNewlines.replace("\\r", "");
        marker();
        return result;
    }

    public static void traceCall(String sig, String value) {
    }

    public static String marker() {
        return "hofk_ae6svyv9dw68z0k2m6ak8g_cm5680snk7_sbph2cb1f";
    }

    @Override
    public final void run() {
        // Each case returns or throws, so no case falls through into the next one.
        switch (kind) {
            case 0: {
                ChromeClient client = (ChromeClient) this.target;

                TaskHandle handle = client.taskHandle;
                // The old handle's listener is told of the cancel before any new controller is
                // attached to the client.
                if (handle != null) {
                    TaskListener listener = handle.listener;
                    if (listener != null) {
                        listener.onCancel(handle);
                    }
                }

                View view = (View) client.view;
                // A null window token means the view is not attached to a window, so the
                // controller is neither started nor stored.
                if (view != null && view.getWindowToken() != null) {
                    Controller controller = (Controller) this.payload;
                    boolean addedToView = false;
                    if (controller.isActive()) {
                        addedToView = true;
                    } else if (controller.pendingRequest != null) {
                        controller.start(0, 0, false, false);
                        addedToView = true;
                    }
                    if (addedToView) {
                        client.controller = controller;
                    }
                }

                // Cleared on every path through this case, whether or not a controller was
                // attached.
                client.pendingTask = null;
                marker();
                return;
            }
            // Stores target as the callbacks' state without a cast, so any object, including null,
            // is accepted.
            case 1: {
                ((LifecycleCallbacks) payload).state = target;
                marker();
                return;
            }
            // Detaches the target callbacks from the application so they receive no more activity
            // lifecycle events.
            case 2: {
                Collections.emptySet();
                ((Application) payload).unregisterActivityLifecycleCallbacks((LifecycleCallbacks) target);
                marker();
                return;
            }
            case 3: {
                try {
                    // The cached three-argument method, given a decoded reason string, is
                    // preferred; only when it is null is the two-argument fallback used.
                    Method method = ReflectCache.invokeMethod;
                    if (method != null) {
                        marker();
                        Runtime.getRuntime();
                        String reason = TextDecoder.decodeData(decodeString(""));
                        ViewConfiguration.getLongPressTimeout();
                        method.invoke(payload, target, false, reason);
                    } else {
                        Method fallback = ReflectCache.fallbackMethod;
                        System.currentTimeMillis();
                        fallback.invoke(payload, target, false);
                    }
                } catch (RuntimeException e) {
                    // Only an exception whose class is exactly RuntimeException and whose message
                    // starts with a decoded prefix is rethrown. Subclasses, such as the
                    // IllegalArgumentException that Method.invoke raises for bad arguments, end
                    // here silently.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        String str = e.getMessage();
                        marker();
                        if (str.startsWith(TextDecoder.decodeData(decodeString("")))) {
                            throw e;
                        }
                    }
                } catch (Throwable th) {
                    // Exceptions thrown inside the invoked method arrive wrapped in
                    // InvocationTargetException, which is not a RuntimeException. They are logged
                    // at error level with the stack trace instead of propagating.
                    marker();
                    traceCall("x5TDucSTYsO8xJN4NVRIbHNTTlptYkVnMEZqZEdsMmFYUjVVbVZqY21WaGRHOXlabWJFZzJISGxNU1Biw7zEk8O6x5rEkw==",
                            "x5TDucSTYsO8xJN4NVRIbHNTTlptYkVnMEZqZEdsMmFYUjVVbVZqY21WaGRHOXlabWJFZzJISGxNU1Biw7zEk8O6x5rEkw==");
                    String tag = TextDecoder.decodeData(decodeString(""));
                    marker();
                    Log.e(tag,
                            TextDecoder.decodeData(decodeString("")),
                            th);
                }
                marker();
                return;
            }

            case 4: {
                MessageQueue queue = (MessageQueue) this.target;
                Consumer<Object> consumer = (Consumer<Object>) this.payload;
                // A null consumer skips the lookup and ends in the IllegalArgumentException below.
                if (consumer != null) {
                    marker();
                    Locale.getDefault();
                    String key = TextDecoder.decodeData(decodeString(""));
                    LinkedList<Object> list = queue.map.get(key);
                    if (list == null) {
                        // A missing list is read once more while holding the monitor of the
                        // interned key. intern returns one shared instance per distinct text, so
                        // other code locking on the same interned key waits on the same monitor.
                        synchronized (key.intern()) {
                            list = queue.map.get(key);
                        }
                    }
                    if (list != null) {
                        // Dispatch runs outside the synchronized block, so the lock is held only
                        // for the second lookup.
                        MessageQueue.dispatch(list, consumer);
                    }
                    marker();
                    return;
                }
                // getClass dereferences the queue, so a null target throws NullPointerException
                // before the argument exception is built.
                queue.getClass();
                marker();
                traceCall("x5THlMSPYsO8xJNaR1RFaVdabXhJTmxkbVZ1ZENCdGRYTjBJRzV2ZENCaVpTQnVkV3hzSVdabXhJTmx4NWpFaXc9PWLDvMSTZceWxI8=",
                        "x5THlMSPYsO8xJNaR1RFaVdabXhJTmxkbVZ1ZENCdGRYTjBJRzV2ZENCaVpTQnVkV3hzSVdabXhJTmx4NWpFaXc9PWLDvMSTZceWxI8=");
                throw new IllegalArgumentException(
                        TextDecoder.decodeData(decodeString("")));
            }
            case 5: {
                Session session = (Session) this.target;
                Registry registry = session.owner.registry;
                RegistryEntry entry = (RegistryEntry) this.payload;
                // The entry leaves the owner's registry first, then its id leaves the session.
                registry.removeEntry(entry);
                // Boxing the id makes the call resolve to remove(Object), so on a list it removes
                // the matching value rather than the element at that index.
                session.entries.remove(Integer.valueOf(entry.id));
                marker();
                return;
            }
            case 6: {
                MessageQueue q = (MessageQueue) this.payload;
                // take() is called once per run, so each run moves at most one Result to the bus;
                // a null result ends in the IllegalStateException below.
                Result result = q.take();

                if (result != null) {
                    ((EventBus) this.target).post(result);
                    marker();
                    return;
                }

                marker();
                Resources.getSystem();
                throw new IllegalStateException(
                        TextDecoder.decodeData(decodeString("")));
            }
            case 7: {
                BrowserActivity activity = (BrowserActivity) this.target;
                // Payload must be a String; a non-String payload throws ClassCastException before
                // the activity is reached.
                activity.loadUrl((String) this.payload);
                marker();
                return;
            }
            case 8: {
                ExternalCallbackHolder holder = (ExternalCallbackHolder) this.target;
                BrowserActivity browserActivity = holder.browser;
                // When the activity does not handle the URL, a NoAppToast built with code 10 and
                // this task is posted to the activity's UI handler.
                if (!browserActivity.handleExternalUrl(browserActivity.activityRef, (String) this.payload)) {
                    holder.browser.uiHandler.post(
                            new androidx.activity.NoAppToast(10, this));
                }
                marker();
                return;
            }
            case 9: {
                DownloadHandler handler = (DownloadHandler) this.target;
                BrowserActivity browserActivity =
                        handler.browser;
                // Same flow as kind 8, but the browser is reached through a download handler and
                // the posted NoAppToast gets code 11.
                if (!browserActivity.handleExternalUrl(browserActivity.activityRef, (String) this.payload)) {
                    handler.browser.uiHandler.post(
                            new androidx.activity.NoAppToast(11, this));
                }
                marker();
                return;
            }
            case 10: {
                CustomChromeClient client = (CustomChromeClient) target;
                PermissionRequest request = (PermissionRequest) payload;
                String[] resources = request.getResources();
                client.getClass();
                int len = resources.length;
                marker();
                Runtime.getRuntime();
                String permissionToRequest = "";
                // Pick the runtime permission matching the requested resources; later matches win.
                for (int i = 0; i < len; i++) {
                    // A resource that matches one of the first two decoded names sets the matching
                    // permission. One that matches either of the two later names then overrides it
                    // with a third permission, and a resource matching none keeps the earlier
                    // choice.
                    String resource = resources[i];
                    marker();
                    traceCall("x5ZixJFiw7zEk1kyUEVpMlpteElOQlZVUkpUMTlEUVZCVVZWSkZabWJFZzJiRnE4U05iw7zEk8eUx5TEkQ==",
                            "x5ZixJFiw7zEk1kyUEVpMlpteElOQlZVUkpUMTlEUVZCVVZWSkZabWJFZzJiRnE4U05iw7zEk8eUx5TEkQ==");
                    if (!resource.contains(TextDecoder.decodeData(decodeString("")))) {
                        marker();
                        ViewConfiguration.getLongPressTimeout();
                        if (resource.contains(TextDecoder.decodeData(decodeString("")))) {
                            marker();
                            ViewConfiguration.getLongPressTimeout();
                            permissionToRequest = TextDecoder.decodeData(decodeString(""));
                        }
                    } else {
                        marker();
                        ViewConfiguration.getLongPressTimeout();
                        permissionToRequest = TextDecoder.decodeData(decodeString(""));
                    }
                    marker();
                    traceCall("Y8O6xINiw7zEk3g1cGl4SkZtWnNTRFVGSlBWRVZEVkVWRVgwMUZSRWxCWDBsRVptYkVnOE81WnNTVGLDvMSTw7phxIM=",
                            "Y8O6xINiw7zEk3g1cGl4SkZtWnNTRFVGSlBWRVZEVkVWRVgwMUZSRWxCWDBsRVptYkVnOE81WnNTVGLDvMSTw7phxIM=");
                    // The continue skips only the third assignment; a choice made above in this
                    // same iteration is kept.
                    if (!resource.contains(TextDecoder.decodeData(decodeString("")))) {
                        marker();
                        traceCall("ZseaxIViw7zEk3g1VEhsc1NUWm1iRWcxWkpSRVZQWDBOQlVGUlZVa1ZtWnNTRFpzZWN4SlU9YsO8xJNlYcSF",
                                "ZseaxIViw7zEk3g1VEhsc1NUWm1iRWcxWkpSRVZQWDBOQlVGUlZVa1ZtWnNTRFpzZWN4SlU9YsO8xJNlYcSF");
                        if (!resource.contains(TextDecoder.decodeData(decodeString("")))) {
                            continue;
                        }
                    }
                    marker();
                    traceCall("ZMO5xIdiw7zEk3g1akhsTVNCWm1iRWcyRnVaSEp2YVdRdWNHVnliV2x6YzJsdmJpNURRVTFGVWtGbVpzU0RaV1BFZ3c9PWLDvMSTYceYxIc=",
                            "ZMO5xIdiw7zEk3g1akhsTVNCWm1iRWcyRnVaSEp2YVdRdWNHVnliV2x6YzJsdmJpNURRVTFGVWtGbVpzU0RaV1BFZ3c9PWLDvMSTYceYxIc=");
                    permissionToRequest = TextDecoder.decodeData(decodeString(""));
                }
                // An empty choice means no resource matched, so no runtime permission is checked
                // and the request goes straight to the grant.
                if (!"".equals(permissionToRequest)) {
                    Context context = client.host.context;
                    String[] permissions = {permissionToRequest};
                    boolean granted = true;
                    // With a null context, or below API 23 where granted stays true, no check,
                    // request or toast happens.
                    if (context != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int result;
                            boolean missingPermission = false;
                            for (String perm : permissions) {
                                result = (PermissionCompat.checkPermission(context, perm));
                                if (result != PackageManager.PERMISSION_GRANTED) {
                                    missingPermission = true;
                                    break;
                                }
                            }

                            if (missingPermission) {
                                // The host context must be an Activity here, otherwise the cast
                                // throws ClassCastException.
                                PermissionCompat.requestPermissions((Activity) context, permissions);
                                granted = false;
                            } else {
                                granted = true;
                            }
                        }
                        // The toast appears right after the system permission prompt is requested,
                        // before its answer is known.
                        if (!granted) {
                            Context ctx3 = client.host.context;
                            marker();
                            Executors.defaultThreadFactory();
                            ToastUtil.showToast(ctx3,
                                    TextDecoder.decodeData(decodeString("")));
                        }
                    }

                }
                // Grants every requested resource on all paths through this case, whether or not
                // the runtime permission is already held.
                request.grant(request.getResources());
                marker();
                return;
            }

            case 11: {
                // Mirrors kind 10 for the alternate WebView SDK's PermissionRequest type, with the
                // same matching order, permission check and grant-all ending.
                BrowserChromeClient client = (BrowserChromeClient) target;
                com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) payload;
                String[] resources = request.getResources();

                client.getClass();
                int len = resources.length;
                marker();
                traceCall("", "");
                String permissionToRequest = "";
                // Pick the runtime permission matching the requested resources; later matches win.
                for (int i = 0; i < len; i++) {
                    String resource = resources[i];
                    marker();
                    Parcel.obtain();
                    if (!resource.contains(TextDecoder.decodeData(decodeString("")))) {
                        marker();
                        traceCall("Y8O8xIViw7zEkzdwK0l4NWJFazJabXhJTk5TVVJKWDFOWlUwVllabWJFZzhlV3g1ckVsUT09YsO8xJPHmu6fiMSF",
                                "Y8O8xIViw7zEkzdwK0l4NWJFazJabXhJTk5TVVJKWDFOWlUwVllabWJFZzhlV3g1ckVsUT09YsO8xJPHmu6fiMSF");
                        if (resource.contains(TextDecoder.decodeData(decodeString("")))) {
                            marker();
                            permissionToRequest = TextDecoder.decodeData(decodeString(""));
                        }
                    } else {
                        marker();
                        permissionToRequest = TextDecoder.decodeData(decodeString(""));
                    }
                    marker();
                    traceCall("7p+Ix5jEiWLDvMSTeDVoaHhJTm1ac1NEVUZKUFZFVkRWRVZFWDAxRlJFbEJYMGxFWm1iRWc4ZVdZc1NGYsO8xJNkZsSJ",
                            "7p+Ix5jEiWLDvMSTeDVoaHhJTm1ac1NEVUZKUFZFVkRWRVZFWDAxRlJFbEJYMGxFWm1iRWc4ZVdZc1NGYsO8xJNkZsSJ");
                    // As in kind 10, a resource matching either of these last two names overrides
                    // any choice made above for it.
                    if (!resource.contains(TextDecoder.decodeData(decodeString("")))) {
                        marker();
                        traceCall("x5ZlxItiw7zEk1pXYkVoV1pteElOV1NVUkZUMTlEUVZCVVZWSkZabWJFZzhlWXg1ckVodz09YsO8xJNmZsSL",
                                "x5ZlxItiw7zEk1pXYkVoV1pteElOV1NVUkZUMTlEUVZCVVZWSkZabWJFZzhlWXg1ckVodz09YsO8xJNmZsSL");
                        if (!resource.contains(TextDecoder.decodeData(decodeString("")))) {
                            continue;
                        }
                    }
                    marker();
                    traceCall("x5ZjxI1iw7zEk3c3bG14SWRtWnNTRFlXNWtjbTlwWkM1d1pYSnRhWE56YVc5dUxrTkJUVVZTUVdabXhJUEhuTVdyeElrPWLDvMSTYWTEjQ==",
                            "x5ZjxI1iw7zEk3c3bG14SWRtWnNTRFlXNWtjbTlwWkM1d1pYSnRhWE56YVc5dUxrTkJUVVZTUVdabXhJUEhuTVdyeElrPWLDvMSTYWTEjQ==");
                    permissionToRequest = TextDecoder.decodeData(decodeString(""));
                }
                // Same rule as kind 10: with no match, the request is granted without a runtime
                // check.
                if (!"".equals(permissionToRequest)) {
                    Context context = client.host.context;
                    String[] permissions = {permissionToRequest};
                    boolean granted = true;
                    if (context != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missingPermission = false;
                            for (String perm : permissions) {
                                if (PermissionCompat.checkPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                                    missingPermission = true;
                                    break;
                                }
                            }

                            if (missingPermission) {
                                // Requires the host context to be an Activity, as in kind 10.
                                PermissionCompat.requestPermissions((Activity) context, permissions);
                                granted = false;
                            } else {
                                granted = true;
                            }
                        }
                        if (!granted) {
                            Context ctx3 = client.host.context;
                            marker();
                            traceCall("x5bFq8SPYsO8xJN4YXZIbXNTSlptYkVnK2FkZyttWmtPaXZ0K2F4Z3VXa3NlaTBwV1pteElQSGxPNmZpTVNMYsO8xJPHlGLEjw==",
                                    "x5bFq8SPYsO8xJN4YXZIbXNTSlptYkVnK2FkZyttWmtPaXZ0K2F4Z3VXa3NlaTBwV1pteElQSGxPNmZpTVNMYsO8xJPHlGLEjw==");
                            ToastUtil.showToast(ctx3, TextDecoder.decodeData(decodeString("")));
                        }
                    }
                }
                // Grants all requested resources regardless of the runtime permission outcome
                // above.
                request.grant(request.getResources());
                marker();
                return;
            }

            case 12: {
                Context context = (Context) payload;
                File file = (File) target;

                // The bare absolute path is parsed as-is, so the Uri has no scheme and carries the
                // path only.
                Uri uri = Uri.parse(file.getAbsolutePath());
                marker();
                Thread.yield();

                String action = TextDecoder.decodeData(decodeString(""));
                // The broadcast sends the file Uri as intent data under a decoded action name,
                // before the dialog is shown.
                context.sendBroadcast(new Intent(action, uri));

                AlertBuilder builder = new AlertBuilder(context);
                AlertParams params = builder.params;
                // The title and positive label come from string resources read through the
                // builder's own context.
                params.title = params.context.getText(R.string.b6);
                // The message resource is used as a format string with the File as argument, which
                // formats through File.toString(), the file's path.
                String message = String.format(context.getString(R.string.ap), file);
                params.message = message;
                // Both buttons get a ClickAction wrapping this task, told apart by codes 1 for
                // positive and 0 for negative.
                ClickAction positiveAction = new ClickAction(this, 1);
                params.positiveText = params.context.getText(R.string.ai);
                params.positiveListener = positiveAction;
                builder.setNegativeListener(new ClickAction(this, 0));
                Dialog dialog = builder.create();
                // Not cancelable, so a back press or outside touch cannot dismiss it; one of the
                // two buttons must be pressed.
                dialog.setCancelable(false);
                dialog.show();
                marker();
                return;
            }

            default: {
                // Reached for any kind outside 0 to 12; payload must be the Context and target the
                // String shown for the long duration.
                Context ctx = (Context) this.payload;
                Toast.makeText(ctx, (String) this.target, Toast.LENGTH_LONG).show();
                marker();
                return;
            }
        }
    }

}
