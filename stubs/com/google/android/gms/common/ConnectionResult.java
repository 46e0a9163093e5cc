/* Stand-in for Google Play services (a service of the device, not served here): only what LocationUtil and GpsUtil use. */
package com.google.android.gms.common;

/** Why a connection failed; this stand-in's connections do not fail. */
public class ConnectionResult {
}
