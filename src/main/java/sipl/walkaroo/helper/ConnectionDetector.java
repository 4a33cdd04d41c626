/*
 * Holds the screen's Context and, on every call, asks the shared CustomNetworkConnectivity
 * instance again; no answer is cached.
 */
package sipl.walkaroo.helper;

import android.content.Context;

import sipl.walkaroo.CommonClasses.CustomNetworkConnectivity;

/**
 * The connection check of a screen, answered by CustomNetworkConnectivity.
 */
public class ConnectionDetector {

    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public boolean isConnectingToInternet() {
        return CustomNetworkConnectivity.getInstance().checkInternetConnection(_context);
    }
}
