/*
 * Drives a one-time-code screen where the user types a 4-digit code, can have it resent, can
 * change the mobile number it goes to, and then either confirms the number with the server or, in
 * trouble mode, sets a new password. Each server call is an inner AsyncTask that shows a progress
 * dialog and posts a multipart form. It parses the JSON reply into the shared AppVars status,
 * message and OTP fields, then acts on that status back on the UI thread. The expected code sits
 * in AppVars.OTP, written by the resend and change-number tasks and compared on the device when
 * Verify is pressed. Typing goes into one hidden field whose text a watcher mirrors into four
 * boxes, while a one-second timer keeps the resend link disabled until its countdown ends.
 */
package syvitor.tele_patient.MainCode;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Focus listening lets all four visible boxes hand focus to the hidden field, and click listening
 * serves the reset-password button; the other controls get anonymous listeners in onCreate.
 */
public class VerifyOTPActivity extends AppCompatActivity implements View.OnFocusChangeListener, View.OnClickListener {
    public ProgressDialog progressDialog;
    public Context context;
    /**
     * Seconds shown by the countdown; startCountdown resets it to 120 and each timer tick lowers
     * it by one until the tick that shows 0.
     */
    public int secondsLeft = 120;
    /**
     * Holds the hidden field's text minus its last character while the backspace handler rebuilds
     * that field.
     */
    public String pendingText = "";
    /**
     * otpBox1 to otpBox4 only display characters; what the user types lands in hiddenOtpField and
     * watchOtpInput copies it into them.
     */
    public EditText otpBox1, otpBox2, otpBox3, otpBox4, mobileNumberField, countryCodeField, hiddenOtpField;
    public TextView timerText, resendText, changeNumberText, messageText;
    public Timer otpTimer;
    public ImageView doneIcon;
    public Button verifyButton, resetButton;
    public LinearLayout otpLayout, resetPassLayout;
    public EditText newPasswordField, confirmPasswordField;
    public TextView errorText;

    public String newPassword, confirmPassword;
    /**
     * Set by the backspace handler so the watcher ignores exactly one text change, the setText("")
     * that empties the hidden field, and then clears itself.
     */
    public boolean skipTextWatch = false;
    /**
     * Taken from the intent extra "isTrouble"; when true a matching code opens the password-reset
     * layout instead of calling the verify endpoint.
     */
    public boolean troubleMode = false;

    /**
     * Each endpoint is AppCons.BASE_URL followed by a fixed path, and the tasks reach it through
     * the static getters at the end of the class.
     */
    public static final String changeUserMobUrl = AppCons.BASE_URL + "otp/change_user_mob";
    public static final String resendOtpUrl = AppCons.BASE_URL + "extra/resend_otp";

    public static final String changeCmsMobUrl = AppCons.BASE_URL + "otp/change_cms_mob";

    public static final String verifyMobUrl = AppCons.BASE_URL + "user/verify_mob";
    public static final String updatePassUrl = AppCons.BASE_URL + "user/update_pass";

