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

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;

/**
 * The viewer's live link (bound and started by TriageActivity and SocketScreen): one WebSocket to
 * AppCons.SOCKET_ADDRESS + uid + "/1/V". It joins and leaves targets for its clients and turns the
 * device frames the server relays to it into the arrays and broadcasts the screens read.
 * <p>
 * Viewer -> server: sendRecobroCmd sends {@code 33 CC 0A <cmd> <monitor> <slot> <cidLen> <cid>};
 * sendBinary sends a frame as it is. Server -> viewer: {@code 06 ..} keep-alive, {@code 33 CC 0C
 * <cmd> <slot> <state>} a target's state (0 not joined, 1 joined and online, 2 joined and offline),
 * {@code 33 CC 0B <slot> <monitor> <device frame>} a frame of a joined device. The device frames are
 * SocketSenderService's: PT_INFO {@code 33 CC 01 .. } (patient text at 6-85, into
 * SocketScreen.textValArr[monitor]), PARA_INFO {@code 33 CC 02 ..} (values at 6-68, into
 * AppCons.paraValArrSockt[monitor]) and the 128-byte limits frame (into TriageActivity.limitsArr[slot]).
 * Devices share a row when they share a monitor number, so the frames are read one at a time: the
 * next is read only after every screen has read the row of the one before.
 */
public class SocketListenerService extends Service {

    public static final byte CMS1_C2C_JOIN_CMD = 0x20;
    public static final byte CMS1_C2C_CLOSE_CMD = 0x21;
    public static final byte CMD_LIMITS = 10;
    public static final int TO_DEVICE = 0x0A, RELAY = 0x0B, STATE = 0x0C;
    public static final int PT_INFO_CLASS = 0x01, PARA_INFO_CLASS = 0x02;
    public static final int LIMITS_FRAME_SIZE = 128;
    public static final int RECONNECT_DELAY = 5000;

    /**
     * Monitor number of the target last opened in NewMonitorUI; the stop frame carries it.
     */
    public static byte mnByte;

    public final IBinder binder = new MyBinder();
    public Handler handler = new Handler(Looper.getMainLooper());
    public WebSocketClient socketClient;
    public boolean stopped = false;
    /**
     * Joined targets by slot: {cid, monitor}, for the limits request once the target is online.
     */
    public final Map<Integer, String[]> joinedTargets = new HashMap<>();
    /**
     * Frames from the server not read yet, and whether the screens are still receiving the last one.
     */
    public final ArrayDeque<byte[]> frames = new ArrayDeque<>();
    public boolean handing = false;

