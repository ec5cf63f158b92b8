/*
 * Produces a single location fix by chaining asynchronous Play services steps. init checks
 * permission and connects a GoogleApiClient, onConnected runs a settings check, a passing check
 * requests fused updates, and the first update removes them and goes to the callback. Every
 * callback takes the lock on the LocationFinder instance. Each step rechecks stopRequested, so a
 * stop between steps tears the chain down instead of letting it continue. Failures reported by
 * Play services remove updates and reach LocationCallback.onError, while getLastKnownLocation is a
 * separate, synchronous static query of LocationManager.
 */
package com.appnext.base.util;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.appnext.base.ErrorLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import decoder.StringDecoder;

import java.util.List;

// Obtains the device location through Google Play services
public class LocationFinder {
    protected static final String TAG = "";

    /**
     * Update intervals in milliseconds, used both for the settings check and for the real update
     * request.
     */
    private static final long INTERVAL_MS = 1000;
    private static final long FASTEST_INTERVAL_MS = 500;

    private GoogleApiClient apiClient;
    private ApiCallbacks apiCallbacks;
    private FusedLocationListener updateListener;
    private LocationSettingsRequest settingsRequest;
    private LocationCallback callback;
    /**
     * Set by stop and cleared by init. Each asynchronous step reads it under the lock, because its
     * callback may arrive after stop was called.
     */
    private boolean stopRequested;

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Without either location permission it reports an error and connects nothing; otherwise it
     * clears an earlier stop and starts the chain. The error callback runs while the lock is held.
     */
    public void init() {
        synchronized (this) {
            if (!hasPermission()) {
                notifyError(StringDecoder.decode(""));
                return;
            }
            stopRequested = false;
            connectClient();
        }
    }

    /**
     * Before a listener exists, this only sets the flag. A client that is still connecting is torn
     * down when its next callback sees the flag.
     */
    public void stop() {
        synchronized (this) {
            stopRequested = true;
            if (updateListener != null) {
                removeUpdates();
            }
        }
    }

    /**
     * Among enabled providers it keeps the fix with the smallest accuracy radius, so 20 m from one
     * provider beats 50 m from another. It returns null when permission is missing, no provider
     * has a fix, or a call throws.
     */
    public static Location getLastKnownLocation() {
        try {
            if (!hasPermission()) {
                return null;
            }
            LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService(StringDecoder.decode(""));
            List<String> providers = locationManager.getProviders(true);
            Location loc = null;
            for (String p : providers) {
                Location newLoc = locationManager.getLastKnownLocation(p);
                if (newLoc == null) {
                    continue;
                }
                if (loc == null || newLoc.getAccuracy() < loc.getAccuracy()) {
                    loc = newLoc;
                }
            }
            return loc;
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * A failure to build the client is reported through onError instead of being thrown to the
     * caller.
     */
    private void connectClient() {
        if (buildClient()) {
            apiClient.connect();
        } else {
            notifyError(TAG + StringDecoder.decode(""));
        }
    }

    private boolean buildClient() {
        try {
            apiCallbacks = new ApiCallbacks();
            apiClient = new GoogleApiClient.Builder(AppContext.getContext())
                    .addConnectionCallbacks(apiCallbacks)
                    .addOnConnectionFailedListener(apiCallbacks)
                    .addApi(LocationServices.API)
                    .build();
            return true;
        } catch (Throwable t) {
            ErrorLogger.logError(t);
            return false;
        }
    }

    /**
     * Builds a new request on every call, so the settings check and the actual update request each
     * get their own object.
     */
    private static LocationRequest createLocationRequest() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL_MS);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL_MS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }

