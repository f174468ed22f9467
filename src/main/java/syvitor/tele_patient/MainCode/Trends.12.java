package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Trend screen: timers, scale and label setup, trend buffer drawing and trend download.
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {

    public static String LBL_Co2 = "---", LBL_Temp = "---";
    public static String LBL_Co2_pdf = "---", LBL_Temp_pdf = "---";
    public static String HR_SCALE_UL = "", HR_SCALE_LL = "";

    public static int RANDOM_NUM = 0;

    public static String SPO2_SCALE_UL = "---", SPO2_SCALE_LL = "---";
    public static String IBP_LBL = "---";
    public static String SDM_SCALE_UL = "---", SDM_SCALE_LL = "---";
    public static String BR_SCALE_UL = "---", BR_SCALE_LL = "---";
    public static String TEMP_SCALE_UL = "---", TEMP_SCALE_LL = "---";

    public static boolean autoScrollOn = false;

    public Paint dimPaint, legendPaint, co2WavePaint, axisPaint, greenLabelPaint, blueLabelPaint, cursorPaint, gridPaint, valuePaint;

    public TextView sdmLabel, etco2Label, brSlashView, brValueSlashView, lowText, co2View, cLabel, gValueLabel, hLabel, co2Label2, eto2ValueView, brLabel2;

    public Bitmap backBitmap;
    public float drawX;

    public SessionManagement sessionManager;

    public Context context;
    public SharedPreferences prefs;

    public Canvas drawCanvas;

    public int channelCount;

    public PResolver resolver;

    public LinearLayout mainLayout;

    public final int bufferSize;
    public final int bufferOffset;
    public final int bufferCapacity;
    public final String prefsName;
    public final String serverSettingsKey;
    public final int channelId;
    public final byte[] dataBytes;
    public final int[][] scaleLimits;
    public final String trendLabel;

    public boolean isLoading;
    public double trendScale;
    public List<Integer> channelSelections;
    public List<Float> trendValues;

    public Timer refreshTimer;
    public Timer pollTimer;

    public String[] scaleLabels;

    public Date currentTime;
    public DateFormat dateFormat;

    public int trendCounter;

    public void textTemp2() {
        mainLayout.setVisibility(View.GONE);
        sessionManager.setTEMP(AppVars.TempCh);
        sdmLabel.setVisibility(View.GONE);
        etco2Label.setVisibility(View.VISIBLE);
        cLabel.setText("T2");
        lowText.setVisibility(View.GONE);
    }

    public void textVisible() {
        co2Label2.setVisibility(View.VISIBLE);
        co2View.setVisibility(View.VISIBLE);
        gValueLabel.setVisibility(View.VISIBLE);
        eto2ValueView.setVisibility(View.VISIBLE);
        brLabel2.setVisibility(View.VISIBLE);
        hLabel.setVisibility(View.VISIBLE);
        brSlashView.setVisibility(View.VISIBLE);
        brValueSlashView.setVisibility(View.VISIBLE);
    }

    public void timerTaskSecond() {
        // Each call creates a separate timer thread named "Display Timer".
        pollTimer = new Timer("Display Timer");
        TimerTask displayTask = new TimerTask() {

            @Override
            public void run() {
                AppVars.PerSecCntTrend = AppVars.PerSecCntTrend + 1;
                AppVars.PerSecTempTrend = AppVars.PerSecTempTrend + 1;
                AppVars.PerSecTempOnlineTrend = AppVars.PerSecTempOnlineTrend + 1;
                AppVars.counterRev = AppVars.counterRev - 1;

                getSession(Trends.this).setLocalTime(AppVars.RecOnMin,AppVars.RecOnHr,AppVars.PerSec,AppVars.RecOnDay);

                // Increment then reset above 60, so these counters cycle through 0–60, 61 values
                // per cycle.
                if (AppVars.PerSecCntTrend > 60) {
                    AppVars.PerSecCntTrend = 0;
                }

                if (AppVars.PerSecTempTrend > 60) {
                    AppVars.PerSecTempTrend = 0;
                }

                if (AppVars.PerSecTempOnlineTrend > 60) {
                    AppVars.PerSecTempOnlineTrend = 0;
                }

                // Offline time accounting applies only when IS_HOME_CARE is "Y", compared
                // case-insensitively.
                if(AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
                    if (!CheckNetwork.isNetwork(context)) {
                        if (AppVars.PerSecTemp >= 60)
                            AppVars.PerSecTemp = 0;

                        // Counts ticks while there is no network. Every 60 ticks, one offline
                        // minute is deducted and saved.
                        AppVars.PerMinCntTrend = AppVars.PerMinCntTrend + 1;
                        if (AppVars.PerMinCntTrend >= 60) {
                            // A minute count at or below zero is reloaded with 60 before the
                            // decrement, so minutes run 59 down to 0.
                            if (AppVars.offMunutesLeft <= 0)
                                AppVars.offMunutesLeft = 60;

                            AppVars.offMunutesLeft = AppVars.offMunutesLeft - 1;

                            if (AppVars.offMunutesLeft <= 0) {
                                AppVars.offHourLeft = AppVars.offHourLeft - 1;

                                if (AppVars.offHourLeft <= 0) {
                                    AppVars.offHourLeft = 24;
                                }

                                if (AppVars.offHourLeft <= 0) {
                                    if (AppVars.offDaysLeft < 0)
                                        AppVars.offDaysLeft = -1;

                                    AppVars.offDaysLeft = AppVars.offDaysLeft - 1;
                                }

                            }

                            // With 1–5 offline days left, the recharge dialog is offered once per
                            // offline minute. The isShowing check keeps dialogs from stacking.
                            if ((getSession(Trends.this).getOffDays() <= 5) && (getSession(Trends.this).getOffDays() >= 1)) {
                                if(!getPrintDialog(Trends.this).isShowing())
                                callRechargeDialog();
                            }

                            // With no days left, the dialog is only raised on minutes where the
                            // stored minute count is even.
                            if ((getSession(Trends.this).getOffDays() <= 0) && (getSession(Trends.this).getOffMinuts() %2 == 0)) {
                                if(!getPrintDialog(Trends.this).isShowing())
                                callRechargeDialog();
                            }

                            // Once both days and hours are used up, the session expires only if
                            // currentTime is after the time that dateFormat parses from "10:00". A
                            // parse failure is logged and nothing expires.
                            if ((getSession(Trends.this).getOffDays() <= 0) && (getSession(Trends.this).getOffHours() <= 0)) {
                                AppVars.isHoursLeft = true;
                                try {
                                    if(currentTime.after(dateFormat.parse("10:00"))) {
                                        callSessionExpire();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if ((AppVars.PerMinCntTrend % 200) == 0) {

                                if (getSession(Trends.this).getDaysLocal() > 1) {
                                    if ((getSession(Trends.this).getDaysLocal() % 1) == 0) {
                                        try {
                                            if(currentTime.after(dateFormat.parse("10:00"))) {
                                                if(!getHelpDialog(Trends.this).isShowing()){
                                                    callInterNetDialog();
                                                    AppVars.isDayLeftLocal = true;
                                                }
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    if(!getHelpDialog(Trends.this).isShowing())
                                    callInterNetDialog();
                                }
                            }
                            // The tick count restarts here, after the checks above have used it.
                            // The offline time is then saved every 60 offline ticks.
                            AppVars.PerMinCntTrend = 0;
                            getSession(Trends.this).setOfflineTime(AppVars.offDaysLeft, AppVars.offHourLeft, AppVars.offMunutesLeft);
                        }
                    }
                    else
                    {
                        // While online, the server's remaining days, hours and minutes are copied
                        // into the offline time on every tick. The server status task starts once
                        // PerMinCnt2Trend reaches 5.
                        AppVars.PerMinCnt2Trend++;
                        getSession(Trends.this).setOfflineTime(getSession(Trends.this).getDaysServer(), getSession(Trends.this).getHourServer(), getSession(Trends.this).getMinuteServer());
                        // SERVER STATUS Action
                        if (AppVars.PerMinCnt2Trend >= 5) {
                            AppVars.isDayLeftLocal = false;
                            AppVars.PerMinCnt = 0;
                            new ServerStatusTask().execute();
                            AppVars.PerMinCnt2 = 0;
                        }
                    }
                }
            }
        };

        // First run after one second, then every second. Fixed-rate scheduling lets delayed runs
        // catch up in a burst. run() executes on the timer's own thread, not the UI thread.
        pollTimer.scheduleAtFixedRate(displayTask, 1000, 1000);
    }

    @Override
    public void trendBufferFilled() {
        refreshTrendView();
    }

    public void loadScalePreferences() {
        applyScaleLabels();

        SPO2_SCALE_UL =prefs.getString("pref_spo2_ul", "100");
        SPO2_SCALE_LL =prefs.getString("pref_spo2_ll", "40");

        SDM_SCALE_UL =prefs.getString("pref_sdm_ul", "250");
        SDM_SCALE_LL =prefs.getString("pref_sdm_ll", "10");

        BR_SCALE_UL =prefs.getString("pref_br_ul", "120");
        BR_SCALE_LL =prefs.getString("pref_br_ll", "0");

        if(AppVars.IsHrToSt)
        {
            scaleLimits[0][0] = Integer.valueOf(HR_SCALE_LL);
            scaleLimits[0][1] = Integer.valueOf(HR_SCALE_UL);
        }
        else {
            scaleLimits[0][0] = 10;
            scaleLimits[0][1] = -10;
        }
        scaleLimits[1][0] = Integer.valueOf(SPO2_SCALE_LL);
        scaleLimits[1][1] = Integer.valueOf(SPO2_SCALE_UL);
        scaleLimits[2][0] = Integer.valueOf(SDM_SCALE_LL);
        scaleLimits[2][1] = Integer.valueOf(SDM_SCALE_UL);
        scaleLimits[3][0] = Integer.valueOf(BR_SCALE_LL);
        scaleLimits[3][1] = Integer.valueOf(BR_SCALE_UL);

        // Only an exact "℉" selects the Fahrenheit defaults. Any other unit string uses 50 and 0.
        if(sessionManager.getTempUnit().equals("℉")) {
            TEMP_SCALE_UL = prefs.getString("pref_temp_ul", "122");
            TEMP_SCALE_LL = prefs.getString("pref_temp_ll", "30");
            // Temperature limits are stored at ten times the preference value, for example "122"
            // becomes 1220 and "30" becomes 300.
            scaleLimits[4][0] = Integer.valueOf(TEMP_SCALE_LL) * 10;
            scaleLimits[4][1] = Integer.valueOf(TEMP_SCALE_UL) * 10;
        } else {
            TEMP_SCALE_UL = prefs.getString("pref_temp_ul", "50");
            TEMP_SCALE_LL = prefs.getString("pref_temp_ll", "0");
            scaleLimits[4][0] = Integer.valueOf(TEMP_SCALE_LL) * 10;
            scaleLimits[4][1] = Integer.valueOf(TEMP_SCALE_UL) * 10;
        }

        IBP_LBL =prefs.getString("pref_ibp_ll", "NiBP");
        LBL_Co2 =prefs.getString("pref_lbl_co2", "BR");
        LBL_Temp =prefs.getString("pref_lbl_temp", "T1");

        // Trend channels for the selected labels
        if(sessionManager.getHrToSt().equalsIgnoreCase("Hr"))
            channelSelections.add(1);
        else if(sessionManager.getHrToSt().equalsIgnoreCase("ST"))
        {
            channelSelections.add(20);
            channelSelections.add(21);
            channelSelections.add(22);
        }

        channelSelections.add(2);

        if(IBP_LBL.equalsIgnoreCase("IBP1"))
            channelSelections.add(8);
        else if(IBP_LBL.equalsIgnoreCase("IBP2"))
            channelSelections.add(9);
        else if(IBP_LBL.equalsIgnoreCase("IBP3"))
            channelSelections.add(10);
        else if(IBP_LBL.equalsIgnoreCase("NIBP"))
            channelSelections.add(11);

        channelSelections.add(15);
        channelSelections.add(19);

        if(LBL_Co2.equalsIgnoreCase("BR"))
            channelSelections.add(5);
        else if(LBL_Co2.equalsIgnoreCase("ETCO2"))
            channelSelections.add(6);
        else if(LBL_Co2.equalsIgnoreCase("ICO2"))
            channelSelections.add(7);

        if(LBL_Temp.equalsIgnoreCase("T1"))
            channelSelections.add(3);
        else if(LBL_Temp.equalsIgnoreCase("T2"))
            channelSelections.add(4);

        AppVars.HR_SCALE_UL_pdf = prefs.getString("pref_hr_ul", "250");
        AppVars.HR_SCALE_LL_pdf = prefs.getString("pref_hr_ll", "10");

        AppVars.SPO2_SCALE_UL_pdf = prefs.getString("pref_spo2_ul", "100");
        AppVars.SPO2_SCALE_LL_pdf = prefs.getString("pref_spo2_ll", "40");

        AppVars.SDM_SCALE_UL_pdf = prefs.getString("pref_sdm_ul", "250");
        AppVars.SDM_SCALE_LL_pdf = prefs.getString("pref_sdm_ll", "10");

        AppVars.BR_SCALE_UL_pdf = prefs.getString("pref_br_ul", "120");
        AppVars.BR_SCALE_LL_pdf = prefs.getString("pref_br_ll", "0");

        if(sessionManager.getTempUnit().equals("℉")) {
            AppVars.TEMP_SCALE_UL_pdf = prefs.getString("pref_temp_ul", "122");
            AppVars.TEMP_SCALE_LL_pdf = prefs.getString("pref_temp_ll", "30");
        } else {
            AppVars.TEMP_SCALE_UL_pdf = prefs.getString("pref_temp_ul", "50");
            AppVars.TEMP_SCALE_LL_pdf = prefs.getString("pref_temp_ll", "0");
        }

        AppVars.IBP_LBL_pdf = prefs.getString("pref_ibp_ll", "NIBP");
        LBL_Co2_pdf = prefs.getString("pref_lbl_co2", "BR");
        LBL_Temp_pdf = prefs.getString("pref_lbl_temp", "T1");

        // These assignments overwrite every limit set above, so scaleLimits always ends up holding
        // the values read into the _pdf strings.
        scaleLimits[0][0] = Integer.valueOf(AppVars.HR_SCALE_LL_pdf);
        scaleLimits[0][1] = Integer.valueOf(AppVars.HR_SCALE_UL_pdf);
        scaleLimits[1][0] = Integer.valueOf(AppVars.SPO2_SCALE_LL_pdf);
        scaleLimits[1][1] = Integer.valueOf(AppVars.SPO2_SCALE_UL_pdf);
        scaleLimits[2][0] = Integer.valueOf(AppVars.SDM_SCALE_LL_pdf);
        scaleLimits[2][1] = Integer.valueOf(AppVars.SDM_SCALE_UL_pdf);
        scaleLimits[3][0] = Integer.valueOf(AppVars.BR_SCALE_LL_pdf);
        scaleLimits[3][1] = Integer.valueOf(AppVars.BR_SCALE_UL_pdf);
        scaleLimits[4][0] = Integer.valueOf(AppVars.TEMP_SCALE_LL_pdf) * 10;
        scaleLimits[4][1] = Integer.valueOf(AppVars.TEMP_SCALE_UL_pdf) * 10;

        // Trend channels for the PDF labels
        if(sessionManager.getHrToSt().equalsIgnoreCase("Hr"))
            channelSelections.add(1);
        else if(sessionManager.getHrToSt().equalsIgnoreCase("ST"))
        {
            channelSelections.add(20);
            channelSelections.add(21);
            channelSelections.add(22);
        }

        channelSelections.add(2);

        if(AppVars.IBP_LBL_pdf.equalsIgnoreCase("IBP1"))
            channelSelections.add(8);
        else if(AppVars.IBP_LBL_pdf.equalsIgnoreCase("IBP2"))
            channelSelections.add(9);
        else if(AppVars.IBP_LBL_pdf.equalsIgnoreCase("IBP3"))
            channelSelections.add(10);
        else if(AppVars.IBP_LBL_pdf.equalsIgnoreCase("NIBP"))
            channelSelections.add(11);

        channelSelections.add(15);
        channelSelections.add(19);

        if(LBL_Co2_pdf.equalsIgnoreCase("BR"))
            channelSelections.add(5);
        else if(LBL_Co2.equalsIgnoreCase("ETCO2"))
            channelSelections.add(6);
        else if(LBL_Co2_pdf.equalsIgnoreCase("ICO2"))
            channelSelections.add(7);

        if(LBL_Temp_pdf.equalsIgnoreCase("T1"))
            channelSelections.add(3);
        else if(LBL_Temp_pdf.equalsIgnoreCase("T2"))
            channelSelections.add(4);

        setTrendLabels();
    }

    public float scaleForZoom(float input) {
        float output = input;

        if (sessionManager.getStTrendScalingZoom() != 1) {
            if (sessionManager.getStTrendScalingZoom() == 2) {
                // The cast binds before the division, so the input is truncated and then divided
                // as an int. For example, 7.9 at zoom 2 becomes 7 / 2 = 3, giving 3.0. A zoom of
                // 1, or any value other than 2–4, returns the input unchanged.
                output = (int) input / 2;
            } else if (sessionManager.getStTrendScalingZoom() == 3) {
                output = (int) input / 3;
            } else if (sessionManager.getStTrendScalingZoom() == 4) {
                output = (int) input / 4;
            }
        }

        return output;
    }

    public void upateTempUnite() {
    }

    public void drawFunctionStEcg(){

    }

    /**
     * The surface is rebuilt before the redraw flags are set, so the next draw pass starts on an
     * empty bitmap.
     */
    public void refreshTrendView() {
        resetDrawSurface();
        AppVars.RedrawTrends = true;
        setTrendLabels();
        AppVars.isArrayFull = true;
        AppVars.InitCanvasDrawWave = 1;
        AppVars.showLoading = false;
    }

    public void createDrawCanvas() {
        // Allocates a full-display ARGB_8888 bitmap at 4 bytes per pixel, for example 1080 × 1920
        // × 4 = 8,294,400 bytes. Every reset allocates a new one.
        backBitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(backBitmap);
    }

    public void resetDrawSurface() {
        // The draw position goes back to channelCount before the canvas is replaced, so drawing
        // restarts from that x offset.
        drawX = channelCount;
        createDrawCanvas();
    }

    /**
     * Posts the device serial, patient id, monitor and page number. It fills the API trend buffers
     * from the "trend" array and redraws when done.
     */
    public class FetchTrendsTask extends AsyncTask<String, String, String> {

        public String server_response;

        @Override
        public String doInBackground(String... params) {

            try {
                MultipartUtility multipart = new MultipartUtility(getReportTitle(Trends.this), "UTF-8");
                multipart.addFormField("device_serial", AppVars.DEVICE_SERIAL_FROM_API);
                // String.trim() strips leading and trailing characters up to U+0020, so NUL or
                // space padding in PResolver.k is removed from the id.
                multipart.addFormField("pt_id", new String(PResolver.k).trim());
                multipart.addFormField("monitor", String.valueOf(AppVars.MonitorNumber));
                multipart.addFormField("page_no", String.valueOf(getSession(Trends.this).getTrendPageNumber()));
                // After an IOException, server_response stays null. An exception from
                // parseResponse then only skips the assignment, leaving SERVER_STATUS at its
                // previous value.
                server_response = multipart.finish();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                AppVars.SERVER_STATUS = parseResponse(server_response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Loading stays flagged until onPostExecute clears it on the UI thread after the
            // redraw.
            isLoading = true;
            return server_response;
        }

        @Override
        public void onPostExecute(String server_response) {
            super.onPostExecute(server_response);

            // A status of 0 shows the server's message. The view is redrawn whatever the status.
            if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_LONG).show();
            }

            refreshTrendView();
            isLoading = false;
        }

        /**
         * Returns the server's status, or -1 when the response has no parsable "status". The trend
         * array is read only when the status is 1.
         */
        public final int parseResponse(String jsonString) throws JSONException {
            JSONObject json_object = null;
            JSONArray json_array = null;
            int status = -1;

            try {
                json_object = new JSONObject(jsonString);
                AppVars.SERVER_MSG = json_object.getString("msg");
                status = json_object.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
                status = -1;
            }

            if (status == 1) {
                try {
                    json_array = json_object.getJSONArray("trend");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The array holds every received value, but TrendBufferLength is capped at
                // MAX_TREND_BUFF_API_SIZE. Only whole packets are copied. For example, with 250
                // values and a packet size of 100, rows 0 and 1 are filled and the last 50 values
                // are skipped.
                AppCons.TrendBufApi = new int[json_array.length()];
                AppVars.TrendBufferLength = json_array.length();
                if (AppVars.TrendBufferLength > AppCons.MAX_TREND_BUFF_API_SIZE)
                    AppVars.TrendBufferLength = AppCons.MAX_TREND_BUFF_API_SIZE;

                for (int i = 0; i < json_array.length(); i++) {
                    AppCons.TrendBufApi[i] = json_array.getInt(i);
                }

                for (int i = 0; i < (int) (AppVars.TrendBufferLength / AppCons.TREND_PACKET_SIZE); i++) {
                    for (int j = 0; j < AppCons.TREND_PACKET_SIZE; j++) {
                        AppVars.TrendBufferFromApi[i][j] = AppCons.TrendBufApi[(AppCons.TREND_PACKET_SIZE * i) + j];
                    }
                }

                // The resolver only loads the trend when more than one packet's worth of values
                // arrived.
                if (json_array.length() > AppCons.TREND_PACKET_SIZE) {
                    resolver.loadTrend();
                }
            }
            return status;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            isLoading = true;

            // While InitTrendTimer is above 2, each run decrements it by one and re-initialises
            // the trend buffers. Otherwise a redraw is requested only when the P array is full.
            if (AppVars.InitTrendTimer > 2) {
                AppVars.InitTrendTimer = AppVars.InitTrendTimer - 1;
                initTrendBuffers();
            } else if (AppVars.isPArrayFull) {
                AppVars.RedrawTrends = true;
            }
        }
    }

    public void sendTrendDataPackets() {
        if (AppVars.isSocketConnected) {
            // Allocates 41160 * 3 = 123480 ints and rewinds the write index, so the incoming trend
            // data fills from the start of an empty buffer.
            AppVars.TrendBuffer = new int[41160 * 3];
            AppVars.TrendFifoWrite = 0;

            // Bytes 0–3 are a fixed 0x33 0xCC header, a 5, then command 17. dataBytes is rewritten
            // in place for the second packet, which uses command 16 and puts the page number in
            // byte 7.
            dataBytes[0] = 0x33;
            dataBytes[1] = (byte) 0xCC;
            dataBytes[2] = 5;
            dataBytes[3] = 17;

            // Big-endian split of RANDOM_NUM into two bytes, so 0x1234 is sent as 0x12 then 0x34.
            // The first packet carries the value left by the previous call, not a fresh one.
            dataBytes[4] = (byte) (RANDOM_NUM >> 8);
            dataBytes[5] = (byte) (RANDOM_NUM & 0xFF);
            dataBytes[6] = 0;

            Intent intent = new Intent();
            intent.setAction("bcr_send_trend_data");
            intent.putExtra("intent_trend_data_array", dataBytes);
            sendBroadcast(intent);

            RANDOM_NUM = generateRandom();
            // Shifts the new random value up five bits and ORs SocketScreen.mnByte into the low
            // bits. For example, 3 with mnByte 2 gives 96 | 2 = 98. The next call sends this value
            // in bytes 4–5.
            RANDOM_NUM = (RANDOM_NUM << 5) | (SocketScreen.mnByte);

            dataBytes[0] = 0x33;
            dataBytes[1] = (byte) 0xCC;
            dataBytes[2] = 5;
            dataBytes[3] = 16;

            dataBytes[4] = (byte) (RANDOM_NUM >> 8);
            dataBytes[5] = (byte) (RANDOM_NUM & 0xFF);
            dataBytes[6] = 0;
            dataBytes[7] = (byte) AppVars.pageNum;

            Intent intent2 = new Intent();
            intent2.setAction("bcr_send_trend_data");
            intent2.putExtra("intent_trend_data_array", dataBytes);
            sendBroadcast(intent2);

            // Sending a new request stops auto-scroll and the refresh timer. purge() drops the
            // cancelled tasks from the timer's queue.
            autoScrollOn = false;
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer.purge();
            }
            trendCounter = 0;
        }
    }
}
