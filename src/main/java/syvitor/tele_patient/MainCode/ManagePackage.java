/*
 * Shows the online package screen: it loads package options from the server, lets the user pick a
 * viewer count and a time package, and shows the net amount the server returns for that choice.
 * FetchPackInfoTask fills packageModel, the viewer-count spinner and the package list. A spinner
 * selection or the adapter's refreshData callback stores the choice in appUsers and the static
 * AppVars fields, then starts PackageInfoTask. That task posts the choice to calNetAmountUrl,
 * copies the reply into AppVars and, on success, shows the payment section. The bank and online
 * cards open their own payment screens.
 */
package syvitor.tele_patient.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the package list's RefreshListener, so PackageApadter reports selection changes
 * back through refreshData.
 */
public class ManagePackage extends AppCompatActivity implements View.OnClickListener, PackageApadter.RefreshListener {

    public CardView cardOnline;
    public CardView bankCard;
    public CardView cardPayment;

    public RecyclerView packageRecycler;

    public LinearLayout paymentSection;

    public ImageView backButton;

    public Spinner timeSpinner;

    public TextView netAmountText;

    public TextView dueDateText;
    public TextView appUserText;
    public TextView existingDueDateText;
    public TextView existingAppUserText;
    public TextView monitorText;
    public TextView amountPaidText;

    public ProgressDialog progressDialog;
    public Context context;

    public PackageModel packageModel;

    /**
     * Text of the spinner row the user picked, posted as the app_users field; while it is null or
     * empty, refreshData asks for a viewer count instead of requesting a price.
     */
    public String appUsers;

    public final String fetchInfoUrl = AppCons.BASE_URL + "package/fetch_pack_info";
    public final String calNetAmountUrl = AppCons.BASE_URL + "package/cal_net_amount";

    public final String className = ManagePackage.class.getSimpleName();

    @Override
    public void onClick(View view) {
        // Compares the clicked view by identity. Only the three views registered in onCreate reach
        // here, so cardPayment clicks do nothing in this method.
        if (view == bankCard) {
            Intent intent = new Intent(this, BankDetails.class);
            startActivity(intent);
        }
        else if (view == backButton) {
            onBackPressed();
        }
        else if (view == cardOnline){
            Intent intent = new Intent(ManagePackage.this, PaymentOnline.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_manage_package);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        bankCard = findViewById(R.id.card_bank);
        cardOnline = findViewById(R.id.card_online);
        cardPayment = findViewById(R.id.card_payment);
        packageRecycler = findViewById(R.id.recycler_package);
        paymentSection = findViewById(R.id.payment_section);
        timeSpinner = findViewById(R.id.spin_time);
        netAmountText = findViewById(R.id.tv_net_amount);
        dueDateText = findViewById(R.id.tv_due_date);
        appUserText = findViewById(R.id.tv_app_user);
        backButton = findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);
        existingAppUserText = findViewById(R.id.tv_app_user_existing);
        existingDueDateText = findViewById(R.id.tv_due_date_existing);
        monitorText = findViewById(R.id.tv_monitor);
        amountPaidText = findViewById(R.id.tv_amt_pd);
        progressDialog = new ProgressDialog(context);

        TextView titleText = findViewById(R.id.txt_action_title);
        titleText.setText(AppCons.ONLINE_PACKAGE);

        bankCard.setOnClickListener(this);
        cardOnline.setOnClickListener(this);
        backButton.setOnClickListener(this);

        timeSpinner.setOnItemSelectedListener(timeSelectedListener);

        // With no connection the fetch is skipped. The spinner and list stay empty, and the
        // payment section and card stay hidden until the screen is opened again.
        if (!CheckNetwork.isNetwork(context)){
            SnackBarView.snackBarView(appUserText, "Check Internet Connection, Retry");
            paymentSection.setVisibility(View.GONE);
            cardPayment.setVisibility(View.GONE);
        } else {
            new FetchPackInfoTask().execute();
        }

    }

