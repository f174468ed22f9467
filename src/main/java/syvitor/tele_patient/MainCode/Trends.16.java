package syvitor.tele_patient.MainCode;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.R;

//main for trwnds codes
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {

    public static final String TAG = Trends.class.getSimpleName();

    public static final String[] trendLabels =
            {"HR", "SPO2", "S", "D", "M", "BR", "ET", "I", "T1", "T2"};

    public static final String[] shortLabels =
            {"HR", "SPO2", "SDM", "BR", "TEMP"};

    public static final float[] rowXOffsets =
            {0.1f, 0.1f, 0.1f, 0.1f, 0.1f};

    public static float trendWd = 0.83f;

    /**
     * Each entry is a copy of trendWd taken at class load. Lines 261 and 269 read trendWd
     * directly, so changing trendWd alone puts those values out of step with the drawn rows.
     */
    public static final float[] trendWidthRatios =
            {trendWd, trendWd, trendWd, trendWd, trendWd};

    public static float[] rowTops =
            {0.05f, 0.21f, 0.37f, 0.53f, 0.69f};


    public static boolean autoScrollOn = false;
    public static float offsetY = 0;


    public static float scale;

    public static float heightFraction = 0.15f;
    /**
     * Holds copies of heightFraction, so a later change to heightFraction does not change the row
     * heights.
     */
    public static final float[] heightWeights =
            {heightFraction, heightFraction, heightFraction, heightFraction, heightFraction};

    public final boolean debugMode;
    public boolean adjustLayoutHeight;
    public boolean dataReady;

    public File   pdfFile;
    public Canvas currentCanvas;

    public List<Float> stValues;
    public List<Float> hrValues;
    public String[]    scaleLabels;



    public final String defaultTitle;

    public final ArrayList<ModelEcgItemsPdf> ecgItems;
    public final ArrayList<ModelEcgItemsPdf> ecgItemsB;


    public double    timeScale;
    public int       pageIndex;

    public Button    createButton;

    public final String   patientId;
    public final String   trendLabel;

    public final int labelCount;
    public final int gridColumns;


    public final int lineWidth;
    public final int lineHeight;
    public final int chartPadding;
    public final int chartMargin;

    public Timer refreshTimer2;
    public Timer refreshTimer;

    public float   drawX;
    public int     totalHeight;

    public Paint   wavePaint;
    public Paint   axisPaint5;
    public Paint   headerPaint;
    public Paint   footerPaint;
    public Paint   cursorPaint;
    public Paint   fillPaint;
    public Paint   filterPaint;
    public Paint   blackAxisPaint;

    public ColorFilter activeColorFilter;

    public ColorFilter disabledFilter;

    public int channelCount;
    public int ecgLeadCount;



    public LinearLayout bottomLayout2;


    public final int[][] channelColors;

    public final int[][] channelSettings;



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
            setStopped(Trends.this,false);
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
            setStopped(Trends.this,true);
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
            setRowCount(Trends.this, width);

            AppVars.WidthMaxTrendSize = width;
            // For example, with getRowCount() at 1000 this is 600, and the column width below is
            // 500.
            setPageStep(Trends.this,  (int)(0.60 * getRowCount(Trends.this)));
            setPageLimit(Trends.this,  100);

            setColumnWidth(Trends.this, getRowCount(Trends.this) / 2);

            // Setup layout offset based on orientation
            setYOffset(Trends.this, context.getResources().getConfiguration().orientation);

            if (adjustLayoutHeight) {
                if (getYOffset(Trends.this) == Configuration.ORIENTATION_LANDSCAPE) {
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
            if (getYOffset(Trends.this) == Configuration.ORIENTATION_PORTRAIT) {
                // For example, with getScaleFactor() at 1080 this is about 1.78, which gives an
                // ECG scale of about 1.69 and a scale of about 20.25 at line 248.
                float scaleFactor = 1920f / getScaleFactor();
                setEcgScale(3.0f / scaleFactor);
                setScaleE(0.15f);
                // run() reads the same static array, so the outlines it draws stay in step with
                // the rectangles built below.
                rowTops = new float[]{0.05f, 0.21f, 0.37f, 0.53f, 0.69f};
            } else {
                float scaleFactor = 1920f / getScaleFactor();
                setEcgScale(4.0f / scaleFactor);
                setScaleE(0.14f);
                rowTops = new float[]{0.04f, 0.200f, 0.360f, 0.520f, 0.68f};
            }

            if (isRecording()) {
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
            // apart, which leaves a 0.01 gap between rows. With getRowCount() at 1000, each row
            // spans x 100 to 930.
            for (int i = 0; i < 5; i++) {
                getRectangles(Trends.this)[i] = new RectF(
                        rowXOffsets[i] * getRowCount(Trends.this),
                        rowTops[i] * getZ(Trends.this),
                        (rowXOffsets[i] + trendWidthRatios[i]) * getRowCount(Trends.this),
                        (rowTops[i] + heightWeights[i]) * getZ(Trends.this)
                );
            }

            drawX = getRectangles(Trends.this)[0].left;
            // This reduces to 0.1R + trendWd*R/2, the horizontal middle of the rows. With R = 1000
            // it is 515.
            setDataCounter(Trends.this,  (int) ((getRowCount(Trends.this) - (1.0f - trendWd) * getRowCount(Trends.this)) / 2.0f + getRowCount(Trends.this) * 0.1f));
            setStateIndex(Trends.this,  (int) (rowTops[0] * getZ(Trends.this)));
            if (getYOffset(Trends.this) == Configuration.ORIENTATION_LANDSCAPE) {
                // This uses scaleE in place of the row height. Landscape adds 10 pixels below it.
                setSelectedIndex(Trends.this,  (int) (rowTops[4] * getZ(Trends.this) + getScaleE() * getZ(Trends.this)) + 10);
            } else {
                setSelectedIndex(Trends.this,  (int) (rowTops[4] * getZ(Trends.this) + getScaleE() * getZ(Trends.this)));
            }
            // This is the left edge of the rows, and ecgLeadCount is the right edge: 100 and 930
            // when the row count is 1000.
            channelCount = (int) (getRowCount(Trends.this) * 0.1f);
            ecgLeadCount = (int) (getRowCount(Trends.this) * trendWd) + channelCount;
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
            while (isStopped(Trends.this)) {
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
                        c.drawColor(getZoomLevel(Trends.this));


                        axisPaint5.setStyle(Paint.Style.STROKE);

                        currentCanvas = c;


                        // These outlines must match the rectangles built in onSizeChanged.
                        for (int i = 0; i < 5; i++) {
                            c.drawRect(
                                    rowXOffsets[i] * getRowCount(Trends.this),
                                    rowTops[i] * getZ(Trends.this),
                                    (rowXOffsets[i] + trendWidthRatios[i]) * getRowCount(Trends.this),
                                    (rowTops[i] + heightWeights[i]) * getZ(Trends.this),
                                    axisPaint5
                            );
                        }

                        drawEcgTrace(Trends.this, c);
                    }

                    if (AppVars.InitCanvasDrawWave > 0) {
                        AppVars.InitCanvasDrawWave = 0;

                        // This draws onto c, the canvas locked above. Each branch in this loop
                        // that sets InitCanvasDrawWave also sets InitCanvas.
                        drawBaseline(Trends.this, c);

                        if (AppVars.STREAM_FLAG == 1) {
                            AppVars.showLoading = false;
                        }
                        AppVars.timerTimeout = false;
                        // Once recording is set, the next onSizeChanged cancels both refresh
                        // timers.
                        setRecording(true);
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

                            // The text is centred horizontally and placed at half of getZ().
                            currentCanvas.drawText(sText, (getRowCount(Trends.this) - textWidth) / 2, getZ(Trends.this)/2, headerPaint);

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
}
