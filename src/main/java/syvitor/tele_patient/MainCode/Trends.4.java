package syvitor.tele_patient.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack,TrendBufferFilled {

    /**
     * Shared by every instance and kept across activity restarts. The row is the parameter slot
     * and the column is the sample counter passed to extractTrendPara1, so counter must stay below
     * 690. Rows 0, 11, 15 and 19 are never written here.
     */
    public static int[][] pdftempTrendPara = new int[20][690];

    public TextView expireMessageView;
    public Dialog exportDialog;
    public Paint fillPaint;
    public TextView daysPendingView;
    public Dialog checkDialog;
    public Paint textPaint;
    public Paint gridPaint;
    public Paint cursorPaint;
    public TextView heartRateText;
    public TextView temp2Label;
    public Button cancelButton;
    public TextView hrValueLabel;
    public float drawX;
    public SessionManagement sessionManager;
    public Context context;
    public IntentFilter batteryFilter;
    public ProgressDialog progressDialog;
    public IntentFilter sessionExpireFilter;
    public IntentFilter rechargeFilter;
    public IntentFilter dismissRechargeFilter;
    public IntentFilter dismissNetworkFilter;
    public Paint axisPaint2;
    public IntentFilter connectionFilter;
    // size in bytes of one patient log record
    public int logRecordSize;
    // number of patient log records in the file
    public int logRecordCount;
    public Paint axisPaint3;
    public PResolver resolver;
    public Paint axisPaint5;
    public ArrayList<ModelTimePdf> allTimes;
    public PdfDocument pdfDocument2;
    public Timer refreshTimer3;
    public Dialog infoDialog;
    public final int[][] trendParams;
    public final int windowLength;
    public final String labelF;
    public final String trendLabel;
    public final int channelId;
    public final boolean isEnabled;
    public final RectF[] chartRects2;
    public final String checkEcgBack;
    public final ArrayList<ModelEcgItemsPdf> ecgItems;
    public final ArrayList<ModelEcgItemsPdf> ecgItemsB;
    public final ArrayList<ModelEcgItemsPdf> amplitudeItems;
    public final InputStream dataStream;
    public final boolean isEcgReady;
    public boolean isLoading;
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelPdf> exportList;
    public double timeScale;
    public int countN;
    public int[] intArrayA;
    public int[] intArrayB;
    public List<Float> hrValues;
    public List<Float> floatListK;
    public Timer refreshTimer;
    public TimerTask taskA;
    public BroadcastReceiver connectivityReceiver;
    public BroadcastReceiver dismissRechargeReceiver;
    public BroadcastReceiver sessionExpireReceiver;
    public BroadcastReceiver dismissNetworkReceiver;
    public int countL5;
    public BroadcastReceiver pdfConverterReceiver;
    public float stopX;
    public BroadcastReceiver rechargeReceiver;
    public boolean isHighlighted;

    public void adjustTrendStart() {
        // Pixels per sample slot. A trend shorter than the window is right-aligned by moving drawX
        // past the empty slots.
        float spacing = (float) chartRects2[0].width() / AppVars.windowSize;

        // With 176 samples the window is fully used, so drawX ends at the left edge, give or take
        // float rounding.
        if (PResolver.trendSize == 176) {
            drawX = chartRects2[0].left + (AppVars.windowSize - Math.round((AppVars.windowSize / 176f) * PResolver.trendSize)) * spacing;
        } else if (PResolver.trendSize < 181 && PResolver.trendSize != 0) {
            // For example, with a windowSize of 180 and a trendSize of 90, drawX = left + 90 *
            // spacing. A trendSize of 0 or above 180 leaves drawX unchanged.
            drawX = chartRects2[0].left + (AppVars.windowSize - Math.round((AppVars.windowSize / 180f) * PResolver.trendSize)) * spacing;
        }
    }

    //     timer func

    public void startTrendTimer() {
        if (!isLoading) {
            refreshTimer3 = new Timer();
            TimerTask trendTimer = new TimerTask() {
                @Override
                public void run() {
                    if (CheckNetwork.isNetwork(Trends.this)) {
                        AppVars.InitTrendTimer = 3;
                        new FetchTrendsTask().execute();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Trends.this, "Network Error, Try again", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };
            // The first fetch runs at once and then every countN ms. Timer rejects a period of
            // zero or less, so countN must be positive. run() executes on the Timer thread, which
            // is why the Toast goes through runOnUiThread.
            refreshTimer3.scheduleAtFixedRate(trendTimer, 0, countN);
        }
    }

    /**
     * Math.abs leaves Integer.MIN_VALUE unchanged, so a difference that overflows int comes back
     * negative.
     */
    public int Difference(int a, int b) {
        return Math.abs(a - b);
    }

    public void stopTrendTimer() {
        if (refreshTimer3 != null) {
            // A cancelled Timer cannot schedule again, so startTrendTimer always builds a new one.
            // isLoading is cleared only when a timer exists.
            refreshTimer3.cancel();
            refreshTimer3.purge();
            isLoading = false;
        }
    }

//    dialog select

    public void RechargeDialog() {

        infoDialog = new Dialog(context, R.style.custom_dialog);
        infoDialog.setTitle("Recharge Now");
        infoDialog.setContentView(R.layout.rechargepakage);
        // While hours are left the dialog cannot be dismissed by back or an outside touch. The
        // cancel button then only shows a Toast.
        infoDialog.setCancelable(!AppVars.isHoursLeft);

        heartRateText = infoDialog.findViewById(R.id.txt_title1);
        temp2Label = infoDialog.findViewById(R.id.txt_title2);
        hrValueLabel = infoDialog.findViewById(R.id.txt_time_detail);
        daysPendingView = infoDialog.findViewById(R.id.txt_days_pending);
        cancelButton = infoDialog.findViewById(R.id.btn_cancel);
        daysPendingView.setText(": " + sessionManager.getOffDays() + "");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppVars.isHoursLeft) {
                    Toast.makeText(context, "Kindly Recharge Your Account.", Toast.LENGTH_LONG).show();
                } else {

                    if (getPrintDialog(Trends.this).isShowing()) {
                        getPrintDialog(Trends.this).dismiss();

                    }
                }


            }

        });


        infoDialog.show();
    }

    public void beforeSessionExpireDialog() {
        exportDialog = new Dialog(context, R.style.custom_dialog);
        exportDialog.setContentView(R.layout.before_session_expire);
        exportDialog.setCancelable(false);

        exportDialog.setTitle("Account Expire");
        expireMessageView = exportDialog.findViewById(R.id.textView4);
        expireMessageView.setText("Your subscription to the Acme Care Tele-ICU Service has expired.\nTo renew your subscription, please contact us at:\nPHONE NUMBER : 5550100100");
        exportDialog.show();
    }


    public void callDismissNetwork() {
        Intent intent = new Intent();
        intent.setAction("dismiss_network_dialog");
        sendBroadcast(intent);
        dismissNetworkFilter = new IntentFilter();
        dismissNetworkFilter.addAction("dismiss_network_dialog");
        registerReceiver(dismissNetworkReceiver, dismissNetworkFilter);
    }

    public void callDismissRecharge() {
        Intent intent = new Intent();
        intent.setAction("dismiss_recharge_diolog");
        sendBroadcast(intent);
        dismissRechargeFilter = new IntentFilter();
        dismissRechargeFilter.addAction("dismiss_recharge_diolog");
        registerReceiver(dismissRechargeReceiver, dismissRechargeFilter);
    }

    public void callInterNetDialog() {
        batteryFilter = new IntentFilter();
        batteryFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, batteryFilter);
    }

    public void callRechargeDialog() {
        Intent intent = new Intent();
        intent.setAction("open_recharge_dialog");
        sendBroadcast(intent);
        rechargeFilter = new IntentFilter();
        rechargeFilter.addAction("open_recharge_dialog");
        registerReceiver(rechargeReceiver, rechargeFilter);
    }

    public void callSessionExpire() {
        Intent intent = new Intent();
        intent.setAction("open_sessionexpire_dialog");
        sendBroadcast(intent);
        sessionExpireFilter = new IntentFilter();
        sessionExpireFilter.addAction("open_sessionexpire_dialog");
        registerReceiver(sessionExpireReceiver, sessionExpireFilter);
    }

    public void callShowPdfConverter() {
        Intent intent = new Intent();
        intent.setAction(AppVars.SEND_BRD_PDF_OP_DI);
        sendBroadcast(intent);
        connectionFilter = new IntentFilter();
        connectionFilter.addAction(AppVars.SEND_BRD_PDF_OP_DI);
        registerReceiver(pdfConverterReceiver, connectionFilter);
    }

    /**
     * Any earlier timeout run is stopped before a new one starts. refreshTimer must already be
     * non-null here.
     */
    public void callTimeout(){

        if (taskA != null) {
            taskA.cancel();
        }
        refreshTimer.cancel();
        refreshTimer.purge();

        refreshTimer = new Timer();
        TrendTimeoutTask aTask = new TrendTimeoutTask();
        taskA = aTask;
        // The first tick fires immediately and later ticks follow every 10 s.
        refreshTimer.schedule(aTask, 0, 10000);
    }

    @Override
    public boolean checkBol(boolean check) {
        AppVars.checkBolean = check;

        if (check) {
            if (checkDialog.isShowing()) {
                checkDialog.dismiss();
                AppVars.checkClick = true;
                showPdfDialog(context);
            }
        }
        return AppVars.checkBolean;
    }

    // Gives up after 15 ticks of 10 s without a response
    public class TrendTimeoutTask extends TimerTask {


        public void run() {

            // The page index counts ticks while nothing is recording. It is not reset on start, so
            // if it starts at 0 the limit is reached on the 15th tick, about 140 s after
            // callTimeout.
            if (!isRecording()) {
                nextPageIndex(Trends.this);

                if (getPageIndex(Trends.this) >= 15) {

                    // Toast and the loading flag must be touched on the UI thread, not the Timer
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Request Time Out. Please try again", Toast.LENGTH_SHORT).show();
                            AppVars.showLoading = false;
                        }
                    });
                    // Recording is set before the timer is stopped, and the counter is reset for
                    // the next callTimeout.
                    setRecording(true);
                    Trends.setPageIndex(Trends.this, 0);
                    refreshTimer.cancel();
                    refreshTimer.purge();
                    taskA.cancel();
                }

            } else {
                // Once recording has started, the next tick clears the counter and ends the
                // timeout. Cancelling from inside run() lets the current run finish.
                setPageIndex(Trends.this, 0);
                refreshTimer.cancel();
                refreshTimer.purge();
                taskA.cancel();
            }
        }
    }

    public void createPdfList() {

        int totalSize = sessionManager.getAutoId();
        // AutoIds run from 1 to getAutoId() inclusive. A total of 0 or less reads nothing. A
        // missing or unreadable file is logged and skipped, and the loop moves on to the next id.
        for (int autoId = 1; autoId <= totalSize; autoId++) {
            String destPath = Environment.getExternalStorageDirectory() + "/RecobroBunkData/" + "" + "AutoId_" + autoId + "/" + "" + "" + "PatientData" + "/" + "PtLogs";
            try {
                FileInputStream fis = null;

                File file = new File(destPath);
                String filePath = "/PtLogs.dat";
                destPath = file.getAbsolutePath();
                fis = new FileInputStream(new File(destPath, filePath));
                int size = fis.available();
                byte[] buffer = new byte[size];
                fis.read(buffer, 0, size);

                logRecordSize = AppCons.PtLogStr.length;
                // Integer division drops a trailing partial record. For example, a 2,500-byte file
                // with 800-byte records gives 3 records and ignores the last 100 bytes.
                logRecordCount = size / logRecordSize;

                String[] ptId = new String[logRecordCount];
                String[] pBedId = new String[logRecordCount];
                String[] pName = new String[logRecordCount];
                String[] pSex = new String[logRecordCount];
                String[] pAge = new String[logRecordCount];
                String[] hospitalName = new String[logRecordCount];
                String[] plastTime = new String[logRecordCount];
                String[] pPath = new String[logRecordCount];

                // Each record is read as 8 fields of 100 bytes from its own start, so
                // logRecordSize must be at least 800. Otherwise the last record reads past the
                // buffer.
                for (int i = 0; i < logRecordCount; i++) {

                    ptId[i] = "";
                    pBedId[i] = "";
                    pName[i] = "";
                    pSex[i] = "";
                    pAge[i] = "";
                    hospitalName[i] = "";
                    plastTime[i] = "";
                    pPath[i] = "";
                    // each record holds 8 zero-terminated fields of 100 bytes
                    for (int k = 0; k < 8; k++) {
                        for (int j = 0; j < 100; j++) {
                            // Each byte becomes one char, so only single-byte ASCII text reads as
                            // written. A byte of 0x80 or above becomes a char from U+FF80 to
                            // U+FFFF.
                            char c = (char) buffer[(logRecordSize * i) + (k * 100) + j];
                            // A zero byte ends the field early. A field with no zero is read in
                            // full, all 100 bytes.
                            if (c == 0) {
                                break;
                            } else {
                                if (k == 0) {
                                    ptId[i] = ptId[i] + c;
                                } else {
                                    if (k == 1) {
                                        pBedId[i] = pBedId[i] + c;
                                    } else {
                                        if (k == 2) {
                                            pName[i] = pName[i] + c;
                                        } else {
                                            if (k == 3) {
                                                pSex[i] = pSex[i] + c;
                                            } else {
                                                if (k == 4) {
                                                    pAge[i] = pAge[i] + c;
                                                } else {
                                                    if (k == 5) {
                                                        hospitalName[i] = hospitalName[i] + c;
                                                    } else {
                                                        if (k == 6) {
                                                            plastTime[i] = plastTime[i] + c;
                                                        } else {
                                                            if (k == 7) {
                                                                pPath[i] = pPath[i] + c;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    ModelPdf pdf = new ModelPdf();
                    pdf.setPtId(ptId[i]);
                    pdf.setpBedId("Bed Id: " + pBedId[i]);
                    pdf.setpName(pName[i]);
                    pdf.setpSex("Sex:" + pSex[i]);
                    pdf.setpAge("Age: " + pAge[i]);
                    pdf.setHospitalName(hospitalName[i]);
                    pdf.setpPath(pPath[i]);
                    // The position is the index within this one file. It starts again at 0 for
                    // each AutoId, so positions repeat across files.
                    pdf.setPosition(i);
                    // The list is appended to and never cleared here, so a second call adds every
                    // record again. pdfModels must be non-null.
                    pdfModels.add(pdf);
                }
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * PdfDocument exists only from API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void ecgDocumentClose() {
        pdfDocument2.close();
    }


    /**
     * intArrayB must hold at least 35 entries and intArrayA at least 20.
     */
    public void extractTrendPara1(int counter) {
        // Byte 34 picks the source for slot 1: 0 takes byte 33, 1 to 4 take byte 32, 5 takes byte
        // 20, and 6 gives 0. Any other value leaves slot 1 as the previous call set it.
        switch (intArrayB[34]) {
            case 0: {
                intArrayA[1] = intArrayB[33];
                break;
            }
            case 1: {
                intArrayA[1] = intArrayB[32];
                break;
            }
            case 2: {
                intArrayA[1] = intArrayB[32];
                break;
            }
            case 3: {
                intArrayA[1] = intArrayB[32];
                break;
            }
            case 4: {
                intArrayA[1] = intArrayB[32];
                break;
            }
            case 5: {
                intArrayA[1] = intArrayB[20];
                break;
            }
            case 6: {
                intArrayA[1] = 0x00;
                break;
            }
        }

        intArrayA[2] = intArrayB[21];

        // 255 in bytes 28 and 29 is stored as 0.
        if (intArrayB[28] == 255)
            intArrayA[6] = 0;
        else
            intArrayA[6] = intArrayB[28];

        if (intArrayB[29] == 255)
            intArrayA[7] = 0;
        else
            intArrayA[7] = intArrayB[29];

        // Slot 5 takes byte 19 when byte 28 is not 255 and byte 18 when it is.
        if (intArrayB[28] != 255)
            intArrayA[5] = intArrayB[19];
        else
            intArrayA[5] = intArrayB[18];

        // two-byte values: low byte plus the low bit of the high byte
        intArrayA[3] = intArrayB[25] + (intArrayB[24] & 1) * 256;

        // For example, byte 26 = 0x01 and byte 27 = 0x2D give 45 + 256 = 301 (0x12D). Only bit 0
        // of the high byte counts, so values run from 0 to 511.
        intArrayA[4] = intArrayB[27] + (intArrayB[26] & 1) * 256;

        intArrayA[8] = intArrayB[1] + (intArrayB[0] & 1) * 256;

        intArrayA[12] = intArrayB[3] + (intArrayB[2] & 1) * 256;

        intArrayA[16] = intArrayB[13] + (intArrayB[12] & 1) * 256;

        intArrayA[9] = intArrayB[5] + (intArrayB[4] & 1) * 256;

        intArrayA[13] = intArrayB[7] + (intArrayB[6] & 1) * 256;
        intArrayA[17] = intArrayB[15] + (intArrayB[14] & 1) * 256;

        // With bit 0x40 of byte 16 set, slots 11, 15 and 19 take single bytes 9, 11 and 17. All
        // three are zeroed when byte 9 is 0. Slots 10, 14 and 18 copy them.
        if ((intArrayB[16] & 0x40) > 0) {
            if (intArrayB[9] != 0) {
                intArrayA[11] = intArrayB[9];
                intArrayA[15] = intArrayB[11];
                intArrayA[19] = intArrayB[17];
            } else {
                intArrayA[11] = 0;
                intArrayA[15] = 0;
                intArrayA[19] = 0;
            }
            intArrayA[10] = intArrayA[11];
            intArrayA[14] = intArrayA[15];
            intArrayA[18] = intArrayA[19];
        }
        else {
            intArrayA[10] = intArrayB[9] + (intArrayB[8] & 1) * 256;
            intArrayA[14] = intArrayB[11] + (intArrayB[10] & 1) * 256;
            intArrayA[18] = intArrayB[17] + (intArrayB[16] & 1) * 256;
            // These overwrite the values just computed, so in this branch slots 10, 14 and 18 are
            // always 0x12D.
            intArrayA[10] = 0x12D;
            intArrayA[14] = 0x12D;
            intArrayA[18] = 0x12D;
        }
        // Slots 1 and 2 are stored before the 0x12D check and are not affected by it.
        pdftempTrendPara[1][counter] = intArrayA[1];
        pdftempTrendPara[2][counter] = intArrayA[2];
        // 0x12D is stored as 0 only for slots 8, 9 and 10. Slots 12 to 18 keep 0x12D as it is.
        if(intArrayA[8] == 0x12D){
            intArrayA[8] = 0x00;
        }
        if(intArrayA[9] == 0x12D){
            intArrayA[9] = 0x00;
        }
        if(intArrayA[10] == 0x12D){
            intArrayA[10] = 0x00;
        }

        pdftempTrendPara[8][counter] = intArrayA[8];
        pdftempTrendPara[9][counter] = intArrayA[9];
        pdftempTrendPara[10][counter] = intArrayA[10];
        pdftempTrendPara[12][counter] = intArrayA[12];
        pdftempTrendPara[13][counter] = intArrayA[13];
        pdftempTrendPara[14][counter] = intArrayA[14];
        pdftempTrendPara[16][counter] = intArrayA[16];
        pdftempTrendPara[17][counter] = intArrayA[17];
        pdftempTrendPara[18][counter] = intArrayA[18];

        pdftempTrendPara[5][counter] = intArrayA[5];
        pdftempTrendPara[6][counter] = intArrayA[6];
        pdftempTrendPara[7][counter] = intArrayA[7];
        pdftempTrendPara[3][counter] = intArrayA[3];
        pdftempTrendPara[4][counter] = intArrayA[4];
    }
}
