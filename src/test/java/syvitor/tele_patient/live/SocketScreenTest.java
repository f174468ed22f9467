package syvitor.tele_patient.live;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import syvitor.tele_patient.MainCode.SocketScreen;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;

/** One monitor live: SocketScreen as RemoteSelection opens it, fed by a device through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocketScreenTest {

    @Test
    public void showsTheMonitorsValuesAsTheyArrive() {
        Live live = new Live();
        live.bindService();
        // DEVICE_ID carries the device's serial, not its store id, and the header shows that
        // serial in brackets.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SocketScreen.class)
                .putExtra("HOSP_NAME", "City Hospital").putExtra("DEVICE_NAME", "Bed 1").putExtra("DEVICE_ID", live.device.serial);
        ActivityController<SocketScreen> controller = Robolectric.buildActivity(SocketScreen.class, open).setup();
        SocketScreen screen = controller.get();
        Wait.until(live::joined);
        assertEquals("Bed 1 (" + live.device.serial + ")", text(screen, R.id.txt_socket_device));

        live.send(Live.patient("P01", "45", "M", "JOHN DOE"));
        live.send(Live.para(130, 97, 120, 80, 365));
        // Waiting on the HR text covers the other fields too, since they come in the same
        // parameter frame or in the patient frame sent before it.
        Wait.until(() -> text(screen, R.id.txt_socket_hr).equals("HR : 130"));
        assertEquals("JOHN DOE  45/M  ID : P01", text(screen, R.id.txt_socket_patient));
        assertEquals("SPO2 : 97", text(screen, R.id.txt_socket_spo2));
        assertEquals("NIBP : 120 / 80", text(screen, R.id.txt_socket_nibp));
        // Temperature is sent in tenths, so 365 reads 36.5.
        assertEquals("T1 : 36.5", text(screen, R.id.txt_socket_t1));

        live.send(Live.para(88, 95, 120, 80, 365));
        Wait.until(() -> text(screen, R.id.txt_socket_hr).equals("HR : 88"));

        // Leaving the screen leaves the device.
        controller.pause().stop().destroy();
        Wait.until(() -> !live.joined());
    }

    private static String text(SocketScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
