package syvitor.tele_patient.Broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import syvitor.tele_patient.MainCode.AppVars;

/**
 * Takes the bytes from the "bluetooth_byte_array" extra and sends them as one UDP datagram to
 * AppVars.SELECTED_IP_ADDRESS on AppVars.SELECTED_PORT.
 */
public class UdpBroadcasts extends BroadcastReceiver {

    public static final String TAG = UdpBroadcasts.class.getSimpleName();
    public BlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<Runnable>(50);
    public Integer requestCount = 0;
    public static byte[] pendingBytes;

    public static DatagramSocket socket;
    public static InetAddress remoteAddress;
    @Override
    public void onReceive(Context context, Intent intent) {
        // UdpThread copies the payload from this static field when it is created, and each
        // broadcast replaces the previous value.
        pendingBytes = intent.getByteArrayExtra("bluetooth_byte_array");

        ExecutorService executor = new ThreadPoolExecutor(20, 50, 5, TimeUnit.MILLISECONDS, taskQueue);
        requestCount++;
        executor.execute(new UdpThread());
        executor.shutdown();
    }

    public static final class UdpThread extends Thread{
        private final byte[] payload = pendingBytes;
        @Override
        public void run() {
            DatagramSocket socket = null;
            try {
                socket = new DatagramSocket();
                socket.setSoTimeout(5000);
                remoteAddress = InetAddress.getByName(AppVars.SELECTED_IP_ADDRESS);
                byte[] bytes = payload;
                // A non-numeric SELECTED_PORT throws NumberFormatException, which the catch below
                // does not cover.
                DatagramPacket packet = new DatagramPacket(bytes, bytes.length, remoteAddress, Integer.parseInt(AppVars.SELECTED_PORT));
                socket.send(packet);
                String s1 = new String(packet.getData(), 0, packet.getLength());
                // The reply is read into the same array, so it is cut to the length of the bytes
                // sent. receive gives up after 5 s, as UdpIntentService's does.
                packet = new DatagramPacket(bytes, bytes.length);
                socket.receive(packet);
                String s2 = new String(packet.getData(), 0, packet.getLength());
            }
            catch (  IOException | UnsupportedOperationException exceptions){
                // send and receive failures are ignored
            }
            finally {
                if (socket != null) {
                    socket.close();
                }
            }
        }
    }

}
