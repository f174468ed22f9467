/*
 * Turns raw touch events on a view into four swipe callbacks. onTouch hands each event to a
 * GestureDetector, and the detector's fling handler picks the dominant axis and the sign of the
 * movement, then calls onSwipeRight, onSwipeLeft, onSwipeTop or onSwipeBottom for subclasses to
 * override.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that reports horizontal and vertical swipes; the callbacks do nothing unless
 * overridden.
 */
public class SwipeListener implements View.OnTouchListener {

    public static final int SWIPE_THRESHOLD = 100;
    public static final int SWIPE_VELOCITY_THRESHOLD = 100;

    public final GestureDetector gestureDetector;

    public SwipeListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes onTouch claim ACTION_DOWN; with false the view would
                // receive no later events of the gesture, and onFling would never run.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger displacement decides the axis, and a tie goes to the vertical branch.
                // Example: dx=150, dy=40, velocityX=500 passes both limits of 100 and calls
                // onSwipeRight.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (dx > 0) onSwipeRight(); else onSwipeLeft();
                        return true;
                    }
                } else if (Math.abs(dy) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (dy > 0) onSwipeBottom(); else onSwipeTop();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
