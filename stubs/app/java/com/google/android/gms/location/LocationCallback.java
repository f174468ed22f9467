package com.google.android.gms.location;

/**
 * Stand-in for play-services-location's LocationCallback (not served here): receives the fixes a
 * FusedLocationProviderClient gets from Android's LocationManager.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
