/*
 * An Android bound service that trades 8-byte command frames with a remote peer over a connected
 * UDP DatagramChannel and hands out what comes back. onStartCommand must run first: it fills the
 * command header, reads addresses and ports from shared preferences, opens the channel and binds
 * it locally. fetchList (its own loop thread) or listenChannel (a 15 ms timer) then connects and
 * calls getList. getList reads one datagram, finds the 0x55 0xAA header, and either parses a
 * semicolon list into AppVars.MONITOR_LIST or copies raw bytes into the shared AppVars ring buffer
 * under AppVars.operationLock. Results leave as broadcasts and through UdpCallBack, which must be
 * set before data arrives.
 */
package syvitor.tele_patient.Services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import syvitor.tele_patient.Interfaces.UdpCallBack;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.ModelPatterns.ModelMonitor;
import syvitor.tele_patient.Utilities.CheckNetwork;

public class UDPListenerService extends Service {

    //region UDP Listener Service Fields
    private static final String TAG = UDPListenerService.class.getSimpleName();
    /**
     * Returned from onBind; bound clients call getService on it to reach this instance directly.
     */
    private final IBinder binder = new MyBinder();
    private int pendingCount = 0;
    /**
     * Static, so every instance shares it. It starts at 1 and changes only when getList finds a
     * header, so a datagram with no header is handled like the last typed one.
     */
    private static byte commandType = 1;

    public UdpCallBack callBack;

    private byte[] payload;
    private ByteBuffer readBuffer;
    /**
     * Bytes 0-1 hold the 0x55 0xAA header, byte 6 the command type and byte 7 its argument.
     * Writers clear() it first so position is 0 and limit 8; the absolute puts leave position
     * alone, so all 8 bytes go out on each write.
     */
    private final ByteBuffer commandBuffer = ByteBuffer.allocate(8);
    private DatagramSocket socket;
    private SharedPreferences preferences;

    /**
     * Defaults used when the matching preference text is empty.
     */
    private Integer remotePort = 60001, localPort = 60001;


    private boolean connected = false, running = true;

    private int lastByte = 0, readCount = 0, writeCount = 0;

    private String localIp = "", localPortText = "",
            remoteIp = "", remotePortText = "";
    /**
     * Also sizes readBuffer in onStartCommand, so one read keeps at most 1200 bytes.
     */
    private int[] receivedBytes = new int[1200];
    public DatagramChannel channel;
    public InetSocketAddress remoteAddress;
    private final Intent intentFromHandler = new Intent();
    private boolean frameStarted = false;

    //-------------Service fields
    private final Timer timer = new Timer();
    private TimerTask channelTask;
    boolean initialized = false;

    private Thread listenThread;


    /**
     * Broadcasts the CheckNetwork status under the "network_intent" action and extra each time it
     * runs.
     */
    public TimerTask networkCheckTask = new TimerTask() {
        @Override
        public void run() {
            int status = CheckNetwork.isInternetAvailable(getApplicationContext());
            Intent filterResponse = new Intent();
            filterResponse.putExtra("network_intent", status);
            filterResponse.setAction("network_intent");
            sendBroadcast(filterResponse);
        }
    };

    //endregion

    public void fetchList() {

        running = true;
        // Until connected, each pass connects and sends the current command; after that each pass
        // calls getList, whose read blocks. getList clears running once it copies any byte, so the
        // loop ends after the first non-empty datagram.
        listenThread = new Thread() {
            public void run() {
                try {
                    while (running) {
                        if (!channel.isConnected()) {
                            socket = channel.socket();
                            channel.connect(remoteAddress);
                            connected = channel.isConnected();
                            channel.write(commandBuffer);
                        } else {

                            if (connected) {

                                getList();

                            }
                        }

                    }
                } catch (IOException e) {
                }
            }
        };
        listenThread.start();
    }


