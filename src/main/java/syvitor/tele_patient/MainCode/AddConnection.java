/*
 * Manages saved remote-view connections: it lists them from SQLDatabase, lets the user add or edit
 * one in a dialog, and on a connect tap copies the chosen one into shared preferences and closes
 * with RESULT_OK. The connections list backs the ListAdapterCon rows, which call back through
 * clickedButton with type 1 to connect or 0 to edit. Add and edit share one dialog layout; the
 * button label, "Add" or "Update", is what onClick uses to choose insert or update, and the list
 * is cleared and reloaded from the table after each successful write.
 */
package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import android.database.SQLException;
import java.util.ArrayList;

import syvitor.tele_patient.Adapters.ConTypeSpinAdapter;
import syvitor.tele_patient.Adapters.ListAdapterCon;
import syvitor.tele_patient.DataBase.SQLDatabase;
import syvitor.tele_patient.Interfaces.ConClickBack;
import syvitor.tele_patient.ModelPatterns.ModelCON;
import syvitor.tele_patient.ModelPatterns.ModelConType;
import syvitor.tele_patient.R;

public class AddConnection extends AppCompatActivity implements View.OnClickListener, ConClickBack {

    public static final String TAG = AddConnection.class.getSimpleName();
    public Context context;
    public Dialog dialog;
    public SpinnerAdapter typeAdapter;
    public Button addButton, cancelButton, selectButton;
    public EditText localPortInput, remotePortInput, localIpInput, remoteIpInput, connNameInput;
    public ListView connectionList;
    public Spinner typeSpinner;
    public TextView noConnectionText;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public SQLDatabase database;
    /**
     * In-memory copy of the connection rows in cursor order; adapter positions index straight into
     * it, so it must be reloaded from the table after each write.
     */
    public ArrayList<ModelCON> connections;
    public ListAdapterCon connectionAdapter; //for list adapter
    /**
     * Scratch values for the dialog, filled from a row on edit and from the inputs on save.
     */
    public String connName, localIp, remoteIp, localPort, remotePort;     // Check form for entries
    public ConClickBack clickListener;
    /**
     * Set to the tapped row index by connectionItemClickListener; starts at -1.
     */
    public int selectedPos = -1;
    public int selectedRow = -1;
    /**
     * Type id from the spinner: 0 for WIFI, 1 for VPN, -1 while the placeholder is chosen, which
     * blocks saving.
     */
    public int selectedType = -1;
    /**
     * Database id of the row being edited, passed to the update call.
     */
    public int connId;

