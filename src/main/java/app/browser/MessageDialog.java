package app.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import tnlg.mgcn.R;

public final class MessageDialog extends Dialog {
    public final Context context;

    public MessageDialog(Context context) {
        super(context, R.style.ij);

        width = 0;
        height = 300;
        message = null;
        htmlContent = null;
        rightText = null;
        leftText = null;
        leftListener = null;
        rightListener = null;

        this.context = context;
        try {
            context.getResources();
            Window window = getWindow();

            // 宽度取自尺寸资源
            width = context.getResources().getDimensionPixelSize(R.dimen.cc);
            height = WindowManager.LayoutParams.WRAP_CONTENT;

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);

            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } catch (Exception e) {
            showAlert(context, e.getLocalizedMessage());
        }
    }

    public MessageDialog(Context context, int type) {
        super(context, R.style.ij);

        width = 0;
        height = 300;
        message = null;
        htmlContent = null;
        rightText = null;
        leftText = null;
        leftListener = null;
        rightListener = null;

        this.context = context;
        try {
            context.getResources();
            Window window = getWindow();

            width = context.getResources().getDimensionPixelSize(R.dimen.cc);
            height = WindowManager.LayoutParams.WRAP_CONTENT;

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);

            setCanceledOnTouchOutside(true);
            setCancelable(true);
        } catch (Exception e) {
            showAlert(context, e.getLocalizedMessage());
        }
    }

    public static void showAlert(Context context, String str) {
        if (context == null) return;

        String title = context.getString(R.string.au);
        String buttonText = context.getString(R.string.ak);

        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(str)
                .setIcon(R.drawable.bd)
                .setPositiveButton(buttonText, new DismissClickListener())
                .create();

        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 加载对话框布局
        View rootView = View.inflate(context, R.layout.ad, null);

        // 获取按钮和文本视图
        TextView btnLeft = (TextView) rootView.findViewById(R.id.d1);
        TextView txtMessage = (TextView) rootView.findViewById(R.id.e8);
        TextView btnRight = (TextView) rootView.findViewById(R.id.e0);
        TextView htmlTextView = (TextView) rootView.findViewById(R.id.d2);

        // 设置HTML内容
        htmlTextView.setText(Html.fromHtml(htmlContent));

        // 设置消息内容
        txtMessage.setText(message);

        // 设置按钮点击事件
        btnLeft.setOnClickListener(new ButtonClickListener(this, 0));
        btnRight.setOnClickListener(new ButtonClickListener(this, 1));

        // 设置按钮文本
        btnLeft.setText(leftText);
        btnRight.setText(rightText);

        // 添加视图
        addContentView(rootView, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public final void show() {
        Activity activity = (Activity) this.context;
        if (activity != null) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

    public int width;
    public int height;
    public CharSequence message;
    public String htmlContent;
    public String rightText;
    public String leftText;
    public DialogInterface.OnClickListener leftListener;
    public DialogInterface.OnClickListener rightListener;
}
