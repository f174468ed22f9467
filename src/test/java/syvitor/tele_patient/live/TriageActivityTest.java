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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Triage grid: device picker, tile colours from the limits, modes, and the rules behind them. */
@RunWith(RobolectricTestRunner.class)
public class TriageActivityTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with its own server, viewer
     * and device, with AppVars pointed at them.
     */
    private final Live live = new Live();

    private static int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    /**
     * Reads a cell's background colour; the cast assumes the adapter set the background as a plain
     * ColorDrawable.
     */
    private static int cellColor(RecyclerView grid, int position, int id) {
        return ((ColorDrawable) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id).getBackground()).getColor();
    }

    /** Opens the grid with the first-time picker, has the device stream, and picks it: tile at position 1. */
    private TriageActivity gridWithDevice() {
        live.bindService();
        TriageActivity triage = Robolectric.buildActivity(TriageActivity.class).setup().get();
        // The picker must be showing and the join in place before frames are sent, since the
        // picker rows are filled from those frames.
        Wait.until(() -> live.joined() && triage.deviceDialog != null && triage.deviceDialog.isShowing());
        assertEquals(View.GONE, triage.deviceDialog.findViewById(R.id.cancelTDSFab).getVisibility());

        live.send(Live.limits(50, 120, 90, 100));
        live.send(Live.patient("P01", "45", "M", "JOHN DOE"));
        live.send(Live.para(130, 97, 120, 80, 365));
        // Index 0 is the only permitted device; its limits, visible flag and picker row all have
        // to be ready before the row is tapped.
        ModelTarget target = triage.activeTargets.get(0);
        Wait.until(() -> target.getLimits() != null && target.getModelPara().isVisible()
                && triage.selectionRecycler.findViewHolderForAdapterPosition(0) != null);
        View row = triage.selectionRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("HR : 130", ((TextView) row.findViewById(R.id.txt_hr)).getText().toString());
        // Tapping the row's card marks it picked, which the counter confirms as one; Done then
        // stores the pick in the session.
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
        // A frame sent after the pick drives the new tile: HR 130 is above the upper limit 120, so
        // the heart cell turns red.
        live.send(Live.para(130, 97, 120, 80, 365));
        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(1) != null
                && cellColor(triage.triageRecycler, 1, R.id.heartTriage) == color(R.color.triage_red));
        View tile = triage.triageRecycler.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((TextView) tile.findViewById(R.id.patientNTriage)).getText().toString().startsWith("JOHN 45/M"));
        // SpO2 97 lies inside 90-100, so its cell is green.
        assertEquals(color(R.color.triage_green), cellColor(triage.triageRecycler, 1, R.id.spo2Triage));

        // Below the lower limit: blue in Bipolar (the default), red once Unipolar is chosen.
        live.send(Live.para(40, 97, 120, 80, 365));
        Wait.until(() -> cellColor(triage.triageRecycler, 1, R.id.heartTriage) == color(R.color.triage_blue));
        triage.findViewById(R.id.settingsTriage).performClick();
        // The settings button opens a dialog whose mode spinner is switched to Unipolar, after
        // which the same HR of 40 must turn red.
        Dialog settings = ShadowDialog.getLatestDialog();
        ((Spinner) settings.findViewById(R.id.modeSpinnerTS)).setSelection(TriageActivity.MODE_UNIPOLAR);
        Wait.until(() -> cellColor(triage.triageRecycler, 1, R.id.heartTriage) == color(R.color.triage_red));
        // The chosen mode is also kept in the session.
        assertEquals((int) TriageActivity.MODE_UNIPOLAR, SessionManagement.getInstance().getTriageColorMode());

        // IBP1 has no value (301) while IBP2 reports a static error: each keeps its own mark.
        byte[] ibp = Live.para(80, 97, 120, 80, 365);
        // Bytes 6 and 7 are IBP1's systolic high and low bytes, so 1 and 45 give 1 × 256 + 45 =
        // 301; byte 10 is set to 0x40 for IBP2, the case the comment above calls a static error.
        ibp[6] = 1;
        ibp[7] = 45;
        ibp[10] = 0x40;
        live.send(ibp);
        ModelPara para = triage.activeTargets.get(0).getModelPara();
        // HR 80 appears only once this altered frame has been parsed, so the IBP checks that
        // follow see its values.
        Wait.until(() -> para.getHR().equals("80"));
        assertEquals("STATIC", para.getIBP2());
        assertTrue(para.isIb1InvalidVal());
        assertFalse(para.isIb2InvalidVal());
    }

    /**
     * An ICU device (slot 1) and a ward device (slot 2), both monitor 1. The ward is picked
     * first, so the ICU tile is the grid's position 2.
     */
    @Test
    public void twoDevicesEachShowOnlyTheirOwnValues() throws InterruptedException {
        // A second device under the hospital "Ward", permitted to the same viewer with the same
        // "1" as the first device.
        Store.Account ward = live.server.store.addDevice("W" + System.nanoTime() % 100000L, "Bed 2", "Ward", "7" + System.nanoTime() % 100000000L, "1234", 10);
        live.server.store.permit(ward.id, live.viewer.id, "1");
        live.bindService();
        TriageActivity triage = Robolectric.buildActivity(TriageActivity.class).setup().get();
        Wait.until(() -> live.joined() && triage.deviceDialog != null && triage.deviceDialog.isShowing());
        // Device joins are spaced 200 ms apart on the main looper, as the station test notes, so
        // idling that long lets the second join go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Wait.until(() -> live.server.live.joinedBy(live.viewer.id).size() == 2);
        live.send(Live.limits(50, 120, 90, 100));
        live.server.live.sendAsDevice(ward.id, Live.limits(50, 120, 90, 100));
        // Both devices stream before the pick, so each picker row has values to show.
        bothStream(ward);
        Wait.until(() -> triage.activeTargets.stream().allMatch(t -> t.getLimits() != null && t.isVisible())
                && triage.selectionRecycler.findViewHolderForAdapterPosition(1) != null);
        triage.selectionRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card1).performClick();
        triage.selectionRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card1).performClick();
        triage.deviceDialog.findViewById(R.id.doneTDSFab).performClick();

        // Ward tile at position 1, ICU tile at 2.
        bothStream(ward);
        // Streaming again after Done gives the new tiles frames of their own: the ICU HR of 139
        // exceeds 120 and must be red, while the ward's HR of 80 stays green.
        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(2) != null
                && tileText(triage, 2).equals("JOHN 45/M") && cellColor(triage.triageRecycler, 2, R.id.heartTriage) == color(R.color.triage_red));
        assertEquals("VIJAY 58/M", tileText(triage, 1));
        assertEquals(color(R.color.triage_green), cellColor(triage.triageRecycler, 1, R.id.heartTriage));

        // The ICU tile's monitor view keeps to the ICU device while the ward device streams.
        triage.triageRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rootTInner).performClick();
        // Robolectric records the started intent instead of launching it, so the monitor is built
        // from that intent.
        NewMonitorUI monitor = Robolectric.buildActivity(NewMonitorUI.class, shadowOf(triage).getNextStartedActivity()).setup().get();
        // Ward frames arrive alongside the ICU frame; the monitor must show the ICU HR of 125 and
        // the ICU patient, never the ward's 66 or VIJAY KALE.
        live.server.live.sendAsDevice(ward.id, Live.patient("P02", "58", "M", "VIJAY KALE"));
        live.server.live.sendAsDevice(ward.id, Live.para(66, 97, 120, 80, 365));
        live.send(Live.para(125, 97, 120, 80, 365));
        Wait.until(() -> ((TextView) monitor.findViewById(R.id.txt_nm_hr)).getText().toString().equals("HR : 125"));
        assertEquals("JOHN DOE  45/M  ID : P01", ((TextView) monitor.findViewById(R.id.txt_nm_patient)).getText().toString());
    }

    /** Ward and ICU frames interleaved, all at the viewer's socket before the main thread reads one. */
    private void bothStream(Store.Account ward) throws InterruptedException {
        // The frames alternate devices (ward patient, ICU patient, ward values, ICU values), so
        // each parameter frame directly follows the other device's frame. The 300 ms sleep on the
        // test thread lets all four frames arrive while the main looper is not being run.
        live.server.live.sendAsDevice(ward.id, Live.patient("P02", "58", "M", "VIJAY KALE"));
        live.send(Live.patient("P01", "45", "M", "JOHN DOE"));
        live.server.live.sendAsDevice(ward.id, Live.para(80, 97, 120, 80, 365));
        live.send(Live.para(139, 97, 120, 80, 365));
        Thread.sleep(300);
    }

    /**
     * Returns the tile's patient text, which shows the first name with age and sex, as in "JOHN
     * 45/M".
     */
    private static String tileText(TriageActivity triage, int position) {
        return ((TextView) triage.triageRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.patientNTriage)).getText().toString();
    }

    /**
     * Twelve devices fill the grid up to tile 14, whose view the grid keeps and reuses first, for
     * tile 1, when it is rebuilt. Once all are taken out in the picker, no "No Device" tile opens a
     * monitor.
     */
    @Test
    public void emptiedGridTilesOpenNoMonitor() {
        // Eleven more beds join the one that Live adds, twelve devices in all.
        for (int i = 1; i < 12; i++) {
            Store.Account bed = live.server.store.addDevice("W" + i + System.nanoTime() % 1000L, "Bed " + i, "Ward", "7" + i + System.nanoTime() % 1000000L, "1234", 10);
            live.server.store.permit(bed.id, live.viewer.id, "1");
        }
        live.bindService();
        TriageActivity triage = Robolectric.buildActivity(TriageActivity.class).setup().get();
        Wait.until(() -> live.joined() && triage.deviceDialog != null && triage.deviceDialog.isShowing());
        // Eleven extra joins spaced 200 ms apart need 2200 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200 * 11));
        Wait.until(() -> live.server.live.joinedBy(live.viewer.id).size() == 12);
        // Only the last device gets limits; the wait below needs only its limits plus every
        // device's values.
        String last = triage.activeTargets.get(11).getId();
        live.server.live.sendAsDevice(last, Live.limits(50, 120, 90, 100));
        for (ModelTarget t : triage.activeTargets) live.server.live.sendAsDevice(t.getId(), Live.para(80, 97, 120, 80, 365));
        Wait.until(() -> triage.activeTargets.stream().allMatch(t -> t.getModelPara().isVisible()) && triage.activeTargets.get(11).getLimits() != null);
        // Picks all twelve rows, after which Done builds the full grid.
        tapAllRows(triage);
        triage.deviceDialog.findViewById(R.id.doneTDSFab).performClick();
        // Fresh values for the last device after the pick: HR 80 lies within 50-120, so tile 14's
        // heart cell turns green, which shows that the far tile was bound.
        live.server.live.sendAsDevice(last, Live.para(80, 97, 120, 80, 365));
        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(14) != null
                && cellColor(triage.triageRecycler, 14, R.id.heartTriage) == color(R.color.triage_green));

        // Reopening the picker and tapping every row again unpicks each device, so the counter
        // reads 0.
        triage.findViewById(R.id.devicesTriage).performClick();
        // Lets the reopened picker lay out its rows before they are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        tapAllRows(triage);
        assertEquals("0", ((TextView) triage.deviceDialog.findViewById(R.id.counterTDS)).getText().toString());
        triage.deviceDialog.findViewById(R.id.doneTDSFab).performClick();
        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(1) != null);
        // Only children that hold a tile root are device tiles; each must read "No Device" and is
        // tapped, and none may start an activity.
        for (int i = 0; i < triage.triageRecycler.getChildCount(); i++) {
            View tile = triage.triageRecycler.getChildAt(i).findViewById(R.id.rootTInner);
            if (tile != null) {
                assertEquals("No Device", ((TextView) triage.triageRecycler.getChildAt(i).findViewById(R.id.patientNTriage)).getText().toString());
                tile.performClick();
            }
        }
        assertNull("a No Device tile opened a monitor", shadowOf(triage).getNextStartedActivity());
    }

    /** Taps every row of the open picker, scrolling to each. */
    private static void tapAllRows(TriageActivity triage) {
        // Scrolling first makes the RecyclerView bind the row, since off-screen positions have no
        // view holder; row is a copy of i so that the lambda can capture it.
        for (int i = 0; i < triage.activeTargets.size(); i++) {
            int row = i;
            triage.selectionRecycler.scrollToPosition(row);
            Wait.until(() -> triage.selectionRecycler.findViewHolderForAdapterPosition(row) != null);
            triage.selectionRecycler.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.card1).performClick();
        }
    }

    /**
     * A bedside device and a central station picked together. The station's 16 monitors are
     * joined 200 ms apart and the relay keeps the last, monitor 16 (slot 17, picker row 16); its tile
     * opens the second group, at position 6.
     */
    @Test
    public void bedsideDeviceAndCentralStationBothGetTiles() {
        // Marked as type CMS after creation, which is the central station whose 16 monitors the
        // test expects.
        Store.Account cms = live.server.store.addDevice("C" + System.nanoTime() % 100000L, "Central", "City Hospital", "6" + System.nanoTime() % 100000000L, "1234", 10);
        cms.deviceType = "CMS";
        live.server.store.permit(cms.id, live.viewer.id, "1");
        live.bindService();
        TriageActivity triage = Robolectric.buildActivity(TriageActivity.class).setup().get();
        Wait.until(() -> live.joined() && triage.deviceDialog != null && triage.deviceDialog.isShowing());
        // Sixteen monitor joins spaced 200 ms apart take 3200 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200 * 16));
        // The wait matches a frame the viewer sent with type bytes 0x0A and 0x20 and byte 5 equal
        // to 17, the slot of the last monitor.
        Wait.until(() -> live.server.live.received(live.viewer.id).stream().anyMatch(f -> f.length > 5 && f[2] == 0x0A && f[3] == 0x20 && f[5] == 17));
        live.send(Live.patient("P01", "45", "M", "JOHN DOE"));
        live.send(Live.para(80, 97, 120, 80, 365));
        live.server.live.sendAsDevice(cms.id, Live.patient("P02", "58", "M", "VIJAY KALE"));
        live.server.live.sendAsDevice(cms.id, Live.para(80, 97, 120, 80, 365));
        // Target 16 is the station row the test picks, and target 0 is the bedside device.
        Wait.until(() -> triage.activeTargets.get(16).getModelPara().isVisible() && triage.activeTargets.get(0).getModelPara().isVisible()
                && triage.selectionRecycler.findViewHolderForAdapterPosition(16) != null);
        triage.selectionRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card1).performClick();
        triage.selectionRecycler.findViewHolderForAdapterPosition(16).itemView.findViewById(R.id.card1).performClick();
        triage.deviceDialog.findViewById(R.id.doneTDSFab).performClick();

        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(6) != null);
        assertEquals("JOHN 45/M", tileText(triage, 1));
        assertEquals("VIJAY 58/M", tileText(triage, 6));
    }

    /**
     * The ICU patient (tile 2) has CO2 and IBP1; the ward patient (tile 1), whose packet comes
     * next, has no CO2 and IBP without a value (301). No NIBP on either. The ward tile's CO2 and BP
     * cells stay white (no reading) instead of taking the ICU patient's red.
     */
    @Test
    public void missingCo2AndIbpAreNotTakenFromTheOtherPatient() {
        Store.Account ward = live.server.store.addDevice("W" + System.nanoTime() % 100000L, "Bed 2", "Ward", "7" + System.nanoTime() % 100000000L, "1234", 10);
        live.server.store.permit(ward.id, live.viewer.id, "1");
        // Byte 22 is where para writes its 0x40 NIBP flag, and byte 39 is its HR byte, which is
        // used below to drop the ward's HR to 40.
        byte[] icu = Live.para(125, 97, 0, 0, 365), wardPara = Live.para(80, 97, 0, 0, 365);
        icu[22] = 0; wardPara[22] = 0;                     // no NIBP
        // The mean 93 follows para's own rule, (120 + 2 × 80) / 3 = 93.
        icu[7] = 120; icu[9] = 80; icu[19] = 93;           // IBP1 120/80 (93)
        icu[34] = 38; icu[35] = 2;                         // EtCO2 38, inspired 2
        // Each of the four offsets gets high byte 1 and low byte 45, that is 1 × 256 + 45 = 301.
        for (int at : new int[]{6, 10, 18, 20}) { wardPara[at] = 1; wardPara[at + 1] = 45; } // IBP1, IBP2 sys and map 301
        live.bindService();
        TriageActivity triage = Robolectric.buildActivity(TriageActivity.class).setup().get();
        Wait.until(() -> live.joined() && triage.deviceDialog != null && triage.deviceDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Wait.until(() -> live.server.live.joinedBy(live.viewer.id).size() == 2);
        live.send(Live.limits(50, 120, 90, 100));
        live.server.live.sendAsDevice(ward.id, Live.limits(50, 120, 90, 100));
        live.send(Live.patient("P01", "45", "M", "JOHN DOE"));
        live.server.live.sendAsDevice(ward.id, Live.patient("P02", "58", "M", "VIJAY KALE"));
        live.send(icu);
        live.server.live.sendAsDevice(ward.id, wardPara);
        Wait.until(() -> triage.activeTargets.stream().allMatch(t -> t.getLimits() != null && t.getModelPara().isVisible())
                && triage.selectionRecycler.findViewHolderForAdapterPosition(1) != null);
        // Ward row 1 is picked before ICU row 0, which puts the ward tile at position 1 and the
        // ICU tile at position 2.
        triage.selectionRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card1).performClick();
        triage.selectionRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card1).performClick();
        triage.deviceDialog.findViewById(R.id.doneTDSFab).performClick();
        // A ward frame sent after the pick; HR 80 lies within the limits, so its heart cell turns
        // green.
        live.server.live.sendAsDevice(ward.id, wardPara);
        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(1) != null
                && cellColor(triage.triageRecycler, 1, R.id.heartTriage) == color(R.color.triage_green));

        // ICU packet, then the ward's (HR 40, blue, marks it shown).
        live.send(icu);
        // Byte 39 is para's HR byte, so the ward's HR drops to 40, below the lower limit of 50.
        wardPara[39] = 40;
        live.server.live.sendAsDevice(ward.id, wardPara);
        Wait.until(() -> cellColor(triage.triageRecycler, 1, R.id.heartTriage) == color(R.color.triage_blue));
        assertEquals(color(R.color.triage_red), cellColor(triage.triageRecycler, 2, R.id.co2Triage));
        assertEquals(color(R.color.triage_red), cellColor(triage.triageRecycler, 2, R.id.bpTriage));
        assertEquals("ward CO2 cell", color(R.color.triage_white), cellColor(triage.triageRecycler, 1, R.id.co2Triage));
        assertEquals("ward BP cell", color(R.color.triage_white), cellColor(triage.triageRecycler, 1, R.id.bpTriage));
    }

    /** The NIBP module reports a weak pulse (error byte 0x80): the picker row shows it instead of the last reading. */
    @Test
    public void weakPulseErrorIsShownInThePicker() {
        TriageActivity triage = gridWithDevice();
        // Reopens the picker, whose row 0 then reflects the next frame.
        triage.findViewById(R.id.devicesTriage).performClick();
        byte[] weak = Live.para(77, 97, 120, 80, 365);
        // Byte 14 is the byte that para fills with sys >> 8; byte 37 goes from para's 0x18 to
        // 0x1C, which adds bit 0x04.
        weak[14] = (byte) 0x80;                            // NIBP error byte: weak pulse
        weak[37] = 0x1C;                                   // NIBP error reporting on
        live.send(weak);
        // HR 77 shows only once this frame has been read, so the NIBP text checked next comes from
        // the same frame.
        Wait.until(() -> triage.selectionRecycler.findViewHolderForAdapterPosition(0) != null
                && ((TextView) triage.selectionRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_hr)).getText().toString().equals("HR : 77"));
        assertEquals("NIBP : Weak Pulse", ((TextView) triage.selectionRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_bp)).getText().toString());
    }

    @Test
    public void staleDeviceIsHiddenAndClosedSocketRejoins() throws Exception {
        TriageActivity triage = gridWithDevice();
        live.send(Live.para(80, 97, 120, 80, 365));
        Wait.until(() -> triage.triageRecycler.findViewHolderForAdapterPosition(1) != null
                && cellColor(triage.triageRecycler, 1, R.id.heartTriage) == color(R.color.triage_green));

        // No data for 10 s: one pass of the stale check hides the tile.
        ModelTarget target = triage.triageModels.get(1).getDevice();
        // Backdating the last update by 10 s makes the device look stale to the poll.
        target.setLastUpdated(System.currentTimeMillis() - 10000);
        // The poll runs on its own thread and is interrupted once its first pass has hidden the
        // tile and shown the ncT overlay.
        Thread pass = new Thread(triage::pollStaleDevices);
        pass.start();
        Wait.until(() -> !target.isVisible() && triage.triageRecycler.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.ncT).getVisibility() == View.VISIBLE);
        pass.interrupt();

        // The socket closes: the screen learns it, the service opens it again and the grid joins again.
        live.service.socketClient.closeBlocking();
        // After closeBlocking, both the screen's socketConnected flag and the server's join list
        // have to drop before the reconnect is driven.
        Wait.until(() -> !triage.socketConnected && !live.joined());
        // The reconnect runs on the main looper, so idling for RECONNECT_DELAY lets it fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SocketListenerService.RECONNECT_DELAY));
        Wait.until(live::joined);
        // A new frame after the rejoin must make the hidden target visible again.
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
        // The stop frame is matched by its shape: 7 bytes, a first byte of 0x33 as in Live's
        // frames, and bytes 2 and 3 equal to 3 and 8.
        assertTrue(live.server.live.received(live.viewer.id).stream()
                .anyMatch(f -> f.length == 7 && f[0] == 0x33 && f[2] == 3 && f[3] == 8));

        // A fresh grid checks the Back button: it must return to LoginScreen and clear the
        // saved-selection flag.
        TriageActivity again = Robolectric.buildActivity(TriageActivity.class).setup().get();
        again.onBackPressed();
        assertEquals(LoginScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SessionManagement.getInstance().getTriageDeviceSelected());
    }
}
