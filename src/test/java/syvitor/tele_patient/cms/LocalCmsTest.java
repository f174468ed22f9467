/*
 * Exercises the local CMS screens. LocalCms is the form that validates a name, four IP octets and
 * a port. CmsListActivity shows a RecyclerView whose rows can be edited, selected and deleted.
 * Results are read back through SessionManagement, which stores the list as a JSON array of
 * ipAddress, vpnPort and vpnName objects along with the chosen receiver IP, port and name. The
 * show-stream-mode-menu and hide-stream-mode-menu broadcasts are also checked. The tests cover the
 * accepted ranges, rejected edits leaving the stored entry unchanged, and deleting the last entry
 * returning the default mode to Live.
 */
package syvitor.tele_patient.cms;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import syvitor.tele_patient.MainCode.CmsListActivity;
import syvitor.tele_patient.MainCode.LocalCms;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local CMS list, the form that adds one, and the choice SocketSenderService reads. */
@RunWith(RobolectricTestRunner.class)
public class LocalCmsTest {

    /**
     * Builds a fresh LocalCms, fills each field and presses submit. The caller inspects the
     * returned activity, which is finishing only if the entry was accepted.
     */
    private static LocalCms form(String name, String a, String b, String c, String d, String port) {
        LocalCms form = Robolectric.buildActivity(LocalCms.class).setup().get();
        ((EditText) form.findViewById(R.id.et_cms_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_ip_1)).setText(a);
        ((EditText) form.findViewById(R.id.et_ip_2)).setText(b);
        ((EditText) form.findViewById(R.id.et_ip_3)).setText(c);
        ((EditText) form.findViewById(R.id.et_ip_4)).setText(d);
        ((EditText) form.findViewById(R.id.et_port)).setText(port);
        form.findViewById(R.id.btn_submit_config).performClick();
        return form;
    }

