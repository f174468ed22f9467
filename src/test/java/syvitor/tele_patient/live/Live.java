package syvitor.tele_patient.live;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.SocketListenerService;

import static org.robolectric.Shadows.shadowOf;

/** A viewer allowed to see one Recobro, the viewer service as Android would bind it, and device frames. */
final class Live {
    final StubServer server = StubServer.start();
    final Store.Account viewer, device;
    SocketListenerService service;

    Live() {
        long n = System.nanoTime();
        viewer = server.store.addViewer("Viewer", "8" + n % 100000000L, "1234");
        device = server.store.addDevice("R" + n % 100000L, "Bed 1", "City Hospital", "9" + n % 100000000L, "1234", 10);
        server.store.permit(device.id, viewer.id, "1");
        AppVars.USER_UID = viewer.id;
        AppVars.SELECTED_TARGET_ID = device.id;
        AppVars.isConnected = false;
    }

    /** Creates the service (it connects at once) and hands its binder to whoever binds it. */
    SocketListenerService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(SocketListenerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SocketListenerService.class),
                new ComponentName(app, SocketListenerService.class), service.onBind(null));
        return service;
    }

    boolean joined() {
        return server.live.joinedBy(viewer.id).contains(device.id);
    }

    /** Sends a frame into the stand-in as the device would; returns the viewers it reached. */
    int send(byte[] frame) {
        return server.live.sendAsDevice(device.id, frame);
    }

    /** PT_INFO: ID 0-4, age 5-8, sex 9, name 10-29, hospital 30-62 of the text at 6. */
    static byte[] patient(String id, String age, String sex, String name) {
        byte[] f = frame(1, 80);
        put(f, 6, id, 5);
        put(f, 11, age, 4);
        put(f, 15, sex, 1);
        put(f, 16, name, 20);
        put(f, 36, "City Hospital", 33);
        return f;
    }

    /** PARA_INFO with ECG HR, SpO2, NIBP and T1 (tenths) at the offsets TriageActivity reads. */
    static byte[] para(int hr, int spo2, int sys, int dia, int temp) {
        byte[] f = frame(2, 94);
        int p = 6;
        f[p + 33] = (byte) hr;
        f[p + 21] = (byte) spo2;
        f[p + 16] = 0x40;
        f[p + 8] = (byte) (sys >> 8);
        f[p + 9] = (byte) sys;
        f[p + 11] = (byte) dia;
        f[p + 17] = (byte) ((sys + 2 * dia) / 3);
        f[p + 24] = (byte) (temp >> 8);
        f[p + 25] = (byte) temp;
        f[p + 31] = 0x18;
        return f;
    }

    /** The 128-byte limits frame (header unwritten, as SocketSenderService.sendLimits leaves it). */
    static byte[] limits(int hrLow, int hrHigh, int spo2Low, int spo2High) {
        byte[] f = new byte[128];
        f[7] = (byte) hrLow;
        f[9] = (byte) hrHigh;
        f[10] = (byte) spo2Low;
        f[11] = (byte) spo2High;
        return f;
    }

    private static byte[] frame(int type, int length) {
        byte[] f = new byte[100];
        f[0] = 0x33;
        f[1] = (byte) 0xCC;
        f[2] = (byte) type;
        f[4] = 1;
        f[5] = (byte) length;
        return f;
    }

    private static void put(byte[] f, int at, String text, int width) {
        byte[] b = String.format("%-" + width + "s", text).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, f, at, width);
    }
}
