/*
 * Shows the device's current subscription plan, fetched from the server for the serial number
 * stored in shared preferences. onCreate binds the four result views and starts PlanFetchTask. The
 * task posts the serial as a multipart form on a background thread and parses the JSON reply into
 * this activity's plan fields. It also writes a status into AppVars.SERVER_STATUS, which
 * onPostExecute reads to pick between filling the views, showing the server's message and showing
 * a generic retry toast. A progress dialog is shown before the request and dismissed on every exit
 * path.
 */
package syvitor.tele_patient.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONArray;
import org.json.JSONException;

public class CurrentPlan extends AppCompatActivity {
    public static final String TAG = ManagePackage.class.getSimpleName();
    /**
     * Shared domain-name preference holder; onCreate fetches it again before the activity is used.
     */
    public SharePreferForDomainName distance = SharePreferForDomainName.getInstanceDomain();
    /**
     * Endpoint the task posts to; onCreate builds it again from AppCos.BASE_URL.
     */
    public String mURL = AppCons.BASE_URL + "package/current_package";

    public Context context;
    public ProgressDialog progressDialog;
    public SharedPreferences sharedpreferences;
    public String device_serial_number;
    /**
     * The plan fields below are filled by parsingInfoJson on the background thread and shown by
     * onPostExecute only when the status is 1.
     */
    public String paid_amount;
    public String app_validity;
    public String app_users;
    public String monitors;
    public TextView app_users_view;
    public TextView due_date_view;
    public TextView monitor_view;
    public TextView amout_pd_view;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        distance = SharePreferForDomainName.getInstanceDomain();
        mURL = AppCons.BASE_URL + "package/current_package";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_plan);
        this.context = this;
        // The serial is sent as the "serial" form field of the request.
        sharedpreferences = getSharedPreferences("clarity_preferences", Context
                .MODE_PRIVATE);
        device_serial_number = sharedpreferences.getString("pref_device_serial", "");
        app_users_view =(TextView)findViewById(R.id.tv_app_user_existing);
        due_date_view = (TextView)findViewById(R.id.tv_due_date_existing);
        monitor_view =(TextView)findViewById(R.id.tv_monitor);
        amout_pd_view = (TextView)findViewById(R.id.tv_amt_pd);

        // Started only after all four views are bound, because onPostExecute writes into them.
        new PlanFetchTask().execute();
    }




    /**
     * Returns the raw response, but callers learn the outcome through AppVars.SERVER_STATUS and
     * the outer plan fields rather than through that value.
     */
    public class PlanFetchTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts empty so a failed request still reaches the parse below, where an empty string
         * throws JSONException and SERVER_STATUS is set so the generic retry text is shown.
         */
        public String response="";

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is up for the whole
            // request.
            progressDialog = ProgressDiaologView.showProgressDialog(context,"","Connecting....");
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility(mURL, "UTF-8");
                    multipartUtility.addFormField("serial", device_serial_number);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so
                    // the failure toast comes from there.
                    cancel(true);
                }
            }catch(NullPointerException ne){
                cancel(true);
            }
            // Parsing runs even after a cancel; a parse failure maps to -1, which onPostExecute
            // treats as a generic failure.
            try {
                AppVars.SERVER_STATUS = parsingInfoJson(response);
            }catch (JSONException e){
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            }
            return response;
        }

        @Override
        public void onCancelled() {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(context,
                    "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPostExecute(String result) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // For example, status 1 shows the parsed values and status 0 shows the server's "msg".
            // Any other value, such as -1 from a parse failure or an unexpected 2, falls to the
            // generic retry toast.
            if (AppVars.SERVER_STATUS == 1) {
                amout_pd_view.setText(paid_amount);
                monitor_view.setText(monitors);
                app_users_view.setText(app_users);
                due_date_view.setText(app_validity);

            } else if (AppVars.SERVER_STATUS ==
                    0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context,
                        "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();

            }
        }


        /**
         * Reads only the first element of a JSON array. For example,
         * [{"status":1,"paid_amount":"500","app_validity":"…","app_users":"3","monitors":"2"}]
         * fills the four fields and returns 1. An empty array or a missing key throws
         * JSONException. A status other than 0 or 1 is returned without touching any field.
         */
        public final int parsingInfoJson(String result) throws JSONException {
            JSONArray DataJsonArrayMainResponses = new JSONArray(result);
            int server_status = DataJsonArrayMainResponses.getJSONObject(0).getInt("status");
            if (server_status == 1) {
                //fetch data

                paid_amount = DataJsonArrayMainResponses.getJSONObject(0).getString("paid_amount");
                app_validity = DataJsonArrayMainResponses.getJSONObject(0).getString("app_validity");
                app_users = DataJsonArrayMainResponses.getJSONObject(0).getString("app_users");
                monitors = DataJsonArrayMainResponses.getJSONObject(0).getString("monitors");


            } else if (server_status == 0) {
                //Server Messages/Errors
                AppVars.SERVER_MSG = DataJsonArrayMainResponses.getJSONObject(0).getString("msg");
            }
            return server_status;
        }
    }

}
