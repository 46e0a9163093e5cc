/*
 * Drives the map:requestLocation event through three outcomes. With permission and the network
 * provider on, each fix goes to the page. With the provider off, the location settings screen
 * opens. With permission refused, fixes reach nothing. Locations come from Robolectric's
 * LocationManager, which the Play services stubs hand on to.
 */
package app.mre.default37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class LocationTest extends AppHarness {

    static final String REQUEST = "mobilityre-37://publishEvent?name=map:requestLocation&callbackName=cb";

    static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A network-provider fix, the provider the stubbed requests listen to here; idle runs the
     * update posted to the main looper.
     */
    static void fix() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    @Test
    public void eachFixGoesToThePage() {
        shadowOf(app()).grantPermissions(permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity activity = launch();
        navigate(activity, REQUEST);
        fix();
        assertEquals("javascript:eventsHandler({\"payload\":{\"latitude\":52.5,\"longitude\":13.25}},\"cb\")", loaded(activity));
        // With the provider on, the settings check has no resolution, so nothing is started for a
        // result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void locationOffOpensLocationSettings() {
        shadowOf(app()).grantPermissions(permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = launch();
        navigate(activity, REQUEST);
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
    }

    @Test
    public void refusedPermissionConnectsNothing() {
        MainActivity activity = launch();
        navigate(activity, REQUEST);
        assertEquals(permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered by hand under the activity's own request code, as the permission
        // dialog would deliver it.
        activity.onRequestPermissionsResult(MainActivity.MY_LOCATION_PERMISSIONS_REQUEST_CALL,
                new String[]{permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        fix();
        // Nothing was loaded at all: no updates were registered, so the fix reaches no listener.
        assertNull(loaded(activity));
    }
}
