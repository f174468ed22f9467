package syvitor.tele_patient.MainCode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Adapters.SpinnerEcgAdapter;
import syvitor.tele_patient.Adapters.SpinnerStecgAmplitud;
import syvitor.tele_patient.Adapters.SpinnerSweepSpeed;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;

/**
 * Activity that hosts the PDF export dialog for ECG strips, NIBP summaries and trend pages.
 */
public class Trends extends AppCompatActivity implements View.OnClickListener,PdfPosition ,ListScaleCallBack, TrendBufferFilled {
    public Paint blueText;
    public TextView txtpatname;
    public TextView txtID;
    public TextView txtEcg1;
    public TextView txtHeading;
    public Button btn_create;
    public TextView selectEcgTxt;
    public int selectedTextColor;
    public SessionManagement session;
    public int normalTextColor;
    public int dialogHeight;
    public int dialogWidth;
    public File pdfFile;
    public TextView openListText;
    public HashMap<String, ModelTimePdf> pdfTimeMap;
    public HashMap<String, ModelTimePdf> timePdfMap;
    public TextView backgroundTextView;
    public ModelTimePdf currentTimePdf;
    public Paint blackText;
    public ArrayList<ModelTimePdf> timePdfList;
    public ArrayList<ModelTimePdf> nibpTimePdfList;
    public String[] kLabels;
    public InputStream inputStreamK;
    public ArrayList<ModelTimePdf> allTimePdfList;
    public Spinner mSpinner;
    public Paint footerPaint;
    public Spinner endDateSpinner;
    public Spinner endTimeSpinner;
    public Spinner pSpinner;
    public ArrayAdapter<String> qAdapter;
    public ArrayAdapter<String> dateAdapter;
    public byte[] baytes;
    public ImageView img_task_done;
    public int bytesRead;
    public Spinner spin_sweep;
    public Spinner spin_ecg;
    public Spinner spin_amplitude;
    public TextView selecteText;
    public TextView txt_trend_out;
    public TextView txMemSpMb;
    public TextView txtHourDataEcg;
    public Dialog alarmDialog;
    public TextView txMemSpGb;
    public TextView nibp_trend;
    public final int[][] ecgGrid;
    public final String trendFileName;
    public final String trendFolderName;
    public final String loggerFileName;
    public final String timeRecordFileName;
    public final String pdfRecordFileName;
    public final boolean showGrid;
    public final TreeMap<String, Integer> dateIndexMap;
    public final double sampleInterval;
    public final int pageMargin;
    public final int lineHeight;
    public final byte[] packetBuffer;
    public final boolean showLeadLabels;
    public final int[][] trendGrid;
    public final int[][] nibpGrid;
    public final RectF[] leadRects;
    public final String csvFileName;
    public final String privateFolderName;
    public final String progressDialogTag;
    public final String progressFileName;
    public final boolean showFooter;
    public final int headerHeight;
    public final String previewLabel;
    public final ArrayList<ModelEcgItemsPdf> ecgArray;
    public final ArrayList<ModelEcgItemsPdf> sweepSpeedArray;
    public final ArrayList<ModelEcgItemsPdf> ecgArrayAmplitude;
    public boolean dirty;
    public boolean pdfReady;
    public ArrayList<ModelPdf> pdfModels;
    public ArrayList<ModelPdf> exportList;
    public double timeScale;
    public boolean isCheckClick;
    public Canvas pageCanvas;
    public int pageNumber;
    public int versionTextWidth;
    public int bufferCount;
    public int initialBufferCount;
    public int insertedIndexPos;
    public boolean allSelected;
    public int nibpHead;
    public int nibpTail;
    public int nibpCheckSum;
    public int nibpStatus;
    public int nibpId;
    public int nibpHours;
    public int nibpMinutes;
    public int nibpDay;
    public int nibpMonth;
    public int nibpYear;
    public int nibpSeconds;
    public int nibpDataLength;
    public String date;
    public String time;
    public boolean isTaskExecuted;
    public boolean trendsSelected;
    public boolean displayEcg;
    public boolean isEcgPdf;
    public String allStartDate;
    public String firstDate;
    public String allStartTime;
    public String firstTime;
    public boolean exporting;
    public boolean printing;
    public boolean hasNibpSamples;
    public boolean isOpen;
    public boolean isClosed;
    public boolean isHighlighted;
    public boolean cancelled;
    public int bytesAvailable;

    // Builds the PDF export dialog, reads the stored NIBP records and wires the dialog's controls.
    @SuppressLint("ResourceAsColor")
    public final void showPdfDialog(final Context mainActivity){
        // The size is applied after setContentView, using the dialogWidth and dialogHeight fields.
        alarmDialog = new Dialog(this, R.style.custom_dialog);
        alarmDialog.setContentView(R.layout.pdf_converter);
        alarmDialog.setTitle("Create Pdf");
        alarmDialog.setCancelable(true);
        alarmDialog.getWindow().setLayout(dialogWidth,dialogHeight);

        // The start and end date and time spinners are fetched here, but these adapters are
        // created empty and are not attached to them.
        mSpinner = alarmDialog.findViewById(R.id.spnStTm);
        endDateSpinner = alarmDialog.findViewById(R.id.spnEnDt);
        endTimeSpinner = alarmDialog.findViewById(R.id.spnStTmEn);
        pSpinner = alarmDialog.findViewById(R.id.spnStDtEnd);

        dateAdapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item);
        // Drop down layout style - list view with radio button
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        qAdapter = new ArrayAdapter<String>(mainActivity, android.R.layout.simple_spinner_item);
        // Drop down layout style - list view with radio button
        qAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        session = SessionManagement.getInstance();

