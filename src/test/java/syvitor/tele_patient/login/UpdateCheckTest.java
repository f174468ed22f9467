/*
 * Tests the update prompt that the login screen shows after the stub server answers with its
 * "version" settings. Each test edits that settings object through serverOffers, starts the login
 * screen with startAndCheck, and inspects whatever update dialog is showing afterwards. The
 * @Before snapshot and the @After restore put the edited fields back for later tests. The shared
 * preferences singleton carries the "do not ask" choice from one start to the next.
 */
package syvitor.tele_patient.login;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.MainCode.SharePreferForDomainName;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CustomDialogUpdateCheck;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update check: LoginScreen asks the server for the latest version and shows the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * The live "version" object inside the store's settings, so edits to it change what the server
     * answers.
     */
    private JsonObject version;
    private JsonObject saved;
    private LoginScreen login;

    @Before
    public void server() {
        Store store = StubServer.start().store;
        version = store.settings.getAsJsonObject("version");
        // Deep copy, so later addProperty calls on version leave this snapshot untouched.
        saved = version.deepCopy();
    }

    @After
    public void restore() {
        // Writes back into the same object rather than replacing it, because the store's settings
        // tree still points at this instance.
        for (String key : saved.keySet()) version.add(key, saved.get(key));
    }

    /**
     * The comma-separated info becomes one "- " line per item in the dialog, as the first test
     * asserts. Priority N gives an optional prompt, C a mandatory one, and F with code 59 gives no
     * prompt.
     */
    private void serverOffers(String code, String priority) {
        version.addProperty("code", code);
        version.addProperty("name", "9.9");
        version.addProperty("priority", priority);
        version.addProperty("info", "Faster login, Fixes");
    }

    /** LoginScreen once the server's answer has been read; the update dialog it showed, if any. */
    private CustomDialogUpdateCheck startAndCheck() {
        login = LoginTest.startWithCountries();
        // Server status 1 marks the server's answer as read. Without this wait the dialog scan
        // could run before any dialog exists.
        Wait.until(() -> SharePreferForDomainName.getInstanceDomain().getServerStatus() == 1);
        // Runs the main-thread work posted by the answer handler, which is what shows the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CustomDialogUpdateCheck shown = null;
        // Dialogs shown and later dismissed stay in this list, so only a showing one counts. The
        // last match wins, and null is returned when none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CustomDialogUpdateCheck && d.isShowing()) shown = (CustomDialogUpdateCheck) d;
        }
        return shown;
    }

    @Test
    public void optionalUpdateCanBeTurnedOffAndAMandatoryOneComesBack() {
        serverOffers("1000", "N");
        CustomDialogUpdateCheck dialog = startAndCheck();
        assertEquals("- Faster login\n- Fixes", ((TextView) dialog.findViewById(R.id.txt_update_info)).getText().toString());
        CheckBox doNotAsk = dialog.findViewById(R.id.chk_do_not_ask_me);
        assertEquals(View.VISIBLE, doNotAsk.getVisibility());
        doNotAsk.setChecked(true);
        dialog.findViewById(R.id.btn_dialog_update_later).performClick();
        assertFalse(dialog.isShowing());
        // Ticking "do not ask" and then pressing later leaves the update status flag set in
        // preferences.
        assertTrue(SharePreferForDomainName.getInstanceDomain().getUpdateStatus());

        // asked not to, the next start shows no dialog for an optional update
        ShadowDialog.reset();
        // The optional offer is unchanged and the flag is set, so this start shows no dialog.
        assertNull(startAndCheck());

        // a mandatory one is shown anyway and can't be put off
        serverOffers("1000", "C");
        // Clears the dialogs recorded by the previous start so only the next start's dialog is
        // found.
        ShadowDialog.reset();
        // Priority C ignores the stored do-not-ask flag: the dialog appears, cannot be cancelled,
        // its later button is disabled and its checkbox is hidden.
        dialog = startAndCheck();
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.findViewById(R.id.btn_dialog_update_later).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.chk_do_not_ask_me).getVisibility());
        dialog.findViewById(R.id.btn_dialog_update_now).performClick();
        // Update now starts an activity whose data is the app's store page.
        assertEquals("https://play.google.com/store/apps/details?id=syvitor.tele_patient&hl=en",
                shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void currentVersionShowsNoDialogAndTheIconSaysItIsLatest() {
        serverOffers("59", "F");
        assertNull(startAndCheck());
        // Calling the dialog method directly, as the icon path does, shows a dialog even when the
        // app is up to date. That dialog says so and hides the update-now button.
        CustomDialogUpdateCheck.UpdateVersionDialogShow(login, login, "LoginScreen");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_update_info)).getText().toString().startsWith("You already have latest update"));
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_update_now).getVisibility());
    }
}
