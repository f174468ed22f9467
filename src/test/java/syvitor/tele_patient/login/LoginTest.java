/*
 * Drives LoginScreen under Robolectric against a stub server that is started before each test.
 * Tests edit that server's Store to shape its replies, then read the Store back to see what the
 * app sent. Two static helpers build the screen, wait for a chosen country, and submit a viewer's
 * number and password. OtpTest, PasswordTest and RegistrationTest reuse these helpers, so their
 * click order is part of those tests too. Each test ends by checking toasts, the next started
 * activity, shared preferences, or the domain values set from the chosen country.
 */
package syvitor.tele_patient.login;

import syvitor.tele_patient.Accounts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.widget.SearchView;

import com.google.gson.JsonArray;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.MainCode.RemoteSelection;
import syvitor.tele_patient.MainCode.SharePreferForDomainName;
import syvitor.tele_patient.MainCode.VerifyOTPActivity;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Country and viewer login, on LoginScreen as Splash and Disclaimer open it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Points at the Store of the server started for the current test. Tests change its countries
     * and accounts before the screen asks for them.
     */
    private Store store;

    @Before
    public void server() {
        store = StubServer.start().store;
    }

    /** LoginScreen with its start dialog, once the server's countries have arrived. */
    static LoginScreen startWithCountries() {
        // setup() takes the activity through create, start and resume, after which startDialog
        // exists. The wait holds until countrySelected turns true, so callers can rely on a chosen
        // country and its domain.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        Wait.until(() -> login.countrySelected);
        return login;
    }

    /** "Remote View" in the start dialog, then the viewer's number and password on page 0. */
    static void logIn(LoginScreen login, String mob, String pass) {
        login.startDialog.findViewById(R.id.btn_remoteview).performClick();
        // Idling the main looper runs whatever the Remote View tap posted, so the page's fields
        // are in place before they are looked up and filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText mobile = login.findViewById(R.id.et_mobile);
        // the field the user typed in holds the focus (Robolectric's activity keeps it apart)
        shadowOf(login).setCurrentFocus(mobile);
        mobile.setText(mob);
        ((EditText) login.findViewById(R.id.et_otp)).setText(pass);
        // Only the tap is made here. Callers then wait on isFinishing or a toast, because the
        // server's reply is handled later.
        login.findViewById(R.id.btn_submit_login).performClick();
    }

    @Test
    public void countryIsPickedFromTheServersListAndSetsTheDomain() {
        // while the server lists no country, neither button goes on and a tap on the field asks again
        JsonArray countries = store.countries().deepCopy();
        // The live list is cleared, not the copy, so the server replies with no countries.
        // deepCopy keeps the entries so they can be put back later in the test.
        store.countries().asList().clear();
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        Dialog start = login.startDialog;
        TextView message = start.findViewById(R.id.txt_fetch_country_message);
        // The message is matched by its prefix only, so the rest of the error text can change
        // without breaking the wait.
        Wait.until(() -> message.getText().toString().startsWith("Something Went Wrong"));
        start.findViewById(R.id.btn_remoteview).performClick();
        start.findViewById(R.id.btn_remotedevice).performClick();
        // Together, the dialog still showing and no started activity prove that both taps were
        // ignored while no country was known.
        assertTrue(start.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());

        store.countries().addAll(countries);
        // With the entries restored, tapping the country field asks the server again, and that
        // reply is what sets countrySelected.
        start.findViewById(R.id.lnr_spinner).performClick();
        Wait.until(() -> login.countrySelected);
        // A second tap, now that countries are known, opens the picker as the latest dialog
        // instead of fetching again.
        start.findViewById(R.id.lnr_spinner).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.recylerview);
        assertEquals(store.countries().size(), list.getAdapter().getItemCount());

        ((SearchView) picker.findViewById(R.id.searchCountry)).setQuery("unit", false);
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();

        assertFalse(picker.isShowing());
        // The domain comes from the server's settings. It is stored for the chosen country and
        // then feeds both AppCons endpoints: the REST base over https and the socket address over
        // wss, each under the single-room-chat path.
        String domain = store.settings.get("domain").getAsString();
        assertEquals("United States", ((TextView) start.findViewById(R.id.text_country)).getText().toString());
        assertEquals("United States", SharePreferForDomainName.getInstanceDomain().GetRegionCountry());
        assertEquals(domain, SharePreferForDomainName.getInstanceDomain().GetBaseUrlFromCloud());
        assertEquals("https://" + domain + "/single-room-chat/rest/", AppCons.BASE_URL);
        assertEquals("wss://" + domain + "/single-room-chat/chat/", AppCons.SOCKET_ADDRESS);
    }

    @Test
    public void aDeviceOnEthernetOnlyGetsTheCountries() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // a TV box on a cable: no Wi-Fi or mobile network, ethernet connected (the system's sticky broadcast says so)
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // A sticky broadcast stays available to receivers registered later, so the screen built
        // below can still receive it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        LoginScreen login = startWithCountries();
        // The prompt to select a country, rather than an error message, shows that the country
        // request succeeded on ethernet alone.
        assertEquals(login.getString(R.string.select_country),
                ((TextView) login.startDialog.findViewById(R.id.txt_fetch_country_message)).getText().toString());
    }

    @Test
    public void viewerLogsInToTheMonitorList() {
        Store.Account viewer = Accounts.viewer(store);
        LoginScreen login = startWithCountries();
        // The password "pass" is the one the viewer from Accounts is expected to have, as the
        // other login tests also assume.
        logIn(login, viewer.mob, "pass");
        Wait.until(() -> login.isFinishing());

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(RemoteSelection.class.getName(), home.getComponent().getClassName());
        // The user id and the verified flag come from the server's login reply and are kept in the
        // clarity_preferences file.
        assertEquals(viewer.id, login.getSharedPreferences("clarity_preferences", 0).getString("pref_user_id", ""));
        assertEquals("Y", login.getSharedPreferences("clarity_preferences", 0).getString("pref_mob_verified", ""));
    }

    @Test
    public void unverifiedViewerIsSentToTheOtp() {
        Store.Account viewer = Accounts.viewer(store);
        // Changing the account in the Store makes the login reply say "N". That sends the viewer
        // to VerifyOTPActivity with the flag as an extra.
        viewer.verified = "N";
        LoginScreen login = startWithCountries();
        logIn(login, viewer.mob, "pass");
        Wait.until(() -> login.isFinishing());

        Intent otp = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyOTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("N", otp.getStringExtra("isVerified"));
    }

    @Test
    public void refusedLogins() {
        Store.Account viewer = Accounts.viewer(store);
        Store.Account device = Accounts.device(store);
        LoginScreen login = startWithCountries();

        // an empty password never reaches the server
        logIn(login, viewer.mob, "");
        // The toast is asserted straight after the tap, with no wait, because the empty password
        // is caught before any request is made.
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());

        // the server refuses a wrong password
        ((EditText) login.findViewById(R.id.et_otp)).setText("wrong");
        login.findViewById(R.id.btn_submit_login).performClick();
        Wait.until(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));

        // a monitor's account may not sign in as a viewer
        ((EditText) login.findViewById(R.id.et_mobile)).setText(device.mob);
        ((EditText) login.findViewById(R.id.et_otp)).setText(device.pass);
        login.findViewById(R.id.btn_submit_login).performClick();
        Wait.until(() -> "Invalid Remote Viewer Number".equals(ShadowToast.getTextOfLatestToast()));
        // After all three refusals, the screen is not finishing and has started nothing, so the
        // user stays on the login page.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
