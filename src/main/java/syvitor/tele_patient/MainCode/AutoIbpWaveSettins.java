/*
 * Shows a modal dialog with a single switch that turns IBP wave auto mode on or off in the
 * SessionManagement singleton. The dialog appears as soon as it is constructed, and its OK button
 * only closes it.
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

public class AutoIbpWaveSettins extends Dialog {
    public SessionManagement sessionManagement;

    public AutoIbpWaveSettins(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.autoibpwavesettings);
        setTitle("Display");

        final Button ok=findViewById(R.id.btn_ok_wave);
        Switch switch_wave=findViewById(R.id.switch_auto_wave);
        // Not cancelable, so the OK button is the only way to close it.
        setCancelable(false);

        sessionManagement=SessionManagement.getInstance();

        // The switch is set to the stored mode before its listener is attached, so setting it up
        // does not write that value back.
        if(sessionManagement.getIbpWaveAutoMode()){
            if(!switch_wave.isChecked())
                switch_wave.setChecked(true);
        }else{
            if(switch_wave.isChecked())
                switch_wave.setChecked(false);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoIbpWaveSettins.this.dismiss();
            }
        });

        switch_wave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved immediately; dismissing the dialog commits nothing further.
                sessionManagement.setIbpWaveAutoMode(isChecked);
            }
        });
        show();
    }
}
