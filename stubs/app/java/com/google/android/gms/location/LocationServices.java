package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.LocalApi;
import com.google.android.gms.common.api.Api;

/**
 * Stand-in for play-services-location's LocationServices (not served here): its clients answer
 * from Android's LocationManager; API is what a GoogleApiClient adds (it connects locally).
 */
public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = LocalApi.create("LocationServices.API");

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
