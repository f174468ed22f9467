/*
 * Dialog that keeps the context it was created with so it can broadcast the reconnect_socket
 * action, which only receivers registered for that action get.
 */
package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class NetworkDialog extends Dialog {
    public Context context;

    public NetworkDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void callForReconnectedSocket() {
        Intent intent = new Intent();
        intent.setAction("reconnect_socket");
        context.sendBroadcast(intent);
    }
}
