package syvitor.tele_patient.trends;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;
import syvitor.tele_patient.device.Devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trends: the device records its monitor; the server asks it for a trend page (class 05 command 16), it sends it; 17 stops. */
@RunWith(RobolectricTestRunner.class)
public class TrendUploadTest {
    private Devices.Home home;

    @After
    public void close() {
        if (home != null) home.close();
    }

    @Test
    public void requestedPageIsSentAndCommand17Stops() throws Exception {
        StubServer server = StubServer.start();
        Store.Account device = server.store.addDevice(String.valueOf(500000 + (int) (System.nanoTime() % 100000)),
                "Recobro", "City Hospital", "7000000001", "1234", 30);
        home = new Devices.Home(device.id, device.serial);
        // the monitor's patient, then an hour of its values: half an hour at HR 60, the newest half hour (page 0) at 61
        home.play(Devices.patient("U16", "52", "M", "Arun", "City Hospital"));
        home.play(Devices.values(60, 97, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        home.play(Devices.values(61, 97, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));

        home.screen.findViewById(R.id.btn_live).performClick();
        Wait.until(() -> server.live.isOnline(device.id) && AppVars.SOCKET_CONNECTED);
        assertTrue(server.live.requestTrendPage(device.id, 0, 0));
        Wait.until(() -> server.store.trendPage(device.serial, 0, 0) != null);
        byte[] got = server.store.trendPage(device.serial, 0, 0);
        // 180 records, a byte per channel: HR (1) and SpO2 (2); sent in 245-byte chunks, the last one padded
        byte[] record = new byte[AppCons.TREND_PACKET_SIZE];
        record[1] = 61;
        record[2] = 97;
        for (int r = 0; r < 180; r++) {
            assertArrayEquals(record, Arrays.copyOfRange(got, r * record.length, (r + 1) * record.length));
        }
        assertTrue(got.length % 245 == 0 && got.length - 180 * record.length < 245);

        // 16 for page 1, then 17 at once: the trend task stops before its first chunk
        assertTrue(server.live.requestTrendPage(device.id, 0, 1));
        assertTrue(server.live.sendToDevice(device.id, new byte[]{0x33, (byte) 0xCC, 5, 17, 0, 0, 0}));
        Thread.sleep(2500);
        assertNull(server.store.trendPage(device.serial, 0, 1));
    }
}
