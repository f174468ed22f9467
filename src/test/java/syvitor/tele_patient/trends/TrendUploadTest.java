package syvitor.tele_patient.trends;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.SocketSenderService;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J16 trends: the server asks the device for a trend page (class 05 command 16), the device sends it; 17 stops. */
@RunWith(RobolectricTestRunner.class)
public class TrendUploadTest {
    private SocketSenderService sender;

    @After
    public void close() {
        AppVars.CAN_RECONNECT = false;
        sender.onDestroy();
    }

    @Test
    public void requestedPageIsSentAndCommand17Stops() throws Exception {
        StubServer server = StubServer.start();
        Store.Account device = server.store.addDevice(String.valueOf(500000 + (int) (System.nanoTime() % 100000)),
                "Recobro", "City Hospital", "7000000001", "1234", 30);
        // the monitor's trend file: 2 pages of 180 records, the newest (page 0) last in the file
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "trend");
        dir.mkdirs();
        AppCons.trendPath = dir.getPath();
        byte[] older = TrendsTest.page(180), newest = TrendsTest.page(180);
        Arrays.fill(newest, 0, 70, (byte) 1);
        try (FileOutputStream out = new FileOutputStream(new File(dir, AppCons.filesName))) {
            out.write(older);
            out.write(newest);
        }

        AppVars.USER_UID = device.id;
        AppVars.STREAM_FLAG = 1;
        AppVars.IS_UPLOAD_LOCAL = false;
        sender = Robolectric.buildService(SocketSenderService.class).create().startCommand(0, 1).get();
        sender.connectWebSocket();
        Wait.until(() -> server.live.isOnline(device.id));

        assertTrue(server.live.requestTrendPage(device.id, 0, 0));
        Wait.until(() -> server.store.trendPage(device.serial, 0, 0) != null);
        byte[] got = server.store.trendPage(device.serial, 0, 0);
        // sent in 245-byte chunks, the last one padded
        assertArrayEquals(newest, Arrays.copyOf(got, newest.length));
        assertTrue(got.length % 245 == 0 && got.length - newest.length < 245);

        // 16 for page 1, then 17 at once: the trend task stops before its first chunk
        assertTrue(server.live.requestTrendPage(device.id, 0, 1));
        assertTrue(server.live.sendToDevice(device.id, new byte[]{0x33, (byte) 0xCC, 5, 17, 0, 0, 0}));
        Thread.sleep(2500);
        assertNull(server.store.trendPage(device.serial, 0, 1));
    }
}
