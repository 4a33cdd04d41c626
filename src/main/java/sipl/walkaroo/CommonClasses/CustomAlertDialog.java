/*
 * Offers one shared instance that turns a title, a message and up to two button labels with
 * listeners into an AlertDialog. customAlertDialog only builds the dialog, so the caller decides
 * when to show it. customNetworkDialog is the one caller here: it fixes the connection texts and
 * shows the dialog at once.
 */
package sipl.walkaroo.CommonClasses;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's message dialogs.
 */
public class CustomAlertDialog {

    /**
     * Created on the first getInstance call and kept for the process; the object holds no other
     * state, so sharing it carries nothing between callers.
     */
    private static CustomAlertDialog instance;

    private CustomAlertDialog() {
    }

    public static synchronized CustomAlertDialog getInstance() {
        if (instance == null) {
            instance = new CustomAlertDialog();
        }
        return instance;
    }

    /**
     * Returns the dialog unshown; the caller shows it. The negative button is added only when
     * negativeText is given. Either button also closes the dialog after its listener runs.
     */
    public AlertDialog customAlertDialog(Context context, String title, String message, boolean cancelable,
                                         String negativeText, final CustomClickListener negativeListener,
                                         String positiveText, final CustomClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveListener != null)
                    positiveListener.onCustomClick();
            }
        });
        // Whether the button exists depends on the label, not the listener: a label with a null
        // listener gives a button that only closes the dialog.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null)
                        negativeListener.onCustomClick();
                }
            });
        }
        return builder.create();
    }

    /**
     * Shows the no-connection message at once, with an OK button that closes it.
     */
    public void customNetworkDialog(Context context) {
        // Passing null for negativeText leaves only OK, and cancelable false means the back key
        // will not close the dialog.
        AlertDialog dialog = customAlertDialog(context, "No Internet Connection",
                "Please check your internet connection and try again.", false, null, null, "OK", null);
        dialog.show();
    }

    public interface CustomClickListener {
        void onCustomClick();
    }
}
