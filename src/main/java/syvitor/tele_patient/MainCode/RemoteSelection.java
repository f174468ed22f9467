/*
 * Fetches the signed-in user's remote viewer targets from one server endpoint, shows them in a
 * list, and on a tap stores the chosen target in static AppVars fields and opens SocketScreen.
 * FetchTargetsTask posts the request off the main thread and parses the reply in onPostExecute
 * into the static tgtList, which the list adapter and the click listener then read by position.
 * Two pairs of current/last flags gate fetchList and checkUpdate so each runs once until the pair
 * is reset. The connectivity receiver resets them and starts the runnable r, which re-posts itself
 * every two seconds until a non-empty fetch or a timeout stops it. A kiosk settings dialog
 * switches lock task mode and opens system settings screens.
 */
package syvitor.tele_patient.MainCode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Adapters.ListAdapterTargets;
import syvitor.tele_patient.Interfaces.UpdateNeed;
import syvitor.tele_patient.Interfaces.UpdateVersionUpdated;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.Utilities.CallbackWithRetry;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.CustomDialogUpdateCheck;
import syvitor.tele_patient.Utilities.MultipartUtility;
import syvitor.tele_patient.Utilities.RestClientRetrofit;
import syvitor.tele_patient.Utilities.SettingsIntents;
import syvitor.tele_patient.notification.MyFirebaseMessagingService;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * showUpdateDialog is the override that comes from the update interfaces; onClick from
 * View.OnClickListener has an empty body, and each view is given its own method-reference listener
 * in onCreate instead.
 */
public class RemoteSelection extends AllNav implements View.OnClickListener, UpdateVersionUpdated, UpdateNeed {

    /**
     * Static, so it outlives any one activity instance; both fetch tasks clear and refill it,
     * ListAdapterTargets is built over it, and targetClickListener indexes it with the tapped row
     * position, so list rows and entries must stay in the same order.
     */
    public static ArrayList<ModelTarget> tgtList;
    public Context context;
    /**
     * Both FetchTargetsTask and FetchOpenAutoUserInfo post the same three form fields to this URL.
     */
    public final String fetchUsersUrl = AppCons.BASE_URL + "user/fetch_cms_users";
    /**
     * Overwritten in onCreate by the LOGIN_SUCCESS_VIEWER extra, which may be null; the value
     * "isLoginNow" shows the login success text.
     */
    public String viewerLoginState = "getVal";
    public ProgressDialog progressDialog;
    public ListAdapterTargets targetAdapter;
    public ListView targetListView;
    public LinearLayout listLayout, mainLayout;
    /**
     * Shown by r on timeout for connectionState 1 to 3; onPostExecute replaces it with
     * AppVars.SERVER_MSG whenever the fetch does not return status 1.
     */
    public String errorMessage = "Something went wrong";
    /**
     * Set by FetchTargetsTask.onPostExecute: 1 for a non-empty list, 2 for server status 0, 3 for
     * any other result; 0 until a fetch finishes. r chooses its timeout message from it.
     */
    public int connectionState = 0;

    public TextView remoteMessageText, quickText, messageText, actionTitleText, triageButton;
    public ImageView refreshIcon, kioskSettingsIcon;
    public Button retryButton;

    public CheckUpdatedNeed updateNeedChecker;
    public Handler handler;

    public Set<String> extraKeys;
    public Iterator<String> extraKeyIterator;
    public Bundle extras;
    public String lastExtraKey = "";
    public Object lastExtraValue = "";
    public MyFirebaseMessagingService messagingService;

    public SessionManagement session;
    public SharePreferForDomainName domainPrefs;
    /**
     * Edge-trigger pairs: an action runs only while current and last differ. Example:
     * fetchRequested true, lastFetchRequested false, so fetchList fetches and sets last to true; a
     * second fetchList then does nothing until something sets lastFetchRequested back to false.
     */
    public boolean fetchRequested = false;
    public boolean lastFetchRequested = false;
    public boolean updateRequested = false;
    public boolean lastUpdateRequested = false;
    /**
     * Also created lazily in showNetworkStatusDialog, so that method works even if it runs before
     * onCreate has set this field.
     */
    public Dialog networkDialog;
    public SharedPreferences prefs;
    public final boolean featureEnabled = false;

    /*Triage button toolbar handling */
    public static final String TRIAGE_MODE = "TRIAGE";
    public static final String LISTVIEWER_MODE = "LISTVIEWER";

