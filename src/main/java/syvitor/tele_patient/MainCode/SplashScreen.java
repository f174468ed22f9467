/*
 * Launch activity that, each time it is created, does the start-up work and then picks the next
 * screen. It first prepares the kiosk-mode admin objects, then creates the alarm notification
 * channel and requests a Firebase messaging token. It stores the current date and time in the
 * session and copies saved login values from shared preferences into AppVars. The static helpers
 * apply or lift device-owner lock task policies through the shared static devicePolicyManager and
 * adminComponent, which initSession assigns.
 */
package syvitor.tele_patient.MainCode;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.app.admin.SystemUpdatePolicy;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import syvitor.tele_patient.DeviceAdmin.MyAdmin;
import syvitor.tele_patient.R;

public class SplashScreen extends AppCompatActivity {
    public ImageView logoImage;
    public String lastRecobroName = null, recobroName = null;
    public SharedPreferences clarityPreferences, disclaimerPreferences;
    public SessionManagement session;
    public String notificationToken;
    public int second,hourOfDay;
    public int year,month,dayOfMonth,minute;

    /**
     * These are static so the static kiosk helpers can reach them. Both stay null until
     * initSession assigns them, so calling setUserRestriction or setStayOnWhilePluggedIn earlier
     * throws a NullPointerException.
     */
    public static DevicePolicyManager devicePolicyManager;
    public static ComponentName adminComponent;

    // Convenience function to set a cosu user restriction.
    public static void setUserRestriction(String condition, boolean enabled) {
        // The same call both applies and lifts a restriction, so callers pass their on/off state
        // straight through, as setDefaultCosuPolicies does with its active flag.
        if (enabled) {
            devicePolicyManager.addUserRestriction(adminComponent, condition);
        } else {
            devicePolicyManager.clearUserRestriction(adminComponent, condition);
        }
    }


    /**
     * Enabled stores the OR of the AC, USB and wireless plug flags (1 | 2 | 4 = 7, stored as the
     * string "7"), which keeps the screen on with any charger. Disabled stores "0", which turns
     * the setting off.
     */
    public static void setStayOnWhilePluggedIn(boolean enabled) {
        if (enabled) {
            devicePolicyManager.setGlobalSetting(adminComponent, Settings.Global.STAY_ON_WHILE_PLUGGED_IN,
                    Integer.toString(BatteryManager.BATTERY_PLUGGED_AC |
                            BatteryManager.BATTERY_PLUGGED_USB | BatteryManager.BATTERY_PLUGGED_WIRELESS));
        } else {
            devicePolicyManager.setGlobalSetting(adminComponent, Settings.Global.STAY_ON_WHILE_PLUGGED_IN, "0");
        }
    }

    /**
     * Resolves which installed activities handle the system settings action and returns the
     * package of the first match. It returns an empty string when nothing resolves.
     */
    public static String getSettingsPackageName(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        List<ResolveInfo> resolveInfos =
                activity.getPackageManager().queryIntentActivities(
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos == null || resolveInfos.size() == 0) {
            return "";
        }
        return resolveInfos.get(0).activityInfo.packageName;
    }


    /**
     * Applies the kiosk policy set when active is true and reverts it when false. The whole body
     * is skipped unless AppVars.deviceOwner is true, because these DevicePolicyManager calls
     * require the app to be device owner.
     */
    public static void setDefaultCosuPolicies(Activity activity, boolean active) {
        if(AppVars.deviceOwner) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Set lock task features.
                devicePolicyManager.setLockTaskFeatures(adminComponent,
                        DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO
                                | DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS
                                | DevicePolicyManager.LOCK_TASK_FEATURE_KEYGUARD);
            }
            setUserRestriction(UserManager.DISALLOW_CREATE_WINDOWS, active);
            setUserRestriction(UserManager.DISALLOW_SAFE_BOOT, active);
            setUserRestriction(UserManager.DISALLOW_ADD_USER, active);
            // Keep keyguard and status bar enabled.
            devicePolicyManager.setKeyguardDisabled(adminComponent, false);
            devicePolicyManager.setStatusBarDisabled(adminComponent, false);

            // Enable STAY_ON_WHILE_PLUGGED_IN so that the screen does not turn off
            // while the device is charging.
            setStayOnWhilePluggedIn(active);

            // Packages permitted to enter lock task mode: this app, the settings package (an empty
            // string when getSettingsPackageName finds none) and a fixed store package.
            String[] packages = {activity.getPackageName(),getSettingsPackageName(activity), "com.android.vending"}; // Working COSU Mode packages.
            devicePolicyManager.setLockTaskPackages(adminComponent, packages);
            // Set system update policy.
            if (active) {
                // The window is given in minutes after midnight, so 60 to 120 lets system updates
                // install between 01:00 and 02:00 local time. Passing null removes any update
                // policy.
                devicePolicyManager.setSystemUpdatePolicy(adminComponent, SystemUpdatePolicy.createWindowedInstallPolicy(60, 120));
            } else {
                devicePolicyManager.setSystemUpdatePolicy(adminComponent, null);
            }
            // Set this app as the default launcher.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);
            filter.addCategory(Intent.CATEGORY_DEFAULT);


            // When active, SplashScreen becomes the persistent home activity for the
            // MAIN/HOME/DEFAULT filter built above. Otherwise every persistent preferred activity
            // of this package is cleared, not only this one.
            if (active) {
                devicePolicyManager.addPersistentPreferredActivity(adminComponent, filter,
                        new ComponentName(activity.getPackageName(), SplashScreen.class.getName()));
            } else {
                devicePolicyManager.clearPackagePersistentPreferredActivities(
                        adminComponent, activity.getPackageName());
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }

