/*
 * Checks that a signed-in device paired to a BLE monitor streams live through the monitor's BGX
 * serial service. The test stores a device account in the stub server, marks it signed in, pairs
 * the monitor and opens BTScreen with SocketSenderService bound. It then plays the monitor's side
 * on the shadow GATT: it offers the serial service, connects, and feeds a notification. It checks
 * that the server receives those exact bytes and that a menu action writes a frame back to the
 * monitor. Static AppVars flags are set at the start and put back at the end, because later tests
 * read them.
 */
package syvitor.tele_patient.device;

import syvitor.tele_patient.Wait;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

import stubserver.StubServer;
import stubserver.Store;
import syvitor.tele_patient.BGX.BGXpressService;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.BTScreen;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SocketSenderService;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Live streaming for a BLE monitor: BTScreen streams through the BGX service's serial stream. */
@RunWith(RobolectricTestRunner.class)
public class BleMonitorTest {

    @Test
    public void bleMonitorDataReachesTheServerAndSettingsReachTheMonitor() {
        StubServer server = StubServer.start();
        // 4000000 plus a remainder below 1000000 gives a seven-digit serial from 4000000 to
        // 4999999; for example, a remainder of 123456 gives 4123456.
        Store.Account account = server.store.addDevice(String.valueOf(4000000 + System.nanoTime() % 1000000), "Monitor", "City Hospital",
                "6" + (System.nanoTime() % 100000000L), "1234", 10);
        Context app = RuntimeEnvironment.getApplication();
        // These preferences are what a device login leaves behind: the user id, login type "S" and
        // a verified mobile, so BTScreen opens as signed in.
        app.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).edit().putString("pref_user_id", account.id)
                .putString("pref_login_type", "S").putString("pref_mob_verified", "Y").commit();
        AppVars.USER_UID = "";
        AppVars.isLiveButtonPressed = false;
        SessionManagement.getInstance().setIsLocalCmsActive(false);
        Devices.bluetoothOn();
        String address = "00:11:22:33:44:66";
        BluetoothDevice monitor = Devices.device(address, "Rec" + account.serial);
        SessionManagement.getInstance().setForLoginAndPairedRecobro(address, "Rec" + account.serial, 0, app.getString(R.string.ble));
        // bindable makes BTScreen's bindService reach this started service's binder.
        ServiceController<SocketSenderService> senderController = Robolectric.buildService(SocketSenderService.class).create().startCommand(0, 1);
        Devices.bindable(SocketSenderService.class, senderController.get());

        // The same extras SelectBtDevice sends: NEW_SCREEN 2 with the monitor's address and name.
        ActivityController<BTScreen> controller = Robolectric.buildActivity(BTScreen.class,
                new Intent(app, BTScreen.class).putExtra("NEW_SCREEN", 2).putExtra("DeviceAddress", address)
                        .putExtra("DeviceName", "Rec" + account.serial)).setup();
        BTScreen screen = controller.get();
        // This must come after setup(), since it builds the BGX service from the start intents the
        // screen has queued.
        Devices.runBgxIntents();
        // the monitor's BGX module: its serial service, connected
        BluetoothGatt gatt = shadowOf(monitor).getBluetoothGatts().get(0);
        BluetoothGattService serial = new BluetoothGattService(BGXpressService.BGX_SERIAL_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // rx can notify, which is how monitor data arrives, and tx can be written, which is how
        // the app sends to the monitor.
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(BGXpressService.BGX_RX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(BGXpressService.BGX_TX,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addCharacteristic(rx);
        serial.addCharacteristic(tx);
        // Discovery finds the serial service, and rx accepts the notification request before the
        // connection is reported.
        shadowOf(gatt).addDiscoverableService(serial);
        shadowOf(gatt).allowCharacteristicNotification(rx);
        shadowOf(gatt).notifyConnection(address);
        TextView status = screen.findViewById(R.id.txt_bt_status);
        Wait.until(() -> status.getText().toString().startsWith("Connected to"));

        screen.findViewById(R.id.btn_live).performClick();
        // Streaming starts only once the stub server sees the account online and the app has
        // flagged its socket connected.
        Wait.until(() -> server.live.isOnline(account.id) && AppVars.SOCKET_CONNECTED);
        byte[] frame = {0x55, (byte) 0xAA, 0x04, 0x00, 0x01, 80, 97};
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, rx, frame);
        // The server must hold a byte-identical copy of the frame, so the bytes pass through
        // unchanged.
        Wait.until(() -> server.live.received(account.id).stream().anyMatch(f -> Arrays.equals(f, frame)));

        screen.navigationView.getMenu().performIdentifierAction(R.id.load_default_menu, 0);
        // The test waits for a write to the monitor whose fourth byte is 7. The null check covers
        // the time before any write.
        Wait.until(() -> shadowOf(gatt).getLatestWrittenBytes() != null && shadowOf(gatt).getLatestWrittenBytes()[3] == 7);
        // The mask turns the signed byte into 0 to 255 before comparing it with 0x55.
        assertEquals(0x55, shadowOf(gatt).getLatestWrittenBytes()[0] & 0xFF);

        // Cleared during teardown; resetFlags sets it back to true afterwards.
        AppVars.CAN_RECONNECT = false;
        controller.pause().stop().destroy();
        senderController.destroy();
        Devices.resetFlags();
    }
}
