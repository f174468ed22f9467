package syvitor.tele_patient.device;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import monitor.PatientMonitor;
import syvitor.tele_patient.BGX.BGXpressService;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;
import syvitor.tele_patient.Services.BluetoothConnectionService;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the device side: Bluetooth on, permissions, the monitor, started and bound services. */
public final class Devices {
    static final String MONITOR_ADDRESS = "00:11:22:33:44:55";

    private Devices() {
    }

    public static BluetoothAdapter bluetoothOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    public static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** The monitor on the far end of the RFCOMM socket the app opens to it. */
    static PatientMonitor monitor() throws IOException {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MONITOR_ADDRESS)
                .createRfcommSocketToServiceRecord(BluetoothConnectionService.SPP_UUID);
        return new PatientMonitor(shadowOf(socket).getInputStreamFeeder(), shadowOf(socket).getOutputStreamSink());
    }

    /** Puts back the streaming flags a device screen sets, for the tests that run after. */
    public static void resetFlags() {
        syvitor.tele_patient.MainCode.AppVars.STREAM_FLAG = 0;
        syvitor.tele_patient.MainCode.AppVars.isLiveButtonPressed = false;
        syvitor.tele_patient.MainCode.AppVars.IS_UPLOAD_LOCAL = false;
        syvitor.tele_patient.MainCode.AppVars.SOCKET_CONNECTED = false;
        syvitor.tele_patient.MainCode.AppVars.CAN_RECONNECT = true;
    }


    /** Runs the BGX service for each intent the app started it with, as Android would. */
    public static void runBgxIntents() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(BGXpressService.class.getName())) {
                Robolectric.buildService(BGXpressService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Makes a bindService for this service class reach the given service's binder. */
    public static void bindable(Class<? extends android.app.Service> type, android.app.Service service) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(new Intent(app, type)));
    }

    /** Bluetooth discovery reports a device, as Android broadcasts it. */
    public static void found(String address, String name) {
        BluetoothDevice device = device(address, name);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The names SelectBtDevice lists. */
    public static List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int position = i;
            Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_device_name_available)).getText().toString().trim());
        }
        return names;
    }

    /** Taps the listed device of that name. */
    public static void tap(RecyclerView list, String name) {
        List<String> names = shownNames(list);
        list.findViewHolderForAdapterPosition(names.indexOf(name)).itemView.findViewById(R.id.card_view).performClick();
    }
}
