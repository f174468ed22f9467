/*
 * Dialog for choosing between local CMS and live server streaming. The constructor highlights the
 * mode stored in SessionManagement. A click on either button saves the mode string and two
 * opposing flags (live streaming enabled, local CMS active) and sends a broadcast for other
 * components to act on. It then shows a toast and closes the dialog.
 */
package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import syvitor.tele_patient.R;

public class StreamingMode extends Dialog implements View.OnClickListener {

    public Button localCmsButton,liveServerButton;
    public TextView headerText;
    public final SessionManagement session;

    public StreamingMode(@NonNull final Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.streaming_mode);
        setTitle("Choose Streaming Mode");

        session = SessionManagement.getInstance();

        localCmsButton = findViewById(R.id.btn_local_cms);
        liveServerButton = findViewById(R.id.btn_live_server);
        headerText = findViewById(R.id.txt_header);

        this.context = context;

        localCmsButton.setOnClickListener(this);
        liveServerButton.setOnClickListener(this);

        // Only the exact strings "Live" and "Local" are recognised. Any other stored value leaves
        // the header text and both button backgrounds unchanged.
        if(session.getDefaultStreamMode().equals("Live")) {
            headerText.setText("Active Streaming Mode: LIVE SERVER.");
            liveServerButton.setBackgroundResource(R.drawable.buttoncorner_green);
        } else if(session.getDefaultStreamMode().equals("Local")){
            headerText.setText("Active Streaming Mode: LOCAL CMS.");
            localCmsButton.setBackgroundResource(R.drawable.buttoncorner_green);
        }
    }

    /**
     * Set in the constructor and used by onClick for broadcasts and toasts.
     */
    public Context context;

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // The Local choice saves its flags first and then broadcasts
            // close-socket-bt-screen-forcefully. The Live choice broadcasts udp_disconnect_socket
            // before saving its flags.
            case R.id.btn_local_cms:
                session.setDefaultStreamMode("Local");
                session.setLiveStreamingEnabled(false);
                session.setIsLocalCmsActive(true);
                context.sendBroadcast(new Intent("close-socket-bt-screen-forcefully"));
                Toast.makeText(context,"Local CMS Streaming Enabled",Toast.LENGTH_SHORT).show();
                dismiss();
                break;

            case R.id.btn_live_server:
                session.setDefaultStreamMode("Live");
                Intent intent = new Intent();
                intent.setAction("udp_disconnect_socket");
                context.sendBroadcast(intent);
                session.setLiveStreamingEnabled(true);
                session.setIsLocalCmsActive(false);
                Toast.makeText(context,"Live Server Streaming Enabled",Toast.LENGTH_SHORT).show();
                dismiss();
                break;

        }
    }
}
