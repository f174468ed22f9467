package syvitor.tele_patient.MainCode;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import syvitor.tele_patient.Adapters.AdapterPdf;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;
import syvitor.tele_patient.R;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {
    public static float pdfScale;
    /**
     * drawTrends parses these two strings with Integer.parseInt when IsHrToSt is set, so they must
     * hold integer text by then. parseInt throws NumberFormatException on the empty default.
     */
    public static String HR_SCALE_UL = "", HR_SCALE_LL = "";
    public static int[] trendColor;
    /**
     * Each chart's curves use this share of dialogHeight as their vertical band. For example, 0.15
     * of 1000 px gives 150 px.
     */
    public static float heightFraction = (float) (0.15);
    public int dialogHeight;
    public float ecgGain;
    public Canvas drawCanvas;
    public Paint headerPaint, textPaint3, textPaint4, cursorPaint, cursorPaint2, baselinePaint, axisPaint2, bgPaint;
    public String[] scaleLabels;
    public TextView lowText;
    public PResolver resolver;
    public Context context;
    public TextView sdmLabel, etco2Label, aLabel;
    public ArrayList<ModelTimePdf> timePdfList;
    public ArrayList<ModelPdf> pdfModels;
    public TextView co2Label2, eto2ValueView, brLabel2, co2View, gValueLabel, brSlashView, brValueSlashView, hLabel, cLabel;
    public CheckBox pdfCheckBox;
    public BottomSheetDialog bottomSheet;
    public ProgressBar pdfProgressBar;
    public TextView ageText;
    public TextView deniedText;
    public AdapterPdf pdfAdapter;
    public LinearLayout mainLayout, bottomLayout;

    public int endOne, countN;
    public final int colorNameA;
    public final int[][] scaleLimits;
    public float[][] curveHeights;
    public final RectF[] chartRects2;
    public final float[] bufferValues;
    public double doubleA, doubleB;
    public List<Float> stValues, hrValues;
    public List<Integer> channelSelections;
    public final String labelA, dateFormat2, labelB;
    public SessionManagement sessionManager;

    public ProgressDialog progressDialog;
    public double baseValue;

    public int lineColorB;
    public int pageIndex;
    public int lineColorC, lineColorD, lineColorE, activeTextColor;
    public final ArrayList<ModelEcgItemsPdf> ecgItems;
    public final ArrayList<ModelEcgItemsPdf> ecgItemsB;
    public float drawX;

    public final String[] labelNames;

    public double timeScale;
    public Timer refreshTimer2;
    public TimerTask refreshTask;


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
                                        getDoctorText(Trends.this).setTextColor(getLineColorB(Trends.this));
                                        getRespText(Trends.this).setTextColor(getLineColorB(Trends.this));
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
                                cursorPaint.setColor(lineColorE);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getGenderText(Trends.this).setTextColor(getLineColorE(Trends.this));
                                        getTempText(Trends.this).setTextColor(getLineColorE(Trends.this));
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
                                cursorPaint.setColor(lineColorC);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getNameText(Trends.this).setTextColor(getLineColorC(Trends.this));
                                        getBpText(Trends.this).setTextColor(getLineColorC(Trends.this));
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
                            cursorPaint.setColor(lineColorE);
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
                            cursorPaint.setColor(activeTextColor);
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
                                cursorPaint.setColor(activeTextColor);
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
                                cursorPaint.setColor(lineColorC);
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
                                cursorPaint.setColor(lineColorD);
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
                            cursorPaint.setColor(lineColorD);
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
                            cursorPaint.setColor(lineColorD);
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
        cursorPaint.setColor(lineColorD);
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
                        if (isRecording()) {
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
     * ageText and deniedText refer into this sheet until the next call replaces them.
     */
    public void showProgressDialogPdf() {
        View view1 = getLayoutInflater().inflate(R.layout.progressdialogcustom, null);
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view1);
        bottomSheet.setCancelable(false);
        pdfProgressBar = view1.findViewById(R.id.bottom_progress);
        ageText = view1.findViewById(R.id.txt_total);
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
        brLabel2.setVisibility(View.GONE);
        hLabel.setVisibility(View.GONE);
        co2View.setVisibility(View.GONE);
        gValueLabel.setVisibility(View.GONE);
        brSlashView.setVisibility(View.GONE);
        brValueSlashView.setVisibility(View.GONE);
    }

    /**
     * In the single-temperature layout the main row is hidden and the remaining label reads T1.
     */
    public void textTemp1() {
        mainLayout.setVisibility(View.GONE);
        lowText.setVisibility(View.VISIBLE);
        cLabel.setText("T1");
        sdmLabel.setVisibility(View.GONE);
        etco2Label.setVisibility(View.GONE);

    }

    /**
     * In the layout with two temperatures the main row is shown and the label reads Temp.
     */
    public void textTemp12() {
        mainLayout.setVisibility(View.VISIBLE);
        sdmLabel.setVisibility(View.GONE);
        etco2Label.setVisibility(View.VISIBLE);
        aLabel.setVisibility(View.VISIBLE);
        cLabel.setText("Temp");

        lowText.setVisibility(View.VISIBLE);
    }

}
