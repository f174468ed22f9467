/*
 * Shows a grid of patient-monitor rows, each carrying status codes, for monitors reached through
 * SocketListenerService. bindViews builds the fixed row list, binds and starts the service,
 * registers socketReceiver and runs FetchDevicesTask, whose parsed device list feeds the selection
 * dialog; the chosen targets are saved in the session and laid into rows by rebuildTriageRows.
 * Join and close commands go out one target at a time through a self-reposting Runnable on
 * uiHandler. Each bcr_update_para broadcast is decoded by the extract methods into the shared
 * displayValues array and activity-wide fields, copied into the matching target's ModelPara, and
 * turned by computeTriageData into packed 9-bit codes in the static triageData, whose low bit
 * updateTargetLimits sets when a target's limits differ from the saved defaults. A background
 * thread started on the first update hides rows whose target has gone quiet for 10 seconds.
 */
package syvitor.tele_patient.MainCode;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import syvitor.tele_patient.Adapters.TriageAdapter;
import syvitor.tele_patient.Adapters.TriageSelectionAdapter;
import syvitor.tele_patient.Interfaces.TriageListener;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.ModelPatterns.TriageModel;
import syvitor.tele_patient.SyviTor;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the triage grid and the socket session; it implements TriageListener and
 * passes itself to TriageAdapter in updateLayoutParams, answering row clicks in onTriageClick and
 * colorMode in getColorMode. Much of its state is static (triageData, limitsArr, defaultLimits,
 * orientation, isTablet), so it is shared by every instance and outlives a recreated activity.
 */
public class TriageActivity extends AllNav implements TriageListener {

    // Views
    public TextView mainText, listViewButton, loadingText, devCounter;
    public ImageView helpButton, settingsButton, devicesButton;
    /**
     * Grid shape chosen in updateLayoutParams: 8 rows and 2 columns in landscape, 4 and 4 in
     * portrait. Of the two, only triageRows is used there, as the GridLayoutManager span count.
     */
    public static int triageRows,triageColumns;

    public RecyclerView triageRecycler, selectionRecycler;
    public AlertDialog deviceDialog;

    /**
     * Holds the start time from field initialisation and again from onCreate; bindViews then
     * replaces it with the elapsed milliseconds since that onCreate stamp.
     */
    public long loadTimeMillis = System.currentTimeMillis();

    public ConstraintLayout rootLayout;
    /**
     * Positions of the two entries in the settings spinner; colorMode stores the chosen position,
     * so these also name the stored color modes.
     */
    public static final Integer MODE_UNIPOLAR = 0;
    public static final Integer MODE_BIPOLAR = 1;
    public static final String usersUrl = AppCons.BASE_URL + "user/fetch_cms_users";
    /**
     * Assigns the AppCons array itself, not a copy, so every write the extract methods and
     * bcr_update_pt make here lands in AppCons.DEFAULT_PARA_CENTRE. Indices used here include 3
     * SpO2, 5 HR, 7 and 8 NIBP, 11 and 13 IBP1, 15 and 17 IBP2, 20, 22 and 24 CO2, 27 and 29
     * temperatures.
     */
    public String[] displayValues = AppCons.DEFAULT_PARA_CENTRE;
    /**
     * Rebuilt as 85 ints on every bcr_update_para broadcast from offset 6 onward of the socket
     * row; the extract methods read its bytes by fixed index.
     */
    public int[] paraValues;
    /**
     * bindViews builds triageModels as NO_OF_HEADERS header rows (type 0), each followed by
     * ITEMS_PER_HEADER item rows (type 1): with 4 and 4 that is 20 rows, headers at indices 0, 5,
     * 10 and 15.
     */
    public static int NO_OF_HEADERS = 4;
    public static int ITEMS_PER_HEADER = 4;

    /**
     * Saved default limits as text, filled at indices 0 to 33 by loadDefaultLimits in the same
     * order updateTargetLimits builds, so the two can be compared with equalsIgnoreCase.
     */
    public static String[] defaultLimits = new String[NewMonitorUI.paraCentreLimits.length];
    /**
     * Raw limit bytes per monitor slot; the LIMITS_CMD_LISTENER branch hands the row for the
     * broadcast's Slot extra to updateTargetLimits, which reads indices 6 to 81.
     */
    public static int[][] limitsArr = new int[128][128];

    public ArrayList<TriageModel> triageModels;
    /**
     * One row per triageModels index. Positions 0 to 7 of a row hold packed 9-bit codes: parameter
     * row index in the top 4 bits, status in the next 4 and a limits-changed flag in bit 0.
     * computeTriageData writes the status part and updateTargetLimits the flag; TriageAdapter
     * receives the whole array.
     */
    public static int[][] triageData = new int[128][128];
    public static int orientation = 1;

    public static boolean isTablet = false;

    public static int[][] triageArray = new int[64][128];
    public static String getUsersUrl(){
        return usersUrl;
    }

    // Adapters
    public TriageAdapter triageAdapter;
    public TriageSelectionAdapter selectionAdapter;

    /**
     * Targets that commands go to and that incoming broadcasts are matched against by slot number.
     * It is replaced by new lists in several places (service connect, device fetch, dialog
     * buttons), so code should not keep an old reference to it.
     */
    public ArrayList<ModelTarget> activeTargets = new ArrayList<>();
    public SessionManagement session;

    /**
     * Seven-byte command frame. The connect broadcast fills bytes 0 to 3 and disconnectSocket
     * fills bytes 0 to 5 before sending; no method of this class writes byte 6.
     */
    public final byte[] commandBuffer = new byte[7];
    /**
     * Created on the thread that constructs the activity, the main thread, so posted Runnables
     * (the send chain, stale-row updates, the delayed selection restore) run there.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Started by the first bcr_update_para that matches a target and interrupted in onDestroy; the
     * field is never reset, so no second thread is started.
     */
    public Thread staleCheckThread;
    /**
     * Set when a join chain is started and cleared on disconnect; the connect broadcast treats a
     * true value as already handled and only clears it.
     */
    public boolean socketConnected = false;
    /**
     * sendIndex is the position in the current send chain; autoSending picks the command that
     * chain sends, true for close and false for join (see sendRecobroCommand).
     */
    public int sendIndex = 0;
    public boolean autoSending = false;

    // Socket Service
    public ArrayList<ModelTarget> availableTargets = new ArrayList<>();
    public ArrayList<ModelTarget> selectedTargets = new ArrayList<>();
    /**
     * Slot numbers of selectedTargets, rebuilt each time the selection dialog opens;
     * bcr_update_para removes a slot once data for it has arrived.
     */
    public ArrayList<String> selectedSlots;
    public SocketListenerService socketService;
    public boolean serviceBound;

    /**
     * The Runnable of the current send chain. It reposts itself through getSendRunnable, and a new
     * chain or disconnectSocket removes it from uiHandler before anything else is sent.
     */
    public Runnable pendingRunnable;

    public SharedPreferences monitorPrefs;
    /**
     * Alarm bit fields decoded in bcr_update_para from paraValues bytes 40, 41 and 42.
     */
    public int alarmFlags = 0, ibpAlarmFlags = 0, nibpAlarmFlags = 0;
    public int ibpType, ibp1SysVal = 0, ibp1DiaVal = 0, ibp2SysVal = 0, ibp2DiaVal = 0, nibpSysVal = 0;
    /**
     * Activity-wide results of the last decode: they describe whichever target was decoded most
     * recently and are copied into that target's ModelPara before the next broadcast overwrites
     * them.
     */
    public boolean ecotInValid = false, respActive = false, nibpError = false, ibp1Error = false, ibp2Error = false;
    // ETCO2
    public boolean co2Valid,co2Active;
    public boolean co2Error;
    public boolean co2Invalid;
    public String etco2Error = "";
    public int counter = 0;
    /**
     * HR source from byte 34: 0 takes ECG HR, 1 and 2 the IBP HR, 5 the SpO2 pulse rate and 6 the
     * NIBP HR, which decides which extract method writes displayValues[5].
     */
    public int hrSource;
    public int bisVal;
    public double coVal = 0.0;
    public int colorMode;

    public AppCompatSpinner modeSpinner;
    public Context activityContext;

    public int  nibpDiaVal = 0;


    /**
     * Turns one target's readings and live limits into packed status codes. Each reading is rated
     * by evaluateStatusWithApnea (SpO2 by evaluateRangeStatus) against an upper limit at an even
     * index of limitsLive and a lower one at the next odd index; grouped readings are reduced with
     * getWorstStatus. The parameter triageData shadows the static field: it is the target's own
     * row, which the caller stores back. Rows 0 to 7 are HR, SpO2, BP, resp, temperature, CO2, a
     * fixed 0 and custom.
     */
    public int[] computeTriageData(ModelPara modelPara, String[] limitsLive, int[] triageData) {

        // HR, SPO2, NIBP, IBP - Centre values
        String value = modelPara.getHR();
        String ul = limitsLive[0];
        String ll = limitsLive[1];
        // A reading equal to the restricted value 0 rates 7, the lowest priority in
        // getWorstStatus, so it cannot mask a real alarm.
        byte statusHr = evaluateStatusWithApnea(value, ul, ll, "false", 0, NewMonitorUI.NEAR_LIMITS[0], NewMonitorUI.NEAR_LIMITS[1]);

        value = modelPara.getSPO2();
        ul = limitsLive[2];
        ll = limitsLive[3];
        // evaluateRangeStatus ignores the upper limit, so SpO2 can only rate 5 (below lower), 4
        // (within NEAR_LIMITS[3] above it), 3 or 7.
        byte statusSpo2 = evaluateRangeStatus(value, ul, ll, false, 0, NewMonitorUI.NEAR_LIMITS[2], NewMonitorUI.NEAR_LIMITS[3]);

        // IBP1
        value = String.valueOf(modelPara.getIbp1SysInVal());
        ul = limitsLive[18];
        ll = limitsLive[19];
        // 301 is the value extractIBPLabels stores when an IBP pair is invalid, so an invalid
        // pressure rates 7.
        byte statusIbp1Sys = evaluateStatusWithApnea(value, ul, ll, "false", 301, NewMonitorUI.NEAR_LIMITS[16], NewMonitorUI.NEAR_LIMITS[17]);

        value = String.valueOf(modelPara.getIbp1DiaInVal());
        ul = limitsLive[16];
        ll = limitsLive[17];
        byte statusIbp1Dia = evaluateStatusWithApnea(value, ul, ll, "false", 301, NewMonitorUI.NEAR_LIMITS[18], NewMonitorUI.NEAR_LIMITS[19]);


        // MAP arrives as display text; "---" contains "-" and rates 7.
        value = modelPara.getMAP_BP();
        ul = limitsLive[14];
        ll = limitsLive[15];
        byte statusIbp1Map = evaluateStatusWithApnea(value, ul, ll, "false", 301, NewMonitorUI.NEAR_LIMITS[20], NewMonitorUI.NEAR_LIMITS[21]);


        // IBP2
        value = String.valueOf(modelPara.getIbp2SysInVal());
        ul = limitsLive[24];
        ll = limitsLive[25];
        byte statusIbp2Sys = evaluateStatusWithApnea(value, ul, ll, "false", 301, NewMonitorUI.NEAR_LIMITS[22], NewMonitorUI.NEAR_LIMITS[23]);

        value = String.valueOf(modelPara.getIbp2DiaInVal());
        ul = limitsLive[22];
        ll = limitsLive[23];
        byte statusIbp2Dia = evaluateStatusWithApnea(value, ul, ll, "false", 301, NewMonitorUI.NEAR_LIMITS[24], NewMonitorUI.NEAR_LIMITS[25]);

        value = modelPara.getMAP_BP2();
        ul = limitsLive[20];
        ll = limitsLive[21];
        byte statusIbp2Map = evaluateStatusWithApnea(value, ul, ll, "false", 301, NewMonitorUI.NEAR_LIMITS[26], NewMonitorUI.NEAR_LIMITS[27]);

        // NIBP
        value = String.valueOf(modelPara.getNibpSysVal());
        ul = limitsLive[12];
        ll = limitsLive[13];
        // NIBP values are 0 when extractIBPLabels found no valid reading, matching the restricted
        // value 0 here.
        byte statusNibpSys = evaluateStatusWithApnea(value, ul, ll, "false", 0, NewMonitorUI.NEAR_LIMITS[10], NewMonitorUI.NEAR_LIMITS[11]);

        value = String.valueOf(modelPara.getNibpDiaVal());
        ul = limitsLive[10];
        ll = limitsLive[11];
        byte statusNibpDia = evaluateStatusWithApnea(value, ul, ll, "false", 0, NewMonitorUI.NEAR_LIMITS[12], NewMonitorUI.NEAR_LIMITS[13]);

        value = String.valueOf(modelPara.getMAP_NIBP());
        ul = limitsLive[8];
        ll = limitsLive[9];
        byte statusNibpMap = evaluateStatusWithApnea(value, ul, ll, "false", 0, NewMonitorUI.NEAR_LIMITS[14], NewMonitorUI.NEAR_LIMITS[15]);

        // All nine pressure ratings collapse into the one BP row; e.g. NIBP systolic 5 with all
        // others 3 gives 5.
        List<Byte> bpStates = Arrays.asList(statusIbp1Sys, statusIbp1Dia, statusIbp1Map, statusIbp2Sys, statusIbp2Dia, statusIbp2Map, statusNibpSys, statusNibpDia, statusNibpMap);
        byte finalBpState = getWorstStatus(bpStates);


        // Resp and temperature
        value = modelPara.getECG_RESP();
        ul = limitsLive[32];
        ll = limitsLive[33];
        // The resp wave error text acts as the apnea flag: exactly "true" rates 0, and any text
        // containing "apnea" rates 5 before the number is looked at.
        byte statusEcgResp = evaluateStatusWithApnea(value, ul, ll, NewMonitorUI.WaveError[7], 0, NewMonitorUI.NEAR_LIMITS[4], NewMonitorUI.NEAR_LIMITS[5]);

        value = modelPara.getTEMP();
        ul = limitsLive[4];
        ll = limitsLive[5];
        byte statusTemp1 = evaluateStatusWithApnea(value, ul, ll, "false", 0, NewMonitorUI.NEAR_LIMITS[6], NewMonitorUI.NEAR_LIMITS[7]);

        value = modelPara.getTEMP2();
        ul = limitsLive[6];
        ll = limitsLive[7];
        byte statusTemp2 = evaluateStatusWithApnea(value, ul, ll, "false", 0, NewMonitorUI.NEAR_LIMITS[8], NewMonitorUI.NEAR_LIMITS[9]);

        List<Byte> tempStates = Arrays.asList(statusTemp1, statusTemp2);

        byte finalTempState = getWorstStatus(tempStates);

        // CO2
        value = modelPara.getETCO2();
        ul = limitsLive[26];
        ll = limitsLive[27];
        // 255 is the restricted value for all three CO2 readings.
        byte statusEtCO2 = evaluateStatusWithApnea(value, ul, ll, NewMonitorUI.WaveError[11], 255, NewMonitorUI.NEAR_LIMITS[30], NewMonitorUI.NEAR_LIMITS[31]);

        value = modelPara.getITCO2_VAL();
        ul = limitsLive[30];
        ll = limitsLive[31];
        byte statusInspCO2 = evaluateStatusWithApnea(value, ul, ll, NewMonitorUI.WaveError[11], 255, NewMonitorUI.NEAR_LIMITS[28], NewMonitorUI.NEAR_LIMITS[29]);


        value = modelPara.getRESP_VAL();
        ul = limitsLive[28];
        ll = limitsLive[29];
        byte statusEtCO2Rr = evaluateStatusWithApnea(value, ul, ll, NewMonitorUI.WaveError[11], 255, NewMonitorUI.NEAR_LIMITS[32], NewMonitorUI.NEAR_LIMITS[33]);

        List<Byte> etco2States = Arrays.asList(statusEtCO2, statusInspCO2, statusEtCO2Rr);
        byte finalCO2State = getWorstStatus(etco2States);


        // Custom
        byte finalCustomSta = getWorstStatus(new ArrayList<>());

        // An existing row keeps each code's bit 0, which holds the flag from updateTargetLimits.
        // Example: row 0 with HR status 4 becomes "0000" + "0100" + old flag bit, i.e. 8 or 9.
        if (triageData != null) {
            triageData[0] = packTriageBits(triageData[0], 0, statusHr);
            triageData[1] = packTriageBits(triageData[1], 1, statusSpo2);
            triageData[2] = packTriageBits(triageData[2], 2, finalBpState);
            triageData[3] = packTriageBits(triageData[3], 3, statusEcgResp);
            triageData[4] = packTriageBits(triageData[4], 4, finalTempState);
            triageData[5] = packTriageBits(triageData[5], 5, finalCO2State);
            triageData[7] = packTriageBits(triageData[7], 7, finalCustomSta);
            triageData[6] = packTriageBits(triageData[6], 6, (byte) 0);
        } else {
            // Without a row, a new 10-slot array is built with flag bits 0. Example: SpO2 status 5
            // gives "0001" + "0101" + "0" = 42. Slots 8 and 9 stay 0.
            triageData = new int[10];
            triageData[0] = Integer.parseInt( toPaddedBinary(0,4)+toPaddedBinary(statusHr,4)+ "0",2);
            triageData[1] = Integer.parseInt(toPaddedBinary(1,4)+toPaddedBinary(statusSpo2,4)+"0",2);
            triageData[2] = Integer.parseInt(toPaddedBinary(2,4)+toPaddedBinary(finalBpState,4)+"0",2);
            triageData[3] = Integer.parseInt(toPaddedBinary(3,4)+toPaddedBinary(statusEcgResp ,4)+"0",2);
            triageData[4] = Integer.parseInt(toPaddedBinary(4,4)+toPaddedBinary(finalTempState ,4)+"0",2);
            triageData[5]= Integer.parseInt(toPaddedBinary(5,4)+toPaddedBinary(finalCO2State,4)+"0",2);
            triageData[7] = Integer.parseInt(toPaddedBinary(7,4)+toPaddedBinary(finalCustomSta,4)+"0",2);
            triageData[6] = Integer.parseInt(toPaddedBinary(6,4)+toPaddedBinary(0,4)+"0",2);
        }

        return triageData;
    }

