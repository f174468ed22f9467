package syvitor.tele_patient.live;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Store;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.MainCode.NewMonitorUI;
import syvitor.tele_patient.MainCode.RemoteSelection;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SocketListenerService;
import syvitor.tele_patient.MainCode.TriageActivity;
import syvitor.tele_patient.ModelPatterns.ModelPara;
import syvitor.tele_patient.ModelPatterns.ModelTarget;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 triage grid: device picker, tile colours from the limits, modes, and the rules behind them. */
@RunWith(RobolectricTestRunner.class)
public class TriageActivityTest {
    private final Live live = new Live();

    private static int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    private static int cellColor(RecyclerView grid, int position, int id) {
        return ((ColorDrawable) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id).getBackground()).getColor();
    }

    /** Opens the grid with the first-time picker, has the device stream, and picks it: tile at position 1. */
    private TriageActivity gridWithDevice() {
        live.bindService();
        TriageActivity triage = Robolectric.buildActivity(TriageActivity.class).setup().get();
        Wait.until(() -> live.joined() && triage.deviceDialog != null && triage.deviceDialog.isShowing());
        assertEquals(View.GONE, triage.deviceDialog.findViewById(R.id.cancelTDSFab).getVisibility());

        live.send(Live.limits(50, 120, 90, 100));
        live.send(Live.patient("P01", "45", "M", "JOHN DOE"));
        live.send(Live.para(130, 97, 120, 80, 365));
        ModelTarget target = triage.activeTargets.get(0);
        Wait.until(() -> target.getLimits() != null && target.getModelPara().isVisible()
                && triage.selectionRecycler.findViewHolderForAdapterPosition(0) != null);
        View row = triage.selectionRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("HR : 130", ((TextView) row.findViewById(R.id.txt_hr)).getText().toString());
        row.findViewById(R.id.card1).performClick();
        assertEquals("1", ((TextView) triage.deviceDialog.findViewById(R.id.counterTDS)).getText().toString());
        triage.deviceDialog.findViewById(R.id.doneTDSFab).performClick();

        assertTrue(SessionManagement.getInstance().getTriageDeviceSelected());
        assertEquals(live.device.id, SessionManagement.getInstance().getTriageDevices().get(0).getId());
        return triage;
    }

    @Test
    public void pickedDeviceShowsItsValuesColouredByItsLimits() {
        TriageActivity triage = gridWithDevice();
        live.send(Live.para(130, 97, 120, 80, 365));
        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(1) != null
                && cellColor(triage.triageRecycler, 1, R.id.heartTriage) == color(R.color.triage_red));
        View tile = triage.triageRecycler.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((TextView) tile.findViewById(R.id.patientNTriage)).getText().toString().startsWith("JOHN 45/M"));
        assertEquals(color(R.color.triage_green), cellColor(triage.triageRecycler, 1, R.id.spo2Triage));

        // Below the lower limit: blue in Bipolar (the default), red once Unipolar is chosen.
        live.send(Live.para(40, 97, 120, 80, 365));
        Wait.until(() -> cellColor(triage.triageRecycler, 1, R.id.heartTriage) == color(R.color.triage_blue));
        triage.findViewById(R.id.settingsTriage).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((Spinner) settings.findViewById(R.id.modeSpinnerTS)).setSelection(TriageActivity.MODE_UNIPOLAR);
        Wait.until(() -> cellColor(triage.triageRecycler, 1, R.id.heartTriage) == color(R.color.triage_red));
        assertEquals((int) TriageActivity.MODE_UNIPOLAR, SessionManagement.getInstance().getTriageColorMode());

        // IBP1 has no value (301) while IBP2 reports a static error: each keeps its own mark.
        byte[] ibp = Live.para(80, 97, 120, 80, 365);
        ibp[6] = 1;
        ibp[7] = 45;
        ibp[10] = 0x40;
        live.send(ibp);
        ModelPara para = triage.activeTargets.get(0).getModelPara();
        Wait.until(() -> para.getHR().equals("80"));
        assertEquals("STATIC", para.getIBP2());
        assertTrue(para.isIb1InvalidVal());
        assertFalse(para.isIb2InvalidVal());
    }

    /**
     * J19/J20: an ICU device (slot 1) and a ward device (slot 2), both monitor 1. The ward is picked
     * first, so the ICU tile is the grid's position 2.
     */
    @Test
    public void twoDevicesEachShowOnlyTheirOwnValues() throws InterruptedException {
        Store.Account ward = live.server.store.addDevice("W" + System.nanoTime() % 100000L, "Bed 2", "Ward", "7" + System.nanoTime() % 100000000L, "1234", 10);
        live.server.store.permit(ward.id, live.viewer.id, "1");
        live.bindService();
        TriageActivity triage = Robolectric.buildActivity(TriageActivity.class).setup().get();
        Wait.until(() -> live.joined() && triage.deviceDialog != null && triage.deviceDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Wait.until(() -> live.server.live.joinedBy(live.viewer.id).size() == 2);
        live.send(Live.limits(50, 120, 90, 100));
        live.server.live.sendAsDevice(ward.id, Live.limits(50, 120, 90, 100));
        bothStream(ward);
        Wait.until(() -> triage.activeTargets.stream().allMatch(t -> t.getLimits() != null && t.isVisible())
                && triage.selectionRecycler.findViewHolderForAdapterPosition(1) != null);
        triage.selectionRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card1).performClick();
        triage.selectionRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card1).performClick();
        triage.deviceDialog.findViewById(R.id.doneTDSFab).performClick();

        // Ward tile at position 1, ICU tile at 2.
        bothStream(ward);
        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(2) != null
                && tileText(triage, 2).equals("JOHN 45/M") && cellColor(triage.triageRecycler, 2, R.id.heartTriage) == color(R.color.triage_red));
        assertEquals("VIJAY 58/M", tileText(triage, 1));
        assertEquals(color(R.color.triage_green), cellColor(triage.triageRecycler, 1, R.id.heartTriage));

        // The ICU tile's monitor view keeps to the ICU device while the ward device streams.
        triage.triageRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rootTInner).performClick();
        NewMonitorUI monitor = Robolectric.buildActivity(NewMonitorUI.class, shadowOf(triage).getNextStartedActivity()).setup().get();
        live.server.live.sendAsDevice(ward.id, Live.patient("P02", "58", "M", "VIJAY KALE"));
        live.server.live.sendAsDevice(ward.id, Live.para(66, 97, 120, 80, 365));
        live.send(Live.para(125, 97, 120, 80, 365));
        Wait.until(() -> ((TextView) monitor.findViewById(R.id.txt_nm_hr)).getText().toString().equals("HR : 125"));
        assertEquals("JOHN DOE  45/M  ID : P01", ((TextView) monitor.findViewById(R.id.txt_nm_patient)).getText().toString());
    }

    /** Ward and ICU frames interleaved, all at the viewer's socket before the main thread reads one. */
    private void bothStream(Store.Account ward) throws InterruptedException {
        live.server.live.sendAsDevice(ward.id, Live.patient("P02", "58", "M", "VIJAY KALE"));
        live.send(Live.patient("P01", "45", "M", "JOHN DOE"));
        live.server.live.sendAsDevice(ward.id, Live.para(80, 97, 120, 80, 365));
        live.send(Live.para(139, 97, 120, 80, 365));
        Thread.sleep(300);
    }

    private static String tileText(TriageActivity triage, int position) {
        return ((TextView) triage.triageRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.patientNTriage)).getText().toString();
    }

    @Test
    public void staleDeviceIsHiddenAndClosedSocketRejoins() throws Exception {
        TriageActivity triage = gridWithDevice();
        live.send(Live.para(80, 97, 120, 80, 365));
        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(1) != null
                && cellColor(triage.triageRecycler, 1, R.id.heartTriage) == color(R.color.triage_green));

        // No data for 10 s: one pass of the stale check hides the tile.
        ModelTarget target = triage.triageModels.get(1).getDevice();
        target.setLastUpdated(System.currentTimeMillis() - 10000);
        Thread pass = new Thread(triage::pollStaleDevices);
        pass.start();
        Wait.until(() -> !target.isVisible() && triage.triageRecycler.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.ncT).getVisibility() == View.VISIBLE);
        pass.interrupt();

        // The socket closes: the screen learns it, the service opens it again and the grid joins again.
        live.service.socketClient.closeBlocking();
        Wait.until(() -> !triage.socketConnected && !live.joined());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SocketListenerService.RECONNECT_DELAY));
        Wait.until(live::joined);
        live.send(Live.para(80, 97, 120, 80, 365));
        Wait.until(target::isVisible);
    }

    @Test
    public void helpListViewAndBack() {
        TriageActivity triage = gridWithDevice();
        triage.findViewById(R.id.helpTriage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        triage.findViewById(R.id.listViewTriage).performClick();
        assertEquals(RemoteSelection.class.getName(), shadowOf(triage).getNextStartedActivity().getComponent().getClassName());
        assertEquals("LISTVIEWER", SessionManagement.getInstance().getViewerMode());
        assertTrue(triage.isFinishing());
        // The stop frame for the last opened monitor and the close commands reach the server.
        Wait.until(() -> !live.joined());
        assertTrue(live.server.live.received(live.viewer.id).stream()
                .anyMatch(f -> f.length == 7 && f[0] == 0x33 && f[2] == 3 && f[3] == 8));

        TriageActivity again = Robolectric.buildActivity(TriageActivity.class).setup().get();
        again.onBackPressed();
        assertEquals(LoginScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SessionManagement.getInstance().getTriageDeviceSelected());
    }
}
