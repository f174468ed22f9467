/*
 * Provides the shared base activity for screens that carry the app's navigation drawer, and holds
 * the logout, default-settings and notification-toggle actions reached from it. A subclass first
 * calls SetnavigationDrawerForAll with its own menu item id and toolbar. That call stores the
 * context, shows or hides drawer items by the saved login type, registers a broadcast receiver for
 * the stream menu item, and wires item clicks and the drawer toggle. Most actions change static
 * flags in AppVars before they start another activity or open a dialog. Logout and
 * default-settings loading also talk to other components through app broadcasts: socket shutdown
 * intents and per-row Bluetooth write requests built from NewMonitorUI.responseBuf.
 */
package syvitor.tele_patient.MainCode;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import syvitor.tele_patient.Interfaces.UpdateNeed;
import syvitor.tele_patient.Interfaces.UpdateVersionUpdated;
import syvitor.tele_patient.ModelPatterns.ModelPaired;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;

/**
 * Implements the update-check callback interfaces so it can be passed to CheckUpdatedNeed as both
 * listeners.
 */
public class AllNav extends AppCompatActivity implements UpdateVersionUpdated, UpdateNeed {

    /**
     * Fetched from the SessionManagement singleton by the setup, logout, notifications and
     * default-settings methods before use, so it stays null until one of them runs.
     */
    public SessionManagement sessionManagement;
    /**
     * Assigned only in SetnavigationDrawerForAll; setNavMenuItemThemeColors relies on it being set
     * first.
     */
    public NavigationView navigationView;
    /**
     * Null until SetnavigationDrawerForAll runs, so onBackPressed and getDrawerLayout depend on
     * that setup having happened.
     */
    public DrawerLayout drawerLayout;

    /**
     * Keeps a reference to the last update checker started from the drawer's update item.
     */
    public CheckUpdatedNeed checkUpdatedNeed;
    public static final String TAG = AllNav.class.getSimpleName();
    /**
     * Static adapter reference, assigned in logout when the login type is "S".
     */
    public static BluetoothAdapter bluetoothAdapter = null;

    /**
     * emptyValue is the value a CMS list string is compared against to decide whether the
     * load-settings item is shown.
     */
    public final String emptyValue = "", emptyText = "", emptyLabel = "";
    public final int zeroCount = 0;
    public Toolbar toolbar;
    /**
     * Positions of the drawer menu items, in the order the setup method reads them with getItem;
     * the menu must hold at least 14 items or getItem fails.
     */
    public int menuIndex0 = 0, menuIndex1 = 1, menuIndex2 = 2, menuIndex3 = 3, menuIndex4 = 4, menuIndex5 = 5,
            menuIndex6 = 6, menuIndex7 = 7, menuIndex8 = 8, menuIndex9 = 9, menuIndex10 = 10, menuIndex11 = 11,
            menuIndex12 = 12, menuIndex13 = 13;
    /**
     * Login type read from the "pref_login_type" preference; "M" and "S" are the two values that
     * change drawer visibility and logout behaviour.
     */
    public String loginType = "";

    /**
     * Context passed to SetnavigationDrawerForAll; showNotificationsDialog builds its dialog on
     * it, so that dialog needs the drawer setup to have run first.
     */
    public Context appContext;
    public LoadDefaultSettings defaultSettingsLoader;

    /**
     * Wipes the stored session: it clears all of "clarity_preferences" and resets the serial,
     * data-available flag and user id held in AppVars. sessionManagement must already be set,
     * which logout ensures before calling this.
     */
    public void AllSessionExpired() {

        AppVars.SERIAL_NUM = "";
        AppVars.IsDataAvMain = false;
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously, so the cleared preferences are on disk before the login
        // screen reads them.
        editor.commit();

        sessionManagement.sessionExpdired();


        AppVars.USER_UID = "";


    }

