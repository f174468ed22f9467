package syvitor.tele_patient.MainCode;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelTimeSelector;
import syvitor.tele_patient.R;

/**
 * Activity that draws the trend charts and their PDF export. onCreate runs the setup in a fixed
 * order: colours, then scale, then paints and bitmaps that depend on both, then the per-channel
 * choices read from the session.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {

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
    public static int[] trendColor;
    public static int[] trendColorInd;
    public static int[] trendColorIndPdf;
    public static float offsetY = 0.0F;
    public Paint axisPaint;
    public Dialog exportDialog;
    public Paint gridPaint;
    public Dialog checkDialog3;
    public Paint axisPaint2;
    public Dialog confirmDialog;
    public Paint textPaint;
    public TextView sdmLabel;
    public Dialog pickerDialog;
    public Paint axisPaint3;
    public TextView etco2Label;
    public Handler uiHandler;
    public Paint blackStrokeTextPaint;
    public int blackColor;
    public Paint gridPaint2;
    public int greyColor;
    public Paint textPaint2;
    public int blueColor;
    public float densityDpi;
    public Paint axisPaint4;
    public int columnWidth;
    public Bitmap bitmapBackground;
    public float gridStepY;
    public Paint dottedGridPaint;
    public int headerColor;
    public Bitmap bitmapTrend;
    public float markerOffsetX;
    public Paint backgroundPaint;
    public int bottomMargin;
    public Bitmap bitmapScale;
    public long freeSpaceKb;
    public Paint labelPaint;
    public int lineIndex;
    public Bitmap bitmapPdfPage;
    public long freeSpaceMb;
    public Paint greyFillTextPaint;
    public int activeTextColor;
    public Bitmap backBitmap;
    public long freeSpaceGb;
    public int columnCount;
    public Bitmap chartBitmap;
    public int lineColorC;
    public int layoutMode;
    public Bitmap bitmapStream;
    public int lineColorD;
    public TextView hrView;
    public Drawable logoDrawable;
    public int lineColorE;
    public TextView hrToStView;
    public Bitmap logoBitmap;
    public int lightGrayColor;
    public SessionManagement sessionManager;
    public TextView minValueText;
    public Bitmap sBitmap;
    public int buttonColor;
    public HashMap<String, ModelTimeSelector> timeSelectorCache;
    public TextView sLabel;
    public Context context;
    public TextView diaView;
    public SharedPreferences prefs;
    public TextView avgValueText;
    public SharedPreferences.Editor prefsEditor;
    public Drawable iconDrawable;
    public TextView lowText;
    public ChartSurfaceView trendView;
    public Canvas currentCanvas;
    public TextView brView;
    public LinearLayout bottomLayout;
    public Canvas drawCanvas;
    public TextView brSlashView;
    public TextView brCo2View;
    public ColorFilter activeColorFilter;
    public TextView brValueSlashView;
    public TextView dateText;
    public ColorFilter disabledFilter;
    public TextView co2View;
    public ProgressDialog progressDialog;
    public TextView aLabel;
    public TextView bLabel;
    public TextView cLabel;
    public Paint blackThickPaint;
    public ImageView dImage;
    public TextView dValueLabel;
    public Paint axisPaint5;
    public TextView eValueLabel;
    public Paint headerPaint;
    public TextView doctorText;
    public Paint glowPaint;
    public TextView backgroundTextView;
    public TextView gValueLabel;
    public Paint bitmapPaint;
    public TextView hLabel;
    public Paint cursorPaint;
    public TextView co2Label2;
    public Paint wavePaint;
    public TextView eto2ValueView;
    public Paint filterPaint;
    public TextView brLabel2;
    public PResolver resolver;
    public Paint fillPaint;
    public TextView lLabel;
    public Paint blackAxisPaint;
    public TextView bpText;
    public Paint footerPaint;
    public TextView nLabel;
    public String textValue;
    public Paint textPaint3;
    public ColorFilter blackFilter;
    public TextView oLabel;
    public Paint cursorPaint2;
    public Bitmap logoBitmap2;
    public LinearLayout mainLayout;
    public Paint blackPlotPaint;
    public Bitmap deviceLogo;
    public LinearLayout qLayout;
    public Paint gridPaint3;
    public LinearLayout rLayout;
    public Paint baselinePaint;
    public Dialog exportDialog2;
    public Paint bgPaint;
    public Dialog tDialog;
    public Paint greenLabelPaint;
    public Dialog helpDialog;
    public Paint legendPaint;
    public Paint co2WavePaint;
    public Paint blueLabelPaint;
    public Timer refreshTimer3;
    public BottomSheetDialog bottomSheet;
    public Paint textPaint4;
    public boolean adjustLayoutHeight;
    public Dialog alarmDialog;
    public Paint greenTextPaint;
    public LinearLayout bottomLayout2;
    public Dialog infoDialog;
    public final int[][] valueMatrix;
    public final String labelText;
    public final int defaultValue;
    public SharePreferForDomainName domainPrefs;
    public List<Integer> channelSelections;
    public Timer mSuper;
    public Timer refreshTimer;
    public Timer pollTimer;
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
        resolvedKey = new String(PResolver.k).trim();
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
        minValueText = findViewById(R.id.tv_spo);
        avgValueText = findViewById(R.id.tv_mean);
        diaView = findViewById(R.id.tv_dia);
        sLabel = findViewById(R.id.tv_sys);
        brView = findViewById(R.id.tv_br);
        brCo2View = findViewById(R.id.txtBr_Co2);
        lowText = findViewById(R.id.tv_temp);
        etco2Label = findViewById(R.id.txt_temp2_value);
        sdmLabel = findViewById(R.id.txt_temper_slash);
        dImage = findViewById(R.id.pdfIcon);
        rLayout = findViewById(R.id.st_para_lnr);
        qLayout = findViewById(R.id.st_val_lnr);
        bpText = findViewById(R.id.st_lead1);
        nLabel = findViewById(R.id.st_lead2);
        oLabel = findViewById(R.id.st_lead3);
        dValueLabel = findViewById(R.id.txt_para_st1);
        eValueLabel = findViewById(R.id.txt_para_st2);
        doctorText = findViewById(R.id.txt_para_st3);
        // These three views are null-checked because findViewById returns null when the inflated
        // layout has no view with that id. The other lookups have no such guard.
        if (dValueLabel != null) {
            dValueLabel.setText(sessionManager.getSt1LeadTr());
        }
        if (eValueLabel != null) {
            eValueLabel.setText(sessionManager.getSt2LeadTr());
        }
        if (doctorText != null) {
            doctorText.setText(sessionManager.getSt3LeadTr());
        }
        dateText = findViewById(R.id.tv_date);
        co2View = findViewById(R.id.txt_co2);
        co2Label2 = findViewById(R.id.txt_ico2);
        eto2ValueView = findViewById(R.id.txtValEto2);
        brLabel2 = findViewById(R.id.txtValIco2);
        brSlashView = findViewById(R.id.br_slash);
        brValueSlashView = findViewById(R.id.txt_br_val_slash);
        hLabel = findViewById(R.id.txt_slash);
        gValueLabel = findViewById(R.id.txtValueSlash);
        mainLayout = findViewById(R.id.linMain);
        lLabel = findViewById(R.id.txt_temp);
        bLabel = findViewById(R.id.txt_temp2);
        aLabel = findViewById(R.id.txt_temp1);
        cLabel = findViewById(R.id.tempHead);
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
        columnWidth =
                getResources().getColor(R.color.Red);
        activeTextColor =
                getResources().getColor(R.color.Green);
        buttonColor =
                getResources().getColor(R.color.btn_color);
        headerColor =
                getResources().getColor(R.color.Yellow);
        bottomMargin =
                getResources().getColor(R.color.YellowDark);
        lineIndex =
                getResources().getColor(R.color.Magenta);
        columnCount =
                getResources().getColor(R.color.Pink);
        lineColorD =
                getResources().getColor(R.color.White);
        lineColorC =
                getResources().getColor(R.color.SkyBlue);
        lineColorE =
                getResources().getColor(R.color.Orange);
        // There are six entries, and the last two share lineColorD. Index 4 is rewritten by the
        // temperature choice below. trendColorIndPdf has one index fewer than trendColorInd.
        trendColor = new int[]{activeTextColor, headerColor, lineIndex, lineColorC, lineColorD, lineColorD};
        trendColorInd = new int[]{0, 1, 2, 3, 4, 5};
        trendColorIndPdf = new int[]{0, 1, 2, 3, 4};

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
        checkDialog3 = new Dialog(context, R.style.custom_dialog);
        this.bottomSheet = new BottomSheetDialog(this);
        exportDialog = new Dialog(context, R.style.custom_dialog);
        helpDialog = new Dialog(context, R.style.custom_dialog);
        // The scale and offsetY below must be set before any paint or bitmap that uses them, so
        // this block stays ahead of the paint setup.
        pdfScale = getResources().getDisplayMetrics().heightPixels;
        alarmDialog = new Dialog(context, R.style.custom_dialog);
        pickerDialog = new Dialog(context, R.style.custom_dialog);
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
        activeColorFilter = new android.graphics.LightingColorFilter(lineColorD, 1);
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
        glowPaint.setColor(activeTextColor);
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
        bitmapPaint.setColor(activeTextColor);
        bitmapPaint.setStrokeWidth(3);
        bitmapPaint.setTextSize(offsetY);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setColorFilter(activeColorFilter);
        cursorPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setColor(lineColorD);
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
        filterPaint.setColor(activeTextColor);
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
        fillPaint.setColor(activeTextColor);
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
        backgroundPaint.setColor(lineColorD);
        backgroundPaint.setStrokeWidth(1);
        backgroundPaint.setTextSize(offsetY);
        backgroundPaint.setColorFilter(activeColorFilter);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(lineColorD);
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
        greenLabelPaint.setColor(activeTextColor);
        greenLabelPaint.setTextSize(10);
        legendPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setColor(headerColor);
        legendPaint.setTextSize(10);

        co2WavePaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        co2WavePaint.setColor(columnWidth);
        co2WavePaint.setTextSize(10);

        axisPaint2 = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint2.setColor(columnWidth);
        axisPaint2.setTextSize(10);
        axisPaint3 = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint3.setColor(lineColorC);
        axisPaint3.setTextSize(10);
        textPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(lineColorE);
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
        textPaint4.setColor(columnWidth);
        textPaint4.setTextSize(10);
        greenTextPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        greenTextPaint.setColor(activeTextColor);
        greenTextPaint.setTextSize(10);
        axisPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(lineIndex);
        axisPaint.setTextSize(10);
        gridPaint = new
                Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(columnCount);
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
        // trendColor[4]. Mode 2 colours etco2Label directly.
        if (sessionManager.getTemp() == 0) {
            AppVars.TempCh = 0;
            textTemp1();
            channelSelections.set(4, 3);
            trendColor[4] = lineColorD;
            lowText.setTextColor(trendColor[4]);


        }
        if (sessionManager.getTemp() == 1) {
            AppVars.TempCh = 1;
            textTemp2();
            channelSelections.set(4, 4);
            trendColor[4] = lineColorD;
            etco2Label.setTextColor(trendColor[4]);


        }
        if (sessionManager.getTemp() == 2) {
            AppVars.TempCh = 2;
            textTemp12();
            channelSelections.set(4, 3);
            etco2Label.setTextColor(lineColorD);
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
            dImage.setVisibility(View.VISIBLE);
            // The permission is checked again on each tap, so the export runs once it has been
            // granted.
            dImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isStoragePermissionGranted()) {
                        initTrends(Trends.this, context);
                    }
                }

            });

        }
        else {
            dImage.setVisibility(View.GONE);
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
}
