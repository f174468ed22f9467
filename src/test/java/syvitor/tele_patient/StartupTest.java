/*
 * Drives the app's first start under Robolectric on a 320dp by 300dp screen. The launcher intent
 * must reach SplashScreen, which sends a fresh install on to Disclaimer. The Disclaimer tests wait
 * for the terms text from the server. They then check that the terms box stays disabled until the
 * text is scrolled to its end, that agreeing saves a preference and opens LoginScreen, and that
 * recreating the screen leaves the box unticked.
 */
package syvitor.tele_patient;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import syvitor.tele_patient.MainCode.Disclaimer;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.MainCode.SplashScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and terms, from the launcher as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h300dp")
public class StartupTest {

    /**
     * Runs once before any test in this class, so each Disclaimer's terms request has a server to
     * answer it.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void freshInstallStartsOnDisclaimer() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved the way the platform resolves a launcher tap, so this checks the manifest's
        // launcher entry rather than naming SplashScreen directly.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through create, start and resume. The splash must have queued
        // its next screen by then, with no preference yet saved in this fresh test environment.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();

        assertEquals(Disclaimer.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsFromServerAreAgreedAfterScrollingToTheEnd() {
        Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class).setup().get();
        TextView text = disclaimer.findViewById(R.id.tv_disclaimer);
        // The terms arrive from a background thread; Wait drains the main looper until the text is
        // shown.
        Wait.until(() -> text.getText().toString().contains("Terms of use"));

        CheckBox terms = disclaimer.findViewById(R.id.cb_terms);
        Button agree = disclaimer.findViewById(R.id.btn_agree);
        // Before the text is scrolled, agree does nothing: the box stays disabled and no screen is
        // started.
        agree.performClick();
        assertFalse(terms.isEnabled());
        assertNull(shadowOf(disclaimer).getNextStartedActivity());

        ScrollView scroll = disclaimer.findViewById(R.id.lin_scroll);
        // Scrolling down to the text's bottom edge is what enables the box.
        scroll.scrollTo(0, text.getBottom());
        assertTrue(terms.isEnabled());
        terms.setChecked(true);
        agree.performClick();

        // Agreement is kept under is_agree_tc in app_preferences_disclaimer, read here with mode 0
        // (private).
        assertTrue(disclaimer.getSharedPreferences("app_preferences_disclaimer", 0).getBoolean("is_agree_tc", false));
        assertEquals(LoginScreen.class.getName(), shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingBackUpLeavesTheBoxUncheckedAfterRecreation() {
        // The controller is kept so the same activity can be recreated later.
        ActivityController<Disclaimer> controller = Robolectric.buildActivity(Disclaimer.class).setup();
        Disclaimer disclaimer = controller.get();
        TextView text = disclaimer.findViewById(R.id.tv_disclaimer);
        Wait.until(() -> text.getText().toString().contains("Terms of use"));
        ScrollView scroll = disclaimer.findViewById(R.id.lin_scroll);
        scroll.scrollTo(0, text.getBottom());
        assertTrue(((CheckBox) disclaimer.findViewById(R.id.cb_terms)).isEnabled());
        // The box is back at the top, enabled but not checked; after recreation it must be
        // unchecked and disabled again.
        scroll.scrollTo(0, 0);

        // turning the screen recreates it; the box was never ticked
        CheckBox terms = controller.recreate().get().findViewById(R.id.cb_terms);
        assertFalse(terms.isChecked());
        assertFalse(terms.isEnabled());
    }
}
