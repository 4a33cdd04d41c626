/*
 * Answers whether the device has a connected active network, through one shared, stateless
 * instance.
 */
package sipl.walkaroo.CommonClasses;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's one check for a network connection.
 */
public class CustomNetworkConnectivity {

    private static CustomNetworkConnectivity instance;

    private CustomNetworkConnectivity() {
    }

    public static synchronized CustomNetworkConnectivity getInstance() {
        if (instance == null) {
            instance = new CustomNetworkConnectivity();
        }
        return instance;
    }

    /**
     * True when the active network is connected.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, for example in airplane mode; the null test turns
        // that into false.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that is present but still connecting also counts as no connection.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
