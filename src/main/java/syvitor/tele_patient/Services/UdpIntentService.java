/*
 * An IntentService that, for each "SEND_UDP" intent, sends the "bluetooth_byte_array" extra as one
 * datagram to AppVars.SELECTED_IP_ADDRESS and AppVars.SELECTED_PORT, then waits up to 5 seconds
 * for one reply. IntentService handles intents one at a time on its worker thread.
 */
package syvitor.tele_patient.Services;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import syvitor.tele_patient.MainCode.AppVars;

public class UdpIntentService extends IntentService {
    private static final String TAG = UdpIntentService.class.getSimpleName();
    private DatagramSocket socket;
    private InetAddress address;

    private byte[] payload;

    public UdpIntentService() {
        super("UdpIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The action is matched without regard to case.
        if (intent != null && intent.getAction().equalsIgnoreCase("SEND_UDP")) {
            payload = intent.getByteArrayExtra("bluetooth_byte_array");
            try {
                socket = new DatagramSocket();
                // receive waits at most 5000 ms; on timeout it throws SocketTimeoutException, an
                // IOException caught below.
                socket.setSoTimeout(5000);
                address = InetAddress.getByName(AppVars.SELECTED_IP_ADDRESS);
                DatagramPacket packet = new DatagramPacket(payload, payload.length, address, Integer.parseInt(AppVars.SELECTED_PORT));
                socket.send(packet);

                String str = new String(packet.getData(), 0, packet.getLength());
                // The reply reuses the request array, so a reply longer than the request is cut to
                // its length.
                DatagramPacket rPacket = new DatagramPacket(payload, payload.length);
                socket.receive(rPacket);
                String rString = new String(rPacket.getData(), 0, rPacket.getLength());
            } catch (IOException | UnsupportedOperationException e) {
            } finally {
                // A new socket with its own local port is made and closed for each intent.
                if (socket != null) {
                    socket.close();
                }
            }
        }
    }
}
