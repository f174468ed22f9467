package syvitor.tele_patient.MainCode;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import syvitor.tele_patient.Adapters.AdapterPdf;
import syvitor.tele_patient.Adapters.ListAdapterScale;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelScales;
import syvitor.tele_patient.R;

/**
 * Trend screen. Its dialogs pick which channel each trend row shows and the scale bounds for each
 * row. Each choice is saved to preferences and the session, and then triggers a redraw.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {

    public Timer refreshTimer, refreshTimer3, pollTimer;
    public TextView brCo2View, doctorText, dValueLabel, eValueLabel;
    public Paint textPaint, textPaint2, textPaint3, textPaint4;

    public final int bufferOffset;
    public final String labelText;
    public final String titleText;

    /**
     * Each row holds [lower, upper] plot limits and is indexed by selectedScaleRow: 0 HR/ST, 1
     * SPO2, 2 SDM, 3 BR, 4 TEMP. The temperature row is stored in tenths.
     */
    public final int[][] scaleLimits;

    /**
     * Scale bounds are kept as the text picked in the scale list. Because they are static, they
     * are shared by every instance of this activity for the life of the process.
     */
    public static String HR_SCALE_UL = "";
    public static String HR_SCALE_LL = "";

    public static String ST_SCALE_UL = "";
    public static String ST_SCALE_LL = "";
    public int trendCounter;
    // index of the selected entry in scaleModels, -1 when none is selected
    public int selectedScaleIndex;
    // row of scaleLimits the selected scale applies to
    public int selectedScaleRow;

    public static String SPO2_SCALE_UL = "---";
    public static String SPO2_SCALE_LL = "---";

    public static String IBP_LBL = "---";

    public static String SDM_SCALE_UL = "---";
    public static String SDM_SCALE_LL = "---";

    public static String BR_SCALE_UL = "---";
    public static String BR_SCALE_LL = "---";

    public static String TEMP_SCALE_UL = "---";
    public static String TEMP_SCALE_LL = "---";

    public Dialog settingsDialog, filterDialog, co2Dialog, exportDialog2;
    public CheckBox autoScaleCheck, invertCheck, temp1CheckBox, temp2CheckBox, temp12CheckBox, nibpCheckBox, co2BrCheckBox, co2EtCheckBox, pdfCheckBox, ibp2CheckBox, ibp3CheckBox, co2IcoCheckBox;
    public Button pauseButton, scaleUpdateButton, scaleCancelButton;
    public Spinner stLead1Spinner, stLead2Spinner, stLead3Spinner;
    public Button backButton, exitButton, okButton, ibpOkButton, co2OkButton, co2CloseButton;
    public ListAdapterScale scaleAdapter;
    public Context context;
    public SharedPreferences.Editor prefsEditor;
    public int ibpMode;
    /**
     * Slot 2 holds the pressure source (8, 9 or 10) and slot 3 holds the CO2 source (5, 6 or 7),
     * as set by the IBP and CO2 dialogs.
     */
    public List<Integer> channelSelections;

    public ArrayList<ModelPdf> pdfModels;
    public AdapterPdf pdfAdapter;
    public ArrayList<ModelScales> scaleModels;

    public final int[][] channelRows;

    public static String LBL_ST_ACT = "---";
    public static String LBL_Co2 = "---";
    public static String LBL_Temp = "---";
    public static String LBL_Co2_pdf = "---";
    public static String LBL_Temp_pdf = "---";

    public LinearLayoutManager listLayoutManager;

    public RecyclerView pdfRecyclerView;
    public Dialog checkDialog;
    public SearchView pdfSearchView;
    public SessionManagement sessionManager;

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
                if (getAlertDialog(Trends.this).isShowing())
                    getAlertDialog(Trends.this).dismiss();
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

        PResolver.x=0;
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
        if (v == scaleCancelButton) {

            // Clears the pending tick so the scale list does not show a choice that was never
            // applied.
            if (selectedScaleIndex != -1)
                scaleModels.get(selectedScaleIndex).setChecked(false);
            exportDialog2.dismiss();
        }/////////////// BACK /////////////////////
        else if (v == backButton) {
            exportDialog2.dismiss();
        }
        /////////////// CO2 CLOSE /////////////////////
        else if (v == co2CloseButton) {
            co2Dialog.dismiss();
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
            exportDialog2.dismiss();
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
            co2Dialog.dismiss();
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
                dValueLabel.setText(sessionManager.getSt1LeadTr());
                eValueLabel.setText(sessionManager.getSt2LeadTr());
                doctorText.setText(sessionManager.getSt3LeadTr());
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
        else if (v == scaleUpdateButton) {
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
                scaleAdapter.notifyDataSetChanged();
                resetDrawSurface();
                setTrendLabels();
                AppVars.RedrawTrends = true;
                exportDialog2.dismiss();
            } else {
                Toast.makeText(context, "Select a wave to update", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
