/*
 * Wraps the caller's adapter so each row view sits inside a MenuRow whose menu lies beyond its
 * right edge, and a horizontal drag scrolls that row instead of the list. Touch handling runs in
 * three steps: onInterceptTouchEvent records the down through startTouch and can claim a
 * horizontal move, onTouchEvent decides between horizontal and vertical and slides mTouchRow, and
 * the release opens or closes the row. mOpenRow is the state carried across gestures. The sliding
 * itself is done by MenuRow, with a Scroller stepped on animation frames.
 */
package com.zenvenia.mami.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left to show the items of a SwipeMenu built by the SwipeMenuCreator.
 * A row released more than half open opens fully, otherwise it closes; one row is open at a
 * time. A tap on a menu item is reported with the row position, the menu and the item index;
 * when the listener returns false the row closes.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Gesture state, reset on every down: NONE until the finger passes the touch slop, X once a
     * row swipe owns the gesture, and Y once it is a vertical move left to the list for the rest
     * of the gesture.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private Interpolator mCloseInterpolator;
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private int mTouchState = TOUCH_STATE_NONE;
    private MenuRow mTouchRow;
    /**
     * The touched row's scrollX at the down, so dragging a row that is already open continues from
     * its open position.
     */
    private int mTouchRowStartScroll;
    /**
     * The row last released open; it is cleared when another row is touched, when a menu click
     * does not keep it open, or when it is recycled.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        mCloseInterpolator = interpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every row the list receives is then a MenuRow; a null adapter passes through unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_NONE
                && isHorizontalSwipe(ev)) {
            // The row's own views lose the gesture; this list's onTouchEvent slides the row.
            mTouchState = TOUCH_STATE_X;
            // Cancelling the list's own press keeps it from later treating the lift as a click on
            // the row.
            cancelListTouch(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The down of every gesture reaches onInterceptTouchEvent first, which records it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_NONE) {
                    if (isHorizontalSwipe(ev)) {
                        mTouchState = TOUCH_STATE_X;
                        cancelListTouch(ev);
                    } else if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                        mTouchState = TOUCH_STATE_Y;
                    }
                }
                if (mTouchState == TOUCH_STATE_X) {
                    if (mTouchRow != null) {
                        // A finger left of the down point adds to the scroll: a row open at 200 px
                        // and dragged 50 px right goes to 150, and swipeTo keeps it between 0 and
                        // the menu width.
                        mTouchRow.swipeTo((int) (mTouchRowStartScroll + mDownX - ev.getX()));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    if (mTouchRow != null) {
                        // More than half the menu width opens the row: with 180 px of menu, 91
                        // opens and 90 closes.
                        if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                            mTouchRow.smoothOpen();
                            mOpenRow = mTouchRow;
                        } else {
                            mTouchRow.smoothClose(mCloseInterpolator);
                        }
                    }
                    mTouchState = TOUCH_STATE_NONE;
                    // The cancel keeps the list from turning the lift into an item click or a
                    // fling.
                    cancelListTouch(ev);
                    return true;
                }
                mTouchState = TOUCH_STATE_NONE;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        // Only a MenuRow can swipe; a point off every row, or a header or footer view the list
        // adds itself, leaves mTouchRow null.
        int position = pointToPosition((int) mDownX, (int) mDownY);
        // pointToPosition gives an adapter position; subtracting the first visible position turns
        // it into a child index.
        View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        mTouchRow = view instanceof MenuRow ? (MenuRow) view : null;
        // Touching anywhere but the open row closes it.
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.smoothClose(mCloseInterpolator);
            mOpenRow = null;
        }
        mTouchRowStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Example with a 16 px slop: dx 20 and dy 10 is a swipe, dx 20 and dy 25 is not, and a row
        // whose menu has no width never swipes.
        return mTouchRow != null && mTouchRow.getMenuWidth() > 0 && dx > mTouchSlop && dx > dy;
    }

    /**
     * Ends the list's own handling of the gesture (press, click, scroll).
     */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Goes straight to ListView's handler, skipping this class's onTouchEvent, so the row
        // state above is left untouched.
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * A row: the adapter's view, with the menu laid out to its right. Scrolling the row left by up
     * to the menu width brings the menu in.
     */
    private class MenuRow extends ViewGroup {
        private View mContent;
        private final LinearLayout mMenuView;
        private final SwipeMenu mMenu;
        private Scroller mScroller;
        /**
         * Adapter position last bound by getView, read at click time so a recycled row reports the
         * position it now shows.
         */
        private int mPosition;

        /**
         * The menu is built only once, here; a recycled row keeps these buttons for whatever
         * position it shows next.
         */
        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            mMenu = menu;
            mScroller = new Scroller(getContext());
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            int index = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                // Each button is exactly its item's width and the row's full height.
                mMenuView.addView(createItemView(item, index++),
                        new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            setContent(content);
            addView(mMenuView);
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setBackgroundDrawable(item.getBackground());
            view.setText(item.getTitle());
            view.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the row always closes; a listener keeps it open only by
                    // returning true.
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                    if (!keepOpen) {
                        smoothClose(mCloseInterpolator);
                        if (mOpenRow == MenuRow.this) {
                            mOpenRow = null;
                        }
                    }
                }
            });
            return view;
        }

        View getContent() {
            return mContent;
        }

        void setContent(View content) {
            if (mContent != null) {
                removeView(mContent);
            }
            mContent = content;
            addView(content, 0);
        }

        int getMenuWidth() {
            // Summed on every call, e.g. two 150 px items give 300.
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void swipeTo(int x) {
            scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
        }

        void smoothOpen() {
            // Stops any running slide first; the fresh Scroller starts from the current scroll, so
            // a half-open row opens the rest of the way in 250 ms.
            mScroller.forceFinished(true);
            mScroller = new Scroller(getContext());
            mScroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, 250);
            postOnAnimation(mScrollStep);
        }

        void smoothClose(Interpolator interpolator) {
            mScroller.forceFinished(true);
            // A null interpolator falls back to the Scroller's default; the close runs in 350 ms
            // from the current scroll to 0.
            mScroller = interpolator == null ? new Scroller(getContext()) : new Scroller(getContext(), interpolator);
            mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 350);
            postOnAnimation(mScrollStep);
        }

        void closeAtOnce() {
            mScroller.forceFinished(true);
            // No animation: used when a row is recycled, so it never appears open at another
            // position.
            scrollTo(0, 0);
        }

        /**
         * Moves the row one frame further while its slide runs.
         */
        private final Runnable mScrollStep = new Runnable() {
            @Override
            public void run() {
                // computeScrollOffset turns false once the slide's time is up, which ends the
                // reposting.
                if (mScroller.computeScrollOffset()) {
                    scrollTo(mScroller.getCurrX(), 0);
                    postOnAnimation(this);
                }
            }
        };

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = mContent.getLayoutParams();
            // A positive layout height is a fixed pixel size and is kept; MATCH_PARENT and
            // WRAP_CONTENT are negative and let the content size itself.
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            int height = mContent.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row reports only the content's size, so the menu lies past its right edge until
            // scrollX brings it in.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            mContent.layout(0, 0, width, mContent.getMeasuredHeight());
            // Example: a 1080 px row with a 300 px menu places the menu at 1080 to 1380, and
            // scrollX 300 shows the content from 300 on plus the whole menu.
            mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContent.getMeasuredHeight());
        }
    }

    /**
     * Wraps the caller's adapter: each row view is put into a MenuRow. Observers are registered
     * on the caller's adapter, so its notifyDataSetChanged reaches the list.
     */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            // ListView hands back only a view it got from here for the same view type, so a
            // MenuRow convertView holds the caller's content of that type.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.closeAtOnce();
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
                // The old content goes back to the caller's adapter as its convertView, and it is
                // swapped only when the adapter returns a different view.
                View content = mAdapter.getView(position, row.getContent(), parent);
                if (content != row.getContent()) {
                    row.setContent(content);
                }
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                // Without a creator the menu stays empty, its width is 0 and the row cannot be
                // swiped.
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(mAdapter.getView(position, null, parent), menu);
                // ListView needs AbsListView.LayoutParams on its children: full width, with the
                // height taken from the content.
                row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Set on every bind, new or recycled, so menu clicks report the current position.
            row.mPosition = position;
            return row;
        }
    }
}