    public final void createAlarmChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelDescription = getString(R.string.channel_description);

            String channelName = "Alarm Notifications";
            int channelImportance = NotificationManager.IMPORTANCE_HIGH;

            // High importance, lights, vibration and public lock-screen visibility apply to
            // anything posted on channel id "alarm_notification".
            NotificationChannel notificationChannel = new NotificationChannel("alarm_notification", channelName, channelImportance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setDescription(channelDescription);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

        }
    }

    /**
     * Runs the whole start-up sequence and ends by routing. The preferences argument is the
     * clarity_preferences file passed in by onCreate. The session field must already be assigned,
     * because the kiosk flags, the viewer mode and the recobro name are read from it.
     */
    public void initSession(SharedPreferences preferences){
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        // ComponentName of the device admin receiver
        adminComponent = new ComponentName(this, MyAdmin.class);

        AppVars.proximityKioskMode = session.getProximityKioskMode();
        AppVars.viewerKioskMode = session.getViewerKioskMode();

        if(devicePolicyManager.isDeviceOwnerApp(getPackageName())) {
            System.err.println("OPERATING IN KIOSK MODE");
            AppVars.deviceOwner = true;
        } else
            System.err.println("NOT OPERATING IN KIOSK MODE");

        logoImage = findViewById(R.id.clarityLogoSplash);
        recobroName = session.getRecobroname();

        AppVars.pagerDialogOpen++;

        // CREATING NOTIFICATION CHANNEL
        createAlarmChannel();

        // Push Notification
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        notificationToken = task.getResult();
                        AppVars.globalNotificationToken = notificationToken;
                        session.notificationShareId(notificationToken);

                        //SUBSCRIBING GLOBAL FOR GLOBAL NOTIFICATION
                        FirebaseMessaging.getInstance().subscribeToTopic("global")
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {}
                                });

                    }
                });

        //TIME LOGIC
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        //SAVING DATE TO SESSION
        session.setTimeSession(dayOfMonth,month,year,second,minute,hourOfDay);


        // Missing keys fall back to empty strings (IS_HOME_CARE falls back to "N" and the trend
        // pointer to 0), so the string checks below never see null.
        AppVars.loginType = preferences.getString("pref_login_type","");
        AppVars.USER_UID = preferences.getString("pref_user_id","");
        AppVars.MOB_VERIFIED = preferences.getString("pref_mob_verified","");
        AppVars.USER_MOB = preferences.getString("pref_user_mob","");
        AppVars.PREF_USER_MOB_CC = preferences.getString("pref_user_mob_cc","");
        AppVars.AID = preferences.getString("pref_user_aid","");
        AppVars.DEVICE_SERIAL_FROM_API = preferences.getString("pref_device_serial","");
        AppVars.fileWritePTR = preferences.getLong("pref_trend_ptr",0);
        AppVars.IS_HOME_CARE = preferences.getString("is_home_care","N");

        disclaimerPreferences = getSharedPreferences("app_preferences_disclaimer", Context.MODE_PRIVATE);
        AppVars.IS_AGREE_TC = disclaimerPreferences.getBoolean("is_agree_tc",false);

        // Without terms agreement the user goes to Disclaimer. With a verified mobile (any case of
        // "Y") and no user id, the user goes to login. Login type M goes to RemoteSelection or
        // TriageActivity by viewer mode, and type S goes to BTScreen. An empty or other login type
        // starts nothing and leaves this screen showing. "N" leads to login or OTP verification,
        // and any other value leads to login.
        if(AppVars.IS_AGREE_TC) {
            if (AppVars.MOB_VERIFIED.equalsIgnoreCase("Y")) {
                if (TextUtils.isEmpty(AppVars.USER_UID)) {
                    startActivity(new Intent(SplashScreen.this, LoginScreen.class));
                    finish();
                } else {
                    if (AppVars.loginType.equalsIgnoreCase("M")) {
                        //Viewer Mode is clicked
                        if(session.getViewerMode().equalsIgnoreCase("LISTVIEWER")){
                            startActivity(new Intent(SplashScreen.this, RemoteSelection.class));
                            finish();
                        }else {
                            startActivity(new Intent(SplashScreen.this, TriageActivity.class));
                            finish();
                        }

                    }else if(AppVars.loginType.equalsIgnoreCase("S")){
                        Intent intent = new Intent(SplashScreen.this, BTScreen.class);
                        intent.putExtra("NEW_SCREEN",1);
                        startActivity(intent);
                        finish();
                    }
                }

            } else if (AppVars.MOB_VERIFIED.equalsIgnoreCase("N")) {
                // A name that differs from lastRecobroName sends the user back to login. Only an
                // equal name resumes OTP verification with isVerified set to "N".
                if (!recobroName.equalsIgnoreCase(lastRecobroName)) {
                    startActivity(new Intent(SplashScreen.this, LoginScreen.class));
                    finish();
                } else {
                    Intent intent = new Intent(SplashScreen.this, VerifyOTPActivity.class);
                    intent.putExtra("isVerified", "N");
                    startActivity(intent);
                    finish();
                }
            } else {
                startActivity(new Intent(SplashScreen.this, LoginScreen.class));
                finish();
            }
        }else {
            startActivity(new Intent(SplashScreen.this, Disclaimer.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Lays the content out behind the status and navigation bars while leaving both bars
        // visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        session = SessionManagement.getInstance();

        clarityPreferences = getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        disclaimerPreferences = getSharedPreferences("app_preferences_disclaimer", Context.MODE_PRIVATE);

        initSession(clarityPreferences);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