    /**
     * Left-pads the binary form with zeros to the given width; 5 with width 4 gives "0101". A
     * value needing more digits comes back longer, not cut, which would shift every bit placed
     * after it, so callers here pass rows and statuses 0 to 7 and packed codes below 512.
     */
    public String toPaddedBinary(int val, int digits) {
        return String.format("%"+digits+"s", Integer.toBinaryString(val)).replace(' ', '0');
    }


    // Packs row index (4 bits) and status (4 bits), keeping the flag bit (9th) of the current value
    public int packTriageBits(int triageIndex, int rowIndex, byte state) {
        // Bit 0 of the current value is the ninth character of its 9-digit form. Example: current
        // 43 (flag set), row 2, status 1 gives "0010" + "0001" + "1" = 67.
        String orig9 = toPaddedBinary(triageIndex, 9);
        char lsb = orig9.charAt(8);

        String row4    = toPaddedBinary(rowIndex, 4);
        String metric4 = toPaddedBinary(state,      4);

        String new9 = row4 + metric4 + lsb;
        return Integer.parseInt(new9, 2);
    }

    /**
     * Priority order is 5, 1, 4, 2, 3, 0, then 7 when none of those is present, including an empty
     * list. So [3, 4, 7] gives 4 and [2, 1, 5] gives 5.
     */
    public byte getWorstStatus(List<Byte> statuses) {
        if (statuses.contains((byte) 5)) return 5;
        if (statuses.contains((byte) 1)) return 1;
        if (statuses.contains((byte) 4)) return 4;
        if (statuses.contains((byte) 2)) return 2;
        if (statuses.contains((byte) 3)) return 3;
        if (statuses.contains((byte) 0)) return 0;
        return 7;
    }

    /**
     * Checks only the lower side: below ll rates 5, below ll plus percentLl rates 4, otherwise 3.
     * Example with ll 90 and percentLl 5: 88 gives 5, 92 gives 4, 96 gives 3. checkApnea true
     * returns 0 before any parsing. An empty value or limit sets value to "0".
     */
    public byte evaluateRangeStatus(String value, String ul, String ll, boolean checkApnea,
                                            int firstLimit, String percentUl, String percentLl) {
        try {
            if (TextUtils.isEmpty(value)) value = "0";
            if (TextUtils.isEmpty(ul)) value = "0";
            if (TextUtils.isEmpty(ll)) value = "0";

            if (checkApnea) {
                return 0;
            }

            // Any text with "-" (negatives and "---" included) or that is not a plain decimal
            // rates 7.
            if (!(value.contains("-") || value.trim().equalsIgnoreCase("---")) && value.matches("-?\\d+(\\.\\d+)?")) {
                // A reading equal to firstLimit rates 7, the no-reading code.
                if (Double.parseDouble(value.trim()) == firstLimit) {
                    return 7;
                }

                if (Double.parseDouble(value.trim()) < Double.parseDouble(ll.trim())) {
                    return 5;
                } else if (Double.parseDouble(value.trim()) < (Double.parseDouble(ll.trim())
                        + Double.parseDouble(percentLl.trim()))) {
                    return 4;
                } else {
                    return 3;
                }

            } else {
                return 7;
            }

        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            return 7;
        }
    }

    /**
     * Rates a reading against both limits in this order: apnea flag "true" gives 0; flag text
     * containing "apnea" gives 5; non-numeric or "-" text, or a value equal to restrictedValue,
     * gives 7; above ul 5, below ll 1, above ul minus percentUl 4, below ll plus percentLl 2, else
     * 3. The near-limit strings are used as absolute offsets. Example ul 120, ll 50, offsets 10
     * and 5: 125 gives 5, 45 gives 1, 115 gives 4, 53 gives 2, 80 gives 3. Any exception logs the
     * inputs and gives 7.
     */
    public byte evaluateStatusWithApnea(String value, String ul, String ll, String apneaFlag,
                                                int restrictedValue, String percentUl, String percentLl) {
        try {
            if (TextUtils.isEmpty(value)) value = "0";
            if (TextUtils.isEmpty(ul)) value = "0";
            if (TextUtils.isEmpty(ll)) value = "0";

            if (apneaFlag.equalsIgnoreCase("true")) {
                return 0;
            }
            if (apneaFlag.toLowerCase().contains("apnea")) {
                return 5;
            }

            if ((value.contains("-") || value.equalsIgnoreCase("---")) || !value.matches("-?\\d+(\\.\\d+)?")) {
                return 7;
            } else {
                double val = Double.parseDouble(value.trim());

                if (val == restrictedValue) {
                    return 7;
                }

                if (val > Double.parseDouble(ul.trim())) {
                    return 5;
                } else if (val < Double.parseDouble(ll.trim())) {
                    return 1;
                } else if (val > (Double.parseDouble(ul.trim()) - Double.parseDouble(percentUl))) {
                    return 4;
                } else if (val < (Double.parseDouble(ll.trim()) + Double.parseDouble(percentLl))) {
                    return 2;
                } else {
                    return 3;
                }
            }
        } catch (Exception exception) {
            System.err.println("value "+value+" ul "+ul+" ll "+ll+" near limit ul "+percentUl+" ll"+percentLl);
            exception.printStackTrace();
            return 7;
        }
    }

    // Sets the flag bit (9th) of the packed value
    public int encodeWithFlag(int triageValue, boolean displayFalse) {
        // Rewrites only bit 0 of a packed code. Example: 42 with true gives 43; 43 with false
        // gives 42.
        StringBuilder binStr = new StringBuilder(toPaddedBinary(triageValue, 9));
        binStr.setCharAt(8, displayFalse ? '1' : '0');
        return Integer.parseInt(binStr.toString(), 2);
    }

    /**
     * Sent as the version_use field by FetchDevicesTask.
     */
    public String getAppVersionName() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * From here on, static helpers read or write one field of the given activity or forward to an
     * instance method; the anonymous listeners and tasks in this class call them. Setters return
     * the value just assigned.
     */
    public static boolean isNibpError(TriageActivity triageActivity) {
        return triageActivity.nibpError;
    }

    public static boolean isIbp1Error(TriageActivity triageActivity) {
        return triageActivity.ibp1Error;
    }

    public static boolean isIbp2Error(TriageActivity triageActivity) {
        return triageActivity.ibp2Error;
    }

    public static boolean isSocketConnected(TriageActivity triageActivity) {
        return triageActivity.socketConnected;
    }

    public static boolean isCo2Error(TriageActivity triageActivity) {
        return triageActivity.co2Error;
    }

    public static boolean setSocketConnected(TriageActivity triageActivity, boolean socketConnected) {
        return triageActivity.socketConnected = socketConnected;
    }

    public static SessionManagement getSession(TriageActivity triageActivity) {
        return triageActivity.session;
    }

    public static void scheduleSend(TriageActivity triageActivity, int delayMs, ArrayList<ModelTarget> arrayList) {
         triageActivity.sendTargetsWithDelay(delayMs, arrayList);
    }

    public static String getEtco2Error(TriageActivity triageActivity) {
        return triageActivity.etco2Error;
    }

    public static byte[] getCommandBuffer(TriageActivity triageActivity) {
        return triageActivity.commandBuffer;
    }

    public static boolean isCo2Attached(TriageActivity triageActivity) {
        return triageActivity.co2Active;
    }

    public static TriageAdapter getTriageAdapter(TriageActivity triageActivity) {
        return triageActivity.triageAdapter;
    }

    public static boolean isEtco2Attached(TriageActivity triageActivity) {
        return triageActivity.co2Valid;
    }

    public static int getBisVal(TriageActivity triageActivity) {
        return triageActivity.bisVal;
    }

    public static double getCoVal(TriageActivity triageActivity) {
        return triageActivity.coVal;
    }

    public static boolean isEcgRespActive(TriageActivity triageActivity) {
        return triageActivity.respActive;
    }

    public static int getNibpSysVal(TriageActivity triageActivity) {
        return triageActivity.nibpSysVal;
    }

    public static int getNibpDiaVal(TriageActivity triageActivity) {
        return triageActivity.nibpDiaVal;
    }

    public static boolean isEcotInValid(TriageActivity triageActivity) {
        return triageActivity.ecotInValid;
    }

    public static boolean isItco2InValid(TriageActivity triageActivity) {
        return triageActivity.co2Invalid;
    }

    public static ArrayList<ModelTarget> getSelectedTargets(TriageActivity triageActivity) {
        return triageActivity.selectedTargets;
    }

    public static int getIbp1SysVal(TriageActivity triageActivity) {
        return triageActivity.ibp1SysVal;
    }

    /**
     * Masks screenLayout down to its size bits; bindViews treats "xlarge" as a tablet.
     */
    public static String getScreenSizeName(Context context) {
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }

    public static ArrayList<ModelTarget> setSelectedTargets(TriageActivity triageActivity, ArrayList<ModelTarget> arrayList) {
        return triageActivity.selectedTargets = arrayList;
    }

    public static int getIbp1DiaVal(TriageActivity triageActivity) {
        return triageActivity.ibp1DiaVal;
    }

    public static int getIbp2SysVal(TriageActivity triageActivity) {
        return triageActivity.ibp2SysVal;
    }

    public static int getIbp2DiaVal(TriageActivity triageActivity) {
        return triageActivity.ibp2DiaVal;
    }

    public static int getCounter(TriageActivity triageActivity) {
        return triageActivity.counter;
    }

    public static int setCounter(TriageActivity triageActivity, int value) {
        return triageActivity.counter = value;
    }

    /**
     * Post-increment: returns the count before it is raised.
     */
    public static int incrementCounter(TriageActivity triageActivity) {
        return triageActivity.counter++;
    }

