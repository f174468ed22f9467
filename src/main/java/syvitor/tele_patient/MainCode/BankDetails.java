/*
 * Bank-payment confirmation screen. onCreate fills three labels from values already stored in
 * AppVars and reads the device serial from private preferences. The proceed button then starts one
 * of two background tasks, chosen by the isAddOn intent extra. Each task posts a multipart form to
 * its own URL and parses the JSON reply into the static AppVars.SERVER_STATUS, SERVER_MSG and
 * ORDER_ID. Back on the UI thread it either opens ThanksActivity or shows a toast. Both tasks
 * share the activity's progressDialog field: onPreExecute creates it and the later callbacks
 * dismiss it.
 */
package syvitor.tele_patient.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class BankDetails extends AppCompatActivity {
    Context context;
    ProgressDialog progressDialog;
    SharedPreferences preferences;
    String serial;
    TextView appUsersText,dueDateText,netAmountText;
    Button proceedButton;
    private final String tag=ManagePackage.class.getSimpleName();
  private SharePreferForDomainName domainPrefs=SharePreferForDomainName.getInstanceDomain();
    private String placeOrderUrl=AppCons.BASE_URL+"package/place_new_order";
    private String addOnOrderUrl=AppCons.BASE_URL+"package/place_addon_order";
    /**
     * Chooses between the add-on order and the new-order request. It stays false when the intent
     * has no extras or no isAddOn key.
     */
    boolean isAddOn=false;
    Bundle extras;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        domainPrefs =SharePreferForDomainName.getInstanceDomain();
        placeOrderUrl=AppCons.BASE_URL+"package/place_new_order";
        addOnOrderUrl=AppCons.BASE_URL+"package/place_addon_order";
        setContentView(R.layout.activity_bank_details);
        context=BankDetails.this;
        extras = getIntent().getExtras();
        if(extras!=null)
        isAddOn=extras.getBoolean("isAddOn",false);
        appUsersText=(TextView)findViewById(R.id.tv_app_user);
        dueDateText=(TextView)findViewById(R.id.tv_due_date);
        netAmountText=(TextView)findViewById(R.id.tv_net_amount);
        appUsersText.setText(AppVars.APP_USERS);
        // Shows only the first ten characters of AppVars.NXT_DUE_DATE, so that value must be
        // non-null and at least ten characters long, or onCreate throws.
        dueDateText.setText(AppVars.NXT_DUE_DATE.substring(0,10));
        netAmountText.setText("Rs "+AppVars.NET_AMOUNT);
        preferences = getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        proceedButton=(Button)findViewById(R.id.btn_proceed);
        // Sent as the serial form field by both tasks. It is an empty string when the preference
        // was never saved.
        serial=preferences.getString("pref_device_serial","");
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked on each tap. Without a connection no task starts and only
                // a toast is shown, so the user can press again.
                if(CheckNetwork.isNetwork(context)) {
                    if(isAddOn){
                        new AddOnOrderTask().execute();
                    }else
                    new NewOrderTask().execute();
                }
                else Toast.makeText(context,"Check Internet Connection, Retry",Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Places a new package order. Every form field except serial, payment_type and extra comes
     * from static AppVars values set earlier. The outcome reaches onPostExecute through
     * AppVars.SERVER_STATUS, not through the returned string.
     */
    public class NewOrderTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected String doInBackground(String... args) {
            try {
                try {
                    MultipartUtility multipart = new MultipartUtility(getPlaceOrderUrl(), "UTF-8");
                    multipart.addFormField("app_users", AppVars.APP_USERS);
                    multipart.addFormField("monitor_slot", AppVars.MONITOR_SLOT);
                    multipart.addFormField("monitor_string", AppVars.MONITOR_STRING);
                    multipart.addFormField("monitor_val", AppVars.MONITOR_VAL);
                    multipart.addFormField("time_val", AppVars.TIME_VAL);
                    multipart.addFormField("time_slot", AppVars.TIME_SLOT);
                    multipart.addFormField("uid", AppVars.USER_UID);
                    multipart.addFormField("serial", serial);
                    multipart.addFormField("payment_type", "Bank");
                    multipart.addFormField("extra", "extra");

                    // finish sends the request and returns the reply body. If anything before it
                    // throws, response stays the empty string.
                    response = multipart.finish();


                } catch (IOException e) {
                    e.printStackTrace();

                    // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a
                    // failed request ends with the generic error toast, even though the parsing
                    // below still runs.
                    cancel(true);
                }
            } catch (NullPointerException e) {


                cancel(true);
            }

            try {

                // Parsing still runs after a failed request. An empty response throws
                // JSONException, and SERVER_STATUS is then set to -1.
                AppVars.SERVER_STATUS = parseResponse(response);

            } catch (JSONException e) {
                // -1 is the value onPostExecute treats as neither success nor refusal.
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Status 1 is success and 0 is a refusal whose text is in SERVER_MSG. Anything else,
            // such as -1 from a parse failure or an unexpected 2, gets the generic retry toast.
            if (AppVars.SERVER_STATUS == 1) {
                Intent intent=new Intent(BankDetails.this,ThanksActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
                // ThanksActivity cannot return to this payment screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Toast.makeText(context, "" + AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else if (AppVars.SERVER_STATUS == 0) {

                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();

            }

        }

        /**
         * Reads status into AppVars; for 1 it also reads order_id and msg, and for 0 only msg. A
         * missing key or non-JSON text throws JSONException, which the caller turns into -1. Any
         * other status is returned without touching SERVER_MSG.
         */
        private int parseResponse(String result) throws JSONException {
            JSONObject json_data = new JSONObject(result);
            int status = json_data.getInt("status");
            if (status == 1) {
                AppVars.ORDER_ID = json_data.getString("order_id");

                AppVars.SERVER_MSG = json_data.getString("msg");

            } else if (status == 0) {
                AppVars.SERVER_MSG = json_data.getString("msg");
            }
            return status;

        }

        @Override
        protected void onCancelled() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        /**
         * Runs on the UI thread before doInBackground and assigns progressDialog, which every
         * later callback dereferences, so it must run first.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
            super.onPreExecute();
        }
    }
    /**
     * Places an add-on order for the same user and device with fewer fields; the app user count is
     * sent as new_app_users. Error handling, parsing and status handling match NewOrderTask.
     */
    public class AddOnOrderTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected String doInBackground(String... args) {
            try {
                try {
                    MultipartUtility multipart = new MultipartUtility(getAddOnOrderUrl(), "UTF-8");
                    multipart.addFormField("new_app_users", AppVars.APP_USERS);
                    multipart.addFormField("uid", AppVars.USER_UID);
                    multipart.addFormField("serial", serial);
                    multipart.addFormField("payment_type", "Bank");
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

                AppVars.SERVER_STATUS = parseResponse(response);

            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (AppVars.SERVER_STATUS == 1) {

                // Unlike the new-order path, no flags are set here, so this screen stays on the
                // back stack beneath ThanksActivity.
                startActivity(new Intent(BankDetails.this, ThanksActivity.class));
                Toast.makeText(context, "" + AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else if (AppVars.SERVER_STATUS == 0) {

                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();

            }

        }

        private int parseResponse(String result) throws JSONException {
            JSONObject json_data = new JSONObject(result);
            int status = json_data.getInt("status");
            if (status == 1) {
                AppVars.ORDER_ID = json_data.getString("order_id");

                AppVars.SERVER_MSG = json_data.getString("msg");

            } else if (status == 0) {
                AppVars.SERVER_MSG = json_data.getString("msg");
            }
            return status;

        }

        @Override
        protected void onCancelled() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
            super.onPreExecute();
        }
    }
    /**
     * Read inside doInBackground on the worker thread. Both URLs are built from AppCons.BASE_URL
     * before any task can start.
     */
    public String getPlaceOrderUrl() {
        return placeOrderUrl;
    }
    public String getAddOnOrderUrl() {
        return addOnOrderUrl;
    }

}
