package syvitor.tele_patient.MainCode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

import syvitor.tele_patient.R;

/**
 * The full monitor view (extra "monitor_num"), opened from a triage tile: the chosen monitor's
 * patient and parameters with the alarm limits TriageActivity copied into paraCentreLimits, updated
 * from the broadcasts of SocketListenerService for the tile's slot (AppVars.triageSlotViewer). A
 * swipe to the left opens DdsScreen, to the right DaysCounter; both come back with a left swipe.
 */
public class NewMonitorUI extends AppCompatActivity {

    /** The chosen monitor's alarm limits as numeric text, indices 0-39 (upper limit before lower). */
    public static String[] paraCentreLimits = new String[40];
    /** Near-limit margins as numeric text, indices 0-33, in the same pairs as the limits. */
    public static String[] NEAR_LIMITS = new String[34];
    /** Wave error flags, "false" or "" per wave. */
    public static String[] WaveError = AppCons.DEFAULT_WAVE_ERROR.clone();
    /** Alarm modes read from the monitor settings, 10 entries. */
    public static int[] SAVED_ALARM_MODES = new int[10];
    /** Indices into the 36 display values (AppCons.DEFAULT_PARA_CENTRE) that have no fixed slot. */
    public static int RESP_RATE_VAL = 30, CO_VAL = 31, DOA_VAL = 32;
    /** Settings frames written to the monitor, rows 0-9 ("55 AA len group ..."). */
    public static byte[][] responseBuf = new byte[10][7];

    /**
     * paraCentreLimits indices of the upper and lower limit for each value SocketScreen.readValues
     * gives (HR, SPO2, NIBP sys, IBP1 sys, IBP2 sys, T1, T2, EtCO2, ECG resp).
     */
    public static final int[][] LIMIT_INDEX = {{0, 1}, {2, 3}, {12, 13}, {18, 19}, {24, 25}, {4, 5}, {6, 7}, {26, 27}, {32, 33}};

    static {
        Arrays.fill(paraCentreLimits, "0");
        Arrays.fill(NEAR_LIMITS, "0");
    }

    public int monitorNum, slot;
    public TextView deviceText, patientText;
    public TextView[] valueTexts, limitTexts;

    public final BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("monitorTriage", -1) != slot) return;
            if ("bcr_update_pt".equals(intent.getAction())) showPatient();
            else showValues();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_monitor_ui);
        monitorNum = getIntent().getByteExtra("monitor_num", (byte) 1);
        slot = AppVars.triageSlotViewer;
        deviceText = findViewById(R.id.txt_nm_device);
        patientText = findViewById(R.id.txt_nm_patient);
        valueTexts = new TextView[]{findViewById(R.id.txt_nm_hr), findViewById(R.id.txt_nm_spo2), findViewById(R.id.txt_nm_nibp),
                findViewById(R.id.txt_nm_ibp1), findViewById(R.id.txt_nm_ibp2), findViewById(R.id.txt_nm_t1),
                findViewById(R.id.txt_nm_t2), findViewById(R.id.txt_nm_co2), findViewById(R.id.txt_nm_resp)};
        limitTexts = new TextView[]{findViewById(R.id.txt_nm_hr_limits), findViewById(R.id.txt_nm_spo2_limits),
                findViewById(R.id.txt_nm_nibp_limits), findViewById(R.id.txt_nm_ibp1_limits), findViewById(R.id.txt_nm_ibp2_limits),
                findViewById(R.id.txt_nm_t1_limits), findViewById(R.id.txt_nm_t2_limits), findViewById(R.id.txt_nm_co2_limits),
                findViewById(R.id.txt_nm_resp_limits)};
        deviceText.setText(AppVars.viewerDevName + "  M" + monitorNum);
        findViewById(R.id.new_monitor_root).setOnTouchListener(new SwipeListener(this) {
            @Override
            public void onSwipeLeft() {
                startActivity(new Intent(NewMonitorUI.this, DdsScreen.class));
                overridePendingTransition(R.anim.swipe_enter_trend, R.anim.swipe_exit_monitor);
            }

            @Override
            public void onSwipeRight() {
                startActivity(new Intent(NewMonitorUI.this, DaysCounter.class));
                overridePendingTransition(R.anim.swipe_enter_trend, R.anim.swipe_exit_monitor);
            }
        });
        showPatient();
        showValues();
        IntentFilter filter = new IntentFilter();
        filter.addAction("bcr_update_pt");
        filter.addAction("bcr_update_para");
        ContextCompat.registerReceiver(this, dataReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(dataReceiver);
        super.onDestroy();
    }

    /**
     * Patient block of SocketScreen.textValArr: ID at columns 6-10, age 11-14, sex 15, name 16-35.
     */
    public void showPatient() {
        int[] row = SocketScreen.textValArr[monitorNum];
        patientText.setText(SocketScreen.text(row, 16, 20) + "  " + SocketScreen.text(row, 11, 4) + "/"
                + SocketScreen.text(row, 15, 1) + "  ID : " + SocketScreen.text(row, 6, 5));
    }

    /**
     * Each value with its "LL - UL" limits; a value outside them shows red.
     */
    public void showValues() {
        String[] values = SocketScreen.readValues(AppCons.paraValArrSockt[monitorNum]);
        for (int i = 0; i < values.length; i++) {
            String ul = paraCentreLimits[LIMIT_INDEX[i][0]], ll = paraCentreLimits[LIMIT_INDEX[i][1]];
            valueTexts[i].setText(SocketScreen.LABELS[i] + " : " + values[i]);
            limitTexts[i].setText(ll + " - " + ul);
            valueTexts[i].setTextColor(ContextCompat.getColor(this, isOutside(values[i], ul, ll) ? R.color.triage_red : R.color.txt_black));
        }
    }

    /**
     * Compares the first number of the value with the limits. Text that is not a number, or an
     * upper limit of 0 (no limits known), is never outside.
     */
    public static boolean isOutside(String value, String ul, String ll) {
        try {
            double v = Double.parseDouble(value.split(" ")[0]), upper = Double.parseDouble(ul);
            return upper > 0 && (v > upper || v < Double.parseDouble(ll));
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
}
