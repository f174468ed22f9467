package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelPdf;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {

    /**
     * *********** System Objects and global references **********
     */
    public Context context;

    public boolean isProgressRunning;

    public static int RANDOM_NUM = 0;

    public final String defaultTitle;

    public final byte dataBytes[];
    public final int channelId;

    public Bitmap bitmapBackground, backBitmap;
    public Paint cursorPaint2;
    public TextView backgroundTextView;
    public TrendSurface trendView;
    public Bitmap bitmapTrend, bitmapScale, bitmapPdfPage;
    public Timer refreshTimer2;
    public TimerTask refreshTask;
    //pdf file to open
    public File pdfFile;
    //output stream of the pdf file
    public FileOutputStream pdfOutputStream;
    public ArrayList<ModelPdf> exportList;
    //dismissed when the pdf is opened.
    public Dialog alarmDialog;
    //to create pdf file.
    public PdfDocument pdfDocument2;
    public Bitmap logoBitmap2, bitmapStream;

    /**
     * *********** Intent Filter and Broadcasters **********
     */
    public IntentFilter connectionFilter, batteryFilter, rechargeFilter, dismissRechargeFilter, dismissNetworkFilter, sessionExpireFilter;
    public BroadcastReceiver pdfConverterReceiver, connectivityReceiver, rechargeReceiver, dismissRechargeReceiver, dismissNetworkReceiver, sessionExpireReceiver;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(pdfConverterReceiver);

        new CreatePdfFile().cancel(true);
        new CreateCurrentPdfFile().cancel(true);

        // These four receivers are registered in onStart under the same IS_HOME_CARE test, so the
        // flag must not change between start and destroy or unregisterReceiver throws for a
        // receiver that was never registered.
        if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
            unregisterReceiver(rechargeReceiver);
            unregisterReceiver(dismissRechargeReceiver);
            unregisterReceiver(dismissNetworkReceiver);
            unregisterReceiver(sessionExpireReceiver);
        }

        if (AppVars.isSocketConnected) {
            // The command is written into the shared final dataBytes array in place and broadcast
            // only while the socket is connected, so nothing is sent otherwise. Bytes 4 and 5 hold
            // RANDOM_NUM high byte then low byte; higher bits are dropped, e.g. 0x1234 gives 0x12,
            // 0x34 and 70000 (0x11170) gives 0x11, 0x70.
            dataBytes[0] = 0x33;
            dataBytes[1] = (byte) 0xCC;
            dataBytes[2] = 0x5;
            dataBytes[3] = 0x11;
            dataBytes[4] = (byte) (RANDOM_NUM >> 8);
            dataBytes[5] = (byte) (RANDOM_NUM);
            dataBytes[6] = 0;
            // Broadcast the trend command for sending
            Intent intent3 = new Intent();
            intent3.setAction("bcr_send_trend_data");
            intent3.putExtra("intent_trend_data_array", dataBytes);
            sendBroadcast(intent3);
        }

        if (pdfDocument2 != null) {
            // PdfDocument exists only from KITKAT on. The document is closed before its output
            // stream, and any failure is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    pdfDocument2.close();
                    pdfOutputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {
        trendView.stopThread();
        AppVars.IsMonitoring = false;
        // A cancelled Timer cannot be scheduled again; a new Timer is needed before any later
        // schedule.
        refreshTimer2.cancel();
        refreshTimer2.purge();
        // Nulling the task lets callers tell that no refresh is pending.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        trendView.startThread();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The page count restarts from zero on every start.
        AppVars.numberCountPages = 0;

        connectionFilter = new IntentFilter();
        connectionFilter.addAction(AppVars.SEND_BRD_PDF_OP_DI);
        registerReceiver(pdfConverterReceiver, connectionFilter);

        AppVars.XindZeroBackFromTrend = 1;

        batteryFilter = new IntentFilter();
        batteryFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, batteryFilter);

        if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
            rechargeFilter = new IntentFilter();
            rechargeFilter.addAction("open_recharge_dialog");
            registerReceiver(rechargeReceiver, rechargeFilter);

            dismissRechargeFilter = new IntentFilter();
            dismissRechargeFilter.addAction("dismiss_recharge_diolog");
            registerReceiver(dismissRechargeReceiver, dismissRechargeFilter);

            dismissNetworkFilter = new IntentFilter();
            dismissNetworkFilter.addAction("dismiss_network_dialog");
            registerReceiver(dismissNetworkReceiver, dismissNetworkFilter);

            sessionExpireFilter = new IntentFilter();
            sessionExpireFilter.addAction("open_sessionexpire_dialog");
            registerReceiver(sessionExpireReceiver, sessionExpireFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //Free bitmap memory when the activity stops while monitoring.
        if (AppVars.IsMonitoring) {
            if (bitmapPdfPage != null && bitmapPdfPage.isRecycled() == false) {
                bitmapPdfPage.recycle();
                bitmapPdfPage = null;
            }
            if (AppVars.STREAM_FLAG == 1) {
                if (logoBitmap2 != null) {
                    logoBitmap2.recycle();
                    logoBitmap2 = null;
                }
                if (bitmapStream != null) {
                    bitmapStream.recycle();
                    bitmapStream = null;
                }
            }
            if (bitmapTrend != null && bitmapTrend.isRecycled() == false) {
                bitmapTrend.recycle();
                bitmapTrend = null;
            }
            if (bitmapBackground != null && bitmapBackground.isRecycled() == false) {
                bitmapBackground.recycle();
                bitmapBackground = null;
            }
            if (backBitmap != null && backBitmap.isRecycled() == false) {
                backBitmap.recycle();
                backBitmap = null;
            }
            if (bitmapScale != null && bitmapScale.isRecycled() == false) {
                bitmapScale.recycle();
                bitmapScale = null;
            }
        }
    }

    /**
     * open pdf in an external viewer
     */
    public void openPdf() {
        // With an empty exportList nothing happens and the dialog stays open.
        if (exportList.size() != 0) {
            if (alarmDialog.isShowing()) {
                alarmDialog.dismiss();
            }
            if (Build.VERSION.SDK_INT <= 19) {
                File file = new File(pdfFile.getAbsolutePath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Intent intent2 = Intent.createChooser(intent, "Open File");
                try {
                    if (alarmDialog.isShowing()) {
                        alarmDialog.dismiss();
                    }
                    startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    //no viewer available; ignored.
                }
            } else {
                Uri path = FileProvider.getUriForFile(context, "syvitor.tele_patient", pdfFile);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(path, "application/pdf");
                Intent intent3 = Intent.createChooser(i, "Open File");
                if (intent3.resolveActivity(context.getPackageManager()) != null) {
                    if (alarmDialog.isShowing()) {
                        alarmDialog.dismiss();
                    }
                    startActivity(intent3);
                }
            }
            // Order matters: this block clears RecobroCheckRunningPdf first, so the next check can
            // only re-arm isProgressRunning when no progress was running on entry.
            if (isProgressRunning) {
                isProgressRunning = false;
                dismissProgressDialog();
                AppVars.RecobroCheckRunningPdf = false;
                backgroundTextView.setVisibility(View.GONE);
            }
            if (AppVars.RecobroCheckRunningPdf) {
                isProgressRunning = true;
            }
        }
    }

    //resets the trend buffers
    public void initTrendBuffers2() {
        // The write index and both full flags are reset along with the arrays so the buffers count
        // as empty. The date and parameter arrays get windowSize plus 100 slots, e.g. windowSize
        // 600 gives 700.
        AppVars.TrendBuffer = new int[123480];
        AppVars.tempTrendDate = new String[(int) AppVars.windowSize + 100];
        AppVars.tempTrendPara = new int[AppCons.BUF_SIZE][(int) AppVars.windowSize + 100];
        AppVars.isArrayFull = false;
        AppVars.isPArrayFull = false;
        PResolver.x = 0;
        AppVars.TrendFifoWrite = 0;
    }

    public void pdfModPortraitAndLandscape() {
        // pdfMod 0 gives portrait (height larger than width); any other value swaps the two sizes.
        if (AppVars.pdfMod == 0) {
            AppVars.MaxHeightPdf = 842;
            AppVars.MaxWidthPdf = 595;
        } else {
            AppVars.MaxHeightPdf = 595;
            AppVars.MaxWidthPdf = 842;
        }
    }

    //Stores the pdf position.
    @Override
    public int positionPdf(int positionGet) {
        AppVars.positionGet = positionGet;
        return positionGet;
    }

}
