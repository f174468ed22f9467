/*
 * Tests the Trends screen as a viewer that loads its pages from the stub server. @Before registers
 * a fresh device on the server and points the static AppVars at it, so each OpenTrends.start
 * fetches that device's pages. Tests tap chart rows to open their dialogs, then check the screen's
 * scaleLimits and channelSelections and the "clarity_preferences" values written by those dialogs.
 * @After stops the opened screens and clears the spinner property that one test sets.
 */
package syvitor.tele_patient.trends;

import syvitor.tele_patient.OpenTrends;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.Trends;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules TrendsTest rests on: the scale a row's dialog picks and a page the server does not have. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class TrendRulesTest {
    private Store store;
    private Store.Account monitor;

    @Before
    public void monitorOnTheServer() {
        store = StubServer.start().store;
        // The serial varies per run, so tests are unlikely to reuse one device. For example, a
        // nanoTime ending in 12345 gives 712345 and the number "7712345000".
        int n = 700000 + (int) (System.nanoTime() % 100000);
        monitor = store.addDevice(String.valueOf(n), "Recobro " + n, "City Hospital", "7" + n + "000", "1234", 30);
        // Trends requests pages for this serial, so the device must be added before any screen
        // opens.
        AppVars.DEVICE_SERIAL_FROM_API = monitor.serial;
        AppVars.STREAM_FLAG = 0;   // a viewer: pages come from the server
    }

    @After
    public void spinnersAsRobolectricDefault() {
        OpenTrends.stopAll();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Coordinates are relative to the view. The down and up events are 50 ms apart, and the 400 ms
     * idle lets click handling and the dialog it posts run before the caller reads the latest
     * dialog.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void aRowsScaleDialogSetsItsLimitsAndKeepsThem() {
        store.putTrendPage(monitor.serial, 0, 1, TrendsTest.page(180));
        Trends trends = OpenTrends.start(null);
        // The wait ends once the SpO2 slot holds 97, which shows the page has been read into the
        // screen.
        Wait.until(() -> AppVars.tempTrendPara[2][0] == 97);
        View chart = ((ViewGroup) trends.findViewById(R.id.trend_ui)).getChildAt(0);
        // Index 1 is the SpO2 row, whose default scale is 40 to 100.
        assertArrayEquals(new int[]{40, 100}, trends.scaleLimits[1]);

        // a tap right of the SpO2 row opens its three scales; the second (50..100) is picked
        tap(chart, chart.getWidth() * 0.96f, chart.getHeight() * 0.28f);
        // A tap at 96% of the width and 28% of the height lands right of the SpO2 row, which opens
        // its scale dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rows = dialog.findViewById(R.id.lv_waves);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The second row is picked before the update button applies the choice.
        rows.getChildAt(1).performClick();
        dialog.findViewById(R.id.btn_scale_dialog_update).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(new int[]{50, 100}, trends.scaleLimits[1]);
        // Only the lower limit is kept, as a String, under the SpO2 key.
        assertEquals("50", RuntimeEnvironment.getApplication().getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE)
                .getString("pref_spo2_ll", ""));

        // the next screen reads the kept scale
        Trends again = OpenTrends.start(null);
        // A screen opened later reads the kept preference, not the default.
        assertArrayEquals(new int[]{50, 100}, again.scaleLimits[1]);
    }

    @Test
    public void aPageTheServerLacksIsToldAndLeavesTheRowsEmpty() {
        Trends trends = OpenTrends.start(null);
        // No page was stored for this device, so the screen reports page 1 missing with a toast.
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Trend page 1 is not available", ShadowToast.getTextOfLatestToast());
        // The SpO2 slot stays 0 because no values were loaded.
        assertEquals(0, AppVars.tempTrendPara[2][0]);
    }

    @Test
    public void eachRowsModeDialogKeepsItsChoice() {
        // Set before the screen is built, so the spinners in its dialogs report their selection as
        // they would on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        store.putTrendPage(monitor.serial, 0, 1, TrendsTest.page(180));
        Trends trends = OpenTrends.start(null);
        Wait.until(() -> AppVars.tempTrendPara[2][0] == 97);
        View chart = ((ViewGroup) trends.findViewById(R.id.trend_ui)).getChildAt(0);
        // a tap in the left of a row: HR row -> ST, BP row -> IBP2, CO2 row -> ETCO2, temperature row -> T2
        float[] rows = {0.12f, 0.44f, 0.60f, 0.76f};
        // The HR row opens its own ST dialog with its own OK button, while the other three share
        // the scale dialog's update button. These two arrays are indexed in step with rows.
        int[] choice = {R.id.chk_box_st, R.id.chk_ibp2, R.id.chk_ibp2, R.id.chk_ibp2};
        int[] ok = {R.id.btn_ok_st_to_hr, R.id.btn_scale_dialog_update, R.id.btn_scale_dialog_update, R.id.btn_scale_dialog_update};
        for (int r = 0; r < rows.length; r++) {
            tap(chart, chart.getWidth() * 0.3f, chart.getHeight() * rows[r]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(choice[r]).performClick();
            dialog.findViewById(ok[r]).performClick();
            assertFalse(dialog.isShowing());
        }
        // Reads all preferences at once to check the four keys the dialogs wrote.
        java.util.Map<String, ?> kept = RuntimeEnvironment.getApplication()
                .getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).getAll();
        assertEquals("ST", kept.get("HR_TO_ST"));
        assertEquals("IBP2", kept.get("pref_ibp_ll"));
        assertEquals("ETCO2", kept.get("pref_lbl_co2"));
        assertEquals("T2", kept.get("pref_lbl_temp"));
        // The CO2 row, index 2, records its ETCO2 choice as selection 9.
        assertEquals(Integer.valueOf(9), trends.channelSelections.get(2));
    }
}