    /**
     * Filters every intent the application has broadcast so far by action. Counts are cumulative
     * within a test because the shadow keeps all of them.
     */
    private static List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (action.equals(intent.getAction()))
                sent.add(intent);
        return sent;
    }

    /**
     * A RecyclerView has no child rows until it is measured and laid out, so the list is forced to
     * a 480 by 800 layout before rows are read. Each call builds a new CmsListActivity from
     * whatever the session currently stores.
     */
    private static RecyclerView openList() {
        CmsListActivity list = Robolectric.buildActivity(CmsListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_cms_list);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    @Test
    public void addedCmsIsListedAndChosen() {
        CmsListActivity list = Robolectric.buildActivity(CmsListActivity.class).setup().get();
        assertTrue(((TextView) list.findViewById(R.id.txt_my_ip)).getText().toString().startsWith("My IP:-"));
        list.findViewById(R.id.fab).performClick();
        // The fab starts LocalCms for a result. The captured request is used later to hand the
        // form's result back to the list.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LocalCms.class.getName(), add.intent.getComponent().getClassName());

        // Every octet is under 255 and port 60001 lies inside the accepted range, so the form
        // accepts the entry, finishes with RESULT_OK and broadcasts show-stream-mode-menu once.
        LocalCms form = form("Ward 3", "127", "0", "0", "1", "60001");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(1, broadcasts("show-stream-mode-menu").size());

        // Delivers the form's result intent to the list as if LocalCms had returned, then idles
        // the looper so the list reloads. Laying out again binds the new row.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.findViewById(R.id.recycler_cms_list);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);

        SessionManagement session = SessionManagement.getInstance();
        assertTrue(session.getCmsList().contains("Ward 3"));
        // the only entry, with no CMS active yet, is chosen at once and the list closes
        assertTrue(session.isLocalCmsActive());
        assertEquals("127.0.0.1", session.getReceiverIp());
        assertEquals("60001", session.getPort());
        assertEquals("Ward 3", session.getCmsName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void octetOver254AndPortOutOfRangeAreRefused() {
        // An octet of 255 is refused and the invalid-IP text is shown, so the accepted octet range
        // tops out at 254.
        LocalCms badIp = form("A", "10", "0", "0", "255", "60001");
        assertEquals(View.VISIBLE, badIp.findViewById(R.id.txt_invalid_ip).getVisibility());
        assertFalse(badIp.isFinishing());

        // Both port bounds are exclusive: 60000 and 65000 are refused with the toast, while 64999
        // is accepted and the form finishes.
        LocalCms lowPort = form("A", "127", "0", "0", "1", "60000");
        assertFalse(lowPort.isFinishing());
        assertEquals("Port Number Should be between 60000 and 65000", ShadowToast.getTextOfLatestToast());
        LocalCms highPort = form("A", "127", "0", "0", "1", "65000");
        assertFalse(highPort.isFinishing());
        assertTrue(form("A", "127", "0", "0", "1", "64999").isFinishing());
    }

    @Test
    public void editSelectAndDeletingTheLastEntryGoesBackToLive() {
        SessionManagement session = SessionManagement.getInstance();
        // Two stored entries with the local CMS active and Local mode set, so the list shows two
        // rows and deleting both must reset the mode.
        session.setCmsList("[{\"ipAddress\":\"127.0.0.1\",\"vpnPort\":\"60001\",\"vpnName\":\"A\"},"
                + "{\"ipAddress\":\"127.0.0.2\",\"vpnPort\":\"60002\",\"vpnName\":\"B\"}]");
        session.setIsLocalCmsActive(true);
        session.setDefaultStreamMode("Local");
        CmsListActivity list = Robolectric.buildActivity(CmsListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_cms_list);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        assertEquals(2, recycler.getChildCount());

        View second = recycler.getChildAt(1);
        second.findViewById(R.id.btn_edit).performClick();
        ((EditText) second.findViewById(R.id.et_ip_4)).setText("255");
        // Pressing done with 255 in the last octet keeps the edit from being saved, so the stored
        // list gets no 127.0.0.255.
        second.findViewById(R.id.btn_done).performClick();
        assertFalse(session.getCmsList().contains("127.0.0.255"));
        // backspace twice, then type 9
        Editable octet = ((EditText) second.findViewById(R.id.et_ip_4)).getText();
        // Edits the field's Editable in place, so each change passes through the field as typing
        // would. 255 loses its last 5, then its middle 5, and the remaining 2 is replaced by 9.
        octet.delete(2, 3);
        octet.delete(1, 2);
        octet.replace(0, 1, "9");
        ((EditText) second.findViewById(R.id.txt_port)).setText("60009");
        second.findViewById(R.id.btn_done).performClick();
        assertTrue(session.getCmsList().contains("\"127.0.0.9\",\"vpnPort\":\"60009\""));
        assertEquals("60009", session.getPort());

        // Selecting the first row makes it the receiver and closes the list.
        recycler.getChildAt(0).findViewById(R.id.btn_select).performClick();
        assertEquals("127.0.0.1", session.getReceiverIp());
        assertTrue(list.isFinishing());

        // Rows are deleted last to first so that index 0 still names an existing row after the
        // first delete. Removing the final entry clears the local flag and the receiver IP, sets
        // the mode to Live and sends hide-stream-mode-menu once. It also removes the pref_list_cms
        // key from clarity_preferences.
        recycler.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        recycler.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        assertFalse(session.isLocalCmsActive());
        assertEquals("Live", session.getDefaultStreamMode());
        assertEquals("", session.getReceiverIp());
        assertEquals(1, broadcasts("hide-stream-mode-menu").size());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("clarity_preferences", 0).getString("pref_list_cms", null));
    }

    @Test
    public void octetOver254IsRefusedAfterALaterValidOctet() {
        // 256 in the third octet must be refused even with a valid 100 after it: the form does not
        // finish and no show-stream-mode-menu broadcast is sent.
        LocalCms form = form("A", "10", "0", "256", "100", "60001");
        assertFalse(form.isFinishing());
        assertTrue(broadcasts("show-stream-mode-menu").isEmpty());
    }

    @Test
    public void clearedLastOctetKeepsTheListOpening() {
        SessionManagement session = SessionManagement.getInstance();
        session.setCmsList("[{\"ipAddress\":\"127.0.0.1\",\"vpnPort\":\"60001\",\"vpnName\":\"A\"}]");
        session.setIsLocalCmsActive(true);
        RecyclerView recycler = openList();
        View row = recycler.getChildAt(0);
        row.findViewById(R.id.btn_edit).performClick();
        ((EditText) row.findViewById(R.id.et_ip_4)).setText("");
        // An empty last octet is saved as it is. The list must still open and bind the entry with
        // first octet 127 and an empty last octet.
        row.findViewById(R.id.btn_done).performClick();
        // the row is bound again from the edited entry
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);

        // A second CmsListActivity rebuilds its rows from the stored list, so these checks show
        // that the edited entry persisted and still parses.
        View again = openList().getChildAt(0);
        assertEquals("127", ((EditText) again.findViewById(R.id.et_ip_1)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.et_ip_4)).getText().toString());
    }

    @Test
    public void editedOctetOver254IsNotSavedAfterALaterValidOctet() {
        SessionManagement session = SessionManagement.getInstance();
        session.setCmsList("[{\"ipAddress\":\"127.0.0.1\",\"vpnPort\":\"60001\",\"vpnName\":\"A\"}]");
        session.setIsLocalCmsActive(true);
        View row = openList().getChildAt(0);
        row.findViewById(R.id.btn_edit).performClick();
        ((EditText) row.findViewById(R.id.et_ip_1)).setText("300");
        ((EditText) row.findViewById(R.id.et_ip_4)).setText("100");
        // 300 in the first octet must not be saved even with a valid last octet, so the receiver
        // IP and the stored entry keep 127.0.0.1.
        row.findViewById(R.id.btn_done).performClick();
        assertEquals("127.0.0.1", session.getReceiverIp());
        assertTrue(session.getCmsList().contains("\"127.0.0.1\""));
    }
}
