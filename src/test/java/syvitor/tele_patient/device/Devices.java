package syvitor.tele_patient.device;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import monitor.PatientMonitor;
import syvitor.tele_patient.BGX.BGXpressService;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.BTScreen;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SocketSenderService;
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

    /** A signed-in device's BTScreen as SelectBtDevice opens it, its services bound, connected to its monitor. */
    public static final class Home {
        public final PatientMonitor monitor;
        public final BTScreen screen;
        private final ActivityController<BTScreen> controller;
        private final ServiceController<SocketSenderService> sender;
        private final BluetoothConnectionService link;

        public Home(String uid, String serial) throws IOException {
            Application app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).edit().putString("pref_user_id", uid)
                    .putString("pref_login_type", "S").putString("pref_mob_verified", "Y").commit();
            AppVars.USER_UID = "";
            // shared storage at a short path, as a phone's /storage/emulated/0 (PtLogs.dat keeps a folder's path in 100 bytes)
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Files.createTempDirectory("sd"));
            SessionManagement.getInstance().setIsLocalCmsActive(false);
            bluetoothOn();
            String name = "Recobro " + serial;
            device(MONITOR_ADDRESS, name);
            SessionManagement.getInstance().setForLoginAndPairedRecobro(MONITOR_ADDRESS, name, 0, app.getString(R.string.classical));
            sender = Robolectric.buildService(SocketSenderService.class).create().startCommand(0, 1);
            link = Robolectric.buildService(BluetoothConnectionService.class).create().get();
            bindable(SocketSenderService.class, sender.get());
            bindable(BluetoothConnectionService.class, link);
            monitor = monitor();
            controller = Robolectric.buildActivity(BTScreen.class, new Intent(app, BTScreen.class).putExtra("NEW_SCREEN", 2)
                    .putExtra("DeviceAddress", MONITOR_ADDRESS).putExtra("DeviceName", name)).setup();
            screen = controller.get();
            TextView status = screen.findViewById(R.id.txt_bt_status);
            Wait.until(() -> status.getText().toString().startsWith("Connected to"));
        }

        /** Plays a frame and waits until the screen has read it. */
        public void play(byte[] frame) throws IOException {
            long before = screen.bytesFromMonitor;
            monitor.play(frame);
            Wait.until(() -> screen.bytesFromMonitor >= before + frame.length);
        }

        public void close() {
            AppVars.CAN_RECONNECT = false;
            controller.pause().stop().destroy();
            link.disconnect();
            sender.destroy();
            resetFlags();
        }
    }

    /** The monitor's patient, PT_INFO: {@code 33 CC 01 00 <monitor> <len>}, text at 6-85 (id, age, sex, name, hospital). */
    public static byte[] patient(String id, String age, String sex, String name, String hospital) {
        String text = String.format("%-5s%-4s%-1s%-20s%-33s", id, age, sex, name, hospital);
        byte[] frame = java.util.Arrays.copyOf(new byte[]{0x33, (byte) 0xCC, 1, 0, 1, 80}, 86);
        System.arraycopy(text.getBytes(java.nio.charset.StandardCharsets.US_ASCII), 0, frame, 6, text.length());
        return frame;
    }

    /** The monitor's values, PARA_INFO: {@code 33 CC 02 00 <monitor> <len>}, value k at 6 + k: ECG HR, SpO2, an NIBP reading. */
    public static byte[] values(int hr, int spo2, int sys, int dia, int map) {
        byte[] frame = java.util.Arrays.copyOf(new byte[]{0x33, (byte) 0xCC, 2, 0, 1, 63}, 69);
        frame[6 + 33] = (byte) hr;
        frame[6 + 21] = (byte) spo2;
        frame[6 + 9] = (byte) sys;
        frame[6 + 11] = (byte) dia;
        frame[6 + 16] = (byte) (sys > 0 ? 0x40 : 0);
        frame[6 + 17] = (byte) map;
        return frame;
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
