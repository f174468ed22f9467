package syvitor.tele_patient.StickyRecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This is item decorator which bind with recyclerview list for sticky header
 */
public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /*Internal variables*/
    private View headerView;
    private int headerHeight;
    private int headerPosition;
    private boolean animating;
    private View currentHeader, animatingHeader;
    private final StickyHeaderInterface headerCallback;
    /**
     * This sentinel differs from any real layout resource id, so the first obtainHeaderView call
     * always inflates.
     */
    private int lastHeaderLayout = -999;
    private GestureDetector gestureDetector;
    /**
     * This is replaced on each pushed draw and its top is read by the tap handler; until then it
     * is empty, so top is 0.
     */
    private Rect clipBounds = new Rect();
    /**
     * True while the header rests at the top; a fixed header accepts taps without the visibility
     * check.
     */
    private boolean headerFixed = false;


    /*Constructor*/
    public StickHeaderItemDecoration(RecyclerView recyclerView, @NonNull StickyHeaderInterface headerCallback) {
        this.headerCallback = headerCallback;

        // init GestureDetector
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // send event back to your adapter
                if (currentHeader == null) {
                    return false;
                }
                int top = currentHeader.getHeight() - clipBounds.top;
                // need this because if header is pushed up, and not completely visible then a touch outside the visible rect below it will not good
                if (e.getY() <= headerHeight && (top > (int) (currentHeader.getHeight() * .6) || headerFixed)) {
                    headerCallback.onClickHeader(headerView, headerPosition, StickHeaderItemDecoration.this);
                    // Returning true makes onInterceptTouchEvent return true, so RecyclerView
                    // takes the gesture and the row under the header gets no click.
                    return true;
                }
                return false;
            }
        });

        // set interceptor on the recyclerview
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                // this will “intercept” the first tap event and forward
                return gestureDetector.onTouchEvent(event);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent event) {
                // only for tap event after we intercept it
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /*Method to get item decorator events*/
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);
        // onDrawOver runs after the items are drawn, so the header paints over them.
        drawStickyHeader(canvas, recyclerView, state);
    }


    /*Method to draw header on screen or canvas for sticking in recyclerview*/
    private void drawStickyHeader(Canvas c, RecyclerView parent, @SuppressWarnings("unused") RecyclerView.State state) {
        // find top header
        View topChild = parent.getChildAt(0);
        // With no children nothing is drawn, and headerPosition and currentHeader keep their
        // previous values.
        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A child being removed has no adapter position; this frame is skipped.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        headerPosition = headerCallback.getHeaderPositionForItem(topChildPosition);
        // just use cached header view when animating
        if (!animating) {
            currentHeader = obtainHeaderView(headerPosition, parent);
        } else {
            currentHeader = animatingHeader;
        }
        // Measuring first sets getBottom for the search below and headerHeight for the tap test.
        measureHeader(parent, currentHeader);

        // get next header for push or replace
        View nextHeader = findItemBelowHeader(parent, currentHeader.getBottom(), headerPosition);

        // if the next view is a header then push it up else just display it on top at initial position
        if (nextHeader != null && headerCallback.isHeader(parent.getChildAdapterPosition(nextHeader))) {
            // A pushed header is only partly visible, so taps need the 60% check.
            headerFixed = false;
            drawPushedHeader(c, currentHeader, nextHeader);
        } else {
            headerFixed = true;
            drawHeader(c, currentHeader);
        }
    }

    /*Method to find the child lying under the bottom edge of the header*/
    private View findItemBelowHeader(RecyclerView parent, int headerBottom, int headerItemPosition) {
        View itemView;
        // This returns the first child that spans the header's bottom edge, or null if none does.
        for (int i = 0; i < parent.getChildCount(); i++) {
            itemView = parent.getChildAt(i);
            int top = itemView.getTop();
            int itemPosition = parent.getChildAdapterPosition(itemView);
            boolean isOtherHeader = itemPosition != headerItemPosition && headerCallback.isHeader(itemPosition);
            // For another header row, its bottom is stretched by the height difference. Example:
            // header 100, row 60 tall with top 30 gives bottom 90 + 40 = 130.
            int adjustedHeaderHeight = isOtherHeader ? headerHeight - itemView.getHeight() : 0;
            int adjustedBottom = top > 0 ? itemView.getBottom() + adjustedHeaderHeight : itemView.getBottom();
            if (adjustedBottom > headerBottom && itemView.getTop() <= headerBottom) {
                return itemView;
            }
        }
        return null;
    }

    private void measureHeader(ViewGroup parent, View header) {
        // measure
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // The width is forced to the list width minus padding. The height is unconstrained, so the
        // header takes its natural height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        // getLayoutParams must be non-null; inflating with parent as root and attachToRoot false
        // supplies them. After measuring, the header is laid out at 0,0 and headerHeight is
        // stored.
        header.measure(
                ViewGroup.getChildMeasureSpec(
                        widthSpec,
                        parent.getPaddingLeft() + parent.getPaddingRight(),
                        header.getLayoutParams().width),
                ViewGroup.getChildMeasureSpec(
                        heightSpec,
                        parent.getPaddingTop() + parent.getPaddingBottom(),
                        header.getLayoutParams().height));

        // add layout
        header.layout(
                0,
                0,
                header.getMeasuredWidth(),
                headerHeight = header.getMeasuredHeight());
    }

    private View obtainHeaderView(int position, RecyclerView parent) {
        // get cached views based on layout type
        int headerLayout = headerCallback.getHeaderLayout(position);
        // first init or changed
        if (lastHeaderLayout != headerLayout) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false);
        }
        // keep current layout type as reference
        lastHeaderLayout = headerLayout;

        // first init
        if (headerView == null) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false);
        }

        // Binding runs on every frame, so bindHeaderData should be cheap.
        headerCallback.bindHeaderData(headerView, position);
        return headerView;
    }

    private void drawHeader(Canvas canvas, View header) {
        canvas.save();
        canvas.translate(0, 0);
        // The header is drawn at the list's top-left corner.
        header.draw(canvas);
        canvas.restore();
    }

    private void drawPushedHeader(Canvas canvas, View currentHeader, View nextHeader) {
        canvas.save();
        // Example: next header top 40, header height 100 puts it at -60, so its bottom meets the
        // next header.
        canvas.translate(0, nextHeader.getTop() - currentHeader.getHeight());
        // These bounds are read in translated coordinates; their top equals the hidden part of the
        // header.
        clipBounds = canvas.getClipBounds();
        currentHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * All positions here are adapter positions; getHeaderPositionForItem returns the header row an
     * item falls under.
     */
    public interface StickyHeaderInterface {
        // get layout to inflate for position
        int getHeaderLayout(int itemPosition);

        // get header position for current item position
        int getHeaderPositionForItem(int itemPosition);

        // bind data to header
        void bindHeaderData(View header, int headerPosition);

        // is position a header
        boolean isHeader(int itemPosition);

        // on clicked header
        void onClickHeader(View header, int position, StickHeaderItemDecoration decoration);
    }

    // call with true before animation and false after animation
    public void setAnimating(boolean animating) {
        // True freezes the current header for the animation; false releases it so the next draw
        // obtains a fresh one.
        this.animating = animating;
        if (animating) {
            //remember last header
            this.animatingHeader = currentHeader;
        } else {
            this.animatingHeader = null;
        }

    }
}
