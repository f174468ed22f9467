/*
 * Links one monitor to the server and records its trends. onCreate picks the monitor from the
 * intent or from the saved login. It starts and binds SocketSenderService, then either starts the
 * BGX (BLE) link or binds the classic Bluetooth service, whose binding callback calls
 * connectMonitor. Bytes from either link enter sendFifoData, which keeps patient and parameter
 * frames in AppVars and passes every byte on to the socket service only while the process-wide
 * live flag is set. A patient frame drives startPatient, which opens a record and starts
 * trendRecorder; that runnable then appends to the active patient's files once a second on the
 * main looper until onDestroy.
 */
package syvitor.tele_patient.MainCode;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import syvitor.tele_patient.Adapters.ListAdapterPairedDevices;
import syvitor.tele_patient.BGX.BGXpressService;
import syvitor.tele_patient.Interfaces.BGXDataChangedListener;
import syvitor.tele_patient.Interfaces.BluetoothClassicalServiceListener;
import syvitor.tele_patient.Interfaces.WaveInterface;
import syvitor.tele_patient.ModelPatterns.ModelPaired;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Services.BluetoothConnectionService;

/**
 * The device user's home screen (extras NEW_SCREEN, DeviceAddress, DeviceName). It connects the
 * monitor (classic Bluetooth through BluetoothConnectionService, BLE through BGXpressService),
 * starts SocketSenderService, and while live hands the monitor's bytes to it for the server.
 * Frames broadcast as "bcr_write_bt" go to the monitor; advice from the server is shown. It keeps
 * the monitor's patient's record and trends, where Trends and PResolver read them.
 */
public class BTScreen extends AllNav implements WaveInterface, BluetoothClassicalServiceListener, BGXDataChangedListener {
    /**
     * Static, so every instance shares it; onCreate overwrites it from the saved login, and isBle,
     * connectMonitor and onDestroy all read it.
     */
    public static String deviceType = "";
    /**
     * Automatic tries reconnectDevice makes after a loss, each 3 s after the report, before it
     * stops and waits for a tap.
     */
    public static final int MAX_RECONNECT = 3;
    /** td.dat takes the monitor's values once a second (3600 records to an hour, as CreatePdfFile reads it). */
    public static final long TREND_INTERVAL = 1000;
    /** The time stamps of date.dat and PtLogs.dat, 17 characters. */
    public static final SimpleDateFormat STAMP = new SimpleDateFormat("dd/MM/yy HH:mm:ss");

    public String deviceAddress = "";
    public String deviceName = "";
    public BluetoothConnectionService btConnectionService;
    public SocketSenderService socketSenderService;
    public ListView pairedList;
    public TextView statusText, serverText, dataText, adviceText;
    public Button liveButton;
    /**
     * Counts tries since the last good connection; resetReconnectCounter and a tap on the device
     * list set it back to 0.
     */
    public int reconnectCounter = 0;
    /**
     * Running total of every byte received, forwarded or not, shown in dataText; it is never reset
     * while the screen lives.
     */
    public long bytesFromMonitor = 0;
    /**
     * Both handlers use the main looper, so retries and trend ticks run on the UI thread, one
     * after another with the broadcast receiver and the link callbacks' UI updates.
     */
    public final Handler reconnectHandler = new Handler(Looper.getMainLooper());
    public final Handler trendHandler = new Handler(Looper.getMainLooper());
    /** The screen whose trendRecorder runs: one a process, as ActivePtLogStr and trendPath are the process's. */
    private static BTScreen trendOwner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_btscreen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        SetnavigationDrawerForAll(R.id.home_menu, toolbar, this);
        AppVars.isHomeOpen = true;
        sessionManagement = SessionManagement.getInstance();

        // The user id falls back to the saved preference only when the process-wide value is
        // empty.
        if (TextUtils.isEmpty(AppVars.USER_UID)) {
            AppVars.USER_UID = getSharedPreferences("clarity_preferences", MODE_PRIVATE).getString("pref_user_id", "");
        }
        deviceAddress = getIntent().getStringExtra("DeviceAddress");
        deviceName = getIntent().getStringExtra("DeviceName");
        // With no address in the intent, the monitor saved at login is used, taking name and
        // address from the same source.
        if (TextUtils.isEmpty(deviceAddress)) {
            deviceAddress = sessionManagement.getForLoginAddress();
            deviceName = sessionManagement.getForLoginName();
        }
        // Must be set before isBle is first called below, since it decides the connect path and
        // what onDestroy unbinds.
        deviceType = sessionManagement.getForLoginDeviceType();
        ((TextView) findViewById(R.id.txt_action_title)).setText(TextUtils.isEmpty(deviceName) ? "Monitor" : deviceName);

