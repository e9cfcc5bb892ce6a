/*
 * Draws a vertical picker and moves it by touch or on request. Touches go to a GestureDetector:
 * drags move the items straight through doScroll, while flings and animated setCurrentItem calls
 * start a Scroller that a Handler polls about every 16 ms, feeding only the change since the last
 * poll into doScroll. When a scroll animation ends, justify starts a short second animation onto a
 * whole item, and then listeners hear that scrolling finished. currentItem and scrollingOffset
 * together give the position, and every path that moves the wheel goes through doScroll so both
 * stay consistent.
 */
package com.zenvenia.mami.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel of the items of a WheelAdapter. The current item sits in the middle row; the
 * wheel is dragged or flung and always comes to rest on a whole item. A cyclic wheel goes round
 * from the last item to the first.
 */
public class WheelView extends View {

    /**
     * Rows measured for the default height; onDraw draws VISIBLE_ITEMS / 2 + 1 rows on each side
     * of the middle (3 for 5, so 7 in all), one beyond the edge so a row sliding in is already
     * drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SCROLLING_DURATION = 400;
    /**
     * justify animates only when more than this many pixels remain; a smaller remainder is applied
     * at once.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * Both codes run the same polling step and differ only when the Scroller ends: MESSAGE_SCROLL
     * goes on to justify, and MESSAGE_JUSTIFY to finishScrolling.
     */
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean isCyclic = false;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * The pixel unit for turning offsets into items and back.
     */
    private int itemHeight;

    /**
     * Pixels the items are moved down from their resting place; below zero they are moved up.
     */
    private int scrollingOffset;
    /**
     * True from onScrollingStarted until onScrollingFinished, so each listener hears one start and
     * one finish per gesture however many steps it has.
     */
    private boolean isScrollingPerformed;
    /**
     * The Scroller's Y at the previous poll. It must be set to the new animation's start value
     * before each one begins, or the first poll would jump by the old difference.
     */
    private int lastScrollY;

