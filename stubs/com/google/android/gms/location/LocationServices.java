// Stand-in for Google Play services (not served by any registry): settings check and location updates over Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {
    public static final Object API = new Object();
    public static final SettingsApi SettingsApi = new SettingsApi();
    public static final FusedLocationApi FusedLocationApi = new FusedLocationApi();

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static class SettingsApi {
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            boolean enabled = !locationManager(client).getProviders(true).isEmpty();
            return new PendingResult<>(new LocationSettingsResult(enabled ? new Status(0, null) : new Status(6, "location is off")));
        }
    }

    public static class FusedLocationApi {
        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        public synchronized PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            try {
                android.location.LocationListener platformListener = listener::onLocationChanged;
                LocationManager manager = locationManager(client);
                for (String provider : manager.getProviders(true)) {
                    // Ignores fastest interval and priority and listens on each enabled provider,
                    // unlike Play services, which fuses them under one request.
                    manager.requestLocationUpdates(provider, request.interval, 0f, platformListener, Looper.getMainLooper());
                }
                listeners.put(listener, platformListener);
                return new PendingResult<>(new Status(0, null));
            } catch (SecurityException e) {
                return new PendingResult<>(new Status(13, e.getMessage()));
            }
        }

        public synchronized PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platformListener = listeners.remove(listener);
            if (platformListener != null) {
                locationManager(client).removeUpdates(platformListener);
            }
            return new PendingResult<>(new Status(0, null));
        }
    }
}