        // These collections are rebuilt each time the dialog opens, so records decoded on an
        // earlier opening are discarded.
        pdfTimeMap       = new HashMap<String, ModelTimePdf>();
        timePdfMap       = new HashMap<String, ModelTimePdf>();

        kLabels          = new String[100];
        currentTimePdf   = new ModelTimePdf();

        timePdfList       = new ArrayList<>();
        nibpTimePdfList   = new ArrayList<>();
        allTimePdfList    = new ArrayList<>();

                try
                {
                    File file = new File((AppCons.trendPath + "/nbp.dat").trim());
                    inputStreamK  = new FileInputStream(new File(file.getAbsolutePath()));
                    // available() sets the buffer size, and bytesRead keeps the count the single
                    // read call actually delivered.
                    baytes = new byte[inputStreamK.available()];
                    bytesAvailable = baytes.length;
                    bytesRead = inputStreamK.read(baytes, 0, baytes.length);
                    nibpDataLength = baytes.length;
                    // Integer division drops any trailing partial packet. For example, a 100-byte
                    // file with a 32-byte packet size gives 3 records, and the last 4 bytes are
                    // never decoded.
                    bufferCount = bytesAvailable / AppCons.NIBP_PDF_PACKET_SIZE;
                }

                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                initialBufferCount = bufferCount;
                for(int i =0; i < bufferCount; i++)
                {

                    for (int j = 0; j < AppCons.NIBP_PDF_PACKET_SIZE ; j++)
                    {

                    }

                    byte[] buffnibpsmry = AppVars.buffnibpsmry;

                    // Java bytes are signed, so each byte is masked with 0xFF before shifting;
                    // without the mask 0xE8 would become -24 and set every high bit when ORed.
                    // Bytes 1 and 2 form a big-endian value, e.g. 0x01, 0x2C gives 256 + 44 = 300.
                    nibpHead = (buffnibpsmry[1] & 0xFF);
                    nibpHead <<= 8;
                    nibpHead = (nibpHead | (buffnibpsmry[2] & 0xFF));

                    nibpTail = (buffnibpsmry[3] & 0xFF);
                    nibpTail <<= 8;
                    nibpTail = (nibpTail | (buffnibpsmry[4] & 0xFF));

                    nibpCheckSum = (buffnibpsmry[5] & 0xFF);

                    nibpId = (buffnibpsmry[6] & 0xFF);
                    nibpHours = (buffnibpsmry[9] & 0xFF);
                    nibpMinutes = (buffnibpsmry[10] & 0xFF);

                    // Day is read from index 14 and month from index 13, the reverse of their
                    // order in the date string. The year is big-endian across indexes 11 and 12,
                    // e.g. 0x07, 0xE8 gives 7 * 256 + 232 = 2024. The buffer must hold at least 15
                    // bytes, because index 14 is the highest one read.
                    nibpDay = (buffnibpsmry[14] & 0xFF);
                    nibpMonth = (buffnibpsmry[13] & 0xFF);
                    nibpYear = (buffnibpsmry[11] & 0xFF);
                    nibpYear <<= 8;
                    nibpYear = (nibpYear | (buffnibpsmry[12] & 0xFF));

                    nibpSeconds = (buffnibpsmry[8] & 0xFF);
                    nibpStatus = (buffnibpsmry[7] & 0xFF);

                    if(i ==0)
                    {
                        firstDate = (nibpDay)+"/"+(nibpMonth)+"/"+(nibpYear);
                        firstTime = (nibpHours)+":"+(nibpMinutes);
                    }

                    // bufferCount is never changed inside the loop, so this comparison holds on
                    // every pass, and allStartDate and allStartTime follow the record being
                    // decoded.
                    if(initialBufferCount == bufferCount)
                    {
                        allStartDate = (nibpDay)+"/"+(nibpMonth)+"/"+(nibpYear);
                        allStartTime = (nibpHours)+":"+(nibpMinutes);
                    }
                    // Fields are not zero-padded, so 5 March 2024 at 9:07 becomes "5/3/2024" and
                    // "9:7". Seconds are left out of the key, so two records in the same minute
                    // share a time key and the later one replaces the earlier in pdfTimeMap.
                    // timePdfMap keeps only the last record for each day.
                    date = (nibpDay)+"/"+(nibpMonth)+"/"+(nibpYear);
                    time = (nibpHours)+":"+(nibpMinutes);

                    currentTimePdf = new ModelTimePdf();
                    currentTimePdf.setAllDate(date);
                    currentTimePdf.setAllTime(time);
                    // Every entry stores the total record count, not its own position.
                    currentTimePdf.setSamples(bufferCount);
                    // The end fields receive the first record's date and time, and the start
                    // fields receive the allStart values set in this pass.
                    currentTimePdf.setTimeEn(firstTime);
                    currentTimePdf.setTimeSt(allStartTime);
                    currentTimePdf.setDateEn(firstDate);
                    currentTimePdf.setDateSt(allStartDate);
                    pdfTimeMap.put(time,currentTimePdf);
                    timePdfMap.put(date,currentTimePdf);
                }

