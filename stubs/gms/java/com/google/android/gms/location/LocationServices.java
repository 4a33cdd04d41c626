// Stand-in for Google Play services' location API, which can't run here: a plain
// class answering from the platform LocationManager, compiled with the app.
package com.google.android.gms.location;

import android.content.Context;

/**
 * Hands out the location clients.
 */
public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
