/*
 * Lets a user who cannot log in request a new OTP, either by device serial number or by registered
 * mobile number, and then opens VerifyOTPActivity. onCreate reads the isDevice extra to show one
 * of two cards, and the reset button opens a dialog whose yes and no buttons route back into the
 * same onClick. Confirming the dialog stores the typed value (the serialNumber field or
 * AppVars.USER_MOB) and starts ResendOTP, which posts a multipart form on a background thread. The
 * response is parsed into shared AppVars fields, and onPostExecute reads AppVars.SERVER_STATUS to
 * choose the next screen or a toast.
 */
package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the reset button and for both dialog buttons, so onClick
 * tells them apart by comparing view references.
 */
public class TroubleLogin extends AppCompatActivity implements View.OnClickListener {

    public final String tag = TroubleLogin.class.getSimpleName();
    public Button btnReset, btnDialogYes, btnDialogNo;
    public Dialog resetDialog;
    public EditText mobileInput, serialInput;
    /**
     * Read once from the launching intent, this flag selects the card, the dialog field, the
     * endpoint and the form fields. It stays false when the intent has no extras.
     */
    public boolean isDevice;
    public ProgressDialog progressDialog;
    /**
     * Set to this activity in onCreate; the dialog and the background task get their context
     * through it.
     */
    public Context hostContext;
    public CardView deviceCard, remoteCard;
    public SharePreferForDomainName domainPrefs = SharePreferForDomainName.getInstanceDomain();

    /**
     * Both URLs are built again in onCreate, so the AppCons.BASE_URL value read at that point is
     * the one used.
     */
    public String resendDeviceUrl = AppCons.BASE_URL + "otp/resend_otp_device";
    public String resendUrl = AppCons.BASE_URL + "otp/resend_otp";


    /**
     * Trimmed serial text from the dialog, sent as device_serial only when isDevice is true.
     */
    public String serialNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        domainPrefs = SharePreferForDomainName.getInstanceDomain();
        resendDeviceUrl = AppCons.BASE_URL + "otp/resend_otp_device";
        resendUrl = AppCons.BASE_URL + "otp/resend_otp";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        hostContext = this;
        btnReset = (Button) findViewById(R.id.btn_reset);
        deviceCard = (CardView) findViewById(R.id.cv_trouble_device);
        remoteCard = (CardView) findViewById(R.id.cv_trouble_remote);

