/*
 * Shows a static tutorial screen, using the recobro layout when AppVars.isRecobro is true and the
 * monitor layout otherwise; the flag is read on each onCreate.
 */
package syvitor.tele_patient.MainCode;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import syvitor.tele_patient.R;

public class TutorialMonitorUI extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AppVars.isRecobro){
            setContentView(R.layout.activity_tutorial_recobro_ui);
        }else {
            setContentView(R.layout.activity_tutorial_monitor_ui);
        }


    }
}
