/*
 * Tests RemoteSelection, the viewer's home reached from SplashScreen. It covers the monitor list
 * fetched from the stub server, refresh after a new permission, the push token sent once, and a
 * row opening SocketScreen with the monitor's details. It also covers a refused list, a lost and
 * regained network, and the triage button. start and listed are static so the other viewer tests
 * reuse them to reach a loaded home screen. Each test begins with a fresh server, one viewer
 * permitted on one monitor, and that viewer signed in.
 */
package syvitor.tele_patient.viewer;

import syvitor.tele_patient.Wait;

import syvitor.tele_patient.Accounts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.RemoteSelection;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SocketScreen;
import syvitor.tele_patient.MainCode.SplashScreen;
import syvitor.tele_patient.MainCode.TriageActivity;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Viewer home: the monitors list, refresh, the push token, a row opening its monitor. */
@RunWith(RobolectricTestRunner.class)
public class ViewerHomeTest {
    private Store store;
    private Store.Account viewer, monitor;

    @Before
    public void viewerWithOneMonitor() {
        store = StubServer.start().store;
        viewer = Accounts.viewer(store);
        monitor = Accounts.device(store);
        store.permit(monitor.id, viewer.id, "1");
        Accounts.signIn(viewer);
    }

    /** The launcher's screen routes a verified viewer home. */
    static RemoteSelection start() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        // If the splash routed elsewhere, this fails here rather than later on a missing view.
        assertEquals(RemoteSelection.class.getName(), home.getComponent().getClassName());
        // Building from the splash's own intent passes on whatever extras it set.
        return Robolectric.buildActivity(RemoteSelection.class, home).setup().get();
    }

    static ListView listed(RemoteSelection home, int count) {
        ListView list = home.findViewById(R.id.lv_targets);
        // the rows fill from the fetch's thread; the list shows once the fetch has answered
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count && list.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void listsTheMonitorsAndARowOpensItsMonitor() {
        RemoteSelection home = start();
        ListView list = listed(home, 1);
        // The token is compared only after the session marks it sent.
        Wait.until(() -> SessionManagement.getInstance().isNotificationTokenSent());
        assertEquals(AppVars.globalNotificationToken, viewer.token);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals(monitor.name, ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        // The live screen gets the hospital name, device name and serial as extras, and
        // AppVars.CMS_ID names the tapped monitor.
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(SocketScreen.class.getName(), live.getComponent().getClassName());
        assertEquals("City Hospital", live.getStringExtra("HOSP_NAME"));
        assertEquals(monitor.name, live.getStringExtra("DEVICE_NAME"));
        assertEquals(monitor.serial, live.getStringExtra("DEVICE_ID"));
        assertEquals(monitor.id, AppVars.CMS_ID);

        Store.Account second = Accounts.device(store);
        store.permit(second.id, viewer.id, "1");
        // A second permitted monitor appears only after refresh fetches the list again.
        home.findViewById(R.id.img_refresh).performClick();
        listed(home, 2);

        // the token the server confirmed is not sent again
        viewer.token = "";
        // A second start still lists both monitors but leaves the server's token empty.
        listed(start(), 2);
        assertEquals("", viewer.token);
    }

    @Test
    public void aRefusedListShowsTheServersWordUntilAMonitorIsShared() {
        // With the permission removed, the list fetch is refused.
        store.permissions.get(monitor.id).remove(viewer.id);
        RemoteSelection home = start();
        TextView message = home.findViewById(R.id.txt_message_remote);
        Wait.until(() -> message.getText().length() > 0);
        assertEquals("Access denied! Contact your CMS/Device admin. Try again", message.getText().toString());
        // The static list stays empty when the fetch is refused.
        assertEquals(0, RemoteSelection.tgtList.size());

        store.permit(monitor.id, viewer.id, "1");
        home.findViewById(R.id.img_refresh).performClick();
        listed(home, 1);
        // After a monitor is shared and refreshed, the rows show and linear_main_remote is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.linear_main_remote).getVisibility());
    }

    @Test
    public void aLostNetworkIsShownAndTryAgainFetchesOnceItIsBack() {
        RemoteSelection home = start();
        listed(home, 1);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Limited to the app's package, so the broadcast reaches the home screen's receiver.
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE").setPackage(home.getPackageName());
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(change);
        Wait.until(() -> true);
        assertEquals("No Internet connection. Make sure that Wi-Fi or mobile data is turned on, then try again.",
                ((TextView) home.findViewById(R.id.txt_message_remote)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.lv_targets).getVisibility());

        Store.Account second = Accounts.device(store);
        store.permit(second.id, viewer.id, "1");
        // The active network returns but Wi-Fi stays disconnected, so try-again must fetch over
        // mobile data alone.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // a phone with Wi-Fi off, on mobile data
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        home.findViewById(R.id.btn_try_agian).performClick();
        listed(home, 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.lv_targets).getVisibility());
        // A broadcast with the network back must leave the screen's network dialog closed.
        home.sendBroadcast(change);
        Wait.until(() -> true);
        assertFalse(home.networkDialog.isShowing());
    }

    @Test
    public void theTriageButtonSwitchesModeForThisAndLaterStarts() {
        RemoteSelection home = start();
        View triage = home.findViewById(R.id.btnTriageToolbar);
        // The button is hidden, yet performClick still runs its listener.
        assertEquals(View.GONE, triage.getVisibility());
        triage.performClick();
        assertEquals(TriageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Switching mode starts TriageActivity and finishes home.
        assertTrue(home.isFinishing());

        // A fresh splash now routes straight to triage, so the choice outlives this screen.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(TriageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
