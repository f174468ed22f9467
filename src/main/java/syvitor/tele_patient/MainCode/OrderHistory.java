/*
 * Shows the signed-in user's package order history and lets the user cancel an order. onCreate
 * starts LoadHistoryTask, which posts the user id to the order-history endpoint and parses the
 * JSON array into OrderHistoryModel objects. Back on the UI thread it fills the RecyclerView,
 * shows the server message in the no-data view, or toasts an error. The adapter calls OnCancel
 * with an order id, and the dialog's yes button starts CancelOrderTask, which posts that id and
 * reloads the history on status 1. Both tasks report their outcome through the shared globals
 * AppVars.SERVER_STATUS and AppVars.SERVER_MSG, not through their return values.
 */
package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistory extends AppCompatActivity implements TransactionAdapter.OnCancelListener,View.OnClickListener {

    public final String tag = ManagePackage.class.getSimpleName();
    public Context context;
    public ProgressDialog progressDialog;
    public SharePreferForDomainName domainPrefs = SharePreferForDomainName.getInstanceDomain();
    public String orderHistoryUrl = AppCons.BASE_URL + "package/order_history",cancelOrderUrl = AppCons.BASE_URL + "package/cancel_order";
    /**
     * Set by LoadHistoryTask.parseCameraResponse as a fixed-size Arrays.asList view over models;
     * setupRecyclerView hands it to the adapter.
     */
    public List<OrderHistoryModel> historyList;
    public OrderHistoryModel[] models;
    public TransactionAdapter adapter;
    public RecyclerView recyclerView;
    public Dialog cancelDialog;
    public Button yesButton,noButton;
    /**
     * Set by OnCancel before the confirm dialog opens and read when yes is tapped, so it holds the
     * id of the last order whose cancel was requested.
     */
    public String orderId;
    public TextView noDataView;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The URLs are rebuilt from AppCons.BASE_URL here, so they hold the value it has when the
        // activity is created.
        domainPrefs = SharePreferForDomainName.getInstanceDomain();//initiating
        orderHistoryUrl = AppCons.BASE_URL + "package/order_history";
        cancelOrderUrl = AppCons.BASE_URL + "package/cancel_order";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_history);
        context = this;

        TextView actionBarTitle = (TextView) findViewById(R.id.txt_action_title);
        actionBarTitle.setText(AppCons.ORDER_HISTORY);
        recyclerView = findViewById(R.id.rc_manage_history);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);
        noDataView = (TextView) findViewById(R.id.no_data);

        // When offline no task starts; the user only sees a toast and gets no automatic retry.
        if (CheckNetwork.isNetwork(context)) {
            new LoadHistoryTask().execute();
        } else
            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        backButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called only from LoadHistoryTask.onPostExecute after a status-1 parse, when historyList is
     * already set. It builds a new adapter on each call, so a reload after a cancel replaces the
     * whole list.
     */
    public final void setupRecyclerView() {
        adapter = new TransactionAdapter(context,historyList);
        adapter = new TransactionAdapter(context,historyList);
        RecyclerView.LayoutManager madManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(madManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * onPreExecute shows the progress dialog, doInBackground makes the request and parses it, and
     * then AsyncTask runs either onPostExecute or onCancelled to dismiss the dialog and update the
     * screen.
     */
    public class LoadHistoryTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        public LoadHistoryTask() {

        }


        protected String doInBackground(String... arg0) {

            try {
                MultipartUtility multipart = null;
                try {
                    multipart = new MultipartUtility(orderHistoryUrl, "UTF-8");
                    // The body is multipart form data with user_id taken from AppVars.USER_UID
                    // plus a constant extra field.
                    multipart.addFormField("user_id", AppVars.USER_UID);
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();

                } catch (IOException ex) {
                    ex.printStackTrace();
                    // cancel(true) marks the task cancelled, so AsyncTask runs onCancelled instead
                    // of onPostExecute; the parse below still runs on the empty response.
                    this.cancel(true);
                }
            } catch (NullPointerException ex) {
                this.cancel(true);
            }
            // Parsing "" throws JSONException, so on a failed request or an unparsable body
            // SERVER_STATUS is set to -1.
            try {
                AppVars.SERVER_STATUS = parseCameraResponse(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return response;
        }

        protected void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Example: a first array element with status 1 shows the list, status 0 puts its msg
            // in the no-data view, and -1 from a parse failure, or any other value, gives the
            // toast.
            if (AppVars.SERVER_STATUS == 1) {
                setupRecyclerView();
                noDataView.setVisibility(View.GONE);
            } else if (AppVars.SERVER_STATUS == 0) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(AppVars.SERVER_MSG);

            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
        /**
         * Takes the outcome from the first array element only. For an array whose first object has
         * status 0 it returns 0 and copies that object's msg into AppVars.SERVER_MSG. For status 1
         * every element becomes a row. As a side effect it sets models and historyList, which
         * setupRecyclerView then uses.
         */
        public final int parseCameraResponse(String response) throws JSONException {
            int status = 0;
            // throws if the response is not a JSON array
            new JSONArray(response);

            Gson gson = new Gson();
            models = gson.fromJson(response, OrderHistoryModel[].class);
            historyList = Arrays.asList(models);

            // If the key is missing, the int status stays 0, so such a response is treated as the
            // no-data case.
            status = historyList.get(0).getStatus();
            if (status == 0) {
                AppVars.SERVER_MSG = historyList.get(0).getMsg();
            }
            return status;
        }

        @Override
        protected void onPreExecute() {
            // The second argument is the message and the third is the title, so this dialog has an
            // empty message and the title Connecting..... It is stored in the activity field that
            // both tasks dismiss.
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");

            super.onPreExecute();
        }

    }

    public void OnDetails() {

    }
    @Override
    public void OnCancel(String orderId) {
        this.orderId = orderId;
        showCancelDialog();
    }

    /**
     * Builds a fresh dialog on each call and reassigns yesButton and noButton, so onClick compares
     * against the buttons of the latest dialog. It hides the layout's title view and makes the
     * platform title divider transparent, finding it by the name android:id/titleDivider.
     */
    public final void showCancelDialog(){
        cancelDialog = new Dialog(context, R.style.custom_dialog);
        cancelDialog.setContentView(R.layout.custom_dialog_genric);
        cancelDialog.setTitle("Cancel Order");
        cancelDialog.setCancelable(true);
        int dividerId = cancelDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = cancelDialog.findViewById(dividerId);
        divider.setBackgroundColor(getResources().getColor(R.color.transparent));
        yesButton =  cancelDialog.findViewById(R.id.btn_yes);
        noButton =  cancelDialog.findViewById(R.id.btn_no);
        TextView titleView = (TextView)cancelDialog.findViewById(R.id.txt_title);
        TextView text = (TextView)cancelDialog.findViewById(R.id.txt);
        titleView.setVisibility(View.GONE);
        text.setText("Do you want to cancel this order?");
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        cancelDialog.show();
    }

    @Override
    public void onClick(View view) {
        if(view == noButton){
            if(cancelDialog.isShowing()){
                cancelDialog.dismiss();
            }
        }else if(view == yesButton){
           if(cancelDialog.isShowing()){
                cancelDialog.dismiss();
            }
            new CancelOrderTask().execute(orderId);
        }else if(view == backButton){
            onBackPressed();
        }
    }

    /**
     * Has the same lifecycle as LoadHistoryTask, but it posts order_id and expects a single JSON
     * object instead of an array.
     */
    public class CancelOrderTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        public CancelOrderTask() {

        }


        protected String doInBackground(String... args) {

            try {
                MultipartUtility multipart = null;
                try {
                    multipart = new MultipartUtility(cancelOrderUrl, "UTF-8");
                    // args[0] is the orderId that onClick passes to execute.
                    multipart.addFormField("order_id", args[0]);
                    multipart.addFormField("extra", "extra");
                    response = multipart.finish();

                } catch (IOException ex) {
                    ex.printStackTrace();
                    this.cancel(true);
                }
            } catch (NullPointerException ex) {
                this.cancel(true);
            }
            try {
                // As in LoadHistoryTask, an empty or non-JSON body makes the parse throw, which
                // gives status -1.
                AppVars.SERVER_STATUS = parseCameraResponse(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            return response;
        }

        protected void onPostExecute(String result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Status 1 toasts the server message and reloads the history so the order's new state
            // appears. Status 0 toasts the message without reloading.
            if (AppVars.SERVER_STATUS == 1) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                if (CheckNetwork.isNetwork(context)) {
                    new LoadHistoryTask().execute();
                } else
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
        /**
         * Expects an object with status and msg keys. msg is read only for status 1 or 0, so any
         * other status leaves AppVars.SERVER_MSG with its previous value. A missing status key
         * throws JSONException, which doInBackground turns into -1.
         */
        public final int parseCameraResponse(String response) throws JSONException {
            int status = 0;
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getInt("status");
            if(status == 1){
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }else if(status == 0){
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDiaologView.showProgressDialog(context, "", "Connecting....");

            super.onPreExecute();
        }

    }
}