    /**
     * Loads the package options from fetchInfoUrl into packageModel, then fills the viewer-count
     * spinner and the time package list that the listeners above read.
     */
    public class FetchPackInfoTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... strings) {
            try {
                // The form only carries the fixed extra field. Any exception leaves packageModel
                // as it was, which is null on first load, so onPostExecute shows the error toast.
                MultipartUtility multipart = new MultipartUtility(fetchInfoUrl, "UTF-8");
                multipart.addFormField("extra", "extra");
                packageModel = new Gson().fromJson(multipart.finish(), PackageModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (packageModel == null || packageModel.getTime_array() == null) {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The spinner lists app_users_array and the recycler lists time_array. Both read
            // packageModel, so they run only after the null checks above pass.
            timeSpinner.setAdapter(new SpinUserAdapter(context, R.layout.spin_app_user, packageModel.getApp_users_array()));
            packageRecycler.setLayoutManager(new LinearLayoutManager(context));
            packageRecycler.setAdapter(new PackageApadter(context, packageModel.getTime_array()));
        }
    }

    public AdapterView.OnItemSelectedListener timeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (adapterView == timeSpinner) {
                // Reads the viewer count from the chosen row's own txt_app_user view, so the row
                // layout spin_app_user must contain that id.
                TextView textView = (TextView) view.findViewById(R.id.txt_app_user);
                appUsers = "";
                appUsers = textView.getText().toString().trim();

                // When no time package is marked selected yet, only appUsers is recorded and no
                // price request is made.
                if (getSelectedTimeSlot() != null) {
                    if (CheckNetwork.isNetwork(context)) {
                        AppVars.TIME_SLOT = getSelectedTimeSlot().getSlot();
                        AppVars.TIME_VAL = getSelectedTimeSlot().getTime_value();

                        // Monitor values always come from the first monitor_array entry. The
                        // request itself posts a fixed monitor_slot of 1.
                        AppVars.MONITOR_STRING = packageModel.getMonitor_array().get(0).getMonitor_string();
                        AppVars.MONITOR_SLOT = packageModel.getMonitor_array().get(0).getMonitor_slot();
                        AppVars.MONITOR_VAL = packageModel.getMonitor_array().get(0).getMonitor_value();

                        new PackageInfoTask().execute();
                    }else{
                        Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Checks the viewer count before the package and toasts the first missing one. The price
     * request starts only when both are set and the device is online.
     */
    @Override
    public void refreshData(List<PackageModel.TimeArrayBean> selectionArray) {


        if (TextUtils.isEmpty(appUsers)){
            Toast.makeText(context, "Please Select Number of Remote Viewers", Toast.LENGTH_SHORT).show();
        }
        else if (getSelectedTimeSlot() == null){
            Toast.makeText(context, "Please Select the package", Toast.LENGTH_SHORT).show();
        }
        else{
            if (CheckNetwork.isNetwork(context)){
                AppVars.TIME_SLOT = getSelectedTimeSlot().getSlot();
                AppVars.TIME_VAL = getSelectedTimeSlot().getTime_value();

                AppVars.MONITOR_STRING = packageModel.getMonitor_array().get(0).getMonitor_string();
                AppVars.MONITOR_SLOT = packageModel.getMonitor_array().get(0).getMonitor_slot();
                AppVars.MONITOR_VAL = packageModel.getMonitor_array().get(0).getMonitor_value();

                new PackageInfoTask().execute();
            }else{
                Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
            }

        }

        // Runs whatever the checks above decided, so packageModel and a fresh adapter always show
        // the list the adapter passed in.
        packageModel.setTime_array(selectionArray);

        PackageApadter packageApadter = new PackageApadter(context, selectionArray);
        packageRecycler.setAdapter(packageApadter);

    }

    public class PackageInfoTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts empty, so a failed request leaves an empty string. Parsing that throws
         * JSONException, and SERVER_STATUS becomes -1.
         */
        public String response = "";

        @Override
        public String doInBackground(String... strings) {
            try {
                try {
                    MultipartUtility multipart = new MultipartUtility(calNetAmountUrl, "UTF-8");

                    // Posts appUsers, the time slot stored in AppVars just before execute(), and
                    // the device serial already held in AppVars.
                    multipart.addFormField("app_users", appUsers);
                    multipart.addFormField("monitor_slot", "1");
                    multipart.addFormField("time_slot", AppVars.TIME_SLOT);
                    multipart.addFormField("device_serial", AppVars.DEVICE_SERIAL_FROM_API);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // Cancelling means onCancelled runs instead of onPostExecute, and response
                    // stays as initialised.
                    cancel(true);
                }
            } catch (NullPointerException ex){
                cancel(true);
            }

            // Parsing still runs after a cancel. On a JSONException, SERVER_STATUS is set to a
            // non-success value.
            try {
                AppVars.SERVER_STATUS = parseResponse(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            return response;
        }

        @Override
        public void onPostExecute(String result) {
            // Closes the dialog before the status branch, so it is gone on every outcome.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Status 1 means parseResponse has already filled NET_AMOUNT, NXT_DUE_DATE and
            // APP_USERS, which are shown here before the payment section and card are revealed.
            if (AppVars.SERVER_STATUS == 1) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                netAmountText.setText("Rs " + AppVars.NET_AMOUNT);
                appUserText.setText(AppVars.APP_USERS);
                // Shows only the first ten characters of the server's next_estimated_app_due
                // string.
                dueDateText.setText(AppVars.NXT_DUE_DATE.substring(0,10));
                paymentSection.setVisibility(View.VISIBLE);
                cardPayment.setVisibility(View.VISIBLE);
            }
            else if (AppVars.SERVER_STATUS == 0){
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancelled() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        /**
         * Reads the status field and copies the matching fields into AppVars: three for status 1,
         * the message for status 0, none for any other value. A missing key throws JSONException,
         * which doInBackground turns into -1.
         */
        public final int parseResponse(String result) throws JSONException {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                AppVars.NET_AMOUNT = jsonObject.getString("net_amount");
                AppVars.NXT_DUE_DATE = jsonObject.getString("next_estimated_app_due");
                AppVars.APP_USERS = jsonObject.getString("app_users");
            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }

        @Override
        public void onPreExecute() {
            // Shows the dialog only if it is not already open, so back-to-back requests share one
            // dialog. Dismissing it by hand does not stop the running task.
            if (!progressDialog.isShowing()){
                progressDialog.setCancelable(true);
                progressDialog.setTitle("Connecting...");
                progressDialog.show();
            }
            super.onPreExecute();
        }
    }

    /**
     * Scans the whole list and keeps the last entry flagged selected. For flags false, true, true
     * it returns the third entry; with none flagged it returns null.
     */
    public PackageModel.TimeArrayBean getSelectedTimeSlot(){
        PackageModel.TimeArrayBean selectedTime = null;

        for (PackageModel.TimeArrayBean arrayBean : packageModel.getTime_array()){
            if (arrayBean.getIs_selected()){
                selectedTime = arrayBean;
            }
        }
        return selectedTime;
    }
}
