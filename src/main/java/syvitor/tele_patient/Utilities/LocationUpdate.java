package syvitor.tele_patient.Utilities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Gets the device's position for a registration. Without the location permission it asks for it
 * (request code 34, which RegisterDevice answers by making a new LocationUpdate). With it, it takes
 * the last known fix and listens for a new one. When requested is true the caller is waiting to
 * submit: each fix is then announced by the broadcast "location" (to this app only).
 */
public class LocationUpdate implements LocationListener {
    public static final String ACTION_LOCATION = "location";
    public static final int REQUEST_LOCATION_PERMISSION = 34;

    private final Context context;
    private final Boolean requested;
    private LocationManager locationManager;
    private String lat = "";
    private String lng = "";

    public LocationUpdate(Context context, Boolean requested) {
        this.context = context;
        this.requested = requested;
        start();
    }

    @SuppressLint("MissingPermission")
    private void start() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
            return;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime()))
                last = l;
        }
        if (last != null) {
            setFix(last);
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 5000, 0f, this, Looper.getMainLooper());
            }
        }
    }

    private void setFix(Location location) {
        lat = String.valueOf(location.getLatitude());
        lng = String.valueOf(location.getLongitude());
    }

    @Override
    public void onLocationChanged(Location location) {
        setFix(location);
        // One fix is all a registration needs.
        locationManager.removeUpdates(this);
        if (Boolean.TRUE.equals(requested)) {
            context.sendBroadcast(new Intent(ACTION_LOCATION).setPackage(context.getPackageName()));
        }
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