    /**
     * Every RECONNECT_DELAY ms: opens the socket again when it has closed.
     */
    public Runnable runnableTimer = new Runnable() {
        @Override
        public void run() {
            if (!stopped && (socketClient == null || socketClient.isClosed())) connectSocket();
            handler.postDelayed(this, RECONNECT_DELAY);
        }
    };

    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("stop-viewer-socket".equals(intent.getAction())) {
                stopSelf();
                closeSocket();
            } else if ("bcr_send_trend_data".equals(intent.getAction())) {
                sendBinary(intent.getByteArrayExtra("intent_trend_data_array"));
            }
        }
    };

    public class MyBinder extends Binder {
        public SocketListenerService getService() {
            return SocketListenerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("stop-viewer-socket");
        filter.addAction("bcr_send_trend_data");
        ContextCompat.registerReceiver(this, commandReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        connectSocket();
        handler.postDelayed(runnableTimer, RECONNECT_DELAY);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnableTimer);
        unregisterReceiver(commandReceiver);
        closeSocket();
        super.onDestroy();
    }

    public void connectSocket() {
        URI uri;
        try {
            uri = new URI(AppCons.SOCKET_ADDRESS + AppVars.USER_UID + "/1/V");
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        socketClient = new WebSocketClient(uri, new Draft_6455()) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                Intent intent = new Intent("bcr_socket_connected");
                intent.putExtra("is_socket_connected", true);
                broadcast(intent);
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                final byte[] frame = new byte[bytes.remaining()];
                bytes.get(frame);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        frames.add(frame);
                        readFrames();
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                broadcast(new Intent("bcr_socket_disconnected"));
                broadcast(new Intent("bcr_clear_list"));
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
            }
        };
        socketClient.connect();
    }

    /**
     * Socket callbacks run on the socket's thread; their broadcasts go out from the main thread.
     */
    public void broadcast(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(intent);
            }
        });
    }

    public void closeSocket() {
        stopped = true;
        if (socketClient != null) socketClient.close();
    }

    /**
     * Sends while the socket is open; otherwise the frame is dropped.
     */
    public void sendBinary(byte[] data) {
        if (data != null && socketClient != null && socketClient.isOpen()) socketClient.send(data);
    }

    /**
     * One command for one target: join, close, or a command passed on to the device (view 2, seq 1,
     * close 8, limits 10).
     */
    public void sendRecobroCmd(String cid, byte monitor, byte slot, byte cmd) {
        byte[] cidBytes = cid.getBytes(StandardCharsets.US_ASCII);
        byte[] frame = new byte[7 + cidBytes.length];
        frame[0] = 0x33;
        frame[1] = (byte) 0xCC;
        frame[2] = TO_DEVICE;
        frame[3] = cmd;
        frame[4] = monitor;
        frame[5] = slot;
        frame[6] = (byte) cidBytes.length;
        System.arraycopy(cidBytes, 0, frame, 7, cidBytes.length);
        if (cmd == CMS1_C2C_JOIN_CMD) joinedTargets.put(slot & 0xFF, new String[]{cid, String.valueOf(monitor)});
        else if (cmd == CMS1_C2C_CLOSE_CMD) joinedTargets.remove(slot & 0xFF);
        sendBinary(frame);
    }

    /**
     * Reads the waiting frames in order until one is being handed to the screens.
     */
    public void readFrames() {
        while (!handing && !frames.isEmpty()) readFrame(frames.poll());
    }

    /**
     * Broadcasts what a frame brought, ordered with a last receiver of its own that reads the next
     * frame: every screen has received this one by then.
     */
    public void hand(Intent intent) {
        handing = true;
        sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handing = false;
                readFrames();
            }
        }, handler, 0, null, null);
    }

    /**
     * Runs on the main thread for each binary frame from the server.
     */
    public void readFrame(byte[] frame) {
        if (frame.length < 6 || frame[0] != 0x33) return;
        if (frame[2] == STATE) {
            int state = frame[5] & 0xFF;
            String[] target = joinedTargets.get(frame[4] & 0xFF);
            if (state == 1 && target != null) {
                // Online: ask the device for its limits (command 10, then the limits request).
                sendRecobroCmd(target[0], Byte.parseByte(target[1]), frame[4], CMD_LIMITS);
                sendBinary(new byte[]{0x33, (byte) 0xCC, 0x09, 0, 0, 0});
            } else if (state == 0 && frame[3] == CMS1_C2C_JOIN_CMD) {
                hand(new Intent("noCmsMonitoOn"));
            } else if (state == 2) {
                hand(new Intent(frame[3] == 0 ? "bcr_cms_stopped" : "check_data_from_server"));
            }
            return;
        }
        if (frame[2] != RELAY) return;
        int slot = frame[3] & 0xFF, monitor = frame[4] & 0xFF;
        int length = frame.length - 5;
        if (length == LIMITS_FRAME_SIZE && slot < TriageActivity.limitsArr.length) {
            for (int i = 0; i < length; i++) TriageActivity.limitsArr[slot][i] = frame[i + 5] & 0xFF;
            Intent intent = new Intent("LIMITS_CMD_LISTENER");
            intent.putExtra("Slot", slot);
            hand(intent);
        } else if (length > 6 && frame[5] == 0x33 && monitor < AppCons.paraValArrSockt.length) {
            int[] row;
            String action;
            if (frame[7] == PT_INFO_CLASS) {
                row = SocketScreen.textValArr[monitor];
                action = "bcr_update_pt";
            } else if (frame[7] == PARA_INFO_CLASS) {
                row = AppCons.paraValArrSockt[monitor];
                action = "bcr_update_para";
            } else {
                return;
            }
            for (int i = 0; i < length && i < row.length; i++) row[i] = frame[i + 5] & 0xFF;
            Intent intent = new Intent(action);
            intent.putExtra("monitorTriage", slot);
            intent.putExtra("monitor", monitor);
            hand(intent);
        }
    }
}
