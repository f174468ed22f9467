/*
 * Exercises the package and order screens against the Store that StubServer.start() returns. Each
 * test gets a new device account whose serial is written to the preferences and to AppVars before
 * any screen is built. Orders go from AddOn or ManagePackage through BankDetails to ThanksActivity
 * and OrderHistory, and the tests compare screen text with the Store's orders and account fields.
 * next() follows a started intent to the screen it names. row() waits through Wait for a
 * RecyclerView row, with frames() advancing the looper clock so layout passes run.
 */
package syvitor.tele_patient.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AddOn;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.BankDetails;
import syvitor.tele_patient.MainCode.CurrentPlan;
import syvitor.tele_patient.MainCode.ManagePackage;
import syvitor.tele_patient.MainCode.OrderHistory;
import syvitor.tele_patient.MainCode.PaymentOnline;
import syvitor.tele_patient.MainCode.ThanksActivity;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Packages and orders: AddOn / ManagePackage -> BankDetails or PaymentOnline -> ThanksActivity -> OrderHistory; CurrentPlan. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    private Store store;
    private Store.Account device;

    @Before
    public void signedInDevice() {
        store = StubServer.start().store;
        // The serial and phone are made unique from the clock: a nanoTime of 123456789012 gives
        // the phone "956789012", with fewer digits when the remainder is shorter.
        device = store.addDevice("P" + System.nanoTime(), "Monitor", "City Hospital", "9" + (System.nanoTime() % 100000000L), "1234", 10);
        // commit() writes before returning, so the screens built afterwards read this serial.
        RuntimeEnvironment.getApplication().getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE)
                .edit().putString("pref_device_serial", device.serial).commit();
        AppVars.USER_UID = device.id;
        AppVars.DEVICE_SERIAL_FROM_API = device.serial;
    }

    /**
     * Pops the next started intent, checks that it targets the given screen, and builds that
     * screen from the same intent so its extras carry over. A missing intent fails with a
     * NullPointerException.
     */
    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main looper's clock run on, so that layout passes (frames) happen. */
    static boolean frames() {
        // Advancing the clock 100 ms also runs delayed tasks. Returning true lets the call sit at
        // the head of an && in a Wait condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    private static View row(RecyclerView list, int position, int id) {
        // A view holder exists only once the list has laid out that row, so the looper clock is
        // advanced on every poll.
        Wait.until(() -> frames() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void addOnOrderIsPlacedListedAndCancelled() {
        // Set before the screen loads, so the amount it fetches is this one.
        device.paidAmount = "1500";
        AddOn addOn = Robolectric.buildActivity(AddOn.class).setup().get();
        TextView existing = addOn.findViewById(R.id.tv_app_user_existing);
        Spinner users = addOn.findViewById(R.id.spin_user);
        Wait.until(() -> existing.getText().length() > 0 && users.getAdapter() != null);
        assertEquals("1", existing.getText().toString());
        assertEquals("1500", ((TextView) addOn.findViewById(R.id.tv_amount_existing)).getText().toString());

        frames();
        // The total then becomes 1 existing user plus 2 = 3 users.
        users.setSelection(2, false);   // "2" more users, as a pick from the drop-down
        View payment = addOn.findViewById(R.id.card_payment);
        Wait.until(() -> frames() && payment.getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) addOn.findViewById(R.id.tv_app_user)).getText().toString());
        // The time left is rounded up to whole days: 49 hours gives (49 + 23) / 24 = 3 days. The
        // expected net amount is days × 2 × 2, so 3 days give Rs 12.
        long days = (store.left(device).toHours() + 23) / 24;
        assertEquals("Rs " + days * 2 * 2, ((TextView) addOn.findViewById(R.id.tv_net_amount)).getText().toString());

        addOn.findViewById(R.id.card_bank).performClick();
        BankDetails bank = next(addOn, BankDetails.class);
        bank.findViewById(R.id.btn_proceed).performClick();
        // peek leaves the intent queued for next(), and the wait covers the order request that
        // answers on another thread.
        Wait.until(() -> shadowOf(bank).peekNextStartedActivity() != null);
        ThanksActivity thanks = next(bank, ThanksActivity.class);
        // The newest order in the store is the one the bank screen just placed.
        Store.Order order = store.orders.get(store.orders.size() - 1);
        assertEquals(device.id, order.uid);
        assertEquals("addon", order.kind);

        thanks.findViewById(R.id.btn_order_details).performClick();
        OrderHistory history = next(thanks, OrderHistory.class);
        RecyclerView list = history.findViewById(R.id.rc_manage_history);
        assertEquals(order.id, ((TextView) row(list, 0, R.id.tv_order_no)).getText().toString());
        // A new order is listed as INITIATED.
        assertEquals("INITIATED", ((TextView) row(list, 0, R.id.tv_pymnt_status)).getText().toString());

        row(list, 0, R.id.btn_cancel).performClick();
        // Cancel asks first in a dialog; yes sends the cancel.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        // row() looks the view holder up again on each poll, since the list may rebind after the
        // refresh.
        Wait.until(() -> "CANCELLED".equals(((TextView) row(list, 0, R.id.tv_pymnt_status)).getText().toString()));
        // The store keeps the cancel as CD, shown as CANCELLED, and the cancel button is hidden
        // afterwards.
        assertEquals("CD", order.status);
        assertEquals(View.GONE, row(list, 0, R.id.btn_cancel).getVisibility());
    }

    @Test
    public void managePackageLoadsPackagesAndPricesTheChosenOne() {
        ManagePackage manage = Robolectric.buildActivity(ManagePackage.class).setup().get();
        RecyclerView packages = manage.findViewById(R.id.recycler_package);
        // Position 1 of the package list is the three-month package.
        CheckBox threeMonths = (CheckBox) row(packages, 1, R.id.checkBox);
        assertEquals("3 Months", threeMonths.getText().toString());

        threeMonths.performClick();
        View payment = manage.findViewById(R.id.payment_section);
        Wait.until(() -> payment.getVisibility() == View.VISIBLE);
        // the viewer-count spinner rests on its first entry, "1": 90 days of 1 viewer and 1 monitor
        assertEquals("Rs " + 90 * (2 + 10), ((TextView) manage.findViewById(R.id.tv_net_amount)).getText().toString());
        // The due date shown is the validity moved on 90 days, cut to the first 10 characters of
        // the Store.DATE format.
        assertEquals(device.validity.plusDays(90).format(Store.DATE).substring(0, 10),
                ((TextView) manage.findViewById(R.id.tv_due_date)).getText().toString());

        manage.findViewById(R.id.card_online).performClick();
        PaymentOnline online = next(manage, PaymentOnline.class);
        // Online payment opens a WebView on an https address.
        assertTrue(shadowOf((WebView) online.findViewById(R.id.webview_payment)).getLastLoadedUrl().startsWith("https://"));

        // next() already removed the PaymentOnline intent, so the next one in the queue is for the
        // bank screen.
        manage.findViewById(R.id.card_bank).performClick();
        BankDetails bank = next(manage, BankDetails.class);
        bank.findViewById(R.id.btn_proceed).performClick();
        Wait.until(() -> shadowOf(bank).peekNextStartedActivity() != null);
        Store.Order order = store.orders.get(store.orders.size() - 1);
        assertEquals("new", order.kind);
        assertEquals("90", order.days);
        // The bank order carries the same 90 days, and 90 × 12 = 1080, the net amount shown.
        assertEquals(String.valueOf(90 * 12), order.amount);

        CurrentPlan plan = Robolectric.buildActivity(CurrentPlan.class).setup().get();
        TextView validTill = plan.findViewById(R.id.tv_due_date_existing);
        Wait.until(() -> validTill.getText().length() > 0);
        // The plan shows the account's validity in the full Store.DATE format, unlike the
        // shortened due date above.
        assertEquals(device.validity.format(Store.DATE), validTill.getText().toString());
        assertEquals("1", ((TextView) plan.findViewById(R.id.tv_monitor)).getText().toString());
    }

    @Test
    public void onlyAnInitiatedOrderOffersCancel() {
        // An order added straight to the store with status C, which the history lists as COMPLETE.
        Store.Order done = new Store.Order();
        done.id = store.nextOrderId();
        done.uid = device.id;
        done.status = "C";
        done.date = "2026-01-01 10:00:00";
        done.appUsers = "1";
        done.amount = "10";
        done.paymentType = "Bank";
        store.orders.add(done);
        OrderHistory history = Robolectric.buildActivity(OrderHistory.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rc_manage_history);
        assertEquals("COMPLETE", ((TextView) row(list, 0, R.id.tv_pymnt_status)).getText().toString());
        assertEquals(View.GONE, row(list, 0, R.id.btn_cancel).getVisibility());

        // the server refuses a cancel of anything but an initiated order
        history.new CancelOrderTask().execute(done.id);
        // (a toast from another test's task that still runs may come first)
        Wait.until(() -> "Only an initiated order can be cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the status as it was.
        assertEquals("C", done.status);
    }

    @Test
    public void addOnOrderAnsweredWithHtmlIsNotTakenAsPlaced() {
        AddOn addOn = Robolectric.buildActivity(AddOn.class).setup().get();
        TextView existing = addOn.findViewById(R.id.tv_app_user_existing);
        Spinner users = addOn.findViewById(R.id.spin_user);
        Wait.until(() -> existing.getText().length() > 0 && users.getAdapter() != null);
        frames();
        users.setSelection(1, false);
        View payment = addOn.findViewById(R.id.card_payment);
        Wait.until(() -> frames() && payment.getVisibility() == View.VISIBLE);
        // The order count before the attempt, compared at the end.
        int placed = store.orders.size();

        // the order goes to a page the server answers with HTML
        String base = AppCons.BASE_URL;
        // BASE_URL is shared static state, so the finally block puts it back even when an
        // assertion fails, and later tests reach the real pages.
        AppCons.BASE_URL = base + "disclaimer?";
        try {
            addOn.findViewById(R.id.card_bank).performClick();
            BankDetails bank = next(addOn, BankDetails.class);
            bank.findViewById(R.id.btn_proceed).performClick();
            // Waiting for either outcome lets a wrongly started screen fail on the assertNull
            // below rather than time out.
            Wait.until(() -> shadowOf(bank).peekNextStartedActivity() != null
                    || "Technical issue or server not responding,try again".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(bank).getNextStartedActivity());
        } finally {
            AppCons.BASE_URL = base;
        }
        // The HTML answer must not add an order.
        assertEquals(placed, store.orders.size());
    }
}