        final RelativeLayout mRelativeLayout = (RelativeLayout) alarmDialog.findViewById(R.id.linear_pdf_main);
        spin_sweep    = alarmDialog.findViewById(R.id.spin_sweep_speed_pdf);
        spin_ecg      = alarmDialog.findViewById(R.id.spin_ecg_value_pdf);
        spin_amplitude= alarmDialog.findViewById(R.id.spin_amplitude_pdf);
        btn_create    = alarmDialog.findViewById(R.id.create);
        Button btn_update = alarmDialog.findViewById(R.id.btn_pdf_update);
        Button btn_cancel = alarmDialog.findViewById(R.id.btn_pdf_cancel);
        final LinearLayout linearLayout = alarmDialog.findViewById(R.id.ecg_linear_layout);
        final LinearLayout linearExpand = alarmDialog.findViewById(R.id.linear_expand_main);
        openListText = (TextView) alarmDialog.findViewById(R.id.txt_open_list);
        selecteText = (TextView) alarmDialog.findViewById(R.id.txt_task_done);
        txt_trend_out = (TextView) alarmDialog.findViewById(R.id.trend_output_pdf);
        nibp_trend = (TextView) alarmDialog.findViewById(R.id.nibp_trend_pdf);
        img_task_done = (ImageView) alarmDialog.findViewById(R.id.img_taskdone);
        txtpatname    = (TextView) alarmDialog.findViewById(R.id.txt_patient_name);
        selectEcgTxt = (TextView) alarmDialog.findViewById(R.id.text_select_ecg);
        txtID         = (TextView) alarmDialog.findViewById(R.id.txt_id_pt);
        txtEcg1      = (TextView) alarmDialog.findViewById(R.id.txt_ecg_pdf);
        txtHeading   = (TextView) alarmDialog.findViewById(R.id.txt_heading);
        txtHourDataEcg = (TextView) alarmDialog.findViewById(R.id.in_hour_data_ecg);
        final LinearLayout linearHour = (LinearLayout) alarmDialog.findViewById(R.id.hour_main);
        final LinearLayout nibpLinearLayout = (LinearLayout) alarmDialog.findViewById(R.id.nibp_main_view);
        final LinearLayout checkNibpLayout = (LinearLayout) alarmDialog.findViewById(R.id.checkNibp_main);
        txMemSpMb = (TextView) alarmDialog.findViewById(R.id.txMemSpMb);
        txMemSpGb = (TextView) alarmDialog.findViewById(R.id.txMemSpGb);



        txMemSpMb.setVisibility(View.GONE);
        txMemSpGb.setVisibility(View.GONE);

        ImageView img_arrow = (ImageView) alarmDialog.findViewById(R.id.img_arrow_expand);
        ImageView img_trendArrow = (ImageView) alarmDialog.findViewById(R.id.img_arrow_trend_expand);
        ImageView img_trend_arrow = (ImageView) alarmDialog.findViewById(R.id.img_arrow_nibp_trend_expand);

        linearLayout.setVisibility(View.GONE);
        btn_update.setVisibility(View.GONE);

