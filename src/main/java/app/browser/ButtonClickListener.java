package app.browser;

import android.content.DialogInterface;
import android.view.View;

/**
 * MessageDialog's buttons. The right button (1) carries the OK word and calls leftListener;
 * the left button (0) carries the Cancel word and calls rightListener. Then the dialog closes.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final int side;

    public ButtonClickListener(MessageDialog dialog, int side) {
        this.dialog = dialog;
        this.side = side;
    }

    @Override
    public void onClick(View view) {
        // Following the rule above, side 1 reads leftListener. A null listener is skipped, and the
        // dialog still closes.
        DialogInterface.OnClickListener listener = side == 1 ? dialog.leftListener : dialog.rightListener;
        if (listener != null) {
            listener.onClick(dialog, side);
        }
        dialog.dismiss();
    }
}
