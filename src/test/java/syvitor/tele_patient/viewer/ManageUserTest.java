/*
 * Exercises ManageUser as a signed-in device admin. It lists viewers permitted on the device,
 * finds another viewer by mobile number and allows it, then restricts and deletes a listed viewer.
 * It also checks that searching the device's own serial is refused. The @Before links one viewer
 * to the device in the stub server and fills the AppVars ids the screen reads. row waits until the
 * RecyclerView has exactly the given count and a bound holder at the position, then returns that
 * row's view.
 */
package syvitor.tele_patient.viewer;

import syvitor.tele_patient.Wait;

import syvitor.tele_patient.Accounts;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.ManageUser;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Users and permissions: a device's admin links, allows and removes remote viewers. */
@RunWith(RobolectricTestRunner.class)
public class ManageUserTest {
    private Store store;
    private Store.Account device, linked;

    @Before
    public void deviceWithOneViewer() {
        store = StubServer.start().store;
        device = Accounts.device(store);
        linked = Accounts.viewer(store);
        store.permit(device.id, linked.id, "1");
        Accounts.signIn(device);
        // as SplashScreen reads them for a signed-in device
        AppVars.USER_UID = device.id;
        AppVars.DEVICE_SERIAL_FROM_API = device.serial;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The list fills asynchronously, and a row view exists only once its holder is bound. Waiting
     * on both the count and the holder avoids reading a stale or unbound row.
     */
    private static View row(RecyclerView list, int count, int position) {
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void searchAllowsANewViewerAndRestrictThenDeleteRemovesOne() {
        // This account exists but has no permission yet, so at first only the linked viewer is
        // listed (count 1).
        Store.Account found = Accounts.viewer(store);
        ManageUser screen = Robolectric.buildActivity(ManageUser.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lv_users);
        assertEquals("Mob : " + linked.mob, text(row(list, 1, 0), R.id.txt_mob));

        ((EditText) screen.findViewById(R.id.et_mob)).setText(found.mob);
        screen.findViewById(R.id.btn_search_mob).performClick();
        View update = screen.findViewById(R.id.btn_update);
        // The update button shows only once the search has answered, and the found account's name
        // fills txt_mng_name.
        Wait.until(() -> update.getVisibility() == View.VISIBLE);
        assertEquals(found.name, text(screen.getWindow().getDecorView(), R.id.txt_mng_name));
        screen.findViewById(R.id.rb_Allow).performClick();
        // Allowing and updating grants the permission, adds the new viewer as row 1 of 2, and ends
        // with a "manageUserAddDelete" broadcast.
        update.performClick();
        row(list, 2, 1);
        assertTrue(store.mayView(found.id, device.id));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("manageUserAddDelete", sent.get(sent.size() - 1).getAction());

        // Tapping row 0 loads the linked viewer into the editor, as its id in txt_mng_id shows.
        row(list, 2, 0).performClick();
        assertEquals(linked.id, text(screen.getWindow().getDecorView(), R.id.txt_mng_id));
        screen.findViewById(R.id.rb_Restrict).performClick();
        View delete = screen.findViewById(R.id.chk_del_user);
        // The delete checkbox must be visible once Restrict is chosen.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        update.performClick();
        // substring(6) drops the 6-character "Mob : " prefix, e.g. "Mob : 12345" gives "12345".
        // The one remaining row must be the viewer allowed earlier.
        assertEquals(found.mob, text(row(list, 1, 0), R.id.txt_mob).substring(6));
        // Deleting removes the linked viewer's permission entry from the store.
        assertNull(store.permissions.get(device.id).get(linked.id));
    }

    @Test
    public void theDevicesOwnSerialIsNotSearched() {
        ManageUser screen = Robolectric.buildActivity(ManageUser.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.lv_users);
        // The search starts only after the initial list has loaded.
        row(list, 1, 0);
        ((EditText) screen.findViewById(R.id.et_mob)).setText(device.serial);
        screen.findViewById(R.id.btn_search_mob).performClick();
        // The device's own serial is refused with a toast, and the update button stays hidden.
        assertEquals("This Serial belong to your device.Try another.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
    }
}
