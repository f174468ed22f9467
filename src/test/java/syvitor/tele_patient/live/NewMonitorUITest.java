package syvitor.tele_patient.live;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import syvitor.tele_patient.MainCode.DaysCounter;
import syvitor.tele_patient.MainCode.DdsScreen;
import syvitor.tele_patient.MainCode.NewMonitorUI;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.TriageActivity;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Monitor view: a triage tile opens NewMonitorUI on the saved selection; swipes lead on. */
@RunWith(RobolectricTestRunner.class)
public class NewMonitorUITest {

    @Test
    public void tileOpensTheMonitorWithItsLimitsAndItsSwipes() {
        Live live = new Live();
        ModelTarget saved = new ModelTarget();
        saved.setId(live.device.id);
        saved.setSerial(live.device.serial);
        saved.setName("Bed 1");
        saved.setHspName("City Hospital");
        saved.setDType("MC");
        saved.setMonitorNo("1");
        saved.setSlotNumber("1");
        saved.setModelPara(new ModelPara());
        // The session holds this one device as already picked, so the triage grid takes it as its
        // selection.
        SessionManagement.getInstance().setTriageDevices(new ArrayList<>(List.of(saved)));
        SessionManagement.getInstance().setTriageDeviceSelected(true);
        // Bound before the activity is built, so the activity's bindService call receives this
        // service's binder.
        live.bindService();

        TriageActivity triage = Robolectric.buildActivity(TriageActivity.class).setup().get();
        // A frame sent before the server records the join would reach no viewer.
        Wait.until(live::joined);
        live.send(Live.limits(50, 120, 90, 100));
        // Limits go first so that the HR of 130 is judged against 50-120.
        Wait.until(() -> triage.activeTargets.get(0).getLimits() != null);
        live.send(Live.patient("P01", "45", "M", "JOHN DOE"));
        live.send(Live.para(130, 97, 120, 80, 365));
        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(1) != null
                && ((TextView) triage.triageRecycler.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.patientNTriage)).getText().toString().startsWith("JOHN"));
        triage.triageRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rootTInner).performClick();

        Intent open = shadowOf(triage).getNextStartedActivity();
        assertEquals(NewMonitorUI.class.getName(), open.getComponent().getClassName());
        // The byte extra 1 comes from the saved target's monitor number "1".
        assertEquals(1, open.getByteExtra("monitor_num", (byte) 0));
        NewMonitorUI monitor = Robolectric.buildActivity(NewMonitorUI.class, open).setup().get();
        assertEquals("JOHN DOE  45/M  ID : P01", text(monitor, R.id.txt_nm_patient));
        assertEquals("HR : 130", text(monitor, R.id.txt_nm_hr));
        assertEquals("50 - 120", text(monitor, R.id.txt_nm_hr_limits));
        // HR 130 is above the upper limit 120, hence red.
        assertEquals(ContextCompat.getColor(monitor, R.color.triage_red), ((TextView) monitor.findViewById(R.id.txt_nm_hr)).getCurrentTextColor());

        // HR 90 lies inside 50-120, so the HR text turns back to black.
        live.send(Live.para(90, 97, 120, 80, 365));
        Wait.until(() -> text(monitor, R.id.txt_nm_hr).equals("HR : 90"));
        assertEquals(ContextCompat.getColor(monitor, R.color.txt_black), ((TextView) monitor.findViewById(R.id.txt_nm_hr)).getCurrentTextColor());

        View root = monitor.findViewById(R.id.new_monitor_root);
        // A left-to-right drag from x 50 to 300 starts DaysCounter; the reverse drag below starts
        // DdsScreen.
        swipe(root, 50, 300);
        assertEquals(DaysCounter.class.getName(), shadowOf(monitor).getNextStartedActivity().getComponent().getClassName());
        swipe(root, 300, 50);
        assertEquals(DdsScreen.class.getName(), shadowOf(monitor).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(NewMonitorUI monitor, int id) {
        return ((TextView) monitor.findViewById(id)).getText().toString();
    }

    /**
     * Dispatches a down event, one move at the midpoint and an up event over 40 ms, all at a fixed
     * y of 100, so the root sees a purely horizontal swipe.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
