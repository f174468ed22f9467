/*
 * Checks how a device's validity from the server reaches the screens. Before each test a new
 * device is added to the Store. Teardown stops the Trends timers opened through OpenTrends,
 * disconnects any Bluetooth link a test built, and puts IS_HOME_CARE back to "N". The home-care
 * test walks through login, device selection and the home screen's trend menu to reach Trends,
 * then waits for the recharge dialog and later for the new validity. The other tests open Trends
 * and GraceActivity directly.
 */
package syvitor.tele_patient.account;

import syvitor.tele_patient.OpenTrends;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.BTScreen;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.MainCode.SelectBtDevice;
import syvitor.tele_patient.MainCode.SocketSenderService;
import syvitor.tele_patient.Services.BluetoothConnectionService;
import syvitor.tele_patient.device.Devices;
import syvitor.tele_patient.MainCode.DaysCounter;
import syvitor.tele_patient.MainCode.GraceActivity;
import syvitor.tele_patient.MainCode.Trends;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Validity: a home-care device's time left, from the server, reaches the recharge dialog and the countdown; grace period. */
@RunWith(RobolectricTestRunner.class)
public class ValidityTest {
    private Store store;
    private Store.Account device;

    @Before
    public void device() {
        store = StubServer.start().store;
        device = store.addDevice("G" + System.nanoTime(), "Monitor", "City Hospital", "6" + (System.nanoTime() % 100000000L), "1234", 0);
        AppVars.DEVICE_SERIAL_FROM_API = device.serial;
        // Static flags carry across tests in the same JVM, so this one is reset before each test.
        AppVars.isHoursLeft = false;
    }

    /**
     * Set only by the home-care test; teardown disconnects it when present.
     */
    private BluetoothConnectionService link;

    @After
    public void stopTrendTimers() {
        OpenTrends.stopAll();
        if (link != null) {
            // The reconnect flag is turned off before disconnecting and the Devices flags are
            // reset after, so later tests start without this link.
            AppVars.CAN_RECONNECT = false;
            link.disconnect();
            Devices.resetFlags();
        }
        AppVars.IS_HOME_CARE = "N";   // the next tests' monitors are not home care
    }

    @Test
    public void homeCareDeviceFromTheStartSeesItsPackExpiredUntilItHasValidity() throws Exception {
        Store.Account homeCare = store.deviceBySerial("1002");   // the seed's home-care device, no validity
        // Bluetooth is reported on; the login dialog's remote-device button then leads to
        // SelectBtDevice.
        Devices.bluetoothOn();
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        Wait.until(() -> login.countrySelected);
        login.startDialog.findViewById(R.id.btn_remotedevice).performClick();
        SelectBtDevice select = Robolectric.buildActivity(SelectBtDevice.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Devices.runBgxIntents();
        // A scan result for this address with the home-care device's name, which is then tapped in
        // the available list.
        Devices.found("00:11:22:33:44:21", homeCare.name);
        Devices.tap(select.findViewById(R.id.list_available), homeCare.name);
        Wait.until(() -> shadowOf(select).peekNextStartedActivity() != null);

        link = Robolectric.buildService(BluetoothConnectionService.class).create().get();
        // These service instances are registered so that BTScreen binds to them.
        Devices.bindable(SocketSenderService.class, Robolectric.buildService(SocketSenderService.class).create().get());
        Devices.bindable(BluetoothConnectionService.class, link);
        BTScreen home = Robolectric.buildActivity(BTScreen.class, shadowOf(select).getNextStartedActivity()).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.trend_data, 0);
        // The trends menu item started Trends; OpenTrends starts it from that intent.
        OpenTrends.start(shadowOf(home).getNextStartedActivity());

        // the per-second timer asks the server for the time left after five ticks
        Wait.until(() -> packExpired() != null);
        // An expired pack shows 0:0:0 and cannot be dismissed: cancel only shows a toast, and the
        // dialog stays up.
        Dialog recharge = packExpired();
        assertEquals("0:0:0", ((TextView) recharge.findViewById(R.id.txt_days_pending)).getText().toString());
        assertFalse(shadowOf(recharge).isCancelable());
        recharge.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Kindly Recharge Your Account.", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isShowing());

        // Gives the account 3 days 5 hours 30 minutes. Once the app's next server poll puts it in
        // AppValidity, DaysCounter shows 3 days and 5 hours.
        homeCare.validity = store.now().plusDays(3).plusHours(5).plusMinutes(30);
        Wait.until(() -> homeCare.validity.format(Store.DATE).equals(AppVars.AppValidity));
        DaysCounter counter = Robolectric.buildActivity(DaysCounter.class).setup().get();
        assertEquals("3", ((TextView) counter.findViewById(R.id.txt_days)).getText().toString());
        assertEquals("5", ((TextView) counter.findViewById(R.id.txt_hours)).getText().toString());
    }

    /**
     * Finds the showing dialog titled "Pack expired." among all shown dialogs. It returns null
     * while there is none, so it can serve as a Wait condition.
     */
    private static Dialog packExpired() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.txt_title1);
            if (d.isShowing() && title != null && title.getText().toString().equals("Pack expired.")) return d;
        }
        return null;
    }

    @Test
    public void rechargeDialogClosesOnlyWhenNoHoursRemainUnpaid() {
        Trends trends = OpenTrends.start(null);
        // Called directly; this dialog can be cancelled, and its cancel button closes it.
        trends.RechargeDialog();
        Dialog recharge = Trends.getInfoDialog(trends);
        assertTrue(shadowOf(recharge).isCancelable());
        recharge.findViewById(R.id.btn_cancel).performClick();
        assertFalse(recharge.isShowing());
    }

    @Test
    public void graceIsGrantedOnceAndOnlyWithTheTermsAccepted() {
        // A device one day past its validity.
        device.validity = store.now().minusDays(1);
        GraceActivity grace = Robolectric.buildActivity(GraceActivity.class).setup().get();
        grace.findViewById(R.id.btn_grace).performClick();
        // Without the terms ticked, grace is refused with a toast and graceCount stays 0.
        assertEquals("Accept the terms and conditions to take grace.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, device.graceCount);

        ((CheckBox) grace.findViewById(R.id.cb_terms)).setChecked(true);
        grace.findViewById(R.id.btn_grace).performClick();
        // The screen finishes once grace is granted, which puts the validity more than 6 days
        // ahead.
        Wait.until(grace::isFinishing);
        assertTrue(device.validity.isAfter(store.now().plusDays(6)));

        GraceActivity again = Robolectric.buildActivity(GraceActivity.class).setup().get();
        ((CheckBox) again.findViewById(R.id.cb_terms)).setChecked(true);
        again.findViewById(R.id.btn_grace).performClick();
        // A second grant is refused with a toast, and the screen stays open.
        Wait.until(() -> "Grace period already used".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
