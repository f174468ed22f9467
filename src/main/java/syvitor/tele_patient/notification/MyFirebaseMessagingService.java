package syvitor.tele_patient.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;

import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.RemoteSelection;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.R;

/**
 * Takes the push token and the alarm pushes. A push names its monitor in "title" ("Recobro " +
 * serial) and its text in "body"; unless notifications are off for that serial (AllNav's switch,
 * the bell on each RemoteSelection row), it is shown, and tapping it opens RemoteSelection with
 * the monitor's name as an extra, which opens that monitor once the list is fetched.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String CHANNEL_ID = "alarm_notification";
    public static final String EXTRA_DEVICE = "notification_device";

    @Override
    public void onNewToken(String token) {
        // A new token has to reach the server again: RemoteSelection sends it on its next start.
        AppVars.globalNotificationToken = token;
        SessionManagement session = SessionManagement.getInstance();
        session.notificationShareId(token);
        session.setNotificationTokenSent(false);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String body = data.get("body");
        if (TextUtils.isEmpty(title) || !title.startsWith("Recobro")) {
            return;
        }

        SessionManagement session = SessionManagement.getInstance();
        int serial = Integer.parseInt(title.substring("Recobro".length()).trim());
        ArrayList<Integer> disabled = session.getNotificationsDisabledList();
        if (!session.getGlobalNotificationsEnabled() || (disabled != null && disabled.contains(serial))) {
            return;
        }

        Intent open = new Intent(this, RemoteSelection.class);
        open.setAction("openFromNotification");
        open.putExtra(EXTRA_DEVICE, title);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, serial, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(serial, builder.build());

        // Re-arms RemoteSelection's one-time auto-open, so the list fetched after the tap opens
        // this monitor even when the app has fetched it before.
        AppCons.OPEN_MAIN_PAGE_ONE_TIME = false;
        AppCons.PRE_OPEN_MAIN_PAGE_ONE_TIME = false;

        // An open list is fetched again.
        Intent refresh = new Intent("openFromNotification");
        refresh.setPackage(getPackageName());
        sendBroadcast(refresh);
    }
}
