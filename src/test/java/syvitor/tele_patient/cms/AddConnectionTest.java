/*
 * Tests the AddConnection screen: connections entered in a dialog are listed, edited and reopened
 * from storage. Selecting one writes its ports, remote address and type to clarity_preferences and
 * finishes with RESULT_OK. fill() and choose() act as a user would on the latest dialog, and
 * list() lays out the ListView so rows exist. For each test, a system property switches
 * Robolectric's spinner to report selections after layout.
 */
package syvitor.tele_patient.cms;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import syvitor.tele_patient.MainCode.AddConnection;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Remote view connections kept in SQLite; the chosen one goes to the preferences UDPListenerService reads. */
@RunWith(RobolectricTestRunner.class)
public class AddConnectionTest {

    /** Robolectric's spinner otherwise reports a selection at once, with no row view; a device reports it after layout. */
    @Before
    public void spinnerAsOnDevice() {
        // Set before every test and cleared after, so the setting stays inside this class.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void spinnerAsRobolectricDefault() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Fills every field of the newest dialog with the given name and local port, picks the type
     * position and presses add. The dialog is returned so the caller can check whether it closed.
     */
    private static Dialog fill(AddConnection screen, String name, String localPort, int type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_con_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_local_ip)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.et_local_port)).setText(localPort);
        ((EditText) dialog.findViewById(R.id.et_remote_ip)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.et_remote_port)).setText("60002");
        choose(dialog, type);
        dialog.findViewById(R.id.btn_add_con).performClick();
        return dialog;
    }

    /** picks a connection type as a user does: the spinner shows the row, then reports it */
    private static void choose(Dialog dialog, int position) {
        ((Spinner) dialog.findViewById(R.id.spin_con_type)).setSelection(position);
        // Running the looper 100 ms lets the spinner lay out the chosen row and then report it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ListView list(AddConnection screen) {
        ListView list = screen.findViewById(R.id.lv_con);
        // A ListView creates row views only in a layout pass; measuring and laying it out at 480
        // by 800 makes the rows countable.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void addedConnectionIsListedEditedAndSelected() {
        AddConnection screen = Robolectric.buildActivity(AddConnection.class).setup().get();
        // With no rows yet, the empty-state text is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_con).getVisibility());

        screen.findViewById(R.id.fab).performClick();
        Dialog add = fill(screen, "Ward", "60001", 0);
        // no type chosen: refused, the dialog stays
        assertEquals("All Fields Required", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        // Type position 1 is accepted, and the dialog closes.
        choose(add, 1);
        add.findViewById(R.id.btn_add_con).performClick();
        assertTrue(!add.isShowing());

        ListView list = list(screen);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_no_con).getVisibility());
        assertEquals(1, list.getChildCount());

        // Edit reopens the dialog filled from the saved row.
        list.getChildAt(0).findViewById(R.id.btn_edit_con).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Ward", ((EditText) edit.findViewById(R.id.et_con_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_local_port)).setText("60005");
        // Position 2 is the type saved below as VPN.
        choose(edit, 2);
        edit.findViewById(R.id.btn_add_con).performClick();

        list = list(screen);
        // Editing replaced the row rather than adding one.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.btn_select_con).performClick();

        SharedPreferences prefs = screen.getSharedPreferences("clarity_preferences", 0);
        assertEquals("60005", prefs.getString("local_port_wifi", ""));
        assertEquals("127.0.0.1", prefs.getString("remote_ip_wifi", ""));
        assertEquals("60002", prefs.getString("remote_port_wifi", ""));
        assertEquals("VPN", prefs.getString("connection_type", ""));
        // Selecting returns RESULT_OK and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // the rows stay after the screen is opened again
        AddConnection again = Robolectric.buildActivity(AddConnection.class).setup().get();
        // getCount reads the adapter, which the new screen fills from storage.
        assertEquals(1, list(again).getCount());
    }

    @Test
    public void portOutOfIntRangeIsNotSaved() {
        AddConnection screen = Robolectric.buildActivity(AddConnection.class).setup().get();
        screen.findViewById(R.id.fab).performClick();
        // 99999999999 is above Integer.MAX_VALUE (2147483647). The dialog still closes, but no row
        // is saved, so the empty text stays.
        Dialog add = fill(screen, "Ward", "99999999999", 1);
        assertFalse(add.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_con).getVisibility());
    }
}
