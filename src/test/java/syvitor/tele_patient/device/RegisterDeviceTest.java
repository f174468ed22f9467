/*
 * Walks a new monitor through registration: RegisterDevice posts the form to the stub server,
 * VerifyOTPActivity checks the code, and BTScreen opens. The setup gives the app a fresh GPS fix
 * and presets the serial, product type and user type that a scan or search would have set. The
 * spinners must be chosen country, then state, then city, because choose waits for each adapter to
 * fill after the one before it is picked. Intents are peeked first and consumed later, so the
 * waits don't swallow the intent the assertions read.
 */
package syvitor.tele_patient.device;

import syvitor.tele_patient.Wait;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.Store;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.BTScreen;
import syvitor.tele_patient.MainCode.RegisterDevice;
import syvitor.tele_patient.MainCode.VerifyOTPActivity;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Device registration: RegisterDevice (location, register_hsp) -> VerifyOTPActivity -> BTScreen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterDeviceTest {

    private static void choose(Spinner spinner) {
        // More than one row is needed so that index 1 exists.
        Wait.until(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        // a frame lays the list out, as the screen draws before a user can choose
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The property is cleared in finally, so a throw from setSelection doesn't leave real
        // selection on for later spinners or tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");   // the listener gets the chosen row's view
        try {
            spinner.setSelection(1);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        // Lets the selection listener's posted work run, such as filling the next spinner's
        // adapter.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private static void type(RegisterDevice screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newMonitorIsRegisteredVerifiedAndOpensItsHome() {
        Store store = StubServer.start().store;
        Devices.bluetoothOn();
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.07);
        fix.setLongitude(72.87);
        // A current timestamp makes the last-known fix a fresh one.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        String serial = String.valueOf(5000000 + System.nanoTime() % 1000000);
        AppVars.SERIAL_NUM = serial;
        AppVars.PRODUCT_TYPE = "Recobro";
        AppVars.USER_TYPE = "device";

        RegisterDevice screen = Robolectric.buildActivity(RegisterDevice.class).setup().get();
        assertEquals("Recobro " + serial, ((EditText) screen.findViewById(R.id.et_device)).getText().toString());
        choose(screen.findViewById(R.id.spin_country));
        choose(screen.findViewById(R.id.spin_state));
        choose(screen.findViewById(R.id.spin_city));
        type(screen, R.id.et_hsp_name, "City Hospital");
        type(screen, R.id.et_add1, "1 Ring Road");
        type(screen, R.id.et_pin, "400001");
        type(screen, R.id.et_email, "ward4@example.com");
        type(screen, R.id.et_mob_cc, "91");
        // With a non-negative nanoTime, the remainder is in 0 to 799999999, so the sum has nine
        // digits and the number has ten; for example, a remainder of 5 gives 9100000005.
        String mob = "9" + (100000000L + System.nanoTime() % 800000000L);
        type(screen, R.id.et_mob, mob);
        screen.findViewById(R.id.btn_register_device).performClick();

        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent otp = shadowOf(screen).getNextStartedActivity();
        assertEquals(VerifyOTPActivity.class.getName(), otp.getComponent().getClassName());
        // The store holds the account under the serial that RegisterDevice sent.
        Store.Account device = store.deviceBySerial(serial);
        assertNotNull(device);
        assertEquals(mob, device.mob);
        assertEquals("City Hospital", device.hospName);

        VerifyOTPActivity verify = Robolectric.buildActivity(VerifyOTPActivity.class, otp).setup().get();
        ((EditText) verify.findViewById(R.id.hidden)).setText(store.lastOtp());
        verify.findViewById(R.id.verify).performClick();
        Wait.until(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(BTScreen.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        // This is the same account object checked earlier, now marked verified by the server.
        assertEquals("Y", device.verified);
    }
}
