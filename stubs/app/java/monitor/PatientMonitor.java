package monitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Stand-in for the bedside monitor (a Bluetooth device, nothing to download). It sits on the far
 * end of the RFCOMM socket the app opens: it plays frames into the stream the app reads from, and
 * records every byte the app writes to it. Under Robolectric those two ends are the socket
 * shadow's input-stream feeder and output-stream sink.
 */
public class PatientMonitor {

    private final OutputStream toApp;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final Thread reader;

    public PatientMonitor(OutputStream toApp, final InputStream fromApp) {
        this.toApp = toApp;
        reader = new Thread(() -> {
            byte[] buf = new byte[512];
            try {
                int n;
                while ((n = fromApp.read(buf)) != -1) {
                    synchronized (written) {
                        written.write(buf, 0, n);
                        written.notifyAll();
                    }
                }
            } catch (IOException e) {
                // the app closed the socket
            }
        }, "patient-monitor");
        reader.setDaemon(true);
        reader.start();
    }

    /** Sends one frame to the app, as the monitor does when it streams. */
    public void play(byte[] frame) throws IOException {
        toApp.write(frame);
        toApp.flush();
    }

    /** Everything the app has written to the monitor so far. */
    public byte[] written() {
        synchronized (written) {
            return written.toByteArray();
        }
    }

    /** Waits up to timeoutMs until the app has written at least count bytes; returns them. */
    public byte[] awaitWritten(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (written) {
            while (written.size() < count && System.currentTimeMillis() < end) {
                written.wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return written.toByteArray();
        }
    }

    /** The frames the app wrote that start with the settings sync bytes 55 AA, each cut to its length byte. */
    public java.util.List<byte[]> settingsFrames() {
        byte[] all = written();
        java.util.List<byte[]> frames = new java.util.ArrayList<>();
        for (int i = 0; i + 3 < all.length; i++) {
            if (all[i] == (byte) 0x55 && all[i + 1] == (byte) 0xAA) {
                int end = Math.min(all.length, i + 4 + (all[i + 2] & 0xFF));
                frames.add(Arrays.copyOfRange(all, i, end));
            }
        }
        return frames;
    }
}
