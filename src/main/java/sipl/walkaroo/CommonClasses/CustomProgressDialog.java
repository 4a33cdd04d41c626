/*
 * Builds a plain, titleless dialog whose only content is a spinning ProgressBar, from one shared,
 * stateless instance.
 */
package sipl.walkaroo.CommonClasses;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Makes the wait dialog shown while a request runs.
 */
public class CustomProgressDialog {

    private static CustomProgressDialog instance;

    private CustomProgressDialog() {
    }

    public static synchronized CustomProgressDialog getInstance() {
        if (instance == null) {
            instance = new CustomProgressDialog();
        }
        return instance;
    }

    /**
     * Returns an unshown dialog holding a spinning ProgressBar. The user cannot cancel it; the
     * caller dismisses it when the request ends.
     */
    public Dialog customProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // The back key and outside touches leave the dialog open, so every request path must
        // dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
