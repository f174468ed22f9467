package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Part of the stand-in for play-services-auth (not served here): the phone-number hint picker.
 * It offers the number of this device's SIM (TelephonyManager); picking it returns RESULT_OK with a
 * Credential under Credential.EXTRA_KEY, anything else RESULT_CANCELED.
 */
public class HintPickerActivity extends Activity {
    static final String EXTRA_SHOW_CANCEL = "show_cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String number = null;
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        // With no SIM number this cancels at once, where the library's picker reports
        // CredentialsApi.ACTIVITY_RESULT_NO_HINTS_AVAILABLE and offers only numbers known to
        // Google, not getLine1Number.
        if (TextUtils.isEmpty(number)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final String picked = number.startsWith("+") ? number : "+" + number;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Continue with")
                .setItems(new String[]{picked}, (dialog, which) -> {
                    setResult(RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, new Credential(picked, null)));
                    finish();
                })
                .setOnCancelListener(dialog -> {
                    setResult(RESULT_CANCELED);
                    finish();
                });
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CANCEL, true)) {
            builder.setNegativeButton("None of the above", (dialog, which) -> {
                setResult(RESULT_CANCELED);
                finish();
            });
        }
        builder.show();
    }
}