        statusText = (TextView) findViewById(R.id.txt_bt_status);
        serverText = (TextView) findViewById(R.id.txt_server_status);
        dataText = (TextView) findViewById(R.id.txt_monitor_data);
        adviceText = (TextView) findViewById(R.id.txt_advice);
        liveButton = (Button) findViewById(R.id.btn_live);
        pairedList = (ListView) findViewById(R.id.list_paired);

        // The list holds only the chosen monitor, keyed by its address, or nothing when no address
        // is known.
        HashMap<String, ModelPaired> paired = new HashMap<>();
        if (!TextUtils.isEmpty(deviceAddress)) {
            ModelPaired model = new ModelPaired();
            model.setDeviceName(deviceName);
            model.setDeviceAddress(deviceAddress);
            model.setOnlyDevAddress(deviceAddress);
            paired.put(deviceAddress, model);
            statusText.setText("Monitor: " + deviceName);
        } else {
            statusText.setText("No monitor chosen");
        }
        pairedList.setAdapter(new ListAdapterPairedDevices(this, paired));
        pairedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap restarts the reconnect budget, so after automatic tries ran out a tap gets
                // a fresh set of MAX_RECONNECT.
                reconnectCounter = 0;
                connectMonitor();
            }
        });

        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the process-wide live flag rather than this button's label.
                if (AppVars.isLiveButtonPressed) {
                    stopLive();
                } else {
                    startLive();
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("bcr_write_bt");
        filter.addAction("new_message_received");
        filter.addAction("bcr_socket_connected");
        filter.addAction("bcr_socket_disconnected");
        filter.addAction("close-socket-bt-screen-forcefully");
        filter.addAction(BGXpressService.BGX_CONNECTION_STATUS_CHANGE);
        // Not exported, so broadcasts from other apps cannot reach the receiver; it is registered
        // before either link is started.
        ContextCompat.registerReceiver(this, screenReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        AppVars.IS_UPLOAD_LOCAL = sessionManagement.isLocalCmsActive();
        AppVars.STREAM_FLAG = AppCons.STREAM_FLAG_BT;
        // Started as well as bound, so the socket service keeps running after onDestroy unbinds
        // it.
        Intent socketIntent = new Intent(this, SocketSenderService.class);
        startService(socketIntent);
        bindService(socketIntent, socketServiceConnection, Context.BIND_AUTO_CREATE);
        // BLE goes through the static BGX service and its static listener; the classic path
        // connects only once the binding below arrives.
        if (isBle()) {
            BGXpressService.setDataChangedListener(this);
            BGXpressService.startActionBGXConnect(this, deviceAddress);
        } else {
            bindService(new Intent(this, BluetoothConnectionService.class), btServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public final ServiceConnection btServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Connecting here rather than in onCreate ensures btConnectionService is non-null on
            // the classic path.
            btConnectionService = ((BluetoothConnectionService.MyBinder) service).getService();
            AppVars.mBoundBT = true;
            connectMonitor();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppVars.mBoundBT = false;
        }
    };

    public final ServiceConnection socketServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            socketSenderService = ((SocketSenderService.MyBinder) service).getService();
            AppVars.mBoundST = true;
            // Enabled once bound; until then startLive ignores presses because socketSenderService
            // is null.
            liveButton.setEnabled(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppVars.mBoundST = false;
        }
    };

    public boolean isBle() {
        // Case-insensitive match against the ble string resource; any other value, empty included,
        // takes the classic path.
        return deviceType.equalsIgnoreCase(getString(R.string.ble));
    }

    public void connectMonitor() {
        if (isBle()) {
            BGXpressService.startActionBGXConnect(this, deviceAddress);
        } else if (btConnectionService != null && !TextUtils.isEmpty(deviceAddress)) {
            btConnectionService.connect(deviceAddress, this, this);
        }
    }

    /** Streams to the server (or, in local mode, to the chosen CMS). */
    public void startLive() {
        // Without the bound service no flag changes, so the screen never reports live with nowhere
        // to send.
        if (socketSenderService == null) {
            return;
        }
        AppVars.isLiveButtonPressed = true;
        AppVars.CAN_RECONNECT = true;
        // In local mode no web socket is opened and no broadcast goes out here; only the status
        // text changes.
        if (AppVars.IS_UPLOAD_LOCAL) {
            serverText.setText("Streaming to local CMS");
        } else {
            serverText.setText("Connecting to server...");
            socketSenderService.connectWebSocket();
            sendBroadcast(new Intent("livestopesocket"));
        }
        liveButton.setText("Stop Live");
    }

    public void stopLive() {
        AppVars.isLiveButtonPressed = false;
        // CAN_RECONNECT is cleared together with the live flag, the reverse of startLive.
        AppVars.CAN_RECONNECT = false;
        sendBroadcast(new Intent("bcr_disconnect_socket"));
        serverText.setText("Not live");
        liveButton.setText("Go Live");
    }

    /** The monitor's bytes, as the link read them. */
    @Override
    public void sendFifoData(byte[] fifodata) {
        bytesFromMonitor += fifodata.length;
        // the monitor's patient and parameter frames are kept: the live list task sends them again every 5 s
        if (fifodata.length > 5 && fifodata[0] == 0x33 && (fifodata[1] & 0xC0) == 0xC0) {
            if (fifodata[2] == 1) {
                // Copies stop at the shorter of frame and buffer, so a long frame is cut and a
                // short one leaves the buffer's tail from an earlier frame.
                System.arraycopy(fifodata, 0, AppVars.PT_INFO, 0, Math.min(fifodata.length, AppVars.PT_INFO.length));
                // Runs on every patient frame; startPatient itself tells a repeat of the active
                // patient from a new one.
                startPatient();
            } else if (fifodata[2] == 2) {
                System.arraycopy(fifodata, 0, AppVars.PARA_INFO, 0, Math.min(fifodata.length, AppVars.PARA_INFO.length));
            }
        }
        dataText.setText("Data from monitor: " + bytesFromMonitor + " bytes");
        // Frames are stored above even when not live; only forwarding depends on the live flag and
        // the binding.
        if (socketSenderService != null && AppVars.isLiveButtonPressed) {
            socketSenderService.sendBTDataToSocket(fifodata);
        }
    }

    /**
     * The monitor's patient (PT_INFO text as TriageActivity reads it: id 0-4, age 5-8, sex 9, name
     * 10-29, hospital 30-62; the bed is the monitor's number). A patient other than the active one
     * (AppCons.ActivePtLogStr) gets a record where Trends.createPdfList looks: the next auto id, its
     * PtLogs.dat entry (the eight AppCons.PtLogStr fields) and its folder, which AppCons.trendPath
     * names for the trend files.
     */
    public void startPatient() {
        // Reads 80 characters from PT_INFO byte 6 on, so PT_INFO must hold at least 86 bytes; the
        // substring offsets count from byte 6.
        String text = new String(AppVars.PT_INFO, 6, 80, StandardCharsets.US_ASCII);
        // Fields follow the PtLogStr order: id, PT_INFO byte 4 as a signed decimal, name, sex,
        // age, hospital, the time stamp, and an empty slot for the folder path filled in below.
        String[] fields = {text.substring(0, 5), "" + AppVars.PT_INFO[4], text.substring(10, 30), text.substring(9, 10),
                text.substring(5, 9), text.substring(30, 63), STAMP.format(Calendar.getInstance().getTime()), ""};
        // The next auto id is only reserved here and saved only for a new patient: with 4 stored,
        // the folder is AutoId_5, and repeats of the active patient use up no id.
        int autoId = sessionManagement.getAutoId() + 1;
        // Name and id are trimmed and joined, so name "ANA" with id "00012" gives the folder
        // ANA00012.
        File folder = new File(Environment.getExternalStorageDirectory(), "RecobroBunkData/AutoId_" + autoId
                + "/PatientData/" + fields[2].trim() + fields[0].trim());
        fields[AppCons.LOG_FILE_PATH] = folder.getPath();
        // Zeroed first so each field is NUL-padded within its LOG_STR_LEN slot; every field must
        // fit that slot.
        Arrays.fill(AppCons.PtLogStr, (byte) 0);
        for (int k = 0; k < fields.length; k++) {
            byte[] field = fields[k].trim().getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(field, 0, AppCons.PtLogStr, k * AppCons.LOG_STR_LEN, field.length);
        }
        // Only the first LOG_GEN_ID fields decide whether this is the active patient; the other
        // fields are not compared.
        int known = AppCons.LOG_GEN_ID * AppCons.LOG_STR_LEN;
        if (new String(AppCons.PtLogStr, 0, known).equals(new String(AppCons.ActivePtLogStr, 0, known))) {
            // Same patient: the recorder starts only if no screen runs it yet, so frames repeated
            // every few seconds do not stack runnables.
            if (trendOwner == null) {
                trendOwner = this;
                trendHandler.postDelayed(trendRecorder, TREND_INTERVAL);
            }
            return;
        }
        // PtLogs sits beside the patient folder, inside PatientData of the same AutoId folder.
        File logs = new File(folder.getParentFile(), "PtLogs");
        folder.mkdirs();
        logs.mkdirs();
        append(new File(logs, "PtLogs.dat"), AppCons.PtLogStr);
        // Once active, later frames for this patient take the early return above.
        System.arraycopy(AppCons.PtLogStr, 0, AppCons.ActivePtLogStr, 0, AppCons.PtLogStr.length);
        sessionManagement.setGenrateAutoId(autoId);
        AppCons.trendPath = folder.getPath();
        // Clearing the last NIBP reading makes the new patient's first reading differ, so it is
        // written.
        Arrays.fill(AppCons.NibpPdfBuff, (byte) 0);
        // Removing before posting keeps one recorder on this handler when a screen that already
        // records gets a new patient.
        trendHandler.removeCallbacks(trendRecorder);
        trendHandler.postDelayed(trendRecorder, TREND_INTERVAL);
        trendOwner = this;
    }

    /**
     * Every TREND_INTERVAL the monitor's current values 0-55 (PARA_INFO byte 6 + k) go to the active
     * patient's folder as one td.dat record, and every tenth record's time stamp to date.dat, as
     * CreatePdfFile and PResolver read them. A new NIBP reading goes to nbp.dat as CreateNibpSmry reads it.
     */
    public final Runnable trendRecorder = new Runnable() {
        @Override
        public void run() {
            // Takes the latest parameter frame at each tick; with no new frame since the last tick
            // the same values are written again.
            byte[] record = Arrays.copyOfRange(AppVars.PARA_INFO, 6, 6 + PResolver.RECORD_VALUES);
            int[] p = PResolver.values(record, 0);
            // The same NIBP test as PResolver.point: bit 0x40 of value 16 set and value 9 nonzero.
            boolean nibp = (p[16] & 0x40) > 0 && p[9] != 0;
            Calendar now = Calendar.getInstance();
            File trend = new File(AppCons.trendPath, AppCons.filesName);
            // A stamp precedes the record whenever the file holds a whole multiple of
            // POINT_RECORDS records: 560 bytes (10 records of 56) give a stamp before the 11th. A
            // missing file has length 0, so the first record always gets one.
            if (trend.length() / PResolver.RECORD_VALUES % PResolver.POINT_RECORDS == 0) {
                append(new File(AppCons.trendPath, AppCons.fileDate), STAMP.format(now.getTime()).getBytes(StandardCharsets.US_ASCII));
            }
            append(trend, record);
            if (nibp) {
                // 1-2 SYS, 3-4 DIA, 5 MAP, 6 HR, 7 SpO2, 8 status, 9 hour, 10 minute, 11-12 year, 13 month, 14 day
                int sys = p[9] + (p[8] & 3) * 256, dia = p[11] + (p[10] & 1) * 256, year = now.get(Calendar.YEAR);
                int[] fields = {0, sys >> 8, sys, dia >> 8, dia, p[17], p[32], p[21], p[8], now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE), year >> 8, year, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
                // Each field keeps only its low byte, so sys >> 8 and sys give the high and low
                // bytes; the packet must hold at least the 15 fields, and any rest stays zero.
                byte[] packet = new byte[AppCons.NIBP_PDF_PACKET_SIZE];
                for (int k = 0; k < fields.length; k++) {
                    packet[k] = (byte) fields[k];
                }
                // AppCons.NibpPdfBuff holds the last reading kept; a reading is its SYS, DIA and MAP
                if (!Arrays.equals(Arrays.copyOf(packet, 6), Arrays.copyOf(AppCons.NibpPdfBuff, 6))) {
                    append(new File(AppCons.trendPath, AppCons.filesNameNibp), packet);
                    System.arraycopy(packet, 0, AppCons.NibpPdfBuff, 0, packet.length);
                }
            }
            // Reposts itself on every tick; only removeCallbacks in startPatient or onDestroy
            // stops it.
            trendHandler.postDelayed(this, TREND_INTERVAL);
        }
    };

    public static void append(File file, byte[] data) {
        // Opens the file in append mode, creating it if needed, and closes it each call; an
        // IOException is printed and swallowed, so callers never learn the data was lost.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The BLE monitor's bytes, from the BGX serial stream. */
    @Override
    public void onCharacteristicUpdate(byte[] data, String address) {
        // The BGX listener is static, so data from other addresses is dropped here.
        if (address.equalsIgnoreCase(deviceAddress)) {
            sendFifoData(data);
        }
    }

    @Override
    public void setClassicalConnecting() {
        statusText.setText("Connecting to " + deviceName + "...");
    }

    @Override
    public void reconnectDevice(BluetoothDevice device) {
        // A finishing screen schedules no retry, so no connect runs after it is gone.
        if (isFinishing()) {
            return;
        }
        // With MAX_RECONNECT at 3, the first three losses each retry 3 s later; the fourth only
        // shows the message until a connect resets the counter or the user taps.
        if (reconnectCounter < MAX_RECONNECT) {
            reconnectCounter++;
            statusText.setText("Monitor lost, reconnecting (" + reconnectCounter + ")...");
            reconnectHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectMonitor();
                }
            }, 3000);
        } else {
            statusText.setText("Monitor disconnected. Tap it to connect again.");
        }
    }

    @Override
    public void resetReconnectCounter() {
        // Called on a successful connection, directly or through the BGX CONNECTED status.
        reconnectCounter = 0;
        statusText.setText("Connected to " + deviceName);
    }

    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("bcr_write_bt".equals(action)) {
                // The frame goes to whichever link matches the device type; on the classic path a
                // frame that arrives before the binding is dropped.
                byte[] frame = intent.getByteArrayExtra("bt_write_array");
                if (isBle()) {
                    BGXpressService.write(deviceAddress, frame);
                } else if (btConnectionService != null) {
                    btConnectionService.onBCRWriteBT(frame);
                }
            } else if ("new_message_received".equals(action)) {
                String advice = intent.getStringExtra("advice_msg");
                adviceText.setText(advice);
                Toast.makeText(context, "Advice: " + advice, Toast.LENGTH_LONG).show();
            } else if ("bcr_socket_connected".equals(action)) {
                // A false flag shows the retry text only while live; after stopLive a closed
                // socket leaves the text as it is.
                if (intent.getBooleanExtra("is_socket_connected", false)) {
                    serverText.setText("Live: connected to server");
                } else if (AppVars.isLiveButtonPressed) {
                    serverText.setText("Server connection closed, retrying...");
                }
            } else if ("bcr_socket_disconnected".equals(action)) {
                serverText.setText(intent.getStringExtra("socket_error_msg"));
            } else if (BGXpressService.BGX_CONNECTION_STATUS_CHANGE.equals(action)
                    && deviceAddress.equalsIgnoreCase(intent.getStringExtra("DeviceAddress"))) {
                String state = intent.getStringExtra("bgx-connection-status");
                if ("CONNECTED".equals(state)) {
                    resetReconnectCounter();
                } else if ("DISCONNECTED".equals(state)) {
                    statusText.setText("Monitor disconnected. Tap it to connect again.");
                } else {
                    setClassicalConnecting();
                }
            } else if ("close-socket-bt-screen-forcefully".equals(action)) {
                // local streaming chosen (StreamingMode): the server socket closes, data goes to the local CMS
                AppVars.IS_UPLOAD_LOCAL = true;
                AppVars.CAN_RECONNECT = false;
                sendBroadcast(new Intent("bcr_disconnect_socket"));
                sendBroadcast(new Intent("udp_connect_socket"));
                serverText.setText(AppVars.isLiveButtonPressed ? "Streaming to local CMS" : "Not live");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending retries and trend ticks are dropped, so neither touches this screen after it is
        // destroyed.
        reconnectHandler.removeCallbacksAndMessages(null);
        trendHandler.removeCallbacksAndMessages(null);
        // Only the owner releases the slot, letting a later screen's startPatient start the
        // recorder again.
        if (trendOwner == this) {
            trendOwner = null;
        }
        if (isBle()) {
            BGXpressService.setDataChangedListener(null);
            BGXpressService.startActionBGXCancelConnect(this, deviceAddress);
        }
        // The catch keeps a failed unregister from stopping the unbinding below.
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unbindService(socketServiceConnection);
        AppVars.mBoundST = false;
        // The classic service is bound only off the BLE path, so only there is it unbound; this
        // relies on the static deviceType being unchanged since onCreate.
        if (!isBle()) {
            unbindService(btServiceConnection);
            AppVars.mBoundBT = false;
        }
        AppVars.isHomeOpen = false;
    }
}
