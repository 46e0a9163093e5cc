/* Stand-in for Google Play services (a service of the device, not served here): only what LocationUtil and GpsUtil use. */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
