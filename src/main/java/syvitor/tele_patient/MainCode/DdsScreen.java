/*
 * Holds a drug display screen of eight rows, each with rate, name, unit, status, total and
 * total-unit text views bound from the layout. Nothing in this class writes drug values; setText
 * is the hook for filling a view. A nested OnSwipeTouchListener turns flings on the root layout
 * into swipe callbacks, and DdsScreenSwipeListener overrides the left swipe to finish the
 * activity. Back and left swipe both leave with the same transition animations.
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

public class DdsScreen extends AppCompatActivity {

    public LinearLayout mainLayout;

    /**
     * Six groups of eight views; the n-th view of each group forms row n and is bound from the ids
     * ending in _n.
     */
    public TextView drugRate1, drugRate2, drugRate3, drugRate4, drugRate5, drugRate6, drugRate7, drugRate8;
    public TextView drugName1, drugName2, drugName3, drugName4, drugName5, drugName6, drugName7, drugName8;
    public TextView drugUnit1, drugUnit2, drugUnit3, drugUnit4, drugUnit5, drugUnit6, drugUnit7, drugUnit8;
    public TextView drugStatus1, drugStatus2, drugStatus3, drugStatus4, drugStatus5, drugStatus6, drugStatus7, drugStatus8;
    public TextView totalDrug1, totalDrug2, totalDrug3, totalDrug4, totalDrug5, totalDrug6, totalDrug7, totalDrug8;
    public TextView totalDrugUnit1, totalDrugUnit2, totalDrugUnit3, totalDrugUnit4, totalDrugUnit5, totalDrugUnit6, totalDrugUnit7, totalDrugUnit8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dds_screen);

        // Binds every view and attaches the swipe handler; the activity needs no other setup.
        initViews();
    }

    public void initViews() {

        // Root layout that receives the touch listener at the end of initViews.
        mainLayout = (LinearLayout) findViewById(R.id.dds_main);

        //drugrate views...................................................
        drugRate1 = (TextView) findViewById(R.id.dds_drug_rate_1);
        drugRate2 = (TextView) findViewById(R.id.dds_drug_rate_2);
        drugRate3 = (TextView) findViewById(R.id.dds_drug_rate_3);
        drugRate4 = (TextView) findViewById(R.id.dds_drug_rate_4);
        drugRate5 = (TextView) findViewById(R.id.dds_drug_rate_5);
        drugRate6 = (TextView) findViewById(R.id.dds_drug_rate_6);
        drugRate7 = (TextView) findViewById(R.id.dds_drug_rate_7);
        drugRate8 = (TextView) findViewById(R.id.dds_drug_rate_8);

        //drugname views...................................................
        drugName1 = (TextView) findViewById(R.id.dds_drug_name_1);
        drugName2 = (TextView) findViewById(R.id.dds_drug_name_2);
        drugName3 = (TextView) findViewById(R.id.dds_drug_name_3);
        drugName4 = (TextView) findViewById(R.id.dds_drug_name_4);
        drugName5 = (TextView) findViewById(R.id.dds_drug_name_5);
        drugName6 = (TextView) findViewById(R.id.dds_drug_name_6);
        drugName7 = (TextView) findViewById(R.id.dds_drug_name_7);
        drugName8 = (TextView) findViewById(R.id.dds_drug_name_8);

        //drugunit views...................................................
        drugUnit1 = (TextView) findViewById(R.id.dds_drug_unit_1);
        drugUnit2 = (TextView) findViewById(R.id.dds_drug_unit_2);
        drugUnit3 = (TextView) findViewById(R.id.dds_drug_unit_3);
        drugUnit4 = (TextView) findViewById(R.id.dds_drug_unit_4);
        drugUnit5 = (TextView) findViewById(R.id.dds_drug_unit_5);
        drugUnit6 = (TextView) findViewById(R.id.dds_drug_unit_6);
        drugUnit7 = (TextView) findViewById(R.id.dds_drug_unit_7);
        drugUnit8 = (TextView) findViewById(R.id.dds_drug_unit_8);

        //drugstatus views...................................................
        drugStatus1 = (TextView) findViewById(R.id.dds_drug_status_1);
        drugStatus2 = (TextView) findViewById(R.id.dds_drug_status_2);
        drugStatus3 = (TextView) findViewById(R.id.dds_drug_status_3);
        drugStatus4 = (TextView) findViewById(R.id.dds_drug_status_4);
        drugStatus5 = (TextView) findViewById(R.id.dds_drug_status_5);
        drugStatus6 = (TextView) findViewById(R.id.dds_drug_status_6);
        drugStatus7 = (TextView) findViewById(R.id.dds_drug_status_7);
        drugStatus8 = (TextView) findViewById(R.id.dds_drug_status_8);

        //totaldrug views...................................................
        totalDrug1 = (TextView) findViewById(R.id.dds_total_drug_1);
        totalDrug2 = (TextView) findViewById(R.id.dds_total_drug_2);
        totalDrug3 = (TextView) findViewById(R.id.dds_total_drug_3);
        totalDrug4 = (TextView) findViewById(R.id.dds_total_drug_4);
        totalDrug5 = (TextView) findViewById(R.id.dds_total_drug_5);
        totalDrug6 = (TextView) findViewById(R.id.dds_total_drug_6);
        totalDrug7 = (TextView) findViewById(R.id.dds_total_drug_7);
        totalDrug8 = (TextView) findViewById(R.id.dds_total_drug_8);

        //totaldrugunit views...................................................
        totalDrugUnit1 = (TextView) findViewById(R.id.dds_total_drug_unit_1);
        totalDrugUnit2 = (TextView) findViewById(R.id.dds_total_drug_unit_2);
        totalDrugUnit3 = (TextView) findViewById(R.id.dds_total_drug_unit_3);
        totalDrugUnit4 = (TextView) findViewById(R.id.dds_total_drug_unit_4);
        totalDrugUnit5 = (TextView) findViewById(R.id.dds_total_drug_unit_5);
        totalDrugUnit6 = (TextView) findViewById(R.id.dds_total_drug_unit_6);
        totalDrugUnit7 = (TextView) findViewById(R.id.dds_total_drug_unit_7);
        totalDrugUnit8 = (TextView) findViewById(R.id.dds_total_drug_unit_8);

        // The activity serves both as the enclosing instance of the inner listener class and as
        // the Context for its GestureDetector.
        mainLayout.setOnTouchListener(new DdsScreenSwipeListener(this, this));


    }

    /**
     * Non-static inner class needing an enclosing DdsScreen; its four swipe hooks are empty so
     * subclasses choose which directions act.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        public final GestureDetector gestureDetector;

        public OnSwipeTouchListener(Context ctx) {
            gestureDetector = new GestureDetector(ctx, new SwipeGestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reports the touch as a click for accessibility, then returns whether the detector
            // consumed the event.
            v.performClick();
            return gestureDetector.onTouchEvent(event);
        }

        public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the gesture's later events coming, which onFling
                // depends on.
                return true;
            }


            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                            result = true;
                        }
                    } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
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

    /**
     * Single place for writing a value into any of the row views.
     */
    public void setText(TextView textView, String Text) {
        textView.setText(Text);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the back exit uses the same animations as the
        // left-swipe exit.
        overridePendingTransition(R.anim.swipe_enter_trend, R.anim.swipe_exit_monitor);
    }
}