    /**
     * Runs on the main thread after bindService in bindViews. It keeps the service reference and,
     * when the session holds a saved selection, restores it as both selected and active targets
     * and rebuilds the rows. onServiceDisconnected only clears serviceBound; socketService keeps
     * its old value.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            SocketListenerService.MyBinder binder = (SocketListenerService.MyBinder) service;
            socketService = binder.getService();
            serviceBound = true;
            if (session.getTriageDeviceSelected()) {
                selectedTargets = session.getTriageDevices();
                activeTargets = new ArrayList<>(selectedTargets);
                rebuildTriageRows();
                // Joins are started here only when the socket already reports connected; otherwise
                // the bcr_socket_connected broadcast starts them. Setting socketConnected first
                // makes a later connect broadcast clear the flag instead of sending a second
                // chain.
                if (activeTargets.size() > 0 && AppVars.isConnected) {
                    socketConnected = true;
                    sendTargetsWithDelay(200, activeTargets);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            serviceBound = false;
        }
    };

    public static Thread getStaleCheckThread(TriageActivity triageActivity) {
        return triageActivity.staleCheckThread;
    }

    public static Thread setStaleCheckThread(TriageActivity triageActivity, Thread thread) {
        return triageActivity.staleCheckThread = thread;
    }

    public static int getBpType(TriageActivity triageActivity) {
        return triageActivity.ibpType;
    }

    public static ArrayList<String> getSelectedSlots(TriageActivity triageActivity) {
        return triageActivity.selectedSlots;
    }

    public static RecyclerView getSelectionRecycler(TriageActivity triageActivity) {
        return triageActivity.selectionRecycler;
    }

    public static int getHrSource(TriageActivity triageActivity) {
        return triageActivity.hrSource;
    }

    public static ArrayList<ModelTarget> getActiveTargets(TriageActivity triageActivity) {
        return triageActivity.activeTargets;
    }

    public static void runStaleCheck(TriageActivity triageActivity) {
        triageActivity.pollStaleDevices();
    }

    public static ArrayList<ModelTarget> setActiveTargets(TriageActivity triageActivity, ArrayList<ModelTarget> arrayList) {
        return triageActivity.activeTargets = arrayList;
    }

    public static void updateLimits(TriageActivity triageActivity, ModelTarget modelTarget, int[] tempLimit, int targetIndex) {
        triageActivity.updateTargetLimits(modelTarget, tempLimit, targetIndex);
    }

    public static void showTutorialDialogFor(TriageActivity triageActivity) {
        triageActivity.showTutorialDialog();
    }

    public static void disconnectSocketFor(TriageActivity triageActivity, boolean z) {
         triageActivity.disconnectSocket(z);
    }

    public static void showSettingsDialogFor(TriageActivity triageActivity) {
        triageActivity.showSettingsDialog();
    }

    public static ArrayList<ModelTarget> getAvailableTargets(TriageActivity triageActivity) {
        return triageActivity.availableTargets;
    }

    public static ArrayList<ModelTarget> setAvailableTargets(TriageActivity triageActivity, ArrayList<ModelTarget> arrayList) {
        return triageActivity.availableTargets = arrayList;
    }

    public static SocketListenerService setSocketService(TriageActivity triageActivity, SocketListenerService socketListenerService) {
         return triageActivity.socketService = socketListenerService;
    }

    public static void showDeviceSelectionFor(TriageActivity triageActivity, boolean isFirstTime) {
        triageActivity.showDeviceSelectionDialog(isFirstTime);
    }

    public static TriageSelectionAdapter getSelectionAdapter(TriageActivity triageActivity) {
        return triageActivity.selectionAdapter;
    }

    public static void refreshLayoutFor(TriageActivity activity) {
        activity.updateLayoutParams();
    }

    public static boolean setServiceBound(TriageActivity triageActivity, boolean serviceBound) {
        return triageActivity.serviceBound = serviceBound;
    }

    public static TextView getMainText(TriageActivity triageActivity) {
        return triageActivity.mainText;
    }

    public static int[] getParaValues(TriageActivity triageActivity) {
        return triageActivity.paraValues;
    }

    public static void refreshTriageModels(TriageActivity triageActivity) {
         triageActivity.rebuildTriageRows();
    }

    public static int[] setParaValues(TriageActivity triageActivity, int[] paraValues) {
        return triageActivity.paraValues = paraValues;
    }

    public static int getSendIndex(TriageActivity triageActivity) {
        return triageActivity.sendIndex;
    }

    public static int setSendIndex(TriageActivity triageActivity, int sendIndex) {
        return triageActivity.sendIndex = sendIndex;
    }

    public static boolean isSendAll(TriageActivity triageActivity) {
        return triageActivity.autoSending;
    }

    public static int getAlarmFlags(TriageActivity triageActivity) {
        return triageActivity.alarmFlags;
    }

    public static int setAlarmFlags(TriageActivity triageActivity, int alarmFlags) {
        return triageActivity.alarmFlags = alarmFlags;
    }

    public static void sendRecobroFor(TriageActivity triageActivity, ModelTarget modelTarget, boolean sendAll) {
         triageActivity.sendRecobroCommand(modelTarget, sendAll);
    }

    public static void updateSelectedFor(TriageActivity triageActivity, ArrayList list) {
        triageActivity.updateSelectedTargets(list);
    }

    public static AlertDialog getDeviceDialog(TriageActivity triageActivity) {
        return triageActivity.deviceDialog;
    }

    /**
     * Handles every action registered in bindViews, compared ignoring case; after the chosen
     * branch, onErrorSocket is set to false.
     */
    public BroadcastReceiver socketReceiver = new BroadcastReceiver() {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public void onReceive(Context context, android.content.Intent intent) {
            if (intent.getAction().equalsIgnoreCase("bcr_socket_connected")) {
                AppVars.isConnected = intent.getBooleanExtra("is_socket_connected", false);
                if (AppVars.isConnected) {
                    AppVars.onErrorSocket = true;
                    // Bytes 0 to 3 of the command frame are prepared here but not sent;
                    // disconnectSocket later fills bytes 4 and 5 and sends it.
                    commandBuffer[0] = 0x33; commandBuffer[1] = (byte) 0xCC; commandBuffer[2] = 3; commandBuffer[3] = 1;
                    // socketConnected works as a one-shot guard: if the service connection or
                    // device fetch already started the join chain, this broadcast just clears the
                    // flag; otherwise it starts the chain for activeTargets, 200 ms apart.
                    if (socketConnected) {
                        socketConnected = false;
                    } else {
                        if (activeTargets.size() > 0) {
                            socketConnected = true;
                            sendTargetsWithDelay(200, activeTargets);
                        }
                    }
                }
            }
            else if (intent.getAction().equalsIgnoreCase("bcr_socket_disconnected")) {
                socketConnected = false; AppVars.isConnected = false;
            }
            else if (intent.getAction().equalsIgnoreCase("check_data_from_server")) {
                AppVars.onErrorSocket = true;
            }
            else if (intent.getAction().equalsIgnoreCase("bcr_cms_stopped")) {
                AppVars.onErrorSocket = true;
            }
            else if (intent.getAction().equalsIgnoreCase("bcr_clear_list")) {}
            else if (intent.getAction().equalsIgnoreCase("bcr_update_pt")) {
                // Patient details for one monitor: monitorTriage is the slot to match and monitor
                // the row of SocketScreen.textValArr to read. Bytes 6 to 85 of that row are copied
                // into patTextArray (80 bytes) and then sliced into fixed fields.
                int[] intDataTriageValArr = new int[1];
                int[] intDataValArr = new int[1];
                intDataTriageValArr[0] = intent.getIntExtra("monitorTriage", 0);
                intDataValArr[0] = intent.getIntExtra("monitor", 0);
                byte[] patBySysBpArr = new byte[4], patByDiaBpArr = new byte[4], patByIdArr = new byte[10],
                        patByNameArr = new byte[20], patBySexArr = new byte[1], patByHspArr = new byte[33],
                        patByAgeArr = new byte[4], patTextArray = new byte[100];
                for (int i1 = 0; i1 < 80; i1++) {
                    patTextArray[i1] = (byte) SocketScreen.textValArr[intDataValArr[0]][i1 + 6];
                    // The slicing runs once, on the last copy step, when all 80 bytes are present.
                    // Layout: id 0–4, age 5–8, sex 9, name 10–29, hospital 30–62, systolic 68–71,
                    // diastolic 72–75.
                    if (i1 == 79) {
                        for (int k = 0; k < 5; k++) {
                            if (k > 0) {
                                // Id and name stop at the first pair of spaces: the second space
                                // becomes 0 and the rest of the fresh array is already 0.
                                if (patTextArray[k] == 0x20 && patTextArray[k - 1] == 0x20) {
                                    patByIdArr[k + 0] = 0x00; break;
                                }
                            }
                            patByIdArr[k + 0] = patTextArray[k];
                        }
                        for (int k = 10; k < 30; k++) {
                            if (patTextArray[k] == 0x20 && patTextArray[k - 1] == 0x20) {
                                patByNameArr[k - 10] = 0x00; break;
                            }
                            patByNameArr[k - 10] = patTextArray[k];
                        }
                        for (int k = 5; k < 9; k++) { patByAgeArr[k - 5] = patTextArray[k]; }
                        for (int k = 30; k < 63; k++) { patByHspArr[k - 30] = patTextArray[k]; }
                        for (int k = 68; k < 72; k++) { patBySysBpArr[k - 68] = patTextArray[k]; }
                        // Patient-record BP text replaces displayValues 12 and 16 in the shared
                        // array.
                        displayValues[12] = new String(patBySysBpArr);
                        for (int k = 72; k < 76; k++) { patByDiaBpArr[k - 72] = patTextArray[k]; }
                        displayValues[16] = new String(patByDiaBpArr);
                        patBySexArr[0] = patTextArray[9];
                        // String.trim drops leading and trailing characters up to a space, which
                        // includes the 0 bytes, so the padding disappears.
                        String strHspName = new String(patByHspArr).trim();
                        String strPatName = new String(patByNameArr).trim();
                        String strPatId = new String(patByIdArr).trim();
                        String strAge = new String(patByAgeArr).trim();
                        String strSex = new String(patBySexArr).trim();
                        intDataValArr[0]++;
                        for (int i = 0; i < activeTargets.size(); i++) {
                            // Targets without a slot are skipped; the first whose slot equals
                            // monitorTriage is updated, then the loop stops.
                            if (!TextUtils.isEmpty(activeTargets.get(i).getSlotNumber())) {
                                int slotNum = Integer.parseInt(activeTargets.get(i).getSlotNumber());
                                if (slotNum == intDataTriageValArr[0]) {
                                    ModelTarget modelTarget = activeTargets.get(i);
                                    modelTarget.setPatientName(strPatName);
                                    modelTarget.setHspName(strHspName);
                                    modelTarget.setPatientId(strPatId);
                                    modelTarget.setAge(strAge);
                                    modelTarget.setSex(strSex);
                                    modelTarget.setVisible(true);
                                    activeTargets.set(i, modelTarget);
                                    int triageSlot = modelTarget.getTriageIndex();
                                    // A triage index of -99 is treated as having no grid row; only
                                    // the selection list is refreshed then.
                                    if (triageSlot != -99) {
                                        triageModels.get(triageSlot).setVisible(true);
                                        triageModels.get(triageSlot).setDevice(modelTarget);
                                        triageAdapter.updateHeaderAndPos(triageSlot);
                                    }
                                    if (selectionAdapter != null){
                                        selectionAdapter.notifyItemChanged(i);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            else if (intent.getAction().equalsIgnoreCase("noCmsMonitoOn")) {
                AppVars.onErrorSocket = true;
            }
            else if (intent.getAction().equalsIgnoreCase("bcr_update_para")) {
                // Live readings for one monitor. Values 6 to 68 of
                // AppCons.paraValArrSockt[monitor] are copied into paraValues 0 to 62, and the
                // decode runs inside that loop when k reaches 55. At that point indices 0 to 55
                // are filled, covering every index the extract methods read (at most 47).
                int[] intDataTriageValArr = new int[1], intDataValArr = new int[1];
                intDataTriageValArr[0] = intent.getIntExtra("monitorTriage", 0);
                intDataValArr[0] = intent.getIntExtra("monitor", 0);
                paraValues = new int[85];
                for (int i = 0; i < activeTargets.size(); i++) {
                    if (!TextUtils.isEmpty(activeTargets.get(i).getSlotNumber())) {
                        int slotNum = Integer.parseInt(activeTargets.get(i).getSlotNumber());
                        if (slotNum == intDataTriageValArr[0]) {
                            ModelTarget modelTarget = activeTargets.get(i);
                            ModelPara modelPara = modelTarget.getModelPara();
                            for (int k = 0; k < 63; k++) { paraValues[k] = AppCons.paraValArrSockt[intDataValArr[0]][k + 6];
                                if (k == 55) {
                                    // Decoding writes activity-wide fields and displayValues
                                    // first; the setters below copy them into this target's
                                    // ModelPara. HR_SOURCE changes only for the five known source
                                    // codes.
                                    hrSource = paraValues[34];
                                    alarmFlags = paraValues[40];  ibpAlarmFlags = paraValues[41]; nibpAlarmFlags = paraValues[42];
                                    // Each extract method writes displayValues[5] only for its own
                                    // hrSource values, so the call order does not decide the HR
                                    // text.
                                    extractIBPLabels(intDataValArr[0]); extractECG(intDataValArr[0]); extractSpo2(intDataValArr[0]);
                                    if (hrSource == 5) modelPara.setHR_SOURCE(5);
                                    else if(hrSource == 0) modelPara.setHR_SOURCE(0);
                                    else if(hrSource == 1) modelPara.setHR_SOURCE(1);
                                    else if(hrSource == 2) modelPara.setHR_SOURCE(2);
                                    else if(hrSource == 6) modelPara.setHR_SOURCE(6);

                                    // alarmFlags bits: 0x01 HR, 0x02 SpO2, 0x04 CO2, 0x08 temp 1,
                                    // 0x10 temp 2, 0x20 EtCO2, 0x40 inspired CO2.
                                    if ((alarmFlags & 0x01) > 0) modelPara.setHR_AL(1);
                                    else modelPara.setHR_AL(0);
                                    if ((alarmFlags & 0x02) > 0) modelPara.setSPO2_AL(1);
                                    else modelPara.setSPO2_AL(0);
                                    if ((alarmFlags & 0x04) > 0) modelPara.setCO2_AL(1);
                                    else modelPara.setCO2_AL(0);
                                    if ((alarmFlags & 0x08) > 0) modelPara.setTEMP_AL(1);
                                    else modelPara.setTEMP_AL(0);
                                    if ((alarmFlags & 0x10) > 0) modelPara.setTEMP_AL2(1);
                                    else modelPara.setTEMP_AL2(0);

                                    // IBP1 alarms on any of bits 0x01–0x04 and IBP2 on 0x08–0x20;
                                    // NIBP alarms on 0x02–0x08 of its own byte, but is reported as
                                    // no alarm while nibpError is set.
                                    if ((ibpAlarmFlags & 0x01) > 0 || (ibpAlarmFlags & 0x02) > 0 || (ibpAlarmFlags & 0x04) > 0) modelPara.setIBP1_AL(1);
                                    else modelPara.setIBP1_AL(0);
                                    if ((ibpAlarmFlags & 0x08) > 0 || (ibpAlarmFlags & 0x10) > 0 || (ibpAlarmFlags & 0x20) > 0) modelPara.setIBP2_AL(1);
                                    else modelPara.setIBP2_AL(0);
                                    if ((nibpAlarmFlags & 0x02) > 0 || (nibpAlarmFlags & 0x04) > 0 || (nibpAlarmFlags & 0x08) > 0) {
                                        if (nibpError) { modelPara.setNIBP_AL(0); } else modelPara.setNIBP_AL(1);
                                    }
                                    else modelPara.setNIBP_AL(0);

                                    if ((alarmFlags & 0x20) > 0) { modelPara.setETCO2_AL(1);} else { modelPara.setETCO2_AL(0);}
                                    if ((alarmFlags & 0x40) > 0) { modelPara.setITCO2_AL(1); } else { modelPara.setITCO2_AL(0); }

                                    modelPara.setNibpErr(nibpError);
                                    modelPara.setIbp1Err(ibp1Error);
                                    modelPara.setIbp2Err(ibp2Error);
                                    modelPara.setCo2Err(co2Error);
                                    modelPara.setETCO2_ERR_VAL(etco2Error);
                                    modelPara.setCo2Attached(co2Active);
                                    modelPara.setEtco2Attached(co2Valid);
                                    modelPara.setBIS_VAL(bisVal);
                                    // coVal holds byte 44 unscaled; e.g. 56 is stored as 5.6.
                                    modelPara.setCO_VAL(coVal/10);
                                    modelPara.setEcgResp(respActive);
                                    modelPara.setECG_RESP(displayValues[NewMonitorUI.RESP_RATE_VAL]);
                                    modelPara.setHR(displayValues[5]);
                                    modelPara.setNIBP(displayValues[8]);
                                    modelPara.setNibpSysVal(nibpSysVal);
                                    modelPara.setNibpDiaVal(nibpDiaVal);
                                    modelPara.setTEMP2(displayValues[29]);
                                    modelPara.setTEMP(displayValues[27]);
                                    modelPara.setSPO2(displayValues[3]);
                                    modelPara.setIBP1(displayValues[13]);
                                    modelPara.setIBP2(displayValues[17]);
                                    modelPara.setMAP_BP(displayValues[11]);
                                    modelPara.setMAP_BP2(displayValues[15]);
                                    modelPara.setMAP_NIBP(displayValues[7]);
                                    modelPara.setETCO2(displayValues[20]);
                                    modelPara.setITCO2_VAL(displayValues[24]);
                                    modelPara.setRESP_VAL(displayValues[22]);
                                    modelPara.setIb1InvalidVal(AppVars.isIb1InvalidVal);
                                    modelPara.setIb2InvalidVal(AppVars.isIb2InvalidVal);
                                    modelPara.setEcotInVal(ecotInValid);
                                    modelPara.setItco2InVal(co2Invalid);
                                    modelPara.setIbp1SysInVal(ibp1SysVal);
                                    modelPara.setIbp1DiaInVal(ibp1DiaVal);
                                    modelPara.setIbp2SysInVal(ibp2SysVal);
                                    modelPara.setIbp2DiaInVal(ibp2DiaVal);

                                    // ST values are read straight from raw indices 62 to 68 of the
                                    // socket row, which the copy loop has not yet moved into
                                    // paraValues when this block runs.
                                    modelPara.setStIVal(String.valueOf(AppCons.paraValArrSockt[intDataValArr[0]][62]));
                                    modelPara.setStIIVal(String.valueOf(AppCons.paraValArrSockt[intDataValArr[0]][63]));
                                    modelPara.setStIIIVal(String.valueOf(AppCons.paraValArrSockt[intDataValArr[0]][64]));
                                    modelPara.setStChestVal(String.valueOf(AppCons.paraValArrSockt[intDataValArr[0]][65]));
                                    modelPara.setStAVRVal(String.valueOf(AppCons.paraValArrSockt[intDataValArr[0]][66]));
                                    modelPara.setStAVLVal(String.valueOf(AppCons.paraValArrSockt[intDataValArr[0]][67]));
                                    modelPara.setStAVFVal(String.valueOf(AppCons.paraValArrSockt[intDataValArr[0]][68]));

                                    // counter cycles 1, 2 … 8, 0: it is raised first and wraps
                                    // once it passes 8, then stored on the ModelPara.
                                    counter++;
                                    if (counter > 8)
                                        counter = 0;
                                    modelPara.setCounter(counter);

                                    // ibpType comes from extractIBPLabels: 1 or 2 from the IBP
                                    // status bits, 3 when NIBP is valid; any other value gives the
                                    // "BP" label with "---".
                                    if (ibpType == 1) {
                                        modelPara.setBP_TYPE("IBP1");
                                        modelPara.setBP(displayValues[13]);
                                    } else if (ibpType == 2) { modelPara.setBP_TYPE("IBP2");
                                        modelPara.setBP(displayValues[17]); } else if (ibpType == 3) {
                                        modelPara.setBP_TYPE("NIBP");
                                        modelPara.setBP(displayValues[8]); }
                                    else { modelPara.setBP_TYPE("BP"); modelPara.setBP("---"); }
                                }
                            }
                            // lastUpdated is what pollStaleDevices compares against; setting
                            // visible here brings back a row it had hidden.
                            modelPara.setVisible(true);
                            modelTarget.setModelPara(modelPara);
                            modelTarget.setLastUpdated(System.currentTimeMillis());
                            modelTarget.setVisible(true);
                            activeTargets.set(i, modelTarget);
                            int triageSlot = modelTarget.getTriageIndex();
                            String[] limits = modelTarget.getLimits();
                            // Status codes are computed only once limits for the target have
                            // arrived through LIMITS_CMD_LISTENER. The target's current row is
                            // passed in and stored back, so flag bits from updateTargetLimits
                            // survive.
                            if (triageSlot != -99 && limits != null) {
                                triageModels.get(triageSlot).setVisible(true);
                                triageModels.get(triageSlot).setDevice(modelTarget);
                                triageData[triageSlot] = computeTriageData(modelPara, limits, triageData[triageSlot]);
                                triageAdapter.updateHeaderAndPos(triageSlot);
                            }
                            // selectionAdapter is only set by showDeviceSelectionDialog, which
                            // assigns selectedSlots right after it, so selectedSlots is non-null
                            // here.
                            if (selectionAdapter != null) {
                                selectionAdapter.notifyItemChanged(i);
                                selectionAdapter.setSelectedMonitors(selectedSlots, selectionRecycler, i);
                                selectedSlots.remove(modelTarget.getSlotNumber());
                            }
                            // The first matching update starts the stale-row thread, which then
                            // runs pollStaleDevices for the rest of the activity's life.
                            if (staleCheckThread == null) {
                                staleCheckThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        runStaleCheck(TriageActivity.this);
                                    }
                                }); staleCheckThread.start();
                            }
                            break;
                        }
                    }
                }
            }
            else if (intent.getAction().equalsIgnoreCase("LIMITS_CMD_LISTENER")) {
                // Limits packet for one slot: the first active target with that slot gets its
                // limits decoded and its flag bits refreshed.
                int monitorNo = intent.getIntExtra("Slot",0);
                for (int position = 0; position < activeTargets.size(); position++) {
                    if (!TextUtils.isEmpty(activeTargets.get(position).getSlotNumber())) {
                        int slotNum = Integer.parseInt(activeTargets.get(position).getSlotNumber());
                        if (slotNum == monitorNo) {
                            ModelTarget modelTarget = activeTargets.get(position);
                            updateLimits(TriageActivity.this, modelTarget, limitsArr[monitorNo], position);
                            break;
                        }
                    }
                }
            }
           AppVars.onErrorSocket = false;
        }
    };

    /**
     * activityContext and loadTimeMillis are set before super.onCreate; bindViews runs after
     * setContentView because it looks up views from activity_triage.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activityContext = TriageActivity.this;
        loadTimeMillis = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.defaultWhite));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // On API 26 and up the second setSystemUiVisibility replaces the first value, adding
            // the light navigation bar flag to the light status bar flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setNavigationBarColor(ContextCompat.getColor(getApplicationContext(), R.color.defaultWhite));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_triage);
        bindViews();
    }

    @Override public void onResume() { super.onResume(); }
    @Override public void onPause() { super.onPause(); }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    @Override
    public void onBackPressed() {
        // sendAllTargets queues a close-command chain with no delay between targets; its first
        // command goes out on a later uiHandler message, after logout has been called.
        sendAllTargets();
        super.logout();
    }

    @Override
    public void onDestroy() {
        // disconnectSocket unbinds and unregisters only while serviceBound is true, so a finish
        // coming from disconnectSocket(true) does not repeat that here.
        if (serviceBound) disconnectSocket(false);
        if (staleCheckThread != null) staleCheckThread.interrupt();
         super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
         // Controls stay hidden until the recycler's next layout; the one-shot listener then
         // rebuilds the grid for the new orientation, and updateLayoutParams shows them again
         // through showTriageViewsDelayed.
         orientation = newConfig.orientation;
         helpButton.setVisibility(View.INVISIBLE); listViewButton.setVisibility(View.INVISIBLE);
         devicesButton.setVisibility(View.INVISIBLE); settingsButton.setVisibility(View.INVISIBLE);
         mainText.setVisibility(View.INVISIBLE); triageRecycler.setVisibility(View.INVISIBLE);
         triageRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                refreshLayoutFor(TriageActivity.this);
                triageRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    // Interface callbacks
    @Override
    public void onTriageClick(ModelTarget device, int index) {
        // Opens the full monitor view for the clicked target: stores viewer globals, copies its
        // limits into NewMonitorUI.paraCentreLimits as a clone so later edits there do not touch
        // the target, sends command 2 for its monitor and slot, broadcasts ui_change_detected and
        // starts NewMonitorUI. socketService must already be connected.
        AppVars.viewerDevName = device.getSerial(); AppVars.triageSlotViewer = Integer.parseInt(device.getSlotNumber());
        if (device.getLimits() != null) NewMonitorUI.paraCentreLimits = device.getLimits().clone();
        String newMonNo = device.getMonitorNo();
        session = SessionManagement.getInstance(); session.setMonitorNumber(newMonNo);
        // Byte.parseByte accepts -128 to 127; parseDeviceList gives monitor number 1 to MC targets
        // and 1 to 16 to CMS targets.
        byte monitorByte = Byte.parseByte(newMonNo);
        SocketListenerService.mnByte = monitorByte;
        String cid = device.getId();
        int slotInt = Integer.parseInt(device.getSlotNumber());
        int monitorInt = Integer.parseInt(device.getMonitorNo());
        byte slotByte = (byte) slotInt;
        byte monitorBytePriv = (byte) monitorInt;
        socketService.sendRecobroCmd(cid, monitorBytePriv, slotByte, (byte) 2);
        android.content.Intent iu = new Intent(); iu.setAction("ui_change_detected");
        sendBroadcast(iu);
        AppVars.IsRunnableNumThreadRun = false; AppVars.UI_TYPE = 7;
        Intent intent = new Intent(TriageActivity.this, NewMonitorUI.class);
        intent.putExtra("monitor_num", SocketListenerService.mnByte);
        AppVars.STREAM_FLAG = 2; startActivity(intent); }

    @Override public int getColorMode() { return colorMode; }

    // Fetching CMS devices
    public class FetchDevicesTask extends AsyncTask<String, Integer, String> {
        /**
         * Posts the user uid and app version to usersUrl in the background; the JSON reply is
         * parsed on the main thread in onPostExecute.
         */
        public String response = "";
        @Override
        public void onPreExecute() { super.onPreExecute(); }

        @Override
        public String doInBackground(String... strings) {
            // On IOException or NullPointerException the task is cancelled and response stays "".
            // onPostExecute, which parses it, then does not run, so SERVER_STATUS keeps its
            // previous value.
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility(getUsersUrl(), "UTF-8");
                    multipartUtility.addFormField("uid", AppVars.USER_UID);
                    multipartUtility.addFormField("version_use", getAppVersionName());
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException ioException) { cancel(true); }
            } catch (NullPointerException npException) { cancel(true); }
            // Parsing runs in onPostExecute, on the main thread, where availableTargets is read.
            return response;
        }

        @Override
        public void onPostExecute(String result) {
            // parseDeviceList reads the response field, which holds the same text as result. A
            // reply that is not a JSON array, an empty one included, sets SERVER_STATUS to -1.
            try { AppVars.SERVER_STATUS = parseDeviceList(response); } catch (JSONException exception) { AppVars.SERVER_STATUS = -1; }
            if (AppVars.SERVER_STATUS == 1) {
                // With no saved selection, every available target is made active, joins start if
                // the socket is up, and the dialog opens in first-time mode without a cancel
                // button.
                if (!getSession(TriageActivity.this).getTriageDeviceSelected()) {
                    activeTargets = new ArrayList<>(availableTargets);
                    if (activeTargets.size() > 0) {
                        if (AppVars.isConnected) {
                            socketConnected = true;
                            sendTargetsWithDelay(200, activeTargets);
                        }
                    }
                    showDeviceSelectionFor(TriageActivity.this, true);
                }
            }
        }

        /**
         * Element 0 carries the status. For status 1, MC entries are added first, each as one
         * target with monitor "1", then the first CMS entry is expanded into 16 targets with
         * monitors 1 to 16; slot numbers count up from 1 across both passes. Example: two MC
         * entries and one CMS entry give MC slots 1 and 2 and CMS slots 3 to 18. availableTargets
         * is emptied whatever the status, and other device types are ignored.
         */
        public final int parseDeviceList(String response) throws JSONException {
            JSONArray responseArray = new JSONArray(response);
            JSONObject serverResponse = responseArray.getJSONObject(0);
            int status = serverResponse.getInt("status");
            availableTargets = new ArrayList<>();
            if (status == 1) {
                int slotPtr = 1;
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject innerResponse = responseArray.getJSONObject(i);
                    String dType = innerResponse.getString("device_type");
                    if (dType.equalsIgnoreCase("MC")) {
                        ModelTarget mc = new ModelTarget();
                        mc.setHspName(innerResponse.getString("hosp_name"));
                        mc.setMob(innerResponse.getString("mob"));
                        mc.setId(innerResponse.getString("cid"));
                        mc.setSerial(innerResponse.getString("device_serial"));
                        mc.setMonitorNo("1");
                        mc.setName(innerResponse.getString("name"));
                        mc.setDType(innerResponse.getString("device_type"));
                        mc.setModelPara(new ModelPara());
                        mc.setSlotNumber(String.valueOf(slotPtr));
                        availableTargets.add(mc);
                        slotPtr++;
                    }
                }
                for (int i = 0; i < responseArray.length(); i++) {
                    JSONObject innerResponse = responseArray.getJSONObject(i);
                    String dType = innerResponse.getString("device_type");
                    if (dType.equalsIgnoreCase("CMS")) {
                        for (int cmsIdx = 1; cmsIdx <= 16; cmsIdx++) {
                            ModelTarget cms = new ModelTarget();
                            cms.setHspName(innerResponse.getString("hosp_name"));
                            cms.setMob(innerResponse.getString("mob"));
                            cms.setId(innerResponse.getString("cid"));
                            cms.setSerial(innerResponse.getString("device_serial"));
                            cms.setMonitorNo(String.valueOf(cmsIdx));
                            cms.setName(innerResponse.getString("name"));
                            cms.setDType(innerResponse.getString("device_type"));
                            cms.setModelPara(new ModelPara());
                            cms.setSlotNumber(String.valueOf(slotPtr));
                            availableTargets.add(cms);
                            slotPtr++;
                        }
                        break;
                    }
                }
            } else if (status == 0) {
                AppVars.SERVER_MSG = serverResponse.getString("msg");
                if (AppVars.SERVER_MSG.equals("Access denied! Contact your CMS/Device admin. Try again")) {}
            }
            return status;
        }
    }


