/*
 * Lets the user buy extra app users on top of the current package. On creation it fetches the
 * add-on counts that can be chosen and the current package; each spinner choice then asks the
 * server to price the order and shows the payment options. Three AsyncTask subclasses post
 * multipart forms through MultipartUtility, parse the reply on the background thread into activity
 * fields and AppVars statics, and update views in onPostExecute. Each task writes its parse result
 * into the shared AppVars.SERVER_STATUS, which its onPostExecute reads: 1 is success, 0 a server
 * message in AppVars.SERVER_MSG, and anything else a generic error toast. The existing user count
 * flows from the current-package reply through AppVars.APP_EXISTING_USERS into the spinner handler
 * and the order total.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOn extends AppCompatActivity implements View.OnClickListener {
    private CardView cardBank, cardOnline;
    private LinearLayout responseSection, addUserSection;
    private Context context;
    private Spinner spinUser;
    private ImageView imgBack;
    private String selectedUser;
    private TextView
            tvNetAmount,
            tvAppUser,
            tvDueDate,
            tvAppUserExisting,
            tvDueDateExisting,
            tvOldUser,
            tvAmountExisting,
            tvMonitorsExisting,
            tvTotalUser;
    private List<PackageModel.AppUsersArrayBean> appUsers;
    private SpinUserAdapter spinAdapter;
    private PackageModel packageModel;
    private SharedPreferences preferences;
    /**
     * CurrentPackageTask fills these only when the server reports status 1; until then they are
     * empty strings, so the views bound to them show nothing. serial comes from shared preferences
     * and is sent with the current-package and order requests.
     */
    private String serial = "", monitors = "", appUsersExisting = "", validity = "", paidAmount = "";
    private CardView cardPayment;
    private LinearLayout paymentSection;

    /**
     * Endpoints built on AppCons.BASE_URL; each one is posted to by exactly one task below.
     */
    private final String fetchPackInfoUrl = AppCons.BASE_URL + "package/fetch_pack_info";
    private final String currentPackageUrl = AppCons.BASE_URL + "package/current_package";
    private final String calcAddonOrderUrl = AppCons.BASE_URL + "package/calc_addon_order";
    private final String tag = ManagePackage.class.getSimpleName();

    //actions on activity exit,return
    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide used in onCreate, so the screen leaves the way it came
        // in.
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    @Override
    public void onClick(View v) {
        // Bank transfer opens BankDetails with isAddOn=true, while online payment opens
        // PaymentOnline with no extras.
        if (v == cardBank) {
            Intent bankDetails = new Intent(this, BankDetails.class);
            bankDetails.putExtra("isAddOn", true);
            startActivity(bankDetails);
        } else if (v == imgBack) {
            onBackPressed();
        } else if (v == cardOnline) {
            startActivity(new Intent(this, PaymentOnline.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        setContentView(R.layout.activity_add_on);

        //set toolbar
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        context = this;
        preferences = getSharedPreferences("clarity_preferences", MODE_PRIVATE);
        // An empty string is sent as the serial when the preference was never stored.
        serial = preferences.getString("pref_device_serial", "");

        //layouts declaration
        cardBank = findViewById(R.id.card_bank);
        cardPayment = findViewById(R.id.card_payment);
        cardOnline = findViewById(R.id.card_online);
        paymentSection = findViewById(R.id.payment_section);
        responseSection = findViewById(R.id.response_section);
        addUserSection = findViewById(R.id.add_user_section);

        //app user spinner and detail views
        spinUser = findViewById(R.id.spin_user);
        tvAppUserExisting = findViewById(R.id.tv_app_user_existing);
        tvDueDateExisting = findViewById(R.id.tv_due_date_existing);
        tvNetAmount = findViewById(R.id.tv_net_amount);
        tvDueDate = findViewById(R.id.tv_due_date);
        tvAppUser = findViewById(R.id.tv_app_user);
        tvOldUser = findViewById(R.id.tv_old_user);
        tvAmountExisting = findViewById(R.id.tv_amount_existing);
        tvMonitorsExisting = findViewById(R.id.tv_monitors_existing);
        tvTotalUser = findViewById(R.id.tv_total_user);

        //back button
        imgBack = findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);

        cardBank.setOnClickListener(this);
        cardOnline.setOnClickListener(this);
        spinUser.setOnItemSelectedListener(itemSelectedListener);
        imgBack.setOnClickListener(this);

        // The payment choices stay hidden until CalcAddOnOrderTask returns status 1 for a chosen
        // user count.
        paymentSection.setVisibility(View.GONE);
        cardPayment.setVisibility(View.GONE);

        TextView txtActionTitle = findViewById(R.id.txt_action_title);
        txtActionTitle.setText(AppCons.ADDON_APP_USERS);

        // Both loads start only when a network is present; otherwise nothing is fetched, and
        // onResume does not retry. With plain execute(), the two AsyncTasks run one after the
        // other on AsyncTask's shared serial executor.
        if (CheckNetwork.isNetwork(context)) {
            new FetchPackageTask().execute();
            new CurrentPackageTask().execute();
        } else {
            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            if (adapterView == spinUser) {
                // Position 0 is the ---Select--- placeholder inserted by FetchPackageTask, so only
                // a real choice triggers a price request.
                if (pos > 0) {
                    // The chosen count is read from the text of the selected row view, not from
                    // the adapter's model.
                    TextView txtUsers = view.findViewById(R.id.txt_app_user);
                    selectedUser = "";
                    selectedUser = txtUsers.getText().toString().trim();
                    // Stored in AppVars so that CalcAddOnOrderTask.onPostExecute can add it to the
                    // existing count the server returns.
                    AppVars.APP_USERS = selectedUser;
                    tvOldUser.setText(AppVars.APP_EXISTING_USERS);
                    // The total is new plus existing users: choosing 3 with
                    // AppVars.APP_EXISTING_USERS of 2 shows 5. Both strings must parse as
                    // integers.
                    int username = Integer.parseInt(selectedUser) + Integer.parseInt(AppVars.APP_EXISTING_USERS);
                    tvTotalUser.setText(username + "");

                    if (CheckNetwork.isNetwork(context)) {
                        new CalcAddOnOrderTask().execute();
                    } else {
                        Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //make hide payment,bank section
                    paymentSection.setVisibility(View.GONE);
                    // Returning to the placeholder hides payment again and resets the total to the
                    // current package's user count.
                    cardPayment.setVisibility(View.GONE);
                    tvTotalUser.setText(appUsersExisting);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    //asynchronously fetch available package info
    private class FetchPackageTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // This endpoint gets no request-specific fields; only the fixed extra field is
                // posted.
                MultipartUtility multipartUtility = new MultipartUtility(fetchPackInfoUrl, "UTF-8");
                multipartUtility.addFormField("extra", "extra");

                response = multipartUtility.finish();
            } catch (Exception e) {
                e.printStackTrace();
                // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute. The
                // parse below still runs on the empty response.
                cancel(true);
            }

            //analyse response received
            try {
                // Parsing runs on the background thread, and its status goes into the shared
                // AppVars.SERVER_STATUS for onPostExecute.
                AppVars.SERVER_STATUS = parsePackageInfo(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        //fetch package details
        private int parsePackageInfo(String response) {
            // Returns -1 unless the reply parses into a PackageModel with a time_array, in which
            // case the first entry's status is used. Any exception, such as an empty time_array or
            // malformed JSON, also leaves -1.
            int status = -1;
            if (response != null) {
                try {
                    packageModel = new Gson().fromJson(response, PackageModel.class);
                    if (packageModel.getTime_array() != null) {
                        status = packageModel.getTime_array().get(0).getStatus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            if (AppVars.SERVER_STATUS == 1) {
                addUserSection.setVisibility(View.VISIBLE);
                // The list is rebuilt on each load. The placeholder goes first, so index 0 means
                // nothing is chosen, followed by the server's app_users_array in its own order.
                appUsers = new ArrayList<>();
                appUsers.add(new PackageModel.AppUsersArrayBean("---Select---", "1"));
                appUsers.addAll(packageModel.getApp_users_array());

                spinAdapter = new SpinUserAdapter(context, R.layout.spin_app_user, appUsers);
                spinUser.setAdapter(spinAdapter);
            } else if (AppVars.SERVER_STATUS == 0) {
                // parsePackageInfo never sets SERVER_MSG, so this shows whatever value another
                // request last stored there.
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else {
                //technical issue
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after cancel(true) in doInBackground.
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    //asynchronously fetch current package details
    private class CurrentPackageTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                MultipartUtility multipartUtility = new MultipartUtility(currentPackageUrl, "UTF-8");
                // Identifies the device whose current package is requested.
                multipartUtility.addFormField("serial", serial);
                multipartUtility.addFormField("extra", "extra");

                response = multipartUtility.finish();
            } catch (NullPointerException | IOException e) {
                if (e instanceof IOException) {
                    e.printStackTrace();
                }
                cancel(true);
            }

            //analyse response received
            try {
                // A JSONException, including from an empty response, sets SERVER_STATUS to -1.
                AppVars.SERVER_STATUS = parseCurrentPackage(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }
            return response;
        }

        //fetch current package details
        private int parseCurrentPackage(String response) throws JSONException {
            // Expects a JSON array and reads only its first object; an empty array throws
            // JSONException, which doInBackground maps to -1.
            JSONArray jsonArray = new JSONArray(response);
            int status = jsonArray.getJSONObject(0).getInt("status");

            if (status == 1) {
                //parse json data and assign to app vars
                validity = jsonArray.getJSONObject(0).getString("app_validity");
                appUsersExisting = jsonArray.getJSONObject(0).getString("app_users");
                monitors = jsonArray.getJSONObject(0).getString("monitors");
                paidAmount = jsonArray.getJSONObject(0).getString("paid_amount");
                // Published to AppVars so that the spinner handler and the order total can add the
                // new users to it.
                AppVars.APP_EXISTING_USERS = appUsersExisting;
            } else {
                // Statuses other than 0 and 1 are returned unchanged, and onPostExecute reports
                // them as a technical issue.
                if (status == 0)
                    AppVars.SERVER_MSG = jsonArray.getJSONObject(0).getString("msg");
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            if (AppVars.SERVER_STATUS == 1) {
                //parsed json successfully from server and assigned to variables
                tvAppUserExisting.setText(appUsersExisting);
                tvOldUser.setText(appUsersExisting);
                tvMonitorsExisting.setText(monitors);
                tvDueDateExisting.setText(validity);
                tvAmountExisting.setText(paidAmount);
                tvTotalUser.setText(appUsersExisting);
            } else {
                //on failure
                if (AppVars.SERVER_STATUS == 0) {
                    Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                } else {
                    //technical issue
                    Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }
    }

    //asynchronously calculate add-on order
    private class CalcAddOnOrderTask extends AsyncTask<String, Integer, String> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                MultipartUtility multipartUtility = new MultipartUtility(calcAddonOrderUrl, "UTF-8");
                // selectedUser is the count the spinner handler read just before it started this
                // task.
                multipartUtility.addFormField("new_app_users", selectedUser);
                multipartUtility.addFormField("serial", serial);
                multipartUtility.addFormField("uid", AppVars.USER_UID);
                multipartUtility.addFormField("extra", "extra");

                response = multipartUtility.finish();
            } catch (Exception e) {
                e.printStackTrace();
                // After cancel(true), onPostExecute is skipped, and this task has no onCancelled
                // override, so a failed request shows no message.
                cancel(true);
            }

            //analyse response received
            try {
                AppVars.SERVER_STATUS = parseOrderResponse(response);
            } catch (JSONException e) {
                AppVars.SERVER_STATUS = -1;
            }
            return response;
        }

        //parse add-on order calculation
        private int parseOrderResponse(String response) throws JSONException {
            // Unlike the current_package reply, this one is a single JSON object, not an array.
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");

            if (status == 1) {
                //parse json data and assign to app vars
                AppVars.NET_AMOUNT = object.getString("net_amount");
                // Replaces the existing-user count taken from current_package with the value the
                // server used for this order.
                AppVars.APP_EXISTING_USERS = object.getString("existing_app_users");
                AppVars.NXT_DUE_DATE = object.getString("package_expiry");
            } else {
                if (status == 0)
                    AppVars.SERVER_MSG = object.getString("msg");
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            if (AppVars.SERVER_STATUS == 1) {
                //parsed json successfully from server and assigned to variables
                tvNetAmount.setText("Rs " + AppVars.NET_AMOUNT);
                // For example, APP_USERS of 3 and existing users of 2 give 5 app users after the
                // add-on.
                int appUser = Integer.parseInt(AppVars.APP_USERS) + Integer.parseInt(AppVars.APP_EXISTING_USERS);
                tvAppUser.setText(appUser + "");
                // Keeps only the first ten characters of package_expiry.
                tvDueDate.setText(AppVars.NXT_DUE_DATE.substring(0, 10));
                paymentSection.setVisibility(View.VISIBLE);
                cardPayment.setVisibility(View.VISIBLE);
            } else {
                //on failure
                if (AppVars.SERVER_STATUS == 0) {
                    Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
