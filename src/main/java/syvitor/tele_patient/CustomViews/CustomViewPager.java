package syvitor.tele_patient.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off. While pagingEnabled is false it neither handles nor
 * intercepts touches.
 */
public class CustomViewPager extends ViewPager {
    public boolean pagingEnabled;

    /**
     * Instantiates a new custom view pager.
     *
     * @param context
     *            the context
     */
    public CustomViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
    }

    /**
     * Instantiates a new custom view pager.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is off, super is never called, so swipes do not move the page.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here leaves touches to the child views while paging is off.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Sets the paging enabled.
     *
     * @param enabled
     *            the new paging enabled
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
