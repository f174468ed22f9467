package syvitor.tele_patient.MainCode;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelStEcg;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;

/**
 * Activity that draws the trend charts and exports them as a PDF. Chart geometry is kept as
 * fractions of the PDF page size, and every coordinate below is a fraction times
 * AppVars.MaxWidthPdf or AppVars.MaxHeightPdf.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {
    public static float density;
    public static int[] trendColorInd;
    public static int[] trendColorIndPdf;
    public static String BR_Head = "BR";
    public static String ET_Head = "ET";
    public static String I_Head = "I";
    public static String T1_Head = "T1";
    public static String T2_Head = "T2";
    public int listScrollPosition;
    public String labelText;
    public int textAlign;
    public int lastWindowIndex;
    public float textWidth;
    public String currentLabel;
    public Button pdfConverterBtn;
    public Paint blackStrokeTextPaint;
    public Button saveButton;
    public Paint gridPaint2;
    public Paint textPaint2;
    public Paint cursorPaint;
    public Canvas trendCanvas;
    public File trendDir;
    public File allPagesDir;
    public File patientDir;
    public File pdfFile;
    public Paint headerPaint;
    public Paint bitmapPaint;
    public int pageOffset;
    public Paint blackThickPaint;
    public HashMap<String, ModelTimePdf> timeMap;
    public ModelStEcg currentEcg;
    public TextView deniedTextPdf;
    public int pageCount;
    public Paint glowPaint;
    public Paint axisPaint5;
    public Paint blackAxisPaint;
    public ArrayList<ModelTimePdf> timeList;
    public CheckBox pdfCheckBox;
    public InputStream ecgInputStream;
    public PResolver resolver;
    public Paint axisPaint4;
    public Paint footerPaint;
    public Bitmap logoBitmap2;
    public Paint blackPlotPaint;
    public PdfDocument pdfDocument;
    public Paint baselinePaint;
    public int trendIndex;
    public String pdfDirPath;
    public int textSize;
    public final int[] pixelArrayOne;
    public final int[] pixelArrayTwo;
    public final String headerTitle;
    public final String footerTitle;
    public final String unitLabel;
    public final boolean debugMode;
    public final int channelId;
    public final RectF[] chartRects;
    public final String startLabel;
    public final String endLabel;
    public int[] colorIndices;
    public float[][] curveHeights;
    public boolean isLastChart;
    public String bodyTempStr;
    public ArrayList<ModelPdf> patientList;
    public ArrayList<ModelPdf> exportList;
    public double timeStep;
    public List<Integer> channelSelections;
    public double scaleMin;
    public double scaleMax;
    public double scaleRange;
    public List<Float> trendValues;
    public List<Float> scaleValues;
    public int[] activeRowIndices;
    public int xCenter;
    public Canvas pdfCanvas;
    public int pageNumber;
    public int versionTextWidth;
    public int selectedPosition;
    public String[] scaleLabels;
    public HashMap<String, Float> floatMap;
    public int selectedPatient;
    public float[] gridPositions;
    public int minuteOffset;
    public String gridLabel;
    public int labelX;
    public String trendName;
    public int pdfPageNumber;
    public RectF[] chartRects2;
    public float[] chartTopFrac;
    public float chartHeightFrac;
    public float[] chartHeightFracs;
    public float chartLeftFrac;
    public float[] chartLeftOffsets;
    public float chartWidthFrac;
    public float[] chartWidths;
    public float[] scaleOffsets;
    public int totalPages;
    public int textX;
    public int textY;

    /**
     * The page counters start at zero for each new task instance, because an AsyncTask can run
     * only once.
     */
    public class CreatePdfFile extends AsyncTask {
        public int firstCounter = 0;
        public int pageIndex = 0;
        public int pageCountShown = 0;
        public int currentPage = 0;
    }

    /**
     * Draws one PDF page holding five stacked charts, writes it under external storage, then opens
     * it from the UI thread. doInBackground reads the layout fractions that onPreExecute assigns,
     * so those fractions must stay set there.
     */
    public class CreateCurrentPdfFile extends AsyncTask {
        @Override
        @SuppressLint("NewApi")
        @TargetApi(19)
        public Object doInBackground(Object[] objects) {

            // A new document is made for every run and is closed at the end of doInBackground.
            pdfDocument = new PdfDocument();
            // Page size comes from AppVars, and all fractional geometry scales with it. The page
            // number given to the builder is read back as the total shown to the user.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, pdfPageNumber).create();
            totalPages = pageInfo.getPageNumber();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            pdfCanvas = page.getCanvas();

            // The TextView may only be changed on the UI thread, and doInBackground runs on a
            // worker thread.
            Trends.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    getTotalPageText(Trends.this).setText("Total Page- 1/" + totalPages);
                }
            });

            // This makes one frame per chart, five in all. i / 1 equals i and i % 1 is always 0,
            // so the 50-point shift adds nothing. For a page height of 800, chart 0 spans 0.15*800
            // = 120 to 0.29*800 = 232.
            for (int i = 0; i < 1 * 5; i++) {
                int chartIndex = i / 1; // which chart this frame belongs to

                 // chartRects2 needs at least five slots. Later loops use its length as the chart
                 // count.
                 chartRects2[i] = new RectF(
                        chartLeftOffsets[chartIndex] * AppVars.MaxWidthPdf ,
                        chartTopFrac[chartIndex] * AppVars.MaxHeightPdf + 50 * (i % 1),
                        (chartLeftOffsets[chartIndex] + chartWidths[chartIndex]) * AppVars.MaxWidthPdf,
                        (chartTopFrac[chartIndex] + chartHeightFracs[chartIndex]) * AppVars.MaxHeightPdf + 50 * (i % 1)
                );
            }

            // Stroke style draws outlines only, so the frames do not cover the traces drawn inside
            // them.
            gridPaint2.setStyle(Paint.Style.STROKE);

            for (int i = 0; i < 5; i++) {
                pdfCanvas.drawRect(chartRects2[i].left, chartRects2[i].top, chartRects2[i].right, chartRects2[i].bottom, gridPaint2);

            }

            ////========================================================start date end date=======================================================
            if (AppVars.tempTrendDate[0] != null) {
                // The first date slot is both the start label and the upper date scale value.
                AppVars.strStartDatepdf = AppVars.DATE_SCALE_UL_pdf = AppVars.tempTrendDate[0] + "";
                // If the walk finds no filled slot above index 0, the end index stays at the last
                // slot of the window.
                lastWindowIndex = (int) AppVars.windowSize - 1;
                // walk back to the last filled date of the window
                for (int i = (int) AppVars.windowSize; ; i = trendIndex) {
                    trendIndex = i - 1;
                    if (trendIndex > 0) {
                        if (AppVars.tempTrendDate[trendIndex] == null || AppVars.tempTrendDate[trendIndex].startsWith("00")) {
                            continue;
                        }
                        lastWindowIndex = trendIndex;
                    }
                    AppVars.strEndDatePdf = AppVars.DATE_SCALE_LL_pdf = AppVars.tempTrendDate[lastWindowIndex] + "";
                    break;
                }
            }

            // Label records for row r run from colorIndices[r] up to colorIndices[r + 1], so
            // colorIndices needs one more entry than the highest active row. Each record is five
            // ints: table index, x, y, text size and alignment code.
            for (int i = 0; i < activeRowIndices.length; i++) {
                trendIndex = activeRowIndices[i];
                for (int colorIndex = colorIndices[trendIndex]; colorIndex < colorIndices[trendIndex + 1]; colorIndex++) {

                    // This reads the label table as it stood before this run. The table is rebuilt
                    // further down with this run's dates.
                    currentLabel = trendCentrepdf[pixelArrayOne[colorIndex * 5 + 0]];
                    if (currentLabel != null) {
                        // Named traces get their fixed colours. Any other label takes the row's
                        // colour slot through trendColorInd.
                        if (currentLabel.equalsIgnoreCase("D")) {
                            listScrollPosition = getDiastolicColor(Trends.this);
                        } else if (currentLabel.equalsIgnoreCase("M")) {
                            listScrollPosition = getMeanColor(Trends.this);
                        } else if (currentLabel.equalsIgnoreCase("ET")) {
                            listScrollPosition = getEtco2Color(Trends.this);
                        } else if (currentLabel.equalsIgnoreCase("I")) {
                            listScrollPosition = getInspiredColor(Trends.this);
                        } else if (currentLabel.equalsIgnoreCase("BR")) {
                            listScrollPosition = getBrColor(Trends.this);
                        } else if (currentLabel.equalsIgnoreCase("T1")) {
                            listScrollPosition = getT1Color(Trends.this);
                        } else if (currentLabel.equalsIgnoreCase("T2")) {
                            listScrollPosition = getT2Color(Trends.this);
                        } else {
                            listScrollPosition = getTrendColors(Trends.this)[trendColorInd[trendIndex]];
                        }
                    } else {
                        // no label: draw an empty one in the row's colour
                        currentLabel = "";
                        listScrollPosition = getTrendColors(Trends.this)[trendColorInd[trendIndex]];
                    }

                    // Row 5 reuses the offsets of chart 4. Lower rows map to their own chart.
                    int labelYOffset = (i < 5) ? i : i - 1;
                    textX = (int) (pixelArrayOne[colorIndex * 5 + 1] + chartLeftOffsets[labelYOffset] * AppVars.MaxWidthPdf);
                    // The label y is the record's y plus a chart-height-based nudge of (0.14 -
                    // 0.02) / 100 of the page, about 1 point on an 842-point page, plus the chart
                    // top. When pdfMod is 0, the y comes from pixelArrayOne instead of
                    // pixelArrayTwo.
                    textY = (int) (pixelArrayTwo[colorIndex * 5 + 2] + AppVars.MaxHeightPdf * (chartHeightFrac - 0.02f) / 100 + chartTopFrac[labelYOffset] * AppVars.MaxHeightPdf);
                    if (AppVars.pdfMod == 0) {
                        textY = (int) (pixelArrayOne[colorIndex * 5 + 2] + AppVars.MaxHeightPdf * (chartHeightFrac - 0.02f) / 100 + chartTopFrac[labelYOffset] * AppVars.MaxHeightPdf);
                    }

                    textSize = pixelArrayOne[colorIndex * 5 + 3];
                    textAlign = pixelArrayOne[colorIndex * 5 + 4];
                    textPaint2.setTextSize(textSize);
                    textWidth = textPaint2.measureText(currentLabel);
                    textPaint2.setColor(listScrollPosition);

                    // Alignment code 1 right-aligns the label at x. Code 5 centres it over the
                    // charts. Any code not handled here shifts the label to the chart's right
                    // edge.
                    if (textAlign == 1) {
                        textX = (int) (textX - textWidth);
                    } else if (textAlign == 2) {
                        textX = (int) (textX - textWidth) / 2;
                    } else if (textAlign == 5) {
                        // centred over the chart area
                        textX = (int) ((AppVars.MaxWidthPdf - (1.0f - chartWidthFrac) * AppVars.MaxWidthPdf) / 2.0f + chartLeftFrac * AppVars.MaxWidthPdf);
                        // (W - 0.18W) / 2 + 0.09W equals 0.5W, so with the current fractions the
                        // label centres on the page midpoint. For example, W = 595 gives x = 297.5
                        // before subtracting half the text width.
                        textX = (int) (textX - textWidth / 2.0f);
                    } else {
                        textX += (int) (chartWidthFrac * AppVars.MaxWidthPdf);
                    }
                    // drawText takes the baseline, so adding the text size puts the top of the
                    // glyphs near textY.
                    pdfCanvas.drawText(currentLabel, textX, textY + textSize, textPaint2);

                }
            }

            // Entries are grouped per chart as upper value, names, lower value. The scale loop
            // below parses indices 0/2, 3/5, 6/11, 12/16 and 17/20, so reordering this array
            // breaks those lookups.
            trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2", AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf, "S", "M", "D", AppVars.SDM_SCALE_LL_pdf, AppVars.BR_SCALE_UL_pdf, BR_Head, ET_Head, I_Head, AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head, T2_Head, AppVars.TEMP_SCALE_LL_pdf, AppVars.DATE_SCALE_UL_pdf, "MINUTES", AppVars.DATE_SCALE_LL_pdf};

            for (int i2 = 0; i2 < gridPositions.length; i2++) {
                labelX = (int) ((chartLeftFrac + gridPositions[i2]) * AppVars.MaxWidthPdf);
                // minuteOffset is a field, so it keeps decreasing by 5 across grid positions and
                // across runs.
                minuteOffset -= 5;
                if (minuteOffset == 0) {
                    gridLabel = minuteOffset + "";
                } else {
                    gridLabel = "-" + minuteOffset + "";
                }

                // A tick gap of one sixth of the chart width gives 5-minute steps. For a 595-point
                // width, 0.82*595/6 is about 81.3 points.
                float tickGap = chartWidthFrac * AppVars.MaxWidthPdf / 6.0f;

                // minute ticks under the last chart
                for (int tick = 0; tick <= tickGap; tick++) {
                    float tickX = tick * tickGap;
                    pdfCanvas.drawText(String.valueOf(tick * 5), chartLeftOffsets[4] * AppVars.MaxWidthPdf + tickX - 4.0f, chartTopFrac[4] * AppVars.MaxHeightPdf + chartHeightFrac * AppVars.MaxHeightPdf + 23.0f, axisPaint4);
                    pdfCanvas.drawLine(chartLeftOffsets[4] * AppVars.MaxWidthPdf + tickX, chartTopFrac[4] * AppVars.MaxHeightPdf + AppVars.MaxHeightPdf * chartHeightFrac, chartLeftOffsets[4] * AppVars.MaxWidthPdf + tickX, chartTopFrac[4] * AppVars.MaxHeightPdf + chartHeightFrac * AppVars.MaxHeightPdf + 10.0f, gridPaint2);
                }

                for (int scale = 0; scale < (5); scale++) {

                        int majorScale = 5;

                        // There are five major divisions per chart. For an 842-point page,
                        // 0.14*842/5 truncates to 23 points.
                        int majorGapPx = (int) ((chartHeightFrac * AppVars.MaxHeightPdf) / (majorScale));

                        int minorGapPx = (int) ((chartWidthFrac * AppVars.MaxWidthPdf) / (6));

                        int startValue = 0;
                        int labelStep = 0;

                        // The scale strings must hold plain integers. A NumberFormatException here
                        // ends doInBackground before anything is written.
                        if (scale == 0) {
                            startValue = Integer.parseInt(trendCentrepdf[0]);
                            labelStep = startValue - Integer.parseInt(trendCentrepdf[2]);
                        } else if (scale == 1) {
                            startValue = Integer.parseInt(trendCentrepdf[3]);
                            labelStep = startValue - Integer.parseInt(trendCentrepdf[5]);

                        } else if (scale == 2) {
                            startValue = Integer.parseInt(trendCentrepdf[6]);
                            labelStep = startValue - Integer.parseInt(trendCentrepdf[11]);
                        } else if (scale == 3) {
                            startValue = Integer.parseInt(trendCentrepdf[12]);
                            labelStep = startValue - Integer.parseInt(trendCentrepdf[16]);
                        } else if (scale == 4) {
                            startValue = Integer.parseInt(trendCentrepdf[17]);
                            labelStep = startValue - Integer.parseInt(trendCentrepdf[20]);
                        }
                        // Integer division splits the span into fifths. For an upper value of 200
                        // and a lower value of 0, the step is 40 and the labels read 160, 120, 80
                        // and 40 from top to bottom.
                        labelStep = labelStep / 5;

                        for (int k = 1; k < majorScale; k++) {

                            // trendColorIndPdf maps a chart number to a slot in the trend colour
                            // array.
                            int scaleColor = getTrendColors(Trends.this)[trendColorIndPdf[scale]];
                            glowPaint.setColor(scaleColor);
                            glowPaint.setTextSize(3.0f * getTextScale());
                            pdfCanvas.drawText("-", (chartLeftOffsets[scale] * AppVars.MaxWidthPdf + chartWidthFrac * AppVars.MaxWidthPdf), (chartTopFrac[scale] * AppVars.MaxHeightPdf + k * majorGapPx + 5), glowPaint);
                            pdfCanvas.drawText(String.valueOf(startValue - (k * labelStep)), (chartLeftOffsets[scale] * AppVars.MaxWidthPdf + chartWidthFrac * AppVars.MaxWidthPdf + 5), (chartTopFrac[scale] * AppVars.MaxHeightPdf + k * majorGapPx), glowPaint);
                            trendCanvas.drawText(getSession(Trends.this).getTempUnit(),  (chartLeftOffsets[scale] * AppVars.MaxWidthPdf + chartWidthFrac * AppVars.MaxWidthPdf +  5*4 + 3) , chartTopFrac[5-1] * AppVars.MaxHeightPdf + k * majorGapPx, glowPaint);


                             pdfCanvas.drawLine(chartLeftOffsets[scale] * AppVars.MaxWidthPdf, (chartTopFrac[scale] * AppVars.MaxHeightPdf + k * majorGapPx), (chartLeftOffsets[scale] * AppVars.MaxWidthPdf + chartWidthFrac * AppVars.MaxWidthPdf) - 1, chartTopFrac[scale] * AppVars.MaxHeightPdf + k * majorGapPx, cursorPaint);

                            for (int i9 = 1; i9 < minorGapPx; i9++) {
                                pdfCanvas.drawLine(chartLeftOffsets[scale] * AppVars.MaxWidthPdf + (i9 * minorGapPx), (chartTopFrac[scale] * AppVars.MaxHeightPdf + k)  , chartLeftOffsets[scale] * AppVars.MaxWidthPdf + (i9 * minorGapPx), ( chartTopFrac[scale] * AppVars.MaxHeightPdf + (k + (chartHeightFrac * AppVars.MaxHeightPdf - 4)))  , cursorPaint);
                            }

                        }
                }


            }

            // selectedPatient must be a valid index into patientList.
            AppVars.strHspNamePdf = patientList.get(selectedPatient).getHospitalName();
            // The limit of 20 characters includes the "Name: " prefix and the ".." suffix. A
            // 20-character name therefore shows only its first 14 characters.
            AppVars.strPtNamePdf = ("Name: " + patientList.get(selectedPatient).getpName() + "..").substring(0, Math.min(("Name: " + patientList.get(selectedPatient).getpName() + "..").length(),20));
            AppVars.strPtIdpdf = "ID: " + patientList.get(selectedPatient).getPtId();
            AppVars.strAgePtPdf =  patientList.get(selectedPatient).getpAge() + "/" + patientList.get(selectedPatient).getpSex();

            // pageNumber is a field and grows by one on every export.
            pageNumber = pageNumber + 1;

            int topLineSpace;
            int leftLineSpace;
            int rightLineSpace;
            // Both branches use fixed coordinates. With pdfMod 0 the border box is 5..590 wide by
            // 5..840 tall. Otherwise it is 5..837 wide by 5..590 tall.
            if(AppVars.pdfMod == 0) {
                topLineSpace = 5;
                leftLineSpace = 5;
                rightLineSpace = 590;

                pdfCanvas.drawLine(5, 5, rightLineSpace, 5, blackPlotPaint);
                pdfCanvas.drawLine(5, 840, rightLineSpace, 840, blackPlotPaint);
                pdfCanvas.drawLine(leftLineSpace, 5, leftLineSpace, 840, blackPlotPaint);
                pdfCanvas.drawLine(rightLineSpace, 5, rightLineSpace, 840, blackPlotPaint);
                // From here on, 25 is the baseline for the header rows. The 5 was used only for
                // the outer border.
                topLineSpace = 25;
                pdfCanvas.drawLine(leftLineSpace + 75, 5, leftLineSpace + 75, 50, blackPlotPaint);
                pdfCanvas.drawLine(leftLineSpace + 75, 25, rightLineSpace, 25, blackPlotPaint);
                pdfCanvas.drawText(AppVars.strHspNamePdf, leftLineSpace + 250, topLineSpace-5, baselinePaint);
                pdfCanvas.drawText(AppVars.strPtIdpdf, leftLineSpace + 80, topLineSpace +15, axisPaint4);
                pdfCanvas.drawText(AppVars.strPtNamePdf, leftLineSpace + 145, topLineSpace+15, axisPaint4);
                pdfCanvas.drawText(AppVars.strAgePtPdf, leftLineSpace + 285, topLineSpace+15, axisPaint4);
                Date c = Calendar.getInstance().getTime();
                // The pattern uses the default locale, so the month abbreviation follows the
                // device language.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                String formattedDate = df.format(c);
                formattedDate = "Date:" + formattedDate;
                pdfCanvas.drawText(formattedDate, leftLineSpace + 475, topLineSpace+15, axisPaint4);
                pdfCanvas.drawBitmap(logoBitmap2, leftLineSpace + 5, topLineSpace-5, axisPaint4);
                pdfCanvas.drawLine(leftLineSpace, 50, rightLineSpace, 50, blackPlotPaint);
            }else {
                topLineSpace = 5;
                leftLineSpace = 5;
                rightLineSpace = 837;
                pdfCanvas.drawLine(5, topLineSpace, rightLineSpace, topLineSpace, blackPlotPaint);
                pdfCanvas.drawLine(5, 590, rightLineSpace, 590, blackPlotPaint);


                pdfCanvas.drawLine(leftLineSpace, topLineSpace, leftLineSpace, 590, blackPlotPaint);
                pdfCanvas.drawLine(rightLineSpace, topLineSpace, rightLineSpace, 590, blackPlotPaint);
                topLineSpace = 25;
                pdfCanvas.drawLine(leftLineSpace + 75, 5, leftLineSpace + 75, 50, blackPlotPaint);
                pdfCanvas.drawLine(leftLineSpace + 75, 25, rightLineSpace, 25, blackPlotPaint);
                pdfCanvas.drawText(AppVars.strHspNamePdf, leftLineSpace + 445, topLineSpace-5, baselinePaint);
                pdfCanvas.drawText(AppVars.strPtIdpdf, leftLineSpace + 80, topLineSpace +15, axisPaint4);
                pdfCanvas.drawText(AppVars.strPtNamePdf, leftLineSpace + 245, topLineSpace+15, axisPaint4);
                pdfCanvas.drawText(AppVars.strAgePtPdf, leftLineSpace + 470, topLineSpace+15, axisPaint4);
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                String formattedDate = df.format(c);
                formattedDate = "Date: " + formattedDate;
                pdfCanvas.drawText(formattedDate, leftLineSpace + 675, topLineSpace+15, axisPaint4);
                pdfCanvas.drawBitmap(logoBitmap2, leftLineSpace + 5, topLineSpace-5, axisPaint4);
                pdfCanvas.drawLine(leftLineSpace, 50, rightLineSpace, 50, blackPlotPaint);
            }
            //========= trend plots =======//

            float windowSize = AppVars.windowSize;
            int windowCount = (int) windowSize;
            // This is the horizontal step per sample. For a window of 60, 580/60 is about 9.67
            // points and 691/60 is about 11.5 points.
            float xAxisPlotProgressVal = 691.0f / windowSize;
            if (AppVars.pdfMod == 0) {
                xAxisPlotProgressVal = 580.0f / AppVars.windowSize;
            }
            float yAxisRawValue = 0.0f;
            // plot height of the first sample of each chart
            for (int refreshCol = 0; refreshCol < chartRects2.length; refreshCol++) {
                yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol)][0];
                // The offset from the lower bound is clamped to 0..upper, and the resulting height
                // is capped at the chart height. The bounds must differ, or the division yields a
                // non-finite height. For a range of 0..200, a value of 100 and a chart height of
                // 118, the height is 59.
                float scaledValue = yAxisRawValue - getScaleRanges(Trends.this)[refreshCol][0];
                if (scaledValue < 0)
                    scaledValue = 0;
                else if (scaledValue > getScaleRanges(Trends.this)[refreshCol][1])
                    scaledValue = getScaleRanges(Trends.this)[refreshCol][1];
                getPlotHeights(Trends.this)[refreshCol] = chartHeightFrac * AppVars.MaxHeightPdf * scaledValue
                        / (getScaleRanges(Trends.this)[refreshCol][1] - getScaleRanges(Trends.this)[refreshCol][0]);
                if (getPlotHeights(Trends.this)[refreshCol] > chartHeightFrac * AppVars.MaxHeightPdf)
                    getPlotHeights(Trends.this)[refreshCol] = chartHeightFrac * AppVars.MaxHeightPdf;
            }

            float currentHorizontalPos = chartRects2[0].left;
            int channelCount = 0;
            // The outer loop is per sample and the inner loop is per chart. x moves only after
            // every chart has drawn this sample.
            for (int firstCounter1 = 0; firstCounter1 < windowCount; firstCounter1++) {

                for (int refreshCol = 0; refreshCol < chartRects2.length; refreshCol++) {
                    // number of traces drawn in this chart
                    if (refreshCol == 2) {
                        channelCount = 3;
                    } else if (refreshCol == 3) {
                        if (getSession(Trends.this).getBREtco2() == 0) {
                            channelCount = 1;
                        } else if (getSession(Trends.this).getBREtco2() == 1) {
                            channelCount = 3;
                        }
                    } else {
                        if (refreshCol == 4 && getSession(Trends.this).getTemp() == 2) {
                            channelCount = 2;
                        }
                        else
                        channelCount = 1;
                    }
                    for (trendIndex = 0; trendIndex < channelCount; trendIndex++) {
                        if (refreshCol == 2) {
                            // The three traces of chart 2 are stored 4 rows apart in
                            // tempTrendPara. A value equal to xCenter or to 301 is plotted as 0.
                            yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol) + trendIndex * 4][firstCounter1];
                            if (yAxisRawValue == xCenter) {
                                yAxisRawValue = 0.0f;
                            }
                            if (yAxisRawValue == 301) {
                                yAxisRawValue = 0.0f;
                            }

                            floatMap = new HashMap<>();
                            if (trendIndex == 1) {
                                blackStrokeTextPaint.setColor(getDiastolicColor(Trends.this));
                            } else if (trendIndex == 2) {
                                blackStrokeTextPaint.setColor(getMeanColor(Trends.this));
                            } else {
                                blackStrokeTextPaint.setColor(getTrendColors(Trends.this)[refreshCol]);
                            }
                        } else if (refreshCol == 3 ) {
                            if (getSession(Trends.this).getBREtco2() == 0) {
                                if (trendIndex == 0) {
                                    yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol)][firstCounter1];
                                    // Here 0 and 255 mean no sample.
                                    if (yAxisRawValue == 0 || yAxisRawValue == 255) {
                                        yAxisRawValue = 0.0f;
                                    }
                                    blackStrokeTextPaint.setColor(getTrendColors(Trends.this)[refreshCol]);
                                }
                            } else { //BOTH BR AND ET
                                if (trendIndex == 0) {
                                    // BR is read one row before the selected row, EtCO2 from the
                                    // selected row, and the inspired value one row after it.
                                    yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol) - 1][firstCounter1];
                                    if (yAxisRawValue == 0 || yAxisRawValue == 255) {
                                        yAxisRawValue = 0.0f;
                                    }
                                    blackStrokeTextPaint.setColor(getBrColor(Trends.this));
                                } else if (trendIndex == 1) {
                                    yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol) + 0][firstCounter1];
                                    if (yAxisRawValue == 255) {
                                        yAxisRawValue = 0.0f;
                                    }
                                    blackStrokeTextPaint.setColor(getEtco2Color(Trends.this));
                                } else if (trendIndex == 2) {
                                    yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol) + 1][firstCounter1];
                                    if (yAxisRawValue == 255) {
                                        yAxisRawValue = 0.0f;
                                    }
                                    blackStrokeTextPaint.setColor(getInspiredColor(Trends.this));
                                } else {
                                    yAxisRawValue = 0.0f;
                                }
                            }
                        } else if (refreshCol == 4) {
                            if (getSession(Trends.this).getTemp() == 2) {
                                if (trendIndex == 0) {
                                    yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol)][firstCounter1];
                                    if (yAxisRawValue == 0) {
                                        yAxisRawValue = 0.0f;
                                    }
                                    blackStrokeTextPaint.setColor(getTrendColors(Trends.this)[refreshCol]);
                                } else {
                                    yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol) + 1][firstCounter1];
                                    if (yAxisRawValue == 0) {
                                        yAxisRawValue = 0.0f;
                                    }
                                    blackStrokeTextPaint.setColor(getT2Color(Trends.this));
                                }
                            } else if (getSession(Trends.this).getTemp() == 1) {
                                yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol)][firstCounter1];

                                if (yAxisRawValue == 0) {
                                    yAxisRawValue = 0.0f;
                                }
                                blackStrokeTextPaint.setColor(getT2Color(Trends.this));

                            } else if (getSession(Trends.this).getTemp() == 2) {
                                yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol)][firstCounter1];
                                if (yAxisRawValue == 0) {
                                    yAxisRawValue = 0.0f;
                                }
                                blackStrokeTextPaint.setColor(getT1Color(Trends.this));
                            } else {
                                yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol)][firstCounter1];
                                if (yAxisRawValue == 0) {
                                    yAxisRawValue = 0.0f;
                                }
                                blackStrokeTextPaint.setColor(getTrendColors(Trends.this)[refreshCol]);
                            }
                        } else {
                            yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol)][firstCounter1];
                            blackStrokeTextPaint.setColor(getTrendColors(Trends.this)[refreshCol]);
                        }

                        float scaledValue = yAxisRawValue - getScaleRanges(Trends.this)[refreshCol][0];

                        if (scaledValue < 0)
                            scaledValue = 0;
                        else if (scaledValue > getScaleRanges(Trends.this)[refreshCol][1])
                            scaledValue = getScaleRanges(Trends.this)[refreshCol][1];

                        // extra traces of a chart are stored after the single-trace slots
                        int chartIndex;
                        if (channelCount > 1) {
                            // refreshCol cancels out, so extra traces go to slot
                            // chartRects2.length + trendIndex. With five charts, trace 2 lands in
                            // slot 7, so getPlotHeights and curveHeights need at least eight
                            // slots. Charts 2, 3 and 4 reuse slots 5..7 because each one is drawn
                            // at once.
                            chartIndex = chartRects2.length - refreshCol + trendIndex + refreshCol;
                        } else {
                            chartIndex = refreshCol;
                        }
                        getPlotHeights(Trends.this)[chartIndex] = chartHeightFrac * AppVars.MaxHeightPdf * scaledValue
                                / (getScaleRanges(Trends.this)[refreshCol][1] - getScaleRanges(Trends.this)[refreshCol][0]);
                        if (getPlotHeights(Trends.this)[chartIndex] > (chartHeightFrac * AppVars.MaxHeightPdf))
                            getPlotHeights(Trends.this)[chartIndex] = (chartHeightFrac * AppVars.MaxHeightPdf);

                        //========== draw vertical line plot ==========
                        RectF refreshRectangle = chartRects2[refreshCol];

                        curveHeights[chartIndex][trendIndex] = getPlotHeights(Trends.this)[chartIndex];
                        // The height was just stored, so the comparison holds and the offset is
                        // -1. Each sample therefore draws a 1-point vertical mark at its height.
                        int heightOffset = (curveHeights[chartIndex][trendIndex] == getPlotHeights(Trends.this)[chartIndex]) ? -1 : 1;
                        // A zero height is not drawn, so samples at or below the lower bound leave
                        // a gap in the trace.
                        if (getPlotHeights(Trends.this)[chartIndex] != 0)
                             pdfCanvas.drawLine(currentHorizontalPos, refreshRectangle.bottom - (curveHeights[chartIndex][trendIndex] + heightOffset),  currentHorizontalPos, refreshRectangle.bottom - getPlotHeights(Trends.this)[chartIndex], blackStrokeTextPaint);

                    }
                }
                // Once x passes the right edge of chart 0 it stops advancing, and any remaining
                // samples are drawn at that edge.
                if ((currentHorizontalPos) <= (chartRects2[0].width() + chartRects2[0].left)) {
                    currentHorizontalPos += xAxisPlotProgressVal;

                }
            }
            AppVars.isArrayFull = false;
            if(AppVars.pdfMod == 0) {
                pdfCanvas.drawText(AppVars.strStartDatepdf, leftLineSpace + 50, 800, axisPaint4);
                pdfCanvas.drawText(AppVars.strEndDatePdf, leftLineSpace + 465, 800, axisPaint4);
                pdfCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - versionTextWidth, topLineSpace + 810, footerPaint);
                pdfCanvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL_FROM_API, leftLineSpace + 3, topLineSpace + 810, footerPaint);
                pdfCanvas.drawText("Page: " + pageNumber, (AppVars.MaxWidthPdf / 2), topLineSpace + 810, footerPaint);
                pdfCanvas.drawText("Minutes", (AppVars.MaxWidthPdf / 2), 800, footerPaint);
            }else {
                pdfCanvas.drawText(AppVars.strStartDatepdf, leftLineSpace + 50, 570, axisPaint4);
                pdfCanvas.drawText(AppVars.strEndDatePdf, leftLineSpace + 685, 570, axisPaint4);
                pdfCanvas.drawText("Minutes", (AppVars.MaxWidthPdf / 2), topLineSpace + 542, footerPaint);
                pdfCanvas.drawText(AppVars.APP_PDF_VER, AppVars.MaxWidthPdf - versionTextWidth, topLineSpace + 564, footerPaint);
                pdfCanvas.drawText("Page: " + pageNumber, (AppVars.MaxWidthPdf / 2), topLineSpace + 564, footerPaint);
                pdfCanvas.drawText("Device: Recobro " + AppVars.DEVICE_SERIAL_FROM_API, leftLineSpace + 3, topLineSpace + 564, footerPaint);
            }
            // The page must be finished before writeTo is called.
            pdfDocument.finishPage(page);
            // mkdir creates a single level, so each parent directory must be created before its
            // child. Keep this order.
            trendDir = new File(Environment.getExternalStorageDirectory(), "/trend_File");
            if (!trendDir.exists()) {
                trendDir.mkdir();
            }

            allPagesDir = new File(trendDir + "/Current Page");
            if (!allPagesDir.exists()) {
                allPagesDir.mkdir();
            }

            patientDir = new File(allPagesDir.getAbsolutePath() + "/" + patientList.get(selectedPatient).getpName() + patientList.get(selectedPatient).getPtId());
            if (!patientDir.exists()) {
                patientDir.mkdir();
            }
            // The name depends only on the print mode and the patient, so each export replaces
            // that patient's previous file.
            pdfFile = new File(patientDir + "/" + AppVars.PrintMode + "_" + patientList.get(selectedPatient).getpName() + "_" + patientList.get(selectedPatient).getPtId() +"_trend.pdf");
            if (!pdfFile.exists()) {
                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The session keeps the path so the file can be opened again later.
            getSession(Trends.this).setPath(pdfFile.getAbsolutePath());
            // Every run appends pageCount entries to exportList, all pointing at the same file.
            for (int i = 0; i < pageCount; i++) {
                ModelPdf pdfData = new ModelPdf();
                pdfData.setTrendFilePath(pdfFile);
                exportList.add(pdfData);
            }
            try {
                pdfDocument.writeTo(new FileOutputStream(pdfFile));
            } catch (IOException e) {

            }

            // The returned document is already closed. It serves only as the completion value.
            pdfDocument.close();
            return pdfDocument;
        }

        /**
         * Runs on the UI thread. The converter is shown only when the access dialog is not up. The
         * written file is opened only if the bottom sheet is still showing, and the sheet is
         * dismissed first.
         */
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            setLoading(Trends.this, true);

            if (!getAccessDialog(Trends.this).isShowing())
                callShowPdfConverter();
            if (getBottomSheetDialog(Trends.this).isShowing()) {
                getBottomSheetDialog(Trends.this).dismiss();
                openPdf();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setExportReady(Trends.this, false);
            setDataLoaded(Trends.this, true);
            if (getAccessDialog(Trends.this).isShowing())
                getAccessDialog(Trends.this).dismiss();
            setBottomSheetDialog(Trends.this, new BottomSheetDialog(Trends.this));
            // A newly constructed dialog is not showing, so the progress dialog is always shown
            // here.
            if (getBottomSheetDialog(Trends.this).isShowing()) {
            } else {
                showProgressDialogPdf();
            }
            // Tops are 15% apart and each chart is 14% tall, leaving a 1% gap between charts. The
            // last chart ends at 89% of the page height.
            chartTopFrac = new float[]{0.15f, 0.3f, 0.45f, 0.6f, 0.75f}; // Y-position (0 = top, 1 = bottom)
            chartHeightFrac = 0.14f; // each chart is 14% of page height
            chartHeightFracs = new float[]{0.14f, 0.14f, 0.14f, 0.14f, 0.14f}; // each chart is 14% of page height
            chartLeftFrac = 0.09f; // 9% margin from left
            chartLeftOffsets = new float[]{0.09f, 0.09f, 0.09f, 0.09f, 0.09f}; // start 9% from left
            // A 9% left margin plus 82% of chart width leaves 9% on the right for the scale
            // labels.
            chartWidthFrac = 0.82f; // each chart is 82% of page width
            chartWidths = new float[]{0.82f, 0.82f, 0.82f, 0.82f, 0.82f};
            scaleOffsets = new float[10];
            // The slot order is inspired, SpO2, EtCO2, BR, T1, temperature. trendColorInd and
            // trendColorIndPdf index into this order.
            setTrendColors(Trends.this, new int[]{getInspiredColor(Trends.this), getSpo2Color(Trends.this), getEtco2Color(Trends.this), getBrColor(Trends.this), getT1Color(Trends.this), getTempColor(Trends.this)});

        }
    }
}
