package syvitor.tele_patient.MainCode;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {
    public String exportPath;
    public Button createButton;
    public Button scaleUpdateButton;
    public Paint gridPaint2;
    public File trendDir;
    public File allPagesDir;
    public File patientDir;
    public File pdfFile;
    public int pdfIndex;
    public Paint gridPaint;
    public int pageCount;
    public Paint headerPaint;
    public ArrayList<ModelTimePdf> timePdfList;
    public CheckBox pdfCheckBox;
    public InputStream inputStream;
    public PResolver pResolver;
    public Paint blackAxisPaint;
    public Paint footerPaint;
    public Bitmap logoBitmap2;
    public PdfDocument document1;
    public String respValue1;
    public Paint baselinePaint;
    public PdfDocument document2;
    public Spinner spinner;
    public ImageView imageView;
    public String respValue2;
    public String stValueII;
    public FileOutputStream pdfOutputStream;
    public String startTimeStr;
    public String endTimeStr;
    public String endDateStr;
    public String patientAgeText;
    public String bodyTempStr;
    public final String trendLabel;
    public final String unitLabel;
    public final String ecgLabel;
    public final boolean debugMode;
    public final int channelId;
    public final RectF[] chartRects;
    public final String footerLabel;
    public final String scaleLabel;
    public final boolean isSelected;
    public boolean pdfReady;
    public String labelText;
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelPdf> exportList;
    public double timeScale;
    public double minValue;
    public double maxValue;
    public List<Float> hrValues;
    public ArrayList<ModelPdf> filteredPdfs;
    public Canvas pdfCanvas;
    public Canvas canvasP;
    public int pageNumber;
    public int footerOffset;
    public String[] scaleLabels;
    public int bufferCount;
    public int patientIndex;
    public int nibpSys;
    public int nibpDia;
    public int nibpMap;
    public int nibpSpo2;
    public int nibpHr;
    public int nibpHour;
    public int nibpMinute;
    public int nibpDay;
    public int nibpMonth;
    public int nibpYear;
    public int nibpStatus;
    public int pageIndex;
    public float[] chartTopFrac;
    public float chartHeightFrac;
    public float[] chartHeightFracs;
    public float chartLeftFrac;
    public float[] chartLeftOffsets;
    public float chartWidthFrac;
    public float[] chartWidths;
    public float[] chartValues;
    public float chartScale;


    /**
     * The drawing setup runs in onPreExecute and the finishing steps in onPostExecute, both on the
     * main thread. doInBackground does nothing.
     */
    public class CreatePdfFile extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setExportReady(Trends.this,true);
            setDataLoaded(Trends.this,false);
            if (getAccessDialog(Trends.this).isShowing())
            {
                getAccessDialog(Trends.this).dismiss();
            }
            setBottomSheet(Trends.this,new BottomSheetDialog(Trends.this));
            if (!getBottomSheet(Trends.this).isShowing())
            {
                showProgressDialogPdf();
            }
            document1 = new PdfDocument();
            String trendPdfDataPath = AppCons.trendPdfDataPath;
            File trendPdfFile = new File(trendPdfDataPath);
            pdfCanvas = new Canvas(getChartBitmap(Trends.this));
            float pos1 = 0.15f;
            float pos2 = 0.30f;
            float pos3 = 0.45f;
            float pos4 = 0.60f;
            float pos5 = 0.75f;
            // Five charts are stacked at 0.15 steps and each is 0.14 high, leaving a 0.01 gap,
            // e.g. the first spans 0.15–0.29 and the next starts at 0.30.
            chartTopFrac = new float[]{pos1, pos2, pos3, pos4, pos5};
            float cPdfMod = 0.14f;
            chartHeightFrac = cPdfMod;
            chartHeightFracs = new float[]{cPdfMod, cPdfMod, cPdfMod, cPdfMod, cPdfMod};
            float cPdfMod2 = 0.12f;
            chartLeftFrac = cPdfMod2;
            chartLeftOffsets = new float[]{cPdfMod2, cPdfMod2, cPdfMod2, cPdfMod2, cPdfMod2};
            //............................CHART WIDTH-FRACTION--------------------------
            float pdfW = 0.82f;
            chartWidthFrac = pdfW;
            // Left offset 0.12 plus width 0.82 reaches 0.94 of the width.
            chartWidths = new float[]{pdfW, pdfW, pdfW, pdfW, pdfW};
            chartValues = new float[10];
            int[] chartY = {getGridColumns(Trends.this), getPageColumns(Trends.this), getColumnCount(Trends.this),
                    getPageRows(Trends.this), getDataRows(Trends.this), getGridWidth(Trends.this)};
            setChartColumns(Trends.this, chartY);
            chartLeftOffsets = new float[]{chartLeftFrac, chartLeftFrac, chartLeftFrac, chartLeftFrac, chartLeftFrac};
        }

        @Override
        protected Object doInBackground(Object[] x) {

            return null;
        }


        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            setLoading(Trends.this,true);
            AppVars.RecobroCheckRunningPdf = false;
            // Resets the number shown in the "Page:" footer so the next export starts again from
            // zero.
            pageNumber = 0;
            // The converter is shown when the access dialog is hidden, or whenever checkDialogOpen
            // is set.
            if (!getAccessDialog(Trends.this).isShowing() || AppVars.checkDialogOpen)
            {
                callShowPdfConverter();
            }
            // openPdf runs in both branches. A showing bottom sheet is dismissed first.
            if (getBottomSheet(Trends.this).isShowing())
            {
                getBottomSheet(Trends.this).dismiss();
                openPdf();
            }
            else{
                openPdf();
            }
        }
    }


    public class CreateNibpSmry extends AsyncTask {
        public int lastRow = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The preview bitmap is recycled and the PDF reopened only when a preview exists.
            if (getPreviewBitmap(Trends.this) != null) {
                getPreviewBitmap(Trends.this).recycle();
                Trends.this.openPdf();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public Object doInBackground(Object[] X) {
            pdfModPortraitAndLandscape();
            // Cleared before reading so that a failed read leaves no bytes from an earlier run.
            setPdfData(Trends.this,new byte[0]);
            canvasP = new Canvas();
            PdfDocument pdfDocument = new PdfDocument();
            // Single-page document sized from the shared PDF width and height; the third builder
            // argument is the page number stored in the page info.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, 32).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            canvasP = page.getCanvas();
            try {
                String URL = pdfModels.get(patientIndex).getpPath() + "/nbp.dat";
                File file = new File(URL.trim());
                setDataStream(Trends.this,new FileInputStream(new File(file.getAbsolutePath())));
                // For a file stream the available count is the file's remaining size. The whole
                // file is read into one buffer with a single read call.
                setRowIndex(Trends.this,getDataStream(Trends.this).available());
                setPdfData(Trends.this,new byte[getRowIndex(Trends.this)]);
                setSlotIndex(Trends.this,getDataStream(Trends.this).read(getPdfData(Trends.this), 0, getPdfData(Trends.this).length));
                int readByte = getPdfData(Trends.this).length;
                // Integer division drops trailing bytes that do not fill a whole packet, e.g. 100
                // bytes with 15-byte packets gives 6 rows.
                bufferCount = getPdfData(Trends.this).length / AppCons.NIBP_PDF_PACKET_SIZE;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The outer loop runs five times (1 to 5). Each pass draws every packet row and then
            // one vertical divider at r1 times the pass, splitting the page into six columns, e.g.
            // width 600 gives r1 = 100 and dividers at 100 through 500.
            int row_cadnibpsmry = 1, k4 = 60, r1 = AppVars.MaxWidthPdf / 6;
            int rowWidthNibpsmry = r1;
            while (row_cadnibpsmry < 6) {
                for (int row_cnt = 0; row_cnt < bufferCount; row_cnt++) {
                    // Packet layout as read below: byte 0 unused, 1–2 systolic and 3–4 diastolic
                    // (high byte first), 5 MAP, 6 HR, 7 SpO2, 8 status flags, 9 hour, 10 minute,
                    // 11–12 year (high byte first), 13 month, 14 day. NIBP_PDF_PACKET_SIZE must be
                    // at least 15 or index 14 is never filled.
                    for (int i = 0; i < AppCons.NIBP_PDF_PACKET_SIZE; i++) {
                        AppVars. buffnibpsmry[i] = (byte) (getPdfData(Trends.this)[(row_cnt * AppCons.NIBP_PDF_PACKET_SIZE) + i] & 0xff);
                    }
                    // Two bytes form one value, e.g. 0x00 then 0x78 gives 0 << 8 | 120 = 120.
                    nibpSys = (int) ((AppVars. buffnibpsmry[1] & 0xff)<<8);
                    nibpSys |= (AppVars. buffnibpsmry[2] & 0xff);
                    nibpDia = (int) ((AppVars. buffnibpsmry[3] & 0xff)<<8);
                    nibpDia |= (AppVars. buffnibpsmry[4]&0xff);
                    nibpMap = (int) ((AppVars. buffnibpsmry[5]&0xff));
                    nibpHr = (int) ((AppVars. buffnibpsmry[6] & 0xff));
                    nibpHour = (int) ((AppVars. buffnibpsmry[9] & 0xff));
                    nibpMinute = (AppVars. buffnibpsmry[10] & 0xff);
                    nibpDay = (int) ((AppVars. buffnibpsmry[14] & 0xff));
                    nibpMonth = (int) ((AppVars. buffnibpsmry[13] & 0xff));
                    nibpYear = (int) (AppVars. buffnibpsmry[11] & 0xff);
                    nibpYear<<=8;
                    nibpYear|=((AppVars. buffnibpsmry[12] & 0xff));
                    nibpStatus = (int) ((AppVars. buffnibpsmry[8]&0xff));
                    nibpSpo2 = (int) (AppVars. buffnibpsmry[7] & 0xFF);
                    // Minutes are shown with two digits
                    String pressureStatus = String.valueOf(nibpMinute);
                    // The hour is not padded, so 9 hours and 5 minutes prints as 9:05.
                    if (nibpMinute < 10)
                        pressureStatus = "0" + nibpMinute;

                    String nibpValueNormal = nibpSys + " / " + nibpDia + " (" + nibpMap + ")";
                    String statusText;
                    /* ------------ Measurement summary ---------------- */
                    if ((nibpStatus & 0x08) > 0) {
                        statusText = "Time Out";
                    } else if ((nibpStatus & 0x40) > 0) {
                        statusText = "Air Block";
                    } else if ((nibpStatus & 0x10) > 0) {
                        statusText = "Measure Error";
                    } else if ((nibpStatus & 0x20) > 0) {
                        statusText = "Air leak";
                    } else if ((nibpStatus & 0x80) > 0) {
                        statusText = "Weak Pulse";
                    } else {
                        statusText =  nibpSys + " / " + nibpDia + " (" + nibpMap + ")" ;
                    }
                    // Page frame, header and footer are drawn only when pdfMod is 0. Other modes
                    // get just the rows and grid.
                    if (AppVars.pdfMod == 0) {
                        canvasP.drawLine(5, 5, 590, 5, gridPaint2);
                        canvasP.drawLine(5, 840, 590, 840, gridPaint2);
                        canvasP.drawLine(5, 5, 5, 840, gridPaint2);
                        canvasP.drawLine(590, 5, 590, 840, gridPaint2);
                        canvasP.drawLine(80, 5, 80, 50, gridPaint2);
                        canvasP.drawLine(80, 25, 590, 25, gridPaint2);
                        canvasP.drawText(AppVars. strHspNamePdf, 255, 20, baselinePaint);
                        canvasP.drawText("NIBP Trends", AppVars.MaxWidthPdf - 100, 20, baselinePaint);
                        canvasP.drawText(AppVars.strPtIdpdf, 85, 40, blackAxisPaint);
                        canvasP.drawText(AppVars.strPtNamePdf, 150, 40, blackAxisPaint);
                        canvasP.drawText(AppVars.strAgePtPdf, 290, 40, blackAxisPaint);
                        Date date = Calendar.getInstance().getTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                        final String dateFormatted = formatter.format(date);
                        canvasP.drawText("Date:" + dateFormatted, 480, 40, blackAxisPaint);
                        canvasP.drawText( AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - footerOffset, 835, footerPaint);
                        canvasP.drawText(  "Device: Recobro " + AppVars.DEVICE_SERIAL_FROM_API, 8, 835, footerPaint);
                        canvasP.drawText( "Page: " + pageNumber, AppVars.MaxWidthPdf / 2, 835, footerPaint);
                        canvasP.drawBitmap(logoBitmap2,10, 20, blackAxisPaint);
                        canvasP.drawLine(5, 50, 590, 50, gridPaint2);
                    }

                    String nibpDuration = nibpDay + "/" + nibpMonth + "/" + nibpYear;
                    int rowW6 = AppVars.MaxWidthPdf / 6;
                    String nibpDuration1 = String.valueOf(nibpHr);
                    String breach1 = String.valueOf(nibpSpo2);
                    // A stored zero for HR or SpO2 is printed as "--".
                    if (nibpHr == 0)
                        nibpDuration1 = "--";
                    if (nibpSpo2 == 0)
                        breach1 = "--";
                    lastRow = row_cnt;
                    // A row's line sits at y = 80 + k4 * row_cnt. Row 0 multiplies by zero, so the
                    // initial 60 never moves a row. After the first row k4 is 14, so row 3 lands
                    // at 122. k4 is not reset between outer passes.
                    canvasP.drawLine(5, 80 + (k4 * row_cnt), AppVars.MaxWidthPdf - 5, 80 + (k4 * row_cnt), gridPaint2);
                    // The serial column prints the zero-based packet index.
                    canvasP.drawText( ""+lastRow , rowW6 / 2, 80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    canvasP.drawText(nibpDuration, 20 + rowW6, 80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    canvasP.drawText(nibpHour + ":" + pressureStatus, 40 + rowW6 * 2, 80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    canvasP.drawText( statusText, 8 + rowW6 * 3, 80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    canvasP.drawText( ""+nibpDuration1, 35 + rowW6 * 4,80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    canvasP.drawText( ""+breach1, 40 + rowW6 * 5,80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    // Rows after the first one are drawn closer together
                    k4 = 14;
                }

                // Dividers run from the heading underline at y = 63 down to the bottom rule 30
                // units above the page edge.
                canvasP.drawLine(rowWidthNibpsmry, 63, rowWidthNibpsmry, AppVars.MaxHeightPdf - 30, gridPaint2);
                rowWidthNibpsmry += r1;
                row_cadnibpsmry++;
            }
            canvasP.drawLine(5, AppVars.MaxHeightPdf - 30, AppVars.MaxWidthPdf - 5, AppVars.MaxHeightPdf - 30, gridPaint2);
            int column_cadnibpsmry = AppVars.MaxWidthPdf / 6;
            baselinePaint.setStrokeWidth(2);
            baselinePaint.setColor(getPageRows(Trends.this));
            // Headings sit at y = 61, just above the line drawn at 63. Their x offsets follow the
            // same sixth-of-width columns as the row text.
            canvasP.drawText("Sr.", ((column_cadnibpsmry) / 2), 61, baselinePaint);
            canvasP.drawText("Date", 40 + ((column_cadnibpsmry) * 1), 61, baselinePaint);
            canvasP.drawText( "Time", 40 + ((column_cadnibpsmry) * 2), 61, baselinePaint);
            canvasP.drawText("SYS / DIA (MAP)", 8 + ((column_cadnibpsmry) * 3), 61, baselinePaint);
            canvasP.drawText("(HR)", 30 + ((column_cadnibpsmry) * 4), 61, baselinePaint);
            canvasP.drawText("(O2)", 30 + ((column_cadnibpsmry) * 5), 61, baselinePaint);
            canvasP.drawLine(5, 63, AppVars.MaxWidthPdf - 5, 63, blackAxisPaint);
            pdfDocument.finishPage(page);
            // Folders are made one level at a time with mkdir, which does not create parents, so
            // this order must be kept.
            trendDir = new File(Environment.getExternalStorageDirectory(), "/trend_File");
            if (!trendDir.exists())
                trendDir.mkdir();

            allPagesDir = new File(trendDir + "/NIBP Summery");
            if (!allPagesDir.exists())
                allPagesDir.mkdir();
            // Patient name and ID are joined with no separator to form the folder name.
            String patientDirPath = allPagesDir.getAbsolutePath() + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId();
            // Now we need to make a patient folder where all data of 1 patient is maintained
            patientDir = new File(patientDirPath);
            if (!patientDir.exists())
                patientDir.mkdir();
            // The file name follows PrintMode_name_id_NibpSmry.pdf. An existing file of that name
            // is truncated when the output stream opens it.
            pdfFile = new File(patientDir + "/" + AppVars.PrintMode + "_" + pdfModels.get(patientIndex).getpName() + "_" + pdfModels.get(patientIndex).getPtId() + "_NibpSmry.pdf");
            if (!pdfFile.exists()) {
                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Load the created file to the session
            getSession(Trends.this).setPath(pdfFile.getAbsolutePath());
            // Adds pageCount export entries, all pointing at the same single-page file.
            for (int i = 0; i < pageCount; i++) {
                ModelPdf pdfModel = new ModelPdf();
                pdfModel.setTrendFilePath(pdfFile);
                exportList.add(pdfModel);
            }
            try {
                pdfOutputStream = new FileOutputStream(pdfFile);
                if (pdfOutputStream != null) {
                    pdfDocument.writeTo(pdfOutputStream);
                }
            } catch (Exception e) {
            }
            pdfDocument.close();
            return pdfDocument;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);

        }

    }

}
