/*
 * Runs the sign-in entry screen: a non-cancellable start dialog where a region is chosen from a
 * country list downloaded from a fixed fetch host, then either a device-registration flow or a
 * viewer login on the first pager page. Choosing a country rewrites the global AppCons.BASE_URL
 * and SOCKET_ADDRESS and the region preferences, and loginUrl is rebuilt from BASE_URL when the
 * viewer button is tapped, so the login request goes to the chosen region. Two AsyncTasks do the
 * network work and report through the shared AppVars.SERVER_STATUS, which their UI-thread
 * callbacks read to update the dialog or route to the next activity. Lock-task (kiosk) mode is
 * released while the start dialog is up and taken again when it is dismissed or the screen resumes
 * without it, unless the app is device owner.
 */
package syvitor.tele_patient.MainCode;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import syvitor.tele_patient.Adapters.AdapterCountry;
import syvitor.tele_patient.CustomViews.CustomViewPager;
import syvitor.tele_patient.DataBase.SaveUserInformation;
import syvitor.tele_patient.Interfaces.CountryNameInterface;
import syvitor.tele_patient.Interfaces.UpdateNeed;
import syvitor.tele_patient.Interfaces.UpdateVersionUpdated;
import syvitor.tele_patient.ModelPatterns.ModelCountry;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.CustomDialogUpdateCheck;
import syvitor.tele_patient.Utilities.MultipartUtility;
import syvitor.tele_patient.Utilities.SettingsIntents;
import syvitor.tele_patient.fragment.LoginDeviceFragment;
import syvitor.tele_patient.fragment.LoginUserFragment;
import syvitor.tele_patient.fragment.SelectionTutorial;
import syvitor.tele_patient.qrscanner.QrDeviceScanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the login pager and the start and country dialogs, and receives callbacks from the country
 * list, both login fragments and the update checker.
 */
public class LoginScreen extends AppCompatActivity implements CountryNameInterface, View.OnClickListener, LoginUserFragment.OnFragmentInteractionListener, LoginDeviceFragment.OnFragmentInteractionListener, UpdateVersionUpdated, UpdateNeed {

    public ProgressDialog progressDialog;
    /**
     * Shared backing list for the country dialog's adapter; only mutated on the UI thread, because
     * FetchCountriesTask posts its clear and adds through runOnUiThread.
     */
    public final ArrayList<ModelCountry> countries = new ArrayList<>();
    public TextView countryText;
    public LinearLayout countryLayout;
    public LinearLayout spinnerLayout;
    public RecyclerView countryRecycler;
    public AdapterCountry countryAdapter;
    public Dialog countryDialog;
    public Dialog kioskDialog;
    public TextView fetchMessage;
    public ProgressBar fetchProgress;
    public AppCompatButton remoteDeviceButton;
    public AppCompatButton remoteViewButton;
    public TextView selectCountyText;
    public ImageView updateIcon;
    /**
     * Gate for the two start-dialog buttons; set true only by showConnectionState for state 1, or
     * for state 2 when a region is already saved.
     */
    public boolean countrySelected = false;
    public SearchView countrySearch;
    /**
     * Built from the fetch constants rather than BASE_URL, so the country list comes from the same
     * host whichever region is selected.
     */
    public String fetchUrl = AppCons.HYPER_TEXT_FETCH + AppCons.FETCH_COUNTRY_DOMAIN_NAME + AppCons.HYPER_TEXT_ENDPOINT_LINK
            + "location/fetch_country";
    /**
     * Evaluated once at construction from the BASE_URL of that moment; onCreate and the viewer
     * button rebuild it so it follows the current region.
     */
    public String loginUrl = AppCons.BASE_URL + "user/login";
    public Context activityContext;
    public SessionManagement session;
    public SaveUserInformation userDb;
    public SectionsPagerAdapter pagerAdapter;
    public CustomViewPager viewPager;
    public Dialog startDialog;
    public String userNum;
    public String password;
    public ImageView kioskSettingsIcon;
    public String loginType = "";
    /**
     * Reassigned in onCreate and before each country parse, so later code reads the instance
     * current at that point.
     */
    public SharePreferForDomainName domainPrefs = SharePreferForDomainName.getInstanceDomain();
    public ComponentName adminComponent;
    public BroadcastReceiver kioskReceiver;

    public IntentFilter connectivityFilter;
    public LinearLayout testServerLayout;
    /**
     * Reacts to connectivity broadcasts: with no connection (0) the dialog shows the offline
     * state, and with either connection kind (1 or 2) a fresh country fetch starts, which may run
     * again on every connectivity change.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int netState = CheckNetwork.isInternetAvailable(LoginScreen.this);
            if (netState == 0) {
                showConnectionState(2);
            }
            if(netState==2) {
                new FetchCountriesTask().execute();
            }
            if(netState==1){
                new FetchCountriesTask().execute();
            }

        }
    };
    /**
     * Filled by getData with column 1 of every stored user row.
     */
    public ArrayList<String> savedUsers = new ArrayList<>();

    /**
     * True once the start dialog has been reopened by Back, so openStartDialog reuses the saved
     * region instead of fetching countries again.
     */
    public boolean backPressed = false;
    /**
     * resultNone and resultError are both 0; resultNone is also compared against the pager's page
     * index in LoginTask.onPostExecute, where 0 means the viewer page.
     */
    public final int resultNone = 0;
    public final int resultError = 0;
    public final int resultSuccess = 1;
    public final String emptyValue = "";
    public Activity activity;
    public CheckUpdatedNeed updateChecker;
    public LinearLayout countryProgressLayout;
    /**
     * isStarted and isStopped mirror onStart and onStop; showUpdateDialog needs isStarted and the
     * start dialog's dismiss listener needs not isStopped.
     */
    public boolean isStarted = false;
    public ImageView qrScannerIcon;

    public boolean isStopped;
    public DevicePolicyManager mDevicePoc;


