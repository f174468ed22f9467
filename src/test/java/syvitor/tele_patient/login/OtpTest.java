/*
 * Runs VerifyOTPActivity as an unverified viewer reaches it from LoginScreen, with the stub server
 * issuing the codes. The @Before marks the Store's viewer unverified, so every login here ends on
 * the OTP screen. openFromLogin reuses LoginTest's helpers and builds the OTP screen from the
 * intent that login started. It then waits until the server's code equals AppVars.OTP. Tests type
 * into a hidden field that fills four digit boxes, then check the Store, the preferences and the
 * next activity.
 */
package syvitor.tele_patient.login;

import syvitor.tele_patient.Accounts;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.MainCode.RemoteSelection;
import syvitor.tele_patient.MainCode.VerifyOTPActivity;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** OTP: an unverified viewer's login leads here; verify, resend after the countdown, change number. */
@RunWith(RobolectricTestRunner.class)
public class OtpTest {
    private Store store;
    /**
     * Shared by the helper and the tests. Its otp and mob fields are read, and cleared, to follow
     * what the server has just issued.
     */
    private Store.Account viewer;

    @Before
    public void unverifiedViewer() {
        store = StubServer.start().store;
        viewer = Accounts.viewer(store);
        // This is set before any screen starts, so the very first login reply already says the
        // viewer is unverified.
        viewer.verified = "N";
    }

    /** Login sends the unverified viewer here, which asks the server for an OTP at once. */
    private VerifyOTPActivity openFromLogin() {
        LoginScreen login = LoginTest.startWithCountries();
        LoginTest.logIn(login, viewer.mob, "pass");
        Wait.until(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Building from login's intent keeps the extras it carries, such as isVerified, for the
        // OTP screen.
        VerifyOTPActivity otp = Robolectric.buildActivity(VerifyOTPActivity.class, next).setup().get();
        // Requiring a non-empty code keeps the wait from passing before the server has issued one.
        // Equality with AppVars.OTP shows the app received that code.
        Wait.until(() -> !viewer.otp.isEmpty() && viewer.otp.equals(AppVars.OTP));
        return otp;
    }

    private static void type(VerifyOTPActivity otp, String code) {
        // All typing goes through the hidden field; the visible boxes are filled from it one digit
        // each, as the tests check on et_otp3 and et_otp4.
        EditText hidden = otp.findViewById(R.id.hidden);
        hidden.setText(code);
    }

    @Test
    public void theServersOtpVerifiesTheNumberAndOpensTheMonitorList() {
        VerifyOTPActivity otp = openFromLogin();
        assertEquals(viewer.mob, ((EditText) otp.findViewById(R.id.tv_number)).getText().toString());

        // a code that is not the server's is refused here, and the server is not asked
        String wrong = viewer.otp.equals("0000") ? "1111" : "0000";
        type(otp, wrong);
        otp.findViewById(R.id.verify).performClick();
        assertEquals("Incorrect OTP entered", ShadowToast.getTextOfLatestToast());
        // The Store still says "N", so the code was checked inside the app against AppVars.OTP.
        assertEquals("N", viewer.verified);
        assertNull(shadowOf(otp).getNextStartedActivity());

        type(otp, viewer.otp);
        // substring(3) is the fourth character. For a code 4821, the fourth box should show 1.
        assertEquals(viewer.otp.substring(3), ((EditText) otp.findViewById(R.id.et_otp4)).getText().toString());
        otp.findViewById(R.id.verify).performClick();
        Wait.until(otp::isFinishing);

        assertEquals("Y", viewer.verified);
        assertEquals("Y", otp.getSharedPreferences("clarity_preferences", 0).getString("pref_mob_verified", ""));
        Intent home = shadowOf(otp).getNextStartedActivity();
        assertEquals(RemoteSelection.class.getName(), home.getComponent().getClassName());
        assertEquals("isLoginNow", home.getStringExtra(AppVars.LOGIN_SUCCESS_VIEWER));
    }

    @Test
    public void resendWaitsForTheCountdownAndANewNumberGetsANewOtp() {
        VerifyOTPActivity otp = openFromLogin();
        TextView resend = otp.findViewById(R.id.tv_resend);
        TextView timer = otp.findViewById(R.id.tv_timer);
        // The timer text starting "Wait for 1" shows the countdown is running before resend is
        // checked to be disabled and hidden.
        Wait.until(() -> timer.getText().toString().startsWith("Wait for 1"));
        assertFalse(resend.isEnabled());
        assertEquals(View.GONE, resend.getVisibility());

        // Setting secondsLeft to 1 jumps the countdown to its last second instead of waiting it
        // out in real time.
        otp.secondsLeft = 1;
        Wait.until(resend::isEnabled);
        assertEquals(View.VISIBLE, resend.getVisibility());
        // Clearing the Store's code lets the wait tell a newly issued code apart from the old one.
        viewer.otp = "";
        resend.performClick();
        // The wait also requires resend to be disabled again after it sends, so the countdown has
        // restarted.
        Wait.until(() -> !viewer.otp.isEmpty() && viewer.otp.equals(AppVars.OTP) && !resend.isEnabled());

        // change the number: the server sends the OTP to the new one
        String newMob = "6" + viewer.mob.substring(1);
        otp.findViewById(R.id.change_num).performClick();
        assertEquals(View.VISIBLE, otp.findViewById(R.id.done).getVisibility());
        EditText number = otp.findViewById(R.id.tv_number);
        number.setText(newMob);
        viewer.otp = "";
        otp.findViewById(R.id.done).performClick();
        // Both Store fields are checked, so the wait passes only once the account holds the new
        // number and its code has reached the app.
        Wait.until(() -> newMob.equals(viewer.mob) && viewer.otp.equals(AppVars.OTP));
        assertEquals(newMob, number.getText().toString());

        type(otp, viewer.otp);
        otp.findViewById(R.id.verify).performClick();
        Wait.until(otp::isFinishing);
        assertEquals("Y", viewer.verified);
        // The saved pref_user_mob is the new number, not the one used to log in.
        assertEquals(newMob, otp.getSharedPreferences("clarity_preferences", 0).getString("pref_user_mob", ""));
    }

    @Test
    public void oneBackspaceRemovesOneDigit() {
        VerifyOTPActivity otp = openFromLogin();
        type(otp, "1234");
        EditText hidden = otp.findViewById(R.id.hidden);
        // A key-down and key-up pair make one press, and the test checks that this removes exactly
        // one digit.
        hidden.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        hidden.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

        assertEquals("123", hidden.getText().toString());
        // The third box keeps its digit while the fourth is cleared, so the boxes follow the
        // hidden text's length.
        assertEquals("3", ((EditText) otp.findViewById(R.id.et_otp3)).getText().toString());
        assertEquals("", ((EditText) otp.findViewById(R.id.et_otp4)).getText().toString());
    }
}
