/*
 * Tests device login from SelectBtDevice: discovery lists monitors, a tap asks the stub server,
 * and the server's answer decides the next screen. Before each test, the stub server starts, the
 * user type is set to device, Bluetooth is turned on, and SelectBtDevice is opened with its BGX
 * service running. Tests report devices through Devices.found, which broadcasts a classic
 * discovery result. They then tap the row by name and wait for a started activity or a toast. The
 * outcomes are: login to BTScreen, registration via FetchLatLong, OTP for an unverified number,
 * refusal on the viewer side, and filtering or refusal of names that are not monitors.
 */
package syvitor.tele_patient.device;

import syvitor.tele_patient.Wait;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;
import stubserver.Store;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.BTScreen;
import syvitor.tele_patient.MainCode.CheckBlueToothDevice;
import syvitor.tele_patient.MainCode.FetchLatLong;
import syvitor.tele_patient.MainCode.SelectBtDevice;
import syvitor.tele_patient.MainCode.VerifyOTPActivity;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device login: SelectBtDevice finds a monitor, the server checks and logs it in, BTScreen opens. */
@RunWith(RobolectricTestRunner.class)
public class SelectBtDeviceTest {
    private Store store;
    private SelectBtDevice screen;
    private RecyclerView list;

    @Before
    public void searching() {
        store = StubServer.start().store;
        AppVars.USER_TYPE = "device";
        Devices.bluetoothOn();
        screen = Robolectric.buildActivity(SelectBtDevice.class).setup().get();
        // Starts the BGX service that SelectBtDevice requested, so its BLE scan is in place before
        // a test reports scan results.
        Devices.runBgxIntents();
        list = screen.findViewById(R.id.list_available);
    }

    @Test
    public void foundMonitorLogsInAndOpensItsHome() {
        // This gives a seven-digit serial from 2000000 to 2999999 and a mobile number starting
        // with 8.
        Store.Account device = store.addDevice(String.valueOf(2000000 + System.nanoTime() % 1000000), "Bed 4", "City Hospital",
                "8" + (System.nanoTime() % 100000000L), "1234", 10);
        Devices.found("00:11:22:33:44:01", "Recobro " + device.serial);
        // the BGX scan reports a BLE monitor
        BluetoothDevice ble = Devices.device("00:11:22:33:44:02", "Rec7654321");
        // Each callback registered on the LE scanner gets the same match, at an RSSI of -60.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(ble, null, -60, 0L));
        }
        // Runs the list updates that the scan results posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A BLE name such as "Rec7654321" is listed as "Recobro 7654321" with the BLE name in
        // brackets.
        assertTrue(Devices.shownNames(list).contains("Recobro 7654321 (Rec7654321)"));

        Devices.tap(list, "Recobro " + device.serial);
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(BTScreen.class.getName(), home.getComponent().getClassName());
        // The intent carries the classic discovery address that was tapped, not the BLE one.
        assertEquals("00:11:22:33:44:01", home.getStringExtra("DeviceAddress"));
        assertEquals(2, home.getIntExtra("NEW_SCREEN", 0));
        assertEquals(device.id, AppVars.USER_UID);
        Application app = RuntimeEnvironment.getApplication();
        // A successful login broadcasts "destroy-login-activity" and saves login type "S".
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "destroy-login-activity".equals(i.getAction())));
        assertEquals("S", app.getSharedPreferences("clarity_preferences", 0).getString("pref_login_type", ""));
        assertTrue(screen.isFinishing());

        // the stored monitor is recognised when discovery reports it again
        CheckBlueToothDevice check = Robolectric.buildActivity(CheckBlueToothDevice.class).setup().get();
        Devices.found("00:11:22:33:44:01", "Recobro " + device.serial);
        assertEquals("Your Device Found Now:- Recobro " + device.serial,
                ((TextView) check.findViewById(R.id.circularProgressbar)).getText().toString());
    }

    @Test
    public void unregisteredSerialGoesToRegistration() {
        // This serial has no account, so the tap leads to registration. The name splits into
        // product "Spectra" and serial "9999001".
        Devices.found("00:11:22:33:44:03", "Spectra 9999001");
        Devices.tap(list, "Spectra 9999001");
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(FetchLatLong.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9999001", AppVars.SERIAL_NUM);
        assertEquals("Spectra", AppVars.PRODUCT_TYPE);
    }

    @Test
    public void unverifiedNumberGoesToOtp() {
        Store.Account device = store.addDevice(String.valueOf(6000000 + System.nanoTime() % 1000000), "Bed 6", "City Hospital",
                "5" + (System.nanoTime() % 100000000L), "1234", 10);
        // With an account that exists but a number marked "N", the OTP screen opens with that flag
        // as its isVerified extra.
        device.verified = "N";
        Devices.found("00:11:22:33:44:07", "Recobro " + device.serial);
        Devices.tap(list, "Recobro " + device.serial);
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent otp = shadowOf(screen).getNextStartedActivity();
        assertEquals(VerifyOTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("N", otp.getStringExtra("isVerified"));
    }

    @Test
    public void deviceAccountIsRefusedOnTheViewerSide() {
        Store.Account device = store.addDevice(String.valueOf(3000000 + System.nanoTime() % 1000000), "Bed 5", "City Hospital",
                "7" + (System.nanoTime() % 100000000L), "1234", 10);
        // The account is a device account, so a viewer login with it gets a toast and no screen.
        AppVars.USER_TYPE = "viewer";
        Devices.found("00:11:22:33:44:04", "Recobro " + device.serial);
        Devices.tap(list, "Recobro " + device.serial);
        Wait.until(() -> "Invalid Remote Viewer Number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void searchButtonStopsThenRestartsTheSearch() {
        android.widget.Button search = screen.findViewById(R.id.btn_search_devices);
        // Starting from 0 makes the first click stop the search and the second restart it.
        AppVars.SearchBtnClick = 0;
        search.performClick();
        assertEquals("Start Again", search.getText().toString());
        assertTrue(!BluetoothAdapter.getDefaultAdapter().isDiscovering());
        search.performClick();
        assertEquals(screen.getString(R.string.btn_search_txt), search.getText().toString());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void namesThatAreNoMonitorAreLeftOutOrRefused() {
        Devices.found("00:11:22:33:44:05", "Galaxy Phone");
        // The adapter can still be null when nothing has been listed, so that counts as zero rows.
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
        // A bare "Recobro" with no serial is listed, but tapping it is refused with a toast and
        // starts nothing.
        Devices.found("00:11:22:33:44:06", "Recobro");
        Devices.tap(list, "Recobro");
        assertEquals("Not a valid device.Choose Recobro or Spectra Monitors only.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