    /**
     * Update-checker callback that refreshes the start dialog's update badge from the stored
     * update status; it needs updateIcon, which only exists after openStartDialog has run.
     */
    @Override
    public void DoNotShowTrigger(boolean status) {
        if(domainPrefs.getUpdateStatus()){
            updateIcon.setVisibility(View.VISIBLE);
        } else {
            updateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The checker is created before super.onCreate and reports back through the UpdateNeed and
     * UpdateVersionUpdated methods of this activity.
     */
    public void initUpdateChecker(){
        updateChecker = new CheckUpdatedNeed(this,this,"LoginScreen");
    }



    /**
     * Static accessors used by the inner classes and listeners; each setter stores the value and
     * returns it unchanged.
     */
    public static String getFetchUrl(LoginScreen loginScreen) {
        return loginScreen.fetchUrl;
    }

    public static String setFetchUrl(LoginScreen loginScreen,String fetchURL) {
        loginScreen.fetchUrl = fetchURL;
        return fetchURL;

    }

    public static String getLoginUrl(LoginScreen loginScreen) {
        return loginScreen.loginUrl;
    }

    public static String setLoginUrl(LoginScreen loginScreen,String loginURL) {
        loginScreen.loginUrl = loginURL;
        return loginURL;
    }

    public static AppCompatButton getRemoteViewButton(LoginScreen loginScreen) {
        return loginScreen.remoteViewButton;
    }

    /**
     * Any lock-task state other than none, whether full lock or screen pinning, counts as locked.
     */
    public static boolean isAppInLockTaskMode(AppCompatActivity activity){
        ActivityManager am = (ActivityManager)
                activity.getSystemService(Context.ACTIVITY_SERVICE);
        return !(ActivityManager.LOCK_TASK_MODE_NONE == am.getLockTaskModeState());
    }
    /**
     * Asks the package manager for preferred HOME activities and reports true when any of them
     * belongs to this package; with no preferred home set the list stays empty and the result is
     * false.
     */
    public static boolean isDefaultLauncherApp(AppCompatActivity activity){
        // Checks whether this app is set as the preferred home activity
        String packageName = activity.getPackageName();
        boolean isDefault = false;
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        filters.add(filter);
        final String myPackageName = packageName;
        List<ComponentName> activities = new ArrayList<ComponentName>();
        final PackageManager packageManager = (PackageManager) activity.getPackageManager();
        packageManager.getPreferredActivities(filters, activities, null);
        for (ComponentName activity1 : activities) {
            if (myPackageName.equals(activity1.getPackageName())) {
                isDefault = true;
                break;
            }
        }
        return isDefault;
    }
    /**
     * Measures the physical screen diagonal in inches, for example 1200x1920 pixels at 240 dpi
     * gives 5.0 by 8.0 inches, about 9.43, so true, while 1080x1920 at 440 dpi gives about 5.0 and
     * false; any failure while reading metrics yields false.
     */
    public static boolean isTablet(Context context) {

        boolean xlarge = false;
        try{
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float widthInches = metrics.widthPixels / metrics.xdpi;
            float heightInches = metrics.heightPixels / metrics.ydpi;
            double diagonalInches = Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0));
            xlarge = diagonalInches >= 6.0d;
            return xlarge;
        }catch (Throwable e){
            return xlarge;
        }
    }


    /**
     * Opens this app's store page: it resolves a market intent and, if the Play Store app is among
     * the handlers, launches that component explicitly; otherwise it opens the store's web page in
     * a browser.
     */
    public static void openPlayStore(Context context) {



        String appPackageName = context.getPackageName();
        String url = "market://details?id=" + appPackageName;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        boolean marketFound = false;

        // find all applications able to handle the intent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(i, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                //  this make sure it still go to the app page you requested
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                i.setComponent(componentName);
                context.startActivity(i);
                marketFound = true;
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            context.startActivity(webIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Rebuilt here because a region chosen earlier in the process may have changed
        // AppCons.BASE_URL since the field initialiser ran.
        loginUrl = AppCons.BASE_URL + "user/login";
        initUpdateChecker();
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        setContentView(R.layout.activity_login_screen);
        activity=this;
        activityContext = this;
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));

        // Device-admin component for this app's admin receiver; kept here but not passed to any
        // call in this class.
        adminComponent = new ComponentName(this, MyAdmin.class);

