package syvitor.tele_patient.MainCode;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelStEcg;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;

/**
 * Trend screen with five stacked rows. Row geometry lives in the static ratio arrays, and paging
 * state lives in the shared AppVars fields.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {
    public static final float[] stepRatios = {0.0f, 0.138f, 0.276f, 0.414f, 0.552f, 0.69f, 0.82f};
    public static final float[] rowXOffsets = {0.1f, 0.1f, 0.1f, 0.1f, 0.1f};
    public static String LBL_ST_ACT = "---";
    public static boolean HrToStClickChange = false;
    /**
     * ST trend zoom step, cycled 1, 2, 3, 4, 1 by a tap in the top right corner.
     */
    public static int ST_TREND_X = 1;
    public static String HR_HEAD = "Hr";
    public static float trendWd = 0.83f;
    public static final float[] trendWidthRatios = {0.83f, 0.83f, 0.83f, 0.83f, 0.83f};
    /**
     * Row tops as fractions of view height. Each row spans heightWeights below its top, so on a
     * 1000 px tall view row 1 covers y 210 to 360.
     */
    public static float[] rowTops = {0.05f, 0.21f, 0.37f, 0.53f, 0.69f};
    /**
     * Taps must fall strictly inside top and top plus weight, so a tap exactly on a row border
     * matches no row.
     */
    public static final float[] heightWeights = {0.15f, 0.15f, 0.15f, 0.15f, 0.15f};
    public Paint axisPaint;
    public Paint textPaint;
    public Paint headerPaint;
    public Context context;
    public ColorFilter historyColorFilter;
    public ColorFilter liveColorFilter;
    public File pdfFile;
    public ProgressDialog progressDialog;
    public Paint gridPaint;
    public HashMap<String, ModelTimePdf> timePdfMap;
    public ModelStEcg currentEcg;
    public Paint wavePaint;
    public int minScrollOffset;
    public int maxScrollOffset;
    public Paint liveIconPaint;
    public PResolver resolver;
    public String wavePacket;
    public Paint labelPaint;
    public Paint valuePaint;
    public String cursorTime;
    public Timer fetchTimer;
    public String bodyTempStr;
    public Paint cursorPaint;
    public final int chartTop;
    public final int chartBottom;
    public final int gridColumns;
    public final int[][] channelOffsets;
    public final int[][] gridColors;
    public final int[][] channelRanges;
    public final int[][] spo2ScaleTable;
    public final int[][] ibpScaleTable;
    public final int[][] channelMarkers;
    public final int[][] alarmColors;
    public final int[][] bpColors;
    public final int channelId;
    public final String scaleLabel;
    public final String unitLabel;
    public final int patientId;
    public final String leadLabel;
    public final String speedLabel;
    public final ArrayList<ModelEcgItemsPdf> ecgItems;
    public final ArrayList<ModelEcgItemsPdf> ecgItemsB;
    public final InputStream dataStream;
    public boolean isTrendBufferRunning;
    public double timeSeconds;
    public boolean autoScrollEnabled;
    public Handler drawHandler;
    public List<Float> hrValues;
    public List<Float> stValues;
    public Timer refreshTimer;
    public Timer liveTimer;
    public Timer pollTimer;
    public PdfDocument.Page currentPage;
    public int pdfPageCount;
    public int pdfPosition;
    public String statusStr;
    public int selectedWaveRow;

    /**
     * Turns touches into HR/ST switching, page stepping, scroll offset changes and settings
     * dialogs.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Shared by the single and double tap handlers. It stays -1 until the first single tap,
         * then holds the row where a scan stopped, or 5 when no row broke the loop.
         */
        public int tappedRow = -1;

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            setTouchX(Trends.this, event.getX());
            setTouchY(Trends.this, event.getY());
            screenLockResetTimerValues();
            AppVars.GestureEvent = 1;
            // Left edge of the area kept free by the largest scroll offset. Only taps left of it
            // reach the row scan in the single tap handler.
            int panelEdge = getViewWidth(Trends.this) - maxScrollOffset;

            // Double tap on the first row header toggles between HR and ST trend
            if (getTouchY(Trends.this) > rowTops[0] * getViewHeight(Trends.this)
                    && getTouchY(Trends.this) < (rowTops[0] + heightWeights[0]) * getViewHeight(Trends.this)) {
                // The stored session flag, not the static field, decides the direction. A stored
                // false ends on the "Hr" labels and a stored true ends on "ST", and the new flag
                // is saved so the next double tap flips back.
                HrToStClickChange = getSession(Trends.this).getHrToStSelection();
                if (!HrToStClickChange) {
                    HrToStClickChange = true;
                    LBL_ST_ACT = "Hr";
                    HR_HEAD = "Hr";
                    AppVars.IsHrToSt = false;
                    updateHrStLabels();
                    getSession(Trends.this).selectHrToSt(HrToStClickChange);
                    getSession(Trends.this).SetHrToSt(LBL_ST_ACT);
                    redrawTrends();
                } else {
                    HrToStClickChange = false;
                    LBL_ST_ACT = "ST";
                    HR_HEAD = "ST";
                    AppVars.IsHrToSt = true;
                    updateHrStLabels();
                    getSession(Trends.this).SetHrToSt(LBL_ST_ACT);
                    getSession(Trends.this).selectHrToSt(HrToStClickChange);
                    redrawTrends();
                }
            }

            // Relies on tappedRow left by the last single tap. The page buttons are checked unless
            // the tap is left of panelEdge and that earlier scan stopped on a row.
            if (!(getTouchX(Trends.this) < panelEdge && tappedRow < 5)) {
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
                if (prevRect.contains(getTouchX(Trends.this), getTouchY(Trends.this))) {
                    if (AppVars.STREAM_FLAG == 1) {
                        // Jumps straight to the oldest page. With TrendFileSize 244800 the ratio
                        // is 2.0, so the target is pagNumTotal + 1; below one full 122400 unit it
                        // is pagNumTotal.
                        if ((float) (AppVars.TrendFileSize / 122400.0) >= 1.0f && !AppVars.showLoading) {
                            AppVars.numberCountPages = AppVars.pageNum = AppVars.pagNumTotal + 1;
                        } else {
                            AppVars.numberCountPages = AppVars.pageNum = AppVars.pagNumTotal;
                        }
                        beginPageLoad();
                        // beginPageLoad runs before the request, so the loading state is set
                        // before the new page arrives.
                        resolver.getRecobroTrend(AppVars.pageNum, false);
                        AppVars.TrendNA = 1;
                    } else if (AppVars.pageNum < AppVars.MaxTrPageNum && !AppVars.showLoading
                            && (AppVars.pageNum = AppVars.pagNumTotal) > 0 && !AppVars.showLoading && canChangePage()) {
                        AppVars.numberCountPages = AppVars.pageNum = AppVars.pagNumTotal;
                        AppVars.TrendNA = 1;
                        beginPageLoad();
                        loadTrendPage();
                        Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                    }
                } else if (nextRect.contains(getTouchX(Trends.this), getTouchY(Trends.this))) {
                    // Double tap on the next button jumps back to the live page
                    if (AppVars.STREAM_FLAG == 1) {
                        // Returns to live only from an older page and only when no load is in
                        // progress.
                        if (AppVars.pageNum > 0 && !AppVars.showLoading) {
                            AppVars.pageNum = 0;
                            AppVars.numberCountPages = 0;
                            beginPageLoad();
                            resolver.getRecobroTrend(AppVars.pageNum, false);
                        }
                    } else if (AppVars.pageNum > 0 && !AppVars.showLoading && canChangePage()) {
                        AppVars.pageNum = 0;
                        AppVars.numberCountPages = 0;
                        // Going live in non-streaming mode also resets MaxTrPageNum.
                        AppVars.MaxTrPageNum = 126;
                        beginPageLoad();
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
                        getSession(Trends.this).setTrendsPageNumber(1);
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
            setTouchX(Trends.this, event.getX());
            setTouchY(Trends.this, event.getY());
            screenLockResetTimerValues();

            // A tap right of a row's trend area opens that row's wave settings
            tappedRow = 0;
            while (tappedRow < 5) {
                float rowTop = rowTops[tappedRow] * getViewHeight(Trends.this);
                float rowBottom = (rowTops[tappedRow] + heightWeights[tappedRow]) * getViewHeight(Trends.this);
                float rowRight = (rowXOffsets[tappedRow] + trendWidthRatios[tappedRow]) * getViewWidth(Trends.this) - 1.0f;
                if (getTouchX(Trends.this) > rowRight && getTouchY(Trends.this) > rowTop && getTouchY(Trends.this) < rowBottom) {
                    setSelectedRow(Trends.this, tappedRow);
                    if (!getSettingsDialog(Trends.this).isShowing()) {
                        if (tappedRow == 0) {
                            showWaveSettings(tappedRow, "HR Wave Settings");
                        } else if (tappedRow == 1) {
                            showWaveSettings(tappedRow, "SPO2 Wave Settings");
                        } else if (tappedRow == 2) {
                            showWaveSettings(tappedRow, "BP Wave Settings");
                        } else if (tappedRow == 3) {
                            showWaveSettings(tappedRow, "ETCO2 Wave Settings");
                        } else if (tappedRow == 4) {
                            showWaveSettings(tappedRow, "Temp Wave Settings");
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
            if (getTouchX(Trends.this) > (rowXOffsets[0] + trendWidthRatios[0]) * getViewWidth(Trends.this) - 50.0f
                    && getTouchY(Trends.this) < rowTops[0] * getViewHeight(Trends.this)) {
                // Zoom advances from the stored value, not the static field, so a stored 4 wraps
                // to 1.
                ST_TREND_X = getSession(Trends.this).getStTrendScalingZoom() + 1;
                if (ST_TREND_X > 4) {
                    ST_TREND_X = 1;
                }
                getSession(Trends.this).StTrendScalingZoom(ST_TREND_X);
                redrawTrends();
            }

            boolean rowHandled;
            // The second scan overwrites tappedRow. When it ends without a break, tappedRow is 5.
            if (getTouchX(Trends.this) < panelEdge) {
                tappedRow = 0;
                while (tappedRow < 5) {
                    float rowTop = rowTops[tappedRow] * getViewHeight(Trends.this);
                    float rowBottom = (rowTops[tappedRow] + heightWeights[tappedRow]) * getViewHeight(Trends.this);
                    float rowRight = (rowXOffsets[tappedRow] + trendWidthRatios[tappedRow]) * getViewWidth(Trends.this) - 1.0f;
                    if (getTouchX(Trends.this) > rowRight && getTouchY(Trends.this) > rowTop && getTouchY(Trends.this) < rowBottom) {
                        setSelectedRow(Trends.this, tappedRow);
                        if (!getSettingsDialog(Trends.this).isShowing()) {
                            if (tappedRow == 0) {
                                showWaveSettings(tappedRow, "HR Wave Settings");
                            } else if (tappedRow == 1) {
                                showWaveSettings(tappedRow, "SPO2 Wave Settings");
                            } else if (tappedRow == 2) {
                                showWaveSettings(tappedRow, "BP Wave Settings");
                            } else if (tappedRow == 3) {
                                showWaveSettings(tappedRow, "ETCO2 Wave Settings");
                            } else if (tappedRow == 4) {
                                showWaveSettings(tappedRow, "TEMP Wave Settings");
                            }
                            break;
                        }
                    }

                    // A tap above the first row while streaming opens the PDF export
                    if (getTouchY(Trends.this) < rowTops[0] * getViewHeight(Trends.this) && tappedRow == 0
                            && AppVars.STREAM_FLAG == 1) {
                        if (Trends.this.isStoragePermissionGranted()) {
                            if (!AppVars.RecobroCheckRunningPdf) {
                                if (!getExportDialog(Trends.this).isShowing()) {
                                    showExportDialog(Trends.this, context);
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
                    if (getTouchY(Trends.this) > rowTop && getTouchY(Trends.this) < rowBottom) {
                        if (tappedRow == 0) {
                            onHrRowTapped();
                        } else if (tappedRow == 2) {
                            onBpRowTapped();
                        } else if (tappedRow == 3) {
                            onEtco2RowTapped();
                        } else if (tappedRow == 4) {
                            onTempRowTapped();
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
                if (prevRect.contains(getTouchX(Trends.this), getTouchY(Trends.this))) {
                    if (AppVars.STREAM_FLAG == 1) {
                        // One page older is allowed while the size ratio exceeds pageNum + 1. With
                        // TrendFileSize 367200 (ratio 3.0), page 1 moves to page 2, but page 2
                        // stops with "Data not found".
                        if ((float) (AppVars.TrendFileSize / 122400.0) > AppVars.pageNum + 1 && !AppVars.showLoading) {
                            AppVars.numberCountPages = ++AppVars.pageNum;
                            beginPageLoad();
                            resolver.getRecobroTrend(AppVars.pageNum, false);
                        } else {
                            AppVars.TrendNA = 1;
                            Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Non-streaming paging counts from the stored session page, not from
                        // pageNum.
                        AppVars.numberCountPages = AppVars.pageNum;
                        beginPageLoad();
                        AppVars.pageNumTrend = getSession(Trends.this).getTrendPageNumber() + 1;
                        updateTrendPage();
                        getSession(Trends.this).setTrendsPageNumber(AppVars.pageNumTrend);
                        if (!isTrendBufferRunning) {
                            startTrendBuffer();
                        }
                        // If no load is under way after the request, the page is reported as
                        // having no data.
                        if (!AppVars.showLoading) {
                            AppVars.TrendNA = 1;
                            Toast.makeText(context, "Data not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (nextRect.contains(getTouchX(Trends.this), getTouchY(Trends.this))) {
                    // Next button: one page newer
                    if (AppVars.STREAM_FLAG == 1) {
                        if (AppVars.pageNum > 0 && !AppVars.showLoading) {
                            AppVars.numberCountPages = --AppVars.pageNum;
                            beginPageLoad();
                            resolver.getRecobroTrend(AppVars.pageNum, false);
                        }
                    } else {
                        AppVars.numberCountPages = AppVars.pageNum;
                        beginPageLoad();
                        // The floor of 1 is applied after updateTrendPage has run, so only the
                        // value saved to the session is clamped.
                        AppVars.pageNumTrend = getSession(Trends.this).getTrendPageNumber() - 1;
                        updateTrendPage();
                        if (AppVars.pageNumTrend <= 0) {
                            AppVars.pageNumTrend = 1;
                        }
                        getSession(Trends.this).setTrendsPageNumber(AppVars.pageNumTrend);
                        if (!isTrendBufferRunning) {
                            startTrendBuffer();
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
}