    /**
     * Handles one datagram: it reads into readBuffer, copies it into receivedBytes as unsigned
     * ints, picks a command type from the first header, then acts on that type.
     */
    public void getList() {
        ((Buffer) readBuffer).clear();
        try {
            channel.read(readBuffer);
            ((Buffer) readBuffer).flip();
            // A fresh array per read means bytes left from a longer earlier datagram read as zero.
            receivedBytes = new int[1200];
        } catch (IOException e) {

            stopListen(1);
        }
        int byteIdx = 0;
        // Stops one short of the array end, so at most 1199 bytes are kept.
        while (readBuffer.hasRemaining() && byteIdx < receivedBytes.length - 1) {

            // Masking turns the signed byte into 0..255 so the 0xAA comparison below can match.
            lastByte = readBuffer.get() & 0xFF;
            receivedBytes[byteIdx] = lastByte;
            byteIdx++;
            running = false;


        }

        int len = 0;

        // stop at the first 0x55 0xAA header; byte 6 of the header holds the frame type
        for (int i = 0; i < byteIdx && i + 6 < receivedBytes.length; i++) {
            if (receivedBytes[i] == 0x55 && receivedBytes[i + 1] == 0xAA) {
                if (receivedBytes[i + 6] == 0x02) {
                    // Little-endian length from bytes 2-3, e.g. 0x10, 0x01 gives 16 + 256 = 272.
                    // The cap of 1193 keeps index len + 6 within the 1200-entry array.
                    len = receivedBytes[i + 2] + receivedBytes[i + 3] * 256;
                    len = Math.min(len, receivedBytes.length - 7);

                    commandType = 2;
                    i = byteIdx;
                } else {
                    commandType = 3;
                    len = 0;
                    i = byteIdx;
                }

            }
        }


        // Type 3 streams bytes into a 2048-entry ring: the 0x7FF mask wraps the write index, e.g.
        // 2047 + 1 becomes 0.
        if (commandType == 3) {
            AppVars.operationLock.lock();
            try {
                /// read from  raw socket
                for (int i = 0; i < byteIdx; i++) {
                    lastByte = receivedBytes[i] & 0xFF;
                    AppVars.Fifo[AppVars.FifoWrite++] = lastByte;
                    AppVars.FifoWrite &= 0x7FF;
                    AppVars.FifoDue++;
                }
                // Once the due count reaches 2048, e.g. 2040 plus 10 new bytes, the ring is
                // emptied by moving the write index back to the read index.
                if (AppVars.FifoDue >= 2048) {
                    AppVars.FifoWrite = AppVars.FifoRead;
                    AppVars.FifoDue = 0;
                }
            } finally {
                AppVars.operationLock.unlock();
            }
        } else if (commandType == 2) {
            if (len > 0) {

                callBack.UDPConnectionStatus(true);

                payload = new byte[len];

                // The copy always starts at byte 7, so it expects the header at the start of the
                // datagram. frameStarted is only ever set true here, so once set it stays set for
                // later frames.
                for (int i = 7; i < len + 7; i++) {
                    if (receivedBytes[i - 7] == 0x55 && receivedBytes[i - 7 + 1] == 0xAA && receivedBytes[i - 7 + 6] == 0x02) {
                        frameStarted = true;
                    }
                    if (frameStarted) {
                        payload[i - 7] = (byte) receivedBytes[i];
                    }
                }
//-region Extract data from string


                String message = new String(payload);
                // String.split drops trailing empty strings; fields come in fours (monitor number,
                // patient id, name, hospital name) and an incomplete last group is skipped, e.g.
                // "1;A;B;C;2;D" yields one monitor.
                String[] substrings = message.split(";");
                // Each list frame replaces the shared list instead of appending to it.
                AppVars.MONITOR_LIST = new ArrayList<>();
                String monitorNo = "", ptId = "", name = "", hspName = "";
                for (int i = 0; i + 3 < substrings.length; i=i+4) {
                    monitorNo = substrings[i + 0];
                    ptId = substrings[i + 1];
                    name = substrings[i + 2];
                    hspName = substrings[i + 3];

                    ModelMonitor monitor = new ModelMonitor();
                    monitor.setMonitorNo(monitorNo);
                    monitor.setPtId(ptId);
                    monitor.setName(name);
                    monitor.setHspName(hspName);
                    AppVars.MONITOR_LIST.add(monitor);


                }
                                AppVars.Is_Success = true;
                Intent intent = new Intent();
                intent.putExtra("command_type", 2);
                intent.setAction("command_receiver");
                sendBroadcast(intent);

                
            }
        } else if (commandType == 1) {
            // No header seen yet: it reports type 1 and re-sends the command with byte 6 set to 2,
            // keeping byte 7 from the last command.
            Intent intent = new Intent();
            intent.putExtra("command_type", 1);
            intent.setAction("command_receiver");
            sendBroadcast(intent);

            ((Buffer) commandBuffer).clear();
            commandBuffer.put(6, (byte) 2);

            try {

                if (channel.isConnected()) {
                    int written = channel.write(commandBuffer);

                }
            } catch (IOException e) {

            }


        }
    }

