package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for play-services-location's SettingsClient (not served here): answers from Android's
 * LocationManager. Location on: a LocationSettingsResponse. Location off: a ResolvableApiException
 * (RESOLUTION_REQUIRED) whose resolution opens the system's location settings.
 */
public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The request is ignored: any enabled provider counts as on, whatever priority was asked.
        if (lm != null && lm.isLocationEnabled() && (gps || network)) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        // The resolution opens the system location screen, not the library's in-app enable dialog.
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(
                new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off", settings)));
    }
}
