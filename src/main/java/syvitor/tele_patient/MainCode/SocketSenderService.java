/*
 * An Android bound service that carries monitor data to a server, over a WebSocket through
 * TeleSocketClient or, when local upload is on, over a UDP DatagramChannel. onStartCommand creates
 * the timers and handlers and registers a receiver whose broadcast actions open, close or feed the
 * two transports. Most binary sends go through sendBinary, which sends only while
 * AppVars.STREAM_FLAG is 1. Three TimerTasks run on the shared timers: a ping-timeout reconnect
 * check, a 5-second patient and parameter info resend that also counts missed server replies, and
 * a 10 ms trend sender that drains 16 per-slot upload buffers. Static accessors let
 * TeleSocketClient read and change this instance's counters, frame buffer, output buffer and ping
 * time.
 */
package syvitor.tele_patient.MainCode;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;

import androidx.core.content.ContextCompat;

public class SocketSenderService extends Service {

    public static final int LIMIT_DATA_LENGTH = 122;
    /**
     * Byte offsets into limitsFrame. Each two-byte limit puts its high byte (MSB) at an even
     * offset and its low byte (LSB) at the next odd one. One-byte limits use a single offset.
     * Bytes 0 to 5 and 82 onward are not written by sendLimits, so they stay zero.
     */
    public static final int LIMIT_NIBP_SYS_UL_MSB = 14;
    public static final int LIMIT_NIBP_SYS_UL_LSB = 15;
    public static final int LIMIT_NIBP_DIA_UL_MSB = 18;
    public static final int LIMIT_NIBP_DIA_UL_LSB = 19;
    public static final int LIMIT_NIBP_MAP_UL_MSB = 22;
    public static final int LIMIT_NIBP_MAP_UL_LSB = 23;
    public static final int LIMIT_HR_UL_MSB = 8;
    public static final int LIMIT_HR_UL_LSB = 9;
    public static final int LIMIT_HR_LL_MSB = 6;
    public static final int LIMIT_HR_LL_LSB = 7;
    public static final int LIMIT_NIBP_SYS_LL_MSB = 12;
    public static final int LIMIT_NIBP_SYS_LL_LSB = 13;
    public static final int LIMIT_NIBP_DIA_LL_MSB = 16;
    public static final int LIMIT_NIBP_DIA_LL_LSB = 17;
    public static final int LIMIT_NIBP_MAP_LL_MSB = 20;
    public static final int LIMIT_NIBP_MAP_LL_LSB = 21;
    public static final int LIMIT_SPO2_UL = 11;
    public static final int LIMIT_SPO2_LL = 10;
    public static final int LIMIT_IBP1_SYS_UL_LSB = 27;
    public static final int LIMIT_IBP1_SYS_UL_MSB = 26;
    public static final int LIMIT_IBP1_MAP_UL_LSB = 35;
    public static final int LIMIT_IBP1_MAP_UL_MSB = 34;
    public static final int LIMIT_IBP1_MAP_LL_LSB = 33;
    public static final int LIMIT_IBP1_MAP_LL_MSB = 32;
    public static final int LIMIT_IBP1_SYS_LL_MSB = 24;
    public static final int LIMIT_IBP1_SYS_LL_LSB = 25;
    public static final int LIMIT_IBP1_DIA_UL_LSB = 31;
    public static final int LIMIT_IBP1_DIA_UL_MSB = 30;
    public static final int LIMIT_IBP1_DIA_LL_LSB = 29;
    public static final int LIMIT_IBP1_DIA_LL_MSB = 28;
    public static final int LIMIT_IBP2_SYS_LL_LSB = 37;
    public static final int LIMIT_IBP2_SYS_LL_MSB = 36;
    public static final int LIMIT_IBP2_SYS_UL_LSB = 39;
    public static final int LIMIT_IBP2_SYS_UL_MSB = 38;
    public static final int LIMIT_IBP2_DIA_LL_LSB = 41;
    public static final int LIMIT_IBP2_DIA_LL_MSB = 40;
    public static final int LIMIT_IBP2_DIA_UL_LSB = 43;
    public static final int LIMIT_IBP2_DIA_UL_MSB = 42;
    public static final int LIMIT_IBP2_MAP_LL_LSB = 45;
    public static final int LIMIT_IBP2_MAP_LL_MSB = 44;
    public static final int LIMIT_IBP2_MAP_UL_LSB = 47;
    public static final int LIMIT_IBP2_MAP_UL_MSB = 46;
    public static final int LIMIT_IBP3_SYS_LL_LSB = 49;
    public static final int LIMIT_IBP3_SYS_LL_MSB = 48;
    public static final int LIMIT_IBP3_SYS_UL_LSB = 51;
    public static final int LIMIT_IBP3_SYS_UL_MSB = 50;
    public static final int LIMIT_IBP3_DIA_LL_LSB = 53;
    public static final int LIMIT_IBP3_DIA_LL_MSB = 52;
    public static final int LIMIT_IBP3_DIA_UL_LSB = 55;
    public static final int LIMIT_IBP3_DIA_UL_MSB = 54;
    public static final int LIMIT_IBP3_MAP_LL_LSB = 57;
    public static final int LIMIT_IBP3_MAP_LL_MSB = 56;
    public static final int LIMIT_IBP3_MAP_UL_LSB = 59;
    public static final int LIMIT_IBP3_MAP_UL_MSB = 58;
    public static final int LIMIT_RESP_LL = 60;
    public static final int LIMIT_RESP_UL = 61;
    public static final int LIMIT_TEMP1_LL_LSB = 63;
    public static final int LIMIT_TEMP1_LL_MSB = 62;
    public static final int LIMIT_TEMP1_UL_LSB = 65;
    public static final int LIMIT_TEMP1_UL_MSB = 64;
    public static final int LIMIT_TEMP2_LL_LSB = 67;
    public static final int LIMIT_TEMP2_LL_MSB = 66;
    public static final int LIMIT_TEMP2_UL_LSB = 69;
    public static final int LIMIT_TEMP2_UL_MSB = 68;
    public static final int LIMIT_CO2_RESP_LL = 70;
    public static final int LIMIT_CO2_RESP_UL = 71;
    public static final int LIMIT_ETCO2_LL = 72;
    public static final int LIMIT_ETCO2_UL = 73;
    public static final int LIMIT_ICO2_LL = 74;
    public static final int LIMIT_ICO2_UL = 75;
    public static final int LIMIT_ST1_LL = 76;
    public static final int LIMIT_ST1_UL = 77;
    public static final int LIMIT_ST2_LL = 78;
    public static final int LIMIT_ST2_UL = 79;
    public static final int LIMIT_ST3_LL = 80;
    public static final int LIMIT_ST3_UL = 81;
    /**
     * Static, so one UDP channel is shared by every instance. connedtUDPServer sets it.
     * disconnectUdp or a failed open sets it back to null.
     */
    public static DatagramChannel udpChannel;
    /**
     * The destination for UDP writes. sendBTDataToSocket connects the channel to it on the first
     * send after each open.
     */
    public static InetSocketAddress remoteSocketAddress;
    /**
     * The command byte of the last server frame header that stored one. It is static and is read
     * later by the type 9 frame branch.
     */
    public static int lastCommand;
    public final IBinder binder = new MyBinder();
    /**
     * Sixteen buffers of 102000 bytes, about 1.6 MB, allocated for each service instance.
     */
    public final byte[][] rxBuffers = new byte[16][102000];
    /**
     * onStartCommand writes 1 into its only byte, index 0, on every start.
     */
    public final ByteBuffer statusBuffer = ByteBuffer.allocate(1);
    public final boolean pingEnabled = false;
    public final long unusedStartTime = 0;
    /**
     * Milliseconds without a server ping after which CheckTimeoutTask may reconnect a closed
     * socket.
     */
    public final long timeoutMillis = 20000;
    /**
     * Receive scratch area for TeleSocketClient.onMessage. Each binary message is copied in up to
     * these 256 bytes, and the rest of a longer message is not read.
     */
    public final byte[] frameBuffer = new byte[256];
    public final byte[] smallBuffer = new byte[40];
    public final boolean unusedFlag = false;
    /**
     * The 128-byte outgoing alarm-limit frame. It is reused, and each sendLimits call overwrites
     * the same offsets in place.
     */
    public final byte[] limitsFrame = new byte[128];
    public int unusedCounterO = 0;
    public int unusedCounterP = 0;
    public int unusedCounterQ = 0;
    /**
     * The bcr_advice handler replaces this with a new array of the message's exact size, through
     * setOutBuffer; it does not refill the old array.
     */
    public byte[] outBuffer = new byte[256];
    /**
     * seqCount and ackCount are changed only by server commands 1, 2, 6 and 8, as parsed in
     * TeleSocketClient.onMessage.
     */
    public int seqCount = 0;
    public int ackCount = 0;
    /**
     * Cleared to 0 whenever the server answers a ping with a pong.
     */
    public int pendingCommand = 0;
    public Handler listHandler;

