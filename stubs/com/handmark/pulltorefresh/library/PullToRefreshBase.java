/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh, not
 * served by the registry). Written from the app's callers: a vertical layout holding one
 * refreshable view. Dragging down while that view is at its top (either Mode), or up while it is
 * at its end (Mode BOTH), far enough and letting go calls the
 * OnRefreshListener2; onRefreshComplete() ends the refresh. Subclasses draw the indicator.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two of the library's modes; PULL_FROM_END and DISABLED are absent, so pulling cannot be
     * turned off.
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    /**
     * Only the two-callback listener; the library's single-callback OnRefreshListener is absent.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Pull distance (before friction) needed to refresh, in dp. */
    private static final int REFRESH_DISTANCE_DP = 64;
    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mRefreshDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mInitialY;
    /** 0 when not pulling, 1 pulling from the start, -1 pulling from the end. */
    private int mPulling;
    private int mDistance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows the indicator at the start (fromStart) or end, pulled by distance px; ready = far enough. */
    protected abstract void onPullIndicator(boolean fromStart, int distance, boolean ready);

    /** Shows the indicator as refreshing. */
    protected abstract void onRefreshingIndicator(boolean fromStart);

    /** Hides the indicators. */
    protected abstract void onResetIndicator();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Hides the indicator at once, where the library scrolls it away smoothly.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        onResetIndicator();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing || mPulling != 0) {
                    break;
                }
                float dy = ev.getY() - mInitialY;
                if (dy > mTouchSlop && isReadyForPullStart()) {
                    mPulling = 1;
                } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
                    mPulling = -1;
                }
                break;
        }
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDistance = (int) Math.max(0, mPulling * (ev.getY() - mInitialY) / FRICTION);
                onPullIndicator(mPulling > 0, mDistance, mDistance * FRICTION >= mRefreshDistance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean fromStart = mPulling > 0;
                mPulling = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDistance * FRICTION >= mRefreshDistance) {
                    mRefreshing = true;
                    onRefreshingIndicator(fromStart);
                    if (mOnRefreshListener != null) {
                        if (fromStart) {
                            mOnRefreshListener.onPullDownToRefresh(this);
                        } else {
                            mOnRefreshListener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    onResetIndicator();
                }
                mDistance = 0;
                break;
        }
        return true;
    }
}
