/*
 * Binds to and starts SocketListenerService, then listens through a non-exported receiver for the
 * broadcasts that service sends from the main thread. The target in slot 1 is joined either when
 * binding completes with the socket already open, or when the connected broadcast arrives after
 * binding. Frame broadcasts carry only slot and monitor numbers. The receiver reads the matching
 * row of the static arrays the service has just filled, then decodes it with readValues or text.
 * onDestroy sends the close command, unbinds and stops the service.
 */
package syvitor.tele_patient.MainCode;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import syvitor.tele_patient.R;

/**
 * One monitor live (started by RemoteSelection with extras HOSP_NAME, DEVICE_NAME, DEVICE_ID; the
 * target's cid is AppVars.SELECTED_TARGET_ID). Through SocketListenerService it joins the target in
 * slot 1 and shows its patient and parameter values as each PT_INFO / PARA_INFO frame arrives.
 */
public class SocketScreen extends AppCompatActivity {

    /** Monitor number byte; Trends folds it into RANDOM_NUM for socket trend requests. */
    public static int mnByte;
    /**
     * Patient text rows by monitor number, as SocketListenerService copies PT_INFO frames (text at
     * columns 6-85); same shape as AppCons.paraValArrSockt.
     */
    public static int[][] textValArr = new int[16 + 1][128];

    /**
     * Every join, view and close command carries this slot, and the receiver ignores frame
     * broadcasts whose monitorTriage extra differs from it.
     */
    public static final byte SLOT = 1;

    /**
     * The order matches valueTexts and the array readValues returns, index by index.
     */
    public static final String[] LABELS = {"HR", "SPO2", "NIBP", "IBP1", "IBP2", "T1", "T2", "EtCO2", "RESP"};

