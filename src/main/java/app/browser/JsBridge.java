package app.browser;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import app.bootstrap.MainActivity;
import app.bootstrap.TextDecoder;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class JsBridge {
    public final MainActivity host;

    public JsBridge(MainActivity activity) {
        host = activity;
        getTag();
    }

    public static void noOp(String s1, String s2) {
    }

    public static String getTag() {
        return "d7lwakulg281gnuqh0lox8icle01kc0bxikhn";
    }

    // Base64 解码后取分隔符之后的部分，并还原转义字符；失败时原样返回
    public static String decodeText(String encoded) {
        String payload;
        try {
            TimeUnit.values();
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            Calendar.getInstance();
            String decoded = new String(bytes);
            getTag();
            VelocityTracker.obtain();
            String[] parts = decoded.split("\u01d4f\u010d");
            Resources.getSystem();
            payload = parts[1];
        } catch (Exception e) {
            getTag();
            return encoded;
        }
        Executors.defaultThreadFactory();
        getTag();
        noOp("\\'", "\\'");
        getTag();
        noOp("'", "'");
        String unescapedQuotes = payload.replace("\\'", "'");
        System.currentTimeMillis();
        getTag();
        SystemClock.uptimeMillis();
        getTag();
        noOp("\n", "\n");
        String unescapedNewlines = unescapedQuotes.replace("\\n", "\n");
        getTag();
        Collections.emptyList();
        getTag();
        noOp("", "");
        String result = unescapedNewlines.replace("\\r", "");
        Calendar.getInstance();
        getTag();
        return result;
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        final MainActivity finalActivity = host;
        if (finalActivity.webView.getX5WebViewExtension() != null) {
            getTag();
            TimeUnit.values();
            final Toast toast = Toast.makeText(finalActivity, TextDecoder.decodeData(decodeText("")), Toast.LENGTH_LONG);
            toast.show();
            Bundle bundle = new Bundle();
            getTag();
            noOp("x5zDucSPx5RmxI1aTVdyeEk5bVpzU0RjM1JoYm1SaGNtUkdkV3hzVTJOeVpXVnVabWJFZzhXcng1VEVqdz09x5RmxI3DumTEkQ==", "x5zDucSPx5RmxI1aTVdyeEk5bVpzU0RjM1JoYm1SaGNtUkdkV3hzVTJOeVpXVnVabWJFZzhXcng1VEVqdz09x5RmxI3DumTEkQ==");
            bundle.putBoolean(TextDecoder.decodeData(decodeText("")), true);
            getTag();
            noOp("x5RixJHHlGbEjVptYkVrV1pteElOemRYQndiM0owVEdsMFpWZHVaR1pteElQSGxHSEVrUT09x5RmxI3un4hhxJM=", "x5RixJHHlGbEjVptYkVrV1pteElOemRYQndiM0owVEdsMFpWZHVaR1pteElQSGxHSEVrUT09x5RmxI3un4hhxJM=");
            bundle.putBoolean(TextDecoder.decodeData(decodeText("")), false);
            getTag();
            noOp("w7rHlsSTx5RmxI1ac2VjeEpObVpzU0RSR1ZtWVhWc2RGWnBaR1Z2VTJOeVpXVnVabWJFZzhPOHg1ekVrdz09x5RmxI1mxavElQ==", "w7rHlsSTx5RmxI1ac2VjeEpObVpzU0RSR1ZtWVhWc2RGWnBaR1Z2VTJOeVpXVnVabWJFZzhPOHg1ekVrdz09x5RmxI1mxavElQ==");
            bundle.putInt(TextDecoder.decodeData(decodeText("")), 2);
            IX5WebViewExtension finalWebViewExtension = finalActivity.webView.getX5WebViewExtension();
            getTag();
            Executors.defaultThreadFactory();
            finalWebViewExtension.invokeMiscMethod(TextDecoder.decodeData(decodeText("")), bundle);
        }
        getTag();
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        final MainActivity finalActivity = host;
        if (finalActivity.webView.getX5WebViewExtension() != null) {
            getTag();
            noOp("ZWTEg8eUZsSNdzdwbHhJTm1ac1NENWJ5QTVaQ3Y1YkNQNTZxWDVxaWg1YnlQWm1iRWcyUEZxOFNEx5RmxI3DvGHEhQ==", "ZWTEg8eUZsSNdzdwbHhJTm1ac1NENWJ5QTVaQ3Y1YkNQNTZxWDVxaWg1YnlQWm1iRWcyUEZxOFNEx5RmxI3DvGHEhQ==");
            final Toast toast = Toast.makeText(finalActivity, TextDecoder.decodeData(decodeText("")), Toast.LENGTH_LONG);
            toast.show();
            Bundle bundle = new Bundle();
            getTag();
            Collections.emptyList();
            bundle.putBoolean(TextDecoder.decodeData(decodeText("")), false);
            getTag();
            noOp("ZceUxIfHlGbEjVljTzh4SWRtWnNTRGMzVndjRzl5ZEV4cGRHVlhibVJtWnNTRHc3ckhsTVNIx5RmxI3un4jHmsSJ", "ZceUxIfHlGbEjVljTzh4SWRtWnNTRGMzVndjRzl5ZEV4cGRHVlhibVJtWnNTRHc3ckhsTVNIx5RmxI3un4jHmsSJ");
            bundle.putBoolean(TextDecoder.decodeData(decodeText("")), true);
            getTag();
            Locale.getDefault();
            bundle.putInt(TextDecoder.decodeData(decodeText("")), 2);
            IX5WebViewExtension finalWebViewExtension = finalActivity.webView.getX5WebViewExtension();
            getTag();
            noOp("x5zHnMSLx5RmxI1aV1BFaTJabXhJTnpaWFJXYVdSbGIxQmhjbUZ0YzJabXhJUER2TWVVeElzPceUZsSNx5bHlMSN", "x5zHnMSLx5RmxI1aV1BFaTJabXhJTnpaWFJXYVdSbGIxQmhjbUZ0YzJabXhJUER2TWVVeElzPceUZsSNx5bHlMSN");
            finalWebViewExtension.invokeMiscMethod(TextDecoder.decodeData(decodeText("")), bundle);
        }
        getTag();
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        final MainActivity finalActivity = host;
        if (finalActivity.webView.getX5WebViewExtension() != null) {
            getTag();
            Collections.emptyList();
            final Toast toast = Toast.makeText(finalActivity, TextDecoder.decodeData(decodeText("")), Toast.LENGTH_LONG);
            toast.show();
            Bundle bundle = new Bundle();
            getTag();
            noOp("Y2LEj8eUZsSNeDViSG1NU1BabWJFZzNOMFlXNWtZWEprUm5Wc2JGTmpjbVZsYm1abXhJUEhsR0hFanc9PceUZsSNY+6fiMSR", "Y2LEj8eUZsSNeDViSG1NU1BabWJFZzNOMFlXNWtZWEprUm5Wc2JGTmpjbVZsYm1abXhJUEhsR0hFanc9PceUZsSNY+6fiMSR");
            bundle.putBoolean(TextDecoder.decodeData(decodeText("")), false);
            getTag();
            Calendar.getInstance();
            bundle.putBoolean(TextDecoder.decodeData(decodeText("")), false);
            getTag();
            System.currentTimeMillis();
            bundle.putInt(TextDecoder.decodeData(decodeText("")), 1);
            IX5WebViewExtension finalWebViewExtension = finalActivity.webView.getX5WebViewExtension();
            getTag();
            Executors.defaultThreadFactory();
            finalWebViewExtension.invokeMiscMethod(TextDecoder.decodeData(decodeText("")), bundle);
        }
        getTag();
    }

    @JavascriptInterface
    public void onX5ButtonClicked() {
        final MainActivity finalActivity = host;
        if (finalActivity.webView.getX5WebViewExtension() != null) {
            getTag();
            noOp("x5TDvMSDx5RmxI13N2xreElObVpzU0Q1YnlBNVpDdldEWGxoYWpsc1kvbWtxM21sTDdtcUtIbHZJOW1ac1NEWk82ZmlNU0THlGbEjWHDucSF", "x5TDvMSDx5RmxI13N2xreElObVpzU0Q1YnlBNVpDdldEWGxoYWpsc1kvbWtxM21sTDdtcUtIbHZJOW1ac1NEWk82ZmlNU0THlGbEjWHDucSF");
            final Toast toast = Toast.makeText(finalActivity, TextDecoder.decodeData(decodeText("")), Toast.LENGTH_LONG);
            toast.show();
            Bundle bundle = new Bundle();
            getTag();
            TimeUnit.values();
            bundle.putBoolean(TextDecoder.decodeData(decodeText("")), false);
            getTag();
            noOp("Y2XEh8eUZsSNWXNPOHhJZG1ac1NEYzNWd2NHOXlkRXhwZEdWWGJtUm1ac1NEdzdwaXhJYz3HlGbEje6fiGXEiQ==", "Y2XEh8eUZsSNWXNPOHhJZG1ac1NEYzNWd2NHOXlkRXhwZEdWWGJtUm1ac1NEdzdwaXhJYz3HlGbEje6fiGXEiQ==");
            bundle.putBoolean(TextDecoder.decodeData(decodeText("")), false);
            getTag();
            noOp("x5bHmsSJx5RmxI1aZTZmaU1TSlptYkVnMFJsWm1GMWJIUldhV1JsYjFOamNtVmxibVpteElOaHhhdkVpUT09x5RmxI3DucO8xIs=", "x5bHmsSJx5RmxI1aZTZmaU1TSlptYkVnMFJsWm1GMWJIUldhV1JsYjFOamNtVmxibVpteElOaHhhdkVpUT09x5RmxI3DucO8xIs=");
            bundle.putInt(TextDecoder.decodeData(decodeText("")), 2);
            IX5WebViewExtension finalWebViewExtension = finalActivity.webView.getX5WebViewExtension();
            getTag();
            noOp("ZMecxIvHlGbEjXg1enVuNGpFaTJabXhJTnpaWFJXYVdSbGIxQmhjbUZ0YzJabXhJTmpZOFNMx5RmxI3HlGbEjQ==", "ZMecxIvHlGbEjXg1enVuNGpFaTJabXhJTnpaWFJXYVdSbGIxQmhjbUZ0YzJabXhJTmpZOFNMx5RmxI3HlGbEjQ==");
            finalWebViewExtension.invokeMiscMethod(TextDecoder.decodeData(decodeText("")), bundle);
        }
        getTag();
    }

}