    public AdapterView.OnItemClickListener connectionItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectedPos = i;
        }
    };

    public AdapterView.OnItemSelectedListener typeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view1, int index, long id) {
            // Index 0 is the placeholder entry, so it resets selectedType to -1; any other row's
            // type id is parsed from the text of its txt_con_id view, for example 1 when the VPN
            // row shows the id set in onCreate.
            if (index > 0) {
                TextView id1 = (TextView) view1.findViewById(R.id.txt_con_id);
                selectedType = Integer.parseInt(id1.getText().toString().trim());
            } else selectedType = -1;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    @Override
    public void clickedButton(int isClick, int pos) {

        // Connect: copies every field of the tapped connection into shared preferences; commit
        // writes synchronously, so the values are stored before this screen finishes and hands
        // RESULT_OK to the caller that started it for a result.
        if (isClick == 1) {
            //put in shared pref
            prefsEditor.putString("cid", connections.get(pos).getConId());
            prefsEditor.putString("local_ip_wifi", connections.get(pos).getLip());
            prefsEditor.putString("local_port_wifi", connections.get(pos).getLPort());
            prefsEditor.putString("remote_ip_wifi", connections.get(pos).getRip());
            prefsEditor.putString("remote_port_wifi", connections.get(pos).getRPort());
            prefsEditor.putString("connection_name", connections.get(pos).getConName());
            prefsEditor.putString("connection_type", connections.get(pos).getConType());
            prefsEditor.commit();

            setResult(RESULT_OK);
            finish();
        }

        if (isClick == 0) {
            //for edit connection
            selectedRow = pos;
            // The stored id must be numeric text, as parseInt requires.
            connId = Integer.parseInt(connections.get(selectedRow).getConId());
            connName = connections.get(selectedRow).getConName();
            remoteIp = connections.get(selectedRow).getRip();
            localIp = connections.get(selectedRow).getLip();
            remotePort = connections.get(selectedRow).getRPort();
            localPort = connections.get(selectedRow).getLPort();
            String type = connections.get(selectedRow).getConType();

            // The dialog must be built first: showEditDialog rebinds the input fields to its new
            // views, so filling them earlier would target the previous dialog's views or null.
            showEditDialog();

            connNameInput.setText(connName);
            remoteIpInput.setText(remoteIp);
            localIpInput.setText(localIp);
            remotePortInput.setText(remotePort);
            localPortInput.setText(localPort);

            // Spinner positions follow the list built in onCreate: 0 placeholder, 1 WIFI, 2 VPN;
            // any stored type other than WIFI, ignoring case, maps to 2, and the selection lets
            // typeSelectedListener set selectedType.
            int pos1 = 1;
            if (!type.equalsIgnoreCase("WIFI")) {
                pos1 = 2;
            }
            typeSpinner.setSelection(pos1);
        }

    }

    /**
     * Builds a fresh non-cancelable dialog on each call and rebinds every input and button field
     * to it, so onClick always reads the latest dialog; the "Add" label selects an insert on save.
     */
    public final void showAddDialog() {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.custom_dialog_add_con);
        dialog.setTitle("Add a Remote View Connection");
        dialog.setCancelable(false);
        addButton = (Button) dialog.findViewById(R.id.btn_add_con);
        addButton.setText("Add");
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel_con);
        connNameInput = (EditText) dialog.findViewById(R.id.et_con_name);
        localIpInput = (EditText) dialog.findViewById(R.id.et_local_ip);
        remoteIpInput = (EditText) dialog.findViewById(R.id.et_remote_ip);
        localPortInput = (EditText) dialog.findViewById(R.id.et_local_port);
        remotePortInput = (EditText) dialog.findViewById(R.id.et_remote_port);
        typeSpinner = (Spinner) dialog.findViewById(R.id.spin_con_type);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(typeSelectedListener);
        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Looks up the platform title-divider view by name and paints it transparent so no line
        // shows under the title.
        int resID = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View v = dialog.findViewById(resID);
        int color = getResources().getColor(R.color.transparent);
        v.setBackgroundColor(color);

        dialog.show();
    }

    /**
     * Same as showAddDialog except for its title and the "Update" label, which makes onClick run
     * an update on connId instead of an insert.
     */
    public final void showEditDialog() {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(R.layout.custom_dialog_add_con);
        dialog.setTitle("Edit Remote View Connection");
        dialog.setCancelable(false);
        addButton = (Button) dialog.findViewById(R.id.btn_add_con);
        addButton.setText("Update");
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel_con);
        connNameInput = (EditText) dialog.findViewById(R.id.et_con_name);
        localIpInput = (EditText) dialog.findViewById(R.id.et_local_ip);
        remoteIpInput = (EditText) dialog.findViewById(R.id.et_remote_ip);
        localPortInput = (EditText) dialog.findViewById(R.id.et_local_port);
        remotePortInput = (EditText) dialog.findViewById(R.id.et_remote_port);
        typeSpinner = (Spinner) dialog.findViewById(R.id.spin_con_type);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(typeSelectedListener);
        addButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        int resID = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View v = dialog.findViewById(resID);
        int color = getResources().getColor(R.color.transparent);
        v.setBackgroundColor(color);

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dialog.dismiss();
        }
        if (v == addButton) {
            // Inputs are trimmed, so a field holding only spaces counts as empty in the check
            // below.
            connName = connNameInput.getText().toString().trim();
            remoteIp = remoteIpInput.getText().toString().trim();
            localIp = localIpInput.getText().toString().trim();
            remotePort = remotePortInput.getText().toString().trim();
            localPort = localPortInput.getText().toString().trim();

            //Check for Entries
            if (TextUtils.isEmpty(connName) || selectedType <= -1 || TextUtils.isEmpty(remoteIp)
                    || TextUtils.isEmpty(localIp) || TextUtils.isEmpty(remotePort) || TextUtils.isEmpty(localPort)) {
                // Any empty field, or the spinner still on its placeholder with selectedType -1,
                // stops the save and keeps the dialog open.
                Toast.makeText(context, "All Fields Required", Toast.LENGTH_SHORT).show();
            } else {

                // the list is reloaded only when saving succeeded
                boolean saved = true;

                //Insert in Database
                try {
                    database.open();
                    // Maps the spinner id back to the stored text: 1 becomes VPN and 0 becomes
                    // WIFI; -1 cannot reach here because of the check above.
                    String cType = "";
                    if (selectedType == 1)
                        cType = "VPN";
                    else if (selectedType == 0)
                        cType = "WIFI";
                    // Ports are stored as ints; text such as "80a" makes parseInt throw, which is
                    // caught below, so nothing is written and the shown list is left as it was.
                    if (addButton.getText().toString().equalsIgnoreCase("Add")) {
                        database.insertConnection(connName, localIp, remoteIp, Integer.parseInt(localPort), Integer.parseInt(remotePort), cType);
                    } else if (addButton.getText().toString().equalsIgnoreCase("Update")) {
                        database.updateConnection(connId, connName, localIp, remoteIp, Integer.parseInt(localPort), Integer.parseInt(remotePort), cType);
                    }
                    // Clearing only after a successful write keeps the current rows if the write
                    // fails; the reload below refills this same list object the adapter holds, so
                    // notifyDataSetChanged is enough.
                    connections.clear();
                } catch (SQLException | NumberFormatException e) {
                    e.printStackTrace();
                    saved = false;
                }

                if (saved) {
                    try {
                        // Rereads every row; columns 0 to 6 are id, name, local IP, remote IP,
                        // local port, remote port and type, in the order of the setters.
                        database.open();
                        Cursor cursor = database.displayAllConnections();
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                do {
                                    //Load into ListView
                                    ModelCON modelCon = new ModelCON();
                                    modelCon.setConId(cursor.getString(0));
                                    modelCon.setConName(cursor.getString(1));
                                    modelCon.setLip(cursor.getString(2));
                                    modelCon.setRip(cursor.getString(3));
                                    modelCon.setLPort(cursor.getString(4));
                                    modelCon.setRPort(cursor.getString(5));
                                    modelCon.setConType(cursor.getString(6));
                                    connections.add(modelCon);
                                } while (cursor.moveToNext());
                            }
                            // When the screen opened with no rows there is no adapter yet, so the
                            // first save creates it and swaps the empty-state text for the list.
                            if (connectionAdapter != null)
                                connectionAdapter.notifyDataSetChanged();
                            else {
                                connectionAdapter = new ListAdapterCon(context, connections, this);
                                connectionList.setAdapter(connectionAdapter);
                                noConnectionText.setVisibility(View.GONE);
                                connectionList.setVisibility(View.VISIBLE);
                            }
                        }
                        cursor.close();
                        database.close();
                    } catch (SQLException e) {
                    }
                }
                // The dialog closes after any save attempt that passed validation, including one
                // whose write failed.
                dialog.dismiss();
            }

        }
        if (v == selectButton) {
            Toast.makeText(context, "All Fields btnSelect", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_connection);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        context = this;

        database = new SQLDatabase(this);
        connections = new ArrayList<>();
        clickListener = this;
        // Spinner entries in fixed order: a placeholder at index 0 labelled by ModelConType's
        // select text, then WIFI with id 0 and VPN with id 1; clickedButton and
        // typeSelectedListener both depend on this order and these ids.
        ArrayList<ModelConType> typesList = new ArrayList<>();
        ModelConType type0 = new ModelConType();
        type0.setConType(type0.getSelectType());
        typesList.add(0, type0);
        ModelConType type = new ModelConType();
        type.setConType("WIFI");
        type.setConId(0);
        typesList.add(type);
        type = new ModelConType();
        type.setConType("VPN");
        type.setConId(1);
        typesList.add(type);

        typeAdapter = new ConTypeSpinAdapter(context, R.layout.spin_con_type, typesList);

        prefs = this.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        connectionList = (ListView) this.findViewById(R.id.lv_con);
        noConnectionText = (TextView) this.findViewById(R.id.txt_no_con);

        connectionList.setOnItemClickListener(connectionItemClickListener);
        // Initial load of saved connections, using the same column order as the reload in onClick;
        // a SQLException leaves the list empty.
        try {
            database.open();
            Cursor cursor = database.displayAllConnections();
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        //Load into ListView
                        ModelCON modelCon = new ModelCON();
                        modelCon.setConId(cursor.getString(0));
                        modelCon.setConName(cursor.getString(1));
                        modelCon.setLip(cursor.getString(2));
                        modelCon.setRip(cursor.getString(3));
                        modelCon.setLPort(cursor.getString(4));
                        modelCon.setRPort(cursor.getString(5));
                        modelCon.setConType(cursor.getString(6));
                        connections.add(modelCon);
                    } while (cursor.moveToNext());

                }
            }
            cursor.close();
            database.close();
        } catch (SQLException e) {
        }
        // With no rows the empty-state text replaces the list, and the adapter is then created on
        // the first successful save.
        if (connections.size() > 0) {
            connectionAdapter = new ListAdapterCon(context, connections, clickListener);
            connectionList.setAdapter(connectionAdapter);
            noConnectionText.setVisibility(View.GONE);
            connectionList.setVisibility(View.VISIBLE);
        } else {
            connectionList.setVisibility(View.GONE);
            noConnectionText.setVisibility(View.VISIBLE);
        }

        // The floating button is the only way the shown code opens the add dialog.
        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });
    }
}
