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

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import syvitor.tele_patient.Adapters.ListAdapterScale;
import syvitor.tele_patient.Adapters.SpinnerEcgAdapter;
import syvitor.tele_patient.Adapters.SpinnerStecgAmplitud;
import syvitor.tele_patient.Adapters.SpinnerSweepSpeed;
import syvitor.tele_patient.Adapters.StecgAdapter;
import syvitor.tele_patient.ModelPatterns.ModelScales;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;
import syvitor.tele_patient.ModelPatterns.ModelTimeSelector;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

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
    public TextView st3LeadLabel;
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
    public int leftMargin;
    public int topMargin;
    public int[][] hrScaleTable;
    public int[][] spo2ScaleTable;
    public int[][] respScaleTable;
    public int[][] tempScaleTable;
    public int[][] co2ScaleTable;
    public int[][] nibpScaleTable;
    public String[] leadNames;
    public int[][] ibpScaleTable;
    public int[][] ibp2ScaleTable;
    public int[][] alarmColors;
    public int[][] limitColors;
    public String[] paramNames;
    public int[] lineColors;
    public int gridColor;
    public int axisColor;
    public int textColor;
    public int hrColor;
    public int spo2Color;
    public int respColor;
    public int tempColor;
    public int nibpColor;
    public int ibpColor;
    public int co2Color;
    public int markerColor;
    public int alarmColor;
    public int highlightColor;
    public int labelColor;
    public int selectionColor;
    public String emptyValue = "---";
    public int maxHr;
    public int minHr;
    public int maxSpo2;
    public int minSpo2;
    public int maxResp;
    public int minResp;
    public int maxTemp;
    public float lineWidth;
    public int chartPadding;
    public float[] dashIntervals;
    /**
     * The field is final, but the list it holds is mutable, so items can still be added and
     * removed. A null entry would fail when unboxed to int.
     */
    public ArrayList<Integer> selectedParams;
    public int maxPoints;
    public String hrUnit;
    public String spo2Unit;
    public String respUnit;
    public String tempUnit;
    public String nibpUnit;
    public String co2Unit;
    public String ibpUnit;
    public boolean debugMode;
    /**
     * A TreeMap keeps its String keys in natural order, that is, by UTF-16 code units. Iteration
     * follows that sorted order, not insertion order, and a duplicate key replaces the earlier
     * index.
     */
    public TreeMap<String, Integer> leadIndexMap;
    public double sampleRate;
    public int samplesPerPage;
    public int pageMargin;
    public byte[] headerBytes = new byte[48];
    public boolean isTablet;
    public int[][] colorTable;
    public int[][] limitTable;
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
    public Spinner leadSpinner;
    public int readOffset;
    public boolean isEcgMode;
    public TextView nibpTrendText;
    public ArrayList<ModelEcgItemsPdf> filteredEcgItems;
    public Bitmap pageBitmap;
    public InputStream trendInputStream;
    public int wIndex;
    public TextView tValueLabel;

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
        return trends.deviceRegisterUrl;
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

    public static TextView getSt3LeadLabel(Trends trends) {
        return trends.st3LeadLabel;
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

    public static int getDialogHeight(Trends trends) {
        return trends.dialogHeight;
    }

    public static TextView getHrStLabelText(Trends trends) {
        return trends.hrToStView;
    }

    public static TextView getHrText(Trends trends) {
        return trends.hrView;
    }

    public static LinearLayout getStLayout(Trends trends) {
        return trends.stLabelLayout;
    }

    public static LinearLayout getStValueLayout(Trends trends) {
        return trends.stValueLayout;
    }

    public static TextView getSt1LeadLabel(Trends trends) {
        return trends.st1LeadLabel;
    }

    public static TextView getSt2LeadLabel(Trends trends) {
        return trends.st2LeadLabel;
    }

    public static TextView getStLead2Value(Trends trends) {
        return trends.stLead2Value;
    }

    public static TextView getStLead3Value(Trends trends) {
        return trends.stLead3Value;
    }

    public static TextView getNibpSystolicText(Trends trends) {
        return trends.sLabel;
    }

    public static TextView getDiaView(Trends trends) {
        return trends.diaView;
    }

    public static TextView getBrView(Trends trends) {
        return trends.brView;
    }

    public static TextView getEto2ValueView(Trends trends) {
        return trends.eto2ValueView;
    }

    public static TextView getIco2ValueView(Trends trends) {
        return trends.ico2ValueView;
    }

    public static TextView getTemp2ValueView(Trends trends) {
        return trends.temp2ValueView;
    }

    public static TextView getRespLabelText(Trends trends) {
        return trends.brCo2View;
    }

    public static TextView getTrendOutputText(Trends trends) {
        return trends.txt_trend_out;
    }

    public static TextView getNibpTrendPdfText(Trends trends) {
        return trends.nibp_trend;
    }

    public static TextView getTimeLeftText(Trends trends) {
        return trends.daysPendingView;
    }

    public static TextView getHeartRateText(Trends trends) {
        return trends.heartRateText;
    }

    public static TextView getTimeText(Trends trends) {
        return trends.hrValueLabel;
    }

    public static TextView getRunningPageText(Trends trends) {
        return trends.backgroundTextView;
    }

    public static TextView getHideDialogView(Trends trends) {
        return trends.deniedText;
    }

    public static TextView getTotalPageText(Trends trends) {
        return trends.totalPageText;
    }

    public static TextView getPageCountText(Trends trends) {
        return trends.totalPageText;
    }

    public static int getNormalTextColor(Trends trends) {
        return trends.normalTextColor;
    }

    public static CheckBox getSelectAllCheck(Trends trends) {
        return trends.co2BrCheckBox;
    }

    public static CheckBox getSelectNoneCheck(Trends trends) {
        return trends.co2EtCheckBox;
    }

    public static CheckBox getGridCheck(Trends trends) {
        return trends.co2IcoCheckBox;
    }

    public static CheckBox getLineCheck(Trends trends) {
        return trends.temp1CheckBox;
    }

    public static CheckBox getFillCheck(Trends trends) {
        return trends.temp2CheckBox;
    }

    public static CheckBox getLegendCheck(Trends trends) {
        return trends.temp12CheckBox;
    }

    public static CheckBox getLabelCheck(Trends trends) {
        return trends.pdfCheckBox;
    }

    public static CheckBox getMarkerCheck(Trends trends) {
        return trends.ibp3CheckBox;
    }

    public static TextView getIntervalText(Trends trends) {
        return trends.co2BrLabel;
    }

    public static TextView getLabelView(Trends trends) {
        return trends.co2EtLabel;
    }

    public static TextView getValueView(Trends trends) {
        return trends.co2IcoLabel;
    }

    public static TextView getStatusText(Trends trends) {
        return trends.tempT1Label;
    }

    public static TextView getTitleText(Trends trends) {
        return trends.tempT2Label;
    }

    public static TextView getSubtitleText(Trends trends) {
        return trends.tempT12Label;
    }

    public static Bitmap getLeftBitmap(Trends trends) {
        return trends.bitmapTrend;
    }

    public static Bitmap getRightBitmap(Trends trends) {
        return trends.bitmapBackground;
    }

    public static Bitmap getChartBitmap2(Trends trends) {
        return trends.backBitmap;
    }

    public static int getScrollAreaTop(Trends trends) {
        return trends.cursorTopY;
    }

    public static int getScrollAreaBottom(Trends trends) {
        return trends.cursorBottomY;
    }

    public static int getSwipeThreshold(Trends trends) {
        return trends.swipeThreshold;
    }

    public static int getSwipeVelocityThreshold(Trends trends) {
        return trends.swipeVelocityThreshold;
    }

    public static int getBlackColor(Trends trends) {
        return trends.blackColor;
    }

    public static float[] getPlotHeights(Trends trends) {
        return trends.scaleOffsets;
    }

    public static int[][] getScaleRanges(Trends trends) {
        return trends.scaleLimits;
    }

    public static int[][] getScaleMatrix(Trends trends) {
        return trends.scaleLimits;
    }

    public static int[] getTrendColors(Trends trends) {
        return trends.lineColors;
    }

    public static int[] getChartColors(Trends trends) {
        return trends.leadColorCache;
    }

    public static int getDiastolicColor(Trends trends) {
        return trends.redColor;
    }

    public static int getDColor(Trends trends) {
        return trends.redColor;
    }

    public static int getMeanColor(Trends trends) {
        return trends.pinkColor;
    }

    public static int getMColor(Trends trends) {
        return trends.pinkColor;
    }

    public static int getEtco2Color(Trends trends) {
        return trends.orangeColor;
    }

    public static int getInspiredColor(Trends trends) {
        return trends.blueColor;
    }

    public static int getIColor(Trends trends) {
        return trends.blueColor;
    }

    public static int getBrColor(Trends trends) {
        return trends.buttonColor;
    }

    public static int getT1Color(Trends trends) {
        return trends.yellowDarkColor;
    }

    public static int getT2Color(Trends trends) {
        return trends.greyColor;
    }

    public static int getMagentaColor(Trends trends) {
        return trends.magentaColor;
    }

    public static ArrayList getMarkedItems(Trends trends) {
        return trends.ecgItemsB;
    }

    public static InputStream getPdfStream(Trends trends) {
        return trends.pdfInputStream;
    }

    public static String getReportTitle(Trends trends) {
        return trends.reportTitle;
    }

    public static int setTabIndex(Trends trends, int value) {
        trends.dialogHeight = value;
        return value;
    }

    public static TextView setValueView(Trends trends, TextView value) {
        trends.co2BrLabel = value;
        return value;
    }

    public static TextView setLabelView(Trends trends, TextView value) {
        trends.co2EtLabel = value;
        return value;
    }

    public static TextView setValueViewSlot(Trends trends, TextView value) {
        trends.co2IcoLabel = value;
        return value;
    }

    public static TextView setStatusText(Trends trends, TextView value) {
        trends.tempT1Label = value;
        return value;
    }

    public static TextView setTitleText(Trends trends, TextView value) {
        trends.tempT2Label = value;
        return value;
    }

    public static TextView setSubtitleText(Trends trends, TextView value) {
        trends.tempT12Label = value;
        return value;
    }

    public static CheckBox setSelectAllCheck(Trends trends, CheckBox value) {
        trends.co2BrCheckBox = value;
        return value;
    }

    public static CheckBox setSelectNoneCheck(Trends trends, CheckBox value) {
        trends.co2EtCheckBox = value;
        return value;
    }

    public static CheckBox setGridCheck(Trends trends, CheckBox value) {
        trends.co2IcoCheckBox = value;
        return value;
    }

    public static CheckBox setLineCheck(Trends trends, CheckBox value) {
        trends.temp1CheckBox = value;
        return value;
    }

    public static CheckBox setFillCheck(Trends trends, CheckBox value) {
        trends.temp2CheckBox = value;
        return value;
    }

    public static CheckBox setLegendCheck(Trends trends, CheckBox value) {
        trends.temp12CheckBox = value;
        return value;
    }

    public static CheckBox setLabelCheck(Trends trends, CheckBox value) {
        trends.pdfCheckBox = value;
        return value;
    }

    public static CheckBox setMarkerCheck(Trends trends, CheckBox value) {
        trends.ibp3CheckBox = value;
        return value;
    }

    public static boolean setSharing(Trends trends, boolean value) {
        trends.isOpen = value;
        return value;
    }

    public static int setChartPage(Trends trends, int value) {
        trends.chartWidth = value;
        return value;
    }

    public static int setPageStep(Trends trends, int value) {
        trends.maxScrollOffset = value;
        return value;
    }

    public static int setPageLimit(Trends trends, int value) {
        trends.minScrollOffset = value;
        return value;
    }

    public static int setColumnWidth(Trends trends, int value) {
        trends.scrollOffset = value;
        return value;
    }

    public static int setDataCounter(Trends trends, int value) {
        trends.cursorX = value;
        return value;
    }

    public static int setStateIndex(Trends trends, int value) {
        trends.cursorTopY = value;
        return value;
    }

    public static int setSelectedIndex(Trends trends, int value) {
        trends.cursorBottomY = value;
        return value;
    }

    public static int setSelectedRow(Trends trends, int value) {
        trends.selectedScaleRow = value;
        return value;
    }

    public static int setZoomLevel(Trends trends, int value) {
        trends.blackColor = value;
        return value;
    }

    public static int[] setTrendColors(Trends trends, int[] value) {
        trends.lineColors = value;
        return value;
    }

    public static int[] setChartColumns(Trends trends, int[] value) {
        trends.leadColorCache = value;
        return value;
    }

    public static int setDiastolic(Trends trends, int value) {
        trends.scrollOffset = value;
        return value;
    }

    public static int setMarkerX(Trends trends, int value) {
        trends.dateFieldId = value;
        return value;
    }

    public static int setMarkerY(Trends trends, int value) {
        trends.hrFieldId = value;
        return value;
    }

    public static int setEcgLead(Trends trends, int value) {
        trends.inputStreamJ = value;
        return value;
    }

    public static int setFlingState(Trends trends, int value) {
        trends.flingState = value;
        return value;
    }

    public static boolean setDspAutoScale(Trends trends, boolean value) {
        trends.nibpEnabled = value;
        return value;
    }

    public static int setPageCount(Trends trends, int value) {
        trends.pageCount = value;
        return value;
    }

    public static RectF[] getRectangles(Trends trends) {
        return trends.chartRects2;
    }

    public static int nextPageIndex(Trends trends) {
        return ++trends.pageIndex;
    }

    public static float getEcgScale() {
        return scale;
    }

    public static float setEcgScale(float value) {
        scale = value;
        return value;
    }

    public static float getTextScale() {
        return scale;
    }

    public static float getEcgPaperSpeed() {
        return scale;
    }

    public static float getScaleE() {
        return heightFraction;
    }

    public static float setScaleE(float value) {
        heightFraction = value;
        return value;
    }

    public TextView co2BrLabel, co2EtLabel, co2IcoLabel;
    public TextView tempT1Label, tempT2Label, tempT12Label;
    public int swipeThreshold = 100;
    public int swipeVelocityThreshold = 100;
    public int flingState;

    /**
     * Paging asks the server for another trend page, so it is allowed only while the network is up.
     */
    public boolean canChangePage() {
        return CheckNetwork.isNetwork(Trends.this);
    }

    /**
     * Number of 5 mm grid squares in a length given in millimetres, at least 1 (the callers divide by it).
     */
    public float gridCountForMm(float mm) {
        return Math.max(1, Math.round(mm / 5.0f));
    }

    public static TextView getAvgValueText(Trends trends) {
        return trends.avgValueText;
    }

    public static TextView getStLead1Value(Trends trends) {
        return trends.stLead1Value;
    }

    public static Bitmap getChartBitmap(Trends trends) {
        return trends.chartBitmap;
    }

    public static int getPinkColor(Trends trends) {
        return trends.pinkColor;
    }

    public static InputStream getDataStream(Trends trends) {
        return trends.dataStream;
    }

    public static TextView getDateText(Trends trends) {
        return trends.dateText;
    }

    public static int getEtColor(Trends trends) {
        return trends.etColor;
    }

    public static Dialog getFilterDialog(Trends trends) {
        return trends.filterDialog;
    }

    public static int getSelectedTextColor(Trends trends) {
        return trends.selectedTextColor;
    }

    public static int getLineColorB(Trends trends) {
        return trends.lineColorB;
    }

    public static int getLineColorC(Trends trends) {
        return trends.skyBlueColor;
    }

    public static int getLineColorE(Trends trends) {
        return trends.orangeColor;
    }

    public static TextView getTemp1ValueView(Trends trends) {
        return trends.temp1ValueView;
    }

    public static int getMarkerColor(Trends trends) {
        return trends.markerColor;
    }

    public static TextView getSpo2View(Trends trends) {
        return trends.spo2View;
    }

    public static int getPageIndex(Trends trends) {
        return trends.pageIndex;
    }

    public static int getScrollOffset(Trends trends) {
        return trends.scrollOffset;
    }

    public static int getSpo2Color(Trends trends) {
        return trends.yellowColor;
    }

    public static int getTempColor(Trends trends) {
        return trends.tempColor;
    }

    public static int getTextColor(Trends trends) {
        return trends.textColor;
    }

    public static int getViewHeight(Trends trends) {
        return trends.dialogHeight;
    }

    public static int getViewWidth(Trends trends) {
        return trends.dialogWidth;
    }

    public static boolean setCancelled(Trends trends, boolean value) {
        trends.cancelled = value;
        return value;
    }

    public static int setCursorPos(Trends trends, int value) {
        trends.cursorPos = value;
        return value;
    }

    public static InputStream setDataStream(Trends trends, InputStream value) {
        trends.dataStream = value;
        return value;
    }

    public static int setDrawOffset(Trends trends, int value) {
        trends.drawOffset = value;
        return value;
    }

    public static Dialog setFilterDialog(Trends trends, Dialog value) {
        trends.filterDialog = value;
        return value;
    }

    public static boolean setHasData(Trends trends, boolean value) {
        trends.hasData = value;
        return value;
    }

    public static int setLeadIndex(Trends trends, int value) {
        trends.leadIndex = value;
        return value;
    }

    public static int setPageIndex(Trends trends, int value) {
        trends.pageIndex = value;
        return value;
    }

    public static int setScrollOffset(Trends trends, int value) {
        trends.scrollOffset = value;
        return value;
    }

    public static Dialog setShareDialog(Trends trends, Dialog value) {
        trends.shareDialog = value;
        return value;
    }

    public static float setScale(float value) {
        offsetY = value;
        return value;
    }

    ///ARRAY LIST FOR PDF ECG WAVES
    public final ArrayList<ModelEcgItemsPdf> ecgItems = new ArrayList<>();
    public final ArrayList<ModelEcgItemsPdf> ecgItemsB = new ArrayList<>();
    public final ArrayList<ModelEcgItemsPdf> amplitudeItems = new ArrayList<>();

    /**
     * Static labels are shared by every Trends instance and keep their values after it is gone.
     */
    public static String LBL_ST_ACT = "---", HR_SCALE_UL = "", HR_SCALE_LL = "", ST_SCALE_UL = "", ST_SCALE_LL = "", DATE_SCALE_LL = "--/--/-- --:--", HR_HEAD = "Hr";
    public static String SPO2_SCALE_UL = "---", SPO2_SCALE_LL = "---";
    public static String IBP_LBL = "---";
    public static String SDM_SCALE_UL = "---", SDM_SCALE_LL = "---";
    public static String BR_SCALE_UL = "---", BR_SCALE_LL = "---";
    public static String TEMP_SCALE_UL = "---", TEMP_SCALE_LL = "---";
    public static String DATE_SCALE_UL = "--/--/-- --:--";
    public static String BR_Head = "BR", ET_Head = "ET", I_Head = "I", T1_Head = "T1", T2_Head = "T2";
    public static String ST_I_HEAD = "i";
    public static String ST_II_HEAD = "ii";
    public static String ST_III_HEAD = "iii";

    /**
     * Default label table of 30 entries, in the same slot order that applyScaleLabels() rebuilds.
     */
    public static String[] trendCentrepdf;
    public static String[] trendCentre = new String[]{"", "Hr", "", "", "Hr", "i", "ii", "iii", "", "---", "Spo2", "---", "---", "---", "S", "M", "D", "---", "---", "BR", "ET", "I", "---", "---", "T1", "T2", "---", "--/--/-- --:--", "MINUTES", "--/--/-- --:--"};
    public List<Integer> channelSelections = new ArrayList<>(Arrays.asList(1, 2, 10, 5, 3));

    // Sets the trend scale labels for HR or ST mode and rebuilds the trend label table
    public void applyScaleLabels() {
        if (AppVars.IsHrToSt) {
            LBL_ST_ACT = "Hr";
            HR_HEAD = "Hr";
            ST_SCALE_UL = "";
            ST_SCALE_LL = "";
            // The string defaults "250" and "10" apply only when the preference key is absent.
            HR_SCALE_UL = prefs.getString("pref_hr_ul", "250");
            HR_SCALE_LL = prefs.getString("pref_hr_ll", "10");
            ST_I_HEAD = "";
            ST_II_HEAD = "";
            ST_III_HEAD = "";
            // add() runs before set(0, ...), so the list is never empty when index 0 is written
            // and set() cannot throw. Each call appends again, so the list grows on every call.
            channelSelections.add(1);
            channelSelections.set(0, 1);
        } else {
            HR_SCALE_UL = "";
            HR_SCALE_LL = "";
            LBL_ST_ACT = "ST";
            HR_HEAD = "ST";
            ST_SCALE_UL = "";
            ST_SCALE_LL = "";
            ST_I_HEAD = sessionManager.getSt1LeadTr();
            ST_II_HEAD = sessionManager.getSt2LeadTr();
            ST_III_HEAD = sessionManager.getSt3LeadTr();
            // ST mode appends three channels (20, 21, 22) and puts 20 in slot 0, where HR mode
            // uses 1.
            channelSelections.add(20);
            channelSelections.add(21);
            channelSelections.add(22);
            channelSelections.set(0, 20);
        }
        // The array copies the current string references, so it must be built after the fields
        // above are assigned. Later changes to those fields do not reach it until this method runs
        // again.
        trendCentre = new String[]{HR_SCALE_UL, HR_HEAD, HR_SCALE_LL, ST_SCALE_UL, HR_HEAD, ST_I_HEAD, ST_II_HEAD, ST_III_HEAD, ST_SCALE_LL, SPO2_SCALE_UL, "Spo2", SPO2_SCALE_LL, SDM_SCALE_UL, IBP_LBL, "S", "M", "D", SDM_SCALE_LL, BR_SCALE_UL, BR_Head, ET_Head, I_Head, BR_SCALE_LL, TEMP_SCALE_UL, T1_Head, T2_Head, TEMP_SCALE_LL, DATE_SCALE_UL, "MINUTES", DATE_SCALE_LL};
    }

    /**
     * The lists are never cleared, so calling this twice adds duplicate entries.
     */
    public void AddEcgItemForPdf() {


        ModelEcgItemsPdf modelEcgItemsPdf = new ModelEcgItemsPdf();
        // Index 0 is a placeholder with no wave number. For the entries after it, the wave number
        // equals the list index (for example "AVR" is at index 5 with number 5).
        modelEcgItemsPdf.setWaveName("Select Wave");
        ecgItems.add(modelEcgItemsPdf);

        ModelEcgItemsPdf modelEcgItemsPdf2 = new ModelEcgItemsPdf();
        modelEcgItemsPdf2.setWaveName("L1");
        modelEcgItemsPdf2.setWaveNumber(1);
        ecgItems.add(modelEcgItemsPdf2);

        ModelEcgItemsPdf modelEcgItemsPdf3 = new ModelEcgItemsPdf();
        modelEcgItemsPdf3.setWaveName("L2");
        modelEcgItemsPdf3.setWaveNumber(2);
        ecgItems.add(modelEcgItemsPdf3);

        ModelEcgItemsPdf modelEcgItemsPdf4 = new ModelEcgItemsPdf();
        modelEcgItemsPdf4.setWaveName("V");
        modelEcgItemsPdf4.setWaveNumber(3);
        ecgItems.add(modelEcgItemsPdf4);

        ModelEcgItemsPdf modelEcgItemsPdf5 = new ModelEcgItemsPdf();
        modelEcgItemsPdf5.setWaveName("L3");
        modelEcgItemsPdf5.setWaveNumber(4);
        ecgItems.add(modelEcgItemsPdf5);

        ModelEcgItemsPdf modelEcgItemsPdf6 = new ModelEcgItemsPdf();
        modelEcgItemsPdf6.setWaveName("AVR");
        modelEcgItemsPdf6.setWaveNumber(5);
        ecgItems.add(modelEcgItemsPdf6);

        ModelEcgItemsPdf modelEcgItemsPdf7 = new ModelEcgItemsPdf();
        modelEcgItemsPdf7.setWaveName("AVF");
        modelEcgItemsPdf7.setWaveNumber(6);
        ecgItems.add(modelEcgItemsPdf7);


        ModelEcgItemsPdf modelEcgItemsPdf8 = new ModelEcgItemsPdf();
        modelEcgItemsPdf8.setWaveName("AVL");
        modelEcgItemsPdf8.setWaveNumber(7);
        ecgItems.add(modelEcgItemsPdf8);


        ModelEcgItemsPdf modelEcgItemsPdf9 = new ModelEcgItemsPdf();
        // Placeholder at index 0 with no speed value set. Real speeds start at index 1.
        modelEcgItemsPdf9.setSweepSPeed("Select Seed Speed");

        ecgItemsB.add(modelEcgItemsPdf9);

        ModelEcgItemsPdf modelEcgItemsPdf10 = new ModelEcgItemsPdf();
        modelEcgItemsPdf10.setSweepSPeed("6.25 mm/S");
        modelEcgItemsPdf10.setStecgValue(6.25);

        ecgItemsB.add(modelEcgItemsPdf10);

        ModelEcgItemsPdf modelEcgItemsPdf11 = new ModelEcgItemsPdf();
        modelEcgItemsPdf11.setSweepSPeed("12.5 mm/S");
        modelEcgItemsPdf11.setStecgValue(12.5);

        ecgItemsB.add(modelEcgItemsPdf11);

        ModelEcgItemsPdf modelEcgItemsPdf12 = new ModelEcgItemsPdf();
        modelEcgItemsPdf12.setSweepSPeed("25 mm/S");
        modelEcgItemsPdf12.setStecgValue(25.0);

        ecgItemsB.add(modelEcgItemsPdf12);


        ModelEcgItemsPdf modelEcgItemsPdf13 = new ModelEcgItemsPdf();
        // Unlike the other two lists, this one has no placeholder, so index 0 is already a real
        // amplitude (2.5). Each following step doubles it.
        modelEcgItemsPdf13.setStecgPixelPer("2.5 mm/mv");
        modelEcgItemsPdf13.setStecgPixelPerVal(2.5);

        amplitudeItems.add(modelEcgItemsPdf13);

        ModelEcgItemsPdf modelEcgItemsPdf14 = new ModelEcgItemsPdf();
        modelEcgItemsPdf14.setStecgPixelPer("5.0 mm/mv");
        modelEcgItemsPdf14.setStecgPixelPerVal(5.0);
        amplitudeItems.add(modelEcgItemsPdf14);
        ModelEcgItemsPdf modelEcgItemsPdf15 = new ModelEcgItemsPdf();
        modelEcgItemsPdf15.setStecgPixelPer("10.0 mm/mv");
        modelEcgItemsPdf15.setStecgPixelPerVal(10.0);
        amplitudeItems.add(modelEcgItemsPdf15);
        ModelEcgItemsPdf modelEcgItemsPdf16 = new ModelEcgItemsPdf();
        modelEcgItemsPdf16.setStecgPixelPer("20.0 mm/mv");
        modelEcgItemsPdf16.setStecgPixelPerVal(20.0);

        amplitudeItems.add(modelEcgItemsPdf16);


    }
    public Paint blueText;
    public TextView txtpatname;
    public TextView txtID;
    public TextView txtEcg1;
    public TextView txtHeading;
    public Button btn_create;
    public TextView selectEcgTxt;
    public int selectedTextColor;
    public SessionManagement session;
    public int normalTextColor;
    public int dialogHeight;
    public int dialogWidth;
    public TextView openListText;
    public HashMap<String, ModelTimePdf> pdfTimeMap;
    public HashMap<String, ModelTimePdf> timePdfMap;
    public TextView backgroundTextView;
    public ModelTimePdf currentTimePdf;
    public Paint blackText;
    public ArrayList<ModelTimePdf> timePdfList;
    public ArrayList<ModelTimePdf> nibpTimePdfList;
    public String[] kLabels;
    public InputStream inputStreamK;
    public ArrayList<ModelTimePdf> allTimePdfList;
    public Spinner mSpinner;
    public Paint footerPaint;
    public Spinner endDateSpinner;
    public Spinner endTimeSpinner;
    public Spinner pSpinner;
    public ArrayAdapter<String> qAdapter;
    public ArrayAdapter<String> dateAdapter;
    public byte[] baytes;
    public ImageView img_task_done;
    public int bytesRead;
    public Spinner spin_sweep;
    public Spinner spin_ecg;
    public Spinner spin_amplitude;
    public TextView selecteText;
    public TextView txt_trend_out;
    public TextView txMemSpMb;
    public TextView txtHourDataEcg;
    public Dialog alarmDialog;
    public TextView txMemSpGb;
    public TextView nibp_trend;
    public int[][] ecgGrid;
    public String trendFileName;
    public String trendFolderName;
    public String loggerFileName;
    public String timeRecordFileName;
    public String pdfRecordFileName;
    public TreeMap<String, Integer> dateIndexMap;
    public double sampleInterval;
    public int lineHeight;
    public byte[] packetBuffer;
    public boolean showLeadLabels;
    public int[][] trendGrid;
    public int[][] nibpGrid;
    public RectF[] leadRects;
    public String csvFileName;
    public String privateFolderName;
    public String progressDialogTag;
    public String progressFileName;
    public boolean showFooter;
    public int headerHeight;
    public String previewLabel;
    public ArrayList<ModelEcgItemsPdf> ecgArray = ecgItems;
    public ArrayList<ModelEcgItemsPdf> sweepSpeedArray = ecgItemsB;
    public ArrayList<ModelEcgItemsPdf> ecgArrayAmplitude = amplitudeItems;
    public boolean dirty;
    public boolean pdfReady;
    public ArrayList<ModelPdf> pdfModels = new ArrayList<>();
    public ArrayList<ModelPdf> exportList = new ArrayList<>();
    public double timeScale;
    public boolean isCheckClick;
    public Canvas pageCanvas;
    public int pageNumber;
    public int versionTextWidth;
    public int bufferCount;
    public int initialBufferCount;
    public int insertedIndexPos;
    public boolean allSelected;
    public int nibpListSys;
    public int nibpListDia;
    public int nibpListMap;
    public int nibpStatus;
    public int nibpListHr;
    public int nibpHours;
    public int nibpMinutes;
    public int nibpDay;
    public int nibpMonth;
    public int nibpYear;
    public int nibpListFlags;
    public int nibpDataLength;
    public String date;
    public String time;
    public boolean isTaskExecuted;
    public boolean trendsSelected;
    public boolean displayEcg;
    public boolean isEcgPdf;
    public String allStartDate;
    public String firstDate;
    public String allStartTime;
    public String firstTime;
    public boolean printing;
    public boolean isOpen;
    public boolean cancelled;
    public int bytesAvailable;

    // Builds the PDF export dialog, reads the stored NIBP records and wires the dialog's controls.
    @SuppressLint("ResourceAsColor")
    public final void showPdfDialog(final Context mainActivity){
        // The size is applied after setContentView, using the dialogWidth and dialogHeight fields.
        alarmDialog = new Dialog(this, R.style.custom_dialog);
        alarmDialog.setContentView(R.layout.pdf_converter);
        alarmDialog.setTitle("Create Pdf");
        alarmDialog.setCancelable(true);
        alarmDialog.getWindow().setLayout(dialogWidth,dialogHeight);

        // The start and end date and time spinners are fetched here, but these adapters are
        // created empty and are not attached to them.
        mSpinner = alarmDialog.findViewById(R.id.spnStTm);
        endDateSpinner = alarmDialog.findViewById(R.id.spnEnDt);
        endTimeSpinner = alarmDialog.findViewById(R.id.spnStTmEn);
        pSpinner = alarmDialog.findViewById(R.id.spnStDtEnd);

        dateAdapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item);
        // Drop down layout style - list view with radio button
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        qAdapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item);
        // Drop down layout style - list view with radio button
        qAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        session = SessionManagement.getInstance();

        // These collections are rebuilt each time the dialog opens, so records decoded on an
        // earlier opening are discarded.
        pdfTimeMap       = new HashMap<String, ModelTimePdf>();
        timePdfMap       = new HashMap<String, ModelTimePdf>();

        kLabels          = new String[100];
        currentTimePdf   = new ModelTimePdf();

        timePdfList       = new ArrayList<>();
        nibpTimePdfList   = new ArrayList<>();
        allTimePdfList    = new ArrayList<>();

                try
                {
                    File file = new File((AppCons.trendPath + "/nbp.dat").trim());
                    inputStreamK  = new FileInputStream(new File(file.getAbsolutePath()));
                    // available() sets the buffer size, and bytesRead keeps the count the single
                    // read call actually delivered.
                    baytes = new byte[inputStreamK.available()];
                    bytesAvailable = baytes.length;
                    bytesRead = inputStreamK.read(baytes, 0, baytes.length);
                    nibpDataLength = baytes.length;
                    // Integer division drops any trailing partial packet. For example, a 100-byte
                    // file with a 32-byte packet size gives 3 records, and the last 4 bytes are
                    // never decoded.
                    bufferCount = bytesAvailable / AppCons.NIBP_PDF_PACKET_SIZE;
                }

                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                initialBufferCount = bufferCount;
                for(int i =0; i < bufferCount; i++)
                {

                    for (int j = 0; j < AppCons.NIBP_PDF_PACKET_SIZE ; j++)
                    {

                    }

                    byte[] buffnibpsmry = AppVars.buffnibpsmry;

                    // Java bytes are signed, so each byte is masked with 0xFF before shifting;
                    // without the mask 0xE8 would become -24 and set every high bit when ORed.
                    // Bytes 1 and 2 form a big-endian value, e.g. 0x01, 0x2C gives 256 + 44 = 300.
                    nibpListSys = (buffnibpsmry[AppCons.NIBP_PDF_SYS_MSB] & 0xFF);
                    nibpListSys <<= 8;
                    nibpListSys = (nibpListSys | (buffnibpsmry[AppCons.NIBP_PDF_SYS_LSB] & 0xFF));

                    nibpListDia = (buffnibpsmry[AppCons.NIBP_PDF_DIA_MSB] & 0xFF);
                    nibpListDia <<= 8;
                    nibpListDia = (nibpListDia | (buffnibpsmry[AppCons.NIBP_PDF_DIA_LSB] & 0xFF));

                    nibpListMap = (buffnibpsmry[AppCons.NIBP_PDF_MAP] & 0xFF);

                    nibpListHr = (buffnibpsmry[AppCons.NIBP_PDF_HR] & 0xFF);
                    nibpHours = (buffnibpsmry[AppCons.NIBP_PDF_HOUR] & 0xFF);
                    nibpMinutes = (buffnibpsmry[AppCons.NIBP_PDF_MIN] & 0xFF);

                    // Day is read from index 14 and month from index 13, the reverse of their
                    // order in the date string. The year is big-endian across indexes 11 and 12,
                    // e.g. 0x07, 0xE8 gives 7 * 256 + 232 = 2024. The buffer must hold at least 15
                    // bytes, because index 14 is the highest one read.
                    nibpDay = (buffnibpsmry[AppCons.NIBP_PDF_DAY] & 0xFF);
                    nibpMonth = (buffnibpsmry[AppCons.NIBP_PDF_MONTH] & 0xFF);
                    nibpYear = (buffnibpsmry[AppCons.NIBP_PDF_YEAR_MSB] & 0xFF);
                    nibpYear <<= 8;
                    nibpYear = (nibpYear | (buffnibpsmry[AppCons.NIBP_PDF_YEAR_LSB] & 0xFF));

                    nibpListFlags = (buffnibpsmry[AppCons.NIBP_PDF_FLAG] & 0xFF);
                    nibpStatus = (buffnibpsmry[AppCons.NIBP_PDF_O2] & 0xFF);

                    if(i ==0)
                    {
                        firstDate = (nibpDay)+"/"+(nibpMonth)+"/"+(nibpYear);
                        firstTime = (nibpHours)+":"+(nibpMinutes);
                    }

                    // bufferCount is never changed inside the loop, so this comparison holds on
                    // every pass, and allStartDate and allStartTime follow the record being
                    // decoded.
                    if(initialBufferCount == bufferCount)
                    {
                        allStartDate = (nibpDay)+"/"+(nibpMonth)+"/"+(nibpYear);
                        allStartTime = (nibpHours)+":"+(nibpMinutes);
                    }
                    // Fields are not zero-padded, so 5 March 2024 at 9:07 becomes "5/3/2024" and
                    // "9:7". Seconds are left out of the key, so two records in the same minute
                    // share a time key and the later one replaces the earlier in pdfTimeMap.
                    // timePdfMap keeps only the last record for each day.
                    date = (nibpDay)+"/"+(nibpMonth)+"/"+(nibpYear);
                    time = (nibpHours)+":"+(nibpMinutes);

                    currentTimePdf = new ModelTimePdf();
                    currentTimePdf.setAllDate(date);
                    currentTimePdf.setAllTime(time);
                    // Every entry stores the total record count, not its own position.
                    currentTimePdf.setSamples(bufferCount);
                    // The end fields receive the first record's date and time, and the start
                    // fields receive the allStart values set in this pass.
                    currentTimePdf.setTimeEn(firstTime);
                    currentTimePdf.setTimeSt(allStartTime);
                    currentTimePdf.setDateEn(firstDate);
                    currentTimePdf.setDateSt(allStartDate);
                    pdfTimeMap.put(time,currentTimePdf);
                    timePdfMap.put(date,currentTimePdf);
                }

        final RelativeLayout mRelativeLayout = (RelativeLayout) alarmDialog.findViewById(R.id.linear_pdf_main);
        spin_sweep    = alarmDialog.findViewById(R.id.spin_sweep_speed_pdf);
        spin_ecg      = alarmDialog.findViewById(R.id.spin_ecg_value_pdf);
        spin_amplitude= alarmDialog.findViewById(R.id.spin_amplitude_pdf);
        btn_create    = alarmDialog.findViewById(R.id.create);
        Button btn_update = alarmDialog.findViewById(R.id.btn_pdf_update);
        Button btn_cancel = alarmDialog.findViewById(R.id.btn_pdf_cancel);
        final LinearLayout linearLayout = alarmDialog.findViewById(R.id.ecg_linear_layout);
        final LinearLayout linearExpand = alarmDialog.findViewById(R.id.linear_expand_main);
        openListText = (TextView) alarmDialog.findViewById(R.id.txt_open_list);
        selecteText = (TextView) alarmDialog.findViewById(R.id.txt_task_done);
        txt_trend_out = (TextView) alarmDialog.findViewById(R.id.trend_output_pdf);
        nibp_trend = (TextView) alarmDialog.findViewById(R.id.nibp_trend_pdf);
        img_task_done = (ImageView) alarmDialog.findViewById(R.id.img_taskdone);
        txtpatname    = (TextView) alarmDialog.findViewById(R.id.txt_patient_name);
        selectEcgTxt = (TextView) alarmDialog.findViewById(R.id.text_select_ecg);
        txtID         = (TextView) alarmDialog.findViewById(R.id.txt_id_pt);
        txtEcg1      = (TextView) alarmDialog.findViewById(R.id.txt_ecg_pdf);
        txtHeading   = (TextView) alarmDialog.findViewById(R.id.txt_heading);
        txtHourDataEcg = (TextView) alarmDialog.findViewById(R.id.in_hour_data_ecg);
        final LinearLayout linearHour = (LinearLayout) alarmDialog.findViewById(R.id.hour_main);
        final LinearLayout nibpLinearLayout = (LinearLayout) alarmDialog.findViewById(R.id.nibp_main_view);
        final LinearLayout checkNibpLayout = (LinearLayout) alarmDialog.findViewById(R.id.checkNibp_main);
        txMemSpMb = (TextView) alarmDialog.findViewById(R.id.txMemSpMb);
        txMemSpGb = (TextView) alarmDialog.findViewById(R.id.txMemSpGb);



        txMemSpMb.setVisibility(View.GONE);
        txMemSpGb.setVisibility(View.GONE);

        ImageView img_arrow = (ImageView) alarmDialog.findViewById(R.id.img_arrow_expand);
        ImageView img_trendArrow = (ImageView) alarmDialog.findViewById(R.id.img_arrow_trend_expand);
        ImageView img_trend_arrow = (ImageView) alarmDialog.findViewById(R.id.img_arrow_nibp_trend_expand);

        linearLayout.setVisibility(View.GONE);
        btn_update.setVisibility(View.GONE);

        SpinnerEcgAdapter spinnerEcg = new SpinnerEcgAdapter(mainActivity, R.layout.spin_age,ecgArray);
        spin_ecg.setAdapter(spinnerEcg);
        spin_ecg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String txtEcg =((TextView)view.findViewById(R.id.txt_age)).getText().toString().trim();
                Trends.getSessionManager(Trends.this).setWavePosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        SpinnerStecgAmplitud spinnerStecgAmplitude = new SpinnerStecgAmplitud(mainActivity, R.layout.spin_age, ecgArrayAmplitude);
        spin_amplitude.setAdapter(spinnerStecgAmplitude);
        spin_amplitude.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String scledata =((TextView)view.findViewById(R.id.txt_age)).getText().toString().trim();
                // The amplitude setting stores both the label text and its position.
                Trends.getSessionManager(Trends.this).setEcgAmplitude( scledata, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SpinnerSweepSpeed spinnerSweepSpeed = new SpinnerSweepSpeed(mainActivity, R.layout.spin_age, sweepSpeedArray);
        spin_sweep.setAdapter(spinnerSweepSpeed);
        spin_sweep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final String scledata =((TextView)view.findViewById(R.id.txt_age)).getText().toString().trim();
                Trends.getSessionManager(Trends.this).setSeedPos(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Spinner reports setSelection through onItemSelected after layout. Opening the dialog
        // therefore writes position 1 back into the session for the wave, amplitude and sweep
        // settings.
        spin_sweep.setSelection(1);
        spin_sweep.setSelected(false);
        spin_amplitude.setSelection(1);
        spin_ecg.setSelection(1);

        // With AppVars.checkClick set, positionGet picks the patient record and must be a valid
        // index into pdfModels. Otherwise the most recently added record is used.
        if(pdfModels.size() != 0)
        {
            if(!AppVars.checkClick)
            {
                insertedIndexPos = pdfModels.size() - 1;
                txtpatname.setText("Patient Name: " + pdfModels.get(insertedIndexPos).getpName());
                txtID.setText("Patient ID: " + pdfModels.get(insertedIndexPos).getPtId());
            }

            else
            {
                insertedIndexPos = AppVars.positionGet;
                txtpatname.setText("Patient Name: " + pdfModels.get(AppVars.positionGet).getpName());
                txtID.setText("Patient ID: " + pdfModels.get(AppVars.positionGet).getPtId());
            }
            patientPos = patientIndex = selectedPatient = insertedIndexPos;

        }

        else
        {
            txtpatname.setText("Patient Name: " + "Insert Patient Name");
            txtID.setText("Patient ID: " +  "Insert Patient ID");
        }

        CheckBox chkNibpSummary  = (CheckBox) alarmDialog.findViewById(R.id.chk_nibpSmmry);
        CheckBox chkCurrentPage = (CheckBox) alarmDialog.findViewById(R.id.chk_currnet_page);
        final CheckBox chkWholeTime = (CheckBox) alarmDialog.findViewById(R.id.chk_whole_trend);
        final CheckBox chkOneHour = (CheckBox) alarmDialog.findViewById(R.id.chk_1hour);
        final CheckBox chkTwoHour = (CheckBox) alarmDialog.findViewById(R.id.chk_2hour);
        final CheckBox chk_3hour = (CheckBox) alarmDialog.findViewById(R.id.chk_3hour);
        final CheckBox chk_4hour = (CheckBox) alarmDialog.findViewById(R.id.chk_4hour);

        final CheckBox chkPortrait = (CheckBox) alarmDialog.findViewById(R.id.chk_protrait);
        final  CheckBox chkLandSc = (CheckBox) alarmDialog.findViewById(R.id.chk_lanscape);
        final CheckBox chkSixHour = (CheckBox) alarmDialog.findViewById(R.id.chk_6hour);
        final CheckBox chkEightHour = (CheckBox) alarmDialog.findViewById(R.id.chk_8hour);

        btn_update.setVisibility(View.VISIBLE);

        // The listeners are not attached yet, so these initial checks trigger no callbacks. That
        // is why TrendSetTime is set to 1 by hand just below.
        chkPortrait.setChecked(true);
        chkWholeTime.setChecked(true);
        chkOneHour.setChecked(true);
        chkEightHour.setEnabled(false);
        chkSixHour.setEnabled(false);

        if(chkOneHour.isChecked() && chkWholeTime.isChecked()){
            AppVars.TrendSetTime = 1.0;
        }

        chkNibpSummary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppVars.isNibpSmmry = isChecked;
            }
        });


        // Portrait and landscape act as a pair. Unchecking the other box calls its listener with
        // false, which does nothing. Re-checking a box that is already checked raises no callback,
        // so the handlers do not recurse.
        CompoundButton.OnCheckedChangeListener  checkedChangeListener= new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ( isChecked ) {
                    dirty = false;
                    Trends.getSessionManager(Trends.this).setPortraitMode(true);
                    Trends.getSessionManager(Trends.this).setLandScapeMode(false);
                    AppVars.PrintMode = "Portrait";
                    chkPortrait.setChecked(true);
                    chkLandSc.setChecked( false );
                    chkEightHour.setEnabled(false);
                    chkSixHour.setEnabled(false);
                    AppVars.pdfMod = 0;
                }

            }
        };
        chkPortrait.setOnCheckedChangeListener(checkedChangeListener);

        CompoundButton.OnCheckedChangeListener  checkedChangeListenerChk= new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ( isChecked )
                {
                    // dirty marks landscape. The whole-time handler reads it to decide whether the
                    // 6- and 8-hour options may be enabled, and those options exist only in
                    // landscape.
                    dirty = true;
                    Trends.getSessionManager(Trends.this).setPortraitMode(false);
                    Trends.getSessionManager(Trends.this).setLandScapeMode(true);
                    AppVars.PrintMode = "Landscape";
                    chkLandSc.setChecked(true);
                    chkPortrait.setChecked(false);
                    chkEightHour.setEnabled(true);
                    chkSixHour.setEnabled(true);
                    AppVars.pdfMod = 1;

                }

            }

        };


        chkLandSc.setOnCheckedChangeListener(checkedChangeListenerChk);


        // Current page fixes the range at 0.5 and disables every hour option. Unchecking
        // whole-time here calls its listener with false, which is ignored.
        CompoundButton.OnCheckedChangeListener  checkedChangeListenerCurrentpage= new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chkCurrentPage.setChecked(true);
                    chkWholeTime.setChecked(false);
                    pdfReady = false;
                    AppVars.TrendSetTime  = 0.5;
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);

                    chkOneHour.setEnabled(false);
                    chkTwoHour.setEnabled(false);
                    chk_3hour.setEnabled(false);
                    chk_4hour.setEnabled(false);
                    chkEightHour.setEnabled(false);
                    chkSixHour.setEnabled(false);

                    chkEightHour.setEnabled(false);
                    chkSixHour.setEnabled(false);
                    AppVars.currentPage = true;
                }
            }
        };


        chkCurrentPage.setOnCheckedChangeListener(checkedChangeListenerCurrentpage);



        // The hour boxes behave like radio buttons. Unchecking the others calls their listeners
        // with false, which does nothing, so TrendSetTime always ends up as the hours of the box
        // just checked.
        chkSixHour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(true);
                    AppVars.TrendSetTime = 6;
                }
            }
        });

        chkEightHour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(true);
                    chkSixHour.setChecked(false);
                    AppVars.TrendSetTime = 8;
                }
            }
        });

        chkOneHour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    chkOneHour.setChecked(true);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);
                    AppVars.TrendSetTime = 1;


                }
            }
        });

        // chkOneHour.setChecked(true) in either branch runs the one-hour listener, which sets
        // TrendSetTime to 1 and unchecks the others.
        chkWholeTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    if (Trends.isPaused(Trends.this))
                    {

                        chkWholeTime.setChecked(true);
                        chkCurrentPage.setChecked(false);
                        chkOneHour.setEnabled(true);
                        chkOneHour.setChecked(true);
                        pdfReady = true;
                        chkTwoHour.setEnabled(true);
                        chk_3hour.setEnabled(true);
                        chk_4hour.setEnabled(true);
                        chkSixHour.setEnabled(true);
                        chkEightHour.setEnabled(true);
                    } else {
                        chkWholeTime.setChecked(true);
                        chkCurrentPage.setChecked(false);
                        chkOneHour.setChecked(true);
                        pdfReady = true;
                        if (dirty == true) {
                            chkEightHour.setEnabled(true);
                            chkSixHour.setEnabled(true);
                        } else
                        {
                            chkEightHour.setEnabled(false);
                            chkSixHour.setEnabled(false);
                        }

                        // When leaving current-page mode, every hour box is unchecked again right
                        // after one hour was checked. TrendSetTime keeps the 1 written by the
                        // one-hour listener.
                        if (AppVars.currentPage) {
                            chkOneHour.setChecked(false);
                            chkTwoHour.setChecked(false);
                            chk_3hour.setChecked(false);
                            chk_4hour.setChecked(false);
                            chkEightHour.setChecked(false);
                            chkSixHour.setChecked(false);
                        }
                        chkOneHour.setEnabled(true);
                        chkTwoHour.setEnabled(true);
                        chk_3hour.setEnabled(true);
                        chk_4hour.setEnabled(true);
                        // This is cleared only after the check above, which reads the previous
                        // current-page state.
                        AppVars.currentPage = false;
                    }
            }
        }
    });

        CompoundButton.OnCheckedChangeListener   checkedChangeListenerTwoHour = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(true);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);
                    AppVars.TrendSetTime = 2;

                }
            }
        };

        chkTwoHour.setOnCheckedChangeListener(checkedChangeListenerTwoHour);

        CompoundButton.OnCheckedChangeListener  checkedChangeListenerThreeHour = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(true);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);
                    AppVars.TrendSetTime = 3;

                }
            }
        };

        chk_3hour.setOnCheckedChangeListener(checkedChangeListenerThreeHour);

        CompoundButton.OnCheckedChangeListener  checkedChangeListenerFourHour= new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(true);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);
                    AppVars.TrendSetTime = 4;

                }
            }
        };

        chk_4hour.setOnCheckedChangeListener(checkedChangeListenerFourHour);

        final CheckBox chk_box_l1   = (CheckBox) alarmDialog.findViewById(R.id.chk_box_l1);
        final CheckBox chk_box_l2   = (CheckBox) alarmDialog.findViewById(R.id.chk_box_l2);
        final CheckBox chk_box_l3   = (CheckBox) alarmDialog.findViewById(R.id.chk_box_l3);
        final CheckBox chk_box_aVf  = (CheckBox) alarmDialog.findViewById(R.id.chk_box_avf);
        final  CheckBox chk_box_aVr = (CheckBox) alarmDialog.findViewById(R.id.chk_box_avr);
        final CheckBox  chk_box_aVl = (CheckBox) alarmDialog.findViewById(R.id.chk_box_avl);
        final CheckBox  chk_box_chest   = (CheckBox) alarmDialog.findViewById(R.id.chk_box_chest);

        selectEcgTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // allSelected chooses the direction of the toggle. Changing each box also runs its
                // own listener, which sets the same flag a second time.
                if (allSelected) {
                    allSelected = false;
                    Trends.setExporting(Trends.this, false);
                    Trends.setPrinting(Trends.this, false);
                    Trends.setHasNibpSamples(Trends.this, false);
                    allSelected = false;
                    Trends.setHighlighted(Trends.this, false);
                    Trends.setClosed(Trends.this, false);
                    Trends.setSharing(Trends.this, false);
                    Trends.setCancelled(Trends.this, false);

                    selectEcgTxt.setText("Select all");

                    chk_box_l1.setChecked(false);
                    chk_box_l2.setChecked(false);
                    chk_box_l3.setChecked(false);
                    chk_box_aVf.setChecked(false);
                    chk_box_aVr.setChecked(false);
                    chk_box_aVl.setChecked(false);
                    chk_box_chest.setChecked(false);

                }



                else {
                    allSelected = true;
                    Trends.setExporting(Trends.this, true);
                    Trends.setPrinting(Trends.this, true);
                    Trends.setHasNibpSamples(Trends.this, true);
                    allSelected = true;
                    Trends.setHighlighted(Trends.this, true);
                    Trends.setClosed(Trends.this, true);
                    Trends.setSharing(Trends.this, true);
                    Trends.setCancelled(Trends.this, true);

                    selectEcgTxt.setText("Deselect all");
                    chk_box_chest.setChecked(true);
                    chk_box_l1.setChecked(true);
                    chk_box_l2.setChecked(true);
                    chk_box_l3.setChecked(true);
                    chk_box_aVf.setChecked(true);
                    chk_box_aVr.setChecked(true);
                    chk_box_aVl.setChecked(true);
                }
            }
            });

        // The lead boxes are checked before their listeners are attached, so the matching flags
        // are set directly below instead of through the setters.
        chk_box_l1.setChecked(true);
        chk_box_l2.setChecked(true);
        chk_box_l3.setChecked(true);
        chk_box_aVf.setChecked(true);
        chk_box_aVr.setChecked(true);
        chk_box_aVl.setChecked(true);
        chk_box_chest.setChecked(true);

        allSelected = true;
        exporting = true;
        printing = true;
        hasNibpSamples = true;
        allSelected = true;
        isHighlighted = true;
        isClosed = true;
        isOpen = true;
        cancelled = true;

        chk_box_l1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    chk_box_l1.setChecked(true);
                    Trends.setExporting(Trends.this, true);

                }
                else
                {
                    Trends.setExporting(Trends.this, false);

                }
            }
        });

        chk_box_l2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    chk_box_l2.setChecked(true);
                    Trends.setPrinting(Trends.this, true);

                }
                else {
                    Trends.setPrinting(Trends.this, false);

                }
            }
        });

        chk_box_l3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    chk_box_l3.setChecked(true);
                    Trends.setHasNibpSamples(Trends.this, true);

                }
                else {
                    Trends.setHasNibpSamples(Trends.this, false);

                }
            }
        });

        chk_box_chest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    chk_box_chest.setChecked(true);
                    Trends.setCancelled(Trends.this, true);

                }
                else {
                    Trends.setCancelled(Trends.this, false);

                }

            }
        });

        chk_box_aVr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Trends.setSharing(Trends.this, true);
                    chk_box_aVr.setChecked(true);

                }
                else {
                    Trends.setSharing(Trends.this, false);

                }
            }
        });

        chk_box_aVf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Trends.setHighlighted(Trends.this, true);
                    chk_box_aVf.setChecked(true);

                }
                else {
                    Trends.setHighlighted(Trends.this, false);

                }


            }
        });

        // A CompoundButton keeps only the last listener it was given, so this one replaces the aVR
        // listener set above. Both set the same flag.
        chk_box_aVr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    Trends.setSharing(Trends.this, true);
                    chk_box_aVr.setChecked(true);

                }
                else {
                    Trends.setSharing(Trends.this, false);

                }
            }
        });
        chk_box_aVl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    Trends.setClosed(Trends.this, true);
                    chk_box_aVl.setChecked(true);

                }
                else {
                    Trends.setClosed(Trends.this, false);

                }
            }
        });




        if(!session.getCheckClickOnEcg() && !session.getCheckClickOnTrends())
        {
            linearExpand.setVisibility(View.GONE);
        }




        if(session.getCheckClickOnEcg()){
            isCheckClick = false;
            session.isCheckClickOnTrends(false);
            linearExpand.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            isEcgPdf = true;
            btn_update.setVisibility(View.VISIBLE);
            img_arrow.setImageResource(R.drawable.ic_default_down_arrow);
            txtHeading.setText("ECG in Pdf File");
            txt_trend_out.setTextColor(normalTextColor);
            txtEcg1.setTextColor(selectedTextColor);
            chkPortrait.setVisibility(View.GONE);
            chkPortrait.setEnabled(false);
            chkLandSc.setChecked(true);
            chkLandSc.setEnabled(true);
            chkWholeTime.setChecked(false);
            chkCurrentPage.setChecked(true);
            if(chkCurrentPage.isChecked())
            {
                AppVars.currentPage = true;
            }
            displayEcg = true;
            img_trendArrow.setImageResource(R.drawable.ic_default_arrow);
        } else {
            session.isCheckClickOnEcg(false);
            isEcgPdf = false;
            if(session.getPortraitMode()){
                chkPortrait.setChecked(true);
                chkLandSc.setChecked(false);
            } else  if(session.getLandScapMode()){
                chkLandSc.setChecked(true);
                chkPortrait.setChecked(false);
            }
        }


        // Trends is made the active output just before it is tested. This overrides the panel
        // layout chosen by the ECG branch above.
        session.isCheckClickOnTrends(true);
        if(session.getCheckClickOnTrends()){
            session.isCheckClickOnEcg(false);
            chkPortrait.setVisibility(View.VISIBLE);
            linearHour.setVisibility(View.VISIBLE);
            nibpLinearLayout.setVisibility(View.GONE);
            checkNibpLayout.setVisibility(View.GONE);

            if(session.getPortraitMode()){
                chkPortrait.setChecked(true);
                chkPortrait.setEnabled(true);
                chkLandSc.setChecked(false);
            } else  if(session.getLandScapMode()){
                chkLandSc.setChecked(true);
                chkLandSc.setEnabled(true);
                chkPortrait.setChecked(false);
            }
            chkCurrentPage.setText("Current Page");
                chkWholeTime.setChecked(false);
                chkCurrentPage.setChecked(true);
                btn_update.setVisibility(View.VISIBLE);
                linearExpand.setVisibility(View.VISIBLE);
                img_trendArrow.setImageResource(R.drawable.ic_default_down_arrow);
                txtHeading.setText("Trends in Pdf File");
                txt_trend_out.setTextColor(selectedTextColor);
                linearLayout.setVisibility(View.GONE);
                trendsSelected = true;
                isEcgPdf = false;
                txtEcg1.setTextColor(normalTextColor);
                img_arrow.setImageResource(R.drawable.ic_default_arrow);
        } else{

          isCheckClick = false;
            session.isCheckClickOnTrends(false);
          chkWholeTime.setChecked(true);
          txt_trend_out.setTextColor(normalTextColor);
           displayEcg = true;
        }

        txtEcg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Trends.getSessionManager(Trends.this).isCheckClickOnNibpTrends(false);
                    nibpLinearLayout.setVisibility(View.GONE);
                    checkNibpLayout.setVisibility(View.GONE);
                    Trends.getSessionManager(Trends.this).isCheckClickOnEcg(true);
                    Trends.getSessionManager(Trends.this).isCheckClickOnTrends(false);
                    linearExpand.setVisibility(View.VISIBLE);
                    linearHour.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                    chkOneHour.setChecked(true);
                    Trends.setHasData(Trends.this, false);
                    Trends.setEcgMode(Trends.this, true);
                    btn_update.setVisibility(View.VISIBLE);
                    img_arrow.setImageResource(R.drawable.ic_default_down_arrow);
                    txtHeading.setText("ECG in Pdf File");
                    Trends.getTrendOutputText(Trends.this).setTextColor(Trends.getNormalTextColor(Trends.this));
                    txtEcg1.setTextColor(Trends.getSelectedTextColor(Trends.this));
                    chkPortrait.setVisibility(View.GONE);
                    chkPortrait.setEnabled(false);
                    chkLandSc.setChecked(true);
                    chkLandSc.setEnabled(true);
                    // Whole-time is checked first and current page last. The current-page listener
                    // unchecks whole-time and disables the hour boxes, so the block below runs
                    // only if whole-time is still checked.
                    chkWholeTime.setChecked(true);
                    chkCurrentPage.setChecked(true);
                if(chkCurrentPage.isChecked())
                {
                    AppVars.currentPage = true;
                }

                if(chkWholeTime.isChecked())
                {
                    chkOneHour.setChecked(true);
                    chkOneHour.setEnabled(true);
                    chkTwoHour.setEnabled(true);
                    chk_3hour.setEnabled(true);
                    chk_4hour.setEnabled(true);
                    chkSixHour.setEnabled(true);
                    chkEightHour.setEnabled(true);
                }

                    Trends.setSelectionMode(Trends.this, true);
                    img_trendArrow.setImageResource(R.drawable.ic_default_arrow);
            }
        });

        nibp_trend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isCheckClick = true;

                Trends.getSessionManager(Trends.this).isCheckClickOnTrends(false);
                Trends.getSessionManager(Trends.this).isCheckClickOnEcg(false);
                Trends.getSessionManager(Trends.this).isCheckClickOnNibpTrends(true);

                nibpLinearLayout.setVisibility(View.VISIBLE);
                linearHour.setVisibility(View.GONE);
                checkNibpLayout.setVisibility(View.VISIBLE);


                btn_update.setVisibility(View.VISIBLE);
                linearExpand.setVisibility(View.VISIBLE);
                img_trendArrow.setImageResource(R.drawable.ic_default_down_arrow);
                txtHeading.setText("Nibp Trend Pdf");
                Trends.getTrendOutputText(Trends.this).setTextColor(Trends.getNormalTextColor(Trends.this));
                Trends.getNibpTrendPdfText(Trends.this).setTextColor(Trends.getSelectedTextColor(Trends.this));
            }
        });

        txt_trend_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCheckClick = false;

                Trends.getSessionManager(Trends.this).isCheckClickOnNibpTrends(false);
                Trends.getSessionManager(Trends.this).isCheckClickOnTrends(true);
                Trends.getSessionManager(Trends.this).isCheckClickOnEcg(false);
                Trends.setSelectionMode(Trends.this, false);
                nibpLinearLayout.setVisibility(View.GONE);
                checkNibpLayout.setVisibility(View.GONE);

                chkCurrentPage.setText("Current Page");
                linearHour.setVisibility(View.VISIBLE);
                chkPortrait.setVisibility(View.VISIBLE);
                chkWholeTime.setEnabled(true);
                chkCurrentPage.setEnabled(true);
                chkWholeTime.setChecked(false);
                chkCurrentPage.setChecked(true);
                if(Trends.getSessionManager(Trends.this).getPortraitMode()){
                    chkPortrait.setChecked(true);
                    chkPortrait.setEnabled(true);
                }
                else if(Trends.getSessionManager(Trends.this).getLandScapMode()){
                    chkLandSc.setChecked(true);
                    chkLandSc.setEnabled(true);
                }

                btn_update.setVisibility(View.VISIBLE);
                linearExpand.setVisibility(View.VISIBLE);
                img_trendArrow.setImageResource(R.drawable.ic_default_down_arrow);
                txtHeading.setText("Trends in Pdf File");
                Trends.getTrendOutputText(Trends.this).setTextColor(Trends.getSelectedTextColor(Trends.this));
                linearLayout.setVisibility(View.GONE);
                Trends.setHasData(Trends.this, true);
                Trends.setEcgMode(Trends.this, false);
                txtEcg1.setTextColor(Trends.getNormalTextColor(Trends.this));
                img_arrow.setImageResource(R.drawable.ic_default_arrow);
            }
        });

        // This brings AppVars.currentPage in line with the checkbox state the dialog opens with.
        if(chkWholeTime.isChecked())
        {
            AppVars.currentPage = false;
        }
        else
        {
            if(chkCurrentPage.isChecked())
            {
                AppVars.currentPage = true;
            }
        }


        openListText  = (TextView) alarmDialog.findViewById(R.id.txt_open_list);
        openListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PDF list opens only while the alert dialog is not showing.
                if(!Trends.getCheckDialog(Trends.this).isShowing()){
                    morePdfList();
                        if(Trends.getAlarmDialog(Trends.this).isShowing()){
                            Trends.getAlarmDialog(Trends.this).dismiss();
                        }
                }
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // exportList must be non-empty, and pdfFile must point at the generated file,
                // before a viewer is launched.
                if(exportList.size() != 0)
                {
                        if(Build.VERSION.SDK_INT <= 19)
                        {
                            File file = new File(pdfFile.getAbsolutePath());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            Intent intent2 = Intent.createChooser(intent, "Open File");
                            try {
                              if(Trends.getAlarmDialog(Trends.this).isShowing()){
                                  Trends.getAlarmDialog(Trends.this).dismiss();
                              }

                              Trends.getSessionManager(Trends.this).isCheckClickOnEcg(false);
                              Trends.getSessionManager(Trends.this).isCheckClickOnTrends(false);

                              startActivity(intent2);
                            }
                            catch (ActivityNotFoundException e) {

                            }
                        }
                        else
                        {
                            // The authority string must match the FileProvider authority declared
                            // for the app, or getUriForFile throws IllegalArgumentException.
                            Uri uri = FileProvider.getUriForFile(mainActivity,
                                    "syvitor.tele_patient",
                                    pdfFile);

                             final Intent intentShareFile = new Intent(Intent.ACTION_VIEW);
                             // This grants the chosen viewer read access to the content Uri for
                             // this intent only.
                             intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                             intentShareFile.setDataAndType(uri,"application/pdf");
                             final Intent intentChooser = Intent.createChooser(intentShareFile, "Open File");
                             // If no app can display PDFs, nothing happens and no message is
                             // shown.
                             if (intentChooser.resolveActivity(mainActivity.getPackageManager()) != null)
                             {
                                 if(Trends.getAlarmDialog(Trends.this).isShowing()){
                                     Trends.getAlarmDialog(Trends.this).dismiss();
                                 }

                                 startActivity(intentChooser);
                             }
                        }
                }

                else
                    {

                       SnackBarView.snackBarView(btn_create,"Create Pdf First:--");
                    }

            }
        });

        // If a task had finished, opening the dialog hides its progress indicator. If generation
        // is still flagged as running, isTaskExecuted is set so that the next opening clears it.
        if(isTaskExecuted){
            isTaskExecuted = false;
            dismissProgressDialog();
            AppVars.RecobroCheckRunningPdf = false;
            backgroundTextView.setVisibility(View.GONE);
        }

        if(AppVars.RecobroCheckRunningPdf){

            isTaskExecuted = true;
        }

    btn_create.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The checks run in order: storage permission, then patient records, then API level,
            // then a non-null patient ID and name. Below API 19 the click does nothing.
            if(isStoragePermissionGranted())
            {
                if(pdfModels.size() != 0)
                {
                    if(Build.VERSION.SDK_INT >= 19)
                   {
                                 if(Trends.getSessionManager(Trends.this).getPtID() != null && Trends.getSessionManager(Trends.this).getPtName() != null)
                                {

                                    // The ECG, NIBP and trend checks are independent. Each output
                                    // that is not selected shows its own snackbar even when
                                    // another output is being generated.
                                    if(Trends.getSessionManager(Trends.this).getCheckClickOnEcg())
                                    {
                                        /*Ecg Strip Generation*/
                                       AppVars.MaxHeightPdf = 1680;
                                       AppVars.MaxWidthPdf = 2376;
                                       if (Build.VERSION.SDK_INT>=19) {
                                            // Bitmap.createBitmap takes width first, so this page
                                            // is 1680 wide and 2376 tall. At 4 bytes per ARGB_8888
                                            // pixel that is 1680 * 2376 * 4 = 15,966,720 bytes,
                                            // about 15.2 MiB.
                                            Trends.setBitmapStream(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));
                                            pageCanvas = new Canvas(Trends.getBitmapStream(Trends.this));
                                            new createEcgNibpDetail().execute();

                                        }

                                    }

                                    else
                                    {
                                       SnackBarView.snackBarView(selectEcgTxt,"Please Select Ecg Pdf Option");
                                    }


                                    /*Nibp Pdf Summry and Trend*/
                                    if(Trends.getSessionManager(Trends.this).getCheckClickOnNibpTrends())
                                    {
                                        pdfModPortraitAndLandscape();

                                        // The NIBP summary is generated only in current-page mode.
                                        // Its bitmap uses the MaxHeightPdf and MaxWidthPdf values
                                        // current after pdfModPortraitAndLandscape has run.
                                        if(AppVars.currentPage) {

                                                Trends.setPageBitmap(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));
                                                new CreateNibpSmry().execute();
                                        }

                                    }

                                    else
                                    {
                                        SnackBarView.snackBarView(selectEcgTxt,"Please Select Nibp Pdf Option");
                                    }





                                     /*Trend pages*/
                                    if(Trends.getSessionManager(Trends.this).getCheckClickOnTrends())
                                    {
                                        // Page numbering restarts for every trend export.
                                        pageNumber = 0;
                                        // The footer version text is measured once per export,
                                        // with 6 pixels added to its width.
                                        versionTextWidth = (int) footerPaint.measureText(AppVars.APP_PDF_VER)+6 ;

                                            if(AppVars.currentPage) {
                                                pdfModPortraitAndLandscape();
                                                new CreateCurrentPdfFile().execute();

                                            }

                                            else {

                                                pdfModPortraitAndLandscape();
                                                new CreatePdfFile().execute();
                                            }
                                    }

                                    else
                                    {
                                        SnackBarView.snackBarView(selectEcgTxt,"Please Select Trend Pdf Option");
                                    }
                                }
                                 else{
                                     Toast.makeText(mainActivity,"File Not Create Please Enter Patient Detail",Toast.LENGTH_LONG).show();
                                     SnackBarView.snackBarView(btn_create,"File Not Create Please Enter Patient Detail");
                                 }

                    }
                }
                else
                {
                    Toast.makeText(mainActivity,"Patient Detail Not found",Toast.LENGTH_LONG).show();
                    SnackBarView.snackBarView(btn_create,"Patient Detail Empty");

                }
            }
            else
            {
                Toast.makeText(mainActivity,"Insert Patient Detail",Toast.LENGTH_LONG).show();
                SnackBarView.snackBarView(btn_create,"Insert Patient Detail");
            }
        }
    });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    if(Trends.getAlarmDialog(Trends.this).isShowing()){
                        Trends.getAlarmDialog(Trends.this).dismiss();
                    }
             }
        });

        // With checkClick set, current page is disabled and whole-time stays selectable.
        if(AppVars.checkClick){
            chkCurrentPage.setEnabled(false);
            chkWholeTime.setEnabled(true);
        }

        // The dialog is shown only after every listener and initial state has been set.
        alarmDialog.show();
    }

    /**
     * Shared by every instance and kept across activity restarts. The row is the parameter slot
     * and the column is the sample counter passed to extractTrendPara1, so counter must stay below
     * 690. Rows 0, 11, 15 and 19 are never written here.
     */
    public static int[][] pdftempTrendPara = new int[20][690];

    public TextView expireMessageView;
    public Paint fillPaint;
    public TextView daysPendingView;
    public Dialog checkDialog;
    public Paint cursorPaint;
    public TextView heartRateText;
    public TextView temp2Label;
    public Button cancelButton;
    public TextView hrValueLabel;
    public float drawX;
    public IntentFilter batteryFilter;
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
    public Paint axisPaint5;
    public ArrayList<ModelTimePdf> allTimes;
    public PdfDocument pdfDocument2;
    public Timer refreshTimer3;
    public int[][] trendParams;
    public int windowLength;
    public String labelF;
    public String trendLabel;
    public int channelId;
    public boolean isEnabled;
    public RectF[] chartRects2 = new RectF[5];
    public String checkEcgBack;
    public InputStream dataStream;
    public boolean isEcgReady;
    public int countN = 10000;
    public int[] trendChannels = new int[20];
    // one trend record (56 bytes) as extractTrendPara1 reads it; CreatePdfFile fills it as trendBytes
    public int[] trendRecord = new int[56];
    public List<Float> hrValues;
    public List<Float> floatListK;
    public Timer refreshTimer;
    public TimerTask taskA;
    // Offline: the internet dialog (helpDialog) is shown; back online it is dismissed.
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (!CheckNetwork.isNetwork(c)) {
                if (!helpDialog.isShowing()) {
                    helpDialog.setTitle("No Internet Connection");
                    helpDialog.show();
                }
            } else if (helpDialog.isShowing()) {
                helpDialog.dismiss();
            }
        }
    };
    public BroadcastReceiver dismissRechargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (infoDialog != null && infoDialog.isShowing()) infoDialog.dismiss();
        }
    };
    public BroadcastReceiver sessionExpireReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            beforeSessionExpireDialog();
        }
    };
    public BroadcastReceiver dismissNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (helpDialog.isShowing()) helpDialog.dismiss();
        }
    };
    public int countL5;
    public BroadcastReceiver pdfConverterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (isStoragePermissionGranted()) invokeShowPdfDialog(Trends.this, context);
        }
    };
    public float stopX;
    public BroadcastReceiver rechargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            RechargeDialog();
        }
    };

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

                    if (getInfoDialog(Trends.this).isShowing()) {
                        getInfoDialog(Trends.this).dismiss();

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
            if (!isAutoScrollOn()) {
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
                    setAutoScrollOn(true);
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
     * trendRecord must hold at least 35 entries and trendChannels at least 20.
     */
    public void extractTrendPara1(int counter) {
        // Byte 34 picks the source for slot 1: 0 takes byte 33, 1 to 4 take byte 32, 5 takes byte
        // 20, and 6 gives 0. Any other value leaves slot 1 as the previous call set it.
        switch (trendRecord[34]) {
            case 0: {
                trendChannels[1] = trendRecord[33];
                break;
            }
            case 1: {
                trendChannels[1] = trendRecord[32];
                break;
            }
            case 2: {
                trendChannels[1] = trendRecord[32];
                break;
            }
            case 3: {
                trendChannels[1] = trendRecord[32];
                break;
            }
            case 4: {
                trendChannels[1] = trendRecord[32];
                break;
            }
            case 5: {
                trendChannels[1] = trendRecord[20];
                break;
            }
            case 6: {
                trendChannels[1] = 0x00;
                break;
            }
        }

        trendChannels[2] = trendRecord[21];

        // 255 in bytes 28 and 29 is stored as 0.
        if (trendRecord[28] == 255)
            trendChannels[6] = 0;
        else
            trendChannels[6] = trendRecord[28];

        if (trendRecord[29] == 255)
            trendChannels[7] = 0;
        else
            trendChannels[7] = trendRecord[29];

        // Slot 5 takes byte 19 when byte 28 is not 255 and byte 18 when it is.
        if (trendRecord[28] != 255)
            trendChannels[5] = trendRecord[19];
        else
            trendChannels[5] = trendRecord[18];

        // two-byte values: low byte plus the low bit of the high byte
        trendChannels[3] = trendRecord[25] + (trendRecord[24] & 1) * 256;

        // For example, byte 26 = 0x01 and byte 27 = 0x2D give 45 + 256 = 301 (0x12D). Only bit 0
        // of the high byte counts, so values run from 0 to 511.
        trendChannels[4] = trendRecord[27] + (trendRecord[26] & 1) * 256;

        trendChannels[8] = trendRecord[1] + (trendRecord[0] & 1) * 256;

        trendChannels[12] = trendRecord[3] + (trendRecord[2] & 1) * 256;

        trendChannels[16] = trendRecord[13] + (trendRecord[12] & 1) * 256;

        trendChannels[9] = trendRecord[5] + (trendRecord[4] & 1) * 256;

        trendChannels[13] = trendRecord[7] + (trendRecord[6] & 1) * 256;
        trendChannels[17] = trendRecord[15] + (trendRecord[14] & 1) * 256;

        // With bit 0x40 of byte 16 set, slots 11, 15 and 19 take single bytes 9, 11 and 17. All
        // three are zeroed when byte 9 is 0. Slots 10, 14 and 18 copy them.
        if ((trendRecord[16] & 0x40) > 0) {
            if (trendRecord[9] != 0) {
                trendChannels[11] = trendRecord[9];
                trendChannels[15] = trendRecord[11];
                trendChannels[19] = trendRecord[17];
            } else {
                trendChannels[11] = 0;
                trendChannels[15] = 0;
                trendChannels[19] = 0;
            }
            trendChannels[10] = trendChannels[11];
            trendChannels[14] = trendChannels[15];
            trendChannels[18] = trendChannels[19];
        }
        else {
            trendChannels[10] = trendRecord[9] + (trendRecord[8] & 1) * 256;
            trendChannels[14] = trendRecord[11] + (trendRecord[10] & 1) * 256;
            trendChannels[18] = trendRecord[17] + (trendRecord[16] & 1) * 256;
            // These overwrite the values just computed, so in this branch slots 10, 14 and 18 are
            // always 0x12D.
            trendChannels[10] = 0x12D;
            trendChannels[14] = 0x12D;
            trendChannels[18] = 0x12D;
        }
        // Slots 1 and 2 are stored before the 0x12D check and are not affected by it.
        pdftempTrendPara[1][counter] = trendChannels[1];
        pdftempTrendPara[2][counter] = trendChannels[2];
        // 0x12D is stored as 0 only for slots 8, 9 and 10. Slots 12 to 18 keep 0x12D as it is.
        if(trendChannels[8] == 0x12D){
            trendChannels[8] = 0x00;
        }
        if(trendChannels[9] == 0x12D){
            trendChannels[9] = 0x00;
        }
        if(trendChannels[10] == 0x12D){
            trendChannels[10] = 0x00;
        }

        pdftempTrendPara[8][counter] = trendChannels[8];
        pdftempTrendPara[9][counter] = trendChannels[9];
        pdftempTrendPara[10][counter] = trendChannels[10];
        pdftempTrendPara[12][counter] = trendChannels[12];
        pdftempTrendPara[13][counter] = trendChannels[13];
        pdftempTrendPara[14][counter] = trendChannels[14];
        pdftempTrendPara[16][counter] = trendChannels[16];
        pdftempTrendPara[17][counter] = trendChannels[17];
        pdftempTrendPara[18][counter] = trendChannels[18];

        pdftempTrendPara[5][counter] = trendChannels[5];
        pdftempTrendPara[6][counter] = trendChannels[6];
        pdftempTrendPara[7][counter] = trendChannels[7];
        pdftempTrendPara[3][counter] = trendChannels[3];
        pdftempTrendPara[4][counter] = trendChannels[4];
    }
    public static int[] trendColor;
    public static String BR_Head_pdf = "BR", ET_Head_pdf = "ET", I_Head_pdf = "I", T1_Head_pdf = "T1", T2_Head_pdf = "T2";
    public int dataLength, packetsLeft, packetSys, packetDia, packetMap, packetSpo2, packetHr, recordHour, recordMinute, recordDay, recordMonth, recordYear, packetStatus, pdfPageCount, pdfLineCount, scalePosition, patientIndex, trendIndex, trendTextColor;
    public TextView Header, temp1ValueView;
    public double tickSpacing, amplitudeMmPerMv;
    public ArrayAdapter<String> timeAdapter;
    public byte[] nbpData;
    public String currentDate, deviceLabel, t1ValueStr, currentPagePath, patientDirPath;
    public InputStream nibpInputStream;
    public String[] nibpLabels;
    public ListAdapterScale scaleAdapter;
    public ArrayList<ModelScales> scaleModels = new ArrayList<>();
    public String[] scaleLabels;
    public List<Float> firstSeries, secondSeries;
    public Bitmap bitmapStream;
    public boolean hourDefault;
    public Paint bgPaint, gridPaint3, textPaint3;
    public PdfDocument.Page currentPage;
    public String unitLabel;
    public ArrayList<ModelEcgItemsPdf> speedItems;
    public FileOutputStream pdfOutputStream;
    public CheckBox pdfCheckBox;

    /**
     * Loads nbp.dat for the patient at patientIndex and splits it into fixed-size packets. It
     * fills one time map and one date map, then refills both spinner adapters from them.
     * pdfModels, patientIndex and context must be set first.
     */
    public void fetNibpTimManagData() {
        pdfTimeMap = new HashMap<String, ModelTimePdf>();
        timePdfMap = new HashMap<String, ModelTimePdf>();
        nibpLabels = new String[100];
        currentTimePdf = new ModelTimePdf();
        timePdfList = new ArrayList<ModelTimePdf>();
        allTimes = new ArrayList<ModelTimePdf>();
        try {
            final String nbpPath = pdfModels.get(patientIndex).getpPath() + "/nbp.dat";
            final File file = new File(nbpPath.trim());
            nibpInputStream = new FileInputStream(new File(file.getAbsolutePath()));
            bytesAvailable = nibpInputStream.available();
            nbpData = new byte[bytesAvailable];
            bytesRead = nibpInputStream.read(nbpData, 0, nbpData.length);
            dataLength = nbpData.length;
            // Whole packets only. A file holding 2.5 packets gives bufferCount 2, and the trailing
            // partial bytes are never decoded.
            bufferCount = nbpData.length / AppCons.NIBP_PDF_PACKET_SIZE;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // packetsLeft is not changed inside the loop, so the check at the allStartDate step holds
        // on every packet. allStartDate and allStartTime therefore end up with the last packet's
        // values.
        packetsLeft = bufferCount;
        for (int i = 0; i < bufferCount; i++) {
            for (int k = 0; k < AppCons.NIBP_PDF_PACKET_SIZE; k++) {
                // The shared static AppVars.buffnibpsmry is overwritten for every packet. It must
                // be at least NIBP_PDF_PACKET_SIZE bytes long.
                AppVars.buffnibpsmry[k] = (byte) (nbpData[(i * AppCons.NIBP_PDF_PACKET_SIZE) + k] & 0xFF);
            }
            // Decode one NIBP summary packet; the record date and time sit at bytes 9 to 14
            packetSys = (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_SYS_MSB] & 0xFF);
            // Big-endian 16-bit value: bytes 0x01 and 0x2C give (1 << 8) | 44 = 300.
            packetSys = (packetSys << 8) | (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_SYS_LSB] & 0xFF);
            packetDia = (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_DIA_MSB] & 0xFF);
            packetDia = (packetDia << 8) | (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_DIA_LSB] & 0xFF);
            packetMap = AppVars.buffnibpsmry[AppCons.NIBP_PDF_MAP] & 0xFF;
            packetHr = (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_HR] & 0xFF);
            recordHour = (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_HOUR] & 0xFF);
            recordMinute = (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_MIN] & 0xFF);
            // Day and month are stored in reverse order, with the day at byte 14 and the month at
            // byte 13.
            recordDay = (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_DAY] & 0xFF);
            recordMonth = (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_MONTH] & 0xFF);
            recordYear = (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_YEAR_MSB] & 0xFF);
            // The year is big-endian across bytes 11 and 12, in the same way as the words above.
            recordYear = (recordYear << 8) | (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_YEAR_LSB] & 0xFF);
            packetStatus = (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_FLAG] & 0xFF);
            packetSpo2 = (int) (AppVars.buffnibpsmry[AppCons.NIBP_PDF_O2] & 0xFF);

            if (i == 0) {
                // Fields are not zero-padded, so 9:05 on 3 March appears as "3/3/…" and "9:5". Two
                // different records can therefore only collide if their values really are equal.
                firstDate = recordDay + "/" + recordMonth + "/" + recordYear;
                firstTime = recordHour + ":" + recordMinute;
            }
            if (packetsLeft == bufferCount) {
                allStartDate = recordDay + "/" + recordMonth + "/" + recordYear;
                allStartTime = recordHour + ":" + recordMinute;
            }
            currentDate = recordDay + "/" + recordMonth + "/" + recordYear;
            deviceLabel = recordHour + ":" + recordMinute;
            currentTimePdf = new ModelTimePdf();
            currentTimePdf.setAllDate(currentDate);
            currentTimePdf.setAllTime(deviceLabel);
            currentTimePdf.setSamples(bufferCount);
            // Keys are the time and date strings, so packets sharing a time, or sharing a date,
            // overwrite each other and leave one entry per distinct value. setSamples stores the
            // total packet count, not a per-entry count.
            pdfTimeMap.put(deviceLabel, currentTimePdf);
            timePdfMap.put(currentDate, currentTimePdf);
        }

        dateAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // HashMap iteration order is unspecified, so spinner entries are not guaranteed to be
        // chronological.
        for (Object key : pdfTimeMap.keySet()) {
            timeAdapter.add("" + pdfTimeMap.get(key).getAllTime());
        }
        for (Object key : timePdfMap.keySet()) {
            dateAdapter.add("" + timePdfMap.get(key).getAllDate());
        }
    }

    public void getTrendTime() {
        StringBuffer buffer = null;
        int autoId=sessionManager.getAutoId();
        File fileH = null;
        buffer = new StringBuffer();
        for (int i = 1; i <= autoId; i++) {
            String path = Environment.getExternalStorageDirectory() + "/RecobroBunkData/AutoId_"
                    + "2" + "/PatientData/"+sessionManager.getPtName()+sessionManager.getPtID();
            try {
                String fileNameH = new File(path).getAbsolutePath();
                fileH = new File(fileNameH, "/date.dat");
                // This stream is read and its bytes discarded. Its only effect is to surface a
                // missing or unreadable date.dat as a toast before the line reader below runs.
                InputStream streamP = new FileInputStream(new File(fileNameH, "/date.dat"));
                int datasize = streamP.available();
                streamP.read(new byte[datasize], 0, datasize);
            } catch (Exception e) {
                Toast.makeText(context, "Error here" + e.toString(), Toast.LENGTH_LONG).show();
            }
            try {
                BufferedReader r = new BufferedReader(new FileReader(fileH));
                String line = null;
                // readLine drops line terminators, so records are joined end to end and the fixed
                // 17-character stride must not count newlines.
                while ((line = r.readLine()) != null) {
                    buffer.append(line);
                }
                r.close();
            } catch (Exception e) {
            }
            // Each record is 17 characters long. The pairs at offsets 0-1, 3-4, 6-7, 9-10, 12-13
            // and 15-16 are read, and offsets 2, 5, 8, 11 and 14 are skipped as separators. The
            // buffer must hold at least 180 * 17 = 3060 characters, or substring throws
            // StringIndexOutOfBoundsException.
            for (i = 0; i < 180; i++) {
                byte byte1 = buffer.substring(i * 17, (i * 17) + 1).getBytes()[0];
                byte byte2 = buffer.substring((i * 17) + 1, (i * 17) + 2).getBytes()[0];
                byte byte3 = buffer.substring((i * 17) + 3, (i * 17) + 4).getBytes()[0];
                byte byte4 = buffer.substring((i * 17) + 4, (i * 17) + 5).getBytes()[0];
                byte byte5 = buffer.substring((i * 17) + 6, (i * 17) + 7).getBytes()[0];
                byte byte6 = buffer.substring((i * 17) + 7, (i * 17) + 8).getBytes()[0];
                byte byte7 = buffer.substring((i * 17) + 9, (i * 17) + 10).getBytes()[0];
                byte byte8 = buffer.substring((i * 17) + 10, (i * 17) + 11).getBytes()[0];
                byte byte9 = buffer.substring((i * 17) + 12, (i * 17) + 13).getBytes()[0];
                byte byte10 = buffer.substring((i * 17) + 13, (i * 17) + 14).getBytes()[0];
                byte byte11 = buffer.substring((i * 17) + 15, (i * 17) + 16).getBytes()[0];
                byte byte12 = buffer.substring((i * 17) + 16, (i * 17) + 17).getBytes()[0];

            }
        }
    }

    /**
     * Builds the path only and does not create the file.
     */
    public String fetchTrendFile() {
        return context.getFilesDir().getAbsolutePath()+"/td.dat";
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this pair replaces the default exit animation.
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void finishEcgPdfPage(final int pageNumber) {
        pdfLineCount = 0;
        // mkdir creates one level only, so the order Ecg_File, then Current Page, then the patient
        // folder is required. If it were reordered, the child mkdir would fail.
        trendDir = new File(Environment.getExternalStorageDirectory(), "/Ecg_File");
        if (!trendDir.exists()) {
            trendDir.mkdir();
        }
        allPagesDir = new File(trendDir + "/Current Page");
        if (!allPagesDir.exists()) {
            allPagesDir.mkdir();
        }
        currentPagePath = allPagesDir.getAbsolutePath();
        patientDirPath = currentPagePath + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId();
        patientDir = new File(patientDirPath);
        if (!patientDir.exists()) {
            patientDir.mkdir();
        }
        // The ECG file is named like the trend and NIBP files: PrintMode_name_id_Ecg.pdf.
        pdfFile = new File(patientDir + "/" + AppVars.PrintMode + "_" + pdfModels.get(patientIndex).getpName() + "_" + pdfModels.get(patientIndex).getPtId() + "_Ecg.pdf");
        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Adds pageCount entries that all point at the same pdfFile.
        for (int i = 0; i < pageCount; i++) {
            final ModelPdf pdfExport = new ModelPdf();
            pdfExport.setTrendFilePath(pdfFile);
            exportList.add(pdfExport);
        }
        try {
            pdfOutputStream = new FileOutputStream(pdfFile);
            if (pdfOutputStream != null) {
                pdfDocument2.writeTo(pdfOutputStream);
            }
        } catch (Exception e) {
        }
        // After close, pdfDocument2 cannot start or write pages, so a fresh PdfDocument is needed
        // before the next export.
        pdfDocument2.close();
    }

    public void finishNibpEcgDetail() {
        // Finishes the open page first, because writeTo fails while a page is still open.
        pdfDocument2.finishPage(currentPage);
        trendDir = new File(Environment.getExternalStorageDirectory(), "/Ecg_File");
        if (!trendDir.exists()) {
            trendDir.mkdir();
        }
        allPagesDir = new File(trendDir + "/Current Page");
        if (!allPagesDir.exists()) {
            allPagesDir.mkdir();
        }
        currentPagePath = allPagesDir.getAbsolutePath();
        patientDirPath = currentPagePath + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId();
        patientDir = new File(patientDirPath);
        if (!patientDir.exists()) {
            patientDir.mkdir();
        }
        pdfFile = new File(patientDir + "/" + AppVars.PrintMode + "_" + pdfModels.get(patientIndex).getpName() + "_" + pdfModels.get(patientIndex).getPtId() + "_Ecg.pdf");
        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < pageCount; i++) {
            final ModelPdf pdfExport = new ModelPdf();
            pdfExport.setTrendFilePath(pdfFile);
            exportList.add(pdfExport);
        }
        try {
            pdfOutputStream = new FileOutputStream(pdfFile);
            if (pdfOutputStream != null) {
                pdfDocument2.writeTo(pdfOutputStream);
            }
        } catch (Exception e) {
        }
        pdfDocument2.close();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public PdfDocument.Page initEcgPdfPage(int totalPages, int pageNumber) {
        bitmapStream = Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888);
        pageCanvas = new Canvas(bitmapStream);
        pageCanvas.drawBitmap(bitmapStream, 0, 0, null);
        PdfDocument.PageInfo currentPageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, AppVars.pageNumberEcgStPdf).create();
        PdfDocument.Page page = pdfDocument2.startPage(currentPageInfo);
        pageCanvas = page.getCanvas();
        amplitudeMmPerMv = amplitudeItems.get(sessionManager.getStEcgAmptPs()).getStecgPixelPerVal();
        textPaint3.setTextSize(20);
        bgPaint.setTextSize(30);
        pageCanvas.drawBitmap(bitmapStream, 10, 20, textPaint3);
        AppVars.strHspNamePdf = (pdfModels.get(patientIndex).getHospitalName());
        final String patientNamee = "Name: " + pdfModels.get(patientIndex).getpName() + "..";
        // Capped at 20 characters, including the 6 of "Name: " and the 2 of "..". Names of up to
        // 12 characters show in full, and longer ones lose the dots and their tail.
        AppVars.strPtNamePdf = (patientNamee.substring(0, Math.min(patientNamee.length(), 20)));
        AppVars.strPtIdpdf = ("ID: " + pdfModels.get(patientIndex).getPtId());
        AppVars.strAgePtPdf = (pdfModels.get(patientIndex).getpAge() + "/" + pdfModels.get(patientIndex).getpSex());
        pageCanvas.drawText(AppVars.strHspNamePdf, (float) (AppVars.MaxWidthPdf / 2), 25, bgPaint);
        pageCanvas.drawText(AppVars.strPtIdpdf, 90, 50, textPaint3);
        pageCanvas.drawText(AppVars.strPtNamePdf, 360, 50, textPaint3);
        pageCanvas.drawText(AppVars.strAgePtPdf, 630, 50, textPaint3);
        pageCanvas.drawText("Speed:- " + speedItems.get(sessionManager.getSeedPos()).getSweepSPeed(), 900, 50, textPaint3);
        pageCanvas.drawText("Wave:- " + ecgItems.get(sessionManager.getWavePosition()).getWaveName(), 1170, 50, textPaint3);
        pageCanvas.drawText("Amplitude:- " + amplitudeMmPerMv + " mm/mv", 1440, 50, textPaint3);
        final Date currentDate = Calendar.getInstance().getTime();
        final SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        final String dateToStr = "Date: " + format.format(currentDate);
        pageCanvas.drawText(dateToStr, AppVars.MaxWidthPdf - 230, 50, textPaint3);
        pageCanvas.drawText("Acme Devices(App Version-1.10)", AppVars.MaxWidthPdf - 400, AppVars.MaxHeightPdf - 8, textPaint3);
        pageCanvas.drawText("Note:-", 30, AppVars.MaxHeightPdf - 8, textPaint3);
        pageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        gridPaint3.setColor(Color.rgb(0, 255, 0));
        pageCanvas.drawLine(40, 64, AppVars.MaxWidthPdf - 40 - 8, 64, gridPaint3);
        pageCanvas.drawLine(40, 64, 40, AppVars.MaxHeightPdf - 40, gridPaint3);
        pageCanvas.drawLine(AppVars.MaxWidthPdf - 40 - 8, 64, AppVars.MaxWidthPdf - 40 - 8, AppVars.MaxHeightPdf - 40, gridPaint3);
        pageCanvas.drawLine(40, AppVars.MaxHeightPdf - 40, AppVars.MaxWidthPdf - 40 - 8, AppVars.MaxHeightPdf - 40, gridPaint3);
        // Tick marks along the top edge of the grid
        float dWidth = 0;
        // The tick count scales with tickSpacing itself. A spacing of 8 gives 104 ticks covering
        // 832 units from x = 40.
        for (int i = 0; i < tickSpacing * 13; i++) {
            pageCanvas.drawLine(40 + dWidth, 64, 40 + dWidth, 110, gridPaint3);
            dWidth = (float) (dWidth + tickSpacing);
        }
        // Copied into final locals so the Runnable below can capture them.
        final int dstCurrentpage = pageNumber;
        final int dstTotalpage = totalPages;
        // View updates must run on the UI thread, and this method can be reached off it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppVars.RecobroCheckRunningPdf) {
                    getRunningPageText(Trends.this).setVisibility(View.VISIBLE);

                    getRunningPageText(Trends.this).setText("Total Page-" + (1 - dstCurrentpage) + "/" + dstTotalpage);
                }
                getHideDialogView(Trends.this).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getRunningPageText(Trends.this).setVisibility(View.VISIBLE);
                        AppVars.RecobroCheckRunningPdf = true;
                        if (getBottomSheet(Trends.this).isShowing()) {
                            getBottomSheet(Trends.this).dismiss();
                        }
                    }
                });
                getRunningPageText(Trends.this).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        getRunningPageText(Trends.this).setVisibility(View.GONE);
                        if (!getBottomSheet(Trends.this).isShowing()) {
                            getBottomSheet(Trends.this).show();
                        }

                    }
                });
                getTotalPageText(Trends.this).setText("Total Page-" + dstCurrentpage + "/" + dstTotalpage);
            }
        });
        // Vertical grid: dotted minor columns, every fifth column a solid line, every fifth solid line brighter
        int countHoriX = 48, countX = 0, countY = 0;
        // Columns run every 8 units from x = 48. Four columns of single-point dots are followed by
        // a solid line, so solid lines fall every 40 units (80, 120, 160…). Every fifth solid line
        // is bright green, first at 240 and then every 200 units.
        for (int dX = countHoriX; dX < AppVars.MaxWidthPdf - 40; dX += 8) {
            countX++;
            if (countX <= 4) {
                gridPaint3.setColor(Color.rgb(0, 64, 0));
                for (int dY = 72; dY < AppVars.MaxHeightPdf - 40; dY += 8) {
                    // A zero-length line draws a single dot.
                    pageCanvas.drawLine(dX, dY, dX, dY, gridPaint3);
                }
            } else {
                countY++;
                if (countY > 4) {
                    gridPaint3.setColor(Color.rgb(0, 255, 0));
                    countY = 0;
                } else {
                    gridPaint3.setColor(Color.rgb(0, 128, 0));
                }
                pageCanvas.drawLine(dX, 64, dX, AppVars.MaxHeightPdf - 40, gridPaint3);
                countX = 0;
            }
        }
        // Horizontal grid lines
        int countHoriY = 64, y = 0;
        // Rows run every 40 units from y = 104, matching the 40-unit solid column spacing. Every
        // fifth row is bright: 104, 144, 184 and 224 are dim, and 264 is bright.
        for (int dY = countHoriY + 40; dY < AppVars.MaxHeightPdf - 40; dY += 40) {
            y++;
            if (y > 4) {
                gridPaint3.setColor(Color.rgb(0, 255, 0));
                y = 0;
            } else {
                gridPaint3.setColor(Color.rgb(0, 128, 0));
            }
            pageCanvas.drawLine(40, dY, AppVars.MaxWidthPdf - 40 - 8, dY, gridPaint3);
        }
        return page;
    }

    /**
     * Returns hourDefault only when neither exporting nor hasNibpSamples is set. Otherwise it
     * always returns true.
     */
    public boolean getHourEcgPdf() {
        if (!exporting && !hasNibpSamples) {
            return hourDefault;
        }
        return true;
    }

    @Override
    public void getListScalePos(int pos) {
        for (int i = 0; i < scaleModels.size(); i++) {
            scaleModels.get(i).setChecked(false);
        }
        selectedScaleIndex = pos;
        scaleModels.get(pos).setChecked(true);
        listAdapterScale.notifyDataSetChanged();
    }

    public void setTrendLabels() {
        // trendColor must have at least five entries. Slot 4 carries the text colour for both
        // labels.
        trendColor[4] = trendTextColor;
        temp2ValueView.setTextColor(trendColor[4]);
        trendColor[4] = trendTextColor;
        temp1ValueView.setTextColor(trendColor[4]);
        applyScaleLabels();

        // Built after applyTrendScales because the array stores the string references current at
        // this moment. Later changes to HR_SCALE_UL and the others only show up when this method
        // runs again.
        trendCentre = new String[]{HR_SCALE_UL, HR_HEAD, HR_SCALE_LL, ST_SCALE_UL, HR_HEAD, ST_I_HEAD, ST_II_HEAD, ST_III_HEAD, ST_SCALE_LL,
                SPO2_SCALE_UL, "Spo2", SPO2_SCALE_LL, SDM_SCALE_UL, IBP_LBL, "S", "M", "D", SDM_SCALE_LL,
                BR_SCALE_UL, BR_Head, ET_Head, I_Head, BR_SCALE_LL, TEMP_SCALE_UL, T1_Head, T2_Head, TEMP_SCALE_LL,
                DATE_SCALE_UL, "TIME", DATE_SCALE_LL};

        // The PDF layout has 24 slots and has no ST group, so its indices do not line up with
        // trendCentre.
        trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2", AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf, "S", "M", "D",
                AppVars.SDM_SCALE_LL_pdf, AppVars.BR_SCALE_UL_pdf, BR_Head_pdf, ET_Head_pdf, I_Head_pdf, AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head_pdf,
                T2_Head_pdf, AppVars.TEMP_SCALE_LL_pdf, AppVars.DATE_SCALE_UL_pdf, "Minutes", AppVars.DATE_SCALE_LL_pdf};
    }

    public Timer pollTimer;
    public TextView brCo2View, st1LeadLabel, st2LeadLabel;
    public Paint textPaint2, textPaint4;

    public int bufferOffset;
    public String labelText;
    public String titleText;

    /**
     * Each row holds [lower, upper] plot limits and is indexed by selectedScaleRow: 0 HR/ST, 1
     * SPO2, 2 SDM, 3 BR, 4 TEMP. The temperature row is stored in tenths.
     */
    public int[][] scaleLimits = new int[5][2];
    public int trendCounter;
    // index of the selected entry in scaleModels, -1 when none is selected
    public int selectedScaleIndex = -1;
    // row of scaleLimits the selected scale applies to
    public int selectedScaleRow;

    public Dialog filterDialog, co2Dialog, exportDialog2;
    public CheckBox temp1CheckBox, temp2CheckBox, temp12CheckBox, co2BrCheckBox, co2EtCheckBox, ibp3CheckBox, co2IcoCheckBox;
    public Button scaleUpdateButton, scaleCancelButton;
    public Spinner stLead1Spinner, stLead2Spinner, stLead3Spinner;
    public Button exitButton, ibpOkButton, co2OkButton, co2CloseButton;
    public int ibpMode;

    public int[][] channelRows;
    public static String LBL_Co2 = "---";
    public static String LBL_Temp = "---";
    public static String LBL_Co2_pdf = "---";
    public static String LBL_Temp_pdf = "---";

    public LinearLayoutManager listLayoutManager;

    public RecyclerView pdfRecyclerView;
    public SearchView pdfSearchView;

    /**
     * On API 23 and later this asks for the permission and returns false at once. The answer
     * arrives later under request code 1, so callers must try again after the user grants it.
     * Older APIs grant the permission at install time, so it returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Builds a new dialog, list and adapter on each call. The empty label is only ever made
     * visible here. It is not hidden again if the list fills while the dialog is open.
     */
    public void morePdfList() {

        checkDialog = new Dialog(context, R.style.custom_dialog);
        checkDialog.setContentView(R.layout.fragment_pdf_old_list);
        checkDialog.setTitle("Pdf List");

        pdfSearchView = checkDialog.findViewById(R.id.searchView);
        final TextView textViewEmpty = checkDialog.findViewById(R.id.txt_list_not_found);
        pdfRecyclerView = checkDialog.findViewById(R.id.recyle_log);
        Button btnDelte = checkDialog.findViewById(R.id.btn_log_delete);

        if (pdfModels.size() <= 0) {
            textViewEmpty.setVisibility(View.VISIBLE);
        }
        pdfSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit handling to the SearchView. Filtering already
                // happens on each keystroke below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterPdfList(newText);
                return false;
            }
        });
        btnDelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCheckDialog(Trends.this).isShowing())
                    getCheckDialog(Trends.this).dismiss();
            }
        });
        listLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        pdfRecyclerView.setLayoutManager(listLayoutManager);
        pdfRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        pdfRecyclerView.setItemAnimator(new DefaultItemAnimator());
        pdfAdapter = new AdapterPdf(context, pdfModels, this);
        pdfRecyclerView.setAdapter(pdfAdapter);

        checkDialog.show();
    }

    /**
     * Drops all earlier trend data by allocating new buffers. Both windowed arrays get 100 slots
     * more than the window. For example, a window of 600 gives 700 columns per row. Any fractional
     * part of windowSize is dropped by the cast.
     */
    public void initTrendBuffers() {
        AppVars.TrendBuffer = new int[123480];
        AppVars.tempTrendDate = new String[(int) AppVars.windowSize + 100];
        AppVars.tempTrendPara = new int [AppCons.BUF_SIZE] [(int)(AppVars.windowSize) + 100];
        AppVars.isArrayFull = false;
        AppVars.isPArrayFull = false;
        AppVars.showLoading = true;

        PResolver.writeColumn=0;
        // The surface is cleared before the write index goes back to 0, so nothing is drawn from a
        // half-reset state.
        resetDrawSurface();
        AppVars.TrendFifoWrite = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only handles request code 7. Any other code, or a cancelled result, is ignored.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            Toast.makeText(this, resultData.getData().getPath(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Root window insets, and so the cutout, can only be read once the view is attached. On API 28
     * and later, a cutout makes the window leave fullscreen so content is not drawn under it. Any
     * failure is caught so the screen still opens.
     */
    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                DisplayCutout cutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The open flag and page number are reset even when the PDF check below keeps the user on
        // this screen.
        AppCons.isTrendActivityOpen = false;
        sessionManager.setTrendsPageNumber(1);
        // While a PDF is being written, back is refused and all timers keep running.
        if (AppVars.RecobroCheckRunningPdf) {
            Toast.makeText(context, "Pdf Work on Process, please wait Until finish", Toast.LENGTH_LONG).show();

        } else {
            super.onBackPressed();
            AppVars.onTimeFling = 0;
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer.purge();
            }
            trendCounter = 0;
            if (pollTimer != null) {
                pollTimer.purge();
                pollTimer.cancel();
            }
            // When STREAM_FLAG is 1 the third timer is left running, and only the PDF state is
            // cleared instead.
            if (AppVars.STREAM_FLAG != 1) {
                if (refreshTimer3 != null) {
                    refreshTimer3.purge();
                    refreshTimer3.cancel();
                    new FetchTrendsTask().cancel(true);
                }
            }
            if (AppVars.STREAM_FLAG == 1) {
                AppVars.RecobroCheckRunningPdf = false;
                new CreateCurrentPdfFile().cancel(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        /////////////// CANCEL /////////////////////
        if (v == btn_cancel_scale) {

            // Clears the pending tick so the scale list does not show a choice that was never
            // applied.
            if (selectedScaleIndex != -1)
                scaleModels.get(selectedScaleIndex).setChecked(false);
            exportDialog.dismiss();
        }/////////////// BACK /////////////////////
        else if (v == backButton) {
            exportDialog.dismiss();
        }
        /////////////// CO2 CLOSE /////////////////////
        else if (v == co2CloseButton) {
            shareDialog.dismiss();
        }
        /////////////// TEMP CLOSE /////////////////////
        else if (v == okButton) {
            filterDialog.dismiss();
        }
        /////////////// IBP BUTTON /////////////////////
        else if (v == ibpOkButton) {
            // The checks are tested in order, so the first ticked box wins. If none is ticked, the
            // earlier label is saved again unchanged. ibpMode is 301 for the invasive channels and
            // 0 for NiBP.
            if (pdfCheckBox.isChecked()) {
                IBP_LBL = "IBP1";
                AppVars.IBP_LBL_pdf = "IBP1";
                channelSelections.set(2, 8);
                sessionManager.setCheckNibpIbpValue(1);
                ibpMode = 301;
            } else if (ibp2CheckBox.isChecked()) {
                IBP_LBL = "IBP2";
                AppVars.IBP_LBL_pdf = "IBP2";
                channelSelections.set(2, 9);
                ibpMode = 301;
                sessionManager.setCheckNibpIbpValue(2);
            } else if (ibp3CheckBox.isChecked()) {
                IBP_LBL = "IBP3";
                AppVars.IBP_LBL_pdf = "IBP3";
                channelSelections.set(2, 10);
                ibpMode = 301;
                sessionManager.setCheckNibpIbpValue(3);
            } else if (nibpCheckBox.isChecked()) {
                IBP_LBL = "NiBP";
                AppVars.IBP_LBL_pdf = "NIBP";
                channelSelections.set(2, 10);
                sessionManager.setCheckNibpIbpValue(0);
                ibpMode = 0;
            }
            // commit() writes to disk before returning, so the label is stored before the redraw.
            prefsEditor.putString("pref_ibp_ll", IBP_LBL);
            prefsEditor.commit();
            // Clearing the surface, then flagging a redraw, then refreshing the labels is the same
            // sequence every dialog uses.
            resetDrawSurface();
            AppVars.RedrawTrends = true;
            setTrendLabels();
            exportDialog.dismiss();
        }
        /////////////// CO2 BUTTON /////////////////////
        else if (v == co2OkButton) {
            // In BR mode brCo2View reads "BR" and the extra text is hidden. In ETCO2 mode it reads
            // "(BR)" and the text is shown. ICO2 leaves both as they were.
            if (co2BrCheckBox.isChecked()) {
                LBL_Co2 = "BR";
                LBL_Co2_pdf = "BR";
                AppVars.BrCo2Mode = 0;
                textHidden();
                brCo2View.setText("BR");
                channelSelections.set(3, 5);
                sessionManager.setCheckBRETCO2(0);
            } else if (co2EtCheckBox.isChecked()) {
                LBL_Co2 = "ETCO2";
                LBL_Co2_pdf = "ETCO2";
                AppVars.BrCo2Mode = 1;
                textVisible();
                brCo2View.setText("(BR)");
                channelSelections.set(3, 6);
                sessionManager.setCheckBRETCO2(1);

            } else if (co2IcoCheckBox.isChecked()) {
                LBL_Co2 = "ICO2";
                LBL_Co2_pdf = "ICO2";
                AppVars.BrCo2Mode = 2;
                channelSelections.set(3, 7);
                sessionManager.setCheckBRETCO2(2);
            }
            prefsEditor.putString("pref_lbl_co2", LBL_Co2);
            prefsEditor.commit();
            resetDrawSurface();
            AppVars.RedrawTrends = true;
            setTrendLabels();
            shareDialog.dismiss();
        }
        /////////// HR / ST BUTTON /////////////////////
        else if (v == pauseButton) {
            // Auto scale and invert are kept exclusive. If both are ticked, auto scale wins and
            // clears invert.
            if (autoScaleCheck.isChecked()) {
                invertCheck.setChecked(false);
                applyScaleLabels();
                sessionManager.SetHrToSt(LBL_ST_ACT);
                sessionManager.SetHrToSt(LBL_ST_ACT);
            } else if (invertCheck.isChecked()) {
                autoScaleCheck.setChecked(false);
                applyScaleLabels();
                sessionManager.SetHrToSt(LBL_ST_ACT);
                // The ST lead spinners and the three value labels are reloaded from the session
                // only in the invert branch.
                stLead1Spinner.setSelection(sessionManager.getSt1LeadPosTr());
                stLead2Spinner.setSelection(sessionManager.getSt2LeadPosTr());
                stLead3Spinner.setSelection(sessionManager.getSt3LeadPosTr());
                st1LeadLabel.setText(sessionManager.getSt1LeadTr());
                st2LeadLabel.setText(sessionManager.getSt2LeadTr());
                st3LeadLabel.setText(sessionManager.getSt3LeadTr());
            }
            if (settingsDialog.isShowing())
                settingsDialog.dismiss();
            resetDrawSurface();
            AppVars.RedrawTrends = true;
            setTrendLabels();
        }
        /////////// TEMP EXIT BUTTON/////////////////////
        else if (v == exitButton) {
            if (temp1CheckBox.isChecked()) {
                LBL_Temp = "T1";
                LBL_Temp_pdf = "T1";
                AppVars.TempCh = 0;
                sessionManager.setTEMP(0);
            } else if (temp2CheckBox.isChecked()) {
                LBL_Temp = "T2";
                LBL_Temp_pdf = "T2";
                AppVars.TempCh = 1;
                sessionManager.setTEMP(1);
            } else if (temp12CheckBox.isChecked()) {
                LBL_Temp = "T1/T2";
                LBL_Temp_pdf = "T1/T2";
                AppVars.TempCh = 2;
                sessionManager.setTEMP(2);
            }
            prefsEditor.putString("pref_lbl_temp", LBL_Temp);
            prefsEditor.commit();
            resetDrawSurface();
            AppVars.RedrawTrends = true;
            setTrendLabels();
            filterDialog.dismiss();
        }
        /////////UPDATE SCALE///////////////////////////////////
        else if (v == updateScale) {
            // Nothing is applied without a selected entry. Rows other than 0 to 4 still commit and
            // redraw, but they change no limits.
            if (selectedScaleIndex != -1) {
                if (selectedScaleRow == 0) {
                    applyScaleLabels();
                    // Integer.valueOf throws NumberFormatException on non-numeric text such as
                    // "---". The model bounds must therefore be integer strings.
                    if (AppVars.IsHrToSt) {
                        HR_SCALE_UL = scaleModels.get(selectedScaleIndex).getUpperVal();
                        HR_SCALE_LL = scaleModels.get(selectedScaleIndex).getLowerVal();
                        prefsEditor.putString("pref_hr_ul", HR_SCALE_UL);
                        prefsEditor.putString("pref_hr_ll", HR_SCALE_LL);

                        scaleLimits[selectedScaleRow][0] = Integer.valueOf(HR_SCALE_LL);
                        scaleLimits[selectedScaleRow][1] = Integer.valueOf(HR_SCALE_UL);

                        AppVars.HR_SCALE_UL_pdf = scaleModels.get(selectedScaleIndex).getUpperVal();
                        AppVars.HR_SCALE_LL_pdf = scaleModels.get(selectedScaleIndex).getLowerVal();
                        scaleLimits[selectedScaleRow][0] = Integer.valueOf(AppVars.HR_SCALE_LL_pdf);
                        scaleLimits[selectedScaleRow][1] = Integer.valueOf(AppVars.HR_SCALE_UL_pdf);


                    } else {
                        ST_SCALE_UL = scaleModels.get(selectedScaleIndex).getUpperVal();
                        ST_SCALE_LL = scaleModels.get(selectedScaleIndex).getLowerVal();

                        prefsEditor.putString("pref_st_ul", ST_SCALE_UL);
                        prefsEditor.putString("pref_st_ll", ST_SCALE_LL);
                        // In ST mode the chosen range is only saved as text. The limits row gets
                        // fixed values of 10 and -10, not the chosen bounds.
                        scaleLimits[selectedScaleRow][0] = Integer.valueOf(10);
                        scaleLimits[selectedScaleRow][1] = Integer.valueOf(-10);
                    }
                } else if (selectedScaleRow == 1) {
                    SPO2_SCALE_UL = scaleModels.get(selectedScaleIndex).getUpperVal();
                    SPO2_SCALE_LL = scaleModels.get(selectedScaleIndex).getLowerVal();

                    prefsEditor.putString("pref_spo2_ul", SPO2_SCALE_UL);
                    prefsEditor.putString("pref_spo2_ll", SPO2_SCALE_LL);

                    scaleLimits[selectedScaleRow][0] = Integer.valueOf(SPO2_SCALE_LL);
                    scaleLimits[selectedScaleRow][1] = Integer.valueOf(SPO2_SCALE_UL);

                    AppVars.SPO2_SCALE_UL_pdf = scaleModels.get(selectedScaleIndex).getUpperVal();
                    AppVars.SPO2_SCALE_LL_pdf = scaleModels.get(selectedScaleIndex).getLowerVal();

                    scaleLimits[selectedScaleRow][0] = Integer.valueOf(AppVars.SPO2_SCALE_LL_pdf);
                    scaleLimits[selectedScaleRow][1] = Integer.valueOf(AppVars.SPO2_SCALE_UL_pdf);

                } else if (selectedScaleRow == 3) {
                    BR_SCALE_UL = scaleModels.get(selectedScaleIndex).getUpperVal();
                    BR_SCALE_LL = scaleModels.get(selectedScaleIndex).getLowerVal();

                    prefsEditor.putString("pref_br_ul", BR_SCALE_UL);
                    prefsEditor.putString("pref_br_ll", BR_SCALE_LL);

                    scaleLimits[selectedScaleRow][0] = Integer.valueOf(BR_SCALE_LL);
                    scaleLimits[selectedScaleRow][1] = Integer.valueOf(BR_SCALE_UL);

                    AppVars.BR_SCALE_UL_pdf = scaleModels.get(selectedScaleIndex).getUpperVal();
                    AppVars.BR_SCALE_LL_pdf = scaleModels.get(selectedScaleIndex).getLowerVal();

                    scaleLimits[selectedScaleRow][0] = Integer.valueOf(AppVars.BR_SCALE_LL_pdf);
                    scaleLimits[selectedScaleRow][1] = Integer.valueOf(AppVars.BR_SCALE_UL_pdf);

                } else if (selectedScaleRow == 2) {
                    SDM_SCALE_UL = scaleModels.get(selectedScaleIndex).getUpperVal();
                    SDM_SCALE_LL = scaleModels.get(selectedScaleIndex).getLowerVal();

                    prefsEditor.putString("pref_sdm_ul", SDM_SCALE_UL);
                    prefsEditor.putString("pref_sdm_ll", SDM_SCALE_LL);

                    scaleLimits[selectedScaleRow][0] = Integer.valueOf(SDM_SCALE_LL);
                    scaleLimits[selectedScaleRow][1] = Integer.valueOf(SDM_SCALE_UL);

                    AppVars.SDM_SCALE_UL_pdf = scaleModels.get(selectedScaleIndex).getUpperVal();
                    AppVars.SDM_SCALE_LL_pdf = scaleModels.get(selectedScaleIndex).getLowerVal();

                    scaleLimits[selectedScaleRow][0] = Integer.valueOf(AppVars.SDM_SCALE_LL_pdf);
                    scaleLimits[selectedScaleRow][1] = Integer.valueOf(AppVars.SDM_SCALE_UL_pdf);

                } else if (selectedScaleRow == 4) {
                    TEMP_SCALE_UL = scaleModels.get(selectedScaleIndex).getUpperVal();
                    TEMP_SCALE_LL = scaleModels.get(selectedScaleIndex).getLowerVal();

                    prefsEditor.putString("pref_temp_ul", TEMP_SCALE_UL);
                    prefsEditor.putString("pref_temp_ll", TEMP_SCALE_LL);

                    // Temperature limits are kept in tenths. For example, a bound of "35" gives
                    // 350.
                    scaleLimits[selectedScaleRow][0] = Integer.valueOf(TEMP_SCALE_LL) * 10;
                    scaleLimits[selectedScaleRow][1] = Integer.valueOf(TEMP_SCALE_UL) * 10;

                    AppVars.TEMP_SCALE_UL_pdf = scaleModels.get(selectedScaleIndex).getUpperVal();
                    AppVars.TEMP_SCALE_LL_pdf = scaleModels.get(selectedScaleIndex).getLowerVal();

                    scaleLimits[selectedScaleRow][0] = Integer.valueOf(AppVars.TEMP_SCALE_LL_pdf) * 10;
                    scaleLimits[selectedScaleRow][1] = Integer.valueOf(AppVars.TEMP_SCALE_UL_pdf) * 10;

                }
                // A single commit stores every bound put in the branch above.
                prefsEditor.commit();
                // Clears the tick so the list shows no pending choice next time it opens.
                scaleModels.get(selectedScaleIndex).setChecked(false);
                listAdapterScale.notifyDataSetChanged();
                resetDrawSurface();
                setTrendLabels();
                AppVars.RedrawTrends = true;
                exportDialog.dismiss();
            } else {
                Toast.makeText(context, "Select a wave to update", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /*
     * ==================================================================================
     * ===========================  F I E L D S   /   V A R S  ==========================
     * ==================================================================================
     */

    public static float scale;
    /**
     * These static fields are shared by every instance and by any code that reads them. Each
     * onCreate overwrites pdfScale, hashTimeUL, the trendColor arrays, scale and offsetY.
     */
    public static float pdfScale;
    public static HashMap<String, ModelTimeSelector> hashTimeUL;
    public static int[] trendColorInd;
    public static int[] trendColorIndPdf;
    public static float offsetY = 0.0F;
    public Dialog checkDialog3;
    public Dialog confirmDialog;
    public TextView sdmLabel;
    public Dialog pickerDialog;
    public TextView temp2ValueView;
    public Handler uiHandler;
    public Paint blackStrokeTextPaint;
    public int blackColor;
    public Paint gridPaint2;
    public int greyColor;
    public int blueColor;
    public float densityDpi;
    public Paint axisPaint4;
    public int redColor;
    public Bitmap bitmapBackground;
    public float gridStepY;
    public Paint dottedGridPaint;
    public int yellowColor;
    public Bitmap bitmapTrend;
    public float markerOffsetX;
    public int yellowDarkColor;
    public Bitmap bitmapScale;
    public long freeSpaceKb;
    public int magentaColor;
    public Bitmap bitmapPdfPage;
    public long freeSpaceMb;
    public Paint greyFillTextPaint;
    public int greenColor;
    public Bitmap backBitmap;
    public long freeSpaceGb;
    public int pinkColor;
    public Bitmap chartBitmap;
    public int skyBlueColor;
    public int layoutMode;
    public int whiteColor;
    public TextView hrView;
    public Drawable logoDrawable;
    public int orangeColor;
    public TextView hrToStView;
    public Bitmap logoBitmap;
    public int lightGrayColor;
    public TextView spo2View;
    public Bitmap sBitmap;
    public int buttonColor;
    public HashMap<String, ModelTimeSelector> timeSelectorCache;
    public TextView sLabel;
    public TextView diaView;
    public TextView avgValueText;
    public Drawable iconDrawable;
    public Canvas currentCanvas;
    public TextView brView;
    public LinearLayout bottomLayout;
    public Canvas drawCanvas;
    public TextView brSlashView;
    public ColorFilter activeColorFilter;
    public TextView brValueSlashView;
    public TextView dateText;
    public ColorFilter disabledFilter;
    public TextView co2View;
    public TextView t1HeadLabel;
    public TextView t2HeadLabel;
    public TextView tempHeadLabel;
    public Paint blackThickPaint;
    public ImageView pdfIconView;
    public Paint headerPaint;
    public Paint glowPaint;
    public TextView nibpSlashLabel;
    public Paint bitmapPaint;
    public TextView nibpHeadLabel;
    public TextView co2Label2;
    public Paint wavePaint;
    public TextView eto2ValueView;
    public Paint filterPaint;
    public TextView ico2ValueView;
    public TextView tempHeadSlashLabel;
    public Paint blackAxisPaint;
    public TextView stLead1Value;
    public TextView stLead2Value;
    public String textValue;
    public ColorFilter blackFilter;
    public TextView stLead3Value;
    public Paint cursorPaint2;
    public Bitmap logoBitmap2;
    public LinearLayout mainLayout;
    public Paint blackPlotPaint;
    public Bitmap deviceLogo;
    public LinearLayout stValueLayout;
    public LinearLayout stLabelLayout;
    public Paint baselinePaint;
    public Dialog tDialog;
    public Paint greenLabelPaint;
    public Paint legendPaint;
    public Paint co2WavePaint;
    public Paint blueLabelPaint;
    public boolean adjustLayoutHeight;
    public Paint greenTextPaint;
    public LinearLayout bottomLayout2;
    public int[][] valueMatrix;
    public int defaultValue;
    public SharePreferForDomainName domainPrefs;
    public Timer mSuper;
    public int countU;
    public Canvas pdfCanvas;
    public int itemCount;
    public String deviceRegisterUrl;
    public long freeSpaceRoot;
    public long freeSpaceAbsolute;
    public String resolvedKey;

    /*
     * ==================================================================================
     * ============================  L I F E   C Y C L E  ==============================
     * ==================================================================================
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate. The fields set here do not depend on the activity being
        // initialised.
        domainPrefs = SharePreferForDomainName.getInstanceDomain();
        deviceRegisterUrl = AppCons.BASE_URL + "extra/check_device_register?check_device_register";
        super.onCreate(savedInstanceState);
        sessionManager = SessionManagement.getInstance();
        resolvedKey = new String(PResolver.patientIdBytes).trim();
        this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        context = this;

        resolver = new PResolver(context, this);
        // Every findViewById below needs this layout inflated first. Called earlier, they would
        // all return null.
        setContentView(R.layout.activity_trends);
        Window win = this.getWindow();
        win.setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the status bar is not translucent. That is why the flag is added and the translucent
        // flag is cleared first.
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.setStatusBarColor(ContextCompat.getColor(context, R.color.status_bar_waves));
        exportDialog2 = new Dialog(context, R.style.custom_dialog);
        AddEcgItemForPdf();
        // Both fields hold the same resource flag. The global copy is what the tablet height check
        // near the end reads.
        AppCons.IsTabe = getResources().getBoolean(R.bool.isTablet);
        adjustLayoutHeight = getResources().getBoolean(R.bool.isTablet);

        bottomLayout2 = findViewById(R.id.linear_trend_main);

        hashTimeUL = new HashMap<>();
        timeSelectorCache = new HashMap<>();
        backgroundTextView = findViewById(R.id.txt_background);
        hrView = findViewById(R.id.tv_hr);
        hrToStView = findViewById(R.id.text_hr_to_st);
        spo2View = findViewById(R.id.tv_spo);
        avgValueText = findViewById(R.id.tv_mean);
        diaView = findViewById(R.id.tv_dia);
        sLabel = findViewById(R.id.tv_sys);
        brView = findViewById(R.id.tv_br);
        brCo2View = findViewById(R.id.txtBr_Co2);
        temp1ValueView = findViewById(R.id.tv_temp);
        temp2ValueView = findViewById(R.id.txt_temp2_value);
        sdmLabel = findViewById(R.id.txt_temper_slash);
        pdfIconView = findViewById(R.id.pdfIcon);
        stLabelLayout = findViewById(R.id.st_para_lnr);
        stValueLayout = findViewById(R.id.st_val_lnr);
        stLead1Value = findViewById(R.id.st_lead1);
        stLead2Value = findViewById(R.id.st_lead2);
        stLead3Value = findViewById(R.id.st_lead3);
        st1LeadLabel = findViewById(R.id.txt_para_st1);
        st2LeadLabel = findViewById(R.id.txt_para_st2);
        st3LeadLabel = findViewById(R.id.txt_para_st3);
        // These three views are null-checked because findViewById returns null when the inflated
        // layout has no view with that id. The other lookups have no such guard.
        if (st1LeadLabel != null) {
            st1LeadLabel.setText(sessionManager.getSt1LeadTr());
        }
        if (st2LeadLabel != null) {
            st2LeadLabel.setText(sessionManager.getSt2LeadTr());
        }
        if (st3LeadLabel != null) {
            st3LeadLabel.setText(sessionManager.getSt3LeadTr());
        }
        dateText = findViewById(R.id.tv_date);
        co2View = findViewById(R.id.txt_co2);
        co2Label2 = findViewById(R.id.txt_ico2);
        eto2ValueView = findViewById(R.id.txtValEto2);
        ico2ValueView = findViewById(R.id.txtValIco2);
        brSlashView = findViewById(R.id.br_slash);
        brValueSlashView = findViewById(R.id.txt_br_val_slash);
        nibpHeadLabel = findViewById(R.id.txt_slash);
        nibpSlashLabel = findViewById(R.id.txtValueSlash);
        mainLayout = findViewById(R.id.linMain);
        tempHeadSlashLabel = findViewById(R.id.txt_temp);
        t2HeadLabel = findViewById(R.id.txt_temp2);
        t1HeadLabel = findViewById(R.id.txt_temp1);
        tempHeadLabel = findViewById(R.id.tempHead);
        bottomLayout = findViewById(R.id.trend_ui);

        prefs = getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // All colours are read before the trendColor array is built. That array copies the int
        // values, so later changes to these fields do not reach it.
        blackColor =
                getResources().getColor(R.color.Black);
        greyColor =
                getResources().getColor(R.color.Grey);
        lightGrayColor =
                getResources().getColor(R.color.Light_Gray);
        blueColor =
                getResources().getColor(R.color.Blue);
        redColor =
                getResources().getColor(R.color.Red);
        greenColor =
                getResources().getColor(R.color.Green);
        buttonColor =
                getResources().getColor(R.color.btn_color);
        yellowColor =
                getResources().getColor(R.color.Yellow);
        yellowDarkColor =
                getResources().getColor(R.color.YellowDark);
        magentaColor =
                getResources().getColor(R.color.Magenta);
        pinkColor =
                getResources().getColor(R.color.Pink);
        whiteColor =
                getResources().getColor(R.color.White);
        skyBlueColor =
                getResources().getColor(R.color.SkyBlue);
        orangeColor =
                getResources().getColor(R.color.Orange);
        // There are six entries, and the last two share whiteColor. Index 4 is rewritten by the
        // temperature choice below. trendColorIndPdf has one index fewer than trendColorInd.
        trendColor = new int[]{greenColor, yellowColor, magentaColor, skyBlueColor, whiteColor, whiteColor};
        trendColorInd = new int[]{0, 1, 2, 3, 4, 5};
        trendColorIndPdf = new int[]{0, 1, 2, 3, 4};
        trendTextColor = whiteColor;
        // the PDF dialog marks the chosen output (trend or ECG) in blue, the other in black
        selectedTextColor = blueColor;
        normalTextColor = blackColor;

        progressDialog = new ProgressDialog(
                context);
        loadScalePreferences();
        pollTimer = new Timer();
        mSuper = new Timer();
        refreshTimer = new Timer();
        refreshTimer3 = new Timer();
        if (AppVars.RecobroCheckRunningPdf) {
            backgroundTextView.setVisibility(View.VISIBLE);
        }
        // In stream mode, buffers are always reset and the resolver is asked for page
        // AppVars.pageNum. Otherwise, buffers are reset only while InitTrendTimer is above 2,
        // which counts it down by one per creation. At 2 or less, a redraw is only flagged when
        // the array is already full.
        if (AppVars.STREAM_FLAG == 1) {
            initTrendBuffers();
            resolver.getRecobroTrend(AppVars.pageNum, false);
        } else {
            if (AppVars.InitTrendTimer > 2) {
                AppVars.InitTrendTimer = AppVars.InitTrendTimer - 1;
                initTrendBuffers();
            } else {
                if (AppVars.isPArrayFull) {
                    AppVars.RedrawTrends = true;
                }
            }
        }
        uiHandler = new Handler();
        checkDialog = new Dialog(context, R.style.custom_dialog);
        this.bottomSheet = new BottomSheetDialog(this);
        exportDialog = new Dialog(context, R.style.custom_dialog);
        helpDialog = new Dialog(context, R.style.custom_dialog);
        // The scale and offsetY below must be set before any paint or bitmap that uses them, so
        // this block stays ahead of the paint setup.
        pdfScale = getResources().getDisplayMetrics().heightPixels;
        alarmDialog = new Dialog(context, R.style.custom_dialog);
        settingsDialog = new Dialog(context, R.style.custom_dialog);
        layoutMode = context.getResources().getConfiguration().orientation;
        if (layoutMode == Configuration.ORIENTATION_PORTRAIT) {
            // The scale is relative to a 1920-pixel-high display, and the division is in float
            // because pdfScale is a float. At 1920 px high it gives 3 in portrait or 4 in
            // landscape. At 960 px high, 1920 / 960 = 2, so portrait gives 1.5.
            scale = 3 / (1920 / pdfScale);
        } else {
            scale = 4 / (1920 / pdfScale);
        }
        // This becomes the text size for most paints. For example, scale 3 gives 36 px text.
        offsetY = 12 * scale;
        // Each full-screen ARGB_8888 bitmap takes 4 bytes per pixel, so a 1080 x 1920 display
        // costs about 8.3 MB per bitmap. The size is fixed at the orientation current during
        // creation.
        bitmapPdfPage = Bitmap.createBitmap(getWindowManager().
                        getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
        backBitmap = Bitmap.createBitmap(getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
        currentCanvas = new Canvas(bitmapPdfPage);
        drawCanvas = new Canvas(backBitmap);
        infoDialog = new Dialog(context, R.style.custom_dialog);
        confirmDialog = new Dialog(context, R.style.custom_dialog);
        // LightingColorFilter multiplies each RGB channel by the given colour's channel over 255,
        // then adds the second value. Here that adds 1 to each channel.
        activeColorFilter = new android.graphics.LightingColorFilter(whiteColor, 1);
        disabledFilter = new android.graphics.LightingColorFilter(greyColor, 1);
        blackFilter =
                new android.graphics.LightingColorFilter(blackColor, 1);
        headerPaint =
                new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(greyColor);
        headerPaint.setStrokeWidth(1);
        headerPaint.setStrokeCap(Paint.Cap.ROUND);
        headerPaint.setStrokeJoin(Paint.Join.ROUND);
        headerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        headerPaint.setTextSize(offsetY);
        glowPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setColor(greenColor);
        glowPaint.setTextSize(4 * scale);
        blackThickPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        blackThickPaint.setColor(blackColor);
        blackThickPaint.setStrokeWidth(3);
        blackThickPaint.setStrokeCap(Paint.Cap.ROUND);
        blackThickPaint.setStrokeJoin(Paint.Join.ROUND);
        blackThickPaint.setStyle(Paint.Style.STROKE);
        axisPaint5 = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint5.setColor(greyColor);
        axisPaint5.setStrokeWidth(3);
        axisPaint5.setStrokeCap(Paint.Cap.ROUND);
        axisPaint5.setStrokeJoin(Paint.Join.ROUND);
        axisPaint5.setStyle(Paint.Style.STROKE);
        bitmapPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setColor(greenColor);
        bitmapPaint.setStrokeWidth(3);
        bitmapPaint.setTextSize(offsetY);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setColorFilter(activeColorFilter);
        cursorPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setColor(whiteColor);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setTextSize(offsetY);
        cursorPaint.setStrokeCap(Paint.Cap.ROUND);
        cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColorFilter(activeColorFilter);
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(blackColor);
        wavePaint.setStrokeWidth(1);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        wavePaint.setStrokeJoin(Paint.Join.ROUND);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setAntiAlias(true);
        wavePaint.setColorFilter(blackFilter);
        filterPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        filterPaint.setColor(greenColor);
        filterPaint.setStrokeWidth(3);
        filterPaint.setTextSize(offsetY);
        filterPaint.setStrokeCap(Paint.Cap.ROUND);
        filterPaint.setStrokeJoin(Paint.Join.ROUND);
        filterPaint.setStyle(Paint.Style.STROKE);
        filterPaint.setColorFilter(disabledFilter);
        cursorPaint2 = new Paint();
        cursorPaint2.setColor(greyColor);
        cursorPaint2.setTextSize(scale * 12);
        cursorPaint2.setStrokeWidth(1);
        fillPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(greenColor);
        fillPaint.setStrokeWidth(3);
        fillPaint.setTextSize(offsetY);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColorFilter(activeColorFilter);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColorFilter(activeColorFilter);
        // The logo is rebuilt on every creation. Any earlier bitmaps are recycled before the
        // fields are replaced.
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
        if (logoBitmap2 != null) {
            logoBitmap2.recycle();
            logoBitmap2 = null;
        }

        logoDrawable = getResources().getDrawable(R.drawable.logopdf);
        logoBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.logopdf);
        // The logo is scaled to 20 x 8 scale units, which is 60 x 24 px at scale 3. The copy keeps
        // an alpha channel (ARGB_8888) unless the drawable reports itself opaque, in which case it
        // uses RGB_565. Passing false makes the copy immutable.
        sBitmap = Bitmap.createScaledBitmap(logoBitmap, (int) (scale * 20), (int) (scale * 8), true);
        logoBitmap2 = sBitmap.copy(logoDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, false);

        // Black stroke paint
        gridPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint2.setColor(
                blackColor);
        gridPaint2.setStrokeWidth(1);
        gridPaint2.setStrokeCap(Paint.Cap.ROUND);
        gridPaint2.setStrokeJoin(Paint.Join.ROUND);
        gridPaint2.setStyle(Paint.Style.STROKE);

        // Light gray, thin, dashed
        axisPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint4.setColor(
                lightGrayColor);
        axisPaint4.setStrokeWidth(0.5f);
        // The intervals are 1 px on and 1 px off, which gives a fine dash.
        PathEffect dashEffect = new android.graphics.DashPathEffect(
                new float[]{1, 1}, 0f);
        axisPaint4.setPathEffect(dashEffect);
        axisPaint4.setStyle(Paint.Style.STROKE);

        // Light gray, dotted
        dottedGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dottedGridPaint.setColor(
                lightGrayColor);
        dottedGridPaint.setStrokeWidth(0.9f);
        // The intervals are 1 px on and 5 px off, which reads as a dotted line.
        PathEffect dotEffect = new android.graphics.DashPathEffect(
                new float[]{1, 5}, 0f);
        dottedGridPaint.setPathEffect(dotEffect);
        dottedGridPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(whiteColor);
        backgroundPaint.setStrokeWidth(1);
        backgroundPaint.setTextSize(offsetY);
        backgroundPaint.setColorFilter(activeColorFilter);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(whiteColor);
        labelPaint.setStrokeWidth(1);
        labelPaint.setTextSize(offsetY);
        labelPaint.setColorFilter(activeColorFilter);
        textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint2.setColor(blackColor);
        textPaint2.setStrokeWidth(1);
        textPaint2.setStrokeCap(Paint.Cap.ROUND);
        textPaint2.setStrokeJoin(Paint.Join.ROUND);
        textPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint2.setTextSize(offsetY);
        blackPlotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPlotPaint.setStrokeWidth(1);
        blackPlotPaint.setTextSize(offsetY);
        blackPlotPaint.setStrokeCap(Paint.Cap.ROUND);
        blackPlotPaint.setStrokeJoin(Paint.Join.ROUND);
        blackPlotPaint.setStyle(Paint.Style.STROKE);

        blackPlotPaint.setColorFilter(blackFilter);
        blackPlotPaint.setColor(Color.BLACK);
        gridPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint3.setStrokeWidth(1);
        gridPaint3.setTextSize(offsetY);
        gridPaint3.setStrokeCap(Paint.Cap.ROUND);
        gridPaint3.setStrokeJoin(Paint.Join.ROUND);
        gridPaint3.setStyle(Paint.Style.STROKE);
        gridPaint3.setColor(Color.BLACK);
        baselinePaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        baselinePaint.setColor(blueColor);
        baselinePaint.setStyle(Paint.Style.FILL);
        bgPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(blueColor);
        bgPaint.setStyle(Paint.Style.FILL);
        greenLabelPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        greenLabelPaint.setColor(greenColor);
        greenLabelPaint.setTextSize(10);
        legendPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(yellowColor);
        legendPaint.setTextSize(10);

        co2WavePaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        co2WavePaint.setColor(redColor);
        co2WavePaint.setTextSize(10);

        axisPaint2 = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint2.setColor(redColor);
        axisPaint2.setTextSize(10);
        axisPaint3 = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint3.setColor(skyBlueColor);
        axisPaint3.setTextSize(10);
        textPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(orangeColor);
        textPaint.setTextSize(10);
        greyFillTextPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        greyFillTextPaint.setColor(greyColor);
        greyFillTextPaint.setStrokeWidth(1);
        greyFillTextPaint.setStrokeCap(Paint.Cap.ROUND);
        greyFillTextPaint.setStrokeJoin(Paint.Join.ROUND);
        greyFillTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        greyFillTextPaint.setTextSize(offsetY);
        blueLabelPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        blueLabelPaint.setColor(blueColor);
        blueLabelPaint.setTextSize(10);
        textPaint4 = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint4.setColor(redColor);
        textPaint4.setTextSize(10);
        greenTextPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        greenTextPaint.setColor(greenColor);
        greenTextPaint.setTextSize(10);
        axisPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(magentaColor);
        axisPaint.setTextSize(10);
        gridPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(pinkColor);
        gridPaint.setTextSize(10);
        blackAxisPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        blackAxisPaint.setColor(blackColor);
        blackAxisPaint.setStrokeWidth(1);
        footerPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        footerPaint.setColor(greyColor);
        footerPaint.setStrokeWidth(1);

        textPaint3 = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint3.setColor(blackColor);
        textPaint3.setStrokeWidth(1);

        blackStrokeTextPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        blackStrokeTextPaint.setColor(blackColor);
        blackStrokeTextPaint.setStrokeWidth(1);
        blackStrokeTextPaint.setTextSize(offsetY);
        blackStrokeTextPaint.setStrokeCap(Paint.Cap.ROUND);
        blackStrokeTextPaint.setStrokeJoin(Paint.Join.ROUND);
        blackStrokeTextPaint.setStyle(Paint.Style.STROKE);
        blackStrokeTextPaint.setColorFilter(activeColorFilter);
        // The chart's grid, label and page-icon paints: the dotted grid paint above draws the row
        // and ST grids; the icons take the filters applyColorFilters sets (back: fillPaint,
        // forward: filterPaint).
        majorGridPaint = dottedGridPaint;
        rowGridPaint = dottedGridPaint;
        scaleLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        infoTextPaint.setTextSize(offsetY);
        leftLogoPaint = fillPaint;
        rightLogoPaint = filterPaint;
        if (bitmapStream != null) {
            bitmapStream.recycle();
            bitmapStream = null;
        }
        if (chartBitmap != null) {
            chartBitmap.recycle();
            chartBitmap = null;
        }
        // This backs pdfCanvas. It is allocated the same way as the two screen-sized bitmaps
        // above.
        chartBitmap = Bitmap.createBitmap(getWindowManager().
                        getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight(), Bitmap.Config.ARGB_8888);
        pdfCanvas = new Canvas(chartBitmap);
        sessionManager.getTempUnit();
        iconDrawable = getResources().getDrawable(R.drawable.ic_fast_farw_white_24dp);
        Bitmap bitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_fast_farw_white_24dp);
        // The fast-forward and fast-back icons are 50 x 50 scale units, which is 150 px at scale
        // 3. Passing true to copy makes them mutable.
        bitmapBackground = Bitmap.createScaledBitmap(bitmap, (int) (scale * 50), (int) (scale * 50), false);
        bitmapBackground = bitmapBackground.copy(iconDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        iconDrawable = getResources().getDrawable(R.drawable.ic_fast_back_white_24dp);
        bitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_fast_back_white_24dp);
        bitmapTrend = Bitmap.createScaledBitmap(bitmap, (int) (scale * 50), (int) (scale * 50), false);
        bitmapTrend = bitmapTrend.copy(iconDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        iconDrawable = getResources().getDrawable(R.drawable.ic_arrow_drop_down_circle_white_24dp);
        Bitmap bitmap1 = BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_arrow_drop_down_circle_white_24dp);
        // The drop-down icon is 10 x 10 scale units, which is 30 px at scale 3.
        bitmapScale = Bitmap.createScaledBitmap(bitmap1, (int) (scale * 10), (int) (scale * 10), false);
        bitmapScale = bitmapScale.copy(iconDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);

        // The PDF icon bitmap is only created in stream mode. In other modes deviceLogo stays
        // unset.
        if (AppVars.STREAM_FLAG == 1) {
            iconDrawable = getResources().getDrawable(R.drawable.ic_pdf_24dp);
            bitmap1 = BitmapFactory.decodeResource(
                    getResources(), R.drawable.ic_pdf_24dp);
            deviceLogo = Bitmap.createScaledBitmap(bitmap1, (int) (scale * 20), (int) (scale * 20), false);
            deviceLogo = deviceLogo.copy(iconDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);
        }
        tDialog = new Dialog(context, R.style.custom_dialog);

        // This is the default. Only the NIBP/IBP choice below changes it: modes 0 and the fallback
        // set 0, and modes 1 and 2 set 301.
        countU = 301;
        // Slot 0 is 1 for "Hr" and 20 for "ST". Any other stored value leaves both the slot and
        // the label unchanged.
        if (sessionManager.getHrToSt().equals("Hr")) {
            hrToStView.setText("Hr");
            channelSelections.set(0, 1);
        } else if (sessionManager.getHrToSt().equals("ST")) {
            hrToStView.setText("ST");
            channelSelections.set(0, 20);
        }
        channelSelections.set(1, 2);
        // Slot 2 follows the stored NIBP/IBP mode: 0 gives 10, 1 gives 8, 2 gives 9. An unknown
        // value writes 0 back to the session and is then treated like mode 0 for the slot and
        // countU. It does not set AppVars.NibpToIbp.
        if (sessionManager.IsNibpOrIbp() == 0) {
            AppVars.NibpToIbp = 1;

            channelSelections.set(2, 10);
            countU = 0;
        } else if (sessionManager.IsNibpOrIbp() == 1) {
            AppVars.NibpToIbp = 2;


            channelSelections.set(2, 8);
            countU = 301;

        } else if (sessionManager.IsNibpOrIbp() == 2) {
            AppVars.NibpToIbp = 3;

            channelSelections.set(2, 9);
            countU = 301;

        } else {
            sessionManager.setCheckNibpIbpValue(0);
            channelSelections.set(2, 10);
            countU = 0;
        }
        // Slot 3 is 5, 6 or 7 for stored values 0, 1 or 2. Only 0 and 1 change text visibility.
        // Value 2 calls neither textHidden nor textVisible, and any other value leaves the slot
        // unchanged.
        if (sessionManager.getBREtco2() == 0) {
            channelSelections.set(3, 5);
            textHidden();
            AppVars.BrCo2Mode = 0;

        }
        if (sessionManager.getBREtco2() == 1) {
            channelSelections.set(3, 6);
            AppVars.BrCo2Mode = 1;
            textVisible();

        }
        if (sessionManager.getBREtco2() == 2) {
            channelSelections.set(3, 7);
            AppVars.BrCo2Mode = 2;

        }
        // Slot 4 is 3 for temperature modes 0 and 2 and 4 for mode 1. Only modes 0 and 1 rewrite
        // trendColor[4]. Mode 2 colours temp2ValueView directly.
        if (sessionManager.getTemp() == 0) {
            AppVars.TempCh = 0;
            textTemp1();
            channelSelections.set(4, 3);
            trendColor[4] = whiteColor;
            temp1ValueView.setTextColor(trendColor[4]);


        }
        if (sessionManager.getTemp() == 1) {
            AppVars.TempCh = 1;
            textTemp2();
            channelSelections.set(4, 4);
            trendColor[4] = whiteColor;
            temp2ValueView.setTextColor(trendColor[4]);


        }
        if (sessionManager.getTemp() == 2) {
            AppVars.TempCh = 2;
            textTemp12();
            channelSelections.set(4, 3);
            temp2ValueView.setTextColor(whiteColor);
        }

        // The chart view is created after every paint, bitmap and channel selection above is
        // ready. It is then added to the trend container and invalidated.
        trendView = new ChartSurfaceView(context);
        bottomLayout.addView(trendView);
        trendView.invalidate();


        // The byte count is divided by 1024 three times using integer division, so each step
        // truncates. For example, 5,000,000,000 bytes gives 4,882,812 KB, then 4,768 MB, then 4
        // GB.
        freeSpaceAbsolute = new
                File(Environment.getExternalStorageDirectory().getAbsoluteFile().toString()).getFreeSpace();
        freeSpaceRoot = new
                File(Environment.getExternalStorageDirectory().toString()).getFreeSpace();
        freeSpaceKb =
                freeSpaceAbsolute / 1024;
        freeSpaceMb =
                freeSpaceKb / 1024;
        freeSpaceGb =
                freeSpaceMb / 1024;

        // The PDF list is built only in stream mode, and only if storage permission is already
        // granted at this point.
        if (AppVars.STREAM_FLAG == 1) {
            if (isStoragePermissionGranted()) {
                createPdfList();
            }
        }
        if (AppVars.FromTrendDataAct) {
            pdfIconView.setVisibility(View.VISIBLE);
            // The permission is checked again on each tap, so the export runs once it has been
            // granted.
            pdfIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isStoragePermissionGranted()) {
                        invokeShowPdfDialog(Trends.this, context);
                    }
                }

            });

        }
        else {
            pdfIconView.setVisibility(View.GONE);
        }
        // equalsIgnoreCase also accepts "y". If AppVars.IS_HOME_CARE is null, this call throws.
        if (AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {

            timerTaskSecond();
        }

        pdfModPortraitAndLandscape();
        DisplayMetrics metrics = new
                DisplayMetrics();

        // These are raw pixel and dpi values from the default display. They are read after
        // pdfModPortraitAndLandscape has run.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        densityDpi =
                (float) (metrics.densityDpi);
        markerOffsetX =
                (float) (metrics.widthPixels);
        gridStepY =
                (float) (metrics.heightPixels);

        ViewGroup.LayoutParams layoutParams = bottomLayout2.getLayoutParams();
        if (layoutMode == Configuration.ORIENTATION_PORTRAIT) {
            if (AppCons.IsTabe) {
                // The height is in pixels and applies only to tablets in portrait. Phones in
                // portrait reapply their params unchanged, and landscape leaves the layout as
                // inflated.
                layoutParams.height = 170;
                bottomLayout2.setLayoutParams(layoutParams);

            } else {
                bottomLayout2.setLayoutParams(layoutParams);
            }

        }
        // In non-stream mode a new Timer replaces the one created earlier before the trend timer
        // starts. Stream mode relies on the resolver request made above instead.
        if (AppVars.STREAM_FLAG != 1) {
            refreshTimer3 = new Timer();
            startTrendTimer();
        }
    }

    public boolean isProgressRunning;

    public static int RANDOM_NUM = 0;

    public String defaultTitle;

    public byte dataBytes[] = new byte[8];
    public Timer refreshTimer2;
    public TimerTask refreshTask;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(pdfConverterReceiver);

        new CreatePdfFile().cancel(true);
        new CreateCurrentPdfFile().cancel(true);
        for (Timer timer : new Timer[]{pollTimer, mSuper, refreshTimer, refreshTimer3}) {
            if (timer != null) timer.cancel();
        }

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
        // schedule. refreshTimer2 is null until setTimer first runs.
        if (refreshTimer2 != null) {
            refreshTimer2.cancel();
            refreshTimer2.purge();
        }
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
        PResolver.writeColumn = 0;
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
    // Minute tick positions along the time axis, as fractions of the width
    public static final float[] stepRatios = {0.0f, 0.138f, 0.276f, 0.414f, 0.552f, 0.69f, 0.82f};
    /**
     * Left edge of each row's plot as a width fraction. 0.1F is also hard-coded below, so keep the
     * two in step.
     */
    public static final float[] rowXOffsets = {0.1f, 0.1f, 0.1f, 0.1f, 0.1f};
    /**
     * Plot width fraction; plots span 0.1 to 0.93 of the width.
     */
    public static float trendWd = 0.83f;
    // Top of each trend row, as fractions of the height
    public static float[] rowTops = {0.05f, 0.21f, 0.37f, 0.53f, 0.69f};
    /**
     * Row height fraction. Rows start 0.16 apart, leaving a 0.01 gap.
     */
    public static float heightFraction = 0.15f;
    public int cursorX;
    public int etColor;
    public float halfGridRows;
    public Paint rowGridPaint;
    public int gridCountX;
    public float widthMm;
    public Paint majorGridPaint;
    public int gridCountY;
    public float heightMm;
    public int gridStepX;
    public int plotRight;
    public int stPlotBottom;
    public int plotLeft;
    public int plotBottom;
    public int plotTop;
    public int trendOffset;
    public Paint scaleLabelPaint;
    public Paint tracePaint;
    public InputStream inputStream;
    public int cursorMinX;
    public int cursorMaxX;
    public Paint rightLogoPaint;
    public Paint leftLogoPaint;
    public Paint deviceLogoPaint;
    public Paint infoTextPaint;
    public Paint cursorLinePaint;
    public Paint stTracePaint;
    public PdfDocument pdfDocument;
    public Paint valuePaint;
    /**
     * Boundaries of each row's run of label entries.
     */
    public int[] rowSegmentOffsets = {0, 9, 12, 18, 23, 27, 30};
    /**
     * Five ints per label entry.
     */
    public int[] channelIndices = {
            0, 0, 0, 10, 1, 1, 0, 40, 12, 1, 2, 0, 88, 10, 1, 3, 0, 0, 10, 1, 4, 0, 40, 12, 1, 5, 0, 35, 10, 1, 6, 0, 52, 10, 1, 7, 0, 69, 10, 1, 8, 0, 88, 10, 1,
            9, 0, 0, 10, 1, 10, 0, 40, 12, 1, 11, 0, 88, 10, 1,
            12, 0, 0, 10, 1, 13, 0, 18, 10, 1, 14, 0, 36, 10, 1, 15, 0, 52, 10, 1, 16, 0, 68, 10, 1, 17, 0, 88, 10, 1,
            18, 0, 0, 10, 1, 19, 0, 25, 10, 1, 20, 0, 45, 10, 1, 21, 0, 65, 10, 1, 22, 0, 88, 10, 1,
            23, 0, 0, 10, 1, 24, 0, 30, 10, 1, 25, 0, 55, 10, 1, 26, 0, 88, 10, 1,
            27, 0, 160, 10, 0, 28, 0, 160, 10, 5, 29, 0, 160, 10, 7};
    public double lastStScaleMagnitude;
    public double lastStScaleValue;
    public List<Float> trendValues;
    public List<Float> stValues;
    public int[] activeRowIndices = {0, 1, 2, 3, 4, 5};
    public ArrayList<ModelPdf> filteredPdfs;
    public int traceIndex;
    public int plotWidth;
    public int stPlotHeight;

    /**
     * Draws labels, cursor, minute axis, the ST grid, row scales, headers and logos, in that
     * order. It rebuilds trendCentre and writes the PDF strings in AppVars as it goes.
     */
    public final void drawTrendChart(Canvas canvas) {
        ModelTimeSelector modelTimePdf = new ModelTimeSelector();
        String str = "";
        if (AppVars.STREAM_FLAG == 1) {
            if (AppVars.tempTrendDate[0] != null) {
                DATE_SCALE_UL = "" + AppVars.tempTrendDate[0];
            }
            modelTimePdf.setDateUL(DATE_SCALE_UL);
            AppVars.DATE_SCALE_UL_pdf = "" + AppVars.tempTrendDate[0];
        }

        // Last valid date in the window
        float windowSize = AppVars.windowSize;
        // Scans back from the last slot to slot 1, skipping null and "00"-prefixed dates. Slot 0
        // is never chosen here; if nothing matches, fLen stays at the last slot.
        int fLen = (int) windowSize - 1;
        for (int dateIx = (int) windowSize - 1; dateIx > 0; dateIx--) {
            String[] tempTrendDate = AppVars.tempTrendDate;
            if (tempTrendDate[dateIx] != null && !tempTrendDate[dateIx].startsWith("00")) {
                fLen = dateIx;
                break;
            }
        }

        // First non-empty date within the first 60 slots
        int fLen2 = 0;
        // Reads slots 0..60, so tempTrendDate needs at least 61 entries unless an earlier one is
        // set. If all are null it falls back to slot 0.
        while (true) {
            if (fLen2 > 60) {
                fLen2 = 0;
                break;
            }
            if (AppVars.tempTrendDate[fLen2] != null) {
                break;
            }
            fLen2++;
        }

        if (AppVars.tempTrendDate[fLen2] != null) {
            DATE_SCALE_UL = AppVars.tempTrendDate[fLen2];
        } else {
            DATE_SCALE_UL = "--/--/-- --:--";
        }
        if (AppVars.STREAM_FLAG != 1) {
            if (AppVars.tempTrendDate[fLen] != null) {
                DATE_SCALE_LL = "" + AppVars.tempTrendDate[fLen];
            } else {
                DATE_SCALE_LL = "--/--/-- --:--";
            }
        }

        modelTimePdf.setDateUL(DATE_SCALE_UL);

        if (AppVars.tempTrendDate[fLen] != null) {
            DATE_SCALE_LL = "" + AppVars.tempTrendDate[fLen];
            AppVars.DATE_SCALE_LL_pdf = "" + AppVars.tempTrendDate[fLen];
        } else {
            DATE_SCALE_LL = "--/--/-- --:--";
            AppVars.DATE_SCALE_LL_pdf = "--/--/-- --:--";
        }
        if (AppVars.BrCo2Mode == 0) {
            BR_Head = "BR";
            ET_Head = "";
            I_Head = "";
            AppVars.strBrpdf = "BR";
            AppVars.strEtco2pdf = "";
            AppVars.strIco2pdf = "";
        } else {
            BR_Head = "BR";
            ET_Head = "ET";
            I_Head = "I";
            AppVars.strBrpdf = "BR";
            AppVars.strEtco2pdf = "ET";
            AppVars.strIco2pdf = "I";
        }
        int tempChannel = AppVars.TempCh;
        // 0 shows T1 only, 1 shows T2 only, and 2 both. Only 0 and 1 update the PDF strings, and
        // other values leave the heads unchanged.
        if (tempChannel == 0) {
            T1_Head = "T1";
            T2_Head = "";
            AppVars.strT1pdf = "T1";
            AppVars.strT2pdf = "";
        } else if (tempChannel == 1) {
            T1_Head = "";
            T2_Head = "T2";
            AppVars.strT1pdf = "";
            AppVars.strT2pdf = "T2";
        } else if (tempChannel == 2) {
            T1_Head = "T1";
            T2_Head = "T2";
        }

        // Called before trendCentre is rebuilt, so any scale strings it changes are captured
        // below.
        applyScaleLabels();

        // The order of this array matters. channelIndices picks labels from it by position, and
        // the scale loop parses entries 0/2, 9/11, 12/17, 18/22 and 23/26 as upper and lower
        // limits. Those entries must hold integers by then, or parseInt throws
        // NumberFormatException, for example on the "---" defaults.
        Trends.trendCentre = new String[]{HR_SCALE_UL, HR_HEAD, HR_SCALE_LL, ST_SCALE_UL, HR_HEAD, ST_I_HEAD, ST_II_HEAD, ST_III_HEAD, ST_SCALE_LL, SPO2_SCALE_UL, "Spo2", SPO2_SCALE_LL, SDM_SCALE_UL, IBP_LBL, "S", "M", "D", SDM_SCALE_LL, BR_SCALE_UL, BR_Head, ET_Head, I_Head, BR_SCALE_LL, TEMP_SCALE_UL, T1_Head, T2_Head, TEMP_SCALE_LL, DATE_SCALE_UL, "MINUTES", DATE_SCALE_LL};
        // This array has no ST entries, so its indices differ from trendCentre.
        trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, HR_HEAD, AppVars.HR_SCALE_LL_pdf,
                AppVars.SPO2_SCALE_UL_pdf, "Spo2", AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf,
                AppVars.IBP_LBL_pdf, "S", "M", "D", AppVars.SDM_SCALE_LL_pdf, AppVars.BR_SCALE_UL_pdf, BR_Head, ET_Head,
                I_Head, AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head, T2_Head, AppVars.TEMP_SCALE_LL_pdf,
                AppVars.DATE_SCALE_UL_pdf, "MINUTES", AppVars.DATE_SCALE_LL_pdf};

        int trendIx = 0;
        // Row i owns label entries rowSegmentOffsets[i] up to rowSegmentOffsets[i + 1], so that
        // array needs one more entry than the highest row index.
        for (int tradeIndex : activeRowIndices) {
            int left = rowSegmentOffsets[tradeIndex];
            int right = rowSegmentOffsets[tradeIndex + 1];
            for (int localIx = left; localIx < right; localIx++) {
                // Each label entry holds 5 values: text index, x, y, font size, alignment
                int base = localIx * 5;
                String text = trendCentre[channelIndices[base]];
                int fontColor;
                if (text != null) {
                    if (text.equalsIgnoreCase("D")) {
                        fontColor = skyBlueColor;
                    } else if (text.equalsIgnoreCase("M")) {
                        fontColor = orangeColor;
                    } else if (text.equalsIgnoreCase("ET")) {
                        fontColor = etColor;
                    } else if (text.equalsIgnoreCase("BR")) {
                        fontColor = greenColor;
                    } else if (text.equals("I")) {
                        fontColor = skyBlueColor;
                    } else if (text.equalsIgnoreCase("T1")) {
                        fontColor = whiteColor;
                    } else if (text.equalsIgnoreCase("T2")) {
                        fontColor = whiteColor;
                    } else if (text.equalsIgnoreCase("HR")) {
                        fontColor = greenColor;
                    } else if (text.equals(sessionManager.getSt1LeadTr())) {
                        fontColor = skyBlueColor;
                    } else if (text.equals(sessionManager.getSt2LeadTr())) {
                        fontColor = orangeColor;
                    } else if (text.equals(sessionManager.getSt3LeadTr())) {
                        fontColor = etColor;
                    } else {
                        fontColor = trendColor[trendColorInd[tradeIndex]];
                    }
                } else {
                    fontColor = trendColor[trendColorInd[tradeIndex]];
                    text = "";
                }

                // Label groups from the sixth on use the row one lower, so groups 4 and 5 both sit
                // on row 4. A seventh group would ask for row 5, past the five-entry rowTops and
                // rowXOffsets, so activeRowIndices must hold at most six entries.
                int trendRow = (trendIx >= 5) ? (trendIx - 1) : trendIx;

                int xPosit;
                float arrowScale;
                if (layoutMode == 1) {
                    // The x percentage is taken of half the width in int arithmetic, then the
                    // row's left offset is added. 40 on a 1000 px width gives 40*1000/2/100 = 200,
                    // plus 100, so 300.
                    xPosit = (int) (channelIndices[base + 1] * dialogWidth / 2 / 100 + rowXOffsets[trendRow] * dialogWidth);
                    arrowScale = 0.01F;
                } else {
                    xPosit = (int) (channelIndices[base + 1] * dialogWidth / 2 / 100 + rowXOffsets[trendRow] * dialogWidth + scale * 2.0F);
                    arrowScale = 0.02F;
                }

                // The y percentage is taken of the row height less a margin, 0.14 or 0.13 of the
                // height, then added to the row top. 50 on 800 px gives 50*800*0.14/100 = 56, plus
                // 40, so 96.
                int yPosit = (int) (channelIndices[base + 2] * dialogHeight * (heightFraction - arrowScale) / 100.0F
                        + rowTops[trendRow] * dialogHeight);
                // With HR-to-ST off, the second label entry takes its vertical percentage from its
                // x field.
                if (!AppVars.IsHrToSt && localIx == 1) {
                    yPosit = (int) (channelIndices[base + 1] * dialogHeight * (heightFraction - arrowScale) / 100.0F
                            + rowTops[trendRow] * dialogHeight);
                }

                // The font size field is scaled. Drawing at yPosit + yinter puts the text top near
                // yPosit.
                int yinter = (int) (channelIndices[base + 3] * scale);
                int txtAlign = channelIndices[base + 4];
                headerPaint.setTextSize(yinter);
                float fStat = headerPaint.measureText(text);
                headerPaint.setColor(fontColor);

                // Move text left or right depending on alignment
                if (txtAlign == 1) {
                    xPosit = (int) (xPosit - fStat);
                } else if (txtAlign == 2) {
                    xPosit = (int) (xPosit - fStat) / 2;
                } else if (txtAlign == 5) {
                    // Centre of the plot span, from 0.1 to trendWd + 0.1 of the width. With the
                    // default 0.83 on 1000 px that is 515.
                    float centre = (int) ((dialogWidth - (1.0F - Trends.trendWd) * dialogWidth) / 2.0F + dialogWidth * 0.1F);
                    xPosit = (int) (centre - fStat / 2.0F);
                } else if (txtAlign == 6) {
                    xPosit = (int) ((Trends.trendWd + 0.1F) * dialogWidth);
                } else if (txtAlign == 7) {
                    float rightEdge = (int) ((Trends.trendWd + 0.1F) * dialogWidth);
                    xPosit = (int) (rightEdge - fStat);
                }

                // Runs after measuring, so the blanked text still had the width of "ST". Clearing
                // HR_HEAD changes the labels built on the next call.
                if (localIx > 1 && text.equals("ST")) {
                    HR_HEAD = "";
                    text = "";
                }

                canvas.drawText(text, xPosit, yPosit + yinter, headerPaint);
            }

            trendIx++;
        }

        // The cursor is drawn only within cursorMinX..cursorMaxX, inclusive.
        if (cursorX >= cursorMinX && cursorX <= cursorMaxX) {
            drawCursor(canvas);
        }

        // Minute markers along the bottom axis
        int cursorY = 35;
        int maxTextWidth = 0;
        for (int trendIx2 = 0; trendIx2 < stepRatios.length; trendIx2++) {
            int markerX = (int) ((stepRatios[trendIx2] + 0.1F) * dialogWidth);
            cursorY -= 5;
            String textCursor;
            if (cursorY == 0) {
                textCursor = "" + cursorY;
            } else {
                textCursor = "-" + cursorY;
            }

            // After the loop this holds the width of the last label ("0"), not a maximum. The
            // temperature unit is placed with it further down.
            maxTextWidth = (int) headerPaint.measureText(textCursor);

            // Ticks hang below the bottom row, at 0.84 of the height.
            canvas.drawText("|", markerX, rowTops[4] * dialogHeight + heightFraction * dialogHeight + scale * 6.0F, headerPaint);
            canvas.drawText("" + textCursor, markerX - maxTextWidth / 2, rowTops[4] * dialogHeight + heightFraction * dialogHeight + scale * 16.0F, headerPaint);
        }

        for (int stVt = 0; stVt < 5; stVt++) {
            // Each row is split into five bands; scale lines sit at bands 1 to 4.
            int stTrendRows = (int) (heightFraction * dialogHeight / 5.0F);
            int BaseValue;
            int MaxValue;

            // Upper limit and step of each row's scale
            if (stVt == 0) {
                // BaseValue is the upper limit and MaxValue the integer step per fifth of the
                // range. UL 200 and LL 0 give a step of 40, so the inner lines read 160, 120, 80,
                // 40.
                if (AppVars.IsHrToSt) {
                    BaseValue = Integer.parseInt(trendCentre[0]);
                    MaxValue = (Integer.parseInt(trendCentre[0]) - Integer.parseInt(trendCentre[2])) / 5;
                } else {
                    BaseValue = 0;
                    MaxValue = 0;
                }
            } else if (stVt == 1) {
                BaseValue = Integer.parseInt(trendCentre[9]);
                MaxValue = (Integer.parseInt(trendCentre[9]) - Integer.parseInt(trendCentre[11])) / 5;
            } else if (stVt == 2) {
                BaseValue = Integer.parseInt(trendCentre[12]);
                MaxValue = (Integer.parseInt(trendCentre[12]) - Integer.parseInt(trendCentre[17])) / 5;
            } else if (stVt == 3) {
                BaseValue = Integer.parseInt(trendCentre[18]);
                MaxValue = (Integer.parseInt(trendCentre[18]) - Integer.parseInt(trendCentre[22])) / 5;
            } else if (stVt == 4) {
                BaseValue = Integer.parseInt(trendCentre[23]);
                MaxValue = (Integer.parseInt(trendCentre[23]) - Integer.parseInt(trendCentre[26])) / 5;
            } else {
                BaseValue = 0;
                MaxValue = 0;
            }

            // Only row 0 gets the millimetre grid and the centred scale. rowTops[stVt] is
            // rowTops[0] here, so stPlotHeight equals one row height.
            if (stVt <= 0) {
                // Geometry and millimetre grid of the ST plot
                plotRight = (int) ((trendWd + 0.1F) * dialogWidth);
                plotLeft = (int) (dialogWidth * 0.1F);
                plotWidth = (int) ((trendWd + 0.1F) * dialogWidth - dialogWidth * 0.1F);
                stPlotBottom = (int) ((rowTops[0] + heightFraction) * dialogHeight);
                stPlotHeight = (int) ((rowTops[0] + heightFraction) * dialogHeight - rowTops[stVt] * dialogHeight);
                plotTop = (int) (rowTops[0] * dialogHeight);
                plotBottom = (int) ((rowTops[0] + heightFraction) * dialogHeight);
                // Pixels to millimetres: px * 25.4 / dpi. For example, 900 px at 320 dpi is about
                // 71.4 mm.
                widthMm = (float) (plotRight * 25.4) / densityDpi;
                heightMm = (float) (stPlotBottom * 25.4) / densityDpi;
                gridCountX = (int) gridCountForMm(widthMm);
                gridCountY = (int) gridCountForMm(heightMm);
                // Integer division: gridCountForMm must yield at least 1, or these divide by zero.
                gridStepX = plotRight / gridCountX;
                gridStepY = stPlotBottom / gridCountY;
                halfGridRows = stPlotHeight / 2 / gridCountY;
                int stCenterY = plotTop + stPlotHeight / 2;

                // Vertical lines step left from the right edge; only those within plotWidth are
                // drawn, and every fifth is major.
                for (int col = plotRight; col > 0; col--) {
                    if (gridStepX * col <= plotWidth) {
                        gridPaint.setColor(greyColor);
                        if (col % 5 == 0) {
                            gridPaint.setColor(greyColor);
                            gridPaint.setStrokeWidth(0.0F);
                            canvas.drawLine(plotRight - col * gridStepX, plotTop, plotRight - gridStepX * col, stPlotBottom, majorGridPaint);
                        } else {
                            gridPaint.setStrokeWidth(1.0F);
                            canvas.drawLine(plotRight - col * gridStepX, plotTop, plotRight - gridStepX * col, stPlotBottom, gridPaint);
                        }
                    }
                }

                scaleLabelPaint.setColor(trendColor[trendColorInd[stVt]]);
                scaleLabelPaint.setTextSize(scale * 9.0F);
                // The centre "0" is drawn only with HR-to-ST off and zoom above 1.
                if (!AppVars.IsHrToSt && sessionManager.getStTrendScalingZoom() > 1) {
                    canvas.drawText("0", plotRight + 2, plotTop + stPlotHeight / 2 + 10, scaleLabelPaint);
                }

                // Lines and labels from the centre downwards
                double labelValue = 0.0;
                double upperStep = 0.0;
                double lowerStep = 0.0;
                // labelValue works out to lowerStep, which starts at 0 and drops by one per line
                // drawn, so the line vj steps below centre is labelled -vj, for example "-5.0".
                // Below zoom 2 only every fifth line gets a label; from zoom 2 on, the other even
                // lines do.
                for (int vj = 0; vj <= stPlotHeight; vj++) {
                    if (gridStepY * vj <= stPlotHeight / 2) {
                        if (vj % 5 == 0) {
                            gridPaint.setColor(greyColor);
                            gridPaint.setStrokeWidth(0.0F);
                            if (!AppVars.IsHrToSt && sessionManager.getStTrendScalingZoom() < 2) {
                                labelValue = 0.0 - -5.0 * lowerStep / 5.0;
                                canvas.drawText(String.valueOf(labelValue), plotRight + 5, gridStepY * vj + stCenterY + 5, scaleLabelPaint);
                            }
                            canvas.drawLine(plotLeft, vj * gridStepY + stCenterY, plotRight, gridStepY * vj + stCenterY, majorGridPaint);
                        } else {
                            if (!AppVars.IsHrToSt && sessionManager.getStTrendScalingZoom() >= 2) {
                                labelValue = 0.0 - -5.0 * lowerStep / 5.0;
                                if (vj % 2 == 0) {
                                    canvas.drawText(String.valueOf(labelValue), plotRight + 5, gridStepY * vj + stCenterY + 5, scaleLabelPaint);
                                }
                            }
                            canvas.drawLine(plotLeft, vj * gridStepY + stCenterY, plotRight, vj * gridStepY + stCenterY, gridPaint);
                        }
                        lowerStep -= 1.0;
                        // After the loop these hold the last label computed. upperStep takes the
                        // negated count of lower lines, and the upward loop counts on from there.
                        lastStScaleValue = labelValue;
                        lastStScaleMagnitude = Math.abs(labelValue);
                        upperStep = lowerStep;
                    }
                }

                // Lines and labels from the centre upwards
                for (int vj = stCenterY; vj > 0; vj--) {
                    if (gridStepY * vj < stPlotHeight / 2) {
                        if (vj % 5 == 0) {
                            gridPaint.setStrokeWidth(0.0F);
                            if (!AppVars.IsHrToSt && sessionManager.getStTrendScalingZoom() < 2) {
                                canvas.drawText(String.valueOf((double) (int) (0.0 - (1.0 + upperStep) * 5.0 / 5.0)), plotRight + 5,
                                        stCenterY - gridStepY * vj + 5, scaleLabelPaint);
                            }
                            canvas.drawLine(plotLeft, stCenterY - vj * gridStepY, plotRight, stCenterY - gridStepY * vj, majorGridPaint);
                        } else {
                            if (!AppVars.IsHrToSt && sessionManager.getStTrendScalingZoom() >= 2) {
                                double upperLabel = (int) (0.0 - (1.0 + upperStep) * 5.0 / 5.0);
                                if (vj % 2 == 0) {
                                    canvas.drawText(String.valueOf(upperLabel), plotRight + 5, stCenterY - gridStepY * vj + 5, scaleLabelPaint);
                                }
                            }
                            canvas.drawLine(plotLeft, stCenterY - vj * gridStepY, plotRight, stCenterY - gridStepY * vj, gridPaint);
                        }
                        upperStep += 1.0;
                    }
                }
            }

            // Scale values, units and horizontal lines of each row
            for (int vt = 1; vt < 5; vt++) {
                int colorVar = trendColor[trendColorInd[stVt]];
                scaleLabelPaint.setColor(colorVar);
                scaleLabelPaint.setTextSize(scale * 9.0F);
                int tickValue = BaseValue - MaxValue * vt;
                if (layoutMode == 1) {
                    scaleLabelPaint.setTextSize(scale * 9.0F);
                    if (AppVars.IsHrToSt) {
                        // In this layout all rows get tick values when HR-to-ST is on. Otherwise
                        // row 0 is skipped, since it carries the ST scale.
                        canvas.drawText(String.valueOf(tickValue), rowXOffsets[stVt] * dialogWidth + Trends.trendWd * dialogWidth + 5.0F,
                                rowTops[stVt] * dialogHeight + vt * stTrendRows + 5.0F, scaleLabelPaint);
                    } else if (stVt > 0) {
                        canvas.drawText(String.valueOf(tickValue), rowXOffsets[stVt] * dialogWidth + Trends.trendWd * dialogWidth + 5.0F,
                                rowTops[stVt] * dialogHeight + vt * stTrendRows + 5.0F, scaleLabelPaint);
                    }
                    float tickOffset = vt * stTrendRows;
                    // The unit is always placed against the bottom row (index 4), whichever row is
                    // being drawn.
                    canvas.drawText(sessionManager.getTempUnit(), rowXOffsets[stVt] * dialogWidth + Trends.trendWd * dialogWidth + 40.0F,
                            rowTops[4] * dialogHeight + tickOffset + 5.0F, scaleLabelPaint);
                    // Row 0 gets no horizontal lines here; its grid is drawn above.
                    if (stVt > 0) {
                        canvas.drawLine(dialogWidth * rowXOffsets[stVt], rowTops[stVt] * dialogHeight + tickOffset,
                                rowXOffsets[stVt] * dialogWidth + Trends.trendWd * dialogWidth - 1.0F,
                                tickOffset + rowTops[stVt] * dialogHeight, rowGridPaint);
                    }
                } else {
                    scaleLabelPaint.setTextSize(scale * 6.0F);
                    // In this layout tick values and the unit appear only with HR-to-ST on, and
                    // only for rows 1 to 4.
                    if (AppVars.IsHrToSt) {
                        if (stVt > 0) {
                            canvas.drawText(String.valueOf(tickValue), rowXOffsets[stVt] * dialogWidth + Trends.trendWd * dialogWidth + 8.0F,
                                    rowTops[stVt] * dialogHeight + vt * stTrendRows + 15.0F, scaleLabelPaint);
                        }
                        int unitPad = 15;
                        // The Celsius sign gets 15 px of padding, any other unit 20.
                        if (!sessionManager.getTempUnit().equals("\u2103")) {
                            unitPad = 20;
                        }
                        canvas.drawText(sessionManager.getTempUnit(),
                                rowXOffsets[stVt] * dialogWidth + Trends.trendWd * dialogWidth + maxTextWidth + unitPad,
                                rowTops[4] * dialogHeight + vt * stTrendRows + 15.0F, scaleLabelPaint);
                    }
                    if (stVt > 0) {
                        float tickOffset = vt * stTrendRows;
                        // Lines sit 5 px lower in this layout, matching the +15 label baseline.
                        canvas.drawLine(rowXOffsets[stVt] * dialogWidth, rowTops[stVt] * dialogHeight + tickOffset + 5.0F,
                                rowXOffsets[stVt] * dialogWidth + Trends.trendWd * dialogWidth - 1.0F,
                                rowTops[stVt] * dialogHeight + tickOffset + 5.0F, rowGridPaint);
                    }
                }
            }
        }

        infoTextPaint.setColor(yellowColor);

        // HR to ST ratio and zoom tag
        String firstTrendHeader = sessionManager.getHrToSt() + " " + sessionManager.getStTrendScalingZoom() + "x";
        canvas.drawText(firstTrendHeader, rowXOffsets[0] * dialogWidth + Trends.trendWd * dialogWidth - 50.0F,
                dialogHeight * 0.0F + scale * 10.0F, infoTextPaint);

        if (layoutMode == 1) {
            // The device logo and serial appear only while streaming and not opened from trend
            // data. Otherwise the page number and viewer are shown.
            if (AppVars.STREAM_FLAG == 1) {
                if (!AppVars.FromTrendDataAct) {
                    infoTextPaint.setColor(greyColor);
                    canvas.drawBitmap(this.deviceLogo, scale * 5.0F + 0.1F,
                            dialogHeight * 0.0F + scale * 1.0F, this.deviceLogoPaint);
                    canvas.drawText("Device: Telemon " + AppVars.DEVICE_SERIAL_FROM_API,
                            dialogWidth * 0.05F * scale, dialogHeight * 0.0F + scale * 10.0F,
                            infoTextPaint);
                }
            } else {
                canvas.drawText("Page:- " + sessionManager.getTrendPageNumber(),
                        dialogWidth * 0.010000001F * scale, dialogHeight * 0.0F + scale * 10.0F,
                        infoTextPaint);
                // Measured with headerPaint at the size left by the last label drawn. It offsets
                // the viewer text to the right of the page number.
                int headerLength = (int) headerPaint.measureText("Page " +
                        sessionManager.getTrendPageNumber());
                int deviceNumber = sessionManager.getDeviceSerialInViewer();
                // Serials above 100000 get the CMS prefix and those below 10000 the Telemon
                // prefix. Serials in between get none. 5000 gives "Viewer:- Telemon " followed by
                // the name.
                String getDevId = (deviceNumber > 100000 ? "Viewer:- CMS "
                        : deviceNumber < 10000 ? "Viewer:- Telemon " : str) + AppVars.viewerDevName;
                canvas.drawText(getDevId, dialogWidth * 0.05F * scale + headerLength,
                        dialogHeight * 0.0F + scale * 10.0F, infoTextPaint);
            }

            // Both logos sit at 92% of the height in this layout (89% in the other). The right one
            // is aligned to the plot's right edge.
            canvas.drawBitmap(bitmapTrend, (int) (dialogWidth * 0.1F), dialogHeight * 0.92F,
                    leftLogoPaint);
            canvas.drawBitmap(bitmapBackground, (int) ((Trends.trendWd + 0.1F) *
                            dialogWidth - bitmapBackground.getWidth()), dialogHeight * 0.92F,
                    rightLogoPaint);
        } else {
            if (AppVars.STREAM_FLAG == 1) {
                if (!AppVars.FromTrendDataAct) {
                    canvas.drawBitmap(this.deviceLogo, scale * 5.0F + 0.1F,
                            dialogHeight * 0.0F + scale * 1.0F, this.deviceLogoPaint);
                    canvas.drawText("Device: Telemon " + AppVars.DEVICE_SERIAL_FROM_API,
                            dialogWidth * 0.05F * scale, dialogHeight * 0.0F + scale * 10.0F,
                            infoTextPaint);
                }
            } else {
                canvas.drawText("page:- " + sessionManager.getTrendPageNumber(),
                        dialogWidth * 0.010000001F * scale, dialogHeight * 0.0F + scale * 10.0F,
                        infoTextPaint);
                String getDevId = "Viewer: Telemon " + AppVars.viewerDevName;
                canvas.drawText(getDevId, dialogWidth * 0.05F * scale, dialogHeight * 0.0F +
                        scale * 10.0F, infoTextPaint);
            }

            canvas.drawBitmap(bitmapTrend, (int) (dialogWidth * 0.1F), dialogHeight * 0.89F,
                    leftLogoPaint);
            canvas.drawBitmap(bitmapBackground, (int) ((Trends.trendWd + 0.1F) *
                            dialogWidth - bitmapBackground.getWidth()), dialogHeight * 0.89F,
                    rightLogoPaint);
        }
    }

    public String stValueII;
    public String stValueIII;
    public int drawOffset;
    public int scrollOffset;
    public int leadIndex;
    public int dateFieldId;
    public int hrFieldId;
    public float ecgGain;
    public int cursorTopY;
    public int cursorPos;
    public int cursorBottomY;
    public int inputStreamJ;
    public float baselineY;
    public String hrValueStr;
    public String spo2ValueStr;
    public String nibpSystolicValue;
    public String nibpDiastolic;
    public String nibpMean;
    public String t2ValueStr;
    public String respValue1;
    public String respValue2;
    public String ico2ValueStr;
    public String startTimeStr;
    public String endTimeStr;
    public String stValueI;
    public int mostIndex;
    public RectF[] chartRects;
    public int[] channelValues;
    public double scaleValue;
    public float scaleX;
    public float scaleY;
    public float avgSample;
    public float[][] curveHeights = new float[8][3];
    public double doubleD;
    public double doubleE;
    public double baseValue;
    /**
     * Guards drawCursor so that only one readout update is posted. The readout runnable sets it
     * true.
     */
    public boolean dataReady;
    public List<Float> firstValues;
    public List<Float> secondValues;
    public int trendCount;
    public int plotCounter;

    public final void drawCursor(Canvas canvas) {
        // Pixels per sample across the first chart. The cursor's x offset divided by this gives
        // its sample index.
        float timeCompresion = chartRects[0].width() / AppVars.windowSize;
        int index;
        int trendSize;
        // Only 176 is kept as its own divisor. Any other count, including 0 or counts above 180,
        // scales against 180.
        if (PResolver.trendSize == 176) {
            trendSize = 176;
        } else {
            trendSize = 180;
        }

        // When the trend holds 1 to 180 samples, the data sits at the right edge of the window, so
        // the cursor position is shifted left by the unused width. For example, with a window of
        // 180 and 90 samples, compressPer is 1, addWP is 90, and a cursor at sample 120 reads
        // index 30.
        if (PResolver.trendSize < 181 && PResolver.trendSize != 0) {
            float compressPer = AppVars.windowSize / trendSize;
            int addWP = Math.round(PResolver.trendSize * compressPer);
            float val = (int) (cursorX - chartRects[0].left) / timeCompresion;
            index = (int) (val - ((int) AppVars.windowSize - addWP));
            // A cursor left of the first real sample is sent to index windowSize. The length check
            // below then decides whether anything is shown for it.
            if (index < 0) {
                index = (int) AppVars.windowSize;
            }
        } else {
            index = (int) ((int) (cursorX - chartRects[0].left) / timeCompresion);
        }
        // This posts a readout only while dataReady is false. The runnable sets it true when it
        // finishes, so the readout is not refreshed until something clears the flag.
        if (!dataReady) {
            // Row 1's length bounds the sample index for every row read below, and for
            // tempTrendDate too. Those arrays must be at least that long.
            if (AppVars.tempTrendPara[1].length > index) {
                final int sample;
                sample = index;
                // The readout views are updated on the UI thread, because drawCursor runs during
                // drawing.
                runOnUiThread(new Runnable() { // fill data
                    @Override
                    public void run() {
                        int superSample = AppVars.tempTrendPara[channelSelections.get(4)][sample];
                        if (AppVars.IsHrToSt) {
                            if (AppVars.tempTrendPara[1][sample] == 0) {
                                hrValueStr = emptyValue;
                            } else
                                hrValueStr = "" + AppVars.tempTrendPara[1][sample];
                        } else {
                            // In these three consecutive rows starting at
                            // channelSelections.get(0), 255 means no value. Other values are
                            // tenths, so 12 shows as 1.2.
                            if (AppVars.tempTrendPara[channelSelections.get(0)][sample] != 255) {
                                doubleD = AppVars.tempTrendPara[channelSelections.get(0)][sample] / 10.0;
                                stValueI = String.valueOf(doubleD);
                            } else stValueI = "---";
                            if (AppVars.tempTrendPara[channelSelections.get(0) + 1][sample] != 255) {
                                doubleE = AppVars.tempTrendPara[channelSelections.get(0) + 1][sample] / 10.0;
                                stValueII = String.valueOf(doubleE);
                            } else stValueII = "---";
                            if (AppVars.tempTrendPara[channelSelections.get(0) + 2][sample] != 255) {
                                baseValue = AppVars.tempTrendPara[channelSelections.get(0) + 2][sample] / 10.0;
                                stValueIII = String.valueOf(baseValue);
                            } else stValueIII = "---";
                        }
                        // If the first row is zero, all three values are blanked. Otherwise they
                        // come from offsets 0, 4 and 8 from channelSelections.get(2), with the
                        // last one shown in parentheses.
                        if (AppVars.tempTrendPara[channelSelections.get(2)][sample] == 0) {
                            nibpSystolicValue = emptyValue;
                            nibpDiastolic = emptyValue;
                            nibpMean = "(" + emptyValue + ")";
                        } else {
                            nibpSystolicValue = "" + AppVars.tempTrendPara[channelSelections.get(2) + 0][sample];
                            nibpDiastolic = "" + AppVars.tempTrendPara[channelSelections.get(2) + 4][sample];
                            nibpMean = "(" + AppVars.tempTrendPara[channelSelections.get(2) + 8][sample] + ")";
                        }

                        if (AppVars.tempTrendPara[2][sample] == 0) {
                            spo2ValueStr = emptyValue;
                        } else spo2ValueStr = "" + AppVars.tempTrendPara[2][sample];

                        // If the base row is zero, all three values are blanked. Otherwise 255
                        // blanks a single value.
                        if (AppVars.tempTrendPara[channelSelections.get(3)][sample] == 0) {
                            respValue1 = emptyValue;
                            respValue2 = emptyValue;
                            ico2ValueStr = emptyValue;
                        } else {
                            // Mode 0 reads rows +0..+2. Any other mode reads rows -1..+1, one row
                            // earlier, and relabels the field "BR".
                            if (AppVars.BrCo2Mode == 0) {
                                if (AppVars.tempTrendPara[channelSelections.get(3)][sample] == 0 || AppVars.tempTrendPara[channelSelections.get(3)][sample] == 255) {
                                    respValue1 = emptyValue;
                                } else
                                    respValue1 = "" + AppVars.tempTrendPara[channelSelections.get(3)][sample];
                                if (AppVars.tempTrendPara[channelSelections.get(3) + 1][sample] == 255)
                                    respValue2 = emptyValue;
                                else
                                    respValue2 = "" + AppVars.tempTrendPara[channelSelections.get(3) + 1][sample];
                                if (AppVars.tempTrendPara[channelSelections.get(3) + 2][sample] == 255)
                                    ico2ValueStr = emptyValue;
                                else
                                    ico2ValueStr = "" + AppVars.tempTrendPara[channelSelections.get(3) + 2][sample];
                            } else {
                                getRespLabelText(Trends.this).setText("BR");
                                if (AppVars.tempTrendPara[channelSelections.get(3) - 1][sample] == 0 || AppVars.tempTrendPara[channelSelections.get(3) - 1][sample] == 255) {
                                    respValue1 = emptyValue;
                                } else
                                    respValue1 = "" + AppVars.tempTrendPara[channelSelections.get(3) - 1][sample];
                                if (AppVars.tempTrendPara[channelSelections.get(3) + 0][sample] == 255)
                                    respValue2 = emptyValue;
                                else
                                    respValue2 = "" + AppVars.tempTrendPara[channelSelections.get(3) + 0][sample];
                                if (AppVars.tempTrendPara[channelSelections.get(3) + 1][sample] == 255)
                                    ico2ValueStr = emptyValue;
                                else
                                    ico2ValueStr = "" + AppVars.tempTrendPara[channelSelections.get(3) + 1][sample];
                            }
                        }

                        if (AppVars.STREAM_FLAG == 1) {
                            if (AppVars.tempTrendDate[0] != null && AppVars.tempTrendDate[0].startsWith("00")) {
                                startTimeStr = emptyValue;
                            } else
                                startTimeStr = "" + AppVars.tempTrendDate[0];
                        }
                        // The last non-null entry wins, overwriting the value set above. Dates
                        // starting with "00" are treated as unset.
                        for (int i = 0; i < AppVars.tempTrendDate.length; i++) {
                            if (AppVars.tempTrendDate[i] != null) {
                                if (AppVars.tempTrendDate[i] != null && AppVars.tempTrendDate[i].startsWith("00")) {
                                    startTimeStr = emptyValue;
                                } else
                                startTimeStr = "" + AppVars.tempTrendDate[i];
                            }
                        }
                        // The date shown is the one at the cursor's sample. A "00" prefix blanks
                        // it.
                        if (AppVars.tempTrendDate[sample] != null && AppVars.tempTrendDate[sample].startsWith("00")) {
                            endTimeStr = emptyValue;
                        } else
                            endTimeStr = "" + AppVars.tempTrendDate[sample];

                        // Values are tenths, so 365 shows as 36.5, and zero blanks the value.
                        // Channel 0 fills only t1ValueStr and channel 1 fills only t2ValueStr.
                        // Channel 2 fills both, from consecutive rows. A field that is not filled
                        // keeps its previous text.
                        if (AppVars.TempCh == 0) {
                            if (AppVars.tempTrendPara[channelSelections.get(4)][sample] == 0) {
                                t1ValueStr = emptyValue;
                            } else {
                                final float value = AppVars.tempTrendPara[channelSelections.get(4)][sample];
                                t1ValueStr = "" + value / 10.0f;
                            }
                        } else if (AppVars.TempCh == 1) {
                            if (AppVars.tempTrendPara[channelSelections.get(4)][sample] == 0) {
                                t2ValueStr = emptyValue;
                            } else {
                                final float value = AppVars.tempTrendPara[channelSelections.get(4)][sample];
                                t2ValueStr = "" + value / 10.0f;
                            }
                        } else if (AppVars.TempCh == 2) {
                            if (AppVars.tempTrendPara[channelSelections.get(4)][sample] == 0) {
                                t1ValueStr = emptyValue;
                            } else {
                                final float value = AppVars.tempTrendPara[channelSelections.get(4)][sample];
                                t1ValueStr = "" + value / 10.0f;
                            }
                            if (AppVars.tempTrendPara[channelSelections.get(4) + 1][sample] == 0) {
                                t2ValueStr = emptyValue;
                            } else {
                                final float value = AppVars.tempTrendPara[channelSelections.get(4) + 1][sample];
                                t2ValueStr = "" + value / 10.0f;
                            }
                        }
                        // The HR readout and the ST group are mutually exclusive. One is shown and
                        // the other hidden.
                        if (AppVars.IsHrToSt) {
                            getHrStLabelText(Trends.this).setText("Hr");
                            getHrText(Trends.this).setVisibility(View.VISIBLE);
                            getHrText(Trends.this).setText(hrValueStr);
                            getStLayout(Trends.this).setVisibility(View.GONE);
                            getStValueLayout(Trends.this).setVisibility(View.GONE);

                        } else {
                            getHrText(Trends.this).setVisibility(View.GONE);
                            getStValueLayout(Trends.this).setVisibility(View.VISIBLE);
                            getStLayout(Trends.this).setVisibility(View.VISIBLE);
                            getHrStLabelText(Trends.this).setText("ST");
                            getStLead1Value(Trends.this).setText(stValueI);
                            getStLead2Value(Trends.this).setText(stValueII);
                            getStLead3Value(Trends.this).setText(stValueIII);
                        }
                        getNibpSystolicText(Trends.this).setText(nibpSystolicValue);
                        getDiaView(Trends.this).setText(nibpDiastolic);
                        getAvgValueText(Trends.this).setText(nibpMean);
                        getSpo2View(Trends.this).setText(spo2ValueStr);
                        getBrView(Trends.this).setText(respValue1);
                        getEto2ValueView(Trends.this).setText(respValue2);
                        getIco2ValueView(Trends.this).setText(ico2ValueStr);
                        getTemp1ValueView(Trends.this).setText(t1ValueStr);
                        getTemp2ValueView(Trends.this).setText(t2ValueStr);
                        // In stream mode 1, the date field is left unchanged until the first date
                        // entry exists.
                        if (AppVars.STREAM_FLAG == 1) {
                            if (AppVars.tempTrendDate[0] != null) {
                                getDateText(Trends.this).setText(endTimeStr);
                            }
                        } else {
                            getDateText(Trends.this).setText(endTimeStr);
                        }
                        dataReady = true;
                    }
                });
            }
        }

        // The cursor line is drawn on every call, even when no readout is posted. Its bitmap is
        // centred on the line's top end.
        canvas.drawLine(cursorX, cursorTopY, cursorX, cursorBottomY, cursorPaint);// CURSOR DRAW
        canvas.drawBitmap(bitmapScale, (cursorX - (bitmapScale.getWidth() / 2)), cursorTopY - (bitmapScale.getHeight() / 2), bitmapPaint);
    }

    public double returnWavePos() {
        int value = 0;

        // Each wave position picks one raw field. Values above 127 are read as a signed byte.
        if (sessionManager.getWavePosition() == 1) {
            value = drawOffset;
            if (value > 127) {
                value = value - 256;
            }
        } else if (sessionManager.getWavePosition() == 2) {
            value = scrollOffset;
            if (value > 127) {
                value = value - 256;
            }
        } else if (sessionManager.getWavePosition() == 3) {
            value = leadIndex;
            if (value > 127) {
                value = value - 256;
            }
        } else if (sessionManager.getWavePosition() == 4) {
            value = dateFieldId;
            if (value > 127) {
                value = value - 256;
            }
        } else if (sessionManager.getWavePosition() == 5) {
            value = hrFieldId;
            if (value > 127) {
                value = value - 256;
            }
        } else if (sessionManager.getWavePosition() == 6) {
            value = cursorPos;
            if (value > 127) {
                value = value - 256;
            }
        } else if (sessionManager.getWavePosition() == 7) {
            value = inputStreamJ;
            if (value > 127) {
                value = value - 256;
            }
        }
        // Values are in tenths, so 200 becomes -56 and then -5.6. A position outside 1..7 returns
        // 0.0.
        return (value / 10.0);
    }
    public ProgressBar pdfProgressBar;
    public TextView totalPageText;
    public TextView deniedText;

    public int endOne;
    public int colorNameA;
    public float[] bufferValues = new float[8];
    public double doubleA, doubleB;
    public String labelA, dateFormat2, labelB;

    public int lineColorB;

    public String[] labelNames;


    /**
     * Draws one page of trend curves onto drawCanvas, one column per sample across the window, and
     * moves drawX right as it goes. chartRects2, scaleLimits, curveHeights and channelSelections
     * need one entry per chart.
     */
    public final void drawTrends(Canvas canvas) {
        adjustTrendStart();
        // Each sample gets minMaxWidth pixels. For example, a 500 px chart with 250 samples gives
        // 2 px per sample. When windowSize is 0, the width stays at 5 and the column loop below
        // does not run.
        int widthStep = (int) AppVars.windowSize;
        float minMaxWidth = 5;
        if (widthStep > 0) {
            minMaxWidth = chartRects2[0].width() / widthStep;
        }
        // ecgGain holds the x where the previous column ended. It starts equal to drawX, so the
        // first segment has no horizontal length.
        ecgGain = drawX;
        double minMaxPara = 0.0;
        for (int index = 0; index < chartRects2.length; index++) {
            // Only chart 0's limits are refreshed on each call; the other charts keep whatever
            // scaleLimits already holds. Index 0 is the lower limit and index 1 is the upper
            // limit.
            if (index == 0) {
                if (!AppVars.IsHrToSt) {
                    scaleLimits[index][1] = (int) doubleA;
                    scaleLimits[index][0] = (int) doubleB;
                } else {
                    scaleLimits[index][1] = Integer.parseInt(HR_SCALE_UL);
                    scaleLimits[index][0] = Integer.parseInt(HR_SCALE_LL);
                }
            }
            // This first pass fills bufferValues from sample 0 of each selected channel.
            minMaxPara = AppVars.tempTrendPara[channelSelections.get(index)][0];
            double offset = (minMaxPara - scaleLimits[index][0]);
            if (offset < 0) {
                // When not in IsHrToSt mode, chart 0 keeps negative and over-range offsets instead
                // of clamping them.
                offset = (index == 0) ? (AppVars.IsHrToSt ? 0 : offset) : 0;
            } else if (offset > scaleLimits[index][1]) {
                offset = (index == 0) ? (AppVars.IsHrToSt ? scaleLimits[index][1] : offset) : scaleLimits[index][1];
            }
            // Height = band * offset / (upper - lower). For example, a 150 px band, limits 40..200
            // and a value of 120 give 150 * 80 / 160 = 75 px. Equal limits divide by zero in
            // double arithmetic, so the result is Infinity or NaN rather than an exception.
            bufferValues[index] = (float) (dialogHeight * heightFraction * offset / (scaleLimits[index][1] - scaleLimits[index][0]));
            if (bufferValues[index] > dialogHeight * heightFraction) {
                bufferValues[index] = (dialogHeight * heightFraction);
            }
        }
        // countK is the number of curves drawn in the current chart. It is 3 for chart 0 when not
        // in IsHrToSt mode, 3 for chart 2, 1 or 3 for chart 3 depending on getBREtco2(), and 2 for
        // chart 4 when getTemp() is 2.
        int countK = 0;
        for (int iv = 0; iv < widthStep; iv++) {
            for (int aIndex = 0; aIndex < chartRects2.length; aIndex++) {
                if (aIndex == 0) {
                    if (AppVars.IsHrToSt) {
                        countK = 1;
                    } else {
                        countK = 3;
                    }
                } else if (aIndex == 2) {
                    countK = 3;
                } else if (aIndex == 3) {
                    // If getBREtco2() returns neither 0 nor 1, countK keeps the value set for the
                    // previous chart.
                    if (sessionManager.getBREtco2() == 0) {
                        countK = 1;
                    } else if (sessionManager.getBREtco2() == 1) {
                        countK = 3;
                    }
                } else if (aIndex == 4) {
                    if (sessionManager.getTemp() == 2) {
                        countK = 2;
                    } else {
                        countK = 1;
                    }
                } else {
                    countK = 1;
                }
                for (int n = 0; n < countK; n++) {
                    if (aIndex == 0) {
                        if (!AppVars.IsHrToSt) {
                            if (n == 0) {
                                // Curve n of chart 0 reads the channel at the selected index + n.
                                // The current sample is dropped if it or the previous one is 255.
                                // Otherwise it is stored in tenths, so a raw 365 becomes 36.5.
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv];

                                if (iv > 0) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv - 1];
                                }
                                if (AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv] != 255 && minMaxPara != 255) {
                                    minMaxPara = (AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv]) / 10.0;
                                } else {
                                    // 10000 flags the sample as missing, so no segment touching it
                                    // is drawn.
                                    minMaxPara = 10000;
                                }
                                cursorPaint.setColor(lineColorB);
                                // TextViews may only be changed on the UI thread, so the color
                                // change is posted instead of applied here. One runnable is posted
                                // for every column and every curve.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getSt3LeadLabel(Trends.this).setTextColor(getLineColorB(Trends.this));
                                        getStLead3Value(Trends.this).setTextColor(getLineColorB(Trends.this));
                                    }
                                });
                            } else if (n == 1) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv];

                                if (iv > 0) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv - 1];
                                }
                                if (AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv] != 255 && minMaxPara != 255) {
                                    minMaxPara = (AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv]) / 10.0;
                                } else {
                                    minMaxPara = 10000;
                                }
                                cursorPaint.setColor(orangeColor);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getSt2LeadLabel(Trends.this).setTextColor(getLineColorE(Trends.this));
                                        getStLead2Value(Trends.this).setTextColor(getLineColorE(Trends.this));
                                    }
                                });
                            } else if (n == 2) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv];

                                if (iv > 0) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv - 1];
                                }
                                if (AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv] != 255 && minMaxPara != 255) {
                                    minMaxPara = (AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv]) / 10.0;
                                } else {
                                    minMaxPara = 10000;
                                }
                                cursorPaint.setColor(skyBlueColor);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getSt1LeadLabel(Trends.this).setTextColor(getLineColorC(Trends.this));
                                        getStLead1Value(Trends.this).setTextColor(getLineColorC(Trends.this));
                                    }
                                });
                            }
                        } else {
                            minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];

                            if (iv > 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv - 1];
                            }
                            // For single-curve chart 0 and for chart 1, 0 marks a missing sample
                            // and values are used unscaled.
                            if (AppVars.tempTrendPara[channelSelections.get(aIndex)][iv] != 0 && minMaxPara != 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];
                            } else {
                                minMaxPara = 10000;
                            }
                            cursorPaint.setColor((trendColor[aIndex]));
                        }
                    } else if (aIndex == 1) {
                        minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];

                        if (iv > 0) {
                            minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv - 1];
                        }
                        if (AppVars.tempTrendPara[channelSelections.get(aIndex)][iv] != 0 && minMaxPara != 0) {
                            minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];
                        } else {
                            minMaxPara = 10000;
                        }
                        cursorPaint.setColor((trendColor[aIndex]));
                    } else if (aIndex == 2) {

                        // The curves of chart 2 sit four channels apart (n * 4). Which of 0 and
                        // 301 count as missing depends on the IsNibpOrIbp() mode.
                        if (sessionManager.IsNibpOrIbp() == 0) {
                            minMaxPara = (AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv]);

                            if (iv > 0) {
                                minMaxPara = (AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv - 1]);
                            }
                            if (AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv] != 0 && AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv] != 0 && AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv] != 301) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv];
                            } else {
                                minMaxPara = 10000;
                            }
                        } else if (sessionManager.IsNibpOrIbp() == 1) {
                            minMaxPara = (AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv]);

                            if (iv > 0) {
                                minMaxPara = (AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv - 1]);
                            }
                            if (AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv] != 301 && minMaxPara != 301 && minMaxPara != 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv];
                            } else {
                                minMaxPara = 10000;
                            }
                        } else if (sessionManager.IsNibpOrIbp() == 2) {
                            minMaxPara = (AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv]);

                            if (iv > 0) {
                                minMaxPara = (AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv - 1]);
                            }
                            if (AppVars.tempTrendPara[channelSelections.get(aIndex)][iv] != 301 && minMaxPara != 301 && minMaxPara != 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n * 4][iv];
                            } else {
                                minMaxPara = 10000;
                            }
                        }
                        // Curve 0 uses the chart's own trend color and the extra curves use fixed
                        // line colors.
                        if (n == 1) {
                            cursorPaint.setColor(lineColorB);
                        } else if (n == 2) {
                            cursorPaint.setColor(orangeColor);
                        } else {
                            cursorPaint.setColor((trendColor[aIndex]));
                        }
                    } else if (aIndex == 3) {
                        // With getBREtco2() at 0, chart 3 draws one curve, treating both 0 and 255
                        // as missing.
                        if (sessionManager.getBREtco2() == 0) {
                            minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];

                            if (iv > 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv - 1];
                            }
                            if (AppVars.tempTrendPara[channelSelections.get(aIndex)][iv] != 0 && AppVars.tempTrendPara[channelSelections.get(aIndex)][iv] != 255) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];
                            } else {
                                minMaxPara = 10000;
                            }
                            cursorPaint.setColor(greenColor);
                        } else {
                            // Otherwise chart 3 draws three curves from the channels before, at
                            // and after the selected one.
                            if (n == 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) - 1][iv];

                                if (iv > 0) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv - 1];
                                }
                                if (AppVars.tempTrendPara[channelSelections.get(aIndex) - 1][iv] != 0 && AppVars.tempTrendPara[channelSelections.get(aIndex) - 1][iv] != 255) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) - 1][iv];
                                } else {
                                    minMaxPara = 10000;
                                }
                                cursorPaint.setColor(greenColor);
                            } else if (n == 1) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];

                                if (iv > 0) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv - 1];
                                }
                                if (AppVars.tempTrendPara[channelSelections.get(aIndex)][iv] != 255) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];
                                } else {
                                    minMaxPara = 10000;
                                }
                                cursorPaint.setColor(skyBlueColor);
                            } else if (n == 2) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + 1][iv];

                                if (iv > 0) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + 1][iv - 1];
                                }
                                if (AppVars.tempTrendPara[channelSelections.get(aIndex) + 1][iv] != 255) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + 1][iv];
                                } else {
                                    minMaxPara = 10000;
                                }
                                cursorPaint.setColor(lineColorB);
                            }
                        }
                    } else if (aIndex == 4) {
                        // Chart 4's color and curve count depend on the getTemp() setting, and
                        // only 0 marks a missing sample here.
                        if (sessionManager.getTemp() == 2) {
                            if (n == 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];

                                if (iv > 0) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv - 1];
                                }
                                if (AppVars.tempTrendPara[channelSelections.get(aIndex)][iv] != 0) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];
                                } else {
                                    minMaxPara = 10000;
                                }
                                cursorPaint.setColor((trendColor[aIndex]));
                            } else {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv];

                                if (iv > 0) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + 1][iv - 1];
                                }
                                if (AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv] != 0) {
                                    minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex) + n][iv];
                                } else {
                                    minMaxPara = 10000;
                                }
                                cursorPaint.setColor(whiteColor);
                            }
                        } else if (sessionManager.getTemp() == 1) {
                            minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];

                            if (iv > 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv - 1];
                            }
                            if (AppVars.tempTrendPara[channelSelections.get(aIndex)][iv] != 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];
                            } else {
                                minMaxPara = 10000;
                            }
                            cursorPaint.setColor(whiteColor);
                        } else if (sessionManager.getTemp() == 2) {
                            minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];

                            if (iv > 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv - 1];
                            }
                            if (AppVars.tempTrendPara[channelSelections.get(aIndex)][iv] != 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];
                            } else {
                                minMaxPara = 10000;
                            }
                            cursorPaint.setColor(whiteColor);
                        } else {
                            minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];

                            if (iv > 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv - 1];
                            }
                            if (AppVars.tempTrendPara[channelSelections.get(aIndex)][iv] != 0) {
                                minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];
                            } else {
                                minMaxPara = 10000;
                            }
                            cursorPaint.setColor((trendColor[aIndex]));
                        }

                    } else {
                        // Charts past index 4 use the raw sample with no missing-value check.
                        cursorPaint.setColor((trendColor[aIndex]));
                        minMaxPara = AppVars.tempTrendPara[channelSelections.get(aIndex)][iv];
                    }

                    // 10000 marks a missing sample
                    double offset;
                    if (minMaxPara != 10000) {
                        offset = (minMaxPara - scaleLimits[aIndex][0]);
                        if (offset < 0) {
                            offset = (aIndex == 0 && !AppVars.IsHrToSt) ? offset : 0;
                        } else if (offset > scaleLimits[aIndex][1]) {
                            offset = (aIndex == 0 && !AppVars.IsHrToSt) ? offset : scaleLimits[aIndex][1];
                        }
                    } else {
                        offset = 0.0;
                    }
                    // Single-curve charts write their own slot. Multi-curve charts write slot
                    // chartRects2.length + n, because aIndex cancels out. With 5 charts, curve 2
                    // goes to slot 7, so bufferValues needs at least chartRects2.length + 3
                    // entries.
                    int mI = (countK > 1) ? (chartRects2.length - aIndex + n + aIndex) : aIndex;
                    if (minMaxPara == 10000) {

                        bufferValues[mI] = (float) minMaxPara;
                    } else {

                        bufferValues[mI] = (float) (dialogHeight * heightFraction * offset / (scaleLimits[aIndex][1] - scaleLimits[aIndex][0]));
                        // An over-tall value is pinned 1 px inside the band rather than on its
                        // edge.
                        if (bufferValues[mI] > dialogHeight * heightFraction) {
                            bufferValues[mI] = (dialogHeight * heightFraction) - 1;
                        }
                    }

                    RectF drawArea = chartRects2[aIndex];
                    // On the first column the previous height is seeded with the current one, so
                    // each curve starts with no jump.
                    if (iv == 0) {
                        curveHeights[aIndex][n] = bufferValues[mI];
                    }
                    // On a flat run the start y is offset 1 px from the end y, so the segment
                    // still has length. Otherwise the start is offset 1 px the other way.
                    int p = curveHeights[aIndex][n] == bufferValues[mI] ? -1 : 1;
                    // A segment is drawn only when both its ends are real samples.
                    if (bufferValues[mI] != 10000f && curveHeights[aIndex][n] != 10000f)
                        drawCanvas.drawLine(drawX, (drawArea.bottom) - (curveHeights[aIndex][n] + p), ecgGain, (drawArea.bottom) - (bufferValues[mI]), cursorPaint);
                    curveHeights[aIndex][n] = bufferValues[mI];
                }
            }

            ecgGain = drawX;
            // drawX stops advancing once it passes the right edge of chart 0, so any remaining
            // columns are drawn at that edge.
            if (ecgGain <= chartRects2[0].width() + chartRects2[0].left) {
                drawX += minMaxWidth;
            }
        }
        cursorPaint.setColor(whiteColor);
        AppVars.isArrayFull = false;
    }

    /**
     * Cancels and purges any running refresh before scheduling a new one, so only one timer drives
     * the page. refreshTimer2 is always assigned alongside refreshTask, so it is non-null when
     * refreshTask is.
     */
    public void setTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTimer2.cancel();
            refreshTimer2.purge();
        }
        refreshTimer2 = new Timer();

        refreshTask = new TimerTask() {
            // This runs on the Timer's background thread, not the UI thread.
            @Override
            public void run() {
                // Only the first page is refreshed automatically.
                if (AppVars.pageNum == 0) {
                    if (AppVars.STREAM_FLAG == 1) {
                        initTrendBuffers2();
                        AppVars.pShowLoading = AppVars.showLoading;
                        resolver.getRecobroTrend(AppVars.pageNum, false);
                        resetDrawSurface();
                    } else {

                        // While recording, the view is forced back to the first page and the first
                        // trend page, and the buffers are reset.
                        if (isAutoScrollOn()) {
                            AppVars.pageNum = 0;
                            AppVars.pageNumTrend = 1;
                            initTrendBuffers();
                        }
                    }
                }
            }
        };
        // Streaming mode reloads every 10000 ms. Otherwise the period is countN ms, which must be
        // positive because Timer.schedule throws IllegalArgumentException on a period of zero or
        // less.
        if (AppVars.STREAM_FLAG == 1) {
            refreshTimer2.schedule(refreshTask, 0, 10000);
        } else {
            refreshTimer2.schedule(refreshTask, 0, countN);
        }
    }

    public void showProgressDialog() {
        // Each call builds a new dialog, so the isShowing check always passes and a fresh dialog
        // is shown.
        progressDialog = new ProgressDialog(context);
        if (!progressDialog.isShowing()) {
            progressDialog.setTitle("Connecting....");
            progressDialog.show();
        }
    }

    /**
     * This bottom sheet cannot be cancelled by the user, so code must dismiss it. pdfProgressBar,
     * totalPageText and deniedText refer into this sheet until the next call replaces them.
     */
    public void showProgressDialogPdf() {
        View view1 = getLayoutInflater().inflate(R.layout.progressdialogcustom, null);
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view1);
        bottomSheet.setCancelable(false);
        pdfProgressBar = view1.findViewById(R.id.bottom_progress);
        totalPageText = view1.findViewById(R.id.txt_total);
        deniedText = view1.findViewById(R.id.txt_denied);
        bottomSheet.show();
    }

    /**
     * Returns the value at the saved sweep-speed position. get throws IndexOutOfBoundsException if
     * that position is outside ecgItemsB.
     */
    public double sweepSPeed() {
        double m = 0.0;

        m = ecgItemsB.get(sessionManager.getSeedPos()).getStecgValue();

        return m;
    }

    /**
     * Only the stored name and id are lowercased, so callers must pass lowercase text for the
     * match to ignore case. Empty text matches every item.
     */
    public void filterPdfList(String text) {
        // creating a new array list to filter our data.
        ArrayList<ModelPdf> filteredlist = new ArrayList<>();

        // running a for loop to compare elements.
        for (ModelPdf item : pdfModels) {
            // checking if the entered string matched with any item of our recycler view.
            if (item.getpName().toLowerCase().contains(text) || item.getPtId().toLowerCase().contains(text)) {
                // if the item is matched we are
                // adding it to our filtered list.
                filteredlist.add(item);
            }
        }
        // at last we are passing that filtered
        // list to our adapter class.
        pdfAdapter.updateList(filteredlist);
    }

    /**
     * Hides the CO2 and BR value labels together so no partial group is left visible.
     */
    public void textHidden() {
        co2Label2.setVisibility(View.GONE);
        eto2ValueView.setVisibility(View.GONE);
        ico2ValueView.setVisibility(View.GONE);
        nibpHeadLabel.setVisibility(View.GONE);
        co2View.setVisibility(View.GONE);
        nibpSlashLabel.setVisibility(View.GONE);
        brSlashView.setVisibility(View.GONE);
        brValueSlashView.setVisibility(View.GONE);
    }

    /**
     * In the single-temperature layout the main row is hidden and the remaining label reads T1.
     */
    public void textTemp1() {
        mainLayout.setVisibility(View.GONE);
        temp1ValueView.setVisibility(View.VISIBLE);
        tempHeadLabel.setText("T1");
        sdmLabel.setVisibility(View.GONE);
        temp2ValueView.setVisibility(View.GONE);

    }

    /**
     * In the layout with two temperatures the main row is shown and the label reads Temp.
     */
    public void textTemp12() {
        mainLayout.setVisibility(View.VISIBLE);
        sdmLabel.setVisibility(View.GONE);
        temp2ValueView.setVisibility(View.VISIBLE);
        t1HeadLabel.setVisibility(View.VISIBLE);
        tempHeadLabel.setText("Temp");

        temp1ValueView.setVisibility(View.VISIBLE);
    }

    public static boolean autoScrollOn = false;

    public Paint dimPaint;

    public int channelCount;

    public int bufferSize;
    public int bufferCapacity;
    public String prefsName;
    public String serverSettingsKey;
    public double trendScale;

    public Date currentTime;
    public DateFormat dateFormat = new SimpleDateFormat("HH:mm");

    public void textTemp2() {
        mainLayout.setVisibility(View.GONE);
        sessionManager.setTEMP(AppVars.TempCh);
        sdmLabel.setVisibility(View.GONE);
        temp2ValueView.setVisibility(View.VISIBLE);
        tempHeadLabel.setText("T2");
        temp1ValueView.setVisibility(View.GONE);
    }

    public void textVisible() {
        co2Label2.setVisibility(View.VISIBLE);
        co2View.setVisibility(View.VISIBLE);
        nibpSlashLabel.setVisibility(View.VISIBLE);
        eto2ValueView.setVisibility(View.VISIBLE);
        ico2ValueView.setVisibility(View.VISIBLE);
        nibpHeadLabel.setVisibility(View.VISIBLE);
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

                getSessionManager(Trends.this).setLocalTime(AppVars.RecOnMin,AppVars.RecOnHr,AppVars.PerSec,AppVars.RecOnDay);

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
                            if ((getSessionManager(Trends.this).getOffDays() <= 5) && (getSessionManager(Trends.this).getOffDays() >= 1)) {
                                if(!getInfoDialog(Trends.this).isShowing())
                                callRechargeDialog();
                            }

                            // With no days left, the dialog is only raised on minutes where the
                            // stored minute count is even.
                            if ((getSessionManager(Trends.this).getOffDays() <= 0) && (getSessionManager(Trends.this).getOffMinuts() %2 == 0)) {
                                if(!getInfoDialog(Trends.this).isShowing())
                                callRechargeDialog();
                            }

                            // Once both days and hours are used up, the session expires only if
                            // currentTime is after the time that dateFormat parses from "10:00". A
                            // parse failure is logged and nothing expires.
                            if ((getSessionManager(Trends.this).getOffDays() <= 0) && (getSessionManager(Trends.this).getOffHours() <= 0)) {
                                AppVars.isHoursLeft = true;
                                try {
                                    currentTime = dateFormat.parse(dateFormat.format(new Date()));
                                    if(currentTime.after(dateFormat.parse("10:00"))) {
                                        callSessionExpire();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if ((AppVars.PerMinCntTrend % 200) == 0) {

                                if (getSessionManager(Trends.this).getDaysLocal() > 1) {
                                    if ((getSessionManager(Trends.this).getDaysLocal() % 1) == 0) {
                                        try {
                                            currentTime = dateFormat.parse(dateFormat.format(new Date()));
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
                            getSessionManager(Trends.this).setOfflineTime(AppVars.offDaysLeft, AppVars.offHourLeft, AppVars.offMunutesLeft);
                        }
                    }
                    else
                    {
                        // While online, the server's remaining days, hours and minutes are copied
                        // into the offline time on every tick. The server status task starts once
                        // PerMinCnt2Trend reaches 5.
                        AppVars.PerMinCnt2Trend++;
                        getSessionManager(Trends.this).setOfflineTime(getSessionManager(Trends.this).getDaysServer(), getSessionManager(Trends.this).getHourServer(), getSessionManager(Trends.this).getMinuteServer());
                        // SERVER STATUS Action
                        if (AppVars.PerMinCnt2Trend >= 5) {
                            AppVars.isDayLeftLocal = false;
                            AppVars.PerMinCnt = 0;
                            new ServerStatusTask().execute();
                            AppVars.PerMinCnt2Trend = 0;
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
                // space padding in PResolver.patientIdBytes is removed from the id.
                multipart.addFormField("pt_id", new String(PResolver.patientIdBytes).trim());
                multipart.addFormField("monitor", String.valueOf(AppVars.MonitorNumber));
                multipart.addFormField("page_no", String.valueOf(getSessionManager(Trends.this).getTrendPageNumber()));
                // After an IOException, server_response stays null. An exception from
                // parseResponse then sets SERVER_STATUS to -1.
                server_response = multipart.finish();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                AppVars.SERVER_STATUS = parseResponse(server_response);
            } catch (Exception e) {
                AppVars.SERVER_STATUS = -1;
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
    public static boolean HrToStClickChange = false;

    public Paint linePaint;
    public Button hrStOkButton;
    public CheckBox stCheckBox;
    public LinearLayout gridLinearLayout;
    public LinearLayout stLeadLayout;
    public String filePath;
    public ArrayList<ModelStEcg> ecgSamples2;
    public int[][] leadColors;
    public String[] leadLabels;
    public int hrStScaleOffset;
    public int hrStScaleLimit;
    public int hrStScaleStep;
    public int pointWidth;
    public int pointHeight;
    public int bufferSizeOverride1;
    public int bufferSizeOverride2;
    public int bufferSizeOverride3;
    public int sweepX;
    public int numberHundred;
    public int addData;
    public int waveXPosition;
    public int yAlt;
    public int downSamplingRange;
    public int downSamplingLow;
    public int downSamplingHigh;
    public int waveYOffset;
    public int[] leadIndexBuffer;
    public int[] leadColorCache;
    public int[] waveY;
    public int defaultCapnogramIndex;
    public int lowRangeLimit;
    public int highRangeLimit;
    public ArrayList<Integer> selectedLeadIndexes;
    public String selectedLeadName;
    public String leadColorName;
    public String leadUnitName;
    public String co2Capnogram;
    public int co2ResponseSeconds;
    public String cpsCapnogram;
    public ArrayList<ModelEcgItemsPdf> PDF;
    public double timeInSeconds;
    public float batchSizeMultiplier;
    public double scaleFactor;
    public List<Integer> mChecked = channelSelections;

    // Fetches the remaining pack time for this device from the server
    public class ServerStatusTask extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            setSessionManager(Trends.this, SessionManagement.getInstance());
            this.deviceSerial = getSessionManager(Trends.this).getRecobroSerial();
            super.onPreExecute();
        }

        public String serverResponse = "";
        public String deviceSerial = "";

        @Override
        public String doInBackground(String... params) {
            try {
                MultipartUtility multipart = new MultipartUtility(Trends.getPatientName(Trends.this), "UTF-8");
                multipart.addFormField("device_serial", deviceSerial);
                multipart.addFormField("extra", "extra");
                serverResponse = multipart.finish();
            } catch (IOException e) {
                e.printStackTrace();

                // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a
                // failed request shows no toast. serverResponse stays "", so the parse below
                // throws JSONException.
                cancel(true);
            } catch (NullPointerException e) {
                cancel(true);
            }

            try {
                // If parsing fails, SERVER_STATUS keeps the value from the previous run, and
                // onPostExecute acts on that older status.
                AppVars.SERVER_STATUS = parseStatus(serverResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return serverResponse;
        }

        /**
         * Reads "status" first. Only 1 reads the counters and only 0 reads "msg"; any other value
         * is returned as is. A missing key throws JSONException, and a non-numeric counter throws
         * NumberFormatException, which is not caught here.
         */
        public final int parseStatus(String response) throws JSONException {
            JSONObject obj = new JSONObject(response);
            int status = obj.getInt("status");
            if (status == 1) {
                AppVars.DaysLeft = Integer.parseInt(obj.getString("days_left"));
                AppVars.MinutsLeft = Integer.parseInt(obj.getString("minute_left"));
                AppVars.HourLeft = Integer.parseInt(obj.getString("hour_left"));
                AppVars.SecondLeft = Integer.parseInt(obj.getString("second_left"));
                AppVars.AppValidity = obj.getString("app_validity");
                AppVars.DeviceSerial = obj.getString("device_serial");
            } else if (status == 0) {
                AppVars.SERVER_MSG = obj.getString("msg");

            }
            return status;

        }

        @Override
        public void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);
            if (AppVars.SERVER_STATUS == 1) {
                getSessionManager(Trends.this).setServerTime(AppVars.MinutsLeft, AppVars.HourLeft, AppVars.DaysLeft);

                AppVars.offDaysLeft = getSessionManager(Trends.this).getDaysServer();
                AppVars.offMunutesLeft = getSessionManager(Trends.this).getMinuteServer();
                AppVars.offHourLeft = getSessionManager(Trends.this).getHourServer();

                // With int counters this holds only when DaysLeft is exactly 2. It then prompts
                // when MinutsLeft is a multiple of 300, for example 0 or 300.
                if (AppVars.DaysLeft <= 2 && AppVars.DaysLeft > 1
                        && AppVars.MinutsLeft % 300 == 0 && !getInfoDialog(Trends.this).isShowing()) {

                    callRechargeDialog();

                }
                // When DaysLeft is 0 or less, this block and the next both match at minute values
                // such as 0 or 10. The isShowing check is repeated before each call.
                if (AppVars.DaysLeft <= 1
                        && AppVars.MinutsLeft % 10 == 0 && !getInfoDialog(Trends.this).isShowing()) {

                    callRechargeDialog();

                }
                if (AppVars.DaysLeft <= 0) {
                    if (AppVars.MinutsLeft % 5 == 0) {
                        if (!getInfoDialog(Trends.this).isShowing()) {

                            callRechargeDialog();

                        }

                    }
                    // This is the last stretch: under 1 hour and under 5 minutes, for example
                    // 0:0:4. The expiry texts are written only when the print dialog is not
                    // already showing.
                    if (AppVars.HourLeft < 1 && AppVars.MinutsLeft < 5) {
                        AppVars.isHoursLeft = true;
                        if (!getInfoDialog(Trends.this).isShowing()) {

                            // built here, not through the broadcast, so the texts below go on its views
                            RechargeDialog();
                            getTimeLeftText(Trends.this).setText(AppVars.DaysLeft + ":" + AppVars.HourLeft + ":" + AppVars.MinutsLeft);

                            getHeartRateText(Trends.this).setText("Pack expired.");
                            getTimeText(Trends.this).setText("Your Remote Monitoring pack has been " +
                                    "expired." +
                                    "Recharge now to resume your services. Otherwise your " +
                                    "Services will be expire in begin shortly");
                        }


                    }

                }

                // currentDate and dateFormat must be set before this task runs. If dateFormat
                // cannot parse "10:00", the ParseException is only logged and the session is not
                // expired.
                if (AppVars.DaysLeft <= 0 && AppVars.HourLeft <= 0) {


                    AppVars.isHoursLeft = true;
                    try {

                        currentTime = dateFormat.parse(dateFormat.format(new Date()));
                        if (currentTime.after(dateFormat.parse("10:00"))) {
                            callSessionExpire();

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }


            } else if (AppVars.SERVER_STATUS == 0) {


                // context must be set, because Toast.makeText needs it.
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();


            } else {
                // Reached for any status other than 0 or 1, including a value kept from an earlier
                // run after a parse failure.
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Opens the CO2 settings dialog and the HR/ST selection dialog
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public int selectedCapno = -1;

        /**
         * The three checkboxes act as one choice: BR, ETCO2 or ICO2 map to BrCo2Mode 0, 1 or 2.
         * Slot 3 of mChecked is set to 5, 6 or 7, and the same mode number is saved in the
         * session.
         */
        public final void showCo2SettingsDialog() {


            setShareDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getShareDialog(Trends.this).setContentView(R.layout.dialog_ibp);
            getShareDialog(Trends.this).setTitle("ETCO2 Settings");
            getShareDialog(Trends.this).setCancelable(true);
            co2OkButton = getShareDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            co2CloseButton = getShareDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);
            CardView cardView = getShareDialog(Trends.this).findViewById(R.id.cardNibp);
            cardView.setVisibility(View.GONE);
            setValueView(Trends.this, (TextView) getShareDialog(Trends.this).findViewById(R.id.tv1));
            setLabelView(Trends.this, (TextView) getShareDialog(Trends.this).findViewById(R.id.tv2));
            setValueViewSlot(Trends.this, (TextView) getShareDialog(Trends.this).findViewById(R.id.tv3));
            getIntervalText(Trends.this).setText("BR");
            getLabelView(Trends.this).setText("ETCO2");
            getValueView(Trends.this).setText("ICO2");


            setSelectAllCheck(Trends.this, (CheckBox) getShareDialog(Trends.this).findViewById(R.id.chk_ibp1));
            setSelectNoneCheck(Trends.this, (CheckBox) getShareDialog(Trends.this).findViewById(R.id.chk_ibp2));
            setGridCheck(Trends.this, (CheckBox) getShareDialog(Trends.this).findViewById(R.id.chk_ibp3));

            // The initial state is applied before the listeners are attached below, so these
            // setChecked calls do not trigger them. mChecked needs at least 4 entries, or set(3,
            // ...) throws.
            if (LBL_Co2.equals("BR")) {
                getSelectAllCheck(Trends.this).setChecked(true);
                getSelectNoneCheck(Trends.this).setChecked(false);
                getGridCheck(Trends.this).setChecked(false);

                textHidden();

                AppVars.BrCo2Mode = 0;
                mChecked.set(3, 5);

                getSessionManager(Trends.this).setCheckBRETCO2(0);

            } else if (LBL_Co2.equals("ETCO2")) {

                AppVars.BrCo2Mode = 1;
                mChecked.set(3, 6);
                getSessionManager(Trends.this).setCheckBRETCO2(1);


                getSelectAllCheck(Trends.this).setChecked(false);
                getSelectNoneCheck(Trends.this).setChecked(true);
                getGridCheck(Trends.this).setChecked(false);


                textVisible();
            } else if (LBL_Co2.equals("ICO2")) {
                mChecked.set(3, 7);


                AppVars.BrCo2Mode = 2;
                getSessionManager(Trends.this).setCheckBRETCO2(2);

                getSelectAllCheck(Trends.this).setChecked(false);
                getSelectNoneCheck(Trends.this).setChecked(false);
                getGridCheck(Trends.this).setChecked(true);

                textVisible();

            }
            // Re-setting the same state does not raise another change callback. Unchecking the
            // other two boxes calls their listeners with false, which do nothing. Unchecking the
            // selected box leaves all three unchecked and keeps the last mode.
            getSelectAllCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    getSelectAllCheck(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        AppVars.BrCo2Mode = 0;
                        mChecked.set(3, 5);


                        getSessionManager(Trends.this).setCheckBRETCO2(0);

                        getSelectNoneCheck(Trends.this).setChecked(false);
                        getGridCheck(Trends.this).setChecked(false);


                    }


                }
            });
            getSelectNoneCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getSelectNoneCheck(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        AppVars.BrCo2Mode = 1;
                        mChecked.set(3, 6);

                        getSessionManager(Trends.this).setCheckBRETCO2(1);


                        getSelectAllCheck(Trends.this).setChecked(false);
                        getGridCheck(Trends.this).setChecked(false);

                    }


                }
            });
            getGridCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getGridCheck(Trends.this).setChecked(isChecked);

                    if (isChecked) {
                        AppVars.BrCo2Mode = 2;
                        mChecked.set(3, 7);


                        getSessionManager(Trends.this).setCheckBRETCO2(2);


                        getSelectAllCheck(Trends.this).setChecked(false);
                        getSelectNoneCheck(Trends.this).setChecked(false);


                    }

                }
            });
            co2OkButton.setOnClickListener(Trends.this);
            co2CloseButton.setOnClickListener(Trends.this);

            // The title divider id belongs to the framework and has no public constant, so it is
            // looked up by name at runtime.
            int dividerId = getShareDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getShareDialog(Trends.this).findViewById(dividerId);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));

            getShareDialog(Trends.this).show();


        }

        /**
         * Builds a new dialog on every call. The HR and ST checkboxes are mutually exclusive, and
         * the three spinners pick the three ST leads saved in the session.
         */
        public final void showHrToStDialog() {

            setSettingsDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getSettingsDialog(Trends.this).setContentView(R.layout.hr_to_st_dialog);
            getSettingsDialog(Trends.this).setTitle("Select Options");
            getSettingsDialog(Trends.this).setCancelable(true);
            hrStOkButton = getSettingsDialog(Trends.this).findViewById(R.id.btn_ok_st_to_hr);
            hrCheckBox = getSettingsDialog(Trends.this).findViewById(R.id.chk_box_hr);
            stCheckBox = getSettingsDialog(Trends.this).findViewById(R.id.chk_box_st);
            // onClick handles this dialog as pauseButton with the HR (autoScaleCheck) and ST (invertCheck) boxes
            pauseButton = hrStOkButton; autoScaleCheck = hrCheckBox; invertCheck = stCheckBox;
            stLeadLayout = getSettingsDialog(Trends.this).findViewById(R.id.linear_st);
            ecgSamples2 = new ArrayList<>();
            setStLead1Spinner(Trends.this, (Spinner) getSettingsDialog(Trends.this).findViewById(R.id.st1_lead));
            setStLead2Spinner(Trends.this, (Spinner) getSettingsDialog(Trends.this).findViewById(R.id.st2_lead));
            setStLead3Spinner(Trends.this, (Spinner) getSettingsDialog(Trends.this).findViewById(R.id.st3_lead));

            // One spinner item per available ST lead
            for (int i = 0; i < AppVars.st_lead1.length; i++) {
                setCurrentEcg(Trends.this, new ModelStEcg());
                getCurrentEcg(Trends.this).setStEcgLadName(AppVars.st_lead1[i]);
                ecgSamples2.add(getCurrentEcg(Trends.this));
            }

            StecgAdapter adapter1 = new StecgAdapter(context, R.layout.stecg_spin, ecgSamples2);
            getStLead1Spinner(Trends.this).setAdapter(adapter1);
            StecgAdapter adapter2 = new StecgAdapter(context, R.layout.stecg_spin, ecgSamples2);
            getStLead2Spinner(Trends.this).setAdapter(adapter2);
            StecgAdapter adapter3 = new StecgAdapter(context, R.layout.stecg_spin, ecgSamples2);
            getStLead3Spinner(Trends.this).setAdapter(adapter3);

            // Each selection saves both the shown lead text and its position. The position is what
            // setSelection restores below.
            getStLead1Spinner(Trends.this).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView valueText = view.findViewById(R.id.txt_stecg_value);
                    getSessionManager(Trends.this).setSt1LeadTr(valueText.getText().toString(), position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            getStLead2Spinner(Trends.this).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView valueText = view.findViewById(R.id.txt_stecg_value);
                    getSessionManager(Trends.this).setSt2LeadTr(valueText.getText().toString(), position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            getStLead3Spinner(Trends.this).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView valueText = view.findViewById(R.id.txt_stecg_value);
                    getSessionManager(Trends.this).setSt3LeadTr(valueText.getText().toString(), position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The listeners are already attached, so these selections report back and save the
            // same values again. A saved position must lie within 0 to st_lead1.length - 1.
            getStLead1Spinner(Trends.this).setSelection(getSessionManager(Trends.this).getSt1LeadPosTr());
            getStLead2Spinner(Trends.this).setSelection(getSessionManager(Trends.this).getSt2LeadPosTr());
            getStLead3Spinner(Trends.this).setSelection(getSessionManager(Trends.this).getSt3LeadPosTr());
            getSt1LeadLabel(Trends.this).setText(getSessionManager(Trends.this).getSt1LeadTr());
            getSt2LeadLabel(Trends.this).setText(getSessionManager(Trends.this).getSt2LeadTr());
            getSt3LeadLabel(Trends.this).setText(getSessionManager(Trends.this).getSt3LeadTr());

            hrStOkButton.setOnClickListener(view -> Trends.this.onClick(view));

            // Checking one box unchecks the other. That box's listener then gets false and does
            // nothing.
            stCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (stCheckBox.isChecked()) {
                            hrCheckBox.setChecked(false);
                        }
                        stLeadLayout.setVisibility(View.VISIBLE);
                        LBL_ST_ACT = "Hr";
                        HR_HEAD = "Hr";
                        AppVars.IsHrToSt = false;
                        applyScaleLabels();
                        getSessionManager(Trends.this).selectHrToSt(HrToStClickChange);
                        getSessionManager(Trends.this).SetHrToSt(LBL_ST_ACT);
                    }
                }
            });
            hrCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (hrCheckBox.isChecked()) {
                            stCheckBox.setChecked(false);
                        }
                        stLeadLayout.setVisibility(View.GONE);
                        LBL_ST_ACT = "ST";
                        HR_HEAD = "ST";
                        AppVars.IsHrToSt = true;
                        applyScaleLabels();
                        getSessionManager(Trends.this).SetHrToSt(LBL_ST_ACT);
                    }
                }
            });

            // The listeners are already attached here. If this setChecked(true) changes a box's
            // state, that box's listener runs and rewrites LBL_ST_ACT, HR_HEAD, IsHrToSt and the
            // saved HR/ST value after the assignments in this branch. A saved value other than
            // "Hr" or "ST" leaves both boxes as the layout defines them.
            if (getSessionManager(Trends.this).getHrToSt().equalsIgnoreCase("Hr")) {
                LBL_ST_ACT = "HR";
                HR_HEAD = "Hr";
                AppVars.IsHrToSt = true;
                stLeadLayout.setVisibility(View.GONE);
                hrCheckBox.setChecked(true);
                stCheckBox.setChecked(false);
            } else if (getSessionManager(Trends.this).getHrToSt().equalsIgnoreCase("ST")) {
                LBL_ST_ACT = "ST";
                HR_HEAD = "ST";
                AppVars.IsHrToSt = false;
                stLeadLayout.setVisibility(View.VISIBLE);
                stCheckBox.setChecked(true);
                hrCheckBox.setChecked(false);
            }

            getSettingsDialog(Trends.this).show();
        }
        public final void showTemperatureDialog() {
            setFilterDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getFilterDialog(Trends.this).setContentView(R.layout.dialog_ibp);
            getFilterDialog(Trends.this).setTitle("Temperature Settings");
            getFilterDialog(Trends.this).setCancelable(true);
            final CardView nibpCardView = getFilterDialog(Trends.this).findViewById(R.id.cardNibp);

            exitButton = getFilterDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            okButton = getFilterDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);
            final LinearLayout linearLayoutCharts = getFilterDialog(Trends.this).findViewById(R.id.lin3);
            // The temperature dialog reuses the dialog_ibp layout. The lin3 block is hidden and
            // the three labels are renamed T1, T2 and T1/T2.
            linearLayoutCharts.setVisibility(View.GONE);

            setStatusText(Trends.this, getFilterDialog(Trends.this).findViewById(R.id.tv1));
            setTitleText(Trends.this, getFilterDialog(Trends.this).findViewById(R.id.tv2));
            setSubtitleText(Trends.this, getFilterDialog(Trends.this).findViewById(R.id.tv3));
            getSubtitleText(Trends.this).setText("T1/T2");
            getStatusText(Trends.this).setText("T1");
            getTitleText(Trends.this).setText("T2");
            setLineCheck(Trends.this, getFilterDialog(Trends.this).findViewById(R.id.chk_ibp1));
            setFillCheck(Trends.this, getFilterDialog(Trends.this).findViewById(R.id.chk_ibp2));
            setLegendCheck(Trends.this, getFilterDialog(Trends.this).findViewById(R.id.chk_nibp));


            // LBL_Temp picks which box starts checked and sets AppVars.TempCh to 0, 1 or 2. Any
            // other value, including the initial "---", leaves all boxes unchecked and TempCh
            // unchanged.
            if (LBL_Temp.equals("T1")) {

                getLineCheck(Trends.this).setChecked(true);
                getFillCheck(Trends.this).setChecked(false);
                getLegendCheck(Trends.this).setChecked(false);
                AppVars.TempCh = 0;
                textTemp1();
            } else if (LBL_Temp.equals("T2")) {
                getLineCheck(Trends.this).setChecked(false);
                getLegendCheck(Trends.this).setChecked(false);

                getFillCheck(Trends.this).setChecked(true);
                AppVars.TempCh = 1;
                textTemp2();
            } else if (LBL_Temp.equals("T1/T2")) {

                getFillCheck(Trends.this).setChecked(false);
                getLineCheck(Trends.this).setChecked(false);
                getLegendCheck(Trends.this).setChecked(true);
                AppVars.TempCh = 2;
                textTemp12();
            }


            // These three boxes act as a radio group: checking one clears the other two. Clearing
            // fires their listeners with b false, which do nothing, so the calls do not recurse.
            getLineCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getLineCheck(Trends.this).setChecked(b);
                    if (b) {
                        AppVars.TempCh = 0;

                        getFillCheck(Trends.this).setChecked(false);
                        getLegendCheck(Trends.this).setChecked(false);

                        // This branch and the T1/T2 branch store TempCh in the session. The T2
                        // branch below only sets AppVars.TempCh.
                        getSessionManager(Trends.this).setTEMP(AppVars.TempCh);
                        textTemp1();

                    }
                }
            });
            getFillCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getFillCheck(Trends.this).setChecked(b);
                    if (b) {
                        AppVars.TempCh = 1;
                        getLineCheck(Trends.this).setChecked(false);
                        getLegendCheck(Trends.this).setChecked(false);
                        textTemp2();

                    }
                }
            });
            getLegendCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getLegendCheck(Trends.this).setChecked(b);
                    if (b) {
                        AppVars.TempCh = 2;
                        getSessionManager(Trends.this).setTEMP(AppVars.TempCh);
                        getFillCheck(Trends.this).setChecked(false);
                        getLineCheck(Trends.this).setChecked(false);
                        textTemp12();

                    }

                }
            });

            // exitButton is bound to the update button and okButton to the cancel button. Both
            // clicks go to this activity's onClick.
            exitButton.setOnClickListener(Trends.this);
            okButton.setOnClickListener(Trends.this);


            // Hide the platform title divider
            int dividerId = getFilterDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getFilterDialog(Trends.this).findViewById(dividerId);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));


            getFilterDialog(Trends.this).show();
        }


        /**
         * Callers must run on API 19 or higher.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public final void showScaleDialog(int type, String titleValue) {
            setExportDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getExportDialog(Trends.this).setContentView(R.layout.custom_dialog_scales);
            getExportDialog(Trends.this).setTitle(titleValue);
            getExportDialog(Trends.this).setCancelable(true);

            updateScale = getExportDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            btn_cancel_scale = getExportDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);
            lvWaves = getExportDialog(Trends.this).findViewById(R.id.lv_waves);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            lvWaves.setLayoutManager(linearLayoutManager);

            updateScale.setOnClickListener(Trends.this);
            btn_cancel_scale.setOnClickListener(Trends.this);



            int dividerId = getExportDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getExportDialog(Trends.this).findViewById(dividerId);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));


            getExportDialog(Trends.this).show();
            // Clearing first means reopening the dialog does not append rows; the list always ends
            // with exactly three entries.
            scaleModels.clear();
            int value1 = 0;
            int value2 = 0;

            // Build the three selectable lower/upper scale pairs for the chosen parameter
            for (int k = 0; k < 3; k++) {
                boolean check = false;



                // type 0 is HR, or ST when AppVars.IsHrToSt is false. type 1 reads channelOffsets,
                // 2 reads channelColors (the same table as HR), 3 reads bpColors and 4 is
                // temperature. Any other type leaves value1 and value2 at 0 and check false for
                // all three rows.
                if (type == 0) {
                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = false;
                    if (AppVars.IsHrToSt) {
                        value1 = channelColors[0][k];
                        value2 = channelColors[1][k];
                        if (HR_SCALE_LL.equals("" + value1)) {
                            HR_SCALE_UL.equals("" + value2);
                        }
                        // A row is preselected only when both limits match the stored pair. ST
                        // compares against this class's statics, the others against the AppVars
                        // *_pdf values.
                        check =  AppVars.HR_SCALE_LL_pdf.equals("" + value1)   && AppVars.HR_SCALE_UL_pdf.equals("" + value2);

                    } else {
                        value1 = channelRanges[0][k];
                        value2 = channelRanges[1][k];
                        check = ST_SCALE_LL.equals("" + value1) && ST_SCALE_UL.equals("" + value2);
                    }



                } else if (type == 2) {

                    // getCheckValue is false only for type 2, and isTempClick is true only for
                    // type 4. Later code reading these flags depends on the last dialog opened.
                    AppVars.getCheckValue = false;
                    AppVars.isTempClick = false;
                    value1 = channelColors[0][k];
                    value2 = channelColors[1][k];
                    if (SDM_SCALE_LL.equals("" + value1)) {
                        SDM_SCALE_UL.equals("" + value2);
                    }
                    check = AppVars.SDM_SCALE_LL_pdf.equals("" + value1) && AppVars.SDM_SCALE_UL_pdf.equals("" + value2);
                } else if (type == 1) {

                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = false;
                    value1 = channelOffsets[0][k];
                    value2 = channelOffsets[1][k];
                    if (SPO2_SCALE_LL.equals("" + value1)) {
                        SPO2_SCALE_UL.equals("" + value2);
                    }
                    check = AppVars.SPO2_SCALE_LL_pdf.equals("" + value1)  && AppVars.SPO2_SCALE_UL_pdf.equals("" + value2);
                } else if (type == 3) {
                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = false;
                    value1 = bpColors[0][k];
                    value2 = bpColors[1][k];
                    if (BR_SCALE_LL.equals("" + value1)) {
                        BR_SCALE_UL.equals("" + value2);
                    }
                    check = AppVars.BR_SCALE_LL_pdf.equals("" + value1)   && AppVars.BR_SCALE_UL_pdf.equals("" + value2);
                } else if (type == 4) {

                    AppVars.getCheckValue = true;
                    AppVars.isTempClick = true;
                    // Only the exact "℉" unit selects channelMarkers; every other unit string
                    // falls back to celsiusRanges.
                    if (getSessionManager(Trends.this).getTempUnit().equals("℉")) {
                        value1 = channelMarkers[0][k];
                        value2 = channelMarkers[1][k];
                    } else {
                        value1 = celsiusRanges[0][k];
                        value2 = celsiusRanges[1][k];
                    }
                    if (TEMP_SCALE_LL.equals("" + value1)) {
                        TEMP_SCALE_UL.equals("" + value2);
                    }
                    check = AppVars.TEMP_SCALE_LL_pdf.equals("" + value1)   && AppVars.TEMP_SCALE_UL_pdf.equals("" + value2);
                }
                ModelScales modelScales = new ModelScales();
                modelScales.setLowerVal("" + value1);
                modelScales.setUpperVal("" + value2);
                // null + "" produces the four-character text "null", so the temperature fields
                // always hold that string.
                modelScales.setLowarTmVal(null + "");
                modelScales.setUpperTmVal(null + "");
                modelScales.setChecked(check);
                // The unit text is "mmhg" for every type, temperature included. The temperature
                // unit travels separately in tempunit.
                modelScales.setUnits("mmhg");
                modelScales.setTempunit(getSessionManager(Trends.this).getTempUnit());
                scaleModels.add(modelScales);
            }
            // The adapter reports the tapped row's index to getListScalePos.
            listAdapterScale = new ListAdapterScale(context, scaleModels, position -> getListScalePos(position));
            lvWaves.setAdapter(listAdapterScale);


            int dividerId1 = getExportDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider1 = getExportDialog(Trends.this).findViewById(dividerId1);
            divider1.setBackgroundColor(getResources().getColor(R.color.transparent));


            // The dialog was already shown before the rows were built. This second call follows
            // the adapter being set.
            getExportDialog(Trends.this).show();
        }


        public final void showIbpDialog() {
            setExportDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getExportDialog(Trends.this).setContentView(R.layout.dialog_ibp);
            getExportDialog(Trends.this).setTitle("BP Settings");
            getExportDialog(Trends.this).setCancelable(true);
            ibpOkButton = getExportDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            backButton = getExportDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);
            setLabelCheck(Trends.this, getExportDialog(Trends.this).findViewById(R.id.chk_ibp1));
            setIbp2CheckBox(Trends.this, getExportDialog(Trends.this).findViewById(R.id.chk_ibp2));

            setMarkerCheck(Trends.this, getExportDialog(Trends.this).findViewById(R.id.chk_ibp3));
            setNibpCheckBox(Trends.this, getExportDialog(Trends.this).findViewById(R.id.chk_nibp));


            // IBP_LBL sets slot 2 of channelSelections, countU and the session value. IBP1 gives
            // 8, 301 and 1; IBP2 gives 9, 301 and 2; IBP3 gives 10, 301 and 3; NiBP gives 10, 0
            // and 0. IBP3 and NiBP share channel 10, and only countU and the session value tell
            // them apart. channelSelections must hold at least three entries or set throws. Any
            // other label leaves every box unchecked.
            if (IBP_LBL.equals("IBP1")) {
                channelSelections.set(2, 8);
                countU = 301;
                getLabelCheck(Trends.this).setChecked(true);
                getIbp2CheckBox(Trends.this).setChecked(false);
                getMarkerCheck(Trends.this).setChecked(false);
                getNibpCheckBox(Trends.this).setChecked(false);
                getSessionManager(Trends.this).setCheckNibpIbpValue(1);
            } else if (IBP_LBL.equals("IBP2")) {
                channelSelections.set(2, 9);
                countU = 301;
                getLabelCheck(Trends.this).setChecked(false);
                getIbp2CheckBox(Trends.this).setChecked(true);
                getMarkerCheck(Trends.this).setChecked(false);
                getNibpCheckBox(Trends.this).setChecked(false);
                getSessionManager(Trends.this).setCheckNibpIbpValue(2);
            } else if (IBP_LBL.equals("IBP3")) {
                channelSelections.set(2, 10);
                countU = 301;
                getSessionManager(Trends.this).setCheckNibpIbpValue(3);
                getLabelCheck(Trends.this).setChecked(false);
                getIbp2CheckBox(Trends.this).setChecked(false);
                getMarkerCheck(Trends.this).setChecked(true);
                getNibpCheckBox(Trends.this).setChecked(false);
            } else if (IBP_LBL.equals("NiBP")) {
                channelSelections.set(2, 10);
                countU = 0;
                getSessionManager(Trends.this).setCheckNibpIbpValue(0);
                getLabelCheck(Trends.this).setChecked(false);
                getIbp2CheckBox(Trends.this).setChecked(false);
                getMarkerCheck(Trends.this).setChecked(false);
                getNibpCheckBox(Trends.this).setChecked(true);
            }


            // These four boxes also act as a radio group. Each one repeats the mapping above when
            // checked.
            getLabelCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getLabelCheck(Trends.this).setChecked(b);
                    if (b) {
                        channelSelections.set(2, 8);
                        countU = 301;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(1);
                        getIbp2CheckBox(Trends.this).setChecked(false);
                        getMarkerCheck(Trends.this).setChecked(false);
                        getNibpCheckBox(Trends.this).setChecked(false);
                    }
                }
            });
            getIbp2CheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getIbp2CheckBox(Trends.this).setChecked(b);
                    if (b) {
                        channelSelections.set(2, 9);
                        countU = 301;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(2);
                        getLabelCheck(Trends.this).setChecked(false);
                        getMarkerCheck(Trends.this).setChecked(false);
                        getNibpCheckBox(Trends.this).setChecked(false);
                    }
                }
            });
            getMarkerCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getMarkerCheck(Trends.this).setChecked(b);
                    if (b) {
                        channelSelections.set(2, 10);
                        countU = 301;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(3);
                        getLabelCheck(Trends.this).setChecked(false);
                        getIbp2CheckBox(Trends.this).setChecked(false);
                        getNibpCheckBox(Trends.this).setChecked(false);
                    }

                }
            });
            getNibpCheckBox(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    getNibpCheckBox(Trends.this).setChecked(b);
                    if (b) {
                        // Auto scaling is switched on only when NiBP is checked here; preselecting
                        // NiBP when the dialog opens does not set it.
                        setDspAutoScale(Trends.this, true);
                        channelSelections.set(2, 10);
                        countU = 0;
                        getSessionManager(Trends.this).setCheckNibpIbpValue(0);
                        getLabelCheck(Trends.this).setChecked(false);
                        getIbp2CheckBox(Trends.this).setChecked(false);
                        getMarkerCheck(Trends.this).setChecked(false);
                    }
                }
            });

            ibpOkButton.setOnClickListener(Trends.this);
            backButton.setOnClickListener(Trends.this);


            int dividerId = getExportDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getExportDialog(Trends.this).findViewById(dividerId);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));


            getExportDialog(Trends.this).show();
        }
        /**
         * Shared by the single and double tap handlers. It stays -1 until the first single tap,
         * then holds the row where a scan stopped, or 5 when no row broke the loop.
         */
        public int tappedRow = -1;

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            setLastTouchX(Trends.this, event.getX());
            setLastTouchY(Trends.this, event.getY());
            screenLockResetTimerValues();
            AppVars.GestureEvent = 1;
            // Left edge of the area kept free by the largest scroll offset. Only taps left of it
            // reach the row scan in the single tap handler.
            int panelEdge = getViewWidth(Trends.this) - maxScrollOffset;

            // Double tap on the first row header toggles between HR and ST trend
            if (getLastTouchY(Trends.this) > rowTops[0] * getViewHeight(Trends.this)
                    && getLastTouchY(Trends.this) < (rowTops[0] + heightWeights[0]) * getViewHeight(Trends.this)) {
                // The stored session flag, not the static field, decides the direction. A stored
                // false ends on the "Hr" labels and a stored true ends on "ST", and the new flag
                // is saved so the next double tap flips back.
                HrToStClickChange = getSessionManager(Trends.this).getHrToStSelection();
                if (!HrToStClickChange) {
                    HrToStClickChange = true;
                    LBL_ST_ACT = "Hr";
                    HR_HEAD = "Hr";
                    AppVars.IsHrToSt = false;
                    setTrendLabels();
                    getSessionManager(Trends.this).selectHrToSt(HrToStClickChange);
                    getSessionManager(Trends.this).SetHrToSt(LBL_ST_ACT);
                    refreshTrendView();
                } else {
                    HrToStClickChange = false;
                    LBL_ST_ACT = "ST";
                    HR_HEAD = "ST";
                    AppVars.IsHrToSt = true;
                    setTrendLabels();
                    getSessionManager(Trends.this).SetHrToSt(LBL_ST_ACT);
                    getSessionManager(Trends.this).selectHrToSt(HrToStClickChange);
                    refreshTrendView();
                }
            }

            // Relies on tappedRow left by the last single tap. The page buttons are checked unless
            // the tap is left of panelEdge and that earlier scan stopped on a row.
            if (!(getLastTouchX(Trends.this) < panelEdge && tappedRow < 5)) {
                AppVars.GestureEvent = 1;
                RectF nextRect = new RectF(
                        (int) ((rowXOffsets[0] + trendWd) * getViewWidth(Trends.this)) - getRightBitmap(Trends.this).getWidth(),
                        (int) (getViewHeight(Trends.this) * 0.92f),
                        (int) ((rowXOffsets[0] + trendWd) * getViewWidth(Trends.this)),
                        (int) (getViewHeight(Trends.this) * 0.92f + getRightBitmap(Trends.this).getHeight()));
                RectF prevRect = new RectF(
                        (int) (rowXOffsets[0] * getViewWidth(Trends.this)),
                        (int) (getViewHeight(Trends.this) * 0.92f),
                        (int) (rowXOffsets[0] * getViewWidth(Trends.this) + getLeftBitmap(Trends.this).getWidth()),
                        (int) (getViewHeight(Trends.this) * 0.92f + getLeftBitmap(Trends.this).getHeight()));

                // Double tap on the back button jumps to the oldest page
                if (prevRect.contains(getLastTouchX(Trends.this), getLastTouchY(Trends.this))) {
                    if (AppVars.STREAM_FLAG == 1) {
                        // Jumps straight to the oldest page. With TrendFileSize 244800 the ratio
                        // is 2.0, so the target is pagNumTotal + 1; below one full 122400 unit it
                        // is pagNumTotal.
                        if ((float) (AppVars.TrendFileSize / 122400.0) >= 1.0f && !AppVars.showLoading) {
                            AppVars.numberCountPages = AppVars.pageNum = AppVars.pagNumTotal + 1;
                        } else {
                            AppVars.numberCountPages = AppVars.pageNum = AppVars.pagNumTotal;
                        }
                        initTrendBuffers();
                        // beginPageLoad runs before the request, so the loading state is set
                        // before the new page arrives.
                        resolver.getRecobroTrend(AppVars.pageNum, false);
                        AppVars.TrendNA = 1;
                    } else if (AppVars.pageNum < AppVars.MaxTrPageNum && !AppVars.showLoading
                            && (AppVars.pageNum = AppVars.pagNumTotal) > 0 && !AppVars.showLoading && canChangePage()) {
                        AppVars.numberCountPages = AppVars.pageNum = AppVars.pagNumTotal;
                        AppVars.TrendNA = 1;
                        initTrendBuffers();
                        sendTrendDataPackets();
                        Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                    }
                } else if (nextRect.contains(getLastTouchX(Trends.this), getLastTouchY(Trends.this))) {
                    // Double tap on the next button jumps back to the live page
                    if (AppVars.STREAM_FLAG == 1) {
                        // Returns to live only from an older page and only when no load is in
                        // progress.
                        if (AppVars.pageNum > 0 && !AppVars.showLoading) {
                            AppVars.pageNum = 0;
                            AppVars.numberCountPages = 0;
                            initTrendBuffers();
                            resolver.getRecobroTrend(AppVars.pageNum, false);
                        }
                    } else if (AppVars.pageNum > 0 && !AppVars.showLoading && canChangePage()) {
                        AppVars.pageNum = 0;
                        AppVars.numberCountPages = 0;
                        // Going live in non-streaming mode also resets MaxTrPageNum.
                        AppVars.MaxTrPageNum = 126;
                        initTrendBuffers();
                    }
                    // Only the live page keeps the live timer running. Any other page cancels it,
                    // and purge then drops the cancelled tasks from the timer queue.
                    if (AppVars.pageNum == 0) {
                        liveIconPaint.setColorFilter(liveColorFilter);
                        Trends.this.setTimer();
                    } else {
                        if (liveTimer != null) {
                            liveTimer.cancel();
                            liveTimer.purge();
                        }
                    }
                }
                // The live icon colour follows pageNum after every tap in this branch, even one
                // that missed both buttons.
                if (AppVars.pageNum == 0) {
                    liveIconPaint.setColorFilter(liveColorFilter);
                } else {
                    liveIconPaint.setColorFilter(historyColorFilter);
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            boolean handled = false;
            // While a PDF is being built, flings are refused and false is returned.
            if (AppVars.RecobroCheckRunningPdf) {
                Toast.makeText(context,
                        "Pdf Work in process, please wait until the current program is finished ", Toast.LENGTH_LONG).show();
            } else {
                try {
                    float deltaY = end.getY() - start.getY();
                    float deltaX = end.getX() - start.getX();
                    // A horizontal swipe to the right closes the trends screen
                    if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > getSwipeThreshold(Trends.this)
                            && Math.abs(velocityX) > getSwipeVelocityThreshold(Trends.this) && deltaX > 0.0f) {
                        // Timers are stopped and the pending PDF and fetch tasks cancelled so
                        // nothing keeps drawing after the screen closes.
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                            refreshTimer.purge();
                        }
                        setFlingState(Trends.this, 0);
                        Trends.this.finish();
                        if (pollTimer != null) {
                            pollTimer.purge();
                            pollTimer.cancel();
                        }
                        if (AppVars.STREAM_FLAG != 1) {
                            if (fetchTimer != null) {
                                fetchTimer.purge();
                                fetchTimer.cancel();
                                new FetchTrendsTask().cancel(true);
                            }
                        }
                        // The stored trend page goes back to 1, so the next opening starts from
                        // the first page.
                        getSessionManager(Trends.this).setTrendsPageNumber(1);
                        new CreatePdfFile().cancel(true);
                        new CreateCurrentPdfFile().cancel(true);
                        screenLockResetTimerValues();
                        AppVars.onTimeFling = 0;
                        AppCons.isTrendActivityOpen = false;
                        Trends.this.finish();
                    }
                    // Any fling outside PDF work counts as handled, even one that did not close
                    // the screen. False comes back only after an exception.
                    handled = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return handled;
        }

        @Override
        public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            // Only drags inside the vertical scroll band move the trends. Elsewhere the event is
            // consumed unchanged.
            if (event.getY() > getScrollAreaTop(Trends.this) && event.getY() < getScrollAreaBottom(Trends.this)) {
                // A manual drag stops auto scrolling.
                autoScrollEnabled = false;
                AppVars.GestureEvent = 1;
                float startX = event.getX();
                float endX = event1.getX();
                // distanceX is the previous x minus the current x, so subtracting it moves the
                // offset with the finger. Offset 100 dragged 12 px right gives distanceX -12 and
                // newOffset 112.
                int newOffset = getScrollOffset(Trends.this) - Math.round(distanceX);
                if (startX < endX) {
                    // A new offset is kept only if it lies inside the span of the gesture widened
                    // by |distanceX|. For startX 200, endX 300 and distanceX -12, only offsets 189
                    // to 311 are accepted.
                    int lower = Math.round(startX) - Math.abs(Math.round(distanceX));
                    int upper = Math.round(endX) + Math.abs(Math.round(distanceX));
                    if (getScrollOffset(Trends.this) > maxScrollOffset) {
                        setScrollOffset(Trends.this, maxScrollOffset);
                    } else if (newOffset > lower && newOffset < upper) {
                        setScrollOffset(Trends.this, newOffset);
                    }
                } else if (startX > endX) {
                    int lower = Math.round(endX) - Math.abs(Math.round(distanceX));
                    int upper = Math.round(startX) + Math.abs(Math.round(distanceX));
                    if (getScrollOffset(Trends.this) < minScrollOffset) {
                        setScrollOffset(Trends.this, minScrollOffset);
                    } else if (newOffset > lower && newOffset < upper) {
                        setScrollOffset(Trends.this, newOffset);
                    }
                }
                // Keep the offset inside its bounds
                if (getScrollOffset(Trends.this) > maxScrollOffset) {
                    setScrollOffset(Trends.this, maxScrollOffset);
                }
                if (getScrollOffset(Trends.this) < minScrollOffset) {
                    setScrollOffset(Trends.this, minScrollOffset);
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            setLastTouchX(Trends.this, event.getX());
            setLastTouchY(Trends.this, event.getY());
            screenLockResetTimerValues();

            // A tap right of a row's trend area opens that row's wave settings
            tappedRow = 0;
            while (tappedRow < 5) {
                float rowTop = rowTops[tappedRow] * getViewHeight(Trends.this);
                float rowBottom = (rowTops[tappedRow] + heightWeights[tappedRow]) * getViewHeight(Trends.this);
                float rowRight = (rowXOffsets[tappedRow] + trendWidthRatios[tappedRow]) * getViewWidth(Trends.this) - 1.0f;
                if (getLastTouchX(Trends.this) > rowRight && getLastTouchY(Trends.this) > rowTop && getLastTouchY(Trends.this) < rowBottom) {
                    setSelectedRow(Trends.this, tappedRow);
                    if (!getSettingsDialog(Trends.this).isShowing()) {
                        if (tappedRow == 0) {
                            showScaleDialog(tappedRow, "HR Wave Settings");
                        } else if (tappedRow == 1) {
                            showScaleDialog(tappedRow, "SPO2 Wave Settings");
                        } else if (tappedRow == 2) {
                            showScaleDialog(tappedRow, "BP Wave Settings");
                        } else if (tappedRow == 3) {
                            showScaleDialog(tappedRow, "ETCO2 Wave Settings");
                        } else if (tappedRow == 4) {
                            showScaleDialog(tappedRow, "Temp Wave Settings");
                        }
                        // Only this first scan records selectedWaveRow.
                        selectedWaveRow = tappedRow;
                        break;
                    }
                }
                tappedRow++;
            }

            int panelEdge = getViewWidth(Trends.this) - maxScrollOffset;
            // A tap in the top right corner cycles the ST trend zoom
            if (getLastTouchX(Trends.this) > (rowXOffsets[0] + trendWidthRatios[0]) * getViewWidth(Trends.this) - 50.0f
                    && getLastTouchY(Trends.this) < rowTops[0] * getViewHeight(Trends.this)) {
                // Zoom advances from the stored value, not the static field, so a stored 4 wraps
                // to 1.
                ST_TREND_X = getSessionManager(Trends.this).getStTrendScalingZoom() + 1;
                if (ST_TREND_X > 4) {
                    ST_TREND_X = 1;
                }
                getSessionManager(Trends.this).StTrendScalingZoom(ST_TREND_X);
                refreshTrendView();
            }

            boolean rowHandled;
            // The second scan overwrites tappedRow. When it ends without a break, tappedRow is 5.
            if (getLastTouchX(Trends.this) < panelEdge) {
                tappedRow = 0;
                while (tappedRow < 5) {
                    float rowTop = rowTops[tappedRow] * getViewHeight(Trends.this);
                    float rowBottom = (rowTops[tappedRow] + heightWeights[tappedRow]) * getViewHeight(Trends.this);
                    float rowRight = (rowXOffsets[tappedRow] + trendWidthRatios[tappedRow]) * getViewWidth(Trends.this) - 1.0f;
                    if (getLastTouchX(Trends.this) > rowRight && getLastTouchY(Trends.this) > rowTop && getLastTouchY(Trends.this) < rowBottom) {
                        setSelectedRow(Trends.this, tappedRow);
                        if (!getSettingsDialog(Trends.this).isShowing()) {
                            if (tappedRow == 0) {
                                showScaleDialog(tappedRow, "HR Wave Settings");
                            } else if (tappedRow == 1) {
                                showScaleDialog(tappedRow, "SPO2 Wave Settings");
                            } else if (tappedRow == 2) {
                                showScaleDialog(tappedRow, "BP Wave Settings");
                            } else if (tappedRow == 3) {
                                showScaleDialog(tappedRow, "ETCO2 Wave Settings");
                            } else if (tappedRow == 4) {
                                showScaleDialog(tappedRow, "TEMP Wave Settings");
                            }
                            break;
                        }
                    }

                    // A tap above the first row while streaming opens the PDF export
                    if (getLastTouchY(Trends.this) < rowTops[0] * getViewHeight(Trends.this) && tappedRow == 0
                            && AppVars.STREAM_FLAG == 1) {
                        if (Trends.this.isStoragePermissionGranted()) {
                            if (!AppVars.RecobroCheckRunningPdf) {
                                if (!getExportDialog(Trends.this).isShowing()) {
                                    invokeShowPdfDialog(Trends.this, context);
                                }
                            } else {
                                Toast.makeText(context,
                                        "Pdf Work in process, please wait until the current program is finished ", Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            Toast.makeText(context, "Please Allow Storage Permission", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Row 1 has no tap handler here. Rows 0, 2, 3 and 4 each have one.
                    if (getLastTouchY(Trends.this) > rowTop && getLastTouchY(Trends.this) < rowBottom) {
                        if (tappedRow == 0) {
                            showHrToStDialog();
                        } else if (tappedRow == 2) {
                            showIbpDialog();
                        } else if (tappedRow == 3) {
                            showCo2SettingsDialog();
                        } else if (tappedRow == 4) {
                            showTemperatureDialog();
                        }
                    }
                    tappedRow++;
                }
                // True only when the scan broke after opening a settings dialog. In that case the
                // page buttons below are skipped.
                rowHandled = tappedRow < 5;
            } else {
                rowHandled = false;
            }

            if (!rowHandled) {
                AppVars.GestureEvent = 1;
                RectF prevRect = new RectF(
                        (int) (rowXOffsets[0] * getViewWidth(Trends.this)),
                        (int) (getViewHeight(Trends.this) * 0.92f),
                        (int) (rowXOffsets[0] * getViewWidth(Trends.this) + getLeftBitmap(Trends.this).getWidth()),
                        (int) (getViewHeight(Trends.this) * 0.92f + getLeftBitmap(Trends.this).getHeight()));
                RectF nextRect = new RectF(
                        (int) ((rowXOffsets[0] + trendWd) * getViewWidth(Trends.this)) - getRightBitmap(Trends.this).getWidth(),
                        (int) (getViewHeight(Trends.this) * 0.92f),
                        (int) ((rowXOffsets[0] + trendWd) * getViewWidth(Trends.this)),
                        (int) (getViewHeight(Trends.this) * 0.92f + getRightBitmap(Trends.this).getHeight()));

                // Back button: one page older
                if (prevRect.contains(getLastTouchX(Trends.this), getLastTouchY(Trends.this))) {
                    if (AppVars.STREAM_FLAG == 1) {
                        // One page older is allowed while the size ratio exceeds pageNum + 1. With
                        // TrendFileSize 367200 (ratio 3.0), page 1 moves to page 2, but page 2
                        // stops with "Data not found".
                        if ((float) (AppVars.TrendFileSize / 122400.0) > AppVars.pageNum + 1 && !AppVars.showLoading) {
                            AppVars.numberCountPages = ++AppVars.pageNum;
                            initTrendBuffers();
                            resolver.getRecobroTrend(AppVars.pageNum, false);
                        } else {
                            AppVars.TrendNA = 1;
                            Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-streaming paging counts from the stored session page, not from
                        // pageNum.
                        AppVars.numberCountPages = AppVars.pageNum;
                        initTrendBuffers();
                        AppVars.pageNumTrend = getSessionManager(Trends.this).getTrendPageNumber() + 1;
                        stopTrendTimer();
                        getSessionManager(Trends.this).setTrendsPageNumber(AppVars.pageNumTrend);
                        if (!isTrendBufferRunning) {
                            startTrendTimer();
                        }
                        // If no load is under way after the request, the page is reported as
                        // having no data.
                        if (!AppVars.showLoading) {
                            AppVars.TrendNA = 1;
                            Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (nextRect.contains(getLastTouchX(Trends.this), getLastTouchY(Trends.this))) {
                    // Next button: one page newer
                    if (AppVars.STREAM_FLAG == 1) {
                        if (AppVars.pageNum > 0 && !AppVars.showLoading) {
                            AppVars.numberCountPages = --AppVars.pageNum;
                            initTrendBuffers();
                            resolver.getRecobroTrend(AppVars.pageNum, false);
                        }
                    } else {
                        AppVars.numberCountPages = AppVars.pageNum;
                        initTrendBuffers();
                        // The floor of 1 is applied after updateTrendPage has run, so only the
                        // value saved to the session is clamped.
                        AppVars.pageNumTrend = getSessionManager(Trends.this).getTrendPageNumber() - 1;
                        stopTrendTimer();
                        if (AppVars.pageNumTrend <= 0) {
                            AppVars.pageNumTrend = 1;
                        }
                        getSessionManager(Trends.this).setTrendsPageNumber(AppVars.pageNumTrend);
                        if (!isTrendBufferRunning) {
                            startTrendTimer();
                        }
                    }
                    if (AppVars.pageNum == 0) {
                        liveIconPaint.setColorFilter(liveColorFilter);
                        Trends.this.setTimer();
                    } else {
                        if (liveTimer != null) {
                            liveTimer.cancel();
                            liveTimer.purge();
                        }
                    }
                }
                if (AppVars.pageNum == 0) {
                    liveIconPaint.setColorFilter(liveColorFilter);
                } else {
                    liveIconPaint.setColorFilter(historyColorFilter);
                }
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true on the initial touch lets the detector go on to report the later
            // scroll, fling and tap events.
            return true;
        }

    }

    public Button updateScale;
    public Button btn_cancel_scale;
    public RecyclerView lvWaves;
    public ListAdapterScale listAdapterScale;
    public int[][] channelColors = {{10, 30, 50}, {250, 200, 150}};
    public int[][] channelRanges = {{-10, -5, -2}, {10, 5, 2}};
    public int[][] channelOffsets = {{40, 50, 70}, {100, 100, 100}};
    public int[][] bpColors = {{0, 0, 0}, {120, 60, 30}};
    public int[][] celsiusRanges = {{0, 20, 30}, {50, 45, 42}};
    public int[][] channelMarkers = {{30, 68, 86}, {122, 113, 108}};
    public int[][] dlpLowerLimitChart;
    public int[][] dlpUpperLimitChart;
    public String[] headerNames;
    public int hrLowerLimit;
    public int hrUpperLimit;
    public int brLowerLimit;
    public int gapThree;
    public int chartOffset;
    public int bufferSizeE;
    public int maxQrs;
    public int bufferSizeF;
    public int ibpLowerLimit;
    public int ibpUpperLimit;
    public int heightOne;
    public int heightThree;
    public int bufferSizeH;
    public int bufferSizeG;
    public int heightTwo;
    public int chartSampleCount;
    public float chartScaleFactor;
    public int bufferSizeD;
    public int screenViewOne;
    public String ecgLabel;
    /**
     * ST trend zoom step, cycled 1, 2, 3, 4, 1 by a tap in the top right corner.
     */
    public static int ST_TREND_X = 1;
    public static final float[] trendWidthRatios = {0.83f, 0.83f, 0.83f, 0.83f, 0.83f};
    /**
     * Taps must fall strictly inside top and top plus weight, so a tap exactly on a row border
     * matches no row.
     */
    public static final float[] heightWeights = {0.15f, 0.15f, 0.15f, 0.15f, 0.15f};
    public ColorFilter historyColorFilter;
    public ColorFilter liveColorFilter;
    public ModelStEcg currentEcg;
    public int minScrollOffset;
    public int maxScrollOffset;
    public Paint liveIconPaint = new Paint();
    public String wavePacket;
    public String cursorTime;
    public Timer fetchTimer;
    public int gridColumns;
    public int[][] gridColors;
    public String scaleLabel;
    public int patientId;
    public String leadLabel;
    public String speedLabel;
    public boolean isTrendBufferRunning;
    public double timeSeconds;
    public boolean autoScrollEnabled;
    public Handler drawHandler;
    public Timer liveTimer;
    public int pdfPosition;
    public String statusStr;
    public int selectedWaveRow;

    public static final String TAG = Trends.class.getSimpleName();

    public static final String[] trendLabels =
            {"HR", "SPO2", "S", "D", "M", "BR", "ET", "I", "T1", "T2"};

    public static final String[] shortLabels =
            {"HR", "SPO2", "SDM", "BR", "TEMP"};

    public Button    createButton;

    public int labelCount;
    public int chartMargin;
    public int     totalHeight;
    public int ecgLeadCount;

    public int[][] channelSettings;



    public class TrendSurface extends SurfaceView implements Runnable {

        public final Context context;

        public final SurfaceHolder holder;

        /**
         * Surface view that draws the five trend rows from its own worker thread, started by
         * startThread and ended by stopThread.
         */
        public TrendSurface(Context Context) {
            super(Context);

            context = Context;

            holder = getHolder();
            // Keeps the screen on while this surface is shown.
            holder.setKeepScreenOn(true);

            // The colour set here is the one run() fills the canvas with at the start of each full
            // redraw.
            setZoomLevel(Trends.this, getResources().getColor(R.color.Black));

            // Touches go to this detector through onTouchEvent.
            setGestureDetector(Trends.this, new GestureDetector( context, new GestureListener()));
        }

        /**
         * filterPaint is active only when pageNum > 0. fillPaint is disabled only outside stream
         * mode on the last page (pageNum == MaxTrPageNum).
         */
        public void applyColorFilters() {
            if (AppVars.pageNum > 0) {
                filterPaint.setColorFilter(activeColorFilter);
            } else {
                filterPaint.setColorFilter(disabledFilter);
            }
            if ((AppVars.STREAM_FLAG != 1) && (AppVars.pageNum == AppVars.MaxTrPageNum)) {
                fillPaint.setColorFilter(disabledFilter);
            } else {
                fillPaint.setColorFilter(activeColorFilter);
            }
        }

        /**
         * Clears the run flag, then retries the join after any exception. It returns only once the
         * worker thread has ended.
         */
        public void stopThread() {
            boolean retry = true;
            setRunning(Trends.this,false);
            while (retry) {
                try {
                    getWorkerThread(Trends.this).join();
                    retry = false;
                } catch (Exception e) {
                }
            }
        }

        public void startThread() {
            // The flag must be true before the thread starts, or run() exits at once. InitCanvas
            // and InitTrend force a full redraw on the first pass.
            setRunning(Trends.this,true);
            AppVars.InitCanvas = 1;
            AppVars.InitTrend = 1;
            setWorkerThread(Trends.this, new Thread(this));
            getWorkerThread(Trends.this).start();
        }

        @Override
        public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);

            // Determine layout parameters based on screen size
            setTabIndex(Trends.this, height);
            setDialogWidth(Trends.this, width);

            AppVars.WidthMaxTrendSize = width;
            // For example, with getDialogWidth() at 1000 this is 600, and the column width below is
            // 500.
            setPageStep(Trends.this,  (int)(0.60 * getDialogWidth(Trends.this)));
            setPageLimit(Trends.this,  100);

            setColumnWidth(Trends.this, getDialogWidth(Trends.this) / 2);

            // Setup layout offset based on orientation
            setLayoutMode(Trends.this, context.getResources().getConfiguration().orientation);

            if (adjustLayoutHeight) {
                if (getLayoutMode(Trends.this) == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams params = bottomLayout2.getLayoutParams();
                    params.height = 80;  // Set new height in pixels
                    bottomLayout2.setLayoutParams(params);

                } else {
                    ViewGroup.LayoutParams params = bottomLayout2.getLayoutParams();


                    if(AppCons.IsTabe){
                        params.height = 159;  // Set new height in pixels
                        bottomLayout2.setLayoutParams(params);

                    }else{

                        params.height = 120;  // Set new height in pixels
                        bottomLayout2.setLayoutParams(params);

                    }

                }
            }

            // Scale and position trend rectangles
            if (getLayoutMode(Trends.this) == Configuration.ORIENTATION_PORTRAIT) {
                // For example, with getPdfScale() at 1080 this is about 1.78, which gives an
                // ECG scale of about 1.69 and a scale of about 20.25 at line 248.
                float scaleFactor = 1920f / getPdfScale();
                setEcgScale(3.0f / scaleFactor);
                setScaleE(0.15f);
                // run() reads the same static array, so the outlines it draws stay in step with
                // the rectangles built below.
                rowTops = new float[]{0.05f, 0.21f, 0.37f, 0.53f, 0.69f};
            } else {
                float scaleFactor = 1920f / getPdfScale();
                setEcgScale(4.0f / scaleFactor);
                setScaleE(0.14f);
                rowTops = new float[]{0.04f, 0.200f, 0.360f, 0.520f, 0.68f};
            }

            if (isAutoScrollOn()) {
                // Ensure refresh timers are not active
                if (refreshTimer2 != null) {
                    refreshTimer2.cancel();
                    // purge drops the cancelled tasks from the timer queue.
                    refreshTimer2.purge();
                }
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer.purge();
                }
            }

            float scaleValue = getEcgScale() * 12f;
            setScale(scaleValue);

            // Every row array must hold at least five entries. Rows are 0.15 tall and start 0.16
            // apart, which leaves a 0.01 gap between rows. With getDialogWidth() at 1000, each row
            // spans x 100 to 930.
            for (int i = 0; i < 5; i++) {
                getRectangles(Trends.this)[i] = new RectF(
                        rowXOffsets[i] * getDialogWidth(Trends.this),
                        rowTops[i] * getDialogHeight(Trends.this),
                        (rowXOffsets[i] + trendWidthRatios[i]) * getDialogWidth(Trends.this),
                        (rowTops[i] + heightWeights[i]) * getDialogHeight(Trends.this)
                );
            }

            drawX = getRectangles(Trends.this)[0].left;
            // This reduces to 0.1R + trendWd*R/2, the horizontal middle of the rows. With R = 1000
            // it is 515.
            setDataCounter(Trends.this,  (int) ((getDialogWidth(Trends.this) - (1.0f - trendWd) * getDialogWidth(Trends.this)) / 2.0f + getDialogWidth(Trends.this) * 0.1f));
            setStateIndex(Trends.this,  (int) (rowTops[0] * getDialogHeight(Trends.this)));
            if (getLayoutMode(Trends.this) == Configuration.ORIENTATION_LANDSCAPE) {
                // This uses scaleE in place of the row height. Landscape adds 10 pixels below it.
                setSelectedIndex(Trends.this,  (int) (rowTops[4] * getDialogHeight(Trends.this) + getScaleE() * getDialogHeight(Trends.this)) + 10);
            } else {
                setSelectedIndex(Trends.this,  (int) (rowTops[4] * getDialogHeight(Trends.this) + getScaleE() * getDialogHeight(Trends.this)));
            }
            // This is the left edge of the rows, and ecgLeadCount is the right edge: 100 and 930
            // when the row count is 1000.
            channelCount = (int) (getDialogWidth(Trends.this) * 0.1f);
            ecgLeadCount = (int) (getDialogWidth(Trends.this) * trendWd) + channelCount;
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return getGestureDetector(Trends.this).onTouchEvent(event);
        }


        @Override
        public void run() {
            Canvas c = null;

            String sText = "Please Wait...";

            // startThread sets this flag to true and stopThread sets it to false, so the loop runs
            // until stopThread.
            while (isRunning(Trends.this)) {
                if (holder.getSurface().isValid()) {

                    if (AppVars.timerTimeout) {
                        if(AppVars.pageNum > 0){
                            AppVars.pagNumTotal = AppVars.pagNumTotal - 1;
                        }

                        AppVars.pageNum = --AppVars.pageNum;
                        AppVars.pageNum = AppVars.pageNum+1;
                        if (AppVars.STREAM_FLAG == 1) {
                            AppVars.showLoading = false;
                        }
                    }

                    // pShowLoading is updated only after both draw blocks, so this compares
                    // against the previous pass.
                    if (AppVars.showLoading != AppVars.pShowLoading) {
                        AppVars.InitCanvas = 1;
                    }

                    if (AppVars.GestureEvent > 0) {
                        AppVars.GestureEvent = 0;
                        AppVars.InitCanvas = 1;
                    }

                    if (AppVars.TrendNA > 0) {
                        AppVars.TrendNA = 0;
                        AppVars.InitCanvas = 1;
                        dataReady = false;
                        AppVars.InitCanvasDrawWave = 1;

                        fillPaint.setColorFilter(disabledFilter);

                    }

                    if (AppVars.RedrawTrends) {
                        AppVars.RedrawTrends = false;
                        AppVars.InitCanvas = 1;
                        dataReady = false;
                        AppVars.InitCanvasDrawWave = 1;
                        applyColorFilters();
                    }

                    // isArrayFull is not cleared in this loop. While it stays true, every pass
                    // redraws and, outside stream mode, cancels refreshTimer again.
                    if (AppVars.isArrayFull) {
                        AppVars.InitCanvas = 1;
                        AppVars.isPArrayFull = true;
                        dataReady = false;
                        AppVars.InitCanvasDrawWave = 1;
                        // Resetting InitTrendTimer makes setTimer run once each time the flag is
                        // raised.
                        if (AppVars.InitTrendTimer > 0) {
                            AppVars.InitTrendTimer = 0;
                            setTimer();
                        }

                        if (AppVars.STREAM_FLAG != 1) {
                            if (refreshTimer != null) {
                                refreshTimer.cancel();
                                refreshTimer.purge();
                            }
                        }

                    }
                    // Locks the canvas before operationLock. Both are released only in the second
                    // InitCanvas block, and InitCanvas is not reset before that block, so one pass
                    // always releases both.
                    if (AppVars.InitCanvas > 0) {


                        c = holder.lockCanvas();
                        AppVars.operationLock.lock();
                        c.drawColor(getBlackColor(Trends.this));


                        axisPaint5.setStyle(Paint.Style.STROKE);

                        currentCanvas = c;


                        // These outlines must match the rectangles built in onSizeChanged.
                        for (int i = 0; i < 5; i++) {
                            c.drawRect(
                                    rowXOffsets[i] * getDialogWidth(Trends.this),
                                    rowTops[i] * getDialogHeight(Trends.this),
                                    (rowXOffsets[i] + trendWidthRatios[i]) * getDialogWidth(Trends.this),
                                    (rowTops[i] + heightWeights[i]) * getDialogHeight(Trends.this),
                                    axisPaint5
                            );
                        }

                        invokeDrawTrendChart(Trends.this, c);
                    }

                    if (AppVars.InitCanvasDrawWave > 0) {
                        AppVars.InitCanvasDrawWave = 0;

                        // This draws onto c, the canvas locked above. Each branch in this loop
                        // that sets InitCanvasDrawWave also sets InitCanvas.
                        invokeDrawTrends(Trends.this, c);

                        if (AppVars.STREAM_FLAG == 1) {
                            AppVars.showLoading = false;
                        }
                        AppVars.timerTimeout = false;
                        // Once recording is set, the next onSizeChanged cancels both refresh
                        // timers.
                        setAutoScrollOn(true);
                    }

                    AppVars.pShowLoading = AppVars.showLoading;

                    if (AppVars.InitCanvas > 0) {
                        AppVars.InitCanvas = 0;

                        float textWidth;

                        if (AppVars.showLoading) {
                            if (AppVars.FromTrendDataAct) {
                                headerPaint.setColor(getTextColor(Trends.this));
                                sText = "OffLine Mode";
                            } else {
                                headerPaint.setColor(getTextColor(Trends.this));
                                sText = "Please Wait...";
                            }
                            headerPaint.setTextSize(35);
                            textWidth = headerPaint.measureText(sText);

                            applyColorFilters();

                            // The text is centred horizontally and placed at half of getDialogHeight().
                            currentCanvas.drawText(sText, (getDialogWidth(Trends.this) - textWidth) / 2, getDialogHeight(Trends.this)/2, headerPaint);

                        } else {
                            dataReady = false;
                        }


                        // The bitmap is drawn after the text, so it covers it wherever it is
                        // opaque.
                        currentCanvas.drawBitmap(getChartBitmap2(Trends.this), 0, 0, null);

                        // The canvas is posted before operationLock is released, the reverse of
                        // the order they were taken.
                        holder.unlockCanvasAndPost(c);
                        AppVars.operationLock.unlock();
                    }
                }
            }
        }



    }
    public static float density;
    public int listScrollPosition;
    public int textAlign;
    public int lastWindowIndex;
    public float textWidth;
    public String currentLabel;
    public Button pdfConverterBtn;
    public Button saveButton;
    public Canvas trendCanvas;
    public HashMap<String, ModelTimePdf> timeMap;
    public TextView deniedTextPdf;
    public ArrayList<ModelTimePdf> timeList;
    public int textSize;
    // PDF label records, five ints each (trendCentrepdf index, x, y, text size, alignment), by row:
    // Hr, Spo2, SDM, BR/ET/I, T1/T2, then the dates and minutes under the last row.
    public int[] pixelArrayOne = {
            0, -3, 0, 8, 1, 1, -3, 40, 9, 1, 2, -3, 100, 8, 1,
            3, -3, 0, 8, 1, 4, -3, 40, 9, 1, 5, -3, 100, 8, 1,
            6, -3, 0, 8, 1, 7, -3, 20, 8, 1, 8, -3, 40, 8, 1, 9, -3, 55, 8, 1, 10, -3, 70, 8, 1, 11, -3, 100, 8, 1,
            12, -3, 0, 8, 1, 13, -3, 30, 8, 1, 14, -3, 50, 8, 1, 15, -3, 70, 8, 1, 16, -3, 100, 8, 1,
            17, -3, 0, 8, 1, 18, -3, 40, 8, 1, 19, -3, 60, 8, 1, 20, -3, 100, 8, 1,
            21, 90, 150, 8, 1, 22, 0, 150, 8, 5, 23, -90, 150, 8, 3};
    public int[] pixelArrayTwo = pixelArrayOne;
    public String headerTitle;
    public String footerTitle;
    public String startLabel;
    public String endLabel;
    public int[] colorIndices = {0, 3, 6, 12, 17, 21, 24};
    public boolean isLastChart;
    public ArrayList<ModelPdf> patientList = pdfModels;
    public double timeStep;
    public double scaleMin;
    public double scaleMax;
    public double scaleRange;
    public List<Float> scaleValues;
    public int xCenter;
    public HashMap<String, Float> floatMap;
    public int selectedPatient;
    public float[] gridPositions = stepRatios;
    public int minuteOffset;
    public String gridLabel;
    public int labelX;
    public String trendName;
    public int pdfPageNumber;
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
            trendCanvas = pdfCanvas = page.getCanvas();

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
            // = 120 to 0.29*800 = 232. The page's frames go in this local chartRects2, so the
            // screen's rows keep their own.
            RectF[] chartRects2 = new RectF[5];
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
                            trendCanvas.drawText(getSessionManager(Trends.this).getTempUnit(),  (chartLeftOffsets[scale] * AppVars.MaxWidthPdf + chartWidthFrac * AppVars.MaxWidthPdf +  5*4 + 3) , chartTopFrac[5-1] * AppVars.MaxHeightPdf + k * majorGapPx, glowPaint);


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
            // This is the horizontal step per sample, the chart width over the window (488 points
            // in portrait, 691 in landscape). For a window of 60, 488/60 is about 8.13 points and
            // 691/60 is about 11.5 points.
            float xAxisPlotProgressVal = 691.0f / windowSize;
            if (AppVars.pdfMod == 0) {
                xAxisPlotProgressVal = 488.0f / AppVars.windowSize;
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
                        if (getSessionManager(Trends.this).getBREtco2() == 0) {
                            channelCount = 1;
                        } else if (getSessionManager(Trends.this).getBREtco2() == 1) {
                            channelCount = 3;
                        }
                    } else {
                        if (refreshCol == 4 && getSessionManager(Trends.this).getTemp() == 2) {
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
                            if (getSessionManager(Trends.this).getBREtco2() == 0) {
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
                            if (getSessionManager(Trends.this).getTemp() == 2) {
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
                            } else if (getSessionManager(Trends.this).getTemp() == 1) {
                                yAxisRawValue = AppVars.tempTrendPara[channelSelections.get(refreshCol)][firstCounter1];

                                if (yAxisRawValue == 0) {
                                    yAxisRawValue = 0.0f;
                                }
                                blackStrokeTextPaint.setColor(getT2Color(Trends.this));

                            } else if (getSessionManager(Trends.this).getTemp() == 2) {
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
            getSessionManager(Trends.this).setPath(pdfFile.getAbsolutePath());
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

            if (!getAlarmDialog(Trends.this).isShowing())
                callShowPdfConverter();
            if (getBottomSheet(Trends.this).isShowing()) {
                getBottomSheet(Trends.this).dismiss();
                openPdf();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setExportReady(Trends.this, false);
            setPdfMode(Trends.this, true);
            if (getAlarmDialog(Trends.this).isShowing())
                getAlarmDialog(Trends.this).dismiss();
            setBottomSheet(Trends.this, new BottomSheetDialog(Trends.this));
            // A newly constructed dialog is not showing, so the progress dialog is always shown
            // here.
            if (getBottomSheet(Trends.this).isShowing()) {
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
    public Button buttonPause;
    public Paint curvePaint;
    public Button configureSizeTrend;
    public Button configureDateTrend;
    public Paint labelTextPaint;
    public Button okButtonTrend;
    public Button cancelButtonTrend;
    public Button closeTrendPdfOptionsView;
    public Button cancelPdfTrendButton;
    public Button pdfRefreshTrend;
    public Button pdfOkButton;
    public Button pdfConfigOkButton;
    public Button trendsPdfCreateButton;
    public CheckBox scaleCheckBox;
    public SwipeListener swipeListener;
    public File rootDir;
    public LinearLayout layoutTrend;
    public ArrayList<ModelStEcg> ecgList;
    public Paint backWhitePaint;
    public int which;
    public Paint backBlackPaint;
    public ModelStEcg selectedEcg;
    public TextView pageNameText;
    public Paint tickPaint;
    public Paint strokePaint;
    public CheckBox trendCheckBox;
    public PResolver pResolver;
    public Paint ecgPaint;
    public Paint blackTextPaint;
    public String startDateStr;
    public Paint borderPaint;
    public PdfDocument trendPdfDocument;
    public Spinner scaleSpinner;
    public ImageView scaleImage;
    public int byteCount;
    public PdfDocument.PageInfo pageInfo;
    public String nibpSystolic;
    // per label: text index, x, y, text size, alignment
    public int[] labelPositions = pixelArrayOne;
    /**
     * Only the y entries (offset 2 of each five) of this table are read, and only in landscape.
     */
    public int[] labelPositionsLandscape = pixelArrayTwo;
    public String emptyVal;
    public String interval;
    public String strSpacePdf;
    public String setLayout;
    public boolean dpOrPx;
    public int requestPermissions;
    public boolean load;
    public RectF[] rectChart;
    public String masterId;
    public int[] colorIndex = colorIndices;
    /**
     * Indexed by height row, then curve within the chart.
     */
    public float[][] lastPlotY = new float[8][3];
    public boolean scrollLeft;
    public boolean scrollRight;
    public ArrayList<ModelPdf> patientPdfList = pdfModels;
    public ArrayList<ModelPdf> exportPdfFileList = exportList;
    public double speedFactor;
    public List<Integer> channelSelectionPdf = channelSelections;
    public String globalPtId;
    public boolean createFile;
    public int centerId;
    public int[] trendBytes = trendRecord;
    public List<Float> timeValues;
    public int[] graphOrder = activeRowIndices;
    public ArrayList<ModelPdf> filteredList;
    public int noDataValue;
    public int pageNo;
    public int versionTextOffset;
    public String[] centerNames;
    public int patientPos;
    public int trendDataLength;
    public float[] trendCoordinate = stepRatios;
    public int label;
    public String trendPage;
    public int labelXPos;
    public String pdfFormatName;
    public int pageCursorPdf;
    public RectF[] rectCharPdf = new RectF[5];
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
        public int firstCounter = 0;
        public int pageIndex = 0;
        public int pageCountShown = 0;
        public int currentPage = 0;
        public int totalPages = 0;
        public int pagesToCreate = 0;

        @Override
        public Object doInBackground(Object[] objects) {

            try {
                String trendFileName = patientPdfList.get(patientPos).getpPath() + "/td.dat";
                File trendFile = new File(trendFileName);
                Trends.setEcgInputStream(Trends.this, new FileInputStream(trendFile));


                // date.dat is opened as two separate streams, each with its own read position.
                String dateFileName = patientPdfList.get(patientPos).getpPath() + "/date.dat";
                File dateFile = new File(dateFileName);
                Trends.setPdfInputStream(Trends.this, new FileInputStream(dateFile));

                dateFileName = patientPdfList.get(patientPos).getpPath() + "/date.dat";
                dateFile = new File(dateFileName);
                Trends.setTrendInputStream(Trends.this, new FileInputStream(dateFile));



                Trends.setEcgReader(Trends.this, new InputStreamReader(Trends.getTrendInputStream(Trends.this)));
                Trends.setBufferedReader(Trends.this, new BufferedReader(Trends.getEcgReader(Trends.this)));

                // For a freshly opened FileInputStream on a local file, available() reports the
                // bytes left, which sizes the buffer below.
                trendDataLength = Trends.getEcgInputStream(Trends.this).available();
                Trends.setReadBuffer(Trends.this, new byte[trendDataLength]);


                Trends.setBytesRead(Trends.this, Trends.getEcgInputStream(Trends.this).read(Trends.getReadBuffer(Trends.this), 0, Trends.getReadBuffer(Trends.this).length));

                Trends.setSampleIndex(Trends.this, Trends.getReadBuffer(Trends.this).length);

                Trends.setLineBuffer(Trends.this, new StringBuffer());

                Trends.setReadIndex(Trends.this, Trends.getPdfStream(Trends.this).available());

                Trends.setPageBytes(Trends.this, new byte[Trends.getReadIndex(Trends.this)]);


                // Byte length of the date file. It is used below as the upper bound when locating
                // a page's last date record.
                Trends.setWriteIndex(Trends.this, Trends.getPageBytes(Trends.this).length);
                String val;
                // Lines are appended without their terminators, so offsets into the buffer count
                // only record characters.
                while ((val = Trends.getBufferedReader(Trends.this).readLine()) != null) {
                    Trends.getLineBuffer(Trends.this).append(val);
                }


                Trends.getTrendInputStream(Trends.this).close();
                Trends.getEcgInputStream(Trends.this).close();
                Trends.getEcgInputStream(Trends.this).close();


                // each measurement takes 56 bytes
                Trends.setLineCount(Trends.this, Trends.getSampleIndex(Trends.this) / 56);

                // Measurements in blocks of 3600, plus one: 7200 measurements give 3.
                Trends.setPageCount(Trends.this, Trends.getLineCount(Trends.this) / 3600 + 1);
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
                float measurementsPerPixel = AppVars.TrendWindowTime * 3600 / Trends.getChartWidth(Trends.this);

                pagesToCreate = totalPages;

                int pixelToDraw = 0;
                for (pageIndex = 0; pageIndex < totalPages; pageIndex++) {
                    // Clears every parameter row for this page's columns. Columns past the end of
                    // the data stay 0 and draw nothing, because of the height check before
                    // drawLine.
                    for (int i = 0; i < 20; i++) {
                        for (int j = 0; j < Trends.getChartWidth(Trends.this); j++) {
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
                    dateTime[0] = 10 * (Trends.getLineBuffer(Trends.this).substring(i + 9, i + 10).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i + 10, i + 11).getBytes()[0] - 48);
                    dateTime[1] = 10 * (Trends.getLineBuffer(Trends.this).substring(i + 12, i + 13).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i + 13, i + 14).getBytes()[0] - 48);
                    dateTime[2] = 10 * (Trends.getLineBuffer(Trends.this).substring(i + 15, i + 16).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i + 16, i + 17).getBytes()[0] - 48);

                    dateTime[3] = 10 * (Trends.getLineBuffer(Trends.this).substring(i, i + 1).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i + 1, i + 2).getBytes()[0] - 48);
                    dateTime[4] = 10 * (Trends.getLineBuffer(Trends.this).substring(i + 3, i + 4).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i + 4, i + 5).getBytes()[0] - 48);
                    dateTime[5] = 10 * (Trends.getLineBuffer(Trends.this).substring(i + 6, i + 7).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i + 7, i + 8).getBytes()[0] - 48);
                    // These hold the stamp of the page's first record and feed strStartDatepdf.
                    String pageStartTime = dateTime[0] + ":" + dateTime[1] + ":" + dateTime[2];
                    String pageStartDate = dateTime[3] + "/" + dateTime[4] + "/" + dateTime[5];

                    int i2 = (int) ((pageIndex + 1) * AppVars.TrendWindowTime * 360 * 17);
                    // When the window runs past the end of the date data, the last 17-character
                    // record is used instead. The end stamp of the final page is then the last one
                    // recorded.
                    if (i2 > Trends.getWriteIndex(Trends.this)) {
                        i2 = Trends.getWriteIndex(Trends.this) - 17;
                    }
                    dateTime[0] = 10 * (Trends.getLineBuffer(Trends.this).substring(i2 + 9, i2 + 10).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i2 + 10, i2 + 11).getBytes()[0] - 48);
                    dateTime[1] = 10 * (Trends.getLineBuffer(Trends.this).substring(i2 + 12, i2 + 13).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i2 + 13, i2 + 14).getBytes()[0] - 48);
                    dateTime[2] = 10 * (Trends.getLineBuffer(Trends.this).substring(i2 + 15, i2 + 16).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i2 + 16, i2 + 17).getBytes()[0] - 48);

                    dateTime[3] = 10 * (Trends.getLineBuffer(Trends.this).substring(i2, i2 + 1).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i2 + 1, i2 + 2).getBytes()[0] - 48);
                    dateTime[4] = 10 * (Trends.getLineBuffer(Trends.this).substring(i2 + 3, i2 + 4).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i2 + 4, i2 + 5).getBytes()[0] - 48);
                    dateTime[5] = 10 * (Trends.getLineBuffer(Trends.this).substring(i2 + 6, i2 + 7).getBytes()[0] - 48) + (Trends.getLineBuffer(Trends.this).substring(i2 + 7, i2 + 8).getBytes()[0] - 48);
                    String pageEndTime = dateTime[0] + ":" + dateTime[1] + ":" + dateTime[2];
                    String pageEndDate = dateTime[3] + "/" + dateTime[4] + "/" + dateTime[5];

                    AppVars.strStartDatepdf = pageStartDate + " " + pageStartTime;
                    AppVars.strEndDatePdf = pageEndDate + " " + pageEndTime;

                    for (int cnt = 0; cnt < Trends.getChartWidth(Trends.this); cnt++) {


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
                            trendBytes[i] = (Trends.getReadBuffer(Trends.this)[pixelToDraw * (56) + i] & 0xFF);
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
                                    if (Trends.getBottomSheet(Trends.this).isShowing()) {
                                        Trends.getBottomSheet(Trends.this).dismiss();
                                    }

                                }
                            });

                            Trends.getRunningPageText(Trends.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Trends.getRunningPageText(Trends.this).setVisibility(View.GONE);
                                    if (!Trends.getBottomSheet(Trends.this).isShowing())
                                    Trends.getBottomSheet(Trends.this).show();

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

                    int chartPage = Trends.getChartWidth(Trends.this);

                    // Both divisions are done on ints before widening. 691 / 690 and 580 / 488
                    // each give 1, so every column advances leftSide by exactly one point in
                    // either orientation.
                    float spanTrendPdf = 691 / Trends.getChartWidth(Trends.this);

                    if (AppVars.pdfMod==0)
                    {
                        spanTrendPdf = 580 / Trends.getChartWidth(Trends.this);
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
                                if (Trends.getSessionManager(Trends.this).getBREtco2() == 0) {
                                    channelHeads = 1;
                                } else if (Trends.getSessionManager(Trends.this).getBREtco2() == 1) {
                                    channelHeads = 3;
                                }
                            } else if (plottingValue == 4 && Trends.getSessionManager(Trends.this).getTemp() == 2) {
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
                                    if (Trends.getSessionManager(Trends.this).getBREtco2() == 0) {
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
                                            plottingValueTrend = 0f;
                                        }
                                        curvePaint.setColor(Trends.getBrColor(Trends.this));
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
                                    if (Trends.getSessionManager(Trends.this).getTemp() == 2) {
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
                                    } else if (Trends.getSessionManager(Trends.this).getTemp() == 1) {
                                        plottingValueTrend = pdftempTrendPara[channelSelectionPdf.get(plottingValue)][timeCount];
                                        if (plottingValueTrend == 0f) {
                                            plottingValueTrend = 0f;
                                        }
                                        curvePaint.setColor(Trends.getT2Color(Trends.this));
                                    } else if (Trends.getSessionManager(Trends.this).getTemp() == 2) {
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

                    Trends.getSessionManager(Trends.this).setPathSecond(pdfFile.getAbsolutePath());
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

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setExportReady(Trends.this,true);
            setPdfMode(Trends.this,false);
            if (getAlarmDialog(Trends.this).isShowing())
            {
                getAlarmDialog(Trends.this).dismiss();
            }
            setBottomSheet(Trends.this,new BottomSheetDialog(Trends.this));
            if (!getBottomSheet(Trends.this).isShowing())
            {
                showProgressDialogPdf();
            }
            pdfDocument = new PdfDocument();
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
            scaleOffsets = chartValues = new float[10];
            int[] chartY = {getSelectedTextColor(Trends.this), getMagentaColor(Trends.this), getPinkColor(Trends.this),
                    getBlackColor(Trends.this), getLineColorC(Trends.this), getLineColorE(Trends.this)};
            setChartColumns(Trends.this, chartY);
            chartLeftOffsets = new float[]{chartLeftFrac, chartLeftFrac, chartLeftFrac, chartLeftFrac, chartLeftFrac};
            // doInBackground reads the same layout under its own names
            spaceTopArray = chartTopFrac; highRect = chartHeightFrac; highRectArray = chartHeightFracs;
            spaceLeftArray = chartLeftOffsets; spaceLeft = chartLeftFrac; widthRect = chartWidthFrac; widthRectArray = chartWidths;
            // and draws with the paints CreateCurrentPdfFile uses for the same parts
            labelTextPaint = textPaint2; curvePaint = blackStrokeTextPaint; tickPaint = glowPaint;
            borderPaint = blackPlotPaint; blackTextPaint = axisPaint4; markerPaint = cursorPaint;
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
            if (!getAlarmDialog(Trends.this).isShowing() || AppVars.checkDialogOpen)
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
    public int pdfIndex;
    public PdfDocument document1;
    public PdfDocument document2;
    public Spinner spinner;
    public ImageView imageView;
    public String footerLabel;
    public boolean isSelected;
    public int minValue;
    public int maxValue;
    public Canvas canvasP;
    public int footerOffset;
    public int nibpSys;
    public int nibpDia;
    public int nibpMap;
    public int nibpSpo2;
    public int nibpHr;
    public int nibpHour;
    public int nibpMinute;
    public float[] chartValues;


    public class CreateNibpSmry extends AsyncTask {
        public int lastRow = 0;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The preview bitmap is recycled and the PDF reopened only when a preview exists.
            if (getPageBitmap(Trends.this) != null) {
                getPageBitmap(Trends.this).recycle();
                Trends.this.openPdf();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public Object doInBackground(Object[] X) {
            pdfModPortraitAndLandscape();
            // Cleared before reading so that a failed read leaves no bytes from an earlier run.
            setNbpData(Trends.this,new byte[0]);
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
                setReadIndex(Trends.this,getDataStream(Trends.this).available());
                setNbpData(Trends.this,new byte[getReadIndex(Trends.this)]);
                setBytesRead(Trends.this,getDataStream(Trends.this).read(getNbpData(Trends.this), 0, getNbpData(Trends.this).length));
                int readByte = getNbpData(Trends.this).length;
                // Integer division drops trailing bytes that do not fill a whole packet, e.g. 100
                // bytes with 15-byte packets gives 6 rows.
                bufferCount = getNbpData(Trends.this).length / AppCons.NIBP_PDF_PACKET_SIZE;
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
                        AppVars. buffnibpsmry[i] = (byte) (getNbpData(Trends.this)[(row_cnt * AppCons.NIBP_PDF_PACKET_SIZE) + i] & 0xff);
                    }
                    // Two bytes form one value, e.g. 0x00 then 0x78 gives 0 << 8 | 120 = 120.
                    nibpSys = (int) ((AppVars. buffnibpsmry[AppCons.NIBP_PDF_SYS_MSB] & 0xff)<<8);
                    nibpSys |= (AppVars. buffnibpsmry[AppCons.NIBP_PDF_SYS_LSB] & 0xff);
                    nibpDia = (int) ((AppVars. buffnibpsmry[AppCons.NIBP_PDF_DIA_MSB] & 0xff)<<8);
                    nibpDia |= (AppVars. buffnibpsmry[AppCons.NIBP_PDF_DIA_LSB]&0xff);
                    nibpMap = (int) ((AppVars. buffnibpsmry[AppCons.NIBP_PDF_MAP]&0xff));
                    nibpHr = (int) ((AppVars. buffnibpsmry[AppCons.NIBP_PDF_HR] & 0xff));
                    nibpHour = (int) ((AppVars. buffnibpsmry[AppCons.NIBP_PDF_HOUR] & 0xff));
                    nibpMinute = (AppVars. buffnibpsmry[AppCons.NIBP_PDF_MIN] & 0xff);
                    nibpDay = (int) ((AppVars. buffnibpsmry[AppCons.NIBP_PDF_DAY] & 0xff));
                    nibpMonth = (int) ((AppVars. buffnibpsmry[AppCons.NIBP_PDF_MONTH] & 0xff));
                    nibpYear = (int) (AppVars. buffnibpsmry[AppCons.NIBP_PDF_YEAR_MSB] & 0xff);
                    nibpYear<<=8;
                    nibpYear|=((AppVars. buffnibpsmry[AppCons.NIBP_PDF_YEAR_LSB] & 0xff));
                    nibpStatus = (int) ((AppVars. buffnibpsmry[AppCons.NIBP_PDF_FLAG]&0xff));
                    nibpSpo2 = (int) (AppVars. buffnibpsmry[AppCons.NIBP_PDF_O2] & 0xFF);
                    // Minutes are shown with two digits
                    String nibpMinuteText = String.valueOf(nibpMinute);
                    // The hour is not padded, so 9 hours and 5 minutes prints as 9:05.
                    if (nibpMinute < 10)
                        nibpMinuteText = "0" + nibpMinute;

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

                    String nibpDateText = nibpDay + "/" + nibpMonth + "/" + nibpYear;
                    int rowW6 = AppVars.MaxWidthPdf / 6;
                    String nibpHrText = String.valueOf(nibpHr);
                    String nibpSpo2Text = String.valueOf(nibpSpo2);
                    // A stored zero for HR or SpO2 is printed as "--".
                    if (nibpHr == 0)
                        nibpHrText = "--";
                    if (nibpSpo2 == 0)
                        nibpSpo2Text = "--";
                    lastRow = row_cnt;
                    // A row's line sits at y = 80 + k4 * row_cnt. Row 0 multiplies by zero, so the
                    // initial 60 never moves a row. After the first row k4 is 14, so row 3 lands
                    // at 122. k4 is not reset between outer passes.
                    canvasP.drawLine(5, 80 + (k4 * row_cnt), AppVars.MaxWidthPdf - 5, 80 + (k4 * row_cnt), gridPaint2);
                    // The serial column prints the zero-based packet index.
                    canvasP.drawText( ""+lastRow , rowW6 / 2, 80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    canvasP.drawText(nibpDateText, 20 + rowW6, 80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    canvasP.drawText(nibpHour + ":" + nibpMinuteText, 40 + rowW6 * 2, 80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    canvasP.drawText( statusText, 8 + rowW6 * 3, 80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    canvasP.drawText( ""+nibpHrText, 35 + rowW6 * 4,80 + (k4 * row_cnt) - 3, blackAxisPaint);
                    canvasP.drawText( ""+nibpSpo2Text, 40 + rowW6 * 5,80 + (k4 * row_cnt) - 3, blackAxisPaint);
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
            baselinePaint.setColor(getBlackColor(Trends.this));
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
            getSessionManager(Trends.this).setPath(pdfFile.getAbsolutePath());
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
    public File pdfDirectory;
    public String pdfFileName;
    public int listPosition;
    public CheckBox selectCheckBox;
    public PResolver presolver;
    public String savingLocation;
    public String resName;
    public String delFile;
    public String ecgDataPathMain;
    public String nibpLabel;
    public boolean nibpEnabled;
    public int requestCode;
    public boolean spoEnabled;
    public int permissionRequestCode;
    public List<Integer> drawPoint;
    public byte[] ecgData;
    public int[][] ecgSamples;
    public int sampleCount;
    public String[] valueLabels;
    public float gridMargin;
    public int indexData;

    public class createEcgNibpDetail extends AsyncTask {

        @RequiresApi(api = 19)
        @Override
        public Object doInBackground(Object[] objects) {
            // finishNibpEcgDetail writes and closes this document as pdfDocument2
            pdfDocument2 = pdfDocument = new PdfDocument();

            // The first grid is drawn into the bitmap, not the page. That bitmap reaches the first
            // page when it is drawn at the top of each record.
            pageCanvas = new Canvas(getBitmapStream(Trends.this));

            ((ModelEcgItemsPdf) getEcgItems(Trends.this).get(getSessionManager(Trends.this).getWavePosition())).getWaveNumber();

            int xValue = AppVars.MaxHeightPdf / 11;

            int sweep = AppVars.MaxWidthPdf;

            gridMargin = 40.0F;

            double stecgPixelPerVal = ((ModelEcgItemsPdf) getAmplitudeItems(Trends.this).get(getSessionManager(Trends.this).getStEcgAmptPs())).getStecgPixelPerVal();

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
                int wavePosition = getSessionManager(Trends.this).getWavePosition();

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
                stecgPixelPerVal = ((ModelEcgItemsPdf) getAmplitudeItems(Trends.this).get(getSessionManager(Trends.this).getStEcgAmptPs())).getStecgPixelPerVal();

                textPaint.setTextSize(20);
                headerPaint.setTextSize(30);

                pageCanvas.drawBitmap(getBitmapStream(Trends.this), 10, 20, textPaint);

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

                pageCanvas.drawText("Speed:- " + ((ModelEcgItemsPdf) getMarkedItems(Trends.this).get(getSessionManager(Trends.this).getSeedPos())).getSweepSPeed(), 900, 50, textPaint);
                pageCanvas.drawText("Wave:- " + ((ModelEcgItemsPdf) getEcgItems(Trends.this).get(getSessionManager(Trends.this).getWavePosition())).getWaveName(), 1170, 50, textPaint);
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
                    if (getBitmapStream(Trends.this) != null) {
                        getBitmapStream(Trends.this).recycle();
                        setBitmapStream(Trends.this, null);
                    }

                    pageNumber++;

                    Trends.setBitmapStream(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));

                    PdfDocument.PageInfo nextPageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, pageNumber).create();
                    currentPage = pdfDocument.startPage(nextPageInfo);
                    pageCanvas = currentPage.getCanvas();

                    y1 = 1;
                    cCount1 = 1;

                }

            }

            // finishNibpEcgDetail lists pageCount pages for openPdf; this document has pageNumber + 1
            pageCount = pageNumber + 1;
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
            if (!getAlarmDialog(Trends.this).isShowing() || isPaused(Trends.this)) {
                callShowPdfConverter();
            }

            // The sample buffers are emptied after the PDF is built so their memory can be
            // released.
            sampleCount = 0;
            ecgSamples = new int[0][0];
            ecgData = new byte[0];
            AppVars.savingClosed = 0;

            // The bitmap is recycled once the document is done. It is not used again after this.
            if (getBitmapStream(Trends.this) != null) {
                getBitmapStream(Trends.this).recycle();
                setBitmapStream(Trends.this, null);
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
            setPdfMode(Trends.this, true);

            // The page size is fixed here before doInBackground runs, and every coordinate there
            // depends on it.
            AppVars.MaxHeightPdf = 1680;
            AppVars.MaxWidthPdf = 2376;

            // savingClosed is 1 while the export runs and is set back to 0 in onPostExecute.
            AppVars.savingClosed = 1;

            if (getAlarmDialog(Trends.this).isShowing()) {
                getAlarmDialog(Trends.this).dismiss();
            }

            // The progress dialog is shown only when the bottom sheet is not already visible.
            if (!getBottomSheet(Trends.this).isShowing())
                showProgressDialogPdf();
        }
    }
    public int[] sortedOrder;
    public int sortIndex, ecgFileCount, fileIndex;
    public int[] ecgTimestamps;
    public ArrayList<File> ecgFiles;
    public InputStream ecgFileStream;
    public byte[] ecgBytes;
    public File exportFile;
    public int selectedLead;
    public Spinner pdfSpinner;
    public String reportTitle = AppCons.BASE_URL + "trend/fetch_trend?fetch_trend";
    public String headerText;
    public String footerText;
    public String unitText;
    public boolean gridEnabled;
    public RectF[] gridRects;
    public String captionText;
    public boolean headerEnabled;
    public int pageSpacing;
    public ArrayList<ModelPdf> filteredPdfModels;
    public List<Float> trendXValues;
    public List<Float> trendYValues;
    public ArrayList<ModelPdf> selectedPdfModels;
    public float sideInfoWidth;

    public class createEcgPdf2 extends AsyncTask {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // During the build savingClosed stays 1; onPostExecute resets it to 0.
            setExportReady(Trends.this, false);
            setPdfMode(Trends.this, true);
            AppVars.savingClosed = 1;

            if (getAlarmDialog(Trends.this).isShowing()) {

                getAlarmDialog(Trends.this).dismiss();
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




            ((ModelEcgItemsPdf) getAmplitudeItems(Trends.this).get(getSessionManager(Trends.this).getWavePosition())).getWaveNumber();
            int hEComponent = AppVars.MaxHeightPdf / 11;



            // Trace area right edge: width minus side info, minus 8, minus the 192 px value
            // column. With width 842 and side info 100 that is 542.
            int rightSideWhitespace = (int) (AppVars.MaxWidthPdf - sideInfoWidth - 8.0) - (8 + 16 + 24 + 144);
            ModelEcgItemsPdf amplitudeItem = (ModelEcgItemsPdf) getAmplitudeItems(Trends.this).get(getSessionManager(Trends.this).getStEcgAmptPs());
            double ecgPixelPerVal = amplitudeItem.getStecgPixelPerVal();

            // One 48-int row per file, holding only the header of the record being drawn.
            ecgSamples = (int[][]) Array.newInstance(int.class, ecgFileCount, AppCons.ECG_PARA_PF);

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
                    bufferCount = ecgBytes.length / AppCons.ECG_WAVE_PDF_SAVE_PACKET_SIZE;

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
                    for (int headerInd = 0; headerInd < AppCons.ECG_PARA_PF; headerInd++) {
                        ecgSamples[fileIndex][headerInd] = ecgBytes[ecgInd * AppCons.ECG_WAVE_PDF_SAVE_PACKET_SIZE + headerInd];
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
                    for (int ysizeInd = AppCons.ECG_PARA_PF; ysizeInd < AppCons.ECG_WAVE_PDF_SAVE_PACKET_SIZE; ysizeInd = ysizeInd + 8 + 6) {


                        int linePos = getSessionManager(Trends.this).getWavePosition() - 1;
                        // Each sample is 14 bytes and the lead's value is two bytes, high byte
                        // first, chosen by wave position minus one. Only the low byte is masked,
                        // so the high byte sign-extends and the value is signed 16-bit: bytes
                        // 0xFF, 0xF6 give -10 before scaling.
                        int ecgValue = (int) (((ecgBytes[ecgInd * AppCons.ECG_WAVE_PDF_SAVE_PACKET_SIZE + ysizeInd + 1 + 2 * (linePos)] & 0xFF) +
                                (ecgBytes[ecgInd * AppCons.ECG_WAVE_PDF_SAVE_PACKET_SIZE + ysizeInd + 2 * (linePos)] << 8)) *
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
                            int bradyFlag = ecgSamples[fileIndex][27] & (255);
                            int tachyFlag = ecgSamples[fileIndex][28] & (255);

                            if (bradyFlag > 0) {
                                pageCanvas.drawText("BRADYCARDIA", AppVars.MaxWidthPdf / 2, rowTop + ecgValue, textPaint3);
                            }
                            if (tachyFlag > 0) {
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
                            getSessionManager(Trends.this).setStTempTime(selectedTimews);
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

                                if (getBitmapStream(Trends.this) != null) {


                                    getBitmapStream(Trends.this).isRecycled();
                                    setBitmapStream(Trends.this, null);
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
            if (getAlarmDialog(Trends.this).isShowing()) {
                if (isPaused(Trends.this)) callShowPdfConverter(); // to show converter
            } else {
                callShowPdfConverter();
            }

            getBitmapStream(Trends.this).recycle();
            setBitmapStream(Trends.this, null);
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
