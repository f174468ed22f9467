/*
 * Keeps one RFCOMM socket to a monitor and a background thread that reads it. connect drops any
 * previous socket and opens a new one off the main thread. Each received chunk is copied into the
 * shared AppVars FIFO under BtOperationLock and posted to the WaveInterface on the main thread.
 * When connecting fails or the stream ends, the thread updates the AppVars connection flags and
 * asks the listener through lost to reconnect. The readThread field marks the current reader, so a
 * superseded thread exits without reporting.
 */
package syvitor.tele_patient.Services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

import syvitor.tele_patient.Interfaces.BluetoothClassicalInterface;
import syvitor.tele_patient.Interfaces.BluetoothClassicalServiceListener;
import syvitor.tele_patient.Interfaces.WaveInterface;
import syvitor.tele_patient.MainCode.AppVars;

/**
 * The classic Bluetooth link to the monitor: an RFCOMM (serial port profile) socket. Bytes the
 * monitor sends go into AppVars.BTFifo and to the WaveInterface; frames written with onBCRWriteBT
 * go to the monitor.
 */
public class BluetoothConnectionService extends Service implements BluetoothClassicalInterface {

    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final IBinder binder = new MyBinder();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BluetoothSocket socket;
    /**
     * Volatile because the reader thread compares itself with this field, which connect changes
     * from the calling thread.
     */
    public volatile Thread readThread;
    public WaveInterface waveInterface;
    public BluetoothClassicalServiceListener serviceListener;

    public class MyBinder extends Binder {
        public BluetoothConnectionService getService() {
            return BluetoothConnectionService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Opens the socket to the device and reads from it on a thread of its own until it closes. */
    public void connect(final String address, WaveInterface waveInterface, BluetoothClassicalServiceListener serviceListener) {
        this.waveInterface = waveInterface;
        this.serviceListener = serviceListener;
        // Clearing readThread before disconnect means the previous reader, woken by its closed
        // socket, finds it is no longer current and returns without touching the flags or asking
        // to reconnect.
        readThread = null;
        disconnect();
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An absent adapter or a malformed address returns quietly after the old link is already
        // closed, with no listener callback.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return;
        }
        if (serviceListener != null) {
            serviceListener.setClassicalConnecting();
        }
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice device = adapter.getRemoteDevice(address);
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // Discovery is cancelled before connect because an ongoing scan slows the
                    // RFCOMM connection.
                    adapter.cancelDiscovery();
                    socket.connect();
                } catch (IOException | SecurityException e) {
                    e.printStackTrace();
                    // A failure caused by a newer connect or disconnect closing this socket is
                    // ignored here.
                    if (readThread != Thread.currentThread()) {
                        return;
                    }
                    AppVars.UnableToConnectBluetoothDev = true;
                    lost(device);
                    return;
                }
                AppVars.UnableToConnectBluetoothDev = false;
                AppVars.isThreadConnected = true;
                AppVars.CheckRecobroConnectionOn = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BluetoothConnectionService.this.serviceListener != null) {
                            BluetoothConnectionService.this.serviceListener.resetReconnectCounter();
                        }
                    }
                });
                byte[] buffer = new byte[1024];
                try {
                    InputStream in = socket.getInputStream();
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // The buffer is reused by the next read while the posted runnable runs
                        // later, so each chunk gets its own copy of exactly n bytes.
                        final byte[] data = Arrays.copyOf(buffer, n);
                        toFifo(data);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (BluetoothConnectionService.this.waveInterface != null) {
                                    BluetoothConnectionService.this.waveInterface.sendFifoData(data);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (readThread != Thread.currentThread()) {
                    return;
                }
                // Reached at end of stream or after a read error; both count as a lost link.
                AppVars.isThreadConnected = false;
                AppVars.CheckRecobroConnectionOn = false;
                lost(device);
            }
        }, "bt-monitor-read");
        readThread.start();
    }

    private void lost(final BluetoothDevice device) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // socket is null after disconnect, so a link closed on purpose is not reconnected.
                if (serviceListener != null && socket != null) {
                    serviceListener.reconnectDevice(device);
                }
            }
        });
    }

    private static void toFifo(byte[] data) {
        AppVars.BtOperationLock.lock();
        try {
            for (byte b : data) {
                // Stored unsigned as 0 to 255; byte -1 becomes 255.
                AppVars.BTFifo[AppVars.BTFifoWrite] = b & 0xFF;
                // Masking wraps the write index and is correct only when BT_FIFO_SIZE is a power
                // of two; for a size of 1024, index 1023 wraps to 0.
                AppVars.BTFifoWrite = (AppVars.BTFifoWrite + 1) & (AppVars.BT_FIFO_SIZE - 1);
                // BTFifoDue counts unread bytes and stops at capacity; once the FIFO is full, new
                // bytes overwrite unread ones while the count stays at BT_FIFO_SIZE.
                if (AppVars.BTFifoDue < AppVars.BT_FIFO_SIZE) {
                    AppVars.BTFifoDue++;
                }
            }
        } finally {
            AppVars.BtOperationLock.unlock();
        }
    }

    /** Writes one frame to the monitor. */
    @Override
    public void onBCRWriteBT(byte[] bytes) {
        // Without a socket the frame is dropped silently, and a write error is only logged.
        if (socket == null || bytes == null) {
            return;
        }
        try {
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    public void disconnect() {
        // socket is cleared before close so that the reader thread and lost already see the link
        // as gone.
        BluetoothSocket old = socket;
        socket = null;
        if (old != null) {
            try {
                old.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnect();
    }
}