    private void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(createLocationRequest());
        settingsRequest = builder.build();
    }

    /**
     * Runs under the lock from onConnected. The check result arrives later on its own callback,
     * which takes the lock again.
     */
    private void checkSettings() {
        if (stopRequested) {
            removeUpdates();
            return;
        }
        try {
            buildSettingsRequest();

            LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest)
                    .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(@NonNull LocationSettingsResult result) {
                            synchronized (LocationFinder.this) {
                                handleSettingsStatus(result.getStatus());
                            }
                        }
                    });
        } catch (Throwable t) {
            ErrorLogger.logError(t);
        }
    }

    private void handleSettingsStatus(Status status) {
        if (stopRequested) {
            removeUpdates();
            return;
        }
        // Code 0 is the Play services success code. Any other code ends the chain, passing the
        // status message on as the error.
        if (status.getStatusCode() != 0) {
            removeUpdates();
            notifyError(status.getStatusMessage());
        } else {
            requestUpdates();
        }
    }

    @SuppressLint("all")
    private void requestUpdates() {
        if (stopRequested) {
            removeUpdates();
            return;
        }
        try {
            // Stored before the request is sent, so removeUpdates can unregister it even before
            // the request result comes back.
            updateListener = new FusedLocationListener();

            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, createLocationRequest(), updateListener)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            synchronized (LocationFinder.this) {
                                handleUpdatesStatus(status);
                            }
                        }
                    });
        } catch (Throwable t) {
            ErrorLogger.logError(t);
        }
    }

    private void handleUpdatesStatus(Status status) {
        if (stopRequested) {
            removeUpdates();
            return;
        }
        // A successful request needs no action here, because fixes then arrive at
        // FusedLocationListener.
        if (!status.isSuccess()) {
            removeUpdates();
            notifyError(status.getStatusMessage());
        }
    }

    /**
     * With a listener registered, removal is asynchronous, and the client is disconnected in the
     * removal's result callback. With only a client, it is disconnected and dropped at once, and
     * with neither nothing happens.
     */
    private void removeUpdates() {
        try {
            if (updateListener != null) {
                // The client that is removed: a later init may have made a new one by the time the removal answers
                final GoogleApiClient removed = apiClient;
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, updateListener)
                        .setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                                synchronized (LocationFinder.this) {
                                    try {
                                        if (removed != null && removed.isConnected()) {
                                            removed.disconnect();
                                        }
                                        // The fields are cleared only while they still belong to
                                        // the removed client, so the state of a newer init is
                                        // kept.
                                        if (apiClient != removed) {
                                            return;
                                        }
                                        apiClient = null;
                                        apiCallbacks = null;
                                        updateListener = null;
                                    } catch (Throwable t) {
                                        ErrorLogger.logError(t);
                                    }
                                }
                            }
                        });
            } else if (apiClient != null) {
                apiClient.disconnect();
                apiClient = null;
                apiCallbacks = null;
            }
        } catch (Throwable t) {
            ErrorLogger.logError(t);
        }
    }

    /**
     * True when either of two permissions is granted.
     */
    private static boolean hasPermission() {
        return DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode("")) ||
                DeviceInfo.hasPermission(AppContext.getContext(), StringDecoder.decode(""));
    }

    private void notifyLocation(Location location) {
        if (callback != null) {
            callback.onLocation(location);
        }
    }

    /**
     * With no callback set, errors and fixes are dropped silently.
     */
    private void notifyError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    private class ApiCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

        @Override
        @SuppressLint("all")
        public void onConnected(Bundle connectionHint) {
            synchronized (LocationFinder.this) {
                checkSettings();
            }
        }

        /**
         * After a suspension the chain is abandoned rather than waiting for a reconnection.
         */
        @Override
        public void onConnectionSuspended(int cause) {
            synchronized (LocationFinder.this) {
                removeUpdates();
                notifyError(StringDecoder.decode(""));
            }
        }

        /**
         * The error code is logged before the lock is taken. The message passed to onError may be
         * null when the result carries none.
         */
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult result) {
            ErrorLogger.log(StringDecoder.decode("") + result.getErrorCode());
            synchronized (LocationFinder.this) {
                removeUpdates();
                notifyError(result.getErrorMessage());
            }
        }
    }

    private class FusedLocationListener implements LocationListener {

        /**
         * Updates are removed on the first fix, and then the fix is passed to onLocation while the
         * lock is still held.
         */
        @Override
        public void onLocationChanged(Location location) {
            synchronized (LocationFinder.this) {
                removeUpdates();
                notifyLocation(location);
            }
        }
    }

    // Call back For sending the information about the lat long
    public interface LocationCallback {
        void onLocation(Location location);
        void onError(String errorMessage);
    }
}
