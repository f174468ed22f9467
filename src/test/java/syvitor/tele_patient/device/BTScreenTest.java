/*
 * Integration tests for BTScreen wired to a simulated PatientMonitor and a StubServer. Each test
 * registers a new device account whose serial and phone number come from System.nanoTime, and
 * Devices.Home brings up the screen with its monitor, which @After closes. goLive presses the live
 * button and waits until the server lists the device online and AppVars.SOCKET_CONNECTED is set.
 * serverGot then searches the frames the server received from that device. The tests cover upload,
 * advice shown on screen, reconnecting after the server drops the socket, switching to local
 * streaming, default settings written to the monitor and the limits reply.
 */
package syvitor.tele_patient.device;

import syvitor.tele_patient.Wait;

import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import monitor.PatientMonitor;
import stubserver.StubServer;
import stubserver.Store;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.BTScreen;
import syvitor.tele_patient.MainCode.NewMonitorUI;
import syvitor.tele_patient.MainCode.SocketSenderService;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live streaming, settings to the monitor, limits: BTScreen with the monitor and the server. */
@RunWith(RobolectricTestRunner.class)
public class BTScreenTest {
    private StubServer server;
    private Store.Account device;
    private Devices.Home home;
    private PatientMonitor monitor;
    private BTScreen screen;

    @Before
    public void loggedInDeviceWithItsMonitor() throws Exception {
        server = StubServer.start();
        // The serial is 1000000 plus nanoTime modulo 1000000, a 7-digit number, and the phone is 9
        // followed by nanoTime modulo 100000000. The remaining arguments go to the store as given.
        device = server.store.addDevice(String.valueOf(1000000 + System.nanoTime() % 1000000), "Monitor", "City Hospital",
                "9" + (System.nanoTime() % 100000000L), "1234", 10);
        // isLiveButtonPressed is static, so it is reset before each test to stop one test's live
        // state leaking into the next.
        AppVars.isLiveButtonPressed = false;
        home = new Devices.Home(device.id, device.serial);
        monitor = home.monitor;
        screen = home.screen;
    }

    @After
    public void close() {
        home.close();
    }

    private void goLive() {
        screen.findViewById(R.id.btn_live).performClick();
        Wait.until(() -> server.live.isOnline(device.id) && AppVars.SOCKET_CONNECTED);
    }

    /**
     * Compares whole frames with Arrays.equals, so a frame counts only if the server received it
     * exactly as played, in one piece.
     */
    private boolean serverGot(byte[] frame) {
        for (byte[] f : server.live.received(device.id)) {
            if (Arrays.equals(f, frame)) return true;
        }
        return false;
    }

    @Test
    public void monitorDataReachesTheServerAndAdviceComesBack() throws Exception {
        goLive();
        byte[] frame = {0x55, (byte) 0xAA, 0x05, 0x00, 0x01, 72, 98, 16, 0x00};
        monitor.play(frame);
        Wait.until(() -> serverGot(frame));
        // The screen reports the size of each monitor packet, so the 9-byte frame shows as 9
        // bytes.
        assertTrue(((TextView) screen.findViewById(R.id.txt_monitor_data)).getText().toString().contains("9 bytes"));
        // a parameter frame goes up and is kept for the live list task
        byte[] para = new byte[69];
        para[0] = 0x33;
        para[1] = (byte) 0xCC;
        para[2] = 2;
        para[4] = 1;
        para[5] = 63;
        para[6] = 72;
        monitor.play(para);
        Wait.until(() -> serverGot(para) && AppVars.PARA_INFO[6] == 72);

        // The advice text has four fields separated by &-&. Its frame is the 33 CC header, bytes
        // 3, 3 and 1, the text length at byte 5, and then the text, which the screen must show
        // unchanged.
        String advice = "1&-&Dr Rao&-&10:15&-&Check the SpO2 probe";
        byte[] text = advice.getBytes();
        byte[] adviceFrame = new byte[6 + text.length];
        adviceFrame[0] = 0x33;
        adviceFrame[1] = (byte) 0xCC;
        adviceFrame[2] = 3;
        adviceFrame[3] = 3;
        adviceFrame[4] = 1;
        adviceFrame[5] = (byte) text.length;
        System.arraycopy(text, 0, adviceFrame, 6, text.length);
        assertTrue(server.live.sendToDevice(device.id, adviceFrame));
        TextView adviceView = screen.findViewById(R.id.txt_advice);
        Wait.until(() -> adviceView.getText().toString().equals(advice));
    }

