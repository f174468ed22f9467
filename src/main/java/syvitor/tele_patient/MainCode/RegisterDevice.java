/*
 * Collects the details needed to register a monitoring device for a hospital, pre-fills what it
 * can from the session and AppVars, and posts the form to the server. onCreate starts
 * FetchCountriesTask. Picking a country after the placeholder starts FetchStatesTask, and picking
 * a state after the placeholder starts FetchCitiesTask. The register button, or any "location"
 * broadcast, runs submitRegistration, which validates the form and starts RegisterDeviceTask; on
 * success the returned identifiers are stored and VerifyOTPActivity opens. All four tasks share
 * the pd dialog field and pass their result through AppVars.SERVER_STATUS. AppVars.RegAppUser
 * works as a step counter that drives a one-time pre-selection of the session's country and state.
 */
package syvitor.tele_patient.MainCode;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import java.util.List;
import java.util.regex.Pattern;

import syvitor.tele_patient.Adapters.SpinAdapterCity;
import syvitor.tele_patient.Adapters.SpinAdapterCountry;
import syvitor.tele_patient.Adapters.SpinAdapterState;
import syvitor.tele_patient.DataBase.SaveUserInformation;
import syvitor.tele_patient.ModelPatterns.ModelCity;
import syvitor.tele_patient.ModelPatterns.ModelCountry;
import syvitor.tele_patient.ModelPatterns.ModelState;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.LocationUpdate;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the register button and receives GoogleApiClient connection callbacks; those
 * callbacks have empty bodies, so the client is used only to open the phone-number hint picker.
 */
