/*
 * Swipe handler for DdsScreen: a left swipe finishes the screen with the swipe exit animation, and
 * the other directions keep the empty base behaviour.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;

import syvitor.tele_patient.R;

public class DdsScreenSwipeListener extends DdsScreen.OnSwipeTouchListener {

    public final DdsScreen activity;

    public DdsScreenSwipeListener(DdsScreen activity, Context ctx) {
        // Qualified superclass constructor call that ties the inner base class to this activity.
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
        // Same transition pair as DdsScreen.onBackPressed, so both ways of leaving look alike.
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
