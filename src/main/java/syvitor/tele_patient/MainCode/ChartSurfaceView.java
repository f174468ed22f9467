package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trend chart view of the Trends screen. It draws the chart and the trends through
 * Trends.invokeDrawTrendChart / Trends.invokeDrawTrends, and a worker thread started by
 * startThread() redraws it until stopThread().
 */
public class ChartSurfaceView extends View implements Runnable {

    /** Redraw period of the worker thread, in milliseconds. */
    public static final long FRAME_MS = 100;

    public final Trends trends;
    public volatile boolean running;
    public Thread thread;

    public ChartSurfaceView(Context context) {
        super(context);
        this.trends = context instanceof Trends ? (Trends) context : null;
        setWillNotDraw(false);
    }

    public void startThread() {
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
        if (t != null && t != Thread.currentThread()) {
            boolean retry = true;
            while (retry) {
                try {
                    t.join();
                    retry = false;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    retry = false;
                }
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            postInvalidate();
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (trends == null) return;
        Trends.invokeDrawTrendChart(trends, canvas);
        Trends.invokeDrawTrends(trends, canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (trends != null && Trends.getGestureDetector(trends) != null) {
            return Trends.getGestureDetector(trends).onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopThread();
        super.onDetachedFromWindow();
    }
}
