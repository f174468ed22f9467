package syvitor.tele_patient.cms;

import syvitor.tele_patient.Wait;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.Services.UDPListenerService;
import syvitor.tele_patient.Services.UdpIntentService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remote view link to a local CMS over UDP, on the connection AddConnection stored; one datagram by SEND_UDP. */
@RunWith(RobolectricTestRunner.class)
public class UdpListenerTest {

    /**
     * Blocks up to the socket's timeout for one datagram and returns only the bytes received. The
     * packet keeps the sender's address so the test can reply to it.
     */
    private static byte[] receive(DatagramSocket cms, DatagramPacket packet) throws Exception {
        cms.receive(packet);
        return Arrays.copyOf(packet.getData(), packet.getLength());
    }

    /** Starts the listener on the connection AddConnection's "select" stores. */
    private static UDPListenerService startListener(int localPort, int cmsPort) {
        // The four keys are committed synchronously before the service is created and started.
        RuntimeEnvironment.getApplication().getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).edit()
                .putString("local_ip_wifi", "127.0.0.1").putString("local_port_wifi", String.valueOf(localPort))
                .putString("remote_ip_wifi", "127.0.0.2").putString("remote_port_wifi", String.valueOf(cmsPort))
                .commit();
        return Robolectric.buildService(UDPListenerService.class).create().startCommand(0, 1).get();
    }

    /** A CMS monitor-list reply: 55 AA, the length, type 02 at byte 6, then the names. */
    private static byte[] listFrame(String text) {
        // Uses the platform default charset, so the array is 7 bytes longer than the encoded text.
        // Bytes 3 to 5 stay 0, and byte 2 holds the text length cast to a byte, so only texts up
        // to 255 bytes give a matching length.
        byte[] names = text.getBytes();
        byte[] list = new byte[7 + names.length];
        list[0] = 0x55;
        list[1] = (byte) 0xAA;
        list[2] = (byte) names.length;
        list[6] = 0x02;
        System.arraycopy(names, 0, list, 7, names.length);
        return list;
    }

    @Test
    public void monitorListAndStreamFromTheCms() throws Exception {
        try (DatagramSocket cms = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"));
             DatagramSocket free = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            // Binding with port 0 and closing the socket at once yields a port that was just free,
            // which the service is then given as its local end.
            cms.setSoTimeout(5000);
            int localPort = free.getLocalPort();
            free.close();
            UDPListenerService service = startListener(localPort, cms.getLocalPort());
            // The service is reached through MyBinder.getService, as a bound client would reach
            // it.
            service = ((UDPListenerService.MyBinder) service.onBind(new Intent())).getService();
            AtomicBoolean linked = new AtomicBoolean();
            // The callback records each link state the service reports and returns it unchanged.
            service.setCallBack(check -> {
                linked.set(check);
                return check;
            });
            // Cleared so that the wait below passes only once the CMS reply has been parsed.
            AppVars.MONITOR_LIST = null;

            service.fetchList();
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            // The list request is 8 bytes: 55 AA, four zeros, 2 at byte 6 and 1 at byte 7. It must
            // come from localPort, showing that the service bound the chosen port.
            assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 0, 0, 0, 0, 2, 1}, receive(cms, packet));
            assertEquals(localPort, packet.getPort());

            byte[] list = listFrame("1;P-11;Ravi;City Hospital;2;P-12;Asha;City Hospital;");
            cms.send(new DatagramPacket(list, list.length, packet.getSocketAddress()));
            // The reply holds two monitors of four semicolon-terminated fields each, read back as
            // monitor number, patient id, name and hospital name. A parsed list also reports the
            // link as up through the callback.
            Wait.until(() -> AppVars.MONITOR_LIST != null && AppVars.MONITOR_LIST.size() == 2);
            assertEquals("1", AppVars.MONITOR_LIST.get(0).getMonitorNo());
            assertEquals("Ravi", AppVars.MONITOR_LIST.get(0).getName());
            assertEquals("P-12", AppVars.MONITOR_LIST.get(1).getPtId());
            assertEquals("City Hospital", AppVars.MONITOR_LIST.get(1).getHspName());
            assertTrue(linked.get());

            // a stream frame goes whole into the FIFO the monitor screens read
            int start = AppVars.FifoWrite;
            service.listenChannel();
            byte[] stream = {0x55, (byte) 0xAA, 0x05, 0x00, 0x00, 0x00, 0x03, 72, 98};
            cms.send(new DatagramPacket(stream, stream.length, packet.getSocketAddress()));
            // The expected write index is start plus the 9 frame bytes, wrapped with & 0x7FF to
            // 2048 slots. For a start of 2045 it would be 6.
            Wait.until(() -> AppVars.FifoWrite == ((start + stream.length) & 0x7FF));
            // Each FIFO slot holds the byte unsigned, hence the & 0xFF on the sent byte. Indexes
            // wrap the same way as the write index.
            for (int i = 0; i < stream.length; i++)
                assertEquals(stream[i] & 0xFF, AppVars.Fifo[(start + i) & 0x7FF]);

            // stopListen(1) sends the CMS a request with 1 at byte 6, and the callback then
            // reports the link as down.
            service.stopListen(1);
            byte[] stop = receive(cms, packet);
            assertEquals(1, stop[6]);
            Wait.until(() -> !linked.get());
            assertFalse(linked.get());
        }
    }

    /** A local port another socket holds, and a list cut off mid-monitor: the link still works and ends. */
    @Test
    public void busyLocalPortAndAShortListStillGiveTheList() throws Exception {
        try (DatagramSocket cms = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"));
             DatagramSocket busy = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            cms.setSoTimeout(5000);
            // The busy socket holds the local port for the whole test. The service must still send
            // the list request, with 2 at byte 6.
            UDPListenerService service = startListener(busy.getLocalPort(), cms.getLocalPort());
            service.setCallBack(check -> check);
            service.fetchList();
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            assertEquals(2, receive(cms, packet)[6]);

            // The second monitor has only its number and patient id, so only the first complete
            // monitor of four fields is kept.
            byte[] list = listFrame("1;P-11;Ravi;City Hospital;2;P-12;");
            cms.send(new DatagramPacket(list, list.length, packet.getSocketAddress()));
            // A command_receiver broadcast with command_type 2 marks the list as handled, after
            // which MONITOR_LIST is read.
            Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(i -> "command_receiver".equals(i.getAction()) && i.getIntExtra("command_type", 0) == 2));
            assertEquals(1, AppVars.MONITOR_LIST.size());
            // the list read, its listening thread ends
            Wait.until(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getName().startsWith(UDPListenerService.class.getName() + "$")));
            service.stopListen(1);
        }
    }

    @Test
    public void sendUdpCarriesTheBytesToTheSelectedCmsAndWaitsForItsReply() throws Exception {
        try (DatagramSocket cms = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"))) {
            cms.setSoTimeout(5000);
            // SEND_UDP takes its target from the SELECTED_IP_ADDRESS and SELECTED_PORT statics,
            // not from preferences.
            AppVars.SELECTED_IP_ADDRESS = "127.0.0.2";
            AppVars.SELECTED_PORT = String.valueOf(cms.getLocalPort());
            byte[] frame = {0x55, (byte) 0xAA, 0x05, 0x00, 0x01, 72, 98, 16, 0x00};
            Intent send = new Intent(AppCons.ACTION_UDP_SEND).putExtra("bluetooth_byte_array", frame);
            UdpIntentService service = Robolectric.buildIntentService(UdpIntentService.class, send).create().get();
            // onHandleIntent runs on a separate thread because it blocks until the CMS answers.
            // Called on the test thread, it would stall before the reply could be sent.
            Thread sender = new Thread(() -> service.onHandleIntent(send));
            sender.start();

            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            assertArrayEquals(frame, receive(cms, packet));
            // The sender is still blocked after its datagram arrived. The one-byte reply 6 lets it
            // return within the 5 s join.
            assertTrue(sender.isAlive());
            cms.send(new DatagramPacket(new byte[]{6}, 1, packet.getSocketAddress()));
            sender.join(5000);
            assertFalse(sender.isAlive());
        }
    }
}
