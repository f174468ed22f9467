/*
 * Drives a signed-in viewer from the splash screen through its monitor list and drawer into the
 * Trends screen. It then checks that AppVars.tempTrendPara is filled from the page stored in the
 * stub server, and that a tap on the chart loads page 2. page builds the synthetic records both
 * pages use. The @After hook stops whatever OpenTrends started, so no test inherits another's
 * running work.
 */
package syvitor.tele_patient.trends;

import syvitor.tele_patient.Accounts;

import syvitor.tele_patient.OpenTrends;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.RemoteSelection;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SplashScreen;
import syvitor.tele_patient.MainCode.Trends;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The viewer's drawer opens Trends, which fetches the server's trend page and pages back (the drawing: TrendPdfTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class TrendsTest {

    /** A trend page as a monitor stores it: records of TREND_PACKET_SIZE bytes, a byte per channel. */
    static byte[] page(int records) {
        // Each record is AppCons.TREND_PACKET_SIZE bytes. Only offsets 1, 2, 3, 5, 10, 11 and 12
        // are written; every other byte stays 0.
        byte[] data = new byte[records * AppCons.TREND_PACKET_SIZE];
        for (int r = 0; r < records; r++) {
            int o = r * AppCons.TREND_PACKET_SIZE;
            // r % 30 makes byte 1 cycle through 70..99: record 0 holds 70, record 29 holds 99 and
            // record 31 holds 71. The test reads record 0's 70 back.
            data[o + 1] = (byte) (70 + r % 30);
            data[o + 2] = (byte) 97;
            data[o + 3] = (byte) 36;
            data[o + 5] = (byte) 18;
            data[o + 10] = (byte) 120;
            data[o + 11] = (byte) 80;
            data[o + 12] = (byte) 93;
        }
        return data;
    }

    @After
    public void stopTrendTimers() {
        // Runs after every test, failed ones included, so nothing started through OpenTrends keeps
        // running into the next test.
        OpenTrends.stopAll();
    }

    @Test
    public void drawerOpensTrendsWithTheServersPage() throws Exception {
        Store store = StubServer.start().store;
        Store.Account viewer = Accounts.viewer(store);
        Store.Account monitor = Accounts.device(store);
        // Without this permission the viewer's list would not reach the single row the test waits
        // for.
        store.permit(monitor.id, viewer.id, "1");
        // Stored as page 1 for the monitor's serial. The tap further down must make the screen ask
        // for page 2.
        store.putTrendPage(monitor.serial, 0, 1, page(180));
        Accounts.signIn(viewer);
        AppVars.STREAM_FLAG = 0;   // a viewer: pages come from the server

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        RemoteSelection home = Robolectric.buildActivity(RemoteSelection.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ListView list = home.findViewById(R.id.lv_targets);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Selecting the row sets the monitor that Trends later fetches for. The started
        // live-screen intent is discarded next, so the following getNextStartedActivity returns
        // the drawer's Trends intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(home).getNextStartedActivity();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.trend_data, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Trends.class.getName(), opened.getComponent().getClassName());

        Trends trends = OpenTrends.start(opened);
        // The page arrives asynchronously. The test waits until record 0's byte 2 (97) appears at
        // tempTrendPara[2][0], then checks that byte 1 (70) is at [1][0].
        Wait.until(() -> AppVars.tempTrendPara[2][0] == 97);
        assertEquals(70, AppVars.tempTrendPara[1][0]);
        View chart = ((android.view.ViewGroup) trends.findViewById(R.id.trend_ui)).getChildAt(0);

        // the back icon under the rows asks the server for the page before
        byte[] older = page(180);
        // Every record's byte 1 becomes 120, a value page 1's 70..99 never holds. Seeing 120
        // therefore proves page 2 was loaded.
        for (int r = 0; r < 180; r++) older[r * AppCons.TREND_PACKET_SIZE + 1] = (byte) 120;
        store.putTrendPage(monitor.serial, 0, 2, older);
        // The point is given as fractions of the chart's own size plus 10 pixels, so it tracks the
        // chart under the fixed screen size set in @Config.
        TrendRulesTest.tap(chart, chart.getWidth() * 0.1f + 10, chart.getHeight() * 0.92f + 10);
        Wait.until(() -> AppVars.tempTrendPara[1][0] == 120);
        // The session must record the newly fetched page number.
        assertEquals(2, SessionManagement.getInstance().getTrendPageNumber());
    }
}
