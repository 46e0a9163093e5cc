/*
 * Wraps a Google Play services client that asks for balanced-power location updates once
 * connected, prompts the user to enable location settings, and forwards each new fix to a
 * LocationPresenter. The constructor only builds the client. Calling startLocation connects it,
 * which leads to onConnected, and stopLocation disconnects it. Suspension and connection failure
 * are ignored.
 */
package app.mre.default37.util;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationUtil implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private Activity context;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private LocationPresenter locationPresenter;
    LocationListener locationListener = this;

    public LocationUtil(Activity context, LocationPresenter locationPresenter) {
        this.context = context;
        this.locationPresenter = locationPresenter;
        initializeGoogleApliClient();
    }

    private void initializeGoogleApliClient() {
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void startLocation() {
        googleApiClient.connect();
    }

    public void stopLocation() {
        googleApiClient.disconnect();
    }

    /**
     * Runs after connect succeeds. The request is created here, so locationRequest stays null
     * until the first connection.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Create a new global location parameters object
        locationRequest = LocationRequest.create();
        // Use balanced power accuracy
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Set the fastest update interval (ms)
        locationRequest.setFastestInterval(1);

        // The settings check runs alongside the update request rather than before it, so updates
        // are registered whether or not the user turns location on.
        GpsUtil.checkEnableGPS(context, googleApiClient, locationRequest);
        // Register the listener with Location Services
        LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient,
                locationRequest,
                this);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * The fused provider calls this for each update, and the location goes straight to the
     * presenter without filtering.
     */
    @Override
    public void onLocationChanged(Location location) {
        locationPresenter.onLocationChange(location);
    }

    /**
     * The owning screen implements this to receive every location fix.
     */
    public interface LocationPresenter {
        public void onLocationChange(Location location);
    }

}
