package syvitor.tele_patient.MainCode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import syvitor.tele_patient.Adapters.AdapterPdf;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;

public class Trends  extends AppCompatActivity implements View.OnClickListener,
        PdfPosition,
        ListScaleCallBack,
        TrendBufferFilled {


    public ArrayList<ModelTimePdf> timePdfList;
    public int[] sortedOrder;
    public int sortIndex, pdfPageCount, ecgFileCount, fileIndex;
    public String[] scaleLabels;
    public int[] ecgTimestamps;
    public ArrayList<File> ecgFiles;
    public boolean pdfReady;
    public Paint wavePaint;
    public String patientAgeText, currentPagePath;
    public  Paint textPaint3;
    public Paint blackAxisPaint, headerPaint, baselinePaint;
    public int[][] ecgSamples;
    public double timeScale;
    public InputStream ecgInputStream;
    public int pageIndex, ecgLeadCount;
    public InputStream ecgFileStream;
    public byte[] ecgBytes;
    public int bufferCount;
    public int pageCount;
    public Paint cursorPaint;
    public PdfDocument pdfDocument2;
    public PdfDocument.Page currentPage;
    public File pdfFile;
    public PResolver resolver;
    public Canvas pdfCanvas, pageCanvas;
    public File exportFile;
    public AdapterPdf pdfAdapter;
    public CheckBox pdfCheckBox;
    public int selectedLead;
    public Spinner pdfSpinner;
    public final String reportTitle;
    public final String headerText;
    public final String footerText;
    public final String unitText;
    public final boolean gridEnabled;
    public final int pageMargin;
    public final RectF[] gridRects;
    public final String captionText;
    public final String labelText;
    public final boolean headerEnabled;
    public final int pageSpacing;
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelPdf> filteredPdfModels;
    public List<Float> trendXValues;
    public List<Float> trendYValues;
    public ArrayList<ModelPdf> selectedPdfModels;
    public float sideInfoWidth;
    public int patientIndex;
    public int trendIndex;
    public float scaleFactor;

    public class createEcgPdf2 extends AsyncTask {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // During the build savingClosed stays 1; onPostExecute resets it to 0.
            setExportReady(Trends.this, false);
            setDataLoaded(Trends.this, true);
            AppVars.savingClosed = 1;

            if (getAccessDialog(Trends.this).isShowing()) {

                getAccessDialog(Trends.this).dismiss();
            }


            // The progress dialog appears only when the bottom sheet is not already covering the
            // screen.
            if (!getBottomSheet(Trends.this).isShowing()) {
                showProgressDialogPdf();
            }


        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public Object doInBackground(Object[] arrayListStream) {


            pdfDocument2 = new PdfDocument();
            pdfDocument2 = new PdfDocument();
            //get and sort the time stamps for each ecg

            String mecgdir = pdfModels.get(patientIndex).getpPath() + "/EcgData";
            String mecgdir2 = new File(mecgdir).getAbsolutePath();

            File ecgDir = null;
            try {
                ecgDir = new File(mecgdir2);

                ecgFiles = new ArrayList<>(
                        Arrays.asList(ecgDir.listFiles())
                );
                sortedOrder = new int[ecgFiles.size()];
                sortIndex = 0;
                int minValue;
                int indexOfMin = 0;

                ecgTimestamps = new int[ecgFiles.size()];
                pdfPageCount = 0;
                scaleLabels = new String[ecgFiles.size()];
                for (int lh = 0; lh < ecgFiles.size(); lh++) {
                    Collections.sort(ecgFiles);
                    String name = ecgFiles.get(lh).getName();

                    if (name.endsWith(".dat")) {

                        if (name.startsWith("ecg")) {

                            // A name like "ecg42.dat" yields timestamp 42 from the digits between
                            // "ecg" and the first dot. Only names starting with "ecg" and ending
                            // in ".dat" count.
                            ecgTimestamps[pdfPageCount] = (Integer.parseInt(name.substring(3, name.indexOf("."))));
                            scaleLabels[pdfPageCount] = name;
                            pdfPageCount++;

                        }

                    }


                }

                boolean[] hadM = new boolean[pdfPageCount];
                for (int m = 0; m < pdfPageCount; m++) hadM[m] = false;

                // Selection sort by timestamp: sortedOrder lists indices into ecgTimestamps and
                // scaleLabels, oldest first. The strict comparison keeps the lower index on ties,
                // and only timestamps below 2^30 can be picked.
                for (sortIndex = 0; sortIndex < pdfPageCount; sortIndex++) {
                    minValue = 1073741824;
                    for (int ak = 0; ak < pdfPageCount; ak++) {
                        if (!hadM[ak]) {
                            if (minValue > ecgTimestamps[ak]) {
                                minValue = ecgTimestamps[ak];
                                indexOfMin = ak;
                            }

                        }

                    }
                    sortedOrder[sortIndex] = indexOfMin;
                    hadM[indexOfMin] = true;

                }
                // If listing or parsing throws, the catch skips this line and ecgFileCount keeps
                // its earlier value.
                ecgFileCount = pdfPageCount;
            } catch (
                    Exception exception) {
            }




            ((ModelEcgItemsPdf) getPdfItems(Trends.this).get(getSession(Trends.this).getWavePosition())).getWaveNumber();
            int hEComponent = AppVars.MaxHeightPdf / 11;



            // Trace area right edge: width minus side info, minus 8, minus the 192 px value
            // column. With width 842 and side info 100 that is 542.
            int rightSideWhitespace = (int) (AppVars.MaxWidthPdf - sideInfoWidth - 8.0) - (8 + 16 + 24 + 144);
            ModelEcgItemsPdf modelmy = (ModelEcgItemsPdf) getStAmplitudeItems(Trends.this).get(getSession(Trends.this).getStEcgAmptPs());
            double ecgPixelPerVal = modelmy.getStecgPixelPerVal();

            // One 48-int row per file, holding only the header of the record being drawn.
            ecgSamples = (int[][]) Array.newInstance(int.class, ecgFileCount, 48);

            int hour = 0, minute = 0, second = 0;
            int secondInterval = 0, minuteInterval = 0, hourInTrend = 0;
            int prevEcgPos = 0;
            boolean firstRecord = true;
            double queueUnitX = 0.5;

            for (fileIndex = 0; fileIndex < ecgFileCount; fileIndex++) {

                // Each file becomes its own document with page numbering reset to 0. It is closed
                // by finishEcgPdfPage after its last page.
                pdfDocument2 = new PdfDocument();
                AppVars.pageNumberEcgStPdf = 0;
                currentPage = initEcgPdfPage(fileIndex, ecgFileCount);
                try {
                    ecgFileStream = new FileInputStream(new File(mecgdir2, scaleLabels[sortedOrder[fileIndex]]));
                    int available = ecgFileStream.available();
                    ecgBytes = new byte[available];
                    ecgFileStream.read(ecgBytes, 0, ecgBytes.length);
                    // each record holds a 48 byte header followed by the samples
                    bufferCount = ecgBytes.length / 28048;

                } catch (Exception e) {
                    e.printStackTrace();


                }


                // Pixels per sample follow the sweep speed: 6.25 gives 0.25, 12.5 gives 0.5 and 25
                // gives 1. Any other speed, or 0, keeps the current step, which starts at 0.5.
                if (sweepSPeed() != 0d) {
                    if (sweepSPeed() == 6.25)
                        queueUnitX = 0.25;
                    else if (sweepSPeed() == 12.5) queueUnitX = 0.5;
                    else if (sweepSPeed() == 25) queueUnitX = 1;

                }

                int j10 = 0;
                double decimalSafeX = 0;
                int rowOnPage = 1;
                for (int ecgInd = 0; ecgInd < bufferCount; ecgInd++) {
                    for (int headerInd = 0; headerInd < 48; headerInd++) {
                        ecgSamples[fileIndex][headerInd] = ecgBytes[ecgInd * 28048 + headerInd];
                    }
                    // Header bytes are signed, so each is masked to 0..255. Byte 0 is the day, 1
                    // the month, 2–3 the year high byte first (0x01, 0x02 gives 258), and 4–6
                    // hour, minute, second.
                    int day = ecgSamples[fileIndex][0] & 0xff;
                    int month = ecgSamples[fileIndex][1] & 0xff;
                    int year = (ecgSamples[fileIndex][2] & 0xff) << 8 | ecgSamples[fileIndex][3] & 0xff;
                    int recordHour = ecgSamples[fileIndex][4] & 0xff;
                    int recordMinute = ecgSamples[fileIndex][5] & 0xff;
                    int recordSecond = ecgSamples[fileIndex][6] & 0xff;
                    // The first record seeds the clock and every later record adds 10 seconds, so
                    // 55 s plus 10 becomes 5 s with one minute carried.
                    if (firstRecord) {
                        hour = recordHour;
                        minute = recordMinute;
                        second = recordSecond;
                        firstRecord = false;
                    } else {
                        second += 10;
                        minute += second / 60;
                        second %= 60;
                        hour = (hour + minute / 60) % 24;
                    }
                    // Samples start after the 48-byte header in 14-byte steps, so one 28048-byte
                    // record holds 28000 / 14 = 2000 samples.
                    for (int ysizeInd = 48; ysizeInd < 28048; ysizeInd = ysizeInd + 8 + 6) {


                        int linePos = getSession(Trends.this).getWavePosition() - 1;
                        // Each sample is 14 bytes and the lead's value is two bytes, high byte
                        // first, chosen by wave position minus one. Only the low byte is masked,
                        // so the high byte sign-extends and the value is signed 16-bit: bytes
                        // 0xFF, 0xF6 give -10 before scaling.
                        int ecgValue = (int) (((ecgBytes[ecgInd * 28048 + ysizeInd + 1 + 2 * (linePos)] & 0xFF) +
                                (ecgBytes[ecgInd * 28048 + ysizeInd + 2 * (linePos)] << 8)) *
                                        ecgPixelPerVal * 8 / 146.4);

                        // A flat stretch still gets a 1 px mark instead of a zero-length line.
                        int sameVal = prevEcgPos == ecgValue ? 1 : 0;
                        int rowTop = hEComponent * rowOnPage;
                        pageCanvas.drawLine(176 + j10,
                                prevEcgPos + rowTop,
                                176 + j10,
                                sameVal + rowTop + ecgValue,
                                wavePaint);

                        // X accumulates as a double and is truncated to whole pixels. At 0.25 px
                        // per sample, four samples share one column and a 2000-sample record spans
                        // 500 px.
                        decimalSafeX += queueUnitX;
                        j10 = (int) decimalSafeX;

                        // A row ends when x reaches the trace width (right edge minus the 176 px
                        // left start), not at a record boundary. Its labels come from the header
                        // of the record being read at that moment.
                        if (j10 >= rightSideWhitespace - 176) {
                            // Bytes 27 and 28 flag bradycardia and tachycardia. Either flag is
                            // printed at mid-page on the row's last sample height.
                            int isBin = ecgSamples[fileIndex][27] & (255);
                            int isTin = ecgSamples[fileIndex][28] & (255);

                            if (isBin > 0) {
                                pageCanvas.drawText("BRADYCARDIA", AppVars.MaxWidthPdf / 2, rowTop + ecgValue, textPaint3);
                            }
                            if (isTin > 0) {
                                pageCanvas.drawText("TACHYCARDIA", AppVars.MaxWidthPdf / 2, rowTop + ecgValue, textPaint3);
                            }

                            secondInterval++;
                            if (secondInterval > 60) {
                                minuteInterval++;
                                secondInterval = 0;
                            }
                            if (minuteInterval > 60) {
                                hourInTrend++;
                                minuteInterval = 0;
                            }
                            if (hourInTrend > 24) {
                                hourInTrend = 0;
                            }

                            String timeText = recordHour + ":" + recordMinute + ":" + recordSecond;
                            String dateText = day + "/" + month + "/" + year;

                            String time = new StringTokenizer(timeText).nextToken();
                            // A fixed UK locale pads the raw header time, so "9:5:3" becomes
                            // "09:05:03".
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.UK);
                            new SimpleDateFormat("hh:mm a");
                            Date dt = null;
                            try {
                                dt = sdf.parse(time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String selectedTimews = sdf.format(dt);
                            getSession(Trends.this).setStTempTime(selectedTimews);
                            // Column headings are drawn only once per page, above the first row.
                            if (rowOnPage == 1) {
                                pageCanvas.drawText("ST", rightSideWhitespace + 20, rowTop - 50, textPaint3);
                                pageCanvas.drawText("HR", rightSideWhitespace + 80, rowTop - 50, textPaint3);
                                pageCanvas.drawText("O2", rightSideWhitespace + 120, rowTop - 50, textPaint3);

                                pageCanvas.drawText("Time/Date", 56, rowTop - 50, textPaint3);
                            }


                            // Header bytes 16–22 are pushed into activity state before the ST
                            // value is read back for this row.
                            setDrawOffset(Trends.this, ecgSamples[fileIndex][16] & 0xff);
                            setDiastolic(Trends.this, ecgSamples[fileIndex][17] & (255));
                            setLeadIndex(Trends.this, ecgSamples[fileIndex][18] & (255));
                            setMarkerX(Trends.this, ecgSamples[fileIndex][19] & (255));
                            setMarkerY(Trends.this, ecgSamples[fileIndex][20] & (255));
                            setCursorPos(Trends.this, ecgSamples[fileIndex][22] & (255));
                            setEcgLead(Trends.this, ecgSamples[fileIndex][21] & (255));
                            pageCanvas.drawText(returnWavePos() + "", rightSideWhitespace + 20, rowTop, textPaint3);

                            int heartRateOld = ((ecgSamples[fileIndex][7] & 0xff) << 8) + ecgSamples[fileIndex][8] & 0xff;
                            pageCanvas.drawText(heartRateOld + "", rightSideWhitespace + 80, rowTop, textPaint3);

                            int O_2 = ecgSamples[fileIndex][9] & (255);
                            // An O2 byte of 0 prints "--" instead of a number.
                            if (O_2 != 0) pageCanvas.drawText(O_2 + "", rightSideWhitespace + 120, rowTop, textPaint3);
                            else pageCanvas.drawText("--", rightSideWhitespace + 120, rowTop, textPaint3);

                            pageCanvas.drawText(selectedTimews, 56, rowTop - 10, textPaint3);
                            pageCanvas.drawText(dateText, 56, rowTop + 20, textPaint3);
                            pdfCanvas.drawText("wInd:- " + rowOnPage, 20, rowTop + 30, blackAxisPaint);
                            // Ten rows per page. Rows sit at multiples of MaxHeightPdf / 11, so
                            // with a height of 1100 row 1 is at 100 and row 10 at 1000. The top
                            // band holds the headings drawn 50 px above row 1.
                            if (++rowOnPage > 10) {
                                pdfDocument2.finishPage(currentPage);

                                if (getPdfBitmap(Trends.this) != null) {


                                    getPdfBitmap(Trends.this).isRecycled();
                                    setPdfBitmap(Trends.this, null);
                                }
                                AppVars.pageNumberEcgStPdf++;
                                currentPage = initEcgPdfPage(fileIndex, ecgFileCount);

                                decimalSafeX = 0;
                                rowOnPage = 1;

                            } else {
                                decimalSafeX = 0;
                            }
                            j10 = 0;

                            prevEcgPos = ecgValue;

                        } else {
                            prevEcgPos = ecgValue;

                        }

                    }

                }
                pdfDocument2.finishPage(currentPage);

                finishEcgPdfPage(fileIndex);


            }
            return pdfDocument2;
        }





        @Override
        public void onPostExecute(Object pdfFile) {
            super.onPostExecute(pdfFile);

            setLoading(Trends.this, true);
            AppVars.RecobroCheckRunningPdf = false;
            if (getAccessDialog(Trends.this).isShowing()) {
                if (isConverterRequested(Trends.this)) callShowPdfConverter(); // to show converter
            } else {
                callShowPdfConverter();
            }

            getPdfBitmap(Trends.this).recycle();
            setPdfBitmap(Trends.this, null);
            ecgFileCount = 0;

            // Replacing the buffers with empty arrays lets the per-file data be collected after
            // the export.
            ecgSamples = (int[][]) Array.newInstance(int.class, 0, 0);
            ecgBytes = new byte[0];


            AppVars.savingClosed = 0;

            if (getBottomSheet(Trends.this).isShowing()) {

                getBottomSheet(Trends.this).dismiss();
                new createEcgPdf2().cancel(true);
                openPdf();

            } else {
                new createEcgPdf2().cancel(true);
                openPdf();
            }

        }
    }

}
