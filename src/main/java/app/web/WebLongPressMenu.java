package app.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import app.bootstrap.BrowserActivity;
import app.webview2.PageWebView;

import java.util.Collections;
import java.util.concurrent.Executors;

import tnlg.mgcn.R;
import app.config.AppConfig;

public final class WebLongPressMenu implements View.OnLongClickListener {
	public final Activity activity;
	public final WebView webView;

	public WebLongPressMenu(BrowserActivity actionbarActivity, PageWebView webView) {
		this.activity = actionbarActivity;
		this.webView = webView;
		marker();
	}

	// Base64-decodes the input, keeps the part after the separator and unescapes quotes and line breaks;
	// returns the input unchanged if that fails.
	public static String unwrapString(String encoded) {
		String payload;
		try {
			SystemClock.uptimeMillis();
			byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
			Collections.emptySet();
			String decoded = new String(bytes);
			marker();
			Collections.emptySet();
			payload = decoded.split("\u00fad\u0105")[1];
		} catch (Exception e) {
			marker();
			return encoded;
		}
		SystemClock.uptimeMillis();
		marker();
		Runtime.getRuntime();
		marker();
		noop("'", "'");
		String unquoted = payload.replace("\\'", "'");
		marker();
		noop("\\n", "\\n");
		marker();
		noop("\n", "\n");
		String withNewlines = unquoted.replace("\\n", "\n");
		Resources.getSystem();
		marker();
		Runtime.getRuntime();
		marker();
		noop("", "");
		String result = withNewlines.replace("\\r", "");
		Executors.defaultThreadFactory();
		marker();
		return result;
	}

	// Does nothing.
	public static void noop(String first, String second) {}

	// Returns a fixed value; its result is never used.
	public static String marker() {
		return "g0mj4nrg4jxuv9hvhx8a8oj3u61_a5iduc0rpp6cd";
	}

	@Override
	public final boolean onLongClick(View view) {
		if (!((BrowserActivity) activity).checkStoragePermission()) return false;
		WebView.HitTestResult result = webView.getHitTestResult();
		if(result.getType() != WebView.HitTestResult.IMAGE_TYPE && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			return false;
		} else if(!AppConfig.longPressEnabled){
			return true;
		}
		AppConfig.onLongPress(this.activity);
		String[] items = new String[]{
				activity.getString(R.string.b4),
				activity.getString(R.string.b8),
				activity.getString(R.string.b7),
				activity.getString(R.string.ai)                      
		};
		final AlertDialog dialog = new AlertDialog.Builder(activity).setSingleChoiceItems(items, 0, new DialogChoiceListener(this, result)).create();
		dialog.setCancelable(true);
		dialog.setTitle(activity.getString(R.string.b6));
		dialog.show();
		return true;
	}
}
