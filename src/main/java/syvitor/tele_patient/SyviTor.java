/*
 * Application class that sets up the app's shared singletons before any screen runs and detects
 * whether the device is a TV.
 */
package syvitor.tele_patient;

import android.app.Application;
import android.app.UiModeManager;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SharePreferForDomainName;
import syvitor.tele_patient.Utilities.SettingsIntents;

public class SyviTor extends Application {

    public SessionManagement sessionManagement;
    public static boolean isTV = false;
    public static SharePreferForDomainName sharePreferForDomainName;

    @Override
    public void onCreate() {
        super.onCreate();

        // The session and settings singletons are initialised with the application context here,
        // so later getInstance calls receive ready objects.
        sessionManagement = SessionManagement.getInstance();
        sessionManagement.init(this);
        SettingsIntents.getInstance().init(this);

        // Four independent checks each set isTV: television UI mode, no touchscreen, the
        // television feature or leanback support; any one is enough, and none resets it to false.
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            isTV = true;
        }
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
            isTV = true;
        }
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
            isTV = true;
        }
        if (getPackageManager().hasSystemFeature("android.software.leanback")) {
            isTV = true;
        }
        // Also kept in a static field so other code can reach the domain preferences through the
        // application class.
        sharePreferForDomainName = SharePreferForDomainName.getInstanceDomain();
        sharePreferForDomainName.initDomain(SyviTor.this);
    }
}
