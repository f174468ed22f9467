/*
 * Provides the device login screen. The username is the device serial read from the shared
 * AppVars.SERIAL_NUM, and the password comes from the OTP field. The submit, register and
 * forgot-password actions all go through the host activity, which must implement
 * OnFragmentInteractionListener. The inner FetchDeviceInfo task posts the serial to the
 * check-registration URL and parses the JSON reply into AppVars and this fragment's validity
 * fields. Back on the UI thread, it shows or hides the registration layouts. State is shared with
 * other screens mainly through static AppVars fields.
 */
package syvitor.tele_patient.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import syvitor.tele_patient.DataBase.SaveUserInformation;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.RegisterDevice;
import syvitor.tele_patient.MainCode.SelectBtDevice;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SharePreferForDomainName;
import syvitor.tele_patient.MainCode.SnackBarView;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LoginDeviceFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class LoginDeviceFragment extends Fragment {
    public static String TAG = LoginDeviceFragment.class.getSimpleName();
    /**
     * This is the host activity, cast in onAttach and set back to null in onDetach. That is why
     * the click handlers check it before use.
     */
    public OnFragmentInteractionListener listener;
    /**
     * Set in onCreateView from getActivity() and used as the context for toasts, dialogs, intents
     * and colors. It is null until the view has been created.
     */
    public AppCompatActivity activity;
    public TextView txtBlankClick;
    public TextView txttroubleIn,txtquicktour;
    public Button btnregisterdev;
    public Button btn_submit;
    public Button btndevice;
    /**
     * Set on submit from AppVars.SERIAL_NUM rather than from a text field.
     */
    public String loginUsername;
    public String loginPassword;
    public EditText otpText;

    public LinearLayout register_layout;
    public LinearLayout register_text_layout;
    public LinearLayout password_layout;
    /**
     * Assigned here at construction and again in onCreate.
     */
    public SharePreferForDomainName sharePreferForDomainName = SharePreferForDomainName.getInstanceDomain();
    public String serialPreference = null;
    /**
     * Replaced from the arguments bundle in onCreateView. Bundle.getString gives null when the
     * bundle exists but lacks the key.
     */
    public String selectedDevice = "";
    public String spare = "";
    public int REQ_GET_SAP_DEVICE_CODE = 0;

    /**
     * These validity fields are filled by parseResponse only when the server status is 1.
     * Otherwise they keep their earlier values.
     */
    public String daysLeft;
    public String minuteLeft;
    public String hourLeft;
    public String secondLeft;
    public String appValidity;
    public String deviceSerial;
    public SaveUserInformation saveUserInformation;
    public SessionManagement sessionManagement;

    /**
     * Created in onCreateView so that onResume can call isShowing without a null check.
     * FetchDeviceInfo replaces it with a new instance on each run.
     */
    public ProgressDialog progressDialog;

    /**
     * Built from AppCons.BASE_URL at construction and rebuilt in onCreate.
     */
    public String CHECK_REGISTRATION_URL = AppCons.BASE_URL+"extra/check_device_register?check_device_register";

    public LoginDeviceFragment() {
    }

    /**
     * These static accessors read fields of a given instance. The anonymous listeners and
     * FetchDeviceInfo reach the outer fragment through them.
     */
    public static OnFragmentInteractionListener getListener(LoginDeviceFragment loginDeviceFragment) {
        return loginDeviceFragment.listener;
    }

    public static Button getDeviceButton(LoginDeviceFragment loginDeviceFragment) {
        return loginDeviceFragment.btndevice;
    }

    public static String getLoginUsername(LoginDeviceFragment loginDeviceFragment) {
        return loginDeviceFragment.loginUsername;
    }

    public static String getLoginPassword(LoginDeviceFragment loginDeviceFragment) {
        return loginDeviceFragment.loginPassword;
    }

    public static EditText getOtpField(LoginDeviceFragment loginDeviceFragment) {
        return loginDeviceFragment.otpText;
    }

    public static String getCheckDeviceUrl(LoginDeviceFragment loginDeviceFragment) {
        return loginDeviceFragment.CHECK_REGISTRATION_URL;
    }

    public static LinearLayout getRegisterLayout(LoginDeviceFragment loginDeviceFragment) {
        return loginDeviceFragment.register_layout;
    }

    public static LinearLayout getRegisterTextLayout(LoginDeviceFragment loginDeviceFragment) {
        return loginDeviceFragment.register_text_layout;
    }

    /**
     * Method declaration for getting device name
     */
    public interface GetDeviceReal{

        String devname(String deviceReal);

    }
    /**
     * mutate() gives this view's background its own drawable state, so the error tint does not
     * spread to other views that share the drawable. It needs activity to be set, so it works only
     * after onCreateView.
     */
    public void highlightError(EditText editText) {
        editText.getBackground().mutate().setColorFilter(ContextCompat.getColor(activity, R.color.color_error), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching this fragment to a host that does not implement the interface fails at once
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Sends the current username and password to the host. It does nothing after onDetach has
     * cleared the listener.
     */
    public void onButtonPressed() {
        if (listener != null) {
            listener.login(loginUsername, loginPassword);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sharePreferForDomainName = SharePreferForDomainName.getInstanceDomain();
        CHECK_REGISTRATION_URL = AppCons.BASE_URL+"extra/check_device_register?check_device_register";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_device, container, false);
        activity = (AppCompatActivity) getActivity();
        saveUserInformation = new SaveUserInformation(activity);
        sessionManagement = SessionManagement.getInstance();
        progressDialog = new ProgressDialog(activity);

        Bundle bundle = getArguments();
        // With no arguments, selectedDevice keeps its initial empty string.
        if(bundle!=null){
            this.selectedDevice = bundle.getString(AppCons.SELECTED_DEVICE);
        }

        register_layout = (LinearLayout) view.findViewById(R.id.linear_register);
        register_text_layout = (LinearLayout) view.findViewById(R.id.linear_text_register);
        password_layout = (LinearLayout) view.findViewById(R.id.liner_password);
        btnregisterdev = (Button) view.findViewById(R.id.btn_register_device);
        btn_submit = (Button) view.findViewById(R.id.btn_submit_login);
        btndevice = (Button) view.findViewById(R.id.tv_device);
        txttroubleIn = (TextView) view.findViewById(R.id.tv_trouble);
        otpText = (EditText) view.findViewById(R.id.et_otp);
        txtBlankClick = (TextView) view.findViewById(R.id.blankClickdev);
        txtquicktour = (TextView) view.findViewById(R.id.txt_quicktour);

        // Opens the RegisterDevice activity directly, without going through the listener.
        txtBlankClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reg_device = new Intent(activity, RegisterDevice.class);
                startActivity(reg_device);
            }
        });

        /* forgot password options listener */
        txttroubleIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LoginDeviceFragment.getListener(LoginDeviceFragment.this) != null) {
                    LoginDeviceFragment.getListener(LoginDeviceFragment.this).forgotPassword(true);
                }
            }
        });


        /* register device listener */
        btnregisterdev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LoginDeviceFragment.getListener(LoginDeviceFragment.this) != null) {
                    // Shared flags are set before delegating. USER_TYPE becomes "device" only when
                    // the device button shows text, so with an empty button it keeps whatever
                    // value it had before.
                    AppVars.IS_LOGIN_DEVICE = false;
                    AppVars.RegAppUser = 1;
                    if (!TextUtils.isEmpty(getDeviceButton(LoginDeviceFragment.this).getText().toString())) {
                        AppVars.USER_TYPE = "device";
                    }
                    LoginDeviceFragment.getListener(LoginDeviceFragment.this).registerDevice();
                }
            }
        });

        /* select device listener */
        btndevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the device-login path before opening device selection. The register action
                // sets the same flag to false.
                AppVars.IS_LOGIN_DEVICE = true;
                Intent device = new Intent(getActivity(), SelectBtDevice.class);
                startActivity(device);
            }
        });

        /* login Listener */
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppVars.logOutFromLogin = 1;
                // The password is taken as typed, without trimming. Trace: serial empty and
                // password empty gives "All Fields Required". Serial empty and password "1234"
                // gives "Kindly Click Device serial". Serial set and password empty gives "Kindly
                // enter Password". With both set, onButtonPressed calls login(serial, "1234").
                loginUsername = AppVars.SERIAL_NUM;
                loginPassword = getOtpField(LoginDeviceFragment.this).getText().toString();
                if (TextUtils.isEmpty(getLoginUsername(LoginDeviceFragment.this))) {
                    if (TextUtils.isEmpty(getLoginPassword(LoginDeviceFragment.this))) {
                        highlightError(getOtpField(LoginDeviceFragment.this));
                        Toast.makeText(activity,
                                "All Fields Required", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(activity,
                                "Kindly Click Device serial", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    if (TextUtils.isEmpty(getLoginPassword(LoginDeviceFragment.this))) {
                        highlightError(getOtpField(LoginDeviceFragment.this));
                        Toast.makeText(activity, "Kindly enter Password", Toast.LENGTH_SHORT).show();
                    } else {
                        onButtonPressed();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here is what the null checks in the handlers and in
        // onButtonPressed guard against.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a connecting dialog that is still open when the user comes back to this screen.
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        TextUtils.isEmpty(AppVars.SERIAL_NUM);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only warns with a toast. The login controls stay usable without a network.
        if (!CheckNetwork.isNetwork(activity)) {
            Toast.makeText(activity,"Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs the registration check off the UI thread. onPreExecute, onPostExecute and onCancelled
     * run on the UI thread, and the layout changes happen there.
     */
    public class FetchDeviceInfo extends AsyncTask<String,Integer,String> {

        /**
         * Starts empty, so a request that fails before finish() leaves an empty string to parse.
         */
        public String resultJson = "";

        @Override
        public void onPreExecute() {
            // A new cancelable dialog on each run, so the user can dismiss it with back while the
            // request runs.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(true);
            progressDialog.setTitle("Connecting...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... f_url) {
            try {
                try {
                    // Sends a multipart form with device_serial taken from AppVars.SERIAL_NUM and
                    // a fixed "extra" field.
                    MultipartUtility multipartUtility = new MultipartUtility(getCheckDeviceUrl(LoginDeviceFragment.this), "UTF-8");
                    multipartUtility.addFormField("device_serial", AppVars.SERIAL_NUM);
                    multipartUtility.addFormField("extra","extra");
                    resultJson = multipartUtility.finish();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    // After cancel(true), onCancelled runs instead of onPostExecute.
                    cancel(true);
                }
            } catch (NullPointerException e) {
                // A NullPointerException during the request is handled the same way as an I/O
                // failure.
                cancel(true);
            }
            // cancel(true) does not end this method, so the parse below still runs and still
            // updates SERVER_STATUS after a failed request.
            try {
                // On a parse failure, including an empty resultJson after a failed request,
                // SERVER_STATUS is set to a value that is neither 0 nor 1.
                AppVars.SERVER_STATUS = parseResponse(resultJson);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // This result reaches onPostExecute only when the task was not cancelled.
            return resultJson;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Status 1 hides both registration layouts. Status 0 with the message "device not
            // found" (any case) shows them and a snackbar. Status 0 with any other message only
            // records isAlreadyRegister. Any other status gives the generic error snackbar.
            if (AppVars.SERVER_STATUS == 1) {
                AppVars.isAlreadyRegister = 1;
                getRegisterLayout(LoginDeviceFragment.this).setVisibility(View.GONE);
                getRegisterTextLayout(LoginDeviceFragment.this).setVisibility(View.GONE);
            }else if (AppVars.SERVER_STATUS == 0){
                AppVars.isAlreadyRegister = 2;
                if(AppVars.SERVER_MSG.equalsIgnoreCase("device not found")) {
                    getRegisterLayout(LoginDeviceFragment.this).setVisibility(View.VISIBLE);
                    getRegisterTextLayout(LoginDeviceFragment.this).setVisibility(View.VISIBLE);
                    SnackBarView.snackBarView(getOtpField(LoginDeviceFragment.this), "Device not Register, Kindly Register");
                }
            }else {
                SnackBarView.snackBarView(getOtpField(LoginDeviceFragment.this), "Technical issue or server not responding,try again");
            }
        }

        @Override
        public void onCancelled(String s) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            SnackBarView.snackBarView(getOtpField(LoginDeviceFragment.this), "Technical issue or server not responding,try again");
        }

        /**
         * Requires a "status" key, or getInt throws. Status 1 also requires every validity field
         * and "is_homecare", and status 0 requires "msg". A missing key throws before the return,
         * so the caller does not store a status from this response.
         */
        public final int parseResponse(String result) throws JSONException {
            JSONObject jsonObject = new JSONObject(result);
            int sta = jsonObject.getInt("status");
            // Any other status leaves the fragment and AppVars fields untouched and is returned as
            // is.
            if (sta == 1) {
                AppVars.isAlreadyRegister = 1;
                daysLeft = jsonObject.getString("days_left");
                minuteLeft = jsonObject.getString("minute_left");
                hourLeft = jsonObject.getString("hour_left");
                secondLeft = jsonObject.getString("second_left");
                appValidity = jsonObject.getString("app_validity");
                deviceSerial = jsonObject.getString("device_serial");
                AppVars.IS_HOME_CARE = jsonObject.getString("is_homecare");
            }else if (sta == 0){
                AppVars.isAlreadyRegister = 2;
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return sta;
        }
    }

    /**
     * The host activity implements this interface. The device screen passes true to
     * forgotPassword, and the user screen passes false.
     */
    public interface OnFragmentInteractionListener {

        public void registerDevice();

        public void forgotPassword(boolean value);

        public void login(String username, String password);
    }
}