        // Without extras, isDevice keeps its default of false and neither layout method runs, so
        // both cards keep the visibility set in the layout file.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isDevice = bundle.getBoolean("isDevice", false);
            if (isDevice) {
                showDeviceLayout();
            } else {
                showRemoteLayout();
            }
        }
        btnReset.setOnClickListener(this);

    }

    /**
     * One card is shown and the other set to GONE: the device card here, the remote card in
     * showRemoteLayout.
     */
    public void showDeviceLayout() {
        deviceCard.setVisibility(View.VISIBLE);
        remoteCard.setVisibility(View.GONE);
    }

    public void showRemoteLayout() {
        deviceCard.setVisibility(View.GONE);
        remoteCard.setVisibility(View.VISIBLE);
    }

    /**
     * Declared as an inner class so it can read isDevice, serialNumber and the URLs, and assign
     * the activity's progressDialog. Each confirm click creates a fresh instance, because an
     * AsyncTask can execute only once.
     */
    public class ResendOTP extends AsyncTask<String, Integer, String> {
        public String responseBody = "";

        @Override
        public void onPreExecute() {
            // Assigns the activity's progressDialog, which onCancelled, onPostExecute and the JSON
            // failure path dismiss later.
            progressDialog = ProgressDiaologView.showProgressDialog(getHostContext(TroubleLogin.this), "", "Connecting....");
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                MultipartUtility multipart = null;
                try {
                    // The same flag picks the endpoint and then the fields: device mode sends
                    // device_serial to resendDeviceUrl, and mobile mode sends country_code and mob
                    // to resendUrl.
                    if (isDevice) {
                        multipart = new MultipartUtility(resendDeviceUrl, "UTF-8");
                    } else {
                        multipart = new MultipartUtility(resendUrl, "UTF-8");
                    }
                    if (isDevice) {
                        multipart.addFormField("device_serial", serialNumber);
                    } else {
                        multipart.addFormField("country_code", AppVars.PREF_USER_MOB_CC);
                        multipart.addFormField("mob", AppVars.USER_MOB);

                    }

                    // Sent on both paths, alongside the fields for the current mode.
                    multipart.addFormField("extra","extra");

                    // finish() returns the response text; after an IOException, responseBody stays
                    // an empty string.
                    responseBody = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    // cancel(true) marks the task cancelled, so onCancelled runs instead of
                    // onPostExecute, but this method still continues to the parse step below.
                    cancel(true);
                }
            } catch (NullPointerException ex) {
                cancel(true);
            }

            // An empty or non-JSON body makes the JSONObject constructor throw, which sets
            // SERVER_STATUS to -1. A JSON body with status 2, for example, is returned as 2 and
            // also reaches the generic toast.
            try {
                AppVars.SERVER_STATUS = parseResponse(responseBody);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return responseBody;
        }

        @Override
        public void onCancelled() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(getHostContext(TroubleLogin.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        /**
         * Reads the integer status. On 1 it copies otp, uid and country_code into AppVars, plus
         * mob in device mode, where the user never typed a number; on 0 it copies msg. A missing
         * key throws JSONException, and the caller then sets -1, while fields copied before that
         * key keep their new values.
         */
        public final int parseResponse(String response) throws JSONException {

            int status;
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getInt("status");
            if (status == 1) {
                AppVars.OTP = jsonObject.getString("otp");
                AppVars.USER_UID = jsonObject.getString("uid");
                AppVars.PREF_USER_MOB_CC = jsonObject.getString("country_code");
                if (isDevice) {
                    AppVars.USER_MOB = jsonObject.getString("mob");
                }
            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }

        /**
         * Branches on the shared AppVars.SERVER_STATUS written in doInBackground, not on the
         * returned string.
         */
        @Override
        public void onPostExecute(String s) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (AppVars.SERVER_STATUS == 1) {


                Intent intent = new Intent(getHostContext(TroubleLogin.this), VerifyOTPActivity.class);
                // isTrouble=true is passed to VerifyOTPActivity, alongside the OTP data already
                // placed in AppVars.
                intent.putExtra("isTrouble",true);
                startActivity(intent);


            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(getHostContext(TroubleLogin.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getHostContext(TroubleLogin.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both mode checks run in sequence, but isDevice does not change between them, so only one
        // branch acts per click.
        if (view == btnDialogYes) {
            if (!isDevice) {

                // Empty input only shows a toast and leaves the dialog open. Input of spaces only
                // passes this check and is trimmed to an empty string afterwards.
                if (TextUtils.isEmpty(mobileInput.getText())) {
                    Toast.makeText(hostContext, "Enter Mobile Number.", Toast.LENGTH_SHORT).show();
                } else {
                    if (resetDialog.isShowing()) resetDialog.dismiss();
                    // Stored in AppVars before the task starts, because doInBackground reads
                    // AppVars.USER_MOB for the mob field.
                    AppVars.USER_MOB = mobileInput.getText().toString().trim();
                    new ResendOTP().execute();
                }
            }
            if (isDevice) {

                if (TextUtils.isEmpty(serialInput.getText().toString())) {
                    Toast.makeText(hostContext, "Enter Serial Number.", Toast.LENGTH_SHORT).show();
                } else {
                    if (resetDialog.isShowing()) resetDialog.dismiss();
                    // Stored on the activity field that doInBackground reads for device_serial.
                    serialNumber = serialInput.getText().toString().trim();
                    new ResendOTP().execute();
                }
            }
        } else if (view == btnDialogNo) {
            if (resetDialog.isShowing()) resetDialog.dismiss();
        } else if (view == btnReset) {
            showResetDialog();
        }
    }

    /**
     * Builds a new Dialog on each reset click and rebinds btnDialogYes, btnDialogNo, mobileInput
     * and serialInput to its views, so onClick compares against the latest dialog.
     */
    public final void showResetDialog() {
        resetDialog = new Dialog(hostContext, R.style.custom_dialog);
        resetDialog.setContentView(R.layout.custom_dialog_genric);
        resetDialog.setTitle("Reset Password");
        resetDialog.setCancelable(true);
        btnDialogNo = (Button) resetDialog.findViewById(R.id.btn_no);
        btnDialogYes = (Button) resetDialog.findViewById(R.id.btn_yes);
        serialInput = (EditText) resetDialog.findViewById(R.id.et2);
        mobileInput = (EditText) resetDialog.findViewById(R.id.et1);
        TextView tvTitle = (TextView) resetDialog.findViewById(R.id.txt_title);
        TextView tvBody = (TextView) resetDialog.findViewById(R.id.txt);

        TextInputLayout etSerial = (TextInputLayout) resetDialog.findViewById(R.id.til_2);
        // Only the body text and the til_2 hint depend on the mode here; which input is visible is
        // set further down.
        if (isDevice) {
            etSerial.setHint("Enter Device Serial Number");
            tvBody.setText("Enter Device Serial Number to get OTP to reset your password.");
        } else {
            etSerial.setHint("Enter registered mobile number");
            tvBody.setText("Enter your registered mobile number to get OTP to reset your password.");
        }

        tvTitle.setVisibility(View.GONE);
        // The mobile field is shown first and then hidden again in device mode, so one input is
        // left visible in either mode.
        mobileInput.setVisibility(View.VISIBLE);

        if (isDevice) {
            serialInput.setVisibility(View.VISIBLE);
            mobileInput.setVisibility(View.GONE);
        } else {
            serialInput.setVisibility(View.GONE);
        }


        btnDialogNo.setOnClickListener(this);
        btnDialogYes.setOnClickListener(this);

        // make the platform title divider transparent
        int dividerId = resetDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = resetDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));

        resetDialog.show();
    }

    /**
     * Static accessors that take the activity instance; the inner task uses getHostContext to
     * reach the context stored in onCreate.
     */
    public static Context getHostContext(TroubleLogin troubleLogin) {
        return troubleLogin.hostContext;
    }

    public static boolean isDevice(TroubleLogin troubleLogin) {
        return troubleLogin.isDevice;
    }

    public static String getResendDeviceUrl(TroubleLogin troubleLogin) {
        return troubleLogin.resendDeviceUrl;
    }

    public static String getResendUrl(TroubleLogin troubleLogin) {
        return troubleLogin.resendUrl;
    }

    public static String getSerialNumber(TroubleLogin troubleLogin) {
        return troubleLogin.serialNumber;
    }

    public static ProgressDialog getProgressDialog(TroubleLogin troubleLogin) {
        return troubleLogin.progressDialog;
    }

    /**
     * Assigns the dialog and returns the same object, so the call can be used as a value.
     */
    public static ProgressDialog setProgressDialog(TroubleLogin troubleLogin, ProgressDialog progressDialog) {
        troubleLogin.progressDialog = progressDialog;
        return progressDialog;
    }
}