        SpinnerEcgAdapter spinnerEcg = new SpinnerEcgAdapter(mainActivity, R.layout.spin_age,ecgArray);
        spin_ecg.setAdapter(spinnerEcg);
        spin_ecg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String txtEcg =((TextView)view.findViewById(R.id.txt_age)).getText().toString().trim();
                Trends.getSession(Trends.this).setWavePosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        SpinnerStecgAmplitud spinnerStecgAmplitude = new SpinnerStecgAmplitud(mainActivity, R.layout.spin_age, ecgArrayAmplitude);
        spin_amplitude.setAdapter(spinnerStecgAmplitude);
        spin_amplitude.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String scledata =((TextView)view.findViewById(R.id.txt_age)).getText().toString().trim();
                // The amplitude setting stores both the label text and its position.
                Trends.getSession(Trends.this).setEcgAmplitude( scledata, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SpinnerSweepSpeed spinnerSweepSpeed = new SpinnerSweepSpeed(mainActivity, R.layout.spin_age, sweepSpeedArray);
        spin_sweep.setAdapter(spinnerSweepSpeed);
        spin_sweep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final String scledata =((TextView)view.findViewById(R.id.txt_age)).getText().toString().trim();
                Trends.getSession(Trends.this).setSeedPos(position);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Spinner reports setSelection through onItemSelected after layout. Opening the dialog
        // therefore writes position 1 back into the session for the wave, amplitude and sweep
        // settings.
        spin_sweep.setSelection(1);
        spin_sweep.setSelected(false);
        spin_amplitude.setSelection(1);
        spin_ecg.setSelection(1);

        // With AppVars.checkClick set, positionGet picks the patient record and must be a valid
        // index into pdfModels. Otherwise the most recently added record is used.
        if(pdfModels.size() != 0)
        {
            if(!AppVars.checkClick)
            {
                insertedIndexPos = pdfModels.size() - 1;
                txtpatname.setText("Patient Name: " + pdfModels.get(insertedIndexPos).getpName());
                txtID.setText("Patient ID: " + pdfModels.get(insertedIndexPos).getPtId());
            }

            else
            {
                insertedIndexPos = AppVars.positionGet;
                txtpatname.setText("Patient Name: " + pdfModels.get(AppVars.positionGet).getpName());
                txtID.setText("Patient ID: " + pdfModels.get(AppVars.positionGet).getPtId());
            }

        }

        else
        {
            txtpatname.setText("Patient Name: " + "Insert Patient Name");
            txtID.setText("Patient ID: " +  "Insert Patient ID");
        }

        CheckBox chkNibpSummary  = (CheckBox) alarmDialog.findViewById(R.id.chk_nibpSmmry);
        CheckBox chkCurrentPage = (CheckBox) alarmDialog.findViewById(R.id.chk_currnet_page);
        final CheckBox chkWholeTime = (CheckBox) alarmDialog.findViewById(R.id.chk_whole_trend);
        final CheckBox chkOneHour = (CheckBox) alarmDialog.findViewById(R.id.chk_1hour);
        final CheckBox chkTwoHour = (CheckBox) alarmDialog.findViewById(R.id.chk_2hour);
        final CheckBox chk_3hour = (CheckBox) alarmDialog.findViewById(R.id.chk_3hour);
        final CheckBox chk_4hour = (CheckBox) alarmDialog.findViewById(R.id.chk_4hour);

        final CheckBox chkPortrait = (CheckBox) alarmDialog.findViewById(R.id.chk_protrait);
        final  CheckBox chkLandSc = (CheckBox) alarmDialog.findViewById(R.id.chk_lanscape);
        final CheckBox chkSixHour = (CheckBox) alarmDialog.findViewById(R.id.chk_6hour);
        final CheckBox chkEightHour = (CheckBox) alarmDialog.findViewById(R.id.chk_8hour);

        btn_update.setVisibility(View.VISIBLE);

        // The listeners are not attached yet, so these initial checks trigger no callbacks. That
        // is why TrendSetTime is set to 1 by hand just below.
        chkPortrait.setChecked(true);
        chkWholeTime.setChecked(true);
        chkOneHour.setChecked(true);
        chkEightHour.setEnabled(false);
        chkSixHour.setEnabled(false);

        if(chkOneHour.isChecked() && chkWholeTime.isChecked()){
            AppVars.TrendSetTime = 1.0;
        }

        chkNibpSummary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppVars.isNibpSmmry = isChecked;
            }
        });


        // Portrait and landscape act as a pair. Unchecking the other box calls its listener with
        // false, which does nothing. Re-checking a box that is already checked raises no callback,
        // so the handlers do not recurse.
        CompoundButton.OnCheckedChangeListener  checkedChangeListener= new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ( isChecked ) {
                    dirty = false;
                    Trends.getSession(Trends.this).setPortraitMode(true);
                    Trends.getSession(Trends.this).setLandScapeMode(false);
                    AppVars.PrintMode = "Portrait";
                    chkPortrait.setChecked(true);
                    chkLandSc.setChecked( false );
                    chkEightHour.setEnabled(false);
                    chkSixHour.setEnabled(false);
                    AppVars.pdfMod = 0;
                }

            }
        };
        chkPortrait.setOnCheckedChangeListener(checkedChangeListener);

        CompoundButton.OnCheckedChangeListener  checkedChangeListenerChk= new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ( isChecked )
                {
                    // dirty marks landscape. The whole-time handler reads it to decide whether the
                    // 6- and 8-hour options may be enabled, and those options exist only in
                    // landscape.
                    dirty = true;
                    Trends.getSession(Trends.this).setPortraitMode(false);
                    Trends.getSession(Trends.this).setLandScapeMode(true);
                    AppVars.PrintMode = "Landscape";
                    chkLandSc.setChecked(true);
                    chkPortrait.setChecked(false);
                    chkEightHour.setEnabled(true);
                    chkSixHour.setEnabled(true);
                    AppVars.pdfMod = 1;

                }

            }

        };


        chkLandSc.setOnCheckedChangeListener(checkedChangeListenerChk);


        // Current page fixes the range at 0.5 and disables every hour option. Unchecking
        // whole-time here calls its listener with false, which is ignored.
        CompoundButton.OnCheckedChangeListener  checkedChangeListenerCurrentpage= new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chkCurrentPage.setChecked(true);
                    chkWholeTime.setChecked(false);
                    pdfReady = false;
                    AppVars.TrendSetTime  = 0.5;
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);

                    chkOneHour.setEnabled(false);
                    chkTwoHour.setEnabled(false);
                    chk_3hour.setEnabled(false);
                    chk_4hour.setEnabled(false);
                    chkEightHour.setEnabled(false);
                    chkSixHour.setEnabled(false);

                    chkEightHour.setEnabled(false);
                    chkSixHour.setEnabled(false);
                    AppVars.currentPage = true;
                }
            }
        };


        chkCurrentPage.setOnCheckedChangeListener(checkedChangeListenerCurrentpage);



        // The hour boxes behave like radio buttons. Unchecking the others calls their listeners
        // with false, which does nothing, so TrendSetTime always ends up as the hours of the box
        // just checked.
        chkSixHour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(true);
                    AppVars.TrendSetTime = 6;
                }
            }
        });

        chkEightHour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(true);
                    chkSixHour.setChecked(false);
                    AppVars.TrendSetTime = 8;
                }
            }
        });

        chkOneHour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    chkOneHour.setChecked(true);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);
                    AppVars.TrendSetTime = 1;


                }
            }
        });

        // chkOneHour.setChecked(true) in either branch runs the one-hour listener, which sets
        // TrendSetTime to 1 and unchecks the others.
        chkWholeTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    if (Trends.isConverterRequested(Trends.this))
                    {

                        chkWholeTime.setChecked(true);
                        chkCurrentPage.setChecked(false);
                        chkOneHour.setEnabled(true);
                        chkOneHour.setChecked(true);
                        pdfReady = true;
                        chkTwoHour.setEnabled(true);
                        chk_3hour.setEnabled(true);
                        chk_4hour.setEnabled(true);
                        chkSixHour.setEnabled(true);
                        chkEightHour.setEnabled(true);
                    } else {
                        chkWholeTime.setChecked(true);
                        chkCurrentPage.setChecked(false);
                        chkOneHour.setChecked(true);
                        pdfReady = true;
                        if (dirty == true) {
                            chkEightHour.setEnabled(true);
                            chkSixHour.setEnabled(true);
                        } else
                        {
                            chkEightHour.setEnabled(false);
                            chkSixHour.setEnabled(false);
                        }

                        // When leaving current-page mode, every hour box is unchecked again right
                        // after one hour was checked. TrendSetTime keeps the 1 written by the
                        // one-hour listener.
                        if (AppVars.currentPage) {
                            chkOneHour.setChecked(false);
                            chkTwoHour.setChecked(false);
                            chk_3hour.setChecked(false);
                            chk_4hour.setChecked(false);
                            chkEightHour.setChecked(false);
                            chkSixHour.setChecked(false);
                        }
                        chkOneHour.setEnabled(true);
                        chkTwoHour.setEnabled(true);
                        chk_3hour.setEnabled(true);
                        chk_4hour.setEnabled(true);
                        // This is cleared only after the check above, which reads the previous
                        // current-page state.
                        AppVars.currentPage = false;
                    }
            }
        }
    });

        CompoundButton.OnCheckedChangeListener   checkedChangeListenerTwoHour = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(true);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);
                    AppVars.TrendSetTime = 2;

                }
            }
        };

        chkTwoHour.setOnCheckedChangeListener(checkedChangeListenerTwoHour);

        CompoundButton.OnCheckedChangeListener  checkedChangeListenerThreeHour = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(true);
                    chk_4hour.setChecked(false);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);
                    AppVars.TrendSetTime = 3;

                }
            }
        };

        chk_3hour.setOnCheckedChangeListener(checkedChangeListenerThreeHour);

        CompoundButton.OnCheckedChangeListener  checkedChangeListenerFourHour= new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    chkOneHour.setChecked(false);
                    chkTwoHour.setChecked(false);
                    chk_3hour.setChecked(false);
                    chk_4hour.setChecked(true);
                    chkEightHour.setChecked(false);
                    chkSixHour.setChecked(false);
                    AppVars.TrendSetTime = 4;

                }
            }
        };

        chk_4hour.setOnCheckedChangeListener(checkedChangeListenerFourHour);

        final CheckBox chk_box_l1   = (CheckBox) alarmDialog.findViewById(R.id.chk_box_l1);
        final CheckBox chk_box_l2   = (CheckBox) alarmDialog.findViewById(R.id.chk_box_l2);
        final CheckBox chk_box_l3   = (CheckBox) alarmDialog.findViewById(R.id.chk_box_l3);
        final CheckBox chk_box_aVf  = (CheckBox) alarmDialog.findViewById(R.id.chk_box_avf);
        final  CheckBox chk_box_aVr = (CheckBox) alarmDialog.findViewById(R.id.chk_box_avr);
        final CheckBox  chk_box_aVl = (CheckBox) alarmDialog.findViewById(R.id.chk_box_avl);
        final CheckBox  chk_box_chest   = (CheckBox) alarmDialog.findViewById(R.id.chk_box_chest);

        selectEcgTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // allSelected chooses the direction of the toggle. Changing each box also runs its
                // own listener, which sets the same flag a second time.
                if (allSelected) {
                    allSelected = false;
                    Trends.setExporting(Trends.this, false);
                    Trends.setPrinting(Trends.this, false);
                    Trends.setSaving(Trends.this, false);
                    allSelected = false;
                    Trends.setUploading(Trends.this, false);
                    Trends.setPdfSaved(Trends.this, false);
                    Trends.setSharing(Trends.this, false);
                    Trends.setCancelled(Trends.this, false);

                    selectEcgTxt.setText("Select all");

                    chk_box_l1.setChecked(false);
                    chk_box_l2.setChecked(false);
                    chk_box_l3.setChecked(false);
                    chk_box_aVf.setChecked(false);
                    chk_box_aVr.setChecked(false);
                    chk_box_aVl.setChecked(false);
                    chk_box_chest.setChecked(false);

                }



                else {
                    allSelected = true;
                    Trends.setExporting(Trends.this, true);
                    Trends.setPrinting(Trends.this, true);
                    Trends.setSaving(Trends.this, true);
                    allSelected = true;
                    Trends.setUploading(Trends.this, true);
                    Trends.setPdfSaved(Trends.this, true);
                    Trends.setSharing(Trends.this, true);
                    Trends.setCancelled(Trends.this, true);

                    selectEcgTxt.setText("Deselect all");
                    chk_box_chest.setChecked(true);
                    chk_box_l1.setChecked(true);
                    chk_box_l2.setChecked(true);
                    chk_box_l3.setChecked(true);
                    chk_box_aVf.setChecked(true);
                    chk_box_aVr.setChecked(true);
                    chk_box_aVl.setChecked(true);
                }
            }
            });

        // The lead boxes are checked before their listeners are attached, so the matching flags
        // are set directly below instead of through the setters.
        chk_box_l1.setChecked(true);
        chk_box_l2.setChecked(true);
        chk_box_l3.setChecked(true);
        chk_box_aVf.setChecked(true);
        chk_box_aVr.setChecked(true);
        chk_box_aVl.setChecked(true);
        chk_box_chest.setChecked(true);

        allSelected = true;
        exporting = true;
        printing = true;
        hasNibpSamples = true;
        allSelected = true;
        isHighlighted = true;
        isClosed = true;
        isOpen = true;
        cancelled = true;

        chk_box_l1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    chk_box_l1.setChecked(true);
                    Trends.setExporting(Trends.this, true);

                }
                else
                {
                    Trends.setExporting(Trends.this, false);

                }
            }
        });

        chk_box_l2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    chk_box_l2.setChecked(true);
                    Trends.setPrinting(Trends.this, true);

                }
                else {
                    Trends.setPrinting(Trends.this, false);

                }
            }
        });

        chk_box_l3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    chk_box_l3.setChecked(true);
                    Trends.setSaving(Trends.this, true);

                }
                else {
                    Trends.setSaving(Trends.this, false);

                }
            }
        });

        chk_box_chest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    chk_box_chest.setChecked(true);
                    Trends.setCancelled(Trends.this, true);

                }
                else {
                    Trends.setCancelled(Trends.this, false);

                }

            }
        });

        chk_box_aVr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Trends.setSharing(Trends.this, true);
                    chk_box_aVr.setChecked(true);

                }
                else {
                    Trends.setSharing(Trends.this, false);

                }
            }
        });

        chk_box_aVf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Trends.setUploading(Trends.this, true);
                    chk_box_aVf.setChecked(true);

                }
                else {
                    Trends.setUploading(Trends.this, false);

                }


            }
        });

        // A CompoundButton keeps only the last listener it was given, so this one replaces the aVR
        // listener set above. Both set the same flag.
        chk_box_aVr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    Trends.setSharing(Trends.this, true);
                    chk_box_aVr.setChecked(true);

                }
                else {
                    Trends.setSharing(Trends.this, false);

                }
            }
        });
        chk_box_aVl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    Trends.setPdfSaved(Trends.this, true);
                    chk_box_aVl.setChecked(true);

                }
                else {
                    Trends.setPdfSaved(Trends.this, false);

                }
            }
        });




        if(!session.getCheckClickOnEcg() && !session.getCheckClickOnTrends())
        {
            linearExpand.setVisibility(View.GONE);
        }




        if(session.getCheckClickOnEcg()){
            isCheckClick = false;
            session.isCheckClickOnTrends(false);
            linearExpand.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            isEcgPdf = true;
            btn_update.setVisibility(View.VISIBLE);
            img_arrow.setImageResource(R.drawable.ic_default_down_arrow);
            txtHeading.setText("ECG in Pdf File");
            txt_trend_out.setTextColor(normalTextColor);
            txtEcg1.setTextColor(selectedTextColor);
            chkPortrait.setVisibility(View.GONE);
            chkPortrait.setEnabled(false);
            chkLandSc.setChecked(true);
            chkLandSc.setEnabled(true);
            chkWholeTime.setChecked(false);
            chkCurrentPage.setChecked(true);
            if(chkCurrentPage.isChecked())
            {
                AppVars.currentPage = true;
            }
            displayEcg = true;
            img_trendArrow.setImageResource(R.drawable.ic_default_arrow);
        } else {
            session.isCheckClickOnEcg(false);
            isEcgPdf = false;
            if(session.getPortraitMode()){
                chkPortrait.setChecked(true);
                chkLandSc.setChecked(false);
            } else  if(session.getLandScapMode()){
                chkLandSc.setChecked(true);
                chkPortrait.setChecked(false);
            }
        }


        // Trends is made the active output just before it is tested. This overrides the panel
        // layout chosen by the ECG branch above.
        session.isCheckClickOnTrends(true);
        if(session.getCheckClickOnTrends()){
            session.isCheckClickOnEcg(false);
            chkPortrait.setVisibility(View.VISIBLE);
            linearHour.setVisibility(View.VISIBLE);
            nibpLinearLayout.setVisibility(View.GONE);
            checkNibpLayout.setVisibility(View.GONE);

            if(session.getPortraitMode()){
                chkPortrait.setChecked(true);
                chkPortrait.setEnabled(true);
                chkLandSc.setChecked(false);
            } else  if(session.getLandScapMode()){
                chkLandSc.setChecked(true);
                chkLandSc.setEnabled(true);
                chkPortrait.setChecked(false);
            }
            chkCurrentPage.setText("Current Page");
                chkWholeTime.setChecked(false);
                chkCurrentPage.setChecked(true);
                btn_update.setVisibility(View.VISIBLE);
                linearExpand.setVisibility(View.VISIBLE);
                img_trendArrow.setImageResource(R.drawable.ic_default_down_arrow);
                txtHeading.setText("Trends in Pdf File");
                txt_trend_out.setTextColor(selectedTextColor);
                linearLayout.setVisibility(View.GONE);
                trendsSelected = true;
                isEcgPdf = false;
                txtEcg1.setTextColor(normalTextColor);
                img_arrow.setImageResource(R.drawable.ic_default_arrow);
        } else{

          isCheckClick = false;
            session.isCheckClickOnTrends(false);
          chkWholeTime.setChecked(true);
          txt_trend_out.setTextColor(normalTextColor);
           displayEcg = true;
        }

        txtEcg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Trends.getSession(Trends.this).isCheckClickOnNibpTrends(false);
                    nibpLinearLayout.setVisibility(View.GONE);
                    checkNibpLayout.setVisibility(View.GONE);
                    Trends.getSession(Trends.this).isCheckClickOnEcg(true);
                    Trends.getSession(Trends.this).isCheckClickOnTrends(false);
                    linearExpand.setVisibility(View.VISIBLE);
                    linearHour.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                    chkOneHour.setChecked(true);
                    Trends.setHasData(Trends.this, false);
                    Trends.setScanning(Trends.this, true);
                    btn_update.setVisibility(View.VISIBLE);
                    img_arrow.setImageResource(R.drawable.ic_default_down_arrow);
                    txtHeading.setText("ECG in Pdf File");
                    Trends.getQrsText(Trends.this).setTextColor(Trends.getDataCount(Trends.this));
                    txtEcg1.setTextColor(Trends.getGridColumns(Trends.this));
                    chkPortrait.setVisibility(View.GONE);
                    chkPortrait.setEnabled(false);
                    chkLandSc.setChecked(true);
                    chkLandSc.setEnabled(true);
                    // Whole-time is checked first and current page last. The current-page listener
                    // unchecks whole-time and disables the hour boxes, so the block below runs
                    // only if whole-time is still checked.
                    chkWholeTime.setChecked(true);
                    chkCurrentPage.setChecked(true);
                if(chkCurrentPage.isChecked())
                {
                    AppVars.currentPage = true;
                }

                if(chkWholeTime.isChecked())
                {
                    chkOneHour.setChecked(true);
                    chkOneHour.setEnabled(true);
                    chkTwoHour.setEnabled(true);
                    chk_3hour.setEnabled(true);
                    chk_4hour.setEnabled(true);
                    chkSixHour.setEnabled(true);
                    chkEightHour.setEnabled(true);
                }

                    Trends.setSelectionActive(Trends.this, true);
                    img_trendArrow.setImageResource(R.drawable.ic_default_arrow);
            }
        });

        nibp_trend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isCheckClick = true;

                Trends.getSession(Trends.this).isCheckClickOnTrends(false);
                Trends.getSession(Trends.this).isCheckClickOnEcg(false);
                Trends.getSession(Trends.this).isCheckClickOnNibpTrends(true);

                nibpLinearLayout.setVisibility(View.VISIBLE);
                linearHour.setVisibility(View.GONE);
                checkNibpLayout.setVisibility(View.VISIBLE);


                btn_update.setVisibility(View.VISIBLE);
                linearExpand.setVisibility(View.VISIBLE);
                img_trendArrow.setImageResource(R.drawable.ic_default_down_arrow);
                txtHeading.setText("Nibp Trend Pdf");
                Trends.getQrsText(Trends.this).setTextColor(Trends.getDataCount(Trends.this));
                Trends.getStText(Trends.this).setTextColor(Trends.getGridColumns(Trends.this));
            }
        });

        txt_trend_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCheckClick = false;

                Trends.getSession(Trends.this).isCheckClickOnNibpTrends(false);
                Trends.getSession(Trends.this).isCheckClickOnTrends(true);
                Trends.getSession(Trends.this).isCheckClickOnEcg(false);
                Trends.setSelectionActive(Trends.this, false);
                nibpLinearLayout.setVisibility(View.GONE);
                checkNibpLayout.setVisibility(View.GONE);

                chkCurrentPage.setText("Current Page");
                linearHour.setVisibility(View.VISIBLE);
                chkPortrait.setVisibility(View.VISIBLE);
                chkWholeTime.setEnabled(true);
                chkCurrentPage.setEnabled(true);
                chkWholeTime.setChecked(false);
                chkCurrentPage.setChecked(true);
                if(Trends.getSession(Trends.this).getPortraitMode()){
                    chkPortrait.setChecked(true);
                    chkPortrait.setEnabled(true);
                }
                else if(Trends.getSession(Trends.this).getLandScapMode()){
                    chkLandSc.setChecked(true);
                    chkLandSc.setEnabled(true);
                }

                btn_update.setVisibility(View.VISIBLE);
                linearExpand.setVisibility(View.VISIBLE);
                img_trendArrow.setImageResource(R.drawable.ic_default_down_arrow);
                txtHeading.setText("Trends in Pdf File");
                Trends.getQrsText(Trends.this).setTextColor(Trends.getGridColumns(Trends.this));
                linearLayout.setVisibility(View.GONE);
                Trends.setHasData(Trends.this, true);
                Trends.setScanning(Trends.this, false);
                txtEcg1.setTextColor(Trends.getDataCount(Trends.this));
                img_arrow.setImageResource(R.drawable.ic_default_arrow);
            }
        });

        // This brings AppVars.currentPage in line with the checkbox state the dialog opens with.
        if(chkWholeTime.isChecked())
        {
            AppVars.currentPage = false;
        }
        else
        {
            if(chkCurrentPage.isChecked())
            {
                AppVars.currentPage = true;
            }
        }


        openListText  = (TextView) alarmDialog.findViewById(R.id.txt_open_list);
        openListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PDF list opens only while the alert dialog is not showing.
                if(!Trends.getAlertDialog(Trends.this).isShowing()){
                    morePdfList();
                        if(Trends.getAccessDialog(Trends.this).isShowing()){
                            Trends.getAccessDialog(Trends.this).dismiss();
                        }
                }
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // exportList must be non-empty, and pdfFile must point at the generated file,
                // before a viewer is launched.
                if(exportList.size() != 0)
                {
                        if(Build.VERSION.SDK_INT <= 19)
                        {
                            File file = new File(pdfFile.getAbsolutePath());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            Intent intent2 = Intent.createChooser(intent, "Open File");
                            try {
                              if(Trends.getAccessDialog(Trends.this).isShowing()){
                                  Trends.getAccessDialog(Trends.this).dismiss();
                              }

                              Trends.getSession(Trends.this).isCheckClickOnEcg(false);
                              Trends.getSession(Trends.this).isCheckClickOnTrends(false);

                              startActivity(intent2);
                            }
                            catch (ActivityNotFoundException e) {

                            }
                        }
                        else
                        {
                            // The authority string must match the FileProvider authority declared
                            // for the app, or getUriForFile throws IllegalArgumentException.
                            Uri uri = FileProvider.getUriForFile(mainActivity,
                                    "syvitor.tele_patient",
                                    pdfFile);

                             final Intent intentShareFile = new Intent(Intent.ACTION_VIEW);
                             // This grants the chosen viewer read access to the content Uri for
                             // this intent only.
                             intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                             intentShareFile.setDataAndType(uri,"application/pdf");
                             final Intent intentChooser = Intent.createChooser(intentShareFile, "Open File");
                             // If no app can display PDFs, nothing happens and no message is
                             // shown.
                             if (intentChooser.resolveActivity(mainActivity.getPackageManager()) != null)
                             {
                                 if(Trends.getAccessDialog(Trends.this).isShowing()){
                                     Trends.getAccessDialog(Trends.this).dismiss();
                                 }

                                 startActivity(intentChooser);
                             }
                        }
                }

                else
                    {

                       SnackBarView.snackBarView(btn_create,"Create Pdf First:--");
                    }

            }
        });

        // If a task had finished, opening the dialog hides its progress indicator. If generation
        // is still flagged as running, isTaskExecuted is set so that the next opening clears it.
        if(isTaskExecuted){
            isTaskExecuted = false;
            dismissProgressDialog();
            AppVars.RecobroCheckRunningPdf = false;
            backgroundTextView.setVisibility(View.GONE);
        }

        if(AppVars.RecobroCheckRunningPdf){

            isTaskExecuted = true;
        }

    btn_create.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The checks run in order: storage permission, then patient records, then API level,
            // then a non-null patient ID and name. Below API 19 the click does nothing.
            if(isStoragePermissionGranted())
            {
                if(pdfModels.size() != 0)
                {
                    if(Build.VERSION.SDK_INT >= 19)
                   {
                                 if(Trends.getSession(Trends.this).getPtID() != null && Trends.getSession(Trends.this).getPtName() != null)
                                {

                                    // The ECG, NIBP and trend checks are independent. Each output
                                    // that is not selected shows its own snackbar even when
                                    // another output is being generated.
                                    if(Trends.getSession(Trends.this).getCheckClickOnEcg())
                                    {
                                        /*Ecg Strip Generation*/
                                       AppVars.MaxHeightPdf = 1680;
                                       AppVars.MaxWidthPdf = 2376;
                                       if (Build.VERSION.SDK_INT>=19) {
                                            // Bitmap.createBitmap takes width first, so this page
                                            // is 1680 wide and 2376 tall. At 4 bytes per ARGB_8888
                                            // pixel that is 1680 * 2376 * 4 = 15,966,720 bytes,
                                            // about 15.2 MiB.
                                            Trends.setPdfBitmap(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));
                                            pageCanvas = new Canvas(Trends.getPdfBitmap(Trends.this));
                                            new createEcgNibpDetail().execute();

                                        }

                                    }

                                    else
                                    {
                                       SnackBarView.snackBarView(selectEcgTxt,"Please Select Ecg Pdf Option");
                                    }


                                    /*Nibp Pdf Summry and Trend*/
                                    if(Trends.getSession(Trends.this).getCheckClickOnNibpTrends())
                                    {
                                        pdfModPortraitAndLandscape();

                                        // The NIBP summary is generated only in current-page mode.
                                        // Its bitmap uses the MaxHeightPdf and MaxWidthPdf values
                                        // current after pdfModPortraitAndLandscape has run.
                                        if(AppVars.currentPage) {

                                                Trends.setPreviewBitmap(Trends.this, Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888));
                                                new CreateNibpSmry().execute();
                                        }

                                    }

                                    else
                                    {
                                        SnackBarView.snackBarView(selectEcgTxt,"Please Select Nibp Pdf Option");
                                    }





                                     /*Trend pages*/
                                    if(Trends.getSession(Trends.this).getCheckClickOnTrends())
                                    {
                                        // Page numbering restarts for every trend export.
                                        pageNumber = 0;
                                        // The footer version text is measured once per export,
                                        // with 6 pixels added to its width.
                                        versionTextWidth = (int) footerPaint.measureText(AppVars.APP_PDF_VER)+6 ;

                                            if(AppVars.currentPage) {
                                                pdfModPortraitAndLandscape();
                                                new CreateCurrentPdfFile().execute();

                                            }

                                            else {

                                                pdfModPortraitAndLandscape();
                                                new CreatePdfFile().execute();
                                            }
                                    }

                                    else
                                    {
                                        SnackBarView.snackBarView(selectEcgTxt,"Please Select Trend Pdf Option");
                                    }
                                }
                                 else{
                                     Toast.makeText(mainActivity,"File Not Create Please Enter Patient Detail",Toast.LENGTH_LONG).show();
                                     SnackBarView.snackBarView(btn_create,"File Not Create Please Enter Patient Detail");
                                 }

                    }
                }
                else
                {
                    Toast.makeText(mainActivity,"Patient Detail Not found",Toast.LENGTH_LONG).show();
                    SnackBarView.snackBarView(btn_create,"Patient Detail Empty");

                }
            }
            else
            {
                Toast.makeText(mainActivity,"Insert Patient Detail",Toast.LENGTH_LONG).show();
                SnackBarView.snackBarView(btn_create,"Insert Patient Detail");
            }
        }
    });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    if(Trends.getAccessDialog(Trends.this).isShowing()){
                        Trends.getAccessDialog(Trends.this).dismiss();
                    }
             }
        });

        // With checkClick set, current page is disabled and whole-time stays selectable.
        if(AppVars.checkClick){
            chkCurrentPage.setEnabled(false);
            chkWholeTime.setEnabled(true);
        }

        // The dialog is shown only after every listener and initial state has been set.
        alarmDialog.show();
    }
}