    private final GestureDetector gestureDetector;
    private final Scroller scroller;

    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Line width and row height follow the screen density, while the text size uses
        // scaledDensity so it follows the user's font scale.
        float density = getResources().getDisplayMetrics().density;
        itemPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1, density));
        itemHeight = (int) (40 * density);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press on, GestureDetector stops reporting scrolls once a finger has rested
        // long enough, so a slow drag would freeze.
        gestureDetector.setIsLongpressEnabled(false);
        // The interpolator eases out the startScroll animations used by scroll and justify.
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Sets the items. The current index is kept, so a caller shortening the list moves it into
     * range itself.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new layout is requested because the measured width depends on
        // adapter.getMaximumLength.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to index, rolling the wheel there when animated. Out of range, a cyclic wheel wraps
     * the index round and any other wheel stays where it is.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Brings any index into 0..count-1: with count 10, -3 becomes 7 and 23 becomes 3.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            // A positive count moves down the list. On a cyclic wheel with count 10, moving from 1
            // to 9 gives 8, which is more than 5, so the wheel goes -2 back through 0 instead.
            int items = index - currentItem;
            if (isCyclic) {
                // The short way round.
                if (items > count / 2) {
                    items -= count;
                } else if (items < -count / 2) {
                    items += count;
                }
            }
            scroll(items, SCROLLING_DURATION);
        } else {
            // Clearing the offset puts the new item exactly on the middle row.
            scrollingOffset = 0;
            currentItem = index;
            invalidate();
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Rolls the wheel by itemsToScroll items (down the list when positive) over time ms.
     */
    private void scroll(int itemsToScroll, int time) {
        // Stopping the running animation keeps its remaining motion out of the new one; the new
        // one starts from the current offset, so lastScrollY is set to match.
        scroller.forceFinished(true);
        lastScrollY = scrollingOffset;
        scroller.startScroll(0, lastScrollY, 0, itemsToScroll * itemHeight, time);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    /**
     * Moves the items by delta pixels (down when positive), changing the current item each time a
     * whole item has passed the middle.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so the offset that is left keeps its sign and
        // stays below one item. With itemHeight 100 at item 5, a delta of -250 gives passed -2, so
        // pos is 7 and the offset is -50.
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset - passed * itemHeight;
        if (!isCyclic) {
            // At either end the wheel may be pulled at most half an item past the last row.
            if (pos == 0 && offset > itemHeight / 2) {
                offset = itemHeight / 2;
            } else if (pos == count - 1 && offset < -itemHeight / 2) {
                offset = -itemHeight / 2;
            }
        }
        // currentItem changes during a drag, so getCurrentItem names the row under the middle even
        // before the wheel rests.
        currentItem = pos;
        scrollingOffset = offset;
        invalidate();
    }

    private void startScrolling() {
        // Called on every drag step and on each animation start; only the first call announces
        // anything.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        // Redrawn even when nothing was announced, so the resting position is shown.
        invalidate();
    }

    /**
     * Rolls the wheel to rest on the nearest whole item.
     */
    private void justify() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // The justify animation counts from 0, not from the offset.
        lastScrollY = 0;
        int offset = scrollingOffset;
        boolean canGoUp = isCyclic || currentItem < count - 1;
        boolean canGoDown = isCyclic || currentItem > 0;
        // An offset beyond half an item means the neighbouring row is nearer the middle, so the
        // animation goes to that row. With itemHeight 100 at item 3, an offset of 70 becomes -30;
        // polls then add +30, taking the offset to 100, which doScroll turns into item 2 at offset
        // 0. At the first or last item of a non-cyclic wheel, the wheel rolls back instead.
        if (offset > itemHeight / 2 && canGoDown) {
            offset -= itemHeight;
        } else if (offset < -itemHeight / 2 && canGoUp) {
            offset += itemHeight;
        }
        // A remainder of a pixel or less is applied at once, with no animation and no second
        // polling chain.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            setNextMessage(MESSAGE_JUSTIFY);
        } else {
            doScroll(-offset);
            finishScrolling();
        }
    }

    private void setNextMessage(int message) {
        // Clearing both codes keeps a single polling chain queued; two chains would each apply the
        // same Scroller changes and double the motion.
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
        animationHandler.sendEmptyMessage(message);
    }

    private final Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moves the Scroller on to the current time; getCurrY is then in the same units as
            // lastScrollY.
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                // Negated because the Scroller runs opposite to the items: a positive Scroller
                // change moves the wheel down the list, which is a negative offset change.
                doScroll(-delta);
            }
            if (!scroller.isFinished()) {
                // The chain keeps its own code, so what happens at the end depends on which chain
                // this is.
                sendEmptyMessageDelayed(msg.what, 16);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during an animation halts it and its polling chain where they are.
            // isScrollingPerformed stays true, so the drag that follows announces no second start,
            // and the justify on ACTION_UP finishes it.
            if (isScrollingPerformed) {
                scroller.forceFinished(true);
                animationHandler.removeMessages(MESSAGE_SCROLL);
                animationHandler.removeMessages(MESSAGE_JUSTIFY);
                return true;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // GestureDetector reports the previous position minus the current one, so the sign is
            // flipped to make the items follow the finger.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int count = getItemsCount();
            if (count == 0) {
                return false;
            }
            lastScrollY = 0;
            // Limits on how far the offset may travel: down to the first item, or up to the last,
            // plus half an item past either end. At item 2 of 10 with itemHeight 100, maxY is 250
            // and minY is -750; the Scroller works in the opposite sign, so its range is -250 to
            // 750. A cyclic wheel gets practically unbounded limits. The velocity is halved to
            // slow flings.
            int maxY = isCyclic ? Integer.MAX_VALUE / 2 : (currentItem) * itemHeight + itemHeight / 2;
            int minY = isCyclic ? -Integer.MAX_VALUE / 2 : -(count - 1 - currentItem) * itemHeight - itemHeight / 2;
            scroller.fling(0, 0, 0, (int) -velocityY / 2, 0, 0, -maxY, -minY);
            startScrolling();
            setNextMessage(MESSAGE_SCROLL);
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return true;
        }
        // An ACTION_UP that GestureDetector did not take as a fling rests the wheel here; after a
        // fling, justify runs when the fling's polling chain ends. Returning true keeps the whole
        // gesture coming to this view, and with no items, touches are swallowed.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
            if (maxLength <= 0) {
                maxLength = 4;
            }
            // The width is two more than the widest label, counted in widths of "0"; with no
            // length from the adapter, 4 is used. A 0..59 adapter gives 2 + 2 = 4 digit widths
            // plus padding.
            width = (int) (itemPaint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
            width = Math.max(width, getSuggestedMinimumWidth());
            width = resolveSize(width, widthMeasureSpec);
        }
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // By default the height fits VISIBLE_ITEMS rows plus padding.
            height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines mark the middle row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        // Ascent is negative and descent positive, so half their negated sum puts the glyphs'
        // middle on y.
        float textOffset = -(itemPaint.descent() + itemPaint.ascent()) / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // The darker colour goes to whichever row is within half an item of the middle, so the
            // highlight moves during a scroll.
            boolean isCenter = Math.abs(y - centerY) < itemHeight / 2f;
            itemPaint.setColor(isCenter ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(text, centerX, y + textOffset, itemPaint);
        }
    }
}
