package app.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import app.bootstrap.BrowserActivity;
import app.webview2.ScrollWebView;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import tnlg.mgcn.R;
import app.config.AppConfig;

public final class WebLongPressDialog implements View.OnLongClickListener {

	public final Activity activity;
	public final WebView webView;

    public WebLongPressDialog(BrowserActivity actionbarActivity, ScrollWebView scrollWebView) {
		this.activity = actionbarActivity;
		this.webView = scrollWebView;
		marker();
	}

	// Returns a fixed value; its result is never used.
	public static String marker() {
		return "p9ip6_5209y854ioaagf0kjal";
	}

	// Does nothing.
	public static void noop(String first, String second) {}

	// Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks;
	// returns the input unchanged if that fails.
	public static String unwrapString(String encoded) {
		String payload;
		try {
			Collections.emptyList();
			byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
			Locale.getDefault();
			String decoded = new String(bytes);
			marker();
			TimeUnit.values();
			String[] parts = decoded.split("c\u00fa\u0107");
			Resources.getSystem();
			payload = parts[1];
		} catch (Exception e) {
			marker();
			return encoded;
		}
		marker();
		Executors.defaultThreadFactory();
		marker();
		noop("'", "'");
		String unquoted = payload.replace("\\'", "'");
		marker();
		Looper.getMainLooper();
		marker();
		ViewConfiguration.getPressedStateDuration();
		String withNewlines = unquoted.replace("\\n", "\n");
		marker();
		VelocityTracker.obtain();
		marker();
		noop("", "");
		String result = withNewlines.replace("\\r", "");
		VelocityTracker.obtain();
		marker();
		return result;
	}

	@Override
	public final boolean onLongClick(View view) {
        if (!((BrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
		WebView.HitTestResult hitTestResult = webView.getHitTestResult();
		if(hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			return false;
		} else if(!AppConfig.longPressEnabled){
			return true;
		}
		AppConfig.onLongPress(activity);
		String[] items = new String[]{
				activity.getString(R.string.b4),
				activity.getString(R.string.b8),
				activity.getString(R.string.b7),
				activity.getString(R.string.ai)                      
		};
		final AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(items, 0, new DialogChoiceListener(this, hitTestResult)).create();
		dialog.setCancelable(true);
		dialog.setTitle(activity.getString(R.string.b6));
		dialog.show();
		return true;
	}
}
