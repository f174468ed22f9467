package syvitor.tele_patient.MainCode;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import syvitor.tele_patient.Adapters.ListAdapterScale;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelScales;
import syvitor.tele_patient.R;

/**
 * Trends activity. The static *_SCALE_* strings hold the chosen limits as text and start as "" or
 * "---". Scale rows are matched by string equality against "" + int, so a stored value must be the
 * plain decimal form, for example "60" and not "60.0".
 */
public class Trends extends AppCompatActivity implements View.OnClickListener,PdfPosition ,ListScaleCallBack , TrendBufferFilled {

    public static String LBL_Temp = "---";

    public static String HR_SCALE_UL = "";
    public static String HR_SCALE_LL = "";
    public static String ST_SCALE_UL = "";
    public static String ST_SCALE_LL = "";

    public static String SPO2_SCALE_UL = "---";
    public static String SPO2_SCALE_LL = "---";

    public static String IBP_LBL = "---";

    public static String SDM_SCALE_UL = "---";
    public static String SDM_SCALE_LL = "---";
    public static String BR_SCALE_UL = "---";
    public static String BR_SCALE_LL = "---";
    public static String TEMP_SCALE_UL = "---";
    public static String TEMP_SCALE_LL = "---";

    public Button updateScale;
    public Button btn_cancel_scale;
    public Button ibpOkButton;
    public Button backButton;
    public Button exitButton;
    public Button okButton;
    public RecyclerView lvWaves;
    public ListAdapterScale listAdapterScale;
    public Context context;
    public final int[][] channelColors;
    public final int[][] channelRanges;
    public final int[][] channelOffsets;
    public final int[][] bpColors;
    public final int[][] celsiusRanges;
    public final int[][] channelMarkers;
    public final int[][] dlpLowerLimitChart;
    public final int[][] dlpUpperLimitChart;
    public final String[] headerNames;
    public final int[] rowSegmentOffsets;
    public final int hrLowerLimit;
    public final int minSpo2;
    public final int hrUpperLimit;
    public final int brLowerLimit;
    public final int gapThree;
    public final int chartOffset;
    public final int bufferSizeE;
    public final int maxQrs;
    public final int bufferSizeF;
    public final int ibpLowerLimit;
    public final int ibpUpperLimit;
    public final int heightOne;
    public final int heightThree;
    public final int bufferSizeH;
    public final int bufferSizeG;
    public final int heightTwo;
    public final int chartSampleCount;
    public final float chartScaleFactor;
    public final int bufferSizeD;
    public final int screenViewOne;
    public final float[] bufferValues;
    public final String ecgLabel;
    public final ArrayList<ModelEcgItemsPdf> ecgItemsB;
    public List<Integer> channelSelections;
    public ArrayList<ModelScales> scaleModels;
    public List<Float> hrValues;
    public int countU;


    /**
     * Builds the temperature, scale and BP settings dialogs. Each call creates a new Dialog and
     * replaces the stored reference and button fields; the earlier dialog is not dismissed here.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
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
                        getSession(Trends.this).setTEMP(AppVars.TempCh);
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
                        getSession(Trends.this).setTEMP(AppVars.TempCh);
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
                    if (getSession(Trends.this).getTempUnit().equals("℉")) {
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
                modelScales.setTempunit(getSession(Trends.this).getTempUnit());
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
            setAxisCheck(Trends.this, getExportDialog(Trends.this).findViewById(R.id.chk_ibp2));

            setMarkerCheck(Trends.this, getExportDialog(Trends.this).findViewById(R.id.chk_ibp3));
            setSmoothCheck(Trends.this, getExportDialog(Trends.this).findViewById(R.id.chk_nibp));


            // IBP_LBL sets slot 2 of channelSelections, countU and the session value. IBP1 gives
            // 8, 301 and 1; IBP2 gives 9, 301 and 2; IBP3 gives 10, 301 and 3; NiBP gives 10, 0
            // and 0. IBP3 and NiBP share channel 10, and only countU and the session value tell
            // them apart. channelSelections must hold at least three entries or set throws. Any
            // other label leaves every box unchecked.
            if (IBP_LBL.equals("IBP1")) {
                channelSelections.set(2, 8);
                countU = 301;
                getLabelCheck(Trends.this).setChecked(true);
                getAxisCheck(Trends.this).setChecked(false);
                getMarkerCheck(Trends.this).setChecked(false);
                getSmoothCheck(Trends.this).setChecked(false);
                getSession(Trends.this).setCheckNibpIbpValue(1);
            } else if (IBP_LBL.equals("IBP2")) {
                channelSelections.set(2, 9);
                countU = 301;
                getLabelCheck(Trends.this).setChecked(false);
                getAxisCheck(Trends.this).setChecked(true);
                getMarkerCheck(Trends.this).setChecked(false);
                getSmoothCheck(Trends.this).setChecked(false);
                getSession(Trends.this).setCheckNibpIbpValue(2);
            } else if (IBP_LBL.equals("IBP3")) {
                channelSelections.set(2, 10);
                countU = 301;
                getSession(Trends.this).setCheckNibpIbpValue(3);
                getLabelCheck(Trends.this).setChecked(false);
                getAxisCheck(Trends.this).setChecked(false);
                getMarkerCheck(Trends.this).setChecked(true);
                getSmoothCheck(Trends.this).setChecked(false);
            } else if (IBP_LBL.equals("NiBP")) {
                channelSelections.set(2, 10);
                countU = 0;
                getSession(Trends.this).setCheckNibpIbpValue(0);
                getLabelCheck(Trends.this).setChecked(false);
                getAxisCheck(Trends.this).setChecked(false);
                getMarkerCheck(Trends.this).setChecked(false);
                getSmoothCheck(Trends.this).setChecked(true);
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
                        getSession(Trends.this).setCheckNibpIbpValue(1);
                        getAxisCheck(Trends.this).setChecked(false);
                        getMarkerCheck(Trends.this).setChecked(false);
                        getSmoothCheck(Trends.this).setChecked(false);
                    }
                }
            });
            getAxisCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getAxisCheck(Trends.this).setChecked(b);
                    if (b) {
                        channelSelections.set(2, 9);
                        countU = 301;
                        getSession(Trends.this).setCheckNibpIbpValue(2);
                        getLabelCheck(Trends.this).setChecked(false);
                        getMarkerCheck(Trends.this).setChecked(false);
                        getSmoothCheck(Trends.this).setChecked(false);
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
                        getSession(Trends.this).setCheckNibpIbpValue(3);
                        getLabelCheck(Trends.this).setChecked(false);
                        getAxisCheck(Trends.this).setChecked(false);
                        getSmoothCheck(Trends.this).setChecked(false);
                    }

                }
            });
            getSmoothCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    getSmoothCheck(Trends.this).setChecked(b);
                    if (b) {
                        // Auto scaling is switched on only when NiBP is checked here; preselecting
                        // NiBP when the dialog opens does not set it.
                        setDspAutoScale(Trends.this, true);
                        channelSelections.set(2, 10);
                        countU = 0;
                        getSession(Trends.this).setCheckNibpIbpValue(0);
                        getLabelCheck(Trends.this).setChecked(false);
                        getAxisCheck(Trends.this).setChecked(false);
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

    }
}
