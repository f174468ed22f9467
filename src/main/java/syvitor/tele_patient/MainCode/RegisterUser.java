/*
 * Runs a registration screen that collects name, email, mobile number with country code, password,
 * a designation, and a country, state and city, then posts them to the server and opens OTP
 * verification on success. Each list is fetched by its own AsyncTask that posts a multipart form,
 * parses the reply on the background thread and hands the outcome to onPostExecute through the
 * static AppVars.SERVER_STATUS. Choosing a country starts the state load and choosing a state
 * starts the city load, so the three location spinners fill in that order. Every parse method puts
 * a placeholder row at index 0, which is why the code treats position 0 as "nothing chosen". The
 * counter AppVars.RegAppUser moves through numbered stages to preselect the country and state
 * stored in the session. Picking a country can also open the Google phone-number hint picker,
 * whose result fills the mobile field.
 */
package syvitor.tele_patient.MainCode;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import syvitor.tele_patient.Adapters.SearchCountryAdapter;
import syvitor.tele_patient.Adapters.SpinAdapterCity;
import syvitor.tele_patient.Adapters.SpinAdapterCountry;
import syvitor.tele_patient.Adapters.SpinAdapterState;
import syvitor.tele_patient.Adapters.SpinAdapterUType;
import syvitor.tele_patient.ModelPatterns.ModelCity;
import syvitor.tele_patient.ModelPatterns.ModelCountry;
import syvitor.tele_patient.ModelPatterns.ModelState;
import syvitor.tele_patient.ModelPatterns.ModelUType;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the register button and receives the callbacks of the
 * GoogleApiClient that buildGoogleApiClient creates; those connection callbacks do nothing.
 */
public class RegisterUser extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks{

    private final String tag = RegisterUser.class.getSimpleName();
    private final boolean enabled = false;

    private EditText nameField, mobileField, emailField, passwordField, confirmField, othersField, mobCcField;
    private Button registerButton;

    /**
     * onClick copies the form text into these fields, and RegisterTask reads them on its
     * background thread; the spinner listener also sets uType, otherType and countryCode.
     */
    private String nameText, mobileText, emailText, passwordText, confirmText, uType, otherType, countryCode;

    private Spinner utypeSpinner, countrySpinner, stateSpinner, citySpinner;

    /**
     * After a successful load, index 0 holds the "Select Designation" placeholder and the last
     * index holds "Others"; the spinner listener depends on that last position.
     */
    private final ArrayList<ModelUType> uTypeList = new ArrayList<>();
    private SpinAdapterUType utypeAdapter;

    /**
     * Given to uType and otherType whenever the designation row is reset.
     */
    private final String placeholder = "";
    /**
     * SearchCountryAdapter receives this same list instance, and so does the country spinner
     * adapter.
     */
    private final ArrayList<ModelCountry> countryList = new ArrayList<>();
    private SpinAdapterCountry countryAdapter;

    /**
     * Changed only in StateLoadTask.onPostExecute on the UI thread, after a successful parse into
     * a separate list.
     */
    private final ArrayList<ModelState> stateList = new ArrayList<>();
    private SpinAdapterState stateAdapter;

    /**
     * Changed only in CityLoadTask.onPostExecute, in the same way as stateList.
     */
    private final ArrayList<ModelCity> cityList = new ArrayList<>();
    private SpinAdapterCity cityAdapter;

    private LinearLayout othersLayout, stateLayout, cityLayout;

    /**
     * One dialog is shared by every task, so any task's dismissProgressDialog closes a dialog that
     * another task opened.
     */
    private ProgressDialog progressDialog;
    private Context context;
    private Dialog searchDialog;

    /**
     * Stays null until the first simDetector call, and is rebuilt on every later call.
     */
    private GoogleApiClient googleApiClient;
    private FetchLatLong fetchLatLong;

    private final int maxRegStep = 3;

    SharePreferForDomainName domainPrefs = SharePreferForDomainName.getInstanceDomain();

    private int initialStep = 1;

    private SessionManagement session;

    /**
     * countryId and stateId come from the hidden id view of the chosen spinner row and are posted
     * as country_id and state_id to the state and city lookups.
     */
    private String cityName, stateName, countryName, countryId = "", stateId = "";
    /**
     * cityPreselected is set by parseCities when the session city matches a server row other than
     * the first; CityLoadTask then selects that row in the spinner.
     */
    private boolean stateChosen = false, statePreselected = false, cityPreselected = false;

