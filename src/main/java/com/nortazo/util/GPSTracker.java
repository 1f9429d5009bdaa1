/*
 * Reads a last known fix once, in the constructor, and keeps it. Later calls only read that saved
 * Location, so a fresh fix needs a new GPSTracker.
 */
package com.nortazo.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The last known location from the GPS provider, or from the network provider when GPS has none.
 */
public class GPSTracker {
    private static final String TAG = GPSTracker.class.getSimpleName();
    private Location location;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first; the network fix is read only when GPS has no last position.
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws, so location stays null and
            // canGetLocation reports false.
            Log.w(TAG, "GPSTracker: no location permission");
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Call only after canGetLocation returns true; with no fix, location is null and this throws
     * NullPointerException.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
