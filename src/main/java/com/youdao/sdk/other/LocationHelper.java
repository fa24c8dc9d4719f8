/*
 * Supplies ad requests with a device location and a reason code, returned together as a
 * two-element array holding a Location and then a NativeErrorCode. getLocation reads the last
 * known GPS and network fixes, keeps the better one, and compares it with lastLocation, which two
 * listeners update whenever they receive a better fix. Listener registration is throttled to once
 * every 30 seconds and undone 220 ms later by a main-thread callback. All state is static and
 * shared by every caller, so an error code set by one call persists until a later call returns a
 * non-null location.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeErrorCode;

import java.math.BigDecimal;

public abstract class LocationHelper {

    /**
     * Time of the last call that was allowed to register listeners; calls within 30 seconds of it
     * neither register again nor move it.
     */
    private static long lastLocationTime = 0;
    /**
     * Best fix seen by either listener, as ranked by HashUtils.isBetterLocation; it is kept across
     * calls and can be returned in place of a fresh fix.
     */
    private static Location lastLocation = null;
    /**
     * Reported alongside a null location; each failure path overwrites it, and it is cleared to
     * null only when a location is returned.
     */
    private static NativeErrorCode lastErrorCode = NativeErrorCode.LOCATION_UNSPECIFIED;
    /**
     * Registered only by getLocation and removed again 220 ms later; it and gpsLocationListener
     * write to the same lastLocation and lastErrorCode, so whichever delivers the better fix wins
     * regardless of provider.
     */
    private static final LocationListener networkLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            if (HashUtils.isBetterLocation(l, getLastLocation())) {
                setLastLocation(l);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Recording a disabled provider lets a later getLocation that finds no fix report it.
            setLastErrorCode(NativeErrorCode.LOCATION_PROVIDER_DISABLED);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    private static final LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location l) {
            if (HashUtils.isBetterLocation(l, getLastLocation())) {
                setLastLocation(l);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            setLastErrorCode(NativeErrorCode.LOCATION_PROVIDER_DISABLED);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private static Location getLastLocation() {
        return lastLocation;
    }

    private static Location setLastLocation(Location location) {
        lastLocation = location;
        return lastLocation;
    }

    private static NativeErrorCode setLastErrorCode(NativeErrorCode errorCode) {
        lastErrorCode = errorCode;
        return lastErrorCode;
    }

    /**
     * The location element is null when precision is DISABLED, permission is missing, no provider
     * yields a fix, or the fix has latitude and altitude of 0.0; digits is used only for TRUNCATED
     * precision.
     */
    @SuppressWarnings({"ResourceType"})
    public static Object[] getLocation(final Context context, final int digits,
            final LocationSettings.LocationPrecision locationPrecision) {
        // Returns before touching any provider, with whatever error code earlier calls left
        // behind.
        if (locationPrecision == LocationSettings.LocationPrecision.DISABLED) {
            return new Object[] {null, lastErrorCode};
        }

        final long currentTimestamp = System.currentTimeMillis();
        boolean shouldCheckForLocationUpdates = true;

        // Don't request location updates more often than once every 30 seconds.
        if (currentTimestamp - lastLocationTime < 30 * DateUtils.SECOND_IN_MILLIS) {
            shouldCheckForLocationUpdates = false;
        } else {
            // The timestamp advances even if the permission check below fails, so such a call
            // still opens a new 30-second window. Example: calls at 0 s, 10 s and 35 s register
            // listeners at 0 s and 35 s only.
            lastLocationTime = currentTimestamp;
        }

        // 没有实际权限
        if (!NetworkUtil2.hasLocationPermission(context)) {
            return new Object[] {null, setLastErrorCode(NativeErrorCode.LOCATION_PERMISSION_NEEDED)};
        }

        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location gpsLocation = null;
        Location networkLocation = null;

        // Each provider is probed in its own try, so a GPS failure still lets the network provider
        // be tried; when both fail, the network failure's code is the one left in lastErrorCode.
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (shouldCheckForLocationUpdates) {
                        // Asks for updates at most every 100 ms or 1 m of movement; the last known
                        // fix is read whether or not this call registered.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, gpsLocationListener);
                    }
                    gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            YouDaoLog.d("Failed to retrieve GPS location: access appears to be disabled.");
            setLastErrorCode(NativeErrorCode.LOCATION_PERMISSION_NEEDED);
        } catch (IllegalArgumentException e) {
            YouDaoLog.d("Failed to retrieve GPS location: device has no GPS provider.");
            setLastErrorCode(NativeErrorCode.LOCATION_PROVIDER_DISABLED);
        } catch (Exception e) {
            YouDaoLog.d("Failed to retrieve GPS location exception = " + e.getMessage());
            setLastErrorCode(NativeErrorCode.LOCATION_UNSPECIFIED);
        }

        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    if (shouldCheckForLocationUpdates) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 1, networkLocationListener);
                    }
                    networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            YouDaoLog.d("Failed to retrieve network location: access appears to be disabled.");
            setLastErrorCode(NativeErrorCode.LOCATION_PERMISSION_NEEDED);
        } catch (IllegalArgumentException e) {
            YouDaoLog.d("Failed to retrieve network location: device has no network provider.");
            setLastErrorCode(NativeErrorCode.LOCATION_PROVIDER_DISABLED);
        } catch (Exception e) {
            YouDaoLog.d("Failed to retrieve network location exception = " + e.getMessage());
            setLastErrorCode(NativeErrorCode.LOCATION_UNSPECIFIED);
        }

        // Select the best of the two new locations, if either are non-null
        if (gpsLocation != null || networkLocation != null) {
            if (gpsLocation != null && networkLocation != null) {
                gpsLocation = HashUtils.isBetterLocation(networkLocation, gpsLocation) ? networkLocation : gpsLocation;
            } else {
                gpsLocation = gpsLocation == null ? networkLocation : gpsLocation;
            }
        }

        // The listener-cached fix replaces the fresh pick whenever isBetterLocation ranks it
        // higher, so fixes delivered after earlier calls can still be returned.
        if (HashUtils.isBetterLocation(lastLocation, gpsLocation)) {
            gpsLocation = lastLocation;
        }

        // Reduce location precision if requested.
        if (locationPrecision == LocationSettings.LocationPrecision.TRUNCATED && gpsLocation != null) {
            // Rounds half down to the requested number of digits.
            gpsLocation.setLatitude(BigDecimal.valueOf(gpsLocation.getLatitude())
                    .setScale(digits, BigDecimal.ROUND_HALF_DOWN)
                    .doubleValue());
            // Longitude is rounded the same way, changing the Location object in place; with
            // digits 2, 116.405 is exactly halfway and becomes 116.4, while 116.406 becomes
            // 116.41.
            gpsLocation.setLongitude(BigDecimal.valueOf(gpsLocation.getLongitude())
                    .setScale(digits, BigDecimal.ROUND_HALF_DOWN)
                    .doubleValue());
        }

        // Stop listening for location updates shortly after the request.
        final Handler locationHandler = new Handler(Looper.getMainLooper());
        // Listeners thus collect fixes for only about 220 ms after each registration; this removal
        // is posted on every call, even one that registered nothing.
        locationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // removeUpdates can throw SecurityException once permission is gone, so removal is
                // skipped without permission, and each listener is removed in its own try so one
                // failure does not block the other.
                if (!NetworkUtil2.hasLocationPermission(context)) {
                    return;
                }
                try {
                    locationManager.removeUpdates(networkLocationListener);
                } catch (SecurityException e) {
                    YouDaoLog.d("Failed to removeUpdate networklocationListener: access " +
                            "appears to be disabled.");
                }
                try {
                    locationManager.removeUpdates(gpsLocationListener);
                } catch (SecurityException e) {
                    YouDaoLog.d("Failed to removeUpdate gpslocationListener: access " +
                            "appears to be disabled.");
                }
            }
        }, 220);

        // A fix whose latitude and altitude are both exactly 0.0 is treated as no location at all.
        if (gpsLocation != null && gpsLocation.getLatitude() == 0.0 && gpsLocation.getAltitude() == 0.0) {
            gpsLocation = null;
        }
        if (gpsLocation != null) {
            // Success clears the shared code, so a later DISABLED call also reports null unless a
            // failure path sets it again.
            lastErrorCode = null;
        }
        return new Object[]{gpsLocation, lastErrorCode};
    }
}
