package syvitor.tele_patient.MainCode;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.widget.CheckBox;
import androidx.appcompat.app.AppCompatActivity;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;
import syvitor.tele_patient.ModelPatterns.ModelTimeSelector;

/**
 * Activity that draws the trends: an HR/ST row, SpO2, S/M/D, BR/ET/I and temperature, with a
 * minute axis and headers.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener,
        PdfPosition, ListScaleCallBack, TrendBufferFilled {

    /**
     * Multiplies font sizes and pixel offsets.
     */
    public static float scale;
    /**
     * trendColorInd maps a row to its colour in trendColor.
     */
    public static int[] trendColor, trendColorInd;
    // Minute tick positions along the time axis, as fractions of the width
    public static final float[] stepRatios = {0.0f, 0.138f, 0.276f, 0.414f, 0.552f, 0.69f, 0.82f};
    /**
     * Left edge of each row's plot as a width fraction. 0.1F is also hard-coded below, so keep the
     * two in step.
     */
    public static final float[] rowXOffsets = {0.1f, 0.1f, 0.1f, 0.1f, 0.1f};
    public static String HR_SCALE_UL = "", HR_SCALE_LL = "";
    public static String ST_SCALE_UL = "", ST_SCALE_LL = "";
    public static String DATE_SCALE_LL = "--/--/-- --:--";
    public static String HR_HEAD = "Hr", SPO2_SCALE_UL = "---", SPO2_SCALE_LL = "---", IBP_LBL = "---", SDM_SCALE_UL = "---",
            SDM_SCALE_LL = "---", BR_SCALE_UL = "---", BR_SCALE_LL = "---", TEMP_SCALE_UL = "---", TEMP_SCALE_LL = "---",
            DATE_SCALE_UL = "--/--/-- --:--", BR_Head = "BR", ET_Head = "ET", I_Head = "I", T1_Head = "T1", T2_Head = "T2",
            ST_I_HEAD = "i", ST_II_HEAD = "ii", ST_III_HEAD = "iii";
    /**
     * Thirty labels, picked by position through channelIndices; rebuilt on every draw.
     */
    public static String[] trendCentre = {"", "Hr", "", "", "Hr", "i", "ii", "iii", "", "---", "Spo2", "---",
            "---", "---", "S", "M", "D", "---", "---", "BR", "ET", "I", "---",
            "---", "T1", "T2", "---", "--/--/-- --:--", "MINUTES", "--/--/-- --:--"};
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

    public Paint cursorPaint;
    public int greyColor;
    public int cursorX;
    public float densityDpi;
    public int etColor;
    public Bitmap bitmapBackground;
    public float halfGridRows;
    public Paint rowGridPaint;
    public int headerColor;
    public Bitmap bitmapTrend;
    public Paint gridPaint;
    public int gridCountX;
    public float widthMm;
    public Paint majorGridPaint;
    public int gridCountY;
    public float heightMm;
    public int activeTextColor;
    public int lineColorC;
    public int layoutMode;
    public int lineColorD;
    public int gridStepX;
    public int lineColorE;
    public SessionManagement sessionManager;
    public int gridStepY;
    public int dialogHeight;
    public int dialogWidth;
    public int plotRight;
    public int stPlotBottom;
    public int plotLeft;
    public int plotBottom;
    public int plotTop;
    public Paint backgroundPaint;
    public int trendOffset;
    public Paint headerPaint;
    public Paint scaleLabelPaint;
    public Paint tracePaint;
    public ArrayList<ModelTimePdf> timePdfList;
    public CheckBox pdfCheckBox;
    public InputStream inputStream;
    public int cursorMinX;
    public int cursorMaxX;
    public Paint rightLogoPaint;
    public Paint leftLogoPaint;
    public Paint deviceLogoPaint;
    public Paint infoTextPaint;
    public Paint markerPaint;
    public Bitmap deviceLogo;
    public Paint cursorLinePaint;
    public Paint stTracePaint;
    public PdfDocument pdfDocument;
    public Paint valuePaint;
    /**
     * Boundaries of each row's run of label entries.
     */
    public final int[] rowSegmentOffsets;
    /**
     * Five ints per label entry.
     */
    public final int[] channelIndices;
    public final String deviceLabel;
    public final boolean isPrinting;
    public final boolean debugMode;
    public final String dateLabel;
    public final ArrayList<ModelEcgItemsPdf> ecgItems;
    public double lastStScaleMagnitude;
    public double lastStScaleValue;
    public ArrayList<ModelPdf> pdfModels;
    public List<Float> trendValues;
    public List<Float> stValues;
    public int[] activeRowIndices;
    public ArrayList<ModelPdf> filteredPdfs;
    public int pdfPageCount;
    public String trendLabel;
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
                        fontColor = lineColorC;
                    } else if (text.equalsIgnoreCase("M")) {
                        fontColor = lineColorE;
                    } else if (text.equalsIgnoreCase("ET")) {
                        fontColor = etColor;
                    } else if (text.equalsIgnoreCase("BR")) {
                        fontColor = activeTextColor;
                    } else if (text.equals("I")) {
                        fontColor = lineColorC;
                    } else if (text.equalsIgnoreCase("T1")) {
                        fontColor = lineColorD;
                    } else if (text.equalsIgnoreCase("T2")) {
                        fontColor = lineColorD;
                    } else if (text.equalsIgnoreCase("HR")) {
                        fontColor = activeTextColor;
                    } else if (text.equals(sessionManager.getSt1LeadTr())) {
                        fontColor = lineColorC;
                    } else if (text.equals(sessionManager.getSt2LeadTr())) {
                        fontColor = lineColorE;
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

        infoTextPaint.setColor(headerColor);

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
}
