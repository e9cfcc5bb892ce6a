/*
 * Keeps the wheel's place as initPosition plus totalScrollY in pixels, one item per itemHeight,
 * and derives both the drawn rows and getSelectedItem from that pair. A drag adds to totalScrollY
 * directly and a fling is stepped by flingStep every 10 ms. Both end in smoothScroll, whose
 * smoothStep eases the remainder onto a whole item and then asks for the selection report. All
 * motion runs as runnables and messages on the one handler, and cancelMotion removes them, so a
 * new touch or a new position stops whatever was running.
 */
package com.zenvenia.mami.widget.PickView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the middle row is the selected one. It is dragged or flung, then eases
 * onto the nearest item and reports it to its LoopListener. Through the MessageHandler, message
 * 1000 redraws, 2000 starts the easing (smoothScroll) and 3000 reports the selection.
 */
public class LoopView extends View {

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SMOOTH_SCROLL = 2000;
    static final int MSG_ITEM_SELECTED = 3000;

    private static final int VISIBLE_ITEMS = 5;
    private static final int FRAME_MS = 10;

    private final MessageHandler handler = new MessageHandler(this);
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private List<String> items = new ArrayList<String>();
    private boolean loop = true;
    private LoopListener listener;

    /**
     * 40 dp in pixels, e.g. 120 px at density 3.
     */
    private final float itemHeight;
    /**
     * Index shown in the middle when totalScrollY is 0.
     */
    private int initPosition;
    /**
     * Pixels the wheel has moved up from initPosition (down when negative).
     */
    private float totalScrollY;

    /**
     * Pixels still to move while easing, and the speed in px/s of a running fling.
     */
    private float smoothRemaining;
    private float flingVelocity;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1, density));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelMotion();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector gives the distance as the previous position minus the current
                // one, so moving the finger up adds to the scroll and brings later items to the
                // middle.
                totalScrollY += distanceY;
                clampScroll();
                handler.sendEmptyMessage(MSG_INVALIDATE);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelMotion();
                // An upward fling has a negative velocityY; negating it makes the fling move
                // forward in the same direction as an upward drag.
                flingVelocity = -velocityY;
                handler.postDelayed(flingStep, FRAME_MS);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setArrayList(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        // Keeps initPosition inside the new list; for an empty list size - 1 is -1, which
        // setInitPosition raises to 0. totalScrollY is left as it is.
        if (initPosition >= this.items.size()) {
            setInitPosition(this.items.size() - 1);
        }
        invalidate();
    }

    /**
     * Without loop the wheel stops at the first and last item.
     */
    public void setNotLoop() {
        loop = false;
    }

    public void setInitPosition(int position) {
        cancelMotion();
        initPosition = Math.max(0, position);
        totalScrollY = 0;
        invalidate();
    }

    public int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        // Rounds to the nearest item: with initPosition 0, size 12 and a scroll of -1.4 items,
        // index is -1, which wraps to 11 when looping and clamps to 0 otherwise.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (loop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    /**
     * Reports the selected item to the listener.
     */
    void itemSelected() {
        if (listener != null) {
            listener.onItemSelect(getSelectedItem());
        }
    }

    /**
     * Eases the wheel from where it stands onto the nearest whole item, then reports it.
     */
    static void smoothScroll(LoopView loopView) {
        loopView.cancelMotion();
        // Nearest multiple of itemHeight: at 100 px per item, a scroll of 230 targets 200 and a
        // scroll of 260 targets 300.
        float target = Math.round(loopView.totalScrollY / loopView.itemHeight) * loopView.itemHeight;
        loopView.smoothRemaining = target - loopView.totalScrollY;
        loopView.handler.post(loopView.smoothStep);
    }

    private void cancelMotion() {
        handler.removeCallbacks(flingStep);
        handler.removeCallbacks(smoothStep);
        // Also drops a queued MSG_SMOOTH_SCROLL, so an ease asked for by an earlier lift cannot
        // start after a new touch.
        handler.removeMessages(MSG_SMOOTH_SCROLL);
        flingVelocity = 0;
        smoothRemaining = 0;
    }

    private void clampScroll() {
        if (loop || items.isEmpty()) {
            return;
        }
        // Keeps the middle index within 0..size-1: with 5 items, initPosition 1 and 100 px items,
        // the scroll stays between -100 and 300.
        float min = -initPosition * itemHeight;
        float max = (items.size() - 1 - initPosition) * itemHeight;
        totalScrollY = Math.max(min, Math.min(max, totalScrollY));
    }

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // Moves by velocity times 10 ms each frame, then cuts the velocity by 8%: a 3000 px/s
            // fling covers about 370 px over 47 frames before it drops to 60 px/s and hands over
            // to the ease.
            totalScrollY += flingVelocity * FRAME_MS / 1000f;
            clampScroll();
            flingVelocity *= 0.92f;
            handler.sendEmptyMessage(MSG_INVALIDATE);
            if (Math.abs(flingVelocity) > 60) {
                handler.postDelayed(this, FRAME_MS);
            } else {
                flingVelocity = 0;
                handler.sendEmptyMessage(MSG_SMOOTH_SCROLL);
            }
        }
    };

    private final Runnable smoothStep = new Runnable() {
        @Override
        public void run() {
            // Each frame covers 30% of what is left, e.g. 50, then 35, then 24.5 px remaining;
            // once 1 px or less remains, or a step would be under 0.5 px, the remainder is added
            // whole so the wheel lands exactly on the item.
            float step = smoothRemaining * 0.3f;
            if (Math.abs(smoothRemaining) <= 1 || Math.abs(step) < 0.5f) {
                totalScrollY += smoothRemaining;
                smoothRemaining = 0;
                handler.sendEmptyMessage(MSG_INVALIDATE);
                // Sent only after the final redraw, so the listener hears the item the wheel has
                // settled on.
                handler.sendEmptyMessage(MSG_ITEM_SELECTED);
                return;
            }
            totalScrollY += step;
            smoothRemaining -= step;
            handler.sendEmptyMessage(MSG_INVALIDATE);
            handler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first: on a lift that ends a fling it calls onFling, which sets
        // flingVelocity, so the check below sees the fling and does not start a second ease.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A lift that started no fling eases onto the nearest item at once.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && flingVelocity == 0) {
            handler.sendEmptyMessage(MSG_SMOOTH_SCROLL);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (textPaint.measureText("0000") * 2);
        }
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int size = items.size();
        if (size == 0) {
            return;
        }
        // Splits the scroll into whole items passed (floor, so a negative scroll rounds down) and
        // a rest in 0..itemHeight: a scroll of 1.25 items draws item initPosition + 1 a quarter
        // item above the centre.
        int passed = (int) Math.floor(totalScrollY / itemHeight);
        float rest = totalScrollY - passed * itemHeight;
        // ascent is negative, so this offset moves the baseline to put the glyphs' vertical centre
        // on y.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        // With half = 3 this paints rows -3 to 4, eight in all, enough to fill the five visible
        // rows when shifted by up to one item.
        for (int i = -half; i <= half + 1; i++) {
            int index = initPosition + passed + i;
            if (loop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight - rest;
            // The one row within half an item of the centre is the same row getSelectedItem rounds
            // to.
            boolean isCenter = Math.abs(y - centerY) < itemHeight / 2;
            textPaint.setColor(isCenter ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(items.get(index), centerX, y + textOffset, textPaint);
        }
    }
}