    public TextView hospText, deviceText, statusText, patientText;
    public TextView[] valueTexts;
    public SocketListenerService socketService;
    /**
     * Set only in onServiceConnected, and it guards the close and unbind steps in onDestroy.
     */
    public boolean serviceBound = false;
    public String cid;
    /**
     * Sent with every command and stays 1 here. The service fills the row indexed by the monitor
     * byte the server echoes back.
     */
    public byte monitor = 1;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            socketService = ((SocketListenerService.MyBinder) service).getService();
            serviceBound = true;
            // The connected broadcast may have gone out before this screen existed, so an open
            // socket is joined here. Otherwise the bcr_socket_connected branch joins once the
            // socket opens.
            if (socketService.socketClient != null && socketService.socketClient.isOpen()) joinTarget();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    public final BroadcastReceiver socketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("bcr_socket_connected")) {
                statusText.setText(R.string.socket_connected);
                // socketService stays null until binding completes. In that case the isOpen check
                // in onServiceConnected does the join.
                if (socketService != null) joinTarget();
            } else if (action.equals("bcr_socket_disconnected")) {
                statusText.setText(R.string.socket_disconnected);
            } else if (action.equals("check_data_from_server") || action.equals("bcr_cms_stopped")) {
                // The service sends both actions for a state frame with state 2. They differ only
                // in whether the command byte was 0.
                statusText.setText(R.string.device_offline);
            } else if (intent.getIntExtra("monitorTriage", 0) == SLOT) {
                // The service reads no further frame until this ordered broadcast reaches its
                // final receiver, so the row cannot be overwritten while it is read here.
                int[] row = action.equals("bcr_update_pt") ? textValArr[intent.getIntExtra("monitor", 0)]
                        : AppCons.paraValArrSockt[intent.getIntExtra("monitor", 0)];
                // Any frame for this slot means the device is sending again, so an earlier offline
                // status is cleared.
                statusText.setText(R.string.socket_connected);
                if (action.equals("bcr_update_pt")) showPatient(row);
                else showValues(row);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_screen);
        hospText = findViewById(R.id.txt_socket_hosp);
        deviceText = findViewById(R.id.txt_socket_device);
        statusText = findViewById(R.id.txt_socket_status);
        patientText = findViewById(R.id.txt_socket_patient);
        valueTexts = new TextView[]{findViewById(R.id.txt_socket_hr), findViewById(R.id.txt_socket_spo2),
                findViewById(R.id.txt_socket_nibp), findViewById(R.id.txt_socket_ibp1), findViewById(R.id.txt_socket_ibp2),
                findViewById(R.id.txt_socket_t1), findViewById(R.id.txt_socket_t2), findViewById(R.id.txt_socket_co2),
                findViewById(R.id.txt_socket_resp)};
        Intent intent = getIntent();
        hospText.setText(intent.getStringExtra("HOSP_NAME"));
        String deviceName = intent.getStringExtra("DEVICE_NAME");
        // Without a DEVICE_NAME extra, AppVars.viewerDevName is shown. Otherwise the name is
        // followed by the DEVICE_ID in parentheses.
        deviceText.setText(deviceName == null ? AppVars.viewerDevName : deviceName + " (" + intent.getStringExtra("DEVICE_ID") + ")");
        cid = AppVars.SELECTED_TARGET_ID;
        mnByte = monitor;

        IntentFilter filter = new IntentFilter();
        filter.addAction("bcr_update_pt");
        filter.addAction("bcr_update_para");
        filter.addAction("bcr_socket_connected");
        filter.addAction("bcr_socket_disconnected");
        filter.addAction("check_data_from_server");
        filter.addAction("bcr_cms_stopped");
        // The receiver is registered before binding, so the service's first broadcasts already
        // find it.
        ContextCompat.registerReceiver(this, socketReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        Intent serviceIntent = new Intent(this, SocketListenerService.class);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Starting as well as binding keeps the service alive apart from this binding.
        // BIND_AUTO_CREATE makes its onCreate open the socket.
        startService(serviceIntent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(socketReceiver);
        if (serviceBound) {
            // The close is sent while still bound, so the service also drops the slot from
            // joinedTargets. If the socket is closed, sendBinary drops the frame.
            socketService.sendRecobroCmd(cid, monitor, SLOT, SocketListenerService.CMS1_C2C_CLOSE_CMD);
            unbindService(serviceConnection);
            // Once this screen is unbound, stopping lets the service be destroyed when no other
            // client holds it, and its onDestroy closes the socket.
            stopService(new Intent(this, SocketListenerService.class));
            serviceBound = false;
        }
        super.onDestroy();
    }

    /**
     * Joins the target and asks to view it (command 2).
     */
    public void joinTarget() {
        // The join goes first so joinedTargets holds the slot before any state frame asks for
        // limits.
        socketService.sendRecobroCmd(cid, monitor, SLOT, SocketListenerService.CMS1_C2C_JOIN_CMD);
        socketService.sendRecobroCmd(cid, monitor, SLOT, (byte) 2);
    }

    /**
     * Patient block at columns 6-85: ID 0-4, age 5-8, sex 9, name 10-29.
     */
    public void showPatient(int[] row) {
        // Each offset is the block offset plus 6. For example, the name at block 10-29 is read
        // from columns 16-35.
        String id = text(row, 6, 5), age = text(row, 11, 4), sex = text(row, 15, 1), name = text(row, 16, 20);
        patientText.setText(name + "  " + age + "/" + sex + "  ID : " + id);
    }

    /**
     * Parameter block at columns 6-68, read as TriageActivity reads it (p[k] is column k + 6).
     */
    public void showValues(int[] row) {
        String[] values = readValues(row);
        // LABELS, valueTexts and the result of readValues each have nine entries.
        for (int i = 0; i < valueTexts.length; i++) valueTexts[i].setText(LABELS[i] + " : " + values[i]);
    }

    /**
     * HR, SPO2, NIBP, IBP1, IBP2, T1, T2, EtCO2 and RESP of one PARA_INFO row; "---" where the
     * monitor sends none.
     */
    public static String[] readValues(int[] row) {
        int p = 6;
        // The HR source picks the column: 5 reads p+20, while 1, 2 or 6 read p+32, and any other
        // source reads p+33. For example, source 2 reads row[38].
        int hrSource = row[p + 34];
        int hr = hrSource == 5 ? row[p + 20] : (hrSource == 1 || hrSource == 2 || hrSource == 6) ? row[p + 32] : row[p + 33];
        // Bit 0x40 of column p+16 marks the NIBP values as present; without it, both halves show
        // dashes.
        boolean nibp = (row[p + 16] & 0x40) > 0;
        // EtCO2 is shown only for values from 1 to 99.
        int co2 = row[p + 28];
        // A high part is scaled by 256. For example, row[p+8]=1 and row[p+9]=4 give NIBP 260. NIBP
        // takes two high bits, up to 1023, and IBP takes one, up to 511. Temperatures are
        // big-endian tenths: bytes 1 and 113 give 369, shown as "36.9".
        return new String[]{shown(hr), shown(row[p + 21]),
                nibp ? pair(row[p + 9] + ((row[p + 8] & 3) * 256), row[p + 11] + ((row[p + 10] & 1) * 256)) : "--- / ---",
                pair(row[p + 1] + ((row[p] & 1) * 256), row[p + 3] + ((row[p + 2] & 1) * 256)),
                pair(row[p + 5] + ((row[p + 4] & 1) * 256), row[p + 7] + ((row[p + 6] & 1) * 256)),
                tenths(row[p + 24] * 256 + row[p + 25]), tenths(row[p + 26] * 256 + row[p + 27]),
                co2 > 0 && co2 < 100 ? String.valueOf(co2) : "---", shown(row[p + 18])};
    }

    /**
     * 301 is the monitor's "no value" for IBP.
     */
    public static String pair(int sys, int dia) {
        // Each half is judged on its own, so pair(120, 301) gives "120 / ---".
        return (sys == 0 || sys == 301 ? "---" : String.valueOf(sys)) + " / " + (dia == 0 || dia == 301 ? "---" : String.valueOf(dia));
    }

    public static String tenths(int value) {
        // A value of 370 shows as "37.0", because the division is done in floating point.
        return value == 0 ? "---" : String.valueOf(value / 10.0);
    }

    public static String shown(int value) {
        return value == 0 ? "---" : String.valueOf(value);
    }

    public static String text(int[] row, int from, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) bytes[i] = (byte) row[from + i];
        // trim strips characters up to U+0020 at both ends, so padding of spaces or zero bytes
        // around the text is removed.
        return new String(bytes).trim();
    }
}
