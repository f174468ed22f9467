package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import syvitor.tele_patient.Adapters.StecgAdapter;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelStEcg;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.MultipartUtility;
import org.json.JSONException;
import org.json.JSONObject;

public class Trends
        extends AppCompatActivity
        implements View.OnClickListener,
        PdfPosition,
        ListScaleCallBack,
        TrendBufferFilled {

    /**
     * Set by the HR/ST checkboxes and by the restore in showHrToStDialog.
     */
    public static String LBL_ST_ACT = "---";
    public static boolean HrToStClickChange = false;
    /**
     * Only "BR", "ETCO2" and "ICO2" select a mode in showCo2SettingsDialog. Any other value, such
     * as the default "---", leaves all three boxes unchecked and writes nothing.
     */
    public static String LBL_Co2 = "---";
    public static String HR_HEAD = "Hr";

    public Paint linePaint;
    public Button co2OkButton;
    public Button co2CloseButton;
    public Button hrStOkButton;
    public CheckBox hrCheckBox;
    public CheckBox stCheckBox;
    public Context context;
    public LinearLayout gridLinearLayout;
    public LinearLayout stLeadLayout;
    public String filePath;
    public ArrayList<ModelStEcg> ecgSamples2;
    public final int[][] leadColors;
    public final String[] leadLabels;
    public final int hrStScaleOffset;
    public final int hrStScaleLimit;
    public final int hrStScaleStep;
    public final int pointWidth;
    public final int pointHeight;
    public final int bufferSizeOverride1;
    public final int bufferSizeOverride2;
    public final int bufferSizeOverride3;
    public final int channelCount;
    public final int sweepX;
    public final int numberHundred;
    public final int addData;
    public final int waveXPosition;
    public final int yAlt;
    public final int downSamplingRange;
    public final int downSamplingLow;
    public final int downSamplingHigh;
    public final int waveYOffset;
    public final int[] leadIndexBuffer;
    public final int[] leadColorCache;
    public final int[] waveY;
    public final int defaultCapnogramIndex;
    public final int lowRangeLimit;
    public final int highRangeLimit;
    public final ArrayList<Integer> selectedLeadIndexes;
    public final String selectedLeadName;
    public final String leadColorName;
    public final String leadUnitName;
    public final String co2Capnogram;
    public final int co2ResponseSeconds;
    public final String cpsCapnogram;
    public final ArrayList<ModelEcgItemsPdf> PDF;
    public double timeInSeconds;
    public float batchSizeMultiplier;
    public double scaleFactor;
    public List<Integer> mChecked;
    public Date currentDate;
    public DateFormat dateFormat;

    // Fetches the remaining pack time for this device from the server
    public class ServerStatusTask extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            setSession(Trends.this, SessionManagement.getInstance());
            this.deviceSerial = getSession(Trends.this).getRecobroSerial();
            super.onPreExecute();
        }

        public String serverResponse = "";
        public String deviceSerial = "";

        @Override
        public String doInBackground(String... params) {
            try {
                MultipartUtility multipart = new MultipartUtility(Trends.getPatientName(Trends.this), "UTF-8");
                multipart.addFormField("device_serial", deviceSerial);
                multipart.addFormField("extra", "extra");
                serverResponse = multipart.finish();
            } catch (IOException e) {
                e.printStackTrace();

                // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a
                // failed request shows no toast. serverResponse stays "", so the parse below
                // throws JSONException.
                cancel(true);
            } catch (NullPointerException e) {
                cancel(true);
            }

            try {
                // If parsing fails, SERVER_STATUS keeps the value from the previous run, and
                // onPostExecute acts on that older status.
                AppVars.SERVER_STATUS = parseStatus(serverResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return serverResponse;
        }

        /**
         * Reads "status" first. Only 1 reads the counters and only 0 reads "msg"; any other value
         * is returned as is. A missing key throws JSONException, and a non-numeric counter throws
         * NumberFormatException, which is not caught here.
         */
        public final int parseStatus(String response) throws JSONException {
            JSONObject obj = new JSONObject(response);
            int status = obj.getInt("status");
            if (status == 1) {
                AppVars.DaysLeft = Integer.parseInt(obj.getString("days_left"));
                AppVars.MinutsLeft = Integer.parseInt(obj.getString("minute_left"));
                AppVars.HourLeft = Integer.parseInt(obj.getString("hour_left"));
                AppVars.SecondLeft = Integer.parseInt(obj.getString("second_left"));
                AppVars.AppValidity = obj.getString("app_validity");
                AppVars.DeviceSerial = obj.getString("device_serial");
            } else if (status == 0) {
                AppVars.SERVER_MSG = obj.getString("msg");

            }
            return status;

        }

        @Override
        public void onPostExecute(String serverResponse) {
            super.onPostExecute(serverResponse);
            if (AppVars.SERVER_STATUS == 1) {
                getSession(Trends.this).setServerTime(AppVars.MinutsLeft, AppVars.HourLeft, AppVars.DaysLeft);

                AppVars.offDaysLeft = getSession(Trends.this).getDaysServer();
                AppVars.offMunutesLeft = getSession(Trends.this).getMinuteServer();
                AppVars.offHourLeft = getSession(Trends.this).getHourServer();

                // With int counters this holds only when DaysLeft is exactly 2. It then prompts
                // when MinutsLeft is a multiple of 300, for example 0 or 300.
                if (AppVars.DaysLeft <= 2 && AppVars.DaysLeft > 1
                        && AppVars.MinutsLeft % 300 == 0 && !getPrintDialog(Trends.this).isShowing()) {

                    callRechargeDialog();

                }
                // When DaysLeft is 0 or less, this block and the next both match at minute values
                // such as 0 or 10. The isShowing check is repeated before each call.
                if (AppVars.DaysLeft <= 1
                        && AppVars.MinutsLeft % 10 == 0 && !getPrintDialog(Trends.this).isShowing()) {

                    callRechargeDialog();

                }
                if (AppVars.DaysLeft <= 0) {
                    if (AppVars.MinutsLeft % 5 == 0) {
                        if (!getPrintDialog(Trends.this).isShowing()) {

                            callRechargeDialog();

                        }

                    }
                    // This is the last stretch: under 1 hour and under 5 minutes, for example
                    // 0:0:4. The expiry texts are written only when the print dialog is not
                    // already showing.
                    if (AppVars.HourLeft < 1 && AppVars.MinutsLeft < 5) {
                        AppVars.isHoursLeft = true;
                        if (!getPrintDialog(Trends.this).isShowing()) {

                            callRechargeDialog();
                            getTimeLeftText(Trends.this).setText(AppVars.DaysLeft + ":" + AppVars.HourLeft + ":" + AppVars.MinutsLeft);

                            getHeartRateText(Trends.this).setText("Pack expired.");
                            getTimeText(Trends.this).setText("Your Remote Monitoring pack has been " +
                                    "expired." +
                                    "Recharge now to resume your services. Otherwise your " +
                                    "Services will be expire in begin shortly");
                        }


                    }

                }

                // currentDate and dateFormat must be set before this task runs. If dateFormat
                // cannot parse "10:00", the ParseException is only logged and the session is not
                // expired.
                if (AppVars.DaysLeft <= 0 && AppVars.HourLeft <= 0) {


                    AppVars.isHoursLeft = true;
                    try {

                        if (currentDate.after(dateFormat.parse("10:00"))) {
                            callSessionExpire();

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }


            } else if (AppVars.SERVER_STATUS == 0) {


                // context must be set, because Toast.makeText needs it.
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();


            } else {
                // Reached for any status other than 0 or 1, including a value kept from an earlier
                // run after a parse failure.
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Opens the CO2 settings dialog and the HR/ST selection dialog
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public int selectedCapno = -1;

        /**
         * The three checkboxes act as one choice: BR, ETCO2 or ICO2 map to BrCo2Mode 0, 1 or 2.
         * Slot 3 of mChecked is set to 5, 6 or 7, and the same mode number is saved in the
         * session.
         */
        public final void showCo2SettingsDialog() {


            setShareDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getShareDialog(Trends.this).setContentView(R.layout.dialog_ibp);
            getShareDialog(Trends.this).setTitle("ETCO2 Settings");
            getShareDialog(Trends.this).setCancelable(true);
            co2OkButton = getShareDialog(Trends.this).findViewById(R.id.btn_scale_dialog_update);
            co2CloseButton = getShareDialog(Trends.this).findViewById(R.id.btn_scale_dialog_cancel);
            CardView cardView = getShareDialog(Trends.this).findViewById(R.id.cardNibp);
            cardView.setVisibility(View.GONE);
            setValueView(Trends.this, (TextView) getShareDialog(Trends.this).findViewById(R.id.tv1));
            setLabelView(Trends.this, (TextView) getShareDialog(Trends.this).findViewById(R.id.tv2));
            setValueViewSlot(Trends.this, (TextView) getShareDialog(Trends.this).findViewById(R.id.tv3));
            getIntervalText(Trends.this).setText("BR");
            getLabelView(Trends.this).setText("ETCO2");
            getValueView(Trends.this).setText("ICO2");


            setSelectAllCheck(Trends.this, (CheckBox) getShareDialog(Trends.this).findViewById(R.id.chk_ibp1));
            setSelectNoneCheck(Trends.this, (CheckBox) getShareDialog(Trends.this).findViewById(R.id.chk_ibp2));
            setGridCheck(Trends.this, (CheckBox) getShareDialog(Trends.this).findViewById(R.id.chk_ibp3));

            // The initial state is applied before the listeners are attached below, so these
            // setChecked calls do not trigger them. mChecked needs at least 4 entries, or set(3,
            // ...) throws.
            if (LBL_Co2.equals("BR")) {
                getSelectAllCheck(Trends.this).setChecked(true);
                getSelectNoneCheck(Trends.this).setChecked(false);
                getGridCheck(Trends.this).setChecked(false);

                textHidden();

                AppVars.BrCo2Mode = 0;
                mChecked.set(3, 5);

                getSession(Trends.this).setCheckBRETCO2(0);

            } else if (LBL_Co2.equals("ETCO2")) {

                AppVars.BrCo2Mode = 1;
                mChecked.set(3, 6);
                getSession(Trends.this).setCheckBRETCO2(1);


                getSelectAllCheck(Trends.this).setChecked(false);
                getSelectNoneCheck(Trends.this).setChecked(true);
                getGridCheck(Trends.this).setChecked(false);


                textVisible();
            } else if (LBL_Co2.equals("ICO2")) {
                mChecked.set(3, 7);


                AppVars.BrCo2Mode = 2;
                getSession(Trends.this).setCheckBRETCO2(2);

                getSelectAllCheck(Trends.this).setChecked(false);
                getSelectNoneCheck(Trends.this).setChecked(false);
                getGridCheck(Trends.this).setChecked(true);

                textVisible();

            }
            // Re-setting the same state does not raise another change callback. Unchecking the
            // other two boxes calls their listeners with false, which do nothing. Unchecking the
            // selected box leaves all three unchecked and keeps the last mode.
            getSelectAllCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    getSelectAllCheck(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        AppVars.BrCo2Mode = 0;
                        mChecked.set(3, 5);


                        getSession(Trends.this).setCheckBRETCO2(0);

                        getSelectNoneCheck(Trends.this).setChecked(false);
                        getGridCheck(Trends.this).setChecked(false);


                    }


                }
            });
            getSelectNoneCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getSelectNoneCheck(Trends.this).setChecked(isChecked);
                    if (isChecked) {
                        AppVars.BrCo2Mode = 1;
                        mChecked.set(3, 6);

                        getSession(Trends.this).setCheckBRETCO2(1);


                        getSelectAllCheck(Trends.this).setChecked(false);
                        getGridCheck(Trends.this).setChecked(false);

                    }


                }
            });
            getGridCheck(Trends.this).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getGridCheck(Trends.this).setChecked(isChecked);

                    if (isChecked) {
                        AppVars.BrCo2Mode = 2;
                        mChecked.set(3, 7);


                        getSession(Trends.this).setCheckBRETCO2(2);


                        getSelectAllCheck(Trends.this).setChecked(false);
                        getSelectNoneCheck(Trends.this).setChecked(false);


                    }

                }
            });
            co2OkButton.setOnClickListener(Trends.this);
            co2CloseButton.setOnClickListener(Trends.this);

            // The title divider id belongs to the framework and has no public constant, so it is
            // looked up by name at runtime.
            int dividerId = getShareDialog(Trends.this).getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = getShareDialog(Trends.this).findViewById(dividerId);
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));

            getShareDialog(Trends.this).show();


        }

        /**
         * Builds a new dialog on every call. The HR and ST checkboxes are mutually exclusive, and
         * the three spinners pick the three ST leads saved in the session.
         */
        public final void showHrToStDialog() {

            setSettingsDialog(Trends.this, new Dialog(context, R.style.custom_dialog));
            getSettingsDialog(Trends.this).setContentView(R.layout.hr_to_st_dialog);
            getSettingsDialog(Trends.this).setTitle("Select Options");
            getSettingsDialog(Trends.this).setCancelable(true);
            hrStOkButton = getSettingsDialog(Trends.this).findViewById(R.id.btn_ok_st_to_hr);
            hrCheckBox = getSettingsDialog(Trends.this).findViewById(R.id.chk_box_hr);
            stCheckBox = getSettingsDialog(Trends.this).findViewById(R.id.chk_box_st);
            stLeadLayout = getSettingsDialog(Trends.this).findViewById(R.id.linear_st);
            ecgSamples2 = new ArrayList<>();
            setSortSpinner(Trends.this, (Spinner) getSettingsDialog(Trends.this).findViewById(R.id.st1_lead));
            setMonthSpinner(Trends.this, (Spinner) getSettingsDialog(Trends.this).findViewById(R.id.st2_lead));
            setYearSpinner(Trends.this, (Spinner) getSettingsDialog(Trends.this).findViewById(R.id.st3_lead));

            // One spinner item per available ST lead
            for (int i = 0; i < AppVars.st_lead1.length; i++) {
                setStats(Trends.this, new ModelStEcg());
                getStats(Trends.this).setStEcgLadName(AppVars.st_lead1[i]);
                ecgSamples2.add(getStats(Trends.this));
            }

            StecgAdapter adapter1 = new StecgAdapter(context, R.layout.stecg_spin, ecgSamples2);
            getSortSpinner(Trends.this).setAdapter(adapter1);
            StecgAdapter adapter2 = new StecgAdapter(context, R.layout.stecg_spin, ecgSamples2);
            getMonthSpinner(Trends.this).setAdapter(adapter2);
            StecgAdapter adapter3 = new StecgAdapter(context, R.layout.stecg_spin, ecgSamples2);
            getYearSpinner(Trends.this).setAdapter(adapter3);

            // Each selection saves both the shown lead text and its position. The position is what
            // setSelection restores below.
            getSortSpinner(Trends.this).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView valueText = view.findViewById(R.id.txt_stecg_value);
                    getSession(Trends.this).setSt1LeadTr(valueText.getText().toString(), position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            getMonthSpinner(Trends.this).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView valueText = view.findViewById(R.id.txt_stecg_value);
                    getSession(Trends.this).setSt2LeadTr(valueText.getText().toString(), position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            getYearSpinner(Trends.this).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView valueText = view.findViewById(R.id.txt_stecg_value);
                    getSession(Trends.this).setSt3LeadTr(valueText.getText().toString(), position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The listeners are already attached, so these selections report back and save the
            // same values again. A saved position must lie within 0 to st_lead1.length - 1.
            getSortSpinner(Trends.this).setSelection(getSession(Trends.this).getSt1LeadPosTr());
            getMonthSpinner(Trends.this).setSelection(getSession(Trends.this).getSt2LeadPosTr());
            getYearSpinner(Trends.this).setSelection(getSession(Trends.this).getSt3LeadPosTr());
            getNameText(Trends.this).setText(getSession(Trends.this).getSt1LeadTr());
            getGenderText(Trends.this).setText(getSession(Trends.this).getSt2LeadTr());
            getDoctorText(Trends.this).setText(getSession(Trends.this).getSt3LeadTr());

            hrStOkButton.setOnClickListener(view -> Trends.this.onClick(view));

            // Checking one box unchecks the other. That box's listener then gets false and does
            // nothing.
            stCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (stCheckBox.isChecked()) {
                            hrCheckBox.setChecked(false);
                        }
                        stLeadLayout.setVisibility(View.VISIBLE);
                        LBL_ST_ACT = "Hr";
                        HR_HEAD = "Hr";
                        AppVars.IsHrToSt = false;
                        applyScaleLabels();
                        getSession(Trends.this).selectHrToSt(HrToStClickChange);
                        getSession(Trends.this).SetHrToSt(LBL_ST_ACT);
                    }
                }
            });
            hrCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (hrCheckBox.isChecked()) {
                            stCheckBox.setChecked(false);
                        }
                        stLeadLayout.setVisibility(View.GONE);
                        LBL_ST_ACT = "ST";
                        HR_HEAD = "ST";
                        AppVars.IsHrToSt = true;
                        applyScaleLabels();
                        getSession(Trends.this).SetHrToSt(LBL_ST_ACT);
                    }
                }
            });

            // The listeners are already attached here. If this setChecked(true) changes a box's
            // state, that box's listener runs and rewrites LBL_ST_ACT, HR_HEAD, IsHrToSt and the
            // saved HR/ST value after the assignments in this branch. A saved value other than
            // "Hr" or "ST" leaves both boxes as the layout defines them.
            if (getSession(Trends.this).getHrToSt().equalsIgnoreCase("Hr")) {
                LBL_ST_ACT = "HR";
                HR_HEAD = "Hr";
                AppVars.IsHrToSt = true;
                stLeadLayout.setVisibility(View.GONE);
                hrCheckBox.setChecked(true);
                stCheckBox.setChecked(false);
            } else if (getSession(Trends.this).getHrToSt().equalsIgnoreCase("ST")) {
                LBL_ST_ACT = "ST";
                HR_HEAD = "ST";
                AppVars.IsHrToSt = false;
                stLeadLayout.setVisibility(View.VISIBLE);
                stCheckBox.setChecked(true);
                hrCheckBox.setChecked(false);
            }

            getSettingsDialog(Trends.this).show();
        }

    }

}
