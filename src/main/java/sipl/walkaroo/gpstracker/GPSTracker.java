/*
 * Reads a location once, at construction, from LocationManager's cached fixes; it asks for no
 * updates, so the fix may be old and a fresh read needs a new instance.
 */
package sipl.walkaroo.gpstracker;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Takes the device's last known fix when it is made: the GPS provider's, else the network
 * provider's. Without location permission, or with no fix yet, location stays null and the
 * coordinates 0.
 */
public class GPSTracker {

    private final Context mContext;
    Location location;
    double latitude = 0.0;
    double longitude = 0.0;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS wins whenever it has any cached fix, even one older than the network provider's.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // Reached when getLastKnownLocation throws for missing permission, and handled the
            // same as having no fix.
            location = null;
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }
}
