/*
 * Lets an outside listener watch every touch event and take moves away from the children.
 * dispatchTouchEvent feeds each event to onMoving first, and onInterceptTouchEvent asks
 * isInterceptTouchEvent on each move.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * SwipeRefreshLayout that hands every touch event to an OnMovingEventListner before its children
 * see it, and lets that listener take over a gesture: while isInterceptTouchEvent() answers true,
 * moves are intercepted here and not passed on to the scrolling child.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    public interface OnMovingEventListner {
        /**
         * Receives each touch event (down, move, up) that reaches this layout.
         */
        void onMoving(MotionEvent event);

        /**
         * @return true to keep the moves from the child views
         */
        boolean isInterceptTouchEvent();
    }

    private OnMovingEventListner mOnMovingListner;

    public CustomSwipeToRefresh(Context context) {
        super(context);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMovingListner(OnMovingEventListner listner) {
        mOnMovingListner = listner;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnMovingListner != null) {
            // Runs before normal dispatch, so the listener also sees events that the children end
            // up consuming, as well as cancel and multi-touch actions.
            mOnMovingListner.onMoving(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down always goes through the layout so a pull to refresh can still start from it.
        if (mOnMovingListner != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && mOnMovingListner.isInterceptTouchEvent()) {
            // Intercepting sends the child ACTION_CANCEL, and the rest of the gesture goes to this
            // layout's own onTouchEvent, where SwipeRefreshLayout handles the pull.
            return true;
        }
        // Otherwise SwipeRefreshLayout decides, as it does for a plain pull to refresh.
        return super.onInterceptTouchEvent(ev);
    }
}