    @Test
    public void droppedConnectionIsShownAndReconnects() throws Exception {
        goLive();
        // the same device signing in elsewhere makes the server close this screen's connection
        WebSocketClient elsewhere = new WebSocketClient(new URI(AppCons.SOCKET_ADDRESS + device.id + "/0/C")) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String message) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception ex) { }
        };
        assertTrue(elsewhere.connectBlocking(10, TimeUnit.SECONDS));
        TextView serverText = screen.findViewById(R.id.txt_server_status);
        Wait.until(() -> !AppVars.SOCKET_CONNECTED && serverText.getText().toString().startsWith("Server connection closed"));
        elsewhere.closeBlocking();
        // Advances the main looper clock by 5 s so that any delayed work posted on it runs. The
        // wait then needs the socket open again and the device online.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Wait.until(() -> AppVars.SOCKET_CONNECTED && server.live.isOnline(device.id));
    }

    @Test
    public void choosingLocalStreamingClosesTheServerSocket() {
        goLive();
        // The screen's navigationView field is used directly. Choosing the local CMS must end the
        // server link, so the device goes offline.
        screen.navigationView.getMenu().performIdentifierAction(R.id.menu_stream_mode, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_local_cms).performClick();
        Wait.until(() -> !server.live.isOnline(device.id));
        assertTrue(AppVars.IS_UPLOAD_LOCAL);
    }

    @Test
    public void nothingIsSentBeforeGoingLive() throws Exception {
        // Without pressing live, the 6-byte frame still reaches the screen's data text, yet the
        // server records nothing for the device.
        byte[] frame = {0x55, (byte) 0xAA, 0x03, 0x00, 0x02, 0x03};
        monitor.play(frame);
        TextView data = screen.findViewById(R.id.txt_monitor_data);
        Wait.until(() -> data.getText().toString().contains("6 bytes"));
        assertTrue(server.live.received(device.id).isEmpty());
    }

    @Test
    public void loadDefaultSettingsAreWrittenToTheMonitor() throws Exception {
        screen.navigationView.getMenu().performIdentifierAction(R.id.load_default_menu, 0);
        // Waits for at least seven settings frames, one per group, which are checked in order.
        Wait.until(() -> monitor.settingsFrames().size() >= 7);
        List<byte[]> frames = monitor.settingsFrames();
        // Each frame carries the 55 AA header and its group number at byte 3, and the frame at
        // index group minus one must hold that group.
        for (int group = 1; group <= 7; group++) {
            byte[] f = frames.get(group - 1);
            assertEquals(0x55, f[0] & 0xFF);
            assertEquals(0xAA, f[1] & 0xFF);
            assertEquals(group, f[3]);
        }
        assertEquals(7, frames.get(0)[2]);               // ECG, length 7
        assertEquals(30, frames.get(0)[6]);              // ECG frame's byte 6: the default CO2 apnea time, 30 s
        assertEquals(0x80, frames.get(0)[4] & 0x80);     // ECG word: bit 7 and up forced on
        assertEquals(3, frames.get(1)[2]);               // SpO2
        assertEquals(4, frames.get(6)[2]);               // CO2
        assertEquals(2, frames.get(6)[6] & 2);           // CO2 flag: bit 1 set
    }

    @Test
    public void limitsRequestIsAnsweredWithTheLimitsFrame() throws Exception {
        goLive();
        // paraCentreLimits is a static array. Only the HR and ST1 slots named beside each line are
        // set for the reply to carry.
        NewMonitorUI.paraCentreLimits[0] = "150";   // HR upper
        NewMonitorUI.paraCentreLimits[1] = "50";    // HR lower
        NewMonitorUI.paraCentreLimits[34] = "1.5";  // ST1 upper, as a viewer writes it
        NewMonitorUI.paraCentreLimits[35] = "-1.5"; // ST1 lower
        // Two requests are sent from the server side. The 128-byte frame among everything the
        // server then received is taken as the limits reply.
        assertTrue(server.live.sendToDevice(device.id, new byte[]{0x33, (byte) 0xCC, 3, 10, 1, 0}));
        assertTrue(server.live.sendToDevice(device.id, new byte[]{0x33, (byte) 0xCC, 9, 0, 1, 0}));
        Wait.until(() -> server.live.received(device.id).stream().anyMatch(f -> f.length == 128));
        byte[] limits = server.live.received(device.id).stream().filter(f -> f.length == 128).findFirst().get();
        // HR limits are 16-bit values split over MSB and LSB bytes at the offsets
        // SocketSenderService defines. Here the lower limit of 50 rebuilds from 0x00 and 0x32.
        assertEquals(50, ((limits[SocketSenderService.LIMIT_HR_LL_MSB] & 0xFF) << 8) | (limits[SocketSenderService.LIMIT_HR_LL_LSB] & 0xFF));
        assertEquals(150, ((limits[SocketSenderService.LIMIT_HR_UL_MSB] & 0xFF) << 8) | (limits[SocketSenderService.LIMIT_HR_UL_LSB] & 0xFF));
        // ST1 limits are single signed bytes holding ten times the written value, so 1.5 becomes
        // 15 and -1.5 becomes -15.
        assertEquals(15, limits[SocketSenderService.LIMIT_ST1_UL]);
        assertEquals(-15, limits[SocketSenderService.LIMIT_ST1_LL]);
    }
}
