/*
 * Asks Google Play services whether the device's location settings satisfy a given location
 * request, then starts the system dialog that lets the user change them from the returned status.
 */
package app.mre.default37.util;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

public class GpsUtil {
    /**
     * The activity receives this request code in its onActivityResult after the settings dialog
     * closes.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;

    // prompt to enable location settings
    public static void checkEnableGPS(final Activity context, GoogleApiClient googleApiClient, LocationRequest locationRequest){

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        // The check runs asynchronously, so this method returns at once. The callback below runs
        // later, when the result arrives.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient,builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult r) {
                Status status = r.getStatus();
                try {
                    status.startResolutionForResult(context, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
