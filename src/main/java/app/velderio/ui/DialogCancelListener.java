/*
 * A dialog button listener whose only effect is to dismiss the dialog it belongs to.
 */
package app.velderio.ui;

import android.content.DialogInterface;

import ads.RemoveAdsMeasure;

/**
 * The Cancel button of the currency dialog: it closes the dialog and changes nothing else.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {

    /**
     * Both arguments are ignored and nothing is stored.
     */
    public DialogCancelListener(RemoveAdsMeasure removeAdsMeasure, int kind) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
