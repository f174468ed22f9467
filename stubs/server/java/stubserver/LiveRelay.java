package stubserver;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import stubserver.Store.Account;

/**
 * The live half of the server stand-in: wss://<domain>/single-room-chat/chat/<uid>/<n>/<role>,
 * binary frames only. A device opens <cid>/0/C; a viewer opens <uuid>/1/V. Unknown ids are refused.
 *
 * Frames (all `33 CC class ...` unless said otherwise):
 * - Keep-alive: every connection that sends a frame gets `06 <count>` back, at most once a second;
 *   count is the viewers joined to a device, or the devices a viewer joined.
 * - Viewer -> server, to one device: `33 CC 0A <cmd> <monitor> <slot> <cidLen> <cid ASCII> [payload]`.
 *   cmd JOIN_CMD (0x20) joins that device if the viewer may see it, CLOSE_CMD (0x21) leaves it; both are
 *   answered with a state frame. Any other cmd goes to the device as `33 CC 03 <cmd> <monitor> [payload]`
 *   (at least 6 bytes: view 2, seq 1, close 8, ack-off 6, limits 10, advice 3 with payload `<len> <text>`),
 *   and makes that device the viewer's focus.
 * - Viewer -> server, anything else (stop `33 CC 03 08 ..`, trend requests `33 CC 05 16/17 ..`, a limits
 *   request `33 CC 09 ..`): passed unchanged to the focus device, or to every joined device when none.
 * - Server -> viewer, state: `33 CC 0C <cmd> <slot> <state>`, state 0 not joined, 1 joined and the device
 *   is online, 2 joined and it is offline; cmd 0 when a joined device comes online or goes offline.
 * - Server -> viewer, relay: every frame a device sends reaches each viewer joined to it as
 *   `33 CC 0B <slot> <monitor> <the device's frame>`, slot and monitor as that viewer joined.
 *   The viewer (SocketListenerService) reads PT_INFO `33 CC 01 00 <monitor> <len>` + patient text at
 *   6-85, PARA_INFO `33 CC 02 00 <monitor> <len>` + values at 6-68, and the 128-byte limits frame.
 * - Trend pages: the device's chunks `33 CC 05 12|13 <rand> F5 <245 bytes>` answering a trend request
 *   (`33 CC 05 16 <rand> 00 <page>`, from a viewer or from the trend fetch) are kept as that page.
 */
public class LiveRelay extends WebSocketServer {
    public static final String PREFIX = "/single-room-chat/chat/";
    public static final byte TO_DEVICE = 0x0A, RELAY = 0x0B, STATE = 0x0C, JOIN_CMD = 0x20, CLOSE_CMD = 0x21;

    /** What the server knows of one open socket. */
    static class Peer {
        String uid, serial;
        boolean device;
        long lastAck;
        String focus;
        final Map<String, int[]> joins = new LinkedHashMap<>();       // viewer: cid -> {monitor, slot}
        final Map<Integer, int[]> trendAsked = new HashMap<>();       // device: rand -> {page, monitor}
        final Map<Integer, ByteArrayOutputStream> trendParts = new HashMap<>();
    }

    private final Store store;
    private final Map<String, WebSocket> devices = new HashMap<>();
    private final List<WebSocket> viewers = new ArrayList<>();
    private final Map<String, List<byte[]>> received = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public LiveRelay(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setReuseAddr(true);
        setConnectionLostTimeout(10);
    }

