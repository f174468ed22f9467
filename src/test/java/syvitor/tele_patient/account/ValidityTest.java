package syvitor.tele_patient.account;

import syvitor.tele_patient.OpenTrends;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.DaysCounter;
import syvitor.tele_patient.MainCode.GraceActivity;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.Trends;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 validity: the server's time left reaches the recharge dialog and the countdown; grace period. */
@RunWith(RobolectricTestRunner.class)
public class ValidityTest {
    private Store store;
    private Store.Account device;

    @Before
    public void device() {
        store = StubServer.start().store;
        device = store.addDevice("G" + System.nanoTime(), "Monitor", "City Hospital", "6" + (System.nanoTime() % 100000000L), "1234", 0);
        AppVars.DEVICE_SERIAL_FROM_API = device.serial;
        AppVars.isHoursLeft = false;
    }

    @After
    public void stopTrendTimers() {
        OpenTrends.stopAll();
    }

    @Test
    public void serverTimeLeftReachesTheRechargeDialogAndTheCountdown() {
        device.validity = store.now().plusMinutes(10).plusSeconds(40);
        AppVars.IS_HOME_CARE = "Y";
        SessionManagement.getInstance().setRecobroSerial(device.serial);
        Trends trends = OpenTrends.start(null);

        // the per-second timer asks the server for the time left after five ticks
        Wait.until(() -> device.validity.format(Store.DATE).equals(AppVars.AppValidity)
                && Trends.getInfoDialog(trends) != null && Trends.getInfoDialog(trends).isShowing());
        Dialog recharge = Trends.getInfoDialog(trends);
        assertTrue(AppVars.isHoursLeft);
        assertFalse(shadowOf(recharge).isCancelable());
        recharge.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Kindly Recharge Your Account.", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isShowing());
        AppVars.IS_HOME_CARE = "N";

        DaysCounter counter = Robolectric.buildActivity(DaysCounter.class).setup().get();
        assertEquals("0", ((TextView) counter.findViewById(R.id.txt_days)).getText().toString());
        assertEquals("0", ((TextView) counter.findViewById(R.id.txt_hours)).getText().toString());
        assertEquals("10", ((TextView) counter.findViewById(R.id.txt_minuts)).getText().toString());
    }

    @Test
    public void rechargeDialogClosesOnlyWhenNoHoursRemainUnpaid() {
        Trends trends = OpenTrends.start(null);
        trends.RechargeDialog();
        Dialog recharge = Trends.getInfoDialog(trends);
        assertTrue(shadowOf(recharge).isCancelable());
        recharge.findViewById(R.id.btn_cancel).performClick();
        assertFalse(recharge.isShowing());
    }

    @Test
    public void graceIsGrantedOnceAndOnlyWithTheTermsAccepted() {
        device.validity = store.now().minusDays(1);
        GraceActivity grace = Robolectric.buildActivity(GraceActivity.class).setup().get();
        grace.findViewById(R.id.btn_grace).performClick();
        assertEquals("Accept the terms and conditions to take grace.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, device.graceCount);

        ((CheckBox) grace.findViewById(R.id.cb_terms)).setChecked(true);
        grace.findViewById(R.id.btn_grace).performClick();
        Wait.until(grace::isFinishing);
        assertTrue(device.validity.isAfter(store.now().plusDays(6)));

        GraceActivity again = Robolectric.buildActivity(GraceActivity.class).setup().get();
        ((CheckBox) again.findViewById(R.id.cb_terms)).setChecked(true);
        again.findViewById(R.id.btn_grace).performClick();
        Wait.until(() -> "Grace period already used".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
