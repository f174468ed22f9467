/*
 * Lets the user pick a nearby monitor over Bluetooth and then signs in with that monitor's serial
 * number. Classic discovery results arrive through the BL receiver, and low-energy results arrive
 * through bgxReceiver from BGXpressService. Both paths filter by name and store ModelAvailable
 * entries in availableDevices, keyed by trimmed address, and a rebuilt BlAvlSBtAdapter shows that
 * map. Scanning starts only after fine location is granted; on API 29 and up the location settings
 * check runs first, and a 10-second runnable restarts both scans unless the user paused them.
 * Choosing a device runs FetchDeviceInfo and then ServerLoginTask, which share state through
 * AppVars; a successful login tears down receivers and scans, sets skipCleanup and finishes, so
 * onDestroy does not repeat the teardown.
 */
package syvitor.tele_patient.MainCode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import syvitor.tele_patient.Adapters.BlAvlSBtAdapter;
import syvitor.tele_patient.BGX.BGXpressService;
import syvitor.tele_patient.Interfaces.BlInfoListener;
import syvitor.tele_patient.ModelPatterns.ModelAvailable;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Services.BluetoothConnectionService;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;
import syvitor.tele_patient.Utilities.SettingsIntents;
import syvitor.tele_patient.quicktour.pref.PreferencesManager;
import syvitor.tele_patient.quicktour.utils.SpotlightSequence;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBtDevice extends AppCompatActivity implements View.OnClickListener, BlInfoListener {

    public final String logTag = SelectBtDevice.class.getSimpleName();
    /**
     * These interval values go into the LocationRequest built in requestLocationSettings: 10 000
     * ms between updates and 5 000 ms as the fastest rate.
     */
    public final long LOCATION_INTERVAL_MS = 10 * 1000;
    public final long LOCATION_FASTEST_INTERVAL_MS = 5 * 1000;
    public final int LOCATION_PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY;

    /**
     * Keys passed to SpotlightSequence for the three tour steps that the quick-tour click handler
     * adds.
     */
    public final String SPOTLIGHT_BT_STATE_ID = "chkblstate";
    public final String SPOTLIGHT_PAIRED_ID = "chkpairedlist";
    public final String SPOTLIGHT_SEARCH_ID = "chekcserchdev";
    /**
     * Classic discovery keeps a device when its name contains any entry here. BL appends a
     * trailing space to the name before this check.
     */
    public final String[] BGX_NAME_FILTERS = {"Recobro", "Spectra"};
    /**
     * The BGX scan matches low-energy names against these entries with contains. getBlAvInfo then
     * takes the serial as everything after the first three characters of the name.
     */
    public final String[] BGX_BLE_NAME_FILTERS = {"Rec"};

    public BluetoothConnectionService btConnectionService;
    public Button searchButton;
    /**
     * Created while the activity is constructed on the main thread, so scanStopRunnable and its
     * restarts run on the UI thread and may touch views.
     */
    public final Handler scanHandler = new Handler();
    public Runnable scanStopRunnable;
    /**
     * Holds the records already reported by the BGX scan and is used to drop repeat discoveries by
     * "uuid". startScanning replaces it with an empty list on each scan start.
     */
    public ArrayList<Map<String, String>> bgxDevices;
    /**
     * Mirrors the scan state that the BGX service broadcasts. startScanning sends a start only
     * while this is false.
     */
    public boolean isScanning;
    /**
     * Set once any scan start has been sent, so every later start first sends a stop to the
     * service.
     */
    public boolean scanStarted;
    public ImageView kioskSettingsIcon;

    /**
     * Written only by the MyHandler constructor.
     */
    public WeakReference<BTScreen> mainActivityWeakReference = null;
    public SessionManagement sessionManagement;
    /**
     * Set just before a successful login finishes the activity, after that path has done its own
     * teardown. onDestroy then skips unregistering receivers and stopping scans a second time.
     */
    public boolean skipCleanup;

    /**
     * Builds the screen, shows the adapter state in the switch and starts monitoring once fine
     * location is granted. The switch listener is attached before setChecked is called here, so a
     * state change at this point already runs bluetoothToggleListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        domainPrefs = SharePreferForDomainName.getInstanceDomain();
        deviceCheckUrl = AppCons.BASE_URL + "extra/check_device_register?check_device_register";
        loginUrl = AppCons.BASE_URL + "user/login_without_pass";
        super.onCreate(savedInstanceState);
        // These global flags are reset on every creation. SearchBtnClick at 0 means the next tap
        // on the search button counts as a pause.
        AppVars.IsDataAvMain = false;
        AppVars.SearchBtnClick = 0;
        // Slide-in transition on entry; finish plays the mirrored pair.
        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        setContentView(R.layout.activity_select_bt_device);

        context = this;
        AppVars.isThreadConnected = false;
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        kioskSettingsIcon = findViewById(R.id.kiosk_settings);
        kioskSettingsIcon.setVisibility(View.GONE);
        // The icon starts hidden. When it is shown, a tap opens the kiosk settings dialog.
        kioskSettingsIcon.setOnClickListener(view -> {
            showKioskDialog();
        });
        titleText = (TextView) findViewById(R.id.txt_action_title);
        titleText.setText(R.string.title_name_dev);
        sessionManagement = SessionManagement.getInstance();
        blinkHandler = new Handler();
        emptyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        turnOnText = (TextView) findViewById(R.id.txt_turn_on);
        bluetoothSwitch = (Switch) findViewById(R.id.switch_bt);
        searchButton = (Button) findViewById(R.id.btn_search_devices);

        deviceList = (RecyclerView) findViewById(R.id.list_available);
        autoConnectLayout = (LinearLayout) findViewById(R.id.lnr_auto_connect);
        autoConnectProgress = (ProgressBar) findViewById(R.id.progressMain);
        autoPairedMsg = (TextView) findViewById(R.id.txt_auto_paired_msg);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        deviceList.setLayoutManager(linearLayoutManager);
        nullAvailableText = (TextView) findViewById(R.id.txt_null_available);
        searchProgress = (ProgressBar) findViewById(R.id.progress_available);
        // MULTIPLY tints the indeterminate drawable with the white color resource.
        searchProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.txt_white),
                PorterDuff.Mode.MULTIPLY);

        bluetoothSwitch.setOnCheckedChangeListener(bluetoothToggleListener);
        searchButton.setOnClickListener(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        availableDevices = new HashMap<>();
        // A missing adapter leaves the switch untouched and only shows a snackbar. The toggle
        // listener repeats the same null check on every change.
        if (bluetoothAdapter == null) {
            SnackBarView.snackBarView(toolbar, "Bluetooth Adapter not found");
        } else if (bluetoothAdapter.isEnabled()) {
            bluetoothSwitch.setChecked(true);
            turnOnText.setVisibility(View.INVISIBLE);
            deviceList.setVisibility(View.VISIBLE);
        } else {
            bluetoothSwitch.setChecked(false);
            turnOnText.setVisibility(View.VISIBLE);
            turnOnText.setText("Turn On Bluetooth to see available devices");
            deviceList.setVisibility(View.INVISIBLE);
        }

        quickImage = (ImageView) findViewById(R.id.img_quick);
        quickImage.setVisibility(View.VISIBLE);
        quickText = (TextView) findViewById(R.id.txt_quick);
        quickText.setVisibility(View.VISIBLE);
        quickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tour restarts from its first step: the PreferencesManager state is reset,
                // then the sequence is posted after AppCons.DILAY_TIME on the main looper.
                PreferencesManager preferencesManager = new PreferencesManager(SelectBtDevice.this);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                preferencesManager.resetAll();

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SpotlightSequence.getInstance(SelectBtDevice.this, null)
                                .addSpotlight(bluetoothSwitch, "Check Bluetooth state", "check bluetooth state its on or off", SPOTLIGHT_BT_STATE_ID)
                                .addSpotlight(turnOnText, "Check Bluetooth Name", "Check Bluetooth name and selected it", SPOTLIGHT_PAIRED_ID)
                                .addSpotlight(searchButton, "Search Device", "All Recobro device search", SPOTLIGHT_SEARCH_ID)
                                .startSequence();
                    }
                }, AppCons.DILAY_TIME);


            }
        });

        // Fine location is a runtime permission from API 23 on. Until it is granted nothing is
        // scanned, and the answer comes back in onRequestPermissionsResult with request code 1001.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            } else {
                startBluetoothMonitoring();
            }
        } else {
            startBluetoothMonitoring();
        }

        // When kiosk mode is on, the activity pins itself with startLockTask unless the app is
        // already in lock task mode.
        if (AppVars.proximityKioskMode && !LoginScreen.isAppInLockTaskMode(this)) {
            startLockTask();
        }


    }

    /**
     * Drives Bluetooth from the switch. Turning it on clears the list and installs an empty
     * adapter, then either asks the system to enable Bluetooth (the result arrives in
     * onActivityResult with code 0) or starts both scans at once. Turning it off disables the
     * adapter, cancels classic discovery and resets the button text and views. The setChecked
     * calls in onStart, onActivityResult and the adapter-state broadcast run this listener
     * whenever they change the checked state.
     */
    public CompoundButton.OnCheckedChangeListener bluetoothToggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
            if (bluetoothAdapter == null) {
                SnackBarView.snackBarView(nullAvailableText, "Bluetooth Adapter not found");
            } else if (bluetoothSwitch.isChecked()) {
                AppVars.BT_ON_OFF = "ON";
                searchProgress.setVisibility(View.VISIBLE);
                autoConnectProgress.setVisibility(View.VISIBLE);
                turnOnText.setVisibility(View.GONE);
                nullAvailableText.setVisibility(View.GONE);
                deviceList.setVisibility(View.VISIBLE);
                availableDevices.clear();
                deviceAdapter = new BlAvlSBtAdapter(SelectBtDevice.this, availableDevices, SelectBtDevice.this);
                deviceList.setAdapter(deviceAdapter);
                // Enabling is asynchronous, so scanning waits for RESULT_OK in onActivityResult,
                // which runs startDiscovery and startBgxService.
                if (!bluetoothAdapter.isEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, 0);
                } else {
                    startScanning();
                    startDiscovery();
                }
            } else {
                AppVars.BT_ON_OFF = "OFF";
                searchButton.setText(R.string.search_for_devices);
                bluetoothAdapter.disable();
                bluetoothAdapter.cancelDiscovery();
                turnOnText.setVisibility(View.VISIBLE);
                nullAvailableText.setVisibility(View.GONE);
                deviceList.setVisibility(View.GONE);
                searchProgress.setVisibility(View.INVISIBLE);
                autoConnectProgress.setVisibility(View.INVISIBLE);
            }

        }
    };


    /**
     * Plays the exit slide whenever the activity finishes, including after a successful login.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    /**
     * Receives the device picked in the list through BlInfoListener, records it in
     * SessionManagement, and sets product type and serial before checking registration with
     * FetchDeviceInfo. A classic name such as "Abc 42 " splits on spaces into ["Abc", "42"], which
     * gives PRODUCT_TYPE "Abc" and SERIAL_NUM "42". A name without a space gives one part and only
     * a toast. Without a network connection no request is sent and the progress row is hidden.
     */
    @Override
    public void getBlAvInfo(String deviceName, String deviceAddress, int position, String deviceType) {
        sessionManagement.setForLoginAndPairedRecobro(deviceAddress, deviceName, position, deviceType);
        sessionManagement.foundRecobro(deviceName);
        // The type string was set from the R.string.classical or R.string.ble resource when the
        // entry was added, so it decides how the name is parsed.
        if (deviceType.equalsIgnoreCase(getString(R.string.classical))) {
            // classic device names are "<product type> <serial number>"
            String[] nameParts = deviceName.split(" ");
            if (nameParts.length > 1) {
                AppVars.PRODUCT_TYPE = nameParts[0];
                AppVars.SERIAL_NUM = nameParts[1];
                sessionManagement.setRecobroSerial(AppVars.SERIAL_NUM);
                if (CheckNetwork.isNetwork(this)) {
                    autoPairedMsg.setText("Please Wait, login...");
                    autoConnectProgressBar(true);
                    new FetchDeviceInfo().execute();
                } else {
                    autoPairedMsg.setText("Please Check Network Connection...");
                    autoConnectProgressBar(false);
                    SnackBarView.snackBarView(quickText, "Please Check Your Internet");
                }
            } else {
                Toast.makeText(this, "Not a valid device.Choose Recobro or Spectra Monitors only.", Toast.LENGTH_SHORT).show();
            }
        } else if (deviceType.equalsIgnoreCase(getString(R.string.ble))) {
            AppVars.PRODUCT_TYPE = "Recobro";
            // The serial is everything after the first three characters, which is the length of
            // the "Rec" filter. For example, "Rec9001" gives SERIAL_NUM "9001".
            AppVars.SERIAL_NUM = deviceName.substring(3);
            sessionManagement.setRecobroSerial(AppVars.SERIAL_NUM);
            if (CheckNetwork.isNetwork(this)) {
                autoPairedMsg.setText("Please Wait, login...");
                autoConnectProgressBar(true);
                new FetchDeviceInfo().execute();
            } else {
                autoPairedMsg.setText("Pleas Check Network Connection...");
                autoConnectProgressBar(false);
                SnackBarView.snackBarView(quickText, "Please Check Your Internet");
            }
        } else {
            Toast.makeText(this, "Not a valid device.Choose Recobro or Spectra Monitors only.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the last request stored status 1 in AppVars.SERVER_STATUS.
     */
    public boolean isServerConnected() {
        return AppVars.SERVER_STATUS == 1 ? true : false;
    }

    /**
     * Starts classic discovery only when the adapter is on and idle, so repeated calls from the
     * timer and from broadcasts do not restart a running inquiry. Results arrive in BL as
     * ACTION_FOUND and end with ACTION_DISCOVERY_FINISHED.
     */
    public final void startDiscovery() {
        if (bluetoothAdapter.isEnabled() && !bluetoothAdapter.isDiscovering()) {
            searchProgress.setVisibility(View.VISIBLE);
            searchButton.setText(R.string.btn_search_txt);
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.startDiscovery();
        }
    }

    /**
     * Starts BGXpressService, registers bgxReceiver once and starts a low-energy scan; later calls
     * reuse the receiver because the field is already set. The receiver tracks the scan state and
     * adds newly discovered devices whose names pass BGX_BLE_NAME_FILTERS. On a GATT handle error
     * it cancels that connection and tells the user how to reset the bonding.
     */
    public final void startBgxService() {
        if (bgxDevices == null) {
            bgxDevices = new ArrayList<>();
        }
        startService(new Intent(this, BGXpressService.class));

        if (bgxReceiver == null) {
            bgxReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    String action = intent.getAction();
                    switch (action) {
                        case "com.silabs.bgx.intent.scan-mode-change":
                            // Keeps isScanning in step with the service, so startScanning knows
                            // whether a new start is needed.
                            isScanning = intent.getBooleanExtra("isscanning", false);
                            if (intent.getBooleanExtra("scanFailed", false)) {
                                intent.getIntExtra("error", 0);
                            }
                            break;
                        case "com.silabs.bgx.intent.scan-device-discovered":
                            // The code reads "uuid", "name" and "rssi" from each record. The uuid
                            // is compared case-insensitively against bgxDevices to skip devices
                            // already seen in this scan.
                            HashMap<String, String> device = (HashMap<String, String>) intent.getSerializableExtra("DeviceRecord");
                            String bdaddr = device.get("uuid");
                            Boolean found = false;
                            for (int i = 0; i < bgxDevices.size(); i++) {
                                HashMap<String, String> dev = (HashMap<String, String>) bgxDevices.get(i);
                                if (bdaddr.equalsIgnoreCase(dev.get("uuid"))) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                bgxDevices.add(device);
                                // The list is re-sorted by the "rssi" string of each record after
                                // every addition.
                                Collections.sort(bgxDevices, new Comparator<Map<String, String>>() {
                                    @Override
                                    public int compare(Map<String, String> p1, Map<String, String> p2) {
                                        return p1.get("rssi").compareTo(p2.get("rssi"));
                                    }
                                });
                                String name = device.get("name");
                                for (int i = 0; i < BGX_BLE_NAME_FILTERS.length; i++) {
                                    if (name.contains(BGX_BLE_NAME_FILTERS[i])) {
                                        ModelAvailable modelAvailable = new ModelAvailable();
                                        modelAvailable.setDeviceName(name);
                                        modelAvailable.setDeviceMac(bdaddr);
                                        modelAvailable.setOnyDevAddress(bdaddr);
                                        modelAvailable.setDeviceType(getString(R.string.ble));
                                        // A device reported again under the same address replaces
                                        // its entry instead of adding a row, and the adapter is
                                        // rebuilt and reattached after each put.
                                        availableDevices.put(bdaddr.trim(), modelAvailable);
                                        if (availableDevices.size() > 0) {
                                            deviceAdapter = new BlAvlSBtAdapter(context, availableDevices, SelectBtDevice.this);
                                            deviceList.setVisibility(View.VISIBLE);
                                            nullAvailableText.setVisibility(View.GONE);
                                            deviceList.setAdapter(deviceAdapter);
                                        }
                                    }
                                }
                            }
                            break;
                        case "com.silabs.bgx.gatt.invalid":
                            String bdAddr = intent.getStringExtra("DeviceAddress");
                            String btName = intent.getStringExtra("DeviceName");
                            // The faulty connection is cancelled first. A dialog then asks the
                            // user to forget the device and turn Bluetooth off and on; its button
                            // only closes the dialog.
                            BGXpressService.startActionBGXCancelConnect(context, bdAddr);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Invalid GATT Handles");
                            builder.setMessage("The bonding information on this device is invalid (probably due to a firmware update). You should select " + btName + " in the Bluetooth Settings and choose \"Forget\" and then turn Bluetooth off and back on.");
                            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            break;
                    }
                }
            };
            // The receiver is registered once per activity, and either onDestroy or a successful
            // login unregisters it.
            IntentFilter intentFilter = new IntentFilter("com.silabs.bgx.intent.scan-device-discovered");
            intentFilter.addAction("com.silabs.bgx.intent.connection-status-change");
            intentFilter.addAction("com.silabs.bgx.intent.scan-mode-change");
            intentFilter.addAction("com.silabs.bgx.gatt.invalid");

            registerReceiver(bgxReceiver, intentFilter);
        }
        startScanning();
    }

    /**
     * Registers BL for discovery, adapter-state and location-provider broadcasts, checks location
     * settings, starts both scans and schedules scanStopRunnable to rerun them every 10 seconds.
     * It runs from onCreate when fine location is already granted. Otherwise it runs once the
     * permission is granted, through onRequestPermissionsResult or on return from the app settings
     * screen.
     */
    public final void startBluetoothMonitoring() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(BL, filter);

        requestLocationSettings();
        startDiscovery();
        startBgxService();

        // restart the scan every 10 seconds
        scanStopRunnable = new Runnable() {
            @Override
            public void run() {
                // While the search is paused (SearchBtnClick is 1), the runnable only reschedules
                // itself, so scanning stays off until the next tap sets the counter back to 0.
                // Otherwise it clears isScanning so that startScanning sends a fresh
                // stop-and-start pair, restarts classic discovery if idle, and reposts itself.
                // Calling removeCallbacks before postDelayed keeps a single copy pending.
                if (AppVars.SearchBtnClick == 1) {
                    scanHandler.postDelayed(scanStopRunnable, 10000L);
                    return;
                }
                isScanning = false;
                searchProgress.setVisibility(View.VISIBLE);
                searchButton.setText(R.string.btn_search_txt);
                startScanning();
                startDiscovery();
                scanHandler.removeCallbacks(scanStopRunnable);
                scanHandler.postDelayed(scanStopRunnable, 10000L);
            }
        };
        scanHandler.postDelayed(scanStopRunnable, 10000L);
    }

    /**
     * Shows a dialog that switches kiosk mode and opens system settings screens. Toggling the
     * switch saves the mode and enters or leaves lock task mode. Each settings button first leaves
     * lock task mode when kiosk mode is on and the app is not device owner, since lock task mode
     * keeps other screens from coming forward. The window is sized after it is shown, with its
     * height wrapping the content.
     */
    public final void showKioskDialog() {
        Dialog dialog = new Dialog(this);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_kiosk_settings);
        Button wifiKiosk = (AppCompatButton) dialog.findViewById(R.id.wifiKiosk);
        Button mobileKiosk = (AppCompatButton) dialog.findViewById(R.id.mobileDataKiosk);
        Button locationKiosk = (AppCompatButton) dialog.findViewById(R.id.locationKiosk);
        Button googlePlayKiosk = (AppCompatButton) dialog.findViewById(R.id.googlePlayKiosk);
        Button settings = (AppCompatButton) dialog.findViewById(R.id.phnSettingsKiosk);
        SwitchMaterial kioskSwitch = (SwitchMaterial) dialog.findViewById(R.id.switchKiosk);
        kioskSwitch.setChecked(AppVars.proximityKioskMode);

        SettingsIntents settingsIntents = SettingsIntents.getInstance();

        kioskSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new mode is saved through SessionManagement and mirrored in AppVars before
                // any lock task change.
                AppVars.proximityKioskMode = kioskSwitch.isChecked();
                sessionManagement.setProximityKioskMode(AppVars.proximityKioskMode);
                if (AppVars.proximityKioskMode) {
                    if (!LoginScreen.isAppInLockTaskMode(SelectBtDevice.this)) {
                        startLockTask();
                    }

                    // When the app is not the default launcher, the FakeHome component is enabled
                    // only while the home intent is sent, and is then returned to its default
                    // state.
                    if (!LoginScreen.isDefaultLauncherApp(SelectBtDevice.this)) {
                        PackageManager pmLauncher = context.getPackageManager();
                        ComponentName componentNameLauncher = new ComponentName(context, FakeHome.class);
                        // enable the fake home activity while the home intent is launched
                        pmLauncher.setComponentEnabledSetting(componentNameLauncher, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        Intent intentLauncher = new Intent(Intent.ACTION_MAIN);
                        intentLauncher.addCategory(Intent.CATEGORY_HOME);
                        context.startActivity(intentLauncher);
                        // restore the fake home activity's default state
                        pmLauncher.setComponentEnabledSetting(componentNameLauncher, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                    }
                } else {
                    // Leaving kiosk mode also clears this package's preferred activities, but only
                    // when the app is currently the default launcher.
                    stopLockTask();
                    if (LoginScreen.isDefaultLauncherApp(SelectBtDevice.this)) {
                        getPackageManager()
                                .clearPackagePreferredActivities(getPackageName());
                    }
                }
                // Device policies are reapplied with the new mode both when turning it on and when
                // turning it off.
                SplashScreen.setDefaultCosuPolicies(SelectBtDevice.this, (AppVars.proximityKioskMode));
            }
        });

        wifiKiosk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.deviceOwner && AppVars.proximityKioskMode) {
                    stopLockTask();
                }
                settingsIntents.showWifiScreen();
            }
        });
        mobileKiosk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.deviceOwner && AppVars.proximityKioskMode) {
                    stopLockTask();
                }
                settingsIntents.showMobileDataScreen();
            }
        });
        locationKiosk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.deviceOwner && AppVars.proximityKioskMode) {
                    stopLockTask();
                }
                settingsIntents.showLocationScreen();
            }
        });

        googlePlayKiosk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.deviceOwner && AppVars.proximityKioskMode) {
                    stopLockTask();
                }
                LoginScreen.openPlayStore(SelectBtDevice.this);
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppVars.deviceOwner && AppVars.proximityKioskMode) {
                    stopLockTask();
                }
                settingsIntents.showSettingScreen();
            }
        });

        try {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            if (!LoginScreen.isTablet(this)) {

                // For example, with AppVars.maxWidth at 1000 the dialog is 900 wide on a phone and
                // 650 on a tablet.
                layoutParams.width = (int) (AppVars.maxWidth * 0.90);
            } else {
                layoutParams.width = (int) (AppVars.maxWidth * 0.65);
            }

            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            try {
                if (!dialog.isShowing()) {
                    dialog.show();
                }

                if (dialog.getWindow() != null) {
                    dialog.getWindow().setAttributes(layoutParams);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first startBgxService call and kept for the life of the activity.
     */
    public BroadcastReceiver bgxReceiver;

    /**
     * Starts a BGX low-energy scan when Bluetooth is on and fine location is granted, and does
     * nothing otherwise. The dedupe list is emptied first, so devices seen in an earlier scan are
     * reported again. No start is sent while isScanning is true, and once a scan has been started
     * before, a stop is sent ahead of each new start.
     */
    public final void startScanning() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled() &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            bgxDevices = new ArrayList<>();
            if (!isScanning) {
                if (scanStarted) {
                    BGXpressService.startActionStopScan(this);
                }
                scanStarted = true;
                BGXpressService.startActionStartScan(this);
            }
        }
    }

    /**
     * Handles three returns: code 0 from the Bluetooth enable request, 49 from the location
     * settings resolution started in requestLocationSettings, and 1001 from the app details screen
     * opened by showLocationPermissionDialog.
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepting the enable request clears the old list and starts both scans. Declining turns
        // the switch back off, which runs the off branch of the toggle listener.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                availableDevices.clear();
                if(deviceAdapter != null) {
                    deviceAdapter.notifyDataSetChanged();
                }
                startDiscovery();
                startBgxService();
            } else if (resultCode == RESULT_CANCELED) {
                bluetoothSwitch.setChecked(false);
            }
        } else if (requestCode == 49) {
            // Clearing locationRequested lets requestLocationSettings ask again. If the user
            // cancelled but GPS is in fact on, nothing more happens; if GPS is still off, a
            // non-cancelable dialog asks again.
            locationRequested = false;
            if (resultCode == RESULT_CANCELED) {
                if (locationManager == null) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                }
                boolean gps_enabled = false;
                // Exceptions will be thrown if provider is not permitted.
                try {
                    gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!gps_enabled) {
                    showLocationDialog();
                }
            } else if (resultCode == RESULT_OK) {
                startDiscovery();
                startBgxService();
            }
        } else if (requestCode == 1001) {
            // The permission is checked again here because the settings screen returns no grant
            // result.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                showLocationPermissionDialog();
            } else {
                startBluetoothMonitoring();
            }
        }
    }

    /**
     * A grant starts full monitoring. On denial, startScanning sends nothing because it checks the
     * permission, startDiscovery still runs if the adapter is on, and the user is asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startBluetoothMonitoring();
            } else {
                startScanning();
                startDiscovery();
                showLocationPermissionDialog();
            }
        }
    }

    /**
     * The search button steps through AppVars.SearchBtnClick. From 0, a tap makes it 1, which
     * clears the list, cancels discovery, stops the BGX scan and shows "Start Again". The next tap
     * makes it 2, which resets it to 0 and starts both scans. The == 2 check runs first, so after
     * that reset the == 1 block is skipped. With Bluetooth off, a tap asks to enable it and leaves
     * the counter unchanged.
     */
    @Override
    @SuppressLint({"SetTextI18n"})
    public void onClick(View v) {
        if (v == searchButton) {
            BluetoothAdapter BT = BluetoothAdapter.getDefaultAdapter();
            if (BT.isEnabled()) {
                // the first tap stops the search, the second one starts it again
                AppVars.SearchBtnClick++;

                if (AppVars.SearchBtnClick == 2) {
                    AppVars.SearchBtnClick = 0;
                    searchButton.setText(R.string.btn_search_txt);
                    if (bluetoothAdapter != null) {
                        availableDevices.clear();
                        if(deviceAdapter != null) {
                            deviceAdapter.notifyDataSetChanged();
                        }
                        startScanning();
                        startDiscovery();
                    } else {
                        SnackBarView.snackBarView(nullAvailableText, "Bluetooth Adapter not found");
                    }
                }
                if (AppVars.SearchBtnClick == 1) {
                    availableDevices.clear();
                    // Both classic discovery and BGX scanning stop, and scanStopRunnable sees the
                    // counter at 1 and does not restart them.
                    bluetoothAdapter.cancelDiscovery();
                    try {
                        BGXpressService.startActionStopScan(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    searchProgress.setVisibility(View.INVISIBLE);
                    searchButton.setText("Start Again");
                }
            } else {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                SelectBtDevice.this.startActivityForResult(intent, 0);

            }
        }
    }


    /**
     * Handler whose constructor stores the given reference in the enclosing activity's
     * mainActivityWeakReference field.
     */
    public class MyHandler extends Handler {

        public MyHandler(WeakReference<BTScreen> mainActivityWeakReference) {
            SelectBtDevice.this.mainActivityWeakReference = mainActivityWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            }
        }

    }

    /**
     * Posts SERIAL_NUM to deviceCheckUrl as a multipart form in the background and stores the
     * parsed status in AppVars.SERVER_STATUS. Status 1 moves on to ServerLoginTask, and status 0
     * opens FetchLatLong for registration. Any other value, including -1 for an unparsable reply,
     * shows an error.
     */
    public class FetchDeviceInfo extends AsyncTask<String, Integer, String> {

        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {

            try {

                try {
                    MultipartUtility multipartUtility = new MultipartUtility(deviceCheckUrl, "UTF-8");
                    multipartUtility.addFormField("device_serial", AppVars.SERIAL_NUM);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }

            try {
                int server_status_code = parseDeviceInfo(response);
                AppVars.SERVER_STATUS = server_status_code;
                SelectBtDevice.this.isServerConnected();
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            int server_status_code = AppVars.SERVER_STATUS;
            // For example, a reply with "status" 1 starts the login. A reply with 0 marks the
            // device unregistered and opens FetchLatLong. A reply with 2 falls through to the
            // error branch.
            if (server_status_code == 1) {
                sessionManagement.isDeviceRegister(true, AppVars.SERIAL_NUM);
                autoPairedMsg.setText("Please Wait, login now...");
                autoConnectProgressBar(true);
                new ServerLoginTask().execute();
            } else if (server_status_code == 0) {

                autoPairedMsg.setText("Device Not Register...");
                autoConnectProgressBar(false);
                AppVars.isAlreadyRegister = 2;
                sessionManagement.isDeviceRegister(false, AppVars.SERIAL_NUM);
                AppVars.IS_LOGIN_DEVICE = false;
                AppVars.RegAppUser = 1;
                Intent signupActivIntent = new Intent(SelectBtDevice.this, FetchLatLong.class);
                startActivity(signupActivIntent);
                // SERVER_MSG holds the "msg" field that parseDeviceInfo stored for status 0.
                if (AppVars.SERVER_MSG.equalsIgnoreCase("device not found")) {
                    SnackBarView.snackBarView(quickText, "Device not Register, Kindly Register");
                }

            } else {
                autoPairedMsg.setText("Something Went Wrong...");
                SnackBarView.snackBarView(quickText, "Technical issue or server not responding,try again");
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            showRequestFailed();
        }

        /**
         * Reads "status". For 1 it copies the remaining-time, validity, serial and home-care
         * fields into the activity and AppVars; for 0 it copies only "msg". Any other status is
         * returned without storing anything. A missing key or non-JSON input throws JSONException
         * to the caller, which records -1.
         */
        public final int parseDeviceInfo(String jsonResponse) throws JSONException {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                AppVars.isAlreadyRegister = 1;
                daysLeft = jsonObject.getString("days_left");
                minutesLeft = jsonObject.getString("minute_left");
                hoursLeft = jsonObject.getString("hour_left");
                secondsLeft = jsonObject.getString("second_left");
                appValidity = jsonObject.getString("app_validity");
                deviceSerial = jsonObject.getString("device_serial");
                AppVars.IS_HOME_CARE = jsonObject.getString("is_homecare");

            } else if (status == 0) {
                AppVars.isAlreadyRegister = 2;
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }
    }

    /**
     * Filled by parseDeviceInfo when the device is registered.
     */
    public String daysLeft, minutesLeft, hoursLeft, secondsLeft, appValidity, deviceSerial;

    /**
     * Signs in by posting the trimmed serial number alone to loginUrl and stores the returned
     * status in AppVars.SERVER_STATUS. On success it saves the user fields and moves on to the
     * next screen. Failures are handled as in FetchDeviceInfo: an I/O or null-pointer error
     * cancels the task, and onCancelled reports it.
     */
    public class ServerLoginTask extends AsyncTask<String, Integer, String> {

        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {

            try {

                try {
                    MultipartUtility multipartUtility = new MultipartUtility(loginUrl, "UTF-8");
                    multipartUtility.addFormField("user_num", AppVars.SERIAL_NUM.trim());
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }
            // parseLoginResponse catches its own JSON errors, so an empty or malformed reply
            // yields -1 and the generic error toast, unless the task was already cancelled.
            int login_status_code = parseLoginResponse(response);
            AppVars.SERVER_STATUS = login_status_code;
            SelectBtDevice.this.isServerConnected();
            return response;
        }

        @Override
        public void onPostExecute(String s) {  //onPostExecute displays the results of the AsyncTask.

            int login_status_code = AppVars.SERVER_STATUS;
            if (login_status_code == 1) {
                // A successful "S" login whose AppVars.USER_TYPE is "viewer" is refused with a
                // toast, and the activity stays open.
                if (loginType.equals("S") && AppVars.USER_TYPE.equals("viewer")) {
                    Toast.makeText(context, "Invalid Remote Viewer Number", Toast.LENGTH_LONG).show();
                } else {
                    context = SelectBtDevice.this;

                    // The user fields parsed from the reply are committed synchronously to shared
                    // preferences before the next screen starts.
                    SharedPreferences sharedPref = getSharedPreferences(
                            "clarity_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("pref_mob_verified", AppVars.MOB_VERIFIED);
                    editor.putString("pref_user_mob", AppVars.USER_MOB);
                    editor.putString("pref_user_id", AppVars.USER_UID);
                    editor.putString("pref_login_type", AppVars.USER_LOGIN_TYPE);
                    editor.putString("pref_user_mob_cc", AppVars.PREF_USER_MOB_CC);
                    editor.putString("pref_device_serial", AppVars.DEVICE_SERIAL_FROM_API);
                    editor.putString("is_home_care", AppVars.IS_HOME_CARE);
                    editor.commit();

                    AppVars.PREF_USER_MOB_CC = getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).getString("pref_user_mob_cc", "");

                    // Teardown happens here rather than in onDestroy: receivers are unregistered,
                    // discovery is cancelled and the BGX scan is stopped. Each unregister and the
                    // scan stop are wrapped so that one failure does not skip the rest, and
                    // skipCleanup then tells onDestroy not to repeat them.
                    try {
                        if (BL != null) {
                            unregisterReceiver(BL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                     if (bluetoothAdapter.isDiscovering()) {
                         bluetoothAdapter.cancelDiscovery();
                     }
                    try {
                        if (bgxReceiver != null) {
                            unregisterReceiver(bgxReceiver);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        BGXpressService.startActionStopScan(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A verified mobile number leads to BTScreen, with NEW_SCREEN 2 and the chosen
                    // device's address and name from SessionManagement, after a broadcast asks the
                    // login activity to close. Otherwise VerifyOTPActivity opens with isVerified
                    // "N".
                    if (AppVars.MOB_VERIFIED.equalsIgnoreCase("Y")) {
                        Intent btList = new Intent(SelectBtDevice.this, BTScreen.class);
                        btList.putExtra("NEW_SCREEN", 2);
                        btList.putExtra("DeviceAddress", sessionManagement.getForLoginAddress());
                        btList.putExtra("DeviceName", sessionManagement.getForLoginName());
                        sendBroadcast(new Intent("destroy-login-activity"));
                        startActivity(btList);

                    } else {
                        Intent VerifyMobNo = new Intent(SelectBtDevice.this, VerifyOTPActivity.class);
                        VerifyMobNo.putExtra("isVerified", "N");
                        startActivity(VerifyMobNo);
                    }

                    // The periodic restart is removed before finishing, so it cannot post scans
                    // after the activity is gone.
                    scanHandler.removeCallbacks(scanStopRunnable);
                    skipCleanup = true;
                    SelectBtDevice.this.finish();
                }

            } else if (login_status_code == 0) {

                // For status 0, SERVER_MSG is the "msg" field of the reply, shown as it is.
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            showRequestFailed();
        }

        /**
         * Returns the reply's "status", or -1 when the reply is not valid JSON or has no "status".
         * For status 1 it stores loginType and copies the user fields, with the set chosen by
         * "login_type": "M" reads the country code, while "S" reads the home-care flag and device
         * serial. A JSON error after the status is read keeps that status, and any fields read
         * before the error stay set.
         */
        public final int parseLoginResponse(String jsonResponse) {

            int status = -1;

            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);

                status = jsonObject.getInt("status");
                if (status == 1) {

                    loginType = jsonObject.getString("login_type");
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

                } else if (status == 0) {
                    AppVars.SERVER_MSG = jsonObject.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return status;
        }
    }

    /**
     * Set by parseLoginResponse on a successful login and checked in
     * ServerLoginTask.onPostExecute.
     */
    public String loginType = "";
    public String deviceCheckUrl = AppCons.BASE_URL + "extra/check_device_register?check_device_register";
    public String loginUrl = AppCons.BASE_URL + "user/login_without_pass";

    /**
     * Keeps the service taken from the BluetoothConnectionService binder; a disconnection leaves
     * the reference unchanged.
     */
    public final ServiceConnection btServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BluetoothConnectionService.MyBinder myBinder = (BluetoothConnectionService.MyBinder) service;
            btConnectionService = myBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public SharePreferForDomainName domainPrefs = SharePreferForDomainName.getInstanceDomain();
    public SocketSenderService socketSenderService;
    /**
     * Stores the bound SocketSenderService and records the binding state in AppVars.mBoundST.
     */
    public final ServiceConnection socketServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SocketSenderService.MyBinder myBinder = (SocketSenderService.MyBinder) service;
            socketSenderService = myBinder.getService();
            AppVars.mBoundST = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppVars.mBoundST = false;
        }
    };
    public Handler blinkHandler;
    /**
     * Once posted, it shows the search progress bar and reposts itself every 200 ms until it is
     * removed from blinkHandler.
     */
    public Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            searchProgress.setVisibility(View.VISIBLE);
            blinkHandler.postDelayed(blinkRunnable, 200);
        }
    };

    /**
     * Hides the login progress and turns the switch on if it is off. That change runs
     * bluetoothToggleListener, which asks to enable Bluetooth when the adapter is off. Because
     * this runs on every start, a switch turned off does not stay off after leaving and returning.
     */
    @Override
    public void onStart() {
        super.onStart();
        autoConnectProgressBar(false);
        if (!bluetoothSwitch.isChecked()) {
            bluetoothSwitch.setTextOn("ON");
            bluetoothSwitch.setChecked(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-enters lock task mode on return when kiosk mode is on and the app is not device owner,
     * for example after a kiosk dialog button left it to open a settings screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!AppVars.deviceOwner && AppVars.proximityKioskMode && !LoginScreen.isAppInLockTaskMode(this)) {
            startLockTask();
        }
    }

    /**
     * Stops the periodic restart and classic discovery; the BGX scan keeps running.
     */
    public void stopDiscovery() {
        scanHandler.removeCallbacks(scanStopRunnable);
        bluetoothAdapter.cancelDiscovery();
    }


    /**
     * Releases the receivers, discovery and the BGX scan, unless a successful login already did so
     * and set skipCleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!skipCleanup) {
            scanHandler.removeCallbacks(scanStopRunnable);
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            BGXpressService.startActionStopScan(getApplicationContext());
            if (bgxReceiver != null) {
                unregisterReceiver(bgxReceiver);
            }
            try {
                if (BL != null) {
                    unregisterReceiver(BL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // handles location provider changes, adapter state changes and classic discovery results
    public final BroadcastReceiver BL = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Provider changes are handled before the switch, which has no case for this action.
            // With GPS on, the location dialog is dismissed and both scans start. With GPS off,
            // the settings check runs again, and locationRequested limits it to one pending
            // request.
            if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                if (locationManager == null) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                }
                boolean gps_enabled = false;
                // Exceptions will be thrown if provider is not permitted.
                try {
                    gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (gps_enabled) {
                    locationRequested = false;
                    if (locationAlert != null && locationAlert.isShowing()) {
                        locationAlert.dismiss();
                    }
                    startDiscovery();
                    startBgxService();
                } else {
                    requestLocationSettings();
                }
            }
            switch (action) {
                // The adapter state is mirrored into the switch, which runs
                // bluetoothToggleListener when its checked state changes. The intermediate
                // turning-on and turning-off states are ignored.
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_OFF) {
                        bluetoothSwitch.setChecked(false);
                        deviceList.setVisibility(View.GONE);
                    } else if (state == BluetoothAdapter.STATE_ON) {
                        bluetoothSwitch.setChecked(true);
                        deviceList.setVisibility(View.VISIBLE);
                    }
                }
                break;

                // When classic discovery ends, an empty map shows the no-devices text; otherwise
                // the list is rebuilt, the progress bar is hidden and the button text is reset.
                // The map also holds BGX devices, so a low-energy result alone is enough to show
                // the list.
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                    if (bluetoothAdapter.isEnabled()) {
                        if (availableDevices.size() == 0) {
                            deviceList.setVisibility(View.GONE);
                            nullAvailableText.setVisibility(View.VISIBLE);
                        } else {
                            deviceAdapter = new BlAvlSBtAdapter(SelectBtDevice.this, availableDevices, SelectBtDevice.this);
                            deviceList.setVisibility(View.VISIBLE);
                            nullAvailableText.setVisibility(View.GONE);
                            searchProgress.setVisibility(View.INVISIBLE);
                            searchButton.setText(R.string.search_for_devices);
                            deviceList.setAdapter(deviceAdapter);
                        }
                    }
                }
                break;

                case BluetoothDevice.ACTION_FOUND: {
                    BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A space is appended to the name before filtering, so "Abc 42" is stored as
                    // "Abc 42 " and the split in getBlAvInfo still gives two parts. A device with
                    // no name becomes "null " through string concatenation.
                    String deviceName = dev.getName() + " ";
                    String deviceHardAddress = dev.getAddress();
                    String deviceType = getString(R.string.classical);
                    for (int i = 0; i < BGX_NAME_FILTERS.length; i++) {
                        if (deviceName.contains(BGX_NAME_FILTERS[i])) {
                            ModelAvailable modelAvailable = new ModelAvailable();
                            modelAvailable.setDeviceName(deviceName);
                            modelAvailable.setDeviceMac(deviceHardAddress);
                            modelAvailable.setDeviceType(deviceType);
                            modelAvailable.setOnyDevAddress(deviceHardAddress);

                            // Each matching filter puts under the same address key, so a name that
                            // matches several filters still gives one entry.
                            availableDevices.put(dev.getAddress().trim(), modelAvailable);

                            if (availableDevices.size() > 0) {

                                deviceAdapter = new BlAvlSBtAdapter(context, availableDevices, SelectBtDevice.this);
                                deviceList.setVisibility(View.VISIBLE);
                                nullAvailableText.setVisibility(View.GONE);
                                turnOnText.setVisibility(View.GONE);
                                deviceList.setAdapter(deviceAdapter);
                            }
                        }
                    }
                }
                break;
            }
        }
    };
    public BluetoothAdapter bluetoothAdapter;
    public TextView nullAvailableText;
    public TextView turnOnText;
    public Switch bluetoothSwitch;
    public RecyclerView deviceList;
    /**
     * Devices shown in the list from both scan paths, keyed by trimmed address. BlAvlSBtAdapter is
     * rebuilt from this map after each change.
     */
    public HashMap<String, ModelAvailable> availableDevices;
    public BlAvlSBtAdapter deviceAdapter;
    public ImageView quickImage;
    public TextView quickText;
    public TextView autoPairedMsg;
    public TextView titleText;
    public ProgressBar searchProgress;
    public LinearLayout autoConnectLayout;
    public ProgressBar autoConnectProgress;
    public LocationRequest locationRequest;
    public Context context;
    public SettingsClient settingsClient;
    public LocationSettingsRequest locationSettingsRequest;
    public BroadcastReceiver emptyReceiver;
    public LocationManager locationManager;
    /**
     * True while a location settings check or its resolution dialog is pending. It is cleared when
     * that result returns, when GPS turns on, or from the location dialog.
     */
    public boolean locationRequested;
    /**
     * The reminder dialog from showLocationDialog, which BL dismisses once GPS turns on.
     */
    public AlertDialog locationAlert;

    /**
     * Non-cancelable prompt, shown when the location resolution was declined while GPS is still
     * off. Its only button clears the pending flag and runs the settings check again.
     */
    public void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Please turn on location to find Clarity bluetooth devices");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                locationRequested = false;
                requestLocationSettings();
                dialog.dismiss();
            }
        });
        locationAlert = builder.create();
        locationAlert.show();
    }

    /** A request cancelled on a network error: the wait ends and the user is told. */
    private void showRequestFailed() {
        autoPairedMsg.setText("Something Went Wrong...");
        autoConnectProgressBar(false);
        SnackBarView.snackBarView(quickText, "Technical issue or server not responding,try again");
    }

    /**
     * With true, both the login progress row and its bar are shown; with false, both are removed
     * from the layout.
     */
    public void autoConnectProgressBar(boolean b) {
        if (b) {
            autoConnectLayout.setVisibility(View.VISIBLE);
            autoConnectProgress.setVisibility(View.VISIBLE);
        } else {
            autoConnectLayout.setVisibility(View.GONE);
            autoConnectProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Non-cancelable prompt shown after fine location is denied. If the system will still show the
     * permission request, it is asked again with code 1001. Otherwise the app details settings
     * screen opens, also with code 1001, and onActivityResult checks the grant again.
     */
    public void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Location access necessary to connect with bluetooth device");
        builder.setCancelable(false);
        builder.setPositiveButton("TURN ON", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(SelectBtDevice.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Grant Location Permission from App Settings", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1001);
                }
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * On API 29 and up, and only when no request is pending, checks the GPS provider and, if it is
     * off, asks the location settings client to turn it on. The LocationRequest and the settings
     * request are built once and then reused, and setAlwaysShow makes the resolution dialog
     * appear. A resolvable failure starts that dialog with code 49, which onActivityResult
     * handles. SETTINGS_CHANGE_UNAVAILABLE only shows a toast.
     */
    public void requestLocationSettings() {
        if (Build.VERSION.SDK_INT >= 29 && !locationRequested) {
            if (locationManager == null) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            }
            boolean gps_enabled = false;
            // Exceptions will be thrown if provider is not permitted.
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!gps_enabled) {
                locationRequested = true;
                if (locationRequest == null) {
                    locationRequest = new LocationRequest();
                    locationRequest.setInterval(LOCATION_INTERVAL_MS);
                    locationRequest.setFastestInterval(LOCATION_FASTEST_INTERVAL_MS);
                    locationRequest.setPriority(LOCATION_PRIORITY);
                }
                if (locationSettingsRequest == null) {
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    builder.setAlwaysShow(true);
                    locationSettingsRequest = builder.build();
                }
                settingsClient = LocationServices.getSettingsClient(context);
                settingsClient.checkLocationSettings(locationSettingsRequest)
                        .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            }
                        })
                        .addOnFailureListener(this, new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // The failure is cast to ApiException to read the status code that
                                // selects the branch.
                                int statusCode = ((ApiException) e).getStatusCode();
                                switch (statusCode) {
                                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                                        try {
                                            ResolvableApiException rae = (ResolvableApiException) e;
                                            rae.startResolutionForResult(SelectBtDevice.this, 49);
                                        } catch (IntentSender.SendIntentException sie) {
                                        }
                                        break;
                                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                        String errorMessage = "Location settings are inadequate, and cannot be " +
                                                "fixed here. Fix in Settings.";
                                        Toast.makeText(SelectBtDevice.this, errorMessage, Toast.LENGTH_LONG).show();

                                }

                            }
                        });
            }
        }
    }

}
