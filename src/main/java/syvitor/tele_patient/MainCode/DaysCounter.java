/*
 * Shows a countdown of days, hours, minutes and seconds taken from AppVars when the screen is
 * built, and closes on a leftward swipe. The nested OnSwipeTouchListener turns fling gestures on
 * the root layout into four swipe callbacks. Those callbacks do nothing here;
 * DaysCounterSwipeListener overrides the left one to finish the activity. Leaving the foreground
 * clears AppVars.IsMonitoring.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import syvitor.tele_patient.R;

public class DaysCounter extends AppCompatActivity {

   public Context context;
    public LinearLayout mainLayout;
    public int counter = 0;
    public TextView daysView, hoursView, minutesView, secondsView;

    /**
     * softLimit is the minimum fling distance and hardLimit the minimum fling speed, both 100.
     * They are compared with MotionEvent pixel offsets and pixels-per-second velocities.
     */
    public final int softLimit = 100, hardLimit = 100;


    public void initComponent() {


        mainLayout = (LinearLayout) findViewById(R.id.mainView);
        secondsView = (TextView) findViewById(R.id.txt_seconds);
        minutesView = (TextView) findViewById(R.id.txt_minuts);
        hoursView = (TextView) findViewById(R.id.txt_hours);
        daysView = (TextView) findViewById(R.id.txt_days);
        // The four values are copied once at build time; nothing in this class refreshes them
        // afterwards.
        daysView.setText(String.valueOf(AppVars.DaysLeft));
        hoursView.setText(String.valueOf(AppVars.HourLeft));
        minutesView.setText(String.valueOf(AppVars.MinutsLeft));
        secondsView.setText(String.valueOf(AppVars.SecondLeft));


        // The activity is passed twice: as the enclosing instance the inner listener class needs,
        // and as the Context for its GestureDetector.
        mainLayout.setOnTouchListener(new DaysCounterSwipeListener(this, this));


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing transition uses these animations,
        // matching the left-swipe exit.
        overridePendingTransition(R.anim.swipe_enter_trend, R.anim.swipe_exit_monitor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_action);
        context = this;

        initComponent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every pause, so the flag is false whenever this screen leaves the foreground.
        AppVars.IsMonitoring = false;
    }



    /**
     * Non-static inner class, so each instance needs an enclosing DaysCounter; subclasses supply
     * it with a qualified super call.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        public final GestureDetector gestureDetector;

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reports the touch as a click for accessibility, then lets the detector decide
            // whether the event is consumed.
            v.performClick();
            return gestureDetector.onTouchEvent(event);
        }

        public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the view receiving the rest of the gesture; without
                // it onFling would never fire.
                return true;
            }


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > softLimit && Math.abs(velocityX) > hardLimit) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                            result = true;
                        }
                    } else if (Math.abs(diffY) > softLimit && Math.abs(velocityY) > hardLimit) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                        result = true;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }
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

}
