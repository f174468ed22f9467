/*
 * Listens for Bluetooth discovery results and shows a message when a found device's name matches,
 * ignoring case, the trimmed name from SessionManagement.getRecobroname. The receiver is
 * registered in onCreate, unregistered by whichever of onStop or onDestroy runs first, and
 * registered again in onStart. receiverRegistered keeps register and unregister calls paired. This
 * class only listens for results and does not itself call startDiscovery.
 */
package syvitor.tele_patient.MainCode;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import syvitor.tele_patient.R;

public class CheckBlueToothDevice extends AppCompatActivity {
    private static String TAG = CheckBlueToothDevice.class.getSimpleName();
    BluetoothDevice device;
    BluetoothAdapter bluetoothAdapter;
    Context context;
    TextView statusText;
    final boolean found = false;
    SessionManagement session;
    // Guards against unregistering the receiver twice (onStop followed by onDestroy).
    private boolean receiverRegistered = false;

    public CheckBlueToothDevice() {
        device = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_blue_tooth_device);
        context = CheckBlueToothDevice.this;
        session = SessionManagement.getInstance();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        statusText = findViewById(R.id.circularProgressbar);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Registered here. The first of onStop or onDestroy unregisters it, and onStart
        // registers it again when returning from the stopped state.
        registerReceiver(foundReceiver, filter);
        receiverRegistered = true;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped on the first start because onCreate has already registered the receiver. After
        // onStop it registers again, so results arrive whenever the activity is visible.
        if (!receiverRegistered) {
            registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because onStop has normally unregistered the receiver already by the time
        // onDestroy runs.
        if (receiverRegistered) {
            unregisterReceiver(foundReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiverRegistered) {
            unregisterReceiver(foundReceiver);
            receiverRegistered = false;
        }
    }

    // Create a BroadcastReceiver for ACTION_FOUND.
    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceName = null;
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Discovery has found a device. Get the BluetoothDevice
                // object and its info from the Intent.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                deviceName = device.getName();
                String macId=device.getAddress();
                // A device whose name is null is skipped. The label changes only on a match, and a
                // later matching device simply rewrites it.
                if(deviceName != null && deviceName.equalsIgnoreCase(session.getRecobroname().trim())) {
                    statusText.setText("Your Device Found Now:- "+deviceName);
                }
            }
        }
    };
}
