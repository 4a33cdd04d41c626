// Stand-in for Google Play services' location API, which can't run here: a plain
// class answering from the platform LocationManager, compiled with the app.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Checks whether the device's location settings meet a set of location requests.
 */
public class SettingsClient {

    /**
     * Play services' code for "settings not met, and no dialog can change them"; this stand-in
     * has no dialog of its own to offer.
     */
    static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * A high-accuracy request needs the GPS provider enabled, any other request the GPS or the
     * network provider. The task succeeds when every request is met and fails with an
     * ApiException of SETTINGS_CHANGE_UNAVAILABLE otherwise.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            boolean met = locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps : (gps || network);
            if (!met) {
                // Play services fails with a resolvable exception of RESOLUTION_REQUIRED when a
                // dialog could enable location; this always fails with a plain ApiException, so
                // nothing can be resolved.
                return Tasks.forException(new ApiException(
                        new Status(SETTINGS_CHANGE_UNAVAILABLE, "Location settings are not satisfied")));
            }
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
