/*
 * Dialog button listener that dismisses the dialog whichever button was pressed; onClick reads
 * neither the stored task nor the kind.
 */
package app.action;

import android.content.DialogInterface;

import app.task.ActionTask;

/** The saved-image dialog's buttons: close the dialog. */
public final class ClickAction implements DialogInterface.OnClickListener {
    public final ActionTask task;
    public final int kind;

    public ClickAction(ActionTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
