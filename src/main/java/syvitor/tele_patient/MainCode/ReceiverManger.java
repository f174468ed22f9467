/*
 * Wraps a Context so that broadcast receivers can be registered and unregistered directly on it.
 * The filter and receiver fields set by the extra constructors are not read by the register
 * methods, which take their own arguments.
 */
package syvitor.tele_patient.MainCode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ReceiverManger {

    public final Context context;
    public BroadcastReceiver receiver;
    public IntentFilter filter;

    public ReceiverManger(Context context) {
        this.context = context;
    }

    public void receiverOnly(){

    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter){
        context.registerReceiver(receiver, filter);
    }


    public void unRegisterReceiver(BroadcastReceiver receiver){
        // A null receiver is skipped rather than passed to the context.
        if(receiver != null){
            context.unregisterReceiver(receiver);
        }
    }

    public ReceiverManger(Context context, IntentFilter filter) {
        this.context = context;
        this.filter = filter;
    }

    public ReceiverManger(Context context, BroadcastReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

}
