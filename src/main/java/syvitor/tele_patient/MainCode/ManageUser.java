/*
 * An admin screen for managing other users. It loads the admin's users into a list, finds one user
 * by a typed search value, and then either sends a permission change for that user or deletes
 * them. onCreate hides the detail panel and starts FetchUsersTask. Tapping a row (through
 * userMangerPos) or a successful SearchUserTask fills the panel. The update button then runs
 * DeleteUserTask or UpdatePermissionsTask, and either one reloads the list on success. Each task
 * hands its result to its onPostExecute through AppVars.SERVER_STATUS and AppVars.SERVER_MSG, not
 * through its return value. permissionListener stores the chosen radio in
 * AppVars.PERMITTED_MONITOR, and the update task sends that value.
 */
package syvitor.tele_patient.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import syvitor.tele_patient.Adapters.ListAdapterPermittedNew;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.Utilities.MultipartUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's position callback so that row taps reach userMangerPos, and acts as the
 * single click handler for the search, update and back views.
 */
public class ManageUser extends AppCompatActivity implements View.OnClickListener,
        ListAdapterPermittedNew.listManagerPos {

    private static final String tag = ManageUser.class.getSimpleName();

    private Context context;
    /**
     * Process-wide session singleton; only its list-size setter is used here, kept in step with
     * AppVars.userDataSize.
     */
    private SessionManagement session;
    private Button searchButton, updateButton;
    /**
     * showProgressDialog replaces this with a new instance on every call, so dismissProgressDialog
     * only reaches the most recent one.
     */
    private ProgressDialog progressDialog;


    /*
       the users list
    */
    private ArrayList<ModelTarget> users;

    //the RecyclerView object
    private RecyclerView userList;

    //the adapter class object
    private ListAdapterPermittedNew adapter;

    /**
     * Shared between the UI thread and task threads. onClick sets mobile before SearchUserTask
     * runs, parseSearchResult overwrites these from the reply, and its onPostExecute copies them
     * into the detail views. parseUserList also writes them, leaving the last row's values.
     */
    private String mobile = "", userId = "", userName = "",
            userEmail = "", userType = "";


    private EditText mobileInput;
    private TextView managerName, managerMob, managerEmail,
            managerDesignation, managerId, nullMessage, detailsView, titleView;
    private ImageView backImage;
    private RadioGroup permissionGroup;
    private RadioButton allowRadio, restrictRadio;
    private CheckBox deleteCheckBox;
    private LinearLayout mainLayout, allowLayout;
    private CardView userDetailsCard, allowCard;


    /**
     * All four endpoints share AppCons.BASE_URL and receive multipart form posts built with
     * MultipartUtility.
     */
    private final String searchUrl = AppCons.BASE_URL + "user/search_mob";
    private final String fetchUrl = AppCons.BASE_URL + "user/fetch_mob_users";
    private final String updateUrl = AppCons.BASE_URL + "user/update_permissions";
    private final String deleteUrl = AppCons.BASE_URL + "user/del_permissions";


    /**
     * Called by the adapter with a row index into users. It shows the whole detail panel,
     * including the update button, and clears the search box. The id copied into managerId is what
     * the update and delete tasks later send as uid.
     */
    @Override
    public void userMangerPos(int position) {
        detailsView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        allowLayout.setVisibility(View.VISIBLE);
        userDetailsCard.setVisibility(View.VISIBLE);
        allowCard.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.VISIBLE);

        mobileInput.setText("");
        managerName.setText(users.get(position).getName());
        managerMob.setText(users.get(position).getMob());
        managerEmail.setText(users.get(position).getEmail());
        managerDesignation.setText(users.get(position).getUType());
        managerId.setText(users.get(position).getId());


        // Mirrors the row's permitted flag onto the radio pair; checking a radio fires
        // permissionListener, which sets AppVars.PERMITTED_MONITOR and shows or hides the delete
        // box.
        if (users.get(position).getPermitted()) {
            allowRadio.setChecked(true);
            restrictRadio.setChecked(false);
        } else {
            restrictRadio.setChecked(true);
            allowRadio.setChecked(false);
        }

    }

    /**
     * Carries only the action name with no extras; it is sent after update replies with status 1
     * or 0.
     */
    public void sendManageUserBroadcast() {
        Intent intent = new Intent();
        intent.setAction("manageUserAddDelete");
        sendBroadcast(intent);
    }


    /**
     * Posts the chosen permission for the user whose id is shown in managerId; the outcome reaches
     * onPostExecute through AppVars.SERVER_STATUS.
     */
    private class UpdatePermissionsTask extends AsyncTask<String, Integer, String> {

        String response = "";
        String uid = "";
        String monitors = "";

        UpdatePermissionsTask() {
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                try {
                    // Falls back to the id saved in shared preferences when the in-memory admin id
                    // is empty.
                    if (TextUtils.isEmpty(AppVars.USER_UID)) {
                        AppVars.USER_UID = getSharedPreferences("clarity_preferences", MODE_PRIVATE)
                                .getString("pref_user_id", "");
                    }

                    MultipartUtility multipart = new MultipartUtility(updateUrl, "UTF-8");

                    multipart.addFormField("admin_id", AppVars.USER_UID);
                    multipart.addFormField("uid", uid);
                    // The value sent is whatever permissionListener last stored: "1" for allow,
                    // "0" for restrict.
                    multipart.addFormField("monitors", AppVars.PERMITTED_MONITOR);
                    multipart.addFormField("extra", "extra");

                    // finish() performs the request and returns the body; if it throws, response
                    // stays "" and the parse below yields status -1.
                    response = multipart.finish();

                } catch (IOException err) {
                    // cancel makes onCancelled run in place of onPostExecute, which dismisses the
                    // dialog; doInBackground itself still continues to the parse.
                    this.cancel(true);
                }
            } catch (NullPointerException err2) {
                this.cancel(true);
            }

            try {
                // An empty or non-JSON response makes parsing throw, and AppVars.SERVER_STATUS is
                // then set to -1; onPostExecute reads that shared value.
                AppVars.SERVER_STATUS = parseStatus(response);
            } catch (JSONException ignored) {
                AppVars.SERVER_STATUS = -1;
            }

            return response;
        }

        @Override
        protected void onCancelled() {
            dismissProgressDialog();
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgressDialog();

            // Status 1 hides the panel, notifies receivers and reloads the list so the rows show
            // the new permission.
            if (AppVars.SERVER_STATUS == 1) {
                detailsView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                allowLayout.setVisibility(View.GONE);
                userDetailsCard.setVisibility(View.GONE);
                allowCard.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                sendManageUserBroadcast();
                new FetchUsersTask().execute();

            } else if (AppVars.SERVER_STATUS == 0) {
                detailsView.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                allowLayout.setVisibility(View.VISIBLE);
                userDetailsCard.setVisibility(View.VISIBLE);
                allowCard.setVisibility(View.VISIBLE);
                sendManageUserBroadcast();
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Expects a JSON array whose first object holds an integer status and, for 0 or 1, a msg
         * string. For example, [{"status":1,"msg":"Updated"}] returns 1 and stores "Updated" in
         * AppVars.SERVER_MSG. Any other status leaves SERVER_MSG unchanged. A body that is not an
         * array, or has no msg for status 0 or 1, throws, and the caller records -1.
         */
        int parseStatus(String response) throws JSONException {
            int status;
            JSONArray array = new JSONArray(response);
            JSONObject jsonObject = array.getJSONObject(0);
            status = jsonObject.getInt("status");

            if (status == 1) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }

        /**
         * Runs on the UI thread before doInBackground, so this is where the user id is read from
         * managerId for the background post.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uid = managerId.getText().toString().trim();
            if ((allowRadio.isChecked())) {
                monitors = "1";
            } else {
                monitors = null;
            }

            showProgressDialog();

        }
    }


    /**
     * Posts the admin id and the shown user's id to the delete endpoint; unlike the other three
     * tasks it shows no progress dialog.
     */
    private class DeleteUserTask extends AsyncTask<String, Integer, String> {

        String response = "";
        String uid = "";
        String permissions = "";

        DeleteUserTask() {
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                try {
                    MultipartUtility multipart = new MultipartUtility(deleteUrl, "UTF-8");

                    // Unlike the update task, it does not reload AppVars.USER_UID from preferences
                    // and uses the value already set.
                    multipart.addFormField("admin_id", AppVars.USER_UID);
                    multipart.addFormField("uid", uid);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();

                } catch (IOException err) {
                    this.cancel(true);
                }
            } catch (NullPointerException err2) {
                this.cancel(true);
            }

            try {
                AppVars.SERVER_STATUS = parseStatus(response);
            } catch (JSONException ignored) {
                AppVars.SERVER_STATUS = -1;
            }

            return response;
        }

        /**
         * Runs in place of onPostExecute when the request threw; there is no dialog to dismiss
         * because onPreExecute shows none.
         */
        @Override
        protected void onCancelled() {
            Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The box is unchecked on every outcome, so the next update press sends a permission
            // update rather than a second delete.
            deleteCheckBox.setChecked(false);
            // On success the shown id is cleared and the list reloaded.
            if (AppVars.SERVER_STATUS == 1) {
                detailsView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                allowLayout.setVisibility(View.GONE);
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                managerId.setText("");
                new FetchUsersTask().execute();

            } else if (AppVars.SERVER_STATUS == 0) {
                detailsView.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                allowLayout.setVisibility(View.VISIBLE);
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Reads the same one-object array format as the update reply.
         */
        int parseStatus(String response) throws JSONException {
            int status;
            JSONArray array = new JSONArray(response);
            JSONObject jsonObject = array.getJSONObject(0);
            status = jsonObject.getInt("status");

            if (status == 1) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uid = managerId.getText().toString().trim();

        }
    }


    /**
     * Looks up one user by the value in mobile; this reply is a plain JSON object, not an array as
     * with the other endpoints.
     */
    private class SearchUserTask extends AsyncTask<String, Integer, String> {

        String response = "";

        SearchUserTask() {
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                try {
                    MultipartUtility multipart = new MultipartUtility(searchUrl, "UTF-8");

                    // mobile was set from the search box in onClick just before execute.
                    multipart.addFormField("mob", mobile);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();

                } catch (IOException err) {
                    this.cancel(true);
                }
            } catch (NullPointerException err2) {
                this.cancel(true);
            }

            try {
                AppVars.SERVER_STATUS = parseSearchResult(response);
            } catch (JSONException ignored) {
                AppVars.SERVER_STATUS = -1;
            }

            return response;
        }

        @Override
        protected void onCancelled() {
            dismissProgressDialog();
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgressDialog();

            // Copies the fields parsed in the background into the detail views. clearCheck leaves
            // neither radio selected, so the admin must choose one before an update is accepted.
            if (AppVars.SERVER_STATUS == 1) {
                managerMob.setText(mobile);
                managerName.setText(userName);
                managerEmail.setText(userEmail);
                managerDesignation.setText(userType);
                managerId.setText(userId);

                detailsView.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                allowLayout.setVisibility(View.VISIBLE);
                userDetailsCard.setVisibility(View.VISIBLE);
                allowCard.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                permissionGroup.clearCheck();

            } else if (AppVars.SERVER_STATUS == 0) {
                detailsView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                allowLayout.setVisibility(View.GONE);
                userDetailsCard.setVisibility(View.GONE);
                allowCard.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                Toast.makeText(context, AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * For status 1, each of mob, uuid, name, email and user_type overwrites its field only
         * when present, so a missing key keeps the value from an earlier search or list load. For
         * status 0 only SERVER_MSG is set, and a 0 reply without msg throws and becomes -1.
         */
        int parseSearchResult(String response) throws JSONException {
            int status;
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getInt("status");

            if (status == 1) {
                if (jsonObject.has("mob")) {
                    mobile = jsonObject.getString("mob");
                }

                if (jsonObject.has("uuid")) {
                    userId = jsonObject.getString("uuid");
                }

                if (jsonObject.has("name")) {
                    userName = jsonObject.getString("name");
                }

                if (jsonObject.has("email")) {
                    userEmail = jsonObject.getString("email");
                }

                if (jsonObject.has("user_type")) {
                    userType = jsonObject.getString("user_type");
                }

            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }
    }

    /**
     * Loads every user tied to the admin id into fetched on the background thread, then swaps that
     * list into users on the UI thread in onPostExecute.
     */
    private class FetchUsersTask extends AsyncTask<String, Integer, String> {

        String response = "";
        ArrayList<ModelTarget> fetched = null;

        FetchUsersTask() {
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                try {
                    MultipartUtility multipart = new MultipartUtility(fetchUrl, "UTF-8");

                    multipart.addFormField("admin_id", AppVars.USER_UID);
                    multipart.addFormField("extra", "extra");

                    response = multipart.finish();

                } catch (IOException err) {
                    this.cancel(true);
                }
            } catch (NullPointerException err2) {
                this.cancel(true);
            }

            try {
                AppVars.SERVER_STATUS = parseUserList(response);
            } catch (JSONException ignored) {
                AppVars.SERVER_STATUS = -1;

            }

            return response;
        }

        @Override
        protected void onCancelled() {
            dismissProgressDialog();
        }

        @Override
        protected void onPostExecute(String result) {

            dismissProgressDialog();

            // fetched is non-null once parsing gets past the status read, including for status 0.
            // If parsing failed before that point, the old list is kept.
            if (fetched != null) {
                users.clear();
                users.addAll(fetched);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // A new adapter is built on each successful load and given the callback, so row taps
            // reach userMangerPos. The panel is hidden because no row is selected after a reload.
            if (AppVars.SERVER_STATUS == 1) {
                nullMessage.setVisibility(View.GONE);

                adapter = new ListAdapterPermittedNew(ManageUser.this, users);

                adapter.ListDataCallBack(ManageUser.this::userMangerPos);

                userList.setAdapter(adapter);
                allowCard.setVisibility(View.GONE);
                userDetailsCard.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);


            } else if (AppVars.SERVER_STATUS == 0) {
                // Shows the server's text in place of the list.
                nullMessage.setVisibility(View.VISIBLE);
                nullMessage.setText(AppVars.SERVER_MSG);
                allowCard.setVisibility(View.GONE);
                userDetailsCard.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);

            } else {
                Toast.makeText(context, "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }

        }


        /**
         * The reply is an array of user objects, and the first one also carries status; every
         * element, the first included, becomes a row. SERVER_MSG is cleared first so no earlier
         * message carries over. For example, two objects with monitors "0" and "1" give two rows:
         * the first not permitted, the second permitted.
         */
        int parseUserList(String response) throws JSONException {
            int status;
            AppVars.SERVER_MSG = "";
            JSONArray array = new JSONArray(response);
            JSONObject jsonObject = array.getJSONObject(0);
            status = jsonObject.getInt("status");
            // A new list is started before the status is checked, so a status of 0 leaves the
            // screen with no users.
            fetched = new ArrayList<>();

            if (adapter != null) {
                // notifyDataSetChanged has to run on the UI thread, so it is posted from this
                // background method.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            if (status == 1) {

                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);

                    ModelTarget targetBean = new ModelTarget();

                    // mob, uid, name, email, user_type and monitors must be present in each
                    // element. If one is missing, the throw makes the status -1, but fetched
                    // already holds the rows parsed before it, so onPostExecute replaces users
                    // with that partial list.
                    mobile = obj.getString("mob");
                    targetBean.setMob(mobile);

                    userId = obj.getString("uid");
                    targetBean.setId(userId);

                    if (obj.has("device_type")) {
                        targetBean.setDType(obj.getString("device_type"));
                    }

                    userName = obj.getString("name");
                    targetBean.setName(userName);

                    userEmail = obj.getString("email");
                    targetBean.setEmail(userEmail);

                    userType = obj.getString("user_type");
                    targetBean.setUType(userType);

                    // Only the string "0" means not permitted; any other value, an empty one
                    // included, counts as permitted.
                    if (obj.getString("monitors").equalsIgnoreCase("0")) {
                        targetBean.setPermitted(false);
                    }else
                    {
                        targetBean.setPermitted(true);
                    }


                    //add all the attributes to the array list

                    fetched.add(targetBean);

                    if (adapter != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    // Recorded after each row, so the final values equal the number of rows
                    // parsed.
                    AppVars.userDataSize = fetched.size();
                    session.setListSize(fetched.size());

                    //users is empty
                    if (fetched.size() <= 0) {
                        updateButton.setVisibility(View.GONE);
                    }

                }

            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }
    }


    /**
     * Plays the reverse of the slide used in onCreate when the screen closes.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    /**
     * Records the current list size in AppVars and the session when leaving by back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        AppVars.userDataSize = users.size();
        session.setListSize(users.size());

    }

    @Override
    public void onClick(View view) {
        // Dispatches by object identity on the three views registered in onCreate.
        if (view == searchButton) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);

            mobile = this.mobileInput.getText().toString().trim();

            if (TextUtils.isEmpty(mobile)) {
                Toast.makeText(context, "Mobile Number Required", Toast.LENGTH_SHORT).show();
            } else {

                if (CheckNetwork.isNetwork(context)) {
                    // Refuses a search value equal to AppVars.DEVICE_SERIAL_FROM_API, compared
                    // ignoring case.
                    if (mobile.equalsIgnoreCase(AppVars.DEVICE_SERIAL_FROM_API)) {
                        Toast.makeText(context, "This Serial belong to your device.Try another.", Toast.LENGTH_SHORT).show();
                    } else {
                        new SearchUserTask().execute();
                    }
                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }


            }
        } else if (view == updateButton) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);

            // An update needs a radio choice; after a search both radios are cleared, so the admin
            // has to pick one first.
            if (!allowRadio.isChecked() && !restrictRadio.isChecked()) {
                Toast.makeText(context, "All Fields Required", Toast.LENGTH_SHORT).show();

            } else {


                if (CheckNetwork.isNetwork(context)) {
                    // The delete box only appears when restrict is chosen, and checking it turns
                    // the update press into a delete instead of a permission update.
                    if (deleteCheckBox.isChecked()) {
                        new DeleteUserTask().execute();
                    } else {
                        new UpdatePermissionsTask().execute();
                    }

                } else {
                    Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        } else if (view == backImage) {
            onBackPressed();
        }
    }

    /**
     * Hides the delete box and the detail panel until a user is tapped or found, then starts the
     * first list load if a network is available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        setContentView(R.layout.activity_manage_user);

        context = this;
        session = SessionManagement.getInstance();
        users = new ArrayList<>();

        progressDialog = new ProgressDialog(context);

        mobileInput = findViewById(R.id.et_mob);
        searchButton = findViewById(R.id.btn_search_mob);
        updateButton = findViewById(R.id.btn_update);
        userList = findViewById(R.id.lv_users);
        managerName = findViewById(R.id.txt_mng_name);
        managerMob = findViewById(R.id.txt_mng_mob);
        managerEmail = findViewById(R.id.txt_mng_email);
        managerDesignation = findViewById(R.id.txt_mng_desig);
        managerId = findViewById(R.id.txt_mng_id);
        nullMessage = findViewById(R.id.txt_null_msg);
        detailsView = findViewById(R.id.txt_details);
        titleView = findViewById(R.id.txt_title);
        mainLayout = findViewById(R.id.linear_main);
        allowLayout = findViewById(R.id.linear_allow);
        userDetailsCard = findViewById(R.id.card_user_details);
        allowCard = findViewById(R.id.card_allow);
        permissionGroup = findViewById(R.id.rg_perms);
        allowRadio = findViewById(R.id.rb_Allow);
        restrictRadio = findViewById(R.id.rb_Restrict);
        deleteCheckBox = findViewById(R.id.chk_del_user);
        backImage = findViewById(R.id.img_back);


        deleteCheckBox.setVisibility(View.GONE);
        detailsView.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        allowLayout.setVisibility(View.GONE);
        userDetailsCard.setVisibility(View.GONE);
        allowCard.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);


        searchButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        backImage.setOnClickListener(this);

        // Registered here so that radio changes made by row taps also update
        // AppVars.PERMITTED_MONITOR and the delete box.
        permissionGroup.setOnCheckedChangeListener(permissionListener);


        TextView title = findViewById(R.id.txt_action_title);
        title.setText(AppCons.MANAGE_USER);

        //Check the internet connection before fetching users
        if (CheckNetwork.isNetwork(context)) {
            new FetchUsersTask().execute();
        } else {
            Toast.makeText(context, "Check Internet Connection, Retry", Toast.LENGTH_SHORT).show();
        }

        // users is still empty at this point because the load is asynchronous, so 0 is recorded
        // until parseUserList or onBackPressed updates it.
        AppVars.oneTimeOpen = 1;
        AppVars.userDataSize = users.size();
        session.setListSize(users.size());

        // The adapter is only attached in FetchUsersTask's onPostExecute, which runs after
        // onCreate has returned.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        userList.setLayoutManager(layoutManager);

    }

    //Method to dismiss the progress dialog
    public void dismissProgressDialog() {
        // Skips dismissal when no dialog exists or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgressDialog() {

        // A fresh dialog is made on every call, so the isShowing check always passes and the title
        // is always set.
        progressDialog = new ProgressDialog(context);

        if (!progressDialog.isShowing()) {
            progressDialog.setTitle("Connecting....");
            progressDialog.show();
        }
    }

    //Radiogroup Listener
    private RadioGroup.OnCheckedChangeListener permissionListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedID) {

            // On every change PERMITTED_MONITOR is reset and the delete box unchecked. clearCheck
            // reports -1, which matches neither id, so the value stays empty and the box keeps its
            // visibility.
            AppVars.PERMITTED_MONITOR = "";
            deleteCheckBox.setChecked(false);
            if (checkedID == R.id.rb_Allow) {
                AppVars.PERMITTED_MONITOR = "1";
                deleteCheckBox.setVisibility(View.GONE);
            } else if (checkedID == R.id.rb_Restrict) {
                // Only restrict shows the delete option.
                AppVars.PERMITTED_MONITOR = "0";
                deleteCheckBox.setVisibility(View.VISIBLE);
            }
        }
    };

    //List Item Listener
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Fills the panel from users at index i the same way as userMangerPos, but leaves the
        // update button's visibility unchanged.
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            detailsView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            allowLayout.setVisibility(View.VISIBLE);
            userDetailsCard.setVisibility(View.VISIBLE);
            allowCard.setVisibility(View.VISIBLE);

            mobileInput.setText("");
            managerName.setText(users.get(i).getName());
            managerMob.setText(users.get(i).getMob());
            managerEmail.setText(users.get(i).getEmail());
            managerDesignation.setText(users.get(i).getUType());
            managerId.setText(users.get(i).getId());


            if (users.get(i).getPermitted()) {
                allowRadio.setChecked(true);
                restrictRadio.setChecked(false);
            } else {
                restrictRadio.setChecked(true);
                allowRadio.setChecked(false);
            }

        }
    };
}