    public BroadcastReceiver streamModeMenuReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only by SetnavigationDrawerForAll, so the null check keeps
        // activities that never ran that setup from unregistering a receiver that was never
        // registered.
        if (streamModeMenuReceiver != null)
            unregisterReceiver(streamModeMenuReceiver);
    }

    /**
     * Sets up the drawer for the calling screen. currentId is the menu id of that screen, so
     * picking that item again does nothing. The toolbar hosts the drawer toggle, and context is
     * used for dialogs and toasts started from the menu. It must run after the activity's layout
     * holding navigation_view and drawer is set.
     */
    public void SetnavigationDrawerForAll(final int currentId, Toolbar toolbar, final Context context) {
        this.appContext = context;
        sessionManagement = SessionManagement.getInstance();
        this.toolbar = toolbar;
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        SharedPreferences loginData = getSharedPreferences("clarity_preferences", 0);
        // Mode 0 is Context.MODE_PRIVATE, the same preference file that AllSessionExpired clears.
        loginType = loginData.getString("pref_login_type", "");

        MenuItem nav_home = navigationView.getMenu().getItem(menuIndex0);
        MenuItem nav_add_on = navigationView.getMenu().getItem(menuIndex1);
        MenuItem nav_user_manage = navigationView.getMenu().getItem(menuIndex2);
        MenuItem nav_config = navigationView.getMenu().getItem(menuIndex3);
        MenuItem nav_load_settings = navigationView.getMenu().getItem(menuIndex4);
        MenuItem nav_update = navigationView.getMenu().getItem(menuIndex5);
        MenuItem nav_trend = navigationView.getMenu().getItem(menuIndex6);
        MenuItem nav_dspAlarm = navigationView.getMenu().getItem(menuIndex7);
        MenuItem nav_about = navigationView.getMenu().getItem(menuIndex8);
        MenuItem nav_menu_stream = navigationView.getMenu().getItem(menuIndex9);
        MenuItem nav_autoIbpWaveSettings = navigationView.getMenu().getItem(menuIndex10);
        MenuItem nav_autoIbpSeconds = navigationView.getMenu().getItem(menuIndex11);
        MenuItem nav_lockScreen = navigationView.getMenu().getItem(menuIndex12);
        MenuItem nav_globalNotifications = navigationView.getMenu().getItem(menuIndex13);

        // The "M" branch shows home, trends, about, the IBP items, lock screen and notifications,
        // and hides the setup and streaming items. A type other than "M" or "S" leaves every item
        // as the menu resource defines it.
        if (loginType.equalsIgnoreCase("M")) {
            nav_home.setVisible(true);
            nav_add_on.setVisible(false);
            nav_user_manage.setVisible(false);
            nav_config.setVisible(false);
            nav_load_settings.setVisible(false);
            nav_update.setVisible(false);
            nav_trend.setVisible(true);
            nav_dspAlarm.setVisible(false);
            nav_about.setVisible(true);
            nav_menu_stream.setVisible(false);
            nav_autoIbpSeconds.setVisible(true);
            nav_autoIbpWaveSettings.setVisible(true);
            nav_lockScreen.setVisible(true);
            nav_globalNotifications.setVisible(true);
        } else if (loginType.equalsIgnoreCase("S")) {
            nav_home.setVisible(true);
            nav_add_on.setVisible(true);
            nav_user_manage.setVisible(true);
            nav_config.setVisible(true);

            // The load-settings item is shown only once a CMS list has been saved. An empty string
            // hides it, and any other text shows it.
            String cmsListData = sessionManagement.getCmsList();

            if (cmsListData.equalsIgnoreCase(emptyValue))
                nav_load_settings.setVisible(false);
            else
                nav_load_settings.setVisible(true);

            nav_update.setVisible(true);
            nav_trend.setVisible(true);
            nav_dspAlarm.setVisible(true);
            nav_about.setVisible(true);

            // Shown here at first; the receiver registered below can then hide or show it again
            // while the activity lives.
            nav_menu_stream.setVisible(true);

            nav_autoIbpWaveSettings.setVisible(false);
            nav_autoIbpSeconds.setVisible(true);

            nav_autoIbpWaveSettings.setVisible(false);
            nav_lockScreen.setVisible(true);
            nav_globalNotifications.setVisible(true);
        }

        // Passes colorPrimary as the checked color, the same as the color used for the other
        // states, so checked and unchecked items look the same.
        setNavMenuItemThemeColors(ContextCompat.getColor(this, R.color.colorPrimary));

        // LocalCms and CmsListAdapter announce when a local CMS exists to stream to
        IntentFilter streamModeFilter = new IntentFilter("show-stream-mode-menu");
        // One receiver handles both actions. Any action other than "show-stream-mode-menu" hides
        // the stream item, so the visibility follows the last broadcast received.
        streamModeFilter.addAction("hide-stream-mode-menu");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver. The
        // reference is kept so onDestroy can unregister it.
        ContextCompat.registerReceiver(this, streamModeMenuReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                nav_menu_stream.setVisible(intent.getAction().equals("show-stream-mode-menu"));
            }
        }, streamModeFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The login type is copied into a final local so the anonymous listener reads the value
        // current at setup time.
        final String type = loginType;

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Flips the item's checked state, which drives the checked color from
                // setNavMenuItemThemeColors.
                menuItem.setChecked(!menuItem.isChecked());

                // Closes the drawer before the chosen action, so a new screen or dialog opens with
                // the drawer shut.
                getDrawerLayout(AllNav.this).closeDrawers();

                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {
                    case R.id.logout_menu:
                        logout();
                        return true;
                    case R.id.home_menu:
                        // Each case compares the chosen item with currentId; picking the item for
                        // the current screen returns without any action.
                        if (menuItem.getItemId() == currentId) {
                            //already in place
                            return true;
                        } else {

                            // Home depends on the login type: "S" goes to BTScreen and "M" to
                            // RemoteSelection. The switch happens only while AppVars.isHomeOpen is
                            // false, and this activity is finished so home replaces it.
                            if (type.equalsIgnoreCase("S")) {

                                if (!AppVars.isHomeOpen) {

                                    Intent intent = new Intent(getApplicationContext(), BTScreen.class);
                                    startActivity(intent);
                                    finish();
                                }

                            } else if (type.equalsIgnoreCase("M")) {

                                if (!AppVars.isHomeOpen) {

                                    Intent intent = new Intent(getApplicationContext(), RemoteSelection.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            return true;
                        }
                    case R.id.addon_menu:
                        if (menuItem.getItemId() == currentId) {
                            //already in place
                            return true;
                        } else {

                            // The other screens reset isHomeOpen and start on top without
                            // finishing this one, so Back returns here.
                            AppVars.isHomeOpen = false;
                            Intent intent = new Intent(getApplicationContext(), AddOn.class);
                            startActivity(intent);

                            return true;
                        }
                    case R.id.about_menu:
                        if (menuItem.getItemId() == currentId) {
                            //already in place
                            return true;
                        } else {

                            AppVars.isHomeOpen = false;
                            Intent intent = new Intent(getApplicationContext(), About.class);
                            startActivity(intent);

                            return true;
                        }

                    case R.id.trend_data:
                        if (menuItem.getItemId() == currentId) {
                            //already in place
                            return true;
                        } else {

                            AppVars.isHomeOpen = false;
                            // Sets a static flag for the Trends screen to read once it starts.
                            AppVars.FromTrendDataAct = true;
                            startActivity(new Intent(AllNav.this, Trends.class));

                            return true;
                        }
                    case R.id.manage_users_menu:
                        if (menuItem.getItemId() == currentId) {
                            //already in place
                            return true;
                        } else {

                            AppVars.isHomeOpen = false;
                            Intent intent = new Intent(getApplicationContext(), ManageUser.class);
                            startActivity(intent);

                            return true;
                        }

                    case R.id.configure_local_cms:
                        if (menuItem.getItemId() == currentId) {
                            //already in place
                            return true;
                        } else {

                            AppVars.isHomeOpen = false;
                            Intent intent = new Intent(getApplicationContext(), CmsListActivity.class);
                            startActivity(intent);

                            return true;
                        }

                    case R.id.load_default_menu:
                        if (menuItem.getItemId() == currentId) {
                            //already in place
                            return true;
                        } else {

                            // The settings loader is built with the context given at setup and
                            // kept in defaultSettingsLoader.
                            defaultSettingsLoader = new LoadDefaultSettings(context);
                        }

                        return true;
                    case R.id.dspAlarm:
                        if (menuItem.getItemId() == currentId) {
                            //already in place
                            return true;
                        } else {

                            new AlarmLimitsDialog(context).show();
                        }

                        return true;

                    case R.id.update_version:
                        // Fetches the domain-name helper instance before the network check and the
                        // update request.
                        SharePreferForDomainName.getInstanceDomain();

                        // Without a network connection a toast is shown and no update check
                        // starts.
                        if (CheckNetwork.isNetwork(context)) {

                            AppVars.IsApiCallGetVersion = true;

                            // This activity serves as both callback listeners, and
                            // setCheckUpdatedNeed keeps the checker in checkUpdatedNeed. "AllNav"
                            // names the calling screen to the checker.
                            setCheckUpdatedNeed(AllNav.this, new CheckUpdatedNeed(AllNav.this, AllNav.this, "AllNav"));
                            return true;

                        } else {
                            Toast.makeText(context, "Check Internet", Toast.LENGTH_LONG).show();
                        }
                        return true;

                    case R.id.menu_stream_mode:
                        // The stream mode dialog opens on every tap, since this case never checks
                        // currentId.
                        StreamingMode dialog = new StreamingMode(context);
                        dialog.show();
                        return true;
                    case R.id.autowavesettings:
                        if (menuItem.getItemId() == currentId) {
                            //already in place
                            return true;
                        } else {
                            // Sets AppVars.IbpChangeUi to 1 before the IBP wave settings dialog
                            // opens.
                            AppVars.IbpChangeUi = 1;
                            new AutoIbpWaveSettins(context).show();
                        }

                        return true;
                    case R.id.lockScreen:
                        if (menuItem.getItemId() == currentId) {
                            //already in place
                            return true;
                        } else {

                            new ScreenLockDialog(context).show();
                        }

                        return true;
                    case R.id.globalNotifications:
                        // The notifications dialog opens on every tap, with no currentId check,
                        // through the static helper.
                        openNotificationsDialog(AllNav.this);

                        return true;
                }

                // Item ids not listed above are still reported as handled.
                return true;
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                //receives drawer closed event

                super.onDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //receives drawer opened event

                super.onDrawerOpened(drawerView);
                // Raises the drawer above sibling views and relays out the DrawerLayout once it is
                // fully open.
                drawerView.bringToFront();
                getDrawerLayout(AllNav.this).requestLayout();

            }
        };
        // Registering the toggle as a listener keeps the toolbar icon in step with drags;
        // syncState sets its first state to match whether the drawer is open.
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

    }

    /**
     * Opens the global alarm notification dialog, with its switch showing the stored enabled flag.
     * Each switch change is saved at once rather than on Done. appContext must be set by
     * SetnavigationDrawerForAll first.
     */
    public final void showNotificationsDialog() {
        sessionManagement = SessionManagement.getInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.custom_dialog);
        builder.setView(R.layout.dialog_notifications);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // The dialog width is 90% of AppVars.maxWidth; for a maxWidth of 1000 that is (int) 900.0
        // = 900 pixels, and the height wraps its content.
        dialog.getWindow().setLayout((int) ((double) AppVars.maxWidth * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setTitle("Notification of Alarms");

        // The views are looked up after show(), because an AlertDialog puts its content view in
        // place only when it is first shown.
        Switch switchNotifications = (Switch) dialog.findViewById(R.id.switch_notifications);
        switchNotifications.setChecked(sessionManagement.getGlobalNotificationsEnabled());
        switchNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sessionManagement.setGlobalNotificationsEnabled(b);

                // Turning notifications on clears the disabled list. Turning them off disables
                // every serial in RemoteSelection.tgtList. Both branches tell the remote
                // notifications adapter to refresh.
                if (b) {
                    sessionManagement.setNotificationsDisabledList(new ArrayList<Integer>());
                    sendBroadcast(new Intent("Refresh-Remote-Notifications-Adapter"));
                } else {
                    // With no target list, or an empty one, turning off saves only the global
                    // flag; the disabled list is left as it was and no refresh is sent.
                    if (RemoteSelection.tgtList != null) {
                        if (RemoteSelection.tgtList.size() > 0) {
                            ArrayList<Integer> disabledList = new ArrayList<>();
                            for (int i = 0; i < RemoteSelection.tgtList.size(); i++) {
                                // Each serial is parsed as a decimal int, so a non-numeric serial
                                // throws NumberFormatException from inside the listener.
                                disabledList.add(Integer.parseInt(RemoteSelection.tgtList.get(i).getSerial()));
                            }
                            sessionManagement.setNotificationsDisabledList(disabledList);
                            sendBroadcast(new Intent("Refresh-Remote-Notifications-Adapter"));
                        }
                    }
                }
            }
        });

        // Done only closes the dialog; the switch has already saved its state.
        AppCompatButton buttonDone = (AppCompatButton) dialog.findViewById(R.id.done_notification_dialog);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Static wrapper so the anonymous menu listener can open the dialog on the given activity.
     */
    public static void openNotificationsDialog(AllNav allNav) {
        allNav.showNotificationsDialog();
    }


    /**
     * Looks up the hidden BluetoothDevice.removeBond method by reflection and calls it on the
     * first bonded device whose address equals the address reported by the local adapter. Any
     * error in that lookup or call is caught and printed, and nothing is returned.
     */
    public void clear() {
        BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = localBluetoothAdapter.getBondedDevices();

        try {
            Class btDeviceInstance = Class.forName(BluetoothDevice.class.getCanonicalName());
            Method m = btDeviceInstance.getMethod("removeBond");
            String deviceHardwareAddress = localBluetoothAdapter.getAddress();
            for (BluetoothDevice tempDevice : pairedDevices) {
                if (tempDevice.getAddress().equals(deviceHardwareAddress)) {
                    m.invoke(tempDevice);
                    break;
                }
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }

    }

    /**
     * Ends the session and returns to the login screen in a new task. The steps run in order:
     * reset AppVars flags, leave lock-task mode, unbond devices for "S" logins, stop the shared
     * timer, wipe session data and the stored files, and tell the socket holders to close. Only
     * then does the login screen start.
     */
    public void logout() {
        // Increments the pager dialog counter rather than setting it.
        AppVars.pagerDialogOpen += 1;
        AppVars.isHomeOpen = false;
        AppVars.isThreadConnected = false;
        AppVars.IsDataAvMain = false;
        AppVars.reconnectingBlueTooth = false;
        AppVars.proximityKioskMode = false;
        AppVars.viewerKioskMode = false;

        // Lock task mode is stopped only when the app is currently in it.
        if (LoginScreen.isAppInLockTaskMode(this))
            stopLockTask();

        Map<String, ModelPaired> dataMap = new HashMap<>();
        List<ModelPaired> listBluetooth = new ArrayList<>();

        sessionManagement = SessionManagement.getInstance();

        // For "S" logins, every bonded device whose name starts with "Recobro" is collected. The
        // map is keyed by address, so each address is unbonded only once.
        if (loginType.equalsIgnoreCase("S")) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice bTDevice : bondedDevices) {
                if (bTDevice.getName().startsWith("Recobro")) {
                    ModelPaired modelPaired = new ModelPaired();
                    modelPaired.setOnlyDevAddress(bTDevice.getAddress());
                    dataMap.put(bTDevice.getAddress(), modelPaired);
                }
            }
            listBluetooth.addAll(dataMap.values());

            for (int i = 0; i < listBluetooth.size(); i++) {
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(listBluetooth.get(i).getOnlyDevAddress());
                if (dataMap.size() > 0) {

                    Method m = null;
                    try {
                        // removeBond is reached by reflection; a failed lookup or call is printed
                        // and the loop moves on to the next device.
                        m = device.getClass().getMethod("removeBond", (Class[]) null);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    if (m != null) {
                        try {
                            boolean val = (Boolean) m.invoke(device, (Object[]) null);
                            System.err.println("UNBONDED " + val);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        // purge and cancel stop the shared timer's tasks, and the field is set to null so a later
        // session creates a new timer.
        if (AppCons.timer != null) {
            AppCons.timer.purge();
            AppCons.timer.cancel();
            AppCons.timer = null;
        }

        AllSessionExpired();

        File file = getFilesDir().getAbsoluteFile();
        // Removes the stored "date.dat" and "td.dat" from internal storage; the boolean result of
        // each delete is ignored, so missing files are fine.
        File fileDate = new File(file + "/" + "date" + ".dat");
        File fileTime = new File(file + "/" + "td" + ".dat");

        fileDate.delete();
        fileTime.delete();

        // Broadcasts asking the Bluetooth screen to close its socket and the viewer to stop its
        // socket, sent before this activity goes away.
        Intent stopBCRIntent = new Intent("close-socket-bt-screen");
        sendBroadcast(stopBCRIntent);

        Intent stopCCMIntent = new Intent("stop-viewer-socket");
        sendBroadcast(stopCCMIntent);
        Intent intent = new Intent(getApplicationContext(), LoginScreen.class);
        // CLEAR_TASK with NEW_TASK starts the login screen as the root of a fresh task, with the
        // old back stack gone.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        // Removes this task from recents and finishes every activity with the same affinity, so
        // Back cannot return to a logged-in screen.
        finishAndRemoveTask();
        finishAffinity();

        finish();
    }

    /**
     * Writes the default monitor settings to "monitor_setting_preferences" and fills
     * NewMonitorUI.responseBuf rows 1 to 7 with matching command bytes. It then resets the ST
     * limits and modes in session storage and broadcasts ten buffer rows as Bluetooth write
     * requests. Each row written here starts with 0x55, 0xAA, and its byte at index 3 equals its
     * row number.
     */
    public void loadDefaultSettings() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("monitor_setting_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ecgEditor = preferences.edit();
        sessionManagement = SessionManagement.getInstance();
        // Row offset into responseBuf; with 0, row numbers below are used as written, so row 1 is
        // ECG, 2 is SpO2, 3 is NIBP, 4 and 5 are IBP, 6 is temperature and 7 is CO2.
        int responseIndex = 0;

        //ecg data
        ecgEditor.putInt("ecg_key6", 1);
        ecgEditor.putInt("ecg_key2", 160);
        ecgEditor.putInt("ecg_key3", 40);
        ecgEditor.putInt("ecg_key4", AppCons.HR_SOURCE_VAL[0]);
        ecgEditor.putInt("ecg_key7", 1);
        ecgEditor.putInt("ecg_key1", AppCons.ECG_LEADS_VAL[1]);
        ecgEditor.putInt("ecg_key8", 0);
        ecgEditor.putInt("ecg_key10", 0);
        ecgEditor.putInt("ecg_key9", 0);
        ecgEditor.putInt("ecg_key12", 0);
        ecgEditor.putInt("ecg_key13", 0);
        ecgEditor.putInt("ecg_key11", 1);


        // Shifts the first ECG filter value up two bits and masks it to bits 2 and 3; a value of 3
        // gives 12 (0x0C), while 5 gives 20 & 0x0C = 4.
        int filterValue = (AppCons.ECG_FILTER_VAL[0] << 2) & 0x0C;

        NewMonitorUI.responseBuf[responseIndex + 1][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[responseIndex + 1][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[responseIndex + 1][2] = (byte) 7;
        NewMonitorUI.responseBuf[responseIndex + 1][3] = (byte) 1;
        NewMonitorUI.responseBuf[responseIndex + 1][4] = (byte) (filterValue & 0xFF);
        // Because of the 0x0C mask, filterValue never exceeds 12, so this high byte is always 0.
        NewMonitorUI.responseBuf[responseIndex + 1][5] = (byte) ((filterValue >> 8) & 0xFF);
        // Reads co2_key1 as it is stored now; the new co2_key1 put further down is not committed
        // yet, so it is not seen here. If nothing is stored, -1 is cast to the byte 0xFF.
        NewMonitorUI.responseBuf[responseIndex + 1][6] = (byte) preferences.getInt("co2_key1", -1);

        //nibp data
        ecgEditor.putInt("nibp_key1", 1);
        ecgEditor.putInt("nibp_key2", 2);
        ecgEditor.putInt("nibp_key3", (int) AppCons.AUTO_TIME_VAL[0]);
        ecgEditor.putInt("nibp_key4", 104);
        ecgEditor.putInt("nibp_key5", 50);
        ecgEditor.putInt("nibp_key6", 140);
        ecgEditor.putInt("nibp_key7", 55);
        ecgEditor.putInt("nibp_key8", 95);
        ecgEditor.putInt("nibp_key9", 45);

        NewMonitorUI.responseBuf[responseIndex + 3][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[responseIndex + 3][1] = (byte) 0xAA;
        // The byte at index 2 is the NIBP data length plus one, and the cuff bytes sit at
        // PResolver positions offset by 4 past the header.
        NewMonitorUI.responseBuf[responseIndex + 3][2] = (byte) (PResolver.nibpDataLen + 1);
        NewMonitorUI.responseBuf[responseIndex + 3][3] = (byte) 3;
        // The third cuff entry fills two bytes: its low two bits as the type and the value minus
        // 25. An entry of 27 gives 27 & 3 = 3 and 27 - 25 = 2.
        NewMonitorUI.responseBuf[responseIndex + 3][PResolver.cuffTypePos + 4] = (byte) ((AppCons.CUFF_TYPES_VAL[2] & 0x03));
        NewMonitorUI.responseBuf[responseIndex + 3][PResolver.cuffValuePos + 4] = (byte) (AppCons.CUFF_TYPES_VAL[2] - 25);

        //spo2 data
        ecgEditor.putInt("spo2_key1", 1);
        ecgEditor.putInt("spo2_key4", AppCons.SPO2_PATIENT_VAL[0]);
        ecgEditor.putInt("spo2_key5", AppCons.RESPONSE_TIME_VAL[3]);
        ecgEditor.putInt("spo2_key3", 100);
        ecgEditor.putInt("spo2_key2", 85);


        NewMonitorUI.responseBuf[responseIndex + 2][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[responseIndex + 2][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[responseIndex + 2][2] = (byte) 3;
        NewMonitorUI.responseBuf[responseIndex + 2][3] = (byte) 2;
        // OR with 0x00 leaves the patient value unchanged before the cast to byte.
        NewMonitorUI.responseBuf[responseIndex + 2][4] = (byte) (AppCons.SPO2_PATIENT_VAL[0] | 0x00);
        NewMonitorUI.responseBuf[responseIndex + 2][5] = (byte) AppCons.RESPONSE_TIME_VAL[3];

        //co2 data
        ecgEditor.putInt("co2_key3", 50);
        ecgEditor.putInt("co2_key4", 30);
        ecgEditor.putInt("co2_key5", 4);
        ecgEditor.putInt("co2_key6", 1);
        ecgEditor.putInt("co2_key7", 40);
        ecgEditor.putInt("co2_key8", 6);
        ecgEditor.putInt("co2_key9", 1);
        ecgEditor.putInt("co2_key10", 1);
        ecgEditor.putInt("co2_key11", 1);
        ecgEditor.putInt("co2_key2", 1);
        ecgEditor.putInt("co2_key12", 1);
        ecgEditor.putInt("co2_key1", AppCons.CO2_APNEA_ARRAY_VAL[2]);

        NewMonitorUI.responseBuf[responseIndex + 7][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[responseIndex + 7][1] = (byte) 0xAA;
        // Only the header and the byte at index 3 are set in the CO2 row; the rest keeps whatever
        // the buffer already held.
        NewMonitorUI.responseBuf[responseIndex + 7][3] = (byte) 7;

        //ibp1 data
        ecgEditor.putInt("ibp1_key3", 104);
        ecgEditor.putInt("ibp1_key2", 50);
        ecgEditor.putInt("ibp1_key4", 140);
        ecgEditor.putInt("ibp1_key5", 55);
        ecgEditor.putInt("ibp1_key6", 95);
        ecgEditor.putInt("ibp1_key7", 45);
        ecgEditor.putInt("ibp1_key0", 100);
        ecgEditor.putInt("ibp1_key9", 0);
        ecgEditor.putInt("ibp1_key1", AppCons.IBP_LBL_ARRAY_VAL[0]);
        ecgEditor.putInt("ibp1_key10", 0);

        // The IBP and temperature flags are reset to 0 and the same value is written at index 5 of
        // rows 4, 5 and 6.
        AppVars.tempIbpFlags = 0;

        NewMonitorUI.responseBuf[responseIndex + 4][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[responseIndex + 4][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[responseIndex + 4][2] = (byte) 3;
        NewMonitorUI.responseBuf[responseIndex + 4][3] = (byte) 4;
        NewMonitorUI.responseBuf[responseIndex + 4][4] = (byte) 0;
        NewMonitorUI.responseBuf[responseIndex + 4][5] = (byte) AppVars.tempIbpFlags;

        //ibp2 data
        ecgEditor.putInt("ibp2_key3", 104);
        ecgEditor.putInt("ibp2_key2", 50);
        ecgEditor.putInt("ibp2_key4", 140);
        ecgEditor.putInt("ibp2_key5", 55);
        ecgEditor.putInt("ibp2_key6", 95);
        ecgEditor.putInt("ibp2_key7", 45);
        ecgEditor.putInt("ibp2_key0", 100);
        ecgEditor.putInt("ibp2_key9", 0);
        ecgEditor.putInt("ibp2_key1", AppCons.IBP_LBL_ARRAY_VAL[1]);
        ecgEditor.putInt("ibp2_key10", 0);

        NewMonitorUI.responseBuf[responseIndex + 5][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[responseIndex + 5][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[responseIndex + 5][2] = (byte) 3;
        NewMonitorUI.responseBuf[responseIndex + 5][3] = (byte) 5;
        NewMonitorUI.responseBuf[responseIndex + 5][4] = (byte) 0;
        NewMonitorUI.responseBuf[responseIndex + 5][5] = (byte) AppVars.tempIbpFlags;

        //temperature data
        ecgEditor.putInt("temp_key_pos5", 378);
        ecgEditor.putInt("temp_key_pos6", 359);
        ecgEditor.putInt("temp_key_pos8", 378);
        ecgEditor.putInt("temp_key_pos7", 359);
        ecgEditor.putString("temp_key5", "38.0");
        ecgEditor.putString("temp_key6", "36.0");
        ecgEditor.putString("temp_key8", "38.0");
        ecgEditor.putString("temp_key7", "36.0");
        ecgEditor.putString("temp_key3", "0.0");
        ecgEditor.putString("temp_key4", "0.0");
        ecgEditor.putString("temp_key2", AppCons.TEMP_UNITS_VAL[0] + "");
        ecgEditor.putString("temp_key9", "1");
        ecgEditor.putString("temp_key10", "1");

        NewMonitorUI.responseBuf[responseIndex + 6][0] = (byte) 0x55;
        NewMonitorUI.responseBuf[responseIndex + 6][1] = (byte) 0xAA;
        NewMonitorUI.responseBuf[responseIndex + 6][2] = (byte) 03;
        NewMonitorUI.responseBuf[responseIndex + 6][3] = (byte) 6;
        NewMonitorUI.responseBuf[responseIndex + 6][4] = (byte) 0;
        NewMonitorUI.responseBuf[responseIndex + 6][5] = (byte) AppVars.tempIbpFlags;

        // Commits all the monitor defaults in one synchronous write before the ST limits are reset
        // and the rows are sent.
        ecgEditor.commit();

        sessionManagement.setSt1ulLimits("1.0");
        sessionManagement.setSt1llLimits("-1.0");

        sessionManagement.setSt2ulLimits("1.0");
        sessionManagement.setSt2llLimits("-1.0");


        sessionManagement.setSt3ulLimits("1.0");
        sessionManagement.setSt3llLimits("-1.0");

        sessionManagement.setSt1AlMode(0);
        sessionManagement.setSt2AlMode(0);
        sessionManagement.setSt3AlMode(0);

        // Sends rows 0 to 9, one broadcast per row, on the "bcr_write_bt" action. Rows 0, 8 and 9
        // are not filled by this method and go out as they already stand in
        // NewMonitorUI.responseBuf.
        for (int k = 0; k < 10; k++) {
            Intent intentBleWrite = new Intent();
            intentBleWrite.setAction("bcr_write_bt");
            intentBleWrite.putExtra("bt_write_array", NewMonitorUI.responseBuf[k]);
            sendBroadcast(intentBleWrite);
        }

        // Screen lock position and display alarm reset to their defaults after the device writes
        // are queued.
        sessionManagement.setScreenLockPosition(0);
        sessionManagement.setDisplayAlarm(false);
        Toast.makeText(this, "Default settings loaded.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Update-dialog callback from CheckUpdatedNeed; this activity takes no action on it.
     */
    @Override
    public void showUpdateDialog() {

    }

    @Override
    public void DoNotShowTrigger(boolean testFlag) {

    }

    /**
     * Static accessor used by the anonymous listeners; it returns null until
     * SetnavigationDrawerForAll has set the drawer.
     */
    public static DrawerLayout getDrawerLayout(AllNav allNav) {

        return allNav.drawerLayout;

    }

    /**
     * Stores the checker on the given activity and returns the same instance, so the assignment
     * can be used inline.
     */
    public static CheckUpdatedNeed setCheckUpdatedNeed(AllNav allNav, CheckUpdatedNeed needUpdate) {
        allNav.checkUpdatedNeed = needUpdate;
        return needUpdate;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open left drawer first, and only with the drawer shut does it fall
        // through to the normal back action. drawerLayout must be set by the drawer setup.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * ColorStateList matches the first state spec that fits, so a checked item gets color whatever
     * its other states. Enabled, pressed or focused items that are not checked get colorPrimary.
     */
    public void setNavMenuItemThemeColors(int color) {
        //Setting default colors for menu item Text and Icon
        int defaultNavigationMenuItemThemeColor = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
        int navigationMenuItemThemeColor = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);

        //Defining ColorStateList for menu item Text
        ColorStateList navMenuTextList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_pressed}
                },
                new int[]{
                        color,
                        defaultNavigationMenuItemThemeColor,
                        defaultNavigationMenuItemThemeColor,
                        defaultNavigationMenuItemThemeColor,
                        defaultNavigationMenuItemThemeColor
                }
        );

        //Defining ColorStateList for menu item Icon
        ColorStateList navMenuIconList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_pressed}
                },
                new int[]{
                        color,
                        navigationMenuItemThemeColor,
                        navigationMenuItemThemeColor,
                        navigationMenuItemThemeColor,
                        navigationMenuItemThemeColor
                }
        );

        // Applies the two lists to item text and icon tint, so text and icons change color
        // together.
        navigationView.setItemTextColor(navMenuTextList);
        navigationView.setItemIconTintList(navMenuIconList);
    }
}
