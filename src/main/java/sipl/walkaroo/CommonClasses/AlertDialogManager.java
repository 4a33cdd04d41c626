/*
 * Builds and shows a one- or two-button alert on the context given at construction, leaving what
 * each button does to ICustomClickListener callbacks.
 */
package sipl.walkaroo.CommonClasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the permission dialogs of a screen.
 */
public class AlertDialogManager {

    /**
     * Kept for the life of this manager and handed to every AlertDialog.Builder it makes.
     */
    Context context;

    public AlertDialogManager(Context context) {
        this.context = context;
    }

    /**
     * Shows an OK dialog, with a Cancel button too when onCancel is given. Each button closes the
     * dialog after its listener, if any, runs.
     */
    public void showDialog(String title, String message, boolean cancelable,
                           final ICustomClickListener onOk, final ICustomClickListener onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // With cancelable false, the back key and touches outside do not close the dialog, so a
        // button press is the only way out.
        builder.setCancelable(cancelable);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onOk != null)
                    onOk.onClick();
            }
        });
        if (onCancel != null) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onCancel.onClick();
                }
            });
        }
        // show() creates and displays the dialog in one step, so callers get no dialog object to
        // dismiss themselves.
        builder.show();
    }
}