public class RegisterDevice extends AppCompatActivity implements View.OnClickListener ,
        GoogleApiClient.OnConnectionFailedListener ,
        GoogleApiClient.ConnectionCallbacks {


    private static final String TAG = RegisterDevice.class.getSimpleName();

    /**
     * Created only by buildGoogleApiClient, which runs only from simDetector, so it stays null
     * until the hint picker is requested.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Passed to every new LocationUpdate; it starts false and is set to true only when a submit
     * finds no longitude.
     */
    Boolean locationRequested = Boolean.FALSE;



    /**
     * Static, so every instance of this activity shares the one SessionManagement object assigned
     * in onCreate.
     */
    public static SessionManagement session;

    /**
     * Text fields are copied from their views at submit time, while cityName, stateName and
     * countryName are written only by the spinner listener; all of them are sent by
     * RegisterDeviceTask.
     */
    private String serialNumber = "" , deviceName = "" , hospitalName = ""  ,
            address1 = "" , address2 = "" , cityName = "" , stateName = "" , countryName = "" ,pinCode = "" ,
            email = "" ,mobileNumber = ""  , countryCode = "", password = "" , confirmPassword = "" ;


    /**
     * Read from locationUpdate at submit time; an empty longitude alone is enough to block
     * submission.
     */
    private String latitude  = "" , longitude = "";

    TextView serialNumView , productTypeView ;
    EditText deviceField , hospitalField , address1Field  , address2Field  , pinField ,
            emailField , mobileField,mobileCodeField  , passwordField ,confirmPasswordField ;




    Button registerButton ;

    private String registerUrl = AppCons.BASE_URL + "user/register_hsp";




    Context context;


    /**
     * Shared by all four tasks: each onPreExecute replaces it, so a later task's dismiss affects
     * only the newest dialog.
     */
    ProgressDialog pd;
    SaveUserInformation saveUserInfo;


    private LocationUpdate locationUpdate ;
    private boolean isProcessing = false , isLocationAsked = false;


    private ArrayList<String> pendingFields = new ArrayList<>();



    //Spinner
    private SpinAdapterCountry countryAdapter; // Adapter for countries
    private SpinAdapterState stateAdapter; // Adapter for states

    private SpinAdapterCity cityAdapter; // Adapter for cities
    private String countryUrl = AppCons.BASE_URL + "location/fetch_country";
    private String stateUrl = AppCons.BASE_URL + "location/fetch_state";
    private String cityUrl = AppCons.BASE_URL + "location/fetch_city";

    /**
     * Taken from the hidden id view of the selected spinner row and posted to the state and city
     * endpoints; a placeholder row gives "-1".
     */
    private String stateId ="" , countryId="";
    private final String placeholder = "";

    private Spinner countrySpinner , stateSpinner , citySpinner ;

    private LinearLayout stateLayout , cityLayout;

    private View stateBar , cityBar , countryBar ;   // Added  to spinner for specific  color


    /**
     * Index 0 of each of these lists holds a placeholder, so a spinner position equals the list
     * index (position 2 is the second server entry).
     */
    private final ArrayList<ModelCountry> countries = new ArrayList<>(); // Array of objects for spinner items.
    private final ArrayList<ModelState> states = new ArrayList<>(); // Array of objects for spinner items.
    private final ArrayList<ModelCity> cities = new ArrayList<>(); // Array of objects for spinner items.
    private SharePreferForDomainName domainPrefs = SharePreferForDomainName.getInstanceDomain();

     /**
      * enableAutoManage makes the activity connect and disconnect the client along with its own
      * lifecycle, so no explicit connect call is made.
      */
     private synchronized void buildGoogleApiClient() {

        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Auth.CREDENTIALS_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API)
                .enableAutoManage(this, this)
                .build();

    }


    /**
     * Runs three checks in order (all fields present, email format, matching passwords) and starts
     * the network request only when every check passes and a network is available.
     */
    public void submitRegistration(){

        // Hidden through the confirm field's window token, which belongs to the same window as the
        // other fields.
        hideSoftKeyboard(confirmPasswordField);



        serialNumber = serialNumView.getText().toString().trim();
        deviceName = deviceField.getText().toString().trim();
        hospitalName = hospitalField.getText().toString().trim();
        address1 = address1Field.getText().toString().trim();
        address2 = address2Field.getText().toString().trim();
        pinCode = pinField.getText().toString().trim();
        email = emailField.getText().toString().trim();
        mobileNumber = mobileField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
        confirmPassword = confirmPasswordField.getText().toString().trim();

        // The code field is filled by the country spinner listener, but the user can still edit it
        // before submitting.
        countryCode = mobileCodeField.getText().toString().trim();

        // Values as LocationUpdate holds them at this moment; there is no waiting for a fix here.
        longitude = locationUpdate.getLng();
        latitude = locationUpdate.getLat();


        // Placeholder names such as "Select City" count as missing, because the spinner listener
        // stores the placeholder row's text like any other.
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(hospitalName)
                || TextUtils.isEmpty(address1)  || TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(cityName) || cityName.equals("Select City")
                || TextUtils.isEmpty(stateName) || stateName.equals("Select State") || TextUtils.isEmpty(pinCode) || TextUtils.isEmpty(email)
                || countryName.equals("Select Country")|| TextUtils.isEmpty(mobileNumber)
                || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)  ||  (TextUtils.isEmpty(longitude)) ) {

            // Each missing field gets its own red tint so the user can see exactly which ones to
            // fill.
            if (TextUtils.isEmpty(deviceName))
                markFieldError(deviceField);

            if (TextUtils.isEmpty(hospitalName))
                markFieldError(hospitalField);

            if (TextUtils.isEmpty(address1))
                markFieldError(address1Field);

            if (TextUtils.isEmpty(pinCode))
                markFieldError(pinField);


            if (TextUtils.isEmpty(email))
                markFieldError(emailField);


            // In this branch the mobile field is tinted unless it holds exactly 10 characters, so
            // a 9-digit entry is flagged even though it is not empty.
            if (mobileNumber.length() != 10)
                markFieldError(mobileField);

            if (TextUtils.isEmpty(countryCode))
                markFieldError(mobileCodeField);

            if (TextUtils.isEmpty(password))
                markFieldError(passwordField);

            if (TextUtils.isEmpty(confirmPassword))
                markFieldError(confirmPasswordField);

            // No location yet: a new LocationUpdate is made with the request flag set. The
            // receiver registered in onCreate runs submitRegistration again whenever a "location"
            // broadcast arrives.
            if (TextUtils.isEmpty(longitude)) {
                locationRequested = true;
                locationUpdate = new LocationUpdate(this , locationRequested);

            }



            // The red bar is reset to black by the spinner listener on the next selection.
            if (countryName == null ||   countryName.equals("Select Country"))
                countryBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_error));

            if (cityName == null || cityName.equals("Select City"))
                cityBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_error));

            if (stateName == null || stateName.equals("Select State"))
                stateBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_error));

            Toast.makeText(RegisterDevice.this, "All Fields Required", Toast.LENGTH_SHORT).show();


        } else {

            // Email format is checked only once every field is present, so an empty form shows
            // only the generic message.
            if (!isValidEmailAddress(email)){
                markFieldError(emailField);
                Toast.makeText(RegisterDevice.this, "Kindly enter valid Email Address", Toast.LENGTH_SHORT).show();


            }else {


                // Both values were trimmed when read, so "abc " and "abc" count as equal.
                if (password.equals(confirmPassword)) {

                    if (CheckNetwork.isNetwork(context)) {

                        new RegisterDeviceTask().execute();

                    } else

                        Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();


                } else
                    Toast.makeText(context, "Password Mismatch", Toast.LENGTH_SHORT).show();


            }

        }

    }

    /** A request cancelled on a network error: the progress dialog goes and the user is told. */
    private void showRequestFailed() {
        // Guarded because the failed-parse path in doInBackground may already have dismissed the
        // dialog.
        if (pd.isShowing()) {
            pd.dismiss();
        }
        Toast.makeText(context,"Technical issue or server not responding,try again",Toast.LENGTH_SHORT).show();
    }

    /**
     * mutate() gives this field its own drawable state, so the error tint does not spread to other
     * views that share the same background drawable.
     */
    private void markFieldError(EditText field) {
        field.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.color_error), PorterDuff.Mode.SRC_ATOP);



    }

    /**
     * A null view returns early, because a window token is needed to hide the keyboard.
     */
    public void hideSoftKeyboard(EditText ed){
        if(ed == null)
            return;

        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }



    private boolean isValidEmailAddress(String email) {
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern p = Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();
    }



    /**
     * Request code 1 is the one simDetector uses when it launches the phone-number hint picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1 && resultCode == RESULT_OK)
        {
            // The credential id holds the chosen phone number.
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            String s = credential.getId();
            PhoneNumberUtil phoneInstance = PhoneNumberUtil.getInstance();
            try {
                // With an empty region the number must be in "+" international form, otherwise
                // NumberParseException is thrown and swallowed, leaving the mobile field
                // unchanged.
                Phonenumber.PhoneNumber phoneNumberProto = phoneInstance.parse(s, "");
                // Example: "+15551234567" parses to country code 1 and national number 5551234567;
                // only the national number is written to the field, and the code field is left as
                // it was.
                int countryCode = phoneNumberProto.getCountryCode();
                long subscriberNo = phoneNumberProto.getNationalNumber();
                String nationalNo = String.valueOf(subscriberNo);
                mobileField.setText(nationalNo);

            } catch (NumberParseException e) {

            }
            // s is the mobile number picked from the phone number hint
        }
    }

    @Override
    public void onClick(View v) {


        // Only the register button is wired to this listener, in onCreate.
        if (v==registerButton){

            submitRegistration();
        }


    }

    /**
     * Builds the form, pre-fills it from AppVars and the session, starts loading countries, and
     * registers the location receiver that onDestroy later unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        domainPrefs = SharePreferForDomainName.getInstanceDomain();

        // The URLs are rebuilt from AppCons.BASE_URL here, so they use the value current at
        // creation rather than the one present when the class was loaded.
        registerUrl = AppCons.BASE_URL + "user/register_hsp";
        countryUrl = AppCons.BASE_URL + "location/fetch_country";
        stateUrl = AppCons.BASE_URL + "location/fetch_state";
        cityUrl = AppCons.BASE_URL + "location/fetch_city";

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_device);

        this.context = this;
        session = SessionManagement.getInstance();
        saveUserInfo = new SaveUserInformation(context);

        serialNumView = (TextView)findViewById(R.id.tv_serial_num);

        productTypeView = (TextView) findViewById(R.id.tv_product_type);
        deviceField = (EditText) findViewById(R.id.et_device);
        hospitalField = (EditText) findViewById(R.id.et_hsp_name);
        address1Field = (EditText) findViewById(R.id.et_add1);
        address2Field = (EditText) findViewById(R.id.et_add2);
        pinField = (EditText) findViewById(R.id.et_pin);

        emailField = (EditText) findViewById(R.id.et_email);
        mobileField = (EditText) findViewById(R.id.et_mob);
        mobileCodeField = (EditText) findViewById(R.id.et_mob_cc);
        passwordField = (EditText) findViewById(R.id.et_password_register);
        confirmPasswordField = (EditText) findViewById(R.id.et_confirm_register);
        // Both password fields start with the same text, so the mismatch check passes unless the
        // user changes one of them.
        passwordField.setText("1234");
        confirmPasswordField.setText("1234");
        registerButton = (Button)findViewById(R.id.btn_register_device);


        countrySpinner = (Spinner) findViewById(R.id.spin_country);
        stateSpinner = (Spinner) findViewById(R.id.spin_state);
        citySpinner = (Spinner) findViewById(R.id.spin_city);

        stateLayout = (LinearLayout) findViewById(R.id.lin_state);
        cityLayout = (LinearLayout) findViewById(R.id.lin_city);

        stateBar = findViewById(R.id.view_state);
        cityBar = findViewById(R.id.view_city);
        countryBar = findViewById(R.id.view_country);

        registerButton.setOnClickListener(this);

        countrySpinner.setOnItemSelectedListener(itemSelectedListener);
        stateSpinner.setOnItemSelectedListener(itemSelectedListener);
        citySpinner.setOnItemSelectedListener(itemSelectedListener);

         // The first LocationUpdate is created with the request flag false; submitRegistration
         // makes a new one with it set to true if no longitude has arrived.
         locationUpdate = new LocationUpdate(this , locationRequested);

        serialNumView.setText(AppVars.SERIAL_NUM);
        productTypeView.setText(AppVars.PRODUCT_TYPE);

        // Default device name is the product type and the serial number joined by one space.
        deviceField.setText(AppVars.PRODUCT_TYPE+" "+AppVars.SERIAL_NUM);

        String pinCode = session.getPinCode();
        String address =  session.getAddress();

        // Addresses of 30 characters or fewer are not split; the pin stays empty and the user sees
        // "unknown location".
        if(address.length()>30)
        {
            pinField.setText(pinCode);

            int commaIndex1 = 0;
            int commaIndex2 = 0;
            int commaIndex3 = 0;
            // Example: "12 Main Road, Sector 5, Springfield" has 35 characters, so the split is at
            // the second ", ". That gives "12 Main Road, Sector 5" and " Springfield", with a
            // leading space because only the comma is skipped. From 41 characters on, the split is
            // at the third ", ".
            if(address.length()<41)
            {
                commaIndex1 = address.indexOf(", ");
                commaIndex2 = address.indexOf(", ", commaIndex1+1);

            }
            else
            {
                commaIndex1 = address.indexOf(", ");
                commaIndex2 = address.indexOf(", ", commaIndex1+1);
                commaIndex3 = address.indexOf(", ", commaIndex2+1);
                // The split point is kept in commaIndex2, so the code below handles both lengths
                // the same way.
                commaIndex2 = commaIndex3;
            }

            String part1 = address;
            String part2 = "";
            // indexOf returns -1 when there are too few ", " separators, so the whole address then
            // goes into the first field and the second stays empty.
            if (commaIndex2 > 0) {
                part1 = address.substring(0, commaIndex2);
                part2 = address.substring(commaIndex2 + 1);
            }
            address1Field.setText(part1);
            address2Field.setText(part2);


        }
        else
            SnackBarView.snackBarView(emailField,"unknown location");

        emailField.setText(session.getCurrentEmail());

        if (CheckNetwork.isNetwork(context)) {

            // Start of the country, state and city chain; without a network the spinners stay
            // empty until the activity is recreated.
            new FetchCountriesTask().execute();

        } else
            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();


        // Paired with the unregisterReceiver in onDestroy; every broadcast with action "location"
        // runs the full submit again, validation included.
        registerReceiver(locationReceiver, new IntentFilter("location"));

    }


    /**
     * Receives on the main thread, so it can touch the views inside submitRegistration directly.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            submitRegistration();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(locationReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only a granted location permission creates a new LocationUpdate, using the current
        // request flag; a denial changes nothing.
        if(requestCode==LocationUpdate.REQUEST_LOCATION_PERMISSION && ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {

            locationUpdate = new LocationUpdate(this , locationRequested);

        }
    }



    /**
     * Builds a new GoogleApiClient on every call, then shows the system picker for phone numbers
     * with a cancel button. The result comes back to onActivityResult under request code 1; a send
     * failure is only printed.
     */
    void simDetector(){

        buildGoogleApiClient();
        HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).setHintPickerConfig(new CredentialPickerConfig.Builder()
                .setShowCancelButton(true)
                .build())
                .build();

        PendingIntent mIntent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);

        try {
            startIntentSenderForResult(mIntent.getIntentSender(), 1,
                    null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * FetchCountriesTask to fetch list of available countries from Server
     */

    private class FetchCountriesTask extends AsyncTask<String,Integer,String> {
        /**
         * Stays empty when the request fails, and parsing an empty string then throws, which sets
         * the status to -1.
         */
        String response="";


        @Override
        protected void onPreExecute() {
            // Replaces the shared dialog; it is cancelable, but cancelling it does not stop the
            // task.
            pd = new ProgressDialog(context);
            pd.setCancelable(true);
            pd.setTitle("Connecting...");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // IOException from the request and a NullPointerException both call cancel(true), so
            // onCancelled runs instead of onPostExecute; doInBackground still goes on to parse the
            // empty response.
            try {
                MultipartUtility multipart = null;
                try {
                    multipart = new MultipartUtility(countryUrl,"UTF-8");
                    multipart.addFormField("extra","extra");

                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.cancel(true);
                }

            }catch (NullPointerException e) {
                this.cancel(true);}

            try {
                // The result reaches onPostExecute through AppVars.SERVER_STATUS, not through the
                // returned response.
                AppVars.SERVER_STATUS = parseCountries(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (pd.isShowing()) {
                    pd.dismiss();

                }

            }

            return response;
        }

        /**
         * Expects a JSON array whose first element carries "status". With status 1 every element,
         * the first one included, is read as a country. This runs on the background thread and
         * clears the activity's countries list directly.
         */
        private int parseCountries(String result) throws JSONException {

            int status;

            JSONArray jArray = new JSONArray(result);
            JSONObject jObject = jArray.getJSONObject(0);
            status = jObject.getInt("status");
            countries.clear();
            // Placeholder to show 'Select Country' in spinner at that 0th position while spinner gets initiated
          ModelCountry representation = new ModelCountry();

            representation.setCountryId("-1");
            representation.setCountryName("Select Country");
            // The placeholder's phone code is not read by the spinner listener, which uses
            // AppVars.PREF_USER_MOB_CC for position 0.
            representation.setPhone_code("1");
            countries.add(representation);

            if (status == 1) {

                for (int i = 0; i < jArray.length(); i++) {

                    jObject = jArray.getJSONObject(i);
                    //Add all of spinner items to the list of items
                    ModelCountry model = new ModelCountry();
                    //Set values for the object
                    model.setCountryId(jObject.getString("country_id"));
                    model.setCountryName(jObject.getString("country_name"));
                    model.setPhone_code(jObject.getString("phone_code"));

                    // Only when the counter is 1: the first case-insensitive match with the
                    // session's country moves the counter to 2 and stores i + 1. For example, a
                    // match at array index 2 stores spinner position 3, one past the placeholder.
                    // Later matches are skipped because the counter is no longer 1.
                    if (AppVars.RegAppUser == 1)
                    {
                        String countrySpin = jObject.getString("country_name");
                        if (countrySpin.equalsIgnoreCase(session.getCountryName())){
                            AppVars.RegAppUser++;
                            session.setLocPos(i + 1);
                        }
                    }


                    countries.add(model);

                }

            } else if (status == 0) {
                // With status 0 only the server message is kept, so the list holds just the
                // placeholder.
                AppVars.SERVER_MSG = jObject.getString("msg");

            }

            return status;

        }

        @Override
        protected void onPostExecute(String s) {

            if (pd.isShowing()) {
                pd.dismiss();

            }
            // A status of 1 means the list is complete; a new adapter is set, so the placeholder
            // shows first.
            if (AppVars.SERVER_STATUS==1){
                countryAdapter = new SpinAdapterCountry(context, R.layout.spin_country, countries);
                countrySpinner.setAdapter(countryAdapter);
            }else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context,"Technical issue or server not responding,try again",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            showRequestFailed();
        }
    }


    /**
     * Posts the selected countryId and builds the result in its own list, which is copied into
     * states on the UI thread only when the status is 1; a failed fetch leaves the previous state
     * list in place.
     */
    private class FetchStatesTask extends AsyncTask<String,Integer,String> {
        String response="";
        private final ArrayList<ModelState> parsedStates = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(context);
            pd.setCancelable(true);
            pd.setTitle("Connecting...");
            pd.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                MultipartUtility multipart = null;
                try {
                    multipart = new MultipartUtility(stateUrl,"UTF-8");
                    multipart.addFormField("country_id", countryId);
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.cancel(true);
                }

            }catch (NullPointerException e) {
                this.cancel(true);}

            try {
                AppVars.SERVER_STATUS = parseStates(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (pd.isShowing()) {
                    pd.dismiss();

                }

            }

            return response;
        }

        private int parseStates(String result) throws JSONException {

            int status;


            JSONArray jArray = new JSONArray(result);
            JSONObject jObject = jArray.getJSONObject(0);
            status = jObject.getInt("status");
            // Placeholder to show 'Select State' in spinner at that 0th position while spinner gets initiated
            ModelState representation = new ModelState();

            representation.setStateId("-1");
            representation.setStateName("Select State");
            parsedStates.add(representation);



            if (status == 1) {
                for (int i = 0; i < jArray.length(); i++) {
                    jObject = jArray.getJSONObject(i);
                    //Add all of spinner items to the list of items
                    ModelState model = new ModelState();
                    //Set values for the object
                    model.setStateId(jObject.getString("state_id"));
                    model.setStateName(jObject.getString("state_name"));

                    // Same pre-selection step as for countries, active only when the counter is 4:
                    // the match moves it to 5 and stores spinner position i + 1 for the state.
                    if (AppVars.RegAppUser == 4)
                    {
                        String stateSpin = jObject.getString("state_name");
                        if (stateSpin.equalsIgnoreCase(session.getStateName())){
                            AppVars.RegAppUser++;
                            session.setStatePos(i + 1);
                        }
                    }



                    parsedStates.add(model);
                }

            } else if (status == 0) {
                AppVars.SERVER_MSG = jObject.getString("msg");
            }

            return status;

        }

        @Override
        protected void onPostExecute(String s) {

            if (pd.isShowing()) {
                pd.dismiss();

            }
            if (AppVars.SERVER_STATUS==1) {

                RegisterDevice.this.states.clear();
                RegisterDevice.this.states.addAll(parsedStates);
                List<String> stateList = new ArrayList<String>();
                stateList.add(String.valueOf(RegisterDevice.this.states));
                stateAdapter = new SpinAdapterState(context, R.layout.spin_state, RegisterDevice.this.states);
                stateSpinner.setAdapter(stateAdapter);

                // The state row becomes visible only after its first successful load.
                stateLayout.setVisibility(View.VISIBLE);
                stateBar.setVisibility(View.VISIBLE);

            }else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context,"Technical issue or server not responding,try again",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            showRequestFailed();
        }
    }


    /**
     * Posts the selected stateId; it has no pre-selection step, and like the state task it copies
     * its parsed list in only on status 1.
     */
    private class FetchCitiesTask extends AsyncTask<String,Integer,String> {
        String response="";
        private final ArrayList<ModelCity> parsedCities = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(context);
            pd.setCancelable(true);
            pd.setTitle("Connecting...");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                MultipartUtility multipart = null;
                try {
                    multipart = new MultipartUtility(cityUrl,"UTF-8");
                    multipart.addFormField("extra","extra");
                    multipart.addFormField("state_id",stateId);
                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.cancel(true);
                }

            }catch (NullPointerException e) {
                this.cancel(true);}

            try {
                AppVars.SERVER_STATUS = parseCities(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (pd.isShowing()) {
                    pd.dismiss();

                }

            }

            return response;
        }

        private int parseCities(String result) throws JSONException {

            int status;


            final JSONArray jArray = new JSONArray(result);
            JSONObject jObject = jArray.getJSONObject(0);
            status = jObject.getInt("status");
            // Placeholder to show 'Select City' in spinner at that 0th position while spinner gets initiated
            ModelCity representation = new ModelCity();

            representation.setCityId("-1");
            representation.setCityName("Select City");
            parsedCities.add(representation);

            if (status == 1) {
                for (int i = 0; i < jArray.length(); i++) {
                    jObject = jArray.getJSONObject(i);
                    //Add all of spinner items to the list of items
                    ModelCity model = new ModelCity();
                    //Set values for the object
                    model.setCityId(jObject.getString("city_id"));
                    model.setCityName(jObject.getString("city_name"));

                    parsedCities.add(model);
                }

            } else if (status == 0) {
                AppVars.SERVER_MSG = jObject.getString("msg");
            }

            return status;

        }

        @Override
        protected void onPostExecute(String s) {

            if (pd.isShowing()) {
                pd.dismiss();

            }
            if (AppVars.SERVER_STATUS==1){
                cities.clear();
                cities.addAll(parsedCities);
                cityAdapter = new SpinAdapterCity(context, R.layout.spin_city, cities);
                citySpinner.setAdapter(cityAdapter);
                // The city row becomes visible only after its first successful load.
                cityLayout.setVisibility(View.VISIBLE);
                cityBar.setVisibility(View.VISIBLE);
            }else if (AppVars.SERVER_STATUS==0){
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context,"Technical issue or server not responding,try again",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            showRequestFailed();
        }
    }




    /**
     * One listener for all three spinners, told apart by comparing the adapter view. Name and id
     * are read from the selected row's own views, so the row layouts must contain txt_country,
     * txt_state, txt_city and txt_id.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View arg1,int pos, long arg3) {

            if (adapterView == countrySpinner){  //code executed for country spinner

                // Black resets the red error bar that submitRegistration may have set.
                countryBar.setBackgroundColor(Color.BLACK); //color the line with black

                TextView selItemCountry_TV = (TextView)arg1.findViewById(R.id.txt_country);
                TextView selItemCountry_Id = (TextView)arg1.findViewById(R.id.txt_id);

                countryName = selItemCountry_TV.getText().toString().trim();
                countryId = selItemCountry_Id.getText().toString().trim();

                // Position 0 is the placeholder, so the saved AppVars.PREF_USER_MOB_CC is shown
                // instead of a list entry.
                mobileCodeField.setText(pos > 0 ? countries.get(pos).getPhone_code() : AppVars.PREF_USER_MOB_CC);
                countryCode = mobileCodeField.getText().toString().trim();

                if(AppCons.CHECK_LATLONG_AVAILABLE) {

                    if (CheckNetwork.isNetwork(context)) {

                        // Runs once, when the counter is 3, and moves it to 4. The position is
                        // replaced by session.getPosition(), which picks the phone code and
                        // decides below whether states load. countryName and countryId stay as
                        // read from the selected row. It then opens the phone-number hint picker.
                        if (AppVars.RegAppUser == 3) {
                            AppVars.RegAppUser++;


                            selItemCountry_TV.setTextColor(Color.BLACK);

                            // Use the stored country position from now on
                            pos = session.getPosition();
                            AppCons.GET_PHONE_CODE = countries.get(pos).getPhone_code();
                            mobileCodeField.setText(AppCons.GET_PHONE_CODE);

                            countryCode = mobileCodeField.getText().toString().trim();

                                simDetector();



                        }

                    }else
                        SnackBarView.snackBarView(selItemCountry_TV, "Check Internet Connection, Retry");

                }

                // Only a real country (position above 0) loads states; choosing the placeholder
                // leaves the current state list as it is.
                if(pos >0) {

                    if (CheckNetwork.isNetwork(context)) {
                        new FetchStatesTask().execute();

                    }else
                        Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();

                }

            }else if(adapterView == stateSpinner){               //To check the selected item from State Spinner

                stateBar.setBackgroundColor(Color.BLACK);

                TextView selItemState_TV = (TextView)arg1.findViewById(R.id.txt_state);
                TextView selItemState_Id = (TextView)arg1.findViewById(R.id.txt_id);
                stateName = selItemState_TV.getText().toString().trim();

                stateId = selItemState_Id.getText().toString().trim();

                // At counter 6 the stored state position takes over and the counter returns to 0,
                // which ends the pre-selection sequence.
                if(AppVars.RegAppUser == 6){

                    pos = session.getStatePosition();
                    selItemState_TV.setTextColor(Color.BLACK);
                    AppVars.RegAppUser = 0;
                }
                // As with countries, only a position above 0 fetches cities, and stateId comes
                // from the row read above.
                if(pos >0) {
                    if (CheckNetwork.isNetwork(context)) {

                        new FetchCitiesTask().execute();

                    }else
                        Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }

            }else if(adapterView == citySpinner) {               //To check the selected item from City Spinner

                cityBar.setBackgroundColor(Color.BLACK); //set color for the line

                TextView selItemCity_TV = (TextView)arg1.findViewById(R.id.txt_city);

                // Only real cities turn black, but cityName is still stored for the placeholder,
                // and submitRegistration treats "Select City" as missing.
                if(pos >0) {

                    selItemCity_TV.setTextColor(Color.BLACK);

                }
                cityName = selItemCity_TV.getText().toString().trim();

            }
        }


        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    };




    /**
     * Sends every form value in one multipart request; the server reply sets AppVars and, on
     * status 1, moves the user on to OTP verification.
     */
    private class RegisterDeviceTask extends AsyncTask<String,Integer,String> {

        String response="";


        @Override
        protected void onPreExecute() {

            pd = new ProgressDialog(context);
            pd.setCancelable(true);
            pd.setTitle("Connecting...");
            pd.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                 MultipartUtility multipart = null;
                try {
                    multipart = new MultipartUtility(registerUrl,"UTF-8");

                    multipart.addFormField("serial",serialNumber);
                    multipart.addFormField("name",deviceName);
                    multipart.addFormField("hsp_name",hospitalName);
                    multipart.addFormField("pass",password);
                    // Device type and user type are fixed values here, not taken from the form.
                    multipart.addFormField("device_type","MC");
                    multipart.addFormField("user_type","Test User");
                    multipart.addFormField("add1",address1);
                    multipart.addFormField("add2",address2);
                    multipart.addFormField("city",cityName);
                    multipart.addFormField("state",stateName);
                    multipart.addFormField("country",countryName);
                    multipart.addFormField("pin",pinCode);
                    multipart.addFormField("country_code",countryCode);
                    multipart.addFormField("tel",mobileNumber);
                    multipart.addFormField("email",email);
                    multipart.addFormField("lat", latitude);
                    // The longitude is sent under the key "lang".
                    multipart.addFormField("lang", longitude);
                    multipart.addFormField("extra","extra");


                    response = multipart.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.cancel(true);
                }

            }catch (NullPointerException e) {this.cancel(true);}

            try {
                AppVars.SERVER_STATUS = parseRegistration(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (pd.isShowing()) {
                    pd.dismiss();

                }

            }

            return response;
        }

        /**
         * Unlike the location endpoints, the reply is a single JSON object. On status 1 every key
         * listed must be present: a missing one throws, so the status becomes -1, although values
         * read before it have already been stored in AppVars.
         */
        private int parseRegistration(String result) throws JSONException {

            int status;

            JSONObject jObject = new JSONObject(result);
            status = jObject.getInt("status");

            if(status == 1){

                AppVars.USER_MOB = jObject.getString("mob");
                AppVars.PREF_USER_MOB_CC = countryCode;
                AppVars.DEVICE_SERIAL_FROM_API = jObject.getString("device_serial");
                AppVars.PREF_USER_ID = jObject.getString("cid");
                AppVars.USER_LOGIN_TYPE = jObject.getString("login_type");
                AppVars.SERVER_MSG = jObject.getString("msg");
                AppVars.OTP = jObject.getString("otp");
                AppVars.AID = jObject.getString("aid");
                AppVars.MOB_VERIFIED = jObject.getString("mob_verified");


            }else if(status == 0){
                AppVars.SERVER_MSG = jObject.getString("msg");

            }

            return status;
        }

        @Override
        protected void onPostExecute(String s) {

            if (pd.isShowing()) {
                pd.dismiss();

            }
            // The returned identifiers are saved three times: to private SharedPreferences, to
            // SaveUserInformation and to the session. commit() writes the preferences at once,
            // before the next activity starts.
            if (AppVars.SERVER_STATUS == 1) {
                // Save user login information to sharedPreferences
                SharedPreferences sp = getSharedPreferences("clarity_preferences", MODE_PRIVATE);

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("pref_user_mob", AppVars.USER_MOB);
                editor.putString("pref_user_mob_cc", AppVars.PREF_USER_MOB_CC);
                editor.putString("pref_user_id", AppVars.PREF_USER_ID);
                editor.putString("pref_user_aid", AppVars.AID);
                editor.putString("pref_login_type", AppVars.USER_LOGIN_TYPE);
                editor.putString("pref_mob_verified", AppVars.MOB_VERIFIED);
                editor.putString("pref_device_serial", AppVars.DEVICE_SERIAL_FROM_API);

                saveUserInfo.addData(AppVars.PREF_USER_ID, AppVars.DEVICE_SERIAL_FROM_API , AppVars.USER_MOB,AppVars.MOB_VERIFIED);
                session.setRegisterUserInfo(AppVars.MOB_VERIFIED , AppVars.DEVICE_SERIAL_FROM_API , AppVars.USER_MOB ,AppVars.PREF_USER_ID);
                editor.commit();

                AppVars.USER_UID = AppVars.PREF_USER_ID;
                AppVars.PREF_USER_MOB_CC = countryCode;

                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                // finish() removes this form from the back stack, so Back from OTP verification
                // does not return here.
                startActivity(new Intent(RegisterDevice.this, VerifyOTPActivity.class));

                finish();

            }else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context,"Technical issue or server not responding,try again",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Reached when the request fails, instead of onPostExecute; the shared failure toast
            // is shown and no AppVars are saved.
            showRequestFailed();
        }
    }
}
