// Stand-in for Google Play services' location API, which can't run here: a plain
// class answering from the platform LocationManager, compiled with the app.
package com.google.android.gms.location;

/**
 * The answer of a successful settings check: the device's settings meet every request.
 */
public class LocationSettingsResponse {

    /**
     * Holds no getLocationSettingsStates(), unlike Play services' response.
     */
    LocationSettingsResponse() {
    }
}
