package syvitor.tele_patient;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

/** Accounts in the stand-in server and the stored sign-in the app keeps after a login. */
public final class Accounts {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 800000) + 100000);

    private Accounts() {
    }

    /** A monitor named as the app names them, "Recobro " + its numeric serial. */
    public static Store.Account device(Store store) {
        int n = next.getAndIncrement();
        return store.addDevice(String.valueOf(n), "Recobro " + n, "City Hospital", "7" + String.format("%09d", n), "1234", 30);
    }

    public static Store.Account viewer(Store store) {
        int n = next.getAndIncrement();
        return store.addViewer("Viewer " + n, "8" + String.format("%09d", n), "pass");
    }

    /** What a verified login leaves in clarity_preferences, with the terms agreed. */
    public static void signIn(Store.Account account) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("app_preferences_disclaimer", Context.MODE_PRIVATE).edit().putBoolean("is_agree_tc", true).commit();
        app.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).edit()
                .putString("pref_login_type", account.type)
                .putString("pref_user_id", account.id)
                .putString("pref_mob_verified", "Y")
                .putString("pref_user_mob", account.mob)
                .putString("pref_device_serial", account.serial)
                .commit();
    }
}