    /**
     * Set to 1 only by the country preselection branch, which opens the hint picker itself; while
     * it stays 0, every real country pick opens the picker again.
     */
    private int simAttempts = 0;
    /**
     * onCreate rebuilds these URLs from AppCons.BASE_URL, so requests use the base URL as it is
     * when the screen is created.
     */
    private String registerUrl = AppCons.BASE_URL+"user/register_user";
    private String countryUrl = AppCons.BASE_URL+"location/fetch_country";
    private String stateUrl = AppCons.BASE_URL+"location/fetch_state";
    private String cityUrl = AppCons.BASE_URL+"location/fetch_city";
    private String uTypeUrl = AppCons.BASE_URL+"user/fetch_user_type";
    private String tokenUrl = AppCons.BASE_URL+"token/add_new_token";

    /**
     * All four spinners share this listener, and it branches on the parent. Each branch reads the
     * chosen row's own views (txt_name, txt_country, txt_state, txt_city, txt_id), so the
     * adapters' row layouts must contain those ids.
     */
    private Spinner.OnItemSelectedListener itemListener = new Spinner.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent == utypeSpinner) {
                utypeView.setBackgroundColor(Color.BLACK);
                TextView utypeText = view.findViewById(R.id.txt_name);

                // Cleared first, so that going back to row 0 leaves no earlier designation in
                // place.
                uType = placeholder;
                otherType = placeholder;

                // Row 0 is the placeholder that parseUTypes adds, so its text keeps its default
                // colour and uType stays cleared.
                if (position > 0) {
                    utypeText.setTextColor(Color.BLACK);
                    // Choosing "Others" also sets uType to "Others". If the user then types, for
                    // example, "Nurse", onClick replaces uType with "Nurse" and posts it as both
                    // u_type and u_type_oth.
                    uType = utypeText.getText().toString().trim();
                }

                if (position != (uTypeList.size() - 1)) {
                    othersLayout.setVisibility(View.GONE);
                }

                // the last entry is "Others", which asks for a free-text designation
                if (position == (uTypeList.size() - 1)) {
                    othersLayout.setVisibility(View.VISIBLE);
                    otherType = placeholder;
                }

            } else if (parent == countrySpinner) {
                countryView.setBackgroundColor(Color.BLACK);
                TextView countryText = view.findViewById(R.id.txt_country);

                TextView countryID = view.findViewById(R.id.txt_id);

                countryName = countryText.getText().toString().trim();
                countryId = countryID.getText().toString().trim();
                // Row 0 shows AppVars.PREF_USER_MOB_CC instead of the placeholder's own code. Any
                // other row shows that country's phone_code, which countryCode then copies.
                mobCcField.setText(position > 0 ? countryList.get(position).getPhone_code() : AppVars.PREF_USER_MOB_CC);
                countryCode =mobCcField.getText().toString().trim();
                // Preselection from the stored location happens only when the AppCons flag is on
                // and the network is up.
                if(AppCons.CHECK_LATLONG_AVAILABLE){
                    if (CheckNetwork.isNetwork(context)) {
                        // preselect the country taken from the stored session location
                        if(AppVars.RegAppUser == 3){
                            // This runs only at stage 3. It moves the counter to 4, which is the
                            // stage parseStates checks before it looks for the session's state.
                            AppVars.RegAppUser++;
                            simAttempts = 1;
                            countryText.setTextColor(Color.BLACK);
                            // The stored country index replaces the tapped position. The position
                            // > 0 check below then decides whether states load for that index.
                            position = session.getPosition();
                            AppCons.GET_PHONE_CODE = countryList.get(position).getPhone_code();
                            mobCcField.setText(AppCons.GET_PHONE_CODE);
                            countryCode =mobCcField.getText().toString().trim();
                            // Because simAttempts was just set to 1, the block below does not open
                            // the picker a second time.
                            simDetector();
                        }

                    } else {
                        SnackBarView.snackBarView(countryText, "Check Internet Connection, Retry");
                    }
                }


                // A real country loads its states. The hint picker opens here only when the
                // preselection branch has not already opened it.
                if (position > 0) {

                        if (CheckNetwork.isNetwork(context)) {
                            countryText.setTextColor(Color.BLACK);

                            if(simAttempts == 0) {
                                simDetector();
                            }
                            // StateLoadTask posts the countryId read from this row above.
                            new StateLoadTask().execute();
                        } else {
                            SnackBarView.snackBarView(countryText, "Check Internet Connection, Retry");
                        }
                    }

            } else if (parent == stateSpinner) {

                stateView.setBackgroundColor(Color.BLACK);
                TextView stateText = view.findViewById(R.id.txt_state);

                TextView stateID = view.findViewById(R.id.txt_id);

                stateName = stateText.getText().toString().trim();
                stateId = stateID.getText().toString().trim();

                // At stage 6 the stored state index replaces the tapped position, and the counter
                // goes back to 0, which ends preselection.
                if (AppVars.RegAppUser == 6) {
                    position = session.getStatePosition();
                    stateText.setTextColor(Color.BLACK);
                    AppVars.RegAppUser = 0;

                }

                if (position > 0) {

                        if (CheckNetwork.isNetwork(context)) {
                            stateText.setTextColor(Color.BLACK);
                            // CityLoadTask posts the stateId read from this row.
                            new CityLoadTask().execute();
                        } else {
                            SnackBarView.snackBarView(emailField, "Check Internet Connection, Retry");
                        }
                    }
            } else if (parent == citySpinner) {
                cityView.setBackgroundColor(Color.BLACK);
                TextView cityText = view.findViewById(R.id.txt_city);
                if (position > 0) {
                    cityText.setTextColor(Color.BLACK);
                }
                // The name is read for every position, including the placeholder row 0.
                cityName = cityText.getText().toString().trim();

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * These underline views turn black when a selection is made; onClick turns the designation
     * underline to the error colour when no designation is set.
     */
    private View utypeView, countryView, stateView, cityView;

    /**
     * The endpoint URLs are rebuilt before super.onCreate so that every task started below uses
     * the current base URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        domainPrefs = SharePreferForDomainName.getInstanceDomain();
        registerUrl = AppCons.BASE_URL+"user/register_user";
        countryUrl = AppCons.BASE_URL+"location/fetch_country";
        stateUrl = AppCons.BASE_URL+"location/fetch_state";
        cityUrl = AppCons.BASE_URL+"location/fetch_city";
        uTypeUrl = AppCons.BASE_URL+"user/fetch_user_type";
        tokenUrl = AppCons.BASE_URL+"token/add_new_token";
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        setContentView(R.layout.activity_register_user);
        session = SessionManagement.getInstance();
        context = RegisterUser.this;

        // Created before any task runs, because showProgressDialog calls isShowing on it without a
        // null check.
        progressDialog = new ProgressDialog(context);

        nameField = findViewById(R.id.et_user_name_register);
        emailField = findViewById(R.id.et_user_email_register);
        mobileField = findViewById(R.id.et_user_mobile_register);
        passwordField = findViewById(R.id.et_user_password_register);
        confirmField = findViewById(R.id.et_user_confirm_register);
        othersField = findViewById(R.id.et_others_register);
        registerButton = findViewById(R.id.btn_register_user);
        mobCcField = findViewById(R.id.et_mob_cc);

        utypeSpinner = findViewById(R.id.spin_utype);
        utypeSpinner.setOnItemSelectedListener(itemListener);
        othersLayout = findViewById(R.id.lin_others);
        utypeView = findViewById(R.id.view_utype);

        countrySpinner = findViewById(R.id.spin_country);
        stateSpinner = findViewById(R.id.spin_state);
        citySpinner = findViewById(R.id.spin_city);

        stateLayout = findViewById(R.id.lin_state);
        cityLayout = findViewById(R.id.lin_city);

        stateView = findViewById(R.id.view_state);
        cityView = findViewById(R.id.view_city);
        countryView = findViewById(R.id.view_country);

        registerButton.setOnClickListener(this);

        countrySpinner.setOnItemSelectedListener(itemListener);
        stateSpinner.setOnItemSelectedListener(itemListener);
        citySpinner.setOnItemSelectedListener(itemListener);
        // Name and email are prefilled from the session; the user can still edit them before
        // registering.
        emailField.setText(session.getCurrentEmail());
        nameField.setText(session.getCurrentUser());

        // The designation and country lists load at the start. The state and city lists wait for
        // the user's selections.
        if (CheckNetwork.isNetwork(context)) {
            new UTypeLoadTask().execute();
            new CountryLoadTask().execute();
        } else {
            SnackBarView.snackBarView(emailField, "Check Internet Connection, Retry");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        fetchLatLong = new FetchLatLong();
        fetchLatLong.finish();
        finish();
    }

    /**
     * Opens a full-screen dialog that lists countryList through a filterable adapter. Both a
     * submitted query and each text change re-run the filter.
     */
    public void searchCountry() {
        searchDialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        searchDialog.setContentView(R.layout.custom_dialog_country);

        SearchView searchView = searchDialog.findViewById(R.id._search_view);
        RecyclerView recyclerView = searchDialog.findViewById(R.id.recycler_country_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        final SearchCountryAdapter searchCountryAdapter = new SearchCountryAdapter(this, countryList);
        recyclerView.setAdapter(searchCountryAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchCountryAdapter.getFilter().filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchCountryAdapter.getFilter().filter(newText);
                return true;
            }
        });
        searchDialog.show();
    }

    @Override
    public void onClick(View view) {

        // The register button is the only view this handler acts on.
        if (view == registerButton) {

            fetchLatLong = new FetchLatLong();
            fetchLatLong.finish();

            nameText = nameField.getText().toString().trim();
            mobileText = mobileField.getText().toString().trim();
            emailText = emailField.getText().toString().trim();
            passwordText = passwordField.getText().toString().trim();
            confirmText = confirmField.getText().toString().trim();
            otherType = othersField.getText().toString().trim();
            countryCode = mobCcField.getText().toString().trim();

            // Text typed in the "Others" box takes precedence over the spinner's designation.
            if (!TextUtils.isEmpty(otherType)) {
                uType=otherType;
            }

            // The required fields are name, mobile, country code, email, password and
            // confirmation. uType is not in this check; it is only highlighted when some other
            // field is empty.
            if (!TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(mobileText) && !TextUtils.isEmpty(countryCode) &&
                    !TextUtils.isEmpty(emailText) && !TextUtils.isEmpty(passwordText) && !TextUtils.isEmpty(confirmText)) {

                // The email format is checked before the passwords are compared, so an invalid
                // email is reported even when the passwords also differ.
                if(!isValidEmailAddress(emailText)){
                    markFieldError(emailField);
                    SnackBarView.snackBarView(emailField, "Enter valid email address");
                }
                else if (passwordText.equals(confirmText)) {
                    if (CheckNetwork.isNetwork(context)) {
                        new RegisterTask().execute();
                    } else {
                        SnackBarView.snackBarView(emailField, "Check Internet Connection, Retry");
                    }
                } else {
                    SnackBarView.snackBarView(emailField, "Password mismatch");
                }
            } else {
                // Each empty field gets the error tint. Nothing here removes a tint that an
                // earlier attempt applied.
                SnackBarView.snackBarView(emailField, "All fields reqired");
                if (TextUtils.isEmpty(nameText)) {
                    markFieldError(nameField);
                }
                if (TextUtils.isEmpty(mobileText)) {
                    markFieldError(mobileField);
                }

                if (TextUtils.isEmpty(emailText)) {
                    markFieldError(emailField);
                }

                if (TextUtils.isEmpty(passwordText)) {
                    markFieldError(passwordField);
                }

                if (TextUtils.isEmpty(countryCode)) {
                    markFieldError(mobCcField);
                }

                if (TextUtils.isEmpty(confirmText)) {
                    markFieldError(confirmField);
                }

                // An empty designation tints both the "Others" text box and the designation
                // underline.
                if (TextUtils.isEmpty(uType)) {
                    markFieldError(othersField);
                }

                if (TextUtils.isEmpty(uType)) {
                    utypeView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_error));
                }

            }
        }
    }

    public boolean isValidEmailAddress(String emailAddress){
        String emailRegEx;
        Pattern pattern;
        // Regex for a valid email address
        emailRegEx = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}" +
                "\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+" +
                "[a-zA-Z]{2,}))$";
        // Compare the regex with input email
        pattern = Pattern.compile(emailRegEx);
        Matcher matcher = pattern.matcher(emailAddress);
        return matcher.matches();
    }

    /**
     * mutate() gives this field's background its own drawable state, so the error tint does not
     * spread to other views that share the same drawable.
     */
    public void markFieldError(EditText fieldName) {
        fieldName.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.color_error), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Sends the registration form. doInBackground stores the parsed outcome in
     * AppVars.SERVER_STATUS, and onPostExecute acts on that value.
     */
    private class RegisterTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        /**
         * If the request throws, cancel(true) routes the result to onCancelled instead of
         * onPostExecute. The parse below is still attempted, and a JSONException there sets the
         * status to -1.
         */
        protected String doInBackground(String... param) {
            try {
                @SuppressWarnings("unused")
                MultipartUtility multipart = null;
                try {
                    multipart = new MultipartUtility(registerUrl, "UTF-8");
                    multipart.addFormField("name", nameText);
                    multipart.addFormField("mob", mobileText);
                    multipart.addFormField("country_code", countryCode);
                    multipart.addFormField("email", emailText);
                    multipart.addFormField("pass", passwordText);
                    multipart.addFormField("u_type", uType);
                    multipart.addFormField("u_type_oth", otherType);
                    // The city, state and country names are the ones the spinner listener last
                    // stored.
                    multipart.addFormField("city", cityName);
                    multipart.addFormField("state", stateName);
                    multipart.addFormField("country", countryName);
                    multipart.addFormField("device_type", "M");
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();
                } catch (IOException e) {

                    e.printStackTrace();
                    cancel(true);
                }

            } catch (NullPointerException e) {

                cancel(true);

            }

            try {
                // parseRegistration returns 2 when the server sends "error" as the OTP. It also
                // fills the AppVars fields that onPostExecute saves.
                AppVars.SERVER_STATUS =parseRegistration(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }
            return response;
        }

        /**
         * Status 1 saves the session fields, shows the server message and opens OTP verification.
         * Status 0 shows the server message. Status 2 shows nothing more, because
         * parseRegistration already reported the mobile-number problem. Any other value, such as
         * -1 after a JSON failure, shows the generic error.
         */
        protected void onPostExecute(String result) {

            if (AppVars.SERVER_STATUS == 1) {
                context = RegisterUser.this;
                SharedPreferences sharedPreferences = getSharedPreferences("clarity_preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("pref_user_mob", AppVars.USER_MOB);
                editor.putString("pref_user_mob_cc", AppVars.PREF_USER_MOB_CC);
                editor.putString("pref_user_id", AppVars.PREF_USER_ID);
                editor.putString("pref_login_type", AppVars.USER_LOGIN_TYPE);
                editor.putString("pref_mob_verified", AppVars.MOB_VERIFIED);

                // commit() writes synchronously, so the preferences are stored before the next
                // screen starts.
                editor.commit();
                AppVars.USER_UID = AppVars.PREF_USER_ID;

                SnackBarView.snackBarView(emailField, AppVars.SERVER_MSG);

                Intent intentHome = new Intent(RegisterUser.this, VerifyOTPActivity.class);
                startActivity(intentHome);
                // This screen is finished, so going back from OTP verification does not return to
                // the form.
                finish();

            } else if (AppVars.SERVER_STATUS == 0) {
                SnackBarView.snackBarView(mobCcField, AppVars.SERVER_MSG);

            } else if (AppVars.SERVER_STATUS == 2) {

            } else {
                SnackBarView.snackBarView(mobCcField, "Technical issue or server not responding,try again");

            }
            dismissProgressDialog();
        }

        @Override
        protected void onCancelled(String result) {
            dismissProgressDialog();
            SnackBarView.snackBarView(mobCcField, "Technical issue or server not responding,try again");
        }

    }

    /**
     * Expects a JSON object with an integer "status". If a key needed by the branch taken is
     * missing, a JSONException is thrown and the caller records -1. On success, the country code
     * comes from the form and not from the response.
     */
    private int parseRegistration(String response) throws JSONException {
        int status = 0;

        JSONObject jsonResponse = new JSONObject(response);

        status = jsonResponse.getInt("status");

        if (status == 1) {
            dismissProgressDialog();
            // the server reports an undeliverable OTP as "error"
            if(jsonResponse.getString("otp").equals("error")){
                SnackBarView.snackBarView(mobCcField, "Wrong Mobile Number");
                // A status-1 reply whose otp is "error" is downgraded to 2, so onPostExecute
                // neither saves a session nor moves on.
                status = 2;
            }
            else {
                AppVars.USER_MOB = jsonResponse.getString("mob");
                AppVars.PREF_USER_MOB_CC = countryCode;
                AppVars.PREF_USER_ID = jsonResponse.getString("uuid");
                AppVars.USER_LOGIN_TYPE = jsonResponse.getString("login_type");
                AppVars.OTP = jsonResponse.getString("otp");
                AppVars.SERVER_MSG = jsonResponse.getString("msg");
                AppVars.MOB_VERIFIED = jsonResponse.getString("mob_verified");
            }
            dismissProgressDialog();
        } else if (status == 0) {
            dismissProgressDialog();
            AppVars.SERVER_MSG = jsonResponse.getString("msg");
            dismissProgressDialog();
        } else if (status == 2) {
            dismissProgressDialog();
            // When the server sends 2 directly, the shared status is also set here, before the
            // caller stores the same return value.
            AppVars.SERVER_STATUS = 2;
            dismissProgressDialog();
        }

        return status;
    }

    /**
     * Loads the designation list; this task opens the shared progress dialog.
     */
    private class UTypeLoadTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        protected String doInBackground(String... param) {
            try {
                @SuppressWarnings("unused")
                MultipartUtility multipart = null;

                try {
                    multipart = new MultipartUtility(uTypeUrl, "UTF-8");
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException e) {

                    e.printStackTrace();
                    cancel(true);
                }

            } catch (NullPointerException e) {

                cancel(true);


            }

            try {
                AppVars.SERVER_STATUS =parseUTypes(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }

            return response;
        }

        protected void onPostExecute(String result) {

            if (AppVars.SERVER_STATUS == 1) {

                // The adapter wraps uTypeList, which parseUTypes filled on the background thread.
                utypeAdapter = new SpinAdapterUType(
                        context, R.layout.spin_country, uTypeList);
                utypeSpinner.setAdapter(utypeAdapter);

            } else if (AppVars.SERVER_STATUS == 0) {
                SnackBarView.snackBarView(emailField, AppVars.SERVER_MSG);

            } else {
                SnackBarView.snackBarView(emailField, "Technical issue or server not responding,try again");

            }

            dismissProgressDialog();
        }

        @Override
        protected void onCancelled(String result) {
            dismissProgressDialog();
            SnackBarView.snackBarView(emailField, "Technical issue or server not responding,try again");
        }

    }

    /**
     * Expects a JSON array in which only the first element's status counts. The list is reset with
     * the placeholder even when the status is not 1. On status 1, every element, including the
     * first, becomes a row, and "Others" is added last. For example, 3 server rows give 5 entries:
     * placeholder at 0, types at 1 to 3, and Others at 4. An empty array throws JSONException at
     * index 0.
     */
    private int parseUTypes(String response) throws JSONException {

        int status;
        JSONArray jsonResponse = new JSONArray(response);

        JSONObject jO = null;

        jO = jsonResponse.getJSONObject(0);

        status = jO.getInt("status");

        uTypeList.clear();
        ModelUType mI = new ModelUType();
        mI.setId("-1");
        mI.setName("Select Designation");
        uTypeList.add(mI);

        if (status == 1) {
            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject jo = jsonResponse.getJSONObject(i);
                ModelUType modelProfile = new ModelUType();
                modelProfile.setId(jo.getString("type_id"));
                modelProfile.setName(jo.getString("user_type"));
                uTypeList.add(modelProfile);

            }

            ModelUType mK = new ModelUType();
            mK.setId("-1");
            mK.setName("Others");
            uTypeList.add(mK);

        } else if (status == 0) {
            AppVars.SERVER_MSG = jO.getString("msg");
        }

        return status;

    }

    /**
     * Loads the country list. It does not open the progress dialog itself, but onPostExecute
     * dismisses whatever dialog is showing, such as the one UTypeLoadTask opened.
     */
    private class CountryLoadTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... param) {
            try {
                @SuppressWarnings("unused")
                MultipartUtility multipart = null;

                try {
                    multipart = new MultipartUtility(countryUrl, "UTF-8");
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }

            } catch (NullPointerException e) {
                cancel(true);
            }

            try {
                AppVars.SERVER_STATUS =parseCountries(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }

            return response;
        }

        protected void onPostExecute(String result) {

            if (AppVars.SERVER_STATUS == 1) {

                countryAdapter = new SpinAdapterCountry(context, R.layout.spin_country, countryList);
                countrySpinner.setAdapter(countryAdapter);

            } else if (AppVars.SERVER_STATUS == 0) {
                SnackBarView.snackBarView(emailField, AppVars.SERVER_MSG);
            } else {
                SnackBarView.snackBarView(emailField, "Technical issue or server not responding,try again");

            }

            dismissProgressDialog();
        }

        @Override
        protected void onCancelled(String result) {
            SnackBarView.snackBarView(emailField, "Technical issue or server not responding,try again");
        }

    }

    /**
     * Server element i ends up at spinner position i + 1 because of the placeholder, and that is
     * the index stored for preselection. For example, a session country matching element 4 stores
     * position 5. The placeholder's phone code is "1".
     */
    private int parseCountries(String response) throws JSONException {

        int status;
        JSONArray jsonResponse = new JSONArray(response);

        JSONObject jO = null;

        jO = jsonResponse.getJSONObject(0);

        status = jO.getInt("status");



        countryList.clear();
        ModelCountry mI = new ModelCountry();
        mI.setCountryId("-1");
        mI.setCountryName("Select Country");
        mI.setPhone_code("1");
        countryList.add(mI);

        if (status == 1) {
            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject jo = jsonResponse.getJSONObject(i);
                ModelCountry modelProfile = new ModelCountry();
                modelProfile.setCountryId(jo.getString("country_id"));
                modelProfile.setCountryName(jo.getString("country_name"));
                modelProfile.setPhone_code(jo.getString("phone_code"));
                // Only the first match at stage 1 is recorded, because the counter then moves to 2
                // and later matches fail this check.
                if (AppVars.RegAppUser == 1 && jo.getString("country_name").equalsIgnoreCase(session.getCountryName())){
                    AppVars.RegAppUser++;
                    int indexPos = i+1;
                    session.setLocPos(indexPos);

                }
                countryList.add(modelProfile);

            }
        } else if (status == 0) {
            AppVars.SERVER_MSG = jO.getString("msg");
        }

        return status;

    }

    /**
     * Parses into a list owned by the task, and copies it into stateList on the UI thread only on
     * success. The spinner's list is therefore never changed from the background, and a failed
     * load keeps the previous states.
     */
    private class StateLoadTask extends AsyncTask<String, Integer, String> {
        String response = "";
        private final ArrayList<ModelState> parsedStates = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... param) {
            try {
                @SuppressWarnings("unused")
                MultipartUtility multipart = null;

                try {
                    multipart = new MultipartUtility(stateUrl, "UTF-8");
                    multipart.addFormField("country_id", countryId);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }

            } catch (NullPointerException e) {
                cancel(true);

            }

            try {
                AppVars.SERVER_STATUS =parseStates(response, parsedStates);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }

            return response;
        }

        protected void onPostExecute(String result) {

            if (AppVars.SERVER_STATUS == 1) {

                stateList.clear();
                stateList.addAll(parsedStates);
                stateAdapter = new SpinAdapterState(context, R.layout.spin_state, stateList);
                stateSpinner.setAdapter(stateAdapter);

                // The state row stays hidden until the first successful state load.
                stateLayout.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.VISIBLE);

            } else if (AppVars.SERVER_STATUS == 0) {
                SnackBarView.snackBarView(emailField, AppVars.SERVER_MSG);

            } else {
                SnackBarView.snackBarView(emailField, "Technical issue or server not responding,try again");

            }

            dismissProgressDialog();
        }

        @Override
        protected void onCancelled(String result) {
            SnackBarView.snackBarView(emailField, "Technical issue or server not responding,try again");
        }

    }

    /**
     * Adds the placeholder and then, on status 1, one row per array element. At stage 4, the first
     * state whose name matches the session's, ignoring case, stores its position i + 1 and moves
     * the counter to 5. statePreselected is set only when that position is above 1; a match on
     * element 0 (position 1) leaves it false.
     */
    private int parseStates(String response, ArrayList<ModelState> parsedStates) throws JSONException {

        int status;
        JSONArray jsonResponse = new JSONArray(response);

        JSONObject jO = null;

        jO = jsonResponse.getJSONObject(0);

        status = jO.getInt("status");
        ModelState mI = new ModelState();
        mI.setStateId("-1");
        mI.setStateName("Select State");
        parsedStates.add(mI);

        if (status == 1) {

            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject jo = jsonResponse.getJSONObject(i);
                ModelState modelProfile = new ModelState();
                modelProfile.setStateId(jo.getString("state_id"));
                modelProfile.setStateName(jo.getString("state_name"));
                if (AppVars.RegAppUser == 4) {
                    if (jo.getString("state_name").equalsIgnoreCase(session.getStateName())) {
                        int pos = i + 1;
                        if (pos > 1) {
                            statePreselected = true;
                        }
                        AppVars.RegAppUser++;
                        session.setStatePos(pos);
                    }
                }
                parsedStates.add(modelProfile);
            }
        } else if (status == 0) {
            AppVars.SERVER_MSG = jO.getString("msg");
        }

        return status;
    }

    /**
     * Same flow as StateLoadTask: it posts the selected stateId and swaps cityList only after a
     * successful parse.
     */
    private class CityLoadTask extends AsyncTask<String, Integer, String> {
        String response = "";
        private final ArrayList<ModelCity> parsedCities = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... param) {

            try {
                @SuppressWarnings("unused")
                MultipartUtility multipart = null;

                try {
                    multipart = new MultipartUtility(cityUrl, "UTF-8");
                    multipart.addFormField("extra", "extra");
                    multipart.addFormField("state_id", stateId);

                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }

            } catch (NullPointerException e) {
                cancel(true);
            }

            try {
                AppVars.SERVER_STATUS =parseCities(response, parsedCities);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }

            return response;
        }

        protected void onPostExecute(String result) {

            if (AppVars.SERVER_STATUS == 1) {

                cityList.clear();
                cityList.addAll(parsedCities);
                cityAdapter = new SpinAdapterCity(context, R.layout.spin_city, cityList);
                citySpinner.setAdapter(cityAdapter);
                // Every row whose name matches the session city is selected in turn, so the last
                // match wins.
                if(cityPreselected){
                    String cityName = session.getCityName();
                    for(int pos = 0;pos < cityList.size();pos++){
                        if(cityList.get(pos).getCityName().equalsIgnoreCase(cityName)){
                            citySpinner.setSelection(pos);
                        }
                    }
                }
                cityLayout.setVisibility(View.VISIBLE);
                cityView.setVisibility(View.VISIBLE);

            } else if (AppVars.SERVER_STATUS == 0) {
                SnackBarView.snackBarView(emailField, AppVars.SERVER_MSG);

            } else {
                SnackBarView.snackBarView(emailField, "Technical issue or server not responding,try again");

            }

            dismissProgressDialog();
        }

        @Override
        protected void onCancelled(String result) {
            SnackBarView.snackBarView(emailField, "Technical issue or server not responding,try again");
        }

    }

    /**
     * Unlike parseStates, this method checks no stage: every city load compares each row with the
     * session city and stores its position, so the last match wins. cityPreselected is set only
     * for positions above 1.
     */
    private int parseCities(String response, ArrayList<ModelCity> parsedCities) throws JSONException {

        int status;
        JSONArray jsonResponse = new JSONArray(response);

        JSONObject jO = null;

        jO = jsonResponse.getJSONObject(0);

        status = jO.getInt("status");

        ModelCity mI = new ModelCity();
        mI.setCityId("-1");
        mI.setCityName("Select City");
        parsedCities.add(mI);

        if (status == 1) {


            for (int i = 0; i < jsonResponse.length(); i++) {
                JSONObject jo = jsonResponse.getJSONObject(i);
                ModelCity modelProfile = new ModelCity();
                modelProfile.setCityId(jo.getString("city_id"));
                modelProfile.setCityName(jo.getString("city_name"));
                if(jo.getString("city_name").equalsIgnoreCase(session.getCityName())){
                    int pos = i + 1;
                    if(pos > 1){
                        cityPreselected = true;
                    }
                    session.setCityPos(pos);
                }
                parsedCities.add(modelProfile);

            }
        } else if (status == 0) {
            AppVars.SERVER_MSG = jO.getString("msg");
        }

        return status;
    }

    /**
     * The isShowing check keeps overlapping tasks from showing the same dialog twice.
     */
    public void showProgressDialog() {

        if (!progressDialog.isShowing()) {
            progressDialog.setTitle("Connecting....");
            progressDialog.show();
        }

    }

    /**
     * The null check lets this be called from any path, including parse code that may run before
     * or after the dialog opens.
     */
    public void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Pairs an exit animation with the entry animation in onCreate, and applies to every path that
     * finishes the screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    /**
     * Request code 1 is the hint picker that simDetector starts. The chosen credential id is
     * parsed, and only the national part goes into the mobile field. For example, a number with
     * country code 44 and national number 2079460000 puts 2079460000 in the field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {

                    Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
                    String credential = cred.getId();

                    try {

                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                        String regionCode = "";

                        Phonenumber.PhoneNumber phoneNumberProto = phoneUtil.parse(credential, regionCode);


                        // This local countryCode hides the field of the same name, so mobCcField
                        // and the field keep the values the country spinner set.
                        int countryCode = phoneNumberProto.getCountryCode();

                        String nationalNumber = String.valueOf(phoneNumberProto.getNationalNumber());

                        mobileField.setText(nationalNumber);

                        // After a number is filled in, the client used for the picker is released.
                        if (googleApiClient!=null && googleApiClient.isConnected()){
                            googleApiClient.stopAutoManage(this);
                            googleApiClient.disconnect();
                        }


                    } catch (NumberParseException ignored) {
                    }
                }
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();


    }

    /**
     * Releases the auto-managed client when the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (googleApiClient!=null && googleApiClient.isConnected()){
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }

    }

    /**
     * Asks for both permissions under request code 1; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void EnableRuntimePermission() {
        String[] PERMISSIONS = {
                android.Manifest.permission.GET_ACCOUNTS,
                android.Manifest.permission.READ_PHONE_STATE};
        ActivityCompat.requestPermissions(RegisterUser.this, PERMISSIONS, 1);

    }

    /**
     * enableAutoManage registers the client with this activity, which is why simDetector calls
     * stopAutoManage on any earlier client before building a new one.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Auth.CREDENTIALS_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API)
                .enableAutoManage(this, this)
                .build();
    }

    // shows the phone number hint picker; the chosen number arrives in onActivityResult
    public void simDetector(){

        // Releases the previous client so that a new auto-managed client can be registered for
        // this activity.
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }
        buildGoogleApiClient();

        CredentialPickerConfig config = new CredentialPickerConfig.Builder()
                .setShowCancelButton(true)
                .build();

        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .setHintPickerConfig(config)
                .build();

        try {
            // Request code 1 sends the picker result to onActivityResult. A SendIntentException is
            // only logged, and the mobile field stays unchanged.
            startIntentSenderForResult(Auth.CredentialsApi.getHintPickerIntent(
                    googleApiClient, hintRequest).getIntentSender(),
                    1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }

    }

    /**
     * The two results follow the order of the PERMISSIONS array in EnableRuntimePermission.
     * Neither outcome leads to any further action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    boolean GetAccountsPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean PhoneStatePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (GetAccountsPermission && PhoneStatePermission) {
                    } else {
                    }
                }
                break;
        }
    }

    /**
     * The connection callbacks are required by the implemented interfaces and do nothing.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