    // Rebuilds the triage rows for the selected devices
    public void rebuildTriageRows() {
        // Every row is hidden first, so rows not reached below stay hidden. Targets are consumed
        // in selectedTargets order; a header takes its name from the next unplaced target
        // ("Recobro" for MC, "CMS " plus serial otherwise) and items are filled while the name
        // matches. Example with MC, MC, CMS A, CMS A, CMS A: header 0 "Recobro" with items 1 and
        // 2; item 3 mismatches, so header 5 becomes "CMS A" with items 6 to 8, and the loop stops
        // at row 9.
        for (int i = 0; i < triageModels.size(); i++) triageModels.get(i).setVisible(false);
        int triageIdx = 1;
        int lastGroupIndex = 0;
        // Starting from "Recobro" lets a first MC header take the matching branch and get group 1.
        // A header repeating the previous name continues the numbering, so a fifth MC target puts
        // header 5 in group 2.
        String lastGroup = "Recobro";

        int numHeaders = 0;
        for (int i = 0; i < triageModels.size(); i++) {
            // Stops once every selected target has been placed.
            if (triageIdx > selectedTargets.size()) break;
            TriageModel newTriageItem = triageModels.get(i);
            ModelTarget targetDevice = selectedTargets.get(triageIdx-1);
            if (newTriageItem.getType() == 0) {
                numHeaders++;
                newTriageItem.setVisible(true);
                if (targetDevice.getDType().equalsIgnoreCase("MC")) newTriageItem.setDeviceName("Recobro");
                else {
                    String dName = "CMS " + targetDevice.getSerial();
                    newTriageItem.setDeviceName(dName);
                    newTriageItem.setHospitalName(targetDevice.getHspName());
                }
                if (lastGroup.equalsIgnoreCase(newTriageItem.getDeviceName())) {
                    lastGroupIndex++;
                    newTriageItem.setGroup(lastGroupIndex);
                } else { lastGroupIndex = 0; newTriageItem.setGroup(1); }
                lastGroup = newTriageItem.getDeviceName();
            } else {
                // triageIndex is set before the name check, so a target moved to the next group
                // ends with the index of its final item row, which broadcasts then use to find its
                // row.
                targetDevice.setTriageIndex(i);
                if (targetDevice.getDType().equalsIgnoreCase("MC")) newTriageItem.setDeviceName("Recobro");
                else {
                    String dName = "CMS " + targetDevice.getSerial();
                    newTriageItem.setDeviceName(dName);
                    newTriageItem.setHospitalName(targetDevice.getHspName());
                }
                newTriageItem.setDevice(targetDevice);
                // A target whose name differs from the current header is not shown here. i is
                // moved to the row before the next header, so the loop's own increment reaches
                // that header and the target is placed in the next group.
                if (!lastGroup.equalsIgnoreCase(newTriageItem.getDeviceName())) {
                    triageModels.set(i, newTriageItem);
                    while (triageModels.get(i).getType() != 0)
                        i++;
                    i--;
                    continue;
                }
                else { newTriageItem.setVisible(true); triageIdx++; }
            }
            triageModels.set(i, newTriageItem);
        }
    }


