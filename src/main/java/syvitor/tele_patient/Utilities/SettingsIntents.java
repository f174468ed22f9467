package syvitor.tele_patient.Utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system settings screens that the kiosk dialogs offer. init() is called once by the
 * Application, so the screens open from its context as new tasks.
 */
public class SettingsIntents {
    @SuppressLint("StaticFieldLeak")
    private static SettingsIntents instance = null;
    private Context context;

    public static SettingsIntents getInstance() {
        if (instance == null)
            instance = new SettingsIntents();
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showWifiScreen() {
        show(Settings.ACTION_WIFI_SETTINGS);
    }

    public void showMobileDataScreen() {
        show(Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    public void showLocationScreen() {
        show(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public void showSettingScreen() {
        show(Settings.ACTION_SETTINGS);
    }

    private void show(String action) {
        context.startActivity(new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
