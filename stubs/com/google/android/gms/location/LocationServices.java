/* Stand-in for Google Play services (a service of the device, not served here): only what LocationUtil and GpsUtil use. */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Hands on to Android's own LocationManager. */
public class LocationServices {

    public static final Api API = new Api();
    public static final SettingsApi SettingsApi = new SettingsApi();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static class SettingsApi {
        /** Succeeds when the provider of each request is on, else resolves by the system's location settings. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            Intent resolution = null;
            for (LocationRequest locationRequest : request.locationRequests) {
                if (!locationManager(client).isProviderEnabled(locationRequest.provider())) {
                    resolution = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                }
            }
            return new PendingResult<>(new LocationSettingsResult(new Status(resolution)));
        }
    }

    public static class FusedLocationProviderApi {
        /** Passes each fix of the request's provider on to the listener, until the client disconnects. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            android.location.LocationListener update = listener::onLocationChanged;
            locationManager(client).requestLocationUpdates(request.provider(), request.fastestInterval, 0, update, Looper.getMainLooper());
            client.locationUpdates.add(update);
        }
    }
}
