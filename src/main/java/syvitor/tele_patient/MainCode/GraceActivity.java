/*
 * Sends a grace request for this device and reports the server's answer. A click on the grace
 * button proceeds only when the terms box is checked and the network is up. It then runs
 * RequestGraceTask, which posts the device serial as a multipart form to the grace endpoint under
 * AppCons.BASE_URL. The server's status and message are passed through the static
 * AppVars.SERVER_STATUS and SERVER_MSG fields. onPostExecute reads them to show a toast and, on
 * success, reloads the login type and closes the activity.
 */
package syvitor.tele_patient.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class GraceActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = GraceActivity.class.getSimpleName();
    public ProgressDialog progressDialog;
    public Context context;
    public SharePreferForDomainName sharedPrefForDomain = SharePreferForDomainName.getInstanceDomain();

    public String grace_url = AppCons.BASE_URL + "package/new_request_grace";
    public Button btn_grace;
    public CheckBox cb_terms;

    @Override
    public void onClick(View v) {
        // Only btn_grace is registered with this listener; the identity check filters on it.
        if (v == btn_grace) {
            if (cb_terms.isChecked()) {
                boolean checknetwork = CheckNetwork.isNetwork(context);
                if (checknetwork) {
                    // A new task is made on each click, because an AsyncTask instance can be
                    // executed only once.
                    new RequestGraceTask().execute();
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Accept the terms and conditions to take grace.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sharedPrefForDomain = SharePreferForDomainName.getInstanceDomain();
        // Recomputed on creation so the URL reflects whatever AppCons.BASE_URL holds at that
        // point.
        grace_url = AppCons.BASE_URL + "package/new_request_grace";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grace);
        context = this;
        btn_grace = findViewById(R.id.btn_grace);
        cb_terms = findViewById(R.id.cb_terms);
        btn_grace.setOnClickListener(this);
    }

    /**
     * Returns the raw response body. The parsed status is passed back through AppVars rather than
     * through the result.
     */
    public class RequestGraceTask extends AsyncTask<String, Integer, String> {
        public String chargeresponse = "";

        @Override
        public String doInBackground(String... params) {
            try {
                MultipartUtility multipart = new MultipartUtility(grace_url, "UTF-8");
                multipart.addFormField("device_serial", AppVars.DEVICE_SERIAL_FROM_API);
                multipart.addFormField("extra", "extra");
                chargeresponse = multipart.finish();

            } catch (IOException e) {
                e.printStackTrace();
                // cancel(true) marks the task as cancelled, so onCancelled runs instead of
                // onPostExecute. The rest of doInBackground still executes.
                this.cancel(true);
            } catch (NullPointerException e) {
                this.cancel(true);
            }

            try {
                // Parsing runs even after a failed request. On a JSONException, SERVER_STATUS
                // is set to a value that shows the generic error.
                AppVars.SERVER_STATUS = returntStatusResponse(chargeresponse);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return chargeresponse;
        }

        @Override
        public void onCancelled(String result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Status 1 shows the server message, refreshes AppVars.loginType and finishes. Status
            // 0 shows the server message and stays on this screen. Any other value, including -1
            // from a parse failure, shows the generic error.
            if (AppVars.SERVER_STATUS == 1) {

                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                // Mode 0 is Context.MODE_PRIVATE. A missing "pref_login_type" yields the empty
                // string.
                SharedPreferences clarity_sp = getSharedPreferences("clarity_preferences", 0);
                AppVars.loginType = clarity_sp.getString("pref_login_type", "");
                finish();
            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            // The dialog is created before the background work starts; onPostExecute and
            // onCancelled dismiss it.
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");
            super.onPreExecute();
        }

        /**
         * A missing or non-integer "status" throws JSONException. "msg" is read only for status 0
         * or 1, so any other status leaves the previous SERVER_MSG in place. For example,
         * {"status":1,"msg":"ok"} sets SERVER_MSG to "ok" and returns 1.
         */
        public final int returntStatusResponse(String response) throws JSONException {
            JSONObject jsnObj = new JSONObject(response);
            int status = jsnObj.getInt("status");
            if (status == 1) {
                AppVars.SERVER_MSG = jsnObj.getString("msg");
            } else if (status == 0) {
                AppVars.SERVER_MSG = jsnObj.getString("msg");
            }
            return status;
        }
    }

}
