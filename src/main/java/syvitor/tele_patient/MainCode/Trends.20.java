package syvitor.tele_patient.MainCode;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {

    public File pdfFile;
    public File pdfDirectory;
    public String pdfFileName;
    public int listPosition;
    public Paint borderPaint;
    public Paint fillPaint;
    public ArrayList<ModelTimePdf> timePdfList;
    public CheckBox selectCheckBox;
    public InputStream ecgInputStream;
    public Paint wavePaint;
    public PResolver presolver;
    public String savingLocation;
    public Paint textPaint;
    public String resName;
    public String delFile;
    public Paint gridPaint;
    public String ecgDataPathMain;
    public Paint labelPaint;
    public PdfDocument pdfDocument;
    public Paint headerPaint;
    public final String fileNamePrefix;
    public final String dateLabel;
    public final String nibpLabel;
    public final String ecgLabel;
    public final boolean nibpEnabled;
    public final int requestCode;
    public final RectF[] chartRects;
    public final String unitLabel;
    public final String trendLabel;
    public final boolean spoEnabled;
    public final int permissionRequestCode;
    public boolean pdfReady;
    public ArrayList<ModelPdf> pdfModels;
    public List<Integer> drawPoint;
    public List<Float> stValues;
    public List<Float> hrValues;
    public Canvas pageCanvas;
    public byte[] ecgData;
    public PdfDocument.Page currentPage;
    public int[][] ecgSamples;
    public byte[] headerBytes;
    public int sampleCount;
    public String[] valueLabels;
    public int bufferCount;
    public float gridMargin;
    public int patientIndex;
    public int dataLength;
    public int indexData;

    public class createEcgNibpDetail extends AsyncTask {

        @RequiresApi(api = 19)
        @Override
        public Object doInBackground(Object[] objects) {
            pdfDocument = new PdfDocument();

            // The first grid is drawn into the bitmap, not the page. That bitmap reaches the first
            // page when it is drawn at the top of each record.
            pageCanvas = new Canvas(getPdfBitmap(Trends.this));

            ((ModelEcgItemsPdf) getEcgItems(Trends.this).get(getSession(Trends.this).getWavePosition())).getWaveNumber();

            int xValue = AppVars.MaxHeightPdf / 11;

            int sweep = AppVars.MaxWidthPdf;

            gridMargin = 40.0F;

            double stecgPixelPerVal = ((ModelEcgItemsPdf) getPdfItems(Trends.this).get(getSession(Trends.this).getStEcgAmptPs())).getStecgPixelPerVal();

            try {
                setEcgInputStream(Trends.this, new FileInputStream(new File(AppCons.trendPath + "/ecgAllData.dat")));
                dataLength = getEcgInputStream(Trends.this).available();
                ecgData = new byte[dataLength];
                getEcgInputStream(Trends.this).read(ecgData, 0, ecgData.length);

                setSampleIndex(Trends.this, ecgData.length);

                // Integer division drops any trailing partial record. If the file cannot be opened
                // or read, the loop below uses whatever bufferCount already held.
                bufferCount = ecgData.length / AppVars.TOTAL_BUFFER_SIZE;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // minor dots every 8 px, a vertical line on every fifth column
            int cCount = 0;
            int majorCount = 0;

            // Columns run every 8 px from 48 up to MaxWidthPdf - 48. Four columns of dots are
            // followed by a full vertical line on the fifth.
            for (int i = (int) (gridMargin + 8.0); i < AppVars.MaxWidthPdf - (float) (gridMargin + 8.0); i = (int) (i + 8.0)) {

                cCount++;

                if (cCount <= 4) {

                    gridPaint.setColor(Color.rgb(0, 64, 0));

                    for (int j = (int) (64 + 8.0); j < AppVars.MaxHeightPdf - gridMargin; j = (int) (j + 8.0)) {
                        pageCanvas.drawLine(i, j, i, j, gridPaint);
                    }

                } else {

                    majorCount++;

                    // majorCount is not reset here, so only the first four full lines are drawn in
                    // the darker green.
                    if (majorCount > 4) {

                        gridPaint.setColor(Color.rgb(0, 255, 0));

                    } else {

                        gridPaint.setColor(Color.rgb(0, 128, 0));

                    }

                    pageCanvas.drawLine(i, 64.0F, i, AppVars.MaxHeightPdf - gridMargin, gridPaint);

                    cCount = 0;
                }

            }


            int cCountD = 0;

            // Horizontal lines run every 40 px from y = 104. Every fifth line is bright green.
            for (int j = (int) (64 + 40.0); j < AppVars.MaxHeightPdf - gridMargin; j = (int) (j + 40.0)) {


                cCountD++;
                if (cCountD > 4) {
                    gridPaint.setColor(Color.rgb(0, 255, 0));
                    cCountD = 0;
                } else {
                    gridPaint.setColor(Color.rgb(0, 128, 0));
                }

                pageCanvas.drawLine(gridMargin, j, AppVars.MaxWidthPdf - (float) (gridMargin + 8.0), j, gridPaint);

            }

            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, 1).create();
            currentPage = pdfDocument.startPage(pageInfo);             //Starting a new page
            // From here on, drawing goes straight to the PDF page canvas.
            pageCanvas = currentPage.getCanvas();

            int cCount1 = 0;
            int lastVal = 0;
            int ptPosCount = 0;
            int y1 = 1;
            int pageNumber = 1;
            double ptCount = 0;

            for (int i = 0; i < bufferCount; i++) {

                // a new page gets its grid drawn straight onto the page canvas
                if (cCount1 != 0) {

                    for (int io = (int) (gridMargin + 8.0); io < AppVars.MaxWidthPdf - (float) (gridMargin + 8.0); io = (int) (io + 8.0)) {

                        cCount++;

                        if (cCount <= 4) {

                            gridPaint.setColor(Color.rgb(0, 64, 0));

                            for (int k = (int) (64 + 8.0); k < AppVars.MaxHeightPdf - gridMargin; k = (int) (k + 8.0)) {
                                pageCanvas.drawLine(io, k, io, k, gridPaint);
                            }

                        } else {

                            majorCount++;

                            if (majorCount > 4) {

                                gridPaint.setColor(Color.rgb(0, 255, 0));

                            } else {

                                gridPaint.setColor(Color.rgb(0, 128, 0));

                            }

                            pageCanvas.drawLine(io, 64.0F, io, AppVars.MaxHeightPdf - gridMargin, gridPaint);

                            cCount = 0;
                        }

                    }

                    int cCountD1 = 0;

                    for (int k = (int) (64 + 40.0); k < AppVars.MaxHeightPdf - gridMargin; k = (int) (k + 40.0)) {


                        cCountD1++;
                        if (cCountD1 > 4) {
                            gridPaint.setColor(Color.rgb(0, 255, 0));
                            cCountD1 = 0;
                        } else {
                            gridPaint.setColor(Color.rgb(0, 128, 0));
                        }

                        pageCanvas.drawLine(gridMargin, k, AppVars.MaxWidthPdf - (float) (gridMargin + 8.0), k, gridPaint);

                    }

                }

                // The first 48 bytes of each record are the header. headerBytes must hold at least
                // 48 bytes.
                for (int i1 = 0; i1 < 48; i1++) {
                    headerBytes[i1] = ecgData[i * AppVars.TOTAL_BUFFER_SIZE + i1];
                }

                // record header: date, time and vitals
                int day = headerBytes[0] & 0xff;
                int month = headerBytes[1] & 0xff;
                // Two-byte fields are big-endian, unlike the wave samples. For example, bytes
                // 0x00, 0x78 give 120.
                int year = ((headerBytes[2] & 0xff) << 8) | (headerBytes[3] & 0xff);
                int min = headerBytes[5] & 0xff;
                int hour = headerBytes[4] & 0xff;

                int sys = (((headerBytes[10] & 0xff)) << 8) | (headerBytes[11] & 0xff);
                int dia = (((headerBytes[12] & 0xff)) << 8) | (headerBytes[13] & 0xff);
                int hr = ((headerBytes[7] & 0xff) << 8) | (headerBytes[8] & 0xff);
                int spo = headerBytes[9] & 0xff;
                int map = headerBytes[14] & 0xff;

                // The vitals table starts at this x. With the 2376-wide page set in onPreExecute,
                // that is 1188 + 500 = 1688.
                int x = AppVars.MaxWidthPdf / 2 + 500;
                int wavePosition = getSession(Trends.this).getWavePosition();

                int offsetpdf = 2288;

                // The wave data starts 2288 bytes into each record. Each wave takes two bytes per
                // sample, so wavePosition * 2 selects the chosen lead.
                for (int i2 = offsetpdf; i2 < AppCons.ECG_BUFFER_SIZE_PF + offsetpdf; i2 += AppCons.ECG_PER_SAMPLE_PF) {

                    // Each sample is two bytes, low byte first. Only the low byte is masked, so
                    // the high byte keeps its sign and the value is a signed 16-bit number. For
                    // example, bytes 0xF4, 0xFF give 244 + (-256) = -12. With stecgPixelPerVal 1,
                    // -12 * 8 / 146.4 is about -0.66, and the int cast truncates that to 0.
                    int val = (int) (((ecgData[i * AppVars.TOTAL_BUFFER_SIZE + i2 + wavePosition * 2] & 0xff) + (ecgData[i * AppVars.TOTAL_BUFFER_SIZE + i2 + wavePosition * 2 + 1] << 8)) * stecgPixelPerVal * 8.0 / 146.4);

                    // keeps a flat segment visible
                    int flatOffset;

                    // Two equal values would give a zero-length line. The 1 px offset keeps a flat
                    // segment visible.
                    if (lastVal == val) {
                        flatOffset = 1;
                    } else {
                        flatOffset = 0;
                    }

                    // xValue is 1680 / 11 = 152 by integer division. Rows 1 to 10 therefore sit at
                    // 152 to 1520, above the bottom margin.
                    int rowY = xValue * y1;

                    pageCanvas.drawLine(200 + ptPosCount, lastVal + rowY, 200 + ptPosCount, rowY + val + flatOffset, wavePaint);


                    // The x position advances a quarter pixel per sample, so four samples share
                    // one pixel column.
                    ptCount = ptCount + 0.25;
                    ptPosCount = (int) ptCount;

                    // A row wraps once x reaches MaxWidthPdf / 2 + 270, which is 1458 px or 5832
                    // samples. The vitals of the record being drawn at that moment are printed
                    // beside the finished row.
                    if (ptPosCount >= AppVars.MaxWidthPdf / 2 + 270) {


                        // Column headers and table borders are drawn only on the first row of each
                        // page.
                        if (y1 == 1) {

                            pageCanvas.drawText("ST", x + 90, rowY - 70, textPaint);
                            pageCanvas.drawText("HR", x + 250, rowY - 70, textPaint);
                            pageCanvas.drawText("O2", x + 370, rowY - 70, textPaint);
                            pageCanvas.drawText("Sys/Dia (Map)", x + 500, rowY - 70, textPaint);
                            pageCanvas.drawText("Time/Date", 80, rowY - 70, textPaint);

                            pageCanvas.drawLine(x + 5, rowY - 68, x + 5, AppVars.MaxHeightPdf - (gridMargin - 10.0F), wavePaint);
                            pageCanvas.drawLine(x + 5, rowY - 68, AppVars.MaxWidthPdf - 40, rowY - 68, wavePaint);
                            pageCanvas.drawLine(AppVars.MaxWidthPdf - 40, rowY - 68, AppVars.MaxWidthPdf - 40, AppVars.MaxHeightPdf - (gridMargin - 10.0F), wavePaint);

                        }

                        // An SpO2 of 0 is shown as "--". The other vitals are printed as read.
                        if (spo == 0) {
                            pageCanvas.drawText("--", x + 370, rowY - 10, textPaint);
                        } else {
                            pageCanvas.drawText("" + spo, x + 370, rowY - 10, textPaint);
                        }
                        pageCanvas.drawText("" + hr, x + 250, rowY - 10, textPaint);
                        pageCanvas.drawText(sys + "/" + dia + " (" + map + ")", x + 510, rowY - 10, textPaint);
                        // Hour and minute are not zero-padded, so 9 and 5 print as "9:5".
                        pageCanvas.drawText(hour + ":" + min, 80, rowY - 10, textPaint);
                        pageCanvas.drawText(day + "/" + month + "/" + year, 80, rowY + 20, textPaint);

                        y1 = y1 + 1;
                        ptCount = 0;
                        ptPosCount = 0;
                    }

                    lastVal = val;
                }

                // averaged complex beside the vitals
                int avgRowY = xValue * y1;
                int aValue = 0;

                // The averaged complex follows the 48-byte header, with one block of AVG_COMP_SIZE
                // * 2 bytes per wave. Drawing starts at the third point and advances one pixel per
                // point.
                for (int ii = 2; ii < AppCons.AVG_COMP_SIZE; ii++) {

                    int p_value1 = (int) (((ecgData[i * AppVars.TOTAL_BUFFER_SIZE + 48 + ii * 2 + AppCons.AVG_COMP_SIZE * wavePosition * 2] & 0xff) +
                            ((ecgData[i * AppVars.TOTAL_BUFFER_SIZE + 48 + (ii * 2 + 1) + wavePosition * 2 * AppCons.AVG_COMP_SIZE] << 8))) * stecgPixelPerVal * 8.0 / 146.4);

                    pageCanvas.drawLine(x + 20 + ii * 1, aValue + avgRowY - 10, x + 20 + ii * 1, p_value1 + avgRowY - 10, wavePaint);

                    aValue = p_value1;

                }

                String patAge, patName;

                if (y1 < 10) {

                    cCount1 = 0;

                }

                // The amplitude is read again for each record, and this value is also printed in
                // the header.
                stecgPixelPerVal = ((ModelEcgItemsPdf) getPdfItems(Trends.this).get(getSession(Trends.this).getStEcgAmptPs())).getStecgPixelPerVal();

                textPaint.setTextSize(20);
                headerPaint.setTextSize(30);

                pageCanvas.drawBitmap(getPdfBitmap(Trends.this), 10, 20, textPaint);

                AppVars.strHspNamePdf = pdfModels.get(patientIndex).getHospitalName();
                patName = "Name: " + pdfModels.get(patientIndex).getpName() + "..";
                // "Name: " and ".." are added before the text is cut to 20 characters. Only names
                // of 12 characters or fewer keep the trailing "..".
                AppVars.strPtNamePdf = patName.substring(0, Math.min(patName.length(), 20));

                AppVars.strPtIdpdf = "ID: " + pdfModels.get(patientIndex).getPtId();

                patAge = pdfModels.get(patientIndex).getpAge();

                AppVars.strAgePtPdf = patAge + "/" + pdfModels.get(patientIndex).getpSex();

                pageCanvas.drawText(AppVars.strHspNamePdf, AppVars.MaxWidthPdf / 2, 25, headerPaint);

                pageCanvas.drawText(AppVars.strPtIdpdf, 90, 50, textPaint);
                pageCanvas.drawText(AppVars.strPtNamePdf, 360, 50, textPaint);
                pageCanvas.drawText(AppVars.strAgePtPdf, 630, 50, textPaint);

                pageCanvas.drawText("Speed:- " + ((ModelEcgItemsPdf) getMarkedItems(Trends.this).get(getSession(Trends.this).getSeedPos())).getSweepSPeed(), 900, 50, textPaint);
                pageCanvas.drawText("Wave:- " + ((ModelEcgItemsPdf) getEcgItems(Trends.this).get(getSession(Trends.this).getWavePosition())).getWaveName(), 1170, 50, textPaint);
                pageCanvas.drawText("Amplitude:- " + stecgPixelPerVal + " mm/mv", 1440, 50, textPaint);

                Date today = Calendar.getInstance().getTime();
                String reportDate = "Date: " + new SimpleDateFormat("dd-MMM-yyyy").format(today);

                pageCanvas.drawText(reportDate, AppVars.MaxWidthPdf - 230, 50, textPaint);
                pageCanvas.drawText("Sample Devices Pvt.Ltd(App Version-1.10)", AppVars.MaxWidthPdf - 400, AppVars.MaxHeightPdf - 8, textPaint);
                pageCanvas.drawText("Note:-", 30, AppVars.MaxHeightPdf - 8, textPaint);


                pageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // A page holds ten rows. On the eleventh row the page is finished and a new one is
                // started with the next page number.
                if (y1 > 10) {

                    pdfDocument.finishPage(currentPage);

                    // The old bitmap is recycled before being replaced, so only one page-sized
                    // bitmap is held at a time.
                    if (getPdfBitmap(Trends.this) != null) {
                        getPdfBitmap(Trends.this).recycle();
                        setPdfBitmap(Trends.this, null);
                    }

                    pageNumber++;

                    Trends.setPdfBitmap(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));

                    PdfDocument.PageInfo nextPageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, pageNumber).create();
                    currentPage = pdfDocument.startPage(nextPageInfo);
                    pageCanvas = currentPage.getCanvas();

                    y1 = 1;
                    cCount1 = 1;

                }

            }

            finishNibpEcgDetail();

            return pdfDocument;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);

            setLoading(Trends.this, true);
            AppVars.RecobroCheckRunningPdf = false;
            // The converter is shown only if the access dialog is closed or a conversion was
            // requested.
            if (!getAccessDialog(Trends.this).isShowing() || isConverterRequested(Trends.this)) {
                callShowPdfConverter();
            }

            // The sample buffers are emptied after the PDF is built so their memory can be
            // released.
            sampleCount = 0;
            ecgSamples = new int[0][0];
            ecgData = new byte[0];
            AppVars.savingClosed = 0;

            // The bitmap is recycled once the document is done. It is not used again after this.
            if (getPdfBitmap(Trends.this) != null) {
                getPdfBitmap(Trends.this).recycle();
                setPdfBitmap(Trends.this, null);
            }

            if (getBottomSheet(Trends.this).isShowing()) {

                getBottomSheet(Trends.this).dismiss();

                new createEcgNibpDetail().cancel(true);

                openPdf();

            } else {

                new createEcgNibpDetail().cancel(true);
                openPdf();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            setExportReady(Trends.this, false);
            setDataLoaded(Trends.this, true);

            // The page size is fixed here before doInBackground runs, and every coordinate there
            // depends on it.
            AppVars.MaxHeightPdf = 1680;
            AppVars.MaxWidthPdf = 2376;

            // savingClosed is 1 while the export runs and is set back to 0 in onPostExecute.
            AppVars.savingClosed = 1;

            if (getAccessDialog(Trends.this).isShowing()) {
                getAccessDialog(Trends.this).dismiss();
            }

            // The progress dialog is shown only when the bottom sheet is not already visible.
            if (!getBottomSheet(Trends.this).isShowing())
                showProgressDialogPdf();
        }
    }


}
