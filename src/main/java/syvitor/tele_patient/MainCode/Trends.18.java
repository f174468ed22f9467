package syvitor.tele_patient.MainCode;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class Trends extends AppCompatActivity implements View.OnClickListener,PdfPosition, ListScaleCallBack , TrendBufferFilled {
    public static float scaleValue;
    public static int[] trendColorInd;
    public static int[] trendColorIndPdf;
    public static String BR_Head = "BR";
    public static String ET_Head = "ET";
    public static String I_Head = "I";
    public static String T1_Head = "T1";
    public static String T2_Head = "T2";
    /**
     * Parameter rows by chart column for the page being drawn: 20 rows, and 690 columns to match
     * the landscape chart width.
     */
    public static int[][] pdftempTrendPara =new int[20][690];
    public String pdfDirPath;
    public Button buttonPause;
    public Paint curvePaint;
    public Button configureSizeTrend;
    public Paint gridPaint;
    public Button configureDateTrend;
    public Paint labelTextPaint;
    public Button okButtonTrend;
    public Paint axisPaint;
    public Button cancelButtonTrend;
    public Button closeTrendPdfOptionsView;
    public Button cancelPdfTrendButton;
    public Button pdfRefreshTrend;
    public Button pdfOkButton;
    public Button pdfConfigOkButton;
    public Button trendsPdfCreateButton;
    public CheckBox pdfCheckBox;
    public CheckBox scaleCheckBox;
    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public SwipeListener swipeListener;
    public File rootDir;
    public File allPagesDir;
    public File patientDir;
    public File pdfFile;
    public ProgressDialog progressDialog;
    public LinearLayout layoutTrend;
    public ArrayList<ModelStEcg> ecgList;
    public Paint bitmapPaint;
    public Paint backWhitePaint;
    public int which;
    public Paint backBlackPaint;
    public HashMap<String, ModelTimePdf> timePdfMap;
    public ModelStEcg selectedEcg;
    public TextView pageNameText;
    public int pageCount;
    public Paint tickPaint;
    public Paint strokePaint;
    public Paint markerPaint;
    public ArrayList<ModelTimePdf> timePdfList;
    public CheckBox trendCheckBox;
    public InputStream inputStream;
    public PResolver pResolver;
    public Paint ecgPaint;
    public Paint blackTextPaint;
    public String startDateStr;
    public Paint footerPaint;
    public String startTimeStr;
    public Bitmap logoBitmap;
    public String endDateStr;
    public Paint borderPaint;
    public PdfDocument pdfDocument;
    public String endTimeStr;
    public Paint headerPaint;
    public PdfDocument trendPdfDocument;
    public Spinner scaleSpinner;
    public ImageView scaleImage;
    public int byteCount;
    public PdfDocument.PageInfo pageInfo;
    public String ecgDataPath;
    public String dateFilePath;
    public String nibpSystolic;
    public String nibpDiastolic;
    // per label: text index, x, y, text size, alignment
    public final int[] labelPositions;
    /**
     * Only the y entries (offset 2 of each five) of this table are read, and only in landscape.
     */
    public final int[] labelPositionsLandscape;
    public final String emptyVal;
    public final String interval;
    public final String strSpacePdf;
    public final String setLayout;
    public final boolean dpOrPx;
    public final int requestPermissions;
    public final boolean load;
    public final RectF[] rectChart;
    public final String masterId;
    public int[] colorIndex;
    /**
     * Indexed by height row, then curve within the chart.
     */
    public float[][] lastPlotY;
    public boolean scrollLeft;
    public boolean scrollRight;
    public ArrayList<ModelPdf> patientPdfList;
    public ArrayList<ModelPdf> exportPdfFileList;
    public double speedFactor;
    public List<Integer> channelSelectionPdf;
    public double scaleFactor;
    public String globalPtId;
    public boolean createFile;
    public int centerId;
    public int[] trendBytes;
    public List<Float> trendValues;
    public List<Float> scaleValues;
    public List<Float> timeValues;
    public int[] graphOrder;
    public ArrayList<ModelPdf> filteredList;
    public int noDataValue;
    public Canvas pdfCanvas;
    public int pageNo;
    public int versionTextOffset;
    public int labelCount;
    public String[] centerNames;
    public int patientPos;
    public int trendDataLength;
    public float[] trendCoordinate;
    public int label;
    public String trendPage;
    public int labelXPos;
    public String pdfFormatName;
    public int pageCursorPdf;
    public RectF[] rectCharPdf;
    /**
     * The spaceTop, spaceLeft, widthRect and highRect arrays hold each chart's position and size
     * as fractions of the page size.
     */
    public float[] spaceTopArray;
    public float highRect;
    public float[] highRectArray;
    public float spaceLeft;
    public float[] spaceLeftArray;
    public float widthRect;
    public float[] widthRectArray;
    public float pdfSpace;

    /**
     * Background task that renders the selected patient's trend file into a PDF, one page per
     * trend window, and writes it under external storage.
     */
    public class CreatePdfFile extends AsyncTask {
        public int totalPages = 0;
        public int pageIndex = 0;
        public int pagesToCreate = 0;
        public int currentPage = 0;

        @Override
        public Object doInBackground(Object[] objects) {

            try {
                String trendFileName = patientPdfList.get(patientPos).getpPath() + "/td.dat";
                File trendFile = new File(trendFileName);
                Trends.setEcgStream(Trends.this, new FileInputStream(trendFile));


                // date.dat is opened as two separate streams, each with its own read position.
                String dateFileName = patientPdfList.get(patientPos).getpPath() + "/date.dat";
                File dateFile = new File(dateFileName);
                Trends.setPdfStream(Trends.this, new FileInputStream(dateFile));

                dateFileName = patientPdfList.get(patientPos).getpPath() + "/date.dat";
                dateFile = new File(dateFileName);
                Trends.setPdfStream2(Trends.this, new FileInputStream(dateFile));



                Trends.setEcgReader(Trends.this, new InputStreamReader(Trends.getEcgReaderStream(Trends.this)));
                Trends.setEcgLineReader(Trends.this, new BufferedReader(Trends.getEcgReader(Trends.this)));

                // For a freshly opened FileInputStream on a local file, available() reports the
                // bytes left, which sizes the buffer below.
                trendDataLength = Trends.getEcgStream(Trends.this).available();
                Trends.setImageBytes(Trends.this, new byte[trendDataLength]);


                Trends.setSlotIndex(Trends.this, Trends.getEcgStream(Trends.this).read(Trends.getImageBytes(Trends.this), 0, Trends.getImageBytes(Trends.this).length));

                Trends.setSampleIndex(Trends.this, Trends.getImageBytes(Trends.this).length);

                Trends.setReportBuffer(Trends.this, new StringBuffer());

                Trends.setRowIndex(Trends.this, Trends.getPdfStream(Trends.this).available());

                Trends.setPageBytes(Trends.this, new byte[Trends.getRowIndex(Trends.this)]);


                // Byte length of the date file. It is used below as the upper bound when locating
                // a page's last date record.
                Trends.setPendingLoads(Trends.this, Trends.getPageBytes(Trends.this).length);
                String val;
                // Lines are appended without their terminators, so offsets into the buffer count
                // only record characters.
                while ((val = Trends.getEcgLineReader(Trends.this).readLine()) != null) {
                    Trends.getReportBuffer(Trends.this).append(val);
                }


                Trends.getEcgReaderStream(Trends.this).close();
                Trends.getEcgStream(Trends.this).close();
                Trends.getEcgStream(Trends.this).close();


                // each measurement takes 56 bytes
                Trends.setPageCursor(Trends.this, Trends.getSampleIndex(Trends.this) / 56);

                // Measurements in blocks of 3600, plus one: 7200 measurements give 3.
                Trends.setRetryCount(Trends.this, Trends.getPageCursor(Trends.this) / 3600 + 1);
                // Chart width in columns: 690 for landscape, 488 when pdfMod is 0 (the portrait
                // layout). pdftempTrendPara is 690 wide, so this must not exceed 690.
                Trends.setChartPage(Trends.this, 690);

                if (AppVars.pdfMod==0)
                {
                    Trends.setChartPage(Trends.this, 488);
                }


                AppVars.TrendWindowTime=(float)AppVars.TrendSetTime;

                // Number of whole windows in the file; the +1 below adds a page for the remainder.
                // With TrendWindowTime 1 and 302,400 bytes: 302400 / (1 * 3600 * 56) = 1.5, so
                // totalPages = 2.
                float output = Trends.getSampleIndex(Trends.this)/(AppVars.TrendWindowTime*3600*56);

                totalPages = (int) (output+1);
                // Measurements spanned by one chart column; only one of them is plotted per
                // column. With TrendWindowTime 1 this is 3600 / 690 ≈ 5.22 in landscape and 3600 /
                // 488 ≈ 7.38 in portrait.
                float measurementsPerPixel = AppVars.TrendWindowTime * 3600 / Trends.getChartPage(Trends.this);

                pagesToCreate = totalPages;

                int pixelToDraw = 0;
                for (pageIndex = 0; pageIndex < totalPages; pageIndex++) {
                    // Clears every parameter row for this page's columns. Columns past the end of
                    // the data stay 0 and draw nothing, because of the height check before
                    // drawLine.
                    for (int i = 0; i < 20; i++) {
                        for (int j = 0; j < Trends.getChartPage(Trends.this); j++) {
                            pdftempTrendPara[i][j] = 0;
                        }
                    }

                    currentPage = pageIndex;

                    // Cancellation is checked once per page, before any reading or drawing for it.
                    // A page already under way is finished and written first.
                    if (isCancelled()) {
                        break;
                    }

                    // start and end time/date of this page, read as two-digit fields from the date buffer
                    int dateTime[] = new int[10];


                    // Offset of this page's first date record. Records are 17 characters, and the
                    // stride assumes 360 records per 3600 measurements, i.e. one per 10. With
                    // TrendWindowTime 1, page 1 starts at 1 * 360 * 17 = 6120.
                    int i = (int) (pageIndex * AppVars.TrendWindowTime * 360 * 17);

                    // Each field is two ASCII digits, turned into a number by subtracting 48: "07"
                    // gives 10 * 0 + 7 = 7. Characters 9-10, 12-13 and 15-16 form the time and
                    // 0-1, 3-4 and 6-7 the date. Positions 2, 5, 8, 11 and 14 are never read.
                    // Leading zeros are lost, so "07" prints as "7".
                    dateTime[0] = 10 * (Trends.getReportBuffer(Trends.this).substring(i + 9, i + 10).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i + 10, i + 11).getBytes()[0] - 48);
                    dateTime[1] = 10 * (Trends.getReportBuffer(Trends.this).substring(i + 12, i + 13).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i + 13, i + 14).getBytes()[0] - 48);
                    dateTime[2] = 10 * (Trends.getReportBuffer(Trends.this).substring(i + 15, i + 16).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i + 16, i + 17).getBytes()[0] - 48);

                    dateTime[3] = 10 * (Trends.getReportBuffer(Trends.this).substring(i, i + 1).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i + 1, i + 2).getBytes()[0] - 48);
                    dateTime[4] = 10 * (Trends.getReportBuffer(Trends.this).substring(i + 3, i + 4).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i + 4, i + 5).getBytes()[0] - 48);
                    dateTime[5] = 10 * (Trends.getReportBuffer(Trends.this).substring(i + 6, i + 7).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i + 7, i + 8).getBytes()[0] - 48);
                    // These hold the stamp of the page's first record and feed strStartDatepdf.
                    String strEndTime = dateTime[0] + ":" + dateTime[1] + ":" + dateTime[2];
                    String strEndDate = dateTime[3] + "/" + dateTime[4] + "/" + dateTime[5];

                    int i2 = (int) ((pageIndex + 1) * AppVars.TrendWindowTime * 360 * 17);
                    // When the window runs past the end of the date data, the last 17-character
                    // record is used instead. The end stamp of the final page is then the last one
                    // recorded.
                    if (i2 > Trends.getPendingLoads(Trends.this)) {
                        i2 = Trends.getPendingLoads(Trends.this) - 17;
                    }
                    dateTime[0] = 10 * (Trends.getReportBuffer(Trends.this).substring(i2 + 9, i2 + 10).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i2 + 10, i2 + 11).getBytes()[0] - 48);
                    dateTime[1] = 10 * (Trends.getReportBuffer(Trends.this).substring(i2 + 12, i2 + 13).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i2 + 13, i2 + 14).getBytes()[0] - 48);
                    dateTime[2] = 10 * (Trends.getReportBuffer(Trends.this).substring(i2 + 15, i2 + 16).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i2 + 16, i2 + 17).getBytes()[0] - 48);

                    dateTime[3] = 10 * (Trends.getReportBuffer(Trends.this).substring(i2, i2 + 1).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i2 + 1, i2 + 2).getBytes()[0] - 48);
                    dateTime[4] = 10 * (Trends.getReportBuffer(Trends.this).substring(i2 + 3, i2 + 4).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i2 + 4, i2 + 5).getBytes()[0] - 48);
                    dateTime[5] = 10 * (Trends.getReportBuffer(Trends.this).substring(i2 + 6, i2 + 7).getBytes()[0] - 48) + (Trends.getReportBuffer(Trends.this).substring(i2 + 7, i2 + 8).getBytes()[0] - 48);
                    String strEndTime2 = dateTime[0] + ":" + dateTime[1] + ":" + dateTime[2];
                    String strEndDate2 = dateTime[3] + "/" + dateTime[4] + "/" + dateTime[5];

                    AppVars.strStartDatepdf = strEndDate + " " + strEndTime;
                    AppVars.strEndDatePdf = strEndDate2 + " " + strEndTime2;

                    for (int cnt = 0; cnt < Trends.getChartPage(Trends.this); cnt++) {


                        // Index of the measurement shown in column cnt, truncated. Page 1,
                        // TrendWindowTime 1, column 100 in landscape: 3600 + 100 * 5.22 gives
                        // 4121.
                        pixelToDraw= (int) (pageIndex*((AppVars.TrendWindowTime)*3600)+cnt*measurementsPerPixel);



                        // Stops the page once the record after pixelToDraw would reach the end of
                        // the trend bytes, so the 56-byte copy below stays inside the array. The
                        // remaining columns keep the zeros set at the start of the page.
                        if ((pixelToDraw + 1) * 56 >= Trends.getSampleIndex(Trends.this)) {
                            break;
                        }
                        for (i = 0; i < 56; i++) {
                            // Masking with 0xFF stores each byte as 0..255 rather than as a signed
                            // value. trendBytes must hold at least 56 entries.
                            trendBytes[i] = (Trends.getImageBytes(Trends.this)[pixelToDraw * (56) + i] & 0xFF);
                        }
                        extractTrendPara1(cnt);

                    }

                    // Page numbers here are 0-based; the footer uses pageNo instead.
                    pageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, pageIndex).create();
                    int pageNumber = pageInfo.getPageNumber();

                    final int pageNumberCopy = pageNumber;
                    // Views may only be touched on the main thread, so the progress text and
                    // dialog listeners are updated through runOnUiThread. This Runnable may run
                    // after later pages have started.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            int shownPage = pageNumberCopy + 1;


                            // pageNumberCopy is 0-based, so shownPage equals totalPages only on
                            // the last page.
                            if(totalPages==shownPage){
                            AppVars.checkDialogOpen=true;
                            }

                            if(AppVars.RecobroCheckRunningPdf) {

                                Trends.getRunningPageText(Trends.this).setText("Total Page- " + totalPages + "/" + shownPage);

                            }

                            // The listeners are set again for every page, and each call replaces
                            // the previous one. Hiding the dialog shows the running counter;
                            // tapping the counter hides it and reopens the dialog.
                            Trends.getHideDialogView(Trends.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    Trends.getRunningPageText(Trends.this).setVisibility(View.VISIBLE);
                                    AppVars.RecobroCheckRunningPdf=true;
                                    if (Trends.getPdfDialog(Trends.this).isShowing()) {
                                        Trends.getPdfDialog(Trends.this).dismiss();
                                    }

                                }
                            });

                            Trends.getRunningPageText(Trends.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Trends.getRunningPageText(Trends.this).setVisibility(View.GONE);
                                    if (!Trends.getPdfDialog(Trends.this).isShowing())
                                    Trends.getPdfDialog(Trends.this).show();

                                }
                            });


                            Trends.getPageCountText(Trends.this).setText("Total Page- " + totalPages + "/" + shownPage);

                        }
                    });

                    // PdfDocument allows only one open page, so finishPage must be called before
                    // the next startPage and before writeTo.
                    PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                    pdfCanvas = page.getCanvas();

                    for (int c = 0; c < 5; c++)
                    {
                        // The layout arrays hold fractions of the page size: a left fraction of
                        // 0.1 on a 600-point-wide page puts the chart at x 60.
                        rectCharPdf[c] = new RectF(spaceLeftArray[c] * AppVars.MaxWidthPdf,
                                spaceTopArray[c] * AppVars.MaxHeightPdf,
                                (spaceLeftArray[c]+widthRectArray[c]) * AppVars.MaxWidthPdf,
                                (spaceTopArray[c]+highRectArray[c]) * AppVars.MaxHeightPdf);

                        gridPaint.setStyle(Paint.Style.STROKE);
                        pdfCanvas.drawRect(rectCharPdf[c].left, rectCharPdf[c].top,
                                rectCharPdf[c].right, rectCharPdf[c].bottom, gridPaint);


                    }


                    // channel labels
                    for (int i3 = 0; i3 < graphOrder.length; i3++) {
                        int index = graphOrder[i3];

                        // colorIndex[index] to colorIndex[index + 1] is the label range of chart
                        // index. colorIndex needs one more entry than the largest chart index in
                        // graphOrder.
                        for (int i4 = colorIndex[index]; i4 < colorIndex[index + 1]; i4++) {

                            // trendCentrepdf is rebuilt only after this loop, so the labels drawn
                            // here use the table as it stood before this page.
                            String centre = trendCentrepdf[labelPositions[i4 * 5]];
                            int parameterCurrentColor;
                            // Curve head letters get their own colour. Any other text, and a
                            // missing entry (drawn as empty text), takes the chart colour through
                            // trendColorInd.
                            if (centre != null) {
                                 if (centre.equalsIgnoreCase("D")) {
                                    parameterCurrentColor = Trends.getDColor(Trends.this);
                                }
                                 else if (centre.equalsIgnoreCase("M")) {

                                    parameterCurrentColor = Trends.getMColor(Trends.this);
                                }
                                 else if (centre.equalsIgnoreCase("ET"))
                                    parameterCurrentColor = Trends.getEtColor(Trends.this);
                                else if (centre.equalsIgnoreCase("I"))
                                    parameterCurrentColor = Trends.getIColor(Trends.this);
                                else if (centre.equalsIgnoreCase("BR"))
                                    parameterCurrentColor = Trends.getBrColor(Trends.this);
                                else if (centre.equalsIgnoreCase("T1"))
                                    parameterCurrentColor = Trends.getT1Color(Trends.this);
                                else if (centre.equalsIgnoreCase("T2"))
                                    parameterCurrentColor = Trends.getT2Color(Trends.this);
                                 else {
                                    parameterCurrentColor = Trends.getChartColors(
                                            Trends.this)[trendColorInd[index]];
                                }

                            } else {
                                centre = "";
                                parameterCurrentColor = Trends.getChartColors(
                                        Trends.this)[trendColorInd[index]];

                            }

                            int graphIndex = i3;
                            // There are only five chart layouts, so a sixth entry in graphOrder
                            // reuses the layout at index 4.
                            if (graphIndex >= 5) graphIndex--;



                            int cenre = (int) (labelPositions[i4 * 5 + 1] +  (spaceLeftArray[graphIndex] * AppVars.MaxWidthPdf));
                            // The y offset comes from the landscape table by default and from
                            // labelPositions in portrait. x always comes from labelPositions.
                            int lub = (int) (labelPositionsLandscape[i4 * 5 + 2] + AppVars.MaxHeightPdf * (highRect - 0.02f) / 100f + spaceTopArray[graphIndex] * AppVars.MaxHeightPdf);
                            if (AppVars.pdfMod == 0) {
                                lub = (int) (labelPositions[i4 * 5 + 2] + AppVars.MaxHeightPdf * (highRect - 0.02f) / 100f + spaceTopArray[graphIndex] * AppVars.MaxHeightPdf);
                            }
                            int cursizex1 = labelPositions[i4 * 5 + 3];
                            int cursizex2 = labelPositions[i4 * 5 + 4];


                            labelTextPaint.setTextSize(cursizex1);
                            float txtSize = labelTextPaint.measureText(centre);
                            labelTextPaint.setColor(parameterCurrentColor);


                            // Alignment codes: 1 ends the text at x; 2 uses half of (x - width); 5
                            // centres the text on the chart area of the page; any other value
                            // shifts it right by one chart width.
                            if (cursizex2 == 1) {

                                cenre = (int)(cenre-txtSize);
                            } else if (cursizex2 == 2) {

                                cenre = (int) (cenre - txtSize) / 2;
                            } else if (cursizex2 != 5) {

                                cenre += (int) ( widthRect * AppVars.MaxWidthPdf);
                            } else {
                                cenre = (int) ((int) (AppVars.MaxWidthPdf - ((1 - widthRect) * AppVars.MaxWidthPdf) / 2f + (spaceLeft * AppVars.MaxWidthPdf)) - txtSize / 2f);
                            }

                            // Adding the text size makes lub the top of the text rather than its
                            // baseline.
                            pdfCanvas.drawText(centre, cenre, lub + cursizex1, labelTextPaint);

                        }

                    }


                    // Each chart's entries run upper scale limit, heads, then lower limit. The
                    // axis numbers below read the limits at 0/2, 3/5, 6/11, 12/16 and 17/20, so
                    // inserting or removing an entry shifts them. These limit strings must parse
                    // as integers, or Integer.parseInt throws NumberFormatException, which the
                    // IOException handlers do not catch.
                    trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf,"Hr",
                            AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2",
                            AppVars.SPO2_SCALE_LL_pdf,AppVars.SDM_SCALE_UL_pdf,AppVars.IBP_LBL_pdf,"S", "M", "D",AppVars.SDM_SCALE_LL_pdf,AppVars.BR_SCALE_UL_pdf,BR_Head,ET_Head,I_Head,AppVars.BR_SCALE_LL_pdf,AppVars.TEMP_SCALE_UL_pdf,T1_Head,T2_Head,AppVars.TEMP_SCALE_LL_pdf,AppVars.DATE_SCALE_UL_pdf,"MINUTES",AppVars.DATE_SCALE_LL_pdf};
                    for (int i1 = 0; i1 < trendCoordinate.length; i1++) {
                        labelXPos = (int) ((spaceLeft + trendCoordinate[i1]) * AppVars.MaxWidthPdf);

                        // label falls by 5 each pass and is kept across pages: starting from 15,
                        // the text becomes "-10", "-5", then "0".
                        label -= 5;

                        if (label == 0) {
                            trendPage = "" + label;
                        } else {
                            trendPage = "-" + label;
                        }


                        // Time ticks are spaced one twelfth of the chart width apart and labelled
                        // in steps of 5 minutes. A 600-point chart gives csSize 50, and tick 3
                        // sits at left + 150 labelled "15".
                        float csSize = widthRect * AppVars.MaxWidthPdf / 12f;

                        // time axis ticks and minute labels
                        for (int cnt = 0; cnt <= csSize; cnt++) {
                            String strNHaf15 = String.valueOf(cnt*5);
                            pdfCanvas.drawText(strNHaf15, spaceLeftArray[4] * AppVars.MaxWidthPdf + cnt * csSize - 4, spaceTopArray[4] * AppVars.MaxHeightPdf + highRect * AppVars.MaxHeightPdf + 23, blackTextPaint);
                            pdfCanvas.drawLine(spaceLeftArray[4] * AppVars.MaxWidthPdf + cnt * csSize,
                                    AppVars.MaxHeightPdf * highRect + spaceTopArray[4] * AppVars.MaxHeightPdf,

                                    spaceLeftArray[4] * AppVars.MaxWidthPdf + cnt * csSize,

                                    spaceTopArray[4] * AppVars.MaxHeightPdf + highRect * AppVars.MaxHeightPdf + 10, gridPaint);
                        }
                        for(int i5=0;i5<5;i5++) {

                            // Each chart is split into five bands. The four inner lines are
                            // labelled from the upper limit down, in steps of one fifth of the
                            // range.
                            int sodesHeight = (int) ((highRect * AppVars.MaxHeightPdf)  / 5);
                            int yAx;
                            int yAx2;
                            if(i5==0){
                                yAx=Integer.parseInt(trendCentrepdf[0]);
                                // This is integer division: upper 250 and lower 40 give a step of
                                // 42, so the labels are 208, 166, 124 and 82.
                                yAx2=(Integer.parseInt(trendCentrepdf[0])-Integer.parseInt(trendCentrepdf[2]))/5;
                            }
                            else if(i5==1){
                                yAx=  Integer.parseInt(trendCentrepdf[3]);
                                 yAx2= (Integer.parseInt(trendCentrepdf[3])-Integer.parseInt(trendCentrepdf[5]))/5;
                            }
                            else if(i5==2){
                                 yAx=  Integer.parseInt(trendCentrepdf[6]);
                                yAx2=  (Integer.parseInt(trendCentrepdf[6])-Integer.parseInt(trendCentrepdf[11]))/5;
                            }
                            else if(i5==3){
                                yAx=  Integer.parseInt(trendCentrepdf[12]);
                                 yAx2= (Integer.parseInt(trendCentrepdf[12])-Integer.parseInt(trendCentrepdf[16]))/5;
                            }
                            else if(i5==4){
                                yAx=  Integer.parseInt(trendCentrepdf[17]);
                                 yAx2=  (Integer.parseInt(trendCentrepdf[17])-Integer.parseInt(trendCentrepdf[20]))/5;
                            }
                            else {
                                yAx = 0;
                                yAx2 = 0;
                            }


                            int beats=12;
                            // Vertical grid lines sit every twelfth of the chart width, matching
                            // the time ticks.
                            float size12 =  (widthRect* AppVars.MaxWidthPdf/ beats);
                            for (int i6 = 1; i6 < 5; i6++) {

                                tickPaint.setColor(Trends.getChartColors(Trends.this)[trendColorIndPdf[i5]]);

                                // Scale text size follows getEcgPaperSpeed(), at 4 points per
                                // unit.
                                tickPaint.setTextSize(Trends.getEcgPaperSpeed() * 4);

                                pdfCanvas.drawText( String.valueOf(yAx - (i6 * yAx2)), spaceLeftArray[i5] * AppVars.MaxWidthPdf + (widthRect * AppVars.MaxWidthPdf) + 5, (spaceTopArray[i5] * AppVars.MaxHeightPdf) + i6 * sodesHeight + 5, tickPaint);

                                pdfCanvas.drawText( "-", spaceLeftArray[i5] * AppVars.MaxWidthPdf + (widthRect * AppVars.MaxWidthPdf), (spaceTopArray[i5] * AppVars.MaxHeightPdf) + i6 * sodesHeight + 4, tickPaint);


                                pdfCanvas.drawLine(

                                        (spaceLeftArray[i5] * AppVars.MaxWidthPdf),
                                        (spaceTopArray[i5] * AppVars.MaxHeightPdf) + i6 * sodesHeight,


                                        (spaceLeftArray[i5] * AppVars.MaxWidthPdf) + (widthRect * AppVars.MaxWidthPdf) - 1,

                                        (spaceTopArray[i5] * AppVars.MaxHeightPdf) + i6 * sodesHeight,
                                        axisPaint);

                                for (int i7 = 0; i7 <= size12; i7++) {
                                    pdfCanvas.drawLine((spaceLeftArray[i5] * AppVars.MaxWidthPdf) + i7 * size12,
                                            (spaceTopArray[i5] * AppVars.MaxHeightPdf) + i6,


                                            (spaceLeftArray[i5] * AppVars.MaxWidthPdf) + i7 * size12,

                                            spaceTopArray[i5] * AppVars.MaxHeightPdf + (i6 + (highRect * AppVars.MaxHeightPdf - 4)), axisPaint);

                                }

                            }
                        }

                    }

                    AppVars.strHspNamePdf = patientPdfList.get(patientPos).getHospitalName();
                    String ptName = "Name: " + patientPdfList.get(patientPos).getpName() + "..";
                    // The name is cut to 20 characters, counting the "Name: " prefix and ".."
                    // suffix. A name of 12 characters or fewer keeps the full "..", while longer
                    // ones keep at most 14 name characters.
                    AppVars.strPtNamePdf = ptName.substring(0, Math.min(ptName.length(), 20));
                    AppVars.strPtIdpdf = "ID: " + patientPdfList.get(patientPos).getPtId();
                    AppVars.strAgePtPdf = patientPdfList.get(patientPos).getpAge() + "/" + patientPdfList.get(patientPos).getpSex();
                    // pageNo is only incremented in this task, so footer numbering continues from
                    // its value before the task.
                    pageNo++;

                    // The portrait frame runs 5..590 by 5..840 and the landscape frame 5..837 by
                    // 5..590. The header band ends at y 50 and is split at y 25, with the logo
                    // left of x 80.
                    if (AppVars.pdfMod == 0) {
                        pdfCanvas.drawLine(5, 5,
                                590, 5, borderPaint);
                        pdfCanvas.drawLine(5, 840,
                                590, 840, borderPaint);
                        pdfCanvas.drawLine(5, 5,
                                5, 840, borderPaint);
                        pdfCanvas.drawLine(590, 5,
                                590, 840, borderPaint);


                        pdfCanvas.drawLine(80, 5,
                                80, 50, borderPaint);

                        pdfCanvas.drawLine(80, 25,
                                590, 25, borderPaint);

                        pdfCanvas.drawText(AppVars.strHspNamePdf, 255, 20, headerPaint);
                        pdfCanvas.drawText(AppVars.strPtIdpdf, 85, 40, blackTextPaint);
                        pdfCanvas.drawText(AppVars.strPtNamePdf, 150, 40, blackTextPaint);
                        pdfCanvas.drawText(AppVars.strAgePtPdf, 335, 40, blackTextPaint);

                        Date Cdate_date = Calendar.getInstance().getTime();
                        // This is the date the PDF is made, not the recording date. The month name
                        // follows the default locale of SimpleDateFormat.
                        String formatted_data = "Date: " + new SimpleDateFormat("dd-MMM-yyyy").format(Cdate_date);

                        pdfCanvas.drawText(formatted_data, 480, 40, blackTextPaint);


                        pdfCanvas.drawBitmap(logoBitmap, 10, 20,
                                blackTextPaint);

                        pdfCanvas.drawLine(5, 50,
                                590, 50, borderPaint);


                    } else {

                        pdfCanvas.drawLine(5, 5,
                                837, 5, borderPaint);
                        pdfCanvas.drawLine(5, 590,
                                837, 590, borderPaint);
                        pdfCanvas.drawLine(5, 5,
                                5, 590, borderPaint);
                        pdfCanvas.drawLine(837, 5,
                                837, 590, borderPaint);

                        pdfCanvas.drawLine(80, 5,
                                80, 50, borderPaint);

                        pdfCanvas.drawLine(80, 25,
                                837, 25, borderPaint);
                        pdfCanvas.drawText(AppVars.strHspNamePdf, 450, 20, headerPaint);
                        pdfCanvas.drawText(AppVars.strPtIdpdf, 85, 40, blackTextPaint);
                        pdfCanvas.drawText(AppVars.strPtNamePdf, 250, 40, blackTextPaint);
                        pdfCanvas.drawText(AppVars.strAgePtPdf, 475, 40, blackTextPaint);

                        Date Cdate_date = Calendar.getInstance().getTime();
                        String formatted_data = "Date: " + new SimpleDateFormat("dd-MMM-yyyy").format(Cdate_date);

                        pdfCanvas.drawText(formatted_data, 680, 40, blackTextPaint);

                        pdfCanvas.drawBitmap(logoBitmap, 10, 20,
                                blackTextPaint);

                        pdfCanvas.drawLine(5, 50,
                                837,
                                50, borderPaint);


                    }

                    int chartPage = Trends.getChartPage(Trends.this);

                    // Both divisions are done on ints before widening. 691 / 690 and 580 / 488
                    // each give 1, so every column advances leftSide by exactly one point in
                    // either orientation.
                    float spanTrendPdf = 691 / Trends.getChartPage(Trends.this);

                    if (AppVars.pdfMod==0)
                    {
                        spanTrendPdf = 580 / Trends.getChartPage(Trends.this);
                    }

                    float plottingValueTrend = 0f;

                    // heights of the first sample of each chart
                    for (int i3 = 0; i3 < rectCharPdf.length; i3++) {
                        // Seeds each chart's height from its first column before the column loop.
                        // The value minus the scale minimum is clamped at 0, then scaled to the
                        // chart: minimum 0, maximum 200 and value 100 on a 100-point chart give
                        // 50.
                        plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(i3)][0];
                        float scaleX = plottingValueTrend - Trends.getScaleMatrix(Trends.this)[i3][0];
                        if (scaleX < 0f) {
                            scaleX = 0f;
                        } else if (scaleX > Trends.getScaleMatrix(Trends.this)[i3][1]) {
                            scaleX = Trends.getScaleMatrix(Trends.this)[i3][1];
                        }
                        Trends.getPlotHeights(Trends.this)[i3] = highRect * AppVars.MaxHeightPdf * scaleX
                                / (Trends.getScaleMatrix(Trends.this)[i3][1] - Trends.getScaleMatrix(Trends.this)[i3][0]);
                        if (Trends.getPlotHeights(Trends.this)[i3] > highRect * AppVars.MaxHeightPdf) {
                            Trends.getPlotHeights(Trends.this)[i3] = highRect * AppVars.MaxHeightPdf;
                        }
                    }

                    float leftSide = rectCharPdf[0].left;
                    int channelHeads = 0;
                    for (int timeCount = 0; timeCount < chartPage; timeCount++) {
                        for (int plottingValue = 0; plottingValue < rectCharPdf.length; plottingValue++) {

                            // number of curves drawn in this chart
                            if (plottingValue == 2) {
                                // Curve count per chart: chart 2 draws three, chart 3 one or three
                                // depending on getBREtco2, chart 4 two when getTemp is 2, and the
                                // others one.
                                channelHeads = 3;
                            } else if (plottingValue == 3) {
                                if (Trends.getSession(Trends.this).getBREtco2() == 0) {
                                    channelHeads = 1;
                                } else if (Trends.getSession(Trends.this).getBREtco2() == 1) {
                                    channelHeads = 3;
                                }
                            } else if (plottingValue == 4 && Trends.getSession(Trends.this).getTemp() == 2) {
                                channelHeads = 2;
                            } else {
                                channelHeads = 1;
                            }

                            for (int subPlotCnt = 0; subPlotCnt < channelHeads; subPlotCnt++) {

                                if (plottingValue == 2) {
                                    // The three curves of chart 2 are four parameter rows apart
                                    // (+0, +4, +8). noDataValue and 301 both plot as 0.
                                    plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue) + subPlotCnt * 4][timeCount];
                                    if (plottingValueTrend == noDataValue) {
                                        plottingValueTrend = 0f;
                                    }
                                    if (plottingValueTrend == 301f) {
                                        plottingValueTrend = 0f;
                                    }
                                    if (subPlotCnt == 1) {
                                        curvePaint.setColor(Trends.getDColor(Trends.this));
                                    } else if (subPlotCnt == 2) {
                                        curvePaint.setColor(Trends.getMColor(Trends.this));
                                    } else {
                                        curvePaint.setColor(Trends.getChartColors(Trends.this)[plottingValue]);
                                    }
                                } else if (plottingValue == 3) {
                                    if (Trends.getSession(Trends.this).getBREtco2() == 0) {
                                        if (subPlotCnt == 0) {
                                            plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue)][timeCount];
                                            if (plottingValueTrend == 0f || plottingValueTrend == 255f) {
                                                plottingValueTrend = 0f;
                                            }
                                            curvePaint.setColor(Trends.getChartColors(Trends.this)[plottingValue]);
                                        }
                                    } else if (subPlotCnt == 0) {
                                        // For chart 3 with three curves, the curves read the rows
                                        // before, at and after its selected row. 255 marks a
                                        // missing value.
                                        plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue) - 1][timeCount];
                                        if (plottingValueTrend == 0f || plottingValueTrend == 255f) {
                                            curvePaint.setColor(Trends.getBrColor(Trends.this));
                                        }
                                    } else if (subPlotCnt == 1) {
                                        plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue)][timeCount];
                                        if (plottingValueTrend == 255f) {
                                            plottingValueTrend = 0f;
                                        }
                                        curvePaint.setColor(Trends.getEtColor(Trends.this));
                                    } else if (subPlotCnt == 2) {
                                        plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue) + 1][timeCount];
                                        if (plottingValueTrend == 255f) {
                                            plottingValueTrend = 0f;
                                        }
                                        curvePaint.setColor(Trends.getIColor(Trends.this));
                                    } else {
                                        plottingValueTrend = 0f;
                                    }
                                } else if (plottingValue == 4) {
                                    if (Trends.getSession(Trends.this).getTemp() == 2) {
                                        if (subPlotCnt == 0) {
                                            plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue)][timeCount];
                                            if (plottingValueTrend == 0f) {
                                                plottingValueTrend = 0f;
                                            }
                                            curvePaint.setColor(Trends.getChartColors(Trends.this)[plottingValue]);
                                        } else {
                                            plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue) + 1][timeCount];
                                            if (plottingValueTrend == 0f) {
                                                plottingValueTrend = 0f;
                                            }
                                            curvePaint.setColor(Trends.getT2Color(Trends.this));
                                        }
                                    } else if (Trends.getSession(Trends.this).getTemp() == 1) {
                                        plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue)][timeCount];
                                        if (plottingValueTrend == 0f) {
                                            plottingValueTrend = 0f;
                                        }
                                        curvePaint.setColor(Trends.getT2Color(Trends.this));
                                    } else if (Trends.getSession(Trends.this).getTemp() == 2) {
                                        plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue)][timeCount];
                                        if (plottingValueTrend == 0f) {
                                            plottingValueTrend = 0f;
                                        }
                                        curvePaint.setColor(Trends.getT1Color(Trends.this));
                                    } else {
                                        plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue)][timeCount];
                                        if (plottingValueTrend == 0f) {
                                            plottingValueTrend = 0f;
                                        }
                                        curvePaint.setColor(Trends.getChartColors(Trends.this)[plottingValue]);
                                    }
                                } else {
                                    plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue)][timeCount];
                                    curvePaint.setColor(Trends.getChartColors(Trends.this)[plottingValue]);
                                }

                                float scaleX = plottingValueTrend - Trends.getScaleMatrix(Trends.this)[plottingValue][0];
                                if (scaleX < 0f)
                                {
                                    scaleX = 0f;
                                } else if (scaleX > Trends.getScaleMatrix(Trends.this)[plottingValue][1]) {

                                    scaleX = Trends.getScaleMatrix(Trends.this)[plottingValue][1];
                                }

                                int heightIndex;
                                if (channelHeads > 1) {
                                    // For multi-curve charts this reduces to rectCharPdf.length +
                                    // subPlotCnt, so charts 2, 3 and 4 all store their extra
                                    // curves in rows 5, 6 and 7. The height and last-Y arrays need
                                    // at least rectCharPdf.length + 3 rows.
                                    heightIndex = rectCharPdf.length - plottingValue + subPlotCnt + plottingValue;
                                } else {
                                    heightIndex = plottingValue;
                                }

                                Trends.getPlotHeights(Trends.this)[heightIndex] = highRect * AppVars.MaxHeightPdf * scaleX
                                        / (Trends.getScaleMatrix(Trends.this)[plottingValue][1] - Trends.getScaleMatrix(Trends.this)[plottingValue][0]);
                                if (Trends.getPlotHeights(Trends.this)[heightIndex] > highRect * AppVars.MaxHeightPdf) {
                                    Trends.getPlotHeights(Trends.this)[heightIndex] = highRect * AppVars.MaxHeightPdf;
                                }

                                RectF chartRect = rectCharPdf[plottingValue];
                                lastPlotY[heightIndex][subPlotCnt] = Trends.getPlotHeights(Trends.this)[heightIndex];
                                // lastPlotY was just set to the current height, so the comparison
                                // holds and lineOffset is -1. Each column then draws a one-point
                                // mark from bottom - height + 1 to bottom - height: height 40 on a
                                // bottom of 300 gives a stroke from y 261 to y 260.
                                int lineOffset = lastPlotY[heightIndex][subPlotCnt] == Trends.getPlotHeights(Trends.this)[heightIndex] ? -1 : 1;

                                // A height of 0, from missing data or a value at or below the
                                // scale minimum, leaves this column blank for that curve.
                                if (Trends.getPlotHeights(Trends.this)[heightIndex] != 0f)
                                {
                                    pdfCanvas.drawLine(leftSide, chartRect.bottom - (lastPlotY[heightIndex][subPlotCnt] + lineOffset),
                                            leftSide, chartRect.bottom - Trends.getPlotHeights(Trends.this)[heightIndex], curvePaint);
                                }
                            }
                        }

                        // leftSide stops advancing at the right edge of chart 0, so any further
                        // columns are drawn on that edge.
                        if (leftSide <= rectCharPdf[0].width() + rectCharPdf[0].left) {
                            leftSide += spanTrendPdf;
                        }
                    }

                    markerPaint.setColor(Trends.getMarkerColor(Trends.this));

                    AppVars.isArrayFull = false;



                    if (AppVars.pdfMod == 0) {
                        pdfCanvas.drawText(AppVars.strStartDatepdf, 55, 800, blackTextPaint);


                        pdfCanvas.drawText(AppVars.strEndDatePdf, 470, 800, blackTextPaint);
                        pdfCanvas.drawText( AppVars.APP_PDF_VER, AppVars.MaxWidthPdf-versionTextOffset, 835, footerPaint);
                        pdfCanvas.drawText("Device: Vitalon "+ AppVars.DEVICE_SERIAL_FROM_API, 8, 835, footerPaint);
                        pdfCanvas.drawText("Page: "+pageNo, AppVars.MaxWidthPdf / 2, 835, footerPaint);

                        pdfCanvas.drawText("Minutes", AppVars.MaxWidthPdf / 2, 800, footerPaint);
                    } else {


                        pdfCanvas.drawText( AppVars.strStartDatepdf, 55, 570, blackTextPaint);
                        pdfCanvas.drawText( AppVars.strEndDatePdf, 690, 570, blackTextPaint);
                        pdfCanvas.drawText( AppVars.APP_PDF_VER, AppVars.MaxWidthPdf-versionTextOffset, 587, footerPaint);
                        pdfCanvas.drawText("Page: "+pageNo, AppVars.MaxWidthPdf / 2, 587, footerPaint);

                        pdfCanvas.drawText("Device: Vitalon "+ AppVars.DEVICE_SERIAL_FROM_API, 8, 587, footerPaint);

                        pdfCanvas.drawText("Minutes", AppVars.MaxWidthPdf / 2, 567, footerPaint);
                    }


                    // finish drawing on page
                    pdfDocument.finishPage(page);

                    File sdCard = Environment.getExternalStorageDirectory();

                    rootDir = new File(sdCard, "/trend_File");

                    /**
                     * Paths for the files
                     */
                    if (!rootDir.exists()) rootDir.mkdir();
                    // mkdir creates one level only, so the root, "All Pages" and the patient
                    // folder must be created in this order.
                    allPagesDir = new File(rootDir + "/All Pages");
                    if (!allPagesDir.exists()) allPagesDir.mkdir();
                    // Patient name and ID are joined with no separator.
                    patientDir = new File(allPagesDir.getAbsolutePath() + "/" + patientPdfList.get(patientPos).getpName() + patientPdfList.get(patientPos).getPtId());
                    if (!patientDir.exists())
                        patientDir.mkdir();


                    // The same file name is used for every page of this patient and print mode, so
                    // each write replaces the earlier file.
                    pdfFile = new File(String.valueOf(patientDir) + "/" + AppVars.PrintMode+"_"+ patientPdfList.get(patientPos).getpName() + "_" + patientPdfList.get(patientPos).getPtId() + "_trend.pdf");

                    // A createNewFile failure is only logged, and rendering carries on.
                    if (!pdfFile.exists()) {
                        try {
                            pdfFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    Trends.getSession(Trends.this).setPathSecond(pdfFile.getAbsolutePath());
                    // Adds pageCount entries for each rendered page, all pointing to the same file
                    // and carrying this page's 0-based number.
                    for (int i12 = 0; i12 < pageCount; i12++) {

                        ModelPdf mModelPdf = new ModelPdf();

                        mModelPdf.setTrendFilePath(pdfFile);
                        mModelPdf.setTrendPathStr(pdfFile.getAbsolutePath());
                        mModelPdf.setTotalPage(totalPages);
                        mModelPdf.setNumberOfpage(pageNumber);



                        mModelPdf.setPtCreatepdf(AppVars.strPtNamePdf);

                        mModelPdf.setPtId(AppVars.strPtIdpdf);


                        exportPdfFileList.add(mModelPdf);



                    }
                    try {
                        // Writing inside the loop rewrites the file with every page finished so
                        // far. An IOException here is ignored and the next page is still rendered.
                        pdfDocument.writeTo(new FileOutputStream(pdfFile));
                    } catch (IOException e) {
                    }

                }


            } catch (FileNotFoundException e) {
                // A missing td.dat or date.dat ends rendering before any page is drawn.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after the loop whether it ended normally, by cancel or after a caught file
            // error. The closed document is returned.
            pdfDocument.close();
            return pdfDocument;
        }


    }




}
