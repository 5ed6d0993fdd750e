/*
 * Dialog listener that closes the dialog whichever button was pressed.
 */
package app.browser;

import android.content.DialogInterface;

/** Closes MessageDialog.showAlert's alert. */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