    // Hides devices that have not been updated for 10 seconds, then repeats
    public void pollStaleDevices() {
        // Runs on staleCheckThread. Each pass hides item rows whose target has not been updated
        // for 10 s or more, then sleeps 10 s and repeats. An InterruptedException or
        // any other exception ends the loop.
        try {
            while (true) {
            for (int i = 0; i < triageModels.size(); i++) {
                TriageModel riageItem = triageModels.get(i);
                if (riageItem.getType() == 1) {
                    if (riageItem.isVisible() && riageItem.getDevice() != null) {
                        ModelTarget modelTarget = riageItem.getDevice();
                        if (modelTarget.isVisible()) {
                            long currentTimestamp = System.currentTimeMillis();
                            long diff = currentTimestamp - modelTarget.getLastUpdated();
                            // The row update is posted to uiHandler because this loop runs on
                            // staleCheckThread and adapters are notified on the main thread.
                            // Clearing the target's visible flag stops the same row being posted
                            // again until bcr_update_para sets it back.
                            if (diff >= 10000) {
                                final int pos = i;
                                final TriageModel staleItem = riageItem;
                                final ModelTarget staleTarget = modelTarget;
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        staleTarget.setVisible(false);
                                        staleItem.setDevice(staleTarget);
                                        triageModels.set(pos, staleItem);
                                        triageAdapter.notifyItemChanged(pos);
                                    }
                                });
                            }
                        }
                    }
                }
            }
            // One full pass then a 10 s sleep, so a row is hidden between 10 and about 20 s after
            // its last update; an interrupt during the sleep ends the thread.
            try { Thread.sleep(10000); }
            catch (InterruptedException exception) { exception.printStackTrace(); return; }
            }
        }
        catch (Exception exception) { exception.printStackTrace(); }
    }

    // Dynamic layouts
    public void updateLayoutParams() {
        // Reads the root size after layout, which is why it is only reached from global-layout
        // listeners. Each call creates a new TriageAdapter with that size and the static
        // triageData.
        int h = rootLayout.getHeight();
        int w = rootLayout.getWidth();
        ConstraintLayout.LayoutParams mainTextParams = (ConstraintLayout.LayoutParams) mainText.getLayoutParams();
        ConstraintLayout.LayoutParams listViewParams = (ConstraintLayout.LayoutParams) listViewButton.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            triageRows = 8;
            if (isTablet) triageColumns = 2;
            else triageColumns = 2;
            mainTextParams.matchConstraintPercentHeight = 0.052f; listViewParams.matchConstraintPercentHeight = 0.045f;
        } else { triageRows = 4; triageColumns = 4; mainTextParams.matchConstraintPercentHeight = 0.034f; listViewParams.matchConstraintPercentHeight = 0.028f; }
        mainText.setLayoutParams(mainTextParams); listViewButton.setLayoutParams(listViewParams); GridLayoutManager gridLayoutManager = new GridLayoutManager(this, triageRows);
        triageAdapter = new TriageAdapter(triageModels, h, w, triageData, this);
        triageRecycler.setAdapter(triageAdapter);
        // Span count equals triageRows (4 in portrait, 8 in landscape). Headers take the full row
        // in portrait and half of it in landscape; items take one span.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                switch (triageAdapter.getItemViewType(position)) {
                    case 0:
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) return gridLayoutManager.getSpanCount();
                        else return (gridLayoutManager.getSpanCount() / 2);
                    case 1: return 1;
                    default: return -1;
                }
            }
        });
        triageRecycler.setLayoutManager(gridLayoutManager);
        showTriageViewsDelayed();
    }

    /**
     * Order: send the stop command, send close commands for all active targets, reset the socket
     * flags, broadcast bcr_cms_stopped, stop the service timer, then stop, unbind and unregister.
     * sendBinary is called on socketService directly, so the service must be connected.
     */
    public void disconnectSocket(boolean exitViewer) {
        commandBuffer[0] = 0x33; commandBuffer[1] = (byte) 0xCC;
        commandBuffer[2] = 3; commandBuffer[3] = 8;
        // Frame sent: 0x33, 0xCC, 3, 8, the current monitor byte, 0.
        commandBuffer[4] = SocketListenerService.mnByte; commandBuffer[5] = 0;
        socketService.sendBinary(commandBuffer);
        // Close commands go out here, after the stop command and before the service stops; a
        // pending send chain is dropped.
        if (pendingRunnable != null) uiHandler.removeCallbacks(pendingRunnable);
        // Close commands go out directly for every active target, not through the timed chain.
        for (int i = 0; i < activeTargets.size(); i++) sendRecobroCommand(activeTargets.get(i), true);
         AppVars.IsRunnableNumThreadRun = false;
        AppVars.onBackSocket = true; AppVars.EnAckTimerProcess = 0; AppVars.EnAckTimer = 0;
        android.content.Intent stoppedRequest = new Intent();
        stoppedRequest.setAction("bcr_cms_stopped");
        sendBroadcast(stoppedRequest);
        if (socketService != null)
            socketService.handler.removeCallbacks(socketService.runnableTimer);
        if (serviceBound) {
            stopService(new Intent(TriageActivity.this, SocketListenerService.class));
            unbindService(serviceConnection);
            // The receiver is unregistered only inside the bound check, matching its registration
            // next to the bind in bindViews.
            AppVars.isConnected = false; unregisterReceiver(socketReceiver);
            serviceBound = false;
        }
        if (exitViewer) { finish(); }
    }

    /**
     * Reads saved defaults into the text layout updateTargetLimits builds, upper at even and lower
     * at odd index. Integer settings become text through "" + value and temperatures are stored as
     * text already; a missing key gives "1", or the listed CO2 fallbacks.
     */
    public void loadDefaultLimits() {
        defaultLimits[0] = "" + monitorPrefs.getInt("ecg_key2", 1);
        defaultLimits[1] = "" + monitorPrefs.getInt("ecg_key3", 1);
        defaultLimits[2] = "" + monitorPrefs.getInt("spo2_key3", 1);
        defaultLimits[3] = "" + monitorPrefs.getInt("spo2_key2", 1);
        defaultLimits[4] = "" + monitorPrefs.getString("temp_key5", "1");
        defaultLimits[5] = "" + monitorPrefs.getString("temp_key6", "1");
        defaultLimits[6] = "" + monitorPrefs.getString("temp_key8", "1");
        defaultLimits[7] = "" + monitorPrefs.getString("temp_key7", "1");
        defaultLimits[8] = "" + monitorPrefs.getInt("nibp_key4", 1);
        defaultLimits[9] = "" + monitorPrefs.getInt("nibp_key5", 1);
        defaultLimits[10] = "" + monitorPrefs.getInt("nibp_key8", 1);
        defaultLimits[11] = "" + monitorPrefs.getInt("nibp_key9", 1);
        defaultLimits[12] = "" + monitorPrefs.getInt("nibp_key6", 1);
        defaultLimits[13] = "" + monitorPrefs.getInt("nibp_key7", 1);
        defaultLimits[14] = "" + monitorPrefs.getInt("ibp1_key3", 1);
        defaultLimits[15] = "" + monitorPrefs.getInt("ibp1_key2", 1);
        defaultLimits[16] = "" + monitorPrefs.getInt("ibp1_key6", 1);
        defaultLimits[17] = "" + monitorPrefs.getInt("ibp1_key7", 1);
        defaultLimits[18] = "" + monitorPrefs.getInt("ibp1_key4", 1);
        defaultLimits[19] = "" + monitorPrefs.getInt("ibp1_key5", 1);
        defaultLimits[20] = "" + monitorPrefs.getInt("ibp2_key3", 1);
        defaultLimits[21] = "" + monitorPrefs.getInt("ibp2_key2", 1);
        defaultLimits[22] = "" + monitorPrefs.getInt("ibp2_key6", 1);
        defaultLimits[23] = "" + monitorPrefs.getInt("ibp2_key7", 1);
        defaultLimits[24] = "" + monitorPrefs.getInt("ibp2_key4", 1);
        defaultLimits[25] = "" + monitorPrefs.getInt("ibp2_key5", 1);
        defaultLimits[26] = "" + monitorPrefs.getInt("co2_key3", 50);
        defaultLimits[27] = "" + monitorPrefs.getInt("co2_key4", 30);
        defaultLimits[28] = "" + monitorPrefs.getInt("co2_key7", 40);
        defaultLimits[29] = "" + monitorPrefs.getInt("co2_key8", 6);
        defaultLimits[30] = "" + monitorPrefs.getInt("co2_key5", 4);
        defaultLimits[31] = "" + monitorPrefs.getInt("co2_key6", 1);
        defaultLimits[32] = "" + monitorPrefs.getInt("co2_key7", 40);
        defaultLimits[33] = "" + monitorPrefs.getInt("co2_key8", 6);
    }


    // Initializing basic layout
    public void bindViews() {
        // Order matters: triageModels and session exist before bindService, so onServiceConnected
        // can use them, and the receiver is registered right after; broadcasts sent before
        // registration are not seen.
        rootLayout = findViewById(R.id.triageRoot); loadingText = findViewById(R.id.loadingTriage); mainText = findViewById(R.id.triageMainText);
        orientation = this.getResources().getConfiguration().orientation;

        helpButton = findViewById(R.id.helpTriage);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTutorialDialogFor(TriageActivity.this);
            }
        });
        listViewButton = findViewById(R.id.listViewTriage);
        listViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { getSession(TriageActivity.this).setViewerMode("LISTVIEWER");
                final Intent intx = new Intent(TriageActivity.this, RemoteSelection.class);
                startActivity(intx);
                disconnectSocketFor(TriageActivity.this, true); }
        });
        settingsButton = findViewById(R.id.settingsTriage);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSettingsDialogFor(TriageActivity.this);
            }
        });
        devicesButton = findViewById(R.id.devicesTriage);
        devicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works only once the device list has loaded. Available targets whose slot is not
                // already active are appended to activeTargets and only those get joins; e.g. with
                // slots 1 to 18 available and 1 to 3 active, 4 to 18 are added. The dialog then
                // opens with a cancel button.
                if (getAvailableTargets(TriageActivity.this).size() > 0) {
                    socketConnected = true;
                    ArrayList<Object> isAvailable = new ArrayList<>();
                    for (int i = 0; i < getActiveTargets(TriageActivity.this).size(); i++)
                        isAvailable.add((getActiveTargets(TriageActivity.this).get(i)).getSlotNumber());
                    ArrayList<ModelTarget> unavailableTargets = new ArrayList<>();
                    for (int i = 0; i < getAvailableTargets(TriageActivity.this).size(); i++) {
                        if (!isAvailable.contains((getAvailableTargets(TriageActivity.this).get(i)).getSlotNumber()))
                            unavailableTargets.add(getAvailableTargets(TriageActivity.this).get(i));
                    }
                    (getActiveTargets(TriageActivity.this)).addAll(unavailableTargets);
                    scheduleSend(TriageActivity.this, 200, unavailableTargets);
                    showDeviceSelectionFor(TriageActivity.this, false);
                }
                else { SnackBarView.snackBarView((View) (view.getParent()), "Please wait while loading devices..."); }
            }
        });
        // SyviTor.isTV also counts as a tablet.
        isTablet = (getScreenSizeName(this)).equalsIgnoreCase("xlarge"); if (SyviTor.isTV) isTablet = true;
        triageModels = new ArrayList<>();
        for (int i = 0; i < NO_OF_HEADERS; i++) {
            TriageModel triageItem = new TriageModel(); triageItem.setType(0);
            triageModels.add(triageItem);
            for (int k = 0; k < ITEMS_PER_HEADER; k++) {
                TriageModel triageItem2 = new TriageModel();
                triageItem2.setType(1); triageModels.add(triageItem2);
            }
        }
        // Initializing adapter's recycle view
        triageRecycler = findViewById(R.id.triageRecycler); triageRecycler.setHasFixedSize(true);
        // Change animations are turned off so notifyItemChanged redraws rows in place; the grid
        // stays hidden until the first layout has given the root its size.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) triageRecycler.getItemAnimator();
        if (itemAnimator != null) {itemAnimator.setSupportsChangeAnimations(false);}
        triageRecycler.setVisibility(View.GONE);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                refreshLayoutFor(TriageActivity.this); rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        loadTimeMillis = System.currentTimeMillis() - loadTimeMillis;
        session = SessionManagement.getInstance();
        monitorPrefs = getSharedPreferences("monitor_setting_preferences", Context.MODE_PRIVATE);
        loadDefaultLimits();
        // Saved alarm modes go into NewMonitorUI's static array, -1 when unset.
        NewMonitorUI.SAVED_ALARM_MODES[0] = monitorPrefs.getInt("spo2_key1", -1);
        NewMonitorUI.SAVED_ALARM_MODES[1] = monitorPrefs.getInt("ecg_key6", -1);
        NewMonitorUI.SAVED_ALARM_MODES[2] = monitorPrefs.getInt("ibp1_key10", -1);
        NewMonitorUI.SAVED_ALARM_MODES[3] = monitorPrefs.getInt("ibp2_key10", -1);
        NewMonitorUI.SAVED_ALARM_MODES[4] = monitorPrefs.getInt("nibp_key1", -1);
        NewMonitorUI.SAVED_ALARM_MODES[5] = monitorPrefs.getInt("co2_key8", -1);
        NewMonitorUI.SAVED_ALARM_MODES[6] = monitorPrefs.getInt("co2_key10", -1);
        NewMonitorUI.SAVED_ALARM_MODES[7] = monitorPrefs.getInt("co2_key9", -1);
        NewMonitorUI.SAVED_ALARM_MODES[8] = monitorPrefs.getInt("temp_key11", -1);
        NewMonitorUI.SAVED_ALARM_MODES[9] = monitorPrefs.getInt("temp_key12", -1);
        AppVars.triageMode = true;
        AppVars.onBackSocket = false;
        Intent socketServiceIntent = new Intent(this, SocketListenerService.class);
        // bindService with BIND_AUTO_CREATE creates the service, and startService keeps it running
        // after unbinding until it is stopped, as disconnectSocket does.
        this.bindService(socketServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        this.startService(socketServiceIntent);
        AppVars.EnAckTimerProcess = 2; IntentFilter socketTransmissionFilters = new IntentFilter();
        socketTransmissionFilters.addAction("bcr_update_pt");
        socketTransmissionFilters.addAction("noCmsMonitoOn");
        socketTransmissionFilters.addAction("bcr_update_para");
        socketTransmissionFilters.addAction("bcr_socket_connected");
        socketTransmissionFilters.addAction("bcr_clear_list");
        socketTransmissionFilters.addAction("bcr_socket_disconnected");
        socketTransmissionFilters.addAction("packetlloseaware");
        socketTransmissionFilters.addAction("bcr_cms_stopped");
        socketTransmissionFilters.addAction("LIMITS_CMD_LISTENER");
        // Not exported, so only this app's broadcasts arrive. packetlloseaware has no branch in
        // onReceive.
        ContextCompat.registerReceiver(this, socketReceiver, socketTransmissionFilters, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The device fetch needs a network; without one the user is told and no retry is scheduled
        // here.
        if (CheckNetwork.isNetwork(getApplicationContext())) new FetchDevicesTask().execute();
        else Toast.makeText(getApplicationContext(), "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        colorMode = session.getTriageColorMode();
    }

    /**
     * One-shot listener: once the recycler lays out with the new adapter, all controls are shown
     * and the listener removes itself.
     */
    public void showTriageViewsDelayed() {
        triageRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                triageRecycler.setVisibility(View.VISIBLE); helpButton.setVisibility(View.VISIBLE);
                settingsButton.setVisibility(View.VISIBLE); devicesButton.setVisibility(View.VISIBLE);
                getMainText(TriageActivity.this).setVisibility(View.VISIBLE); listViewButton.setVisibility(View.VISIBLE);
                triageRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    // Dialogue windows
    public void showDeviceSelectionDialog(boolean isFirstTime) {
        // Reuses the dialog while it is showing, else builds a new non-cancelable one at 90 % of
        // AppVars.maxWidth. Either way the list is rebound: a new TriageSelectionAdapter over
        // activeTargets and a fresh selectedSlots from selectedTargets. Exceptions are caught and
        // logged, leaving the dialog as far as it got.
        final AlertDialog.Builder builder = new AlertDialog.Builder(TriageActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setView(R.layout.dialog_triage_device_selection);
        try {
            if (deviceDialog == null || !deviceDialog.isShowing()) {
                deviceDialog = builder.create(); deviceDialog.setCancelable(false);

                if (deviceDialog.getWindow() != null) {deviceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));}

                android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
                layoutParams.copyFrom(deviceDialog.getWindow().getAttributes()); layoutParams.width = (int) (AppVars.maxWidth * 0.9d);
                layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                if (deviceDialog.getWindow() != null) { deviceDialog.getWindow().setAttributes(layoutParams); }
                deviceDialog.show();
            }
            devCounter = deviceDialog.findViewById(R.id.counterTDS);
            (devCounter).setText(String.valueOf(selectedTargets.size()));
            // True on every call after the first, since selectionRecycler is never cleared; only
            // then are previously selected slots marked, 50 ms later on uiHandler.
            boolean loadSelection = (selectionRecycler != null);
            selectionRecycler = deviceDialog.findViewById(R.id.recyclerMonitorsTDS);

            SimpleItemAnimator animator = (SimpleItemAnimator) selectionRecycler.getItemAnimator();
            if (animator != null) { animator.setSupportsChangeAnimations(false); }
            LinearLayoutManager layoutManager = new LinearLayoutManager(TriageActivity.this, LinearLayoutManager.VERTICAL, false);
            selectionRecycler.setLayoutManager(layoutManager);
            selectionAdapter = new TriageSelectionAdapter(TriageActivity.this, activeTargets);
            selectionRecycler.setAdapter(selectionAdapter);
            selectedSlots = new ArrayList<>();
            for (int i = 0; i < (selectedTargets).size(); i++) { selectedSlots.add((selectedTargets).get(i).getSlotNumber()); }
            if (loadSelection) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSelectionAdapter(TriageActivity.this).setSelectedMonitors(getSelectedSlots(TriageActivity.this), getSelectionRecycler(TriageActivity.this));
                    }
                }, 50);
            }

            FloatingActionButton cancelFab = deviceDialog.findViewById(R.id.cancelTDSFab);
            // Cancel keeps the earlier selection: available targets outside it get close commands
            // and activeTargets falls back to selectedTargets.
            if (!isFirstTime) {
                cancelFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<Object> isSelectedIds = new ArrayList<>();
                        for (int i = 0; i < getSelectedTargets(TriageActivity.this).size(); i++)
                            isSelectedIds.add(getSelectedTargets(TriageActivity.this).get(i).getSlotNumber());
                        updateSelectedFor(TriageActivity.this, isSelectedIds); activeTargets = new ArrayList<>(getSelectedTargets(TriageActivity.this)); getDeviceDialog(TriageActivity.this).dismiss();
                    }
                });
            } else { cancelFab.setVisibility(View.GONE); }
            FloatingActionButton okFab = deviceDialog.findViewById(R.id.doneTDSFab);
            okFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter's selection becomes selectedTargets and is saved in the session,
                    // so onServiceConnected restores it on the next start. Rows are rebuilt and
                    // close commands go to every available target not chosen.
                    selectedTargets = new ArrayList<>(getSelectionAdapter(TriageActivity.this).getSelectedMonitors()); getSession(TriageActivity.this).setTriageDevices(selectedTargets); getSession(TriageActivity.this).setTriageDeviceSelected(true);
                    activeTargets = new ArrayList<>(selectedTargets);
                    rebuildTriageRows();

                    getTriageAdapter(TriageActivity.this).notifyDataSetChanged();
                    ArrayList<Object> isSelectedIds = new ArrayList<>();

                    for (int i = 0; i < (getSelectedTargets(TriageActivity.this)).size(); i++)
                        isSelectedIds.add((getSelectedTargets(TriageActivity.this)).get(i).getSlotNumber());

                    updateSelectedFor(TriageActivity.this, isSelectedIds); getDeviceDialog(TriageActivity.this).dismiss();
                }
            });
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    /**
     * Settings dialog with one spinner for colorMode. A choice is saved in the session and every
     * visible item row is redrawn through updateHeaderAndPos.
     */
    public void showSettingsDialog() {
        final AppCompatDialog appCompatDialog = new AppCompatDialog(TriageActivity.this);
        appCompatDialog.setTitle(R.string.app_name);
        appCompatDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appCompatDialog.setContentView(R.layout.dialog_triage_settings);
        modeSpinner = appCompatDialog.findViewById(R.id.modeSpinnerTS);
        ArrayList<String> personsList = new ArrayList<>();
        personsList.add(MODE_UNIPOLAR, "Unipolar"); personsList.add(MODE_BIPOLAR, "Bipolar");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(TriageActivity.this, R.layout.spinnerdropdown, android.R.id.text1, personsList);
        adapter.setDropDownViewResource(R.layout.spinnerdropdown_without_background);
        modeSpinner.setAdapter(adapter);
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                colorMode = position; getSession(TriageActivity.this).setTriageColorMode(colorMode);

                if (getTriageAdapter(TriageActivity.this) != null) {
                    for (int i = 0; i < triageModels.size(); i++) {
                        if (triageModels.get(i).getType() == 1) {
                            if (triageModels.get(i).isVisible()) {
                                getTriageAdapter(TriageActivity.this).updateHeaderAndPos(i);
                            }
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The saved mode is applied to the spinner before the dialog is shown.
        colorMode = session.getTriageColorMode();
        modeSpinner.setSelection(colorMode);

        // Returning true consumes every key, not only back, while the dialog has focus.
        appCompatDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        try {
            android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
            // Window attributes are applied after show, at 90 % of AppVars.maxWidth.
            layoutParams.copyFrom(appCompatDialog.getWindow().getAttributes()); layoutParams.width = (int) (AppVars.maxWidth * 0.9d);
            layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            if (!appCompatDialog.isShowing())
                appCompatDialog.show();
            if (appCompatDialog.getWindow() != null) {appCompatDialog.getWindow().setAttributes(layoutParams); }
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    /**
     * Same window setup as the settings dialog, for the tutorial layout.
     */
    public void showTutorialDialog() {
        final AppCompatDialog appCompatDialog = new AppCompatDialog(TriageActivity.this);
        appCompatDialog.setTitle(R.string.app_name);
        appCompatDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        appCompatDialog.setContentView(R.layout.dialog_triage_tutorial);
        appCompatDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        try {
            android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
            layoutParams.copyFrom(appCompatDialog.getWindow().getAttributes()); layoutParams.width = (int) (AppVars.maxWidth * 0.9d);
            layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            if (!appCompatDialog.isShowing())
                appCompatDialog.show();
            if (appCompatDialog.getWindow() != null) {appCompatDialog.getWindow().setAttributes(layoutParams); }
        } catch (Exception exception) { exception.printStackTrace(); }
    }

    // Sends the command for each target in turn, delayMs apart
    public void sendTargetsSequentially(int delayMs, final ArrayList<ModelTarget> targets) {
        // Starting a chain cancels the previous one, so only one runs at a time. Each run sends
        // for targets[sendIndex], then either resets the index at the last target or reposts
        // itself after delayMs. Example: three targets at 200 ms go out at about 0, 200 and 400
        // ms. An empty list sends nothing. Close or join follows autoSending at each step.
        if (pendingRunnable != null) {
            uiHandler.removeCallbacks(pendingRunnable);
        }
        sendIndex = 0;
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (getSendIndex(TriageActivity.this) < targets.size()) {
                    sendRecobroFor(TriageActivity.this, targets.get(getSendIndex(TriageActivity.this)), isSendAll(TriageActivity.this));
                    if (getSendIndex(TriageActivity.this) >= targets.size() - 1) {
                        setSendIndex(TriageActivity.this, 0);
                    }
                    else {
                        incrementSendIndex(TriageActivity.this);
                        getUiHandler(TriageActivity.this).postDelayed(getSendRunnable(TriageActivity.this), delayMs);
                    }
                }
            }
        };
        uiHandler.post(pendingRunnable);
    }

    /**
     * Sends two commands per target: close plus 8 when exitsMonitor, join plus 1 otherwise. Slot
     * and monitor text is parsed before the service check, so a bad number throws even with no
     * service; with no service nothing is sent.
     */
    public void sendRecobroCommand(ModelTarget targetDevice, boolean exitsMonitor) {
        String cid = targetDevice.getId(); int slotNo = Integer.parseInt(targetDevice.getSlotNumber()); int monitorNo = Integer.parseInt(targetDevice.getMonitorNo());
        if (socketService != null) {
            if (exitsMonitor) {
                socketService.sendRecobroCmd(cid, (byte) monitorNo, (byte) slotNo, SocketListenerService.CMS1_C2C_CLOSE_CMD);
                socketService.sendRecobroCmd(cid, (byte) monitorNo, (byte) slotNo, (byte) 8);
            } else {
                socketService.sendRecobroCmd(cid, (byte) monitorNo, (byte) slotNo, SocketListenerService.CMS1_C2C_JOIN_CMD);
                socketService.sendRecobroCmd(cid, (byte) monitorNo, (byte) slotNo, (byte) 1);
            }
        }
    }

    // Limits arrive as a low byte with a ninth bit in the preceding byte
    public void updateTargetLimits(ModelTarget modelTarget, int[] temp, int targetIndex) {
        // Decodes a limits packet into the text layout computeTriageData reads, upper at even
        // index and lower at odd. Nine-bit values add 256 when bit 0 of the byte before is set:
        // temp[6] = 1 and temp[7] = 44 give HR lower 300. Temperatures use integer division by 10,
        // so 375 gives "37"; the last six use float division, so 25 gives "2.5".
        String[] limits = new String[NewMonitorUI.paraCentreLimits.length];
        limits[1] = String.valueOf(temp[7] + ((temp[6] & 1) * 256));
        limits[0] = String.valueOf(temp[9] + ((temp[8] & 1) * 256));
        limits[3] = String.valueOf(temp[10]);
        limits[2] = String.valueOf(temp[11]);
        limits[13] = String.valueOf(temp[13] + ((temp[12] & 1) * 256));
        limits[12] = String.valueOf(temp[15] + ((temp[14] & 1) * 256));
        limits[11] = String.valueOf(temp[17] + ((temp[16] & 1) * 256));
        limits[10] = String.valueOf(temp[19] + ((temp[18] & 1) * 256));
        limits[9] = String.valueOf(temp[21] + ((temp[20] & 1) * 256));
        limits[8] = String.valueOf(temp[23] + ((temp[22] & 1) * 256));
        limits[19] = String.valueOf(temp[25] + ((temp[24] & 1) * 256));
        limits[18] = String.valueOf(temp[27] + ((temp[26] & 1) * 256));
        limits[17] = String.valueOf(temp[29] + ((temp[28] & 1) * 256));
        limits[16] = String.valueOf(temp[31] + ((temp[30] & 1) * 256));
        limits[15] = String.valueOf(temp[33] + ((temp[32] & 1) * 256));
        limits[14] = String.valueOf(temp[35] + ((temp[34] & 1) * 256));
        limits[25] = String.valueOf(temp[37] + ((temp[36] & 1) * 256));
        limits[24] = String.valueOf(temp[39] + ((temp[38] & 1) * 256));
        limits[23] = String.valueOf(temp[41] + ((temp[40] & 1) * 256));
        limits[22] = String.valueOf(temp[43] + ((temp[42] & 1) * 256));
        limits[21] = String.valueOf(temp[45] + ((temp[44] & 1) * 256));
        limits[20] = String.valueOf(temp[47] + ((temp[46] & 1) * 256));
        limits[33] = String.valueOf(temp[60]);
        limits[32] = String.valueOf(temp[61]);
        limits[5] = String.valueOf((temp[63] + ((temp[62] & 1) * 256)) / 10);
        limits[4] = String.valueOf((temp[65] + ((temp[64] & 1) * 256)) / 10);
        limits[7] = String.valueOf((temp[67] + ((temp[66] & 1) * 256)) / 10);
        limits[6] = String.valueOf((temp[69] + ((temp[68] & 1) * 256)) / 10);
        limits[29] = String.valueOf(temp[70]);
        limits[28] = String.valueOf(temp[71]);
        limits[27] = String.valueOf(temp[72]);
        limits[26] = String.valueOf(temp[73]);
        limits[31] = String.valueOf(temp[74]);
        limits[30] = String.valueOf(temp[75]);
        limits[35] = String.valueOf(temp[76] / 10.0f);
        limits[34] = String.valueOf(temp[77] / 10.0f);
        limits[37] = String.valueOf(temp[78] / 10.0f);
        limits[36] = String.valueOf(temp[79] / 10.0f);
        limits[39] = String.valueOf(temp[80] / 10.0f);
        limits[38] = String.valueOf(temp[81] / 10.0f);
        int triageSlot = modelTarget.getTriageIndex();
        if (triageSlot != -99) {
            int[] data = triageData[triageSlot];
            // 1 where the limits differ from the defaults
            int hr_limit = 0, spo2_limit = 0, bp_limit = 0, resp_limit = 0, temp_limit = 0, co2_limit = 0, custom_limit = 0;
            // Each flag is 1 when either limit of its parameter differs as text from
            // defaultLimits. BP combines nine pairs, temperature two, CO2 three and custom three.
            hr_limit = ((!limits[1].equalsIgnoreCase(defaultLimits[1])) || (!limits[0].equalsIgnoreCase(defaultLimits[0])) ? 1 : 0);
            spo2_limit = ((!limits[3].equalsIgnoreCase(defaultLimits[3])) || (!limits[2].equalsIgnoreCase(defaultLimits[2])) ? 1 : 0);
            int nibp_limit_sys = ((!limits[13].equalsIgnoreCase(defaultLimits[13])) || (!limits[12].equalsIgnoreCase(defaultLimits[12])) ? 1 : 0);
            int nibp_limit_dia = ((!limits[11].equalsIgnoreCase(defaultLimits[11])) || (!limits[10].equalsIgnoreCase(defaultLimits[10])) ? 1 : 0);
            int nibp_limit_map = ((!limits[9].equalsIgnoreCase(defaultLimits[9])) || (!limits[8].equalsIgnoreCase(defaultLimits[8])) ? 1 : 0);
            int ibp1_limit_sys = ((!limits[19].equalsIgnoreCase(defaultLimits[19])) || (!limits[18].equalsIgnoreCase(defaultLimits[18])) ? 1 : 0);
            int ibp1_limit_dia = ((!limits[17].equalsIgnoreCase(defaultLimits[17])) || (!limits[16].equalsIgnoreCase(defaultLimits[16])) ? 1 : 0);
            int ibp1_limit_map = ((!limits[15].equalsIgnoreCase(defaultLimits[15])) || (!limits[14].equalsIgnoreCase(defaultLimits[14])) ? 1 : 0);
            int ibp2_limit_sys = ((!limits[25].equalsIgnoreCase(defaultLimits[25])) || (!limits[24].equalsIgnoreCase(defaultLimits[24])) ? 1 : 0);
            int ibp2_limit_dia = ((!limits[23].equalsIgnoreCase(defaultLimits[23])) || (!limits[22].equalsIgnoreCase(defaultLimits[22])) ? 1 : 0);
            int ibp2_limit_map = ((!limits[21].equalsIgnoreCase(defaultLimits[21])) || (!limits[20].equalsIgnoreCase(defaultLimits[20])) ? 1 : 0);
            if (nibp_limit_sys != 0 || nibp_limit_dia != 0 || nibp_limit_map != 0 || ibp1_limit_sys != 0 || ibp1_limit_dia != 0 || ibp1_limit_map != 0 || ibp2_limit_sys != 0 || ibp2_limit_dia != 0 || ibp2_limit_map != 0) bp_limit = 1;
            resp_limit = ((!limits[33].equalsIgnoreCase(defaultLimits[33])) || (!limits[32].equalsIgnoreCase(defaultLimits[32])) ? 1 : 0);
            temp_limit = ((!limits[5].equalsIgnoreCase(defaultLimits[5])) || (!limits[4].equalsIgnoreCase(defaultLimits[4])) ? 1 : 0);
            temp_limit += ((!limits[7].equalsIgnoreCase(defaultLimits[7])) || (!limits[6].equalsIgnoreCase(defaultLimits[6])) ? 1 : 0);
            if (temp_limit != 0) temp_limit = 1;
            int co2_limit_rate = ((!limits[29].equalsIgnoreCase(defaultLimits[29])) || (!limits[28].equalsIgnoreCase(defaultLimits[28])) ? 1 : 0);
            int co2_limit_etco2 = ((!limits[27].equalsIgnoreCase(defaultLimits[27])) || (!limits[26].equalsIgnoreCase(defaultLimits[26])) ? 1 : 0);
            int co2_limit_inspco2 = ((!limits[31].equalsIgnoreCase(defaultLimits[31])) || (!limits[30].equalsIgnoreCase(defaultLimits[30])) ? 1 : 0);
            if (co2_limit_etco2 != 0 || co2_limit_inspco2 != 0 || co2_limit_rate != 0) co2_limit = 1;
            int custom_limit_sta = ((!limits[35].equalsIgnoreCase(defaultLimits[35])) || (!limits[34].equalsIgnoreCase(defaultLimits[34])) ? 1 : 0);
            int custom_limit_stb = ((!limits[37].equalsIgnoreCase(defaultLimits[37])) || (!limits[36].equalsIgnoreCase(defaultLimits[36])) ? 1 : 0);
            int custom_limit_stc = ((!limits[39].equalsIgnoreCase(defaultLimits[39])) || (!limits[38].equalsIgnoreCase(defaultLimits[38])) ? 1 : 0);
            if (custom_limit_sta != 0 || custom_limit_stb != 0 || custom_limit_stc != 0) custom_limit = 1;

            // With a row present, only bit 0 of each code is rewritten, keeping the status. A new
            // row gets the bare flags 0 or 1; since 1 is bit 0, computeTriageData keeps it when it
            // later packs the status. Row 6 is left as is.
            if (data != null) {
                data[0] = encodeWithFlag(data[0], hr_limit != 0);
                data[1] = encodeWithFlag(data[1], spo2_limit != 0);
                data[2] = encodeWithFlag(data[2], bp_limit != 0);
                data[3] = encodeWithFlag(data[3], resp_limit != 0);
                data[4] = encodeWithFlag(data[4], temp_limit != 0);
                data[5] = encodeWithFlag(data[5], co2_limit != 0);
                data[7] = encodeWithFlag(data[7], custom_limit != 0);
            }
            else {
                data = new int[10];
                data[0] = hr_limit;
                data[1] = spo2_limit;
                data[2] = bp_limit;
                data[3] = resp_limit;
                data[4] = temp_limit;
                data[5] = co2_limit;
                data[7] = custom_limit;
            }
            triageData[triageSlot] = data;
        }
        // Storing the limits lets bcr_update_para start computing status codes for this target.
        modelTarget.setLimits(limits);
        activeTargets.set(targetIndex, modelTarget);
    }

    /**
     * autoSending true makes the chain send close commands, with no delay between targets.
     */
    public void sendAllTargets() {
        autoSending = true;
        sendTargetsSequentially(0, activeTargets);
    }

    /**
     * autoSending false makes the chain send join commands.
     */
    public void sendTargetsWithDelay(int delayMs, final ArrayList<ModelTarget> targets) {
        autoSending = false;
        sendTargetsSequentially(delayMs, targets);
    }

    /**
     * Post-increment, like incrementCounter: returns the index before raising it.
     */
    public static int incrementSendIndex(TriageActivity triageActivity) {
        return triageActivity.sendIndex++;
    }

    /**
     * Returns whichever chain Runnable is current, which is how a running chain reposts itself.
     */
    public static Runnable getSendRunnable(TriageActivity triageActivity) {
        return triageActivity.pendingRunnable;
    }

    public static Handler getUiHandler(TriageActivity triageActivity) {
        return triageActivity.uiHandler;
    }

    /**
     * Decodes ECG HR, CO2, temperatures, CO and BIS from paraValues into displayValues and the CO2
     * fields. The status word is byte 30 times 256 plus byte 31; bit 0x40 there selects the CO2
     * module status check below.
     */
    public void extractECG(int i) {
        int interHr = paraValues[33];
        int statusword = (paraValues[30] * 256) + paraValues[31];
        if (hrSource == 0) {
            if (interHr == 0) displayValues[5] = "---";
            else displayValues[5] = "" + interHr;
        }
        displayValues[18] = "CO2"; displayValues[19] = "Et"; displayValues[23] = "i";
        displayValues[21] = "RRc"; displayValues[22] = "---";
        int etco2 = 0;
        etco2 = paraValues[28];
        // CO2 is read only when byte 28 is 1–99. Otherwise displayValues 20, 22 and 24 show "---"
        // and the CO2 and resp flags keep their previous values.
        if ((etco2 < 100)  && (etco2 > 0)) {
            co2Valid = true;
            co2Active = true;
            co2Error = false;
            respActive = false;
            int inspiredCo2 = paraValues[29];
            int co2RespRate = paraValues[19];

            // A 0xFF reading marks the pair invalid and shows "---" for both.
            if ((inspiredCo2 == 0xFF) || (etco2 == 0xFF)) {
                displayValues[24] = "---";
                displayValues[20] = "---";
                ecotInValid = true;
                co2Invalid = true;
            } else {
                displayValues[24] = "" + inspiredCo2;
                displayValues[20] = "" + etco2;
                ecotInValid  = false;
                co2Invalid = false;
            }
            // Resp in CO2
            if ((co2RespRate != 0xFF) && (co2RespRate != 0)) {
                displayValues[22] = "" + co2RespRate;
            } else {
                displayValues[22] = "---";
            }
            // ECG resp rate (byte 18) is read only inside this branch, so while the CO2 value is
            // out of range RESP_RATE_VAL keeps its last text.
            int rrecg = paraValues[18];
            if (rrecg == 0) {
                displayValues[NewMonitorUI.RESP_RATE_VAL] = "---";
            } else {
                respActive = true;
                displayValues[NewMonitorUI.RESP_RATE_VAL] = "" + rrecg;
            }
        } else {
            displayValues[20] = "---";
            displayValues[24] = "---";
        }
        // Bits of byte 38 are tested in order and the first match sets the text and flags. If none
        // match, e.g. 0x60, CO2 stays inactive with "MODULE OFF" and co2Error keeps its value.
        if ((statusword & 0x40) > 0) {
            co2Valid = false;
            co2Active = false;
            int etcostatus = paraValues[38];
            etco2Error = "MODULE OFF";
            if ((etcostatus & 0x01) > 0) {
                co2Error = true;
                etco2Error = "Airway Adapter Error";
            }
            else if ((etcostatus & 0x08) > 0) {
                co2Valid = true;
                co2Active = true;
                co2Error = true;
                etco2Error = "CO2 Apnea";
            }
            else if ((etcostatus & 0x02) > 0) {
                co2Error = true;
                co2Valid = true;
                co2Active = true;
                co2Error = true;
                etco2Error = "Occlusion Err";
            }
            else if ((etcostatus & 0x20) == 0) {
                co2Active = true;
                co2Valid = true;
                co2Error = false;
            }
            else if((etcostatus & 0x40) == 0) {
                co2Active = true;
                co2Valid = true;
                etco2Error = "";
            }
            else if ((etcostatus & 0x04) > 0) {
                co2Active = false;
                co2Valid = false;
                co2Error = true;
                etco2Error = "MODULE OFF";
            }
        }
        displayValues[25] = "TEMP"; displayValues[26] = "T1 C\u00b0"; displayValues[28] = "T2 C\u00b0";
        // Temperatures are high byte times 256 plus low byte, in tenths: bytes 1 and 121 give 377,
        // shown as "37.7"; 0 shows "---".
        double temp1 = (paraValues[25] + (paraValues[24] * 256)), temp2 = (paraValues[27] + (paraValues[26] * 256));
        temp1 /= 10; temp2 /= 10;
        if (temp1 == 0) displayValues[27] = "---";
        else displayValues[27] = "" + temp1;
        if (temp2 == 0) displayValues[29] = "---";
        else displayValues[29] = "" + temp2;
        coVal = paraValues[44];
        bisVal = paraValues[47];
        // Outside monitoring, UI_TYPE becomes 7 when CO and BIS are both 0 and 9 otherwise; a
        // change is broadcast as ui_change_detected.
        if (!AppVars.IsMonitoring) {
            AppVars.PRE_UI_TYPE = AppVars.UI_TYPE;
            if (coVal == 0 && bisVal==0) AppVars.UI_TYPE = 7;
            else AppVars.UI_TYPE = 9;

            if (AppVars.PRE_UI_TYPE != AppVars.UI_TYPE) {
                android.content.Intent iu = new Intent();
                iu.setAction("ui_change_detected");
                sendBroadcast(iu);
            }
        }

        if(!AppVars.IsMonitoring) {
            if (coVal == 0) {
                displayValues[NewMonitorUI.CO_VAL] = "---";
            }
            else {
                // CO is in tenths: 56 shows "5.6".
                displayValues[NewMonitorUI.CO_VAL] = "" + coVal / 10.0;
            }
            if (bisVal == 0) {
                displayValues[NewMonitorUI.DOA_VAL] = "---";
            } else {
                displayValues[NewMonitorUI.DOA_VAL] = "" + bisVal;
            }
        }
    }

    /**
     * Decodes IBP1, IBP2 and NIBP values, errors and heart rates. ibpType is 1 when status bit
     * 0x08 is clear and 2 when 0x10 is clear, the second winning; with both set it keeps its last
     * value unless NIBP is valid below, which makes it 3.
     */
    public void extractIBPLabels(int i) {
        int statusword = 0;
        statusword = (paraValues[30] * 256) + paraValues[31];
        if((statusword & 0x08) == 0)
            ibpType = 1;
        if((statusword & 0x10) == 0)
            ibpType = 2;
        //  Store ibp1 values in local array
        int ibp1sys = paraValues[1] + ((paraValues[0] & 1) * 256), ibp1dia = paraValues[3] + ((paraValues[2] & 1) * 256), ibp1map = paraValues[13] + ((paraValues[12] & 1) * 256) , ibp1hr = paraValues[32];
        //  Store ibp2 values in local array
        int ibp2sys = paraValues[5] + ((paraValues[4] & 1) * 256), ibp2dia = paraValues[7] + ((paraValues[6] & 1) * 256), ibp2map = paraValues[15] + ((paraValues[14] & 1) * 256), ibp2hr = paraValues[32];
        // Values are nine-bit as in updateTargetLimits: bytes 0 = 1 and 1 = 20 give 276. 301 shows
        // "---" and stores 301 as both sys and dia values.
        if (ibp1map == 301) displayValues[11] = "---";
        else displayValues[11] = "" + ibp1map;
        if ((ibp1sys== 301) || (ibp1dia == 301)){
            displayValues[13] = "--- / ---"; AppVars.isIb1InvalidVal = true;
            ibp1SysVal = 301; ibp1DiaVal = 301; }
        else { displayValues[13] = "" + ibp1sys + " / " + ibp1dia;
            ibp1Error = false;
            AppVars.isIb1InvalidVal = false;
            ibp1SysVal = ibp1sys;
            ibp1DiaVal = ibp1dia;
        }
        if (ibp2map == 301) displayValues[15] = "---";
        else displayValues[15] = "" + ibp2map;
        if ((ibp2dia == 301) || (ibp2sys == 301)){
            displayValues[17] = "--- / ---"; AppVars.isIb2InvalidVal = true;
            ibp2SysVal = 301; ibp2DiaVal = 301; }
        else {
            displayValues[17] = "" + ibp2sys + " / " + ibp2dia;
            ibp2Error = false;
            AppVars.isIb2InvalidVal = false;
            ibp2SysVal = ibp2sys;
            ibp2DiaVal = ibp2dia;
        }
        // IBP1 and IBP2 HR both come from byte 32.
        if (hrSource == 1) {
            if (ibp1hr == 0) displayValues[5] = "---";
            else displayValues[5] = "" + ibp1hr;
        }
        else if (hrSource == 2){
            if (ibp2hr == 0) displayValues[5] = "---";
            else displayValues[5] = "" + ibp2hr;
        }

        statusword = (paraValues[30] * 256) + paraValues[31];
        // With the IBP1 status bit set, byte 0 bit 0x40 with 0x20 clear marks an error; ibp1Error
        // is cleared only when a valid pair is decoded above.
        if ((statusword & 0x08) > 0) {

            int ib1staturs = paraValues[0];
            if ((ib1staturs & 0x20) == 0) {
                if ((ib1staturs & 0x40) > 0) {
                    AppVars.isIb1InvalidVal = false;
                    ibp1Error = true;
                }
                else NewMonitorUI.WaveError[9] = "";
            }
        }
        // Same test for IBP2 on byte 4; an error also shows "STATIC".
        if ((statusword & 0x10) > 0) {
            int ib2staturs = paraValues[4];
            if ((ib2staturs & 0x20) == 0) {
                if ((ib2staturs & 0x40) > 0) {
                    displayValues[17] = "STATIC";
                    AppVars.isIb2InvalidVal = false;
                    ibp2Error = true;
                }
                else NewMonitorUI.WaveError[10] = "";
            }
        }

        // NIBP is read only when bit 0x40 of byte 16 is set; byte 16 also carries the MAP ninth
        // bit. Systolic takes two high bits: bytes 8 = 1 and 9 = 4 give 260. Otherwise all values
        // stay 0.
        int nibpsys = 0, nibpdia = 0, nibpmap = 0, nibphr = 0;
        int nibps = paraValues[16];

        if ((nibps & 0x40) > 0) {
            nibpsys = paraValues[9] + ((paraValues[8] & 3) * 256); nibpdia = paraValues[11] + ((paraValues[10] & 1) * 256);
            nibpmap = paraValues[17] + ((paraValues[16] & 1) * 256); nibphr = paraValues[32]; ibpType = 3; }
        // A zero systolic or diastolic stores 0 for both, which computeTriageData treats as no
        // reading.
        if ((nibpsys == 0) || (nibpdia == 0)) {displayValues[8] = "--- / ---"; nibpError = true;
            nibpSysVal = 0; nibpDiaVal = 0;
        }
        else {
            nibpSysVal = nibpsys;
            nibpDiaVal = nibpdia;
            displayValues[8] = "" + nibpsys + " / " + nibpdia;
            nibpError = false;
        }
        // The MAP check runs last and decides nibpError on its own, clearing an error set just
        // above when MAP is non-zero.
        if (nibpmap == 0) {
            displayValues[7] = "---"; nibpError = true; }
        else {
            nibpError = false;
            displayValues[7] = "" + nibpmap;
        }
        if ((statusword & 0x04) > 0) { nibphr = 0; }
        // Bit 0x80 of byte 16 blanks the NIBP and time text.
        if ((nibps & 0x80) > 0) {
            displayValues[8] = "--- / ---"; displayValues[34] = "--:--";
            displayValues[7] = "---";
        }
        // hrSource 6 takes NIBP HR, forced to 0 by status bit 0x04.
        if (hrSource == 6) {
            if (nibphr == 0) {
                displayValues[5] = "---";
                nibpError = true;
            } else {
                nibpError = false;
                displayValues[5] = "" + nibphr;
            }
        }
        // Error bits come from byte 8 masked with 0xFC and are tested in order; the first match
        // replaces the NIBP text.
        if ((statusword & 0x04) > 0) {
            int nibpbyte = paraValues[8];
            nibpbyte = nibpbyte & 0xfc;

            if ((nibpbyte & 0x08) > 0) {
                nibpError = true;
                displayValues[8] = "Time Out Err";
            } else if ((nibpbyte & 0x20) > 0) {
                nibpError = true;
                displayValues[8] = "Air Leak";
            } else if ((nibpbyte & 0x10) > 0) {
                nibpError = true;
                displayValues[8] = "Measure Err";
            } else if ((nibpbyte & 0x40) > 0) {
                nibpError = true;
                displayValues[8] = "Air Block";
            } else if ((nibpbyte & 0x80) > 0) {
                nibpError = true;
                displayValues[8] = "Weak Pulse";
            } else if ((nibpbyte & 0x04) > 0) {
                nibpError = true;
                displayValues[8] = "Loose cuff";
            } else if (nibpmap == 0) {
                nibpError = true;
                displayValues[8] = "--- / ---";
            }
        }
    }

    /**
     * SpO2 from byte 21 and pulse rate from byte 20. Signal quality is bytes 22 and 23 as a 16-bit
     * value in hundredths: 1 and 44 give 300, shown as "3.0 %".
     */
    public void extractSpo2(int i) {

        displayValues[0] = "SPO2";

        int spo2PulseRate = paraValues[20], spo2 = paraValues[21];
        double sq = (paraValues[22] * 256) + (paraValues[23] & 0xFF);
        sq /= 100;

        if (spo2 == 0) {
            displayValues[3] = "---";
            displayValues[2] = "" + "--- %";
        }
        else {
            displayValues[3] = "" + spo2;
            displayValues[2] = "" + sq + " %";
        }
        if (hrSource == 5) {
            if (spo2PulseRate == 0) displayValues[5] = "---";
            else displayValues[5] = "" + spo2PulseRate;
        }
    }


    // Sends the stop commands to the available targets that are not selected
    public void updateSelectedTargets(ArrayList<String> isSelectedSlotIds) {
        // Slots are compared as text, so they must match the slot strings set in parseDeviceList.
        // The close commands go out 200 ms apart through the send chain.
        ArrayList<ModelTarget> isSelectedIdsUnused = new ArrayList<>();
        for (int i = 0; i < (availableTargets).size(); i++) {
            if (!isSelectedSlotIds.contains((availableTargets).get(i).getSlotNumber()))
                isSelectedIdsUnused.add((availableTargets).get(i));
        }
        autoSending = true;
        sendTargetsSequentially(200, isSelectedIdsUnused);
    }
}
