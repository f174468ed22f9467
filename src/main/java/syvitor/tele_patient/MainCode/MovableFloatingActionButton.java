/*
 * Makes a floating action button that the user can drag within its parent, with its margins kept,
 * while a short tap still counts as a click. Press, move and release events share the stored press
 * position and offset fields, so every drag starts with a press.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {
    /**
     * Distance from the finger's raw screen position to the view's x and y, set on press so the
     * view does not jump under the finger while dragging.
     */
    public float offsetX;
    public float offsetY;
    public float downRawX;
    public float downRawY;

    public MovableFloatingActionButton(Context context) {
        super(context);
        initTouchListener();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    public final void initTouchListener() {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.downRawX = event.getRawX();
            this.downRawY = event.getRawY();
            // Example: view x 200 and finger raw x 260 give offsetX -60. A move to raw x 360 then
            // puts the view at 300.
            this.offsetX = view.getX() - this.downRawX;
            this.offsetY = view.getY() - this.downRawY;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();

            View viewParent = (View) view.getParent();
            int parentWidth = viewParent.getWidth();
            int parentHeight = viewParent.getHeight();

            float newX = event.getRawX() + this.offsetX;
            // Clamps x between the left margin and the parent width minus the view width and right
            // margin. In a 1080 parent with a 168 view and a right margin of 16, the largest x is
            // 896. The min runs last, so it wins when the parent is too narrow.
            newX = Math.max(
                    params.leftMargin,
                    newX
            );
            newX = Math.min(
                    parentWidth - viewWidth - params.rightMargin,
                    newX
            );

            float newY = event.getRawY() + this.offsetY;
            newY = Math.max(
                    params.topMargin,
                    newY
            );
            newY = Math.min(
                    parentHeight - viewHeight - params.bottomMargin,
                    newY
            );

            // A zero-length animation moves the view at once on each move event.
            view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start();

            return true;
        } else if (action == MotionEvent.ACTION_UP) {

            float upRawX = event.getRawX();
            float upRawY = event.getRawY();

            float upDX = upRawX - this.downRawX;
            float upDY = upRawY - this.downRawY;

            // Returning true on press stops the normal click detection, so a release less than 10
            // pixels from the press on both axes calls performClick itself.
            if (Math.abs(upDX) < 10 && Math.abs(upDY) < 10) { // a click
                return performClick();
            } else { // a drag
                return true;
            }
        }
        // Other actions, such as cancel, go to the button's own touch handling.
        return super.onTouchEvent(event);
    }
}
