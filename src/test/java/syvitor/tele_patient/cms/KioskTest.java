/*
 * Drives the kiosk dialog of LoginScreen end to end with the app registered as device owner. The
 * dialog is opened by broadcasting OPEN_KIOSK_SETTINGS, and the kiosk switch is turned on. The
 * test then checks the lock task state, the home intent launched, the lock-task package list, the
 * user restrictions and the persistent preferred home activity. It opens the Wi-Fi shortcut, then
 * turns the switch off and checks that each effect is undone. AppVars holds the owner and kiosk
 * flags in static fields, so the @After method resets them.
 */
package syvitor.tele_patient.cms;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.UserManager;
import android.provider.Settings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import syvitor.tele_patient.DeviceAdmin.MyAdmin;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.FakeHome;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SplashScreen;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kiosk mode: lock task, the home chooser through FakeHome, the device-owner policies, the settings shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class KioskTest {

    /**
     * Runs after each test because deviceOwner and viewerKioskMode are static. Without the reset
     * they would carry this test's owner and kiosk state into other tests sharing the process.
     */
    @After
    public void ownerFlagIsProcessWide() {
        AppVars.deviceOwner = false;
        AppVars.viewerKioskMode = false;
    }

    @Test
    public void kioskSwitchLocksTheTaskOffersHomeAndAppliesOwnerPolicies() {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName admin = new ComponentName(app, MyAdmin.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Registered before SplashScreen is set up, since that activity's start is where the owner
        // status is found.
        shadowOf(dpm).setDeviceOwner(admin);
        // the launcher's screen finds it is the device owner
        Robolectric.buildActivity(SplashScreen.class).setup();

        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.sendBroadcast(new Intent(AppCons.OPEN_KIOSK_SETTINGS));
        // The broadcast is delivered on the main looper, so the looper is idled before the dialog
        // it shows is read back as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog kiosk = ShadowDialog.getLatestDialog();
        SwitchMaterial toggle = kiosk.findViewById(R.id.switchKiosk);
        assertFalse(toggle.isChecked());
        // Drains any activity started so far, so that the next getNextStartedActivity after the
        // click returns the home intent that turning kiosk on launches.
        shadowOf(login).getNextStartedActivity();

        toggle.performClick();
        assertTrue(SessionManagement.getInstance().getViewerKioskMode());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, am.getLockTaskModeState());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // FakeHome is expected in its default enabled state once the home intent has gone out.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, FakeHome.class)));
        assertTrue(Arrays.asList(dpm.getLockTaskPackages(admin)).contains(app.getPackageName()));
        UserManager users = (UserManager) app.getSystemService(Context.USER_SERVICE);
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_ADD_USER));
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_SAFE_BOOT));
        List<ComponentName> homes = new ArrayList<>();
        // Collects the persistent preferred activities of this package into homes and discards the
        // filter list. Exactly one entry, SplashScreen, shows that kiosk mode pinned it as the
        // home activity.
        shadowOf(app.getPackageManager()).getPersistentPreferredActivities(new ArrayList<>(), homes, app.getPackageName());
        assertEquals(Collections.singletonList(new ComponentName(app, SplashScreen.class)), homes);

        // The Wi-Fi intent is looked for among activities started by the application, not by
        // LoginScreen. The lock state is read again afterwards to show that opening settings did
        // not unlock the task.
        kiosk.findViewById(R.id.wifiKiosk).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // as device owner the task stays locked while settings open
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, am.getLockTaskModeState());

        // Turning the switch off must undo each owner effect: the kiosk flag goes false, the task
        // unlocks, the add-user restriction is lifted and no persistent home is left for the
        // package.
        toggle.performClick();
        assertFalse(SessionManagement.getInstance().getViewerKioskMode());
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, am.getLockTaskModeState());
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_ADD_USER));
        homes.clear();
        shadowOf(app.getPackageManager()).getPersistentPreferredActivities(new ArrayList<>(), homes, app.getPackageName());
        assertTrue(homes.isEmpty());
    }
}
