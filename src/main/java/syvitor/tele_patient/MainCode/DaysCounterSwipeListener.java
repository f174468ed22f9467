/*
 * Swipe handler for DaysCounter: a left swipe closes the screen with the swipe exit animation, and
 * the other directions keep the empty base behaviour.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;

import syvitor.tele_patient.R;

public class DaysCounterSwipeListener extends DaysCounter.OnSwipeTouchListener {

    public final DaysCounter activity;

    public DaysCounterSwipeListener(DaysCounter activity, Context ctx) {
        // Qualified superclass constructor call that binds the inner base class to this activity.
        activity.super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSwipeBottom() {
        super.onSwipeBottom();
    }

    @Override
    public void onSwipeLeft() {
        super.onSwipeLeft();
        // Uses the same transition pair as DaysCounter.onBackPressed, so the swipe exit matches
        // the back exit.
        activity.finish();
        activity.overridePendingTransition(R.anim.swipe_enter_trend, R.anim.swipe_exit_monitor);
    }

    @Override
    public void onSwipeRight() {
        super.onSwipeRight();
    }

    @Override
    public void onSwipeTop() {
        super.onSwipeTop();
    }
}
