/*
 * Runs viewer registration from the login page through FetchLatLong, which signs in with a Google
 * account and waits for a location. From there it goes to the RegisterUser form and on to the OTP
 * screen. A Geocoder shadow answers every reverse lookup with one address, except at zero latitude
 * and longitude, where it returns null. @Before starts the stub server and grants fine location
 * with GPS on; @After resets two static values. Tests answer the account chooser, Dexter's
 * permission screen and the phone-number hint by hand, then check the Store's new account and the
 * started activities.
 */
package syvitor.tele_patient.login;

import syvitor.tele_patient.Accounts;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.credentials.Credential;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.FetchLatLong;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.MainCode.RegisterUser;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.VerifyOTPActivity;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Viewer registration: Register -> FetchLatLong (sign-in, location) -> RegisterUser -> OTP. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegistrationTest.MumbaiGeocoder.class)
public class RegistrationTest {
    private Store store;

    @Before
    public void deviceWithLocation() {
        store = StubServer.start().store;
        Context app = RuntimeEnvironment.getApplication();
        // Fine location is granted, and location and the GPS provider are enabled, before any
        // screen starts, so simulated GPS readings can reach FetchLatLong.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The process keeps these; later tests start without a geocoded location. */
    @After
    public void forgetLocation() {
        AppCons.CHECK_LATLONG_AVAILABLE = false;
        AppVars.RegAppUser = 0;
    }

    /** The device's geocoder: every fix on land is in Mumbai; the open sea at 0, 0 has no address. */
    @Implements(Geocoder.class)
    public static class MumbaiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Only exact zero for both coordinates gives no address. A Location whose coordinates
            // are never set has both at 0, so it lands here.
            if (latitude == 0 && longitude == 0)
                return null;
            // This address carries the country and state the form is expected to preselect: India
            // and Maharashtra.
            Address here = new Address(Locale.ENGLISH);
            here.setCountryName("India");
            here.setAdminArea("Maharashtra");
            here.setLocality("Mumbai");
            here.setPostalCode("400001");
            here.setAddressLine(0, "1 Marine Drive, Mumbai");
            // One result is returned whatever maxResults asks for.
            return Collections.singletonList(here);
        }
    }

    @Test
    public void newViewerRegistersFromItsLocationAndGetsAnOtp() {
        // Replacing the first digit with 9 gives a number different from the viewer's, which byMob
        // later uses to find the new account.
        String mob = "9" + Accounts.viewer(store).mob.substring(1);
        LoginScreen login = LoginTest.startWithCountries();
        login.startDialog.findViewById(R.id.btn_remoteview).performClick();
        login.findViewById(R.id.btn_register_user).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FetchLatLong.class.getName(), next.getComponent().getClassName());

        // Google sign-in: the account chooser answers with the device's account
        FetchLatLong fetch = Robolectric.buildActivity(FetchLatLong.class, next).setup().get();
        // Sign-in is started for a result. Answering it with AccountManager's account name and
        // type extras is how the chosen account reaches the screen.
        Intent chooser = shadowOf(fetch).getNextStartedActivityForResult().intent;
        shadowOf(fetch).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, "asha.rao@example.com")
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        // After sign-in, the screen starts Dexter's activity. Building that activity runs the
        // permission check, which finds fine location already granted.
        Wait.until(() -> shadowOf(fetch).peekNextStartedActivity() != null);
        // the location permission through Dexter's own screen, then a fix from the GPS
        Robolectric.buildActivity(DexterActivity.class, shadowOf(fetch).getNextStartedActivity()).setup();
        // requestingLocationUpdates may be null, so it is compared with Boolean.TRUE instead of
        // being unboxed.
        Wait.until(() -> Boolean.TRUE.equals(fetch.requestingLocationUpdates));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.94);
        fix.setLongitude(72.82);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) fetch.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Any reading away from zero geocodes to the shadow's address. After that the screen
        // finishes and starts RegisterUser.
        Wait.until(fetch::isFinishing);
        SessionManagement session = SessionManagement.getInstance();
        // Latitude is stored as text, so 18.94 reads back as "18.94". The signed-in account's
        // email is stored alongside it.
        assertEquals("18.94", session.getLattitude());
        assertEquals("asha.rao@example.com", session.getCurrentEmail());
        next = shadowOf(fetch).getNextStartedActivity();
        assertEquals(RegisterUser.class.getName(), next.getComponent().getClassName());

        // the form comes preselected from the location; the phone hint fills the number
        RegisterUser form = Robolectric.buildActivity(RegisterUser.class, next).setup().get();
        Spinner city = form.findViewById(R.id.spin_city);
        // The wait holds until the city spinner has both an adapter and a selected view, meaning
        // its list has arrived and been filled in.
        Wait.until(() -> city.getAdapter() != null && city.getSelectedView() != null);
        assertEquals("India", ((TextView) ((Spinner) form.findViewById(R.id.spin_country)).getSelectedView().findViewById(R.id.txt_country)).getText().toString());
        assertEquals("Maharashtra", ((TextView) ((Spinner) form.findViewById(R.id.spin_state)).getSelectedView().findViewById(R.id.txt_state)).getText().toString());
        // Position 2 of the city list is Pune, as asserted below. Passing false skips animation,
        // and idling the looper lets the selection listener run.
        city.setSelection(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Pune", ((TextView) city.getSelectedView().findViewById(R.id.txt_city)).getText().toString());
        // The form starts a phone-number hint. The credential id carries the +91 prefix, and the
        // form keeps only what follows it, so "+91" plus mob fills in mob.
        Intent hint = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(hint, Activity.RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, new Credential("+91" + mob, null)));
        EditText mobile = form.findViewById(R.id.et_user_mobile_register);
        assertEquals(mob, mobile.getText().toString());

        Spinner type = form.findViewById(R.id.spin_utype);
        // Position 1 of the user-type spinner is saved as Doctor, as the account check below
        // shows.
        type.setSelection(1, false);
        Wait.until(() -> type.getSelectedItemPosition() == 1);
        ((EditText) form.findViewById(R.id.et_user_password_register)).setText("secret");
        ((EditText) form.findViewById(R.id.et_user_confirm_register)).setText("secret");
        form.findViewById(R.id.btn_register_user).performClick();
        Wait.until(form::isFinishing);

        // The account is found by number and kind M. Its name is the part of the signed-in email
        // before the @ sign, and city, state and country come from the spinners.
        Store.Account account = store.byMob(mob, "M");
        assertNotNull(account);
        assertEquals("asha.rao", account.name);
        assertEquals("Pune", account.city);
        assertEquals("Maharashtra", account.state);
        assertEquals("India", account.country);
        assertEquals("Doctor", account.userType);
        // The server issues a code for the new account at once, and the app holds the same code.
        assertEquals(account.otp, AppVars.OTP);
        assertEquals(VerifyOTPActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** Turned mid-way, the screen asks for no second sign-in and keeps its updates; a fix with no address waits for the next. */
    @Test
    public void locationGoesOnAfterTurningAndAFixWithNoAddress() {
        // USER_TYPE is set by hand because FetchLatLong is built directly here, with no login page
        // before it.
        AppVars.USER_TYPE = "viewer";
        ActivityController<FetchLatLong> screen = Robolectric.buildActivity(FetchLatLong.class).setup();
        FetchLatLong first = screen.get();
        // Cancelling sign-in does not stop the flow. Dexter's screen is still started, and updates
        // begin, as the stop button turning enabled shows.
        shadowOf(first).receiveResult(shadowOf(first).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        Robolectric.buildActivity(DexterActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        Wait.until(() -> first.findViewById(R.id.btn_stop_location_updates).isEnabled());

        // recreate() rebuilds the activity as a configuration change would, so the new instance
        // starts from the saved state.
        FetchLatLong fetch = screen.recreate().get();
        assertNull(shadowOf(fetch).getNextStartedActivityForResult());
        Wait.until(() -> fetch.findViewById(R.id.btn_stop_location_updates).isEnabled());
        LocationManager gps = (LocationManager) fetch.getSystemService(Context.LOCATION_SERVICE);
        // With no coordinates set, this reading sits at 0, 0, which the geocoder shadow answers
        // with null.
        Location sea = new Location(LocationManager.GPS_PROVIDER);
        sea.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(sea);
        // Idling lets the reading be handled before the test checks that the screen is still open.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(fetch.isFinishing());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.94);
        fix.setLongitude(72.82);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(10_000_000_000L);   // 10 s after the first
        shadowOf(gps).simulateLocation(fix);
        Wait.until(fetch::isFinishing);
        assertEquals(RegisterUser.class.getName(), shadowOf(fetch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formRefusesBadInputAndTheServerAWrongNumber() {
        LoginScreen login = LoginTest.startWithCountries();
        login.startDialog.findViewById(R.id.btn_remoteview).performClick();
        // blankClick opens RegisterUser directly, skipping FetchLatLong and its location steps.
        login.findViewById(R.id.blankClick).performClick();
        RegisterUser form = Robolectric.buildActivity(RegisterUser.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Spinner type = form.findViewById(R.id.spin_utype);
        Wait.until(() -> type.getAdapter() != null && type.getSelectedView() != null);
        ((EditText) form.findViewById(R.id.et_user_name_register)).setText("Ravi");
        ((EditText) form.findViewById(R.id.et_user_email_register)).setText("ravi.example.com");
        ((EditText) form.findViewById(R.id.et_mob_cc)).setText("91");
        ((EditText) form.findViewById(R.id.et_user_mobile_register)).setText("981234567");
        ((EditText) form.findViewById(R.id.et_user_password_register)).setText("secret");
        ((EditText) form.findViewById(R.id.et_user_confirm_register)).setText("secret2");
        // Every refused attempt below is compared against this account count.
        int accounts = store.accounts.size();

        // an address that isn't one, then passwords that differ: nothing is sent
        form.findViewById(R.id.btn_register_user).performClick();
        ((EditText) form.findViewById(R.id.et_user_email_register)).setText("ravi@example.com");
        // The email is valid by now, so this tap fails only because the passwords differ, "secret"
        // against "secret2".
        form.findViewById(R.id.btn_register_user).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(accounts, store.accounts.size());

        // a nine-digit number is refused by the server and the form stays
        ((EditText) form.findViewById(R.id.et_user_confirm_register)).setText("secret");
        // SERVER_STATUS is reset to -1, so the wait below sees only this tap's reply, which sets
        // it to 2 when the server refuses.
        AppVars.SERVER_STATUS = -1;
        form.findViewById(R.id.btn_register_user).performClick();
        Wait.until(() -> AppVars.SERVER_STATUS == 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(accounts, store.accounts.size());
        assertEquals(false, form.isFinishing());
    }

    @Test
    public void anotherCountryAfterTheNumberPickerWasCancelledOffersItAgain() {
        LoginScreen login = LoginTest.startWithCountries();
        login.startDialog.findViewById(R.id.btn_remoteview).performClick();
        login.findViewById(R.id.blankClick).performClick();
        RegisterUser form = Robolectric.buildActivity(RegisterUser.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Spinner country = form.findViewById(R.id.spin_country);
        // More than two entries are needed so that position 2, chosen below, exists.
        Wait.until(() -> country.getAdapter() != null && country.getAdapter().getCount() > 2);
        country.setSelection(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent hint = shadowOf(form).getNextStartedActivityForResult().intent;
        // The cancelled hint is answered with a null intent.
        shadowOf(form).receiveResult(hint, Activity.RESULT_CANCELED, null);

        country.setSelection(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Picking another country starts the phone-number hint again, even though the first one
        // was cancelled.
        assertNotNull(shadowOf(form).getNextStartedActivityForResult());
        // the second country's one state is listed before the screen goes
        Spinner state = form.findViewById(R.id.spin_state);
        // A count of two holds the second country's single state and one more entry, and the
        // selected view shows the list has been applied.
        Wait.until(() -> state.getAdapter() != null && state.getAdapter().getCount() == 2 && state.getSelectedView() != null);
    }
}
