/* Stand-in for Google Play services (a service of the device, not served here): only what LocationUtil and GpsUtil use. */
package com.google.android.gms.common.api;

/** The type of an API that a GoogleApiClient is built with. */
public final class Api {
}
