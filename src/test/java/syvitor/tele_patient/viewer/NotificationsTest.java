/*
 * Checks push notifications for a signed-in viewer. A new Firebase token clears the sent flag and
 * reaches the stub server once home starts. A message about a monitor posts one notification whose
 * tap opens RemoteSelection and then that monitor's SocketScreen. Turning off the drawer's global
 * switch mutes every listed monitor. The messaging service is built fresh per test and called
 * directly. alarm feeds it one message and returns every notification the shadow
 * NotificationManager holds.
 */
package syvitor.tele_patient.viewer;

import syvitor.tele_patient.Wait;

import syvitor.tele_patient.Accounts;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.RemoteSelection;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SocketScreen;
import syvitor.tele_patient.R;
import syvitor.tele_patient.notification.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications: the token reaches the server, a push opens its monitor, the global switch mutes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Store store;
    private Store.Account viewer, monitor;
    private MyFirebaseMessagingService messaging;

    @Before
    public void viewerWithOneMonitor() {
        store = StubServer.start().store;
        viewer = Accounts.viewer(store);
        monitor = Accounts.device(store);
        store.permit(monitor.id, viewer.id, "1");
        Accounts.signIn(viewer);
        // Built through Robolectric and called directly, so no push has to travel through
        // Firebase.
        messaging = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private List<Notification> alarm(Store.Account device) {
        // The title carries the device name, which the notification must show. The result includes
        // all notifications posted so far, not only this one.
        messaging.onMessageReceived(new RemoteMessage.Builder("server")
                .addData("title", device.name).addData("body", "SpO2 low").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aNewTokenIsSentAndAPushOpensItsMonitor() {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The flag is set to true first, so the next assert proves onNewToken clears it.
        SessionManagement.getInstance().setNotificationTokenSent(true);
        messaging.onNewToken(token);
        assertFalse(SessionManagement.getInstance().isNotificationTokenSent());
        // Starting home and loading its list is what sends the token; the test waits until the
        // server's copy matches.
        ViewerHomeTest.listed(ViewerHomeTest.start(), 1);
        Wait.until(() -> token.equals(viewer.token));

        List<Notification> shown = alarm(monitor);
        assertEquals(1, shown.size());
        assertEquals(monitor.name, shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The intent stored in the notification's PendingIntent, i.e. what a tap would start.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(RemoteSelection.class.getName(), open.getComponent().getClassName());

        // the tap starts the app's task anew; the server answers once the screen has read the
        // tap's extras, as a network slower than the few statements between them always does
        RemoteSelection home;
        // While setup holds the store's monitor lock, any server thread that locks the same store
        // object waits. It can answer only after setup has returned.
        synchronized (store) {
            home = Robolectric.buildActivity(RemoteSelection.class, open).setup().get();
        }
        // peek waits without consuming the intent, so the next line can still take it.
        Wait.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(SocketScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The tapped notification sets the monitor's id and serial as the one to view.
        assertEquals(monitor.id, AppVars.CMS_ID);
        assertEquals(monitor.serial, AppVars.viewerDevName);
    }

    @Test
    public void theGlobalSwitchMutesEveryListedMonitor() {
        RemoteSelection home = ViewerHomeTest.start();
        ListView list = ViewerHomeTest.listed(home, 1);
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        menu.performIdentifierAction(R.id.globalNotifications, 0);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        Switch all = dialog.findViewById(R.id.switch_notifications);
        // Global notifications start enabled.
        assertTrue(all.isChecked());
        all.setChecked(false);
        dialog.findViewById(R.id.done_notification_dialog).performClick();

        assertFalse(SessionManagement.getInstance().getGlobalNotificationsEnabled());
        // The muted list stores the monitor's serial as an Integer, so this assert needs a numeric
        // serial.
        assertEquals(Integer.valueOf(monitor.serial), SessionManagement.getInstance().getNotificationsDisabledList().get(0));
        Wait.until(() -> true);
        ImageView bell = list.getAdapter().getView(0, null, list).findViewById(R.id.notifications_remote_sel);
        // The row's bell now shows the off icon.
        assertEquals(R.drawable.ic_notifications_off, shadowOf(bell.getDrawable()).getCreatedFromResId());
        // A message about a muted monitor posts no notification.
        assertTrue(alarm(monitor).isEmpty());
    }
}
