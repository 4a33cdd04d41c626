// Stand-in for Google Play services' location API, which can't run here: a plain
// class answering from the platform LocationManager, compiled with the app.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The location requests whose device settings SettingsClient checks.
 */
public final class LocationSettingsRequest {

    private final List<LocationRequest> locationRequests;
    private final boolean needBle;

    private LocationSettingsRequest(List<LocationRequest> locationRequests, boolean needBle) {
        this.locationRequests = Collections.unmodifiableList(new ArrayList<LocationRequest>(locationRequests));
        this.needBle = needBle;
    }

    List<LocationRequest> getLocationRequests() {
        return locationRequests;
    }

    public static final class Builder {

        private final List<LocationRequest> locationRequests = new ArrayList<LocationRequest>();
        private boolean needBle = false;

        public Builder addLocationRequest(LocationRequest request) {
            locationRequests.add(request);
            return this;
        }

        /**
         * Kept with the request; this stand-in checks only the location providers.
         */
        public Builder setNeedBle(boolean needBle) {
            this.needBle = needBle;
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(locationRequests, needBle);
        }
    }
}