    public DatagramSocket udpSocket;
    public InetSocketAddress localSocketAddress;
    public InetAddress localAddress;
    public InetAddress receiverAddress;
    /**
     * Fetched again from SessionManagement.getInstance on start, on each broadcast and on each UDP
     * open, so it always reflects the current singleton.
     */
    public SessionManagement sessionManager;
    public WebSocketClient webSocketClient;
    /**
     * Guards that keep each task from being scheduled twice. onStartCommand clears the first two
     * whenever it makes a new timer; setTrendsScheduled clears the third.
     */
    public boolean timeoutScheduled = false;
    public boolean listScheduled = false;
    public boolean trendsScheduled = false;
    /**
     * Kept so the tasks can be cancelled: onDestroy cancels checkTimeoutTask,
     * setTrendsScheduled(false) cancels trendSendTask, and listSendTask stops only when its timer
     * is cancelled.
     */
    public TimerTask checkTimeoutTask;
    public TimerTask listSendTask;
    public TimerTask trendSendTask;
    /**
     * 0 means no ping has arrived yet. CheckTimeoutTask does nothing until the first ping sets a
     * real time.
     */
    public long lastPingTime = 0;
    public static final List<Integer> validCommands = Arrays.asList(0, 1, 2, 8, 9, 10);

    public SocketSenderService() {
    }

    public static boolean isPing() {
        return false;
    }

    /**
     * CRC-32 over the whole array, returned as an unsigned 32-bit value in a long (0 to
     * 4294967295). An empty array gives 0, and a null array throws NullPointerException at
     * bytes.length.
     */
    public static long getChecksumCRC32(byte[] bytes) {
        Checksum checksum = new CRC32();
        checksum.update(bytes, 0, bytes.length);
        long checksumValue = checksum.getValue();
        return checksumValue;
    }

