/*
 * Collects a CMS name, an IPv4 address and a port and returns them to the calling activity. Each
 * of the four octet fields has a TextWatcher. Once a field holds three digits, its watcher either
 * marks a value above 254 in red with a label and snackbar or moves focus to the next field. While
 * text is being deleted, it clears that mark and steps back a field. The shared invalidIp flag and
 * isOctetInvalid together gate onSubmitClick, which checks name, port range and empty octets
 * before returning RESULT_OK with name, address and port extras.
 */
package syvitor.tele_patient.MainCode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import syvitor.tele_patient.R;

public class LocalCms extends AppCompatActivity {

    public SessionManagement session;
    public TextView invalidIpLabel;
    public String ipAddress;
    public EditText portEdit, cmsNameEdit;
    /**
     * Set by whichever watcher last saw a three-digit octet, so it reflects only that field; this
     * is why onSubmitClick also re-checks every octet.
     */
    public boolean invalidIp = false;
    public EditText ipEdit1, ipEdit2, ipEdit3, ipEdit4;

    /**
     * Closing through finish, whether from the back icon or a successful submit, plays the
     * slide-back transition that mirrors the one set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
        session = SessionManagement.getInstance();

        setContentView(R.layout.activity_local_cms);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);


        final ImageView imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(view -> onBackClick(view));

        final Button btnSubmitConfig =   findViewById(R.id.btn_submit_config);

        ipEdit1 = findViewById(R.id.et_ip_1);
        ipEdit2 = findViewById(R.id.et_ip_2);
        ipEdit3 = findViewById(R.id.et_ip_3);
        ipEdit4 = findViewById(R.id.et_ip_4);

        portEdit = findViewById(R.id.et_port);

        invalidIpLabel = findViewById(R.id.txt_invalid_ip);
        cmsNameEdit = findViewById(R.id.et_cms_name);

        // All four watchers follow one pattern: beforeTextChanged resets state when a character is
        // about to go, and afterTextChanged validates once the field has three characters.
        ipEdit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // count == 1 means one existing character is about to be replaced or deleted, so
                // the red colour, label and flag are cleared before the edit lands.
                if(count == 1){
                    ipEdit1.setTextColor(Color.BLACK);
                    invalidIpLabel.setVisibility(View.GONE);
                    invalidIp = false;
                }


                if(s.length()<3)
                    invalidIpLabel.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a full three-digit entry is checked; e.g. "300" turns red and keeps focus,
                // while "192" passes and moves focus on. 255 is also rejected because the test is
                // > 254.
                if(s.toString().length() == 3) {
                    ipEdit1.setTextColor(Color.BLACK);

                    if (Integer.parseInt(s.toString()) > 254) {
                        ipEdit1.setTextColor(Color.RED);
                        invalidIp = true;

                        runOnUiThread(() -> {
                            invalidIpLabel.setVisibility(View.VISIBLE);
                        });

                        SnackBarView.snackBarView(ipEdit1, "Invalid IP Format");
                    } else {
                        invalidIp = false;
                        ipEdit2.requestFocus(0);
                    }
                }
            }
        });

        ipEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count == 1) {
                    // A length of 1 before losing a character means the field is about to be
                    // empty, so focus returns to ipEdit1 to continue deleting there.
                    if(s.length()==1)
                        ipEdit1.requestFocus(0);
                    ipEdit2.setTextColor(Color.BLACK);
                    invalidIpLabel.setVisibility(View.GONE);
                    invalidIp = false;
                }
                if (s.length() < 3)
                    invalidIpLabel.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length() == 3) {
                    ipEdit2.setTextColor(Color.BLACK);

                    if (Integer.parseInt(s.toString()) > 254) {
                        ipEdit2.setTextColor(Color.RED);
                        invalidIp = true;

                        runOnUiThread(() -> {
                            invalidIpLabel.setVisibility(View.VISIBLE);
                        });

                        SnackBarView.snackBarView(ipEdit1, "Invalid IP Format");
                    } else {
                        invalidIp = false;
                        ipEdit3.requestFocus(0);
                    }
                }
            }
        });
        ipEdit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count == 1) {
                    // Same step back as in ipEdit2, here to ipEdit2.
                    if(s.length()==1)
                        ipEdit2.requestFocus(0);
                    ipEdit3.setTextColor(Color.BLACK);
                    invalidIpLabel.setVisibility(View.GONE);
                    invalidIp = false;
                }
                if (s.length() < 3)
                    invalidIpLabel.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length() == 3) {
                    ipEdit3.setTextColor(Color.BLACK);

                    if (Integer.parseInt(s.toString()) > 254) {
                        ipEdit3.setTextColor(Color.RED);
                        invalidIp = true;

                        runOnUiThread(() -> {
                            invalidIpLabel.setVisibility(View.VISIBLE);
                        });

                        SnackBarView.snackBarView(ipEdit1, "Invalid IP Format");
                    } else {
                        invalidIp = false;
                        ipEdit4.requestFocus(0);
                    }
                }
            }
        });
        ipEdit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (count == 1) {
                    // Same step back, here to ipEdit3.
                    if(s.length()==1)
                        ipEdit3.requestFocus(0);
                    ipEdit4.setTextColor(Color.BLACK);
                    invalidIpLabel.setVisibility(View.GONE);
                    invalidIp = false;
                }
                if (s.length() < 3)
                    invalidIpLabel.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length() == 3) {
                    ipEdit4.setTextColor(Color.BLACK);

                    if (Integer.parseInt(s.toString()) > 254) {
                        ipEdit4.setTextColor(Color.RED);
                        invalidIp = true;

                        runOnUiThread(() -> {
                            invalidIpLabel.setVisibility(View.VISIBLE);
                        });

                        SnackBarView.snackBarView(ipEdit1, "Invalid IP Format");
                    } else {
                        invalidIp = false;
                        // A valid last octet hands focus to the port field.
                        portEdit.requestFocus(0);
                    }

                }
            }
        });

        btnSubmitConfig.setOnClickListener(view -> onSubmitClick(btnSubmitConfig,view));
    }

    private void onBackClick(View view) {
        finish();
    }


    private void onSubmitClick(Button button, View view)
    {
        // The flag alone is not enough: with "300" in ipEdit1, typing "192" in ipEdit2 sets
        // invalidIp back to false, so each field is also checked directly.
        if(!invalidIp && !isOctetInvalid(ipEdit1) && !isOctetInvalid(ipEdit2) && !isOctetInvalid(ipEdit3) && !isOctetInvalid(ipEdit4))
        {
            int port;
            // The checks run in the order name, port, octets, and the first failure shows a toast
            // and stops.
            if (TextUtils.isEmpty(cmsNameEdit.getText())) {
                Toast.makeText(this, "Kindly Enter CMS Name", Toast.LENGTH_SHORT).show();
                return;
            }


            if (TextUtils.isEmpty(portEdit.getText())) {
                Toast.makeText(this, "Kindly Enter Port Number", Toast.LENGTH_SHORT).show();
                return;
            } else {

                port = Integer.parseInt(portEdit.getText().toString());
                // Both bounds are exclusive: 60000 and 65000 are rejected, and 60001 to 64999
                // pass.
                if (port <= 60000 || port >= 65000) {
                    Toast.makeText(this, "Port Number Should be between 60000 and 65000", Toast.LENGTH_SHORT).show();
                    return;
                }
            }


            // An empty octet only shows a toast; because this is the last check, nothing else runs
            // and the screen stays open.
            if (TextUtils.isEmpty(ipEdit1.getText()) || TextUtils.isEmpty(ipEdit2.getText()) || TextUtils.isEmpty(ipEdit3.getText()) || TextUtils.isEmpty(ipEdit4.getText())) {
                Toast.makeText(this, "Kindly Enter All Fields", Toast.LENGTH_SHORT).show();

            } else {

                ipAddress = ipEdit1.getText().toString() + "." + ipEdit2.getText().toString() + "." + ipEdit3.getText().toString() + "." + ipEdit4.getText().toString();
                // The broadcast goes out on every successful submit, before the result intent is
                // built.
                sendBroadcast(new Intent("show-stream-mode-menu"));
                Toast.makeText(this, "Information Saved Successfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("name", cmsNameEdit.getText().toString());
                if (ipAddress != null && !ipAddress.equals("..."))
                    intent.putExtra("address", ipAddress);
                // The port is returned as the text the user typed, not as the parsed int.
                intent.putExtra("port", portEdit.getText().toString());
                // setResult must come before finish so that the caller receives RESULT_OK with
                // these extras.
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        }
        else
            SnackBarView.snackBarView(button,"Invalid IP Format");
    }

    /**
     * Only three-character entries can exceed 254, so shorter or empty strings are never flagged
     * here; e.g. "255" is invalid, "99" is not.
     */
    private boolean isOctetInvalid(EditText edit) {
        String s = edit.getText().toString();
        return s.length() == 3 && Integer.parseInt(s) > 254;
    }
}
