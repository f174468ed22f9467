package syvitor.tele_patient;

import android.content.Intent;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import syvitor.tele_patient.MainCode.Trends;

/**
 * Trends screens a test opened. The tests leave them open, so their timers go on after the test,
 * and their server calls would write the app's shared status into later tests, so each test
 * that opens Trends stops them after itself.
 */
public final class OpenTrends {
    private static final List<Trends> open = new ArrayList<>();

    private OpenTrends() {
    }

    public static Trends start(Intent intent) {
        Trends trends = Robolectric.buildActivity(Trends.class, intent).setup().get();
        open.add(trends);
        return trends;
    }

    public static void stopAll() {
        for (Trends trends : open) {
            for (Timer timer : new Timer[]{trends.pollTimer, trends.mSuper, trends.refreshTimer, trends.refreshTimer2, trends.refreshTimer3}) {
                if (timer != null) timer.cancel();
            }
        }
        open.clear();
    }
}
