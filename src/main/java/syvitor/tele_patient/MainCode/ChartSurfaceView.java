/*
 * Drives the Trends chart as a plain View. A worker thread only posts invalidations every
 * FRAME_MS, and all drawing happens in onDraw on the UI thread. Flags in AppVars, set elsewhere as
 * PResolver.decode does, tell onDraw when to grey the fill, reapply colour filters, stop the
 * refresh timer and repaint the trends. onDraw clears most of these flags as it handles them. Size
 * and touch events go to the Trends.TrendSurface built in the constructor.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trend chart view of the Trends screen. It takes its geometry and gestures from the screen's
 * Trends.TrendSurface (whose constructor sets the gesture detector and whose onSizeChanged lays out
 * the five rows), and draws one pass of TrendSurface.run() on each onDraw: the row outlines, the
 * chart (Trends.invokeDrawTrendChart), the trends when a redraw is due (Trends.invokeDrawTrends)
 * and the bitmap they are drawn on. A worker thread started by startThread() redraws it until
 * stopThread().
 */
public class ChartSurfaceView extends View implements Runnable {

    /** Redraw period of the worker thread, in milliseconds. */
    public static final long FRAME_MS = 100;

    public final Trends trends;
    public final Trends.TrendSurface surface;
    /**
     * Volatile because the UI thread writes it and the worker loop reads it.
     */
    public volatile boolean running;
    public Thread thread;

    public ChartSurfaceView(Context context) {
        super(context);
        // The context must be the Trends activity; any other context fails this cast.
        this.trends = (Trends) context;
        this.surface = trends.new TrendSurface(context);
        setWillNotDraw(false);
    }

    public void startThread() {
        // A second start while running creates no second thread.
        if (running) return;
        running = true;
        AppVars.InitCanvas = 1;
        AppVars.InitTrend = 1;
        thread = new Thread(this);
        thread.start();
    }

    public void stopThread() {
        running = false;
        Thread t = thread;
        thread = null;
        // Joining from the worker thread itself would wait forever, so in that case only the flag
        // is cleared.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            // postInvalidate may be called off the UI thread; it schedules onDraw there.
            postInvalidate();
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the loop even while running is still true.
                return;
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        surface.onSizeChanged(width, height, oldWidth, oldHeight);
        // A size change forces the trends to be repainted on the next draw.
        AppVars.InitCanvasDrawWave = 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until Trends reports a positive dialog width, since every rectangle
        // below scales by it.
        if (Trends.getDialogWidth(trends) <= 0) return;
        // the flags one pass of TrendSurface.run() reads
        if (AppVars.TrendNA > 0) {
            AppVars.TrendNA = 0;
            AppVars.InitCanvasDrawWave = 1;
            trends.fillPaint.setColorFilter(trends.disabledFilter);
        }
        if (AppVars.RedrawTrends) {
            AppVars.RedrawTrends = false;
            AppVars.InitCanvasDrawWave = 1;
            surface.applyColorFilters();
        }
        // isArrayFull is not cleared here, so while it stays set every frame repaints the trends;
        // the timer starts only once, guarded by InitTrendTimer.
        if (AppVars.isArrayFull) {
            AppVars.isPArrayFull = true;
            AppVars.InitCanvasDrawWave = 1;
            if (AppVars.InitTrendTimer > 0) {
                AppVars.InitTrendTimer = 0;
                trends.setTimer();
            }
            // Unless STREAM_FLAG is 1 the refresh timer is cancelled and purged; cancelling an
            // already cancelled Timer does nothing.
            if (AppVars.STREAM_FLAG != 1 && trends.refreshTimer != null) {
                trends.refreshTimer.cancel();
                trends.refreshTimer.purge();
            }
        }
        // Drawing holds AppVars.operationLock, so code taking the same lock cannot change shared
        // state mid-frame; the finally releases it even if a draw call throws.
        AppVars.operationLock.lock();
        try {
            canvas.drawColor(Trends.getBlackColor(trends));
            for (int i = 0; i < 5; i++) {
                // Row rectangles are fractions of the dialog size: a width of 1000 with offset 0.1
                // and width ratio 0.8 spans x 100 to 900.
                canvas.drawRect(Trends.rowXOffsets[i] * Trends.getDialogWidth(trends),
                        Trends.rowTops[i] * Trends.getDialogHeight(trends),
                        (Trends.rowXOffsets[i] + Trends.trendWidthRatios[i]) * Trends.getDialogWidth(trends),
                        (Trends.rowTops[i] + Trends.heightWeights[i]) * Trends.getDialogHeight(trends),
                        trends.axisPaint5);
            }
            Trends.invokeDrawTrendChart(trends, canvas);
            // Trends are repainted only on request and not while loading; clearing the flag limits
            // it to one repaint per request.
            if (AppVars.InitCanvasDrawWave > 0 && !AppVars.showLoading) {
                AppVars.InitCanvasDrawWave = 0;
                Trends.invokeDrawTrends(trends, canvas);
                AppVars.timerTimeout = false;
            }
            if (AppVars.showLoading) {
                String text = AppVars.FromTrendDataAct ? "OffLine Mode" : "Please Wait...";
                trends.headerPaint.setColor(Trends.getTextColor(trends));
                trends.headerPaint.setTextSize(35);
                canvas.drawText(text, (Trends.getDialogWidth(trends) - trends.headerPaint.measureText(text)) / 2,
                        Trends.getDialogHeight(trends) / 2f, trends.headerPaint);
            }
            // The chart bitmap is drawn last, over the outlines and text above.
            canvas.drawBitmap(Trends.getChartBitmap2(trends), 0, 0, null);
        } finally {
            AppVars.operationLock.unlock();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return surface.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the worker so it does not keep posting invalidations after the view leaves the
        // window.
        stopThread();
        super.onDetachedFromWindow();
    }
}
