/*
 * Tests the stream-mode choice of a logged-in device user and the local UDP upload. Before each
 * test the preferences mark a login of type S with user id 7 and a verified mobile.
 * SocketSenderService and BluetoothConnectionService instances are registered with
 * Devices.bindable. One test follows the navigation menu: the stream-mode item shows while a CMS
 * list exists and hides once the only entry is deleted, and the StreamingMode dialog switches
 * between Local and Live. The other test sends a monitor frame through SocketSenderService to a
 * UDP socket on 127.0.0.2.
 */
package syvitor.tele_patient.cms;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.BTScreen;
import syvitor.tele_patient.MainCode.CmsListActivity;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SocketSenderService;
import syvitor.tele_patient.MainCode.StreamingMode;
import syvitor.tele_patient.R;
import syvitor.tele_patient.device.Devices;
import syvitor.tele_patient.Services.BluetoothConnectionService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stream mode a device user picks, and the monitor's data sent by UDP to the chosen local CMS. */
@RunWith(RobolectricTestRunner.class)
public class LocalStreamingTest {
    /**
     * The sender service created for each test, started with start id 1 and registered as the
     * bindable SocketSenderService.
     */
    private SocketSenderService sender;

    @Before
    public void deviceUser() {
        Application app = RuntimeEnvironment.getApplication();
        // The values are written with commit, which is synchronous, so they are stored before any
        // service or activity below reads them.
        app.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).edit().putString("pref_login_type", "S")
                .putString("pref_user_id", "7").putString("pref_mob_verified", "Y").commit();
        sender = Robolectric.buildService(SocketSenderService.class).create().startCommand(0, 1).get();
        Devices.bindable(SocketSenderService.class, sender);
        Devices.bindable(BluetoothConnectionService.class, Robolectric.buildService(BluetoothConnectionService.class).create().get());
    }

    @Test
    public void streamModeItemFollowsTheCmsListAndTheDialogSwitchesMode() {
        SessionManagement session = SessionManagement.getInstance();
        session.setCmsList("[{\"ipAddress\":\"127.0.0.2\",\"vpnPort\":\"60001\",\"vpnName\":\"A\"}]");
        session.setIsLocalCmsActive(true);
        BTScreen home = Robolectric.buildActivity(BTScreen.class).setup().get();
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        assertTrue(menu.findItem(R.id.menu_stream_mode).isVisible());

        // The configure item starts CmsListActivity, and that intent is used to build the list so
        // it runs as the menu launched it.
        menu.performIdentifierAction(R.id.configure_local_cms, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CmsListActivity.class.getName(), open.getComponent().getClassName());
        CmsListActivity list = Robolectric.buildActivity(CmsListActivity.class, open).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recycler_cms_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // Deleting the only row sends the hide broadcast. Idling the main looper delivers it to
        // BTScreen before the menu item is checked.
        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.findItem(R.id.menu_stream_mode).isVisible());

        // The item is hidden, yet performIdentifierAction still runs its action and opens the
        // StreamingMode dialog.
        menu.performIdentifierAction(R.id.menu_stream_mode, 0);
        Dialog mode = ShadowDialog.getLatestDialog();
        assertTrue(mode instanceof StreamingMode);
        // Choosing the local CMS sets IS_UPLOAD_LOCAL, the Local default mode and the local-active
        // flag, and turns live streaming off. The Live button below reverses all four.
        mode.findViewById(R.id.btn_local_cms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppVars.IS_UPLOAD_LOCAL);
        assertEquals("Local", session.getDefaultStreamMode());
        assertTrue(session.isLocalCmsActive());
        assertFalse(session.getLiveStreamingEnabled());

        menu.performIdentifierAction(R.id.menu_stream_mode, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_live_server).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Live", session.getDefaultStreamMode());
        assertFalse(session.isLocalCmsActive());
        assertTrue(session.getLiveStreamingEnabled());
        assertFalse(AppVars.IS_UPLOAD_LOCAL);
    }

    @Test
    public void monitorDataGoesByUdpToTheChosenCms() throws Exception {
        try (DatagramSocket cms = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"))) {
            cms.setSoTimeout(200);
            SessionManagement session = SessionManagement.getInstance();
            // as CmsListAdapter stores the chosen CMS, and BTScreen reads the mode
            session.setReceiverIp("127.0.0.2");
            session.setPort(String.valueOf(cms.getLocalPort()));
            // The session address, the local flag and a disconnected channel are set before the
            // service is created, giving the starting state the send loop relies on.
            AppVars.IS_UPLOAD_LOCAL = true;
            AppVars.isChannelConnected = false;
            // A second service instance, with start id 2, is created after the session holds the
            // CMS address.
            SocketSenderService local = Robolectric.buildService(SocketSenderService.class).create().startCommand(0, 2).get();

            byte[] frame = {0x55, (byte) 0xAA, 0x05, 0x00, 0x01, 72, 98, 16, 0x00};
            byte[] got = null;
            // Makes up to 50 sends, each followed by a receive with a 200 ms timeout, so about 10
            // s in all. The loop stops at the first datagram received, whose exact bytes must
            // equal the frame.
            for (int i = 0; i < 50 && got == null; i++) {
                local.sendBTDataToSocket(frame);
                DatagramPacket packet = new DatagramPacket(new byte[64], 64);
                try {
                    cms.receive(packet);
                    got = Arrays.copyOf(packet.getData(), packet.getLength());
                } catch (SocketTimeoutException e) {
                    // the first call only connects the channel
                }
            }
            assertArrayEquals(frame, got);

            // Disconnecting the UDP channel also clears IS_UPLOAD_LOCAL.
            local.disconnectUdp();
            assertFalse(AppVars.IS_UPLOAD_LOCAL);
        }
    }
}
