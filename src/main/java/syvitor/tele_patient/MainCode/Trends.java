package syvitor.tele_patient.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import syvitor.tele_patient.Adapters.AdapterPdf;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelStEcg;

/**
 * This screen is also the click listener and the receiver of the three project callbacks named
 * here. Nearly all of its state is public and is reached through the static accessor pairs below,
 * which take the instance as an argument.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack,
        TrendBufferFilled {
    /**
     * This field is static, so every Trends instance shares one value. It also outlives an
     * activity that is recreated while the process stays alive. getChartScale and setChartScale
     * reach it without any instance.
     */
    public static float chartScale;
    public TextView hrValueText;
    public Dialog infoDialog;
    public TextView spo2ValueText;
    public TextView respValueText;
    public int rangeStartYear;
    public GestureDetector gestureDetector;
    public TextView tempValueText;
    public int rangeStartMonth;
    public int sampleIndex;
    public TextView nibpValueText;
    public int rangeStartDay;
    public TextView etco2ValueText;
    public int rangeEndYear;
    public int rangeEndMonth;
    public Bitmap trendBitmap;
    public int rangeEndDay;
    public int selectedPosition;
    public Bitmap backgroundBitmap;
    public int rangeType;
    public float touchStartX;
    public Button backButton;
    public float touchStartY;
    public Button pauseButton;
    public float touchEndX;
    public Button exportButton;
    public int chartWidth;
    public Bitmap gridBitmap;
    public Button shareButton;
    public int chartHeight;
    public Button okButton;
    public Button closeButton;
    public CheckBox autoScaleCheck;
    public float touchEndY;
    public CheckBox invertCheck;
    public SessionManagement sessionManager;
    public TextView hrTrendText;
    public float pinchScale;
    public int rowHeight;
    public Context context;
    public TextView spo2TrendText;
    public SharedPreferences prefs;
    public int scrollPosition;
    public TextView respTrendText;
    public SharedPreferences.Editor prefsEditor;
    public TextView tempTrendText;
    public ChartSurfaceView trendView;
    public TextView co2TrendText;
    public File allPagesDir;
    public LinearLayout chartLayout;
    public File trendDir;
    public TextView ibpTrendText;
    public File pdfFile;
    public File patientDir;
    public ProgressDialog progressDialog;
    public String exportPath;
    public LinearLayout legendLayout;
    public String fileNamePrefix;
    public ArrayList<ModelStEcg> stEcgList;
    public Paint gridPaint;
    public TextView hrLimitText;
    public Paint axisPaint;
    public TextView spo2LimitText;
    public TextView respLimitText;
    public int pageIndex;
    public Paint textPaint;
    public TextView tempLimitText;
    public TextView co2LimitText;
    public int pageCount;
    public Paint hrPaint;
    public TextView nibpLimitText;
    public AdapterPdf pdfAdapter;
    public Paint spo2Paint;
    public Paint respPaint;
    public CheckBox hrCheckBox;
    public InputStream ecgInputStream;
    public int viewWidth;
    public Paint tempPaint;
    public CheckBox spo2CheckBox;
    public TextView startDateText;
    public int viewHeight;
    public Paint nibpPaint;
    public CheckBox respCheckBox;
    public TextView endDateText;
    public PResolver resolver;
    public Paint ibpPaint;
    public CheckBox tempCheckBox;
    public Paint co2Paint;
    public TextView doctorText;
    public String dateLabel;
    public Paint labelPaint;
    public InputStreamReader ecgReader;
    public TextView patientNameText;
    public CheckBox nibpCheckBox;
    public BufferedReader bufferedReader;
    public TextView deviceText;
    public CheckBox ibp1CheckBox;
    public byte[] readBuffer;
    public Paint markerPaint;
    public CheckBox ibp2CheckBox;
    public byte[] pageBytes;
    public CheckBox co2CheckBox;
    public Paint backgroundPaint;
    public Dialog exportDialog;
    public Dialog loadingDialog;
    /**
     * A StringBuffer synchronizes each of its own calls. A sequence of appends from two threads
     * can still interleave.
     */
    public StringBuffer lineBuffer;
    public Dialog settingsDialog;
    public BottomSheetDialog bottomSheet;
    public TextView pageText;
    public Dialog helpDialog;
    public Dialog shareDialog;
    /**
     * These final fields must be assigned exactly once while the instance is built, and there are
     * no setters for them. Final fixes only the reference, though: the arrays and lists they hold
     * can still be changed in place.
     */
    public final int leftMargin;
    public final int topMargin;
    public final int bottomMargin;
    public final int[][] hrScaleTable;
    public final int[][] spo2ScaleTable;
    public final int[][] respScaleTable;
    public final int[][] tempScaleTable;
    public final int[][] co2ScaleTable;
    public final int[][] nibpScaleTable;
    public final String[] leadNames;
    public final int[][] ibpScaleTable;
    public final int[][] ibp2ScaleTable;
    public final int[][] alarmColors;
    public final int[][] limitColors;
    public final String[] paramNames;
    public final int[] lineColors;
    public final int gridColor;
    public final int axisColor;
    public final int textColor;
    public final int hrColor;
    public final int spo2Color;
    public final int respColor;
    public final int tempColor;
    public final int nibpColor;
    public final int ibpColor;
    public final int co2Color;
    public final int markerColor;
    public final int alarmColor;
    public final int highlightColor;
    public final int labelColor;
    public final int selectionColor;
    public final String emptyValue;
    public final int maxHr;
    public final int minHr;
    public final int maxSpo2;
    public final int minSpo2;
    public final int maxResp;
    public final int minResp;
    public final int maxTemp;
    public final float lineWidth;
    public final int chartPadding;
    public final int textSize;
    public final float[] dashIntervals;
    /**
     * The field is final, but the list it holds is mutable, so items can still be added and
     * removed. A null entry would fail when unboxed to int.
     */
    public final ArrayList<Integer> selectedParams;
    public final int maxPoints;
    public final String hrUnit;
    public final String spo2Unit;
    public final String respUnit;
    public final String tempUnit;
    public final String nibpUnit;
    public final String co2Unit;
    public final String ibpUnit;
    public final String dateFormat;
    public final boolean debugMode;
    /**
     * A TreeMap keeps its String keys in natural order, that is, by UTF-16 code units. Iteration
     * follows that sorted order, not insertion order, and a duplicate key replaces the earlier
     * index.
     */
    public final TreeMap<String, Integer> leadIndexMap;
    public final double sampleRate;
    public final int samplesPerPage;
    public final int pageMargin;
    public final byte[] headerBytes;
    public final boolean isTablet;
    public final int[][] colorTable;
    public final int[][] limitTable;
    public final ArrayList<ModelEcgItemsPdf> ecgItems;
    public final ArrayList<ModelEcgItemsPdf> amplitudeItems;
    public float chartLeft;
    public float chartTop;
    public float chartRight;
    public float chartBottom;
    public float[][] trendPoints;
    public boolean isZoomed;
    public boolean isDragging;
    public String selectedDate;
    public ArrayList<ModelPdf> pdfList;
    public ArrayList<ModelPdf> filteredPdfList;
    public double zoomLevel;
    public List<Integer> pageNumbers;
    public String emrId;
    public boolean hasData;
    public int pageOffset;
    public String patientName;
    public boolean showGrid;
    public boolean showMarkers;
    public boolean paused;
    public float lastTouchX;
    public float lastTouchY;
    public boolean isPdfMode;
    public int selectedLeadIndex;
    /**
     * This field is volatile, so a value written through setRunning on one thread is seen by
     * another thread polling isRunning. Only the single read or write is atomic; a check followed
     * by a set is not.
     */
    public volatile boolean running;
    public Thread workerThread;
    public boolean exporting;
    public boolean exportReady;
    public boolean isHighlighted;
    public boolean isClosed;
    public boolean hasNibpSamples;
    public boolean isLoading;
    public boolean isPrinting;
    public int writeIndex;
    public int readIndex;
    public int totalSamples;
    public int lineCount;
    public boolean isSelectionMode;
    public boolean isScrollingEnabled;
    public InputStream pdfInputStream;

    /**
     * Each static setter stores one field and returns the same value, so a caller can assign and
     * use it in a single expression. No setter validates its argument or has any other effect.
     */
    public static int setSelectedPosition(Trends trends, int value) {
        trends.selectedPosition = value;
        return value;
    }

    public static CheckBox getNibpCheckBox(Trends trends) {
        return trends.nibpCheckBox;
    }

    public static TextView getSpo2TrendText(Trends trends) {
        return trends.spo2TrendText;
    }

    /**
     * This only stores the reference. The stream it replaces is not closed here, so closing it
     * stays with whoever opened it.
     */
    public static InputStream setPdfInputStream(Trends trends, InputStream stream) {
        trends.pdfInputStream = stream;
        return stream;
    }

    /**
     * This forwards to the instance method with the canvas it was given. Whatever that method
     * draws ends up on this canvas.
     */
    public static void invokeDrawTrendChart(Trends trends, Canvas canvas) {
        trends.drawTrendChart(canvas);
    }

    public static CheckBox setNibpCheckBox(Trends trends, CheckBox checkBox) {
        trends.nibpCheckBox = checkBox;
        return checkBox;
    }

    public static TextView getRespTrendText(Trends trends) {
        return trends.respTrendText;
    }

    public static InputStreamReader getEcgReader(Trends trends) {
        return trends.ecgReader;
    }

    /**
     * This is the same forwarding for drawTrends.
     */
    public static void invokeDrawTrends(Trends trends, Canvas canvas) {
        trends.drawTrends(canvas);
    }

    public static CheckBox getHrCheckBox(Trends trends) {
        return trends.hrCheckBox;
    }

    public static TextView getHrTrendText(Trends trends) {
        return trends.hrTrendText;
    }

    /**
     * The previous reader is not closed by this call. Closing the reader also closes the stream it
     * wraps.
     */
    public static InputStreamReader setEcgReader(Trends trends, InputStreamReader reader) {
        trends.ecgReader = reader;
        return reader;
    }

    public static Bitmap getGridBitmap(Trends trends) {
        return trends.gridBitmap;
    }

    public static CheckBox setHrCheckBox(Trends trends, CheckBox checkBox) {
        trends.hrCheckBox = checkBox;
        return checkBox;
    }

    public static TextView getCo2TrendText(Trends trends) {
        return trends.co2TrendText;
    }

    public static BufferedReader getBufferedReader(Trends trends) {
        return trends.bufferedReader;
    }

    public static float getLastTouchX(Trends trends) {
        return trends.lastTouchX;
    }

    public static CheckBox getSpo2CheckBox(Trends trends) {
        return trends.spo2CheckBox;
    }

    public static TextView getStartDateText(Trends trends) {
        return trends.startDateText;
    }

    /**
     * This has the same ownership rule as the other stream setters: the BufferedReader it replaces
     * is left open by this call.
     */
    public static BufferedReader setBufferedReader(Trends trends, BufferedReader reader) {
        trends.bufferedReader = reader;
        return reader;
    }

    public static float setLastTouchX(Trends trends, float value) {
        trends.lastTouchX = value;
        return value;
    }

    public static CheckBox setSpo2CheckBox(Trends trends, CheckBox checkBox) {
        trends.spo2CheckBox = checkBox;
        return checkBox;
    }

    public static TextView getEndDateText(Trends trends) {
        return trends.endDateText;
    }

    /**
     * The caller gets the buffer itself. A read into it overwrites what the activity sees in
     * readBuffer.
     */
    public static byte[] getReadBuffer(Trends trends) {
        return trends.readBuffer;
    }

    public static float getLastTouchY(Trends trends) {
        return trends.lastTouchY;
    }

    public static CheckBox getRespCheckBox(Trends trends) {
        return trends.respCheckBox;
    }

    public static TextView getNibpValueText(Trends trends) {
        return trends.nibpValueText;
    }

    public static byte[] setReadBuffer(Trends trends, byte[] buffer) {
        trends.readBuffer = buffer;
        return buffer;
    }

    public static float setLastTouchY(Trends trends, float value) {
        trends.lastTouchY = value;
        return value;
    }

    public static CheckBox setRespCheckBox(Trends trends, CheckBox checkBox) {
        trends.respCheckBox = checkBox;
        return checkBox;
    }

    public static TextView getTempTrendText(Trends trends) {
        return trends.tempTrendText;
    }

    public static StringBuffer getLineBuffer(Trends trends) {
        return trends.lineBuffer;
    }

    public static Bitmap getTrendBitmap(Trends trends) {
        return trends.trendBitmap;
    }

    public static CheckBox getTempCheckBox(Trends trends) {
        return trends.tempCheckBox;
    }

    public static TextView getTempValueText(Trends trends) {
        return trends.tempValueText;
    }

    /**
     * This replaces the whole buffer. Text appended to the old one is no longer reachable through
     * lineBuffer.
     */
    public static StringBuffer setLineBuffer(Trends trends, StringBuffer buffer) {
        trends.lineBuffer = buffer;
        return buffer;
    }

    public static TextView getRespLimitText(Trends trends) {
        return trends.respLimitText;
    }

    public static CheckBox setTempCheckBox(Trends trends, CheckBox checkBox) {
        trends.tempCheckBox = checkBox;
        return checkBox;
    }

    public static TextView getIbpTrendText(Trends trends) {
        return trends.ibpTrendText;
    }

    public static byte[] getPageBytes(Trends trends) {
        return trends.pageBytes;
    }

    public static Bitmap getBackgroundBitmap(Trends trends) {
        return trends.backgroundBitmap;
    }

    public static boolean setPdfMode(Trends trends, boolean value) {
        trends.isPdfMode = value;
        return value;
    }

    public static TextView getNibpLimitText(Trends trends) {
        return trends.nibpLimitText;
    }

    /**
     * This stores the caller's array without copying it. Changes the caller makes afterward show
     * through pageBytes.
     */
    public static byte[] setPageBytes(Trends trends, byte[] bytes) {
        trends.pageBytes = bytes;
        return bytes;
    }

    public static int setSelectedLeadIndex(Trends trends, int index) {
        trends.selectedLeadIndex = index;
        return index;
    }

    public static String getPatientName(Trends trends) {
        return trends.patientName;
    }

    public static BottomSheetDialog getBottomSheet(Trends trends) {
        return trends.bottomSheet;
    }

    public static int getWriteIndex(Trends trends) {
        return trends.writeIndex;
    }

    public static Dialog getExportDialog(Trends trends) {
        return trends.exportDialog;
    }

    public static String getEmptyValue(Trends trends) {
        return trends.emptyValue;
    }

    public static BottomSheetDialog setBottomSheet(Trends trends, BottomSheetDialog dialog) {
        trends.bottomSheet = dialog;
        return dialog;
    }

    public static int setWriteIndex(Trends trends, int index) {
        trends.writeIndex = index;
        return index;
    }

    public static Dialog setExportDialog(Trends trends, Dialog dialog) {
        trends.exportDialog = dialog;
        return dialog;
    }

    public static TextView getCo2LimitText(Trends trends) {
        return trends.co2LimitText;
    }

    public static TextView getTempLimitText(Trends trends) {
        return trends.tempLimitText;
    }

    public static TextView getHrLimitText(Trends trends) {
        return trends.hrLimitText;
    }

    public static Dialog getHelpDialog(Trends trends) {
        return trends.helpDialog;
    }

    public static TextView getDeviceText(Trends trends) {
        return trends.deviceText;
    }

    public static TextView getSpo2LimitText(Trends trends) {
        return trends.spo2LimitText;
    }

    public static int getReadIndex(Trends trends) {
        return trends.readIndex;
    }

    public static Dialog setHelpDialog(Trends trends, Dialog dialog) {
        trends.helpDialog = dialog;
        return dialog;
    }

    public static SessionManagement getSessionManager(Trends trends) {
        return trends.sessionManager;
    }

    public static boolean setScrollingEnabled(Trends trends, boolean value) {
        trends.isScrollingEnabled = value;
        return value;
    }

    public static int setReadIndex(Trends trends, int index) {
        trends.readIndex = index;
        return index;
    }

    public static TextView getHrValueText(Trends trends) {
        return trends.hrValueText;
    }

    public static SessionManagement setSessionManager(Trends trends, SessionManagement management) {
        trends.sessionManager = management;
        return management;
    }

    public static boolean setSelectionMode(Trends trends, boolean value) {
        trends.isSelectionMode = value;
        return value;
    }

    public static int setTotalSamples(Trends trends, int count) {
        trends.totalSamples = count;
        return count;
    }

    public static TextView setHrValueText(Trends trends, TextView view) {
        trends.hrValueText = view;
        return view;
    }

    /**
     * The paused field is a plain field. Unlike running, a change to it made on one thread carries
     * no visibility guarantee for reads on another thread.
     */
    public static boolean isPaused(Trends trends) {
        return trends.paused;
    }

    /**
     * This returns the live list as a raw ArrayList. Anything added through it compiles without a
     * type check and only fails later, when an element is cast to ModelEcgItemsPdf.
     */
    public static ArrayList getEcgItems(Trends trends) {
        return trends.ecgItems;
    }

    public static int getLineCount(Trends trends) {
        return trends.lineCount;
    }

    public static TextView getSpo2ValueText(Trends trends) {
        return trends.spo2ValueText;
    }

    public static boolean setPaused(Trends trends, boolean value) {
        trends.paused = value;
        return value;
    }

    public static TextView getEtco2ValueText(Trends trends) {
        return trends.etco2ValueText;
    }

    public static int setLineCount(Trends trends, int count) {
        trends.lineCount = count;
        return count;
    }

    public static TextView setSpo2ValueText(Trends trends, TextView view) {
        trends.spo2ValueText = view;
        return view;
    }

    public static boolean setExporting(Trends trends, boolean value) {
        trends.exporting = value;
        return value;
    }

    /**
     * This is the same raw, live-list contract as getEcgItems.
     */
    public static ArrayList getAmplitudeItems(Trends trends) {
        return trends.amplitudeItems;
    }

    public static int getChartHeight(Trends trends) {
        return trends.chartHeight;
    }

    public static TextView getRespValueText(Trends trends) {
        return trends.respValueText;
    }

    public static Dialog getLoadingDialog(Trends trends) {
        return trends.loadingDialog;
    }

    public static int setRangeStartYear(Trends trends, int value) {
        trends.rangeStartYear = value;
        return value;
    }

    /**
     * The value is 0.0f until something sets it, because a static float starts at zero.
     */
    public static float getChartScale() {
        return chartScale;
    }

    public static TextView setRespValueText(Trends trends, TextView view) {
        trends.respValueText = view;
        return view;
    }

    public static boolean setExportReady(Trends trends, boolean value) {
        trends.exportReady = value;
        return value;
    }

    public static int setRangeStartMonth(Trends trends, int value) {
        trends.rangeStartMonth = value;
        return value;
    }

    /**
     * A new value takes effect for every instance at once, including one that is still drawing.
     */
    public static float setChartScale(float value) {
        chartScale = value;
        return value;
    }

    public static CheckBox getIbp1CheckBox(Trends trends) {
        return trends.ibp1CheckBox;
    }

    public static boolean setHighlighted(Trends trends, boolean value) {
        trends.isHighlighted = value;
        return value;
    }

    public static int setRangeStartDay(Trends trends, int value) {
        trends.rangeStartDay = value;
        return value;
    }

    /**
     * This returns the same array the field holds, not a copy. Writing into a row changes the
     * table for every later reader, even though the field is final.
     */
    public static int[][] getColorTable(Trends trends) {
        return trends.colorTable;
    }

    // Random value in the range 0..2047
    public static int generateRandom() {
        // Math.random() is in [0, 1), so the product truncates to 0..65534, and & 0x7ff keeps only
        // the low 11 bits. For example, a product of 40000 gives 40000 - 19 * 2048 = 1088.
        // Widening the mask widens the range, and the multiplier must stay at least 2048 so every
        // result can appear.
        return (int) (Math.random() * 65535.0) & 0x7ff;
    }

    public static CheckBox setIbp1CheckBox(Trends trends, CheckBox checkBox) {
        trends.ibp1CheckBox = checkBox;
        return checkBox;
    }

    public static boolean setLoading(Trends trends, boolean value) {
        trends.isLoading = value;
        return value;
    }

    public static int setRangeEndYear(Trends trends, int value) {
        trends.rangeEndYear = value;
        return value;
    }

    /**
     * The same array is shared with the caller. A change to an interval changes the dash pattern
     * wherever this array is read later.
     */
    public static float[] getDashIntervals(Trends trends) {
        return trends.dashIntervals;
    }

    public static CheckBox getIbp2CheckBox(Trends trends) {
        return trends.ibp2CheckBox;
    }

    public static boolean setHasNibpSamples(Trends trends, boolean value) {
        trends.hasNibpSamples = value;
        return value;
    }

    public static int setRangeEndMonth(Trends trends, int value) {
        trends.rangeEndMonth = value;
        return value;
    }

    public static int getSampleIndex(Trends trends) {
        return trends.sampleIndex;
    }

    public static Dialog getShareDialog(Trends trends) {
        return trends.shareDialog;
    }

    public static CheckBox setIbp2CheckBox(Trends trends, CheckBox checkBox) {
        trends.ibp2CheckBox = checkBox;
        return checkBox;
    }

    public static boolean setClosed(Trends trends, boolean value) {
        trends.isClosed = value;
        return value;
    }

    public static int setRangeEndDay(Trends trends, int value) {
        trends.rangeEndDay = value;
        return value;
    }

    public static int setSampleIndex(Trends trends, int value) {
        trends.sampleIndex = value;
        return value;
    }

    public static Dialog getInfoDialog(Trends trends) {
        return trends.infoDialog;
    }

    public static CheckBox getCo2CheckBox(Trends trends) {
        return trends.co2CheckBox;
    }

    public static boolean setPrinting(Trends trends, boolean value) {
        trends.isPrinting = value;
        return value;
    }

    public static int setRangeType(Trends trends, int value) {
        trends.rangeType = value;
        return value;
    }

    public static GestureDetector getGestureDetector(Trends trends) {
        return trends.gestureDetector;
    }

    public static TextView getDoctorText(Trends trends) {
        return trends.doctorText;
    }

    public static CheckBox setCo2CheckBox(Trends trends, CheckBox checkBox) {
        trends.co2CheckBox = checkBox;
        return checkBox;
    }

    public static boolean setShowMarkers(Trends trends, boolean value) {
        trends.showMarkers = value;
        return value;
    }

    public static boolean setShowGrid(Trends trends, boolean value) {
        trends.showGrid = value;
        return value;
    }

    public static GestureDetector setGestureDetector(Trends trends, GestureDetector detector) {
        trends.gestureDetector = detector;
        return detector;
    }

    public static Thread getWorkerThread(Trends trends) {
        return trends.workerThread;
    }

    public static TextView getPatientNameText(Trends trends) {
        return trends.patientNameText;
    }

    public static int getRowHeight(Trends trends) {
        return trends.rowHeight;
    }

    public static InputStream getEcgInputStream(Trends trends) {
        return trends.ecgInputStream;
    }

    public static boolean isRunning(Trends trends) {
        return trends.running;
    }

    /**
     * This only stores the reference. It does not start the new thread, and the thread stored
     * before is neither stopped nor joined.
     */
    public static Thread setWorkerThread(Trends trends, Thread thread) {
        trends.workerThread = thread;
        return thread;
    }

    public static Dialog getSettingsDialog(Trends trends) {
        return trends.settingsDialog;
    }

    public static TextView getPageText(Trends trends) {
        return trends.pageText;
    }

    public static InputStream setEcgInputStream(Trends trends, InputStream stream) {
        trends.ecgInputStream = stream;
        return stream;
    }

    /**
     * This only writes the flag. It does not start, stop or interrupt any thread, so a worker loop
     * has to poll isRunning to react.
     */
    public static boolean setRunning(Trends trends, boolean value) {
        trends.running = value;
        return value;
    }

    public static int getScrollPosition(Trends trends) {
        return trends.scrollPosition;
    }

    public static Dialog setSettingsDialog(Trends trends, Dialog dialog) {
        trends.settingsDialog = dialog;
        return dialog;
    }

    public static int getChartWidth(Trends trends) {
        return trends.chartWidth;
    }

    /**
     * The context passed here is the one handed to showPdfDialog. It is not replaced with the
     * activity itself.
     */
    public static void invokeShowPdfDialog(Trends trends, Context context) {
        trends.showPdfDialog(context);
    }

    public static int setScrollPosition(Trends trends, int value) {
        trends.scrollPosition = value;
        return value;
    }

    public static Spinner getStLead1Spinner(Trends trends) {
        return trends.stLead1Spinner;
    }

    public static Spinner getLeadSpinner(Trends trends) {
        return trends.leadSpinner;
    }

    public static int getReadOffset(Trends trends) {
        return trends.readOffset;
    }

    public static int getDialogWidth(Trends trends) {
        return trends.dialogWidth;
    }

    public static Spinner setStLead1Spinner(Trends trends, Spinner spinner) {
        trends.stLead1Spinner = spinner;
        return spinner;
    }

    public static boolean setEcgMode(Trends trends, boolean value) {
        trends.isEcgMode = value;
        return value;
    }

    public static int setReadOffset(Trends trends, int offset) {
        trends.readOffset = offset;
        return offset;
    }

    public static int setDialogWidth(Trends trends, int value) {
        trends.dialogWidth = value;
        return value;
    }

    public static Spinner getStLead2Spinner(Trends trends) {
        return trends.stLead2Spinner;
    }

    public static TextView getNibpTrendText(Trends trends) {
        return trends.nibpTrendText;
    }

    public static ArrayList getFilteredEcgItems(Trends trends) {
        return trends.filteredEcgItems;
    }

    public static int getMinValue(Trends trends) {
        return trends.minValue;
    }

    public static Spinner setStLead2Spinner(Trends trends, Spinner spinner) {
        trends.stLead2Spinner = spinner;
        return spinner;
    }

    public static Dialog getCheckDialog(Trends trends) {
        return trends.checkDialog;
    }

    public static byte[] getNbpData(Trends trends) {
        return trends.nbpData;
    }

    /**
     * This zeroes four shared AppVars counters and touches no Trends state. It is static, so it
     * can be called without an instance.
     */
    public static void screenLockResetTimerValues() {
        AppVars.PerSecForScreeLock = 0;
        AppVars.PerSecLock = 0;
        AppVars.PerMinLock = 0;
        AppVars.PrePerSecLock = 0;
    }

    public static int setMinValue(Trends trends, int value) {
        trends.minValue = value;
        return value;
    }

    public static Spinner getStLead3Spinner(Trends trends) {
        return trends.stLead3Spinner;
    }

    public static Dialog getAlarmDialog(Trends trends) {
        return trends.alarmDialog;
    }

    public static byte[] setNbpData(Trends trends, byte[] data) {
        trends.nbpData = data;
        return data;
    }

    public static int getMaxValue(Trends trends) {
        return trends.maxValue;
    }

    public static Spinner setStLead3Spinner(Trends trends, Spinner spinner) {
        trends.stLead3Spinner = spinner;
        return spinner;
    }

    public static Bitmap getBitmapStream(Trends trends) {
        return trends.bitmapStream;
    }

    public static InputStream getTrendInputStream(Trends trends) {
        return trends.trendInputStream;
    }

    public static int setMaxValue(Trends trends, int value) {
        trends.maxValue = value;
        return value;
    }

    public static ModelStEcg getCurrentEcg(Trends trends) {
        return trends.currentEcg;
    }

    public static Bitmap setBitmapStream(Trends trends, Bitmap bitmap) {
        trends.bitmapStream = bitmap;
        return bitmap;
    }

    public static InputStream setTrendInputStream(Trends trends, InputStream stream) {
        trends.trendInputStream = stream;
        return stream;
    }

    public static int setWIndex(Trends trends, int value) {
        trends.wIndex = value;
        return value;
    }

    public static ModelStEcg setCurrentEcg(Trends trends, ModelStEcg ecg) {
        trends.currentEcg = ecg;
        return ecg;
    }

    public static Bitmap getPageBitmap(Trends trends) {
        return trends.pageBitmap;
    }

    public static int getBytesAvailable(Trends trends) {
        return trends.bytesAvailable;
    }

    public static int getLayoutMode(Trends trends) {
        return trends.layoutMode;
    }

    public static Dialog getCo2Dialog(Trends trends) {
        return trends.co2Dialog;
    }

    public static Bitmap setPageBitmap(Trends trends, Bitmap bitmap) {
        trends.pageBitmap = bitmap;
        return bitmap;
    }

    public static int setBytesAvailable(Trends trends, int count) {
        trends.bytesAvailable = count;
        return count;
    }

    public static int setLayoutMode(Trends trends, int value) {
        trends.layoutMode = value;
        return value;
    }

    public static Dialog setCo2Dialog(Trends trends, Dialog dialog) {
        trends.co2Dialog = dialog;
        return dialog;
    }

    public static boolean isAutoScrollOn() {
        return autoScrollOn;
    }

    public static int setBytesRead(Trends trends, int count) {
        trends.bytesRead = count;
        return count;
    }

    public static float getPdfScale() {
        return pdfScale;
    }

    public static TextView getTValueLabel(Trends trends) {
        return trends.tValueLabel;
    }

    /**
     * This writes a static field shared by every instance, like chartScale.
     */
    public static boolean setAutoScrollOn(boolean value) {
        autoScrollOn = value;
        return value;
    }

    public static int getBlueColor(Trends trends) {
        return trends.blueColor;
    }
}
