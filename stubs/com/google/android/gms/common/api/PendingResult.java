/* Stand-in for Google Play services (a service of the device, not served here): only what LocationUtil and GpsUtil use. */
package com.google.android.gms.common.api;

/** A result that is known when it is made, handed to its callback when one is set. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