    /**
     * Registered in onCreate and unregistered in onDestroy. The notification action is matched
     * exactly, the kiosk action ignoring case.
     */
    public final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("openFromNotification")) {
                new RemoteSelection.FetchOpenAutoUserInfo().execute();
            } else if (action.equalsIgnoreCase(AppCons.OPEN_KIOSK_SETTINGS)) {
                showKioskDialog();
            }
        }
    };

    /**
     * Each settings helper first leaves lock task mode when kiosk mode is on and the app is not
     * device owner, so the external screen can be reached; with device owner the lock stays.
     */
    private void openPlayStore() {
        if (!AppVars.deviceOwner && AppVars.viewerKioskMode) {
            stopLockTask();
        }
        LoginScreen.openPlayStore(this);
    }

    /**
     * Same lock task rule as openPlayStore; the view argument is not read.
     */
    private void openWifiSettings(SettingsIntents settingsIntents, View view) {
        if (!AppVars.deviceOwner && AppVars.viewerKioskMode) {
            stopLockTask();
        }
        settingsIntents.showWifiScreen();
    }

    private void openLocationSettings(SettingsIntents settingsIntents, View view) {
        if (!AppVars.deviceOwner && AppVars.viewerKioskMode) {
            stopLockTask();
        }
        settingsIntents.showLocationScreen();
    }

    private void openMobileDataSettings(SettingsIntents settingsIntents, View view) {
        if (!AppVars.deviceOwner && AppVars.viewerKioskMode) {
            stopLockTask();
        }
        settingsIntents.showMobileDataScreen();
    }

    private void openPhnSettings(SettingsIntents settingsIntents, View view) {
        if (!AppVars.deviceOwner && AppVars.viewerKioskMode) {
            stopLockTask();
        }
        settingsIntents.showSettingScreen();
    }

    /**
     * Reads the switch itself, not isKioskOn, and persists it to the session before acting, so the
     * stored mode matches the switch even if a later step throws.
     */
    private void onToggleKioskMode(SwitchMaterial kioskModeSwitch, CompoundButton compoundButton, boolean isKioskOn) {
        AppVars.viewerKioskMode = kioskModeSwitch.isChecked();
        session.setViewerKioskMode(AppVars.viewerKioskMode);
        if (AppVars.viewerKioskMode) {
            // Start is skipped if already locked, so reopening the dialog and switching on again
            // does not start lock task twice.
            if (!LoginScreen.isAppInLockTaskMode(RemoteSelection.this)) {
                startLockTask();
            }
            if (!LoginScreen.isDefaultLauncherApp(RemoteSelection.this)) {
                PackageManager pm = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, FakeHome.class);
                // FakeHome is enabled only while the HOME intent is launched and is then returned
                // to its manifest default state with DONT_KILL_APP, so this process keeps running.
                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                context.startActivity(selector);
                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
            }
        } else {
            // Turning kiosk off also drops this package's preferred activities when it is the
            // default launcher, so HOME goes back to the system choice.
            stopLockTask();
            if (LoginScreen.isDefaultLauncherApp(RemoteSelection.this)) {
                getPackageManager().clearPackagePreferredActivities(getPackageName());
            }
        }
        // Runs on both branches with the new mode, so device policies always follow the switch.
        SplashScreen.setDefaultCosuPolicies(this, AppVars.viewerKioskMode);
    }

    /**
     * Saves the mode, then replaces this screen with TriageActivity; finish() also plays the
     * slide-out animation from the finish override.
     */
    private void onChangeMode(String mode) {
        session.setViewerMode(mode);
        Intent intent = new Intent(RemoteSelection.this, TriageActivity.class);
        startActivity(intent);
        finish();
    }

    /***
     * event triggered when click on triage toolbar button
     * @param view - toolbar text button
     */
    private void onClickTriageToolbar(View view) {
        onChangeMode(TRIAGE_MODE);
    }

    /***
     * event triggered when click on kiosk Settings icon
     * @param view - image icon
     */
    private void onClickKioskSettings(View view) {
        showKioskDialog();
    }

    /***
     * event triggered when click on try again button
     * @param view button
     */
    private void onClickTryAgain(View view) {
        // Resetting lastFetchRequested reopens the fetchList gate even if an earlier fetch had
        // closed it.
        fetchRequested = true;
        lastFetchRequested = false;
        fetchList();
    }

    /***
     * event triggered when click on refresh icon
     * @param view - image icon
     */
    private void onClickRefresh(View view) {
        // The update check runs only if lastUpdateRequested was false; the fetch always runs
        // because it starts the task without the fetchList gate.
        updateRequested = true;
        checkUpdate();
        new FetchTargetsTask().execute();
    }

    /***
     * if update check needed then it will be checked
     */
    public void checkUpdate() {
        // In onCreate both flags are still false, so false != false is false and no checker is
        // created; only the refresh icon or a connectivity broadcast sets updateRequested first.
        if (updateRequested != lastUpdateRequested) {
            lastUpdateRequested = updateRequested;
            updateNeedChecker = new CheckUpdatedNeed(this, this, "RemoteSelection");
        }
    }

    /***
     * if list fetch requested
     */
    public void fetchList() {
        // Same edge trigger as checkUpdate: after one fetch both flags are true and later calls
        // are ignored until lastFetchRequested is reset by networkReceiver or the try again
        // button. onClickRefresh starts
        // FetchTargetsTask directly, so it does not pass through this gate.
        if (fetchRequested != lastFetchRequested) {
            lastFetchRequested = fetchRequested;
            new FetchTargetsTask().execute();
        }
    }

    /**
     * Dismiss progressbar dialog
     */
    public void dismissProgressDialog() {
        // Safe to call when no dialog was ever shown or it was already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Show the kiosk settings dialog
     */
    public final void showKioskDialog() {
        // A new dialog is built on every call, with a transparent window background so only the
        // layout's own shape is drawn.
        Dialog kioskDialog = new Dialog(RemoteSelection.this);
        if (kioskDialog.getWindow() != null) {
            kioskDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        kioskDialog.setContentView(R.layout.dialog_kiosk_settings);
        AppCompatButton wifiSettingsButton = kioskDialog.findViewById(R.id.wifiKiosk);
        AppCompatButton mobileSettingsButton = kioskDialog.findViewById(R.id.mobileDataKiosk);
        AppCompatButton locationSettingsButton = kioskDialog.findViewById(R.id.locationKiosk);
        AppCompatButton playStoreButton = kioskDialog.findViewById(R.id.googlePlayKiosk);
        AppCompatButton phnSettingsButton = kioskDialog.findViewById(R.id.phnSettingsKiosk);
        SwitchMaterial kioskModeSwitch = kioskDialog.findViewById(R.id.switchKiosk);

        // Set before the listener is attached, so restoring the saved state does not fire
        // onToggleKioskMode.
        kioskModeSwitch.setChecked(AppVars.viewerKioskMode);

        SettingsIntents settingsIntents = SettingsIntents.getInstance();
        // Define click event actions
        kioskModeSwitch.setOnCheckedChangeListener((v, isOn) -> onToggleKioskMode(kioskModeSwitch, v, isOn));
        wifiSettingsButton.setOnClickListener((v) -> openWifiSettings(settingsIntents, v));
        mobileSettingsButton.setOnClickListener((v) -> openMobileDataSettings(settingsIntents, v));
        locationSettingsButton.setOnClickListener((v) -> openLocationSettings(settingsIntents, v));
        playStoreButton.setOnClickListener((v) -> openPlayStore());
        phnSettingsButton.setOnClickListener((v) -> openPhnSettings(settingsIntents, v));

        try {
            // Width is a fraction of AppVars.maxWidth: with maxWidth 1000 a phone gets 900 px and
            // a tablet 650 px; height wraps the content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(kioskDialog.getWindow().getAttributes());
            if (!LoginScreen.isTablet(this)) {
                lp.width = (int) (AppVars.maxWidth * 0.9);
            } else {
                lp.width = (int) (AppVars.maxWidth * 0.65);
            }

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            try {
                // The computed attributes are applied to the window after show().
                if (!kioskDialog.isShowing()) {
                    kioskDialog.show();
                }

                if (kioskDialog.getWindow() != null) {
                    kioskDialog.getWindow().setAttributes(lp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide used in onCreate whenever this activity closes.
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    public final RequestBody createTextBody(String data) {
        // Each plain text value goes out as a multipart form part.
        return RequestBody.create(MultipartBody.FORM, data);
    }

    /**
     * Send notification token to server
     */

    public final void sendNotificationToken() {
        // Posts the user id, the global token and the fixed type "A". Only a JSON reply with
        // status 1 marks the token as sent; on any other outcome the flag stays false and onCreate
        // tries again next time.
        String uid = AppVars.USER_UID;

        RequestBody uIdBody = createTextBody(uid);

        RequestBody gNtifToken = createTextBody(AppVars.globalNotificationToken);

        RequestBody gNtifTokenType = createTextBody("A");

        // Failure handling is inherited from CallbackWithRetry, which the override calls through
        // to.
        Call<ResponseBody> updateNtifTokenRetroCall = RestClientRetrofit.getService(false).saveToken(uIdBody, gNtifToken, gNtifTokenType);

        updateNtifTokenRetroCall.enqueue(new CallbackWithRetry<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    // A null body or a reply that is not a JSON object with an integer "status"
                    // leaves the session flag unchanged; parse errors are only printed.
                    if (response.body() != null) {
                        String responseApi = response.body().string();
                        JSONObject serverResObj = new JSONObject(responseApi);
                        int status = serverResObj.getInt("status");
                        // verify token sent to server if status == 1
                        if (status == 1) {
                            session.setNotificationTokenSent(true);
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For 0 the dialog shows the disconnected text and is shown; 1 and 2 only dismiss it if
     * showing. The receiver here calls it only with 1 or 2.
     */
    public final void showNetworkStatusDialog(int netType) {
        if (networkDialog == null) {
            networkDialog = new Dialog(context, R.style.custom_dialog);
        }
        networkDialog.setContentView(R.layout.custom_dialog_network);
        TextView networkInfo = (TextView) networkDialog.findViewById(R.id.txt_network_current);
        TextView networkStatus = (TextView) networkDialog.findViewById(R.id.txt_network_status);
        networkDialog.setTitle("Network Status");
        networkDialog.setCancelable(true);

        // Looks up the framework title divider by name so it can be made transparent.
        int dividerId = networkDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = networkDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (netType == 0) {
            networkInfo.setText(R.string.internet_disconnected);
            networkStatus.setText(R.string.searching);
            networkDialog.show();
        } else if (netType == 2) {
            if (networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
        } else if (netType == 1) {
            if (networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops any pending r posts so the timeout toast cannot appear after leaving.
        handler.removeCallbacks(r);

    }

    // to get the version name of the application
    public final String getAppVersionName() {
        // Reads this app's own package info; both fetch tasks send the result as "version_use".
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo.versionName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These globals are set before super.onCreate, so AllNav's setup already sees the home
        // screen as open and the socket address built from the current base URL.
        AppVars.isHomeOpen = true;
        domainPrefs = SharePreferForDomainName.getInstanceDomain();
        AppVars.STREAM_FLAG = 2;
        AppCons.SOCKET_ADDRESS = AppCons.WS_MODE + AppCons.BASE_URL() + AppCons.WS_ENDPOINT_LINK;
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        setContentView(R.layout.activity_main);

        this.context = RemoteSelection.this;
        session = SessionManagement.getInstance();

        progressDialog = new ProgressDialog(context);
        messagingService = new MyFirebaseMessagingService();
        prefs = getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        networkDialog = new Dialog(context, R.style.custom_dialog);
        remoteMessageText = (TextView) findViewById(R.id.txt_message_remote);
        quickText = (TextView) findViewById(R.id.txt_quick);
        retryButton = (Button) findViewById(R.id.btn_try_agian);
        targetListView = (ListView) findViewById(R.id.lv_targets);// Defining listview object
        targetListView.setOnItemClickListener(targetClickListener);
        listLayout = (LinearLayout) findViewById(R.id.lin_list);
        messageText = (TextView) findViewById(R.id.txt_msg);

        mainLayout = (LinearLayout) findViewById(R.id.linear_main_remote);

        retryButton = (Button) findViewById(R.id.btn_try_agian);


        // A fresh list is created on every onCreate, so entries from an earlier instance are
        // dropped before any fetch.
        tgtList = new ArrayList<>(); // To save fetched target related data

        // Does nothing here, because both update flags are still false.
        checkUpdate();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // to get kiosk settings
        kioskSettingsIcon  = (ImageView) findViewById(R.id.kiosk_settings);
        // to hide Kiosk settings icon
        kioskSettingsIcon.setVisibility(View.GONE);
        kioskSettingsIcon.setOnClickListener(this::onClickKioskSettings);

        // to get refresh image view
        refreshIcon = (ImageView) findViewById(R.id.img_refresh);

        actionTitleText =  findViewById(R.id.txt_action_title);
        actionTitleText.setText(R.string.title_name_viewer);

        // to hide triage text button
        triageButton =  findViewById(R.id.btnTriageToolbar);
        triageButton.setVisibility(View.GONE);
        triageButton.setOnClickListener(this::onClickTriageToolbar);

        // Navigation Drawer in app
        super.SetnavigationDrawerForAll(R.id.home_menu, toolbar, this);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setCheckedItem(R.id.home_menu);

        SharedPreferences shared_uid = getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        // Must be read before sendNotificationToken and fetchList, which send it as the uid; an
        // empty string when the preference is absent.
        AppVars.USER_UID = shared_uid.getString("pref_user_id", ""); // getting String

        // The token is sent only if one exists and the session does not mark it as already sent.
        if (!TextUtils.isEmpty(AppVars.globalNotificationToken) && !session.isNotificationTokenSent()) {
            sendNotificationToken();
        }
        handler = new Handler();

        // Connectivity changes plus two app-defined actions all go to networkReceiver;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("manageUserAddDelete");
        intentFilter.addAction("Refresh-Remote-Notifications-Adapter");
        ContextCompat.registerReceiver(this, networkReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Kept as a field because the same filter registers notificationReceiver.
        openFromNotificationFilter = new IntentFilter();
        openFromNotificationFilter.addAction("openFromNotification");
        openFromNotificationFilter.addAction(AppCons.OPEN_KIOSK_SETTINGS);
        ContextCompat.registerReceiver(this, notificationReceiver, openFromNotificationFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.setOnClickListener(this::onClickRefresh);
        retryButton.setOnClickListener(this::onClickTryAgain);
        // Both branches show the list container; they differ only in whether the message area
        // stays visible.
        if (tgtList.size() == 0) {
            mainLayout.setVisibility(View.VISIBLE);
            targetListView.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.VISIBLE);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            targetListView.setVisibility(View.VISIBLE);
        }
        Intent i = getIntent();
        // TextUtils.isEmpty also handles a missing extra (null). "isLoginNow" shows success and
        // fetches if online; another non-empty value hides the text and does not fetch here; no
        // value fetches if online, otherwise a toast asks to retry.
        viewerLoginState = i.getStringExtra(AppVars.LOGIN_SUCCESS_VIEWER);

        if (!TextUtils.isEmpty(viewerLoginState)) {
            if (viewerLoginState.equals("isLoginNow")) {
                quickText.setVisibility(View.VISIBLE);
                quickText.setText(R.string.login_success);

                if (CheckNetwork.isNetwork(context)) {
                    fetchRequested = true;
                    fetchList();
                }
            } else {
                quickText.setVisibility(View.GONE);
            }
        } else {
            if (CheckNetwork.isNetwork(context)) {
                fetchRequested = true;
                fetchList();
            } else {
                Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
            }
        }


        // Every extra value that starts with the fixed text prefix is stored as the notification
        // id, so with several matches the last one in keySet order wins; no match leaves the
        // session flag as it was, and only missing extras set it false.
        extras = i.getExtras();
        if (extras != null) {
            extraKeys = extras.keySet();
            extraKeyIterator = extraKeys.iterator();
            while (extraKeyIterator.hasNext()) {
                lastExtraKey = extraKeyIterator.next();
                lastExtraValue = extras.get(lastExtraKey);
                if (lastExtraValue.toString().startsWith("Recobro")) {
                    String result = "";
                    String reW = lastExtraValue.toString();
                    result = reW;
                    if (!TextUtils.isEmpty(result)) {
                        session.setNtfId(result);
                        session.isIdFromNotification(true);
                    }
                }
            }

        } else {
            session.isIdFromNotification(false);
        }

        // Relocks on create even for device owner; onResume repeats this only when not device
        // owner.
        if (AppVars.viewerKioskMode && !LoginScreen.isAppInLockTaskMode(RemoteSelection.this))
            startLockTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate and r may still be queued, so all three are
        // released here.
        unregisterReceiver(networkReceiver);
        unregisterReceiver(notificationReceiver);
        handler.removeCallbacks(r);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Extras of a re-delivered intent are checked for the same prefix, but nothing here writes
        // them to the session or replaces getIntent().
        Bundle ex = intent.getExtras();
        if (ex != null) {
            Set<String> keys = ex.keySet();
            for (String key : keys) {
                // here check data from clicked notification
                Object val = ex.get(key);
                if (val.toString().startsWith("Recobro")) {
                    if (tgtList.size() > 0) {
                        for (int j = 0; j > tgtList.size(); j++) {
                            String srlNo = tgtList.get(j).getSerial();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        AppVars.isHomeOpen = true;
        super.onResume();
        // Brings lock task back after returning from a settings screen that the helpers unlocked
        // for.
        if (!AppVars.deviceOwner && AppVars.viewerKioskMode && !LoginScreen.isAppInLockTaskMode(RemoteSelection.this)) {
            startLockTask();
        }
    }

    @Override
    public void onStart() {
        AppVars.isHomeOpen = true;
        super.onStart();
    }

    /**
     * Builds a fixed local notification; posting with id 1 replaces any earlier one from this
     * method.
     */
    public void sendNotification() {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(android.R.drawable.ic_dialog_alert);
        Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.journaldev.com/"));
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        //Set notification title
        mBuilder.setContentTitle("Notifications Title");
        //Set notification text
        mBuilder.setContentText("Your notification content here."); // This change the notification text
        //Set notification text
        mBuilder.setSubText("Tap to view the website."); // this change the notification text below color bold and small
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Load progressbar
     */
    public void showProgressDialog() {
        // A new dialog replaces the field each time, so dismissProgressDialog reaches only the
        // most recent one; FetchTargetsTask calls this only when the current one is not showing.
        progressDialog = new ProgressDialog(context);
        if (!progressDialog.isShowing()) {
            this.progressDialog.setTitle("Connecting....");
            this.progressDialog.show();
        }
    }

    @Override
    public void showUpdateDialog() {
        // Nothing happens offline. With server status 1, the normal dialog appears when an update
        // is needed and not yet done; otherwise a pending IsApiCallGetVersion flag is cleared and
        // the dialog is shown once tagged "AllNav". Any other server status shows the server
        // message.
        if (CheckNetwork.isNetwork(context)) {
            if (domainPrefs.getServerStatus() == 1) {
                if (domainPrefs.getUpdateNeedStatus() >= 1 && !domainPrefs.getUpdateStatus()) {
                    CustomDialogUpdateCheck.UpdateVersionDialogShow(this, this, "RemoteSelection");
                } else if (AppVars.IsApiCallGetVersion) {
                    AppVars.IsApiCallGetVersion = false;
                    CustomDialogUpdateCheck.UpdateVersionDialogShow(this, this, "AllNav");
                }
            } else {
                Toast.makeText(context, domainPrefs.getServerMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
    * Retry action after 30 seconds not response from server or internet
     * */
    public int retryCounter = 0;
    /**
     * Handles three actions: user list changes, adapter refresh, and everything else as a
     * connectivity change.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            // lastFetchRequested is not reset here, so after a fetch has already passed the gate
            // this broadcast does not fetch again.
            if (intent.getAction().equalsIgnoreCase("manageUserAddDelete")) {
                fetchRequested = true;
                fetchList();
            } else if (intent.getAction().equalsIgnoreCase("Refresh-Remote-Notifications-Adapter")) {
                // Only refreshes an existing adapter; before the first successful fetch there is
                // none.
                if (targetAdapter != null) {
                    targetAdapter.setNotificationsDisabledList();
                    targetAdapter.notifyDataSetChanged();
                }
            } else {
                int connectivityStatus = CheckNetwork.isInternetAvailable(RemoteSelection.this);
                // Status 0 clears all four flags, so the next connected broadcast restarts both
                // the fetch and the update check.
                if (connectivityStatus == 0) {
                    mainLayout.setVisibility(View.VISIBLE);
                    targetListView.setVisibility(View.GONE);
                    remoteMessageText.setText("No Internet connection. Make sure that" +
                            " Wi-Fi or mobile data is turned on, then try " +
                            "again.");
                    retryButton.setText("Try again");
                    fetchRequested = false;
                    updateRequested = false;
                    lastFetchRequested = false;
                    lastUpdateRequested = false;
                } else if (connectivityStatus == 2) {
                    // Reconnect: reopen the fetch gate and fetch, start the retry timer, run the
                    // update check, and dismiss the network dialog. The status 1 branch below is
                    // identical.
                    fetchRequested = true;
                    lastFetchRequested = false;
                    fetchList();
                    // Runs r now on the main thread; each call queues another post, so repeated
                    // broadcasts add chains that all raise retryCounter, and removeCallbacks(r)
                    // clears them all.
                    r.run();
                    updateRequested = true;
                    checkUpdate();
                    showNetworkStatusDialog(connectivityStatus);
                } else if (connectivityStatus == 1) {
                    fetchRequested = true;
                    lastFetchRequested = false;
                    fetchList();
                    r.run();
                    updateRequested = true;
                    checkUpdate();
                    showNetworkStatusDialog(connectivityStatus);
                }
            }
        }
    };
    public IntentFilter openFromNotificationFilter;

    // Runnable to display message after 15 retries
    public Runnable r = new Runnable() {
        @Override
        public void run() {
            // Each run adds one and re-posts after 2000 ms. With one chain, the first run is
            // immediate and the sixteenth, about 30 seconds later, reaches 16 > 15 and times out.
            retryCounter++;
            if (retryCounter > 15) {
                retryCounter = 0;
                mainLayout.setVisibility(View.VISIBLE);
                // 0 means no fetch has finished; 1 to 3 show the last error message; other values
                // use the generic connection text.
                switch (connectionState) {
                    case 0:
                        remoteMessageText.setText(R.string.no_internet_connection);
                        break;
                    case 1:
                        remoteMessageText.setText(errorMessage);
                        break;
                    case 2:
                        remoteMessageText.setText(errorMessage);
                        break;
                    case 3:
                        remoteMessageText.setText(errorMessage);
                        break;                    default:
                        remoteMessageText.setText(R.string.no_internet_connection_make);
                        break;
                }

                retryButton.setText(R.string.try_agian);
                targetListView.setVisibility(View.GONE);
                // Stops all queued runs and resets the counter, so the next reconnect starts a
                // full 30 seconds again.
                handler.removeCallbacks(r);
                dismissProgressDialog();
                Toast.makeText(context, "Check Internet, May be Network issue", Toast.LENGTH_LONG).show();
                return;
            }
            handler.postDelayed(r, 2000); // runs every 2 seconds
        }
    };

    /**
     * Stores the tapped target in static AppVars fields and the session, then opens SocketScreen
     * with hospital, name and serial extras.
     */
    public AdapterView.OnItemClickListener targetClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView textvewFortag = (TextView) view.findViewById(R.id.txt_id);
            // The target id is taken from the row's txt_id text, while all other values come from
            // tgtList at the same position.
            String viewer_UID = textvewFortag.getText().toString().trim();
            AppVars.viewerDevName = tgtList.get(position).getSerial();
            AppVars.SELECTED_TARGET_ID = viewer_UID;
            AppVars.CMS_ID = viewer_UID;
            AppVars.EnAckTimerProcess = 2;
            AppVars.EnAckTimer = 0;
            AppVars.CMS_MOBILE = tgtList.get(position).getMob();
            // Replaced only if already set; a null value stays null.
            if (AppVars.DEVICE_SERIAL_FROM_API != null) {
                AppVars.DEVICE_SERIAL_FROM_API = tgtList.get(position).getSerial();
            }
            AppVars.EnAckTimerRun = true;


            session = SessionManagement.getInstance();
            domainPrefs = SharePreferForDomainName.getInstanceDomain();
            // The serial must be numeric, since Integer.parseInt throws on anything else and stops
            // the tap before SocketScreen starts.
            session.setDeviceSerialAndHospInViewer(Integer
                            .parseInt(tgtList.get(position).getSerial()),
                    tgtList.get(position).getHspName(),
                    tgtList.get(position).getName());

            Intent openSplitViewer = new Intent(RemoteSelection.this,
                    SocketScreen.class);
            openSplitViewer.putExtra("HOSP_NAME", tgtList.get(position).getHspName());
            openSplitViewer.putExtra("DEVICE_NAME", tgtList.get(position).getName());
            openSplitViewer.putExtra("DEVICE_ID", tgtList.get(position).getSerial());
            startActivity(openSplitViewer);
        }

    };

    @Override
    public void onClick(View view) {

    }

    /**
     * Same request as FetchTargetsTask but parses in doInBackground and fills tgtList without
     * hospital names; onPostExecute only dismisses the progress dialog and does not rebuild the
     * adapter.
     */
    public class FetchOpenAutoUserInfo extends AsyncTask<String, Integer, String> {
        public String responseText = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            // Either error cancels the task, and AsyncTask then calls onCancelled instead of
            // onPostExecute, which this class does not override.
            try {
                try {
                    MultipartUtility multipart = new MultipartUtility(fetchUsersUrl, "UTF-8");
                    multipart.addFormField("uid", AppVars.USER_UID);
                    multipart.addFormField("version_use", getAppVersionName());
                    multipart.addFormField("extra", "extra");

                    responseText = multipart.finish(); // will get response from server
                } catch (IOException e) {
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }
            // Parsing an empty or malformed reply throws JSONException, and SERVER_STATUS is then
            // set to -1.
            try {
                AppVars.SERVER_STATUS = parseUserInfo(responseText);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }
            return responseText;
        }


        /**
         * The first element's status decides; tgtList is cleared before the check, so status 0
         * leaves it empty. With status 1 every element, including the first, becomes a target and
         * must carry every key read below, or the JSONException leaves a partial list.
         */
        public final int parseUserInfo(String data) throws JSONException {
            int status = 0;
            // An empty array throws at getJSONObject(0), so SERVER_STATUS becomes -1.
            JSONArray arr = new JSONArray(data);
            JSONObject obj = arr.getJSONObject(0);
            status = obj.getInt("status");
            tgtList.clear();
            if (status == 1) {
                for (int i = 0; i < arr.length(); i++) {
                    obj = arr.getJSONObject(i);
                    ModelTarget newElm = new ModelTarget();
                    newElm.setMob(obj.getString("mob"));
                    newElm.setId(obj.getString("cid"));
                    newElm.setSerial(obj.getString("device_serial"));
                    newElm.setName(obj.getString("name"));
                    newElm.setDType(obj.getString("device_type"));
                    tgtList.add(newElm);
                }

            } else if (status == 0) {
                AppVars.SERVER_MSG = obj.getString("msg");
            }
            return status;
        }

        @Override
        public void onPostExecute(String response) {
            dismissProgressDialog();


        }
    }

    /**
     * The list fetch used by onCreate, the try again button, the refresh icon and connectivity
     * broadcasts; only it shows the progress dialog and updates the screen.
     */
    public class FetchTargetsTask extends AsyncTask<String, Integer, String> {
        public String responseText = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Skips creating a second dialog while one from an earlier fetch is still showing.
            if (!progressDialog.isShowing()) {
                showProgressDialog();
            }
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                try {
                    MultipartUtility multipart = new MultipartUtility(fetchUsersUrl, "UTF-8");
                    multipart.addFormField("uid", AppVars.USER_UID);
                    multipart.addFormField("version_use", getAppVersionName());
                    multipart.addFormField("extra", "extra");

                    responseText = multipart.finish(); // will get response from server
                } catch (IOException e) {
                    // After cancel, onCancelled runs instead of onPostExecute, so parsing is
                    // skipped and SERVER_STATUS keeps its previous value.
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }
            // Parsing runs in onPostExecute, on the main thread, where tgtList is read.
            return responseText;
        }


        /**
         * Same array format and status rule as parseUserInfo, plus "hosp_name"; after a status 1
         * list it may open SocketScreen at once for a target named in a notification.
         */
        public final int parseTargets(String data) throws JSONException {
            int status = 0;
            JSONArray arr = new JSONArray(data);
            JSONObject obj = arr.getJSONObject(0);
            status = obj.getInt("status");
            tgtList.clear();
            if (status == 1) {
                for (int i = 0; i < arr.length(); i++) {
                    obj = arr.getJSONObject(i);
                    ModelTarget newElm = new ModelTarget();
                    newElm.setHspName(obj.getString("hosp_name"));
                    newElm.setMob(obj.getString("mob"));
                    newElm.setId(obj.getString("cid"));
                    newElm.setSerial(obj.getString("device_serial"));
                    newElm.setName(obj.getString("name"));
                    newElm.setDType(obj.getString("device_type"));
                    tgtList.add(newElm);
                }
                // OPEN_MAIN_PAGE_ONE_TIME is set just before the comparison, so the auto-open
                // block runs only while PRE_OPEN_MAIN_PAGE_ONE_TIME is not yet true; after that,
                // later fetches skip it while PRE stays true.
                AppCons.OPEN_MAIN_PAGE_ONE_TIME = true;
                if (AppCons.PRE_OPEN_MAIN_PAGE_ONE_TIME != AppCons.OPEN_MAIN_PAGE_ONE_TIME) {
                    AppCons.PRE_OPEN_MAIN_PAGE_ONE_TIME = AppCons.OPEN_MAIN_PAGE_ONE_TIME;
                    if (session.getIsDvIdComeFromNotiServer() && tgtList.size() > 0) {
                        for (int i = 0; i < tgtList.size(); i++) {
                            // The session value carries the fixed prefix and a space, so each
                            // serial is given the same prefix before comparing; each match sets
                            // the target globals, broadcasts bcr_connect_socket and starts
                            // SocketScreen.
                            String srNo = "Recobro " + tgtList.get(i).getSerial();
                            String srFromSessionNotification = session.getDvSrFromNotification();
                            if (srNo.equals(srFromSessionNotification)) {
                                String cmsIdTemp = tgtList.get(i).getId();
                                String srNoTemp = tgtList.get(i).getSerial();
                                String mobTemp = tgtList.get(i).getMob();
                                AppVars.viewerDevName = srNoTemp;
                                AppVars.SELECTED_TARGET_ID = cmsIdTemp;
                                AppVars.CMS_ID = cmsIdTemp;
                                AppVars.EnAckTimerProcess = 2;
                                AppVars.EnAckTimer = 0;
                                if (AppVars.DEVICE_SERIAL_FROM_API != null) {
                                    AppVars.DEVICE_SERIAL_FROM_API = srNoTemp;
                                }
                                AppVars.EnAckTimerRun = true;
                                AppVars.CMS_MOBILE = mobTemp;

                                // Send broad cast to open web socket
                                Intent socketIntent = new Intent();
                                socketIntent.setAction("bcr_connect_socket");
                                sendBroadcast(socketIntent);
                                // open socket screen
                                Intent openSplitViewer = new Intent(RemoteSelection.this,
                                        SocketScreen.class);
                                startActivity(openSplitViewer);

                            }
                        }
                    }
                }
            } else if (status == 0) {
                AppVars.SERVER_MSG = obj.getString("msg");
                if (AppVars.SERVER_MSG.equals("Access denied! Contact your CMS/Device admin. Try again")) {

                }
            }
            return status;
        }

        @Override
        public void onCancelled(String response) {
            dismissProgressDialog();
        }

        @Override
        public void onPostExecute(String response) {
            try {
                // Parses the responseText field, the same string passed in as response; a
                // JSONException gives -1.
                AppVars.SERVER_STATUS = parseTargets(responseText);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }
            // A fresh adapter is built on every status 1 fetch, so a row tap reads the refilled
            // tgtList.
            if (AppVars.SERVER_STATUS == 1) {
                listLayout.setVisibility(View.VISIBLE);
                targetListView.setVisibility(View.VISIBLE);
                targetAdapter = new ListAdapterTargets(RemoteSelection.this, tgtList, session);
                targetListView.setAdapter(targetAdapter);
                // An empty list shows "not found" but leaves r running, so the timeout message can
                // still follow.
                if (tgtList.size() == 0) {
                    mainLayout.setVisibility(View.VISIBLE);
                    remoteMessageText.setText("Remote Viewers Not Found");
                    listLayout.setVisibility(View.VISIBLE);
                    targetListView.setVisibility(View.GONE);
                }
                // Only a non-empty list stops r.
                if (tgtList.size() > 0) {
                    connectionState = 1;
                    listLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                    targetListView.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(r);
                }
                // reset timer as targets fetch API has completed its work.
            } else if (AppVars.SERVER_STATUS == 0) {
                // The server message is copied to errorMessage so r shows it on timeout; the list
                // view stays visible.
                connectionState = 2;
                mainLayout.setVisibility(View.VISIBLE);
                remoteMessageText.setText(AppVars.SERVER_MSG);
                errorMessage = AppVars.SERVER_MSG;
                targetListView.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.VISIBLE);
                messageText.setText(AppVars.SERVER_MSG);
            } else {
                // Parse failures and unknown statuses land here; SERVER_MSG is not set by a failed
                // parse, so errorMessage gets whatever it last held.
                connectionState = 3;
                errorMessage = AppVars.SERVER_MSG;
                listLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                targetListView.setVisibility(View.GONE);
                remoteMessageText.setText("Technical issue or server not responding,try again");
                messageText.setText(AppVars.SERVER_MSG);
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
            dismissProgressDialog();
        }

    }
}
