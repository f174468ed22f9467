package syvitor.tele_patient.MainCode;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

/**
 * The full monitor view (extra "monitor_num"). For now it holds only the static members that
 * other screens read and write; the screen itself comes with the live-viewing work.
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

    static {
        Arrays.fill(paraCentreLimits, "0");
        Arrays.fill(NEAR_LIMITS, "0");
    }
}