    public static final String TAG = VerifyOTPActivity.class.getSimpleName();
    // broadcast for received otp sms in background
    public BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            final String action = intent.getAction();
            if (action.equals("recieve_message")) {
                if (bundle != null) {
                    try {
                        // "pdus" is the usual extras key for raw SMS protocol data units, each
                        // entry a byte array; any exception while reading them is caught and
                        // nothing more happens.
                        Object[] pdus = (Object[]) bundle.get("pdus");
                        for (int i = 0; i < pdus.length; i++) {
                            // Fetch the SMS Message
                            SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            // display the new SMS Message
                            Toast.makeText(context, "senderNum: toast " + msg.getDisplayOriginatingAddress() + ", message: " + msg.getDisplayMessageBody(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception exp) {
                    }
                }
            } else {
                Toast.makeText(context, "Message not recieve", Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Binds the views, starts the first countdown and the OTP watcher, reads the intent extras,
     * fills the number fields, and then wires every click and key listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        context = this;

        errorText = (TextView) findViewById(R.id.txt_error_msg);
        timerText = (TextView) findViewById(R.id.tv_timer);
        mobileNumberField = (EditText) findViewById(R.id.tv_number);
        resendText = (TextView) findViewById(R.id.tv_resend);
        otpBox1 = (EditText) findViewById(R.id.et_otp1);
        otpBox2 = (EditText) findViewById(R.id.et_otp2);
        otpBox3 = (EditText) findViewById(R.id.et_otp3);
        otpBox4 = (EditText) findViewById(R.id.et_otp4);
        countryCodeField = (EditText) findViewById(R.id.et_mob_cc);
        hiddenOtpField = (EditText) findViewById(R.id.hidden);
        newPasswordField = (EditText) findViewById(R.id.et1);
        confirmPasswordField = (EditText) findViewById(R.id.et2);
        changeNumberText = (TextView) findViewById(R.id.change_num);
        doneIcon = (ImageView) findViewById(R.id.done);
        verifyButton = (Button)findViewById(R.id.verify);
        otpLayout = (LinearLayout)findViewById(R.id.lin_otp);
        resetPassLayout = (LinearLayout)findViewById(R.id.lin_reset_pass);
        resetButton = (Button)findViewById(R.id.btn_reset);

        messageText = (TextView)findViewById(R.id.txtMessageOtp);
        messageText.setText("The OTP sent to the given number via SMS & Email");

        //handle otp field
        otpBox1.setOnFocusChangeListener(this);
        otpBox2.setOnFocusChangeListener(this);
        otpBox3.setOnFocusChangeListener(this);
        otpBox4.setOnFocusChangeListener(this);






        // Current Mobile CC
        countryCodeField.setText(AppVars.PREF_USER_MOB_CC);

        // The countdown starts at once, so the resend link stays disabled for the first two
        // minutes even when no resend has been asked for.
        startCountdown();

        watchOtpInput();


        // When the extra "isVerified" equals "N" a new code is requested immediately; any other
        // value or a missing extra leaves AppVars.OTP as it is.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String ins = bundle.getString("isVerified");
            if (ins != null && ins.equals("N")) {
                if (CheckNetwork.isNetwork(context)) {
                    new ResendOTP().execute();
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
            }

            // Defaults to false when the extra is absent; in trouble mode both controls for
            // changing the number are hidden, so the number stays fixed.
            troubleMode = bundle.getBoolean("isTrouble",false);

            if (troubleMode){
                //trouble mode will have reset password
                changeNumberText.setVisibility(View.GONE);
                doneIcon.setVisibility(View.GONE);
            }


        }

        // Runs after the extras are read, so the fields show AppVars.USER_MOB and overwrite the
        // country code set above with the same stored value.
        fillMobileFields();

        //reset pass btn
        resetButton.setOnClickListener(this);

        //resend the otp
        resendText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CheckNetwork.isNetwork(context)) {
                            new ResendOTP().execute();
                        } else {
                            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        // done icon for changing mobile number
        doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming an edited number locks both fields again and resets secondsLeft; the
                // countdown itself only restarts when the change task succeeds.
                doneIcon.setVisibility(View.GONE);
                secondsLeft = 120;
                changeNumberText.setVisibility(View.VISIBLE);

                disableField(mobileNumberField);
                disableField(countryCodeField);
                hideSoftKeyboard(mobileNumberField);


                // Sends the number only when it has exactly 10 characters and the country code is
                // not empty; "98765", for example, fails the length check and no request is made.
                if (!(TextUtils.isEmpty(mobileNumberField.getText()) || mobileNumberField.getText().length() != 10) && !TextUtils.isEmpty(countryCodeField.getText())) {
                    // Written to AppVars first because the change tasks read AppVars.USER_MOB and
                    // PREF_USER_MOB_CC from their background thread.
                    AppVars.USER_MOB = mobileNumberField.getText().toString().trim();
                    AppVars.PREF_USER_MOB_CC = countryCodeField.getText().toString().trim();
                    if (CheckNetwork.isNetwork(context)) {

                        // Check Server side user/cms
                        if (AppVars.USER_LOGIN_TYPE.equalsIgnoreCase("M"))
                        {
                            new ChangeUserMobTask().execute();
                        } else if (AppVars.USER_LOGIN_TYPE.equalsIgnoreCase("S"))
                        {
                            new ChangeCmsMobTask().execute();
                        } else
                            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(context, "Enter correct OTP", Toast.LENGTH_SHORT).show();
                }


            }
        });


        // change the number again
        changeNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int editTextCount = mobileNumberField.getText().length();
                // Reopens both fields for editing and swaps the change link for the done icon, the
                // reverse of what the done icon's handler does.
                enableField(countryCodeField);
                enableField(mobileNumberField);
                mobileNumberField.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mobileNumberField, InputMethodManager.SHOW_IMPLICIT);
                changeNumberText.setVisibility(View.GONE);
                doneIcon.setVisibility(View.VISIBLE);
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the hidden field's whole text with AppVars.OTP, the code from the last
                // successful resend or change-number reply; the visible boxes take no part, and a
                // null AppVars.OTP never matches.
                if(hiddenOtpField.getText().toString().equals(AppVars.OTP)) {
                    // In trouble mode the match alone unlocks the password form; nothing is sent
                    // until Reset is pressed.
                    if (troubleMode) {
                        resetPassLayout.setVisibility(View.VISIBLE);
                        otpLayout.setVisibility(View.GONE);

                    } else {
                        if (CheckNetwork.isNetwork(context)) {
                            if (hiddenOtpField.getText().toString().equals(AppVars.OTP)) {

                                // Marks the number verified on the server; the task then saves the
                                // result and moves on to the next screen.
                                new VerifyMobTask().execute();
                            }
                            else{
                                Toast.makeText(context, "Otp Not Found", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                else{
                    Toast.makeText(context, "Incorrect OTP entered", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Deletion is handled by hand so the four boxes stay in step with the hidden field's text.
        hiddenOtpField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Only key-down does the work; key-up for the same key is consumed as well, so
                    // the default delete never runs.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // Raised so the watcher ignores the setText("") below; the append that follows
                    // is then mirrored as usual.
                    skipTextWatch = true;
                    //this is for backspace
                    if(hiddenOtpField.getText().length() == 4){
                        otpBox4.setText("");
                    }
                    else if(hiddenOtpField.getText().length() == 3){
                        otpBox3.setText("");
                    }
                    else if(hiddenOtpField.getText().length() == 2){
                        otpBox2.setText("");
                    }
                    else if(hiddenOtpField.getText().length() == 1){
                        otpBox1.setText("");
                    }
                    // Rebuilds the text without its last character: "123" gives pendingText "12",
                    // the emptying is ignored by the watcher, and appending "12" makes the watcher
                    // run once with length 2, rewriting otpBox2 and clearing boxes 3 and 4 while
                    // otpBox1 keeps its "1".
                    if (hiddenOtpField.length() > 0) {
                        pendingText = "" + hiddenOtpField.getText().subSequence(0, (hiddenOtpField.length() - 1));
                        hiddenOtpField.setText("");
                        hiddenOtpField.append(pendingText);
                    }
                    // Consuming the key stops the EditText from deleting a second character on its
                    // own.
                    return true;
                } else {
                    // Any other key drops the flag, so ordinary typing is always mirrored.
                    skipTextWatch = false;
                }
                return false;
            }
        });





    }

    /**
     * Only the reset button routes here; the checks run in order (empty new password, empty
     * confirmation, mismatch) and ChangePass starts only when all three pass.
     */
    @Override
    public void onClick(View v) {
        if (v == resetButton) {
            newPassword = newPasswordField.getText().toString().trim();
            confirmPassword = confirmPasswordField.getText().toString().trim();

            if (TextUtils.isEmpty(newPassword)) {
                Toast.makeText(context, "Enter New Password.", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(confirmPassword)) {
                Toast.makeText(context, "Enter confirm password", Toast.LENGTH_SHORT).show();
            } else if (!newPassword.equals(confirmPassword)) {
                Toast.makeText(context, "Password Mismatch.", Toast.LENGTH_SHORT).show();
            } else {
                // newPassword stays in its field because ChangePass reads it from the background
                // thread.
                new ChangePass().execute();
            }
        }
    }



    //change client mob
    public class ChangeUserMobTask extends AsyncTask<String, Integer, String> {
        /**
         * Holds the raw reply; it stays empty when the request fails, which makes the JSON parse
         * throw and the status become -1.
         */
        public String responseBody = "";

        /**
         * Runs on the UI thread before the request, so the dialog is up while doInBackground
         * works.
         */
        @Override
        public void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... arg0) {

            MultipartUtility multipartUtility = null;
            try {
                // Posts mob, uid, country_code and a constant "extra" field as a multipart form;
                // finish() returns the server's response body.
                multipartUtility = new MultipartUtility(getChangeUserMobUrl(), "UTF-8");
                multipartUtility.addFormField("mob", AppVars.USER_MOB);
                multipartUtility.addFormField("uid", AppVars.USER_UID);
                multipartUtility.addFormField("country_code", AppVars.PREF_USER_MOB_CC);
                multipartUtility.addFormField("extra", "extra");
                responseBody = multipartUtility.finish();

            } catch (IOException e) {
                e.printStackTrace();
                // After cancel(true) AsyncTask calls onCancelled instead of onPostExecute; the
                // parse below still runs on the empty body and sets the status to -1.
                cancel(true);
            }


            try {
                // The status goes through the shared AppVars.SERVER_STATUS, which onPostExecute
                // reads to pick its branch.
                AppVars.SERVER_STATUS = parseResponse(responseBody);
            } catch (JSONException exp) {
                AppVars.SERVER_STATUS = -1;
                dismissProgressDialog();
            }
            return responseBody;
        }



        // parse Response
        public final int parseResponse(String responseBody) throws JSONException {
            // Reads the integer "status": 1 stores the new code in AppVars.OTP, 0 stores the
            // server's "msg", and any other value is returned as is, so onPostExecute falls to its
            // generic error; a missing key throws JSONException.
            JSONObject resultJson = new JSONObject(responseBody);
            int status = resultJson.getInt("status");

            if (status == 1) {
                dismissProgressDialog();
                AppVars.OTP = resultJson.getString("otp");
            } else if (status == 0) {
                dismissProgressDialog();
                AppVars.SERVER_MSG = resultJson.getString("msg");
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {

            dismissProgressDialog();

            // On success the running timer is stopped before a new countdown starts, so only one
            // Timer lowers secondsLeft.
            if (AppVars.SERVER_STATUS == 1) {
                errorText.setVisibility(View.GONE);
                if(otpTimer != null){
                    otpTimer.cancel();
                    otpTimer.purge();
                }
                startCountdown();
                // Refills the fields from AppVars, which now holds the number the server just
                // accepted.
                fillMobileFields();
            } else if (AppVars.SERVER_STATUS == 0) {
                // Status 0 shows the server's message both in the error line and as a toast.
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(AppVars.SERVER_MSG);
                        Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {


                Toast.makeText(context, "Invalid mobile number or Technical issue  ," + "try again", Toast.LENGTH_SHORT).show();

            }

        }

        @Override
        public void onCancelled() {
            // Reached after cancel(true) in doInBackground; closes the dialog and shows a generic
            // error.
            dismissProgressDialog();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    // //Change cms mob
    public class ChangeCmsMobTask extends AsyncTask<String, Integer, String> {
        public String responseBody = "";

        @Override
        public void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... arg0) {
            MultipartUtility multipartUtility = null;
            try {
                try {
                    // Posts mob, aid, device_serial, country_code and "extra"; a
                    // NullPointerException raised while building or sending the form also cancels
                    // the task.
                    multipartUtility = new MultipartUtility(getChangeCmsMobUrl(), "UTF-8");
                    multipartUtility.addFormField("mob", AppVars.USER_MOB);
                    multipartUtility.addFormField("aid", AppVars.AID);
                    multipartUtility.addFormField("device_serial", AppVars.DEVICE_SERIAL_FROM_API);
                    multipartUtility.addFormField("country_code", AppVars.PREF_USER_MOB_CC);
                    multipartUtility.addFormField("extra", "extra");
                    responseBody = multipartUtility.finish();

                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }


            try {
                AppVars.SERVER_STATUS = parseResponse(responseBody);
            } catch (JSONException exp) {
                AppVars.SERVER_STATUS = -1;
                dismissProgressDialog();
            }
            return responseBody;
        }



        // parse Response
        public final int parseResponse(String responseBody) throws JSONException {
            // Unlike the user-number parser this one leaves the dialog alone; onPostExecute closes
            // it.
            JSONObject resultJson = new JSONObject(responseBody);
            int status = resultJson.getInt("status");

            if (status == 1) {
                AppVars.OTP = resultJson.getString("otp");
            } else if (status == 0) {
                AppVars.SERVER_MSG = resultJson.getString("msg");
            }
            return status;
        }

        @Override
        public void onPostExecute(String result) {

            dismissProgressDialog();

            // Same success path as the user-number task: stop the old timer, restart the countdown
            // and refill the fields.
            if (AppVars.SERVER_STATUS == 1) {
                errorText.setVisibility(View.GONE);
                if(otpTimer != null){
                    otpTimer.cancel();
                    otpTimer.purge();
                }
                startCountdown();
                fillMobileFields();
            } else if (AppVars.SERVER_STATUS == 0) {

                errorText.setVisibility(View.VISIBLE);
                errorText.setText(AppVars.SERVER_MSG);
                        Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();


            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onCancelled() {
            dismissProgressDialog();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }


    // // Verification Button Click Task Task
    public class VerifyMobTask extends AsyncTask<String, Integer, String> {

        public String responseBody = "";

        public VerifyMobTask() {
            super();
        }

        @Override
        public void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... arg0) {
            MultipartUtility multipart = null;
            try {
                multipart = null;

                try {
                    multipart = null;
                    // Sends the uid with value "Y" and no code, since the code was already matched
                    // on the device.
                    multipart = new MultipartUtility(getVerifyMobUrl(), "UTF-8");
                    multipart.addFormField("uid", AppVars.USER_UID);
                    multipart.addFormField("value", "Y");
                    multipart.addFormField("extra", "extra");
                    responseBody = multipart.finish();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                cancel(true);
            }

            // Parse Server Result
            try {
                AppVars.SERVER_STATUS = parseResponse(responseBody);
            } catch (JSONException exp) {
                AppVars.SERVER_STATUS = -1;
                dismissProgressDialog();
            }
            return responseBody;
        }

        public final int parseResponse(String responseBody) throws JSONException {
            // Status 1 stores "mob_verified" in AppVars.MOB_VERIFIED, status 0 stores "msg", and
            // other values pass through to the generic error branch.
            JSONObject resultJson = new JSONObject(responseBody);
            int status = resultJson.getInt("status");
            if (status == 1) {
                AppVars.MOB_VERIFIED = resultJson.getString("mob_verified");
                dismissProgressDialog();

            } else if (status == 0) {
                dismissProgressDialog();
                AppVars.SERVER_MSG = resultJson.getString("msg");
            }
            return status;
        }


        @Override
        public void onPostExecute(String result) {
            dismissProgressDialog();

            if (AppVars.SERVER_STATUS == 1) {
                // Saves the verified flag and the number under "clarity_preferences"; commit()
                // writes before the next screen starts.
                SharedPreferences prefs = getSharedPreferences("clarity_preferences", 0);
                SharedPreferences.Editor editor = prefs.edit();
                // Save Verification value
                editor.putString("pref_mob_verified", AppVars.MOB_VERIFIED);
                editor.putString("pref_user_mob", AppVars.USER_MOB);
                editor.commit();
                // Read login type from shared preferences
                SharedPreferences pfrence = getSharedPreferences("clarity_preferences", 0);
                // The login type is read back from the same preferences, defaulting to empty: "S"
                // opens BTScreen, "M" opens RemoteSelection with the login-success extra, and any
                // other value leaves this screen open.
                AppVars.loginType = pfrence.getString("pref_login_type", "");
                if (AppVars.loginType.equalsIgnoreCase("S")) {
                    Intent nextScreen = new Intent(context, BTScreen.class);
                    startActivity(nextScreen);
                    // finish() removes this screen so Back does not return to it.
                    finish();
                }
                else if (AppVars.loginType.equalsIgnoreCase("M")) {
                    Intent nextScreen = new Intent(context, RemoteSelection.class);
                    nextScreen.putExtra(AppVars.LOGIN_SUCCESS_VIEWER, "isLoginNow");
                    startActivity(nextScreen);
                    finish();


                }

            } else if (AppVars.SERVER_STATUS == 0) {
                dismissProgressDialog();
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                dismissProgressDialog();
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onCancelled() {
            dismissProgressDialog();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    public class ResendOTP extends AsyncTask<String, Integer, String> {
        public String responseBody = "";
        public String pendingMessage = "";
        /**
         * Filled in onPreExecute on the UI thread so doInBackground only reads a plain field.
         */
        public String loginType = "";

        // parse Response
        public final int parseResponse(String responseBody) throws JSONException {
            JSONObject resultJson = new JSONObject(responseBody);
            int status = resultJson.getInt("status");

            if (status == 1) {
                dismissProgressDialog();
                AppVars.OTP = resultJson.getString("otp");
            } else if (status == 0) {
                dismissProgressDialog();
                AppVars.SERVER_MSG = resultJson.getString("msg");
            }
            return status;
        }

        @Override
        public void onPreExecute() {
            showProgressDialog();
            SharedPreferences pfrence = getSharedPreferences("clarity_preferences", 0);
            // The stored login type wins; AppVars.USER_LOGIN_TYPE is used only when the preference
            // is missing.
            loginType = pfrence.getString("pref_login_type", AppVars.USER_LOGIN_TYPE);
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... arg0) {
            MultipartUtility multipartUtility = null;
            try {
                try {
                    // Posts the current AppVars.USER_MOB and login type; a status-1 reply replaces
                    // AppVars.OTP, so an earlier code no longer matches.
                    multipartUtility = new MultipartUtility(getResendOtpUrl(), "UTF-8");
                    multipartUtility.addFormField("mob", AppVars.USER_MOB);
                    multipartUtility.addFormField("login_type", loginType);
                    multipartUtility.addFormField("extra", "extra");
                    responseBody = multipartUtility.finish();
                } catch (IOException exp) {
                    exp.printStackTrace();
                    cancel(true);
                }

            } catch (NullPointerException e) {
                cancel(true);
            }

            // Parse Response
            try {
                AppVars.SERVER_STATUS = parseResponse(responseBody);
            } catch (JSONException exp) {
                AppVars.SERVER_STATUS = -1;
                dismissProgressDialog();
            }

            return responseBody;
        }

        @Override
        public void onPostExecute(String result) {
            dismissProgressDialog();
            // Success only restarts the countdown; the number fields are left alone because the
            // number has not changed.
            if (AppVars.SERVER_STATUS == 1) {
                if(otpTimer != null){
                    otpTimer.cancel();
                    otpTimer.purge();
                }
                startCountdown();
            } else if (AppVars.SERVER_STATUS == 0) {
                // Shows the server's message with "!!" appended.
                Toast.makeText(context, AppVars.SERVER_MSG + "!!", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled() {
            dismissProgressDialog();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the field's window token to close the keyboard for that window; a null field returns
     * without doing anything.
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) return;
        InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    // Show Progress Dialog
    public void showProgressDialog() {
        // A new dialog is built on each call, so isShowing is false and the dialog is always
        // shown; the field then points at the newest dialog, the one dismissProgressDialog closes.
        progressDialog = new ProgressDialog(context);
        if (!progressDialog.isShowing()) {
            progressDialog.setTitle("Connecting....");
            progressDialog.show();
        }
    }




 // setting view background
    public void setViewBackground(View view, Drawable background) {
        if (view == null || background == null) return;
        // API 16 and newer use setBackground; older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(background);
        }
    }

    // set edittext focus
    public static void setFocus(EditText editText) {
        if (editText == null) return;
        // Makes the field focusable first, since requestFocus has no effect on a view that cannot
        // take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }


    @Override
    public void onFocusChange(View text, boolean isFocused) {
        // Whichever box gains focus, focus moves to the hidden field and the keyboard opens there,
        // so every digit is typed into one place; losing focus does nothing.
        switch (text.getId()) {
            case R.id.et_otp1:
                if (isFocused) {
                    setFocus(hiddenOtpField);
                    showSoftKeyboard(hiddenOtpField);
                    onOtpFieldFocused(otpBox1);
                }
                break;

            case R.id.et_otp2:
                if (isFocused) {
                    setFocus(hiddenOtpField);
                    showSoftKeyboard(hiddenOtpField);
                }
                break;

            case R.id.et_otp3:
                if (isFocused) {
                    setFocus(hiddenOtpField);
                    showSoftKeyboard(hiddenOtpField);
                }
                break;

            case R.id.et_otp4:
                if (isFocused) {
                    setFocus(hiddenOtpField);
                    showSoftKeyboard(hiddenOtpField);
                }
                break;
        }

    }


    public final void onOtpFieldFocused(EditText editText) {
        // Do Nothing
    }


    public final void onOtpFieldCleared(EditText editText) {
        // Do Nothing
    }


    // watch otp input of length 4
    public void watchOtpInput(){
        // Mirrors the hidden field into the boxes by its length n, writing character n-1 into box
        // n and clearing the boxes after it; typing "4" then "7" gives length 2, so otpBox2 shows
        // "7" while otpBox1 keeps the "4" from the previous change. Length 0 clears only otpBox1,
        // length 4 also hides the keyboard, and longer text changes no box.
        hiddenOtpField.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Do Nothing
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // When the flag is set this one change is skipped and the flag cleared, so
                        // the next change, the backspace handler's append, is mirrored.
                        if (!skipTextWatch) {
                            onOtpFieldCleared(otpBox1);
                            onOtpFieldCleared(otpBox2);
                            onOtpFieldCleared(otpBox3);
                            onOtpFieldCleared(otpBox4);
                            if (s.length() == 0) {
                                otpBox1.setText("");
                                onOtpFieldFocused(otpBox1);
                            } else if (s.length() == 1) {
                                otpBox1.setText("" + s.charAt(0));
                                otpBox2.setText("");
                                otpBox3.setText("");
                                otpBox4.setText("");
                                onOtpFieldFocused(otpBox2);
                            } else if (s.length() == 2) {
                                otpBox2.setText("" + s.charAt(1));
                                otpBox3.setText("");
                                otpBox4.setText("");
                                onOtpFieldFocused(otpBox3);
                            } else if (s.length() == 3) {
                                otpBox3.setText("" + s.charAt(2));
                                otpBox4.setText("");
                                onOtpFieldFocused(otpBox4);
                            } else if (s.length() == 4) {
                                onOtpFieldCleared(otpBox4);
                                otpBox4.setText("" + s.charAt(3));
                                hideSoftKeyboard(otpBox4);
                            }
                        } else {
                            skipTextWatch = false;
                        }
                    }

                    @Override
                    public void afterTextChanged( Editable s) {
                        // Do Nothing
                    }
                }
        );
    }


     // disable the field after change mobile number or other
    public void disableField(EditText editText) {
        // A transparent colour replaces the background drawable so the locked field reads as plain
        // text; enableField does not restore it.
        editText.setEnabled(false);
        editText.setBackgroundColor(Color.TRANSPARENT);
    }


    public void enableField(EditText editText) {
        editText.setEnabled(true);
    }


    // Show resend OTP button and hide countdown timer text.
    public void showResendButton() {
        resendText.setVisibility(View.VISIBLE);
        timerText.setVisibility(View.GONE);
        // Blue text plus the enabled state mark the link as usable once the countdown ends.
        resendText.setTextColor(ContextCompat.getColor(context, R.color.txt_blue));
        resendText.setEnabled(true);
    }

    // Show countdown timer text and hide resend OTP button.
    public void showResendCountdown() {
        resendText.setVisibility(View.GONE);
        timerText.setVisibility(View.VISIBLE);
        // Grey text plus the disabled state keep taps on the link from resending while the
        // countdown runs.
        resendText.setTextColor(ContextCompat.getColor(context, R.color.grey_color_light));
        resendText.setEnabled(false);
    }


    // Show the Software Keyboard on the focused EditText.
    public void showSoftKeyboard(EditText editText) {
        if (editText == null) return;
        InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        im.showSoftInput(editText, 0);
    }

    // Fills in or refills the user data in both mobile field and country code field.
    public void fillMobileFields() {
        // Called at start and after a successful number change, so the fields always reflect
        // AppVars.
        mobileNumberField.setText(AppVars.USER_MOB);
        countryCodeField.setText( AppVars.PREF_USER_MOB_CC);
    }
    /**
     * Each call builds a new Timer, and callers that restart it cancel the old one first; ticks
     * begin after one second and repeat every second, each hopping to the UI thread to show "Wait
     * for N secs" and then lowering N. From 120 the text reads 120, 119 and so on down to 0; on
     * that tick, about 121 seconds after the call, the timer stops and the resend link appears.
     */
    public void startCountdown() {
        showResendCountdown();

        secondsLeft = 120;

        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                VerifyOTPActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Locale.ENGLISH keeps the number's formatting the same whatever the
                        // device locale is.
                        timerText.setText(String.format(Locale.ENGLISH, "Wait for %d secs", secondsLeft)); // Add the Seconds Text dynamically

                        if (secondsLeft == 0) {
                            otpTimer.cancel();
                            showResendButton();
                        }
                        secondsLeft--;
                    }
                });
            }
        };

        otpTimer = new Timer();
        // scheduleAtFixedRate keeps ticks on a one-second grid even when one runs late.
        otpTimer.scheduleAtFixedRate(tt, 1000, 1000); // Tick every second
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers smsReceiver for the "recieve_message" action whenever the screen starts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("recieve_message");
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its task no longer posts to the destroyed screen; the receiver is
        // unregistered next.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        unregisterReceiver(smsReceiver);
    }

    public class ChangePass extends AsyncTask<String, Integer, String> {
        public String responseBody = "";

        //parse response
        public final int parseResponse(String responseBody) throws JSONException {
            // Status 1 and status 0 both store the server's "msg", used by the failure toast;
            // other values pass through to the generic error.
            JSONObject resultJson = new JSONObject(responseBody);
            int status = resultJson.getInt("status");

            if (status == 1) {
                dismissProgressDialog();
                AppVars.SERVER_MSG = resultJson.getString("msg");
            } else if (status == 0) {
                dismissProgressDialog();
                AppVars.SERVER_MSG = resultJson.getString("msg");
            }
            return status;
        }

        @Override
        public void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... arg0) {
            MultipartUtility multipartUtility = null;
            try {
                try {
                    // Posts the uid and the new password read in onClick, plus the constant
                    // "extra" field.
                    multipartUtility = new MultipartUtility(getUpdatePassUrl(), "UTF-8");
                    multipartUtility.addFormField("uid", AppVars.USER_UID);
                    multipartUtility.addFormField("new_pass", newPassword);
                    multipartUtility.addFormField("extra", "extra");
                    responseBody = multipartUtility.finish();
                } catch (IOException exp) {
                    exp.printStackTrace();
                    cancel(true);
                }

            } catch (NullPointerException e) {
                cancel(true);
            }

            // Parse Response
            try {
                AppVars.SERVER_STATUS = parseResponse(responseBody);
            } catch (JSONException exp) {
                AppVars.SERVER_STATUS = -1;
                dismissProgressDialog();
            }

            return responseBody;
        }

        @Override
        public void onPostExecute(String result) {

            // Dismiss Progress Dialog when Task Finished.
            dismissProgressDialog();
            if (AppVars.SERVER_STATUS == 1) {
                dismissProgressDialog();
                Intent nextScreen = new Intent(VerifyOTPActivity.this,LoginScreen.class);
                // setFlags(0) clears any flags on the intent; this screen is then finished so Back
                // cannot return to the reset form.
                nextScreen.setFlags(0);
                startActivity(nextScreen);
                finish();
                Toast.makeText(context,"Password reset successfully.Login to continue.",Toast.LENGTH_SHORT).show();

            } else if (AppVars.SERVER_STATUS == 0) {
                dismissProgressDialog();
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                dismissProgressDialog();
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled() {
            dismissProgressDialog();
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    public void dismissProgressDialog(){
        // Does nothing when no dialog has been created or it is already closed, so the tasks can
        // call it more than once per request.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Each getter returns one of the fixed endpoint strings built from AppCons.BASE_URL.
     */
    public static String getUpdatePassUrl() {
        return updatePassUrl;
    }
    public static String getResendOtpUrl() {
        return resendOtpUrl;
    }

    public static String getChangeUserMobUrl() {
        return changeUserMobUrl;
    }

    public static String getChangeCmsMobUrl() {
        return changeCmsMobUrl;
    }

    public static String getVerifyMobUrl() {
        return verifyMobUrl;
    }
}
