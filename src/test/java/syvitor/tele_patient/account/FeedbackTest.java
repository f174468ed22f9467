/*
 * Checks that FeedBackForm writes to Firebase Realtime Database: a trimmed text, the rating, user
 * id and mobile number under a node picked by AppVars.STREAM_FLAG, keyed by the device serial. The
 * tests set the AppVars globals before building the form and read the entry back with stored().
 * The first test also follows the rate and share links; the second sends blank text.
 */
package syvitor.tele_patient.account;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.FeedBackForm;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: rating and text stored through Firebase Database, rate, share. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Reads node/serial once and calls getResult() straight away, so the read must be complete by
     * then; an unfinished task throws instead.
     */
    private static DataSnapshot stored(String node, String serial) throws Exception {
        return FirebaseDatabase.getInstance().getReference().child(node).child(serial).get().getResult();
    }

    @Test
    public void viewerFeedbackIsStoredAndTheAppCanBeRatedAndShared() throws Exception {
        AppVars.STREAM_FLAG = 0;
        // A serial unique to each run keeps entries left by earlier runs from matching.
        AppVars.DEVICE_SERIAL_FROM_API = "V" + System.nanoTime();
        AppVars.PREF_USER_ID = "7";
        AppVars.USER_MOB = "9000000002";
        FeedBackForm form = Robolectric.buildActivity(FeedBackForm.class).setup().get();

        ((RatingBar) form.findViewById(R.id.txt_simple_rating)).setRating(4);
        ((EditText) form.findViewById(R.id.editText_feedback)).setText("Clear readings ");
        Button submit = form.findViewById(R.id.btn_submit);
        submit.performClick();

        DataSnapshot entry = stored("Viewer", AppVars.DEVICE_SERIAL_FROM_API);
        // The trailing space typed into the text box is trimmed before storing.
        assertEquals("Clear readings", entry.child("FeedBack").getValue());
        // The rating is stored as the out-of value over the bar's float value: 4 stars give
        // "5/4.0".
        assertEquals("5/4.0", entry.child("Rating").getValue());
        assertEquals("7", entry.child("User Id").getValue());
        assertEquals("9000000002", entry.child("Mobile Number").getValue());
        assertEquals("Done!", submit.getText().toString());

        // Rating opens the market details page for this package.
        form.findViewById(R.id.lnr_rate_play).performClick();
        Intent rate = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=syvitor.tele_patient", rate.getDataString());

        form.findViewById(R.id.lnt_share_app).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivity();
        // Sharing goes through a chooser, so the ACTION_SEND intent is the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=syvitor.tele_patient"));
    }

    @Test
    public void emptyFeedbackIsNotStored() throws Exception {
        // With flag 1 the entry would go under Device, the node checked below.
        AppVars.STREAM_FLAG = 1;
        AppVars.DEVICE_SERIAL_FROM_API = "D" + System.nanoTime();
        FeedBackForm form = Robolectric.buildActivity(FeedBackForm.class).setup().get();

        ((EditText) form.findViewById(R.id.editText_feedback)).setText("   ");
        // Whitespace-only text counts as empty: nothing is written and no toast is shown.
        form.findViewById(R.id.btn_submit).performClick();

        assertFalse(stored("Device", AppVars.DEVICE_SERIAL_FROM_API).exists());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