        kioskSettingsIcon = findViewById(R.id.kiosk_settings);
        // The kiosk settings icon starts hidden; kiosk settings are reached through
        // kioskReceiver's OPEN_KIOSK_SETTINGS action.
        kioskSettingsIcon.setVisibility(View.GONE);
        kioskSettingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openKioskSettings();
            }
        });

        session = SessionManagement.getInstance();
        domainPrefs = SharePreferForDomainName.getInstanceDomain();
        userDb = new SaveUserInformation(activityContext);
        // Reads saved users before the dialogs exist; getData closes both the cursor and the
        // database helper afterwards.
        getData();
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        countryDialog = new Dialog(LoginScreen.this, R.style.custom_dialog);
        startDialog = new Dialog(this,R.style.custom_dialog);
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // Paging is disabled, so pages change only through setCurrentItem calls such as the viewer
        // button's.
        viewPager.setPagingEnabled(false);
        // The dialog was just created and never shown, so this check always passes and the start
        // dialog opens on every onCreate.
        if(!startDialog.isShowing()){
            openStartDialog();
        }


        // Handles two in-app actions: OPEN_KIOSK_SETTINGS opens the kiosk dialog, and any other
        // matched action, which can only be the destroy-login-activity one, closes the start
        // dialog and finishes this screen.
        kioskReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equalsIgnoreCase(AppCons.OPEN_KIOSK_SETTINGS)) {
                    openKioskSettings();
                } else {
                    if (startDialog != null)
                        startDialog.dismiss();
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter("destroy-login-activity");
        filter.addAction(AppCons.OPEN_KIOSK_SETTINGS);
        // Registered as not exported, so broadcasts from other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(this, kioskReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregister in onDestroy; the receiver lives for the whole activity
        // lifetime, not just while visible.
        registerReceiver(networkReceiver, connectivityFilter);




    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so unregistering them here balances that
        // registration.
        if(networkReceiver !=null)
            unregisterReceiver(networkReceiver);
        if(kioskReceiver !=null)
            unregisterReceiver(kioskReceiver);

    }

    /**
     * Called when a country is picked in the country dialog; the domain only replaces
     * AppCons.DOMAIN_NAME when the test server is off, but the region, ISO code and URLs are
     * written either way from whatever DOMAIN_NAME now holds.
     */
    @Override
    public void changeCountryName(String conryName, int region, String domainName) {
        SharePreferForDomainName domainPrefs = SharePreferForDomainName.getInstanceDomain();
        if (!AppCons.isTestServerOn) {
            AppCons.DOMAIN_NAME = domainName;
        }
        domainPrefs.SetRegionCountry(conryName, true);
        // getCountryCode maps the display name to its ISO code and stores null when the name is
        // not a display name in the default locale.
        domainPrefs.SetCountryShort(getCountryCode(conryName));
        domainPrefs.setApiFromCloud(AppCons.DOMAIN_NAME);
        domainPrefs.setWebSocketUrl(AppCons.DOMAIN_NAME);
        // Global URLs are composed as mode prefix plus domain plus endpoint suffix, so every later
        // request and socket connection uses the new region; loginUrl picks this up only when the
        // viewer button rebuilds it.
        AppCons.BASE_URL = AppCons.HYPER_TEXT_MODE + AppCons.DOMAIN_NAME + AppCons.HYPER_TEXT_ENDPOINT_LINK;
        AppCons.SOCKET_ADDRESS = AppCons.WS_MODE + AppCons.DOMAIN_NAME + AppCons.WS_ENDPOINT_LINK;
        countryText.setText(domainPrefs.GetRegionCountry());
        if (countryDialog.isShowing())
            countryDialog.dismiss();
    }

    /**
     * Turns a fetch result into dialog state: 1 means the list loaded; 0 or -1 means failure, with
     * a tap-to-retry handler on the spinner; 2 means offline, keeping a saved region usable or
     * asking for internet otherwise; any other value leaves the dialog unchanged.
     */
    public void showConnectionState(int state) {
        if (state == 1) {
            this.countrySelected = true;
            this.fetchProgress.setVisibility(View.GONE);
            this.fetchMessage.setText(R.string.select_country);
            // A saved region keeps its label here; only when none is saved does the prompt text
            // replace it.
            if (this.domainPrefs.GetRegionCountry().equals(emptyValue)) {
                this.countryText.setText(R.string.select_country);
            }
            this.spinnerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginScreen.this.countryDialog.isShowing())
                        showCountryDialog();
                }
            });
            return;
        } else if (state == 0 || state == -1) {
            this.countrySelected = false;
            this.fetchProgress.setVisibility(View.GONE);
            this.fetchMessage.setText("Something Went Wrong, May be Internet Issue or Server Issue.");
            this.countryText.setText(R.string.select_country);
            // Replaces the country-picker click handler with a retry, so after a failure tapping
            // the spinner fetches again rather than opening an empty list.
            this.spinnerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CheckNetwork.isNetwork(LoginScreen.this.activityContext)) {
                        new FetchCountriesTask().execute();
                    } else {
                        SnackBarView.snackBarViewShort(LoginScreen.this.spinnerLayout, "Internet issue");
                    }
                }
            });
            return;
        } else if (!this.domainPrefs.GetRegionCountry().equals(emptyValue)) {
            if (state == 2) {
                this.countrySelected = true;
                this.fetchProgress.setVisibility(View.GONE);
                this.fetchMessage.setText(R.string.select_country);
                this.countryText.setText(this.domainPrefs.GetRegionCountry());
                return;
            }
            return;
        } else if (state == 2) {
            this.countrySelected = false;
            this.fetchProgress.setVisibility(View.GONE);
            this.fetchMessage.setText(R.string.internet_msg);
            this.countryText.setText(R.string.select_country);
            return;
        } else {
            return;
        }
    }

    /**
     * Builds a fresh kiosk dialog each time, replacing any open one, with a kiosk-mode switch and
     * shortcuts to system screens.
     */
    public final void openKioskSettings() {
        if(kioskDialog!=null&&kioskDialog.isShowing())
            kioskDialog.dismiss();
        kioskDialog =  new Dialog(this);
        if(kioskDialog.getWindow()!=null)
            kioskDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        kioskDialog.setContentView(R.layout.dialog_kiosk_settings);
        Button wifi = (AppCompatButton) kioskDialog.findViewById(R.id.wifiKiosk);
        Button mobileData = (AppCompatButton) kioskDialog.findViewById(R.id.mobileDataKiosk);
        Button location = (AppCompatButton) kioskDialog.findViewById(R.id.locationKiosk);
        Button googlePlay = (AppCompatButton) kioskDialog.findViewById(R.id.googlePlayKiosk);
        Button phnsettings = (AppCompatButton) kioskDialog.findViewById(R.id.phnSettingsKiosk);
        SwitchMaterial kioskSwitch = kioskDialog.findViewById(R.id.switchKiosk);
        // The listener is detached before setting the initial checked state so that restoring the
        // switch does not run the toggle logic.
        kioskSwitch.setOnCheckedChangeListener(null);
        kioskSwitch.setChecked(AppVars.viewerKioskMode);
        final SettingsIntents instance = SettingsIntents.getInstance();
        kioskSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new mode is written to AppVars and to the session so later screens and
                // launches see the same kiosk setting.
                AppVars.viewerKioskMode=kioskSwitch.isChecked();
                session.setViewerKioskMode(AppVars.viewerKioskMode);
                if (AppVars.viewerKioskMode) {
                    if (!LoginScreen.this.isAppInLockTaskMode(LoginScreen.this)) {
                        LoginScreen.this.startLockTask();
                    }
                    // When this app is not the preferred home, the FakeHome component is enabled
                    // for a moment so that launching a HOME intent offers the home chooser, then
                    // it is returned to its default enabled state.
                    if(!isDefaultLauncherApp(LoginScreen.this)) {
                        PackageManager pm = getActivityContext(LoginScreen.this).getPackageManager();
                        ComponentName cm = new ComponentName(getActivityContext(LoginScreen.this), FakeHome.class);
                        pm.setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                        // open the home chooser so the user can pick the default home
                        Intent selector = new Intent(Intent.ACTION_MAIN);
                        selector.addCategory(Intent.CATEGORY_HOME);
                        getActivityContext(LoginScreen.this).startActivity(selector);

                        // put the fake home component back to its default state
                        pm.setComponentEnabledSetting(cm, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                    }


                } else {
                    LoginScreen.this.stopLockTask();
                    // Leaving kiosk mode drops this package's preferred-home choice so the
                    // previous launcher behaviour can return.
                    if(isDefaultLauncherApp(LoginScreen.this)) {
                        getPackageManager().clearPackagePreferredActivities(getPackageName());
                    }

                }
                // Device policies are applied after every toggle with the new mode value.
                SplashScreen.setDefaultCosuPolicies(LoginScreen.this, AppVars.viewerKioskMode);
            }
        });



        wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside device-owner mode, lock task blocks other apps, so it is released before
                // each system screen is opened; the start dialog dismiss listener and onResume
                // take it again later.
                if (!AppVars.deviceOwner&&AppVars.viewerKioskMode) {
                    stopLockTask();
                }
                instance.showWifiScreen();
            }
        });

        mobileData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.deviceOwner&&AppVars.viewerKioskMode) {
                    stopLockTask();
                }
                instance.showMobileDataScreen();
            }
        });

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.deviceOwner&&AppVars.viewerKioskMode) {
                    stopLockTask();
                }
                instance.showLocationScreen();
            }
        });

        googlePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.deviceOwner&&AppVars.viewerKioskMode) {
                    stopLockTask();
                }
                openPlayStore(activity);
            }
        });

        phnsettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.deviceOwner&&AppVars.viewerKioskMode) {
                    stopLockTask();
                }
                instance.showSettingScreen();
            }
        });
        // The dialog is shown first and then given a width of 90% of AppVars.maxWidth on phones or
        // 65% on tablets, for example 972 or 702 pixels for a maxWidth of 1080, with wrap-content
        // height.
        try{
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(kioskDialog.getWindow().getAttributes());
            if(!isTablet(activity)) {
                lp.width = (int)(AppVars.maxWidth*0.90);
            } else {
                lp.width = (int)(AppVars.maxWidth*0.65);
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            try {
                if (kioskDialog != null && !kioskDialog.isShowing()) {
                    kioskDialog.show();
                }
                if (kioskDialog != null && kioskDialog.getWindow() != null) {
                    kioskDialog.getWindow().setAttributes(lp);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isStopped(LoginScreen loginScreen) {
        return loginScreen.isStopped;
    }

    public static Context getActivityContext(LoginScreen loginScreen) {
        return loginScreen.activityContext;
    }

    public static CustomViewPager getViewPager(LoginScreen loginScreen) {
        return loginScreen.viewPager;
    }

    public static Context setActivityContext(LoginScreen loginScreen,Context aContext) {
        loginScreen.activityContext = aContext;
        return aContext;
    }

    public static String getUserNum(LoginScreen loginScreen) {
        return loginScreen.userNum;
    }

    public static String getPassword(LoginScreen loginScreen) {
        return loginScreen.password;
    }

    /**
     * Fragment callback for the viewer login; credentials are stored on the activity because
     * LoginTask reads them through the static getters.
     */
    @Override
    public void login(String number, String pass) {
        this.userNum = number;
        this.password = pass;
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        AppVars.USER_TYPE = "viewer";
        new LoginTask().execute();
    }

    public static String getLoginType(LoginScreen loginScreen) {
        return loginScreen.loginType;
    }

    public static String setLoginType(LoginScreen loginScreen,String loginType) {
        loginScreen.loginType = loginType;
        return loginType;
    }


    @Override
    public void forgotPassword(boolean isDevice) {
        this.startActivity(new Intent(this.activityContext, TroubleLogin.class).putExtra("isDevice", isDevice));
    }

    /**
     * Posts the credentials as a multipart form to loginUrl, parses the reply into AppVars on the
     * background thread, and routes on the result back on the UI thread.
     */
    public class LoginTask extends AsyncTask<String, Integer, String> {
        public String response = emptyValue;

        public LoginTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is created here and closed by dismisDialog in every outcome of
            // onPostExecute.
            showDialog();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                MultipartUtility multipart = new MultipartUtility(LoginScreen.getLoginUrl(LoginScreen.this), "UTF-8");
                multipart.addFormField("user_num", LoginScreen.getUserNum(LoginScreen.this));
                multipart.addFormField("pass", LoginScreen.getPassword(LoginScreen.this));
                multipart.addFormField("extra", "extra");
                this.response = multipart.finish();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed request cancels the task but still falls through to parsing the empty
                // response, which yields -1; cancellation then routes to onCancelled instead of
                // onPostExecute.
                cancel(true);
            } catch (NullPointerException e2) {
                cancel(true);
            }
            AppVars.SERVER_STATUS = parseLoginResponse(this.response);
            return this.response;
        }

        /**
         * Returns 1 on success after copying the fields for login type M or S into AppVars, 0 with
         * the server message for a rejected login, any other status value unchanged, and -1 when
         * the body is not JSON; a missing field after the status is read leaves the status already
         * read.
         */
        public final int parseLoginResponse(String response) {
            int status = -1;
            try {
                JSONObject jsonObject = new JSONObject(response);

                status = jsonObject.getInt("status");
                if (status == resultSuccess) {
                    setLoginType(LoginScreen.this, jsonObject.getString("login_type"));
                    if (jsonObject.getString("login_type").equalsIgnoreCase("M")) {
                        AppVars.MOB_VERIFIED = jsonObject.getString("mob_verified");
                        AppVars.USER_MOB = jsonObject.getString("mob");
                        AppVars.USER_UID = jsonObject.getString("uuid");
                        AppVars.USER_LOGIN_TYPE = jsonObject.getString("login_type");
                        AppVars.SERVER_MSG = jsonObject.getString("msg");
                        AppVars.PREF_USER_MOB_CC = jsonObject.getString("country_code");
                    } else if (jsonObject.getString("login_type").equalsIgnoreCase("S")) {
                        AppVars.IS_HOME_CARE = jsonObject.getString("is_homecare");
                        AppVars.MOB_VERIFIED = jsonObject.getString("mob_verified");
                        AppVars.USER_MOB = jsonObject.getString("mob");
                        AppVars.DEVICE_SERIAL_FROM_API = jsonObject.getString("device_serial");
                        AppVars.USER_UID = jsonObject.getString("uuid");
                        AppVars.USER_LOGIN_TYPE = jsonObject.getString("login_type");
                        AppVars.SERVER_MSG = jsonObject.getString("msg");
                    }
                } else if (status == resultNone) {
                    AppVars.SERVER_MSG = jsonObject.getString("msg");
                    return 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {
            if (AppVars.SERVER_STATUS == resultSuccess) {
                dismisDialog();
                // Success proceeds unless all three hold: login type S, viewer user type, and page
                // 0; that combination instead shows the invalid-viewer toast.
                if (!getLoginType(LoginScreen.this).equals("S") || !AppVars.USER_TYPE.equals("viewer") || LoginScreen.getViewPager(LoginScreen.this).getCurrentItem() != resultNone) {
                    LoginScreen.setActivityContext(LoginScreen.this,LoginScreen.this);
                    // Mode 0 is the private mode; commit writes synchronously so the next activity
                    // reads the values just stored.
                    SharedPreferences pref = LoginScreen.this.getSharedPreferences("clarity_preferences", 0);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("pref_mob_verified", AppVars.MOB_VERIFIED);
                    editor.putString("pref_user_mob", AppVars.USER_MOB);
                    editor.putString("pref_user_id", AppVars.USER_UID);
                    editor.putString("pref_login_type", AppVars.USER_LOGIN_TYPE);
                    editor.putString("pref_user_mob_cc", AppVars.PREF_USER_MOB_CC);
                    editor.putString("pref_device_serial", AppVars.DEVICE_SERIAL_FROM_API);
                    editor.putString("is_home_care", AppVars.IS_HOME_CARE);
                    editor.commit();
                    AppVars.PREF_USER_MOB_CC = pref.getString("pref_user_mob_cc", emptyValue);
                    Intent intent;
                    // Verified mobiles go to remote selection from page 0 or the Bluetooth screen
                    // from page 1; unverified ones go to OTP verification with isVerified set to
                    // N.
                    if (AppVars.MOB_VERIFIED.equalsIgnoreCase("Y")) {
                        if (LoginScreen.getViewPager(LoginScreen.this).getCurrentItem() == 0) {
                            intent = new Intent(LoginScreen.this, RemoteSelection.class);
                            LoginScreen.this.startActivity(intent);
                            LoginScreen.this.finish();
                        } else if (LoginScreen.getViewPager(LoginScreen.this).getCurrentItem() == 1) {
                            intent = new Intent(LoginScreen.this, BTScreen.class);
                            LoginScreen.this.startActivity(intent);
                        }
                    } else {
                        intent = new Intent(LoginScreen.this, VerifyOTPActivity.class);
                        intent.putExtra("isVerified", "N");
                        LoginScreen.this.startActivity(intent);
                    }
                    if (LoginScreen.this.startDialog != null) {
                        LoginScreen.this.startDialog.dismiss();
                    }
                    // Runs for every proceeding path, so this screen closes after any of the three
                    // launches.
                    LoginScreen.this.finish();
                } else {
                    // Toast durations given as 1 and 0 are the LENGTH_LONG and LENGTH_SHORT
                    // constants.
                    Toast.makeText(LoginScreen.getActivityContext(LoginScreen.this), "Invalid Remote Viewer Number", 1).show();
                }
            } else if (AppVars.SERVER_STATUS == resultNone) {
                Toast.makeText(LoginScreen.getActivityContext(LoginScreen.this), AppVars.SERVER_MSG, 0).show();
                dismisDialog();
            } else {
                dismisDialog();
                Toast.makeText(LoginScreen.getActivityContext(LoginScreen.this), "Technical issue or server not responding,try again", 0).show();
            }
            // dismisDialog only dismisses a showing dialog, so calling it again after a branch
            // already did is harmless.
            dismisDialog();
        }

        @Override
        public void onCancelled(String result) {
            onPostExecute(result);
        }
    }


    public void dismisDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Downloads the country list from fetchUrl, fills the shared countries list, reapplies the
     * saved region's domain, and reports the outcome through showConnectionState.
     */
    public class FetchCountriesTask extends AsyncTask<String, Integer, String> {
        public String response = emptyValue;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner's text is reset to the prompt for the duration of the fetch;
            // showConnectionState restores a saved region label when the result comes back.
            LoginScreen.getFetchMessage(LoginScreen.this).setText("Please Wait..");
            LoginScreen.getProgressBar(LoginScreen.this).setVisibility(View.VISIBLE);
            LoginScreen.getCountryText(LoginScreen.this).setText(R.string.select_country);

        }

        @Override
        public String doInBackground(String... params) {
        try {
            MultipartUtility multipart = new MultipartUtility(LoginScreen.getFetchUrl(LoginScreen.this), "UTF-8");
            multipart.addFormField("extra", "extra");
            this.response = multipart.finish();
        } catch (IOException e) {
            e.printStackTrace();
            cancel(true);
        } catch (NullPointerException e2) {
            cancel(true);
        }
        try {
            // Any malformed body, including the empty response left by a failed request, ends as
            // SERVER_STATUS -1, the failure state.
            AppVars.SERVER_STATUS = parseCountries(this.response);
        } catch (JSONException e3) {
            AppVars.SERVER_STATUS = -1;
            e3.printStackTrace();
        }
        return this.response;
        }

        /**
         * Throws JSONException on a body that is not a JSON array. The caller catches it and sets
         * SERVER_STATUS to -1.
         */
        public final int parseCountries(String response) throws JSONException {
            // Expects a JSON array whose first object carries the status; the loop also starts at
            // index 0, so that object must carry the four country fields too or a JSONException
            // ends the parse.
            domainPrefs = SharePreferForDomainName.getInstanceDomain();
            JSONArray jsonArray = new JSONArray(response);
            JSONObject jsonStatus = jsonArray.getJSONObject(0);
            int requestStatus = jsonStatus.getInt("status");
            // Runnables posted from this background thread run on the UI thread in posting order,
            // so the clear always runs before the adds that follow.
            runOnUiThread(new Runnable() {
                public void run() {
                    LoginScreen.getCountries(LoginScreen.this).clear();
                    if (countryAdapter != null) {
                        countryAdapter.notifyDataSetChanged();
                    }
                }
            });
            ModelCountry country = new ModelCountry();
            if (requestStatus == resultSuccess) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonCountry = jsonArray.getJSONObject(i);
                    country = new ModelCountry();
                    country.setCountryId(jsonCountry.getString("country_id"));
                    country.setCountryName(jsonCountry.getString("country_name"));
                    country.setPhone_code(jsonCountry.getString("phone_code"));
                    country.setDomainName(jsonCountry.getString("domain_name"));
                    final ModelCountry addedCountry = country;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            LoginScreen.getCountries(LoginScreen.this).add(addedCountry);
                            if (countryAdapter != null) {
                                countryAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // Only when the one-time-run flag is unset and no region is saved does the
                    // value from AppVars.getCountryCode() become the default region, stored with
                    // its ISO code.
                    if (domainPrefs.GetOneTimeRun() || !domainPrefs.GetRegionCountry().equals(emptyValue)) {
                    } else {
                        domainPrefs.SetRegionCountry(AppVars.getCountryCode(), true);
                        domainPrefs.SetCountryShort(getCountryCode(AppVars.getCountryCode()));
                        runOnUiThread(new Runnable() {
                            public void run() {
                                getCountryText(LoginScreen.this).setText(domainPrefs.GetRegionCountry());
                            }
                        });
                    }
                    // With the test server on, the saved region's domain is not reapplied, so the
                    // URLs keep pointing at the test host.
                    if (!AppCons.isTestServerOn) {
                        final ModelCountry finalCountry = country;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // When a listed country matches the saved region name,
                                // case-insensitively, the region, ISO code, cloud domain, socket
                                // URL and both global URLs are rebuilt from that country's domain,
                                // whether or not the stored domain already matched.
                                if (domainPrefs.GetRegionCountry().equalsIgnoreCase(finalCountry.getCountryName())) {
                                    if (domainPrefs.GetBaseUrlFromCloud().equalsIgnoreCase(finalCountry.getDomainName())) {
                                        domainPrefs.SetRegionCountry(finalCountry.getCountryName(), true);
                                        domainPrefs.SetCountryShort(getCountryCode(finalCountry.getCountryName()));
                                        domainPrefs.setApiFromCloud(finalCountry.getDomainName());
                                        domainPrefs.setWebSocketUrl(finalCountry.getDomainName());
                                        AppCons.BASE_URL = AppCons.HYPER_TEXT_MODE + finalCountry.getDomainName() + AppCons.HYPER_TEXT_ENDPOINT_LINK;
                                        AppCons.SOCKET_ADDRESS = AppCons.WS_MODE + finalCountry.getDomainName() + AppCons.WS_ENDPOINT_LINK;
                                        getCountryText(LoginScreen.this).setText(domainPrefs.GetRegionCountry());
                                        return;
                                    }
                                    domainPrefs.SetRegionCountry(finalCountry.getCountryName(), true);
                                    domainPrefs.SetCountryShort(getCountryCode(finalCountry.getCountryName()));
                                    domainPrefs.setApiFromCloud(finalCountry.getDomainName());
                                    domainPrefs.setWebSocketUrl(finalCountry.getDomainName());
                                    AppCons.BASE_URL = AppCons.HYPER_TEXT_MODE + finalCountry.getDomainName() + AppCons.HYPER_TEXT_ENDPOINT_LINK;
                                    AppCons.SOCKET_ADDRESS = AppCons.WS_MODE + finalCountry.getDomainName() + AppCons.WS_ENDPOINT_LINK;
                                    getCountryText(LoginScreen.this).setText(domainPrefs.GetRegionCountry());
                                }
                            }
                        });
                    }
                }
            } else if (requestStatus == resultNone) {
                // A status of 0 leaves the list empty and keeps the server's message in
                // AppVars.SERVER_MSG.
                AppVars.SERVER_MSG = jsonStatus.getString("msg");
            }
            return requestStatus;
        }

        @Override
        public void onPostExecute(String result) {
            showConnectionState(AppVars.SERVER_STATUS);
        }

        @Override
        public void onCancelled(String result) {
            // A cancelled fetch shows the failure state with the retry handler.
            showConnectionState(-1);
        }
    }

    /**
     * Builds a map from each ISO country's display name in the default locale to its two-letter
     * code, so for example France maps to FR under an English default locale; names not found
     * return null.
     */
    public String getCountryCode(String countryName) {
        String[] isoCountryCodes = Locale.getISOCountries();
        Map<String, String> countryMap = new HashMap();
        for (String countryCode : isoCountryCodes) {
            countryMap.put(new Locale(emptyValue, countryCode).getDisplayCountry(), countryCode);
        }
        return countryMap.get(countryName);
    }

    public static TextView getFetchMessage(LoginScreen loginScreen) {
        return loginScreen.fetchMessage;
    }

    public static ProgressBar getProgressBar(LoginScreen loginScreen) {
        return loginScreen.fetchProgress;
    }

    public static TextView getCountryText(LoginScreen loginScreen) {
        return loginScreen.countryText;
    }

    public static ArrayList getCountries(LoginScreen loginScreen) {
        return loginScreen.countries;
    }

    /**
     * A new dialog is built on every call, so the isShowing check always passes; only the latest
     * one is tracked for dismisDialog.
     */
    public void showDialog() {
        this.progressDialog = new ProgressDialog(this);
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.setTitle("Please Wait");
            this.progressDialog.show();
        }
    }

    /**
     * Collects column 1 of every row from the user table, then closes both the cursor and the
     * helper.
     */
    public void getData() {
        Cursor data = this.userDb.getData();
        while (data.moveToNext()) {
            this.savedUsers.add(data.getString(1));
        }
        data.close();
        this.userDb.close();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Back outside the start dialog reopens it in its no-fetch form; while it is showing, its own
     * key listener handles Back, so nothing happens here.
     */
    @Override
    public void onBackPressed() {
        if (this.startDialog == null || !this.startDialog.isShowing()) {
            this.backPressed = true;
            openStartDialog();
            return;
        }
    }


    public static LinearLayout getSpinnerLayout(LoginScreen loginScreen) {
        return loginScreen.spinnerLayout;
    }

    /**
     * A new dialog and adapter are built on each call over the shared countries list, so rows
     * added by a running fetch appear through notifyDataSetChanged.
     */
    public void showCountryDialog() {
        this.countryDialog = new Dialog(this, R.style.custom_dialog);
        this.countryDialog.setCancelable(true);
        this.countryDialog.setTitle("Select Country");
        this.countryDialog.setContentView(R.layout.countryspinner);
        this.countryRecycler = (RecyclerView) this.countryDialog.findViewById(R.id.recylerview);
        this.countrySearch = (SearchView) this.countryDialog.findViewById(R.id.searchCountry);
        this.countryProgressLayout = (LinearLayout) this.countryDialog.findViewById(R.id.lnrProgressBar) ;
        this.countryRecycler.setLayoutManager(new LinearLayoutManager(this.countryDialog.getContext(), LinearLayoutManager.VERTICAL, false));
        this.countryAdapter = new AdapterCountry(this.countryDialog.getContext(), this.countries, this);
        this.countryRecycler.setAdapter(this.countryAdapter);
        this.countrySearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                filterCountries(newText);
                return false;
            }
        });
        this.countryDialog.show();
    }

    /**
     * Case-insensitive substring match on the country name; an empty query matches every country
     * and restores the full list.
     */
    public void filterCountries(String text) {
        ArrayList<ModelCountry> filteredlist = new ArrayList();
        Iterator it = this.countries.iterator();
        while (it.hasNext()) {
            ModelCountry item = (ModelCountry) it.next();
            if (item.getCountryName().toLowerCase().contains(text.toLowerCase())) {
                filteredlist.add(item);
            }
        }
        this.countryAdapter.updateList(filteredlist);
    }

    public static boolean isCountrySelected(LoginScreen loginScreen) {
        return loginScreen.countrySelected;
    }

    public static AppCompatButton getRemoteDeviceButton(LoginScreen loginScreen) {
        return loginScreen.remoteDeviceButton;
    }

    public static ImageView getUpdateIcon(LoginScreen loginScreen) {
        return loginScreen.updateIcon;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Rebuilds the start dialog, binding the fields the fetch and state code write to, so those
     * views always belong to the dialog most recently opened.
     */
    public void openStartDialog() {
        this.startDialog = new Dialog(this);
        this.startDialog.setCancelable(false);
        this.startDialog.setTitle((int) R.string.app_name);
        this.startDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.startDialog.setContentView(R.layout.custom_start_dialog);
        // Dismissing the dialog retakes lock task in kiosk mode outside device-owner mode, but
        // only while the activity is not stopped and not already locked.
        this.startDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!AppVars.deviceOwner&&AppVars.viewerKioskMode) {
                    if(!isStopped(LoginScreen.this)) {
                        if (!isAppInLockTaskMode(LoginScreen.this)) {
                            LoginScreen.this.startLockTask();
                        }
                    }
                }
            }
        });
        this.remoteDeviceButton = (AppCompatButton) this.startDialog.findViewById(R.id.btn_remotedevice);
        this.remoteViewButton = (AppCompatButton) this.startDialog.findViewById(R.id.btn_remoteview);
        this.countryText = (TextView) this.startDialog.findViewById(R.id.text_country);
        this.countryLayout = (LinearLayout) this.startDialog.findViewById(R.id.lnrSCntr);
        this.updateIcon = (ImageView) this.startDialog.findViewById(R.id.img_update_notification);
        this.qrScannerIcon = this.startDialog.findViewById(R.id.qr_scanner_button);

        // The update badge shows only when the stored need status is exactly 1 and the update
        // status is set.
        if(domainPrefs.getUpdateNeedStatus()==1&&domainPrefs.getUpdateStatus()){
            updateIcon.setVisibility(View.VISIBLE);
        } else {
            updateIcon.setVisibility(View.GONE);
        }
        this.qrScannerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if the Camera permission is already available.
                if (ContextCompat.checkSelfPermission(LoginScreen.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    // Camera permission has not been granted.
                    ActivityCompat.requestPermissions(LoginScreen.this,
                            new String[]{Manifest.permission.CAMERA},
                            1);

                } else {
                    Intent i = new Intent(LoginScreen.this, QrDeviceScanner.class);
                    LoginScreen.this.startActivity(i);
                }


            }
        });
        this.updateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogUpdateCheck.UpdateVersionDialogShow(LoginScreen.getActivityContext(LoginScreen.this),LoginScreen.this,"LoginScreen");
                // Re-checked after the update dialog is shown so the badge follows any status
                // change.
                if(domainPrefs.getUpdateStatus()){
                    getUpdateIcon(LoginScreen.this).setVisibility(View.VISIBLE);
                } else {
                    getUpdateIcon(LoginScreen.this).setVisibility(View.GONE);
                }
            }
        });
        this.testServerLayout = (LinearLayout) this.startDialog.findViewById(R.id.liveToTestServer);
        this.fetchProgress = (ProgressBar) this.startDialog.findViewById(R.id.progreesBarfetchcountry);
        this.fetchMessage = (TextView) this.startDialog.findViewById(R.id.txt_fetch_country_message);
        this.selectCountyText = (TextView) this.startDialog.findViewById(R.id.txt_select_county);
        this.spinnerLayout = (LinearLayout) this.startDialog.findViewById(R.id.lnr_spinner);

        // A fresh open fetches the list; a reopen after Back skips the fetch and marks the saved
        // region as selected, using the list already loaded; with no network neither runs and the
        // receiver drives the state.
        if (CheckNetwork.isNetwork(this.activityContext)) {
            if (!this.backPressed) {
                new FetchCountriesTask().execute();
            } else {
                showConnectionState(1);
                this.countryText.setText(this.domainPrefs.GetRegionCountry());
            }
        }
        this.remoteDeviceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isCountrySelected(LoginScreen.this)) {
                    // Both buttons are disabled so a second tap cannot launch twice; onResume
                    // enables them again when the user returns.
                    getRemoteDeviceButton(LoginScreen.this).setEnabled(false);
                    getRemoteViewButton(LoginScreen.this).setEnabled(false);
                    AppVars.USER_TYPE = "device";
                    AppVars.IS_LOGIN_DEVICE = true;
                    LoginScreen.this.startActivity(new Intent(LoginScreen.this, SelectBtDevice.class));
                    return;
                }
                SnackBarView.snackBarViewShort(LoginScreen.getRemoteDeviceButton(LoginScreen.this), "Please Select Country");
            }
        });
        this.remoteViewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isCountrySelected(LoginScreen.this)) {
                    // Rebuilds both URLs here so the login request uses the BASE_URL of the
                    // country chosen in the dialog.
                    domainPrefs = SharePreferForDomainName.getInstanceDomain();
                    LoginScreen.setFetchUrl(LoginScreen.this,AppCons.HYPER_TEXT_FETCH +
                            AppCons.FETCH_COUNTRY_DOMAIN_NAME +
                            AppCons.HYPER_TEXT_ENDPOINT_LINK +
                            "location/fetch_country");
                    LoginScreen.setLoginUrl(LoginScreen.this,AppCons.BASE_URL+"user/login");
                    getRemoteDeviceButton(LoginScreen.this).setEnabled(false);
                    getRemoteViewButton(LoginScreen.this).setEnabled(false);
                    if (LoginScreen.this.startDialog.isShowing()) {
                        LoginScreen.this.startDialog.dismiss();
                    }
                    AppVars.USER_TYPE = "viewer";
                    // Page 0 is the viewer login fragment, so the viewer path ends on that page
                    // with the dialog closed.
                    LoginScreen.getViewPager(LoginScreen.this).setCurrentItem(0);
                    return;
                }
                SnackBarView.snackBarViewShort(LoginScreen.getRemoteViewButton(LoginScreen.this), "Please Select Country");
            }
        });

        this.startDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener returns true for every key; Back closes the dialog and the screen
                // only outside kiosk mode, so in kiosk mode Back does nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK &&!AppVars.viewerKioskMode) {
                    LoginScreen.this.startDialog.dismiss();
                    LoginScreen.this.finish();
                }
                return true;
            }
        });

        try{
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(this.startDialog.getWindow().getAttributes());
            // Same width rule as the kiosk dialog: 90% of AppVars.maxWidth on phones, 65% on
            // screens with a diagonal of six inches or more.
            if(!isTablet()) {
                lp.width = (int)(AppVars.maxWidth*0.90);
            } else {
                lp.width = (int)(AppVars.maxWidth*0.65);
            }
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            try {
                if (this.startDialog != null && !this.startDialog.isShowing()) {
                    this.startDialog.show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if (this.startDialog != null && this.startDialog.getWindow() != null) {
                this.startDialog.getWindow().setAttributes(lp);
            }
            // Lock task is released while the start dialog is up; its dismiss listener and
            // onResume take it again.
            if(isAppInLockTaskMode(LoginScreen.this)){
                stopLockTask();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }


    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
        isStopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        isStopped = false;
    }

    /**
     * Update-checker callback that does nothing unless the activity is started and online; with
     * server status 1 it shows the update dialog when priority is not N and an update is needed,
     * or when one is needed and not yet marked updated, otherwise it toasts the server message.
     */
    @Override
    public void showUpdateDialog() {
        if(isStarted){
            if (CheckNetwork.isNetwork(activityContext)) {
                if(domainPrefs.getServerStatus()==1){
                    if(!domainPrefs.getUpdatePriority().trim().equalsIgnoreCase("N")&&(domainPrefs.getUpdateNeedStatus()>=1)){
                        CustomDialogUpdateCheck.UpdateVersionDialogShow(this,this,"LoginScreen");
                    } else {
                        if(domainPrefs.getUpdateNeedStatus()>=1&&!domainPrefs.getUpdateStatus()){
                            CustomDialogUpdateCheck.UpdateVersionDialogShow(this,this,"LoginScreen");
                        }
                    }

                } else {
                    Toast.makeText(activityContext,domainPrefs.getServerMessage(),Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Same six-inch diagonal test as the static isTablet, applied to this activity's resources.
     */
    public boolean isTablet() {
        boolean xlarge = false;
        try{
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            float widthInches = metrics.widthPixels / metrics.xdpi;
            float heightInches = metrics.heightPixels / metrics.ydpi;
            double diagonalInches = Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0));
            xlarge = diagonalInches >= 6.0d;
            return xlarge;
        }catch (Throwable e){
            return xlarge;
        }
    }

    /**
     * Pager with two reachable pages: 0 is the viewer login and 1 the device login; getCount
     * returns 2, so the tutorial at position 2 is never requested by the pager.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    // Creating a page fragment also sets AppVars.USER_TYPE; FragmentPagerAdapter
                    // only calls getItem for fragments it has not already created.
                    AppVars.USER_TYPE = "viewer";
                    return new LoginUserFragment();
                case 1:
                    AppVars.USER_TYPE = "device";
                    return new LoginDeviceFragment();
                case 2:
                    return new SelectionTutorial();
                default:
                    return null;


            }

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "SyviTor";
            }
            if (position == 1) {
                // The title of page 1 depends on whether the last login reported home care as Y.
                return AppVars.IS_HOME_CARE != null && AppVars.IS_HOME_CARE.equalsIgnoreCase("Y") ? "Vigile" : "Recobro";
            }
            return emptyValue;
        }
    }

    @Override
    public void registerDevice() {
        session = SessionManagement.getInstance();
        session._GetRegDevice();
        if (!TextUtils.isEmpty(AppVars.SERIAL_NUM)) {
            this.startActivity(new Intent(this, FetchLatLong.class));
            return;
        }
        this.startActivity(new Intent(this, SelectBtDevice.class));
    }

    @Override
    public void registerUser() {
        if (CheckNetwork.isNetwork(activityContext)) {
            startActivity(new Intent(this, FetchLatLong.class));
        } else {
            Toast.makeText(activityContext, "Please Check Your Internet!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must match the request code passed when the QR button asks for the camera permission.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if(requestCode == PERMISSION_REQUEST_CAMERA) {
            // An empty result array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(LoginScreen.this, QrDeviceScanner.class);
                LoginScreen.this.startActivity(i);
            } else {
                Toast.makeText(this,"Please granted camera permission to use the QR Scanner",Toast.LENGTH_LONG ).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Mirrors the dialog rules: unlocked while the start dialog shows, otherwise relocked in
        // kiosk mode outside device-owner mode; the buttons disabled by the start dialog are then
        // enabled again.
        if(startDialog != null && startDialog.isShowing()) {
            if (isAppInLockTaskMode(LoginScreen.this)) {
                stopLockTask();
            }
        } else{
            if (!AppVars.deviceOwner&&AppVars.viewerKioskMode) {
                if(!isAppInLockTaskMode(LoginScreen.this)) {
                    startLockTask();
                }

            }
        }
        if(remoteDeviceButton != null)  {
            remoteDeviceButton.setEnabled(true);
        }
        if(remoteViewButton != null)  {
            remoteViewButton.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
