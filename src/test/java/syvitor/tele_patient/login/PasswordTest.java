/*
 * Walks the forgot-password path. TroubleLogin is opened from LoginScreen, and its reset dialog
 * sends a viewer's number or a device's serial. The server replies with an OTP and, for a viewer,
 * a new password is then set on VerifyOTPActivity. open picks the entry point:
 * forgotPassword(true) for a device, or the Remote View page's trouble link for a viewer.
 * askForOtp then fills the dialog field for that kind and confirms. Tests wait for TroubleLogin's
 * next activity or an error toast, and read the Store to see whether the password changed.
 */
package syvitor.tele_patient.login;

import syvitor.tele_patient.Accounts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.MainCode.TroubleLogin;
import syvitor.tele_patient.MainCode.VerifyOTPActivity;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password: the login page's "trouble" link, an OTP, a new password, back to login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private Store store;

    @Before
    public void server() {
        store = StubServer.start().store;
    }

    /** TroubleLogin as the login page opens it, its dialog filled in and sent. */
    private TroubleLogin askForOtp(LoginScreen login, boolean device, String numberOrSerial) {
        // Opening and sending are split so that a test can change TroubleLogin between the two
        // steps, as the HTML-reply test does with resendUrl.
        return askForOtp(open(login, device), device, numberOrSerial);
    }

    /** TroubleLogin as the login page opens it. */
    private static TroubleLogin open(LoginScreen login, boolean device) {
        if (device) {
            // The device entry calls the method directly, so no start-dialog button is tapped on
            // that path.
            login.forgotPassword(true);
        } else {
            login.startDialog.findViewById(R.id.btn_remoteview).performClick();
            login.findViewById(R.id.tv_trouble).performClick();
        }
        // Building TroubleLogin from the intent that LoginScreen started keeps any extras it put
        // on it.
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(TroubleLogin.class, next).setup().get();
    }

    /** Its dialog filled in and sent. */
    private static TroubleLogin askForOtp(TroubleLogin trouble, boolean device, String numberOrSerial) {
        trouble.findViewById(R.id.btn_reset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Viewers type into et1 and devices into et2. The visibility check confirms the dialog
        // shows the field meant for this kind.
        EditText field = dialog.findViewById(device ? R.id.et2 : R.id.et1);
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText(numberOrSerial);
        dialog.findViewById(R.id.btn_yes).performClick();
        return trouble;
    }

    @Test
    public void viewerResetsThePasswordWithAnOtp() {
        Store.Account viewer = Accounts.viewer(store);
        LoginScreen login = LoginTest.startWithCountries();
        TroubleLogin trouble = askForOtp(login, false, viewer.mob);
        // peek leaves the intent queued, so the next line can still take it.
        Wait.until(() -> shadowOf(trouble).peekNextStartedActivity() != null);
        Intent next = shadowOf(trouble).getNextStartedActivity();
        assertEquals(VerifyOTPActivity.class.getName(), next.getComponent().getClassName());

        VerifyOTPActivity otp = Robolectric.buildActivity(VerifyOTPActivity.class, next).setup().get();
        // On the reset path, the change-number link is hidden.
        assertEquals(View.GONE, otp.findViewById(R.id.change_num).getVisibility());
        ((EditText) otp.findViewById(R.id.hidden)).setText(viewer.otp);
        otp.findViewById(R.id.verify).performClick();
        // A correct code here opens the new-password form instead of moving on to another screen.
        assertEquals(View.VISIBLE, otp.findViewById(R.id.lin_reset_pass).getVisibility());

        // both fields must match before the server is asked
        ((EditText) otp.findViewById(R.id.et1)).setText("newpass");
        ((EditText) otp.findViewById(R.id.et2)).setText("newpas");
        otp.findViewById(R.id.btn_reset).performClick();
        assertEquals("Password Mismatch.", ShadowToast.getTextOfLatestToast());
        assertEquals("pass", viewer.pass);

        ((EditText) otp.findViewById(R.id.et2)).setText("newpass");
        otp.findViewById(R.id.btn_reset).performClick();
        Wait.until(otp::isFinishing);
        assertEquals("newpass", viewer.pass);
        // After a successful reset, the screen returns to LoginScreen.
        assertEquals(LoginScreen.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());

        // and the new password logs in
        LoginScreen again = LoginTest.startWithCountries();
        LoginTest.logIn(again, viewer.mob, "newpass");
        Wait.until(again::isFinishing);
    }

    @Test
    public void deviceAsksByItsSerialAndAnUnknownNumberIsRefused() {
        Store.Account device = Accounts.device(store);
        LoginScreen login = LoginTest.startWithCountries();
        TroubleLogin trouble = askForOtp(login, true, device.serial);
        Wait.until(() -> shadowOf(trouble).peekNextStartedActivity() != null);
        // The serial's reply marks the intent isTrouble and sets the device's number, id and code
        // as AppVars globals.
        assertEquals(true, shadowOf(trouble).getNextStartedActivity().getBooleanExtra("isTrouble", false));
        assertEquals(device.mob, AppVars.USER_MOB);
        assertEquals(device.id, AppVars.USER_UID);
        assertEquals(device.otp, AppVars.OTP);

        // A fresh LoginScreen and TroubleLogin are used, because the first TroubleLogin has
        // already started its OTP screen.
        TroubleLogin unknown = askForOtp(LoginTest.startWithCountries(), false, "5999999999");
        Wait.until(() -> "Mobile number not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void aReplyThatIsNotJsonOpensNoOtpScreen() {
        Store.Account viewer = Accounts.viewer(store);
        TroubleLogin first = askForOtp(LoginTest.startWithCountries(), false, viewer.mob);
        Wait.until(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(VerifyOTPActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // asked again, the request reaches a page the server answers with HTML
        TroubleLogin trouble = open(LoginTest.startWithCountries(), false);
        // resendUrl must be changed after the screen is built and before the dialog is sent.
        // Pointing it at the disclaimer page gives the same request an HTML answer.
        trouble.resendUrl = AppCons.BASE_URL + "disclaimer";
        askForOtp(trouble, false, viewer.mob);
        // The wait stops on either outcome, so the assertion below is what decides which one
        // happened.
        Wait.until(() -> shadowOf(trouble).peekNextStartedActivity() != null
                || "Technical issue or server not responding,try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(trouble).getNextStartedActivity());
    }
}
