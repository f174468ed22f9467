/*
 * Checks under Robolectric that the DdsScreen activity closes only on a right-to-left swipe over
 * its dds_main view. A synthetic left-to-right swipe leaves the activity running, and the reverse
 * swipe makes it finish.
 */
package syvitor.tele_patient.cms;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import syvitor.tele_patient.MainCode.DdsScreen;
import syvitor.tele_patient.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The drug table a left swipe on the monitor view opens; only a left swipe takes it back. */
@RunWith(RobolectricTestRunner.class)
public class DdsScreenTest {

    /**
     * Sends one complete gesture as three touch events at y 100, all sharing down time t: down at
     * fromX, a move at the midpoint 20 ms later, and up at toX at 40 ms. For 50 to 300 the move
     * lands at 175.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void drugTableClosesOnALeftSwipeOnly() {
        DdsScreen dds = Robolectric.buildActivity(DdsScreen.class).setup().get();
        View table = dds.findViewById(R.id.dds_main);
        swipe(table, 50, 300);
        assertFalse(dds.isFinishing());
        swipe(table, 300, 50);
        assertTrue(dds.isFinishing());
    }
}
