/*
 * Shows a terms text that must be scrolled to the end and accepted before the app moves on to the
 * login screen. The bundled string resource is shown first, and a background task then replaces it
 * with HTML posted back from the server. A second background task fetches a country list into the
 * shared countries field and leaves a status code in AppVars.SERVER_STATUS. A scroll listener on
 * the ScrollView enables the accept checkbox only when the text's bottom edge is on screen, and
 * keeps AppVars.scrollDown in step. Pressing the agree button with the box checked saves an
 * acceptance flag in shared preferences, starts LoginScreen and finishes this activity.
 */
package syvitor.tele_patient.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;

import syvitor.tele_patient.ModelPatterns.ModelCountry;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Disclaimer extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = Disclaimer.class.getSimpleName();

    public ImageView logoImage;
    public TextView disclaimerText;
    public Button agreeButton;
    public ScrollView scrollView;
    public CheckBox termsCheckBox;

    public ProgressDialog progressDialog;
    public SharedPreferences pfDisclaimerAccept, clarityPreferences;
    public Context context;
    public SessionManagement session;

    /**
     * Filled by parseCountries on the country task's background thread, and cleared at the start
     * of every parse.
     */
    public final ArrayList<ModelCountry> countries = new ArrayList<>();
    public SharePreferForDomainName sharPreDomain = SharePreferForDomainName.getInstanceDomain();
    public String finalHtmlUrl = AppCons.BASE_URL + "/disclaimer";
    public String countryUrl = AppCons.BASE_URL + "location/fetch_country";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sharPreDomain = SharePreferForDomainName.getInstanceDomain();
        finalHtmlUrl = AppCons.BASE_URL + "/disclaimer";
        countryUrl = AppCons.BASE_URL + "location/fetch_country";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);


        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        session = SessionManagement.getInstance();
        context = this;
        agreeButton = (Button) findViewById(R.id.btn_agree);
        termsCheckBox = (CheckBox) findViewById(R.id.cb_terms);
        // Starts disabled; only the scroll listener below enables it, once the text has been
        // scrolled to the end.
        termsCheckBox.setEnabled(false);
        termsCheckBox.setText("Scroll down to read the entire agreement");
        disclaimerText = (TextView) findViewById(R.id.tv_disclaimer);
        scrollView = (ScrollView) findViewById(R.id.lin_scroll);
        String disclaimerTextInfo = getResources().getString(R.string.disclaimer);
        final Spanned spannedText;
        // The flags overload of Html.fromHtml exists only from API 24, so older devices use the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            spannedText =
                    Html.fromHtml(disclaimerTextInfo, Html.FROM_HTML_MODE_LEGACY);
            disclaimerText.setText(spannedText);
        } else {
            spannedText =
                    Html.fromHtml(disclaimerTextInfo);
            disclaimerText.setText(spannedText);
        }
        // Lets the TextView scroll its own content; the checkbox logic, though, watches the
        // enclosing ScrollView.
        disclaimerText.setMovementMethod(new ScrollingMovementMethod());

        // Without a network neither task runs, so the bundled text stays on screen and countries
        // stays empty.
        if (CheckNetwork.isNetwork(context)) {
            // Plain execute() runs AsyncTasks one after another on a single background thread, so
            // the country fetch starts only after this one ends.
            new FetchDisclaimerTask().execute();

            new FetchCountryTask().execute();

        } else {
            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        }

        logoImage = (ImageView) findViewById(R.id.txt_logo_oval);
        agreeButton.setOnClickListener(this);
        // Mode 0 is MODE_PRIVATE. onClick writes the acceptance flag to this preferences file.
        pfDisclaimerAccept = getSharedPreferences("app_preferences_disclaimer", 0);
        clarityPreferences = getSharedPreferences("clarity_preferences", 0);
        // Defaults to an empty string when no user id has been stored yet.
        AppVars.USER_UID = clarityPreferences.getString("pref_user_id", "");

        // The checkbox only becomes usable once the whole text has been scrolled through
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: a text bottom of 2000 px, a view height of 800 and scrollY 1200 gives
                // 2000 <= 2000, so the box unlocks; scrolling back up unchecks and disables it
                // again.
                if (disclaimerText.getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                    // A static flag, so it outlives this activity instance and is read again at
                    // the end of onCreate.
                    AppVars.scrollDown = true;
                    termsCheckBox.setText("I Accept & Agree to the Terms & Conditions");
                    termsCheckBox.setEnabled(true);
                } else {
                    AppVars.numberScroll = 0;
                    AppVars.scrollDown = false;
                    termsCheckBox.setText("Scroll down to read the entire agreement");
                    termsCheckBox.setChecked(false);
                    termsCheckBox.setEnabled(false);
                }
            }
        });

        // When an earlier instance already reached the bottom, the box starts checked and enabled
        // without any new scrolling.
        if (AppVars.scrollDown) {
            termsCheckBox.setChecked(true);
            termsCheckBox.setEnabled(true);
        } else {
            termsCheckBox.setChecked(false);
            termsCheckBox.setEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {

        // Only agreeButton is given this listener, but the check keeps other views from triggering
        // acceptance.
        if (v == agreeButton) {

            if (termsCheckBox.isChecked()) {
                SharedPreferences.Editor editor = pfDisclaimerAccept.edit();
                editor.putBoolean("is_agree_tc", true);
                // commit() writes synchronously, so the flag is stored before LoginScreen starts.
                editor.commit();
                Intent intent = new Intent(Disclaimer.this, LoginScreen.class);
                startActivity(intent);
                // Removes this screen from the back stack, so Back from the login screen does not
                // return here.
                finish();
            } else {
                Toast.makeText(context, "Accept the terms and conditions to continue.", Toast.LENGTH_SHORT).show();

            }

        }
    }

    // Loads the disclaimer HTML from the server and shows it
    public class FetchDisclaimerTask extends AsyncTask<String, Integer, String> {

        /**
         * Stays "" if the request fails; onPostExecute reads this field, which holds the same
         * value as its parameter.
         */
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown here and dismissed in onPostExecute or onCancelled.
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
        }

        @Override
        public String doInBackground(String... params) {
            try {

                try {
                    // Posts a multipart form with one placeholder field; finish() returns the
                    // response body as a string.
                    MultipartUtility multipartUtility = new MultipartUtility(finalHtmlUrl, "UTF-8");
                    multipartUtility.addFormField("extra", "extra");

                    response = multipartUtility.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, and
                    // that is where the dialog is dismissed.
                    cancel(true);
                }

            } catch (NullPointerException npe) {
                cancel(true);
            }
            return response;
        }

        @Override
        public void onPostExecute(String htmlResponse) {
            // isShowing guards against dismissing a dialog that is already gone.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The trimmed server HTML replaces the bundled resource text. An empty response leaves
            // the view blank.
            String responseTrim = response.trim();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Spanned responseText = Html.fromHtml(responseTrim,
                        Html.FROM_HTML_MODE_LEGACY);
                disclaimerText.setText(responseText);
            } else {
                Spanned responseText = Html.fromHtml(responseTrim);
                disclaimerText.setText(responseText);
            }
            disclaimerText.setMovementMethod(new ScrollingMovementMethod());
        }

        @Override
        public void onCancelled(String htmlResponse) {
            // Only dismisses the dialog, so the bundled text stays visible after a failed fetch.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Runs with no progress dialog. Its outcome reaches the rest of the app only through countries
     * and AppVars.SERVER_STATUS.
     */
    public class FetchCountryTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {

            try {
                try {

                    MultipartUtility multipartUtility = new MultipartUtility(countryUrl, "UTF-8");
                    multipartUtility.addFormField("extra", "extra");

                    response = multipartUtility.finish();

                } catch (IOException e) {
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException npe) {
                cancel(true);
            }
            try {
                // Parsing runs on the background thread even after cancel(true). On a
                // JSONException, for example when the response is not a JSON array, SERVER_STATUS
                // is set to -1.
                AppVars.SERVER_STATUS = parseCountries(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }

            return response;
        }

        @Override
        public void onPostExecute(String result) {
            int resultCount = AppVars.SERVER_STATUS;
        }


        /**
         * Expects a top-level JSON array and reads the status from its first object. When that
         * status is 1, every element, the first included, becomes a ModelCountry. An empty array
         * or an empty string throws JSONException, which the caller turns into -1. For example,
         * [{"status":1,...},{...}] gives two countries and returns 1. A missing key in a later
         * element throws partway through and leaves the earlier countries in the list.
         */
        public final int parseCountries(String jsonString) throws JSONException {

            JSONArray countriesArray = new JSONArray(jsonString);

            int serverValue = countriesArray.getJSONObject(0).getInt("status");
            // Cleared before refilling so repeated fetches do not duplicate entries. It is also
            // cleared when the status is not 1, which leaves the list empty.
            countries.clear();
            ModelCountry modelCountry = new ModelCountry();
            if (serverValue == 1) {
                for (int i = 0; i < countriesArray.length(); i++) {
                    JSONObject countryObject = countriesArray.getJSONObject(i);
                    modelCountry = new ModelCountry();
                    modelCountry.setCountryId(countryObject.getString("country_id"));
                    modelCountry.setCountryName(countryObject.getString("country_name"));
                    modelCountry.setPhone_code(countryObject.getString("phone_code"));
                    countries.add(modelCountry);
                }
            }
            return serverValue;
        }
    }
}