    /**
     * Tests reachability with a full TCP connect, not ICMP. It returns true only if connect
     * finishes within timeout milliseconds, and a timeout of 0 waits without limit.
     * Try-with-resources closes the socket straight away in every case.
     */
    public static boolean pingHost(String host, int port, int timeout) {
        try (Socket socket = new Socket()) {
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            socket.connect(socketAddress, timeout);
            return true;
        } catch (IOException e) {
            // Either we have a timeout or unreachable host or failed DNS lookup
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Cancelling AppCons.timer also stops the list and timeout tasks scheduled on it. The
        // trend timer is separate, so it is cancelled on its own.
        super.onDestroy();
        if (AppCons.timer != null) {
            AppCons.timer.purge();
            AppCons.timer.cancel();
        }
        if (AppCons.timerTrends != null) {
            AppCons.timerTrends.cancel();
        }
        // Uses close code 8, the same code used by the bcr_disconnect_socket branch and by
        // ListSendTask. Only an open connection is closed.
        if (null != webSocketClient) {
            if (webSocketClient.getConnection().isOpen()) {
                webSocketClient.getConnection().closeConnection(8, " onDestroy ");
            }
        }

        if (checkTimeoutTask != null) {
            checkTimeoutTask.cancel();
        }

        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // for example when no start command ran. The catch lets destruction finish anyway.
        try {
            unregisterReceiver(commandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // sendHandler is null only before this instance's first start, so the static trend timer
        // is recreated once per service instance.
        if (sendHandler == null) AppCons.timerTrends = new Timer();
        // A new service, or AllNav's logout cancelled the timer (and the tasks on it).
        if (sendHandler == null || AppCons.timer == null) {
            // The schedule flags must be cleared along with the new timer. Otherwise checkTimeout
            // and sendListTask would believe their tasks still ran on the cancelled one.
            AppCons.timer = new Timer();
            timeoutScheduled = false;
            listScheduled = false;
        }
        statusBuffer.put(0, (byte) 1);
        // All three handlers are recreated on every start. new Handler() binds to the calling
        // thread's looper, which is the main thread for onStartCommand.
        sendHandler = new Handler();
        reconnectHandler = new Handler();
        listHandler = new Handler();

        appContext = getApplicationContext();
        sessionManager = SessionManagement.getInstance();

        IntentFilter filter = new IntentFilter();
        filter.addAction("reconnect_socket");
        filter.addAction("close_socket");
        filter.addAction("livestopesocket");
        filter.addAction("send_response");
        filter.addAction("bcr_advice");
        filter.addAction("bcr_send_bt_data_to_socket");
        filter.addAction("bcr_send_bt_list_to_socket");

        filter.addAction("bcr_connect_socket");
        filter.addAction("udp_connect_socket");
        filter.addAction("bcr_disconnect_socket");
        filter.addAction("udp_disconnect_socket");
        filter.addAction("packetlloseaware");
        // Registered as not exported, so only broadcasts sent from this app reach commandReceiver.
        ContextCompat.registerReceiver(this, commandReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // With local upload on, the UDP channel is opened at start, without waiting for a
        // udp_connect_socket broadcast.
        if(AppVars.IS_UPLOAD_LOCAL){
            connedtUDPServer();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public Context appContext;
    /**
     * Local binder. A client in the same process calls getService to use this instance directly.
     */
    public class MyBinder extends Binder {
        public SocketSenderService getService() {
            return SocketSenderService.this;
        }
    }

    /**
     * Builds the URI from the socket address, the user id and the fixed suffix "/0/C". It then
     * creates a new TeleSocketClient and starts its connect. If the URI is malformed, the error is
     * logged and the previous client stays in place.
     */
    public void connectWebSocket() {
        // When the server later sends command 2, TeleSocketClient copies this value into
        // SEND_TO_TGT_FLAG.
        AppCons.SEND_TO_TGT_ON = -1;
        URI uri;
        try {
            uri = new URI(AppCons.SOCKET_ADDRESS + AppVars.USER_UID + "/0/C");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        // The old client is replaced without being closed. Callers here reach this only when there
        // is no client or its connection is already closed.
        webSocketClient = new TeleSocketClient(this, uri, new Draft_6455());

        // connect() returns at once and runs the handshake on the client's own thread. onOpen or
        // onClose reports the result later.
        webSocketClient.connect();
    }


    /**
     * Sends text directly, without the STREAM_FLAG check. It throws NullPointerException when no
     * client exists yet, and the library's not-connected exception when the connection is not
     * open.
     */
    public void sendMessage(String msg) {

        webSocketClient.send(msg);
    }

    public Handler sendHandler;
    public Handler reconnectHandler;

    /**
     * Routes a packet to UDP when local upload is on. Otherwise it goes to the WebSocket, but only
     * while SOCKET_CONNECTED is true. Null input is ignored on both paths.
     */
    public void sendBTDataToSocket(byte[] bArray) {
        if (bArray != null) {
            if (AppVars.IS_UPLOAD_LOCAL) {
                // Each packet gets its own new thread, so the blocking-free channel I/O still
                // stays off the caller's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The first call after an open only connects the channel, and its
                            // packet is not written. Later calls write.
                            if (!AppVars.isChannelConnected) {
                                udpChannel.connect(remoteSocketAddress);
                                AppVars.isChannelConnected = udpChannel.isConnected();
                            } else {
                                ByteBuffer bb = ByteBuffer.wrap(bArray);
                                udpChannel.write(bb); //Sending data to Server
                                bb.clear();
                            }

                        } catch (Exception e) {
                            // Any failure, including a null udpChannel after disconnectUdp, marks
                            // the channel disconnected, so the next call tries to connect again.
                            e.printStackTrace();

                            AppVars.isChannelConnected = false;

                        }
                    }

                }).start();
            } else if (AppVars.SOCKET_CONNECTED) {
                sendBinary(bArray);
            }
        }
    }

    /**
     * Called on every server ping. It schedules CheckTimeoutTask once per timer to run every 200
     * ms with no delay, and timeoutScheduled blocks repeats.
     */
    public void checkTimeout() {
        if (!timeoutScheduled) {
            checkTimeoutTask = new CheckTimeoutTask();
            AppCons.timer.schedule(checkTimeoutTask, 0, 200);
            timeoutScheduled = true;
        }


    }

    /**
     * Parses the limit strings in NewMonitorUI.paraCentreLimits into limitsFrame and sends it.
     * Two-byte limits are split big-endian: 300 gives MSB (300 >> 8) & 255 = 1 and LSB (byte) 300
     * = 44. One-byte limits keep only the low 8 bits, so 300 would send 44. A non-numeric string
     * throws NumberFormatException before anything is sent.
     */
    public final void sendLimits() {
        limitsFrame[LIMIT_HR_LL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[1]) >> 8) & 255);
        limitsFrame[LIMIT_HR_LL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[1]);
        limitsFrame[LIMIT_HR_UL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[0]) >> 8) & 255);
        limitsFrame[LIMIT_HR_UL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[0]);
        limitsFrame[LIMIT_SPO2_LL] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[3]);
        limitsFrame[LIMIT_SPO2_UL] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[2]);
        limitsFrame[LIMIT_NIBP_SYS_LL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[13]) >> 8) & 255);
        limitsFrame[LIMIT_NIBP_SYS_LL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[13]);
        limitsFrame[LIMIT_NIBP_SYS_UL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[12]) >> 8) & 255);
        limitsFrame[LIMIT_NIBP_SYS_UL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[12]);
        limitsFrame[LIMIT_NIBP_DIA_LL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[11]) >> 8) & 255);
        limitsFrame[LIMIT_NIBP_DIA_LL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[11]);
        limitsFrame[LIMIT_NIBP_DIA_UL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[10]) >> 8) & 255);
        limitsFrame[LIMIT_NIBP_DIA_UL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[10]);
        limitsFrame[LIMIT_NIBP_MAP_LL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[9]) >> 8) & 255);
        limitsFrame[LIMIT_NIBP_MAP_LL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[9]);
        limitsFrame[LIMIT_NIBP_MAP_UL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[8]) >> 8) & 255);
        limitsFrame[LIMIT_NIBP_MAP_UL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[8]);
        limitsFrame[LIMIT_IBP1_SYS_LL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[19]) >> 8) & 255);
        limitsFrame[LIMIT_IBP1_SYS_LL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[19]);
        limitsFrame[LIMIT_IBP1_SYS_UL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[18]) >> 8) & 255);
        limitsFrame[LIMIT_IBP1_SYS_UL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[18]);
        limitsFrame[LIMIT_IBP1_DIA_LL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[17]) >> 8) & 255);
        limitsFrame[LIMIT_IBP1_DIA_LL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[17]);
        limitsFrame[LIMIT_IBP1_DIA_UL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[16]) >> 8) & 255);
        limitsFrame[LIMIT_IBP1_DIA_UL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[16]);
        limitsFrame[LIMIT_IBP1_MAP_LL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[15]) >> 8) & 255);
        limitsFrame[LIMIT_IBP1_MAP_LL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[15]);
        limitsFrame[LIMIT_IBP1_MAP_UL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[14]) >> 8) & 255);
        limitsFrame[LIMIT_IBP1_MAP_UL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[14]);
        limitsFrame[LIMIT_IBP2_SYS_LL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[25]) >> 8) & 255);
        limitsFrame[LIMIT_IBP2_SYS_LL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[25]);
        limitsFrame[LIMIT_IBP2_SYS_UL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[24]) >> 8) & 255);
        limitsFrame[LIMIT_IBP2_SYS_UL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[24]);
        limitsFrame[LIMIT_IBP2_DIA_LL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[23]) >> 8) & 255);
        limitsFrame[LIMIT_IBP2_DIA_LL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[23]);
        limitsFrame[LIMIT_IBP2_DIA_UL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[22]) >> 8) & 255);
        limitsFrame[LIMIT_IBP2_DIA_UL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[22]);
        limitsFrame[LIMIT_IBP2_MAP_LL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[21]) >> 8) & 255);
        limitsFrame[LIMIT_IBP2_MAP_LL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[21]);
        limitsFrame[LIMIT_IBP2_MAP_UL_MSB] = (byte) ((Integer.parseInt(NewMonitorUI.paraCentreLimits[20]) >> 8) & 255);
        limitsFrame[LIMIT_IBP2_MAP_UL_LSB] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[20]);
        limitsFrame[LIMIT_RESP_LL] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[33]);
        limitsFrame[LIMIT_RESP_UL] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[32]);
        // Temperatures are scaled by 10 and truncated toward zero. For example 37.5 becomes 375,
        // which is sent as MSB 1 and LSB 119.
        int tempUL = (int) (Double.parseDouble(NewMonitorUI.paraCentreLimits[5])  * 10);
        int tempLL = (int) (Double.parseDouble(NewMonitorUI.paraCentreLimits[4]) * 10) ;
        int temp2UL = (int) (Double.parseDouble(NewMonitorUI.paraCentreLimits[7]) * 10);
        int temp2LL = (int) (Double.parseDouble(NewMonitorUI.paraCentreLimits[6])* 10) ;
        limitsFrame[LIMIT_TEMP1_LL_MSB] = (byte) ((tempUL >> 8) & 255);
        limitsFrame[LIMIT_TEMP1_LL_LSB] = (byte) tempUL;
        limitsFrame[LIMIT_TEMP1_UL_MSB] = (byte) ((tempLL >> 8) & 255);
        limitsFrame[LIMIT_TEMP1_UL_LSB] = (byte) tempLL;
        limitsFrame[LIMIT_TEMP2_LL_MSB] = (byte) ((temp2UL >> 8) & 255);
        limitsFrame[LIMIT_TEMP2_LL_LSB] = (byte) temp2UL;
        limitsFrame[LIMIT_TEMP2_UL_MSB] = (byte) ((temp2LL >> 8) & 255);
        limitsFrame[LIMIT_TEMP2_UL_LSB] = (byte) temp2LL;
        limitsFrame[LIMIT_CO2_RESP_LL] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[29]);
      limitsFrame[LIMIT_CO2_RESP_UL] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[28]);
        limitsFrame[LIMIT_ETCO2_LL] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[27]);
        limitsFrame[LIMIT_ETCO2_UL] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[26]);
        limitsFrame[LIMIT_ICO2_LL] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[31]);
        limitsFrame[LIMIT_ICO2_UL] = (byte) Integer.parseInt(NewMonitorUI.paraCentreLimits[30]);
        // ST limits are scaled by 10 into one signed byte. For example -0.2 becomes -2 (0xFE).
        // Results outside -128 to 127 wrap, so 12.8 becomes 128 and is sent as -128.
        limitsFrame[LIMIT_ST1_LL] = (byte) (int) (Double.parseDouble(NewMonitorUI.paraCentreLimits[35]) * 10 );
        limitsFrame[LIMIT_ST1_UL] = (byte) (int) (Double.parseDouble(NewMonitorUI.paraCentreLimits[34]) * 10);
        limitsFrame[LIMIT_ST2_LL] = (byte) (int) (Double.parseDouble(NewMonitorUI.paraCentreLimits[37]) * 10);
       limitsFrame[LIMIT_ST2_UL] = (byte) (int) (Double.parseDouble(NewMonitorUI.paraCentreLimits[36]) * 10);
        limitsFrame[LIMIT_ST3_LL] = (byte) (int) (Double.parseDouble(NewMonitorUI.paraCentreLimits[39]) * 10);
        limitsFrame[LIMIT_ST3_UL] = (byte) (int) (Double.parseDouble(NewMonitorUI.paraCentreLimits[38]) * 10 );

        // Goes through sendBinary, so the frame leaves only while STREAM_FLAG is 1.
        sendBinary(limitsFrame);

    }

    /**
     * On the first call per timer it sends PT_INFO and PARA_INFO at once. ListSendTask then
     * repeats them every 5 s, starting after 1 s. Later calls do nothing until a new timer clears
     * listScheduled.
     */
    public void sendListTask() {
        if (!listScheduled) {
            sendBinary(AppVars.PT_INFO);
            sendBinary(AppVars.PARA_INFO);
            listSendTask = new ListSendTask();
            AppCons.timer.schedule(listSendTask, 1000, 5000);
            listScheduled = true;
        }
    }

    /**
     * Sends only while STREAM_FLAG is 1. With no client, this packet is dropped and a connection
     * is started if CAN_RECONNECT is set. A send on a connection that is not open throws; the
     * exception is logged and the packet is lost.
     */
    public void sendBinary(byte[] arr) {
        if (AppVars.STREAM_FLAG == 1) {
            try {
                if (null != webSocketClient) {
                    webSocketClient.send(arr);
                } else {
                    if (AppVars.CAN_RECONNECT) {
                        connectWebSocket();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the next 245-byte chunk of slot j and advances that slot's chunk pointer.
     * TrendTxInd[j] holds the bytes left and drops by 245 per call. The header is 0x33 0xCC, type
     * 5, then 0x12 when more chunks follow or 0x13 for the last one. For example, with 490 bytes
     * left, the first call marks 0x12 and leaves 245, and the second marks 0x13 and leaves 0.
     */
    public void sendTrendPacket(int j) {
        // 254 bytes: 7 header bytes plus 245 data bytes fill indexes 0 to 251, and the last two
        // bytes stay zero.
        byte[] txBuffer = new byte[244 + 10];
        if (TrendTxInd[j] > 0) {
            TrendTxInd[j] -= 245;
            txBuffer[0] = (byte) 0x33;
            txBuffer[1] = (byte) 0xCC;
            txBuffer[2] = (byte) 5;
            txBuffer[3] = 0x12;
            if (TrendTxInd[j] <= 0)
                txBuffer[3] = 0x13;
            // (byte) keeps the low 8 bits, so bytes 4 and 5 hold bits 15 to 8 and 7 to 0 of the
            // slot's random number.
            txBuffer[4] = (byte) (TrendTxRand[j] >> 8);
            txBuffer[5] = (byte) (TrendTxRand[j] & 255);
            txBuffer[6] = (byte) 245;
            for (int i = 0; i < 245; i++) {
                // Chunk n starts at offset n * 245 in the slot's upload buffer. The buffer must
                // hold at least (TrendTxPtr[j] + 1) * 245 bytes, or this throws
                // ArrayIndexOutOfBoundsException.
                txBuffer[i + 7] = AppVars.TrendUploadBuffer[j][(int) (TrendTxPtr[j] * 245) + i];
            }
            TrendTxPtr[j]++;
        }
        sendBinary(txBuffer);
    }

    /**
     * Runs TrendSendTask on the trend timer every 10 ms after a 1 s delay. A new task object is
     * made each time, because a cancelled TimerTask cannot be scheduled again.
     */
    public void sendTrendsTask() {
        if (!trendsScheduled) {
            trendSendTask = new TrendSendTask();
            AppCons.timerTrends.schedule(trendSendTask, 1000, 10);
            trendsScheduled = true;
        }
    }

    /**
     * Walks every interface and every address, and keeps the last site-local address found, so
     * with several the result depends on enumeration order. With no site-local address it returns
     * an empty string.
     */
    public final String getLocalIpAddress() {
        String ad = "";
        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();

                for (Enumeration<InetAddress> addgress = networkinterface.getInetAddresses(); addgress.hasMoreElements(); ) {

                    InetAddress adressinteErfase = addgress.nextElement();

                    // Site-local covers the private IPv4 ranges 10/8, 172.16/12 and 192.168/16, so
                    // public and loopback addresses are skipped.
                    if (adressinteErfase.isSiteLocalAddress()) {

                        ad = adressinteErfase.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {

            e.printStackTrace();

            // On failure, callers receive this error text where an address would be.
            ad = ad + "Something Wrong! " + e.toString() + "\n";
        }

        return ad;
    }
    /**
     * Replaces any existing UDP channel with a new non-blocking one, bound to this device's
     * site-local address on the same port number as the receiver. It does not connect here;
     * sendBTDataToSocket does that on the first send. Any failure, such as a bad port string, an
     * unresolvable host or a bind error, is logged and leaves udpChannel null.
     */
    public void connedtUDPServer() {
        try {
            if (udpChannel != null) udpChannel.close();
            // Cleared before reopening, so the next send connects the new channel before it
            // writes.
            AppVars.isChannelConnected = false;
            udpChannel= DatagramChannel.open();//Open an empty channel  ...
            udpChannel.configureBlocking(false);

            localAddress = InetAddress.getByName(getLocalIpAddress()); // read local Ip...
            sessionManager = SessionManagement.getInstance();
            String port=sessionManager.getPort();
            receiverAddress=InetAddress.getByName(sessionManager.getReceiverIp());

            remoteSocketAddress = new InetSocketAddress(receiverAddress, Integer.parseInt(port)); //receiver address and port ....
            // Local and remote use the same port number, so bind fails if that port is already
            // taken on this device.
            localSocketAddress = new InetSocketAddress(localAddress, Integer.parseInt(port)); //local address contain local port ....


            udpSocket = udpChannel.socket();// socket backing the channel ...
            udpSocket.setTrafficClass(24);// set traffic class for outgoing data ....
            udpSocket.bind(localSocketAddress); //bind local address to socket ...

        } catch (Exception e) {
            e.printStackTrace();
            if (udpChannel != null) {
                try {
                    udpChannel.close();
                } catch (IOException ignored) {
                }
                udpChannel = null;
            }
        }
    }

    /**
     * Dispatches on the broadcast action, compared case-insensitively; actions with no matching
     * branch do nothing. onReceive runs on the main thread.
     */
    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            sessionManager= SessionManagement.getInstance();

            if (intent.getAction().equalsIgnoreCase("reconnect_socket")) {
                // Acts only when the current connection is already closed. It then calls
                // closeConnection with code 9 and reconnects only while the live button is
                // pressed.
                if (null != getSocketClient(SocketSenderService.this) && getSocketClient(SocketSenderService.this).getConnection().isClosed()) {
                    getSocketClient(SocketSenderService.this).getConnection().closeConnection(9, " onDestroy ");
                    if (AppVars.isLiveButtonPressed)
                        try {
                            connectWebSocket();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            } else if (intent.getAction().equalsIgnoreCase("livestopesocket")) {
               // Starts the periodic patient and parameter info resend, which happens only once
               // per timer.
               sendListTask();
            } else if (intent.getAction().equalsIgnoreCase("udp_connect_socket")) {
                connedtUDPServer();
            // Marks the local CMS active only if the channel opened; a failed open leaves
            // udpChannel null.
            if (udpChannel != null) sessionManager.setIsLocalCmsActive(true);
            } else if (intent.getAction().equalsIgnoreCase("bcr_disconnect_socket")) {
                // Closes with code 8, but only when IsBcrSocketConnectedOrNot is false and the
                // connection is open.
                if (!AppVars.IsBcrSocketConnectedOrNot&&null != getSocketClient(SocketSenderService.this) && getSocketClient(SocketSenderService.this).getConnection().isOpen()) {
                    getSocketClient(SocketSenderService.this).getConnection().closeConnection(8, " onDestroy ");
                }
            } else if (intent.getAction().equalsIgnoreCase("udp_disconnect_socket")) {

                disconnectUdp();


            } else if (intent.getAction().equalsIgnoreCase("bcr_advice")) {
                String advice = intent.getStringExtra("advice_msg");
                String msgSentTime = intent.getStringExtra("adv_msg_sent_time");
                String msgName = intent.getStringExtra("adv_msg_sender_name");
                String msgID = intent.getStringExtra("adv_msg_id");
                // The fields are joined with "&-&" in the order id, sender, time, advice. A
                // missing extra appears as the text "null".
                String sendMsg = msgID + "&-&" + msgName + "&-&" + msgSentTime + "&-&" + advice;
                byte monitorNum = intent.getByteExtra("monitor_num", (byte) 1);
                // The length comes from the trimmed text in the platform default charset and is
                // capped at 255, so it fits in the single length byte.
                int dataLenght = Math.min(sendMsg.trim().getBytes().length, 255);
                byte[] dataArray = sendMsg.getBytes();
                // Six header bytes plus the data. For example, a 20-byte message gives a 26-byte
                // frame.
                byte[] msgByteArray = new byte[7 - 1 + dataLenght];
                // outBuffer now refers to this new array, so its size follows the message.
                setOutBuffer(SocketSenderService.this, msgByteArray);
                getOutBuffer(SocketSenderService.this)[0] = (byte) 0x33;   // Sync HDR
                getOutBuffer(SocketSenderService.this)[1] = (byte) 0xCC;
                // Bytes 2 and 3 are both 3, frame type 3 and command 3. TeleSocketClient reads the
                // same pair in an incoming frame as an advice message.
                getOutBuffer(SocketSenderService.this)[2] = (byte) 0x03;

                getOutBuffer(SocketSenderService.this)[3] = (byte) 0x03;
                getOutBuffer(SocketSenderService.this)[4] = monitorNum;
                // A length of 255 is stored as the signed byte -1; a reader gets 255 back with &
                // 0xFF.
                getOutBuffer(SocketSenderService.this)[5] = (byte) dataLenght;


                for (int i = 6; i < msgByteArray.length; i++) {
                    getOutBuffer(SocketSenderService.this)[i] = dataArray[i - 6];
                }

                sendBinary(getOutBuffer(SocketSenderService.this));
                // Looper.myLooper() here is the main looper, because onReceive runs on the main
                // thread.
                Handler handlers=new Handler(Looper.myLooper());
                handlers.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"Advice sent successfully.",Toast.LENGTH_SHORT).show();

                    }
                });

            } else if (intent.getAction().equalsIgnoreCase("bcr_send_bt_list_to_socket")) {

            }else if (intent.getAction().equalsIgnoreCase("bcr_send_bt_data_to_socket")) {

                // The extra holds raw bytes to forward. They are sent only while the WebSocket is
                // marked connected.
                byte[] msgSentTime = intent.getByteArrayExtra("bt_write_array");
                    if (msgSentTime != null && AppVars.SOCKET_CONNECTED) {
                        sendBinary(msgSentTime);


                    }
            }
        }
    };

    /**
     * Disconnects and closes the channel, then turns local upload off even if closing throws.
     * sendBTDataToSocket then falls back to the WebSocket path.
     */
    public void disconnectUdp() {
        try {
            if (null != udpChannel) {
                udpChannel.disconnect();
                if (null != udpChannel) udpChannel.close();// close the channel....
                // Set to null so the next connedtUDPServer starts fresh, and UDP sends made before
                // then end in their catch.
                udpChannel = null;
            }
            AppVars.IS_UPLOAD_LOCAL = false;
            AppVars.isChannelConnected = false;

        }
        catch (IOException e) {
            AppVars.IS_UPLOAD_LOCAL = false;
            AppVars.isChannelConnected = false;
            e.printStackTrace();
        }
    }

    /**
     * Trend upload state for 16 slots: TrendTxInd is the bytes left to send, TrendTxPtr the next
     * 245-byte chunk index, and TrendTxRand the 16-bit number placed in each packet header.
     */
    public static long TrendTxInd[] = new long[16];
    public static long TrendTxPtr[] = new long[16];
    public static long TrendTxRand[] = new long[16];
    public static int TrendTxWr = 0;
    public static int TrendTxRd = 0;
    public static int TrendTxDue = 0;

    /**
     * Shows the title and message as a long toast on the main looper, then broadcasts
     * udp_disconnect_socket, which commandReceiver handles with disconnectUdp.
     */
    public void LocalCMSError(String title, String msg) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getAppContext(SocketSenderService.this), title + " " + msg, Toast.LENGTH_LONG).show();

            }


        });
        Intent intent = new Intent();
        intent.setAction("udp_disconnect_socket");
        sendBroadcast(intent);
    }


    /**
     * Every 10 ms, while TrendTxDue is positive, it sends one chunk from slot TrendTxRd. Once that
     * slot is empty, it moves to the next slot and counts one fewer slot due. For example, with
     * TrendTxDue 2 and slot 3 holding 490 bytes, two ticks send, and the third moves to slot 4 and
     * leaves TrendTxDue at 1. At full pace that is 245 bytes per 10 ms.
     */
    private class TrendSendTask extends TimerTask {
        public void run() {
            if (TrendTxDue > 0) {
                if (TrendTxInd[TrendTxRd] > 0) // Send data
                {
                    sendTrendPacket(TrendTxRd);
                } else {
                    // & 15 wraps the slot index from 15 back to 0.
                    TrendTxRd++;
                    TrendTxRd &= 15;
                    TrendTxDue--;
                }
            }
        }
    }

    /**
     * Every 5 s while the live button is pressed, it resends patient and parameter info if isLive
     * is still true, and counts missed replies in counterping. TeleSocketClient moves counterping
     * back toward 0 on each reply that starts with byte 6. With no replies from 0, the fourth tick
     * pushes it past 3, and every later tick is another timeout. The fifteenth timeout, about 90 s
     * after the last reply, closes the connection with code 8.
     */
    private class ListSendTask extends TimerTask {

        public void run() {
            if (AppVars.isLiveButtonPressed) {
                if (AppVars.isLive) {
                    sendBinary(AppVars.PT_INFO);
                    sendBinary(AppVars.PARA_INFO);
                    // Cycles through 0 to 127 and wraps back to 0.
                    AppVars.InitAppUIResume = (AppVars.InitAppUIResume + 1) & 127;
                }

                if (AppVars.counterping < 4) {
                    AppVars.counterping++;
                    if (AppVars.counterping > 3) {
                        AppVars.isLive = false;
                        AppVars.SocketSenderTimeOut = (AppVars.SocketSenderTimeOut + 1);
                        if (AppVars.SocketSenderTimeOut >= 15) {
                            AppVars.SocketSenderTimeOut = 0;
                            // Only the current client is closed, and only when it is open. The
                            // reconnect loop started in onClose then takes over.
                            if (null != getSocketClient(SocketSenderService.this) && getSocketClient(SocketSenderService.this).getConnection().isOpen()) {
                                getSocketClient(SocketSenderService.this).getConnection().closeConnection(8, " onDestroy ");
                            }
                        }
                        AppVars.EnReconnectFlag = 1;
                        // Holding counterping at 3 makes each following silent tick count as
                        // another timeout.
                        AppVars.counterping = 3;
                    }
                }
            } else {
                // With live off, all live-tracking state is reset. counterping is set to 3, the
                // timed-out level, until a reply resets it.
                AppVars.EnReconnectFlag = 0;
                AppVars.counterping = 3;
                AppVars.SocketSenderTimeOut = 0;
                AppVars.isLive = false;
                AppVars.IsSocketContinueConnect = false;
                AppVars.nowIsLiveAgain = false;
            }
        }
    }

    /**
     * Every 200 ms, once a ping has been seen, it reconnects when more than timeoutMillis has
     * passed since the last ping, the current connection is closed and reconnecting is allowed.
     */
    private class CheckTimeoutTask extends TimerTask {
        public void run() {
            long now, diff;
            if (lastPingTime != 0) {
                now = System.currentTimeMillis();
                diff = now - lastPingTime;
                if (diff > timeoutMillis && getSocketClient(SocketSenderService.this).getConnection().isClosed() && AppVars.CAN_RECONNECT) {

                    try {
                        connectWebSocket();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * The static accessors below take the service as a parameter so TeleSocketClient can reach its
     * state. The increment and decrement ones return the value from before the change.
     */
    public static int getLastCommand() {
        return lastCommand;
    }

    public static long getLastPingTime(SocketSenderService service) {
        return service.lastPingTime;
    }
    /**
     * Returns b unchanged, so callers can use the new flag value.
     */
    public static boolean setTrendsScheduled(SocketSenderService socketSenderService, boolean b) {
        socketSenderService.trendsScheduled=b;
        // Command 17 (b false) stops the trend task that command 16 started.
        if (!b && socketSenderService.trendSendTask != null) socketSenderService.trendSendTask.cancel();
    return b;}

    /**
     * Static wrapper that lets TeleSocketClient trigger sendLimits.
     */
    public static void sendLimits(SocketSenderService service) {  service.sendLimits();}

    public static Context getAppContext(SocketSenderService socketSenderService) {
    return socketSenderService.appContext;}

    /**
     * Post-decrement: with ackCount 3 it returns 3 and leaves 2.
     */
    public static int decrementAckCount(SocketSenderService service) {
    return service.ackCount--;
    }

    public static int incrementAckCount(SocketSenderService service) {
    return service.ackCount++;
    }

    public static int setSeqCount(SocketSenderService service, int seqCount) {
        service.seqCount=seqCount;
        return seqCount;
    }

    public static int incrementSeqCount(SocketSenderService service) {
        return service.seqCount++;
    }

    public static int getAckCount(SocketSenderService service) {
        return service.ackCount;
    }

    public static int getSeqCount(SocketSenderService service) {
        return service.seqCount;
    }

    public static int setLastCommand(int lastCommand1) {
        return lastCommand=lastCommand1;
    }

    public static byte[] getFrameBuffer(SocketSenderService service) {
        return service.frameBuffer;
    }

    /**
     * Returns null before the first connectWebSocket. Some callers here check for null first.
     */
    public static WebSocketClient getSocketClient(SocketSenderService service) {return service.webSocketClient;}

    public static int setPendingCommand(SocketSenderService service, int pendingCommand) {
        service.pendingCommand=pendingCommand;
        return pendingCommand;
    }

    public static byte[] getOutBuffer(SocketSenderService service) {
    return service.outBuffer;}

    /**
     * Replaces the array reference. Code that still holds the old array keeps using it.
     */
    public static byte[] setOutBuffer(SocketSenderService service, byte[] arr) {
        service.outBuffer=arr;
        return arr;
    }

    public static long setLastPingTime(SocketSenderService service, long time) {
        service.lastPingTime=time;
        return time;
    }
}