    /**
     * Needs onStartCommand to have opened the channel first.
     */
    public boolean isChannelConnected() {
        return channel.isConnected();
    }



    /**
     * Runs on the Timer's single thread: each run either connects and sends a type-2 request, or
     * calls getList, whose blocking read delays the next run.
     */
    public void listenChannel() {


        channelTask = new TimerTask() {
            @Override
            public void run() {
                if (!channel.isConnected()) {
                    socket = channel.socket();

                    try {
                        channel.connect(remoteAddress);
                    } catch (IOException e) {
                    }
                    connected = channel.isConnected();


                    try {
                        if (connected)

                        {
                            ((Buffer) commandBuffer).clear();
                            commandBuffer.put(6, (byte) 2);
                            int writeCount = channel.write(commandBuffer);
                        }
                    } catch (IOException e) {
                    }

                } else {
                    if (channel.isConnected()) {
                        getList();

                    }
                }

            }
        };

        // Fixed-delay schedule: first run after 1 ms, then 15 ms after each run ends.
        timer.schedule(channelTask, 1, 15);

    }



    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // Mode 1 makes stopListen send a type-1 command before closing the socket.
        stopListen(1);
        stopSelf();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initialized = false;

        // Header 0x55 0xAA, bytes 2-5 zero, type 2 in byte 6 and 1 in byte 7.
        commandBuffer.put(0, (byte) 0x55);
        commandBuffer.put(1, (byte) 0xAA);
        commandBuffer.put(2, (byte) 0x0);
        commandBuffer.put(3, (byte) 0x0);
        commandBuffer.put(4, (byte) 0x0);
        commandBuffer.put(5, (byte) 0x0);
        commandBuffer.put(6, (byte) 2);
        commandBuffer.put(7, (byte) 1);

        preferences = getSharedPreferences("clarity_preferences", MODE_PRIVATE);
        localIp = preferences.getString("local_ip_wifi", "");
        localPortText = preferences.getString("local_port_wifi", "");
        remoteIp = preferences.getString("remote_ip_wifi", "");
        remotePortText = preferences.getString("remote_port_wifi", "");


        if (!TextUtils.isEmpty(remotePortText.trim())) {
            // Text that is not an integer throws NumberFormatException, which the IOException
            // handler below does not catch.
            remotePort = Integer.valueOf(remotePortText);
        }
        if (!TextUtils.isEmpty(localPortText.trim())) {
            localPort = Integer.valueOf(localPortText);
        }
        try {
            readBuffer = ByteBuffer.allocate(receivedBytes.length);
            channel = DatagramChannel.open();
            remoteAddress = new InetSocketAddress(remoteIp, remotePort);
            // Binds to the configured local address and port so the peer's replies reach a fixed
            // port.
            channel.socket().bind(new InetSocketAddress(localIp, localPort));
        } catch (IOException e) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops the service once a client unbinds.
        stopSelf();
        return super.onUnbind(intent);
    }

    public void setCallBack(UdpCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Sets byte 6 to the type and byte 7 to the argument, then sends the frame on a new thread so
     * the caller never blocks on the write.
     */
    public void setCommand(final byte commType, final byte commLen) {
        ((Buffer) commandBuffer).clear();
        commandBuffer.put(6, commType);
        commandBuffer.put(7, commLen);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    channel.write(commandBuffer);
                } catch (IOException e) {

                }
            }
        });
        thread.start();

    }

    /**
     * Runs on its own thread. socket is set only where a connect is attempted, so before that
     * nothing is sent or closed, but the callback still gets false and the timer task is
     * cancelled.
     */
    public void stopListen(final int mode) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                if (socket != null) {
                    try {
                        if (mode == 1) {
                            ((Buffer) commandBuffer).clear();
                            commandBuffer.put(6, (byte) 1);
                            if (channel.isConnected()) {
                                channel.write(commandBuffer);

                            }
                        }
                    } catch (IOException e) {
                    }
                }
                if (socket != null) {
                    socket.close();
                }

                callBack.UDPConnectionStatus(false);
                if (channelTask != null) {
                    channelTask.cancel();
                }
            }
        });
        thread.start();
    }

    public class MyBinder extends Binder {
        public UDPListenerService getService() {
            return UDPListenerService.this;
        }
    }
}
