/*
 * Shows a modal dialog with a single switch that turns the alarm display on or off in the
 * SessionManagement singleton. The dialog shows itself as soon as it is constructed, and its
 * button only closes it.
 */
package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;

import syvitor.tele_patient.R;

public class AlarmLimitsDialog extends Dialog {
    public SessionManagement sessionManagement;
    public AlarmLimitsDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.alarmlimitsdialog);
        setTitle("Display");
        final Button btn_conf=(Button)findViewById(R.id.btn_conf);
        final Switch alarm_switch=(Switch)findViewById(R.id.swich_alram);
        // Not cancelable, so the confirm button is the only way to close it.
        setCancelable(false);

        sessionManagement=SessionManagement.getInstance();

        // The switch is set to the stored value before its listener is attached, so setting it up
        // does not write that value back.
        if(sessionManagement.getDisplayAlarm()){
            if(!alarm_switch.isChecked())
                alarm_switch.setChecked(true);
        }else{
            if(alarm_switch.isChecked())
                alarm_switch.setChecked(false);
        }

        btn_conf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmLimitsDialog.this.dismiss();
            }
        });

        alarm_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once; closing the dialog does not need to commit
                // anything.
                sessionManagement.setDisplayAlarm(isChecked);
            }
        });

        show();
    }
}
