package syvitor.tele_patient.MainCode;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.CheckBox;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;

/**
 * Trend view activity. It draws a cursor over the trend charts and shows the parameter values at
 * the cursor's sample.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {

    public String stValueII;
    public String pdfDirPath;
    public int drawOffset;
    public int scrollOffset;
    public int leadIndex;
    public int dateFieldId;
    public int cursorX;
    public int hrFieldId;
    public float ecgGain;
    public int cursorTopY;
    public int cursorPos;
    public float heightMm;
    public int cursorBottomY;
    public int inputStreamJ;
    public float densityDpi;
    public Bitmap bitmapScale;
    public float gridStepY;
    public float markerOffsetX;
    public float drawX;
    public SessionManagement sessionManager;
    public float baselineY;
    public int pdfPageCount;
    public Paint headerPaint;
    public Paint bitmapPaint;
    public Paint cursorPaint;
    public ArrayList<ModelTimePdf> timePdfList;
    public CheckBox pdfCheckBox;
    public String ecgDataPath;
    public String oText;
    public String dateFilePath;
    public String nibpDiastolic;
    public String nibpMean;
    public Paint labelPaint;
    public String patientAgeText;
    public String tText;
    public String respValue1;
    public String respValue2;
    public String endDateStr;
    public String startTimeStr;
    public String endTimeStr;
    public String bodyTempStr;
    public final int mostIndex;
    public final String dateFormat;
    public final RectF[] chartRects;
    public final String trendLabel;
    public SharePreferForDomainName domainPrefs;
    public int[] channelValues;
    public double scaleValue;
    public boolean isLoading;
    public float scaleX;
    public float scaleY;
    public float avgSample;
    public float[][] curveHeights;
    public List<Integer> channelSelections;
    public double doubleD;
    public double doubleE;
    public double baseValue;
    public String emptyValue;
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
                                ecgDataPath = emptyValue;
                            } else
                                ecgDataPath = "" + AppVars.tempTrendPara[1][sample];
                        } else {
                            // In these three consecutive rows starting at
                            // channelSelections.get(0), 255 means no value. Other values are
                            // tenths, so 12 shows as 1.2.
                            if (AppVars.tempTrendPara[channelSelections.get(0)][sample] != 255) {
                                doubleD = AppVars.tempTrendPara[channelSelections.get(0)][sample] / 10.0;
                                bodyTempStr = String.valueOf(doubleD);
                            } else bodyTempStr = "---";
                            if (AppVars.tempTrendPara[channelSelections.get(0) + 1][sample] != 255) {
                                doubleE = AppVars.tempTrendPara[channelSelections.get(0) + 1][sample] / 10.0;
                                stValueII = String.valueOf(doubleE);
                            } else stValueII = "---";
                            if (AppVars.tempTrendPara[channelSelections.get(0) + 2][sample] != 255) {
                                baseValue = AppVars.tempTrendPara[channelSelections.get(0) + 2][sample] / 10.0;
                                pdfDirPath = String.valueOf(baseValue);
                            } else pdfDirPath = "---";
                        }
                        // If the first row is zero, all three values are blanked. Otherwise they
                        // come from offsets 0, 4 and 8 from channelSelections.get(2), with the
                        // last one shown in parentheses.
                        if (AppVars.tempTrendPara[channelSelections.get(2)][sample] == 0) {
                            dateFilePath = emptyValue;
                            nibpDiastolic = emptyValue;
                            nibpMean = "(" + emptyValue + ")";
                        } else {
                            dateFilePath = "" + AppVars.tempTrendPara[channelSelections.get(2) + 0][sample];
                            nibpDiastolic = "" + AppVars.tempTrendPara[channelSelections.get(2) + 4][sample];
                            nibpMean = "(" + AppVars.tempTrendPara[channelSelections.get(2) + 8][sample] + ")";
                        }

                        if (AppVars.tempTrendPara[2][sample] == 0) {
                            oText = emptyValue;
                        } else oText = "" + AppVars.tempTrendPara[2][sample];

                        // If the base row is zero, all three values are blanked. Otherwise 255
                        // blanks a single value.
                        if (AppVars.tempTrendPara[channelSelections.get(3)][sample] == 0) {
                            respValue1 = emptyValue;
                            respValue2 = emptyValue;
                            endDateStr = emptyValue;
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
                                    endDateStr = emptyValue;
                                else
                                    endDateStr = "" + AppVars.tempTrendPara[channelSelections.get(3) + 2][sample];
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
                                    endDateStr = emptyValue;
                                else
                                    endDateStr = "" + AppVars.tempTrendPara[channelSelections.get(3) + 1][sample];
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
                        // Channel 0 fills only patientAgeText and channel 1 fills only tText.
                        // Channel 2 fills both, from consecutive rows. A field that is not filled
                        // keeps its previous text.
                        if (AppVars.TempCh == 0) {
                            if (AppVars.tempTrendPara[channelSelections.get(4)][sample] == 0) {
                                patientAgeText = emptyValue;
                            } else {
                                final float value = AppVars.tempTrendPara[channelSelections.get(4)][sample];
                                patientAgeText = "" + value / 10.0f;
                            }
                        } else if (AppVars.TempCh == 1) {
                            if (AppVars.tempTrendPara[channelSelections.get(4)][sample] == 0) {
                                tText = emptyValue;
                            } else {
                                final float value = AppVars.tempTrendPara[channelSelections.get(4)][sample];
                                tText = "" + value / 10.0f;
                            }
                        } else if (AppVars.TempCh == 2) {
                            if (AppVars.tempTrendPara[channelSelections.get(4)][sample] == 0) {
                                patientAgeText = emptyValue;
                            } else {
                                final float value = AppVars.tempTrendPara[channelSelections.get(4)][sample];
                                patientAgeText = "" + value / 10.0f;
                            }
                            if (AppVars.tempTrendPara[channelSelections.get(4) + 1][sample] == 0) {
                                tText = emptyValue;
                            } else {
                                final float value = AppVars.tempTrendPara[channelSelections.get(4) + 1][sample];
                                tText = "" + value / 10.0f;
                            }
                        }
                        // The HR readout and the ST group are mutually exclusive. One is shown and
                        // the other hidden.
                        if (AppVars.IsHrToSt) {
                            getHrStLabelText(Trends.this).setText("Hr");
                            getHrText(Trends.this).setVisibility(View.VISIBLE);
                            getHrText(Trends.this).setText(ecgDataPath);
                            getStLayout(Trends.this).setVisibility(View.GONE);
                            getStValueLayout(Trends.this).setVisibility(View.GONE);

                        } else {
                            getHrText(Trends.this).setVisibility(View.GONE);
                            getStValueLayout(Trends.this).setVisibility(View.VISIBLE);
                            getStLayout(Trends.this).setVisibility(View.VISIBLE);
                            getHrStLabelText(Trends.this).setText("ST");
                            getBpText(Trends.this).setText(bodyTempStr);
                            getTempText(Trends.this).setText(stValueII);
                            getRespText(Trends.this).setText(pdfDirPath);
                        }
                        getNibpSystolicText(Trends.this).setText(dateFilePath);
                        getMaxValueText(Trends.this).setText(nibpDiastolic);
                        getAvgValueText(Trends.this).setText(nibpMean);
                        getMinValueText(Trends.this).setText(oText);
                        getHighText(Trends.this).setText(respValue1);
                        getPulseText(Trends.this).setText(respValue2);
                        getSpo2Text(Trends.this).setText(endDateStr);
                        getLowText(Trends.this).setText(patientAgeText);
                        getValueText(Trends.this).setText(tText);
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

}
