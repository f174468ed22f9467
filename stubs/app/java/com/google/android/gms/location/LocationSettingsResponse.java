package com.google.android.gms.location;

/**
 * Stand-in for play-services-location's LocationSettingsResponse (not served here): the answer of
 * SettingsClient.checkLocationSettings when location is on.
 */
public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
