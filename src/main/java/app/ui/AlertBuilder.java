/*
 * Collects dialog settings in an AlertParams and turns them into a platform AlertDialog on create.
 * Only the negative listener has a setter here.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AlertBuilder {
    public final AlertParams params;

    public AlertBuilder(Context context) {
        params = new AlertParams(context);
    }

    public AlertBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        params.negativeListener = listener;
        return this;
    }

    public AlertDialog create() {
        // Each call builds a new dialog from the params' values at that moment, so later changes
        // to params affect only later dialogs.
        return new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setNegativeButton(null, params.negativeListener)
                .create();
    }
}