    /** Starts and waits until the port is bound. */
    public void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        String[] parts = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).split("/") : new String[0];
        Account a = parts.length == 3 ? store.account(parts[0]) : null;
        boolean device = parts.length == 3 && parts[2].equals("C");
        if (a == null || !a.type.equals(device ? "S" : "M")) {
            conn.close(1008, "unknown " + (device ? "device" : "viewer") + " " + path);
            return;
        }
        Peer p = new Peer();
        p.uid = a.id;
        p.serial = a.serial;
        p.device = device;
        conn.setAttachment(p);
        synchronized (this) {
            if (device) {
                WebSocket old = devices.put(p.uid, conn);
                if (old != null) old.close(1000, "replaced by a new connection");
                stateToViewers(p.uid, 1);
            } else {
                viewers.add(conn);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Peer p = conn.getAttachment();
        if (p == null) return;
        synchronized (this) {
            if (p.device && devices.get(p.uid) == conn) {
                devices.remove(p.uid);
                stateToViewers(p.uid, 2);
            }
            viewers.remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // Text frames carry nothing in this protocol.
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer buffer) {
        Peer p = conn.getAttachment();
        if (p == null) return;
        byte[] frame = new byte[buffer.remaining()];
        buffer.get(frame);
        // The Store is asked outside this object's lock: the REST side holds the Store's lock when it calls in.
        String cid = addressedTo(frame);
        boolean may = !p.device && cid != null && store.mayView(p.uid, cid);
        byte[] page;
        int[] asked = null;
        synchronized (this) {
            remember(p.uid, frame);
            page = p.device ? fromDevice(p, frame) : null;
            if (page != null) asked = p.trendAsked.remove(((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF));
            if (!p.device) fromViewer(conn, p, frame, cid, may);
            if (System.currentTimeMillis() - p.lastAck >= 1000) {
                p.lastAck = System.currentTimeMillis();
                int count = p.device ? viewersOf(p.uid).size() : p.joins.size();
                send(conn, new byte[]{6, (byte) Math.min(count, 255)});
            }
        }
        if (page != null) store.putTrendPage(p.serial, asked[1], asked[0], page);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("stub live: " + ex);
    }

    /** Relays a device frame to its viewers and keeps trend chunks; returns a page when one is complete. */
    private byte[] fromDevice(Peer p, byte[] f) {
        for (WebSocket v : viewersOf(p.uid)) {
            int[] join = ((Peer) v.getAttachment()).joins.get(p.uid);
            byte[] out = new byte[f.length + 5];
            out[0] = 0x33;
            out[1] = (byte) 0xCC;
            out[2] = RELAY;
            out[3] = (byte) join[1];
            out[4] = (byte) join[0];
            System.arraycopy(f, 0, out, 5, f.length);
            send(v, out);
        }
        if (f.length < 7 || f[0] != 0x33 || f[2] != 5 || (f[3] != 0x12 && f[3] != 0x13)) return null;
        int rand = ((f[4] & 0xFF) << 8) | (f[5] & 0xFF);
        if (!p.trendAsked.containsKey(rand)) return null;
        ByteArrayOutputStream parts = p.trendParts.computeIfAbsent(rand, k -> new ByteArrayOutputStream());
        parts.write(f, 7, Math.min(f[6] & 0xFF, f.length - 7));
        if (f[3] != 0x13) return null;
        p.trendParts.remove(rand);
        return parts.toByteArray();
    }

    /** The cid of a viewer's `33 CC 0A` frame, or null for any other frame. */
    static String addressedTo(byte[] f) {
        boolean addressed = f.length >= 7 && f[0] == 0x33 && f[2] == TO_DEVICE && f.length >= 7 + (f[6] & 0xFF);
        return addressed ? new String(f, 7, f[6] & 0xFF) : null;
    }

    /** Joins, leaves and commands one device (cid from addressedTo, may: the viewer may see it), or passes the frame on. */
    private void fromViewer(WebSocket conn, Peer p, byte[] f, String cid, boolean may) {
        if (cid != null) {
            byte cmd = f[3];
            int monitor = f[4] & 0xFF, slot = f[5] & 0xFF, n = f[6] & 0xFF;
            if (cmd == JOIN_CMD) {
                if (may) p.joins.put(cid, new int[]{monitor, slot});
                send(conn, state(cmd, slot, !may ? 0 : devices.containsKey(cid) ? 1 : 2));
            } else if (cmd == CLOSE_CMD) {
                p.joins.remove(cid);
                if (cid.equals(p.focus)) p.focus = null;
                send(conn, state(cmd, slot, 0));
            } else if (!p.joins.containsKey(cid) || !devices.containsKey(cid)) {
                send(conn, state(cmd, slot, p.joins.containsKey(cid) ? 2 : 0));
            } else {
                p.focus = cid;
                byte[] out = Arrays.copyOf(new byte[]{0x33, (byte) 0xCC, 3, cmd, (byte) monitor}, Math.max(6, 5 + f.length - 7 - n));
                System.arraycopy(f, 7 + n, out, 5, f.length - 7 - n);
                send(devices.get(cid), out);
            }
            return;
        }
        for (String to : p.focus != null ? List.of(p.focus) : new ArrayList<>(p.joins.keySet())) {
            WebSocket d = devices.get(to);
            if (d == null) continue;
            if (f.length >= 8 && f[0] == 0x33 && f[2] == 5 && f[3] == 16) {
                int rand = ((f[4] & 0xFF) << 8) | (f[5] & 0xFF);
                ((Peer) d.getAttachment()).trendAsked.put(rand, new int[]{f[7] & 0xFF, p.joins.get(to)[0]});
            }
            send(d, f);
        }
    }

    private List<WebSocket> viewersOf(String cid) {
        List<WebSocket> list = new ArrayList<>();
        for (WebSocket v : viewers) {
            if (((Peer) v.getAttachment()).joins.containsKey(cid)) list.add(v);
        }
        return list;
    }

    private void stateToViewers(String cid, int state) {
        for (WebSocket v : viewersOf(cid)) {
            send(v, state((byte) 0, ((Peer) v.getAttachment()).joins.get(cid)[1], state));
        }
    }

    /** Sends unless that socket has closed meanwhile. */
    private static void send(WebSocket to, byte[] frame) {
        try {
            to.send(frame);
        } catch (WebsocketNotConnectedException e) {
            // it closed; onClose tidies up
        }
    }

    private static byte[] state(byte cmd, int slot, int state) {
        return new byte[]{0x33, (byte) 0xCC, STATE, cmd, (byte) slot, (byte) state};
    }

    private void remember(String uid, byte[] frame) {
        List<byte[]> list = received.computeIfAbsent(uid, k -> new ArrayList<>());
        list.add(frame);
        if (list.size() > 200) list.remove(0);
    }

    // ---- what the REST side and tests call ----

    /** Asks an online device for a trend page (`33 CC 05 16 <rand> 00 <page>`); false when it is offline. */
    public synchronized boolean requestTrendPage(String cid, int monitor, int page) {
        WebSocket d = devices.get(cid);
        if (d == null) return false;
        int rand = (store.randomInt(2048) << 5) | (monitor & 31);
        ((Peer) d.getAttachment()).trendAsked.put(rand, new int[]{page, monitor});
        send(d, new byte[]{0x33, (byte) 0xCC, 5, 16, (byte) (rand >> 8), (byte) rand, 0, (byte) page});
        return true;
    }

    /** Sends a frame to an online device as the server would; false when it is offline. */
    public synchronized boolean sendToDevice(String cid, byte[] frame) {
        WebSocket d = devices.get(cid);
        if (d != null) send(d, frame);
        return d != null;
    }

    /** Relays a frame to the device's viewers as if the device had sent it (no device socket needed). */
    public synchronized int sendAsDevice(String cid, byte[] frame) {
        Peer p = new Peer();
        p.uid = cid;
        List<WebSocket> list = viewersOf(cid);
        fromDevice(p, frame);
        return list.size();
    }

    public synchronized boolean isOnline(String cid) {
        return devices.containsKey(cid);
    }

    /** The devices a viewer has joined, by cid. */
    public synchronized List<String> joinedBy(String uid) {
        List<String> list = new ArrayList<>();
        for (WebSocket v : viewers) {
            Peer p = v.getAttachment();
            if (p.uid.equals(uid)) list.addAll(p.joins.keySet());
        }
        return list;
    }

    /** The last frames (up to 200) the server received from this device or viewer. */
    public synchronized List<byte[]> received(String uid) {
        return new ArrayList<>(received.getOrDefault(uid, List.of()));
    }
}
